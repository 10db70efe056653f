// Stand-in (stubs/adsdk) for the ad SDK's cache proto (CacheQueryResult), which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public final class CacheProto {
    public static final class CacheQueryResult {
    }
}
