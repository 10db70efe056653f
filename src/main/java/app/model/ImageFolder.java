/*
 * Groups images under a folder name. The list is stored by reference, so setImages and getImages
 * share the caller's ArrayList instead of copying it.
 */
package app.model;

import java.util.ArrayList;

public class ImageFolder {

    public String folderName;
    public ArrayList<ImageData> images;

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }
}
