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

public final class MusicCategoryDaoImpl implements MusicCategoryDao {
  public final e0 __db;

  public final j_2<MusicCategoryModel> __insertionAdapterOfMusicCategoryModel;

  public final i_2<MusicCategoryModel> __deletionAdapterOfMusicCategoryModel;

  public final i_2<MusicCategoryModel> __updateAdapterOfMusicCategoryModel;

  public MusicCategoryDaoImpl(e0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicCategoryModel = new j_2<MusicCategoryModel>(__db) {
      @Override
      public String d() {
        // Together with the unique index on category, OR IGNORE makes a duplicate category a
        // silent no-op. The existing row keeps its id. An id of 0 becomes NULL, so a new id is
        // generated.
        return "INSERT OR IGNORE INTO `MusicCategoryModel` (`id`,`category`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void g(h_2 stmt, MusicCategoryModel value) {
        // Bind indexes follow the column list: 1 id, 2 category.
        stmt.bindLong(1, value.a());
        if (value.b() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.b());
        }
      }
    };
    this.__deletionAdapterOfMusicCategoryModel = new i_2<MusicCategoryModel>(__db) {
      @Override
      public String d() {
        // Deletes by id only; the category text is not compared.
        return "DELETE FROM `MusicCategoryModel` WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, MusicCategoryModel value) {
        stmt.bindLong(1, value.a());
      }
    };
    this.__updateAdapterOfMusicCategoryModel = new i_2<MusicCategoryModel>(__db) {
      @Override
      public String d() {
        // Renaming to a category that another row already has breaks the unique index, and OR
        // ABORT fails the statement. id is bound at 1 and 3 with the same value, so it stays
        // unchanged.
        return "UPDATE OR ABORT `MusicCategoryModel` SET `id` = ?,`category` = ? WHERE `id` = ?";
      }

      @Override
      public void g(h_2 stmt, MusicCategoryModel value) {
        stmt.bindLong(1, value.a());
        if (value.b() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.b());
        }
        stmt.bindLong(3, value.a());
      }
    };
  }

  @Override
  public List<MusicCategoryModel> getAll() {
    final String _sql = "SELECT * FROM MusicCategoryModel";
    final h0 _statement = h0.j(_sql, 0);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter.
      final int _cursorIndexOfId = b.c(_cursor, "id");
      final int _cursorIndexOfCategory = b.c(_cursor, "category");
      // Presized to the row count; with no categories the result is an empty list.
      final List<MusicCategoryModel> _result = new ArrayList<MusicCategoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicCategoryModel _item;
        _item = new MusicCategoryModel();
        _item.c(_cursor.getInt(_cursorIndexOfId));
        _item.d(_cursor.getString(_cursorIndexOfCategory));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so a failure while reading still releases the cursor.
      _cursor.close();
      _statement.s();
    }
  }

  @Override
  public void update(MusicCategoryModel musicCategoryModel) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfMusicCategoryModel.h(musicCategoryModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(MusicCategoryModel musicCategoryModel) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfMusicCategoryModel.h(musicCategoryModel);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insert(MusicCategoryModel musicCategoryModel) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfMusicCategoryModel.i(musicCategoryModel);
      __db.A();
    } finally {
      __db.i();
    }
  }
}
