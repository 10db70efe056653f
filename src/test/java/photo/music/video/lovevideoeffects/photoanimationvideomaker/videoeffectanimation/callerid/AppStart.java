/*
 * Drives the app from its splash screen to FirstActivity under Robolectric, with a local AppServer
 * running, and prints the screen that results as indented text. start() passes the server's
 * address through the app.server system property. It then fires the splash video's completion by
 * hand and builds FirstActivity from the Intent that splash started. It polls the main looper
 * until the grid has items, lays the grid out, and hands the decor view to print(), which walks
 * the view tree depth first.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;

/**
 * The start: does what the app's host does. It serves the stand-in server on a loopback port,
 * launches SplashActivity under Robolectric with the app's Application, plays the splash clip to
 * its end, follows the app to FirstActivity, waits for its app grid and prints the screen.
 * Run: mvn -q test -Dtest=AppStart (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Try-with-resources closes the server when the run ends, including when an exception
        // escapes.
        try (AppServer server = new AppServer(AppServer.DATA)) {
            // The property is set before the splash activity is built, so the address is already
            // in place when setup runs.
            System.setProperty("app.server", server.baseUrl);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            VideoView clip = splash.findViewById(R.id.videoView);
            System.out.println("Splash: playing " + shadowOf(clip).getVideoURIString());
            // Robolectric's VideoView never reaches an end by itself, so the completion listener
            // is called directly. It gets null in place of a MediaPlayer, which works only while
            // the listener ignores its argument.
            shadowOf(clip).getOnCompletionListener().onCompletion(null);
            // The Intent that splash started is reused to build FirstActivity, so any extras it
            // carries reach the new screen.
            Intent next = shadowOf(splash).getNextStartedActivity();
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
            RecyclerView grid = first.findViewById(R.id.recyclerView);
            // Waits for up to 100 rounds of 100 ms, about 10 s. Each sleep lets background work
            // finish, and each idle runs what it posted to the main thread. After the last round
            // the run goes on and prints whatever is shown, with or without items.
            for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A RecyclerView creates its rows only during measure and layout, so without this pass
            // the printed tree would hold no grid rows. The grid is given exactly 1080 by 1920 px.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            System.out.println("Now showing " + first.getClass().getSimpleName() + ":");
            print(first.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Skips a view that is not VISIBLE together with its whole subtree. A view is printed only
     * when it has an id, is a TextView, or is an ImageView with a content description. Only a
     * printed view deepens the indent, so unlabelled containers add no levels: a FrameLayout with
     * no id holding TextView "Hi" prints "  TextView "Hi"" at the caller's indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String what = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView && view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        if (!id.isEmpty() || !what.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + what);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
