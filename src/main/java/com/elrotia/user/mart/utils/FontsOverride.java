package com.elrotia.user.mart.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.elrotia.user.utils.AppLog;

import java.lang.reflect.Field;

/**
 * Puts a font from assets in place of one of the static Typeface fields (DEFAULT, MONOSPACE,
 * SERIF, SANS_SERIF), so views that use that typeface draw with the asset font. A name that is not
 * such a field is logged and nothing changes.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLog.handleException("FontsOverride", e);
        }
    }
}
