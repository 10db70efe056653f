package app.db.music;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MusicDao {

    @Query("SELECT * FROM MusicModel")
    List<MusicModel> getAll();

    /**
     * name has a unique index on MusicModel, so at most one row matches; null matches nothing.
     */
    @Query("SELECT * FROM MusicModel WHERE name = :name ")
    MusicModel findByName(String name);

    /**
     * category is not unique, so this can return many rows, or an empty list.
     */
    @Query("SELECT * FROM MusicModel WHERE category = :category ")
    List<MusicModel> findByCategory(String category);


    @Update
    void update(MusicModel musicModel);

    /**
     * OnConflictStrategy.IGNORE yields INSERT OR IGNORE, so inserting a name that already exists is skipped
     * without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(MusicModel musicModel);

    @Delete
    void delete(MusicModel musicModel);
}
