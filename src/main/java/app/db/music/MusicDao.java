package app.db.music;

import h.b0.s0;
import h.b0.s_2;
import h.b0.z;

import java.util.List;

@h.b0.b
public interface MusicDao {

    @z("SELECT * FROM MusicModel")
    List<MusicModel> getAll();

    /**
     * name has a unique index on MusicModel, so at most one row matches; null matches nothing.
     */
    @z("SELECT * FROM MusicModel WHERE name = :name ")
    MusicModel findByName(String name);

    /**
     * category is not unique, so this can return many rows, or an empty list.
     */
    @z("SELECT * FROM MusicModel WHERE category = :category ")
    List<MusicModel> findByCategory(String category);


    @s0
    void update(MusicModel musicModel);

    /**
     * onConflict = 5 yields INSERT OR IGNORE, so inserting a name that already exists is skipped
     * without an error.
     */
    @s_2(onConflict = 5)
    void insert(MusicModel musicModel);

    @h.b0.f
    void delete(MusicModel musicModel);
}
