/*
 * Supplies a Registration that pairs the executor with one of two cache backends. Each get()
 * obtains the instances from all three providers, then reads the secondaryCacheEnabled flag from
 * the settings flag store to pick the SecondaryCache or the CacheStore.
 */
package ads.events;

import java.util.concurrent.Executor;

public final class CacheFactory implements Supplier {

    public final Provider<CacheStore> cacheStoreProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<SecondaryCache> secondaryCacheProvider;

    public CacheFactory(Provider<CacheStore> cacheStoreProvider,
                                     Provider<Executor> executorProvider,
                                     Provider<SecondaryCache> secondaryCacheProvider) {
        this.cacheStoreProvider = cacheStoreProvider;
        this.executorProvider = executorProvider;
        this.secondaryCacheProvider = secondaryCacheProvider;
    }

    /**
     * Static shortcut for the constructor; nothing is resolved until get().
     */
    public static CacheFactory create(Provider<CacheStore> cacheStoreProvider,
                                      Provider<Executor> backgroundExecutorProvider,
                                      Provider<SecondaryCache> secondaryCacheProvider) {
        return new CacheFactory(cacheStoreProvider,
                backgroundExecutorProvider,
                secondaryCacheProvider);
    }

    @Override
    public Object get() {
        // Evaluate the flag at lookup.
        CacheStore cacheStore = this.cacheStoreProvider.get();
        Executor executor = this.executorProvider.get();
        SecondaryCache secondaryCache = this.secondaryCacheProvider.get();
        FlagKey flag = AdFlags.secondaryCacheEnabled;
        // The cast assumes the stored value is a Boolean; a null value throws when unboxed below.
        Boolean enabled = (Boolean)SettingsManager.getFlagStore().getValue(flag);
        // True registers secondaryCache, false registers cacheStore, both with the same executor.
        return Checks.checkNotNull((enabled.booleanValue() ? new Registration<>(secondaryCache, executor) : new Registration<>(cacheStore, executor)));
    }
}
