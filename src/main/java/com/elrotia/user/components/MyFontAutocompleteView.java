package com.elrotia.user.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.elrotia.user.ebirr.utils.CustomFontHelper;

/**
 * Auto-complete text view in the app's body font; the address fields use it with PlaceAutocompleteAdapter.
 */
public class MyFontAutocompleteView extends AppCompatAutoCompleteTextView {

    public MyFontAutocompleteView(Context context) {
        super(context);
        setFont(context);
    }

    public MyFontAutocompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MyFontAutocompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * The font is read once and cached by FontUtils; if it cannot be loaded the default typeface
     * stays.
     */
    private void setFont(Context context) {
        CustomFontHelper.setCustomFont(this, "fonts/euclid_circular_b_light.otf", context);
    }
}
