package com.elrotia.user.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

/**
 * Text view for headings.
 */
public class MyTitleFontTextView extends AppCompatTextView {

    public MyTitleFontTextView(Context context) {
        super(context);
        setFont(context);
    }

    public MyTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MyTitleFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * The font is read once and cached by FontUtils; if it cannot be loaded the default typeface
     * stays.
     */
    private void setFont(Context context) {
        CustomFontHelper.setCustomFont(this, "fonts/Roboto_Bold.ttf", context);
    }
}
