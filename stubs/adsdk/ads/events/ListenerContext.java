// Stand-in (stubs/adsdk) for the ad SDK's listener context, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call; it carries the listener to register.
package ads.events;

/**
 * Holds the listener that ListenerModule registers.
 */
public class ListenerContext {
    public final AdLoadListener listener;

    public ListenerContext(AdLoadListener listener) {
        this.listener = listener;
    }
}
