package app.main;

import android.content.Intent;

import i.h.b.c.b.a;
import i.h.b.c.b.m_2;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;

/**
 * Listener for the splash screen.
 */
public class SplashAdListener extends m_2 {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Intent intent = new Intent(activity, FirstActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * b and d do nothing; in this class only a() leaves the splash screen.
     */
    @Override
    public void b(a error) {
    }

    @Override
    public void d() {
    }
}
