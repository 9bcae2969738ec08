package com.elrotia.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileOutputStream;

/**
 * Scales an image file down to at most 1024 pixels on its long side and writes it back as JPEG,
 * off the main thread. onPostExecute gets the path of the compressed file.
 */
public class ImageCompression extends AsyncTask<String, Void, String> {

    private static final String TAG = "ImageCompression";
    private static final int MAX_SIZE = 1024;
    private Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        String path = strings[0];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                FileOutputStream outputStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.close();
            }
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
        }
        return path;
    }
}
