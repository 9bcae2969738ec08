/*
 * Shows the priced details of a chosen flight offer: it posts a recommendation key to the
 * transports confirm endpoint and fills the outbound leg and, on a round trip, the return leg from
 * the response. onCreate binds the views, then loadExtraData_OneWAY reads the search from
 * preferences and the keys from the intent, and a preference flag picks the path. A one-way trip
 * calls FlightDetail alone. A round trip calls BackFlightDetail, whose success handler stores the
 * return price in BackPrice and only then starts FlightDetail, which adds that price to the
 * outbound total. Each request runs on its own thread and posts parsed results to the UI thread,
 * while the buttons open the booking, search and result screens and pass the search values on.
 */
package com.elrotia.user.travel.InternationalFlight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.BaseAppCompatActivity;
import com.elrotia.user.travel.ReturnFlights;
import com.elrotia.user.travel.SearchFlight;
import com.elrotia.user.travel.utils.TimeDifferenceCalculator;
import com.elrotia.user.utils.Utils;
import com.elrotia.user.utils.ServerOrigin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightPricing extends BaseAppCompatActivity {
    /**
     * Views without the RoundTrip_ prefix show the outbound leg and are filled by FlightDetail.
     * The hiden/hidden ones receive the same values as their visible counterparts, so a change to
     * one field's text has to be made to both.
     */
    TextView air_name,aircraftName,arrivalTime,durationTime,class_type,type,fromCitycode,toCityName,hidenaircraftName,departureTime,hidenTime,num_of_seats;
    TextView hiden_from_cityName,fromCityName,hidden_to_city,hidden_to_city_code,dateselected,selected_passengers,hidenfrom_city_code,hidden_toTime,
            totalPrice,totalFare,toCityNametwo,toCityCode,hidenfromairport,hidenToairport,priceperperson,numberOfchildren;
    /**
     * ll_Round_Trip and llroundToCity are shown only on a round trip. hidden_detail and
     * RoundTrip_hidden_detail are the panels the detail buttons toggle, and line1/line2 and
     * roundline1/roundline2 are swapped with them so one divider of each pair is visible.
     */
    LinearLayout ll_Round_Trip,btn_deatil,llroundToCity,tickit_list,hidden_detail,line2,line1,roundline1,roundline2,llchildren;
    LinearLayout RoundTrip_btn_deatil,  RoundTrip_hidden_detail,RoundTrip_ChangeTransport;
    ImageView companyLogo,RoundTrip_companyLogo;
    /**
     * Placeholder animation started by FlightDetail and removed when its response arrives, at
     * which point lldetail_page is revealed.
     */
    private ShimmerFrameLayout shimmer_Ticket;
    Button booknow,Changetrip;
    LinearLayout ChangeTransport,lldetail_page;
    JsonObject ticketType= null;JsonObject flightPricingsBody= null;JsonObject  flightPricingsBodyfare= null;
    Date date,date2;
    String ToformattedDate;
    String formattedDate;
    /**
     * adultNum through classType hold the search values read from preferences in
     * loadExtraData_OneWAY. The Change trip and Change transport buttons forward them unchanged as
     * intent extras.
     */
    String toAirportId,fromAirportId,adultNum,childNum,infantNum,departureDatex,arrivalDatex,classType,aircraftNamex,fromCityNamex,toCityNamex,departureTimex,arrivalTimex,companyLogox;
    private double totalfee;

    String  RoundTrip_companyLogox, RoundTrip_fromCityNamex , RoundTrip_toCityNamex, RoundTrip_aircraftNamex;
    String RoundTrip_departureDatex,RoundTrip_arrivalDatex,RoundTrip_departureTimex,RoundTrip_arrivalTimex;
    TextView RoundTrip_type,onewayToCity,RoundTrip_hidden_toTime,RoundTrip_hidden_to_city,RoundTrip_hidden_to_city_code,RoundTrip_hidenToairport;
    TextView RoundTrip_durationTime, TwoWayToCity, RoundTrip_class_type, RoundTrip_stop, RoundTrip_hidenfrom_city_code
            ,RoundTrip_hidenfromairport;
    TimeDifferenceCalculator timeDifferenceCalculator = new TimeDifferenceCalculator();
    double TotalGoAND_Back_price;
    String RoundTrip_flightScheduleId,RoundTrip_flightRouteId;
    TextView RoundTrip_hidenTime,RoundTrip_hiden_from_cityName,RoundTrip_hidenaircraftName,RoundTrip_air_name;
    TextView RoundTrip_fromCitycode, RoundTrip_toCityCode,RoundTrip_arrivalTime,title,onewayFromCity;
    TextView RoundTrip_departureTime,RoundTrip_aircraftName,RoundTrip_fromCityName,RoundTrip_toCityName;
    double Back_min_Price;
    /**
     * RecommendationKey and BackRecommendationKey both come from the "recomendationkey" intent
     * extra. BackFlightDetail sends RecommendationKey, while FlightDetail logs it and stores it
     * but sends a key read from preferences. referece holds the "reference" extra and in this
     * class is only written to the log.
     */
    String referece,flightRouteId,flightScheduleId,RecommendationKey,BackRecommendationKey;
    int seats;
    long diffHours,    diffMinutes;
    /**
     * Price of the return leg, set by BackFlightDetail before it starts FlightDetail. It stays
     * 0.00 on a one-way trip, where it is not added.
     */
    double BackPrice=0.00;
    /**
     * Outbound total, or outbound plus return on a round trip, as text formatted in the default
     * locale. FlightDetail writes it to both price views and to preferences.
     */
    String formattedAmount ;
    /**
     * Order matters here. The layout must be set before initViewById looks up views, and the views
     * must be bound before loadExtraData_OneWAY, which changes their visibility and starts
     * requests whose handlers write to them. In any other order those fields are still null when
     * used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_pricing_detail);
        initToolBar();
        setTitleOnToolBar("Flight Pricing detail");
        initViewById();
        loadExtraData_OneWAY();

    }

    /**
     * Fills the search fields first. Only when the intent carries extras does it read the keys and
     * choose the trip path; with no extras no request is sent.
     */
    private void loadExtraData_OneWAY() {
        // The search comes from the preferences SearchFlight stored; Change trip and Change
        // transport pass it on.
        adultNum = String.valueOf(preferenceHelper.getnumberofAdults());
        childNum = String.valueOf(preferenceHelper.getnumberofchildren());
        // Infants are not counted, so the value forwarded to the other screens is always "0".
        infantNum = "0";
        departureDatex = preferenceHelper.getstartdate();
        arrivalDatex = preferenceHelper.getreturnDate();
        // Airport ids are kept as strings because they are only passed on as intent extras.
        fromAirportId = String.valueOf(preferenceHelper.getFromcity_id());
        toAirportId = String.valueOf(preferenceHelper.getTocity_id());
        classType = preferenceHelper.getselectedClassItem();
        if (getIntent().getExtras() != null) {
            RecommendationKey = getIntent().getExtras().getString("recomendationkey");
            BackRecommendationKey=getIntent().getExtras().getString("recomendationkey");
            referece=getIntent().getExtras().getString("reference");


            Log.d("jkajksl", "haasha");
            // The preference flag selects the trip type, and true takes the round-trip branch.
            Boolean valueToCheck = preferenceHelper.getisTripLinearLayoutClicked();
            Log.d(String.valueOf(preferenceHelper.getisTripLinearLayoutClicked()), "kkaakkk");
            // Round trip: show the return-leg block and hide the single destination heading.
            // roundline1 starts visible to match the collapsed return panel. Only the return
            // request starts here, because its handler starts the outbound one.
            if (valueToCheck) {
                ll_Round_Trip.setVisibility(View.VISIBLE);
                toCityNametwo.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                roundline1.setVisibility(View.VISIBLE);
                llroundToCity.setVisibility(View.VISIBLE);
                BackFlightDetail();

Log.d("lklklkf","waa true");

            } else {
                // One way: hide the return block, put the destination name from preferences in the
                // heading, and request the single leg directly.
                ll_Round_Trip.setVisibility(View.GONE);
                toCityNametwo.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                llroundToCity.setVisibility(View.GONE);
                toCityNametwo.setText(preferenceHelper.getToCity());
                Log.d("it is one way Trip", "kkkkk");
                FlightDetail();

                Log.d("lklklkf","waa false");
            }




        }
    }

    /**
     * Posts the confirm request for the outbound leg on a background thread, then fills the
     * outbound views, passenger counts and price from the response on the UI thread. On a round
     * trip it is called from BackFlightDetail's handler after BackPrice is set, so the total it
     * shows includes the return leg.
     */
    private void FlightDetail() {
        Log.d("laslssls",RecommendationKey);
        Log.d("laslssls11",referece);
        shimmer_Ticket.startShimmer();
        // Saves the intent key in preferences, but the key actually sent is chosen from
        // preferences just below.
        preferenceHelper.putPricingRecommendationKey(RecommendationKey);

        boolean valueToCheck = preferenceHelper.getisTripLinearLayoutClicked();
        Log.d(String.valueOf(preferenceHelper.getisTripLinearLayoutClicked()), "kkaakkk");

        // A round trip sends the two-way key stored in preferences and a one-way trip sends the
        // one-way key.
        String recommendationkey = valueToCheck ? preferenceHelper.getTwowayRecommendationKey() : preferenceHelper.getOnewayRecommendationKey();



        // The dialog is dismissed in the worker's finally block, on success and on failure alike.
        Utils.showCustomProgressDialog(this, false);

        String AccessToken = preferenceHelper.getFlightToken();

        Gson gson = new Gson();
        // Builds a body of the form {"transports":{"recommendationKey":"..."}}, in which
        // transports is a single object, not an array.
        JsonObject jsonObject = new JsonObject();
        JsonObject transport1 = new JsonObject();
        transport1.addProperty("recommendationKey", recommendationkey);

        jsonObject.add("transports", transport1);

        // Convert JSON object to a string
        String requestBody = gson.toJson(jsonObject);

        // Log the request
        Log.d("requestcheckk", String.valueOf(jsonObject));

        // Background task to send POST request
        Thread thread = new Thread(() -> {
            // Network I/O has to stay off the main thread on Android, so the request runs on this
            // worker and only the view updates are posted back with runOnUiThread.
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://booking.example/resources/booking/transports/confirm"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                // Because gzip is requested explicitly, HttpURLConnection leaves the body
                // compressed. That is why the stream is unwrapped by hand below when
                // Content-Encoding says gzip.
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");

                // The flight token from preferences is sent in a custom auth-token header.
                urlConnection.setRequestProperty("auth-token", AccessToken);

                urlConnection.setDoOutput(true);

                // try-with-resources closes the output stream, which finishes the body before the
                // response code is read.
                try (OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                // Only 200 counts as success. Any other status, other 2xx codes included, goes to
                // the error branch, which logs the body and leaves the views untouched.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    InputStream decodedStream = null;
                    // getContentEncoding may return null, and comparing from the constant side
                    // treats that as an uncompressed body.
                    if ("gzip".equals(urlConnection.getContentEncoding())) {
                        decodedStream = new GZIPInputStream(inputStream);
                    } else {
                        decodedStream = inputStream;
                    }

                    // Lines are trimmed and joined without separators. JSON needs no line breaks,
                    // so the parsed result is the same as long as no string value spans lines.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(decodedStream, "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine = null;
                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine.trim());
                        }

                        // Handle response on the UI thread
                        runOnUiThread(new Runnable() {
                            // Runs on the UI thread. Checked parse errors are rethrown as
                            // RuntimeException here, outside the worker's catch, so they are not
                            // logged the way network errors are.
                            @Override
                            public void run() {
                                try {
                                    // The placeholder is swapped for the detail page before any
                                    // field is parsed, so a parse failure below still leaves the
                                    // page visible with partial data.
                                    shimmer_Ticket.stopShimmer();
                                    shimmer_Ticket.setVisibility(View.GONE);
                                    lldetail_page.setVisibility(View.VISIBLE);


                                    // Passenger counts come from the saved search, not from the
                                    // response.
                                    int numberOfAdults = preferenceHelper.getnumberofAdults();
                                    int numberofchildren = preferenceHelper.getnumberofchildren();

                                    // The adult count is always shown and the children row only
                                    // when there is at least one child. For example, 2 adults and
                                    // 0 children shows "2 Adult" and hides llchildren.
                                    selected_passengers.setText(numberOfAdults + " Adult");

                                     if (numberofchildren!=0){
                                         llchildren.setVisibility(View.VISIBLE);
                                         numberOfchildren.setText(" "+numberofchildren + " Children");

                                     }
                                     else {
                                         llchildren.setVisibility(View.GONE);

                                     }

                                    Log.d("Responsedd", response.toString());

                                    // This local holds the parsed response and hides the request
                                    // object of the same name in the enclosing method.
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    Log.d("logResponsesadd", jsonObject.toString());

                                    // The total is read from priceBreakdown.totalPrice.amount. Its
                                    // currency is not read, and the labels below always say EUR.
                                    JSONObject priceBreakdown = jsonObject.getJSONObject("priceBreakdown");
                                    JSONObject totalTambydPrice = priceBreakdown.getJSONObject("totalPrice");
                                    Log.d("laksiw", String.valueOf(totalTambydPrice));
                                    double totalPrice = totalTambydPrice.getDouble("amount");

                                    // On a round trip the return price is added to the outbound price
                                    if (valueToCheck) {



                                        // Example: BackPrice 120.50 plus an outbound 89.99 gives
                                        // 210.49. That shows as "210.49" in an English locale and
                                        // as "210,49" in a German one, because the format uses the
                                        // default locale.
                                        double Total=BackPrice+totalPrice;
                                        Log.d("jejej21",String.format("%.2f",BackPrice));

                                        Log.d("jejej333333",String.format("%.2f",totalPrice));

                                         formattedAmount = String.format(Locale.getDefault(), "%.2f", Total);
                                    } else {

                                         formattedAmount = String.format(Locale.getDefault(), "%.2f", totalPrice);}

                                    Log.d("gopricee", String.valueOf(BackPrice));

                                            Log.d("selectedprices", String.valueOf(formattedAmount));

                                    // Both views get the same text. FlightPricing.this is needed
                                    // because the local double totalPrice hides the view field of
                                    // the same name.
                                    priceperperson.setText(formattedAmount + " EUR");
                                    FlightPricing.this.totalPrice.setText(formattedAmount + " EUR");
                                    // Stores the displayed string under the one-way price key, and
                                    // on a round trip that string already includes the return
                                    // price.
                                    preferenceHelper.putInternationalOneway_price( formattedAmount);

                                    // Only the first service and its first journey are read.
                                    // services and journeys must be non-empty, or getJSONObject
                                    // throws JSONException.
                                    JSONArray services = jsonObject.getJSONArray("services");

                                    // Access provider and journeys from the first service object
                                    JSONObject firstService = services.getJSONObject(0);
                                    JSONArray journeys = firstService.getJSONArray("journeys");

                                    // Extract data from the first journey (go flight)
                                    JSONObject goJourney = journeys.getJSONObject(0);
                                    Log.d(String.valueOf(preferenceHelper.getisTripLinearLayoutClicked()), "kkaakkk");

                                    // Only segment 0 is used, so for a journey with a connection
                                    // the airports and times shown are those of its first flight.
                                    // The duration below is read from the journey object.
                                    JSONArray segments = goJourney.getJSONArray("segments");
                                    JSONObject firstSegment = segments.getJSONObject(0);

                                    // Extract information from the first segment
                                    String provider = firstService.getString("provider");

                                    String  operatingCompany = firstSegment.getString("operatingCompany");
                                    String  cabinType = firstSegment.getString("cabinType");
                                    String  fareType = firstSegment.getString("fareType");

                                    String  transportNumber= firstSegment.getString("transportNumber");
                                    hidenaircraftName.setText(" "+operatingCompany +" "+transportNumber);
                                    air_name.setText(" "+operatingCompany  +" "+transportNumber);
                                    class_type.setText(" "+cabinType);
                                    type.setText(" "+fareType);



                                    // The logo address is built from the operating carrier code.
                                    // DiskCacheStrategy.ALL caches both the fetched and the
                                    // resized image; the placeholder shows while loading and the
                                    // error drawable if loading fails.
                                    String imageURL = "https://www.gstatic.com/flights/airline_logos/70px/" + operatingCompany + ".png";
                                    Glide.with(FlightPricing.this)
                                            .load(imageURL)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .centerCrop()
                                            .placeholder(R.drawable.notfound_cat)
                                            .error(R.drawable.error)
                                            .into(companyLogo);


                                    aircraftName.setText(operatingCompany + " " + transportNumber);

                                    Log.d("recomedationksseywaa",String.valueOf(provider));

                                    Log.d("recoqqqq",String.valueOf(firstSegment));

                                    onewayFromCity.setText(preferenceHelper.getFromCity());
                                    onewayToCity.setText(preferenceHelper.getToCity());
                                    // Calculate the duration
                                    int duration = goJourney.getInt("duration");

                                    // Calculate hours and remaining minutes
                                    int hours = duration / 60;
                                    // duration is treated as minutes: 135 gives hours 2 and
                                    // minutes 15, shown as "2 hours 15 minutes". The words do not
                                    // change with the count, so 61 reads "1 hours 1 minutes".
                                    int minutes = duration % 60;

                                    // Format the duration as "X hours Y minutes"
                                    String formattedDuration = String.format(Locale.getDefault(), "%d hours %d minutes", hours, minutes);
                                    durationTime.setText(formattedDuration);

                                    String departureAirdpot = firstSegment.getString("departureDateTime");
                                    String arrivalDateTime = firstSegment.getString("arrivalDateTime");

                                    // Assuming date and time are separated by space
                                    String[] departureDateTimeParts = departureAirdpot.split(" ");
                                    // Part 0 is the date and part 1 the time. A value without a
                                    // space yields only part 0, and reading part 1 then throws
                                    // ArrayIndexOutOfBoundsException, which is not among the
                                    // exceptions caught here.
                                    String departureDate = departureDateTimeParts[0];
                                    String departureTime1 = departureDateTimeParts[1];

                                    // Assuming date and time are separated by space
                                    String[] arrivalDateTimeParts = arrivalDateTime.split(" ");
                                    String arrivalDate = arrivalDateTimeParts[0];
                                    String arrivalTime1 = arrivalDateTimeParts[1];

                                    // Convert time strings to Date objects
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                                    // Only the time of day is parsed, so the resulting Date has no
                                    // real calendar date and serves just for reformatting.
                                    Date departureDateTime = inputFormat.parse(departureTime1);
                                    Date arrivalDateTime1 = inputFormat.parse(arrivalTime1);

                                    // Format the Date objects to the desired output format
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                    // hh gives a 12-hour clock and a adds the AM/PM marker. In an
                                    // English locale "14:05:00" becomes "02:05 PM" and "00:30:00"
                                    // becomes "12:30 AM"; both formats use the default locale.
                                    String formattedDepartureTime = outputFormat.format(departureDateTime);
                                    String formattedArrivalTime = outputFormat.format(arrivalDateTime1);

                                    hidenTime.setText(formattedDepartureTime);
                                    // Shows the first segment's departure and arrival dates. On a
                                    // round trip this replaces the start and return dates
                                    // BackFlightDetail set, because this handler always runs after
                                    // that one.
                                    dateselected.setText(departureDate + " - " + arrivalDate);
                                    departureTime.setText(formattedDepartureTime);
                                    Log.d("kslkls1", departureTime1);
                                    arrivalTime.setText(formattedArrivalTime);
                                    fromCityName.setText(preferenceHelper.getFromCity());
                                    // City names come from the saved search, while the codes in
                                    // brackets come from the segment's departure and arrival
                                    // fields.
                                    fromCitycode.setText("("+firstSegment.getString("departure")+")");
                                    hiden_from_cityName.setText(" "+preferenceHelper.getFromCity());
                                    hidenfrom_city_code.setText("("+firstSegment.getString("departure")+")");
                                    toCityName.setText(preferenceHelper.getToCity());
                                    toCityCode.setText("("+firstSegment.getString("arrival")+")");
                                    hidenfromairport.setText(departureDate);
                                    hidden_toTime.setText(formattedArrivalTime);
                                    hidden_to_city.setText(" "+preferenceHelper.getToCity());
                                    hidden_to_city_code.setText("("+firstSegment.getString("arrival")+")");
                                    hidenToairport.setText(arrivalDate);

                                    // The confirm response carries its own recommendation key,
                                    // kept as the outbound confirm key. BackFlightDetail keeps the
                                    // return leg's key under a separate preference.
                                    String recommendationKey = jsonObject.getString("recommendationKey");
                                    Log.d("recomedationkefy11",String.valueOf(recommendationKey));
                                    preferenceHelper.putGoConfirmRecomendationKey(recommendationKey);




                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } else {
                    // The error body is only logged. If getErrorStream returns null, the reader
                    // constructor throws NullPointerException and the outer catch logs that
                    // instead.
                    InputStream errorStream = urlConnection.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine = null;
                        while ((responseLine = br.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", errorResponse.toString());
                    }
                }

            } catch (Exception e) {
                // Connection, write and read failures on the worker end up here. They are only
                // logged, and the user sees no message.
                Log.d("RequestErrorr", String.valueOf(e.getMessage()));
                // Handle error
                Log.d("RequestErrorr", "Error message: " + e.getMessage());
                Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));

            } finally {
                // urlConnection is still null if building the URL or opening the connection
                // failed, hence the check.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Runs as soon as the worker ends, which can be before the posted UI update has
                // run.
                Utils.hideCustomProgressDialog();// Ensure the progress dialog is hidden
            }
        });
        // Returns at once and results arrive later through runOnUiThread, so no caller can rely on
        // a view being filled when this method returns.
        thread.start();
    }

/**
 * Confirms the return leg with the intent's RecommendationKey, reads journey 1 of the response
 * into the RoundTrip_ views and records its price in BackPrice. It does not touch the shimmer.
 * FlightDetail is started only from its success handler, so if this request fails the outbound leg
 * is never requested.
 */
private void  BackFlightDetail(){
    Log.d("laslssls",RecommendationKey);
    Log.d("laslssls11",referece);
    Utils.showCustomProgressDialog(this, false);

    String AccessToken = preferenceHelper.getFlightToken();

    Gson gson = new Gson();
    JsonObject jsonObject = new JsonObject();
    JsonObject transport1 = new JsonObject();
    // Sends the intent key with the same endpoint and body shape as FlightDetail.
    transport1.addProperty("recommendationKey", RecommendationKey);

    jsonObject.add("transports", transport1);

    // Convert JSON object to a string
    String requestBody = gson.toJson(jsonObject);

    // Log the request
    Log.d("requestcheckk", String.valueOf(jsonObject));

    // Background task to send POST request
    Thread thread = new Thread(() -> {
        // Request and response handling mirror FlightDetail, so a change to the endpoint, headers
        // or decoding has to be made in both methods.
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(ServerOrigin.apply("https://booking.example/resources/booking/transports/confirm"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");

            urlConnection.setRequestProperty("auth-token", AccessToken);

            urlConnection.setDoOutput(true);

            try (OutputStream os = urlConnection.getOutputStream()) {
                byte[] input = requestBody.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            int responseCode = urlConnection.getResponseCode();
            // Any non-200 status only logs the error body, so BackPrice stays 0.00 and
            // FlightDetail is not started.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                InputStream decodedStream = null;
                if ("gzip".equals(urlConnection.getContentEncoding())) {
                    decodedStream = new GZIPInputStream(inputStream);
                } else {
                    decodedStream = inputStream;
                }

                try (BufferedReader br = new BufferedReader(new InputStreamReader(decodedStream, "utf-8"))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine.trim());
                    }

                    // Handle response on the UI thread
                    runOnUiThread(new Runnable() {
                        // BackPrice is written here on the UI thread, the same thread on which
                        // FlightDetail's handler later reads it, so the two need no
                        // synchronisation.
                        @Override
                        public void run() {
                            try {

                                Log.d("Responsedd", response.toString());

                                JSONObject jsonObject = new JSONObject(response.toString());
                                Log.d("logResponsesaddaa", jsonObject.toString());

                                JSONObject priceBreakdown = jsonObject.getJSONObject("priceBreakdown");
                                JSONObject totalPrices = priceBreakdown.getJSONObject("totalPrice");
                                double totalPrice = totalPrices.getDouble("amount");

                                Log.d("hjskaloi", String.valueOf(totalPrice));
                                // Must be set before FlightDetail is called below, because
                                // FlightDetail's handler adds BackPrice to the outbound amount.
                                BackPrice=totalPrice;
                                Log.d("hjskaloi444444", String.valueOf(BackPrice));

                                Log.d("hjskaloi223", String.valueOf(BackPrice));

                                // Load the outbound flight once the return price is known
                                FlightDetail();

                                // By this point the outbound request is already under way. The
                                // rest of this handler fills the return views independently of it.
                                JSONArray services = jsonObject.getJSONArray("services");

                                // Access provider and journeys from the first service object
                                JSONObject firstService = services.getJSONObject(0);

                                // journeys must hold at least two entries: index 0 is the outbound
                                // leg read by FlightDetail and index 1 the return leg read here.
                                // With fewer entries getJSONObject throws JSONException, which is
                                // rethrown unchecked below.
                                JSONArray journeys = firstService.getJSONArray("journeys");


                                // Extract data from the second journey (return flight)
                                JSONObject goJourney = journeys.getJSONObject(1);
                                Log.d("hehehshh11", String.valueOf(goJourney));

                                JSONArray segments = goJourney.getJSONArray("segments");
                                JSONObject firstSegment = segments.getJSONObject(0);

                                // Extract information from the first segment
                                String provider = firstService.getString("provider");

                                String  operatingCompany = firstSegment.getString("operatingCompany");
                                String  cabinType = firstSegment.getString("cabinType");
                                String  fareType = firstSegment.getString("fareType");

                                String  transportNumber= firstSegment.getString("transportNumber");

                                RoundTrip_aircraftName.setText(" "+operatingCompany +" "+transportNumber);

                                RoundTrip_hidenaircraftName.setText(" "+operatingCompany +" "+transportNumber);
                                RoundTrip_air_name.setText(" "+operatingCompany  +" "+transportNumber);
                                RoundTrip_class_type.setText(" "+cabinType);
                                RoundTrip_type.setText(" "+fareType);



                                String imageURL = "https://www.gstatic.com/flights/airline_logos/70px/" + operatingCompany + ".png";
                                Glide.with(FlightPricing.this)
                                        .load(imageURL)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .placeholder(R.drawable.notfound_cat)
                                        .error(R.drawable.error)
                                        .into(RoundTrip_companyLogo);


                                RoundTrip_aircraftName.setText(" "+operatingCompany + " " + transportNumber);

                                Log.d("recomedationksseywaa",String.valueOf(provider));

                                Log.d("recoqqqq",String.valueOf(firstSegment));

                                // Calculate the duration
                                int duration = goJourney.getInt("duration");

                                // Calculate hours and remaining minutes
                                int hours = duration / 60;
                                // Same minutes split as the outbound leg, e.g. 95 gives "1 hours
                                // 35 minutes".
                                int minutes = duration % 60;

                                // Format the duration as "X hours Y minutes"
                                String formattedDuration = String.format(Locale.getDefault(), "%d hours %d minutes", hours, minutes);
                                RoundTrip_durationTime.setText(formattedDuration);

                                String departureAirdpot = firstSegment.getString("departureDateTime");
                                String arrivalDateTime = firstSegment.getString("arrivalDateTime");

                                // Assuming date and time are separated by space
                                String[] departureDateTimeParts = departureAirdpot.split(" ");
                                // Same space-separated date and time split as in FlightDetail,
                                // with the same exception when no space is present.
                                String departureDate = departureDateTimeParts[0];
                                String departureTime1 = departureDateTimeParts[1];

                                // Assuming date and time are separated by space
                                String[] arrivalDateTimeParts = arrivalDateTime.split(" ");
                                String arrivalDate = arrivalDateTimeParts[0];
                                String arrivalTime1 = arrivalDateTimeParts[1];

                                // Convert time strings to Date objects
                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                                Date departureDateTime = inputFormat.parse(departureTime1);
                                Date arrivalDateTime1 = inputFormat.parse(arrivalTime1);

                                // Format the Date objects to the desired output format
                                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                String formattedDepartureTime = outputFormat.format(departureDateTime);
                                String formattedArrivalTime = outputFormat.format(arrivalDateTime1);

                                // Shows the searched start and return dates from preferences until
                                // the outbound response replaces the text.
                                dateselected.setText(preferenceHelper.getstartdate() +" - "+preferenceHelper.getreturnDate() );
                                RoundTrip_departureTime.setText(formattedDepartureTime);
                                RoundTrip_hidenTime.setText(formattedDepartureTime);
                                Log.d("kslkls1", departureTime1);
                                RoundTrip_arrivalTime.setText(formattedArrivalTime);
                                // Origin and destination are swapped for the return leg, since it
                                // departs from the searched destination and lands at the searched
                                // origin. The airport codes still come from the segment itself.
                                RoundTrip_fromCityName.setText(preferenceHelper.getToCity());
                                TwoWayToCity.setText(preferenceHelper.getFromCity());
                                RoundTrip_fromCitycode.setText("("+firstSegment.getString("departure")+")");
                                RoundTrip_hiden_from_cityName.setText(" "+preferenceHelper.getToCity());
                                RoundTrip_hidenfrom_city_code.setText("("+firstSegment.getString("departure")+")");
                                RoundTrip_toCityName.setText(preferenceHelper.getFromCity());
                                RoundTrip_toCityCode.setText("("+firstSegment.getString("arrival")+")");
                                RoundTrip_hidenfromairport.setText(departureDate);
                                RoundTrip_hidden_toTime.setText(formattedArrivalTime);
                                RoundTrip_hidden_to_city.setText(" "+preferenceHelper.getFromCity());
                                RoundTrip_hidden_to_city_code.setText("("+firstSegment.getString("arrival")+")");
                                RoundTrip_hidenToairport.setText(arrivalDate);

                                String recommendationKey = jsonObject.getString("recommendationKey");
                                Log.d("recomedationkefy",String.valueOf(recommendationKey));
                                preferenceHelper.putBackConfirmRecomendationKey(recommendationKey);






                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            } else {
                // As in FlightDetail, a failure is only logged; on this path it also means the
                // outbound leg is never requested.
                InputStream errorStream = urlConnection.getErrorStream();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                    StringBuilder errorResponse = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = br.readLine()) != null) {
                        errorResponse.append(responseLine.trim());
                    }
                    Log.e("ErrorResponse", errorResponse.toString());
                }
            }

        } catch (Exception e) {
            Log.d("RequestErrorr", String.valueOf(e.getMessage()));
            // Handle error
            Log.d("RequestErrorr", "Error message: " + e.getMessage());
            Log.d("RequestErrorr", "Stack Trace: " + Log.getStackTraceString(e));

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Utils.hideCustomProgressDialog();// Ensure the progress dialog is hidden
        }
    });
    thread.start();
}
    /**
     * Left empty, so this activity adds no back-navigation behaviour of its own.
     */
    @Override
    protected void onBackNavigation() {

    }

    /**
     * Binds the views by id and wires the buttons. The listeners read the search fields at click
     * time, so they forward whatever loadExtraData_OneWAY has stored by then.
     */
    @Override
    protected void initViewById() {
        onewayFromCity=findViewById(R.id.onewayFromCity);
        onewayToCity=findViewById(R.id.onewayToCity);
        TwoWayToCity=findViewById(R.id.TwoWayToCity);
        RoundTrip_aircraftName=findViewById(R.id.RoundTrip_aircraftName);
        RoundTrip_hidenfrom_city_code=findViewById(R.id.RoundTrip_hidenfrom_city_code);
        RoundTrip_hidenfromairport=findViewById(R.id.RoundTrip_hidenfromairport);
        RoundTrip_hidden_toTime=findViewById(R.id.RoundTrip_hidden_toTime);
        RoundTrip_hidden_to_city=findViewById(R.id.RoundTrip_hidden_to_city);
        RoundTrip_hidden_to_city_code=findViewById(R.id.RoundTrip_hidden_to_city_code);
        RoundTrip_hidenToairport=findViewById(R.id.RoundTrip_hidenToairport);
        RoundTrip_air_name=findViewById(R.id.RoundTrip_air_name);
        RoundTrip_class_type=findViewById(R.id.RoundTrip_class_type);
        RoundTrip_type=findViewById(R.id.RoundTrip_type);
        RoundTrip_btn_deatil=findViewById(R.id.RoundTrip_btn_deatil);
        RoundTrip_ChangeTransport=findViewById(R.id.RoundTrip_ChangeTransport);
        RoundTrip_hidden_detail=findViewById(R.id.RoundTrip_hidden_detail);
        lldetail_page=findViewById(R.id.lldetail_page);
        llchildren=findViewById(R.id.llchildren);
        shimmer_Ticket=findViewById(R.id.shimmer_Ticket);
        RoundTrip_fromCityName=findViewById(R.id.RoundTrip_fromCityName);
        RoundTrip_fromCitycode=findViewById(R.id.RoundTrip_fromCitycode);
        RoundTrip_toCityName=findViewById(R.id.RoundTrip_toCityName);
        RoundTrip_toCityCode=findViewById(R.id.RoundTrip_toCityCode);
        RoundTrip_departureTime=findViewById(R.id.RoundTrip_departureTime);
        RoundTrip_arrivalTime=findViewById(R.id.RoundTrip_arrivalTime);
        RoundTrip_stop=findViewById(R.id.RoundTrip_stop);
        RoundTrip_durationTime=findViewById(R.id.RoundTrip_durationTime);
        RoundTrip_hidenaircraftName=findViewById(R.id.RoundTrip_hidenaircraftName);
        RoundTrip_hidenTime=findViewById(R.id.RoundTrip_hidenTime);
        RoundTrip_hiden_from_cityName=findViewById(R.id.RoundTrip_hiden_from_cityName);
        aircraftName=findViewById(R.id.aircraftName);
        ll_Round_Trip=findViewById(R.id.ll_Round_Trip);
        hidenaircraftName=findViewById(R.id.hidenaircraftName);
        air_name=findViewById(R.id.air_name);
        class_type=findViewById(R.id.class_type);
        hidden_detail=findViewById(R.id.hidden_detail);
        btn_deatil=findViewById(R.id.btn_deatil);
        llroundToCity=findViewById(R.id.llroundToCity);
        companyLogo=findViewById(R.id.companyLogo);
        fromCityName=findViewById(R.id.fromCityName);
        hidenfromairport=findViewById(R.id.hidenfromairport);
        hidenToairport=findViewById(R.id.hidenToairport);
        hiden_from_cityName=findViewById(R.id.hiden_from_cityName);
        numberOfchildren=findViewById(R.id.numberOfchildren);
        departureTime=findViewById(R.id.departureTime);
        hidenTime=findViewById(R.id.hidenTime);
        toCityName=findViewById(R.id.toCityName);
        hidden_to_city=findViewById(R.id.hidden_to_city);
        hidden_to_city_code=findViewById(R.id.hidden_to_city_code);
        toCityNametwo=findViewById(R.id.toCityNametwo);
        priceperperson=findViewById(R.id.riceperperson);
        line2=findViewById(R.id.line2);
        line1=findViewById(R.id.line1);
        roundline1=findViewById(R.id.roundline1);
        roundline2=findViewById(R.id.roundline2);
        arrivalTime=findViewById(R.id.arrivalTime);
        hidden_toTime=findViewById(R.id.hidden_toTime);
        durationTime=findViewById(R.id.durationTime);
        tickit_list=findViewById(R.id.tickit_list);
        booknow=findViewById(R.id.search);
        fromCitycode=findViewById(R.id.fromCitycode);
        hidenfrom_city_code=findViewById(R.id.hidenfrom_city_code);
        toCityCode=findViewById(R.id.toCityCode);
        dateselected=findViewById(R.id.dateselected);
        selected_passengers=findViewById(R.id.selected_passengers);
        totalPrice=findViewById(R.id.totalPrice);
        type=findViewById(R.id.type);
        ChangeTransport=findViewById(R.id.ChangeTransport);
        Changetrip=findViewById(R.id.Changetrip);
        title=findViewById(R.id.title);
        RoundTrip_companyLogo=findViewById(R.id.RoundTrip_companyLogo);

        // Toggles the outbound detail panel. line1 shows while it is collapsed and line2 while it
        // is expanded, so one of the two is visible after each click.
        btn_deatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hidden_detail.getVisibility() == View.VISIBLE) {
                    line2.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                    hidden_detail.setVisibility(View.GONE);
                } else {
                    hidden_detail.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for the return panel using roundline1 and roundline2. On a round trip
        // loadExtraData_OneWAY shows roundline1 at the start, matching the collapsed state.
        RoundTrip_btn_deatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoundTrip_hidden_detail.getVisibility() == View.VISIBLE) {
                    RoundTrip_hidden_detail.setVisibility(View.GONE);
                    roundline1.setVisibility(View.VISIBLE);
                    roundline2.setVisibility(View.GONE);


                } else {
                    RoundTrip_hidden_detail.setVisibility(View.VISIBLE);

                    roundline1.setVisibility(View.GONE);
                    roundline2.setVisibility(View.VISIBLE);


                }
            }
        });

        // Opens the prebook screen without extras; the price and confirm keys this screen saved
        // remain in preferences.
        booknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlightPricing.this, Prebook.class));
            }
        });

        // Opens the outbound flight list with the current search values under these extra names.
        ChangeTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FlightPricing.this, Available_Flights.class);
                intent.putExtra("adultNum", adultNum);
                intent.putExtra("childNum", childNum);
                intent.putExtra("infantNum", infantNum);
                intent.putExtra("departureDate", departureDatex);
                intent.putExtra("arrivalDate", arrivalDatex);
                intent.putExtra("fromAirportId", fromAirportId);
                intent.putExtra("toAirportId",  toAirportId);
                intent.putExtra("classType", classType );


                startActivity(intent);
            }
        });

        // Opens the search screen with the same extras as Change transport.
        Changetrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightPricing.this, SearchFlight.class);
                intent.putExtra("adultNum", adultNum);
                intent.putExtra("childNum", childNum);
                intent.putExtra("infantNum", infantNum);
                intent.putExtra("departureDate", departureDatex);
                intent.putExtra("arrivalDate", arrivalDatex);
                intent.putExtra("fromAirportId", fromAirportId);
                intent.putExtra("toAirportId",  toAirportId);
                intent.putExtra("classType", classType );


                startActivity(intent);
            }
        });

        // Opens the return flight list with no extras.
        RoundTrip_ChangeTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlightPricing.this, ReturnFlights.class));

            }
        });


    }

    /**
     * Returns false unconditionally.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Empty, because every button here has its own listener set in initViewById.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Connectivity changes trigger nothing here, so a request that failed is not retried.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * GPS changes are not used by this screen.
     */
    @Override
    public void onGpsConnectionChanged(boolean isConnected) {

    }

    /**
     * Listeners are set in initViewById, so this hook has nothing left to do.
     */
    @Override
    protected void setViewListener() {

    }
}
