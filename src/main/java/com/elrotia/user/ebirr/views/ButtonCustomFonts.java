/*
 * Subclasses AppCompatButton to apply a custom font from its XML attributes. Only the two
 * constructors that receive an AttributeSet pass it to CustomFontHelper.setCustomFont.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

public class ButtonCustomFonts extends AppCompatButton {
    /**
     * Built from code with no attribute set, so no custom font is applied and the button keeps its
     * default typeface.
     */
    public ButtonCustomFonts(Context context) {
        super(context);
    }

    public ButtonCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public ButtonCustomFonts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
