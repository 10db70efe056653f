/*
 * Handles a tap on one row of HomeAppsAdapter by asking, in a themed dialog, whether to open that
 * row's entry in the Play Store; Yes goes to ConfirmClickListener and No to CancelClickListener,
 * and both keep this listener to reach the adapter and position.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class AppClickListener implements View.OnClickListener {
    public final HomeAppsAdapter adapter;
    /**
     * Row index captured at bind time; the dialog reads apps at this index each time it is shown.
     */
    public final int position;

    public AppClickListener(HomeAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.adapter.activity, R.style.CustomDialogTheme).setTitle(this.adapter.apps.get(this.position).getResultPath()).setMessage("Do You Want to Open " + this.adapter.apps.get(this.position).getResultPath() + " App in Google Play Store ?").setPositiveButton("Yes", new ConfirmClickListener(this)).setNegativeButton("No", new CancelClickListener(this)).show();
    }
}
