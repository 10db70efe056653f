package app.db.music;

import h.b0.h_2;
import h.b0.r_2;
import h.b0.y;

import java.io.Serializable;

/**
 * category is unique, so each name can be stored once. SQLite treats NULLs as distinct, so several
 * null categories can still coexist.
 */
@h_2(indices = {@r_2(unique = true, value = "category")})
public class MusicCategoryModel implements Serializable {
    // Stays 0 until the row is stored; the insert maps 0 to a generated id.
    @y(autoGenerate = true)
    public int id;

    @h.b0.a(name = "category")
    public String category;


    public int a() {
        return id;
    }

    public String b() {
        return this.category;
    }

    public void c(int id) {
        this.id = id;
    }

    public void d(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "MusicCategoryModel{" +
                "id=" + id +
                ", MusicCategory='" + category + '\'' +
                '}';
    }
}
