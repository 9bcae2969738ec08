/*
 * Subclasses AppCompatEditText so that an edit field picks up a typeface named in XML. Every
 * constructor calls init. When attributes are present, init reads the first FontTextView attribute
 * and passes it to FontUtils through setTypeFaceString. The same setter can switch the font later
 * from code.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.elrotia.user.R;
import com.elrotia.user.ebirr.utils.FontUtils;

public class CustomFontsEditText extends AppCompatEditText {

    private static final String TAG = "CustomFontsEditText";

    public CustomFontsEditText(Context context) {
        super(context);
        // No attributes are available here, so init leaves the default typeface.
        init(context, null, 0);
    }

    public CustomFontsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setTypeFaceString(String typefaceName) {
        FontUtils.setTypeFace(this, typefaceName);
    }

    /**
     * The styled-attribute lookup resolves values from the XML first, then the given default style
     * attribute.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.FontTextView, defStyle, 0);

            // Slot 0 of the FontTextView styleable holds the typeface name; it is null if the
            // layout omits it.
            final String typefaceName = typedArray.getString(0);

            // Recycling is safe at this point because the String has already been copied out of
            // the array.
            typedArray.recycle();

            if (typefaceName != null) {
                // A failure while applying the font is only logged, so the view still inflates
                // with its default typeface.
                try {
                    setTypeFaceString(typefaceName);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
