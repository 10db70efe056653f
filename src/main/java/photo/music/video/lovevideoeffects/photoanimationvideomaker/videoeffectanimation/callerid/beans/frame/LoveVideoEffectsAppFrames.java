/*
 * Holds the photo frame list read from "photoframes" and the string read from "success". FrameBean
 * nests it under "LoveVideoEffectsApp", so the key the effect response uses leads to a different
 * type here.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoveVideoEffectsAppFrames {

    @SerializedName("photoframes")
    public List<Photoframe> mPhotoframes;

    @SerializedName("success")
    public String mSuccess;

    public List<Photoframe> getPhotoframes() {
        return mPhotoframes;
    }

    public void setPhotoframes(List<Photoframe> photoframes) {
        mPhotoframes = photoframes;
    }

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String success) {
        mSuccess = success;
    }
}
