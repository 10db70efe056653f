/*
 * Top-level Gson wrapper returned by RetrofitInterface.getVideoEffect; its only field takes the
 * object under the "LoveVideoEffectsApp" key.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans;

import com.google.gson.annotations.SerializedName;

public class VideoEffectBean {

    @SerializedName("LoveVideoEffectsApp")
    public LoveVideoEffectsApp mLoveVideoEffectsApp;

    public LoveVideoEffectsApp getLoveVideoEffectsApp() {
        return mLoveVideoEffectsApp;
    }

    public void setLoveVideoEffectsApp(LoveVideoEffectsApp loveVideoEffectsApp) {
        mLoveVideoEffectsApp = loveVideoEffectsApp;
    }
}
