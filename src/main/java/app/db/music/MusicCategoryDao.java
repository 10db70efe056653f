package app.db.music;

import h.b0.s0;
import h.b0.s_2;
import h.b0.z;

import java.util.List;

@h.b0.b
public interface MusicCategoryDao {
    @z("SELECT * FROM MusicCategoryModel")
    List<MusicCategoryModel> getAll();

    @s0
    void update(MusicCategoryModel musicCategoryModel);

    /**
     * With onConflict = 5 the generated insert is INSERT OR IGNORE. Inserting a category that
     * already exists is skipped without an error.
     */
    @s_2(onConflict = 5)
    void insert(MusicCategoryModel musicCategoryModel);

    @h.b0.f
    void delete(MusicCategoryModel musicCategoryModel);
}
