package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import h.b.h0;
import h.b.i0;
import h.c.b.e;
import h.u.m_2;

import i.h.b.c.b.f;
import i.h.b.c.b.j0.c;
import i.h.b.c.b.o_2;
import i.h.b.c.b.s_2;

import java.util.Date;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;

public class SplashActivity extends e implements m_2, Application.ActivityLifecycleCallbacks{
    static {
        System.loadLibrary("native-lib");
    }

    public static native String AppData();

    public static native String AppFrontData();

    public static native String AppNewReleasedData();

    public static native String AppPolicy();

    public static native String AppTopPopularData();

    public boolean adLoaded;
    public VideoView videoView;
    public i.h.b.c.b.e0.a appOpenAd = null;
    public i.h.b.c.b.e0.a.a_2 adLoadCallback;
    public long loadTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        s_2.g(this, new c() {
            @Override
            public void a(i.h.b.c.b.j0.b initializationStatus) {

            }
        });
        s_2.n(s_2.c().e().c(1).b("G").a());


        videoView = (VideoView) findViewById(R.id.videoView);

        loadAppOpenAd();

        // The clip is read from the app's own raw resources, so the URI is built from the package
        // name and the resource id rather than from a file path.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mainvideo);
        videoView.setVideoURI(uri);

        videoView.start();

        // When playback ends, the splash either shows the already loaded ad or goes straight to
        // FirstActivity. Finishing the splash on that branch keeps Back from returning to it.
        videoView.setOnCompletionListener(mp -> {
            // adLoaded turns true only in the load callback. If loading fails or has not finished
            // when the clip ends, the app moves on without an ad.
            if (adLoaded){
                appOpenAd.l(SplashActivity.this, new SplashAdListener(this));

            } else {
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the clip that onPause paused.
        if (videoView != null) {
            videoView.start();
        }
    }

    private f buildAdRequest() {
        return new f.a().f();
    }

    public void loadAppOpenAd() {
        // Skips a new request while an ad is held and less than 4 hours old.
        if (isAdAvailable()) {
            return;
        }

        adLoadCallback =
                new i.h.b.c.b.e0.a.a_2() {
                    @Override
                    public void e(i.h.b.c.b.e0.a ad) {
                        // The flag, the ad and its load time are all set together on success, so
                        // isAdFresh measures age from this moment.
                        SplashActivity.this.adLoaded = true;
                        SplashActivity.this.appOpenAd = ad;
                        SplashActivity.this.loadTime = (new Date()).getTime();
                    }

                    // A failed load changes nothing, so adLoaded stays false and the completion
                    // listener takes the FirstActivity branch.
                    @Override
                    public void d(o_2 loadAdError) {
                    }

                };

        i.h.b.c.b.e0.a.e(
                this,
                getResources().getString(R.string.google_app_open_id),
                buildAdRequest(),
                1,
                adLoadCallback);
    }


    @Override
    public void onActivityCreated(@h0 Activity activity, @i0 Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@h0 Activity activity) {

    }

    @Override
    public void onActivityResumed(@h0 Activity activity) {

    }

    @Override
    public void onActivityPaused(@h0 Activity activity) {


    }

    @Override
    public void onActivityStopped(@h0 Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@h0 Activity activity, @h0 Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@h0 Activity activity) {

    }

    public boolean isAdAvailable() {
        // Both conditions are needed. loadTime starts at 0, so it is only meaningful once an ad
        // has been stored.
        return appOpenAd != null && isAdFresh(4);
    }

    private boolean isAdFresh(long hours) {
        // The age limit is hours * 3,600,000 ms. For 4 hours that is 14,400,000 ms: an age of
        // 14,399,999 ms counts as fresh, and 14,400,000 ms does not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }
}
