/*
 * Holds a saved creation's title, date, path, size and thumbnail path. Only path has a setter, so
 * the other fields can be filled only by assigning them directly.
 */
package app.model;

import java.util.Date;

public class CreationRecord {

    public String title;
    public Date date;
    public String path;
    public long size;
    public String thumbnailPath;

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
