/*
 * Robolectric tests for the ad event pieces, each built directly and driven through its public
 * calls. prepare resets the host before every test and restoreFlag switches the secondary-cache
 * flag off after every test, so a test that turns it on does not leak into the next. Results are
 * checked through recording loggers (events, updates, and the combined all list), the listener and
 * executor of returned registrations, or the fake client's counters and sent requests. The
 * connection tests call idle() between steps and check state after it.
 */
package ads.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.idle;

import ads.events.AdEventProto.AdEvent.Event;
import ads.events.CacheProto.CacheQueryResult;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost;

/**
 * The ad SDK's event pieces (no caller in the app): each job through its own public calls.
 * ServiceConnectionManager needs a Looper, hence the Robolectric runner for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {
    /** Logs events and updates into one list, so their order against each other shows. */
    static final class OrderLog extends EventLogger {
        /**
         * Synchronized list and synchronized overrides keep a single order even with several
         * threads; super runs first so the base events and updates lists still fill.
         */
        final List<Object> all = Collections.synchronizedList(new ArrayList<>());

        @Override
        public synchronized void logEvent(Event event) {
            super.logEvent(event);
            all.add(event);
        }

        @Override
        public synchronized void applyUpdate(Object update) {
            super.applyUpdate(update);
            all.add(update);
        }
    }

    @Before
    public void prepare() {
        TestHost.prepare();
    }

    @After
    public void restoreFlag() {
        // The flag store is reached through SettingsManager's static getter and shared across
        // tests, so its default of false is put back here.
        SettingsManager.getFlagStore().setValue(AdFlags.secondaryCacheEnabled, Boolean.FALSE);
    }

    @Test
    public void reporterLogsOneRequestsEventsInOrder() {
        OrderLog log = new OrderLog();
        // Building the reporter with a PrefetchContext already logs AD_REQUEST and
        // REQUEST_IS_PREFETCH, as the expected list starts with them.
        AdEventReporter reporter = new AdEventReporter(log, new PrefetchContext());
        CacheQueryResult intercepted = new CacheQueryResult();
        CacheQueryResult loaded = new CacheQueryResult();
        CacheQueryResult saved = new CacheQueryResult();
        AdMetadata metadata = new AdMetadata();
        reporter.onPrefetchIntercepted(intercepted);
        reporter.onCacheKeyRequested(true);
        reporter.onCacheKeyRequested(false);
        reporter.onFailedToLoadFromCache();
        reporter.onLoadedFromCache(loaded);
        reporter.onSavedToCache(saved);
        reporter.onCacheHitNotified(true);
        reporter.onCacheHitNotified(false);
        reporter.onSignal(new Signal());
        reporter.onAdMetadata(metadata);
        reporter.onAdLoaded();
        reporter.onAdImpression();
        reporter.onAdClicked();

        // Thirteen events: two from construction and one for each call except onSignal and
        // onAdMetadata, which add none.
        assertEquals(Arrays.asList(Event.AD_REQUEST, Event.REQUEST_IS_PREFETCH,
                Event.REQUEST_PREFETCH_INTERCEPTED, Event.REQUESTED_CACHE_KEY_FROM_SERVICE_SUCCEEDED,
                Event.REQUESTED_CACHE_KEY_FROM_SERVICE_FAILED, Event.REQUEST_FAILED_TO_LOAD_FROM_CACHE,
                Event.REQUEST_LOADED_FROM_CACHE, Event.REQUEST_SAVED_TO_CACHE,
                Event.NOTIFIED_CACHE_HIT_TO_SERVICE_SUCCEEDED, Event.NOTIFIED_CACHE_HIT_TO_SERVICE_FAILED,
                Event.AD_LOADED, Event.AD_IMPRESSION, Event.AD_FIRST_CLICK), log.events);
        // Each cache update carries its query result and comes just before its event; the
        // metadata becomes an app event; a signal logs nothing.
        assertEquals(4, log.updates.size());
        // Trace of all: 0 AD_REQUEST, 1 REQUEST_IS_PREFETCH, 2 intercept update, 3 its event, 4-6
        // the key and failed-load events, 7 load update, 8 its event, 9 save update, 10 its event,
        // 11-12 the cache-hit events, 13 the metadata update.
        assertSame(intercepted, ((PrefetchInterceptEvent) log.all.get(2)).queryResult);
        assertEquals(Event.REQUEST_PREFETCH_INTERCEPTED, log.all.get(3));
        assertSame(loaded, ((CacheLoadEvent) log.all.get(7)).queryResult);
        assertEquals(Event.REQUEST_LOADED_FROM_CACHE, log.all.get(8));
        assertSame(saved, ((CacheSaveEvent) log.all.get(9)).queryResult);
        assertEquals(Event.REQUEST_SAVED_TO_CACHE, log.all.get(10));
        assertSame(metadata, ((AppEvent) log.all.get(13)).metadata);

        // Without a prefetch context the request alone is logged.
        EventLogger plain = new EventLogger();
        // The constructor's event is all there is, so logging starts when the reporter is made.
        new AdEventReporter(plain, null);
        assertEquals(Collections.singletonList(Event.AD_REQUEST), plain.events);
    }

    @Test
    public void eachLoadErrorCodeHasItsEventAndAnyOtherTheGenericOne() {
        EventLogger log = new EventLogger();
        AdEventReporter reporter = new AdEventReporter(log, null);
        // Codes 1 to 7 each map to their own event; 0, -1, 8 and Integer.MAX_VALUE all fall back
        // to the generic AD_FAILED_TO_LOAD, giving twelve events with AD_REQUEST.
        for (int code : new int[] {1, 2, 3, 4, 5, 6, 7, 0, -1, 8, Integer.MAX_VALUE}) {
            reporter.onAdFailedToLoad(new AdError(code));
        }
        assertEquals(Arrays.asList(Event.AD_REQUEST, Event.AD_FAILED_TO_LOAD_INVALID_REQUEST,
                Event.AD_FAILED_TO_LOAD_NETWORK_ERROR, Event.AD_FAILED_TO_LOAD_NO_FILL,
                Event.AD_FAILED_TO_LOAD_TIMEOUT, Event.AD_FAILED_TO_LOAD_CANCELLED,
                Event.AD_FAILED_TO_LOAD_NO_ERROR, Event.AD_FAILED_TO_LOAD_NOT_FOUND,
                Event.AD_FAILED_TO_LOAD, Event.AD_FAILED_TO_LOAD, Event.AD_FAILED_TO_LOAD,
                Event.AD_FAILED_TO_LOAD), log.events);
    }

    @Test
    public void onlyTheFirstClickOfAReporterIsTheFirstEvenWhenClicksRace() throws Exception {
        EventLogger log = new EventLogger();
        AdEventReporter reporter = new AdEventReporter(log, null);
        // The first click logs AD_FIRST_CLICK and every later one AD_SUBSEQUENT_CLICK.
        reporter.onAdClicked();
        reporter.onAdClicked();
        reporter.onAdClicked();
        assertEquals(Arrays.asList(Event.AD_REQUEST, Event.AD_FIRST_CLICK,
                Event.AD_SUBSEQUENT_CLICK, Event.AD_SUBSEQUENT_CLICK), log.events);

        // A new reporter (a new request) starts again; eight clicks at once give one first click.
        EventLogger raced = new EventLogger();
        AdEventReporter racing = new AdEventReporter(raced, null);
        // The latch holds all eight threads at the same point until countDown, so their
        // onAdClicked calls overlap as much as possible.
        CountDownLatch start = new CountDownLatch(1);
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Thread t = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                racing.onAdClicked();
            });
            t.start();
            threads.add(t);
        }
        start.countDown();
        for (Thread t : threads) {
            // The bounded join keeps a stuck thread from hanging the run; a click that never
            // happened then fails the size check.
            t.join(10_000);
        }
        // 9 = AD_REQUEST plus eight clicks, of which exactly one is first and seven are
        // subsequent.
        assertEquals(9, raced.events.size());
        assertEquals(1, Collections.frequency(raced.events, Event.AD_FIRST_CLICK));
        assertEquals(7, Collections.frequency(raced.events, Event.AD_SUBSEQUENT_CLICK));
    }

    @Test
    public void cacheFactoryRegistersTheStoreTheFlagPicksAtEachGet() {
        CacheStore store = new CacheStore();
        SecondaryCache secondary = new SecondaryCache();
        // A direct executor; the test checks only that the same instance ends up in the
        // registration.
        Executor executor = Runnable::run;
        CacheFactory factory = CacheFactory.create(() -> store, () -> executor, () -> secondary);

        // With the flag off (as restoreFlag leaves it), get() registers the primary store.
        Registration<?> off = (Registration<?>) factory.get();
        assertSame(store, off.listener);
        assertSame(executor, off.executor);

        // The flag is read at each get(), not at create, so flipping it between calls switches the
        // listener while the executor stays the same.
        SettingsManager.getFlagStore().setValue(AdFlags.secondaryCacheEnabled, Boolean.TRUE);
        Registration<?> on = (Registration<?>) factory.get();
        assertSame(secondary, on.listener);
        assertSame(executor, on.executor);

        SettingsManager.getFlagStore().setValue(AdFlags.secondaryCacheEnabled, Boolean.FALSE);
        assertSame(store, ((Registration<?>) factory.get()).listener);
    }

    @Test
    public void listenerSetFactoryProvidesTheSetFromTheCurrentContext() {
        AdLoadListener first = new AdEventReporter(new EventLogger(), null);
        AdLoadListener second = new AdEventReporter(new EventLogger(), null);
        List<ListenerContext> contexts = new ArrayList<>(Arrays.asList(
                new ListenerContext(first), new ListenerContext(second)));
        Executor executor = Runnable::run;
        // contexts.remove(0) hands out a different context on each call, so the loop proves each
        // get() reads the providers again.
        ListenerSetFactory factory = ListenerSetFactory.create(new ListenerModule(),
                () -> contexts.remove(0), () -> executor);

        // The set is not kept: each get() reads the providers again.
        for (AdLoadListener expected : Arrays.asList(first, second)) {
            @SuppressWarnings("unchecked")
            Set<Registration<AdLoadListener>> set = (Set<Registration<AdLoadListener>>) factory.get();
            assertEquals(1, set.size());
            Registration<AdLoadListener> registration = set.iterator().next();
            assertSame(expected, registration.listener);
            assertSame(executor, registration.executor);
        }
    }

    @Test
    public void signalProviderFactoryIsSharedAndGivesANewHolderEachTime() {
        SignalProviderFactory factory = SignalProviderFactory.create();
        // create() hands back the same instance each time.
        assertSame(factory, SignalProviderFactory.create());
        Object holder = factory.get();
        assertTrue(holder instanceof ConfigHolder);
        // Yet each get() builds a new ConfigHolder.
        assertNotSame(holder, factory.get());
    }

    /**
     * Uses the Robolectric application and main looper; requestData is wrapped in ClientSettings
     * so the test can find the same object in the request that is sent.
     */
    private static ServiceConnectionManager manager(Object requestData) {
        return new ServiceConnectionManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new ClientSettings(requestData));
    }

    @Test
    public void connectionManagerConnectsOnceSendsOneRequestAndDisconnects() {
        Object requestData = new Object();
        ServiceConnectionManager manager = manager(requestData);
        // The second close() starts no second connection: connectCount stays 1 and the client is
        // still connecting before idle.
        manager.close();
        manager.close();
        assertEquals(1, manager.client.connectCount);
        assertTrue(manager.client.isConnecting());
        // Once queued work runs, exactly one request with the given data was sent and the client
        // is disconnected again.
        idle();

        List<ConnectRequest> sent = manager.client.service.requests;
        assertEquals(1, sent.size());
        assertSame(requestData, sent.get(0).requestData);
        assertFalse(manager.client.isConnected());
        assertFalse(manager.client.isConnecting());

        // A callback after the client connects again sends nothing more; a later close() does not
        // reconnect.
        manager.client.connect();
        idle();
        manager.close();
        idle();
        assertEquals(1, sent.size());
        assertEquals(2, manager.client.connectCount);
    }

    @Test
    public void aSendThatFailsIsDroppedAndTheClientStillDisconnects() {
        ServiceConnectionManager manager = manager(new Object());
        manager.close();
        // The callback comes while the client is still connecting: getService() throws.
        manager.onConnected(null);
        // The client is no longer connecting right after the failed send, and after idle no
        // request was recorded and it is not connected.
        assertFalse(manager.client.isConnecting());
        idle();
        assertTrue(manager.client.service.requests.isEmpty());
        assertFalse(manager.client.isConnected());
    }

    @Test
    public void errorNotifierHandsTheFailureToTheListener() {
        ResponseInfo info = new ResponseInfo();
        Object request = new Object();
        Throwable error = new IllegalStateException("load failed");
        List<Object> got = new ArrayList<>();
        AdEventListener listener = (i, r, e) -> got.addAll(Arrays.asList(i, r, e));
        // The notifier holds the response data and the error; apply hands info, request and error
        // to the listener in that order.
        ErrorNotifier notifier = new ErrorNotifier(new ResponseData(info, request), error);
        notifier.apply(listener);
        assertEquals(Arrays.asList(info, request, error), got);
        try {
            // A non-listener argument throws ClassCastException, and got still holds three items,
            // so nothing more was delivered.
            notifier.apply(new Object());
            fail("only an AdEventListener can take the failure");
        } catch (ClassCastException expected) {
            assertEquals(3, got.size());
        }
    }
}
