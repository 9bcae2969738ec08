/*
 * Subclasses SwitchCompat so a switch can use a typeface named in XML. All constructors route to
 * init. Init reads the name from the FontTextView styleable and, if it is present, passes it to
 * FontUtils through setTypeFaceString. The setter is public, so the font can also be changed later
 * by name.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.SwitchCompat;

import com.elrotia.user.R;
import com.elrotia.user.ebirr.utils.FontUtils;

public class CustomSwitchButtonView extends SwitchCompat {

    private static final String TAG = "CustomSwitchButtonView";

    public CustomSwitchButtonView(Context context) {
        super(context);
        // Without XML attributes there is no name to read, so the switch keeps its default
        // typeface.
        init(context, null, 0);
    }

    public CustomSwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomSwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setTypeFaceString(String typefaceName) {
        FontUtils.setTypeFace(this, typefaceName);
    }

    /**
     * Values come from the XML attributes, then from the given default style attribute.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);

            // Index 0 is the first FontTextView attribute, the typeface name; it is null when
            // absent.
            final String typefaceName = typedArray.getString(0);

            // The array is recycled before the font is applied, since the name is already a
            // standalone String.
            typedArray.recycle();

            if (typefaceName != null) {
                // Font errors are logged only, so a missing or bad name does not stop the switch
                // from inflating.
                try {
                    setTypeFaceString(typefaceName);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
