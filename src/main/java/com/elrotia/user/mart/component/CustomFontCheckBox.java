/*
 * A check box that replaces its typeface with a font loaded from the app's assets in every
 * constructor, so inflated and code-built boxes look the same.
 */
package com.elrotia.user.mart.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * CheckBox in the mart font (assets fonts/ClanPro-News.otf).
 */
public class CustomFontCheckBox extends AppCompatCheckBox {

    public CustomFontCheckBox(Context context) {
        super(context);
        setFont(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    private void setFont(Context context) {
        // Each construction loads the font again from assets rather than sharing one Typeface.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ClanPro-News.otf"));
    }
}
