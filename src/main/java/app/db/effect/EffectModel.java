package app.db.effect;

import h.b0.h_2;
import h.b0.r_2;
import h.b0.y;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The name index is not unique, so duplicate names are allowed and findByName may have several
 * candidates.
 */
@h_2(indices = {@r_2(value = "name")})
public class EffectModel implements Serializable {
    // An id of 0 means the model has not been stored yet. The insert's nullif(?, 0) relies on this
    // to obtain a generated id.
    @y(autoGenerate = true)
    public int id;

    @h.b0.a(name = "name")
    public String name;


    @h.b0.a(name = "data")
    public byte[] data;

    @Override
    public String toString() {
        // Prints the whole data array, which can be long for large blobs.
        return "FrameModel{" +
                "id=" + id +
                ", effectId='" + name + '\'' +
                ", dataFrameSquare=" + Arrays.toString(data) +
                '}';
    }

    public byte[] a() {
        return data;
    }

    public String b() {
        return this.name;
    }

    public int c() {
        return this.id;
    }

    public void d(byte[] frameSquareBytes) {
        this.data = frameSquareBytes;
    }

    public void e(String str) {
        this.name = str;
    }

    public void f(int id) {
        this.id = id;
    }
}
