/*
 * Supplies file locations for profile photos. createImageFile names a new JPEG by the current
 * time. getPhotosUri turns a path into a file URI. getRealPathFromURI maps a picked URI back to a
 * file path through the media store's DATA column.
 */
package com.elrotia.user.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and URIs for the profile photo: a new file to take a picture into, and the path behind a
 * picked image.
 */
public class ImageHelper {

    private Activity activity;

    public ImageHelper(Activity activity) {
        this.activity = activity;
    }

    public File createImageFile() {
        // Locale.US keeps the digits in ASCII whatever the device language. A time of 15:05:09
        // gives a name ending in _150509.jpg, and two calls within the same second give the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files folder is used instead.
        if (storageDir == null) {
            storageDir = activity.getFilesDir();
        }
        // Only the folder is created here; the returned File does not exist on disk until
        // something writes to it.
        storageDir.mkdirs();
        return new File(storageDir, "IMG_" + timeStamp + ".jpg");
    }

    public Uri getPhotosUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public String getRealPathFromURI(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        // A file URI already carries the path, so no query is needed.
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, projection, null, null, null);
        // query returns null when no provider answers, and the URI's own path is returned instead.
        // A cursor with no rows leaves the path null.
        if (cursor == null) {
            return contentUri.getPath();
        }
        String path = null;
        try {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return path;
    }
}
