/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/** Opens a local file: open() fails when the file cannot be read, and returns its length. */
public final class FileDataSource implements DataSource {

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(String message) {
            super(message);
        }
    }

    private Uri uri;

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;
        File file = new File(uri.getPath());
        if (!file.canRead()) {
            throw new FileDataSourceException("cannot open " + file);
        }
        return file.length();
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
