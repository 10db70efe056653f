package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.imaging.EffectRegistry;

import appserver.AppServer;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What a device gives every test: the stand-in server on a loopback port (the native library's
 * URLs point at it), a VM that Retrofit takes for Android (so callbacks come on the main thread),
 * this test's files folder and ads that load.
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
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
