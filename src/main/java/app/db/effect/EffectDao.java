/*
 * Room DAO declaring read, insert, delete and update operations on the EffectModel table;
 * findByName matches the name column exactly and yields a single EffectModel.
 */
package app.db.effect;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface EffectDao {

    @Query("SELECT * FROM EffectModel")
    List<EffectModel> getAll();

    @Query("SELECT * FROM EffectModel WHERE name = :effectId ")
    EffectModel findByName(String effectId);

    @Insert
    void insert(EffectModel effectModel);

    @Delete
    void delete(EffectModel effectModel);

    @Update
    void update(EffectModel effectModel);
}
