/*
 * Loads one font from the app's assets on first use and applies it to text views, buttons, edit
 * texts, radio buttons and menu titles. The typeface is cached per helper in a volatile field
 * filled by double-checked locking, so concurrent first calls create it only once. Whichever call
 * comes first supplies the Context used to read the asset, and later contexts are not used for
 * loading. Menu titles get the font through CustomTypefaceSpan, which also fakes the bold or
 * italic that the font lacks.
 */
package app.imaging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class TypefaceHelper {

    public static TypefaceHelper instance = new TypefaceHelper("HelveticaNeueMediumCond.TTF");

    public final String fontAssetName;
    public volatile Typeface cachedTypeface;

    public TypefaceHelper(String fontName) {
        fontAssetName = fontName;
    }

    /**
     * Inner class, so each span keeps a reference to its TypefaceHelper. Both draw state and
     * measure state get the same typeface, so measured widths match what is drawn.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {

        public final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        // fakes the bold and italic styles that the new typeface lacks
        public void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = Typeface.NORMAL;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits the old typeface had but tf lacks. Example: old BOLD_ITALIC (3) with a
            // NORMAL tf gives 3, so fake bold and a -0.25 skew are applied; with a BOLD tf the
            // result is 2, so only the skew is applied. Flags already set on the paint are not
            // cleared here.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }

    }

    public void applyToMenuItem(Activity activity, MenuItem menuItem) {
        if (cachedTypeface == null) {
            synchronized (TypefaceHelper.this) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(activity.getAssets(), fontAssetName);
                }
            }
        }
        SpannableString title = new SpannableString(menuItem.getTitle());
        // The family string passed to TypefaceSpan does not affect drawing, because both update
        // methods apply the given typeface directly.
        CustomTypefaceSpan span = new CustomTypefaceSpan("", cachedTypeface);
        // Spans every character of the title.
        title.setSpan(span, 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(title);
    }

    /**
     * Walks the view tree depth-first and sets the font on every TextView, which includes Button,
     * EditText and RadioButton subclasses. Each recursive call has its own catch, so an exception
     * on one child is swallowed and its siblings are still processed.
     */
    public void applyToViews(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {

                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyToViews(context, child);
                }

            } else if (view instanceof TextView) {
                applyToTextView(context, (TextView) view);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Uses the same lazy load as applyToEditText, applyToRadioButton and applyToTextView; these
     * methods differ only in the view type they accept.
     */
    public void applyToButton(Context context, Button button) {
        if (cachedTypeface == null) {
            synchronized (TypefaceHelper.this) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
                }
            }
        }
        button.setTypeface(cachedTypeface);
    }

    public void applyToEditText(Context context, EditText editText) {
        if (cachedTypeface == null) {
            synchronized (TypefaceHelper.this) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
                }
            }
        }
        editText.setTypeface(cachedTypeface);
    }

    public void applyToRadioButton(Context context, RadioButton radioButton) {
        if (cachedTypeface == null) {
            synchronized (TypefaceHelper.this) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
                }
            }
        }
        radioButton.setTypeface(cachedTypeface);
    }

    public void applyToTextView(Context context, TextView textView) {
        if (cachedTypeface == null) {
            synchronized (TypefaceHelper.this) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
                }
            }
        }
        textView.setTypeface(cachedTypeface);
    }
}
