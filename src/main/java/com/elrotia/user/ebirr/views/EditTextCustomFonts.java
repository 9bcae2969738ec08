/*
 * Subclasses AppCompatEditText to apply a custom font from its XML attributes. The two
 * constructors that take an AttributeSet pass it to CustomFontHelper.setCustomFont after the
 * superclass has initialised.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

public class EditTextCustomFonts extends AppCompatEditText {
    public EditTextCustomFonts(Context context) {
        // With no attribute set the helper is not called, so the field keeps its default typeface.
        super(context);
    }

    public EditTextCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public EditTextCustomFonts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
