// Stand-in (stubs/adsdk) for the ad SDK's flag key, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call; the default value is what the store gives for an unset flag.
package ads.events;

public class FlagKey {
    public final String name;
    /** Returned by the flag store while nothing else is set. */
    public final Object defaultValue;

    public FlagKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
