package com.elrotia.user.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

/**
 * Text view for dialog and screen titles.
 */
public class MyAppTitleFontTextView extends AppCompatTextView {

    public MyAppTitleFontTextView(Context context) {
        super(context);
        setFont(context);
    }

    public MyAppTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MyAppTitleFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
