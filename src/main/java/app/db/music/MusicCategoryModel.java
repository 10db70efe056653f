/*
 * Room entity holding a music category name with a generated int key; the unique index on category
 * rejects a second row with the same non-null category.
 */
package app.db.music;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(indices = {@Index(unique = true, value = "category")})
public class MusicCategoryModel implements Serializable {
    // 0 means not yet stored; the insert turns it into a generated key.
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "category")
    public String category;


    public int getId() {
        return id;
    }

    public String getCategory() {
        return this.category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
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
