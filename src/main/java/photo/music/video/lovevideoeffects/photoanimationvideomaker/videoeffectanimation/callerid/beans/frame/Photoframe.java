/*
 * One photo frame entry that maps "frame_link" and "id" to strings; Gson fills them and leaves a
 * field null when its key is missing.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame;

import com.google.gson.annotations.SerializedName;

public class Photoframe {

    @SerializedName("frame_link")
    public String mFrameLink;

    @SerializedName("id")
    public String mId;


    public String getFrameLink() {
        return mFrameLink;
    }

    public void setFrameLink(String frameLink) {
        mFrameLink = frameLink;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

}
