/*
 * Builds one Room database for AppDatabase under a fixed file name on first use and hands the same
 * holder back to every later caller.
 */
package app.db;

import android.content.Context;

import androidx.room.Room;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.AppDatabase;

public class AppDatabaseHolder {

    public static AppDatabaseHolder instance;
    public Context context;
    public AppDatabase database;

    public AppDatabaseHolder(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, AppDatabase.class, "LovePhotoEffectVideoMakerAnimation").build();
    }

    public static synchronized AppDatabaseHolder getInstance(Context context) {
        // synchronized stops two threads from both building a database; after the first call the
        // context argument is ignored.
        if (instance == null) {
            instance = new AppDatabaseHolder(context);
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
