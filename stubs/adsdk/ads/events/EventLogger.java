// Stand-in (stubs/adsdk) for the ad SDK's event log of one request, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call; the lists let a caller read what was logged.
package ads.events;

import ads.events.AdEventProto.AdEvent.Event;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged events and the applied updates in order.
 */
public class EventLogger {
    public final List<Event> events = new ArrayList<>();
    public final List<Object> updates = new ArrayList<>();

    public synchronized void logEvent(Event event) {
        events.add(event);
    }

    public synchronized void applyUpdate(Object update) {
        updates.add(update);
    }
}
