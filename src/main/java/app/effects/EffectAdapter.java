/*
 * Shows a list of video effects. Each item gets a Glide thumbnail and a download overlay, which is
 * hidden when downloadedEffects holds a row named with the effect's id. Tapping a downloaded item
 * stores its theme folder path under "effectPath" in the "effectPerf" preferences and finishes the
 * host activity. Tapping any other item while the network check passes starts a chain:
 * downloadThumbnail saves thumb.png, downloadVideoEffect fetches videoEffect.zip, UnzipTask checks
 * and extracts it and deletes the archive, copyFilesToFolder inserts rows, and loadThemes reloads
 * them and refreshes the item. selectedPosition and selectedHolder carry the chosen item across
 * these asynchronous steps and the rewarded-ad callback.
 */
package app.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pitt.library.freshdownloadview.FreshDownloadView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ir.mahdi.mzip.zip.ZipArchive;

import app.db.AppDatabaseHolder;
import app.db.effect.EffectModel;
import app.imaging.EffectRegistry;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.Videoeffect;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> implements RewardedVideoAdListener {

    /**
     * Backs getItemCount, the thumbnails and the download URLs; every position used in this
     * adapter indexes this list.
     */
    public List<Videoeffect> list;
    public Context context;
    /**
     * Replaced by each showLoadingDialog call, so it refers only to the most recent dialog.
     */
    public Dialog dialog;
    public int selectedPosition;
    /**
     * The click handler and onRewarded use these to know which item to fetch, and UnzipTask reads
     * selectedPosition when it finishes.
     */
    public EffectViewHolder selectedHolder;

    /**
     * Each is overwritten by the next download of its kind, so the cancel calls in the listeners
     * target the latest one.
     */
    public int thumbDownloadId, videoDownloadId;
    /**
     * Rows from the effect table. loadThemes refills this same list object in place, so the list
     * passed to the constructor sees the new rows too.
     */
    public List<EffectModel> downloadedEffects;
    public boolean enabled=false;


    public RewardedVideoAd rewardedAd;
    /**
     * At 0 the next tap on an item that is not downloaded fetches it directly and raises this to
     * 1. At 1 taps only show the ad, and onRewarded sets it back to 0.
     */
    public int rewardCount = 0;

    /**
     * Starts loading an ad at once, and clears every key in "effectPerf", including any
     * "effectPath" stored earlier.
     */
    public EffectAdapter(Context context, List<Videoeffect> list, List<EffectModel> downloadedEffects) {
        this.context = context;
        this.enabled = true;
        this.list = list;
        this.downloadedEffects = downloadedEffects;
        rewardCount = 0;
        // The adapter passes itself to setRewardedVideoAdListener, which is why it implements
        // RewardedVideoAdListener.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        SharedPreferences sharedPreferences = context.getSharedPreferences("effectPerf", 0);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so a failure leaves nothing
     * on screen. The txtvlu text in the layout is hidden.
     */
    private void showLoadingDialog() {

        try {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_custom);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView textView = (TextView) dialog.findViewById(R.id.txtvlu);
            textView.setVisibility(View.GONE);
        } catch (Exception ignore){

        }
    }


    /**
     * The fetch and ad paths run only when MoreEffectActivity.isNetworkAvailable reports true.
     */
    private boolean checkRewardAllowed(){
        return MoreEffectActivity.isNetworkAvailable(context);
    }
    /**
     * Reads every effect row on an AsyncTask background thread; the one-element array lets the
     * local class assign a result.
     */
    private List<EffectModel> loadThemes(int position) {
        final List<EffectModel>[] result = new List[]{new ArrayList<>()};

        class GetTheme extends AsyncTask<Void, Void, List<EffectModel>> {

            @Override
            public List<EffectModel> doInBackground(Void... voids) {

                List<EffectModel> taskList = AppDatabaseHolder.getInstance(context).getDatabase().effectDao().getAll();

                return taskList;
            }

            @Override
            public void onPostExecute(List<EffectModel> tasks) {
                super.onPostExecute(tasks);
                result[0] = tasks;
                // Clearing and then refilling keeps the same list reference that isDownloaded and
                // onBindViewHolder read.
                downloadedEffects.clear();
                downloadedEffects.addAll(tasks);
                // Runs on the main thread after the reload, refreshing downloadedEffects in place
                // and then calling notifyItemChanged(position).
                EffectAdapter.this.notifyItemChanged(position);
            }
        }

        GetTheme gt = new GetTheme();
        gt.execute();
        return result[0];
    }


    /**
     * Uses the ad unit id from the google_reward_id resource. It is called at construction and
     * again after the ad closes, leaves the app or completes.
     */
    private void loadRewardedAd() {
        rewardedAd.loadAd(context.getString(R.string.google_reward_id),
                new AdRequest.Builder().build());
    }


    /**
     * On a background thread, lists unzipLocation and inserts one row per entry found, each named
     * with folder (the effect id), which is the name isDownloaded compares against. If listFiles
     * returns null, nothing is inserted, but onPostExecute still reloads.
     */
    private void copyFilesToFolder(String unzipLocation, int position, String folder) {
        class SaveTheme extends AsyncTask<Void, Void, Void> {
            @Override
            public Void doInBackground(Void... voids) {

                File root = new File(unzipLocation);
                File[] files = root.listFiles();
                if (files == null) {
                    return null;
                }

                for (int i = 0; i < files.length; i++) {

                    EffectModel theme = new EffectModel();
                    theme.setName(folder);
                    AppDatabaseHolder.getInstance(context).getDatabase().effectDao().insert(theme);


                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Reloading after the inserts lets the rebind of position see the new row and hide
                // its overlay.
                loadThemes(position);


            }
        }

        SaveTheme st = new SaveTheme();
        st.execute();
    }

    /**
     * Derives the theme folder from the last URL segment: ".../effects/heart.zip" gives
     * archiveName "heart.zip" and folder EffectRegistry.filesDir/mainFolder/theme_folder/heart.
     * thumb.png is saved there before the archive is fetched.
     */
    public void downloadThumbnail(int position, EffectViewHolder holder) {

        String[] segments = list.get(position).getVideoEffect().split("/");
        String archiveName = segments[segments.length - 1];
        String mainFolder = context.getString(R.string.mainFolder);
        String themesFolder = context.getString(R.string.theme_folder);
        File mainDir = new File(EffectRegistry.filesDir + "/" + mainFolder);

        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        // replace drops every ".zip" in the name, not only a trailing one: "a.zip.zip" becomes
        // "a".
        File themeDir = new File(mainDir, themesFolder + File.separator + archiveName.replace(".zip", ""));

        if (!themeDir.exists()) {
            themeDir.mkdirs();
        }
        String themePath = themeDir.getPath();

        // The id is kept in a field so the cancel and error callbacks can pass it to PRDownloader.cancel.
        thumbDownloadId = PRDownloader.download(list.get(position).getVideoThumb(), themePath,
                "thumb.png").build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        PRDownloader.cancel(thumbDownloadId);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The archive download starts only after the thumbnail succeeds. On error
                        // the theme folder is removed and the chain stops.
                        downloadVideoEffect(position, holder);
                    }

                    @Override
                    public void onError(Error error) {
                        PRDownloader.cancel(thumbDownloadId);
                        dropThemeFolder(position);
                    }
                });

    }

    /**
     * Records the item in selectedPosition and selectedHolder because UnzipTask reads
     * selectedPosition when it finishes. The archive always goes to videoEffect.zip in
     * context.getFilesDir().
     */
    public void downloadVideoEffect(int position, EffectViewHolder effectViewHolder) {
        String filesPath = String.valueOf(context.getFilesDir());
        selectedPosition = position;
        selectedHolder = effectViewHolder;
        File file = new File(filesPath + File.separator + "videoEffect.zip");
        String videoUrl = list.get(position).getVideoEffect();
        String[] segments = videoUrl.split("/");
        String archiveName = segments[segments.length - 1];

        videoDownloadId = PRDownloader.download(videoUrl, filesPath,
                "videoEffect.zip").build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {

                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel() {
                        PRDownloader.cancel(videoDownloadId);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        long now = progress.currentBytes;//bytes downloaded so far
                        long total = progress.totalBytes;//the total size
                        // For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                        long percent = now * 100 / total;//the downloading progress
                        // The holder may have been recycled for another row while the download
                        // runs, so the overlay is updated only if it still shows this position.
                        if (effectViewHolder.getAdapterPosition() == position) {
                            effectViewHolder.downloadView.upDateProgress((int) percent);
                        }

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        String fileName = filesPath + File.separator + "videoEffect.zip";
                        String mainFolder = context.getString(R.string.mainFolder);
                        String themesFolder = context.getString(R.string.theme_folder);
                        File mainDir = new File(EffectRegistry.filesDir + "/" + mainFolder);

                        if (!mainDir.exists()) {
                            mainDir.mkdirs();
                        }
                        File themeDir = new File(mainDir, themesFolder + File.separator + archiveName.replace(".zip", ""));

                        if (!themeDir.exists()) {
                            themeDir.mkdirs();
                        }
                        String themePath = themeDir.getPath();

                        // UnzipTask receives the archive path, the theme folder and the archive
                        // name as params 0, 1 and 2.
                        new UnzipTask().execute(fileName, themePath, archiveName);
                        if (effectViewHolder.getAdapterPosition() == position) {
                            effectViewHolder.downloadView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Error error) {
                        PRDownloader.cancel(videoDownloadId);
                        dropThemeFolder(position);
                    }
                });

    }

    /** A failed download leaves no theme folder without frames for the editors to read. */
    private void dropThemeFolder(int position) {
        // Rebuilds the same folder path as downloadThumbnail. It deletes only the folder's direct
        // children, then the folder itself.
        String[] segments = list.get(position).getVideoEffect().split("/");
        File theme = new File(EffectRegistry.filesDir + "/" + context.getString(R.string.mainFolder),
                context.getString(R.string.theme_folder) + File.separator + segments[segments.length - 1].replace(".zip", ""));
        File[] files = theme.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        theme.delete();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Resets the counter so the next tap fetches directly, then fetches the item recorded by
        // the last click.
        rewardCount = 0;
        downloadThumbnail(selectedPosition, selectedHolder);
    }


    /**
     * Runs the extraction on a background thread and returns the archive path, so onPostExecute
     * can delete the archive on the main thread.
     */
    public class UnzipTask extends AsyncTask<String, Void, String> {

        public String unzipLocation;

        @Override
        public String doInBackground(String... params) {


            // For example, params[1] "/t/heart" and params[2] "heart.zip" give "/t/heart/heart",
            // the directory copyFilesToFolder later lists.
            unzipLocation = params[1] + File.separator + params[2].replace(".zip", "");
            // extract the downloaded archive into the theme folder
            if (entriesStayInside(params[0], params[1])) {
                ZipArchive.unzip(params[0], params[1], "");
            }

            // The archive path is returned whether or not extraction ran, so the archive is
            // deleted in both cases.
            return params[0];
        }

        /**
         * Resolves each entry name against destination with getCanonicalPath and requires the
         * result to begin with destination plus a separator. With destination "/d", entry "../x"
         * resolves to "/x", "/x/" does not start with "/d/", and the method returns false. Adding
         * the separator to the target lets an entry that resolves to "/d" itself pass, while "/d2"
         * does not. Any IOException returns false, so nothing is extracted.
         */
        private boolean entriesStayInside(String zipPath, String destination) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(zipPath);
                String base = new File(destination).getCanonicalPath() + File.separator;
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String target = new File(destination, entries.nextElement().getName()).getCanonicalPath();
                    if (!(target + File.separator).startsWith(base)) {
                        return false;
                    }
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Runs on every return path; an error while closing is ignored.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        @Override
        public void onPostExecute(String zipPath) {
            super.onPostExecute(zipPath);
            File file = new File(zipPath);
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + zipPath);

                } else {
                    System.out.println("file not Deleted :" + zipPath);
                }
            }
            // Uses selectedPosition as it stands when extraction finishes. That item's id becomes
            // the name of the inserted rows.
            copyFilesToFolder(unzipLocation, selectedPosition, list.get(selectedPosition).getId());
        }
    }

    //check if the id is in the database
    public boolean isDownloaded(String id) {
        // Linear scan that compares each row name to id with equals and stops at the first match.
        boolean found = false;
        for (int i = 0; i < downloadedEffects.size(); i++) {
            if (downloadedEffects.get(i).getName().equals(id)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_effect, parent, false);
        return new EffectViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final EffectViewHolder holder, final int position) {
        // Holders are recycled, so the overlay is made visible first; otherwise one hidden for a
        // downloaded item would stay hidden on another row.
        holder.downloadView.setVisibility(View.VISIBLE);
        //if inDatabase set visibility to gone
        if (isDownloaded(list.get(position).getId())) {
            holder.downloadView.setVisibility(View.GONE);
        }


        // Thumbnails bypass the memory cache but are kept in the disk cache for reuse.
        Glide.with(context)
                .load(list.get(position).getVideoThumb())
                .placeholder(R.drawable.placeholder_love)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // The listener keeps the position from bind time and records it and this holder for the
        // later asynchronous steps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                selectedHolder = holder;

                if (isDownloaded(list.get(position).getId())) {

                    String[] segments = list.get(position).getVideoEffect().split("/");
                    String archiveName = segments[segments.length - 1];
                    String mainFolder = context.getString(R.string.mainFolder);
                    String themesFolder = context.getString(R.string.theme_folder);
                    File mainDir = new File(EffectRegistry.filesDir + "/" + mainFolder);

                    if (!mainDir.exists()) {
                        mainDir.mkdirs();
                    }
                    File themeDir = new File(mainDir, themesFolder + File.separator + archiveName.replace(".zip", ""));

                    if (!themeDir.exists()) {
                        themeDir.mkdirs();
                    }
                    String themePath = themeDir.getPath();

                    // Mode 0 is Context.MODE_PRIVATE; apply writes asynchronously. The cast that
                    // follows requires context to be an Activity.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("effectPerf", 0);

                    sharedPreferences.edit().putString("effectPath", themePath).apply();

                    ((Activity) context).finish();
                } else if (checkRewardAllowed()) {
                    // The first tap on an item that is not downloaded fetches directly. After
                    // that, a fetch starts only through onRewarded, and isLoaded() gates the call to show().
                    if (rewardCount == 1) {
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                    } else {
                        rewardCount++;
                        downloadThumbnail(position, holder);
                    }

                } else {
                    // Without network it only shows the dialog and starts no download.
                    showLoadingDialog();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the thumbnail view and the download overlay whose progress and visibility the adapter
     * drives.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public FreshDownloadView downloadView;
        public ProgressBar progressBar;

        public EffectViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_effect);
            progressBar = view.findViewById(R.id.progressBar);
            downloadView = view.findViewById(R.id.cv_download);

        }
    }

    /**
     * After a failed load isLoaded stays false, so ad taps do nothing until a later loadRewardedAd
     * succeeds.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closed, left-application and completed each request a new ad. The other callbacks do
        // nothing.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedAd();
    }


}
