// Stand-in (stubs/adsdk) for the ad SDK's client settings, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public class ClientSettings {
    public final Object requestData;

    public ClientSettings(Object requestData) {
        this.requestData = requestData;
    }

    public Object getRequestData() {
        return requestData;
    }
}
