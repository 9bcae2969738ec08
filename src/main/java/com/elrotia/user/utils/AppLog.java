package com.elrotia.user.utils;

import android.util.Log;

/**
 * Logging used across the app: messages under a tag, and caught exceptions with their stack trace.
 */
public class AppLog {

    public static void Log(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void handleException(String tag, Exception e) {
        Log.e(tag, "" + e.getMessage(), e);
    }

    public static void handleThrowable(String tag, Throwable t) {
        Log.e(tag, "" + t.getMessage(), t);
    }
}
