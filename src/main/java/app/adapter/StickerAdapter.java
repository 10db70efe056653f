/*
 * Lists sticker images from an array of asset names and decodes each one with
 * VideoEditorActivity.loadAssetBitmap when its row is bound. The array is kept as given, so its
 * length is the item count and each position indexes straight into it. This adapter has no click
 * handling.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.VideoEditorActivity;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * Asset names, one per row, in display order.
     */
    public String[] stickers;
    public Context context;

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;

        public StickerViewHolder(View v) {
            super(v);
            stickerImage = v.findViewById(R.id.item_sticker);
        }
    }

    public StickerAdapter(String[] stickers, Context context) {
        this.stickers = stickers;
        this.context = context;
    }

    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_stickers, viewGroup, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, int position) {

        // The adapter keeps no bitmap of its own, so a recycled row asks loadAssetBitmap for its
        // image again each time it is bound.
        stickerViewHolder.stickerImage
                .setImageBitmap(VideoEditorActivity.loadAssetBitmap(context,stickers[position]));
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }
}
