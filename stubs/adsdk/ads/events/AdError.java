// Stand-in (stubs/adsdk) for the ad SDK's load error, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public class AdError {
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
