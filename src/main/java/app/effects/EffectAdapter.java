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

import com.pitt.library.fresh.FreshDownloadView;

import h.b.h0;

import i.c.a.r.p.j_2;
import i.f.e;
import i.f.g_2;
import i.f.h_2;
import i.f.i_2;
import i.f.l_2;
import i.h.b.c.b.f;
import i.h.b.c.b.r0.d;
import i.h.b.c.b.s_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.db.AppDatabaseHolder;
import app.db.effect.EffectModel;
import app.imaging.EffectRegistry;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.Videoeffect;

/**
 * Lists video effects. An item already in downloadedEffects is picked directly. Otherwise a tap
 * runs the thumbnail fetch, then the zip fetch, unzip and database insert.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> implements d {

    public List<Videoeffect> list;
    public Context context;
    public Dialog dialog;
    public int selectedPosition;
    /**
     * The click handler and X1 use these to know which item to fetch, and UnzipTask reads
     * selectedPosition when it finishes.
     */
    public EffectViewHolder selectedHolder;

    public int thumbDownloadId, videoDownloadId;
    public List<EffectModel> downloadedEffects;
    public boolean enabled=false;


    public i.h.b.c.b.r0.c rewardedAd;
    public int rewardCount = 0;

    public EffectAdapter(Context context, List<Videoeffect> list, List<EffectModel> downloadedEffects) {
        this.context = context;
        this.enabled = true;
        this.list = list;
        this.downloadedEffects = downloadedEffects;
        rewardCount = 0;
        // The adapter passes itself to k2, which is why it implements d.
        rewardedAd = s_2.d(context);
        rewardedAd.k2(this);
        loadRewardedAd();
        SharedPreferences sharedPreferences = context.getSharedPreferences("effectPerf", 0);
        // Clears effectPath on creation, so the key is present only if an item was picked while
        // this adapter was in use.
        sharedPreferences.edit().clear().apply();
    }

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


    private boolean checkRewardAllowed(){
        return MoreEffectActivity.isNetworkAvailable(context);
    }
    private List<EffectModel> loadThemes(int position) {
        // A one-element array lets the inner task assign the result. The method still returns the
        // initial empty list, because the task finishes later.
        final List<EffectModel>[] files = new List[]{new ArrayList<>()};

        class GetTheme extends AsyncTask<Void, Void, List<EffectModel>> {

            @Override
            public List<EffectModel> doInBackground(Void... voids) {

                List<EffectModel> taskList = AppDatabaseHolder.getInstance(context).getDatabase().effectDao().getAll();

                return taskList;
            }

            @Override
            public void onPostExecute(List<EffectModel> tasks) {
                super.onPostExecute(tasks);
                files[0] = tasks;
                downloadedEffects.clear();
                downloadedEffects.addAll(tasks);
                // Runs on the main thread after the reload, refreshing downloadedEffects in place
                // and then calling n(position).
                EffectAdapter.this.n(position);
            }
        }

        GetTheme gt = new GetTheme();
        gt.execute();
        return files[0];
    }


    private void loadRewardedAd() {
        rewardedAd.c2(context.getString(R.string.google_reward_id),
                new f.a().f());
    }


    private void copyFilesToFolder(String unzipLocation, int position, String folder) {
        class SaveTheme extends AsyncTask<Void, Void, Void> {
            @Override
            public Void doInBackground(Void... voids) {

                File root = new File(unzipLocation);
                File[] files = root.listFiles();
                if (files == null) {
                    return null;
                }

                // Inserts one row per entry in unzipLocation, all with the same name. isDownloaded
                // only tests whether a name matches, so extra copies do not change it.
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
                // Reloads rows after the inserts finish, so the new item's download marker can be
                // hidden.
                loadThemes(position);


            }
        }

        SaveTheme st = new SaveTheme();
        st.execute();
    }

    public void downloadThumbnail(int position, EffectViewHolder holder) {

        // The folder name is the last URL segment with ".zip" removed. For example,
        // ".../heart.zip" gives "heart". Every ".zip" in that segment is removed, not only a
        // trailing one.
        String[] folder = list.get(position).getVideoEffect().split("/");
        String folder_main = folder[folder.length - 1];
        String mainFolder = context.getString(R.string.mainFolder);
        String path_ = context.getString(R.string.theme_folder);
        File images = new File(EffectRegistry.filesDir + "/" + mainFolder);

        if (!images.exists()) {
            images.mkdirs();
        }
        File file2 = new File(images, path_ + File.separator + folder_main.replace(".zip", ""));

        if (!file2.exists()) {
            file2.mkdirs();
        }
        String filespath = file2.getPath();

        // The id is kept in a field so the cancel and error callbacks can pass it to i_2.a.
        thumbDownloadId = i_2.e(list.get(position).getVideoThumb(), filespath,
                "thumb.png").f()
                .P(new h_2() {
                    @Override
                    public void a() {

                    }
                })
                .N(new i.f.f() {
                    @Override
                    public void onPause() {

                    }
                })
                .M(new i.f.d() {
                    @Override
                    public void onCancel() {
                        i_2.a(thumbDownloadId);
                    }
                })
                .O(new g_2() {
                    @Override
                    public void a(l_2 progress) {

                    }
                })
                .Y(new e() {
                    @Override
                    public void a() {
                        // The zip fetch for the same item starts only from this callback, so it
                        // follows the thumbnail.
                        downloadVideoEffect(position, holder);
                    }

                    @Override
                    public void b(i.f.c error) {
                        i_2.a(thumbDownloadId);
                    }
                });

    }

    public void downloadVideoEffect(int position, EffectViewHolder effectViewHolder) {
        String filesPath = String.valueOf(context.getFilesDir());
        selectedPosition = position;
        selectedHolder = effectViewHolder;
        // The zip always uses the fixed name videoEffect.zip in getFilesDir, so only one item is
        // fetched at a time.
        File file = new File(filesPath + File.separator + "videoEffect.zip");
        String videoUrl = list.get(position).getVideoEffect();
        String[] folder = videoUrl.split("/");
        String folder_main = folder[folder.length - 1];

        videoDownloadId = i_2.e(videoUrl, filesPath,
                "videoEffect.zip").f()
                .P(new h_2() {

                    @Override
                    public void a() {

                    }
                })
                .N(new i.f.f() {
                    @Override
                    public void onPause() {

                    }
                })
                .M(new i.f.d() {

                    @Override
                    public void onCancel() {
                        i_2.a(videoDownloadId);
                    }
                })
                .O(new g_2() {
                    @Override
                    public void a(l_2 progress) {
                        long now = progress.v;//bytes downloaded so far
                        long total = progress.w;//the total size
                        // Converts to a percentage. For example, 512,000 of 2,048,000 bytes gives
                        // 25.
                        long percent = now * 100 / total;//the downloading progress
                        effectViewHolder.downloadView.P((int) percent);

                    }
                })
                .Y(new e() {
                    @Override
                    public void a() {
                        String fileName = filesPath + File.separator + "videoEffect.zip";
                        String mainFolder = context.getString(R.string.mainFolder);
                        String path_ = context.getString(R.string.theme_folder);
                        File images = new File(EffectRegistry.filesDir + "/" + mainFolder);

                        if (!images.exists()) {
                            images.mkdirs();
                        }
                        File file2 = new File(images, path_ + File.separator + folder_main.replace(".zip", ""));

                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        String filespath = file2.getPath();

                        // Arguments are the zip path, the theme folder and the archive name.
                        // UnzipTask removes ".zip" from the name to form unzipLocation.
                        new UnzipTask().execute(fileName, filespath, folder_main);
                        effectViewHolder.downloadView.setVisibility(View.GONE);

                    }

                    @Override
                    public void b(i.f.c error) {
                        i_2.a(videoDownloadId);
                    }
                });

    }

    @Override
    public void X1(i.h.b.c.b.r0.b rewardItem) {
        // Resetting rewardCount lets the next tap on an item that is not downloaded start a fetch
        // directly again.
        rewardCount = 0;
        downloadThumbnail(selectedPosition, selectedHolder);
    }


    public class UnzipTask extends AsyncTask<String, Void, String> {

        public String unzipLocation;

        @Override
        public String doInBackground(String... params) {


            // copyFilesToFolder lists this subfolder of the extraction target. If it does not
            // exist, no rows are inserted.
            unzipLocation = params[1] + File.separator + params[2].replace(".zip", "");
            // extract the downloaded archive into the theme folder
            if (entriesStayInside(params[0], params[1])) {
                k.a.a.d.a.a(params[0], params[1], "");
            }

            return params[0];
        }

        private boolean entriesStayInside(String zipPath, String destination) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(zipPath);
                String base = new File(destination).getCanonicalPath() + File.separator;
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    // Canonical paths resolve ".." and links. Adding the separator before the
                    // prefix test stops a sibling such as "themeX" from matching "theme".
                    String target = new File(destination, entries.nextElement().getName()).getCanonicalPath();
                    if (!(target + File.separator).startsWith(base)) {
                        return false;
                    }
                }
                return true;
            } catch (IOException e) {
                // An archive that cannot be read counts as escaping, so nothing is extracted.
                return false;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            File file = new File(s);
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + s);

                } else {
                    System.out.println("file not Deleted :" + s);
                }
            }
            // Uses selectedPosition as it stands now, and the item id becomes the stored name that
            // isDownloaded compares against.
            copyFilesToFolder(unzipLocation, selectedPosition, list.get(selectedPosition).getId());
        }
    }

    //check if the id is in the database
    public boolean isDownloaded(String query) {
        boolean flag = false;
        for (int i = 0; i < downloadedEffects.size(); i++) {
            if (downloadedEffects.get(i).getName().equals(query)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @h0
    @Override
    public EffectViewHolder onCreateViewHolder(@h0 ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_effect, parent, false);
        return new EffectViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@h0 final EffectViewHolder holder, final int position) {
        // Binding overwrites the selection with whichever item was bound last, so the click
        // handler sets it again before using it.
        selectedPosition = position;
        selectedHolder = holder;

        // Set to visible first, because recycled holders may still have it hidden from a previous
        // item.
        holder.downloadView.setVisibility(View.VISIBLE);
        //if inDatabase set visibility to gone
        if (isDownloaded(list.get(position).getId())) {
            holder.downloadView.setVisibility(View.GONE);
        }


        i.c.a.b.E(context)
                .r(list.get(position).getVideoThumb())
                .M0(R.drawable.placeholder_love)
                .W0(true).x(j_2.a_4)
                .A1(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                selectedHolder = holder;

                if (isDownloaded(list.get(position).getId())) {

                    String[] folder = list.get(position).getVideoEffect().split("/");
                    String folder_main = folder[folder.length - 1];
                    String mainFolder = context.getString(R.string.mainFolder);
                    String path_ = context.getString(R.string.theme_folder);
                    File images = new File(EffectRegistry.filesDir + "/" + mainFolder);

                    if (!images.exists()) {
                        images.mkdirs();
                    }
                    File file2 = new File(images, path_ + File.separator + folder_main.replace(".zip", ""));

                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    String filespath = file2.getPath();

                    SharedPreferences sharedPreferences = context.getSharedPreferences("effectPerf", 0);

                    // The caller reads effectPath from "effectPerf" after this activity finishes.
                    // The context must be an Activity for the cast below.
                    sharedPreferences.edit().putString("effectPath", filespath).apply();

                    ((Activity) context).finish();
                } else if (checkRewardAllowed()) {
                    // The first tap on an item that is not downloaded fetches directly. After
                    // that, a fetch starts only through X1, and k0() gates the call to x().
                    if (rewardCount == 1) {
                        if (rewardedAd.k0()) {
                            rewardedAd.x();
                        }
                    } else {
                        rewardCount++;
                        downloadThumbnail(position, holder);
                    }

                } else {
                    // With no network, only the dialog is shown and nothing is fetched.
                    showLoadingDialog();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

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

    @Override
    public void U0(int errorCode) {

    }

    @Override
    public void X() {

    }

    @Override
    public void O1() {
        // O1, f1 and Y each request a new ad. The other callbacks of d do nothing.
        loadRewardedAd();
    }

    @Override
    public void Q1() {

    }

    @Override
    public void f1() {
        loadRewardedAd();
    }

    @Override
    public void W1() {

    }

    @Override
    public void Y() {
        loadRewardedAd();
    }


}
