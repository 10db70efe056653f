/*
 * Stand-in for PRDownloader (com.downloader, not served): downloads a URL over HTTP to a file on a
 * background thread and reports start, progress, completion, error and cancel on the main thread.
 * Only the members the app calls.
 */
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops a running download: its partial file is deleted and onCancel follows. */
    public static void cancel(int downloadId) {
        DownloadRequest request = running.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    static int newId() {
        return nextId.getAndIncrement();
    }
}
