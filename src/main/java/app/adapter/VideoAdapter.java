/*
 * Lists saved videos by file path, showing each file's name and a thumbnail loaded by Glide.
 * Tapping a thumbnail opens ShareVideoActivity with an IntentData that carries the path. On even
 * positions the tap also shows MyCreationActivity.interstitialAd if that ad has loaded. The delete
 * icon instead passes its current position to the OnVideoClickListener set by
 * setOnVideoClickListener, and the caller decides what happens next.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import app.model.IntentData;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MyCreationActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.ShareVideoActivity;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>  {

    public Activity activity;
    /**
     * Kept by reference, so later changes the caller makes to this list reach getItemCount and
     * binding once the adapter is notified.
     */
    public ArrayList<String> paths;
    /**
     * Receives taps on the delete icon. It stays null until setOnVideoClickListener is called.
     */
    public OnVideoClickListener clickListener;

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    public VideoAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_video_creation, viewGroup, false);

        VideoViewHolder videoViewHolder = new VideoViewHolder(v);

        return videoViewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, final int position) {
        String path = paths.get(position);
        // Only the file name is shown: "/a/b/clip.mp4" gives
        // "clip.mp4". A path with no slash gives index -1, and adding 1 keeps the whole string.
        videoViewHolder.nameText.setText(path.substring(path.lastIndexOf('/') + 1, path.length()));

        final String videoPath = paths.get(position);

        // Glide takes a frame from the video file as the thumbnail, rounds its corners to 10
        // pixels and shows R.drawable.bg_1 if loading fails. Both caches are skipped, so a new
        // file saved under an old path does not show an outdated thumbnail.
        Glide.with(activity)
                .load(Uri.fromFile(new File(videoPath)))
                .apply(
                        new RequestOptions()
                                .transform(new RoundedCorners(10))
                                .error(R.drawable.bg_1)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(videoViewHolder.thumbImage);

        videoViewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntentData intentData = new IntentData();
                // Only the enabled flag and the path are set, and position keeps its default of 0.
                // The share screen reads these values from the "mIntentData" extra.
                intentData.setEnabled(false);
                intentData.setPath(videoPath);
                Intent intent = new Intent(activity, ShareVideoActivity.class);
                intent.putExtra("mIntentData",intentData);
                activity.startActivity(intent);

                // every second item also shows the interstitial when it is ready
                if (position % 2 == 0) {
                    // position is the value from bind time, so rows 0, 2 and 4 qualify. The
                    // isLoaded check keeps show from being called before the ad is ready.
                    if (MyCreationActivity.interstitialAd.isLoaded()) {
                        MyCreationActivity.interstitialAd.show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return paths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public ImageView thumbImage, deleteButton;

        public VideoViewHolder(View v) {
            super(v);

            nameText = v.findViewById(R.id.txt_video_name);
            thumbImage = v.findViewById(R.id.img_creationpic);
            deleteButton = v.findViewById(R.id.img_video_delete);
            deleteButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches paths after earlier removals. It
            // is -1 (NO_POSITION) while the row is being removed.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Must be called before the first tap on a delete icon, because VideoViewHolder.onClick calls
     * the listener without checking for null.
     */
    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        clickListener = onVideoClickListener;
    }
}
