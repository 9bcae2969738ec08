package com.elrotia.user.travel.parser;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.elrotia.user.BuildConfig;
import com.elrotia.user.utils.ServerOrigin;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the main server, used by the travel screens for the payment options.
 */
public class ApiClientforTabaarak {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static Retrofit getClient() {
        String url = ServerOrigin.apply(BuildConfig.BASE_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    public static RequestBody makeJSONRequestBody(JsonObject jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }
}
