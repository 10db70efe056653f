/*
 * Application subclass that keeps process-wide static state: the instance and context, ad flags, a
 * bitmap list and the current activity. onCreate records itself in instance and appContext, then
 * builds and starts a countdown of startDelay milliseconds whose finish sets isAdDisplayed to
 * true. getContext only works once onCreate has set instance. The Volley request queue is created
 * lazily on its first request.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class Application extends android.app.Application {

    public static final String TAG = Application.class.getSimpleName();

    public static final int HEIGHT_LARGE = 1280,
            WIDTH_SMALL = 480,
            HEIGHT_SMALL = 720;

    public static final int SIZE_LARGE = 800;
    public static final int SIZE_MEDIUM = 800;

    public static long startDelay = 100, timeoutMillis = 10000;
    public static boolean isAdDisplayed = false, isAdLoaded = false;
    public static Context appContext = null;
    public static Application instance = null;


    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();


    public RequestQueue requestQueue;
    public static CountDownTimer countDownTimer;
    public static Activity currentActivity = null;


    /**
     * Builds a timer with a one-second tick that only logs the remaining whole seconds, and also
     * stores it in the static countDownTimer; constructing it does not start it, so the caller
     * must call start().
     */
    public static CountDownTimer startTimer(long startTimerMillis) {

        return countDownTimer = new CountDownTimer(startTimerMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Timer", "seconds remaining: " + ((millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // once the timer has run out, ads may be shown again
                isAdDisplayed = true;
                Log.e("Timer", "Done...isAdDisplay is true");
            }
        };
    }

    /**
     * Goes through instance, so it throws NullPointerException if called before onCreate has
     * assigned it.
     */
    public static synchronized Context getContext() {
        return Application.getInstance().getApplicationContext();
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after the base context is attached, so the extra dex files
        // are loaded before onCreate.
        MultiDex.install(this);
    }

    /**
     * Builds the queue with the application context on the first call and returns that same queue
     * on every later call.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;

        // The local variable is the same object startTimer stored in the static field; with the
        // default startDelay of 100 ms, isAdDisplayed turns true about 100 ms after launch.
        CountDownTimer countDownTimer = startTimer(startDelay);
        countDownTimer.start();
    }

}
