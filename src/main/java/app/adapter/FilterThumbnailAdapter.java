/*
 * Lists filter preview bitmaps and reports a tapped thumbnail's GPUImageFilter to an
 * OnFilterSelectedListener. Each bind sets the bitmap, fades the view in and attaches a click
 * listener that checks and updates the static selectedPosition, so repeat taps on the current
 * choice are ignored. That field is shared by every instance of the adapter and reset by each
 * constructor.
 */
package app.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import app.model.ThumbnailItem;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class FilterThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "THUMBNAILS_ADAPTER";
    /**
     * The last tapped row. Each new adapter resets it to -1, which matches no row.
     */
    public static int selectedPosition = -1;
    /**
     * Receives the filter of each new selection; it must be non-null before a tap, because the
     * click handler calls it directly.
     */
    public OnFilterSelectedListener listener;
    public ArrayList<ThumbnailItem> thumbnails;

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            this.thumbnail = (AppCompatImageView) itemView.findViewById(R.id.thumbnail);
        }
    }

    public FilterThumbnailAdapter(ArrayList<ThumbnailItem> thumbnails, OnFilterSelectedListener listener) {
        this.thumbnails = thumbnails;
        this.listener = listener;
        // Because the field is static, this also clears the selection seen by any other live
        // instance.
        selectedPosition = -1;
    }

    // Fades the view in
    private void animateIn(View view, int pos) {
        // Alpha is forced to 0 before animating, so each rebind during scrolling replays the 250
        // ms fade.
        ViewHelper.setAlpha(view, 0.0f);
        ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
    }

    @Override
    public int getItemCount() {
        return this.thumbnails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click listener captures both item and the bind-time position; a later rebind
        // replaces that listener with a new one.
        final ThumbnailItem item = this.thumbnails.get(position);
        Log.v(TAG, "On Bind View Called");
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        thumbnailHolder.thumbnail.setImageBitmap(item.thumbnail);
        thumbnailHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_START);
        animateIn(thumbnailHolder.thumbnail, position);
        thumbnailHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the position already stored does nothing. Otherwise the item's filter
                // goes to the listener and the stored position is updated.
                if (FilterThumbnailAdapter.selectedPosition != position) {
                    // For example, taps on 3, 3 and then 5 call the listener twice, once for 3 and
                    // once for 5.
                    FilterThumbnailAdapter.this.listener.onFilterSelected(item.filter);
                    FilterThumbnailAdapter.selectedPosition = position;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "On Create View Holder Called");
        return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filters, parent, false));
    }

    public interface OnFilterSelectedListener {
        /**
         * Called with the filter object stored in the tapped ThumbnailItem.
         */
        void onFilterSelected(GPUImageFilter filter);
    }
}
