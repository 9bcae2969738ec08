/*
 * Builds and caches the Retrofit client for the mart server, and turns objects, text and image
 * files into OkHttp request bodies. getClient rebuilds the shared client whenever the URL from
 * ServerOrigin.apply differs from the cached one, so callers fetch it on each use rather than keep
 * it. Answers are delivered on the main thread. JSONObject bodies are written from their toString
 * text; other bodies go through Gson.
 */
package com.elrotia.user.mart.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.elrotia.user.BuildConfig;
import com.elrotia.user.utils.ServerOrigin;

import org.json.JSONObject;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final MediaType IMAGE = MediaType.parse("image/*");
    private static final Gson gson = new Gson();

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static Retrofit getClient() {
        String url = ServerOrigin.apply(BuildConfig.MART_BASE_URL);
        // The first call always builds, because retrofit is null. After that, a change in the
        // computed URL replaces the client and the cached URL together.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = newClient(url);
            baseUrl = url;
        }
        return retrofit;
    }

    /** A Retrofit client of the given server: Gson bodies, answers delivered on the main thread. */
    public static Retrofit newClient(String url) {
        // Connect, read and write timeouts are each 60 seconds, so a stalled phase can take up to
        // a minute before the call fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                // a few calls pass an org.json.JSONObject as the body: send it as its JSON text
                .addConverterFactory(new Converter.Factory() {
                    // Retrofit asks converter factories in the order they were added. This one
                    // comes before Gson, so JSONObject bodies are caught here before Gson sees
                    // them.
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                        // Only the exact JSONObject type matches. Returning null hands every other
                        // body type on to the Gson factory.
                        if (type == JSONObject.class) {
                            return (Converter<JSONObject, RequestBody>) ApiClient::makeJSONRequestBody;
                        }
                        return null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Uses toString, so a JSONObject gives its JSON text, and any other object gives whatever its
     * toString returns.
     */
    public static RequestBody makeJSONRequestBody(Object jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    public static RequestBody makeGSONRequestBody(Object object) {
        return RequestBody.create(JSON, gson.toJson(object));
    }

    /**
     * String.valueOf turns a null value into the text null rather than throwing.
     */
    public static RequestBody makeTextRequestBody(Object value) {
        return RequestBody.create(TEXT, String.valueOf(value));
    }

    public static MultipartBody.Part makeMultipartRequestBody(Context context, String filePath, String partName) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(IMAGE, file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Mirrors the two request encodings: a JSONObject gives its own text, and anything else, such
     * as a Gson JsonObject response, gives Gson's JSON.
     */
    public static String JSONResponse(Object object) {
        if (object instanceof JSONObject) {
            return object.toString();
        }
        return gson.toJson(object);
    }
}
