/*
 * Turns what the user types into address suggestions. The filter sends the text to the
 * autocomplete web service through HttpRequester, and onTaskCompleted later replaces the adapter's
 * rows with the description of each prediction. Because the answer comes back later, each filter
 * pass reports the row count of the previous reply, and fresh rows appear through
 * notifyDataSetChanged when the reply lands. setPlaceFilter and setBounds shape only the requests
 * sent after they are called.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Address suggestions for the auto-complete fields, from the Places autocomplete web service
 * (key: preferenceHelper.getGoogleServerKey()), limited to the country of setPlaceFilter and
 * biased to the bounds of setBounds. Each row is the place description; the screens read the
 * chosen text from the field and geocode it.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<String> implements Filterable, AsyncTaskCompleteListener {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * Service code given to HttpRequester and checked again in onTaskCompleted, so replies that
     * carry any other code are ignored here.
     */
    private static final int PLACE_AUTOCOMPLETE = 81;

    private Context context;
    private PreferenceHelper preferenceHelper;
    private RectangularBounds bounds;
    private String countryCode;

    public PlaceAutocompleteAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public void setBounds(RectangularBounds bounds) {
        this.bounds = bounds;
    }

    public void setPlaceFilter(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The request answers later in onTaskCompleted; meanwhile the list keeps the last
                // suggestions.
                if (constraint != null) {
                    getAutocomplete(constraint.toString());
                }
                FilterResults results = new FilterResults();
                // This count is that of the rows already held from an earlier reply. With no reply
                // yet it is 0, and publishResults then invalidates the list.
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private void getAutocomplete(String input) {
        // Builds a GET URL from the URL-encoded input and the server key. Country and bias parts
        // are appended only when they have been set.
        String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Utils.UrlEncoding(input)
                + "&key=" + preferenceHelper.getGoogleServerKey();
        if (!TextUtils.isEmpty(countryCode)) {
            url += "&components=country:" + countryCode;
        }
        if (bounds != null) {
            // The bias rectangle is the southwest corner, then the northeast corner, joined by an
            // encoded pipe (%7C). For example, bounds from (10.0, 20.0) to (11.0, 21.0) give
            // rectangle:10.0,20.0%7C11.0,21.0.
            url += "&locationbias=rectangle:" + bounds.getSouthwest().latitude + "," + bounds.getSouthwest().longitude
                    + "%7C" + bounds.getNortheast().latitude + "," + bounds.getNortheast().longitude;
        }
        new HttpRequester(context, url, null, PLACE_AUTOCOMPLETE, this, "GET");
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply leaves the current suggestions in place.
        if (TextUtils.isEmpty(response) || serviceCode != PLACE_AUTOCOMPLETE) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            ArrayList<String> descriptions = new ArrayList<>();
            // A reply with no predictions array yields an empty list, which clears the rows. A
            // prediction with no description throws JSONException before clear runs, so the error
            // is logged and the old rows stay.
            JSONArray predictions = jsonObject.optJSONArray("predictions");
            if (predictions != null) {
                for (int i = 0; i < predictions.length(); i++) {
                    descriptions.add(predictions.getJSONObject(i).getString("description"));
                }
            }
            // Auto-notify is switched off so that clear and addAll do not each trigger a refresh.
            // The explicit notifyDataSetChanged then refreshes once and also turns auto-notify
            // back on.
            setNotifyOnChange(false);
            clear();
            addAll(descriptions);
            notifyDataSetChanged();
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }
}
