/*
 * Keeps one Retrofit instance for the flight booking server. Its base URL is
 * BuildConfig.TRAVEL_BASE_URL passed through ServerOrigin.apply, and the instance is rebuilt
 * whenever that resulting URL changes.
 */
package com.elrotia.user.travel.parser;

import android.content.Context;

import com.elrotia.user.BuildConfig;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.utils.ServerOrigin;

import retrofit2.Retrofit;

/**
 * Retrofit client of the flight booking server (ApiInterface_Travel).
 */
public class ApiClientBook {

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static Retrofit getClient(Context context) {
        String url = ServerOrigin.apply(BuildConfig.TRAVEL_BASE_URL);
        // A new client is built only when the URL differs from the last one used; callers that
        // kept an earlier instance still use the earlier URL.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = ApiClient.newClient(url);
            baseUrl = url;
        }
        return retrofit;
    }
}
