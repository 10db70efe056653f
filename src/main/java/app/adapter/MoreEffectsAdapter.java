/*
 * Lists effect thumbnails loaded with Glide and reports taps on each row's download button, as an
 * adapter position, through OnEffectClickListener. The listener is set separately with
 * setOnEffectClickListener and must be in place before the first tap, because onClick calls it
 * without a null check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.EffectItem;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class MoreEffectsAdapter extends RecyclerView.Adapter<MoreEffectsAdapter.EffectHolder> {
    public Context context;
    public ArrayList<EffectItem> items;
    public OnEffectClickListener listener;

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    public MoreEffectsAdapter(ArrayList<EffectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView downloadButton;
        public RelativeLayout mainLayout;
        public ImageView thumbnail;

        public EffectHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iveffectthumb);
            this.downloadButton = (TextView) itemView.findViewById(R.id.btndownload);
            this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.rel_mor_main);
            // Only the download button is clickable here; the thumbnail and main layout get no
            // listener.
            this.downloadButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The value comes from the holder's getAdapterPosition() at tap time, not from a position captured at
            // bind.
            MoreEffectsAdapter.this.listener.onEffectClick(getAdapterPosition());
        }
    }

    /**
     * Replaces any earlier listener; passing null makes the next tap throw NullPointerException.
     */
    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        // Only the thumbnail is bound, so the button and layout keep their inflated state.
        Glide.with(this.context).load(this.items.get(position).getThumbnail()).into(holder.thumbnail);
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_effects, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
