/*
 * Stand-in for EpMedia's FFmpegCmd (not served): instead of the bundled native ffmpeg it runs
 * Debian's ffmpeg as a process. Written from the app's callers.
 */
package Jni;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg on a new thread. args is a full argv: args[0] is the program name, as for a
     * main(), and the rest are ffmpeg's arguments. duration (µs) turns ffmpeg's time= into the
     * progress fraction; with 0 or less no progress is reported. Ends with onSuccess when ffmpeg
     * exits with 0, else onFailure.
     */
    public static void exec(final String[] args, final long duration, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FFmpegCmd.run(args, duration, listener) == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "ffmpeg").start();
    }

    /** Runs ffmpeg on this thread, reporting progress; returns its exit status (-1 if it could not start). */
    public static int run(String[] args, long duration, OnEditorListener listener) {
        String[] cmd = Arrays.copyOf(args, args.length);
        cmd[0] = "ffmpeg";
        StringBuilder line = new StringBuilder();
        String last = "";
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
            for (int c; (c = reader.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find() && duration > 0) {
                    double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
                    listener.onProgress((float) (seconds * 1000000.0 / duration));
                }
                if (line.length() > 0) {
                    last = line.toString();
                }
                line.setLength(0);
            }
            int status = process.waitFor();
            if (status != 0) {
                Log.e("ffmpeg", "exit " + status + ": " + last);
            }
            return status;
        } catch (Exception e) {
            Log.e("ffmpeg", "could not run ffmpeg", e);
            return -1;
        }
    }
}
