/*
 * Shows a confirmed domestic booking built from two sources: intent extras for the legs, cost and
 * passenger counts, and a server call for the passenger names. onCreate binds every view and sets
 * the list's layout manager. It then calls loadExtraData, which fills the views and the two id
 * fields that getPassengerInformation reads afterwards, so those two calls must stay in that
 * order. The passenger reply goes straight to Passenger_Info_adapter as a JSON array. Back, from
 * the toolbar arrow or the system, opens MainDrawerActivity instead of finishing.
 */
package com.elrotia.user.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.travel.adapter.Passenger_Info_adapter;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The confirmed domestic ticket: reservation and PNR of each leg, airline, airports, class, cost and
 * passenger count from the extras, and the passenger names from the booking server. Back returns
 * to the home screen.
 */
public class ReadyTicket extends AppCompatActivity {
    TextView toolbarTitle, GoReservationId, GoPnrNumber, Go_air_name, Gofromairport, GoToairport, Go_city_code, Go_to_city_code;
    TextView Go__class_type, Go_aircraftName, BackReservationId, BackPnrNumber, Back_air_name, Back_fromairport, Back_Toairport;
    TextView Back_city_code, Back_to_city_code, Back_class_type, BackaircraftName, price, selected_passengers, numberOfchildren;
    ImageView ivToolbarBack, Go_companyLogo, Back_companyLogo;
    LinearLayout llroundTrip, llchildren;
    RecyclerView rcv_passengerinfpo;
    public PreferenceHelper preferenceHelper;
    /**
     * Only loadExtraData sets these; both stay null when the screen starts without extras, which
     * makes getPassengerInformation skip its request.
     */
    String GoreservationId, goCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_ticket);
        preferenceHelper = PreferenceHelper.getInstance(this);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        GoReservationId = findViewById(R.id.GoReservationId);
        GoPnrNumber = findViewById(R.id.GoPnrNumber);
        Go_air_name = findViewById(R.id.Go_air_name);
        Gofromairport = findViewById(R.id.Gofromairport);
        GoToairport = findViewById(R.id.GoToairport);
        Go_city_code = findViewById(R.id.Go_city_code);
        Go_to_city_code = findViewById(R.id.Go_to_city_code);
        Go__class_type = findViewById(R.id.Go__class_type);
        Go_aircraftName = findViewById(R.id.Go_aircraftName);
        Go_companyLogo = findViewById(R.id.Go_companyLogo);
        BackReservationId = findViewById(R.id.BackReservationId);
        BackPnrNumber = findViewById(R.id.BackPnrNumber);
        Back_air_name = findViewById(R.id.Back_air_name);
        Back_fromairport = findViewById(R.id.Back_fromairport);
        Back_Toairport = findViewById(R.id.Back_Toairport);
        Back_city_code = findViewById(R.id.Back_city_code);
        Back_to_city_code = findViewById(R.id.Back_to_city_code);
        Back_class_type = findViewById(R.id.Back_class_type);
        BackaircraftName = findViewById(R.id.BackaircraftName);
        Back_companyLogo = findViewById(R.id.Back_companyLogo);
        price = findViewById(R.id.price);
        selected_passengers = findViewById(R.id.selected_passengers);
        numberOfchildren = findViewById(R.id.numberOfchildren);
        llroundTrip = findViewById(R.id.llroundTrip);
        llchildren = findViewById(R.id.llchildren);
        rcv_passengerinfpo = findViewById(R.id.rcv_passengerinfpo);
        // The layout manager is set here, before the callback attaches the adapter; without one
        // the RecyclerView lays out no rows.
        rcv_passengerinfpo.setLayoutManager(new LinearLayoutManager(this));
        toolbarTitle.setText("Ticket Detail");
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadExtraData();
        getPassengerInformation();
    }

    /**
     * The go leg is always shown; the back leg only when checkTrip is true. The selected class of
     * the back leg falls back to the go class when the caller does not send BackSelectedClass.
     */
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, every view keeps its layout default and GoreservationId stays null.
        if (extras == null) {
            return;
        }
        GoreservationId = extras.getString("GoreservationId");
        goCompanyId = extras.getString("goCompanyId");
        GoReservationId.setText("#" + GoreservationId);
        GoPnrNumber.setText(extras.getString("GopnrNumber"));
        Go_air_name.setText(extras.getString("GoFlightCompanyName"));
        Go_aircraftName.setText(extras.getString("OneWayaircraftName"));
        Gofromairport.setText(extras.getString("fromAirportName"));
        GoToairport.setText(extras.getString("ToAirportName"));
        Go_city_code.setText("(" + extras.getString("fromCityCode") + ")");
        Go_to_city_code.setText("(" + extras.getString("TomCityCode") + ")");
        Go__class_type.setText(extras.getString("SelectedClass"));
        loadLogo(extras.getString("Go_CompanyLogo"), Go_companyLogo);
        // Bundle.getInt returns 0 for a missing key, so absent values show as "$0" and "0 Adult".
        // A cost of 250 shows "$250".
        price.setText("$" + extras.getInt("TotalCost"));
        selected_passengers.setText(extras.getInt("NumberOfadults") + " Adult");
        int children = extras.getInt("NumberOfchildren");
        // Zero children, including a missing extra, hides the row; 2 children shows " 2" beside
        // its label.
        if (children != 0) {
            llchildren.setVisibility(View.VISIBLE);
            numberOfchildren.setText(" " + children);
        } else {
            llchildren.setVisibility(View.GONE);
        }

        if (extras.getBoolean("checkTrip")) {
            llroundTrip.setVisibility(View.VISIBLE);
            String backReservation = extras.getString("BackintReservation");
            // An empty or missing back reservation reuses the go one: with GoreservationId "1234"
            // and no BackintReservation, the back leg shows "#1234". The PNR below falls back to
            // GopnrNumber in the same way.
            BackReservationId.setText(TextUtils.isEmpty(backReservation) ? "#" + GoreservationId : "#" + backReservation);
            String backPnr = extras.getString("BackpnrNumber");
            BackPnrNumber.setText(TextUtils.isEmpty(backPnr) ? extras.getString("GopnrNumber") : backPnr);
            Back_air_name.setText(extras.getString("BackFlightCompanyName"));
            BackaircraftName.setText(extras.getString("RoundTripaircraftName"));
            Back_fromairport.setText(extras.getString("BackFromAirport"));
            Back_Toairport.setText(extras.getString("BackToAirport"));
            // The return flies the other way, so its from code is the go destination (TomCityCode)
            // and its to code is the go origin (fromCityCode).
            Back_city_code.setText("(" + extras.getString("TomCityCode") + ")");
            Back_to_city_code.setText("(" + extras.getString("fromCityCode") + ")");
            String backClass = extras.getString("BackSelectedClass");
            // Only a null value falls back here; an empty BackSelectedClass is shown as empty.
            Back_class_type.setText(backClass == null ? extras.getString("SelectedClass") : backClass);
            loadLogo(extras.getString("Back_CompanyLogo"), Back_companyLogo);
        } else {
            llroundTrip.setVisibility(View.GONE);
        }
    }

    private void loadLogo(String url, ImageView imageView) {
        // A null URL becomes an empty string so Glide always gets a model. The placeholder shows
        // while the image loads, and DiskCacheStrategy.ALL caches both the source and the resized
        // image.
        Glide.with(this).load(url == null ? "" : url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.notfound_cat).into(imageView);
    }

    /**
     * Passenger names of the go reservation.
     */
    private void getPassengerInformation() {
        // The id is parsed with Integer.parseInt below, so only a non-empty, all-digit id is sent.
        // "1234" goes out as 1234, while null, "" or "A12" skip the call and leave the list empty.
        if (TextUtils.isEmpty(GoreservationId) || !TextUtils.isDigitsOnly(GoreservationId)) {
            return;
        }
        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        // The bearer token is read from preferences, where SearchFlight.getCities stores it.
        apiService.getPassengerInformation("Bearer " + preferenceHelper.getFlightToken(), goCompanyId,
                Integer.parseInt(GoreservationId)).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only a successful reply with a non-null body sets an adapter; any other reply
                // leaves the list empty with no message.
                if (response.isSuccessful() && response.body() != null) {
                    rcv_passengerinfpo.setAdapter(new Passenger_Info_adapter(ReadyTicket.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A failed call is only logged, so the list stays empty.
                AppLog.handleThrowable("ReadyTicket", t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen is not finished here; the home screen
        // opens on top with a slide transition, and the toolbar arrow takes the same path.
        startActivity(new Intent(this, MainDrawerActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
