// Stand-in (stubs/adsdk) for the ad SDK's flags, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public final class AdFlags {
    public static final FlagKey secondaryCacheEnabled = new FlagKey("secondary_cache_enabled", Boolean.FALSE);
}
