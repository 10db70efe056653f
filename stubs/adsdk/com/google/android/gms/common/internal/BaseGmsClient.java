// Stand-in (stubs/adsdk) for Play services' BaseGmsClient, which is not served: only its two
// connection callback interfaces, which ServiceConnectionManager implements.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public abstract class BaseGmsClient {
    public interface BaseConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface BaseOnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
