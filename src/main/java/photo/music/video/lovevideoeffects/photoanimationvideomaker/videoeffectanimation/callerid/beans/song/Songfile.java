/*
 * One song entry whose id, file and name Gson reads from "id", "song_file" and "song_name". Every
 * value is kept as a string, and any missing key leaves its field null.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import com.google.gson.annotations.SerializedName;

public class Songfile {

    @SerializedName("id")
    public String mId;

    @SerializedName("song_file")
    public String mSongFile;

    @SerializedName("song_name")
    public String mSongName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }


    public String getSongFile() {
        return mSongFile;
    }

    public void setSongFile(String songFile) {
        mSongFile = songFile;
    }

    public String getSongName() {
        return mSongName;
    }

    public void setSongName(String songName) {
        mSongName = songName;
    }

}
