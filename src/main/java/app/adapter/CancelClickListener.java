/*
 * Handles No in AppClickListener's prompt by dismissing the dialog; the stored listener is never
 * read.
 */
package app.adapter;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final AppClickListener appClickListener;

    public CancelClickListener(AppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
