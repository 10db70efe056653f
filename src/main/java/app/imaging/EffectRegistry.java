/*
 * Shared app constants and an image-filter factory. They cover app package identifiers, the
 * absolute files directory, an ordered set of drawable ids, index string lists, two effect names,
 * and getEffects, which builds a fresh list of GPUImage filters on each call. filesDir is resolved
 * once when the class is initialised, and BitmapUtils.saveTempImage builds its temp folder under
 * it. All fields are public, static and mutable, so any code can replace them.
 */
package app.imaging;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

public class EffectRegistry {

    /**
     * Android package name strings; instagramPackage and whatsappPackage below are of the same
     * kind.
     */
    public static String facebookPackage = "com.facebook.katana";
    /**
     * Evaluated once, during class initialisation, through Application.getInstance(); it does not
     * change after that unless reassigned.
     */
    public static String filesDir = Application.getInstance().getFilesDir().getAbsolutePath();
    /**
     * Nineteen drawable resource ids in the order of their numbered names, 01 to 19.
     */
    public static int[] lic3dImages = {
            R.drawable.lic3d_01,
            R.drawable.lic3d_02,
            R.drawable.lic3d_03,
            R.drawable.lic3d_04,
            R.drawable.lic3d_05,
            R.drawable.lic3d_06,
            R.drawable.lic3d_07,
            R.drawable.lic3d_08,
            R.drawable.lic3d_09,
            R.drawable.lic3d_10,
            R.drawable.lic3d_11,
            R.drawable.lic3d_12,
            R.drawable.lic3d_13,
            R.drawable.lic3d_14,
            R.drawable.lic3d_15,
            R.drawable.lic3d_16,
            R.drawable.lic3d_17,
            R.drawable.lic3d_18,
            R.drawable.lic3d_19,
    };
    /**
     * Nineteen index strings, "0" to "18", the same count as lic3dImages.
     */
    public static String[] longIndices = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
    /**
     * Six index strings, "0" to "5".
     */
    public static String[] shortIndices = {"0", "1", "2", "3", "4", "5"};
    /**
     * Two effect names, held as plain strings.
     */
    public static String[] effectNames = {"butterfly", "snow"};
    public static String instagramPackage = "com.instagram.android";
    public static String whatsappPackage = "com.whatsapp";

    /**
     * Builds a new list of 35 filters on every call. Each filter is made with its no-argument
     * constructor, so it has the library's default parameters. Because the instances are fresh,
     * changing a filter in one returned list leaves other lists untouched. A filter is identified
     * by its position, so inserting or removing an entry shifts every later index.
     */
    public static ArrayList<GPUImageFilter> getEffects() {
        ArrayList<GPUImageFilter> effects = new ArrayList<>();
        effects.add(new GPUImageMonochromeFilter());
        effects.add(new GPUImageHazeFilter());
        effects.add(new GPUImageHighlightShadowFilter());
        effects.add(new GPUImageHueFilter());
        effects.add(new GPUImageKuwaharaFilter());
        effects.add(new GPUImageLuminanceFilter());
        effects.add(new GPUImageLuminanceThresholdFilter());
        effects.add(new GPUImageGrayscaleFilter());
        effects.add(new GPUImagePosterizeFilter());
        // The blend filters here (alpha, color, hue, lighten, overlay, saturation and soft light)
        // extend the library's two-input filter and take a second image through setBitmap; this
        // factory sets none.
        effects.add(new jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter());
        effects.add(new GPUImageSwirlFilter());
        effects.add(new jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter());
        effects.add(new GPUImageColorBlendFilter());
        effects.add(new GPUImageDilationFilter());
        effects.add(new GPUImageEmbossFilter());
        effects.add(new GPUImageHueBlendFilter());
        effects.add(new GPUImageLaplacianFilter());
        effects.add(new GPUImageLightenBlendFilter());
        effects.add(new GPUImageOverlayBlendFilter());
        effects.add(new GPUImageRGBDilationFilter());
        effects.add(new GPUImageSaturationBlendFilter());
        effects.add(new GPUImageSepiaToneFilter());
        effects.add(new GPUImageSketchFilter());
        effects.add(new GPUImageSmoothToonFilter());
        effects.add(new GPUImageHalftoneFilter());
        effects.add(new GPUImageSobelEdgeDetectionFilter());
        effects.add(new GPUImageSoftLightBlendFilter());
        effects.add(new GPUImageThresholdEdgeDetectionFilter());
        effects.add(new GPUImageToonFilter());
        effects.add(new GPUImageColorInvertFilter());
        effects.add(new GPUImageContrastFilter());
        effects.add(new GPUImageExposureFilter());
        effects.add(new GPUImageFalseColorFilter());
        effects.add(new GPUImageGammaFilter());
        effects.add(new GPUImageGlassSphereFilter());
        return effects;
    }
}
