package com.elrotia.user.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

/**
 * Button in the app font.
 */
public class MyFontButton extends AppCompatButton {

    public MyFontButton(Context context) {
        super(context);
        setFont(context);
    }

    public MyFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MyFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * The font is read once and cached by FontUtils; if it cannot be loaded the default typeface
     * stays.
     */
    private void setFont(Context context) {
        CustomFontHelper.setCustomFont(this, "fonts/euclid_circular_b_medium.otf", context);
    }
}
