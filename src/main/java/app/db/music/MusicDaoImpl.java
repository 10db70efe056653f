/*
 * Implements MusicDao for the MusicModel table, where each row carries a name, a string data
 * column, a category and a selected flag. Insert, delete and update go through three adapters
 * built in the constructor, and each call is wrapped in its own transaction. The three reads share
 * one mapping: bind the optional argument, look up the five column positions, and copy each cursor
 * row into a new MusicModel, turning the integer isSelected column back into a boolean. Each read
 * closes its cursor and releases its pooled query in finally.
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

public final class MusicDaoImpl implements MusicDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MusicModel> __insertionAdapterOfMusicModel;

  public final EntityDeletionOrUpdateAdapter<MusicModel> __deletionAdapterOfMusicModel;

  public final EntityDeletionOrUpdateAdapter<MusicModel> __updateAdapterOfMusicModel;

  public MusicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicModel = new EntityInsertionAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // Because insert returns void, callers get no signal when the unique name index makes OR
        // IGNORE drop a row. nullif maps id 0 to NULL so SQLite generates the key; for example,
        // the first insert into an empty table gets id 1.
        return "INSERT OR IGNORE INTO `MusicModel` (`id`,`name`,`data`,`category`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          // data is a string column here, unlike the blob in EffectModel, so it is bound with
          // bindString.
          stmt.bindString(3, value.getData());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        final int _tmp;
        // SQLite has no boolean storage class, so the flag is bound as an integer.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfMusicModel = new EntityDeletionOrUpdateAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the other fields of the passed model are not compared.
        return "DELETE FROM `MusicModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMusicModel = new EntityDeletionOrUpdateAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means giving a row a name another row already uses breaks the unique name index
        // and throws, which rolls back the transaction in update.
        return "UPDATE OR ABORT `MusicModel` SET `id` = ?,`name` = ?,`data` = ?,`category` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Parameter 6 is the WHERE key and repeats getId(), so the id column is rewritten with its
        // own value, and an unknown id updates no row.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public List<MusicModel> findByCategory(String category) {
    final String _sql = "SELECT * FROM MusicModel WHERE category = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL, and category = NULL matches no row in SQL, so the result is an
    // empty list rather than the rows that have no category.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved by column name once per query; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Presized to the cursor's row count; no match returns an empty list.
      final List<MusicModel> _result = new ArrayList<MusicModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicModel _item;
        _item = new MusicModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setData(_cursor.getString(_cursorIndexOfData));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MusicModel> getAll() {
    final String _sql = "SELECT * FROM MusicModel";
    // The query has no argument slots, so the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<MusicModel> _result = new ArrayList<MusicModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicModel _item;
        _item = new MusicModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setData(_cursor.getString(_cursorIndexOfData));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(MusicModel musicModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicModel.handle(musicModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MusicModel musicModel) {
    __db.assertNotSuspendingTransaction();
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // write back; a normal return commits it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicModel.insert(musicModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MusicModel musicModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicModel.handle(musicModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MusicModel findByName(String name) {
    final String _sql = "SELECT * FROM MusicModel WHERE name = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in findByCategory, a null name matches nothing and the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final MusicModel _result;
      // The unique name index allows at most one non-null match, so reading only the first row
      // loses nothing; no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new MusicModel();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setData(_cursor.getString(_cursorIndexOfData));
        _result.setCategory(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _result.setSelected(_tmpIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
