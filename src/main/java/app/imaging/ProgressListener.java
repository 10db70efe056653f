package app.imaging;

/**
 * Callback carrying a song's path, its row position and an action: 0 starts a preview of the
 * path, 1 toggles play and pause.
 */
public interface ProgressListener {
    void onSongAction(String path, int position, int action);
}
