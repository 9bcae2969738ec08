/*
 * Shows the outbound flight the user already picked and fetches return-flight options for a round
 * trip. onCreate binds the views. loadExtraData then copies the chosen ticket's details from the
 * launching Intent, fills the summary card through SelectedTicketInfo, and starts the quote call
 * built by createRoundFlightQuoteRequest from stored search preferences. getRoundAvailableFlights
 * posts that request as JSON on a worker thread, parses the services and recommendations arrays,
 * and hands both lists to a BackFlightsAdapter on the UI thread. Any failure goes through
 * showQuoteFailure instead, and the shimmer placeholder is stopped on every path.
 */
package com.elrotia.user.travel.InternationalFlight;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.BaseAppCompatActivity;
import com.elrotia.user.travel.InternationalFlight.Models.FlightQuoteRequest;
import com.elrotia.user.travel.InternationalFlight.Models.Journey;
import com.elrotia.user.travel.InternationalFlight.Models.Person;
import com.elrotia.user.travel.InternationalFlight.adapter.BackFlightsAdapter;
import com.elrotia.user.travel.adapter.ReturnFlightAdapter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The loading shimmer and the results container ll_returnTransport are shared state that the
 * network thread toggles. Views must be bound by initViewById before any method writes to them.
 */
public class Return_AvailableFlights extends BaseAppCompatActivity {
    Date date;
    Date date2;
    long diffHours;
    TextView ToAirport;
    TextView FromAirport;
    TextView aircraftName;
    long diffMinutes;
    TextView numberOfAdult, numberOfAvailableFlight;
    TextView fromCitycode;
    TextView TocityCode;
    /**
     * The fields ending in _Fromflight, with flightRouteId, flightScheduleId, CompanyName and
     * seats, are filled from Intent extras by loadExtraData_FromDeparture_Ticket. They stay null,
     * or 0 for seats, when the Intent has no extras.
     */
    String fromAirport_Fromflight;
    String toAirport_Fromflight;
    String toCityNamex_Fromflight;
    private ImageView companyLogo;
    String transportNumber;
    TextView numberOfchildren;
    String imageUrl;
    String departureDatex_Fromflight;
    String arrivalDatex_Fromflight;
    String arrivalTimex_Fromflight;
    String departureTimex_Fromflight;
    String adultNum_Fromflight;
    String flightScheduleId;
    String CompanyName;
    String classType_Fromflight;
    TextView price_per_person;
    String childNum_Fromflight;
    String infantNum_Fromflight;
    private LinearLayout llchildren,return_lAYOUT,priceperPerson_Dailog;
    String fromCityNamex_Fromflight;
    int seats;
    private ShimmerFrameLayout shimmer_Ticket;
    String flightRouteId;
    String finalprice;
    TextView Selected_Ticket_fromCityName,Selected_Ticket_toCityName,durationTime,Flighttype;
    TextView departureTime, arrivalTime,selectedWay,fromselectedWay,totalFare,Selected_Ticket_departureDate,Selected_Ticket_arrivalDate,departureDatex;
    LinearLayout ChangeTransport,ll_returnTransport;

    String arivalDate;
    ReturnFlightAdapter searchFlightsAdapter;
    private JsonArray flightPricings;
    private RecyclerView RcvFlights;
    String DepartureTime;
    String arivalTime;
    String durationString;
    private int numberofSeats;
    String airlineCode;
    JsonObject ticketType = null;
    JsonObject flightPricingsBody = null;
    JsonObject flightPricingsBodyfare = null;
    private double totalfee;
    String ClassType;
    String ToformattedDate;
    String departureDate;
    String formattedDate;

