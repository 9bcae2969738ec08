/*
 * Shows the return-leg flights of a round trip as list rows and records the row the user picks.
 * For each flight JSON object, onBindViewHolder takes the cheapest positive adult and child fares
 * from its flightPricings, shows the total for the passenger counts held in PreferenceHelper, and
 * fills in times, duration, airports and logo. Rows are hidden when they lack a required fare,
 * have the wrong class or do not depart from Tocity_id. A tap stores the return-leg details in
 * PreferenceHelper and opens FlightPricingDetailActivity. The fields ticketType,
 * BackChildTicketTypeID, diffHours, diffMinutes and arDate are shared by every bind and click, so
 * each bind copies what its listener needs into final locals.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.FlightPricingDetailActivity;
import com.elrotia.user.travel.ReturnFlights;
import com.elrotia.user.travel.utils.TimeDifferenceCalculator;
import com.elrotia.user.travel.utils.Utils;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every position uses one view type and one holder, so the list length always equals the number of
 * flight objects, including rows that end up hidden.
 */
public class ReturnFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    /**
     * context and mcontext hold the same activity; mcontext keeps the ReturnFlights type so that
     * startActivity and overridePendingTransition can be called on it.
     */
    Context context;
    ReturnFlights mcontext;
    /**
     * The flight objects are read by position and are never changed here, so the caller's array is
     * the single source for getItemCount and binding.
     */
    private JsonArray flightObjects;
    PreferenceHelper preferenceHelper;
    /**
     * Written only in the click handler and reused by later clicks; each tap sets it again before
     * storing it.
     */
    private String arDate;
    /**
     * Hours and minutes of the last computed duration, overwritten by every bind and every click,
     * so they are only meaningful just after they are set.
     */
    long diffHours;
    long diffMinutes;
    /**
     * Ticket type objects of the cheapest adult and child fares of the row being bound; both are
     * reset to null at the start of each bind.
     */
    JsonObject ticketType;
    JsonObject BackChildTicketTypeID;

    /**
     * The seat count passed by the caller is shown on every row and forwarded in the intent
     * unchanged; it is not read from the JSON.
     */
    private int seats = 0;
    private JsonArray flightPricings;
    private String dpdate;
    private int index = 0;
    int limit = 90;
    int width = 0;
    /**
     * City id that a return flight must depart from; rows whose fromCityId differs are hidden.
     */
    int Tocity_id;
    TimeDifferenceCalculator timeDifferenceCalculator = new TimeDifferenceCalculator();
    /**
     * Compared with each row's ticketType.classType ignoring case, so "Economy" matches "ECONOMY".
     */
    String classType;
    /**
     * Both ticket fields start as null and are set again per row during binding; the activity
     * serves as the Glide context, the launcher of the next screen and the source of the
     * PreferenceHelper instance.
     */
    public ReturnFlightAdapter(JsonArray flightObjects, String classType, int Tocity_id, int seats, ReturnFlights activity) {
        ticketType =null;
        BackChildTicketTypeID =null;

        this.context = activity;
        this.mcontext = activity;
        this.seats = seats;
        this.classType=classType;
        this.Tocity_id=Tocity_id;
        this.flightObjects = flightObjects;
        // PreferenceHelper holds the passenger counts read during binding and receives every value
        // stored when a row is chosen.
        preferenceHelper = PreferenceHelper.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row RecyclerView layout
        // params, which the holder saves as defaultParams.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.earchflights, parent, false);
        return new FlightsViewHolder(v1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder only ever creates FlightsViewHolder.
        FlightsViewHolder flightsViewHolder = (FlightsViewHolder) holder;
        double minpriceOfAdult = 0;
        double minpriceOfchild = 0;
        double totalprcie = 0;
        Log.d("hjhsjkhsj", "kjlkj");
        JsonObject flightObject = flightObjects.get(position).getAsJsonObject();
        // Each flight object must carry a flightPricings array; if the key is missing, get returns
        // null and the call throws.
        JsonArray flightPricings = flightObject.getAsJsonObject().get("flightPricings").getAsJsonArray();
        // Double.MAX_VALUE acts as "no fare found yet", so the first positive fare always replaces
        // it and a row without one keeps the sentinel.
        minpriceOfAdult = Double.MAX_VALUE;
        minpriceOfchild = Double.MAX_VALUE;
        ticketType = null;
        BackChildTicketTypeID = null;

        // A single pass finds both minimums: entries with passengerTypeId 2 count as child fares,
        // entries with 1 as adult fares, and any other type is skipped.
        for (int i = 0; i < flightPricings.size(); i++) {
            JsonObject price = flightPricings.get(i).getAsJsonObject();

            // Every pricing entry needs a numeric totalFare, even one that neither branch below
            // uses.
            double totalFare = price.get("totalFare").getAsDouble();
            if (price.has("passengerTypeId") &&
                    price.get("passengerTypeId").getAsInt() == 2 &&
                    price.has("ticketType") &&
                    !price.get("ticketType").isJsonNull()) {
                // Zero or negative fares are ignored. For example, child fares of 120, 0 and 90
                // give a minimum of 90.
                if (totalFare < minpriceOfchild && totalFare > 0) {
                    minpriceOfchild = totalFare;
                    // This field is cleared at the start of each bind, so it stays null when this
                    // row has no positive child fare.
                    BackChildTicketTypeID = price.get("ticketType").getAsJsonObject();
                    Log.d("ticketTypen1", String.valueOf(new Gson().toJson(minpriceOfchild)));

                }
            }

            if (price.has("passengerTypeId") &&
                    price.get("passengerTypeId").getAsInt() == 1 &&
                    price.has("ticketType") &&
                    !price.get("ticketType").isJsonNull()) {
                // With adult fares 200, 150 and 0, the minimum becomes 150 and ticketType is taken
                // from the 150 entry; a later entry only wins if it is strictly cheaper.
                if (totalFare < minpriceOfAdult && totalFare > 0) {
                    minpriceOfAdult = totalFare;
                    Log.d("ticketTypen11", String.valueOf(new Gson().toJson(minpriceOfAdult)));

                    // Like the child field, ticketType is cleared per bind and only set when this
                    // row has a positive adult fare, so otherwise the row is hidden below.
                    ticketType = price.get("ticketType").getAsJsonObject();
                    Log.d("hjhsjkhsj", String.valueOf(flightObject.get("fromCityId").getAsInt()));
                    Log.d("hjhsjkhsj212", String.valueOf(Tocity_id));

                }
            }
        }

        // Passenger counts are read from preferences on each bind, so the totals follow whatever
        // counts were last saved.
        double numberofAdults = preferenceHelper.getnumberofAdults();
        int number_of_children = preferenceHelper.getnumberofchildren();

        // Child fares are added only when children are booked. For example, 2 adults at 150.0 and
        // 1 child at 90.0 give 390.0, shown as "$390.0".
        if (number_of_children != 0) {
            totalprcie = (numberofAdults * minpriceOfAdult + number_of_children * minpriceOfchild);
            Log.d("ticketType22main", String.valueOf(new Gson().toJson(totalprcie)));

        } else {
            totalprcie = (numberofAdults * minpriceOfAdult);
            Log.d("ticketType22main11", String.valueOf(new Gson().toJson(totalprcie)));
        }
        Log.d("mimimns", String.valueOf(totalprcie));
        // The total is concatenated as a double, so whole values still show a decimal such as
        // "$300.0".
        flightsViewHolder.totalFare.setText("$" + totalprcie);
        flightsViewHolder.num_of_seats.setText(seats + " Seats");
        Log.d("ticketType22T", String.valueOf(new Gson().toJson(ticketType)));
        // A row stays visible only if it has an adult fare with a classType, it has a child fare
        // whenever children are booked, it matches the chosen class and it departs from Tocity_id;
        // every other case falls to one of the three hiding branches.
        if (ticketType != null && ticketType.has("classType") && (number_of_children == 0 || BackChildTicketTypeID != null)) {

            if (classType.equalsIgnoreCase(ticketType.get("classType").getAsString())) {
                // For the return leg the departure city has to be the city that the outbound trip
                // went to.
                if (Tocity_id == flightObject.get("fromCityId").getAsInt()) {
                    flightsViewHolder.itemView.setVisibility(View.VISIBLE);
                    // Restoring the params saved at creation undoes the zero size that a recycled
                    // holder may carry from an earlier hidden row.
                    flightsViewHolder.itemView.setLayoutParams(flightsViewHolder.defaultParams);

                    flightsViewHolder.ticketType.setText(ticketType.get("classType").getAsString());
                    flightsViewHolder.type.setText(ticketType.get("classType").getAsString());
                    if (flightObject.has("companyName")) {
                        flightsViewHolder.aircraftName.setText(flightObject.get("companyName").getAsString());
                    }
                    if (flightObject.has("fromAirportName")) {
                        flightsViewHolder.FromAirport.setText(flightObject.get("fromAirportName").getAsString());
                        // On the return leg the origin is the outbound destination, so the saved
                        // "to" city code labels the departure airport and the saved "from" code
                        // labels the arrival airport below.
                        flightsViewHolder.fromCitycode.setText("(" + preferenceHelper.getToCityCode() + ")");
                        Log.d("dgdggdgd", preferenceHelper.getfromCityCode());
                    }
                    if (flightObject.has("toAirportName")) {
                        flightsViewHolder.ToAirport.setText(flightObject.get("toAirportName").getAsString());
                        flightsViewHolder.TocityCode.setText("(" + preferenceHelper.getfromCityCode() + ")");
                    }
                    if (flightObject.has("arrivalDate")) {
                        String arDatet = flightObject.get("arrivalDate").getAsString();
                        Log.d(arDatet, "hahshahs");
                    }
                    if (flightObject.has("departureDate")) {
                        Log.d(arDate, "hahshahs11");


                        // Both times must be present as "HH:mm:ss" strings; the departureDate
                        // check above does not guard these keys.
                        String departureTimep = flightObject.get("departureTime").getAsString();
                        String arrivalTimep = flightObject.get("arrivalTime").getAsString();

                        // Define the time format (HH:mm:ss)
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        try {
                            // Parse the departure and arrival times
                            Date departureTime = sdf.parse(departureTimep);
                            Date arrivalTime = sdf.parse(arrivalTimep);

                            // Calculate the difference between the arrival and departure times in milliseconds
                            long difference = arrivalTime.getTime() - departureTime.getTime();
                            if (difference < 0) difference += 24L * 60 * 60 * 1000;

                            // Convert the difference into hours and minutes

                            diffMinutes = difference / (60 * 1000) % 60; // Minutes part

                            // Both times are parsed onto the same day, so an arrival after
                            // midnight gets one day added above. For example, 08:30:00 to 10:45:00
                            // gives 8100000 ms, which is 2 hr 15 m, and 23:00:00 to 01:00:00 gives
                            // 2 hr 0 m.
                            diffHours = difference / (60 * 60 * 1000); // Hours part

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The label uses the shared fields, which the try block above has just set
                        // for this row when both times parse.
                        flightsViewHolder.durationTime.setText("Duration " + diffHours + "hr " + diffMinutes + "m");
                    }
                    if (flightObject.has("departureTime")) {
                        String departureTimex = flightObject.get("departureTime").getAsString();
                        String arrivalTime = flightObject.get("arrivalTime").getAsString();
                        Log.d("TimeConversion", "Original time: " + departureTimex);

                        // Define input and output date formats
                        SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
                        // Converts 24-hour input to 12-hour output, so "14:05:00" becomes "02:05
                        // PM" in an English default locale.
                        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a");

                        try {
                            // Parse the time string
                            Date date = originalFormat.parse(departureTimex);
                            Date date2 = originalFormat.parse(arrivalTime);
                            // Format the time into the target format
                            String newTime = targetFormat.format(date);
                            String newTime2 = targetFormat.format(date2);
                            flightsViewHolder.departureTime.setText(newTime);
                            flightsViewHolder.arrivalTime.setText(newTime2);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (flightObject.has("fromCityName")) {
                        flightsViewHolder.fromCityName.setText(flightObject.get("fromCityName").getAsString());

                    }
                    if (flightObject.has("toCityName")) {
                        flightsViewHolder.toCityName.setText(flightObject.get("toCityName").getAsString());

                    }
                    // A logo is loaded only when the key is present and not JSON null; the
                    // placeholder shows while it loads.
                    if (flightObject.has("companyLogo") && !flightObject.get("companyLogo").isJsonNull()) {
                        Glide.with(context)
                                .load(flightObject.get("companyLogo").getAsString())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .placeholder(R.drawable.notfound_cat)
                                .into(flightsViewHolder.companyLogo);
                    } else {
                        // An empty model still issues a Glide request into the view, so a recycled
                        // row does not keep the previous flight's logo.
                        Glide.with(context)
                                .load("")
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .placeholder(R.drawable.notfound_cat)
                                .into(flightsViewHolder.companyLogo);

                    }

                    // The anonymous listener can only capture effectively final locals, and the
                    // shared ticket fields are overwritten by the next bind, so this row's values
                    // are copied here.
                    double finalMinpriceOfAdult = minpriceOfAdult;
                    double finalMinpriceOfchild = minpriceOfchild;
                    JsonObject finalTicketType = ticketType;
                    JsonObject finalChildTicketType = BackChildTicketTypeID;
                    // Each bind of a visible row installs a new listener, replacing the one from
                    // the flight the holder showed before.
                    flightsViewHolder.selecttotalFare.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // The child count is read again at tap time, so the branch follows the
                            // current preference value, while the fares are the ones captured at
                            // bind time.
                            int number_of_children = preferenceHelper.getnumberofchildren();
                            double numberofAdults = 1;
                            if (number_of_children != 0) {
                                numberofAdults = preferenceHelper.getnumberofAdults();
                                Log.d("lllllll1", String.valueOf(number_of_children));
                                Log.d("lllllll1qq", String.valueOf(numberofAdults));
                                Log.d("lllllll1gg222", String.valueOf(finalMinpriceOfAdult));
                                Log.d("lllllll1gg", String.valueOf(finalMinpriceOfchild));
                                double totlbackTripprcice = (numberofAdults * finalMinpriceOfAdult + number_of_children * finalMinpriceOfchild);
                                // The price is stored as an int, so the fractional part is
                                // dropped: 390.75 would be saved as 390.
                                preferenceHelper.putBackFlightPrice((int) totlbackTripprcice);

                                Log.d("ticketType22main", String.valueOf(new Gson().toJson(totlbackTripprcice)));

                                // This row's child ticket type is set, since rows without one are
                                // hidden when children are booked; the id must be an integer string
                                // or parseInt throws.
                                int BackTripChildTicketType = Integer.parseInt(finalChildTicketType.get("id").getAsString());
                                preferenceHelper.putBackChildTicketTypeID(BackTripChildTicketType);
                                Log.d("CHCHCHCH", String.valueOf(BackTripChildTicketType));

                            } else {
                                numberofAdults = preferenceHelper.getnumberofAdults();
                                double totlbackTripprcice = (numberofAdults * finalMinpriceOfAdult);
                                preferenceHelper.putBackFlightPrice((int) totlbackTripprcice);

                                Log.d("ticketType22main11", String.valueOf(new Gson().toJson(totlbackTripprcice)));

                            }

                            // companyCode is optional, but the keys read below (companyName, city
                            // names, times, arrivalDate, aircraftName) must all be present or the
                            // handler throws before navigating.
                            if (flightObject.has("companyCode")) {
                                String companyCode = flightObject.get("companyCode").getAsString();
                                Log.d("jlkdjls", String.valueOf(companyCode));
                                preferenceHelper.putBackCompanyCode(companyCode);
                            }
                            String BackFlightCompanyName = flightObject.get("companyName").getAsString();
                            preferenceHelper.putBackFlightCompanyName(BackFlightCompanyName);
                            preferenceHelper.putRoundTripToCityName(flightObject.get("toCityName").getAsString());
                            preferenceHelper.putRoundTripfromCityName(flightObject.get("fromCityName").getAsString());
                            preferenceHelper.putRoundTrip_departureTime(flightObject.get("departureTime").getAsString());
                            preferenceHelper.putRoundTrip_arrivalTime(flightObject.get("arrivalTime").getAsString());
                            // The stored return date is the arrival date after reformatting by
                            // Utils; it reuses the shared arDate field.
                            arDate = Utils.getFormatedDatesecond(flightObject.get("arrivalDate").getAsString());
                            preferenceHelper.putFinalBackDate(arDate);
                            preferenceHelper.putRoundTripaircraftName(flightObject.get("aircraftName").getAsString());
                            // An empty string is stored when there is no usable logo, so a logo
                            // from an earlier choice is not carried over.
                            if (flightObject.has("companyLogo") && !flightObject.get("companyLogo").isJsonNull() && !(flightObject.get("companyLogo").getAsString().isEmpty())) {
                                preferenceHelper.putRoundcompanyLogo(flightObject.get("companyLogo").getAsString());
                            } else {
                                preferenceHelper.putRoundcompanyLogo("");
                            }


                            String departureTime = flightObject.get("departureTime").getAsString();
                            String arrivalTime = flightObject.get("arrivalTime").getAsString();

                            // Define the time format (HH:mm:ss)
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            try {
                                // Parse the departure and arrival times
                                Date departure = sdf.parse(departureTime);
                                Date arrival = sdf.parse(arrivalTime);

                                // Calculate the difference between the arrival and departure times in milliseconds
                                long difference = arrival.getTime() - departure.getTime();
                                // As when binding, an arrival before the departure is taken to be
                                // the next day, so 22:30:00 to 00:15:00 gives "Duration 1hr 45m".
                                if (difference < 0) difference += 24L * 60 * 60 * 1000;

                                // Convert the difference into hours and minutes
                                diffMinutes = difference / (60 * 1000) % 60; // Minutes part

                                diffHours = difference / (60 * 60 * 1000); // Hours part

                                String Backdurationtime = "Duration " + diffHours + "hr " + diffMinutes + "m";
                                // Saved only when both times parse; on a parse error the
                                // previously stored duration stays in preferences.
                                preferenceHelper.putBackdurationtime(Backdurationtime);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // flightRouteId and flightScheduleId must be integer strings, since
                            // parseInt throws on anything else; the intent below reads both keys
                            // again without a has check.
                            if (flightObject.has("flightRouteId")) {
                                String _flightRouteId = flightObject.get("flightRouteId").getAsString();
                                preferenceHelper.putBack_flightRouteId(Integer.parseInt(_flightRouteId));
                            }
                            if (flightObject.has("flightScheduleId")) {
                                String _flightScheduleId = flightObject.get("flightScheduleId").getAsString();
                                preferenceHelper.putBack_flightScheduleId(Integer.parseInt(_flightScheduleId));
                            }


                            // The ticket type is the copy taken when this row was bound.
                            if (finalTicketType.has("type")) {
                                String ticketTypeName = finalTicketType.get("type").getAsString();
                                String ticketTypeId = finalTicketType.get("id").getAsString();
                                preferenceHelper.putBackTicketTypeID(Integer.parseInt(ticketTypeId));

                                Log.d(ticketTypeName, "sawwwwwwwwwwwwwss");
                                Log.d(ticketTypeId, "sawwwwwwwwwwwwwss11");
                            }
                            // The intent repeats the key route, schedule, time and city values as
                            // extras alongside what was written to preferences.
                            Intent intent = new Intent(mcontext, FlightPricingDetailActivity.class);
                            intent.putExtra("RoundTrip_flightRouteId", flightObject.get("flightRouteId").getAsString());
                            intent.putExtra("RoundTrip_flightScheduleId", flightObject.get("flightScheduleId").getAsString());
                            intent.putExtra("RoundTrip_departureDate", flightObject.get("departureDate").getAsString());
                            intent.putExtra("RoundTrip_departureTime", flightObject.get("departureTime").getAsString());
                            intent.putExtra("RoundTrip_aircraftName", flightObject.get("aircraftName").getAsString());
                            intent.putExtra("RoundTrip_arrivalDate", flightObject.get("arrivalDate").getAsString());
                            intent.putExtra("RoundTrip_arrivalTime", flightObject.get("arrivalTime").getAsString());
                            intent.putExtra("RoundTrip_fromCityName", flightObject.get("fromCityName").getAsString());
                            intent.putExtra("RoundTrip_toCityName", flightObject.get("toCityName").getAsString());
                            // The seat count forwarded is the one given to the adapter, not a
                            // value from the chosen flight.
                            intent.putExtra("RoundTrip_Seats", seats);

                            // Start the activity you want to navigate to
                            mcontext.startActivity(intent);
                            // overridePendingTransition has to follow startActivity to apply the
                            // slide animation to this transition.
                            mcontext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    });


                } else {
                    // GONE alone would still leave the row's space in the list, so its params are
                    // also set to 0 by 0 until a later bind restores defaultParams.
                    flightsViewHolder.itemView.setVisibility(View.GONE); // Hide the item view
                    flightsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0)); // Reset layout parameters

                }
            } else {
                flightsViewHolder.itemView.setVisibility(View.GONE); // Hide the item view
                flightsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0)); // Reset layout parameters
            }
        } else {
            flightsViewHolder.itemView.setVisibility(View.GONE); // Hide the item view
            flightsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0)); // Reset layout parameters
        }
    }

    @Override
    public int getItemCount() {
        // Counts every flight object, including those bound as hidden rows.
        return flightObjects.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    protected class FlightsViewHolder extends RecyclerView.ViewHolder {
        TextView ticketType, FromAirport, ToAirport;
        TextView aircraftName;
        ImageView companyLogo;
        TextView type,fromCitycode,TocityCode, departureTime, arrivalTime, durationTime, arrivalDate, departureDate,
                totalFare, fromCityName, toCityName,num_of_seats,selecttotalFare;
        LinearLayout tickit_list;
        ViewGroup.LayoutParams defaultParams;

        public FlightsViewHolder(View itemView) {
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
            toCityName = itemView.findViewById(R.id.TocityName);
            fromCityName = itemView.findViewById(R.id.fromCityName);
            totalFare = itemView.findViewById(R.id.totalFare);
            type = itemView.findViewById(R.id.type);
            selecttotalFare = itemView.findViewById(R.id.selecttotalFare);
            num_of_seats = itemView.findViewById(R.id.num_of_seats);
            // Saved at creation, when the layout still has its inflated size, so later binds can
            // undo the zero-size params used for hidden rows.
            defaultParams = itemView.getLayoutParams();
        }


    }


}
