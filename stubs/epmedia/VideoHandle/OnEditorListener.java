/*
 * Stand-in for EpMedia (not served): the callback of an editing job. Written from the app's
 * callers; the jobs run Debian's ffmpeg (see Jni.FFmpegCmd).
 */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress: the fraction done, 0 to 1, from ffmpeg's time= against the job's duration. */
    void onProgress(float progress);
}
