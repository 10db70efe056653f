/*
 * Stand-in for EpMedia's EpEditor (not served): builds ffmpeg command lines and hands them on to
 * Jni.FFmpegCmd, which runs Debian's ffmpeg off the calling thread. Written from the app's
 * callers.
 */
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

public class EpEditor {

    public static class OutputOption {
        public final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** cmd: ffmpeg's arguments without the program name, split on single spaces; duration in µs. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        FFmpegCmd.exec(("ffmpeg " + cmd).split(" "), duration, listener);
    }

    /** Writes the input (its clip, if one is set) to the output; the format follows its name. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        long duration;
        if (video.clipDuration >= 0) {
            cmd.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
            duration = (long) (video.clipDuration * 1000000L);
        } else {
            duration = VideoUitls.getDuration(video.path);
        }
        cmd.addAll(Arrays.asList("-i", video.path, option.outPath));
        FFmpegCmd.exec(cmd.toArray(new String[0]), duration, listener);
    }

    /**
     * Puts the audio file under the video, each at its volume (1 = as it is), keeping the video
     * stream and the video's length.
     */
    public static void music(String videoIn, String audioIn, String output, float videoVolume, float audioVolume, OnEditorListener listener) {
        long duration = VideoUitls.getDuration(videoIn);
        String filter = "[1:a]volume=" + audioVolume + "[a]";
        if (VideoUitls.hasAudio(videoIn)) {
            filter = "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=longest[a]";
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", videoIn, "-i", audioIn,
                "-filter_complex", filter, "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac"));
        if (duration > 0) {
            cmd.addAll(Arrays.asList("-t", String.valueOf(duration / 1000000.0)));
        }
        cmd.add(output);
        FFmpegCmd.exec(cmd.toArray(new String[0]), duration, listener);
    }
}
