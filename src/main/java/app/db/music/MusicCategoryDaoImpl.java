/*
 * Implements MusicCategoryDao with Room adapters that write MusicCategoryModel rows and a cursor
 * loop that reads them. The constructor builds the insert, delete and update adapters once. Each
 * write method runs one adapter call inside a transaction it begins and ends itself, and getAll
 * maps every row's id and category into a new model.
 */
package app.db.music;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MusicCategoryDaoImpl implements MusicCategoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MusicCategoryModel> __insertionAdapterOfMusicCategoryModel;

  public final EntityDeletionOrUpdateAdapter<MusicCategoryModel> __deletionAdapterOfMusicCategoryModel;

  public final EntityDeletionOrUpdateAdapter<MusicCategoryModel> __updateAdapterOfMusicCategoryModel;

  public MusicCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicCategoryModel = new EntityInsertionAdapter<MusicCategoryModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE together with the unique category index means a second insert of an existing
        // category leaves the table unchanged; SQLite treats NULLs as distinct, so several null
        // categories can still be stored. nullif maps id 0 to NULL for a generated key.
        return "INSERT OR IGNORE INTO `MusicCategoryModel` (`id`,`category`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicCategoryModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
      }
    };
    this.__deletionAdapterOfMusicCategoryModel = new EntityDeletionOrUpdateAdapter<MusicCategoryModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id, so a model with the right id but a different category still removes the
        // stored row.
        return "DELETE FROM `MusicCategoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicCategoryModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMusicCategoryModel = new EntityDeletionOrUpdateAdapter<MusicCategoryModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means renaming a row to a category another row already has violates the unique
        // index and throws, and the transaction around the call rolls back.
        return "UPDATE OR ABORT `MusicCategoryModel` SET `id` = ?,`category` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicCategoryModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        // The WHERE clause uses the same getId() value as the SET, so a row's id is never changed
        // here.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public List<MusicCategoryModel> getAll() {
    final String _sql = "SELECT * FROM MusicCategoryModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      // Returns an empty list for an empty table.
      final List<MusicCategoryModel> _result = new ArrayList<MusicCategoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicCategoryModel _item;
        _item = new MusicCategoryModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(MusicCategoryModel musicCategoryModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicCategoryModel.handle(musicCategoryModel);
      // Marked successful only after handle returns; an exception skips this line and
      // endTransaction discards the change.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MusicCategoryModel musicCategoryModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicCategoryModel.handle(musicCategoryModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MusicCategoryModel musicCategoryModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicCategoryModel.insert(musicCategoryModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
