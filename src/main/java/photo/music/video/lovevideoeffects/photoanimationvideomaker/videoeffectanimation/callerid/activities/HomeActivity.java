/*
 * Serves as the start screen, where four image buttons open the single-photo gallery, the
 * multi-photo gallery, saved creations or the video gallery, each gated on both storage
 * permissions. A tap records its choice in selectedGalleryType and then either opens the target at
 * once or asks for permissions. onRequestPermissionsResult reads that choice back to open the same
 * target after a grant. Once storage access is held, either at creation or on a grant, the bundled
 * music is copied to temp.mp3 and ThemeLoadTask writes every theme's preview and frames from the
 * assets into app storage. Ads are set up first in onCreate: an adaptive banner, and an
 * interstitial that reloads itself after each close.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code shared by both permission requests; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 200;
    /**
     * Static, so it outlives this instance: 0 is single image, 1 multiple images, 2 video gallery
     * and 3 creations. It is set on each tap before the permission check, so the result handler
     * can resume the same choice.
     */
    public static int selectedGalleryType;
    public ImageView videoGalleryView;
    public ImageView singleImageView;
    public ImageView multiImageView;
    public RelativeLayout rootLayout;
    public ImageView creationView;
    public ImageView backView;
    /**
     * Reassigned for each theme inside ThemeLoadTask and filled with the asset paths of that
     * theme's frames; it is written from the background thread.
     */
    public ArrayList imagePaths;
    /**
     * Copy buffer for copyAppMusic, allocated anew at 3,000,000 bytes on every call.
     */
    public byte[] musicBytes = null;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * One IntentData reused for the photo gallery and creation launches; its enabled flag is
     * overwritten before each launch, true for single image and false for multiple images.
     */
    public IntentData intentData = new IntentData();

    private void showPermissionDeniedDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The negative button has no listener, so Deny Permission only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("Permission Denied").setMessage(message).setPositiveButton("Give Permission", onClickListener).setNegativeButton("Deny Permission", null).create().show();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so back closes this screen.
        finish();
    }

    private void requestStoragePermissions() {
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION);
    }

    private void showInterstitialIfLoaded() {
        // Shows the interstitial only if a load has completed; otherwise the tap proceeds with no
        // ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Used for the re-ask prompt; Cancel only dismisses it.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        // The child-directed tag and the G rating ceiling apply to every request built after this,
        // including the banner and interstitial requests below.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());
        // Needs the layout set in onCreate before initAds runs, or the container lookup finds
        // nothing.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.google_banner_id));
        adContainer.addView(bannerAd);
        // The banner is loaded before the interstitial is created, and its size comes from the
        // screen width in createAdSize.
        loadBannerAd();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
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
        // First interstitial load; later loads happen only from onAdClosed.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean hasStoragePermissions() {
        // Both checks must return PackageManager.PERMISSION_GRANTED. One granted
        // permission is not enough.
        return androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    private AdSize createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The adaptive banner takes its width in dp, which is pixels divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392.7, passed as 392.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        bannerAd.setAdSize(createAdSize());
        bannerAd.loadAd(adRequest);
    }

    /**
     * Writes one frame as a PNG under filesDir/mainFolder/theme_folder/<themeName>/<themeName>/, replacing any
     * file with the same name. Failures are only logged; a null bitmap (an asset the loader could
     * not read) writes nothing.
     */
    public void saveThemeFrame(Bitmap bitmap, int frameIndex, String themeName) {
        if (bitmap == null) {
            return;
        }
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainDir = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        File themeRootDir = new File(mainDir, themeFolderName);
        if (!themeRootDir.exists()) {
            themeRootDir.mkdirs();
        }
        // The theme name appears twice, so frames of theme x land in theme_folder/x/x/, the same
        // nesting as their asset paths.
        File themeDir = new File(themeRootDir, themeName + "/" + themeName);
        if (!themeDir.exists()) {
            themeDir.mkdirs();
        }
        // themeName becomes part of the format pattern, so it must not contain '%'. %03d pads to at
        // least three digits: theme "x" with index 7 gives x_007.png, and index 1234 gives
        // x_1234.png.
        File frameFile = new File(themeDir, String.format(themeName + "_%03d.png", new Object[]{Integer.valueOf(frameIndex)}));
        try {
            if (frameFile.exists()) {
                frameFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(frameFile);
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes the theme's preview image as filesDir/mainFolder/theme_folder/<themeName>/<theme_img_name>,
     * replacing any earlier copy. Failures are only logged; a null bitmap writes nothing.
     */
    public void saveThemeImage(Bitmap bitmap, String themeName) {
        if (bitmap == null) {
            return;
        }
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainDir = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        File themeRootDir = new File(mainDir, themeFolderName);
        if (!themeRootDir.exists()) {
            themeRootDir.mkdirs();
        }
        // One level above the frame folder used by saveThemeFrame, so the preview and the frames
        // share the theme folder.
        File themeDir = new File(themeRootDir, themeName);
        if (!themeDir.exists()) {
            themeDir.mkdirs();
        }
        File imageFile = new File(themeDir, getString(R.string.theme_img_name));
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded, because BitmapFactory.decodeStream
     * yields null for unreadable data and both exceptions are only logged. The save methods then
     * skip the null bitmap.
     */
    public Bitmap loadBitmapFromAssets(Context context, String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getResources().getAssets().open(assetPath);
            try {
                // The inner catch keeps a decode failure from skipping the close below.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Each button follows the same pattern: record the choice, then either launch at once or
        // request permissions and let onRequestPermissionsResult complete the launch.
        int id = view.getId();
        if (id == R.id.imgSingleImage) {
            selectedGalleryType = 0;
            if (hasStoragePermissions()) {
                Intent intent = new Intent(this, PhotoGalleryActivity.class);
                intentData.setEnabled(true);
                startActivity(intent.putExtra("mIntentData", intentData));
                return;
            }
            // Without both permissions nothing opens now; the grant callback opens the target
            // chosen above.
            requestStoragePermissions();
        } else if (id == R.id.imgMultiImage) {
            selectedGalleryType = 1;
            if (hasStoragePermissions()) {
                Intent intent = new Intent(this, PhotoGalleryActivity.class);
                intentData.setEnabled(false);
                startActivity(intent.putExtra("mIntentData", intentData));
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.img_creation) {
            selectedGalleryType = 3;
            if (hasStoragePermissions()) {
                Intent intent = new Intent(this, MyCreationActivity.class);
                intentData.setEnabled(true);
                intent.putExtra("mIntentData", intentData);
                startActivity(intent);
                // Only the creations button shows an interstitial, and it does so after the new
                // screen has been started.
                showInterstitialIfLoaded();
                return;
            }
            requestStoragePermissions();
        } else if (id == R.id.img_video) {
            selectedGalleryType = 2;
            if (hasStoragePermissions()) {
                Intent intent = new Intent(this, VideoGalleryActivity.class);
                intentData.setEnabled(true);
                // The extra is a new IntentData, not the shared intentData whose flag was just
                // set.
                startActivity(intent.putExtra("mIntentData", new IntentData()));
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
        // setContentView must come before initAds, which looks up the ad container in this layout.
        setContentView(R.layout.activity_home);
        initAds();
        rootLayout = (RelativeLayout) findViewById(R.id.framelayout);
        backView = (ImageView) findViewById(R.id.iv_back);
        singleImageView = (ImageView) findViewById(R.id.imgSingleImage);
        multiImageView = (ImageView) findViewById(R.id.imgMultiImage);
        creationView = (ImageView) findViewById(R.id.img_creation);
        videoGalleryView = (ImageView) findViewById(R.id.img_video);
        singleImageView.setOnClickListener(this);
        multiImageView.setOnClickListener(this);
        videoGalleryView.setOnClickListener(this);
        creationView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Without storage access, the music and theme copies wait until onRequestPermissionsResult
        // sees a grant.
        if (hasStoragePermissions()) {
            copyAppMusic();
            // Theme copying runs off the main thread, while copyAppMusic above runs on it.
            new ThemeLoadTask().execute(new Void[0]);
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
            // Walks the registry names in order; each name is also the asset folder holding that
            // theme's files.
            for (String themeName : EffectRegistry.effectNames) {
                imagePaths = new ArrayList();
                saveThemeImage(loadBitmapFromAssets(HomeActivity.this, themeName + "/" + getString(R.string.theme_img_name)), themeName);
                try {
                    // Lists the assets under <theme>/<theme>. An error here is swallowed, which
                    // leaves that theme with only its preview image.
                    for (String fileName : getAssets().list(themeName + "/" + themeName)) {
                        imagePaths.add(themeName + "/" + themeName + File.separator + fileName);
                    }
                } catch (Exception unused) {
                }
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Frames are renamed by their position in the asset listing, not by their
                    // asset names, so the third listed file becomes <theme>_002.png.
                    saveThemeFrame(loadBitmapFromAssets(HomeActivity.this, (String) imagePaths.get(i)), i, themeName);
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
        // read returns at most the buffer size per call, so a larger resource takes several passes
        // of the loop below.
        musicBytes = new byte[3000000];
        File mainDir = new File(EffectRegistry.filesDir + "/" + getString(R.string.mainFolder));
        if (!mainDir.exists()) {
            mainDir.mkdir();
        }
        File audioDir = new File(mainDir, getString(R.string.temp_audio_folder));
        if (!audioDir.exists()) {
            audioDir.mkdir();
        }
        // Try-with-resources closes both streams even when a read or write fails.
        try (InputStream inputStream = getResources().openRawResource(R.raw.app_music);
             FileOutputStream fileOutputStream = new FileOutputStream(new File(audioDir, "temp.mp3"))) {
            // Copies until read returns -1, writing only the n bytes actually read on each pass.
            for (int n; (n = inputStream.read(musicBytes)) != -1; ) {
                fileOutputStream.write(musicBytes, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other code are ignored, and so is an empty result array from an
        // interrupted request.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0) {
            boolean handled = true;
            // Indices follow the request order in requestStoragePermissions: 0 is write and 1 is
            // read.
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            // A rationale flag is true when a permission was denied but can still be requested.
            // When both flags are false after a denial, the denial is permanent and the settings
            // branch below runs.
            boolean writeRationale = shouldShowRequestPermissionRationale(permissions[0]);
            boolean readRationale = shouldShowRequestPermissionRationale(permissions[1]);
            if (writeGranted && readGranted) {
                // Here the theme task starts before the music copy, the reverse of onCreate, and
                // the task runs on its own thread either way.
                new ThemeLoadTask().execute(new Void[0]);
                copyAppMusic();
                // Resumes the destination chosen by the tap that triggered this request.
                int galleryType = selectedGalleryType;
                if (galleryType == 0) {
                    Intent intent = new Intent(this, PhotoGalleryActivity.class);
                    intentData.setEnabled(true);
                    startActivity(intent.putExtra("mIntentData", intentData));
                } else if (galleryType == 1) {
                    Intent intent = new Intent(this, PhotoGalleryActivity.class);
                    intentData.setEnabled(false);
                    startActivity(intent.putExtra("mIntentData", intentData));
                } else if (galleryType == 3) {
                    // Unlike the tap path, the creations screen here gets a new IntentData and no
                    // interstitial is shown.
                    Intent intent = new Intent(this, MyCreationActivity.class);
                    intent.putExtra("mIntentData", new IntentData());
                    startActivity(intent);
                } else if (galleryType == 2) {
                    Intent intent = new Intent(this, VideoGalleryActivity.class);
                    intent.putExtra("mIntentData", new IntentData());
                    startActivity(intent);
                }
            } else if (writeRationale || readRationale) {
                // Routes this case to the re-ask dialog below.
                handled = false;
            } else {
                // Permanently denied: offer to open the app's settings page
                String message = "You need to allow access to the permissions. Without this permission you can't access your storage. Are you sure deny this permission?";
                DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package URI points the settings screen at this app's own details
                        // page.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                };
                showPermissionDeniedDialog(message, settingsListener);
                BitmapUtils.logDebugWarning("Permission", "Permission Deny Dialog");
            }
            if (!handled) {
                BitmapUtils.logDebugWarning("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                // Before API 23, permissions are granted at install time, so there is nothing to
                // ask again.
                if (Build.VERSION.SDK_INT < 23) {
                    return;
                }
                // Checked again by name. True means the user can still be asked, so OK in this
                // dialog requests both permissions again.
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
