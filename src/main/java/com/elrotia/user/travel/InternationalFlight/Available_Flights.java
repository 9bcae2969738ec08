/*
 * Searches flight quotes for a one-way or round trip and lists the results. On creation the screen
 * binds its views, reads a trip-type flag from preferenceHelper and builds a FlightQuoteRequest
 * from the stored cities, dates and passenger counts. The request is serialized with Gson and
 * POSTed on a worker thread. A 200 response, gzip-compressed or not, is split into a services list
 * and a recommendations list; these are posted back to the main thread and handed to FlightAdapter
 * or RoundFlightAdapter along with the passenger counts and a header date. Request and parsing
 * failures on the worker thread are only logged, and a finally block disconnects, hides the
 * progress dialog and stops the shimmer placeholder.
 */
package com.elrotia.user.travel.InternationalFlight;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.travel.BaseAppCompatActivity;
import com.elrotia.user.travel.InternationalFlight.Models.Flight;
import com.elrotia.user.travel.InternationalFlight.Models.FlightQuoteRequest;
import com.elrotia.user.travel.InternationalFlight.Models.Journey;
import com.elrotia.user.travel.InternationalFlight.Models.Person;
import com.elrotia.user.travel.InternationalFlight.adapter.FlightAdapter;
import com.elrotia.user.travel.InternationalFlight.adapter.RoundFlightAdapter;
import com.elrotia.user.utils.Utils;
import com.elrotia.user.utils.ServerOrigin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * preferenceHelper is not declared here, so it comes from BaseAppCompatActivity; every search
 * input is read from it at the moment a request is built or a result is shown.
 */
public class Available_Flights extends BaseAppCompatActivity {
    String fromAirportId;
    String toAirportId;
    String departureDate;
    LinearLayout llavailable_flights;
    String arrivalDate;
    Date date, date2;
    String formattedDate, ToformattedDate;
    String adultNum, childNum, infantNum, classType, TotalFare;
    /**
     * Loading placeholder. It is stopped and hidden both when results arrive and in each request's
     * finally block, so it goes away on failure too.
     */
    private ShimmerFrameLayout shimmer_Ticket;
    TextView price_per_person;
    FlightAdapter flightAdapter;
    /**
     * Gets its layout manager once in initViewById. Each successful response installs a new
     * adapter, replacing any earlier one.
     */
    private RecyclerView RcvFlights;
    private List<Flight> flights = new ArrayList<>();
    TextView departureDatex;
    TextView selectedWay;
    private LinearLayout llchildren;
    TextView numberOfAvailableFlight;
    private LinearLayout priceperPerson_Dailog;
    TextView numberOfAdult;
    TextView numberOfchildren;

    LinearLayout layoutTop;

    private int numberofSeats;

