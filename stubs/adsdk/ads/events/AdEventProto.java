// Stand-in (stubs/adsdk) for the ad SDK's event proto (AdEvent.Event), which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public final class AdEventProto {
    public static final class AdEvent {
        public enum Event {
            AD_REQUEST, REQUEST_IS_PREFETCH, REQUEST_PREFETCH_INTERCEPTED, REQUEST_FAILED_TO_LOAD_FROM_CACHE,
            REQUESTED_CACHE_KEY_FROM_SERVICE_SUCCEEDED, REQUESTED_CACHE_KEY_FROM_SERVICE_FAILED,
            AD_FAILED_TO_LOAD_INVALID_REQUEST, AD_FAILED_TO_LOAD_NETWORK_ERROR, AD_FAILED_TO_LOAD_NO_FILL,
            AD_FAILED_TO_LOAD_TIMEOUT, AD_FAILED_TO_LOAD_CANCELLED, AD_FAILED_TO_LOAD_NO_ERROR,
            AD_FAILED_TO_LOAD_NOT_FOUND, AD_FAILED_TO_LOAD, AD_IMPRESSION, AD_LOADED,
            NOTIFIED_CACHE_HIT_TO_SERVICE_SUCCEEDED, NOTIFIED_CACHE_HIT_TO_SERVICE_FAILED,
            AD_SUBSEQUENT_CLICK, AD_FIRST_CLICK, REQUEST_LOADED_FROM_CACHE, REQUEST_SAVED_TO_CACHE
        }
    }
}
