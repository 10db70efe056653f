/*
 * Song list holder nested in SongBean: Gson reads the "songfiles" array into Songfile objects and
 * the "success" value into a string, and the getters return those fields unchanged.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoveVideoEffectsAppSong {

    @SerializedName("success")
    public String mSuccess;

    @SerializedName("songfiles")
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
