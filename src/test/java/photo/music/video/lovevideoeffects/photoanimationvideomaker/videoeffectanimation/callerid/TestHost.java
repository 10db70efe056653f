package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.db.AppDatabaseHolder;
import app.imaging.EffectRegistry;
import app.model.IntentData;

import appserver.AppServer;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.TextEditingActivity;

/**
 * What a device gives every test: the stand-in server on a loopback port (the native library's
 * URLs point at it), a VM that Retrofit takes for Android (so callbacks come on the main thread),
 * this test's files folder and ads that load. Below, the helpers the test classes share.
 */
public final class TestHost {
    public static final AppServer server = start();

    private static AppServer start() {
        try {
            return new AppServer(AppServer.DATA);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Call from each test's @Before. */
    public static void prepare() {
        System.setProperty("app.server", server.baseUrl);
        System.setProperty("java.vm.name", "Dalvik");
        EffectRegistry.filesDir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        MobileAds.failLoads = false;
    }

    /** Runs the main looper until done holds, for work that ends on another thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An active network, validated or not; the app counts it only when it is validated. */
    public static void online(boolean validated) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** No active network at all. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The class name of the screen the activity started last, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lays the view out on a 1080 x 1920 screen. */
    public static void layout(View view) {
        layout(view, 1080, 1920);
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lays the list out with position on screen and returns that row. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The same row's view holder. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T holder(RecyclerView list, int position) {
        return (T) list.getChildViewHolder(row(list, position));
    }

    /** A finger tap on a list row, as RecyclerTouchListener reads it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** An editor's text button, then the text screen it opened for that editor type, with words typed and done. */
    public static TextEditingActivity addText(Activity editor, int editorType, String words) {
        editor.findViewById(R.id.lin_addText_clik).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextEditingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(editorType, ((IntentData) intent.getSerializableExtra("mIntentData")).getPosition());
        TextEditingActivity text = Robolectric.buildActivity(TextEditingActivity.class, intent).setup().get();
        ((EditText) text.findViewById(R.id.edt_filter_text)).setText(words);
        text.findViewById(R.id.crd_txt_done).performClick();
        return text;
    }

    public static Bitmap bitmap(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A plain image file, PNG or else JPEG by its name. */
    public static File image(File file, int w, int h, int color) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(w, h, color).compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A theme as a download or the home screen leaves it: its thumbnail and numbered frames. */
    public static void theme(String name, int frames, long modified) throws IOException {
        File dir = new File(EffectRegistry.filesDir, "VideoEffects/themes/" + name);
        image(new File(dir, "theme.png"), 40, 40, Color.GRAY);
        for (int i = 0; i < frames; i++) image(new File(dir, name + "/" + String.format("%s_%03d.png", name, i)), 100, 100, Color.argb(100, 0, 0, 255));
        dir.setLastModified(modified);
    }

    /** Takes a theme's frames away, so that ffmpeg finds none. */
    public static void dropFrames(String theme) {
        for (File f : new File(EffectRegistry.filesDir, "VideoEffects/themes/" + theme + "/" + theme).listFiles()) f.delete();
    }

    /** Runs ffmpeg, quiet but for errors and overwriting, and checks that it succeeded. */
    public static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** A real mp3 of a 440 Hz sine tone, known to the media player and metadata shadows. */
    public static File tone(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=duration=" + seconds, "-f", "mp3", file.getPath());
        playable(file.getPath(), (int) (seconds * 1000));
        return file;
    }

    /** Tells the media player and metadata shadows that path plays for that long. */
    public static void playable(String path, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** ffprobe's entries (e.g. "stream=codec_name") and the duration of a media file, as key=value lines. */
    public static String probe(String path, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-of", "default=nw=1", "-show_entries", entries + ":format=duration", path).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        return out;
    }

    /** The duration in probe's answer, in seconds. */
    public static double seconds(String probed) {
        return Double.parseDouble(probed.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
    }

    /** A media file's duration in seconds. */
    public static double duration(String path) throws Exception {
        return seconds(probe(path, "format=duration"));
    }

    /** Room refuses the main thread: runs the work on a worker as the app's tasks do. */
    public static <T> T inDb(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    /** Closes and forgets the app's database, so the next test opens it afresh. */
    public static void closeDb() {
        if (AppDatabaseHolder.instance != null) {
            AppDatabaseHolder.instance.getDatabase().close();
            AppDatabaseHolder.instance = null;
        }
    }
}
