package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import i.h.e.z.c;

/**
 * The getter and setter keep the LoveVideoEffectsApp name, but they carry LoveVideoEffectsAppSong.
 */
public class SongBean {

    @c("LoveVideoEffectsApp")
    public LoveVideoEffectsAppSong mLoveVideoEffectsAppSong;

    public LoveVideoEffectsAppSong getLoveVideoEffectsApp() {
        return mLoveVideoEffectsAppSong;
    }

    public void setLoveVideoEffectsApp(LoveVideoEffectsAppSong loveVideoEffectsApp) {
        mLoveVideoEffectsAppSong = loveVideoEffectsApp;
    }
}
