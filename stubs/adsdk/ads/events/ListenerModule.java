// Stand-in (stubs/adsdk) for the ad SDK's listener module, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call.
package ads.events;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ListenerModule {
    public static Set<Registration<AdLoadListener>> provideAdLoadListeners(ListenerContext context, Executor executor) {
        return Collections.singleton(new Registration<>(context.listener, executor));
    }
}
