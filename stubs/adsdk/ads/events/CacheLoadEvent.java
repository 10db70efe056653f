// Stand-in (stubs/adsdk) for the ad SDK's cache-load update, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

import ads.events.CacheProto.CacheQueryResult;

public class CacheLoadEvent {
    public final CacheQueryResult queryResult;

    public CacheLoadEvent(CacheQueryResult queryResult) {
        this.queryResult = queryResult;
    }
}
