// Stand-in (stubs/adsdk) for Play services' ConnectionResult, which is not served; written from
// its caller ServiceConnectionManager, which only receives it.
package com.google.android.gms.common;

public class ConnectionResult {
}
