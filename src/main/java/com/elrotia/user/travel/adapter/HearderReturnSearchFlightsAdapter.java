/*
 * Shows a list of return-flight groups, where each row holds its own vertical RecyclerView of
 * flight segments. The constructor stores the JSON array of flight objects and gets the shared
 * PreferenceHelper. Each bind reads the element's "segment" array and hands it to a new
 * ReturnFlightAdapter. That adapter also receives the selected class and the to-city id from
 * preferences, plus the seat count and the ReturnFlights screen. The row count is the size of the
 * flight array.
 */
package com.elrotia.user.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.ReturnFlights;
import com.elrotia.user.travel.utils.TimeDifferenceCalculator;
import com.elrotia.user.utils.PreferenceHelper;

public class HearderReturnSearchFlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Holds the same object as mcontext; mcontext keeps the ReturnFlights type that the nested
     * adapter constructor needs.
     */
    Context context;


    Intent intent;
    JsonObject ticketType = null;
    JsonObject flightPricingsBody = null;
    JsonObject childTicketType = null;


    /**
     * Only RcvFlights is looked up from the inflated row, so it is the only view a bind can use.
     */
    protected class FlightsViewHolder extends RecyclerView.ViewHolder {
        ImageView companyLogo;
        LinearLayout tickit_list;
        RecyclerView RcvFlights;


        public FlightsViewHolder(View view) {
            super(view);




            RcvFlights = view.findViewById(R.id.RcvFlights);


        }
    }

    private String arDate;
    private int seats = 0;
    PreferenceHelper preferenceHelper;

    private String dpDate;
    private int index = 0;
    private JsonArray flightObjects;
    private JsonArray flightPricings_filter;

    ReturnFlightAdapter searchFlightsAdapter;
    int fromCityId;
    ReturnFlights mcontext;


    String classType;
    String formattedTime;


    /**
     * flightObjects must be non-null, because both log lines and getItemCount call methods on it.
     */
    public HearderReturnSearchFlightsAdapter(JsonArray flightObjects, String classType, int fromCityId, int seats, ReturnFlights context) {
        this.context = context;
        mcontext = context;
        this.seats = seats;
        this.classType = classType;
        this.fromCityId = fromCityId;
        this.flightObjects = flightObjects;

        Log.d("ssss111", "sise= " + new Gson().toJson(flightObjects.size()));
        Log.d("ssss111", "sise= " + new Gson().toJson(flightObjects));
        preferenceHelper = PreferenceHelper.getInstance(context);


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.earchflights_hearder, viewGroup, false);
        return new FlightsViewHolder(itemView);
    }


    int limit = 90;

    int width = 0;
    TimeDifferenceCalculator timeDifferenceCalculator = new TimeDifferenceCalculator();


    long diffHours, diffMinutes;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FlightsViewHolder holder = (FlightsViewHolder) viewHolder;


        // Each element must be a JSON object with a "segment" array; a missing key makes get
        // return null and the next call throws.
        JsonObject object = flightObjects.get(i).getAsJsonObject();

        JsonArray segment = object.get("segment").getAsJsonArray();

        Log.d("ssss111x", "sise1= " + new Gson().toJson(segment));
        // A fresh layout manager is set on every bind, because a recycled holder is rebound to a
        // different group.
        holder.RcvFlights.setLayoutManager(new LinearLayoutManager(context));



        // Class and city come from preferences at bind time, not from the constructor's classType
        // and fromCityId; the field only keeps the adapter of the most recently bound row.
        searchFlightsAdapter = new ReturnFlightAdapter(segment, preferenceHelper.getselectedClassItem(), preferenceHelper.getTocity_id(), seats, mcontext);
        holder.RcvFlights.setAdapter(searchFlightsAdapter);





    }

    @Override
    public int getItemCount() {
        // An empty array shows no rows.
        return flightObjects.size();
    }


    public JsonArray categoryLists() {
        return flightPricings_filter;
    }


}
