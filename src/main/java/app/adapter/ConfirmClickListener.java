/*
 * Handles Yes in AppClickListener's prompt by sending the row's entry to
 * HomeAppsAdapter.openPlayStore.
 */
package app.adapter;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AppClickListener appClickListener;

    public ConfirmClickListener(AppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppClickListener listener = this.appClickListener;
        // getCoverPath of the item at the captured position is used as the store package id; the
        // dialog is dismissed after the launch.
        HomeAppsAdapter.openPlayStore(listener.adapter.activity, listener.adapter.apps.get(this.appClickListener.position).getCoverPath());
        dialogInterface.dismiss();
    }
}
