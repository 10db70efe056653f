package app.model;

/**
 * One picked photo or video: the folder it came from, its place in that folder and its file path.
 */
public class SelectedImage {

    public int folderIndex;
    public int imageIndex;
    public String path;

    public SelectedImage(int folderIndex, int imageIndex, String path) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.path = path;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public String getPath() {
        return path;
    }
}
