// Stand-in (stubs/adsdk) for the ad SDK's cache callbacks, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

import ads.events.CacheProto.CacheQueryResult;

public interface CacheListener {
    void onPrefetchIntercepted(CacheQueryResult queryResult);

    void onFailedToLoadFromCache();

    void onCacheKeyRequested(boolean succeeded);

    void onCacheHitNotified(boolean succeeded);

    void onLoadedFromCache(CacheQueryResult queryResult);

    void onSavedToCache(CacheQueryResult queryResult);
}
