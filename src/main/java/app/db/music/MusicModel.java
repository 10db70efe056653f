/*
 * Room entity for a music entry, with a generated int key, a name under a unique index, a string
 * data value, a category used by findByCategory, and a selection flag. The DAO implementation
 * calls the getters and setters to bind and fill columns. toString prints every field except the
 * flag.
 */
package app.db.music;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(indices = {@Index(unique = true, value = "name")})
public class MusicModel implements Serializable {
    // 0 before insertion; the insert statement maps it to NULL so SQLite picks the key.
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "name")
    public String name;


    @ColumnInfo(name = "data")
    public String data;

    @ColumnInfo(name = "category")
    public String category;

    // The DAO stores this field in the isSelected column as 1 or 0 through isSelected() and setSelected(). Nonzero
    // values read back as true.
    public boolean selected;


    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return this.data;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names: name prints as nameMusic and data as
        // musicPath.
        return "MusicModel{" +
                "id=" + id +
                ", nameMusic='" + name + '\'' +
                ", musicPath='" + data + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