    /**
     * Order matters here. Views are bound first because loadExtraData writes to them at once and
     * starts the request. loadExtraData_FromDeparture_Ticket runs afterwards, so the request is
     * built without its values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_flights);
        initToolBar();
        setTitleOnToolBar(String.valueOf(getResources().getString(R.string.search_flights)));
        initViewById();
        loadExtraData();
        loadExtraData_FromDeparture_Ticket();
    }

    /**
     * Copies the outbound ticket's details into the _Fromflight fields. A missing string key gives
     * null. The departureDate and departureTime keys are also read by loadExtraData, so both sets
     * of fields hold the same values.
     */
    private void loadExtraData_FromDeparture_Ticket() {
        if (getIntent().getExtras() != null) {
            adultNum_Fromflight = getIntent().getExtras().getString("adultNum");
            childNum_Fromflight = getIntent().getExtras().getString("childNum");
            infantNum_Fromflight = getIntent().getExtras().getString("infantNum");
            departureDatex_Fromflight = getIntent().getExtras().getString("departureDate");
            departureTimex_Fromflight = getIntent().getExtras().getString("departureTime");

            arrivalDatex_Fromflight = getIntent().getExtras().getString("arrivalDate");
            arrivalTimex_Fromflight = getIntent().getExtras().getString("arrivalTime");
            companyLogox_Fromflight = getIntent().getExtras().getString("companyLogo");
            aircraftNamex_Fromflight = getIntent().getExtras().getString("aircraftName");
            fromCityNamex_Fromflight = getIntent().getExtras().getString("fromCityName");

            CompanyName = getIntent().getExtras().getString("companyName");

            flightRouteId = getIntent().getExtras().getString("flightRouteId");
            flightScheduleId = getIntent().getExtras().getString("flightScheduleId");
            toCityNamex_Fromflight = getIntent().getExtras().getString("toCityName");
            toAirport_Fromflight = getIntent().getExtras().getString("toAirportName");
            fromAirport_Fromflight = getIntent().getExtras().getString("fromAirportName");
            classType_Fromflight = getIntent().getExtras().getString("type");
            // Read with getInt, so the launcher must store Seats as an int; a missing key reads as
            // 0.
            seats = getIntent().getExtras().getInt("Seats");
        }
    }

    /**
     * These are ordinary instance fields despite their place between methods, and they are set by
     * loadExtraData_FromDeparture_Ticket above.
     */
    String companyLogox_Fromflight;
    String aircraftNamex_Fromflight;

    /**
     * Reads the summary-card values, then always renders the card and sends the quote request,
     * even when the Intent has no extras. The card therefore depends on these extras being
     * present.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            arivalTime = getIntent().getExtras().getString("arivalTime");
            arivalDate = getIntent().getExtras().getString("arivalDate");
            durationString = getIntent().getExtras().getString("durationString");

            departureDate = getIntent().getExtras().getString("departureDate");
            DepartureTime = getIntent().getExtras().getString("departureTime");
            imageUrl = getIntent().getExtras().getString("imageUrl");
            airlineCode = getIntent().getExtras().getString("airlineCode");
            transportNumber = getIntent().getExtras().getString("transportNumber");
            finalprice = getIntent().getExtras().getString("finalprice");
            ClassType = getIntent().getExtras().getString("ClassType");
        }
        // Rendered before the request starts, so the selected outbound ticket is visible while the
        // return results load.
        SelectedTicketInfo();
        getRoundAvailableFlights(createRoundFlightQuoteRequest());
    }

    /**
     * Fills the summary card of the chosen outbound ticket. The logo loads through Glide with disk
     * caching of all data and a placeholder until the image arrives.
     */
    private void SelectedTicketInfo() {
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.notfound_cat)
                .into(companyLogo);

        // The flight label is the code and number joined by a space, e.g. code AB and number 123
        // give AB 123.
        aircraftName.setText(airlineCode+" "+transportNumber);

        // Times arrive as 24-hour HH:mm:ss text. A value in another shape makes parse throw
        // ParseException, which is rethrown unchecked out of onCreate.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");

        Date arrivalTime24;
        Date departureTime24;

