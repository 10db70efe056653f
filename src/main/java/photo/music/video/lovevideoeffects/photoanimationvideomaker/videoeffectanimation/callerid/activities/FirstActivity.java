/*
 * Home screen with start, rate and policy buttons, an adaptive banner ad, and a three-column grid
 * of other apps fetched from a server. On creation, if the device is online, FetchAppsTask posts
 * this package name to the URL from SplashActivity.AppFrontData(). The JSON reply is parsed into
 * ProjectStore.Project entries in appList, leaving out this app, and the entries are copied into
 * shuffledList in random order. The task then sends message 0 to handler, which runs on the main
 * thread and calls updateGrid and showApps to bind HomeAppsAdapter. The static instance field
 * holds the most recently created activity, and fetchAppList reads the package name through it.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import app.adapter.HomeAppsAdapter;
import app.model.ProjectStore;

public class FirstActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the fetch task starts; fetchAppList reads the package name through
     * it.
     */
    public static FirstActivity instance;
    public HomeAppsAdapter adapter;
    public RelativeLayout mainLayout;
    public RecyclerView recyclerView;
    /**
     * appList keeps entries in server order; shuffledList holds the same entries in random order
     * and is what the grid shows.
     */
    public ArrayList<ProjectStore.Project> appList = new ArrayList<>();
    public ArrayList<ProjectStore.Project> shuffledList = new ArrayList<>();
    public String response;
    /**
     * Indices of appList already taken during the shuffle, used to reject repeated draws.
     */
    public ArrayList<Integer> shuffledIndices;
    public String frontDataUrl;
    /**
     * Built while the activity is constructed on the main thread, so its messages run there.
     * Message 0 rebuilds the grid only when shuffledList is non-empty; any other code, such as the
     * 99 sent on failure, does nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && FirstActivity.this.shuffledList.size() > 0) {
                FirstActivity.updateGrid(FirstActivity.this, FirstActivity.this.shuffledList);
            }
        }
    };
    public String currentPackage;
    public ImageView startButton, rateButton, policyButton;
    // ad placements
    public FrameLayout adContainer;
    public AdView bannerAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        instance = this;

        initAds();

        recyclerView = findViewById(R.id.recyclerView);
        startButton = findViewById(R.id.ic_start);
        rateButton = findViewById(R.id.ic_rate);
        policyButton = findViewById(R.id.ic_policy);
        mainLayout = findViewById(R.id.main);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, HomeActivity.class));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the
                    // ActivityNotFoundException branch opens the web store page instead.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + FirstActivity.this.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + FirstActivity.this.getApplicationContext().getPackageName())));
                }
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, PolicyActivity.class));
            }
        });

        // Read before the task starts, because the background thread posts to this URL.
        frontDataUrl = SplashActivity.AppFrontData();

        if (isNetworkAvailable()) {
            // Clears only when both lists already hold entries; in a newly created activity both
            // start empty, so this step is skipped.
            if (!(appList.size() == 0 || shuffledList.size() == 0)) {
                appList.clear();
                shuffledList.clear();
            }
            // Without a network the fetch never runs and the grid stays empty.
            new FetchAppsTask().execute();
        }
    }

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());

        adContainer = findViewById(R.id.ad_view_container);

        // Create an ad.
        bannerAdView = new AdView(this);
        // The unit id comes from a string resource; the view is added to its container before its
        // size is set and the ad is loaded.
        bannerAdView.setAdUnitId(getString(R.string.google_banner_id));
        adContainer.addView(bannerAdView);
        loadBannerAd();

    }

    @Override
    public void onBackPressed() {
        // Back opens VideoCallerBackActivity and finishes this one, so this screen does not stay
        // on the back stack.
        startActivity(new Intent(getApplicationContext(), VideoCallerBackActivity.class));
        finish();
    }

    private void showApps(ArrayList<ProjectStore.Project> appList) {
        // An empty list leaves the grid as it was; a non-empty list gets a new adapter on every
        // call.
        if (appList.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new HomeAppsAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setApps(appList);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected-or-connecting, available
        // and connected; a null active network short-circuits to false before any method is called
        // on it.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    private void loadBannerAd() {

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();

        // The size must be set on the AdView before loadAd is called.
        AdSize adSize = buildAdSize();

        // Set the adSize for the banner.
        bannerAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);

    }

    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp, the unit the adaptive size expects; for example, 1080 px at
        // density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void[] params) {
            try {
                // Fills appList on this background thread before the shuffle reads it.
                fetchAppList();
                if (appList.size() > 0) {
                    // Pick distinct random indices to shuffle the app list.
                    Random rand = new Random();
                    // Rejection sampling: each pass draws an index in [0, n), and the index is
                    // accepted only if it has not been drawn before. The loop ends after n
                    // acceptances, so each entry appears exactly once. Example with n = 3: draws
                    // 2, 2, 0, 1 accept 2, reject the second 2, then accept 0 and 1, giving the
                    // order [c, a, b].
                    shuffledList = new ArrayList<>(appList.size());
                    shuffledIndices = new ArrayList<>(appList.size());
                    int i = 0;
                    while (i < appList.size()) {
                        int index = rand.nextInt(appList.size());
                        if (shuffledIndices.contains(Integer.valueOf(index))) {
                            shuffledIndices.contains(Integer.valueOf(index));
                        } else {
                            shuffledIndices.add(Integer.valueOf(index));
                            shuffledList.add(appList.get(index));
                            i++;
                        }
                    }
                }
                // The grid is updated by posting to the main-thread handler, because views must
                // not be touched from this background thread.
                getHandler(FirstActivity.this).sendMessage(getHandler(FirstActivity.this).obtainMessage(0));
            } catch (Exception ex) {
                // Any exception sends code 99, which the handler ignores, so the grid stays as it
                // was.
                getHandler(FirstActivity.this).sendMessage(getHandler(FirstActivity.this).obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    // Posts this package name and reads the listed apps, skipping this app itself.
    private void fetchAppList() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        // Sends a form-encoded POST whose only field is packagename, carrying this app's package.
        HttpPost httpPost = new HttpPost(frontDataUrl);

        try {
            ArrayList formFields = new ArrayList(3);
            formFields.add(new BasicNameValuePair("packagename", instance.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(formFields));
            try {
                // If the request throws, the exception is swallowed and response keeps whatever
                // value it had before.
                response = EntityUtils.toString(defaultHttpClient.execute(httpPost).getEntity());
            } catch (Exception e) {
                e.toString();
            }
            Log.i("Response : ", response);
            // Expects an object whose "data" array holds objects with AppName, PkgName and AppIcon
            // strings. A missing key throws a JSONException, which the outer catch absorbs, so
            // entries added before that point remain in appList.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appObject = jsonArray.getJSONObject(i);
                String appName = appObject.getString("AppName");
                String pkgName = appObject.getString("PkgName");
                String appIcon = appObject.getString("AppIcon");
                currentPackage = getApplicationContext().getPackageName().trim();
                // Leaves out this app's own package. The name, package and icon are stored in
                // resultPath, coverPath and videoPath, in that order.
                if (!pkgName.equals(currentPackage)) {
                    ProjectStore.Project project = new ProjectStore.Project();
                    project.setResultPath(appName);
                    project.setCoverPath(pkgName);
                    project.setVideoPath(appIcon);
                    appList.add(project);
                    // Called after every add with the same appList reference.
                    ProjectStore.Project.setProjects(appList);
                }
            }

        } catch (JSONException | IOException ignored) {
        }
    }

    /**
     * Called by the handler on the main thread to bind the given list to the grid.
     */
    public static void updateGrid(FirstActivity firstActivity,
                                  ArrayList apps) {
        firstActivity.showApps(apps);
    }

    /**
     * Runs fetchAppList on whichever thread calls this method.
     */
    public static void fetchApps(FirstActivity firstActivity) {
        firstActivity.fetchAppList();
    }

    public static Handler getHandler(FirstActivity firstActivity) {
        return firstActivity.handler;
    }

}
