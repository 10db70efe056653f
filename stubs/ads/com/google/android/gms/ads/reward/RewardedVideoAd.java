/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets RewardedVideoAd.failLoads), a show
 * reports opened, started, rewarded, then closed.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/** Got through MobileAds.getRewardedVideoAdInstance(Context), a new one for each call. */
public class RewardedVideoAd {
    /** Only a test sets this: every later load then fails with ERROR_CODE_NO_FILL. */
    public static boolean failLoads = false;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean fail = failLoads;
        MobileAds.post(() -> {
            loaded = !fail;
            if (listener == null) return;
            if (fail) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            else listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shown, rewarded and closed at once; an ad is shown once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {});
            listener.onRewardedVideoAdClosed();
        }
    }
}
