/*
 * Sets a TextView's typeface from a font name given in XML attributes or passed directly, resolved
 * through FontUtils.get; a missing name or a failed load leaves the view unchanged.
 */
package com.elrotia.user.ebirr.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotia.user.R;

public class CustomFontHelper {

    public static void setCustomFont(TextView textView, Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);

        // Index 0 is the first CustomFont attribute; when it is unset this reads as null, and the
        // other overload then applies no font.
        String customFont = typedArray.getString(0);

        setCustomFont(textView, customFont, context);

        typedArray.recycle();
    }

    public static void setCustomFont(TextView textView, String customFont, Context context) {

        if (customFont == null) {
            return;
        }
        Typeface tf = FontUtils.get(customFont, context);
        if (tf != null) {
            textView.setTypeface(tf);
        }
    }
}
