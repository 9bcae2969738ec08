/*
 * Builds a multipart form from a string map and an optional file, and posts it on a thread that
 * the constructor starts. execute assembles the body, HttpRequester.call sends it with this
 * class's own client, and HttpRequester.deliver hands the answer to the listener on the main
 * thread. Any exception inside execute, including a null map, becomes an empty answer, so a
 * failure still reaches a non-null listener as "".
 */
package com.elrotia.user.parse;

import android.content.Context;
import android.text.TextUtils;

import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ServerOrigin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POSTs a multipart/form-data request off the main thread as soon as it is made. Every map entry
 * is a text part; the picture (the given file, or else the local path in "pictureData") goes as
 * the file part "pictureData". The answer text ("" on failure) goes to the listener on the main
 * thread.
 */
public class MultiPartRequester {

    private static final String TAG = "MultiPartRequester";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final HashMap<String, String> map;
    private final int serviceCode;
    private final AsyncTaskCompleteListener listener;
    private final File file;

    public MultiPartRequester(Context context, String url, HashMap<String, String> map, int serviceCode,
                              AsyncTaskCompleteListener listener, File file) {
        this.url = ServerOrigin.apply(url);
        this.map = map;
        this.serviceCode = serviceCode;
        this.listener = listener;
        this.file = file;
        // The thread starts inside the constructor, so every field must already be assigned here,
        // because execute reads them on the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequester.deliver(execute(), serviceCode, listener);
            }
        }).start();
    }

    private String execute() {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A local copy, so a path found in the map never overwrites the field. A file passed
            // to the constructor takes priority over any path in the map.
            File picture = file;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A null value is sent as an empty text part instead of failing the request.
                String value = entry.getValue() == null ? "" : entry.getValue();
                if ("pictureData".equals(entry.getKey())) {
                    // A map path is used only when no file was passed and the path names an
                    // existing regular file. Otherwise the value stays an ordinary text part.
                    if (picture == null && !TextUtils.isEmpty(value) && new File(value).isFile()) {
                        picture = new File(value);
                    }
                    // Skipping here keeps a text part from duplicating the file part added after
                    // the loop. For example, with no file and {"pictureData": an existing path},
                    // only a file part named after that file is sent.
                    if (picture != null) {
                        continue;
                    }
                }
                builder.addFormDataPart(entry.getKey(), value);
            }
            if (picture != null) {
                // The file part is labelled image/jpeg whatever the file is, and carries the
                // file's own name.
                builder.addFormDataPart("pictureData", picture.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), picture));
            }
            return HttpRequester.call(client, new Request.Builder().url(url).post(builder.build()).build(), serviceCode, TAG);
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
            return "";
        }
    }
}
