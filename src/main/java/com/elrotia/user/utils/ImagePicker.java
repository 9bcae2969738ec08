/*
 * Lets the user choose an image through the system chooser and decodes the chosen one. pickImage
 * starts the chooser for result with PICK_IMAGE_ID. The caller then passes its onActivityResult
 * arguments to getImageFromResult, which returns a Bitmap or null.
 */
package com.elrotia.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Opens the system picker for an image and reads the picked image back.
 */
public class ImagePicker {

    private static final String TAG = "ImagePicker";
    public static final int PICK_IMAGE_ID = 234;

    public static void pickImage(Activity activity, String title) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pickIntent, title), PICK_IMAGE_ID);
    }

    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        // Returns null for any other request code, a cancelled pick or missing data, so a caller
        // can pass every result through without filtering first.
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        if (data.getData() == null) {
            // Some sources return no URI but a bitmap in the "data" extra; if there are no extras
            // at all, the result is null.
            return data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        }
        Uri uri = data.getData();
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            return bitmap;
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
            return null;
        }
    }
}
