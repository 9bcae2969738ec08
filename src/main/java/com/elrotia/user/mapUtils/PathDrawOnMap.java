/*
 * Requests a route between two points from the Google Directions web service and hands the caller
 * a polyline to draw. getPathDrawOnMap builds the URL with the stored server key and creates an
 * HttpRequester with this object as listener. onTaskCompleted passes the raw JSON to a new
 * ParserTask. That task parses it with ParserPathJSON in the background, then on the main thread
 * builds PolylineOptions from the points and gives them to the GetResultFromPathDraw supplied at
 * construction.
 */
package com.elrotia.user.mapUtils;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.parse.ParserPathJSON;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PathDrawOnMap implements AsyncTaskCompleteListener {
    public static final String TAG = "PathDrawOnMap";
    private Activity activity;
    private ParserPathJSON parserPathJSON;
    private String url;
    private GetResultFromPathDraw getResultFromPathDraw;
    private PreferenceHelper preferenceHelper;

    public PathDrawOnMap(Activity activity, GetResultFromPathDraw getResultFromPathDraw) {
        this.getResultFromPathDraw = getResultFromPathDraw;
        this.activity = activity;
        preferenceHelper = PreferenceHelper.getInstance(activity);
    }

    public void getPathDrawOnMap(LatLng source, LatLng destination, boolean canDraw) {
        // Unless both points are non-null and canDraw is true, no request is made and the callback
        // is never reached.
        if (source != null && canDraw & destination != null) {
            // Coordinates use Java's default double text, e.g. a source at 12.5, 77.25 gives
            // origin=12.5,77.25.
            String str_origin = "origin=" + source.latitude + "," + source.longitude;
            String str_dest = "destination=" + destination.latitude + "," + destination.longitude;
            String parameters = str_origin + "&" + str_dest;
            url = "https://maps.googleapis.com/maps/api/directions/json?" + parameters + "&key=" + preferenceHelper.getGoogleServerKey();

            // The url carries the server key, so only the route parameters are logged
            AppLog.Log(" PathDrawOnMap", parameters);
            // This object is the listener, and 7 is the service code that onTaskCompleted filters
            // for.
            new HttpRequester(activity, url, null, 7, this, "GET");

        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Responses tagged with any other code are ignored.
        if (serviceCode == 7) {
            AppLog.Log("PATH_DRAW", response);
            // A new task is built for each response because an AsyncTask instance can execute only
            // once.
            new ParserTask().execute(response);
        }
    }


    /**
     * doInBackground runs off the main thread and yields routes, each a list of point maps keyed
     * "lat" and "lng"; onPostExecute runs on the main thread, where activity resources and the
     * callback are used.
     */
    public class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // Stays null when the JSON or the parse fails, and that null reaches the caller
            // through onPostExecute.
            List<List<HashMap<String, String>>> routeList = null;
            JSONObject jObject;
            try {
                jObject = new JSONObject(jsonData[0]);
                parserPathJSON = new ParserPathJSON();
                // Starts parsing data
                routeList = parserPathJSON.parse(jObject);
            } catch (Exception exception) {
                AppLog.handleException(TAG, exception);
            }
            return routeList;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            super.onPostExecute(result);
            // Traversing through all the routes
            PolylineOptions lineOptions = null;
            // Each pass builds a fresh options object, so only the last route reaches the caller.
            // With no route list or an empty one the caller receives null.
            for (int i = 0; result != null && i < result.size(); i++) {
                ArrayList<LatLng> points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0, size = path.size(); j < size; j++) {
                    HashMap<String, String> point = path.get(j);
                    // Every point map must hold parseable "lat" and "lng" strings; otherwise
                    // parseDouble throws here, on the main thread.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
                AppLog.Log("PATH_POINTS", points.toString());
                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(15);
                lineOptions.color(ResourcesCompat.getColor(activity.getResources(), R.color.color_app_blue_path, null));
            }
            // Called once per completed parse, even when the result is null.
            getResultFromPathDraw.getPathResult(lineOptions);
        }
    }


    /**
     * Receiver of the built polyline options, or of null when no route was built.
     */
    public interface GetResultFromPathDraw {
        void getPathResult(PolylineOptions lineOptions);
    }
}
