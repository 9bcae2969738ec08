/*
 * Returns a context whose resources resolve against the given language code, and also sets that
 * language as the JVM default locale. A null or empty code returns the original context untouched.
 */
package com.elrotia.user.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the given language code.
 */
public class LanguageHelper {

    public static Context wrapper(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return context;
        }
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The layout direction follows the locale, so a right-to-left language also mirrors the
        // layout.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
