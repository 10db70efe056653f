package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song;

import i.h.e.z.c;

/**
 * One song entry: id, file and display name, all Strings and all null until set.
 */
public class Songfile {

    @c("id")
    public String mId;

    @c("song_file")
    public String mSongFile;

    @c("song_name")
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
