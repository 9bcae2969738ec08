/*
 * Subclasses AppCompatTextView to apply a custom font taken from XML attributes. Only the
 * constructors that receive an AttributeSet call CustomFontHelper.setCustomFont, after super has
 * run.
 */
package com.elrotia.user.ebirr.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

public class TextViewCustomFonts extends AppCompatTextView {
    public TextViewCustomFonts(Context context) {
        // Built from code without attributes, so the default typeface is kept.
        super(context);
    }

    public TextViewCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public TextViewCustomFonts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
