/*
 * Runs on the UI thread after a failed export and only closes the activity's progress dialog, so
 * the user stays on the editor screen.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

public class ExportFailureRunnable implements Runnable {
    public final EditorListener listener;

    public ExportFailureRunnable(EditorListener editorListener) {
        this.listener = editorListener;
    }

    @Override
    public void run() {
        this.listener.activity.saveDialog.dismiss();
    }
}
