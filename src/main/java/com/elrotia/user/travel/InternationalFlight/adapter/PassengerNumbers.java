/*
 * Lists the phone numbers of the people in a JSONArray, one row per element in array order. Each
 * row shows phoneCountryCode directly followed by phone, or empty text when either key is absent.
 * An element that is not a JSON object makes getJSONObject throw, and that error is rethrown as a
 * RuntimeException.
 */
package com.elrotia.user.travel.InternationalFlight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerNumbers extends RecyclerView.Adapter<PassengerNumbers.ViewHolder> {
    JSONArray persons;
    Context context;
    PreferenceHelper preferenceHelper;

    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;

    public PassengerNumbers(Context context, JSONArray persons) {
        this.context = context;
        this.persons = persons;

        preferenceHelper = PreferenceHelper.getInstance(context);
        Log.d("ressssadapter", new Gson().toJson(persons));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The two parts are joined with no separator: country code 44 and phone 7000111 give
        // 447000111.
        try {
            // Get the JSON object at the current position
            JSONObject jsonObject = persons.getJSONObject(position);

            // Check if "phone" and "phoneCountryCode" keys exist
            if (jsonObject.has("phoneCountryCode") && jsonObject.has("phone")) {
                // Extract phone number and country code
                String phoneNumber = jsonObject.getString("phoneCountryCode")+jsonObject.getString("phone");

                // Set the phone number to the TextView
                holder.Numbers.setText(phoneNumber);
            } else {
                // Cleared explicitly because holders are recycled and would otherwise still show a
                // previous person's number.
                holder.Numbers.setText("");
            }



        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the array length, so every element gets a row, including
        // ones without phone keys, which show empty.
        return persons.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Numbers;

        public ViewHolder(View itemView) {
            super(itemView);

            // Numbers is bound to the view with id PassengerName in passenger_info_item, and that
            // view shows the phone text.
            Numbers = itemView.findViewById(R.id.PassengerName);


        }

    }

}
