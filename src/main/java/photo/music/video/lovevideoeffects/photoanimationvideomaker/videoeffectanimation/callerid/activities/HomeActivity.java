package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.model.IntentData;

/**
 * Home screen with four buttons that open the single-photo, multi-photo, video and creation
 * screens. Each button needs both storage permissions first. Once they are granted, the theme
 * assets and the bundled music are copied to storage.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int REQUEST_STORAGE_PERMISSION = 200;
    /**
     * Records which button was tapped so onRequestPermissionsResult can open the same screen after
     * a grant: 0 single image, 1 multi image, 2 video, 3 creations. It is static, so all instances
     * share it.
     */
    public static int selectedGalleryType;
    public ImageView videoView;
    public ImageView singleImageView;
    public ImageView multiImageView;
    public RelativeLayout frameLayout;
    public ImageView creationView;
    public ImageView backView;
    public ArrayList imagePaths;
    public byte[] musicBytes = null;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public FrameLayout adContainer;
    public IntentData intentData = new IntentData();

    private void showPermissionDeniedDialog(String str, DialogInterface.OnClickListener onClickListener) {
        // "Give Permission" runs the given listener; "Deny Permission" only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("Permission Denied").setMessage(str).setPositiveButton("Give Permission", onClickListener).setNegativeButton("Deny Permission", null).create().show();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Ends this activity directly instead of calling super.
        finish();
    }

    private void requestStoragePermissions() {
        // The order of this array fixes the result indexes read in onRequestPermissionsResult: 0
        // is write, 1 is read.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION);
    }

    private void showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void showConfirmDialog(String str, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(str).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.google_banner_id));
        adContainer.addView(bannerAd);
        loadBannerAd();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reload the interstitial once it has been closed
                HomeActivity.this.loadInterstitialAd();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean hasStoragePermissions() {
        // Both checks must return 0, the value of PackageManager.PERMISSION_GRANTED. One granted
        // permission is not enough.
        return androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    private AdSize createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Width in density-independent pixels, truncated. 1080 px at density 3.0 gives 360; at
        // 2.75 it gives 392 (392.7 cut down).
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        AdSize createAdSize = createAdSize();
        bannerAd.setAdSize(createAdSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Writes one frame as a PNG under filesDir/mainFolder/theme_folder/<str>/<str>/, replacing any
     * file with the same name. Failures are only logged; a null bitmap (an asset the loader could
     * not read) writes nothing.
     */
    public void saveThemeFrame(Bitmap bitmap, int i, String str) {
        if (bitmap == null) {
            return;
        }
        String string = getString(R.string.mainFolder);
        String string2 = getString(R.string.theme_folder);
        File file = new File(EffectRegistry.filesDir + "/" + string);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, string2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, str + "/" + str);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        // str becomes part of the format pattern, so it must not contain '%'. %03d pads to at
        // least three digits: theme "x" with index 7 gives x_007.png, and index 1234 gives
        // x_1234.png.
        File file4 = new File(file3, String.format(str + "_%03d.png", new Object[]{Integer.valueOf(i)}));
        try {
            if (file4.exists()) {
                file4.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file4);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes the theme's preview image as filesDir/mainFolder/theme_folder/<str>/<theme_img_name>,
     * replacing any earlier copy. Failures are only logged; a null bitmap writes nothing.
     */
    public void saveThemeImage(Bitmap bitmap, String str) {
        if (bitmap == null) {
            return;
        }
        String string = getString(R.string.mainFolder);
        String string2 = getString(R.string.theme_folder);
        File file = new File(EffectRegistry.filesDir + "/" + string);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, string2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, str);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        File file4 = new File(file3, getString(R.string.theme_img_name));
        try {
            if (file4.exists()) {
                file4.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file4);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null when the asset can't be opened or decoded. The stream is still closed if
     * decoding throws, because that exception is caught inside.
     */
    public Bitmap loadBitmapFromAssets(Context context, String str) {
        Bitmap bitmap = null;
        try {
            InputStream open = context.getResources().getAssets().open(str);
            try {
                bitmap = BitmapFactory.decodeStream(open);
            } catch (Exception e) {
                e.printStackTrace();
            }
            open.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Each branch sets selectedGalleryType before the permission check so a later grant can
        // resume the same screen. Without permission, the request is made and nothing opens now.
        int id = view.getId();
        if (id == R.id.imgSingleImage) {
            selectedGalleryType = 0;
            if (hasStoragePermissions()) {
                Intent intent = new Intent(this, PhotoGalleryActivity.class);
                intentData.setEnabled(true);
                Intent putExtra = intent.putExtra("mIntentData", intentData);
                startActivity(putExtra);
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.imgMultiImage) {
            selectedGalleryType = 1;
            if (hasStoragePermissions()) {
                Intent intent2 = new Intent(this, PhotoGalleryActivity.class);
                intentData.setEnabled(false);
                Intent putExtra2 = intent2.putExtra("mIntentData", intentData);
                startActivity(putExtra2);
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.img_creation) {
            selectedGalleryType = 3;
            if (hasStoragePermissions()) {
                Intent intent3 = new Intent(this, MyCreationActivity.class);
                intentData.setEnabled(true);
                intent3.putExtra("mIntentData", intentData);
                startActivity(intent3);
                showInterstitialIfLoaded();
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.img_video) {
            selectedGalleryType = 2;
            if (hasStoragePermissions()) {
                Intent intent4 = new Intent(this, VideoGalleryActivity.class);
                intentData.setEnabled(true);
                // This branch sends a new IntentData; the setEnabled call above only changes the
                // shared intentData for later launches.
                Intent putExtra3 = intent4.putExtra("mIntentData", new IntentData());
                startActivity(putExtra3);
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        initAds();
        frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
        backView = (ImageView) findViewById(R.id.iv_back);
        singleImageView = (ImageView) findViewById(R.id.imgSingleImage);
        multiImageView = (ImageView) findViewById(R.id.imgMultiImage);
        creationView = (ImageView) findViewById(R.id.img_creation);
        videoView = (ImageView) findViewById(R.id.img_video);
        singleImageView.setOnClickListener(this);
        multiImageView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        creationView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Copying runs only when both permissions are already granted. Otherwise it waits until
        // onRequestPermissionsResult receives a grant after a button tap.
        if (hasStoragePermissions()) {
            copyAppMusic();
            ThemeLoadTask themeLoadTask = new ThemeLoadTask();
            Void[] params = new Void[0];
            themeLoadTask.execute(params);
        }
    }

    // Copies each theme's preview image and frame images from the assets to storage
    public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            for (String str : EffectRegistry.effectNames) {
                imagePaths = new ArrayList();
                saveThemeImage(loadBitmapFromAssets(HomeActivity.this, str + "/" + getString(R.string.theme_img_name)), str);
                try {
                    // Asset paths take the form theme/theme/file. If listing fails, the list stays
                    // empty and that theme gets no frames.
                    for (String fileName : getAssets().list(str + "/" + str)) {
                        imagePaths.add(str + "/" + str + File.separator + fileName);
                    }
                } catch (Exception unused) {
                }
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Frame numbers follow the order returned by list(), starting at 000.
                    saveThemeFrame(loadBitmapFromAssets(HomeActivity.this, (String) imagePaths.get(i)), i, str);
                }
            }
            return null;
        }
    }

    /**
     * Copies the raw app_music resource to filesDir/mainFolder/temp_audio_folder/temp.mp3,
     * overwriting it. It uses mkdir, not mkdirs, so filesDir must already exist.
     */
    public void copyAppMusic() {
        musicBytes = new byte[3000000];
        File file = new File(EffectRegistry.filesDir + "/" + getString(R.string.mainFolder));
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file, getString(R.string.temp_audio_folder));
        if (!file2.exists()) {
            file2.mkdir();
        }
        try (InputStream inputStream = getResources().openRawResource(R.raw.app_music);
             FileOutputStream fileOutputStream = new FileOutputStream(new File(file2, "temp.mp3"))) {
            for (int n; (n = inputStream.read(musicBytes)) != -1; ) {
                fileOutputStream.write(musicBytes, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0) {
            boolean handled = true;
            // Indexes follow the array in requestStoragePermissions: 0 is write, 1 is read.
            boolean writeGranted = grantResults[0] == 0;
            boolean readGranted = grantResults[1] == 0;
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[0]);
            boolean shouldShowRequestPermissionRationale2 = shouldShowRequestPermissionRationale(permissions[1]);
            if (writeGranted && readGranted) {
                ThemeLoadTask themeLoadTask = new ThemeLoadTask();
                Void[] params = new Void[0];
                themeLoadTask.execute(params);
                copyAppMusic();
                // After a grant, the screen chosen before the request opens. Themes load in the
                // background while the music is copied on this thread.
                int galleryType = selectedGalleryType;
                if (galleryType == 0) {
                    Intent intent = new Intent(this, PhotoGalleryActivity.class);
                    intentData.setEnabled(true);
                    Intent putExtra = intent.putExtra("mIntentData", intentData);
                    startActivity(putExtra);
                } else if (galleryType == 1) {
                    Intent intent2 = new Intent(this, PhotoGalleryActivity.class);
                    intentData.setEnabled(false);
                    Intent putExtra2 = intent2.putExtra("mIntentData", intentData);
                    startActivity(putExtra2);
                } else if (galleryType == 3) {
                    Intent intent3 = new Intent(this, MyCreationActivity.class);
                    intent3.putExtra("mIntentData", new IntentData());
                    startActivity(intent3);
                } else if (galleryType == 2) {
                    Intent intent4 = new Intent(this, VideoGalleryActivity.class);
                    intent4.putExtra("mIntentData", new IntentData());
                    startActivity(intent4);
                }
            } else if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale2) {
                // Denied, but the system may still show the prompt again. Clearing handled makes
                // the block below offer the request once more.
                handled = false;
            } else {
                // Permanently denied: offer to open the app's settings page
                String string = "You need to allow access to the permissions. Without this permission you can't access your storage. Are you sure deny this permission?";
                DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A "package" URI with this app's name makes the settings action open this
                        // app's own details page.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                };
                showPermissionDeniedDialog(string, settingsListener);
                BitmapUtils.logDebugWarning("Permission", "Permission Deny Dialog");
            }
            if (!handled) {
                BitmapUtils.logDebugWarning("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                // shouldShowRequestPermissionRationale and requestPermissions on Activity exist
                // only from API 23.
                if (Build.VERSION.SDK_INT < 23) {
                    return;
                }
                if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    showConfirmDialog("You need to allow access to the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION);
                            }
                        }
                    });
                }
            }
        }
    }
}
