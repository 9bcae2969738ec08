/*
 * Collects one flight search and hands it on. onCreate binds views with defaults of 1 adult and 0
 * children, wires the clicks, restores any extras and requests the city list, whose reply also
 * stores the flight token. Taps set isRoundTrip and isInternational, or open a date picker or the
 * city picker. A city choice comes back through changeFilter or changeFilterR and fills
 * fromLocation or toLocation. The search button runs isValidate and then searchFlights, which
 * writes the search to preferences before starting the results screen with the same values as
 * extras.
 */
package com.elrotia.user.travel;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrotia.user.R;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.travel.InternationalFlight.Available_Flights;
import com.elrotia.user.travel.adapter.LocationAdapter;
import com.elrotia.user.travel.models.Location;
import com.elrotia.user.travel.parser.ApiClientBook;
import com.elrotia.user.travel.parser.ApiInterface_Travel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First flight search screen: trip type, domestic or international, from and to cities, dates,
 * passengers and class. It stores the search in preferences and opens the domestic results
 * (SearchFlightsActivity) or the international results (Available_Flights).
 */
public class SearchFlight extends BaseAppCompatActivity {

    private TextView tvOneWay, tvRoundTrip, tvDomestic, tvInternational;
    private TextView tvFromCity, tvToCity, tvDepartureDate, tvReturnDate;
    private LinearLayout llReturnDate, llLocationPicker;
    private EditText etSearchLocation, etAdults, etChildren;
    private Spinner spClass;
    private Button btnSearchFlights;
    private RecyclerView rcvLocations;
    private LocationAdapter locationAdapter;

