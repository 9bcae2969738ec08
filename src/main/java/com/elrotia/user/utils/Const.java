package com.elrotia.user.utils;

/**
 * App-wide flags shared between screens.
 */
public class Const {

    /**
     * True while the update dialog of the splash screen is open.
     */
    public static boolean IS_UPDATE_DIALOG_OPEN = false;
}
