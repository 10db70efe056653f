/*
 * Shows a grid of downloadable video effects. On start it checks for a validated network: offline
 * it only shows a dialog, while online it fetches a JSON effect catalogue through Retrofit. A
 * catalogue is accepted only when its success field equals this app's package name. After that,
 * the saved effect rows are read from the local database on a background thread and handed to
 * EffectAdapter together with the catalogue. A failed call or a rejected catalogue hides the
 * progress bar and shows a no-data dialog.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.VideoEffectBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.Videoeffect;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.RetrofitInterface;

import app.network.ServiceGenerator;
import app.db.AppDatabaseHolder;
import app.db.effect.EffectModel;
import app.effects.EffectAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreEffectActivity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView effectsRecyclerView;
    public TextView noDataText;
    public ProgressBar progressBar;
    public Dialog loadingDialog;
    public Dialog noDataDialog;

    /**
     * Static flag, reset to false on each onCreate.
     */
    public static Boolean isLoaded = Boolean.FALSE;

    private void showNoDataDialog() {
        // Any exception while building or showing the dialog is swallowed, so the screen continues
        // without it.
        try {
            noDataDialog = new Dialog(this);
            noDataDialog.setContentView(R.layout.dialog_custom_nodatafound);
            // A transparent window background lets the dialog layout draw its own shape, and
            // setLayout(-1, -2) means full width and content height.
            noDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            noDataDialog.getWindow().setLayout(-1, -2);
            noDataDialog.show();
            TextView textView = noDataDialog.findViewById(R.id.txtvlu);
            textView.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    private void showLoadingDialog() {
        try {
            // Shown only when no validated network was found, using the dialog_custom layout with
            // the same window styling as the no-data dialog.
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.dialog_custom);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingDialog.getWindow().setLayout(-1, -2);
            loadingDialog.show();
            TextView textView = loadingDialog.findViewById(R.id.txtvlu);
            textView.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_effects);

        isLoaded = Boolean.FALSE;
        backButton = findViewById(R.id.img_moreffect_Back);
        effectsRecyclerView = findViewById(R.id.rv_moreeffect);
        // Three columns until effects arrive; the adapter step switches the grid to two.
        effectsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        noDataText = findViewById(R.id.effecttxtNoData);
        progressBar = findViewById(R.id.Progresseffect);
        // Hidden until fetchVideoEffects starts a request.
        progressBar.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadEffects();

    }

    private void loadEffects() {
        boolean internetIsAvailable = isNetworkAvailable(this);
        onNetworkChecked(internetIsAvailable);
    }

    private List<EffectModel> loadEffectsAsync(final VideoEffectBean videoEffectBean) {
        // A one-element array lets the inner class assign the result, since locals it captures
        // must be effectively final.
        final List[] result = new List[]{new ArrayList()};
        // Reads the stored effects from the database, then shows the downloaded effects list
        class EffectLoadTask extends AsyncTask<Void, Void, List<EffectModel>> {
            @Override
            public void onPostExecute(List<EffectModel> list) {
                super.onPostExecute(list);
                result[0] = list;
                // Checks the package-name match again before building the grid, although
                // onResponse has already tested it.
                if (videoEffectBean.getLoveVideoEffectsApp().getSuccess().equals(getPackageName())) {
                    List<Videoeffect> videoeffects = videoEffectBean.getLoveVideoEffectsApp().getVideoeffects();
                    // The adapter receives both the remote catalogue and the stored rows.
                    EffectAdapter effectAdapter = new EffectAdapter(MoreEffectActivity.this, videoeffects, list);
                    effectsRecyclerView.setLayoutManager(new GridLayoutManager(MoreEffectActivity.this, 2));
                    effectsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    effectsRecyclerView.setAdapter(effectAdapter);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public List<EffectModel> doInBackground(Void... params) {
                // The database read runs here, off the main thread.
                return AppDatabaseHolder.getInstance(MoreEffectActivity.this).getDatabase().effectDao().getAll();
            }
        }
        new EffectLoadTask().execute(new Void[0]);
        // Returns the empty list created above, because onPostExecute fills result[0] only after
        // this method has returned.
        return result[0];
    }

    private void fetchVideoEffects() {
        progressBar.setVisibility(View.VISIBLE);
        // The response is used only when its success field equals this app's package name.
        // Otherwise, and for a failed call or a non-2xx answer, the no-data dialog is shown.
        ServiceGenerator.createService(RetrofitInterface.class, SplashActivity.AppData()).getVideoEffect("LoveVideoEffectsApp/LoveVideoEffects.json").enqueue(new Callback<VideoEffectBean>() {
            @Override
            public void onFailure(Call<VideoEffectBean> call, Throwable th) {
                // On a failed call, the progress bar is hidden and the no-data dialog shown.
                showNoDataDialog();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<VideoEffectBean> call, Response<VideoEffectBean> response) {
                // A non-2xx response is handled as a wrong success field.
                if (response.isSuccessful()) {
                    VideoEffectBean videoEffectBean = response.body();
                    if (videoEffectBean.getLoveVideoEffectsApp().getSuccess().equals(getPackageName())) {
                        // The progress bar stays visible until the database read finishes in
                        // onPostExecute.
                        loadEffectsAsync(videoEffectBean);
                    } else {
                        showNoDataDialog();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    showNoDataDialog();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // From API 23, the active network must be validated, meaning the system confirmed it
        // reaches the internet; older versions accept a network that is connected or connecting.
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Offline, only the loading dialog appears; no request is made and nothing here tries again.
     */
    private void onNetworkChecked(boolean isAvailable) {
        if (isAvailable) {
            fetchVideoEffects();
        } else {
            showLoadingDialog();
        }
    }
}
