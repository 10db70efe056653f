// Stand-in (stubs/adsdk) for the ad SDK's precondition checks, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("checkNotNull: null value");
        }
        return value;
    }
}
