package app.imaging;

/**
 * Callback carrying a file name, a percent value and a total.
 */
public interface ProgressListener {
    void onProgress2(String filename, int percent, int total);
}
