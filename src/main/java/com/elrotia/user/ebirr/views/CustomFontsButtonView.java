/*
 * Subclasses AppCompatButton and reads a typeface name from its XML attributes when it is built.
 * Each constructor funnels into init, which reads the name and hands it to FontUtils through
 * setTypeFaceString. Callers can also set a typeface later by name through the same method.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.elrotia.user.R;
import com.elrotia.user.ebirr.utils.FontUtils;

public class CustomFontsButtonView extends AppCompatButton {

    private static final String TAG = "CustomFontsButtonView";

    public CustomFontsButtonView(Context context) {
        super(context);
        // There is no attribute set here, so init does nothing and the default typeface stays.
        init(context, null, 0);
    }

    public CustomFontsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontsButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setTypeFaceString(String typefaceName) {
        FontUtils.setTypeFace(this, typefaceName);
    }

    /**
     * The styled-attribute lookup resolves the value from the XML, then the default style
     * attribute.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.FontTextView, defStyle, 0);

            // Index 0 is the first attribute of the FontTextView styleable; it is null when the
            // XML does not set it.
            final String typefaceName = typedArray.getString(0);

            // The name is already held as a String, so the TypedArray can be recycled before the
            // font is applied.
            typedArray.recycle();

            if (typefaceName != null) {
                // Any exception from loading the font is logged, so a bad name leaves the default
                // typeface and does not break inflation.
                try {
                    setTypeFaceString(typefaceName);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
