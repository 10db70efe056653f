/*
 * Wraps a Play services client so that one ConnectRequest, built from the client settings' request
 * data, is sent over a short-lived connection. All flag changes and all connect or disconnect
 * calls happen under a single lock. The closed flag allows at most one connect, and
 * connectionHandled allows at most one send. Suspension and failure callbacks do nothing, so a
 * connection that never succeeds sends nothing.
 */
package ads.events;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

/**
 * One-shot use: close() starts the connection, and the first onConnected() callback sends a ConnectRequest
 * and then disconnects.
 */
public final class ServiceConnectionManager implements com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks, com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener {

    public final ClientSettings clientSettings;
    public final ConnectionClient client;
    public final Object lock;
    public boolean closed;
    public boolean connectionHandled;

    public ServiceConnectionManager(@androidx.annotation.NonNull Context context,
                       @androidx.annotation.NonNull Looper looper,
                       @androidx.annotation.NonNull ClientSettings clientSettings) {
        this.lock = new Object();
        this.closed = false;
        this.connectionHandled = false;
        this.clientSettings = clientSettings;
        // This object is registered as both the connection callbacks and the failure listener.
        this.client = new ConnectionClient(context, looper, this, this, 12800000);
    }

    private final void disconnectClient() {
      // onConnected already holds this lock when it calls here; Java monitors are reentrant, so
      // this does not block.
      synchronized(this.lock) {
          if(client.isConnected() || client.isConnecting()) {
              client.disconnect();
          }
          // Flushes pending binder commands even when there was nothing to disconnect.
          Binder.flushPendingCommands();
      }
    }

    @Override
    public final void onConnectionSuspended(int cause){
    }

    @Override
    public final void onConnectionFailed(@androidx.annotation.NonNull com.google.android.gms.common.ConnectionResult result){
    }

    @Override
    public final void onConnected(@androidx.annotation.Nullable Bundle bundle){
        synchronized(this.lock) {
            if(connectionHandled) {
                return;
            }

            connectionHandled = true;

            try {
                this.client.getService().sendRequest(new ConnectRequest(this.clientSettings.getRequestData()));
            } catch (Exception ignored) {
                // Failures are ignored; the client is disconnected either way.
            } finally {
                // Runs whether or not sendRequest threw, so onConnected() never leaves the client connected.
                this.disconnectClient();
            }
        }
    }

    public final void close() {
        synchronized(this.lock) {
            // A second close() finds closed set and does not connect again.
            if(!closed) {
                closed = true;
                client.connect();
            }
        }
    }
}
