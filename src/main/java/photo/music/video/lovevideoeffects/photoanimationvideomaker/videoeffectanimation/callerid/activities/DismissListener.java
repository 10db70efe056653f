/*
 * Handles the No button of the store dialog built by AppClickListener: it only closes the dialog,
 * so the store is not opened and the grid stays as it was.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final AppClickListener clickListener;

    public DismissListener(AppClickListener appClickListener) {
        this.clickListener = appClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
