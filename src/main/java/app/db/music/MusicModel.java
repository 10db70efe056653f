package app.db.music;

import h.b0.h_2;
import h.b0.r_2;
import h.b0.y;

import java.io.Serializable;

/**
 * name is unique: inserting an existing name is ignored, and updating to an existing name aborts.
 */
@h_2(indices = {@r_2(unique = true, value = "name")})
public class MusicModel implements Serializable {
    @y(autoGenerate = true)
    public int id;

    @h.b0.a(name = "name")
    public String name;


    @h.b0.a(name = "data")
    public String data;

    @h.b0.a(name = "category")
    public String category;

    // The DAO stores this field in the isSelected column as 1 or 0 through e() and j(). Nonzero
    // values read back as true.
    public boolean selected;


    public String a() {
        return category;
    }

    public int b() {
        return id;
    }

    public String c() {
        return this.data;
    }

    public String d() {
        return this.name;
    }

    public boolean e() {
        return this.selected;
    }

    public void f(String music) {
        this.category = music;
    }

    public void g(int id) {
        this.id = id;
    }

    public void h(String music) {
        this.data = music;
    }

    public void i(String str) {
        this.name = str;
    }

    public void j(boolean z) {
        this.selected = z;
    }

    // selected is not included in this text.
    @Override
    public String toString() {
        return "MusicModel{" +
                "id=" + id +
                ", nameMusic='" + name + '\'' +
                ", musicPath='" + data + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
