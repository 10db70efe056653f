/*
 * Gson wrapper returned by RetrofitInterface.getFrame: the "LoveVideoEffectsApp" key maps to a
 * LoveVideoEffectsAppFrames. The getter and setter carry the key's name, not the field's.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame;

import com.google.gson.annotations.SerializedName;

public class FrameBean {

    @SerializedName("LoveVideoEffectsApp")
    public LoveVideoEffectsAppFrames mLoveVideoEffectsAppFrames;

    public LoveVideoEffectsAppFrames getLoveVideoEffectsApp() {
        return mLoveVideoEffectsAppFrames;
    }

    public void setLoveVideoEffectsApp(LoveVideoEffectsAppFrames loveVideoEffectsApp) {
        mLoveVideoEffectsAppFrames = loveVideoEffectsApp;
    }
}
