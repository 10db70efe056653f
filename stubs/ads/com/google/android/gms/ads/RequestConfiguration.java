/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x, not served): lets the app's ad code run
 * without an ad network. Loads report loaded (unless a test sets MobileAds.failLoads), a show
 * reports shown then closed.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {
    public final int tagForChildDirectedTreatment;
    public final String maxAdContentRating;

    RequestConfiguration(int tagForChildDirectedTreatment, String maxAdContentRating) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.maxAdContentRating = maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder {
        private int tag = -1;
        private String rating = "";

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            this.rating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag, rating);
        }
    }
}
