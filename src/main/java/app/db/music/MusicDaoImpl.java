package app.db.music;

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

public final class MusicDaoImpl implements MusicDao {
  public final e0 __db;

  public final j_2<MusicModel> __insertionAdapterOfMusicModel;

  public final i_2<MusicModel> __deletionAdapterOfMusicModel;

  public final i_2<MusicModel> __updateAdapterOfMusicModel;

  public MusicDaoImpl(e0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicModel = new j_2<MusicModel>(__db) {
      @Override
      public String d() {
        // OR IGNORE combined with the unique name index means inserting an existing name leaves
        // the stored row untouched and raises no error. An id of 0 becomes NULL through nullif, so
        // SQLite generates the id.
        return "INSERT OR IGNORE INTO `MusicModel` (`id`,`name`,`data`,`category`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(h_2 stmt, MusicModel value) {
        // Bind order follows the column list: 1 id, 2 name, 3 data, 4 category, 5 isSelected.
        stmt.bindLong(1, value.b());
        if (value.d() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.d());
        }
        if (value.c() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.c());
        }
        if (value.a() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.a());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1, false becomes 0.
        _tmp = value.e() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfMusicModel = new i_2<MusicModel>(__db) {
      @Override
      public String d() {
        // Deletes by id only; a model whose id is still 0 removes nothing.
        return "DELETE FROM `MusicModel` WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, MusicModel value) {
        stmt.bindLong(1, value.b());
      }
    };
    this.__updateAdapterOfMusicModel = new i_2<MusicModel>(__db) {
      @Override
      public String d() {
        // Changing name to one that another row already has violates the unique index, and OR
        // ABORT fails the statement. id is bound at 1 and 6 with the same value, so it never
        // changes here.
        return "UPDATE OR ABORT `MusicModel` SET `id` = ?,`name` = ?,`data` = ?,`category` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, MusicModel value) {
        stmt.bindLong(1, value.b());
        if (value.d() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.d());
        }
        if (value.c() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.c());
        }
        if (value.a() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.a());
        }
        final int _tmp;
        _tmp = value.e() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The WHERE id is taken from the same model, so a model that is not stored updates
        // nothing.
        stmt.bindLong(6, value.b());
      }
    };
  }

  @Override
  public List<MusicModel> findByCategory(String category) {
    final String _sql = "SELECT * FROM MusicModel WHERE category = ? ";
    final h0 _statement = h0.j(_sql, 1);
    int _argIndex = 1;
    // category = NULL is never true in SQL, so a null category returns an empty list.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * is irrelevant.
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfName = b.c(_cursor, "name");
      final int _cursorIndexOfData = b.c(_cursor, "data");
      final int _cursorIndexOfCategory = b.c(_cursor, "category");
      final int _cursorIndexOfIsSelected = b.c(_cursor, "isSelected");
      // Presized to the row count; when no row matches, the result is empty, not null.
      final List<MusicModel> _result = new ArrayList<MusicModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicModel _item;
        _item = new MusicModel();
        _item.g(_cursor.getInt(_cursorIndexOfId));
        _item.i(_cursor.getString(_cursorIndexOfName));
        _item.h(_cursor.getString(_cursorIndexOfData));
        _item.f(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any nonzero value reads as selected; for example, a stored 2 becomes true, the same as
        // 1.
        _tmpIsSelected = _tmp != 0;
        _item.j(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so the cursor is released even if building an item throws.
      _cursor.close();
      _statement.s();
    }
  }

  @Override
  public List<MusicModel> getAll() {
    final String _sql = "SELECT * FROM MusicModel";
    final h0 _statement = h0.j(_sql, 0);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfName = b.c(_cursor, "name");
      final int _cursorIndexOfData = b.c(_cursor, "data");
      final int _cursorIndexOfCategory = b.c(_cursor, "category");
      final int _cursorIndexOfIsSelected = b.c(_cursor, "isSelected");
      // An empty table yields an empty list.
      final List<MusicModel> _result = new ArrayList<MusicModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicModel _item;
        _item = new MusicModel();
        _item.g(_cursor.getInt(_cursorIndexOfId));
        _item.i(_cursor.getString(_cursorIndexOfName));
        _item.h(_cursor.getString(_cursorIndexOfData));
        _item.f(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.j(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.s();
    }
  }

  @Override
  public void delete(MusicModel musicModel) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfMusicModel.h(musicModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insert(MusicModel musicModel) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfMusicModel.i(musicModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(MusicModel musicModel) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfMusicModel.h(musicModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public MusicModel findByName(String name) {
    final String _sql = "SELECT * FROM MusicModel WHERE name = ? ";
    final h0 _statement = h0.j(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which never compares equal, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfName = b.c(_cursor, "name");
      final int _cursorIndexOfData = b.c(_cursor, "data");
      final int _cursorIndexOfCategory = b.c(_cursor, "category");
      final int _cursorIndexOfIsSelected = b.c(_cursor, "isSelected");
      final MusicModel _result;
      // The unique name index allows at most one row, so reading only the first row loses nothing.
      if (_cursor.moveToFirst()) {
        _result = new MusicModel();
        _result.g(_cursor.getInt(_cursorIndexOfId));
        _result.i(_cursor.getString(_cursorIndexOfName));
        _result.h(_cursor.getString(_cursorIndexOfData));
        _result.f(_cursor.getString(_cursorIndexOfCategory));
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _result.j(_tmpIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.s();
    }
  }
}
