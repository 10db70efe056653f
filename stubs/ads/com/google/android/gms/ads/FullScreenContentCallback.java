/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
