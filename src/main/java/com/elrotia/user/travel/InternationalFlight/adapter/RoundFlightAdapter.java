/*
 * Builds a list of round-trip flight offers by pairing each service JSON object with every
 * recommendation whose outboundRef equals the service's ref, then shows one card per pair. The
 * constructor computes matchedPairs once, and both getItemCount and onBindViewHolder read only
 * that list. Binding fills a card from the service's first segment, its date-time strings and
 * duration, and the recommendation's total price, and collapses cards whose cabin type differs
 * from the requested class. Tapping a card's fare stores the recommendation key and opens either
 * the return-flight list or the pricing screen, depending on a stored flag.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.travel.InternationalFlight.Available_Flights;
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

public class RoundFlightAdapter extends RecyclerView.Adapter<RoundFlightAdapter.ViewHolder> {
    /**
     * The JSON and row fields from arivalDate down to durationString, together with imageUrl,
     * transportNumber and airlineCode, are overwritten on every bind. They therefore hold the
     * values of the last bound row, not of any particular card.
     */
    String arivalDate;
    String departureDate;
    JSONArray segments;
    JSONObject segment;
    String departureTime;
    String arivalTime;
    int duration = 0;
    String durationString;
    String imageUrl;
    String transportNumber;
    private String airlineCode;
    PreferenceHelper preferenceHelper;
    Intent intent;
    /**
     * The cabin type requested by the caller, compared case-insensitively with each card's
     * first-segment cabinType.
     */
    String classType;
    String finalprice;
    private List<JSONObject> services;
    private List<JSONObject> recommendations;
    Available_Flights mcontext;
    /**
     * Holds one entry per matching service/recommendation pair, in service order and then
     * recommendation order; it alone defines the rows.
     */
    private List<ServiceRecommendationPair> matchedPairs = new ArrayList<>();
    private Set<String> matchedItems = new HashSet<>();
    private Set<Integer> matchedItemIndices = new HashSet<>();
    private Map<Integer, List<Integer>> serviceToRecommendationMap = new HashMap<>();

    public RoundFlightAdapter(List<JSONObject> services, List<JSONObject> recommendations, Available_Flights fragment, String classType) {
        this.services = services;
        this.recommendations = recommendations;
        this.mcontext = fragment;
        this.classType = classType;
        // Taken from the hosting Available_Flights. It supplies city names and the trip flag, and
        // it receives the chosen recommendation key.
        preferenceHelper = PreferenceHelper.getInstance(mcontext);

// Log the sizes of the services and recommendations lists
        int servicesSize = services.size();
        int recommendationsSize = recommendations.size();
        int size = Math.min(servicesSize, recommendationsSize);

        Log.d("RoundFlightAdapter", "Total services: " + servicesSize + ", Total recommendations: " + recommendationsSize);

// Iterate through each service
        for (JSONObject service : services) {
            // Iterate through each recommendation
            for (JSONObject recommendation : recommendations) {
                try {
                    // Check if the recommendation object contains "outboundRef" and "inboundRef" keys
                    if (recommendation.has("outboundRef") && recommendation.has("inboundRef")) {
                        // Get the "ref" value from the service object
                        String serviceRef = service.getString("ref");

                        // Check if the "outboundRef" value from the recommendation object matches the serviceRef
                        if (recommendation.getString("outboundRef").equals(serviceRef)) {
                            matchedPairs.add(new ServiceRecommendationPair(service, recommendation));
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException, such as a service without ref, is logged and only that pair
                    // is skipped; the loop continues.
                    Log.e("RoundFlightAdapter", "JSONException", e);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earchflights, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each view holder represents a single pair of service and recommendation
        ServiceRecommendationPair matchedItem = matchedPairs.get(position);
        JSONObject service = matchedItem.getService();
        JSONObject Recomendation = matchedItem.getRecommendation();
        Log.d("JSON",Recomendation.toString());

        // Bind service data to the view holder
        try {
            // A missing segments array throws a JSONException, which is rethrown unchecked at the
            // end and stops the bind.
            segments = service.getJSONArray("segments");
            if (segments.length() > 0) {
                segment = segments.getJSONObject(0);
                holder.Classtype.setText(segment.getString("cabinType"));
                // Hide items whose cabin type doesn't match the selected class
                if (!segment.getString("cabinType").equalsIgnoreCase(classType)) {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    return;
                }
                airlineCode = segment.getString("operatingCompany");
                transportNumber = segment.getString("transportNumber");

                holder.aircraftName.setText(airlineCode + " " + transportNumber);
                // The logo address is built from the operating company code. Glide shows the
                // placeholder while loading and the error drawable if the load fails.
                imageUrl = "https://www.gstatic.com/flights/airline_logos/70px/" + airlineCode + ".png";

                Glide.with(holder.companyLogo.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.notfound_cat)
                        .error(R.drawable.error)
                        .into(holder.companyLogo);
                // RecyclerView reuses holders, so a holder that was earlier collapsed for another
                // class must be made visible again and given normal layout params here.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                ));
            }

            // Bind other service-related data
            String departureDateTime = service.getString("departureDateTime");
            String arrivalDateTime = service.getString("arrivalDateTime");

            // Each date-time string must contain a space: the part before it becomes the date and
            // the part after it the time. Without a space, index 1 throws
            // ArrayIndexOutOfBoundsException.
            String[] departureDateTimeParts = departureDateTime.split(" ");
            departureDate = departureDateTimeParts[0];
            departureTime = departureDateTimeParts[1];

            String[] arrivalDateTimeParts = arrivalDateTime.split(" ");

            arivalDate = arrivalDateTimeParts[0];

            arivalTime = arrivalDateTimeParts[1];

            Log.d("hajjk23", departureTime);
            // Times are parsed as 24-hour HH:mm:ss and reformatted as 12-hour with a marker, so
            // "14:05:00" becomes "02:05 PM", with the marker text following the default locale. A
            // time that does not match throws ParseException, which is rethrown unchecked.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            Date departureTime2 = sdf.parse(departureTime);

            Date ArrvalTime2 = sdf.parse(arivalTime);

            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");

            String departureTime3 = sdf2.format(departureTime2);
            String ArrvaltTime3 = sdf2.format(ArrvalTime2);

            holder.departureTime.setText(departureTime3);
            holder.arrivalTime.setText(ArrvaltTime3);
            // The date parts, not airport names, go into the FromAirport and ToAirport views.
            holder.FromAirport.setText(departureDate);
            holder.ToAirport.setText(arivalDate);

            // duration is treated as minutes. For example, 135 gives 135/60 = 2 and 135%60 = 15,
            // shown as "2 hours 15 minutes".
            duration = service.getInt("duration");
            int hours = duration / 60;
            int minutes = duration % 60;
            durationString = String.format(Locale.getDefault(), "%d hours %d minutes", hours, minutes);

            holder.durationTime.setText(durationString);

            holder.fromCityName.setText(preferenceHelper.getFromCity());
            holder.fromCitycode.setText("(" + service.getString("departure") + ")");
            holder.TocityCode.setText("(" + service.getString("arrival") + ")");
            // The price is read from priceBreakdown.totalPrice.amount and shown with a literal $
            // prefix.
            holder.totalFare.setText("$" + Recomendation.getJSONObject("priceBreakdown")
                    .getJSONObject("totalPrice")
                    .getString("amount"));
            // This also assigns the formatted price to the shared finalprice field, which, like
            // the other fields, reflects only the last bound row.
            Log.d("kjjakjs",finalprice= "$" + Recomendation.getJSONObject("priceBreakdown")
                    .getJSONObject("totalPrice")
                    .getString("amount"));
            holder.TocityName.setText(preferenceHelper.getToCity());



            // These are snapshots of this row's values. The listener runs later, when the shared
            // fields may hold another row's data, so it reads these finals instead.
            final String rowArivalTime = arivalTime;
            final String rowArivalDate = arivalDate;
            final String rowDurationString = durationString;
            final String rowDepartureTime = departureTime;
            final String rowDepartureDate = departureDate;
            final String rowImageUrl = imageUrl;
            final String rowAirlineCode = airlineCode;
            final String rowTransportNumber = transportNumber;
            final JSONObject rowSegment = segment;

            // Each bind sets a new listener that replaces the earlier one, so a recycled holder
            // always acts on its current pair.
            holder.selecttotalFare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Log.d("lacgataaaa",Recomendation.getJSONObject("priceBreakdown")
                                .getJSONObject("totalPrice")
                                .getString("amount"));
                        String string = Recomendation.getString("recommendationKey");
                        // The key is stored in preferences before navigating, in addition to being
                        // passed as an intent extra.
                        preferenceHelper.putTwowayRecommendationKey(string);
                        Boolean isTripClicked = preferenceHelper.getisTripLinearLayoutClicked();
                        Log.d("kjsierrt",Recomendation.getJSONObject("priceBreakdown")
                                .getJSONObject("totalPrice")
                                .getString("amount"));
                        // The stored flag picks the destination: true opens
                        // Return_AvailableFlights and false opens FlightPricing. Both receive the
                        // same extras.
                        if (isTripClicked) {
                            intent = new Intent(mcontext, Return_AvailableFlights.class);

                        } else {
                            intent = new Intent(mcontext, FlightPricing.class);

                        }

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
                        intent.putExtra("finalprice", Recomendation.getJSONObject("priceBreakdown")
                                .getJSONObject("totalPrice")
                                .getString("amount"));
                        // The cabin type comes from the segment captured at bind time.
                        intent.putExtra("ClassType", rowSegment.getString("cabinType"));
                        mcontext.startActivity(intent);
                        mcontext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } catch (JSONException e) {
                        Log.d("kjkslkjiee112222", String.valueOf(e));
                        // A JSON error during the click is logged and rethrown unchecked, so the
                        // tap is not silently ignored.
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (JSONException e) {
            Log.d("kjkslkjiee", String.valueOf(e));
            throw new RuntimeException(e);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }



    @Override
    public int getItemCount() {
        // The count includes pairs that bind as collapsed rows.
        return matchedPairs.size();
    }

    /**
     * Caches the card's views, looked up once when the layout is inflated so later binds avoid
     * findViewById. Classtype is taken from the layout's type id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ticketType, fromCitycode, TocityCode, aircraftName, FromAirport, ToAirport, departureTime,arrivalTime, durationTime, totalFare, Classtype,selecttotalFare,num_of_seats,fromCityName,TocityName;
        ImageView companyLogo;
        LinearLayout tickit_list;

        public ViewHolder(@NonNull View itemView) {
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
