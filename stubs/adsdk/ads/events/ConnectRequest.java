// Stand-in (stubs/adsdk) for the ad SDK's connect request, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public class ConnectRequest {
    public final Object requestData;

    public ConnectRequest(Object requestData) {
        this.requestData = requestData;
    }
}
