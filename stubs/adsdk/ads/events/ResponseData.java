// Stand-in (stubs/adsdk) for the ad SDK's response data, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

public class ResponseData {
    public final Object responseInfo;
    public final Object request;

    public ResponseData(Object responseInfo, Object request) {
        this.responseInfo = responseInfo;
        this.request = request;
    }

    public Object getResponseInfo() {
        return responseInfo;
    }

    public Object getRequest() {
        return request;
    }
}
