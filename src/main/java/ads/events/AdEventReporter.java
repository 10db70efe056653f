/*
 * Turns ad request lifecycle callbacks into events on one EventLogger. Construction records the
 * request and, when a prefetch context is given, that it is a prefetch; most callbacks then log
 * one matching event. Cache callbacks that carry a CacheQueryResult first apply an update built
 * from it and then log. The only mutable state is the clicked flag, which lets onAdClicked tell
 * the first click from later ones.
 */
package ads.events;

import ads.events.AdEventProto.AdEvent.Event;
import ads.events.CacheProto.CacheQueryResult;
import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class AdEventReporter implements RequestLifecycleListener, ImpressionListener, AdLoadListener, CacheListener, ClickListener, AdEventSource
{
    /**
     * Set once by onAdClicked and never reset; read and written only inside synchronized methods.
     */
    @GuardedBy("this")
    public boolean clicked;
    public final EventLogger eventLogger;

    public AdEventReporter(EventLogger eventLogger, @Nullable PrefetchContext prefetchContext)
    {
        super();
        this.clicked = false;
        this.eventLogger = eventLogger;
        // Logged in the constructor, so AD_REQUEST comes before every other event this reporter
        // logs.
        eventLogger.logEvent(Event.AD_REQUEST);
        if(prefetchContext != null) {
            eventLogger.logEvent(Event.REQUEST_IS_PREFETCH);
        }
    }

    @Override
    public void onPrefetchIntercepted(CacheQueryResult queryResult) {
        // The update is applied before the event is logged; onLoadedFromCache and onSavedToCache
        // keep the same order.
        this.eventLogger.applyUpdate(new PrefetchInterceptEvent(queryResult));
        this.eventLogger.logEvent(Event.REQUEST_PREFETCH_INTERCEPTED);
    }

    @Override
    public void onFailedToLoadFromCache() {
        this.eventLogger.logEvent(Event.REQUEST_FAILED_TO_LOAD_FROM_CACHE);
    }

    /**
     * Signals produce no update and no event.
     */
    @Override
    public void onSignal(Signal signal) {
    }

    @Override
    public void onCacheKeyRequested(boolean succeeded) {
        this.eventLogger.logEvent((succeeded ? Event.REQUESTED_CACHE_KEY_FROM_SERVICE_SUCCEEDED : Event.REQUESTED_CACHE_KEY_FROM_SERVICE_FAILED));
    }

    @Override
    public void onAdMetadata(AdMetadata metadata) {
        // Only applies the metadata as an update; no event is logged.
        this.eventLogger.applyUpdate(new AppEvent(metadata));
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        Event eventType;
        // Codes 1 to 7 map to specific failure events, e.g. code 3 gives
        // AD_FAILED_TO_LOAD_NO_FILL; any other code, such as 0 or 8, logs the generic
        // AD_FAILED_TO_LOAD.
        switch(adError.code) {
            case 1: {
                eventType = Event.AD_FAILED_TO_LOAD_INVALID_REQUEST;
                break;
            }
            case 2: {
                eventType = Event.AD_FAILED_TO_LOAD_NETWORK_ERROR;
                break;
            }
            case 3: {
                eventType = Event.AD_FAILED_TO_LOAD_NO_FILL;
                break;
            }
            case 4: {
                eventType = Event.AD_FAILED_TO_LOAD_TIMEOUT;
                break;
            }
            case 5: {
                eventType = Event.AD_FAILED_TO_LOAD_CANCELLED;
                break;
            }
            case 6: {
                eventType = Event.AD_FAILED_TO_LOAD_NO_ERROR;
                break;
            }
            case 7: {
                eventType = Event.AD_FAILED_TO_LOAD_NOT_FOUND;
                break;
            }
            default: {
                eventType = Event.AD_FAILED_TO_LOAD;
            }
        }

        this.eventLogger.logEvent(eventType);
    }

    /**
     * Shares the instance monitor with onAdClicked, so one reporter never logs an impression and a
     * click concurrently.
     */
    @Override
    public synchronized void onAdImpression() {
        this.eventLogger.logEvent(Event.AD_IMPRESSION);
    }

    @Override
    public void onAdLoaded() {
        this.eventLogger.logEvent(Event.AD_LOADED);
    }

    @Override
    public void onCacheHitNotified(boolean succeeded) {
        this.eventLogger.logEvent((succeeded ? Event.NOTIFIED_CACHE_HIT_TO_SERVICE_SUCCEEDED : Event.NOTIFIED_CACHE_HIT_TO_SERVICE_FAILED));
    }

    @Override
    public synchronized void onAdClicked() {
        // Because the lock is held here, two concurrent clicks cannot both see false; three clicks
        // log FIRST, SUBSEQUENT, SUBSEQUENT.
        if(this.clicked) {
            this.eventLogger.logEvent(Event.AD_SUBSEQUENT_CLICK);
            return;
        }

        this.eventLogger.logEvent(Event.AD_FIRST_CLICK);
        this.clicked = true;
    }

    @Override
    public void onLoadedFromCache(CacheQueryResult queryResult) {
        this.eventLogger.applyUpdate(new CacheLoadEvent(queryResult));
        this.eventLogger.logEvent(Event.REQUEST_LOADED_FROM_CACHE);
    }

    @Override
    public void onSavedToCache(CacheQueryResult queryResult) {
        this.eventLogger.applyUpdate(new CacheSaveEvent(queryResult));
        this.eventLogger.logEvent(Event.REQUEST_SAVED_TO_CACHE);
    }
}
