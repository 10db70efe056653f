package app.db.effect;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Arrays;

@Entity(indices = {@Index(value = "name")})
public class EffectModel implements Serializable {
    // An id of 0 marks an unsaved row; the insert statement lets SQLite pick the key.
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "name")
    public String name;


    @ColumnInfo(name = "data")
    public byte[] data;

    @Override
    public String toString() {
        return "FrameModel{" +
                "id=" + id +
                ", effectId='" + name + '\'' +
                ", dataFrameSquare=" + Arrays.toString(data) +
                '}';
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
