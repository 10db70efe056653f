/*
 * Receives the video editor's success, failure and progress callbacks for one export and moves
 * each onto the activity's UI thread with runOnUiThread, because the runnables touch the save
 * dialog and start activities. The output path given here is what ExportSuccessRunnable passes to
 * the share screen.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import VideoHandle.OnEditorListener;

import android.util.Log;

public class EditorListener implements OnEditorListener {
    public final VideoEditorActivity activity;
    public final String outputPath;

    public EditorListener(VideoEditorActivity videoEditorActivity, String outputPath) {
        this.activity = videoEditorActivity;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new ExportSuccessRunnable(this));
        Log.w("ffmpeg", "onSuccess()   ==> ");
    }

    @Override
    public void onFailure() {
        this.activity.runOnUiThread(new ExportFailureRunnable(this));
    }

    @Override
    public void onProgress(float progress) {
        this.activity.runOnUiThread(new ProgressRunnable(this, progress));
    }
}
