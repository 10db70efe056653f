/*
 * Supplies the set of AdLoadListener registrations: get() resolves a ListenerContext and an
 * Executor from their providers and hands them to provideListeners, which calls
 * ListenerModule.provideAdLoadListeners and passes the set through Checks.checkNotNull.
 */
package ads.events;

import java.util.Set;
import java.util.concurrent.Executor;

public final class ListenerSetFactory implements Supplier {

    public final ListenerModule module;
    public final Provider<ListenerContext> listenerContextProvider;
    public final Provider<Executor> executorProvider;

    public ListenerSetFactory(ListenerModule module,
                                           Provider<ListenerContext> listenerContextProvider,
                                           Provider<Executor> executorProvider) {
        this.module = module;
        this.listenerContextProvider = listenerContextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        // The providers are queried on every call, so each get() requests the set again with
        // freshly provided arguments.
        return provideListeners(module, listenerContextProvider.get(), executorProvider.get());
    }

    /**
     * Static, so callers that already hold a context and executor can skip the providers.
     */
    public static Set<Registration<AdLoadListener>> provideListeners(ListenerModule module, ListenerContext context, Executor executor) {
        return Checks.checkNotNull(ListenerModule.provideAdLoadListeners(context, executor));
    }

    /**
     * Only stores the arguments; no provider is called until get().
     */
    public static ListenerSetFactory create(ListenerModule module,
                                                         Provider<ListenerContext> listenerContextProvider,
                                                         Provider<Executor> executorProvider) {
        return new ListenerSetFactory(module, listenerContextProvider, executorProvider);
    }
}
