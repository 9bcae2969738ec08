/*
 * Walks routes, then legs, then steps of a Directions JSON answer. For each route it flattens
 * every step's encoded polyline into one ordered point list, so the path runs through all legs in
 * order. parse calls decodePoly once per step. A JSONException stops the walk, and the routes
 * finished before it are returned while the partly built route is dropped.
 */
package com.elrotia.user.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions answer into one list of points per route. Each point is a map with
 * "lat" and "lng" as decimal strings, decoded from the polylines of the steps.
 */
public class ParserPathJSON {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap<>();
                            // Coordinates are stored as Double.toString text, so readers must
                            // parse them back into numbers.
                            hm.put("lat", Double.toString(point[0]));
                            hm.put("lng", Double.toString(point[1]));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Decodes a polyline in Google's encoded polyline format.
     */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        // lat and lng are running totals. Each encoded value is a delta from the previous point in
        // units of 1e-5 degrees.
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // After subtracting 63, each char carries 5 value bits plus the 0x20 continuation
                // bit, least significant chunk first. For example, '_' is 95, and 95 - 63 = 32 has
                // only the continuation bit set, so it adds 0 and reading goes on.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks the sign. A result of 3 gives ~1 = -2, and a result of 4 gives 4
            // >> 1 = 2.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Dividing by 1E5 turns the integer total back into degrees, for example 3850000
            // becomes 38.5.
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
