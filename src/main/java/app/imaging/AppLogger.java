package app.imaging;

import android.util.Log;

/**
 * Debug log lines of the ad flows, tagged with the given tag.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