    /**
     * This list is empty until getCities succeeds, and the reply replaces it. Each
     * openLocationPicker call builds its adapter from whatever list is current, so a picker opened
     * before the reply shows no cities.
     */
    private ArrayList<Location> locations = new ArrayList<>();
    /**
     * Both are null until a city is picked, and isValidate rejects a search while either is null.
     */
    private Location fromLocation, toLocation;
    /**
     * Both start false, so the screen begins as a one-way domestic search.
     */
    private boolean isRoundTrip, isInternational;
    private String departureDate, returnDate;
    /**
     * The order matches the spinner rows; searchFlights reads the class by the selected position.
     */
    private final String[] classes = {"Economy", "Business", "First"};
    /**
     * Zero-padded year-month-day text sorts in date order, which lets isValidate compare dates as
     * strings. The fixed English locale keeps the output independent of the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.search_flights));
        initViewById();
        setViewListener();
        // This runs after initViewById so that restored counts and dates overwrite the defaults
        // set there.
        loadExtraData();
        getCities();
    }

    @Override
    protected void initViewById() {
        tvOneWay = findViewById(R.id.tvOneWay);
        tvRoundTrip = findViewById(R.id.tvRoundTrip);
        tvDomestic = findViewById(R.id.tvDomestic);
        tvInternational = findViewById(R.id.tvInternational);
        tvFromCity = findViewById(R.id.tvFromCity);
        tvToCity = findViewById(R.id.tvToCity);
        tvDepartureDate = findViewById(R.id.tvDepartureDate);
        tvReturnDate = findViewById(R.id.tvReturnDate);
        llReturnDate = findViewById(R.id.llReturnDate);
        llLocationPicker = findViewById(R.id.llLocationPicker);
        etSearchLocation = findViewById(R.id.etSearchLocation);
        etAdults = findViewById(R.id.etAdults);
        etChildren = findViewById(R.id.etChildren);
        spClass = findViewById(R.id.spClass);
        btnSearchFlights = findViewById(R.id.btnSearchFlights);
        rcvLocations = findViewById(R.id.rcvLocations);
        rcvLocations.setLayoutManager(new LinearLayoutManager(this));
        spClass.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classes));
        etAdults.setText("1");
        etChildren.setText("0");
        llLocationPicker.setVisibility(View.GONE);
        llReturnDate.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {
        tvOneWay.setOnClickListener(this);
        tvRoundTrip.setOnClickListener(this);
        tvDomestic.setOnClickListener(this);
        tvInternational.setOnClickListener(this);
        tvFromCity.setOnClickListener(this);
        tvToCity.setOnClickListener(this);
        tvDepartureDate.setOnClickListener(this);
        tvReturnDate.setOnClickListener(this);
        btnSearchFlights.setOnClickListener(this);
        etSearchLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the picker was first opened, so typing before that
                // filters nothing.
                if (locationAdapter != null) {
                    locationAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A screen that sends the user back here (Change trip) passes the last search as extras; only
     * the ones present are shown again.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            // Each value is applied only when sent. The trip type is not restored, so a restored
            // return date stays hidden until Round trip is tapped, and isValidate ignores it while
            // the trip is one-way.
            if (getIntent().getExtras().getString("adultNum") != null) {
                etAdults.setText(getIntent().getExtras().getString("adultNum"));
            }
            if (getIntent().getExtras().getString("childNum") != null) {
                etChildren.setText(getIntent().getExtras().getString("childNum"));
            }
            if (getIntent().getExtras().getString("departureDate") != null) {
                departureDate = getIntent().getExtras().getString("departureDate");
                tvDepartureDate.setText(departureDate);
            }
            if (getIntent().getExtras().getString("arrivalDate") != null) {
                returnDate = getIntent().getExtras().getString("arrivalDate");
                tvReturnDate.setText(returnDate);
            }
        }
    }

    /**
     * Loads the cities to pick from. The reply also carries the token the flight servers expect,
     * which is kept for the search screens.
     */
    private void getCities() {
        Utils.showCustomProgressDialog(this, false);
        JsonObject jsonObject = new JsonObject();
        // The request carries the mart user id and session token taken from preferences.
        jsonObject.addProperty("userId", preferenceHelper.getMartUserId());
        jsonObject.addProperty("server_token", preferenceHelper.getSessionToken());
        ApiInterface_Travel apiService = ApiClientBook.getClient(this).create(ApiInterface_Travel.class);
        apiService.cities(ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                if (response.isSuccessful() && response.body() != null
                        && response.body().get("success").getAsBoolean()) {
                    // The token is stored only when present; otherwise the token stored earlier is
                    // kept.
                    if (response.body().has("token")) {
                        preferenceHelper.putFlightToken(response.body().get("token").getAsString());
                    }
                    // TypeToken carries the generic ArrayList<Location> type, so Gson builds
                    // Location objects from the cities array.
                    locations = new Gson().fromJson(response.body().getAsJsonArray("cities"),
                            new TypeToken<ArrayList<Location>>() {
                            }.getType());
                    Log.d("citiesSearchFlight", String.valueOf(locations.size()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("SearchFlight", t);
                // A failure is logged and the dialog closed; the city list stays as it was.
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Shows the city list; the adapter sends the pick to changeFilter when from contains "from",
     * and to changeFilterR otherwise.
     */
    private void openLocationPicker(String from) {
        locationAdapter = new LocationAdapter(this, from, this, locations);
        rcvLocations.setAdapter(locationAdapter);
        // Clearing the search text fires the TextWatcher, which filters the new adapter with empty
        // text.
        etSearchLocation.setText("");
        llLocationPicker.setVisibility(View.VISIBLE);
    }

    /**
     * The city picked as the departure.
     */
    public void changeFilter(Location location) {
        fromLocation = location;
        // The city is shown as name and code; a city with code ABC appears as "Name (ABC)".
        tvFromCity.setText(location.getName() + " (" + location.getCode() + ")");
        llLocationPicker.setVisibility(View.GONE);
    }

    /**
     * The city picked as the destination.
     */
    public void changeFilterR(Location location) {
        toLocation = location;
        tvToCity.setText(location.getName() + " (" + location.getCode() + ")");
        llLocationPicker.setVisibility(View.GONE);
    }

    private void openDatePicker(final boolean isReturn) {
        // The picker always opens on today rather than on a date chosen earlier.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // The month is zero-based in both the picker and Calendar, so it passes straight
            // through; month 0, day 5 formats as ...-01-05.
            calendar.set(year, month, dayOfMonth);
            String date = dateFormat.format(calendar.getTime());
            if (isReturn) {
                returnDate = date;
                // The chosen date sets both the field that isValidate and searchFlights read and
                // the label shown.
                tvReturnDate.setText(date);
            } else {
                departureDate = date;
                tvDepartureDate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Subtracting a second keeps today selectable while earlier days are disabled.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
    }

    @Override
    protected boolean isValidate() {
        // The checks run in order, and only the first failure is shown as a toast.
        String message = null;
        if (fromLocation == null) {
            message = getResources().getString(R.string.msg_select_from_city);
        } else if (toLocation == null) {
            message = getResources().getString(R.string.msg_select_to_city);
        } else if (TextUtils.isEmpty(departureDate)) {
            message = getResources().getString(R.string.msg_select_departure_date);
        } else if (isRoundTrip && TextUtils.isEmpty(returnDate)) {
            message = getResources().getString(R.string.msg_select_return_date);
        } else if (isRoundTrip && returnDate.compareTo(departureDate) < 0) {
            message = getResources().getString(R.string.msg_select_return_date);
        } else if (getNumber(etAdults) + getNumber(etChildren) < 1) {
            message = "Please enter the number of passengers";
        }
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Anything but plain digits, such as "", "-1" or "2a", reads as 0. A digit string too large
     * for int makes parseInt throw and also yields 0, while "3" gives 3.
     */
    private int getNumber(EditText editText) {
        String value = editText.getText().toString().trim();
        try {
            return TextUtils.isDigitsOnly(value) && !value.isEmpty() ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores the search where the result, pricing and passenger screens read it, then opens the
     * results.
     */
    private void searchFlights() {
        int adults = getNumber(etAdults);
        int children = getNumber(etChildren);
        String classType = classes[spClass.getSelectedItemPosition()];

        // The departure city's name, code, id, country and country id are stored, but only the
        // name, code and id of the destination.
        preferenceHelper.putFromCity(fromLocation.getName());
        preferenceHelper.putfromCityCode(fromLocation.getCode());
        preferenceHelper.put_Fromcity_id(fromLocation.getId());
        preferenceHelper.putfromCountry(fromLocation.getCountryName());
        preferenceHelper.putcountryId(fromLocation.getCountryId());
        preferenceHelper.putToCity(toLocation.getName());
        preferenceHelper.putToCityCode(toLocation.getCode());
        preferenceHelper.put_Tocity_id(toLocation.getId());
        preferenceHelper.putnumberofAdults(adults);
        preferenceHelper.putnumberofchildren(children);
        // Seats are adults plus children, so 2 and 1 store 3; ReturnFlights uses this stored count
        // when it has no Seats extra.
        preferenceHelper.putnumberofSeats(adults + children);
        preferenceHelper.putstartdate(departureDate);
        // A one-way trip stores an empty return date even if one was picked earlier.
        preferenceHelper.putreturnDate(isRoundTrip ? returnDate : "");
        preferenceHelper.putselectedClassItem(classType);
        // The stored trip label is the localised round_trip or one_way text, which ReturnFlights
        // shows as it is.
        preferenceHelper.putselectedTrip(getResources().getString(isRoundTrip ? R.string.round_trip : R.string.one_way));
        preferenceHelper.putisTripLinearLayoutClicked(isRoundTrip);
        preferenceHelper.putisInternationalClicked(isInternational);

        // isInternational alone picks the results screen, and both screens get the same extras.
        Intent intent = new Intent(this, isInternational ? Available_Flights.class : SearchFlightsActivity.class);
        intent.putExtra("adultNum", String.valueOf(adults));
        intent.putExtra("childNum", String.valueOf(children));
        // No infant count is collected, so "0" is always sent.
        intent.putExtra("infantNum", "0");
        intent.putExtra("departureDate", departureDate);
        intent.putExtra("arrivalDate", isRoundTrip ? returnDate : "");
        // The airport ids go out as strings, the same form ReturnFlights later sends.
        intent.putExtra("fromAirportId", String.valueOf(fromLocation.getId()));
        intent.putExtra("toAirportId", String.valueOf(toLocation.getId()));
        intent.putExtra("classType", classType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        // Every tappable view of the form reaches here through setViewListener; the search button
        // searches only after isValidate passes.
        switch (view.getId()) {
            case R.id.tvOneWay:
                isRoundTrip = false;
                llReturnDate.setVisibility(View.GONE);
                break;
            case R.id.tvRoundTrip:
                isRoundTrip = true;
                llReturnDate.setVisibility(View.VISIBLE);
                break;
            case R.id.tvDomestic:
                isInternational = false;
                break;
            case R.id.tvInternational:
                isInternational = true;
                break;
            case R.id.tvFromCity:
                openLocationPicker("from");
                break;
            case R.id.tvToCity:
                openLocationPicker("to");
                break;
            case R.id.tvDepartureDate:
                openDatePicker(false);
                break;
            case R.id.tvReturnDate:
                openDatePicker(true);
                break;
            case R.id.btnSearchFlights:
                if (isValidate()) {
                    searchFlights();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open city picker and leaves the screen only when none is open.
        if (llLocationPicker.getVisibility() == View.VISIBLE) {
            llLocationPicker.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onBackNavigation() {
        // onBackNavigation follows the same rule as system back.
        onBackPressed();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {

    }
}
