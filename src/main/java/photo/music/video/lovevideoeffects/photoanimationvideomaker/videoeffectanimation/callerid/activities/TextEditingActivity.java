/*
 * Lets the user type text, style it through five bottom tabs (font, colour, shadow, background,
 * opacity), and then turns the styled text into a sticker for another screen. onCreate calls
 * initViews, which binds the views, fills the static colour arrays and attaches adapters and item
 * listeners to the font and colour grids. Every tab tap goes through onClick, which tints the
 * chosen tab and shows its panel through showbottomlayout. On Done, captureView draws
 * screenshotlayout into the static textBitmap. The bitmap is wrapped in a StickerDrawable, added
 * to the static stickerView of the editor chosen by the launching intent's position, and the
 * activity finishes.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;

import app.adapter.ColorAdapter;
import app.adapter.ColorSwatchAdapter;
import app.adapter.FontAdapter;
import app.model.IntentData;
import app.sticker.StickerDrawable;

/**
 * Acts as the click listener for the back icon, the Done card and the five tab rows, so every tap
 * on them goes through onClick.
 */
public class TextEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity; it is replaced by a new capture each time Done
     * succeeds with non-empty text.
     */
    public static Bitmap textBitmap;
    public ImageView imgback;


    /**
     * Filled from resources on each onCreate. The grid item listeners index these arrays by grid
     * position, so an array's order must match the order its adapter shows.
     */
    public static int[] colorgridArray, colorbggridArray;

    public EditText edittext;


    public RelativeLayout rootLayout;
    public LinearLayout grid_fontlayout;
    public GridView gridFont;
    public LinearLayout grid_colorlayout,grid_colorbglayout,grid_texttransparentlayout,grid_opacitybarlayout;
    public GridView gridTextColor,gridTextBg;


    /**
     * After loadFonts each entry is an asset path such as "fonts/a.ttf", and the font grid
     * listener indexes it by the tapped position.
     */
    public String[] mFonts = null;
    public CardView crd_done;

    /**
     * Tab rows; the selected tab's icon and label are tinted gray1 and the other four are tinted
     * edit_txt_clr.
     */
    public LinearLayout lin_et_font,lin_et_color,lin_et_shadow,lin_et_bg,lin_et_opacity;
    public ImageView img_et_font,img_et_color,img_et_shadow,img_et_bg,img_et_opacity;
    public TextView txt_et_font,txt_et_color,txt_et_shadow,txt_et_bg,txt_et_opacity;
    /**
     * The view that is drawn into the sticker bitmap, so the text styling that shows inside it is
     * what the sticker shows.
     */
    public LinearLayout screenshotlayout;

    public SeekBar seekBaropacity;
    /**
     * Records the last seek bar progress; it starts at 255 to match the seek bar's initial
     * progress.
     */
    public int seekValopacity = 255;
    /**
     * Starts false and is flipped on every Shadow tap, so taps alternate between adding and
     * removing the shadow.
     */
    public boolean isShadow;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_editing);

        // Pans the window instead of resizing it when the keyboard opens, so the bottom panels
        // keep their layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rootLayout = findViewById(R.id.framelayout);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {



        imgback = findViewById(R.id.img_txt_edit_Back);
        crd_done = findViewById(R.id.crd_txt_done);

        lin_et_font = findViewById(R.id.lin_ET_Font);
        img_et_font = findViewById(R.id.img_ET_font);
        txt_et_font = findViewById(R.id.txt_ET_font);

        lin_et_color = findViewById(R.id.lin_ET_Color);
        img_et_color = findViewById(R.id.img_ET_Color);
        txt_et_color = findViewById(R.id.txt_ET_Color);


        lin_et_shadow = findViewById(R.id.lin_ET_Shadow);
        img_et_shadow = findViewById(R.id.img_ET_Shadow);
        txt_et_shadow = findViewById(R.id.txt_ET_Shadow);


        lin_et_bg = findViewById(R.id.lin_ET_Bg);
        img_et_bg = findViewById(R.id.img_ET_Bg);
        txt_et_bg = findViewById(R.id.txt_ET_Bg);

        lin_et_opacity = findViewById(R.id.lin_ET_Opacity);
        img_et_opacity = findViewById(R.id.img_ET_Opacity);
        txt_et_opacity = findViewById(R.id.txt_ET_Opacity);

        edittext = findViewById(R.id.edt_filter_text);
        screenshotlayout = findViewById(R.id.ll_screenshort);

        seekBaropacity = findViewById(R.id.seekBarOpacity);
        // Starts the text fully opaque, as long as the seek bar's max is 255.
        seekBaropacity.setProgress(255);

        seekBaropacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Float division is needed here, because integer division would give 0 for every
                // progress below max. With max 255, progress 128 gives an alpha of about 0.502.
                float alpha = (float) progress / (float) seekBar.getMax();
                // View alpha fades the whole EditText, including its background colour and shadow,
                // so the faded look is also captured on Done.
                edittext.setAlpha(alpha);

                seekValopacity = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        grid_fontlayout = findViewById(R.id.lin_ET_GridFont);
        grid_colorlayout = findViewById(R.id.lin_ET_GridTextColor);
        grid_colorbglayout = findViewById(R.id.lin_ET_GridTextBg);
        grid_texttransparentlayout = findViewById(R.id.lin_ET_GridTextOpacity);
        // Holds the opacity seek bar. showbottomlayout never hides it, so the Shadow and Opacity
        // cases set its visibility themselves.
        grid_opacitybarlayout = findViewById(R.id.lin_ET_GridTextShodow);

        gridFont = findViewById(R.id.gridFont);
        gridTextColor = findViewById(R.id.gridTextColor);
        gridTextBg = findViewById(R.id.gridTextBg);

        // This must run before setupColoursGrid and setupBackgroundColoursGrid, which skip their grids
        // while the arrays are still null.
        loadColourArrays();

        // Highlights the Font tab at start to match the font panel shown by the next call.
        img_et_font.setColorFilter(getResources().getColor(R.color.gray1));
        txt_et_font.setTextColor(getResources().getColor(R.color.gray1));


        showbottomlayout(grid_fontlayout);


        imgback.setOnClickListener(this);
        crd_done.setOnClickListener(this);
        lin_et_font.setOnClickListener(this);
        lin_et_color.setOnClickListener(this);
        lin_et_shadow.setOnClickListener(this);
        lin_et_bg.setOnClickListener(this);
        lin_et_opacity.setOnClickListener(this);


        // Fonts and grids are set up after loadColourArrays, because the two colour grid setups
        // skip their grids while the arrays are null.
        loadFonts();
        setupColoursGrid();
        setupBackgroundColoursGrid();

    }

    /**
     * Hides the four panels and then shows the one passed in, so exactly one of them ends up
     * visible. The opacity bar container is not touched here.
     */
    private void showbottomlayout(LinearLayout panel) {
        grid_fontlayout.setVisibility(View.GONE);
        grid_colorlayout.setVisibility(View.GONE);
        grid_colorbglayout.setVisibility(View.GONE);
        grid_texttransparentlayout.setVisibility(View.GONE);

        panel.setVisibility(View.VISIBLE);
    }

    private void loadColourArrays() {

        // Reads each entry of the resource array as a colour, using 0 when an entry has none.
        // recycle releases the TypedArray once the ints are copied.
        TypedArray textColours = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        colorgridArray = new int[textColours.length()];
        for (int i = 0; i < textColours.length(); i++) {
            colorgridArray[i] = textColours.getColor(i, 0);
        }
        textColours.recycle();
        TypedArray backgroundColours = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        colorbggridArray = new int[backgroundColours.length()];
        for (int i = 0; i < backgroundColours.length(); i++) {
            colorbggridArray[i] = backgroundColours.getColor(i, 0);
        }
        backgroundColours.recycle();
    }

    /**
     * Tapping a swatch sets the EditText background to the colour at the same position. Because
     * the EditText sits in the captured layout, this background appears in the sticker.
     */
    private void setupBackgroundColoursGrid() {
        if (colorbggridArray != null) {
            ColorAdapter adapter2 = new ColorAdapter(colorbggridArray,TextEditingActivity.this);
            gridTextBg.setAdapter(adapter2);
            gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                 edittext.setBackgroundColor(colorbggridArray[i]);
                }
            });
        }
    }

    /**
     * Tapping a swatch sets both the text colour and the hint colour, so an empty field shows its
     * hint in the chosen colour too.
     */
    private void setupColoursGrid() {
        if (colorgridArray != null) {

            ColorSwatchAdapter adapter1 = new ColorSwatchAdapter(colorgridArray,TextEditingActivity.this);
            gridTextColor.setAdapter(adapter1);
            gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    edittext.setTextColor(colorgridArray[i]);
                    edittext.setHintTextColor(colorgridArray[i]);

                }
            });


        }
    }

    /**
     * Lists the "fonts" asset folder and rewrites each name into a path from the asset root, for
     * example "a.ttf" becomes "fonts/a.ttf", which is the form Typeface.createFromAsset expects.
     * If list returns null, the font grid gets no adapter. An IOException is printed and also
     * leaves the grid empty.
     */
    private void loadFonts() {
        AssetManager am = getAssets();
        String fontFolder;
        try {
            fontFolder = "fonts";
            mFonts = am.list(fontFolder);

            if (mFonts != null) {
                for (int k = 0; k < mFonts.length; k++) {
                    String fileName = mFonts[k];
                    mFonts[k] = fontFolder + "/" + fileName;

                }

                FontAdapter fadapter = new FontAdapter(mFonts,TextEditingActivity.this);
                gridFont.setAdapter(fadapter);
                AdapterView.OnItemClickListener fontClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        AssetManager assetManager = getAssets();
                        // A new Typeface is loaded from assets on every tap; nothing is cached.
                        Typeface typeFace = Typeface.createFromAsset(assetManager, mFonts[i]);
                        edittext.setTypeface(typeFace);

                    }
                };
                gridFont.setOnItemClickListener(fontClickListener);


            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        //Hide the keyboard only if some view currently has focus.
        View v = getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        switch (view.getId()) {
            case R.id.img_txt_edit_Back:
                onBackPressed();
                break;

            // Each tab case follows the same pattern: tint its own icon and label gray1, tint the
            // other four edit_txt_clr, then show its panel.
            case R.id.lin_ET_Font:
                img_et_font.setColorFilter(getResources().getColor(R.color.gray1));
                txt_et_font.setTextColor(getResources().getColor(R.color.gray1));
                img_et_color.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_color.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_shadow.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_shadow.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_bg.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_bg.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_opacity.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_opacity.setTextColor(getResources().getColor(R.color.edit_txt_clr));

                showbottomlayout(grid_fontlayout);

                break;
            case R.id.lin_ET_Color:

                img_et_color.setColorFilter(getResources().getColor(R.color.gray1));
                txt_et_color.setTextColor(getResources().getColor(R.color.gray1));
                img_et_font.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_font.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_shadow.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_shadow.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_bg.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_bg.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_opacity.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_opacity.setTextColor(getResources().getColor(R.color.edit_txt_clr));


                showbottomlayout(grid_colorlayout);


                break;

            case R.id.lin_ET_Shadow:
                img_et_shadow.setColorFilter(getResources().getColor(R.color.gray1));
                txt_et_shadow.setTextColor(getResources().getColor(R.color.gray1));
                img_et_font.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_font.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_color.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_color.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_bg.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_bg.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_opacity.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_opacity.setTextColor(getResources().getColor(R.color.edit_txt_clr));


                // Shadow reuses the opacity panel but hides the seek bar container, so only that
                // panel's other content is shown.
                showbottomlayout(grid_texttransparentlayout);
                grid_opacitybarlayout.setVisibility(View.GONE);

                if (isShadow) {
                    // A radius of 0 removes the shadow layer. The else branch adds a black shadow
                    // with radius 3, offset one pixel left and one down.
                    edittext.setShadowLayer(0, 0f, 0f, Color.WHITE);
                } else {
                    edittext.setShadowLayer(3, -1f, 1f, getResources().getColor(R.color.black));
                }

                isShadow = !isShadow;

                break;


            case R.id.lin_ET_Bg:
                img_et_bg.setColorFilter(getResources().getColor(R.color.gray1));
                txt_et_bg.setTextColor(getResources().getColor(R.color.gray1));
                img_et_font.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_font.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_color.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_color.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_shadow.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_shadow.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_opacity.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_opacity.setTextColor(getResources().getColor(R.color.edit_txt_clr));

                showbottomlayout(grid_colorbglayout);

                break;

            case R.id.lin_ET_Opacity:
                img_et_opacity.setColorFilter(getResources().getColor(R.color.gray1));
                txt_et_opacity.setTextColor(getResources().getColor(R.color.gray1));
                img_et_font.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_font.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_color.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_color.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_bg.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_bg.setTextColor(getResources().getColor(R.color.edit_txt_clr));
                img_et_shadow.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
                txt_et_shadow.setTextColor(getResources().getColor(R.color.edit_txt_clr));

                showbottomlayout(grid_texttransparentlayout);
                // Opacity shows the same panel as Shadow and also reveals the seek bar container
                // that Shadow hides.
                grid_opacitybarlayout.setVisibility(View.VISIBLE);
                break;
            case R.id.crd_txt_done:

                // Done hides the keyboard using the focused view's window token, and creates a
                // plain View as a fallback when nothing has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View focusedView = getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

                // Only an empty string is rejected, so text made only of spaces still passes and
                // is captured. On empty text a toast is shown and the screen stays open.
                if (edittext.getText().toString().length()  == 0) {
                    Toast.makeText(TextEditingActivity.this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the caret so it is not drawn into the captured bitmap.
                    edittext.setCursorVisible(false);
                    // The capture uses the layout's current size and styling, including colour,
                    // background, shadow, font and alpha.
                    textBitmap = captureView(screenshotlayout);
                    BitmapDrawable textDrawable = new BitmapDrawable(getResources(), textBitmap);
                    // The launching intent must carry an IntentData under "mIntentData", or
                    // getPosition is called on null. Values 0 to 3 pick which editor's static
                    // stickerView receives the text; any other value adds nothing but still
                    // finishes.
                    int pos = ((IntentData) getIntent().getSerializableExtra("mIntentData")).getPosition();
                    if (pos==0){
                        SinglePhotoEditingActivity.stickerView.addSticker( new StickerDrawable(textDrawable), 1);
                    } else if (pos==1){
                        VideoEditorActivity.stickerView.addSticker( new StickerDrawable(textDrawable), 1);
                    }
                    else if (pos==2){
                        PhotoVideoEditorActivity.stickerView.addSticker( new StickerDrawable(textDrawable), 1);
                    }
                    else if (pos==3){
                        PhotoEditingActivity.stickerView.addSticker( new StickerDrawable(textDrawable), 1);
                    }
                    // Runs only after a capture, whether or not any editor received the sticker.
                    finish();
                }
                break;
        }

    }

    /**
     * Hides the keyboard, then draws v synchronously into a new ARGB_8888 bitmap the size of v.
     * ARGB_8888 keeps the alpha channel, so transparent areas and reduced opacity survive.
     * Bitmap.createBitmap throws if the width or height is 0, so v must already be laid out.
     */
    public Bitmap captureView(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View focusedView = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (focusedView == null) {
            focusedView = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Returns false when there is no active network or it is neither connected nor connecting. It
     * returns true only when the active network also reports both available and connected, so a
     * network that is only connecting gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        if (connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

}
