/*
 * Robolectric tests for the launch screens: the splash, FirstActivity with its promoted-app grid,
 * PolicyActivity and the VideoCallerBackActivity exit screen. After TestHost.prepare, each test
 * builds an activity, waits for its background fetch from the TestHost server, and checks
 * adapters, started intents and dialogs. One test switches the network off, and one points the app
 * at a second AppServer through the app.server system property. The splash flow is shared through
 * finishSplash, which fires the clip's completion itself instead of playing it.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.FirstActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.HomeActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PolicyActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.VideoCallerBackActivity;

/** The start: splash, the first screen with its promoted apps, the policy page and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @Before
    public void prepare() {
        TestHost.prepare();
    }

    static Intent finishSplash() {
        // The splash plays the raw mainvideo clip; the completion listener is called by hand,
        // which finishes the splash and starts the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        VideoView clip = splash.findViewById(R.id.videoView);
        assertTrue(shadowOf(clip).getVideoURIString().endsWith("/" + R.raw.mainvideo));
        shadowOf(clip).getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheAppOpenAdOrGoesStraightOn() {
        assertEquals(FirstActivity.class.getName(), finishSplash().getComponent().getClassName());
        // With ad loads set to fail, the splash must still go on to FirstActivity.
        MobileAds.failLoads = true;
        assertEquals(FirstActivity.class.getName(), finishSplash().getComponent().getClassName());
    }

    FirstActivity firstWithGrid() throws InterruptedException {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.recyclerView);
        // The grid is filled in the background, so the wait lasts until it has at least one row.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return first;
    }

    @Test
    public void firstScreenListsThePromotedAppsButItselfAndOpensTheirStorePage() throws Exception {
        FirstActivity first = firstWithGrid();
        assertEquals(3, first.adapter.getItemCount());
        // getCoverPath holds the package name here; the app's own package must not be among the
        // three rows.
        for (int i = 0; i < 3; i++) assertFalse(first.adapter.apps.get(i).getCoverPath().equals(first.getPackageName()));
        assertTrue(first.adapter.apps.get(0).getVideoPath().startsWith(server.baseUrl));
        RecyclerView grid = first.findViewById(R.id.recyclerView);
        // Lays out the RecyclerView so that getChildAt(0) returns a real row.
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.main).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog opens the Play Store app on the details page for that row's
        // package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + first.adapter.apps.get(0).getCoverPath(), store.getDataString());
    }

    @Test
    public void firstScreenButtonsBannerAndBack() throws Exception {
        FirstActivity first = firstWithGrid();
        FrameLayout ads = first.findViewById(R.id.ad_view_container);
        // The banner is added as the container's first child with the unit id "banner".
        assertEquals("banner", ((AdView) ads.getChildAt(0)).getAdUnitId());
        first.findViewById(R.id.ic_start).performClick();
        assertEquals(HomeActivity.class.getName(), next(first));
        first.findViewById(R.id.ic_rate).performClick();
        assertEquals("market://details?id=" + first.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());
        first.findViewById(R.id.ic_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(first));
        // Back opens the exit screen and finishes this one.
        first.onBackPressed();
        assertEquals(VideoCallerBackActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsFetched() {
        // Offline, FirstActivity sets no adapter and the exit screen shows the connect-to-internet
        // dialog.
        offline();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        assertEquals(null, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter());
        Robolectric.buildActivity(VideoCallerBackActivity.class).setup();
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anEntryWithAMissingKeyEndsTheListAndAFailedRequestShowsNothing() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        new File(data, "apps").mkdirs();
        // Entry B has no AppIcon, so reading stops there: only A is listed and C is never reached.
        Files.write(new File(data, "apps/front.json").toPath(), ("{\"data\":[{\"AppName\":\"A\",\"PkgName\":\"com.example.a\",\"AppIcon\":\"x.png\"},"
                + "{\"AppName\":\"B\",\"PkgName\":\"com.example.b\"},{\"AppName\":\"C\",\"PkgName\":\"com.example.c\",\"AppIcon\":\"x.png\"}]}").getBytes());
        try (AppServer other = new AppServer(data)) {
            // Points the app at the second server, which serves only apps/front.json.
            System.setProperty("app.server", other.baseUrl);
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            RecyclerView grid = first.findViewById(R.id.recyclerView);
            await(() -> grid.getAdapter() != null);
            assertEquals(1, first.adapter.getItemCount());
            assertEquals("com.example.a", first.adapter.apps.get(0).getCoverPath());
            VideoCallerBackActivity exit = Robolectric.buildActivity(VideoCallerBackActivity.class).setup().get();
            // The exit screen's request to the second server fails; after half a second and an
            // idle, its grid still has no adapter.
            Thread.sleep(500);
            idle();
            assertEquals(null, ((GridView) exit.findViewById(R.id.new_release_gridlist)).getAdapter());
        }
    }

    @Test
    public void policyShowsThePolicyPage() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(server.baseUrl + "policy.html", shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void exitScreenGridsNoAndRate() throws Exception {
        VideoCallerBackActivity exit = Robolectric.buildActivity(VideoCallerBackActivity.class).setup().get();
        GridView newRelease = exit.findViewById(R.id.new_release_gridlist), topChart = exit.findViewById(R.id.top_chart_gridlist);
        // Both grids load in the background; the server data gives three new releases and two top
        // charts.
        await(() -> newRelease.getAdapter() != null && topChart.getAdapter() != null);
        assertEquals(3, newRelease.getAdapter().getCount());
        assertEquals(2, topChart.getAdapter().getCount());
        exit.btnRate.performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        exit.btnNo.performClick();
        assertEquals(FirstActivity.class.getName(), next(exit));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenYesLeavesTheApp() {
        VideoCallerBackActivity exit = Robolectric.buildActivity(VideoCallerBackActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // System.exit becomes a SecurityException carrying its status, so the test JVM keeps
        // running; checkPermission allows everything else, including restoring the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.btnYes.performClick();
            // Reached only if Yes did not call System.exit.
            throw new AssertionError("Yes did not leave the app");
        } catch (SecurityException expected) {
            // Yes exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
