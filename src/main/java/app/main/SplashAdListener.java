/*
 * Callback for a full-screen ad shown from SplashActivity; it moves on to FirstActivity once the
 * user dismisses the ad.
 */
package app.main;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;

public class SplashAdListener extends FullScreenContentCallback {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The splash activity is finished right after FirstActivity is started, so Back from there
        // does not return to it.
        Intent intent = new Intent(activity, FirstActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The other two do nothing; in this class only onAdDismissedFullScreenContent() leaves the splash screen.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
