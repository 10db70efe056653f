/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        boolean fail = MobileAds.failLoads;
        MobileAds.post(() -> {
            if (fail) callback.onAppOpenAdFailedToLoad(LoadAdError.noFill());
            else callback.onAppOpenAdLoaded(new AppOpenAd());
        });
    }

    /** Shown then dismissed at once; an ad is shown once. */
    public void show(Activity activity, FullScreenContentCallback callback) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(0, "The ad has already been shown.", "stand-in"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
