/*
 * Handles the Yes button of the store dialog by opening the tapped app's store page, using the
 * package name that the fetch code stored as the item's cover path.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenStoreListener implements DialogInterface.OnClickListener {
    public final AppClickListener clickListener;

    public OpenStoreListener(AppClickListener appClickListener) {
        this.clickListener = appClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String webStoreUrl = "http://play.google.com/store/apps/details?id=";
        try {
            // The market: scheme needs an installed store app; without one startActivity throws
            // ActivityNotFoundException and the catch opens the same page through the web URL.
            this.clickListener.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.clickListener.adapter.items.get(clickListener.position).getCoverPath())));
        } catch (ActivityNotFoundException e) {
            this.clickListener.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webStoreUrl + this.clickListener.adapter.items.get(this.clickListener.position).getCoverPath())));
            dialogInterface.dismiss();
        }
    }
}
