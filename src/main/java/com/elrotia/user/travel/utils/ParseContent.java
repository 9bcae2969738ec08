/*
 * Provides one eagerly created shared instance that holds reusable date and number formatters and
 * turns Google Geocoding JSON into a flat map of address fields. A response first passes
 * isSuccessful, which hides the progress dialog on failure. The geocode parser then reads the
 * first result's coordinates, formatted address and selected address components. Every failure
 * path returns null.
 */
package com.elrotia.user.travel.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

@SuppressLint("SimpleDateFormat")
public class ParseContent {

    /**
     * Built during class initialization, so the UTC setting in the constructor is in place before
     * getInstance can return it.
     */
    private static ParseContent parseContent = new ParseContent();
    /**
     * 'Z' is a quoted literal, so the constructor sets this formatter's time zone to UTC
     * rather than reading UTC from the text.
     */
    public SimpleDateFormat webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * These formatters are public and shared through the single instance, so changing one's
     * pattern or time zone affects every caller.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public SimpleDateFormat timeFormat_am = new SimpleDateFormat("h:mm a");
    /**
     * At most two fraction digits, with trailing zeros dropped: 3.14159 formats as 3.14 and 2.50
     * as 2.5.
     */
    public DecimalFormat distanceDecimalFormat = new DecimalFormat("#.##");
    /**
     * No fraction digits, so values are rounded to a whole number with DecimalFormat's default
     * half-even rounding: 12.6 gives 13 and 2.5 gives 2.
     */
    public DecimalFormat timeDecimalFormat = new DecimalFormat("#");
    public SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM yyyy");
    public SimpleDateFormat day = new SimpleDateFormat("d");
    public SimpleDateFormat dateFormatDayDate = new SimpleDateFormat("EE, dd MMM");
    /**
     * Only this formatter pins Locale.US; the others use the device's default locale, which
     * affects month and weekday names and the AM/PM marker.
     */
    public SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yy", Locale.US);
    private static final String TAG = "ParseContent";
    private Context context;
    private PreferenceHelper preferenceHelper;

    private ParseContent() {
        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * method to get the singleton object
     *
     * @return single object
     */
    public static ParseContent getInstance() {

        return parseContent;
    }

    /**
     * Stores the context and fetches the PreferenceHelper for it; a later call replaces both on
     * the shared instance.
     */
    public void getContext(Context context) {
        preferenceHelper = PreferenceHelper.getInstance(context);
        this.context = context;
    }

    /**
     * method to check the response is successful
     *
     * @param response response from socket or API
     * @return true or false based on parameters
     */
    public static boolean isSuccessful(Response<?> response) {
        if (response.isSuccessful()) {
            return true;
        } else {
            // Failure has a side effect: any custom progress dialog is closed before false is
            // returned.
            Utils.hideCustomProgressDialog();
            return false;
        }
    }


    /**
     * parsing the google geocoder address response
     *
     * @param response json address response
     * @return HashMap address information
     */
    public HashMap<String, String> parsGoogleGeocode(Response<ResponseBody> response) {
        if (isSuccessful(response)) {
            HashMap<String, String> geocodeMap = new HashMap<>();
            try {
                // The body stream can be read only once, so the text is kept in a string for both
                // logging and parsing.
                String responseString = response.body().string();
                AppLog.Log("GEOCODE", responseString);
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    JSONArray results = jsonObject.getJSONArray("results");
                    // Only the first result is used; an empty results array throws JSONException,
                    // which the catch turns into a null return.
                    JSONObject result = results.getJSONObject(0);
                    JSONArray address_components = result.getJSONArray("address_components");
                    JSONObject geometry = result.getJSONObject("geometry");
                    geocodeMap.put("lat", geometry.getJSONObject("location").getString("lat"));
                    geocodeMap.put("lng", geometry.getJSONObject("location").getString("lng"));
                    geocodeMap.put("formatted_address", result.getString("formatted_address"));
                    for (int i = 0; i < address_components.length(); i++) {
                        JSONObject address_component = address_components.getJSONObject(i);
                        JSONArray types = address_component.getJSONArray("types");
                        // Each component is matched only by its first type; when several share it,
                        // the later one overwrites the earlier entry.
                        if ("locality".equals(types.get(0).toString())) {
                            geocodeMap.put("locality", address_component.getString("long_name"));
                        } else if ("administrative_area_level_2".equals(types.get(0).toString())) {
                            geocodeMap.put("administrative_area_level_2", address_component.getString("long_name"));
                        } else if ("administrative_area_level_1".equals(types.get(0).toString())) {
                            geocodeMap.put("administrative_area_level_1", address_component.getString("long_name"));
                            geocodeMap.put("city_code", address_component.getString("short_name"));
                        } else if ("country".equals(types.get(0).toString())) {
                            geocodeMap.put("country", address_component.getString("long_name"));
                            geocodeMap.put("country_code", address_component.getString("short_name"));
                        }

                    }
                } else {
                    // Any status other than OK closes the dialog and yields null.
                    Utils.hideCustomProgressDialog();
                    return null;
                }
                return geocodeMap;
            } catch (JSONException | IOException e) {
                AppLog.handleException(TAG, e);
            }
        }
        return null;
    }



}
