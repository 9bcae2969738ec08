package com.elrotia.user.travel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's Utils with the date helper of the flight screens.
 */
public class Utils extends com.elrotia.user.utils.Utils {

    /**
     * Keeps the date part of a flight date: "2026-12-20T00:00:00Z" becomes "2026-12-20". A value
     * that does not parse is returned as given.
     */
    public static String getFormatedDatesecond(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            return outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
