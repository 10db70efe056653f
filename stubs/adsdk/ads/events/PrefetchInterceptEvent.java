// Stand-in (stubs/adsdk) for the ad SDK's prefetch-intercept update, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

import ads.events.CacheProto.CacheQueryResult;

public class PrefetchInterceptEvent {
    public final CacheQueryResult queryResult;

    public PrefetchInterceptEvent(CacheQueryResult queryResult) {
        this.queryResult = queryResult;
    }
}
