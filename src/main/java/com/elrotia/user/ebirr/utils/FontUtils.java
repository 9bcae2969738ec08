/*
 * Loads Typeface objects from app assets and memoizes each one in one of two independent caches,
 * so a given key is read from assets only once. getTypeFace and setTypeFace use the HashMap and
 * look under the fonts folder. get uses the Hashtable, takes the asset path exactly as given, and
 * returns null on failure instead of throwing.
 */
package com.elrotia.user.ebirr.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class FontUtils {

    private static final Map<String, Typeface> fontsMap = new HashMap<>();

    public static Typeface getTypeFace(Context context, String fontName){
        Typeface typeface = fontsMap.get(fontName);
        if (typeface == null){
            // For example, "x.ttf" loads assets/fonts/x.ttf; a load error here reaches the caller
            // uncaught.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            fontsMap.put(fontName, typeface);
        }
        return typeface;
    }

    public static void setTypeFace(TextView textView, String fontName){
        Typeface typeface = getTypeFace(textView.getContext(), fontName);
        textView.setTypeface(typeface);
    }

    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf != null) return tf;
        try {
            Typeface typedFace = Typeface.createFromAsset(context.getAssets(), name);
            fontCache.put(name, typedFace);
            return typedFace;
        } catch (Exception e) {
            return null;
        }
    }
}
