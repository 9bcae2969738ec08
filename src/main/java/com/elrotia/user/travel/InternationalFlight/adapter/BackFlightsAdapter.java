/*
 * Shows inbound flight options in a RecyclerView. The constructor pairs every service with each
 * recommendation whose inboundRef equals the service's ref, and each pair becomes one row.
 * onBindViewHolder reads the first segment and hides rows whose cabinType differs from the
 * requested class type. It then fills in times, duration, airport codes, city names and the
 * recommendation's total price. Per-row values pass through shared instance fields, so each bind
 * copies them into final locals before it attaches the click handler that opens FlightPricing with
 * them as extras.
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
import com.elrotia.user.R;
import com.elrotia.user.travel.InternationalFlight.FlightPricing;
import com.elrotia.user.travel.InternationalFlight.Models.ServiceRecommendationPair;
import com.elrotia.user.travel.InternationalFlight.Return_AvailableFlights;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackFlightsAdapter extends RecyclerView.Adapter<BackFlightsAdapter.ViewHolder> {

    int duration = 0;
    private List<JSONObject> services;
    private List<JSONObject> recommendations;
    /**
     * Holds one entry per service/recommendation match, in service order and then recommendation
     * order. Its size is the item count, and a service matched by several recommendations gives
     * several rows.
     */
    private List<ServiceRecommendationPair> matchedPairs = new ArrayList<>();
    private Set<String> matchedItems = new HashSet<>();
    private Set<Integer> matchedItemIndices = new HashSet<>();
    private Map<Integer, List<Integer>> serviceToRecommendationMap = new HashMap<>();
    Return_AvailableFlights mcontext;
    String classType;
    PreferenceHelper preferenceHelper;
    Intent intent;
    /**
     * These fields hold the values of the row bound last. Every onBindViewHolder call overwrites
     * them, which is why the click handler reads the final copies taken after the try block.
     */
    JSONArray segments;
    JSONObject segment;
    private String airlineCode;
    String transportNumber;
    String arivalDate;
    String arivalTime;
    String durationString;
    String imageUrl;
    String departureDate;
    String departureTime;
    String finalprice;

    /**
     * Matching runs only here, over every service against every recommendation, so later changes
     * to the lists do not change matchedPairs. The PreferenceHelper obtained for HomeScreen
     * supplies the city names shown in every row.
     */
    public BackFlightsAdapter(List<JSONObject> services, List<JSONObject> recommendations, Return_AvailableFlights HomeScreen, String classType

    ) {
        this.services = services;
        this.recommendations = recommendations;
        this.mcontext = HomeScreen;
        this.classType = classType;
        this.preferenceHelper = PreferenceHelper.getInstance(HomeScreen);

//        Filter items based on services and recommendations

        int minLength = Math.min(services.size(), recommendations.size());

        Log.d("RoundFlightAdapter", "Total services: " + services.size() + ", Total recommendations: " + recommendations.size());

        for (JSONObject service : services) {
            for (JSONObject recommendation : recommendations) {
                try {
                    // Recommendations lacking either ref are skipped. Only inboundRef is compared;
                    // outboundRef just has to exist.
                    if (recommendation.has("outboundRef") && recommendation.has("inboundRef")) {
                        String serviceRef = service.getString("ref");
                        String inboundRef = recommendation.getString("inboundRef");

                        if (inboundRef.equals(serviceRef)) {
                            matchedPairs.add(new ServiceRecommendationPair(service, recommendation));
                        }
                    }
                } catch (JSONException e) {
                    // A service without a ref, or a non-string value, throws here. The error is
                    // logged, only that pairing is skipped, and both loops go on.
                    Log.e("RoundFlightAdapter", "JSONException", e);
                }
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earchflights, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes matchedPairs, not services.
        ServiceRecommendationPair pair = matchedPairs.get(position);

        JSONObject service = pair.getService();

        JSONObject Recomendation = pair.getRecommendation();

        Log.d("JSON", Recomendation.toString());

        try {
            segments = service.getJSONArray("segments");
            if (segments.length() > 0) {
                segment = segments.getJSONObject(0);
                holder.Classtype.setText(segment.getString("cabinType")); // Set cabinType to the TextView


                // The comparison ignores case, so classType "economy" matches cabinType "ECONOMY".
                // A mismatched row stays in the count but is hidden and given zero size, and the
                // early return leaves the rest of the holder as it was.
                if (!segment.getString("cabinType").equalsIgnoreCase(classType)) {
                    holder.itemView.setVisibility(View.GONE); // Hide the item
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0)); // Zero size
                    return; // Skip further processing if it doesn't match the class type
                }


                airlineCode = segment.getString("operatingCompany");
                transportNumber = segment.getString("transportNumber");
                holder.aircraftName.setText(airlineCode + " " + transportNumber);
                // The logo URL is the airline code plus ".png" on a public logo host. Glide shows
                // the placeholder while loading and the error drawable if the fetch fails.
                imageUrl = "https://www.gstatic.com/flights/airline_logos/70px/" + airlineCode + ".png";

                Glide.with(holder.companyLogo.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.notfound_cat) // Placeholder image while loading
                        .error(R.drawable.error) // Error image if loading fails
                        .into(holder.companyLogo);
                // A recycled holder may have been hidden and zero-sized by an earlier mismatch, so
                // a matching row restores both visibility and full-width params. This happens only
                // when segments is not empty.
                holder.itemView.setVisibility(View.VISIBLE); // Show the item
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }


            // Extract departure date and time
            String departureDateTime = service.getString("departureDateTime");
            String arrivalDateTime = service.getString("arrivalDateTime");

            //Departure Time
            // Split the date and time
            String[] dateTimeParts = departureDateTime.split(" ");
            // departureDateTime must be a date and a time separated by a single space. With no
            // space, index 1 is out of range and the resulting ArrayIndexOutOfBoundsException is
            // not caught by either catch.
            departureDate = dateTimeParts[0];
            departureTime = dateTimeParts[1];

            //Arrival Time
            // Split the date and time
            String[] arrivalTimeDateTimeParts = arrivalDateTime.split(" ");
            arivalDate = arrivalTimeDateTimeParts[0];
            arivalTime = arrivalTimeDateTimeParts[1];

            // Converting Departure and Arrival Time into Am and Pm
            // Parse time from string
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            // A time not in HH:mm:ss raises ParseException, which is rethrown below. For example,
            // 14:05:00 is formatted as 02:05 PM, with the AM/PM marker taken from the default
            // locale.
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
            // Extract duration
            duration = service.getInt("duration"); // e.g., 680
            // For example, 680 minutes gives 11 hours and 20 minutes, shown as "11 hours 20
            // minutes".
            int hours = duration / 60; // Hours
            int remainingMinutes = duration % 60; // Minutes

            // Constructing the duration string
            durationString = String.format(Locale.getDefault(), "%d hours %d minutes", hours, remainingMinutes);
            holder.durationTime.setText(durationString);
            // City names come from preferences, not from the service. The from-city view gets
            // getToCity and the to-city view gets getFromCity, the reverse of FlightAdapter. The
            // bracketed codes come from the service's departure and arrival.
            holder.fromCityName.setText(preferenceHelper.getToCity());
            holder.fromCitycode.setText("("+service.getString("departure")+")");
            holder.TocityCode.setText("("+service.getString("arrival")+")");
            // The price text is a dollar sign placed before the amount string as given, with no
            // number formatting. The same string is kept in finalprice for the pricing screen.
            holder.totalFare.setText("$"+ Recomendation.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getString("amount"));
            holder.TocityName.setText(preferenceHelper.getFromCity());
             finalprice="$"+ Recomendation.getJSONObject("priceBreakdown").getJSONObject("totalPrice").getString("amount");
            Log.d("kjjakjs",finalprice);
        } catch (JSONException e) {
            Log.d("kjkslkjiee", String.valueOf(e));
            // Any missing key aborts the bind as a RuntimeException, unlike the constructor, which
            // only logs.
            throw new RuntimeException(e);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Values of this row, read when it is clicked
        final JSONObject rowSegment = segment;
        final String rowArivalTime = arivalTime;
        final String rowArivalDate = arivalDate;
        final String rowDurationString = durationString;
        final String rowDepartureTime = departureTime;
        final String rowDepartureDate = departureDate;
        final String rowImageUrl = imageUrl;
        final String rowAirlineCode = airlineCode;
        final String rowTransportNumber = transportNumber;
        final String rowFinalprice = finalprice;

        // Clicking the fare starts FlightPricing with the recommendation key, the service ref and
        // this row's display values. The recommendationKey and ref lookups run at click time on
        // the captured service and recommendation objects.
        holder.selecttotalFare.setOnClickListener(view -> {
            try {
                intent = new Intent(mcontext, FlightPricing.class);
                intent.putExtra("recomendationkey", Recomendation.getString("recommendationKey"));
                intent.putExtra("reference", service.getString("ref"));
                intent.putExtra("arivalTime", rowArivalTime);
                intent.putExtra("arivalDate", rowArivalDate);
                intent.putExtra("durationString", rowDurationString);
                intent.putExtra("departureTime", rowDepartureTime);
                intent.putExtra("departureDate", rowDepartureDate);
                intent.putExtra("imageUrl", rowImageUrl);
                intent.putExtra("airlineCode", rowAirlineCode);
                intent.putExtra("transportNumber", rowTransportNumber);
                intent.putExtra("finalprice", rowFinalprice);
                intent.putExtra("ClassType", rowSegment.getString("cabinType"));
                mcontext.startActivity(intent);
                // Called right after startActivity so the slide animation applies to this launch.
                mcontext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (JSONException e) {
                Log.d("kjkslkjiee112222", String.valueOf(e));
                throw new RuntimeException(e);
            }
        });




    }

    @Override
    public int getItemCount() {
        // Counts every matched pair, including rows that the class filter hides when bound.
        return matchedPairs.size();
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
            // Classtype is bound to the view with id type.
            Classtype = itemView.findViewById(R.id.type);
            TocityName = itemView.findViewById(R.id.TocityName);
            fromCityName = itemView.findViewById(R.id.fromCityName);
            selecttotalFare = itemView.findViewById(R.id.selecttotalFare);
            num_of_seats = itemView.findViewById(R.id.num_of_seats);
        }


    }

}
