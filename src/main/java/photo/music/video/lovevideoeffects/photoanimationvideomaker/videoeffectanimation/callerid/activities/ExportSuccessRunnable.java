/*
 * Runs on the UI thread after a successful export: it closes the progress dialog, removes the
 * temporary working folder, marks the activity's intentData as finished with the output path, and
 * hands it to ShareVideoActivity before closing the editor and showing an interstitial.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Intent;

import java.io.File;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

import app.imaging.EffectRegistry;

public class ExportSuccessRunnable implements Runnable {
    public final EditorListener listener;

    public ExportSuccessRunnable(EditorListener editorListener) {
        this.listener = editorListener;
    }

    @Override
    public void run() {
        this.listener.activity.saveDialog.dismiss();
        // The folder is <filesDir>/<mainFolder>/<temp_folder>, built from EffectRegistry.filesDir
        // and two string resources.
        File file = new File(EffectRegistry.filesDir + File.separator + this.listener.activity.getString(R.string.mainFolder), this.listener.activity.getString(R.string.temp_folder));
        // The temp folder is deleted only if it exists.
        if (file.exists()) {
            VideoEditorActivity.deleteRecursively(file);
        }
        // Set before the intent carries intentData, so the share screen receives the finished
        // state and path.
        this.listener.activity.intentData.setEnabled(true);
        this.listener.activity.intentData.setPath(this.listener.outputPath);
        Intent intent = new Intent(this.listener.activity, ShareVideoActivity.class);
        intent.putExtra("mIntentData", this.listener.activity.intentData);
        this.listener.activity.startActivity(intent);
        // Finishing the editor keeps Back on the share screen from returning to it.
        this.listener.activity.finish();
        VideoEditorActivity.showInterstitialFor(this.listener.activity);
    }
}
