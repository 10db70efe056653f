/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
