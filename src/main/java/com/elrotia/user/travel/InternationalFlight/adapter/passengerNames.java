/*
 * Shows one row per element of a JSON array of passengers. Each row puts the first and last name,
 * joined by a space and converted to title case, into a single TextView. The row count is read
 * from the array each time it is asked for, and a PreferenceHelper is obtained in the constructor.
 */
package com.elrotia.user.travel.InternationalFlight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per element of persons. The count is the array length, so every element is
 * expected to be a JSON object.
 */
public class passengerNames extends RecyclerView.Adapter<passengerNames.ViewHolder> {
    Context context;
    JSONArray persons;
    PreferenceHelper preferenceHelper;
    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;

    public passengerNames(Context context, JSONArray persons) {
        this.context = context;
        this.persons = persons;
        preferenceHelper = PreferenceHelper.getInstance(context);
        Log.d("ressssadapter",new Gson().toJson(persons));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_info_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Lowercases the whole string, then capitalizes only the first character after each space
     * character. For example, "hELLO wORLD" becomes "Hello World", but "o'neil-smith" becomes
     * "O'neil-smith". Null or empty input is returned unchanged.
     */
    public String toTitleCase(String str) {
        if(str != null && !str.isEmpty()) {
            StringBuilder result = new StringBuilder();
            char[] chars = str.toLowerCase().toCharArray();
            boolean convertNext = true;

            for (char ch : chars) {
                if (Character.isSpaceChar(ch)) {
                    convertNext = true;
                } else if (convertNext) {
                    ch = Character.toTitleCase(ch);
                    convertNext = false;
                }
                result.append(ch);
            }

            str = result.toString();
        }

        return str;
    }

    @Override
    public void onBindViewHolder(@NonNull passengerNames.ViewHolder holder, int position) {
        try {
            // getJSONObject throws if the element is not an object, and that exception is rethrown
            // unchecked below.
            JSONObject jsonObject = persons.getJSONObject(position);

            // Both keys must be present. Otherwise the text is cleared explicitly, so a recycled
            // row does not keep the previous passenger's name.
            if(jsonObject.has("name") && jsonObject.has("lastName")) {
                String name = toTitleCase(jsonObject.getString("name") + " " + jsonObject.getString("lastName"));
                holder.name.setText(name);
            } else {
                holder.name.setText("");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the array length on each call, so elements added to the same array appear after
        // the list is refreshed.
        return persons.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.PassengerName);
        }
    }
}
