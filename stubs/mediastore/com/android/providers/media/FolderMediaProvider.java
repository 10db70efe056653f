/*
 * Stand-in for the device's media store (the system "media" content provider), which the
 * Robolectric host does not have. It answers MediaStore.Images, MediaStore.Video and
 * MediaStore.Audio queries from the image, video and .mp3 files found under a folder: each file is
 * one row, its bucket is the name of the folder holding it, its date taken (ms) and date added (s)
 * come from the file's last-modified time and an audio row's duration (ms) from ffprobe, which
 * must be on PATH. Selection is ignored;
 * the sort order is by date taken, newest first when it ends in DESC. Register it for the
 * authority "media" (as the device has it), e.g. Robolectric.setupContentProvider(
 * FolderMediaProvider.class, "media"), and set root to the folder to list. An insert (as
 * MediaStore.Images.Media.insertImage makes) creates a new image file there, opened by its Uri.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FolderMediaProvider extends ContentProvider {

    /** The folder listed; null means the external storage directory. */
    public static File root;

    /** The files insert made; item n of the media store is inserted.get(n - 1). */
    private final List<File> inserted = new ArrayList<>();

    static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    static final List<String> AUDIO = Arrays.asList("mp3");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        List<String> kinds = segments.contains("video") ? VIDEOS : segments.contains("images") ? IMAGES
                : segments.contains("audio") ? AUDIO : null;
        List<File> files = new ArrayList<>();
        if (kinds != null) {
            collect(root != null ? root : Environment.getExternalStorageDirectory(), kinds, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        if (sortOrder != null && sortOrder.trim().toUpperCase(Locale.ROOT).endsWith(" DESC")) {
            Collections.reverse(files);
        }
        String[] columns = projection != null ? projection : kinds == AUDIO
                ? new String[]{"_id", "_data", "_display_name", "title", "duration", "date_added", "_size"}
                : new String[]{"_id", "_data", "_display_name", "bucket_display_name", "datetaken", "_size"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], file, i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    static Object value(String column, File file, long id) {
        switch (column) {
            case "_id":
                return id;
            case "_data":
                return file.getAbsolutePath();
            case "_display_name":
                return file.getName();
            case "bucket_display_name":
                return file.getParentFile().getName();
            case "datetaken":
            case "date_modified":
                return file.lastModified();
            case "_size":
                return file.length();
            case "date_added":
                return file.lastModified() / 1000;
            case "title":
                String name = file.getName();
                return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case "duration":
                return durationMs(file);
            default:
                return null;
        }
    }

    /** The file's duration in milliseconds as ffprobe reads it, or null when it cannot. */
    static Long durationMs(File file) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(probe.getInputStream()))) {
                String line = out.readLine();
                probe.waitFor();
                return Math.round(Double.parseDouble(line.trim()) * 1000);
            }
        } catch (Exception e) {
            return null;
        }
    }

    static void collect(File dir, List<String> kinds, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            int dot = name.lastIndexOf('.');
            if (child.isDirectory()) {
                collect(child, kinds, out);
            } else if (dot > 0 && kinds.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                out.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A new, empty image file under the folder (for MediaStore.Images.Media.insertImage). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(root != null ? root : Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        try {
            dir.mkdirs();
            inserted.add(File.createTempFile("IMG_", ".jpg", dir));
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    /** Opens a file that insert made, by the id at the end of its Uri. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = (int) ContentUris.parseId(uri);
        if (id < 1 || id > inserted.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(inserted.get(id - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
