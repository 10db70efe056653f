/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