        try {
            arrivalTime24 = inputFormat.parse(arivalTime);
            departureTime24 = inputFormat.parse(DepartureTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }


        // Reformats to a 12-hour clock with an AM/PM marker from the default locale; for example
        // 14:05:00 becomes 02:05 PM and 09:30:00 becomes 09:30 AM.
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        String departureTime12 = outputFormat.format(departureTime24);
        String arrivalTime12 = outputFormat.format(arrivalTime24);
        departureTime.setText(departureTime12);
        arrivalTime.setText(arrivalTime12);

        // City names come from stored preferences, not from the Intent.
        Selected_Ticket_fromCityName.setText(preferenceHelper.getFromCity());
        Selected_Ticket_toCityName.setText(preferenceHelper.getToCity());
        durationTime.setText(durationString);
        Log.d("jakjsu",finalprice);
        totalFare.setText(finalprice);
        Flighttype.setText(ClassType);
    }

    /**
     * Builds the round-trip quote body from stored search preferences alone. Two journeys are
     * added in order: outbound from the origin code to the destination code on the start date,
     * then the return leg with the codes swapped on the return date.
     */
    private FlightQuoteRequest createRoundFlightQuoteRequest() {
        FlightQuoteRequest flightQuoteRequest = new FlightQuoteRequest();

        // Outbound Journey
        List<Journey> journeys = new ArrayList<>();
        Journey outboundJourney = new Journey();
        outboundJourney.setDepartureDate(preferenceHelper.getstartdate());
        Log.d("skl11",preferenceHelper.getstartdate());
        outboundJourney.setDeparture(preferenceHelper.getfromCityCode());
        outboundJourney.setDepartureType("TRANSPORT_BASE");
        outboundJourney.setArrival(preferenceHelper.getToCityCode());
        outboundJourney.setArrivalType("TRANSPORT_BASE");
        journeys.add(outboundJourney);

        // Return Journey
        Journey returnJourney = new Journey();
        returnJourney.setDepartureDate(preferenceHelper.getreturnDate());
        Log.d("skl1133",preferenceHelper.getreturnDate());
        returnJourney.setDeparture(preferenceHelper.getToCityCode());
        returnJourney.setDepartureType("TRANSPORT_BASE");
        returnJourney.setArrival(preferenceHelper.getfromCityCode());
        returnJourney.setArrivalType("TRANSPORT_BASE");
        journeys.add(returnJourney);

        // Number of adults
        int noadults = preferenceHelper.getnumberofAdults();
        int childrenCount =preferenceHelper.getnumberofchildren();

        // Create persons list
        List<Person> persons = new ArrayList<>();
        // Travellers are sent as ages: one age-30 entry per adult, then one age-3 entry per child.
        // With 2 adults and 1 child the list holds ages 30, 30, 3; with both counts zero it is
        // empty.
        for (int i = 0; i < noadults; i++) {
            persons.add(new Person(30)); // 30 years old adult
        }
        for (int i = 0; i < childrenCount; i++) {
            persons.add(new Person(3)); // 3 years old children
        }

        // Set the values in the FlightQuoteRequest object
        flightQuoteRequest.setJourneys(journeys);
        flightQuoteRequest.setPersons(persons);
        // Language and source market are fixed values, not taken from the user's search.
        flightQuoteRequest.setLanguage("EN");
        flightQuoteRequest.setSourceMarket("ES");

        return flightQuoteRequest;
    }

    /**
     * Runs the quote call on a new thread, since Android forbids network I/O on the main thread,
     * and returns at once; results reach the screen only through runOnUiThread. The shimmer and
     * progress dialog start here and are cleared by the success Runnable, showQuoteFailure or the
     * finally block.
     */
    private void getRoundAvailableFlights(FlightQuoteRequest flightQuoteRequest) {
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);
        String token = preferenceHelper.getFlightToken();

