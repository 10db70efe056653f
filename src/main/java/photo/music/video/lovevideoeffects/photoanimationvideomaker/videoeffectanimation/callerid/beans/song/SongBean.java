/*
 * Gson wrapper returned by RetrofitInterface.getMusic; its single field takes the object under the
 * "LoveVideoEffectsApp" key and holds it as a LoveVideoEffectsAppSong.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import com.google.gson.annotations.SerializedName;

public class SongBean {

    @SerializedName("LoveVideoEffectsApp")
    public LoveVideoEffectsAppSong mLoveVideoEffectsAppSong;

    public LoveVideoEffectsAppSong getLoveVideoEffectsApp() {
        return mLoveVideoEffectsAppSong;
    }

    public void setLoveVideoEffectsApp(LoveVideoEffectsAppSong loveVideoEffectsApp) {
        mLoveVideoEffectsAppSong = loveVideoEffectsApp;
    }
}
