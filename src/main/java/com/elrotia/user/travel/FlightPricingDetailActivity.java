/*
 * Shows a fare summary for one or two flight legs, then fetches the per-passenger fares of the
 * outbound route. onCreate must run the steps in order: find views, set listeners, run
 * loadExtraData, then showFlights, then the fare request. showFlights reads the fields that
 * loadExtraData fills, and the request needs flightRouteId. Most labels come from preferenceHelper
 * values saved on earlier screens, and showFlights writes the total price and outbound airport
 * names back there. The network answer only fills the per-person price and hides the loading
 * shimmer.
 */
package com.elrotia.user.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.travel.utils.Utils;
import com.elrotia.user.utils.AppLog;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fare review of a domestic flight before the passenger details. One way it shows the leg given as
 * extras by SearchFlightsAdapter; for a round trip ReturnFlightAdapter gives the return leg as
 * RoundTrip_* extras and the outbound leg comes from preferences. Book opens Passenger_Detail.
 */
public class FlightPricingDetailActivity extends BaseAppCompatActivity {
    TextView fromCityName, toCityName, fromCitycode, toCityCode, departureTime, arrivalTime, durationTime;
    TextView aircraftName, air_name, class_type, type, dateselected, selected_passengers, totalPrice, priceperperson;
    TextView toCityNametwo, title;
    TextView RoundTrip_fromCityName, RoundTrip_toCityName, RoundTrip_fromCitycode, RoundTrip_toCityCode;
    TextView RoundTrip_departureTime, RoundTrip_arrivalTime, RoundTrip_durationTime, RoundTrip_aircraftName, RoundTrip_type;
    ImageView companyLogo, RoundTrip_companyLogo;
    LinearLayout ll_Round_Trip, llroundToCity, ChangeTransport;
    Button booknow, Changetrip;
    private ShimmerFrameLayout shimmer_Ticket;
    /**
     * The outbound leg's values come from extras for one way or from preferences for a round trip.
     * All of them stay null when the activity is started without extras.
     */
    String flightRouteId, departureDatex, departureTimex, arrivalDatex, arrivalTimex, companyLogox, companyName, ticketClass;
    String RoundTrip_departureDatex, RoundTrip_departureTimex, RoundTrip_arrivalTimex, RoundTrip_aircraftNamex;
    String RoundTrip_fromCityNamex, RoundTrip_toCityNamex;
    /**
     * True only when the RoundTrip_flightRouteId extra is present. It picks the layout and decides
     * whether the return fare is added to the total.
     */
    boolean isRoundTrip;
    /**
     * Times arrive as 24-hour HH:mm:ss text and are shown in 12-hour form, for example 14:05:00
     * becomes 02:05 PM in an English locale.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_pricing_detail);
        initToolBar();
        setTitleOnToolBar("Flight Pricing detail");
        initViewById();
        setViewListener();
        // Must run before showFlights and the fare request, which both read the fields set here.
        loadExtraData();
        showFlights();
        getFlightPricingDetail();
    }

    @Override
    protected void initViewById() {
        fromCityName = findViewById(R.id.fromCityName);
        toCityName = findViewById(R.id.toCityName);
        fromCitycode = findViewById(R.id.fromCitycode);
        toCityCode = findViewById(R.id.toCityCode);
        departureTime = findViewById(R.id.departureTime);
        arrivalTime = findViewById(R.id.arrivalTime);
        durationTime = findViewById(R.id.durationTime);
        aircraftName = findViewById(R.id.aircraftName);
        air_name = findViewById(R.id.air_name);
        class_type = findViewById(R.id.class_type);
        type = findViewById(R.id.type);
        dateselected = findViewById(R.id.dateselected);
        selected_passengers = findViewById(R.id.selected_passengers);
        totalPrice = findViewById(R.id.totalPrice);
        priceperperson = findViewById(R.id.riceperperson);
        toCityNametwo = findViewById(R.id.toCityNametwo);
        title = findViewById(R.id.title);
        companyLogo = findViewById(R.id.companyLogo);
        ll_Round_Trip = findViewById(R.id.ll_Round_Trip);
        llroundToCity = findViewById(R.id.llroundToCity);
        RoundTrip_fromCityName = findViewById(R.id.RoundTrip_fromCityName);
        RoundTrip_toCityName = findViewById(R.id.RoundTrip_toCityName);
        RoundTrip_fromCitycode = findViewById(R.id.RoundTrip_fromCitycode);
        RoundTrip_toCityCode = findViewById(R.id.RoundTrip_toCityCode);
        RoundTrip_departureTime = findViewById(R.id.RoundTrip_departureTime);
        RoundTrip_arrivalTime = findViewById(R.id.RoundTrip_arrivalTime);
        RoundTrip_durationTime = findViewById(R.id.RoundTrip_durationTime);
        RoundTrip_aircraftName = findViewById(R.id.RoundTrip_aircraftName);
        RoundTrip_type = findViewById(R.id.RoundTrip_type);
        RoundTrip_companyLogo = findViewById(R.id.RoundTrip_companyLogo);
        ChangeTransport = findViewById(R.id.ChangeTransport);
        Changetrip = findViewById(R.id.Changetrip);
        // The Book button has the id search, and onClick matches on that id.
        booknow = findViewById(R.id.search);
        shimmer_Ticket = findViewById(R.id.shimmer_Ticket);
    }

    @Override
    protected void setViewListener() {
        // The activity listens for all three views, and onClick dispatches on the view id.
        booknow.setOnClickListener(this);
        Changetrip.setOnClickListener(this);
        ChangeTransport.setOnClickListener(this);
    }

    /**
     * The one-way extras describe the outbound leg. When the RoundTrip_* extras are present the
     * outbound leg is read from preferences, where SearchFlightsAdapter stored it.
     */
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // A missing bundle counts as one way, and every leg field is left null.
        isRoundTrip = extras != null && extras.getString("RoundTrip_flightRouteId") != null;
        if (isRoundTrip) {
            RoundTrip_departureDatex = extras.getString("RoundTrip_departureDate");
            RoundTrip_departureTimex = extras.getString("RoundTrip_departureTime");
            RoundTrip_arrivalTimex = extras.getString("RoundTrip_arrivalTime");
            RoundTrip_aircraftNamex = extras.getString("RoundTrip_aircraftName");
            RoundTrip_fromCityNamex = extras.getString("RoundTrip_fromCityName");
            RoundTrip_toCityNamex = extras.getString("RoundTrip_toCityName");
            // The route id is turned into text from preferences, so on a round trip the fare
            // request still asks for the outbound route.
            flightRouteId = String.valueOf(preferenceHelper.getflightRouteId());
            departureDatex = preferenceHelper.getONEWAYdpDate();
            arrivalDatex = preferenceHelper.getONEWAYarDate();
            departureTimex = preferenceHelper.getdepartureTime();
            arrivalTimex = preferenceHelper.getarrivalTime();
            companyLogox = preferenceHelper.getOneWaycompanyLogo();
            companyName = preferenceHelper.getOneWaycompanyName();
            ticketClass = preferenceHelper.getselectedClassItem();
        } else if (extras != null) {
            flightRouteId = extras.getString("flightRouteId");
            departureDatex = extras.getString("departureDate");
            arrivalDatex = extras.getString("arrivalDate");
            departureTimex = extras.getString("departureTime");
            arrivalTimex = extras.getString("arrivalTime");
            companyLogox = extras.getString("companyLogo");
            companyName = extras.getString("companyName");
            // The extra named type holds the ticket class, which is shown in three labels.
            ticketClass = extras.getString("type");
        }
    }

    private String toTwelveHour(String time) {
        // A null or unparseable time is returned unchanged, so setText shows the raw text, or
        // nothing for null, instead of throwing.
        try {
            return outputFormat.format(inputFormat.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Shows the leg(s) and the fare, and stores what Passenger_Detail reads: the total price and
     * the outbound airports.
     */
    private void showFlights() {
        Glide.with(this).load(companyLogox == null ? "" : companyLogox).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.notfound_cat).into(companyLogo);
        // City names and codes always come from preferences, never from extras, so they reflect
        // the saved outbound search.
        fromCityName.setText(preferenceHelper.getOnewayFromCityName());
        toCityName.setText(preferenceHelper.getOnewayToCityName());
        fromCitycode.setText("(" + preferenceHelper.getfromCityCode() + ")");
        toCityCode.setText("(" + preferenceHelper.getToCityCode() + ")");
        departureTime.setText(toTwelveHour(departureTimex));
        arrivalTime.setText(toTwelveHour(arrivalTimex));
        durationTime.setText(preferenceHelper.getGodurationtime());
        aircraftName.setText(companyName);
        air_name.setText(" " + companyName);
        class_type.setText(" " + ticketClass);
        type.setText(" " + ticketClass);
        selected_passengers.setText(preferenceHelper.getnumberofSeats() + " Passenger");

        // The total starts from the outbound fare and adds the return fare on a round trip. For
        // example, 120 plus 95 shows $215.
        int price = preferenceHelper.getfromtotalFare();
        if (isRoundTrip) {
            ll_Round_Trip.setVisibility(View.VISIBLE);
            llroundToCity.setVisibility(View.VISIBLE);
            toCityNametwo.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            Glide.with(this).load(preferenceHelper.getRoundcompanyLogo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().placeholder(R.drawable.notfound_cat).into(RoundTrip_companyLogo);
            RoundTrip_fromCityName.setText(RoundTrip_fromCityNamex);
            RoundTrip_toCityName.setText(RoundTrip_toCityNamex);
            // The return leg swaps the outbound codes: it departs from the outbound destination
            // and lands at the outbound origin.
            RoundTrip_fromCitycode.setText("(" + preferenceHelper.getToCityCode() + ")");
            RoundTrip_toCityCode.setText("(" + preferenceHelper.getfromCityCode() + ")");
            RoundTrip_departureTime.setText(toTwelveHour(RoundTrip_departureTimex));
            RoundTrip_arrivalTime.setText(toTwelveHour(RoundTrip_arrivalTimex));
            RoundTrip_durationTime.setText(preferenceHelper.getBackdurationtime());
            // The return company name comes from preferences and the aircraft name from the
            // RoundTrip extra, joined by a space.
            RoundTrip_aircraftName.setText(preferenceHelper.getBackFlightCompanyName() + " " + RoundTrip_aircraftNamex);
            RoundTrip_type.setText(" " + ticketClass);
            // On a round trip the date range runs from outbound departure to return departure. One
            // way it runs from outbound departure to outbound arrival.
            dateselected.setText(Utils.getFormatedDatesecond(departureDatex) + " - " + Utils.getFormatedDatesecond(RoundTrip_departureDatex));
            price = price + preferenceHelper.getBackFlightPrice();
        } else {
            ll_Round_Trip.setVisibility(View.GONE);
            llroundToCity.setVisibility(View.GONE);
            toCityNametwo.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            toCityNametwo.setText(preferenceHelper.getOnewayToCityName());
            dateselected.setText(Utils.getFormatedDatesecond(departureDatex) + " - " + Utils.getFormatedDatesecond(arrivalDatex));
        }
        totalPrice.setText("$" + price);
        // Written on every creation, replacing any earlier total with the one shown here.
        preferenceHelper.puttotalPrice(price);
        // The outbound airport names are copied into the Fromflight keys. The same two values are
        // written for one way and round trip.
        preferenceHelper.putfromAirport_Fromflight(preferenceHelper.getOneWayfromAirportName());
        preferenceHelper.puttoAirport_Fromflight(preferenceHelper.getOneWaytoAirportName());
    }

    /**
     * The fares of the outbound route; the adult fare of the chosen ticket type is shown as the
     * price per person.
     */
    private void getFlightPricingDetail() {
        // The shimmer and the progress dialog stay up until onResponse or onFailure hides them.
        shimmer_Ticket.startShimmer();
        Utils.showCustomProgressDialog(this, false);
        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // The stored flight token goes as a Bearer authorization value, together with the route id
        // and the stored company code.
        apiService.getFlightPricingDetail(flightRouteId, preferenceHelper.getCompanyCode(), "Bearer " + preferenceHelper.getFlightToken())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        Utils.hideCustomProgressDialog();
                        shimmer_Ticket.stopShimmer();
                        shimmer_Ticket.setVisibility(View.GONE);
                        // An unsuccessful status or an empty body leaves the per-person price as
                        // it was, though the loaders are still hidden.
                        if (response.isSuccessful() && response.body() != null) {
                            for (int i = 0; i < response.body().size(); i++) {
                                JsonObject pricing = response.body().get(i).getAsJsonObject();
                                // An entry counts only when passengerTypeId is 1 and its ticket
                                // type id equals the stored outbound ticket type id. If several
                                // entries match, the last one wins, because each one overwrites
                                // the label.
                                if (pricing.get("passengerTypeId").getAsInt() == 1
                                        && pricing.has("ticketType") && !pricing.get("ticketType").isJsonNull()
                                        && pricing.getAsJsonObject("ticketType").get("id").getAsInt() == preferenceHelper.getgoTicketTypeID()) {
                                    // totalFare is shown as the server's text after a dollar sign,
                                    // with no number formatting.
                                    priceperperson.setText("$" + pricing.get("totalFare").getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        // A failure only logs and hides the loaders, so the per-person price keeps
                        // whatever it showed before.
                        AppLog.handleThrowable("FlightPricingDetail", t);
                        Utils.hideCustomProgressDialog();
                        shimmer_Ticket.stopShimmer();
                        shimmer_Ticket.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the passenger screen with a slide transition and passes no extras.
            case R.id.search:
                startActivity(new Intent(this, Passenger_Detail.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.Changetrip:
                // Starts a new search screen on top of this one without finishing it, so back
                // returns here.
                startActivity(new Intent(this, SearchFlight.class));
                break;
            case R.id.ChangeTransport:
                // Change transport behaves the same as the back button.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Connection changes are ignored on this screen, and so are GPS changes below.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {

    }
}
