/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fail = MobileAds.failLoads;
        MobileAds.post(() -> {
            loaded = !fail;
            if (listener == null) return;
            if (fail) listener.onAdFailedToLoad(LoadAdError.noFill());
            else listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shown then closed at once; an ad is shown once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
