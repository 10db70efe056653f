// Stand-in (stubs/adsdk) for the ad SDK's app-event update, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public class AppEvent {
    public final AdMetadata metadata;

    public AppEvent(AdMetadata metadata) {
        this.metadata = metadata;
    }
}
