/*
 * Lists passenger names from a JSON array, one title-cased name per row. Each bind reads firstName
 * and an optional lastName, joins them with a space and passes the result through toTitleCase
 * before showing it.
 */
package com.elrotia.user.travel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

public class Passenger_Info_adapter extends RecyclerView.Adapter<Passenger_Info_adapter.ViewHolder> {



    // vars
    JsonArray passengers;
    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;


    Context context;


    PreferenceHelper preferenceHelper;

    /**
     * passengers must be non-null: it is serialized for the log here and sized by getItemCount.
     */
    public Passenger_Info_adapter(Context context, JsonArray passengers) {

        this.context = context;
        this.passengers = passengers;
        preferenceHelper = PreferenceHelper.getInstance(context);

        Log.d("ressssadapter", new Gson().toJson(passengers));
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.passenger_info_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Lowercases the whole string, then uppercases the first character after each space separator;
     * null or empty input is returned unchanged.
     */
    public String toTitleCase(String givenString) {
        if (givenString == null || givenString.isEmpty()) {
            return givenString;
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean capitalizeNext = true;
        // Lowercasing follows the default locale. Example: "jOHN mc DONALD" becomes "John Mc
        // Donald", and repeated spaces are kept.
        for (char c : givenString.toLowerCase().toCharArray()) {
            // isSpaceChar matches Unicode space separators but not tabs or hyphens, so
            // "anne-marie" becomes "Anne-marie".
            if (Character.isSpaceChar(c)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                c = Character.toTitleCase(c);
                capitalizeNext = false;
            }
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        JsonObject passenger = passengers.get(i).getAsJsonObject();

        if (passenger.has("firstName")) {
            // A missing or null lastName is left out. Without
            // firstName the row is cleared.
            String lastName = passenger.has("lastName") && !passenger.get("lastName").isJsonNull() ? " " + passenger.get("lastName").getAsString() : "";
            // Example: firstName "SARA" with lastName "o'NEIL" gives "Sara O'neil"; a null
            // lastName gives just "Sara".
            String userName = toTitleCase(passenger.get("firstName").getAsString() + lastName);
            viewHolder.name.setText(userName);
        } else {
            viewHolder.name.setText("");
        }


    }

    @Override
    public int getItemCount() {
        // An empty array shows no rows.
        return passengers.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView name;


        public ViewHolder(View view) {
            super(view);

            // The single text view that each bind fills with the passenger's full name.
            name = view.findViewById(R.id.PassengerName);

        }
    }
}
