/*
 * Sends the search taken from the launching intent to the flight booking server and shows the
 * returned routes in a list, under a header with the date, passenger counts and the number of
 * matching segments. onCreate runs the steps in a fixed order: views are found, extras are read,
 * then the request goes out. A shimmer placeholder and a progress dialog stay up until the
 * callback. On success, showFlights counts the matching segments and hands the whole reply to the
 * adapter along with the class, the city id and the seat count; on failure the error is only
 * logged and the loading views are hidden.
 */
package com.elrotia.user.travel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.adapter.HearderSearchFlightsAdapter;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Domestic flight results for the search given as extras. Each result row lists its segments;
 * only the segments of the searched class that leave from the searched city are shown.
 */
public class SearchFlightsActivity extends BaseAppCompatActivity {
    /**
     * Search parameters, filled by loadExtraData and sent as they are in the request body; if the
     * intent has no extras they stay null and go out as JSON nulls.
     */
    String fromAirportId;
    String toAirportId;
    String departureDate;
    String arrivalDate;
    String adultNum, childNum, infantNum, classType;
    LinearLayout llavailable_flights;
    /**
     * Placeholder animation while the search is in flight; both callbacks stop it and hide it.
     */
    private ShimmerFrameLayout shimmer_Ticket;
    private RecyclerView RcvFlights;
    TextView departureDatex;
    TextView selectedWay;
    private LinearLayout llchildren;
    TextView numberOfAvailableFlight;
    /**
     * Hides itself when tapped; nothing else on this screen shows it again.
     */
    private LinearLayout priceperPerson_Dailog;
    TextView numberOfAdult;
    TextView numberOfchildren;
    LinearLayout layoutTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flights);
        initToolBar();
        setTitleOnToolBar(String.valueOf(getResources().getString(R.string.search_flights)));
        // Must run before searchFlights, which starts the shimmer, and before any callback that
        // writes to these views.
        initViewById();
        // Must run before searchFlights, because the request body is built from the fields set
        // here.
        loadExtraData();
        searchFlights();
    }

    @Override
    protected void initViewById() {
        RcvFlights = findViewById(R.id.RcvFlights);
        RcvFlights.setLayoutManager(new LinearLayoutManager(this));
        departureDatex = findViewById(R.id.departureDate);
        selectedWay = findViewById(R.id.selectedWay);
        llchildren = findViewById(R.id.llchildren);
        numberOfAvailableFlight = findViewById(R.id.numberOfAvailableFlight);
        shimmer_Ticket = findViewById(R.id.shimmer_Ticket);
        llavailable_flights = findViewById(R.id.llavailable_flights);
        numberOfAdult = findViewById(R.id.numberOfAdult);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        layoutTop = findViewById(R.id.layoutTop);
        priceperPerson_Dailog = findViewById(R.id.priceperPerson_Dailog);
        priceperPerson_Dailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceperPerson_Dailog.setVisibility(View.GONE);
            }
        });
        // The trip type label comes from preferences, not from the intent extras.
        selectedWay.setText(preferenceHelper.getselectedTripm());
    }

    private void loadExtraData() {
        // With no extras every search field stays null.
        if (getIntent().getExtras() != null) {
            adultNum = getIntent().getExtras().getString("adultNum");
            childNum = getIntent().getExtras().getString("childNum");
            infantNum = getIntent().getExtras().getString("infantNum");
            departureDate = getIntent().getExtras().getString("departureDate");
            arrivalDate = getIntent().getExtras().getString("arrivalDate");
            fromAirportId = getIntent().getExtras().getString("fromAirportId");
            toAirportId = getIntent().getExtras().getString("toAirportId");
            classType = getIntent().getExtras().getString("classType");
        }
    }

    /**
     * The body repeats the search extras. The reply is an array of routes, each with its segment
     * array.
     */
    private void searchFlights() {
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromAirportId", fromAirportId);
        jsonObject.addProperty("toAirportId", toAirportId);
        jsonObject.addProperty("departureDate", departureDate);
        jsonObject.addProperty("arrivalDate", arrivalDate);
        jsonObject.addProperty("adultNum", adultNum);
        jsonObject.addProperty("childNum", childNum);
        jsonObject.addProperty("infantNum", infantNum);
        jsonObject.addProperty("classType", classType);
        // Logs the full request body, including airports, dates and passenger counts.
        Log.d("searchFlightsx", jsonObject.toString());

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // The bearer token is read from preferences on each call; the callbacks run after the
        // reply, so the views set up in initViewById must already exist.
        apiService.searchFlightsx("Bearer " + preferenceHelper.getFlightToken(), jsonObject).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Utils.hideCustomProgressDialog();
                shimmer_Ticket.stopShimmer();
                shimmer_Ticket.setVisibility(View.GONE);
                // On an unsuccessful status or an empty body only the loading views are hidden;
                // the header and list are made visible only in showFlights.
                if (response.isSuccessful() && response.body() != null) {
                    showFlights(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                AppLog.handleThrowable("SearchFlightsActivity", t);
                Utils.hideCustomProgressDialog();
                shimmer_Ticket.stopShimmer();
                shimmer_Ticket.setVisibility(View.GONE);
            }
        });
    }

    private void showFlights(JsonArray flights) {
        layoutTop.setVisibility(View.VISIBLE);
        llavailable_flights.setVisibility(View.VISIBLE);
        departureDatex.setText(departureDate);
        // Passenger counts in the header come from preferences, not from the adultNum and childNum
        // sent in the request.
        numberOfAdult.setText(preferenceHelper.getnumberofAdults() + " Adult");
        int numberofChildren = preferenceHelper.getnumberofchildren();
        if (numberofChildren != 0) {
            llchildren.setVisibility(View.VISIBLE);
            numberOfchildren.setText(" " + numberofChildren);
        } else {
            llchildren.setVisibility(View.GONE);
        }
        int count = 0;
        for (int i = 0; i < flights.size(); i++) {
            JsonObject route = flights.get(i).getAsJsonObject();
            // Routes are matched on the city id stored in preferences, not on fromAirportId;
            // routes from other cities add nothing to the count, but they are still passed to the
            // adapter.
            if (route.get("fromCityId").getAsInt() == preferenceHelper.getFromcity_id()) {
                // The totals add up across routes. For example, two routes from the city with 2
                // and 1 matching segments give 3.
                count += countOfClass(route.getAsJsonArray("segment"), classType);
            }
        }
        numberOfAvailableFlight.setText(String.valueOf(count));
        // The adapter gets the unfiltered array; the class and the city id are passed so that it
        // can apply the same selection.
        RcvFlights.setAdapter(new HearderSearchFlightsAdapter(flights, classType, preferenceHelper.getFromcity_id(),
                preferenceHelper.getnumberofSeats(), this));
    }

    /**
     * The segments the flights adapters list: those whose cheapest adult fare is of the searched class.
     */
    static int countOfClass(JsonArray segments, String classType) {
        // For each segment, finds the cheapest fare with passengerTypeId 1, a non-null ticketType
        // and a totalFare above 0, then counts the segment if that fare's ticketType.classType
        // equals classType, ignoring case. Example: fares 0, 120 economy and 90 business give 90
        // business, which counts only for "business". Because the comparison is strict, the first
        // of two equal fares wins. Every pricing entry must carry totalFare, since it is read
        // before any of the other checks.
        int count = 0;
        for (JsonElement segment : segments) {
            JsonObject cheapest = null;
            for (JsonElement pricing : segment.getAsJsonObject().getAsJsonArray("flightPricings")) {
                JsonObject fare = pricing.getAsJsonObject();
                double price = fare.get("totalFare").getAsDouble();
                if (fare.has("passengerTypeId") && fare.get("passengerTypeId").getAsInt() == 1 && fare.has("ticketType")
                        && !fare.get("ticketType").isJsonNull() && price > 0
                        && (cheapest == null || price < cheapest.get("totalFare").getAsDouble())) {
                    cheapest = fare;
                }
            }
            // A segment with no qualifying fare, or whose ticketType has no classType, is not
            // counted.
            if (cheapest != null && cheapest.getAsJsonObject("ticketType").has("classType")
                    && classType.equalsIgnoreCase(cheapest.getAsJsonObject("ticketType").get("classType").getAsString())) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void onBackNavigation() {
        // Back in the toolbar behaves like the system back button.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Changes in connectivity and GPS are ignored on this screen.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {

    }
}
