package com.elrotia.user.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ServerOrigin;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request off the main thread as soon as it is made: a POST of the JSON body, or a GET
 * when the method is "GET". The answer text ("" on failure) goes to the listener on the main
 * thread with the service code the request was given.
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final JSONObject body;
    private final int serviceCode;
    private final AsyncTaskCompleteListener listener;
    private final String method;

    public HttpRequester(Context context, String url, JSONObject body, int serviceCode,
                         AsyncTaskCompleteListener listener, String method) {
        this.url = ServerOrigin.apply(url);
        this.body = body;
        this.serviceCode = serviceCode;
        this.listener = listener;
        this.method = method;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(execute(), serviceCode, listener);
            }
        }).start();
    }

    private String execute() {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if ("GET".equals(method)) {
                builder.get();
            } else {
                builder.post(RequestBody.create(JSON, body == null ? "{}" : body.toString()));
            }
            return call(client, builder.build(), serviceCode, TAG);
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
            return "";
        }
    }

    /** Sends the request and returns the answer text; MultiPartRequester sends through it too. */
    static String call(OkHttpClient client, Request request, int serviceCode, String tag) throws IOException {
        AppLog.Log(tag, request.url().toString());
        Response response = client.newCall(request).execute();
        String text = response.body() == null ? "" : response.body().string();
        response.close();
        AppLog.Log(tag, serviceCode + " " + response.code());
        return text;
    }

    /** Hands the answer to the listener on the main thread. */
    static void deliver(final String response, final int serviceCode, final AsyncTaskCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskCompleted(response, serviceCode);
                }
            }
        });
    }
}
