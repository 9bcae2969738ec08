/*
 * Keeps one Retrofit instance for the main server, whose base URL is BuildConfig.BASE_URL passed
 * through ServerOrigin.apply. It is rebuilt only when that URL changes, and JSON request bodies
 * are built by the shared ApiClient helper.
 */
package com.elrotia.user.travel.parser;

import com.google.gson.JsonObject;
import com.elrotia.user.BuildConfig;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.utils.ServerOrigin;

import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Retrofit client of the main server, used by the travel screens for the payment options.
 */
public class ApiClientforTabaarak {

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static Retrofit getClient() {
        String url = ServerOrigin.apply(BuildConfig.BASE_URL);
        // Rebuilds only on the first call or when the origin-adjusted URL differs from the cached
        // one.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = ApiClient.newClient(url);
            baseUrl = url;
        }
        return retrofit;
    }

    /**
     * Passes the work to ApiClient, so that request bodies for this server are encoded the same
     * way as for the other clients.
     */
    public static RequestBody makeJSONRequestBody(JsonObject jsonObject) {
        return ApiClient.makeJSONRequestBody(jsonObject);
    }
}
