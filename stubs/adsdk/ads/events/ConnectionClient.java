// Stand-in (stubs/adsdk) for the ad SDK's service connection client, which is not served; written from its callers in
// src/main/java/ads/events, with only the members they call, as a local connection.
package ads.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.internal.BaseGmsClient;
import java.util.ArrayList;
import java.util.List;

/**
 * connect() reports onConnected on the given looper; nothing leaves the process. The service keeps
 * the requests it is sent, and connectCount counts connect() calls.
 */
public class ConnectionClient {
    public final Handler handler;
    public final BaseGmsClient.BaseConnectionCallbacks callbacks;
    public final BaseGmsClient.BaseOnConnectionFailedListener failedListener;
    public final int minApkVersion;
    public final Service service = new Service();
    public int connectCount;
    private boolean connecting;
    private boolean connected;

    public ConnectionClient(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks callbacks,
                            BaseGmsClient.BaseOnConnectionFailedListener failedListener, int minApkVersion) {
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
        this.minApkVersion = minApkVersion;
    }

    public synchronized void connect() {
        connectCount++;
        connecting = true;
        handler.post(() -> {
            synchronized (ConnectionClient.this) {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
            }
            callbacks.onConnected(null);
        });
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized void disconnect() {
        connecting = false;
        connected = false;
    }

    public synchronized Service getService() {
        if (!connected) {
            throw new IllegalStateException("Not connected");
        }
        return service;
    }

    public static class Service {
        public final List<ConnectRequest> requests = new ArrayList<>();

        public synchronized void sendRequest(ConnectRequest request) {
            requests.add(request);
        }
    }
}
