// Stand-in (stubs/adsdk) for the ad SDK's settings and flag store, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call; setValue lets a caller change a flag.
package ads.events;

import java.util.HashMap;
import java.util.Map;

public final class SettingsManager {
    private static final FlagStore flagStore = new FlagStore();

    public static FlagStore getFlagStore() {
        return flagStore;
    }

    public static final class FlagStore {
        private final Map<FlagKey, Object> values = new HashMap<>();

        public synchronized Object getValue(FlagKey key) {
            return values.containsKey(key) ? values.get(key) : key.defaultValue;
        }

        public synchronized void setValue(FlagKey key, Object value) {
            values.put(key, value);
        }
    }
}
