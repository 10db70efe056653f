// Stand-in (stubs/adsdk) for the ad SDK's listener registration, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

import java.util.concurrent.Executor;

public class Registration<T> {
    public final T listener;
    public final Executor executor;

    public Registration(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
