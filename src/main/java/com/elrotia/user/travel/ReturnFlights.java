/*
 * Shows the chosen outbound leg on top and, below it, the return options taken from a repeat of
 * the stored round-trip search. onCreate runs a fixed order. initViewById binds views and fills
 * passenger counts and trip labels from preferences. loadExtraData_FromDeparture_Ticket copies the
 * leg from extras into fields, SelectedTicketInfo fills gaps from preferences and renders the leg,
 * and getReturnFlights posts the search. The fields are state shared between these steps, and
 * seats ends up in the list adapter. onBackNavigation and the Change button both run
 * onBackPressed.
 */
package com.elrotia.user.travel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.adapter.HearderReturnSearchFlightsAdapter;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.travel.utils.Utils;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Return-leg results of a domestic round trip. The chosen outbound leg (extras from
 * SearchFlightsAdapter) is shown on top; the list shows the flights of the stored search that
 * leave from the outbound destination.
 */
public class ReturnFlights extends BaseAppCompatActivity {
    TextView aircraftName, departureTime, arrivalTime, durationTime, totalFare, Flighttype;
    TextView Selected_Ticket_fromCityName, Selected_Ticket_toCityName, Selected_Ticket_departureDate, Selected_Ticket_arrivalDate;
    TextView FromAirport, ToAirport, fromCitycode, TocityCode;
    TextView numberOfAdult, numberOfchildren, numberOfAvailableFlight, selectedWay, fromselectedWay, departureDatex;
    private ImageView companyLogo;
    private LinearLayout llchildren, ll_returnTransport, ChangeTransport;
    private ShimmerFrameLayout shimmer_Ticket;
    private RecyclerView RcvFlights;
    /**
     * These hold the outbound leg as received; they stay null until the extras or the stored
     * fallback in SelectedTicketInfo fill them.
     */
    String flightRouteId, flightScheduleId, companyLogox, departureDatex_Fromflight, departureTimex_Fromflight;
    String aircraftNamex, arrivalDatex_Fromflight, arrivalTimex_Fromflight, fromCityNamex, toCityNamex;
    String CompanyName, fromAirport_Fromflight, toAirport_Fromflight, classType_Fromflight;
    /**
     * This is the seat count handed to the list adapter. It comes from the Seats extra, or from
     * the stored seat count, which SearchFlight writes as adults plus children.
     */
    int seats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_flights);
        initToolBar();
        setTitleOnToolBar(String.valueOf(getResources().getString(R.string.search_flights)));
        // Views must be bound before the next two steps set text on them. The extras must be read
        // before SelectedTicketInfo, which tests departureTimex_Fromflight to decide whether to
        // use stored values.
        initViewById();
        loadExtraData_FromDeparture_Ticket();
        SelectedTicketInfo();
        getReturnFlights();
    }

    @Override
    protected void initViewById() {
        RcvFlights = findViewById(R.id.RcvFlights);
        RcvFlights.setLayoutManager(new LinearLayoutManager(this));
        departureDatex = findViewById(R.id.departureDate);
        selectedWay = findViewById(R.id.selectedWay);
        fromselectedWay = findViewById(R.id.fromselectedWay);
        Flighttype = findViewById(R.id.type);
        aircraftName = findViewById(R.id.aircraftName);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        numberOfAdult = findViewById(R.id.numberOfAdult);
        departureTime = findViewById(R.id.departureTime);
        arrivalTime = findViewById(R.id.arrivalTime);
        durationTime = findViewById(R.id.durationTime);
        totalFare = findViewById(R.id.totalFare);
        ToAirport = findViewById(R.id.ToAirport);
        FromAirport = findViewById(R.id.FromAirport);
        shimmer_Ticket = findViewById(R.id.shimmer_RETURN_Ticket);
        companyLogo = findViewById(R.id.companyLogo);
        TocityCode = findViewById(R.id.TocityCode);
        fromCitycode = findViewById(R.id.fromCitycode);
        ChangeTransport = findViewById(R.id.ChangeTransport);
        ll_returnTransport = findViewById(R.id.ll_returnTransport);
        numberOfAvailableFlight = findViewById(R.id.numberOfAvailableFlight);
        Selected_Ticket_arrivalDate = findViewById(R.id.Selected_Ticket_arrivalDate);
        Selected_Ticket_departureDate = findViewById(R.id.Selected_Ticket_departureDate);
        Selected_Ticket_fromCityName = findViewById(R.id.Selected_Ticket_fromCityName);
        Selected_Ticket_toCityName = findViewById(R.id.Selected_Ticket_toCityName);
        llchildren = findViewById(R.id.llchildren);

        // These counts come from what SearchFlight stored, not from extras; for example, 2 adults
        // and 0 children show "2 Adult" and hide the children row.
        numberOfAdult.setText(preferenceHelper.getnumberofAdults() + " Adult");
        int children = preferenceHelper.getnumberofchildren();
        if (children != 0) {
            llchildren.setVisibility(View.VISIBLE);
            numberOfchildren.setText(" " + children);
        } else {
            llchildren.setVisibility(View.GONE);
        }
        // Both trip labels get the stored trip-type text, for example the round_trip string.
        selectedWay.setText(preferenceHelper.getselectedTripm());
        fromselectedWay.setText(preferenceHelper.getselectedTripm());
        // Changing the outbound flight goes back to the outbound list.
        ChangeTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadExtraData_FromDeparture_Ticket() {
        // With no extras nothing is read, and seats stays 0 until SelectedTicketInfo replaces it.
        if (getIntent().getExtras() != null) {
            flightRouteId = getIntent().getExtras().getString("flightRouteId");
            flightScheduleId = getIntent().getExtras().getString("flightScheduleId");
            companyLogox = getIntent().getExtras().getString("companyLogo");
            departureDatex_Fromflight = getIntent().getExtras().getString("departureDate");
            departureTimex_Fromflight = getIntent().getExtras().getString("departureTime");
            aircraftNamex = getIntent().getExtras().getString("aircraftName");
            arrivalDatex_Fromflight = getIntent().getExtras().getString("arrivalDate");
            arrivalTimex_Fromflight = getIntent().getExtras().getString("arrivalTime");
            fromCityNamex = getIntent().getExtras().getString("fromCityName");
            toCityNamex = getIntent().getExtras().getString("toCityName");
            CompanyName = getIntent().getExtras().getString("companyName");
            fromAirport_Fromflight = getIntent().getExtras().getString("fromAirportName");
            toAirport_Fromflight = getIntent().getExtras().getString("toAirportName");
            classType_Fromflight = getIntent().getExtras().getString("type");
            // getInt yields 0 when Seats is absent.
            seats = getIntent().getExtras().getInt("Seats");
        }
    }

    /**
     * The outbound leg. Opened without extras (from the international pricing screen), the stored
     * outbound leg is shown instead.
     */
    private void SelectedTicketInfo() {
        // Only the departure time decides: when it is missing, every leg field is replaced by the
        // stored values, even ones the extras did set.
        if (departureTimex_Fromflight == null) {
            departureTimex_Fromflight = preferenceHelper.getdepartureTime();
            arrivalTimex_Fromflight = preferenceHelper.getarrivalTime();
            CompanyName = preferenceHelper.getOneWaycompanyName();
            companyLogox = preferenceHelper.getOneWaycompanyLogo();
            fromCityNamex = preferenceHelper.getOnewayFromCityName();
            toCityNamex = preferenceHelper.getOnewayToCityName();
            fromAirport_Fromflight = preferenceHelper.getOneWayfromAirportName();
            toAirport_Fromflight = preferenceHelper.getOneWaytoAirportName();
            departureDatex_Fromflight = preferenceHelper.getONEWAYdpDate();
            arrivalDatex_Fromflight = preferenceHelper.getONEWAYarDate();
            classType_Fromflight = preferenceHelper.getselectedClassItem();
            seats = preferenceHelper.getnumberofSeats();
        }
        // A null logo URL becomes "" so Glide always has a model; the placeholder covers the wait.
        Glide.with(this)
                .load(companyLogox == null ? "" : companyLogox)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.notfound_cat)
                .into(companyLogo);
        aircraftName.setText(CompanyName);
        // Times arrive as 24-hour HH:mm:ss and are shown in 12-hour form.
        try {
            // No locale is given, so the AM/PM text follows the device default; in an English
            // locale "14:30:00" becomes "02:30 PM". A null or malformed departure time throws
            // inside this block and is logged, which leaves both times at their layout text
            // because the arrival parse comes after it.
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            departureTime.setText(outputFormat.format(inputFormat.parse(departureTimex_Fromflight)));
            arrivalTime.setText(outputFormat.format(inputFormat.parse(arrivalTimex_Fromflight)));
        } catch (Exception e) {
            AppLog.handleException("ReturnFlights", e);
        }
        Selected_Ticket_fromCityName.setText(fromCityNamex);
        Selected_Ticket_toCityName.setText(toCityNamex);
        Selected_Ticket_departureDate.setText(Utils.getFormatedDatesecond(departureDatex_Fromflight));
        Selected_Ticket_arrivalDate.setText(Utils.getFormatedDatesecond(arrivalDatex_Fromflight));
        FromAirport.setText(fromAirport_Fromflight);
        ToAirport.setText(toAirport_Fromflight);
        // City codes, duration and fare are always read from preferences, whichever source
        // supplied the rest of the leg.
        fromCitycode.setText("(" + preferenceHelper.getfromCityCode() + ")");
        TocityCode.setText("(" + preferenceHelper.getToCityCode() + ")");
        durationTime.setText(preferenceHelper.getGodurationtime());
        totalFare.setText("$" + preferenceHelper.getfromtotalFare());
        Flighttype.setText(classType_Fromflight);
    }

    /**
     * Sends the stored round-trip search again; its reply holds both directions, and the adapter
     * keeps the flights that leave from the outbound destination.
     */
    private void getReturnFlights() {
        // The shimmer and progress dialog start together, and each callback stops both so neither
        // is left running.
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);
        JsonObject jsonObject = new JsonObject();
        // This is the same body as the first search, rebuilt from preferences. The ids are sent as
        // strings and infantNum is fixed at "0". arrivalDate is the stored return date, which
        // SearchFlight stores as "" for a one-way trip.
        jsonObject.addProperty("fromAirportId", String.valueOf(preferenceHelper.getFromcity_id()));
        jsonObject.addProperty("toAirportId", String.valueOf(preferenceHelper.getTocity_id()));
        jsonObject.addProperty("departureDate", preferenceHelper.getstartdate());
        jsonObject.addProperty("arrivalDate", preferenceHelper.getreturnDate());
        jsonObject.addProperty("adultNum", String.valueOf(preferenceHelper.getnumberofAdults()));
        jsonObject.addProperty("childNum", String.valueOf(preferenceHelper.getnumberofchildren()));
        jsonObject.addProperty("infantNum", "0");
        jsonObject.addProperty("classType", preferenceHelper.getselectedClassItem());
        Log.d("searchReturnFlights", jsonObject.toString());

        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // The bearer token is the one SearchFlight.getCities stored.
        apiService.searchFlightsx("Bearer " + preferenceHelper.getFlightToken(), jsonObject).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The dialog and shimmer are removed before the reply is checked, so they clear
                // for any reply.
                Utils.hideCustomProgressDialog();
                shimmer_Ticket.stopShimmer();
                shimmer_Ticket.setVisibility(View.GONE);
                // On an unsuccessful or empty reply the loaders hide and nothing else changes, so
                // the list stays empty.
                if (response.isSuccessful() && response.body() != null) {
                    ll_returnTransport.setVisibility(View.VISIBLE);
                    // The header shows the stored dates as "start - return".
                    departureDatex.setText(preferenceHelper.getstartdate() + " - " + preferenceHelper.getreturnDate());
                    // Only routes leaving the outbound destination are counted. With a stored to
                    // city of 9 and routes whose fromCityId are 5 and 9, only the second adds what
                    // countOfClass returns for its segment array and the stored class.
                    int count = 0;
                    for (int i = 0; i < response.body().size(); i++) {
                        JsonObject route = response.body().get(i).getAsJsonObject();
                        if (route.get("fromCityId").getAsInt() == preferenceHelper.getTocity_id()) {
                            count += SearchFlightsActivity.countOfClass(route.getAsJsonArray("segment"), preferenceHelper.getselectedClassItem());
                        }
                    }
                    numberOfAvailableFlight.setText(String.valueOf(count));
                    // The adapter receives the whole reply, not only the counted routes, together
                    // with the class, the to city id and seats.
                    RcvFlights.setAdapter(new HearderReturnSearchFlightsAdapter(response.body(), preferenceHelper.getselectedClassItem(),
                            preferenceHelper.getTocity_id(), seats, ReturnFlights.this));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A failure is logged and only the loaders are removed; ll_returnTransport keeps
                // its layout visibility.
                AppLog.handleThrowable("ReturnFlights", t);
                Utils.hideCustomProgressDialog();
                shimmer_Ticket.stopShimmer();
                shimmer_Ticket.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onBackNavigation goes through onBackPressed, as the Change button does.
     */
    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {

    }
}
