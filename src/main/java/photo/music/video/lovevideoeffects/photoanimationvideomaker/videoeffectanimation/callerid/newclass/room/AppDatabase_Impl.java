/*
 * Room database implementation for the tables EffectModel, MusicModel and MusicCategoryModel.
 * createOpenHelper gives Room a delegate that creates, drops, validates and opens the schema, and
 * onOpen stores the opened database in mDatabase. createInvalidationTracker registers the same
 * three tables for change tracking. clearAllTables empties all three in one transaction, and each
 * DAO getter creates its implementation at most once per database object.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances, null until their getter first runs; they are volatile so that a thread
     * reading outside the lock sees a fully built object.
     */
    public volatile EffectDao effectDaoInstance;
    public volatile MusicCategoryDao musicCategoryDaoInstance;
    public volatile MusicDao musicDaoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version handed to the open-helper callback, which
        // compares it with the file's stored version to choose between creating, migrating or just
        // opening.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs for a new database file, and also after dropAllTables when a migration falls
            // back to recreating the schema; IF NOT EXISTS keeps a repeated run from failing.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EffectModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `data` BLOB)");
                // This index is not unique, so EffectModel names may repeat; it only speeds
                // lookups by name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EffectModel_name` ON `EffectModel` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `data` TEXT, `category` TEXT, `isSelected` INTEGER NOT NULL)");
                // Unique index: no two MusicModel rows may share a non-null name, though SQLite
                // still allows several NULL names; a clashing insert raises a constraint error
                // unless its statement sets another conflict action.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MusicModel_name` ON `MusicModel` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicCategoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT)");
                // The same rule applies to MusicCategoryModel, so each non-null category text
                // appears at most once.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MusicCategoryModel_category` ON `MusicCategoryModel` (`category`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string is also passed as the first hash to RoomOpenHelper below; the two must stay
                // identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5ae934ae3cb74210b80c6c31a469600')");
            }

            // Drops all three tables, then notifies each entry of mCallbacks; a null mCallbacks is skipped.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `EffectModel`");
                _db.execSQL("DROP TABLE IF EXISTS `MusicModel`");
                _db.execSQL("DROP TABLE IF EXISTS `MusicCategoryModel`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on first creation and passes the new database to every
            // registered callback in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // keep the opened database and let the base class initialise with it
                AppDatabase_Impl.this.mDatabase = _db;
                // internalInitInvalidationTracker needs the stored database, so mDatabase is
                // assigned first; the callbacks then see a database whose change tracking is
                // already set up.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Removes any FTS content-sync triggers before migration steps run; onPostMigrate adds
            // nothing back because none of these tables is a virtual FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each expected table description with what TableInfo.read finds in the file,
            // in the order EffectModel, MusicModel, MusicCategoryModel. It returns a failure
            // naming the first mismatching table, with both descriptions; the result is valid only
            // when all three match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsEffectModel = new HashMap<String, TableInfo.Column>(3);
                // Column arguments start with name, SQL type, NOT NULL flag and position in the
                // primary key (1 for id, 0 otherwise); only each id and MusicModel.isSelected are
                // NOT NULL.
                _columnsEffectModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEffectModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsEffectModel.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEffectModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEffectModel = new HashSet<TableInfo.Index>(1);
                // The unique flag here must agree with the matching CREATE INDEX statement above;
                // changing one without the other makes validation fail.
                _indicesEffectModel.add(new TableInfo.Index("index_EffectModel_name", false, Arrays.asList("name")));
                final TableInfo _infoEffectModel = new TableInfo("EffectModel", _columnsEffectModel, _foreignKeysEffectModel, _indicesEffectModel);
                final TableInfo _existingEffectModel = TableInfo.read(_db, "EffectModel");
                if (!_infoEffectModel.equals(_existingEffectModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "EffectModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.frame.EffectModel).\n"
                            + " Expected:\n" + _infoEffectModel + "\n"
                            + " Found:\n" + _existingEffectModel);
                }
                final HashMap<String, TableInfo.Column> _columnsMusicModel = new HashMap<String, TableInfo.Column>(5);
                _columnsMusicModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMusicModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsMusicModel.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                _columnsMusicModel.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsMusicModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMusicModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMusicModel = new HashSet<TableInfo.Index>(1);
                _indicesMusicModel.add(new TableInfo.Index("index_MusicModel_name", true, Arrays.asList("name")));
                final TableInfo _infoMusicModel = new TableInfo("MusicModel", _columnsMusicModel, _foreignKeysMusicModel, _indicesMusicModel);
                final TableInfo _existingMusicModel = TableInfo.read(_db, "MusicModel");
                if (!_infoMusicModel.equals(_existingMusicModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "MusicModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicModel).\n"
                            + " Expected:\n" + _infoMusicModel + "\n"
                            + " Found:\n" + _existingMusicModel);
                }
                final HashMap<String, TableInfo.Column> _columnsMusicCategoryModel = new HashMap<String, TableInfo.Column>(2);
                _columnsMusicCategoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMusicCategoryModel.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMusicCategoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMusicCategoryModel = new HashSet<TableInfo.Index>(1);
                _indicesMusicCategoryModel.add(new TableInfo.Index("index_MusicCategoryModel_category", true, Arrays.asList("category")));
                final TableInfo _infoMusicCategoryModel = new TableInfo("MusicCategoryModel", _columnsMusicCategoryModel, _foreignKeysMusicCategoryModel, _indicesMusicCategoryModel);
                final TableInfo _existingMusicCategoryModel = TableInfo.read(_db, "MusicCategoryModel");
                if (!_infoMusicCategoryModel.equals(_existingMusicCategoryModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "MusicCategoryModel(photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.music.MusicCategoryModel).\n"
                            + " Expected:\n" + _infoMusicCategoryModel + "\n"
                            + " Found:\n" + _existingMusicCategoryModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a5ae934ae3cb74210b80c6c31a469600", "6340e789c47191aa853fcf78350366d8");
        // The helper takes the file name from the configuration, where null gives an in-memory
        // database, and the RoomOpenHelper as its callback, so every create, upgrade and open
        // passes through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the helper; the database file is opened only
        // when a readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the three tables whose writes notify observers; the shadow-table and view maps are
     * empty because no virtual FTS tables or database views are declared.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EffectModel","MusicModel","MusicCategoryModel");
    }

    /**
     * Deletes every row of all three tables between beginTransaction() and setTransactionSuccessful(). endTransaction() and the checkpoint always run
     * in finally, even when a delete throws.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // A plain DELETE keeps each table's AUTOINCREMENT counter, so ids keep counting up:
            // after rows 1 to 5 are cleared, the next insert gets 6, not 1.
            _db.execSQL("DELETE FROM `EffectModel`");
            _db.execSQL("DELETE FROM `MusicModel`");
            _db.execSQL("DELETE FROM `MusicCategoryModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint copies the logged pages into the main file before VACUUM
            // rebuilds it; the returned cursor is closed at once because only the side effect
            // matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so when this runs within an outer
            // transaction the file is left at its old size.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second null check
     * inside synchronized(this) stops two first callers from each creating an EffectDaoImpl.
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

    /**
     * Same lazy single-instance pattern as effectDao, here for MusicDaoImpl.
     */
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

    /**
     * Same lazy single-instance pattern as effectDao, here for MusicCategoryDaoImpl.
     */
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
