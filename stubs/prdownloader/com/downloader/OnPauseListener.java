/*
 * Stand-in for PRDownloader (com.downloader, not served): downloads a URL over HTTP to a file on a
 * background thread and reports start, progress, completion, error and cancel on the main thread.
 * Only the members the app calls.
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
