package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import i.h.e.z.c;

import java.util.List;

/**
 * Song list plus a success value held as a String; both stay null until set.
 */
public class LoveVideoEffectsAppSong {

    @c("success")
    public String mSuccess;

    @c("songfiles")
    public List<Songfile> mSongfiles;

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String success) {
        mSuccess = success;
    }

    public List<Songfile> getSongfiles() {
        return mSongfiles;
    }

    public void setSongfiles(List<Songfile> songfiles) {
        mSongfiles = songfiles;
    }

}
