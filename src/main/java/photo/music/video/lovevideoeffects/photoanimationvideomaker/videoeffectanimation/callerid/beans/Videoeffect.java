/*
 * One entry of the video effect list, with its values read by Gson from "id", "video_effect" and
 * "video_thumb". All three are kept as strings, and each stays null when its key is absent.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans;

import com.google.gson.annotations.SerializedName;

public class Videoeffect {

    @SerializedName("id")
    public String mId;

    @SerializedName("video_effect")
    public String mVideoEffect;

    @SerializedName("video_thumb")
    public String mVideoThumb;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getVideoEffect() {
        return mVideoEffect;
    }

    public void setVideoEffect(String videoEffect) {
        mVideoEffect = videoEffect;
    }

    public String getVideoThumb() {
        return mVideoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        mVideoThumb = videoThumb;
    }
}
