/*
 * Shows flight search results as RecyclerView rows, one row per segment object in a Gson
 * JsonArray, and lets the user pick one. For each row, onBindViewHolder scans the segment's
 * flightPricings for the cheapest positive adult and child fares that carry a ticket type. It
 * shows the row only if the adult ticket's class matches the searched class and the segment
 * departs from the searched city; otherwise the row is collapsed to zero size. Fare totals are the
 * minimum fares multiplied by the passenger counts read from PreferenceHelper. Tapping a row's
 * fare writes the chosen flight's details into PreferenceHelper, then starts ReturnFlights or
 * FlightPricingDetailActivity with the same details as intent extras.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.FlightPricingDetailActivity;
import com.elrotia.user.travel.ReturnFlights;
import com.elrotia.user.travel.SearchFlightsActivity;
import com.elrotia.user.travel.utils.TimeDifferenceCalculator;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class SearchFlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list in which each element must be a JSON object with a flightPricings array; its
     * size is the item count even when some rows are collapsed.
     */
    private JsonArray flightObjects;

    Context context;
    Intent intent;
    PreferenceHelper preferenceHelper;
    private String dpDate, arDate;
    String classType;
    /**
     * Same object as context, kept with its activity type so the click handler can start
     * activities and call overridePendingTransition.
     */
    SearchFlightsActivity mcontext;
    /**
     * seats is fixed at construction, shown on every row and passed on as the Seats extra.
     */
    private int seats = 0,
            index = 0;
    /**
     * Shared by every bind and every click: the duration computations write them and the text or
     * preference is built from them right after.
     */
    long diffHours, diffMinutes;
    int limit = 90, width = 0;

    TimeDifferenceCalculator timeDifferenceCalculator = new TimeDifferenceCalculator();
    /**
     * Working state for the row currently being bound: the adult and child ticket types found in
     * its pricings. Because these are instance fields rather than locals, each bind resets them
     * before scanning.
     */
    JsonObject ticketType = null;
    JsonObject flightPricingsBody = null;
    JsonObject childTicketType = null;
    private JsonArray flightPricings_filter;


    int fromCityId;
    String formattedTime;

    /**
     * Keeps a reference to categoryLists rather than a copy; the Gson serialization below only
     * feeds a log line.
     */
    public SearchFlightsAdapter(@NonNull JsonArray categoryLists, String classType, int fromCityId, int seats, SearchFlightsActivity context) {
        this.context = context;
        this.mcontext = context;
        this.seats = seats;
        this.classType = classType;
        this.fromCityId = fromCityId;
        this.flightObjects = categoryLists;
        Gson gson = new Gson();
        String json = gson.toJson(categoryLists);

        Log.d("ssss111", json);
        preferenceHelper = PreferenceHelper.getInstance(context);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets layout params generated by
        // the RecyclerView; the view holder saves those to restore rows that were collapsed
        // earlier.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earchflights, parent, false);


        return new FlightsViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FlightsViewHolder flightsviewholder = (FlightsViewHolder) holder;
        // Position indexes straight into flightObjects, so the array must not change without
        // notifying the adapter.
        JsonObject flighat_segmentObject = flightObjects.get(position).getAsJsonObject();
// Log segment for debugging
        Gson gson = new Gson();
        String json = gson.toJson(flighat_segmentObject);
        Log.d("AdapterDebug", "Position: " + position + ", Segment: " + json);
        // Double.MAX_VALUE marks no fare found yet: any real positive fare is smaller, so the
        // first match replaces it, and a sentinel that survives the loop means no usable fare of
        // that kind.
        double minpriceOfAdult = Double.MAX_VALUE;
        double minpriceOfchild = Double.MAX_VALUE;
        // Without this reset a segment with no adult fares would inherit the previous row's ticket
        // type and pass the visibility checks below.
        ticketType = null;
        childTicketType = null;
// Parse flightPricings
        JsonArray jsonArray = flighat_segmentObject.getAsJsonObject().get("flightPricings").getAsJsonArray();
        // Every segment must have a flightPricings array and every entry a numeric totalFare, or
        // the Gson getters throw.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject cat_object = jsonArray.get(i).getAsJsonObject();
            double price = cat_object.get("totalFare").getAsDouble();
            // passengerTypeId 2 feeds the child minimum and 1 the adult minimum; entries without a
            // non-null ticketType, or with a fare of zero or less, are ignored, and ties keep the
            // earlier entry. Example: child fares 120, 0 and 95 leave minpriceOfchild at 95 with
            // childTicketType taken from the 95 entry.
            if (cat_object.has("passengerTypeId") && cat_object.get("passengerTypeId").getAsInt() == 2
                    && cat_object.has("ticketType") && !cat_object.get("ticketType").isJsonNull()) {
                if (price < minpriceOfchild && price > 0) {
                    String json1 = gson.toJson(price);
                    Log.d("ticketTypen1", json1);
                    childTicketType = cat_object.get("ticketType").getAsJsonObject();
                    Timber.tag("childtickettypeloge").d(String.valueOf(childTicketType));
                    minpriceOfchild = price;
                }
            }
            if (cat_object.has("passengerTypeId") && cat_object.get("passengerTypeId").getAsInt() == 1
                    && cat_object.has("ticketType") && !cat_object.get("ticketType").isJsonNull()) {
                if (price < minpriceOfAdult && price > 0) {
                    String json1 = gson.toJson(price);
                    Log.d("ticketTypen11", json1);
                    ticketType = cat_object.get("ticketType").getAsJsonObject();
                    minpriceOfAdult = price;
                }
            }
        }
        // companyLogo must be present and non-null to be loaded as a URL string.
        if (flighat_segmentObject.has("companyLogo") && !flighat_segmentObject.get("companyLogo").isJsonNull()) {
            Glide.with(context).load(flighat_segmentObject.get("companyLogo").getAsString()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into(flightsviewholder.companyLogo);
            Log.d("hkjdjhkjfd", flighat_segmentObject.get("companyLogo").getAsString());
        } else {
            // A request is still made when there is no logo, so the recycled ImageView does not
            // keep the logo of the row it showed before; the placeholder stands in.
            Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into(flightsviewholder.companyLogo);
        }
        flightsviewholder.num_of_seats.setText(seats + " Seats");
        String json1 = gson.toJson(ticketType);
        Log.d("ticketType22T", json1);
        String json2 = gson.toJson(minpriceOfchild);
        Log.d("ticketType22min11", json2);

        String json3 = gson.toJson(minpriceOfAdult);
        Log.d("ticketType22min1111", json3);
        // ticketType is only non-null after an adult fare was found, so passing this check also
        // means minpriceOfAdult holds a real fare. A row is kept only when the adult ticket's
        // classType equals the searched class ignoring case (economy matches Economy) and the
        // segment's fromCityId equals the searched city id.
        if (ticketType != null && ticketType.has("classType")) {
            if (classType.equalsIgnoreCase(ticketType.get("classType").getAsString())) {
                if (fromCityId == flighat_segmentObject.get("fromCityId").getAsInt()) {
                    // Holders are recycled, so a row collapsed for an earlier segment must get its
                    // visibility and its saved layout params back before it is shown again.
                    flightsviewholder.itemView.setVisibility(View.VISIBLE);
                    flightsviewholder.itemView.setLayoutParams(flightsviewholder.defaultLayoutParams);
                    Log.d("kjksjdkhf", String.valueOf(minpriceOfAdult));
                    double totalFare;
                    flightsviewholder.ticketType.setText(ticketType.get("classType").getAsString());
                    flightsviewholder.Classtype.setText(ticketType.get("classType").getAsString());
                    if (flighat_segmentObject.has("companyName")) {
                        flightsviewholder.aircraftName.setText(flighat_segmentObject.get("companyName").getAsString());
                    }
                    if (flighat_segmentObject.has("aircraftName")) {
                        Log.d("hkjshkhkd", flighat_segmentObject.get("aircraftName").getAsString());
                    }


                    if (flighat_segmentObject.has("fromAirportName")) {
                        flightsviewholder.FromAirport.setText(flighat_segmentObject.get("fromAirportName").getAsString());

                        // The bracketed city codes come from PreferenceHelper, not from the
                        // segment, so every row shows the same pair.
                        flightsviewholder.fromCitycode.setText("(" + preferenceHelper.getfromCityCode() + ")");

                        Log.d("dgdggdgd", preferenceHelper.getfromCityCode());
                    }
                    if (flighat_segmentObject.has("toAirportName")) {
                        flightsviewholder.ToAirport.setText(flighat_segmentObject.get("toAirportName").getAsString());
                        flightsviewholder.TocityCode.setText("(" + preferenceHelper.getToCityCode() + ")");
                    }


                    if (flighat_segmentObject.has("departureDate")) {
                        // Both times must be present as HH:mm:ss strings when this branch runs.
                        String departureTime = flighat_segmentObject.get("departureTime").getAsString();
                        String arrivalTime = flighat_segmentObject.get("arrivalTime").getAsString();
                        try {
                            // Define time format
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                            // Parse strings to Date objects
                            Date departure = timeFormat.parse(departureTime);
                            Date arrival = timeFormat.parse(arrivalTime);

                            // Calculate the difference in milliseconds
                            long diffInMillis = arrival.getTime() - departure.getTime();
                            // The times carry no date, so an arrival earlier in the day than the
                            // departure is taken as the next day. Example: 23:30:00 to 01:15:00
                            // gives minus 22h15m, plus 24h is 105 minutes, so diffHours is 1 and
                            // diffMinutes 45.
                            if (diffInMillis < 0) {
                                diffInMillis += 24L * 60 * 60 * 1000;
                            }

                            // Convert milliseconds to hours and minutes
                            diffMinutes = (diffInMillis / (60 * 1000)) % 60;
                            diffHours = (diffInMillis / (60 * 60 * 1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        flightsviewholder.durationTime.setText("Duration " + diffHours + "hr " + diffMinutes + "m");
                    }
                    // Calculate total price and set it
                    // Get number of children and adults
                    int childrenCount = preferenceHelper.getnumberofchildren(); // Retrieve children count
                    double adultCount = preferenceHelper.getnumberofAdults();
                    // When the search includes children a child fare is required; a segment
                    // without one is collapsed and the rest of the bind, including attaching the
                    // click listener, is skipped.
                    if (childrenCount != 0 && minpriceOfchild == Double.MAX_VALUE) {
                        flightsviewholder.itemView.setVisibility(View.GONE);
                        flightsviewholder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                        return;
                    }
                    // Example: 2 adults at 150 and 1 child at 100 give 400.0, shown as "$400.0"
                    // because the double is concatenated as is.
                    if (childrenCount != 0) {
                        totalFare = childrenCount * minpriceOfchild + adultCount * minpriceOfAdult;
                    } else {
                        totalFare = minpriceOfAdult * adultCount;
                    }
                    flightsviewholder.totalFare.setText("$" + totalFare);
                    if (flighat_segmentObject.has("departureTime")) {
                        String inputTime = flighat_segmentObject.get("departureTime").getAsString();
                        String arrivalTime = flighat_segmentObject.get("arrivalTime").getAsString();

                        // For debugging: Print the full, original time for comparison
                        Log.d("TimeConversion", "Original time: " + inputTime);

                        // On a parse failure neither time label is set, so a recycled row keeps
                        // the text it had.
                        try {
                            // Input: 24-hour format without AM/PM
                            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");

                            // Output: 12-hour format with AM/PM
                            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

                            // Parse the input time and format it to 12-hour format with AM/PM
                            formattedTime = outputFormat.format(inputFormat.parse(inputTime));
                            String formattedTime1 = outputFormat.format(inputFormat.parse(arrivalTime));

                            // Show the original departure and arrival times
                            flightsviewholder.departureTime.setText(inputTime);
                            flightsviewholder.arrivalTime.setText(arrivalTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (flighat_segmentObject.has("fromCityName")) {
                        flightsviewholder.fromCityName.setText(flighat_segmentObject.get("fromCityName").getAsString());
                    }
                    if (flighat_segmentObject.has("toCityName")) {
                        flightsviewholder.TocityName.setText(flighat_segmentObject.get("toCityName").getAsString());
                    }
                    // The anonymous listener can only capture effectively final locals. These
                    // copies freeze this row's minimum fares and ticket types at bind time.
                    double finalMinpriceOfAdult = minpriceOfAdult;
                    double finalMinpriceOfchild = minpriceOfchild;
                    JsonObject finalTicketType = ticketType;
                    JsonObject finalChildTicketType = childTicketType;
                    // Attaching here replaces any listener left on the recycled holder. The
                    // handler reads the segment and the final copies above, so each row's click
                    // uses its own bind-time fares and ticket types, while passenger counts are
                    // read again at click time.
                    flightsviewholder.selecttotalFare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("kjlkjljl2333", String.valueOf(ticketType));


                            int childrenCount = preferenceHelper.getnumberofchildren();
                            Log.d("ssssssssssssaa", String.valueOf(childrenCount));

                            // The stored total uses the passenger counts at click time, which
                            // differ from the displayed total if the counts changed after binding.
                            if (childrenCount != 0) {
                                double adultCount = preferenceHelper.getnumberofAdults();
                                Log.d("lllllll1", String.valueOf(childrenCount));
                                Log.d("lllllll1qq", String.valueOf(adultCount));
                                Log.d("lllllll1gg222", String.valueOf(finalMinpriceOfAdult));
                                Log.d("lllllll1gg", String.valueOf(finalMinpriceOfchild));
                                // Calculate total fare for children and adults
                                double totalChildFare = finalMinpriceOfchild * childrenCount;
                                // The sum is cast to int when stored, which truncates toward zero,
                                // so 399.99 is stored as 399.
                                double totalAdultFare = finalMinpriceOfAdult * adultCount;

                                // Store total fare
                                preferenceHelper.putfromtotalFare((int) (totalChildFare + totalAdultFare));

                                // Store additional data for child ticket
                                if (finalChildTicketType != null) {
                                    // Only runs when a child fare was found at bind time; the id
                                    // must be numeric or parseInt throws NumberFormatException,
                                    // which nothing here catches.
                                    int childticketID = Integer.parseInt(finalChildTicketType.get("id").getAsString());
                                    preferenceHelper.putGochildtickedtypeID(childticketID);
                                    Log.d("CHCHCHCH", String.valueOf(childticketID));
                                }
                            } else {
                                // No children, calculate only for adults
                                double adultCount = preferenceHelper.getnumberofAdults();
                                // Same truncation as the child branch, applied to the adult-only
                                // total.
                                int totalAdultFare = (int) (finalMinpriceOfAdult * adultCount);

                                // Store total fare
                                preferenceHelper.putfromtotalFare(totalAdultFare);
                            }

// Parse flight times and compute duration
                            String departureTime = flighat_segmentObject.get("departureTime").getAsString();
                            String arrivalTime = flighat_segmentObject.get("arrivalTime").getAsString();

                            // Recomputes the duration with the same overnight wrap rather than
                            // reading the bound label, and stores it in the same Duration text
                            // form.
                            try {
                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                                Date departure = timeFormat.parse(departureTime);
                                Date arrival = timeFormat.parse(arrivalTime);

                                long diffInMillis = arrival.getTime() - departure.getTime();
                                if (diffInMillis < 0) {
                                    diffInMillis += 24L * 60 * 60 * 1000;
                                }
                                diffMinutes = (diffInMillis / (60 * 1000)) % 60;
                                diffHours = (diffInMillis / (60 * 60 * 1000));

                                // Store duration in preferences
                                String durationTime = "Duration " + diffHours + "hr " + diffMinutes + "m";
                                preferenceHelper.putGodurationtime(durationTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
// Store additional flight details
                            preferenceHelper.putOneWayaircraftName(flighat_segmentObject.get("aircraftName").getAsString());
                            // Both branches write the key, so an absent, null or empty logo is
                            // stored as an empty string instead of leaving the value from an
                            // earlier selection.
                            if (flighat_segmentObject.has("companyLogo") && !flighat_segmentObject.get("companyLogo").isJsonNull() && !flighat_segmentObject.get("companyLogo").getAsString().isEmpty()) {
                                preferenceHelper.putOneWaycompanyLogo(flighat_segmentObject.get("companyLogo").getAsString());
                            } else {
                                preferenceHelper.putOneWaycompanyLogo("");
                            }

// Handle departure and arrival times
                            preferenceHelper.putGostartTime(flighat_segmentObject.get("departureTime").getAsString());
                            // departureDate and arrivalDate, like aircraftName, companyName and
                            // the two times, are read without a has check, so each must be present
                            // for the click to complete.
                            dpDate = flighat_segmentObject.get("departureDate").getAsString();
                            Log.d("klkjflhg", dpDate);
                            arDate = flighat_segmentObject.get("arrivalDate").getAsString();
                            preferenceHelper.putONEWAYdpDate(dpDate);
                            preferenceHelper.putONEWAYarDate(arDate);
                            // Route and schedule ids are stored as ints parsed from their string
                            // form; a non-numeric id throws NumberFormatException.
                            if(flighat_segmentObject.has("flightRouteId")) {
                                String flightRouteId = flighat_segmentObject.get("flightRouteId").getAsString();
                                preferenceHelper.putflightRouteId(Integer.parseInt(flightRouteId));
                                preferenceHelper.putdepartureTime(flighat_segmentObject.get("departureTime").getAsString());
                                Log.d("jrjitt", "" + flightRouteId);
                            }
                            if (flighat_segmentObject.has("flightScheduleId")) {
                                String flightScheduleId2 = flighat_segmentObject.get("flightScheduleId").getAsString();
                                String flightScheduleId = flighat_segmentObject.get("flightScheduleId").getAsString();
                                preferenceHelper.putflightScheduleId(Integer.parseInt(flightScheduleId));
                                Log.d(flightScheduleId2, "lsdlkfeeeeeee");

                            }
                            if (flighat_segmentObject.has("companyCode")) {
                                String companyCode = flighat_segmentObject.get("companyCode").getAsString();
                                Log.d("jlkdjls", companyCode);
                                preferenceHelper.putCompanyCode(companyCode);
                            }
                            preferenceHelper.putOneWaycompanyName(flighat_segmentObject.get("companyName").getAsString());
                            preferenceHelper.putarrivalTime(flighat_segmentObject.get("arrivalTime").getAsString());
                            if (flighat_segmentObject.has("fromAirportName")) {
                                preferenceHelper.putOneWayfromAirportName(flighat_segmentObject.get("fromAirportName").getAsString());
                            }
                            if (flighat_segmentObject.has("toAirportName")) {
                                preferenceHelper.putOneWaytoAirportName(flighat_segmentObject.get("toAirportName").getAsString());
                            }
                            if (flighat_segmentObject.has("fromCityName")) {
                                preferenceHelper.putOnewayFromCityName(flighat_segmentObject.get("fromCityName").getAsString());
                            }
                            if (flighat_segmentObject.has("toCityName")) {
                                preferenceHelper.putOnewayToCityName(flighat_segmentObject.get("toCityName").getAsString());
                            }

                            // finalTicketType is this row's copy, taken at bind time.
                            if (finalTicketType.has("type")) {
                                // finalTicketType cannot be null here because the listener is only
                                // attached inside the ticketType != null branch; the id must be
                                // numeric for parseInt.
                                String ticketType2 = finalTicketType.get("type").getAsString();
                                int ticketID2 = Integer.parseInt(finalTicketType.get("id").getAsString());
                                preferenceHelper.putgoTicketTypeID(ticketID2);
                                Log.d(ticketType2, "sawwwwwwwwwwwww");
                                Log.d("sawwwwwwwwwwwww11", String.valueOf(ticketID2));
                            }
                            // The preference flag picks the next screen: ReturnFlights when it is
                            // true, FlightPricingDetailActivity otherwise, and both receive the
                            // same extras.
                            if (Boolean.valueOf(preferenceHelper.getisTripLinearLayoutClicked())) {
                                intent = new Intent(mcontext, ReturnFlights.class);
                            } else {
                                intent = new Intent(mcontext, FlightPricingDetailActivity.class);
                            }
                            // Unlike the preference writes, these extras read flightRouteId,
                            // flightScheduleId, the city and airport names and the ticket type
                            // without checks, so a segment missing any of them makes get return
                            // null and getAsString throw.
                            intent.putExtra("flightRouteId", flighat_segmentObject.get("flightRouteId").getAsString());
                            intent.putExtra("flightScheduleId", flighat_segmentObject.get("flightScheduleId").getAsString());
                            if (flighat_segmentObject.has("companyLogo") && !flighat_segmentObject.get("companyLogo").isJsonNull()) {
                                intent.putExtra("companyLogo", flighat_segmentObject.get("companyLogo").getAsString());
                            }
                            intent.putExtra("departureDate", flighat_segmentObject.get("departureDate").getAsString());
                            intent.putExtra("departureTime", flighat_segmentObject.get("departureTime").getAsString());
                            intent.putExtra("aircraftName", flighat_segmentObject.get("aircraftName").getAsString());
                            intent.putExtra("arrivalDate", flighat_segmentObject.get("arrivalDate").getAsString());
                            intent.putExtra("arrivalTime", flighat_segmentObject.get("arrivalTime").getAsString());
                            intent.putExtra("fromCityName", flighat_segmentObject.get("fromCityName").getAsString());
                            intent.putExtra("toCityName", flighat_segmentObject.get("toCityName").getAsString());
                            intent.putExtra("companyName", flighat_segmentObject.get("companyName").getAsString());
                            intent.putExtra("fromAirportName", flighat_segmentObject.get("fromAirportName").getAsString());
                            intent.putExtra("toAirportName", flighat_segmentObject.get("toAirportName").getAsString());
                            intent.putExtra("type", finalTicketType.get("type").getAsString());
                            intent.putExtra("Seats", seats);

                            // The slide transition is applied through the activity right after
                            // starting the next screen.
                            mcontext.startActivity(intent);
                            mcontext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    });
                } else {
                    // Collapsed rather than removed: the segment stays in flightObjects and keeps
                    // its position but takes no space. The two branches below do the same.
                    flightsviewholder.itemView.setVisibility(View.GONE);
                    flightsviewholder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            } else {
                flightsviewholder.itemView.setVisibility(View.GONE);
                flightsviewholder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

            }
        } else {
            flightsviewholder.itemView.setVisibility(View.GONE);
            flightsviewholder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every segment, including those that bind will collapse, so fewer rows can be
        // visible than this number.
        return flightObjects.size();
    }

    /**
     * Returns the live array the adapter binds from, not a copy.
     */
    public JsonArray categoryLists() {
        return flightObjects;
    }


    /**
     * Looks up the row's views once per holder so that each bind only sets text and images.
     */
    protected class FlightsViewHolder extends RecyclerView.ViewHolder {
        TextView
                FromAirport, ToAirport, totalFare, departureTime, arrivalTime, durationTime,
                aircraftName, ticketType, TocityCode, fromCitycode, Classtype, TocityName, fromCityName, selecttotalFare,
                num_of_seats;

        ImageView companyLogo;
        LinearLayout tickit_list;
        ViewGroup.LayoutParams defaultLayoutParams;

        public FlightsViewHolder(View itemView) {
            super(itemView);
            ticketType = (TextView) itemView.findViewById(R.id.ticketType);
            fromCitycode = (TextView) itemView.findViewById(R.id.fromCitycode);
            TocityCode = (TextView) itemView.findViewById(R.id.TocityCode);
            aircraftName = (TextView) itemView.findViewById(R.id.aircraftName);
            FromAirport = (TextView) itemView.findViewById(R.id.FromAirport);
            ToAirport = (TextView) itemView.findViewById(R.id.ToAirport);
            companyLogo = (ImageView) itemView.findViewById(R.id.companyLogo);
            departureTime = (TextView) itemView.findViewById(R.id.departureTime);
            arrivalTime = (TextView) itemView.findViewById(R.id.arrivalTime);
            durationTime = (TextView) itemView.findViewById(R.id.durationTime);
            tickit_list = (LinearLayout) itemView.findViewById(R.id.tickit_list);
            totalFare = (TextView) itemView.findViewById(R.id.totalFare);
            // Classtype is bound to the view with id type and ticketType to ticketType; bind
            // writes the same class name into both.
            Classtype = (TextView) itemView.findViewById(R.id.type);
            TocityName = (TextView) itemView.findViewById(R.id.TocityName);
            fromCityName = (TextView) itemView.findViewById(R.id.fromCityName);
            selecttotalFare = (TextView) itemView.findViewById(R.id.selecttotalFare);
            num_of_seats = (TextView) itemView.findViewById(R.id.num_of_seats);
            // Captured from the freshly inflated row before any bind runs, so it holds the
            // original params that collapsing replaces with 0x0.
            defaultLayoutParams = itemView.getLayoutParams();

        }
    }
}
