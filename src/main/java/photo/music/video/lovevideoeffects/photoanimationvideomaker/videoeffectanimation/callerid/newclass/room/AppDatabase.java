package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room;

import h.b0.e0;

import app.db.effect.EffectDao;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.frame.EffectModel;
import app.db.music.MusicCategoryDao;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicCategoryModel;
import app.db.music.MusicDao;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicModel;

/**
 * Lists three entity classes at version 1; AppDatabase_Impl creates and checks exactly these three
 * tables, so a change to an entity must match there.
 */
@h.b0.c(entities = {EffectModel.class, MusicModel.class, MusicCategoryModel.class}, version = 1)
public abstract class AppDatabase extends e0 {
    // Each accessor returns one lazily created DAO per database object.
    public abstract EffectDao effectDao();

    public abstract MusicCategoryDao musicCategoryDao();

    public abstract MusicDao musicDao();

}
