package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans;

import i.h.e.z.c;

/**
 * Outer wrapper; FrameBean and SongBean use the same LoveVideoEffectsApp tag with other inner
 * types.
 */
public class VideoEffectBean {

    @c("LoveVideoEffectsApp")
    public LoveVideoEffectsApp mLoveVideoEffectsApp;

    public LoveVideoEffectsApp getLoveVideoEffectsApp() {
        return mLoveVideoEffectsApp;
    }

    public void setLoveVideoEffectsApp(LoveVideoEffectsApp loveVideoEffectsApp) {
        mLoveVideoEffectsApp = loveVideoEffectsApp;
    }
}
