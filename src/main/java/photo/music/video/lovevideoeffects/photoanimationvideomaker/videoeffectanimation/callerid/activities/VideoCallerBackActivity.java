/*
 * Shows an exit screen with two grids of promoted apps and buttons to quit, go to FirstActivity,
 * or rate this app. onCreate reads both endpoint URLs from SplashActivity and, when a network is
 * up, starts NewReleaseTask and TopPopularTask; each POSTs this package name, parses the JSON data
 * array into ProjectStore.Project items, picks a random selection and sends a message to
 * myHandler. The handler fills the matching grid with an AppGridAdapter, whose cards open a store
 * dialog through AppClickListener. The item and selection lists are written on task threads and
 * read by the handler.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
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

import app.model.ProjectStore;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;

@SuppressLint("NewApi")
public class VideoCallerBackActivity extends Activity {
    public GridView topChartGrid, newReleaseGrid;
    /**
     * All parsed apps except this one, and the up to three picked for display.
     */
    public ArrayList<ProjectStore.Project> newReleaseItems = new ArrayList<>(), newReleaseSelection = new ArrayList<>();
    /**
     * All parsed top-chart apps, and the same apps in random order for display.
     */
    public ArrayList<ProjectStore.Project> topPopularItems = new ArrayList<>(), topPopularSelection = new ArrayList<>();
    public ArrayList<Integer> newReleaseIndices, topPopularIndices;
    /**
     * Holder of the cell that getView bound last, shared by both grids' adapters.
     */
    public ViewHolder viewHolder;
    /**
     * Read from SplashActivity in onCreate, before either task starts.
     */
    public String newReleaseUrl, topPopularUrl;
    /**
     * Raw response bodies; each keeps its earlier value, null at first, when the request throws.
     */
    public String newReleaseResponse, topPopularResponse;
    /**
     * This app's trimmed package name, recomputed for each parsed entry and compared with PkgName.
     */
    public String newReleasePackage, topPopularPackage;
    public Context appContext;
    /**
     * Created while the activity is constructed, so it uses the main thread's Looper and its
     * messages run there, not on the task threads. what 0 fills the new-release grid and 1 the top
     * chart, each only with a non-empty selection; 99, sent when a task throws, matches no case
     * and is ignored.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (newReleaseSelection.size() > 0)
                        showNewRelease(VideoCallerBackActivity.this, newReleaseSelection);
                    break;
                case 1:
                    if (topPopularSelection.size() > 0)
                        showTopChart(VideoCallerBackActivity.this, topPopularSelection);
                    break;
            }
        }
    };

    /**
     * Installs an adapter over the given list in the top-chart grid, each cell using
     * music_caller_exit_list_item; an empty list leaves the grid untouched.
     */
    private void populateTopChart(ArrayList<ProjectStore.Project> apps) {
        if (apps.size() > 0) {
            topChartGrid = (GridView) findViewById(R.id.top_chart_gridlist);
            AppGridAdapter appGridAdapter = new AppGridAdapter(this, R.layout.music_caller_exit_list_item, apps);
            topChartGrid.setAdapter(appGridAdapter);
        }
    }

    public static void showNewRelease(VideoCallerBackActivity videoCallerBackActivity, ArrayList apps) {
        videoCallerBackActivity.populateNewRelease(apps);
    }

    public static void showTopChart(VideoCallerBackActivity videoCallerBackActivity, ArrayList apps) {
        videoCallerBackActivity.populateTopChart(apps);
    }

    public static void startNewReleaseFetch(VideoCallerBackActivity videoCallerBackActivity) {
        videoCallerBackActivity.fetchNewRelease();
    }

    /**
     * Returns the handler that both tasks post their result messages to.
     */
    public static Handler getHandler(VideoCallerBackActivity videoCallerBackActivity) {
        return videoCallerBackActivity.myHandler;
    }

    public static void startTopPopularFetch(VideoCallerBackActivity videoCallerBackActivity) {
        videoCallerBackActivity.fetchTopPopular();
    }

    /**
     * Runs on TopPopularTask's background thread and blocks on the network. It appends to
     * topPopularItems without clearing it, so each call adds to what earlier calls stored.
     */
    private void fetchTopPopular() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(topPopularUrl);
        try {
            ArrayList formFields = new ArrayList(3);
            formFields.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            // The UrlEncodedFormEntity constructor declares UnsupportedEncodingException; if it is
            // thrown, the method returns before any request or parsing.
            httpPost.setEntity(new UrlEncodedFormEntity(formFields));
        } catch (UnsupportedEncodingException e2) {
            return;
        }
        try {
            // A failed request or read is caught here and parsing still runs, on whatever
            // topPopularResponse held before.
            topPopularResponse = EntityUtils.toString(defaultHttpClient.execute(httpPost).getEntity());
        } catch (Exception e4) {
            e4.toString();
        }
        try {
            Log.i("Response : ", topPopularResponse);
            // getJSONArray throws JSONException when the body is not a JSON object or has no data
            // array, so nothing is added.
            JSONArray appsArray = new JSONObject(topPopularResponse).getJSONArray("data");
            int count = 0;
            while (count < appsArray.length()) {
                JSONObject appObject = appsArray.getJSONObject(count);
                String appName = appObject.getString("AppName");
                String packageName = appObject.getString("PkgName");
                String appIcon = appObject.getString("AppIcon");
                topPopularPackage = getApplicationContext().getPackageName().trim();
                // This app itself is not listed
                if (!(packageName.equals(topPopularPackage))) {
                    // Project fields are reused: result path holds the app name, cover path the
                    // package name and video path the icon source. Example: AppName A, PkgName
                    // p.q, AppIcon u give result A, cover p.q and video u.
                    ProjectStore.Project app = new ProjectStore.Project();
                    app.setResultPath(appName);
                    app.setCoverPath(packageName);
                    app.setVideoPath(appIcon);
                    topPopularItems.add(app);
                    // The whole list is passed after each add, so the last call receives every
                    // kept app.
                    ProjectStore.Project.setProjects(topPopularItems);
                }
                count++;
            }
        } catch (JSONException e5) {
            // A malformed response keeps the apps parsed so far
        }
    }

    /**
     * Same request and parsing as fetchTopPopular, but against newReleaseUrl and into
     * newReleaseResponse, newReleasePackage and newReleaseItems; runs on NewReleaseTask's
     * background thread.
     */
    private void fetchNewRelease() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(newReleaseUrl);
        try {
            ArrayList formFields = new ArrayList(3);
            formFields.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(formFields));
        } catch (UnsupportedEncodingException e2) {
            return;
        }
        try {
            newReleaseResponse = EntityUtils.toString(defaultHttpClient.execute(httpPost).getEntity());
        } catch (Exception exception) {
            exception.toString();
        }
        try {
            Log.i("Response : ", newReleaseResponse);
            JSONArray appsArray = new JSONObject(newReleaseResponse).getJSONArray("data");
            int count = 0;
            while (count < appsArray.length()) {
                JSONObject appObject = appsArray.getJSONObject(count);
                String appName = appObject.getString("AppName");
                String packageName = appObject.getString("PkgName");
                String appIcon = appObject.getString("AppIcon");
                newReleasePackage = getApplicationContext().getPackageName().trim();
                // This app itself is not listed
                if (!packageName.equals(newReleasePackage)) {
                    ProjectStore.Project app = new ProjectStore.Project();
                    app.setResultPath(appName);
                    app.setCoverPath(packageName);
                    app.setVideoPath(appIcon);
                    newReleaseItems.add(app);
                    ProjectStore.Project.setProjects(newReleaseItems);
                }
                count++;
            }
        } catch (JSONException e5) {
            // A malformed response keeps the apps parsed so far
        }
    }

    /**
     * Installs an adapter over the given list in the new-release grid; the handler calls it only
     * after checking that newReleaseSelection is non-empty.
     */
    private void populateNewRelease(ArrayList<ProjectStore.Project> apps) {
        if (apps.size() >= 0) {
            newReleaseGrid = (GridView) findViewById(R.id.new_release_gridlist);
            AppGridAdapter appGridAdapter = new AppGridAdapter(this, R.layout.music_caller_exit_list_item, apps);
            newReleaseGrid.setAdapter(appGridAdapter);
        }
    }

    /**
     * Non-cancelable, so Back and outside taps leave it open and only OK closes it; onCreate uses
     * it when no network is found.
     */
    public void showAlert(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert !");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * True only when an active network exists and reports connecting or connected, available, and
     * connected; no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() &&
                connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public TextView btnNo, btnYes, btnRate;

    /**
     * Back leaves the app entirely instead of returning to an earlier screen: the task goes to the
     * background and this process is ended.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.music_caller_activity_exit);

        appContext = this;

        // These must be set before the tasks start, because the fetch methods read them.
        newReleaseUrl = SplashActivity.AppNewReleasedData();
        topPopularUrl = SplashActivity.AppTopPopularData();

        // Offline, no task runs, both grids stay empty and only the alert shows; the buttons below
        // are wired either way.
        if (isNetworkAvailable()) {
            // The lists are cleared only when all four already hold items.
            if (!(newReleaseItems.size() == 0 || newReleaseSelection.size() == 0 || topPopularItems.size() == 0 || topPopularSelection.size() == 0)) {
                newReleaseItems.clear();
                newReleaseSelection.clear();
                topPopularItems.clear();
                topPopularSelection.clear();
            }
            // AsyncTask.execute uses the default serial executor, so the top-chart task starts
            // only after the new-release task finishes.
            new NewReleaseTask().execute(new Void[0]);
            new TopPopularTask().execute(new Void[0]);
        } else {
            showAlert("Please Connect Internet !!!!");
        }

        btnRate = (TextView) findViewById(R.id.btnRate);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnYes = (TextView) findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCallerBackActivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                VideoCallerBackActivity.this.finish();
            }
        });
        // Opens FirstActivity and removes this screen.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoCallerBackActivity.this.getApplicationContext(), FirstActivity.class);
                VideoCallerBackActivity.this.startActivity(intent);
                VideoCallerBackActivity.this.finish();
            }
        });
        // Opens this app's own store page, falling back to the web URL when nothing handles the
        // market: scheme.
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    VideoCallerBackActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + VideoCallerBackActivity.this.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    VideoCallerBackActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + VideoCallerBackActivity.this.getApplicationContext().getPackageName())));
                }
            }
        });
    }


    /**
     * Caches a cell's icon, name and card views; stored as the cell's tag so a recycled cell skips
     * findViewById.
     */
    public static class ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public CardView cardView;

        public ViewHolder() {
        }
    }

    /**
     * Inner class, so it writes the activity's shared viewHolder. context must be an Activity,
     * since getView casts it to get a layout inflater; items is the list the grid shows and
     * AppClickListener reads.
     */
    public class AppGridAdapter extends ArrayAdapter<ProjectStore.Project> {
        public Context context;
        public ArrayList<ProjectStore.Project> items;
        public int layoutResId;


        public AppGridAdapter(Context context, int layoutResId, ArrayList<ProjectStore.Project> items) {
            super(context, layoutResId, items);
            this.items = new ArrayList();
            this.layoutResId = layoutResId;
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View result = convertView;
            if (result == null) {
                result = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.appIcon = (ImageView) result.findViewById(R.id.ivApp);
                viewHolder.appName = (TextView) result.findViewById(R.id.txtName);
                viewHolder.cardView = (CardView) result.findViewById(R.id.card_view);
                result.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) result.getTag();
            }
            ProjectStore.Project item = items.get(position);
            Glide.with(context).load(item.getVideoPath()).into(viewHolder.appIcon);
            viewHolder.appName.setText(item.getResultPath());
            viewHolder.cardView.setOnClickListener(new AppClickListener(this, position));
            return result;
        }

    }


    /**
     * All work is in doInBackground; onPreExecute and onPostExecute only call super, so the grid
     * is filled through the handler.
     */
    public class NewReleaseTask extends AsyncTask<Void, Void, Void> {
        public NewReleaseTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Message 0 is sent even when nothing was parsed, and the handler then skips it
            // because the selection is empty; any exception sends 99 instead.
            try {
                VideoCallerBackActivity.startNewReleaseFetch(VideoCallerBackActivity.this);
                if (newReleaseItems.size() > 0) {
                    Random random = new Random();
                    // New lists replace the old ones, so the handler sees only this run's picks.
                    newReleaseSelection = new ArrayList(3);
                    newReleaseIndices = new ArrayList(3);
                    int count = 0;
                    // Pick up to three distinct apps at random
                    while (count < 3 && count < newReleaseItems.size()) {
                        int appIndex = random.nextInt(newReleaseItems.size());
                        // A repeat index adds nothing and leaves count unchanged, so the loop
                        // draws again.
                        if (newReleaseIndices.contains(appIndex)) {
                            boolean duplicate = newReleaseIndices.contains(appIndex);
                        } else {
                            newReleaseIndices.add(appIndex);
                            ProjectStore.Project releaseApp = newReleaseItems.get(appIndex);
                            newReleaseSelection.add(releaseApp);
                            count++;
                        }
                    }
                }
                VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).sendMessage(VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).obtainMessage(0));
            } catch (Exception e) {
                VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).sendMessage(VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same shape as NewReleaseTask, but keeps every fetched app in random order and sends message
     * 1.
     */
    public class TopPopularTask extends AsyncTask<Void, Void, Void> {
        public TopPopularTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                VideoCallerBackActivity.startTopPopularFetch(VideoCallerBackActivity.this);
                if (topPopularItems.size() > 0) {
                    Random random = new Random();
                    topPopularSelection = new ArrayList(topPopularItems.size());
                    topPopularIndices = new ArrayList(topPopularItems.size());
                    int count = 0;
                    // Shuffle all apps into the selection
                    while (count < topPopularItems.size()) {
                        int appIndex = random.nextInt(topPopularItems.size());
                        if (topPopularIndices.contains(appIndex)) {
                            boolean duplicate = topPopularIndices.contains(appIndex);
                        } else {
                            topPopularIndices.add(appIndex);
                            ProjectStore.Project topPopularApp = topPopularItems.get(appIndex);
                            topPopularSelection.add(topPopularApp);
                            count++;
                        }
                    }
                }
                VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).sendMessage(VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).obtainMessage(1));
            } catch (Exception e) {
                VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).sendMessage(VideoCallerBackActivity.getHandler(VideoCallerBackActivity.this).obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
