/*
 * Shows outbound flight options in a RecyclerView with one row per service. Each bind looks for
 * the first recommendation whose outboundRef equals the service's ref and fills the row only when
 * one is found. Rows whose first segment's cabinType differs from the requested class type are
 * hidden at zero size but still counted. A matched row shows times, duration, airport codes, city
 * names from PreferenceHelper and the recommendation's total price. Its fare view opens
 * FlightPricing after storing the recommendation key in preferences.
 */
package com.elrotia.user.travel.InternationalFlight.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.travel.InternationalFlight.Available_Flights;
import com.elrotia.user.travel.InternationalFlight.FlightPricing;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightAdapter extends RecyclerView.Adapter<FlightAdapter.ViewHolder> {
    /**
     * Row order and count follow services. recommendations is only searched, never indexed by
     * position.
     */
    private List<JSONObject> services;
    private List<JSONObject> recommendations;
    Available_Flights mcontext;
    String classType;
    PreferenceHelper preferenceHelper;
    Intent intent;
    JSONArray segments;
    private String airlineCode;

    /**
     * No matching happens here: both lists are logged as JSON, and the search repeats on every
     * bind with one pass over recommendations per bound row.
     */
    public FlightAdapter(List<JSONObject> services, List<JSONObject> recommendations, Available_Flights HomeScreen, String classType) {
        this.services = services;
        this.recommendations = recommendations;
        this.mcontext = HomeScreen;
        this.classType = classType;

        Log.d("akjkjlkjh1", new Gson().toJson(recommendations));

        Log.d("akjkjlkjh1services", new Gson().toJson(services));
        preferenceHelper = PreferenceHelper.getInstance(HomeScreen);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earchflights, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The search below decides whether the row is bound and supplies its price and key.
        JSONObject service = services.get(position);

        // Cleared first so a recycled holder does not keep the previous flight name when no
        // recommendation matches. The other views are not cleared.
        holder.aircraftName.setText("");


        try {
            String serviceRef = service.getString("ref");
            Log.d("akjkjlkjh1services", "11");
            for (JSONObject recommendation : recommendations) {
                // getString throws when a recommendation has no outboundRef. The outer catch then
                // logs the error and the search for this row stops, leaving the row partly bound.
                if (recommendation.getString("outboundRef").equals(serviceRef)) {
                   Log.d("akjkjlkjh1services", "12");

                    try {
                        segments = service.getJSONArray("segments");
                        if (segments.length() > 0) {

                            Log.d("akjkjlkjh1services", "123");

                            JSONObject segment = segments.getJSONObject(0);

                            // The comparison ignores case. A mismatched row stays in the count but
                            // is hidden at zero size, and the early return skips the rest of the
                            // bind, including the click listener.
                            if (!segment.getString("cabinType").equalsIgnoreCase(classType)) {
                                holder.itemView.setVisibility(View.GONE); // Hide the item
                                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                                return; // Skip further processing if it doesn't match the class type
                            }


                            // cabinType is written only after the row passes the filter.
                            holder.Classtype.setText(segment.getString("cabinType")); // Set cabinType to the TextView
                            airlineCode = segment.getString("operatingCompany");
                            String transportNumber = segment.getString("transportNumber");
                            holder.aircraftName.setText(airlineCode + " " + transportNumber);
                            String imageUrl = "https://www.gstatic.com/flights/airline_logos/70px/" + airlineCode + ".png";

                            Glide.with(holder.companyLogo.getContext())
                                    .load(imageUrl)
                                    .placeholder(R.drawable.notfound_cat) // Placeholder image while loading
                                    .error(R.drawable.error) // Error image if loading fails
                                    .into(holder.companyLogo);
                            // Restores full-width params in case this recycled holder was
                            // zero-sized by an earlier mismatch.
                            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } catch (JSONException e) {
                        Log.d("akjkjlkjh1services", "1d2" + e.getMessage());
                        // Segment errors end the bind as a RuntimeException, unlike errors in the
                        // search itself, which are only logged.
                        throw new RuntimeException(e);
                    }

                    // A JSONException here is handled by the outer catch
                    try {
                        // Extract departure date and time
                        String departureDateTime = service.getString("departureDateTime");
                        String arrivalDateTime = service.getString("arrivalDateTime");

                        //Departure Time
                        // Split the date and time
                        String[] dateTimeParts = departureDateTime.split(" ");
                        // The value must be a date and a time separated by one space. Without a
                        // space, index 1 is out of range and the exception is not caught here.
                        String departureDate = dateTimeParts[0];
                        String departureTime = dateTimeParts[1];

                        //Arrival Time
                        // Split the date and time
                        String[] arrivalTimeDateTimeParts = arrivalDateTime.split(" ");
                        String arivalDate = arrivalTimeDateTimeParts[0];
                        String arivalTime = arrivalTimeDateTimeParts[1];

                        // Converting Departure and Arrival Time into Am and Pm
                        // Parse time from string
                        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                        // A time not in HH:mm:ss raises ParseException, which is rethrown. For
                        // example, 09:30:00 becomes 09:30 AM, with the AM/PM marker taken from the
                        // default locale.
                        Date parsedDepartureTime = inputFormat.parse(departureTime);
                        Date parsedArrivalTime = inputFormat.parse(arivalTime);

                        // Convert to "hh:mm a" format
                        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        String formattedDepartureTime = outputFormat.format(parsedDepartureTime);
                        String formattedArrivalTime = outputFormat.format(parsedArrivalTime);

                        // Set data to views
                        holder.departureTime.setText(formattedDepartureTime);
                        holder.arrivalTime.setText(formattedArrivalTime);
                        holder.FromAirport.setText(departureDate);
                        holder.ToAirport.setText(arivalDate);
                        Log.d("akjkjlkjh1", service.getString("departureDateTime"));
                        Log.d("kakka", recommendation.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getString("amount"));

                        // Extract duration
                        Log.d("duduration", String.valueOf(service.getInt("duration")));
                        int duration = service.getInt("duration"); // e.g., 680
                        // For example, 95 minutes gives 1 hour and 35 minutes, shown as "1 hours
                        // 35 minutes".
                        int hours = duration / 60; // Hours
                        int remainingMinutes = duration % 60; // Minutes

                        // Constructing the duration string
                        String durationString = String.format(Locale.getDefault(), "%d hours %d minutes", hours, remainingMinutes);
                        holder.durationTime.setText(durationString);
                        // Unlike BackFlightsAdapter, origin and destination city names are shown
                        // in their stored order.
                        holder.fromCityName.setText(preferenceHelper.getFromCity());
                        holder.fromCitycode.setText("("+service.getString("departure")+")");
                        holder.TocityName.setText(preferenceHelper.getToCity());
                        holder.TocityCode.setText("("+service.getString("arrival")+")");
                        // The amount string is shown as given, after a dollar sign, with no number
                        // formatting.
                        holder.totalFare.setText("$"+ recommendation.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getString("amount"));
                    } catch (ParseException e) {
                        Log.d("akjkjlkjh1services", "12u" + e.getMessage());
                        throw new RuntimeException(e);
                    }
                    // Visibility is restored for every matched row, even one whose segments array
                    // is empty. The layout params are reset only when a segment exists.
                    holder.itemView.setVisibility(View.VISIBLE); // Show the item
                    // The anonymous listener captures this bind's service and recommendation, so
                    // each row opens pricing for its own pair even though intent is a shared
                    // field.
                    holder.selecttotalFare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           intent = new Intent(mcontext, FlightPricing.class);
                            {
                                try {
                                    // The key is both saved to preferences and sent as an extra,
                                    // and is read from the matched recommendation.
                                    String recommendationKey = recommendation.getString("recommendationKey"); // Extract the recommendation key
                                    preferenceHelper.putOnewayRecommendationKey(recommendationKey); // Save the key to preferences
                                    intent.putExtra("recomendationkey",recommendation.getString("recommendationKey")); // Pass the key to the pricing screen
                                    intent.putExtra("reference", service.getString("ref")); // Pass flight reference details to the pricing screen
                                    mcontext.startActivity(intent); // Start the pricing activity

                                } catch (JSONException e) {
                                    Log.d("akjkjlkjh1services", "122"+e.getMessage());
                                    throw new RuntimeException(e);
                                }

                            }

                            // Runs right after startActivity so the slide animation applies to
                            // this launch.
                            mcontext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                    // Stops at the first match, so when several recommendations share this
                    // outboundRef, only the first in list order supplies the price and key.
                    break;
                }
            }

        } catch (JSONException e) {
            // The error is logged and swallowed, and the row keeps whatever the holder showed
            // before.
            Log.d("akjkjlkjh1services", "129" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts every service, including ones with no matching recommendation and ones hidden by
        // the class filter.
        return services.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ticketType, fromCitycode, TocityCode, aircraftName, FromAirport, ToAirport, departureTime, arrivalTime, durationTime, totalFare, Classtype, TocityName, fromCityName, selecttotalFare, num_of_seats;
        ImageView companyLogo;
        LinearLayout tickit_list;

        public ViewHolder(View itemView) {
            super(itemView);
            ticketType = itemView.findViewById(R.id.ticketType);
            fromCitycode = itemView.findViewById(R.id.fromCitycode);
            TocityCode = itemView.findViewById(R.id.TocityCode);
            aircraftName = itemView.findViewById(R.id.aircraftName);
            FromAirport = itemView.findViewById(R.id.FromAirport);
            ToAirport = itemView.findViewById(R.id.ToAirport);
            companyLogo = itemView.findViewById(R.id.companyLogo);
            departureTime = itemView.findViewById(R.id.departureTime);
            arrivalTime = itemView.findViewById(R.id.arrivalTime);
            durationTime = itemView.findViewById(R.id.durationTime);
            tickit_list = itemView.findViewById(R.id.tickit_list);
            totalFare = itemView.findViewById(R.id.totalFare);
            Classtype = itemView.findViewById(R.id.type);
            TocityName = itemView.findViewById(R.id.TocityName);
            fromCityName = itemView.findViewById(R.id.fromCityName);
            selecttotalFare = itemView.findViewById(R.id.selecttotalFare);
            num_of_seats = itemView.findViewById(R.id.num_of_seats);
        }


    }

}
