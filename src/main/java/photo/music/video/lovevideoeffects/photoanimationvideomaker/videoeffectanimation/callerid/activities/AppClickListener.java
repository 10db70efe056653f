/*
 * Handles a tap on one promoted-app card by showing a dialog that asks whether to open that app in
 * the store, titled with the item's result path, which holds the app name. Yes goes to
 * OpenStoreListener and No to DismissListener; both receive this listener so they can reach the
 * adapter and position.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.app.AlertDialog;
import android.view.View;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class AppClickListener implements View.OnClickListener {
    public final VideoCallerBackActivity.AppGridAdapter adapter;
    public final int position;

    public AppClickListener(VideoCallerBackActivity.AppGridAdapter appGridAdapter, int position) {
        this.adapter = appGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.adapter.context, R.style.CustomDialogTheme).setTitle(this.adapter.items.get(this.position).getResultPath()).setMessage("Do You Want to Open " + this.adapter.items.get(this.position).getResultPath() + " App in Google Play Store ?").setPositiveButton("Yes", new OpenStoreListener(this)).setNegativeButton("No", new DismissListener(this)).show();
    }
}