        Gson gson = new Gson();
        String requestBody = gson.toJson(flightQuoteRequest);
        Log.d("requestcheckfdfd", requestBody);

        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                // The endpoint passes through ServerOrigin.apply first, so the host actually
                // contacted is whatever that call returns.
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/quote"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Accept", "application/json");
                // Because gzip is requested explicitly, the connection does not decompress the
                // body itself. The Content-Encoding check below wraps the stream when the server
                // complies.
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("auth-token", token);
                // setDoOutput must be true before getOutputStream is called, or the body cannot be
                // written.
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                // Only 200 counts as success; any other code, including other 2xx codes, takes the
                // error branch.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    if ("gzip".equals(conn.getContentEncoding())) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    // Lines are trimmed and joined without separators. JSON parsing is unaffected,
                    // since line breaks between tokens are only whitespace.
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine;
                        while ((responseLine = in.readLine()) != null) {
                            response.append(responseLine.trim());
                        }

                        Log.d("Responsehg", response.toString());

                        // Assuming the response is in JSON format, parse it
                        JSONObject jsonResponse = new JSONObject(response.toString());
                        Log.d("logResponsesahg", jsonResponse.toString());

                        // Declared final so the UI Runnable below can capture them.
                        final List<JSONObject> services = new ArrayList<>();
                        final List<JSONObject> recommendations = new ArrayList<>();

                        // Extract 'services' array
                        JSONArray servicesJsonArray = jsonResponse.getJSONArray("services");
                        JSONArray recommendationsJsonArray = jsonResponse.getJSONArray("recommendations");

                        // Iterate through the 'services' array and add to a list
                        for (int i = 0; i < servicesJsonArray.length(); i++) {
                            JSONObject service = servicesJsonArray.getJSONObject(i);
                            services.add(service);
                        }

                        // Iterate through the 'recommendations' array and add to a list
                        for (int i = 0; i < recommendationsJsonArray.length(); i++) {
                            JSONObject recommendation = recommendationsJsonArray.getJSONObject(i);
                            recommendations.add(recommendation);
                        }

                        // Log the services and recommendations
                        Log.d("sevrice", String.valueOf(services));
                        Log.d("recomm23", String.valueOf(recommendations));

                        // Views may only be touched on the main thread, so all result rendering is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only this success path reveals the results. On a non-200
                                // reply or any exception, the shimmer is stopped and a message is
                                // shown, and ll_returnTransport keeps its layout visibility.
                                shimmer_Ticket.stopShimmer();
                                shimmer_Ticket.setVisibility(View.GONE);
                                ll_returnTransport.setVisibility(View.VISIBLE);
                                Log.d("jjuuuju", String.valueOf(services));
                                Log.d("jjuuuju11", String.valueOf(recommendations));

                                // The header shows the stored start and return date strings joined
                                // by " - ", as they were saved.
                                departureDatex.setText(preferenceHelper.getstartdate()+" - "+preferenceHelper.getreturnDate());
                                // Replaces the layout manager set in initViewById. The adapter is
                                // a local BackFlightsAdapter, separate from the
                                // searchFlightsAdapter field, and receives both lists plus the
                                // stored class choice.
                                RcvFlights.setLayoutManager(new LinearLayoutManager(Return_AvailableFlights.this));
                                BackFlightsAdapter searchFlightsAdapter = new BackFlightsAdapter(services,recommendations, Return_AvailableFlights.this,preferenceHelper.getselectedClassItem());
                                RcvFlights.setAdapter(searchFlightsAdapter);
                            }
                        });


                    }
                } else {
                    // The error body is read only for the log; the user sees the same generic
                    // message as for an exception.
                    InputStream errorStream = conn.getErrorStream();
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(errorStream, "utf-8"))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String responseLine;
                        while ((responseLine = in.readLine()) != null) {
                            errorResponse.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", errorResponse.toString());
                    }
                    showQuoteFailure();
                }
            } catch (Exception e) {
                // Network errors, malformed JSON and missing arrays all end here with the same
                // toast.
                Log.d("RequestError", String.valueOf(e.getMessage()));
                showQuoteFailure();
                Log.d("RequestError", "Error message: " + e.getMessage());
                Log.d("RequestError", "Stack Trace: " + Log.getStackTraceString(e));
            } finally {
                // Runs on every path, so the connection is released and the progress dialog closed
                // whether the call succeeded, returned an error code or threw.
                if (conn != null) {
                    conn.disconnect();
                }
                Utils.hideCustomProgressDialog();
            }
        }).start();
    }

    /**
     * Posted to the UI thread because its callers run on the worker thread. Stops and hides the
     * shimmer and shows a short toast; the results container keeps the visibility its layout gave
     * it.
     */
    private void showQuoteFailure() {
        runOnUiThread(() -> {
            shimmer_Ticket.stopShimmer();
            shimmer_Ticket.setVisibility(View.GONE);
            Toast.makeText(Return_AvailableFlights.this, "Unable to load flights", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onBackNavigation() {
        // Toolbar back behaves like the system back button.
        onBackPressed();

    }

    @Override
    protected boolean isValidate() {
        // Always returns false.
        return false;
    }

    /**
     * Binds every view the other methods use and fills the passenger and trip-type labels from
     * preferences. Must run before loadExtraData, which writes to these views.
     */
    @Override
    protected void initViewById() {
        RcvFlights = findViewById(R.id.RcvFlights);
        RcvFlights.stopScroll();
        departureDatex = findViewById(R.id.departureDate);
        selectedWay = findViewById(R.id.selectedWay);
        fromselectedWay = findViewById(R.id.fromselectedWay);
        price_per_person = findViewById(R.id.price_per_person);
        priceperPerson_Dailog = findViewById(R.id.priceperPerson_Dailog);
        Flighttype = findViewById(R.id.type);
        aircraftName = findViewById(R.id.aircraftName);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        numberOfAdult = findViewById(R.id.numberOfAdult);

        departureTime = findViewById(R.id.departureTime);
        arrivalTime = findViewById(R.id.arrivalTime);
        durationTime = findViewById(R.id.durationTime);
        totalFare = findViewById(R.id.totalFare);
        ToAirport = findViewById(R.id.ToAirport);
        shimmer_Ticket = findViewById(R.id.shimmer_RETURN_Ticket);
        FromAirport = findViewById(R.id.FromAirport);
        companyLogo= findViewById(R.id.companyLogo);
        TocityCode= findViewById(R.id.TocityCode);
        ChangeTransport= findViewById(R.id.ChangeTransport);
        ll_returnTransport= findViewById(R.id.ll_returnTransport);
        fromCitycode= findViewById(R.id.fromCitycode);
        numberOfAvailableFlight= findViewById(R.id.numberOfAvailableFlight);
        Selected_Ticket_arrivalDate= findViewById(R.id.Selected_Ticket_arrivalDate);
        Selected_Ticket_departureDate= findViewById(R.id.Selected_Ticket_departureDate);
        Selected_Ticket_fromCityName= findViewById(R.id.Selected_Ticket_fromCityName);
        Selected_Ticket_toCityName= findViewById(R.id.Selected_Ticket_toCityName);
        return_lAYOUT= findViewById(R.id.return_lAYOUT);
        llchildren= findViewById(R.id.llchildren);
        // Tapping the per-person price panel hides it, and nothing in this class shows it again.
        priceperPerson_Dailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceperPerson_Dailog.setVisibility(View.GONE);
            }
        });
        int noadults = preferenceHelper.getnumberofAdults();
        // The label is the count followed by Adult, with no plural form; e.g. 2 gives "2 Adult".
        numberOfAdult.setText(noadults+" Adult");
        int children = preferenceHelper.getnumberofchildren();
        // The children row is shown only for a non-zero count, with a leading space; e.g. 0 hides
        // the row and 2 shows " 2".
        if(children!=0){
            llchildren.setVisibility(View.VISIBLE);
            numberOfchildren.setText(" " + children);
        }
        else {
            llchildren.setVisibility(View.GONE);
        }
        // Both trip-type labels get the same stored value.
        selectedWay.setText(preferenceHelper.getselectedTripm());
        fromselectedWay.setText(preferenceHelper.getselectedTripm());
        RcvFlights.setLayoutManager(new LinearLayoutManager(this));
        // The change button returns to the previous screen through the normal back handling.
        ChangeTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Left empty, so connectivity changes neither retry nor cancel the quote call.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Left empty, so GPS changes have no effect on this screen.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {

    }

    /**
     * Listeners are attached in initViewById instead, so this hook does nothing.
     */
    @Override
    protected void setViewListener() {

    }

    /**
     * Clicks are handled by the anonymous listeners in initViewById, so this activity-level
     * handler does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