    /**
     * setContentView must run before initToolBar and initViewById, because both look up views in
     * the inflated layout. Because initViewById also starts the search, a new request is sent
     * every time this activity is created, including when it is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flights);
        initToolBar();

        setTitleOnToolBar(String.valueOf(getResources().getString(R.string.search_flights)));

        initViewById();
    }

    /**
     * Besides binding views, this method picks the trip type and fires the network request, so
     * every field it assigns must be set before the request starts.
     */
    @Override
    protected void initViewById() {
        RcvFlights = findViewById(R.id.RcvFlights);
        RcvFlights.setLayoutManager(new LinearLayoutManager(this));
        departureDatex = findViewById(R.id.departureDate);
        selectedWay = findViewById(R.id.selectedWay);
        llchildren = findViewById(R.id.llchildren);
        price_per_person = findViewById(R.id.price_per_person);
        numberOfAvailableFlight = findViewById(R.id.numberOfAvailableFlight);
        shimmer_Ticket = findViewById(R.id.shimmer_Ticket);
        llavailable_flights = findViewById(R.id.llavailable_flights);
        numberOfAdult = findViewById(R.id.numberOfAdult);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        layoutTop = findViewById(R.id.layoutTop);

        priceperPerson_Dailog = findViewById(R.id.priceperPerson_Dailog);
        // Tapping the price-per-person panel hides it. Nothing in this class makes it visible
        // again.
        priceperPerson_Dailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceperPerson_Dailog.setVisibility(View.GONE);
            }
        });

        selectedWay.setText(preferenceHelper.getselectedTripm()
        );

        flights = new ArrayList<>();

        // A true flag sends a two-journey round-trip request that is shown with
        // RoundFlightAdapter. Anything else sends a single-journey request that is shown with
        // FlightAdapter.
        if (Boolean.valueOf(preferenceHelper.getisTripLinearLayoutClicked())){
            FlightQuoteRequest flightQuoteRequest = createRoundFlightQuoteRequest();
            getRoundAvailableFlights(flightQuoteRequest);
        } else {
            FlightQuoteRequest flightQuoteRequest = createFlightQuoteRequest();
            getAvailableFlights(flightQuoteRequest);
        }
    }

    /**
     * Builds a one-journey request entirely from stored preferences. It has no network or UI side
     * effects.
     */
    private FlightQuoteRequest createFlightQuoteRequest() {
        FlightQuoteRequest flightQuoteRequest = new FlightQuoteRequest();

        List<Journey> journeyList = new ArrayList<>();

        Journey journey1 = new Journey();

        journey1.setDepartureDate(preferenceHelper.getstartdate());
        Log.d("skl11",preferenceHelper.getstartdate());
        journey1.setDeparture(preferenceHelper.getfromCityCode());
        journey1.setDepartureType("TRANSPORT_BASE");
        journey1.setArrival(preferenceHelper.getToCityCode());
        journey1.setArrivalType("TRANSPORT_BASE");

        journeyList.add(journey1);

        // The persons list gets one entry per traveller, adults first and then children. For
        // example, 2 adults and 1 child give ages [30, 30, 3]. A count of zero or less adds no
        // entries for that group.
        int adultsCount = preferenceHelper.getnumberofAdults();
        int childrenCount = preferenceHelper.getnumberofchildren();

        List<Person> persons = new ArrayList<>();
        for (int i = 0; i < adultsCount; i++) {
            persons.add(new Person(30)); // Assuming age for adults
        }
        for (int i = 0; i < childrenCount; i++) {
            persons.add(new Person(3)); // Assuming age for children
        }
        flightQuoteRequest.setJourneys(journeyList);
        flightQuoteRequest.setPersons(persons);
        flightQuoteRequest.setLanguage("EN");
        flightQuoteRequest.setSourceMarket("ES");


        return flightQuoteRequest;
    }

    /**
     * Runs on the main thread up to thread.start(). The token and JSON body are computed here and
     * captured by the worker lambda, so preference changes made later do not affect a request that
     * is already in flight.
     */
    private void getAvailableFlights(FlightQuoteRequest flightQuoteRequest) {
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);

        String authToken = preferenceHelper.getFlightToken();

        Gson gson = new Gson();
        String requestBody = gson.toJson(flightQuoteRequest);

        Log.d("requestcheck", requestBody);

        // Network I/O has to leave the main thread on Android, or it throws
        // NetworkOnMainThreadException. Every view update from this thread therefore goes through
        // runOnUiThread.
        Thread thread = new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/quote"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                urlConnection.setRequestProperty("auth-token", authToken);
                // Enables the request body. Writing to getOutputStream below is what sends the
                // JSON.
                urlConnection.setDoOutput(true);

                // try-with-resources closes the output stream, which completes the body before
                // getResponseCode waits for the server's reply.
                try (OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                int responseCode = urlConnection.getResponseCode();
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // goes to the error branch, where the body is only logged and the list is never
                // shown.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = urlConnection.getInputStream();
                    String contentEncoding = urlConnection.getContentEncoding();

                    // The stream is wrapped only when the Content-Encoding header is exactly
                    // "gzip". Otherwise the raw stream is read as UTF-8.
                    if ("gzip".equals(contentEncoding)) {
                        responseStream = new GZIPInputStream(responseStream);
                    }

                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        StringBuilder responseBuilder = new StringBuilder();
                        String responseLine;
                        // Lines are trimmed and joined with no separator. JSON still parses
                        // because unescaped line breaks cannot appear inside JSON strings.
                        while ((responseLine = br.readLine()) != null) {
                            responseBuilder.append(responseLine.trim());
                        }

                        Log.d("Response", responseBuilder.toString());

                        JSONObject jsonResponse = new JSONObject(responseBuilder.toString());
                        Log.d("logResponsesa", jsonResponse.toString());

                        // getJSONArray throws JSONException when either key is missing or is not
                        // an array. The outer catch then logs it, and the list is never shown.
                        JSONArray servicesArray = jsonResponse.getJSONArray("services");
                        JSONArray recommendationsArray = jsonResponse.getJSONArray("recommendations");

                        List<JSONObject> servicesList = new ArrayList<>();
                        List<JSONObject> recommendationsList = new ArrayList<>();

                        // Copies the JSONArrays into Lists of JSONObject, the form both adapters
                        // take. getJSONObject throws if any element is not an object.
                        for (int i = 0; i < servicesArray.length(); i++) {
                            servicesList.add(servicesArray.getJSONObject(i));
                        }

                        for (int i = 0; i < recommendationsArray.length(); i++) {
                            recommendationsList.add(recommendationsArray.getJSONObject(i));
                        }

                        Log.d("sevrice", String.valueOf(servicesList));

                        Log.d("recomm23", String.valueOf(recommendationsList));

                        // Views may only be touched on the main thread. servicesArray and both
                        // lists are captured by this runnable, which runs later.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shimmer_Ticket.stopShimmer();
                                shimmer_Ticket.setVisibility(View.GONE);
                                layoutTop.setVisibility(View.VISIBLE);
                                llavailable_flights.setVisibility(View.VISIBLE);

                                // Counts are read from preferences again here, not from the
                                // request, so they show whatever is stored when the runnable runs.
                                // For example, 2 adults show "2 Adult".
                                int numberOfAdultsValue = preferenceHelper.getnumberofAdults();

                                numberOfAdult.setText(numberOfAdultsValue + " Adult");


                                int numberofChildren = preferenceHelper.getnumberofchildren();
                                // The children row appears only for a non-zero count. For example,
                                // 1 child sets the text to " 1". Zero hides the row entirely.
                                if (numberofChildren != 0) {
                                    llchildren.setVisibility(View.VISIBLE);
                                    numberOfchildren.setText(" " + numberofChildren);

                                } else {
                                    llchildren.setVisibility(View.GONE);
                                }

                                // The adapter gets the full services and recommendations lists
                                // plus the stored class selection. Matching recommendations to
                                // services is left to the adapter.
                                FlightAdapter adapter = new FlightAdapter(servicesList, recommendationsList, Available_Flights.this, preferenceHelper.getselectedClassItem());
                                RcvFlights.setAdapter(adapter);


                                try {

                                    // The header date comes from the first segment of the first
                                    // service. An empty services or segments array throws
                                    // JSONException, which is caught below, and the header date is
                                    // left as it is.
                                    JSONArray segmentsArray = servicesArray.getJSONObject(0).getJSONArray("segments");

                                    JSONObject segments = segmentsArray.getJSONObject(0);
                                    Log.d("sevrice11aaass", String.valueOf(segments));

                                    String departureDateTime = segments.getString("departureDateTime");
                                    Log.d("sevrice11aaa", String.valueOf(departureDateTime));

                                    Log.d("sevrice11aaass1", String.valueOf(segmentsArray));


                                    // Split the date and time values
                                    String[] parts = departureDateTime.split(" ");
                                    // split(" ") cuts at every space. A value such as "A B" gives
                                    // date "A" and time "B". time is not used afterwards.
                                    String date = parts[0];
                                    String time = parts[1];


                                    Log.d("ksjdlksjlk11", departureDateTime);


                                    // The same date appears on both sides of the header, since a
                                    // one-way result has only one departure date.
                                    departureDatex.setText(date + " - " + date);


                                    // This line runs only when the first segment parsed, so on a
                                    // JSONException the stored value keeps its earlier content.
                                    preferenceHelper.putInternationalOneway_dp(date);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }
                } else {
                    // Reads the server's error body only so it can be logged. Nothing in this
                    // branch changes the UI apart from the cleanup in finally.
                    InputStream responseStream = urlConnection.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        StringBuilder responseBuilder = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            responseBuilder.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", responseBuilder.toString());
                    }
                }

            } catch (Exception e) {
                Log.d("RequestError", String.valueOf(e.getMessage()));
                Log.d("RequestError", "Error message: " + e.getMessage());
                Log.d("RequestError", "Stack Trace: " + Log.getStackTraceString(e));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Utils.hideCustomProgressDialog();
                // Posted after the success runnable when there is one, so stopping the shimmer a
                // second time there has no further visible effect.
                runOnUiThread(() -> {
                    shimmer_Ticket.stopShimmer();
                    shimmer_Ticket.setVisibility(View.GONE);
                });
            }
        });

        thread.start();
    }


    /**
     * Same as the one-way builder but with two journeys. The second reverses the endpoints and
     * departs on the stored return date, so a search from X to Y asks for X to Y and then Y to X.
     */
    private FlightQuoteRequest createRoundFlightQuoteRequest() {
        FlightQuoteRequest flightQuoteRequest = new FlightQuoteRequest();

        List<Journey> journeyList = new ArrayList<>();

        Journey journey1 = new Journey();

        journey1.setDepartureDate(preferenceHelper.getstartdate());
        Log.d("skl11",preferenceHelper.getstartdate());
        journey1.setDeparture(preferenceHelper.getfromCityCode());
        journey1.setDepartureType("TRANSPORT_BASE");
        journey1.setArrival(preferenceHelper.getToCityCode());
        journey1.setArrivalType("TRANSPORT_BASE");


        Journey journey2 = new Journey();

        journey2.setDepartureDate(preferenceHelper.getreturnDate());
        Log.d("skl1133",preferenceHelper.getreturnDate());
        journey2.setDeparture(preferenceHelper.getToCityCode());
        journey2.setDepartureType("TRANSPORT_BASE");
        journey2.setArrival(preferenceHelper.getfromCityCode());
        journey2.setArrivalType("TRANSPORT_BASE");


        // The outbound journey is added first and the return journey second, so the request lists
        // the legs in travel order.
        journeyList.add(journey1);
        journeyList.add(journey2);

        // The passenger list is built exactly as for one way. For example, 1 adult and 2 children
        // give ages [30, 3, 3].
        int adultsCount = preferenceHelper.getnumberofAdults();
        int childrenCount = preferenceHelper.getnumberofchildren();

        List<Person> persons = new ArrayList<>();
        for (int i = 0; i < adultsCount; i++) {
            persons.add(new Person(30)); // Assuming age for adults
        }
        for (int i = 0; i < childrenCount; i++) {
            persons.add(new Person(3)); // Assuming age for children
        }
        flightQuoteRequest.setJourneys(journeyList);
        flightQuoteRequest.setPersons(persons);
        flightQuoteRequest.setLanguage("EN");
        flightQuoteRequest.setSourceMarket("ES");


        return flightQuoteRequest;
    }

    /**
     * Mirrors getAvailableFlights: same endpoint, headers, gzip handling and cleanup. It differs
     * in never calling startShimmer and in what the success runnable puts on screen.
     */
    private void getRoundAvailableFlights(FlightQuoteRequest flightQuoteRequest) {
        Utils.showCustomProgressDialog(this, false);

        String authToken = preferenceHelper.getFlightToken();

        Gson gson = new Gson();
        String requestBody = gson.toJson(flightQuoteRequest);

        Log.d("requestcheckfdfd", requestBody);

        Thread thread = new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerOrigin.apply("https://afro.travel/resources/booking/transports/quote"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                urlConnection.setRequestProperty("auth-token", authToken);
                urlConnection.setDoOutput(true);

                try (OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = requestBody.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                int responseCode = urlConnection.getResponseCode();
                // As in the one-way path, only status 200 leads to parsing. Other codes are logged
                // from the error stream.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = urlConnection.getInputStream();
                    String contentEncoding = urlConnection.getContentEncoding();

                    if ("gzip".equals(contentEncoding)) {
                        responseStream = new GZIPInputStream(responseStream);
                    }

                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        StringBuilder responseBuilder = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            responseBuilder.append(responseLine.trim());
                        }

                        Log.d("Responsehg", responseBuilder.toString());

                        // The JSON comes from trimmed lines joined without separators. A missing
                        // services or recommendations array throws here and ends in the outer
                        // catch.
                        JSONObject jsonResponse = new JSONObject(responseBuilder.toString());
                        Log.d("logResponsesahg", jsonResponse.toString());

                        JSONArray servicesArray = jsonResponse.getJSONArray("services");
                        JSONArray recommendationsArray = jsonResponse.getJSONArray("recommendations");

                        List<JSONObject> servicesList = new ArrayList<>();
                        List<JSONObject> recommendationsList = new ArrayList<>();

                        for (int i = 0; i < servicesArray.length(); i++) {
                            servicesList.add(servicesArray.getJSONObject(i));
                        }

                        for (int i = 0; i < recommendationsArray.length(); i++) {
                            recommendationsList.add(recommendationsArray.getJSONObject(i));
                        }

                        Log.d("sevrice", String.valueOf(servicesList));

                        Log.d("recomm23", String.valueOf(recommendationsList));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shimmer_Ticket.stopShimmer();
                                shimmer_Ticket.setVisibility(View.GONE);
                                llavailable_flights.setVisibility(View.VISIBLE);

                                // Count recommendations that have both an outbound and an inbound leg
                                int pairedRecommendationsCount = 0;

                                // For example, three recommendations where only two carry both
                                // reference keys give a count of 2. The values of the keys are not
                                // checked against the services list.
                                for (JSONObject recommendation : recommendationsList) {
                                    if (recommendation.has("outboundRef") && recommendation.has("inboundRef")) {
                                        pairedRecommendationsCount++;
                                    }
                                }



                                // The int is concatenated with a space before String.valueOf, so
                                // the label reads like "2 " with a trailing space.
                                numberOfAvailableFlight.setText(String.valueOf(pairedRecommendationsCount + " "));

                                Log.d("jjuuuju", String.valueOf(servicesList));

                                Log.d("jjuuuju11", String.valueOf(recommendationsList));

                                int numberOfAdultsValue = preferenceHelper.getnumberofAdults();

                                numberOfAdult.setText(numberOfAdultsValue + " Adult");


                                // As in one way, the children row is shown only for a non-zero
                                // count and hidden otherwise.
                                int numberofChildren = preferenceHelper.getnumberofchildren();
                                if (numberofChildren != 0) {
                                    llchildren.setVisibility(View.VISIBLE);
                                    numberOfchildren.setText(" " + numberofChildren);

                                } else {
                                    llchildren.setVisibility(View.GONE);
                                }

                                // Both sides of the header come from the stored start date, not
                                // from the response, so no segment parsing is needed in this path.
                                departureDatex.setText(preferenceHelper.getstartdate() + " - " + preferenceHelper.getstartdate());

                                // The round-trip adapter gets the unfiltered lists. Pairing
                                // outbound and inbound legs is up to the adapter.
                                RoundFlightAdapter adapter = new RoundFlightAdapter(servicesList, recommendationsList, Available_Flights.this, preferenceHelper.getselectedClassItem());
                                RcvFlights.setAdapter(adapter);

                            }
                        });

                    }
                } else {
                    // The error body is read and logged only. The UI is cleared by the finally
                    // block below.
                    InputStream responseStream = urlConnection.getErrorStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "utf-8"))) {
                        StringBuilder responseBuilder = new StringBuilder();
                        String responseLine;
                        while ((responseLine = br.readLine()) != null) {
                            responseBuilder.append(responseLine.trim());
                        }
                        Log.e("ErrorResponse", responseBuilder.toString());
                    }
                }

            } catch (Exception e) {
                Log.d("RequestError", String.valueOf(e.getMessage()));
                Log.d("RequestError", "Error message: " + e.getMessage());
                Log.d("RequestError", "Stack Trace: " + Log.getStackTraceString(e));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Utils.hideCustomProgressDialog();
                runOnUiThread(() -> {
                    shimmer_Ticket.stopShimmer();
                    shimmer_Ticket.setVisibility(View.GONE);
                });
            }
        });

        thread.start();
    }

    /**
     * Keeps, in their original order, the recommendations that carry both reference keys and whose
     * outboundRef equals the "ref" of some service. Only the outbound reference is matched. For
     * example, with service refs a and b, a recommendation with outboundRef a and inboundRef c is
     * kept, while one with outboundRef d, or with no inboundRef, is dropped.
     */
    public static List<JSONObject> filterRecommendations(List<JSONObject> services, List<JSONObject> recommendations) {
        List<JSONObject> filteredRecommendations = new ArrayList<>();

        // Each recommendation is handled in its own try, so a JSONException drops only that
        // recommendation and the loop goes on with the next one.
        for (JSONObject recommendation : recommendations) {
            try {
                // Check if the recommendation contains both outboundRef and inboundRef
                if (recommendation.has("outboundRef") && recommendation.has("inboundRef")) {
                    String outboundRef = recommendation.getString("outboundRef");

                    // Find the corresponding service
                    for (JSONObject service : services) {
                        // getString throws when a service has no "ref". The exception ends the
                        // search for the current recommendation, which is then left out even if a
                        // later service would have matched.
                        String serviceRef = service.getString("ref");
                        if (outboundRef.equals(serviceRef)) {
                            // If the service is found, add the recommendation to the filtered list
                            filteredRecommendations.add(recommendation);
                            // Stops at the first matching service, so a recommendation is added at
                            // most once even if several services share its ref.
                            break; // No need to continue searching for the service
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return filteredRecommendations;
    }





    /**
     * Always returns false; nothing in this class calls it.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Intentionally empty: the only listener is set on the price panel in initViewById.
     */
    @Override
    protected void setViewListener() {

    }

    /**
     * Delegates to the platform back handling, which finishes this activity unless something else
     * consumes the back press.
     */
    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Empty, so clicks routed to the activity as a listener do nothing. The price panel uses its
     * own anonymous listener.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Connectivity changes are ignored, so a request that failed while offline is not retried when
     * the connection returns.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * GPS state changes have no effect on this screen.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {

    }
}
