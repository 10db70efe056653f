/*
 * Stand-in for EpMedia (not served): one input file with an optional clip, for EpEditor.exec.
 * Written from the app's callers.
 */
package VideoHandle;

public class EpVideo {
    public final String path;
    /** Clip start and length in seconds; a negative length means the whole file. */
    public float clipStart;
    public float clipDuration = -1f;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float start, float duration) {
        this.clipStart = start;
        this.clipDuration = duration;
        return this;
    }
}
