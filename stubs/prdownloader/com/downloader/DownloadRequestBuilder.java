/*
 * Stand-in for PRDownloader (com.downloader, not served): downloads a URL over HTTP to a file on a
 * background thread and reports start, progress, completion, error and cancel on the main thread.
 * Only the members the app calls.
 */
package com.downloader;

public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
