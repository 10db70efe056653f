package app.db.effect;

import h.b0.f;
import h.b0.s0;
import h.b0.s_2;
import h.b0.z;

import java.util.List;

@h.b0.b
public interface EffectDao {

    @z("SELECT * FROM EffectModel")
    List<EffectModel> getAll();

    /**
     * The name index on EffectModel is not unique, so several rows can match. The implementation
     * returns only the first.
     */
    @z("SELECT * FROM EffectModel WHERE name = :effectId ")
    EffectModel findByName(String effectId);

    @s_2
    void insert(EffectModel cameraEffectModel);

    @f
    void delete(EffectModel cameraEffectModel);

    @s0
    void update(EffectModel cameraEffectModel);
}
