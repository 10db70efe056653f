/*
 * Shows the shared list Application.bitmaps as numbered thumbnails that can be reordered by
 * dragging and opened for editing. The adapter keeps no list of its own. getItemCount,
 * onBindViewHolder and onItemMove all read or change Application.bitmaps directly, so any other
 * code that changes that list must also notify this adapter. During a drag, ItemTouchCallback
 * calls onItemSelected, then onItemMove once for each step, then onItemClear, which rebinds every
 * row so the numbers follow the new order.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;

import app.imaging.ItemTouchCallback;
import app.model.IntentData;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PhotoEditingActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

/**
 * * Class List image recycler view adapter
 */

public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditAdapter.PhotoViewHolder> implements ItemTouchCallback.ItemTouchListener {

    /**
     * The activity serves both as the Glide lifecycle owner and as the context that starts the
     * editor.
     */
    public Activity activity;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public TextView numberText;
        public AppCompatImageView editButton;
        public View itemLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView;
            numberText = itemView.findViewById(R.id.textNumber);
            thumbImage = itemView.findViewById(R.id.ivThumb);
            editButton = itemView.findViewById(R.id.imgEdit);
        }
    }

    public PhotoEditAdapter(Activity activity) {

        this.activity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_recycle_list, viewGroup, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

        // Memory and disk caching are both skipped, so a bitmap that has been replaced at this
        // position is loaded again each time instead of served from a cached copy.
        Glide.with(activity).load(Application.bitmaps.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.thumbImage);
        // Numbers shown are 1-based, so position 0 shows "1".
        holder.numberText.setText(String.valueOf(position + 1));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentData intentData = new IntentData();
                // The editor receives the list index captured at bind time, not the bitmap itself,
                // so it must read Application.bitmaps in the same order.
                intentData.setPosition(position);
                Intent intent = new Intent(activity, PhotoEditingActivity.class);
                intent.putExtra("mIntentData", intentData);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return Application.bitmaps.size();
    }

    @Override
    public void onItemSelected(PhotoViewHolder vh) {

        vh.itemLayout.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onItemClear(PhotoViewHolder vh) {

        // Rebinds all rows after a drag. notifyItemMoved alone moves rows without refreshing their
        // numbers or the positions captured by the edit listeners.
        notifyDataSetChanged();
        vh.itemLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemMove(int from, int to) {

        // Adjacent swaps, one step at a time, shift every item in between by one, which matches
        // notifyItemMoved. Example: moving from 1 to 3 on [A,B,C,D] swaps (1,2) then (2,3), giving
        // [A,C,D,B].
        if (from < to) {

            for (int i = from; i < to; i++) {

                Collections.swap(Application.bitmaps, i, i + 1);
            }
        } else {

            // Moving upward works the same way. Moving from 3 to 1 on [A,B,C,D] swaps (3,2) then
            // (2,1), giving [A,D,B,C]. When from equals to, no swap happens.
            for (int i = from; i > to; i--) {

                Collections.swap(Application.bitmaps, i, i - 1);
            }
        }

        notifyItemMoved(from, to);
    }
}
