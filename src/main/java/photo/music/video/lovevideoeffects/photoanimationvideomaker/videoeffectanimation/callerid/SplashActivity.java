/*
 * Plays a bundled splash video while an app-open ad loads in parallel, then either shows that ad
 * or opens FirstActivity once the video ends. The ad load callback writes adLoaded, appOpenAd and
 * loadTime, and the video completion listener reads them to pick the next step. The static native
 * methods return strings from the native library; FirstActivity, for one, reads AppFrontData() as
 * the URL it posts to. The ActivityLifecycleCallbacks overrides all have empty bodies.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

import app.main.SplashAdListener;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;

public class SplashActivity extends AppCompatActivity implements LifecycleObserver, Application.ActivityLifecycleCallbacks{
    static {
        System.loadLibrary("native-lib");
    }

    public static native String AppData();

    public static native String AppFrontData();

    public static native String AppNewReleasedData();

    public static native String AppPolicy();

    public static native String AppTopPopularData();

    /**
     * Becomes true only inside the load callback, and is read only when the video finishes; an ad
     * that loads after the video ends is not shown by this path.
     */
    public boolean adLoaded;
    public VideoView videoView;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback adLoadCallback;
    /**
     * Epoch milliseconds at the moment the ad loaded; isAdFresh measures the ad's age from this
     * value.
     */
    public long loadTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Marks requests as child-directed and caps ad content at rating G; this runs before
        // loadAppOpenAd below, so the first ad request already uses it.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());


        videoView = (VideoView) findViewById(R.id.videoView);

        // Started before the video, so the ad has the whole video length to load.
        loadAppOpenAd();

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mainvideo);
        videoView.setVideoURI(uri);

        videoView.start();

        // When the video ends, a loaded ad is shown and SplashAdListener takes over; otherwise
        // FirstActivity opens and finish() removes the splash from the back stack.
        videoView.setOnCompletionListener(mp -> {
            if (adLoaded){
                appOpenAd.show(SplashActivity.this, new SplashAdListener(this));

            } else {
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which restarts the video when the activity comes back.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAppOpenAd() {
        // Returns early when an ad is already held and still fresh, so no second request is sent.
        if (isAdAvailable()) {
            return;
        }

        adLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        SplashActivity.this.adLoaded = true;
                        SplashActivity.this.appOpenAd = ad;
                        SplashActivity.this.loadTime = (new Date()).getTime();
                    }

                    // A failed load leaves adLoaded false, so the splash falls through to
                    // FirstActivity when the video ends.
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }

                };

        AppOpenAd.load(
                this,
                getResources().getString(R.string.google_app_open_id),
                buildAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                adLoadCallback);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {


    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public boolean isAdAvailable() {
        // Available means an ad is held and was loaded less than 4 hours ago.
        return appOpenAd != null && isAdFresh(4);
    }

    private boolean isAdFresh(long hours) {
        // Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is less than 14,400,000, so
        // it is fresh; at 5 hours, 18,000,000 is not less, so it is stale.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }
}
