package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room;

import h.b0.e0;
import h.b0.g0;
import h.b0.u;
import h.b0.v0.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.db.effect.EffectDao;
import app.db.effect.EffectDaoImpl;
import app.db.music.MusicCategoryDao;
import app.db.music.MusicCategoryDaoImpl;
import app.db.music.MusicDao;
import app.db.music.MusicDaoImpl;

/**
 * Builds the three tables, checks them on open, clears them, and hands out one DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked null check in each DAO getter see an instance fully built by
     * another thread.
     */
    public volatile EffectDao effectDaoInstance;
    public volatile MusicCategoryDao musicCategoryDaoInstance;
    public volatile MusicDao musicDaoInstance;

    @Override
    public h.e0.a.d h(h.b0.d configuration) {
        final g0 _openCallback = new g0(configuration, new g0.a(1) {
            @Override
            public void a(h.e0.a.c _db) {
                // IF NOT EXISTS makes these statements harmless if the tables are already there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EffectModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `data` BLOB)");
                // This index is not unique, so several EffectModel rows may share a name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EffectModel_name` ON `EffectModel` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `data` TEXT, `category` TEXT, `isSelected` INTEGER NOT NULL)");
                // Unique: a second MusicModel row with an existing name violates this index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MusicModel_name` ON `MusicModel` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicCategoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT)");
                // Unique: each category text can appear in only one MusicCategoryModel row.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MusicCategoryModel_category` ON `MusicCategoryModel` (`category`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string is also passed as the first hash to g0 below; the two must stay
                // identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5ae934ae3cb74210b80c6c31a469600')");
            }

            // Drops all three tables, then notifies each entry of h_4; a null h_4 is skipped.
            @Override
            public void b(h.e0.a.c _db) {
                _db.execSQL("DROP TABLE IF EXISTS `EffectModel`");
                _db.execSQL("DROP TABLE IF EXISTS `MusicModel`");
                _db.execSQL("DROP TABLE IF EXISTS `MusicCategoryModel`");
                if (AppDatabase_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
                        ((e0.b) AppDatabase_Impl.this.h_4.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void c(h.e0.a.c _db) {
                if (AppDatabase_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
                        ((e0.b) AppDatabase_Impl.this.h_4.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(h.e0.a.c _db) {
                // keep the opened database and let the base class initialise with it
                AppDatabase_Impl.this.a_4 = _db;
                AppDatabase_Impl.this.s(_db);
                if (AppDatabase_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
                        ((e0.b) AppDatabase_Impl.this.h_4.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(h.e0.a.c _db) {
            }

            @Override
            public void f(h.e0.a.c _db) {
                h.b0.v0.c.b(_db);
            }

            // Compares each table on disk with the expected columns and indices, and returns a
            // failure at the first mismatch with both descriptions in the message. It returns
            // success only when all three match.
            @Override
            public g0.b g(h.e0.a.c _db) {
                final HashMap<String, h_2.a> _columnsEffectModel = new HashMap<String, h_2.a>(3);
                // These column entries must agree with the CREATE TABLE text above, or the equals
                // check fails on open.
                _columnsEffectModel.put("id", new h_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsEffectModel.put("name", new h_2.a("name", "TEXT", false, 0, null, 1));
                _columnsEffectModel.put("data", new h_2.a("data", "BLOB", false, 0, null, 1));
                final HashSet<h_2.b> _foreignKeysEffectModel = new HashSet<h_2.b>(0);
                final HashSet<h_2.d> _indicesEffectModel = new HashSet<h_2.d>(1);
                _indicesEffectModel.add(new h_2.d("index_EffectModel_name", false, Arrays.asList("name")));
                final h_2 _infoEffectModel = new h_2("EffectModel", _columnsEffectModel, _foreignKeysEffectModel, _indicesEffectModel);
                final h_2 _existingEffectModel = h_2.a(_db, "EffectModel");
                if (!_infoEffectModel.equals(_existingEffectModel)) {
                    return new g0.b(false, "EffectModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.frame.EffectModel).\n"
                            + " Expected:\n" + _infoEffectModel + "\n"
                            + " Found:\n" + _existingEffectModel);
                }
                final HashMap<String, h_2.a> _columnsMusicModel = new HashMap<String, h_2.a>(5);
                _columnsMusicModel.put("id", new h_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsMusicModel.put("name", new h_2.a("name", "TEXT", false, 0, null, 1));
                _columnsMusicModel.put("data", new h_2.a("data", "TEXT", false, 0, null, 1));
                _columnsMusicModel.put("category", new h_2.a("category", "TEXT", false, 0, null, 1));
                // isSelected is declared NOT NULL in the CREATE statement, unlike the other
                // MusicModel columns.
                _columnsMusicModel.put("isSelected", new h_2.a("isSelected", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b> _foreignKeysMusicModel = new HashSet<h_2.b>(0);
                final HashSet<h_2.d> _indicesMusicModel = new HashSet<h_2.d>(1);
                _indicesMusicModel.add(new h_2.d("index_MusicModel_name", true, Arrays.asList("name")));
                final h_2 _infoMusicModel = new h_2("MusicModel", _columnsMusicModel, _foreignKeysMusicModel, _indicesMusicModel);
                final h_2 _existingMusicModel = h_2.a(_db, "MusicModel");
                if (!_infoMusicModel.equals(_existingMusicModel)) {
                    return new g0.b(false, "MusicModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicModel).\n"
                            + " Expected:\n" + _infoMusicModel + "\n"
                            + " Found:\n" + _existingMusicModel);
                }
                final HashMap<String, h_2.a> _columnsMusicCategoryModel = new HashMap<String, h_2.a>(2);
                _columnsMusicCategoryModel.put("id", new h_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsMusicCategoryModel.put("category", new h_2.a("category", "TEXT", false, 0, null, 1));
                final HashSet<h_2.b> _foreignKeysMusicCategoryModel = new HashSet<h_2.b>(0);
                final HashSet<h_2.d> _indicesMusicCategoryModel = new HashSet<h_2.d>(1);
                _indicesMusicCategoryModel.add(new h_2.d("index_MusicCategoryModel_category", true, Arrays.asList("category")));
                final h_2 _infoMusicCategoryModel = new h_2("MusicCategoryModel", _columnsMusicCategoryModel, _foreignKeysMusicCategoryModel, _indicesMusicCategoryModel);
                final h_2 _existingMusicCategoryModel = h_2.a(_db, "MusicCategoryModel");
                if (!_infoMusicCategoryModel.equals(_existingMusicCategoryModel)) {
                    return new g0.b(false, "MusicCategoryModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicCategoryModel).\n"
                            + " Expected:\n" + _infoMusicCategoryModel + "\n"
                            + " Found:\n" + _existingMusicCategoryModel);
                }
                return new g0.b(true, null);
            }
        }, "a5ae934ae3cb74210b80c6c31a469600", "6340e789c47191aa853fcf78350366d8");
        final h.e0.a.d.b _sqliteConfig = h.e0.a.d.b.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final h.e0.a.d _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public u g() {
        // No shadow tables or views; only the three named tables are listed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new u(this, _shadowTablesMap, _viewTables, "EffectModel","MusicModel","MusicCategoryModel");
    }

    /**
     * Deletes every row of all three tables between c() and A(). i() and the checkpoint always run
     * in finally, even when a delete throws.
     */
    @Override
    public void d() {
        super.a();
        final h.e0.a.c _db = super.m().getWritableDatabase();
        try {
            super.c();
            _db.execSQL("DELETE FROM `EffectModel`");
            _db.execSQL("DELETE FROM `MusicModel`");
            _db.execSQL("DELETE FROM `MusicCategoryModel`");
            super.A();
        } finally {
            super.i();
            // A FULL checkpoint copies the write-ahead log into the main file, and the returned
            // cursor is closed so it is not left open.
            _db.P("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when none is open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: a second null check under the lock keeps two racing threads from
     * building two DAOs.
     */
    @Override
    public EffectDao effectDao() {
        if (effectDaoInstance != null) {
            return effectDaoInstance;
        } else {
            synchronized(this) {
                if(effectDaoInstance == null) {
                    effectDaoInstance = new EffectDaoImpl(this);
                }
                return effectDaoInstance;
            }
        }
    }

    @Override
    public MusicDao musicDao() {
        if (musicDaoInstance != null) {
            return musicDaoInstance;
        } else {
            synchronized(this) {
                if(musicDaoInstance == null) {
                    musicDaoInstance = new MusicDaoImpl(this);
                }
                return musicDaoInstance;
            }
        }
    }

    @Override
    public MusicCategoryDao musicCategoryDao() {
        if (musicCategoryDaoInstance != null) {
            return musicCategoryDaoInstance;
        } else {
            synchronized(this) {
                if(musicCategoryDaoInstance == null) {
                    musicCategoryDaoInstance = new MusicCategoryDaoImpl(this);
                }
                return musicCategoryDaoInstance;
            }
        }
    }
}
