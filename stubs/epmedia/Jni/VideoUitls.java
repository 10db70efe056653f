/*
 * Stand-in for EpMedia's VideoUitls (not served): reads media facts with Debian's ffprobe.
 * Written from the app's callers.
 */
package Jni;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class VideoUitls {

    /** The duration of a video or audio file in µs, or 0 when it cannot be read. */
    public static long getDuration(String path) {
        try {
            return (long) (Double.parseDouble(probe("-show_entries", "format=duration", path)) * 1000000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the file has an audio stream. */
    public static boolean hasAudio(String path) {
        return !probe("-select_streams", "a", "-show_entries", "stream=index", path).isEmpty();
    }

    private static String probe(String... args) {
        String[] cmd = new String[args.length + 5];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-of";
        cmd[4] = "default=noprint_wrappers=1:nokey=1";
        System.arraycopy(args, 0, cmd, 5, args.length);
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return process.waitFor() == 0 ? out.toString("UTF-8").trim() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
