/*
 * Gson model that holds the video effect list read from "videoeffects" and the string read from
 * "success"; the fields are public and are also exposed through plain getters and setters.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoveVideoEffectsApp {

    @SerializedName("videoeffects")
    public List<Videoeffect> mVideoeffects;

    @SerializedName("success")
    public String mSuccess;

    public List<Videoeffect> getVideoeffects() {
        return mVideoeffects;
    }

    public void setVideoeffects(List<Videoeffect> videoeffects) {
        mVideoeffects = videoeffects;
    }

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String success) {
        mSuccess = success;
    }
}
