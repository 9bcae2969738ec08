/*
 * Subclasses AppCompatTextView and applies a typeface named in its XML attributes. Each
 * constructor calls init. When an attribute set is present, init reads the name from the
 * FontTextView styleable and hands it to FontUtils via setTypeFaceString. That public setter also
 * lets code change the font by name later.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrotia.user.R;
import com.elrotia.user.ebirr.utils.FontUtils;

public class CustomFontsTextView extends AppCompatTextView {

    private static final String TAG = "CustomFontsTextView";

    public CustomFontsTextView(Context context) {
        super(context);
        // A view built in code has no attribute set, so init applies nothing.
        init(context, null, 0);
    }

    public CustomFontsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setTypeFaceString(String typefaceName) {
        FontUtils.setTypeFace(this, typefaceName);
    }

    /**
     * Attribute values are resolved from the XML, then from the given default style attribute.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);

            // The typeface name sits at index 0 of the FontTextView styleable; it reads null when
            // unset.
            final String typefaceName = typedArray.getString(0);

            // The TypedArray is recycled right away because only the copied String is used
            // afterward.
            typedArray.recycle();

            if (typefaceName != null) {
                // An exception while setting the font is logged and swallowed, so the default
                // typeface remains.
                try {
                    setTypeFaceString(typefaceName);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
