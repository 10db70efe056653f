/*
 * create() returns ProviderHolder's instance; each get() builds a new ConfigHolder.
 */
package ads.events;

public final class SignalProviderFactory implements Supplier {
    public static SignalProviderFactory create() {
        return ProviderHolder.getInstance();
    }

    @Override
    public Object get() {
        return new ConfigHolder();
    }
}
