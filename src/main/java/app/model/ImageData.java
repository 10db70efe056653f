/*
 * Describes one image by its name, folder, path, uri, thumbnail, modification time and a selection
 * flag. A reference count tracks how often the image has been retained. The release that brings
 * the count to exactly zero clears the selection, so retain and release calls are meant to come in
 * pairs.
 */
package app.model;

import android.text.TextUtils;

/**
 * Class that keep image information
 */

public class ImageData {

    /**
     * Example: two retains and one release leave 1 and do not change selected, and a second
     * release gives 0 and sets selected to false. A release from 0 gives -1 and leaves selected
     * unchanged.
     */
    public int refCount;
    public String name;
    public String folderName;
    public long lastModified;
    public String thumbnail;
    public String imagePath;
    public int imageCount = 0;
    public String uri;
    /**
     * Boxed, so it is null until setSelected is called. Code that unboxes getSelected() needs it
     * to be set first.
     */
    public Boolean selected;

    public void retain() {
        refCount ++;
    }

    public void release() {
        refCount --;

        if (getRefCount() == 0) {
            setSelected(false);
        }
    }

    public int getRefCount() {
        return refCount;
    }

    public String getName() {
        return name;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUri() {
        return uri;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Uses Object's default text when imagePath is null or empty.
        if (TextUtils.isEmpty(imagePath))
            return super.toString();
        else
            return "ImageDataGS { imagePath="
                    + imagePath + ",folderName=" + folderName + ",imageCount=" + imageCount + " }";
    }
}
