/*
 * Shows export progress on the UI thread by writing a percentage into the save dialog's
 * R.id.txtvlu text view.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.util.Log;
import android.widget.TextView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class ProgressRunnable implements Runnable {
    public final EditorListener listener;
    public final float progress;

    public ProgressRunnable(EditorListener editorListener, float progress) {
        this.listener = editorListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Progress is a fraction and the cast truncates, so 0.456 gives 45 %; values outside 0 to
        // 100, such as 1.2 giving 120, are only logged.
        int percent = (int) (this.progress * 100.0f);
        if (percent >= 0 && percent <= 100) {
            ((TextView) this.listener.activity.saveDialog.findViewById(R.id.txtvlu)).setText(percent + " %");
        } else {
            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(percent) + "********************");
        }
    }
}
