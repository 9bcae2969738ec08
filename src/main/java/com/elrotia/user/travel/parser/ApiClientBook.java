package com.elrotia.user.travel.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrotia.user.BuildConfig;
import com.elrotia.user.utils.ServerOrigin;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the flight booking server (ApiInterface_Travel).
 */
public class ApiClientBook {

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static Retrofit getClient(Context context) {
        String url = ServerOrigin.apply(BuildConfig.TRAVEL_BASE_URL);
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
}
