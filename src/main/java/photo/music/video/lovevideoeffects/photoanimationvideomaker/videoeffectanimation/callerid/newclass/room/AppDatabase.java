/*
 * Room database declaration for three entities, effects, music and music categories, at schema
 * version 1. Each abstract method yields the DAO for one of them, and AppDatabase_Impl supplies
 * the implementations.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.db.effect.EffectDao;
import app.db.effect.EffectModel;
import app.db.music.MusicCategoryDao;
import app.db.music.MusicCategoryModel;
import app.db.music.MusicDao;
import app.db.music.MusicModel;

@Database(entities = {EffectModel.class, MusicModel.class, MusicCategoryModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract EffectDao effectDao();

    public abstract MusicCategoryDao musicCategoryDao();

    public abstract MusicDao musicDao();

}
