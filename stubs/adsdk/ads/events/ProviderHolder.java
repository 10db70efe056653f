// Stand-in (stubs/adsdk) for the ad SDK's shared factory holder, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public final class ProviderHolder {
    private static final SignalProviderFactory INSTANCE = new SignalProviderFactory();

    public static SignalProviderFactory getInstance() {
        return INSTANCE;
    }
}
