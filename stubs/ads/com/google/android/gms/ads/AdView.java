/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: an empty frame that reports its load to the listener. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fail = MobileAds.failLoads;
        MobileAds.post(() -> {
            if (listener == null) return;
            if (fail) listener.onAdFailedToLoad(LoadAdError.noFill());
            else listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
