package app.db.music;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MusicCategoryDao {
    @Query("SELECT * FROM MusicCategoryModel")
    List<MusicCategoryModel> getAll();

    @Update
    void update(MusicCategoryModel musicCategoryModel);

    /**
     * With OnConflictStrategy.IGNORE the generated insert is INSERT OR IGNORE. Inserting a category that
     * already exists is skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(MusicCategoryModel musicCategoryModel);

    @Delete
    void delete(MusicCategoryModel musicCategoryModel);
}
