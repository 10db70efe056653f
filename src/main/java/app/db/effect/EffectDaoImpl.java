package app.db.effect;

import android.database.Cursor;

import h.b0.e0;
import h.b0.h0;
import h.b0.i_2;
import h.b0.j_2;
import h.b0.v0.b;
import h.b0.v0.c;
import h.e0.a.h_2;

import java.util.ArrayList;
import java.util.List;

public final class EffectDaoImpl implements EffectDao {
  public final e0 __db;

  public final j_2<EffectModel> __insertionAdapterOfFrameModel;

  public final i_2<EffectModel> __deletionAdapterOfFrameModel;

  public final i_2<EffectModel> __updateAdapterOfFrameModel;

  public EffectDaoImpl(e0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFrameModel = new j_2<EffectModel>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id. For example, a
        // fresh model with id 0 gets the next free id. A nonzero id is inserted as given, and OR
        // ABORT fails the statement if that id already exists.
        return "INSERT OR ABORT INTO `EffectModel` (`id`,`name`,`data`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void g(h_2 stmt, EffectModel value) {
        // Bind indexes follow the column order in the SQL: 1 id, 2 name, 3 data.
        stmt.bindLong(1, value.c());
        if (value.b() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.b());
        }
        if (value.a() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.a());
        }
      }
    };
    this.__deletionAdapterOfFrameModel = new i_2<EffectModel>(__db) {
      @Override
      public String d() {
        // Matches on id alone. A model whose id is still 0 deletes nothing.
        return "DELETE FROM `EffectModel` WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, EffectModel value) {
        stmt.bindLong(1, value.c());
      }
    };
    this.__updateAdapterOfFrameModel = new i_2<EffectModel>(__db) {
      @Override
      public String d() {
        // id is bound twice, at 1 and 4, with the same value, so the row keeps its id. If no row
        // has that id, nothing changes.
        return "UPDATE OR ABORT `EffectModel` SET `id` = ?,`name` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, EffectModel value) {
        stmt.bindLong(1, value.c());
        if (value.b() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.b());
        }
        if (value.a() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.a());
        }
        stmt.bindLong(4, value.c());
      }
    };
  }

  @Override
  public EffectModel findByName(String effectId) {
    final String _sql = "SELECT * FROM EffectModel WHERE name = ? ";
    final h0 _statement = h0.j(_sql, 1);
    int _argIndex = 1;
    // In SQL, name = NULL is never true, so a null name finds no row and the method returns null.
    if (effectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, effectId);
    }
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order of columns in SELECT * does not matter.
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfName = b.c(_cursor, "name");
      final int _cursorIndexOfData = b.c(_cursor, "data");
      final EffectModel _result;
      // Only the first matching row is read; without ORDER BY, which duplicate comes first is not
      // fixed.
      if (_cursor.moveToFirst()) {
        _result = new EffectModel();
        _result.f(_cursor.getInt(_cursorIndexOfId));
        _result.e(_cursor.getString(_cursorIndexOfName));
        _result.d(_cursor.getBlob(_cursorIndexOfData));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs in finally so the cursor is closed even if reading a row throws.
      _cursor.close();
      _statement.s();
    }
  }

  @Override
  public List<EffectModel> getAll() {
    final String _sql = "SELECT * FROM EffectModel";
    final h0 _statement = h0.j(_sql, 0);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfName = b.c(_cursor, "name");
      final int _cursorIndexOfData = b.c(_cursor, "data");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<EffectModel> _result = new ArrayList<EffectModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EffectModel _item;
        _item = new EffectModel();
        _item.f(_cursor.getInt(_cursorIndexOfId));
        _item.e(_cursor.getString(_cursorIndexOfName));
        _item.d(_cursor.getBlob(_cursorIndexOfData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.s();
    }
  }

  @Override
  public void insert(EffectModel cameraEffectModel) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfFrameModel.i(cameraEffectModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(EffectModel cameraEffectModel) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfFrameModel.h(cameraEffectModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(EffectModel cameraEffectModel) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfFrameModel.h(cameraEffectModel);
      __db.A();
    } finally {
      __db.i();
    }
  }
}
