package com.elrotia.user.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves bitmaps under a folder of the app's files and finds them again by name.
 */
public class ImageStorage {

    private static final String TAG = "ImageStorage";
    private Context context;
    private Activity activity;

    public ImageStorage(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns "success" when the image was written, or the error message.
     */
    public String saveToSdCard(Bitmap bitmap, String folder, String name, String id) {
        File directory = new File(context.getFilesDir(), folder);
        directory.mkdirs();
        File file = new File(directory, name);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                return "Image compression failed";
            }
            outputStream.flush();
            return "success";
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
            return "" + e.getMessage();
        }
    }

    public File getImage(String folder, String name) {
        return new File(new File(context.getFilesDir(), folder), name);
    }
}
