/*
 * Shows Photoframe thumbnails in a RecyclerView, loading each one from its frame link with Glide
 * and putting a badge on the row at selectedPosition. A tap checks the network through
 * MoreEffectActivity.isNetworkAvailable. With a connection, downloadFrame fetches the frame with
 * PRDownloader into the app's files directory behind a non-cancelable dialog, decodes it, passes
 * the Bitmap and position to the FrameSelectListener, and then moves the badge. Without a
 * connection, a plain dialog is shown. downloadId and downloadDialog hold the state of the latest
 * download for its callbacks.
 */
package app.effects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.util.List;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.Photoframe;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    /**
     * Holds the id returned by start for the current download; the cancel and error callbacks pass
     * it to PRDownloader.cancel.
     */
    public int downloadId;
    public Context context;
    public Dialog downloadDialog;
    public Dialog dialog;
    public List<Photoframe> frames;
    public FrameSelectListener listener;
    /**
     * Starts at 0, so the first row shows the badge before anything has been downloaded.
     */
    public int selectedPosition = 0;

    public FrameAdapter(Context context, List<Photoframe> frames, FrameSelectListener listener) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }


    private void showDownloadDialog() {
        try {
            this.downloadDialog = new Dialog(context);
            this.downloadDialog.setContentView(R.layout.dialog_custom_download);
            this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so only the completion or error callback in downloadFrame can close
            // it.
            this.downloadDialog.setCancelable(false);
            this.downloadDialog.show();
            TextView textView = downloadDialog.findViewById(R.id.txtvlu);
            textView.setVisibility(View.GONE);
        } catch (Exception ignore) {
        }
    }


    private void showCustomDialog()
    {
        // Shown when checkAccess fails; unlike the download dialog it stays cancelable. Exceptions
        // while building it are swallowed.
        try {
            this.dialog = new Dialog(context);
            this.dialog.setContentView(R.layout.dialog_custom);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.dialog.show();
            TextView textView = dialog.findViewById(R.id.txtvlu);
            textView.setVisibility(View.GONE);
        } catch (Exception ignore) {
        }
    }

    @Override
    @NonNull
    public FrameAdapter.FrameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_frame, viewGroup, false));
    }

    private boolean checkAccess() {
        return MoreEffectActivity.isNetworkAvailable(context);
    }

    /**
     * position must be a valid index into frames. It is also the position later passed to the
     * listener and stored as selectedPosition.
     */
    public void downloadFrame(int position) {
        String path = String.valueOf(context.getFilesDir());
        String link = frames.get(position).getFrameLink();
        // the frame is stored under the last path segment of its link
        String[] split = link.split("/");
        // For a link such as x/y/heart.png, the file becomes heart.png in the files directory.
        // String.split drops trailing empty pieces, so x/y/ gives y, and a link without a slash is
        // used whole.
        String fileName = split[split.length - 1];
        // Built before the download starts so that the completion callback decodes exactly the
        // path the downloader writes to.
        File file = new File(path + File.separator + fileName);
        showDownloadDialog();
        downloadId = PRDownloader.download(link, path, fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                PRDownloader.cancel(downloadId);
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress downloadProgress) {
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The listener runs before selectedPosition changes, so during onFrameReady the
                // adapter still holds the old selection; notifyDataSetChanged then rebinds every
                // row to move the badge.
                listener.onFrameReady(BitmapFactory.decodeFile(file.getPath()), position);
                selectedPosition = position;
                FrameAdapter.this.notifyDataSetChanged();
                downloadDialog.dismiss();
            }

            @Override
            public void onError(Error error) {
                // On failure the listener is not called, and the selection and badge stay as they
                // were.
                PRDownloader.cancel(downloadId);
                downloadDialog.dismiss();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull FrameAdapter.FrameViewHolder frameViewHolder, int position) {
        // The badge is reset first because holders are recycled; without this, a reused view would
        // keep the badge from an earlier row.
        frameViewHolder.selectedBadge.setVisibility(View.GONE);
        if (position == selectedPosition) {
            frameViewHolder.selectedBadge.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(frames.get(position).getFrameLink()).placeholder(R.drawable.placeholder_love).into(frameViewHolder.thumbnail);
        frameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position captured at bind time; the full refresh after each
                // download rebinds the rows and their listeners.
                if (checkAccess()) {
                    downloadFrame(position);
                } else {
                    showCustomDialog();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which is stored as passed, not copied.
        return frames.size();
    }

    /**
     * bitmap may be null if the saved file does not decode; position is the tapped row.
     */
    public interface FrameSelectListener {
        void onFrameReady(Bitmap bitmap, int position);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedBadge;
        public ImageView thumbnail;

        public FrameViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivThumb);
            this.selectedBadge = view.findViewById(R.id.selectedFrame);
        }
    }
}
