/*
 * Stand-in for PRDownloader (com.downloader, not served): downloads a URL over HTTP to a file on a
 * background thread and reports start, progress, completion, error and cancel on the main thread.
 * Only the members the app calls.
 */
package com.downloader;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams the whole response into the target file on a new daemon thread for each request and
 * posts every callback through a main-looper Handler; unlike PRDownloader, which can pause and
 * later resume from the bytes already saved, here a cancel (checked between 8 KB reads) or a
 * failure after writing began deletes the file, so a retry starts again from zero.
 */
public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept for the call chain: this stand-in never pauses. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download on its own thread and returns its id (for PRDownloader.cancel). */
    public int start(final OnDownloadListener listener) {
        final int id = PRDownloader.newId();
        PRDownloader.running.put(id, this);
        Thread thread = new Thread(() -> run(id, listener), "PRDownloader-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void run(int id, OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        HttpURLConnection connection = null;
        boolean writing = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() >= 400) {
                finishWithError(id, listener, null);
                return;
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            new File(dirPath).mkdirs();
            writing = true;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final Progress progress = new Progress(current, total);
                    post(() -> {
                        if (onProgressListener != null && !cancelled) onProgressListener.onProgress(progress);
                    });
                }
            }
            if (cancelled) {
                file.delete();
                post(() -> {
                    if (onCancelListener != null) onCancelListener.onCancel();
                });
                return;
            }
            PRDownloader.running.remove(id);
            post(listener::onDownloadComplete);
        } catch (Exception e) {
            finishWithError(id, listener, writing ? file : null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void finishWithError(int id, OnDownloadListener listener, File partial) {
        PRDownloader.running.remove(id);
        if (partial != null) partial.delete();
        post(() -> listener.onError(new Error()));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
