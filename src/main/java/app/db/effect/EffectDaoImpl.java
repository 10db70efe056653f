/*
 * Implements EffectDao against a RoomDatabase with hand-bound SQLite statements. Three adapters
 * built in the constructor hold the INSERT, DELETE and UPDATE SQL and copy EffectModel fields into
 * their placeholders, and each write method wraps one adapter call in its own transaction. The two
 * reads map the id, name and data columns of each cursor row onto new EffectModel objects, then
 * close the cursor and release the query in finally.
 */
package app.db.effect;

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

public final class EffectDaoImpl implements EffectDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EffectModel> __insertionAdapterOfEffectModel;

  public final EntityDeletionOrUpdateAdapter<EffectModel> __deletionAdapterOfEffectModel;

  public final EntityDeletionOrUpdateAdapter<EffectModel> __updateAdapterOfEffectModel;

  public EffectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEffectModel = new EntityInsertionAdapter<EffectModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id: an unsaved model
        // with id 0 gets the next id, while id 7 is inserted as 7. OR ABORT makes a clashing id
        // throw.
        return "INSERT OR ABORT INTO `EffectModel` (`id`,`name`,`data`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectModel value) {
        stmt.bindLong(1, value.getId());
        // A null name or null data is bound as SQL NULL instead of calling bindString or bindBlob
        // with null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getData());
        }
      }
    };
    this.__deletionAdapterOfEffectModel = new EntityDeletionOrUpdateAdapter<EffectModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by id alone, so the name and data of the passed model do not matter.
        return "DELETE FROM `EffectModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEffectModel = new EntityDeletionOrUpdateAdapter<EffectModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 is the WHERE key and is bound from the same getId() as parameter 1, so the
        // id never changes, and a model whose id has no row updates nothing.
        return "UPDATE OR ABORT `EffectModel` SET `id` = ?,`name` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getData());
        }
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public EffectModel findByName(String effectId) {
    final String _sql = "SELECT * FROM EffectModel WHERE name = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and because name = NULL is never true in SQL, the lookup then
    // returns null.
    if (effectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, effectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final EffectModel _result;
      // Only the first row is read; the name index is not unique, so further rows with the same
      // name are ignored. No matching row gives null.
      if (_cursor.moveToFirst()) {
        _result = new EffectModel();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setData(_cursor.getBlob(_cursorIndexOfData));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EffectModel> getAll() {
    final String _sql = "SELECT * FROM EffectModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // An empty table yields an empty list, not null; the list is sized to the row count up
      // front.
      final List<EffectModel> _result = new ArrayList<EffectModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EffectModel _item;
        _item = new EffectModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setData(_cursor.getBlob(_cursorIndexOfData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(EffectModel effectModel) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEffectModel.insert(effectModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EffectModel effectModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEffectModel.handle(effectModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EffectModel effectModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEffectModel.handle(effectModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
