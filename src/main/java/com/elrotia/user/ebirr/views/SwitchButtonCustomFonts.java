/*
 * Subclasses SwitchCompat so that a custom font is applied from XML attributes. The constructors
 * that receive an AttributeSet hand it to CustomFontHelper.setCustomFont once the superclass is
 * built.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

public class SwitchButtonCustomFonts extends SwitchCompat {
    public SwitchButtonCustomFonts(Context context) {
        // The code-only constructor skips the helper, so no custom font is applied.
        super(context);
    }

    public SwitchButtonCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public SwitchButtonCustomFonts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
