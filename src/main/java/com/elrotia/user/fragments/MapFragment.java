/*
 * Runs the home screen that switches between three panels: service tiles, the ride booking map and
 * the emergency list, chosen from the stored "fromwhere" value and from tile taps. Ride booking
 * keeps its state in the AddressUtils and CurrentTrip singletons: the location callback sets the
 * pickup and asks for its address, the destination screen sets the destination, and then the
 * vehicle type list, fare estimate and trip creation requests run in that order. Every server
 * reply comes back to onTaskCompleted, told apart by its service code, which updates the lists,
 * the panels or the waiting state. While a trip waits for a driver, isWaitingForDriver and the
 * stored trip id keep the status polling going until the trip is accepted, cancelled or gone.
 */
package com.elrotia.user.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.Destination_selectionTrip;
import com.elrotia.user.FavouriteDriver;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.adapter.EmergencySelectAdapter;
import com.elrotia.user.adapter.ServicesAdapter;
import com.elrotia.user.adapter.VehicleSelectAdapter;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.DegdegActivity;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.HomeMartActivity;
import com.elrotia.user.mart.SupermarketsActivity;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.models.EmergencyType;
import com.elrotia.user.models.Services;
import com.elrotia.user.models.VehicleType;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.travel.SearchFlight;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The home screen of MainDrawerActivity: the service tiles, ride booking on the map and the
 * emergency list. A ride goes pickup (the current position) → destination (Destination_selectionTrip)
 * → vehicle type and fare estimate → create trip → status polls until a driver accepts, when
 * MainDrawerActivity swaps in TripFragment. The map is only shown; booking never waits for it.
 */
public class MapFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener,
        OnMapReadyCallback, MainDrawerActivity.LocationReceivedListener {

    private static final String TAG = "MapFragment";
    /**
     * Set to the newest instance in onCreate, so getInstance returns null until a MapFragment has
     * been created.
     */
    private static MapFragment mapFragment;
    /**
     * Static, so these views are shared across instances and point at the views of the last
     * inflated layout.
     */
    public static View mainFrameLayout, fl_allservices_Layout, rcvMapEmergencyType;

    public View llNoService;
    /**
     * Once true, moveCameraFirstMyLocationIfLOcationEnabled does nothing; onMapReady resets it so
     * the map is centred once it exists.
     */
    public boolean isMovedToCurrent;
    /**
     * Copied from CurrentTrip when a fare estimate reply is parsed; they are 0 until then.
     */
    public double fareEstDistance, fareEstTime;
    public String driverEstimationArrive = "";
    public boolean is_food_works_here, is_mart_works_here;
    public String points = "";

    private MainDrawerActivity drawerActivity;
    private MapView mapView;
    private GoogleMap googleMap;
    private RecyclerView rcvServices, rcvMapVehicleType, rcvEmergencyType;
    private View llVehiclePanel, llWaitingForDriver;
    private TextView tvPoints, tvMapPickupAddress, tvMapDestinationAddress, tvFareEstimate, tvMiles;
    private Button btnRequestRide, btnFavouriteDriver, btnCancelRequest;
    private ArrayList<Services> servicesList = new ArrayList<>();
    private ArrayList<VehicleType> typeList = new ArrayList<>();
    private ArrayList<EmergencyType> emergencyList = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private VehicleSelectAdapter vehicleSelectAdapter;
    private EmergencySelectAdapter emergencySelectAdapter;
    /**
     * Index into typeList of the chosen vehicle type; fare estimate, favourite driver and trip
     * creation all read the type at this index.
     */
    private int selectedType;
    /**
     * Service id of the ride tile last tapped; the type list reply selects the type with this id.
     */
    private String tappedTypeId;
    /**
     * True from a created or restored trip until it is accepted, cancelled or gone; status replies
     * are dropped while it is false.
     */
    private boolean isWaitingForDriver;

    public static MapFragment getInstance() {
        return mapFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is taken here rather than in onCreateView, so it exists before the
        // views do.
        mapFragment = this;
        drawerActivity = (MainDrawerActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        fl_allservices_Layout = view.findViewById(R.id.fl_allservices_Layout);
        mainFrameLayout = view.findViewById(R.id.mainFrameLayout);
        rcvMapEmergencyType = view.findViewById(R.id.rcvMapEmergencyType);
        rcvEmergencyType = (RecyclerView) rcvMapEmergencyType;
        llNoService = view.findViewById(R.id.llNoService);
        rcvServices = (RecyclerView) view.findViewById(R.id.rcvServices);
        rcvMapVehicleType = (RecyclerView) view.findViewById(R.id.rcvMapVehicleType);
        llVehiclePanel = view.findViewById(R.id.llVehiclePanel);
        llWaitingForDriver = view.findViewById(R.id.llWaitingForDriver);
        tvPoints = (TextView) view.findViewById(R.id.tvPoints);
        tvMapPickupAddress = (TextView) view.findViewById(R.id.tvMapPickupAddress);
        tvMapDestinationAddress = (TextView) view.findViewById(R.id.tvMapDestinationAddress);
        tvFareEstimate = (TextView) view.findViewById(R.id.tvFareEstimate);
        tvMiles = (TextView) view.findViewById(R.id.tvMiles);
        btnRequestRide = (Button) view.findViewById(R.id.btnRequestRide);
        btnFavouriteDriver = (Button) view.findViewById(R.id.btnFavouriteDriver);
        btnCancelRequest = (Button) view.findViewById(R.id.btnCancelRequest);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView has to get the fragment's lifecycle calls forwarded by hand, starting with
        // onCreate; the overrides below pass on the rest.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvMapDestinationAddress.setOnClickListener(this);
        btnRequestRide.setOnClickListener(this);
        btnFavouriteDriver.setOnClickListener(this);
        btnCancelRequest.setOnClickListener(this);

        servicesAdapter = new ServicesAdapter(drawerActivity, servicesList);
        rcvServices.setLayoutManager(new GridLayoutManager(drawerActivity, 3));
        rcvServices.setAdapter(servicesAdapter);
        // Tile taps index servicesList directly, so the adapter must be notified after every
        // change to that list.
        rcvServices.addOnItemTouchListener(new RecyclerTouchListener(drawerActivity, rcvServices, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openService(servicesList.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        vehicleSelectAdapter = new VehicleSelectAdapter(drawerActivity, typeList);
        rcvMapVehicleType.setLayoutManager(new LinearLayoutManager(drawerActivity, LinearLayoutManager.HORIZONTAL, false));
        rcvMapVehicleType.setAdapter(vehicleSelectAdapter);
        rcvMapVehicleType.addOnItemTouchListener(new RecyclerTouchListener(drawerActivity, rcvMapVehicleType, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The selection is set first because getFareEstimate reads selectedType.
                selectVehicleType(position);
                getFareEstimate();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        emergencySelectAdapter = new EmergencySelectAdapter(drawerActivity, emergencyList);
        rcvEmergencyType.setLayoutManager(new LinearLayoutManager(drawerActivity));
        rcvEmergencyType.setAdapter(emergencySelectAdapter);
        rcvEmergencyType.addOnItemTouchListener(new RecyclerTouchListener(drawerActivity, rcvEmergencyType, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only one emergency type stays selected: all flags are cleared before the tapped
                // one is set.
                for (EmergencyType emergencyType : emergencyList) {
                    emergencyType.isSelected = false;
                }
                emergencyList.get(position).isSelected = true;
                emergencySelectAdapter.notifyDataSetChanged();
                drawerActivity.gotoAmbulanceActivity();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Registers for location updates; onDestroyView removes the listener again.
        drawerActivity.setLocationListener(this);
        // The panel shown first follows the stored "fromwhere" value, so a screen left on the
        // emergency list opens on it again.
        if ("Emergency".equals(drawerActivity.preferenceHelper.getFromwhere())) {
            updateUIFeresEmerencies(true);
        } else {
            updateUIFeresServices(true);
        }
        // Centres on a position that is already known; when none is known yet, onLocationReceived
        // does it later.
        moveCameraFirstMyLocationIfLOcationEnabled(false);
        getServices();
        // A trip created earlier and not yet accepted is followed again.
        if (drawerActivity.preferenceHelper.getTripId() != null) {
            // A stored trip id means a trip was created and not yet settled: the booking map is
            // shown instead of the tiles, the request button is disabled and polling starts again.
            isWaitingForDriver = true;
            updateUIFeresServices(false);
            showWaitingForDriver(true);
            drawerActivity.startTripStatusScheduled();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // MapView calls are forwarded before super on the way down and after super on the way up,
        // in step with the fragment lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Removes the location listener so location updates no longer reach a fragment whose views
        // are gone.
        drawerActivity.setLocationListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        AppLog.Log(TAG, "GoogleMapReady");
        this.googleMap = googleMap;
        // Clears the flag so the call below can move this new map, even if the pickup was already
        // set before the map was ready.
        isMovedToCurrent = false;
        moveCameraFirstMyLocationIfLOcationEnabled(false);
    }

    @Override
    public void onLocationReceived(Location currentLatLong) {
        // Animates, unlike the first centring, which jumps; after the first move the flag makes
        // later updates do nothing.
        moveCameraFirstMyLocationIfLOcationEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMapDestinationAddress:
                goToDestinationSelection();
                break;
            case R.id.btnRequestRide:
                // A plain request clears any stored favourite driver, so createTrip sends no
                // provider_id.
                drawerActivity.preferenceHelper.putFavProvider(null);
                createTrip();
                break;
            case R.id.btnFavouriteDriver:
                goToFavouriteDriver();
                break;
            case R.id.btnCancelRequest:
                // Cancelling goes through the activity's dialog with this fragment as listener;
                // its reply arrives here as service code 15.
                drawerActivity.openTripDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * Each tile opens its service: 1 ride, 2 mart deliveries (stores by category), 3 food,
     * 4 travel, 5 Ebirr, 6 supermarkets, 7 emergencies (then ambulance), 8 e-commerce (the online shop), 9 gas,
     * 10 DegDeg parcels.
     */
    private void openService(Services service) {
        // Ride and emergency stay inside this fragment and change the panel; the other tiles open
        // another screen, some after setting the food and gas flags in preferences. An unknown
        // type does nothing.
        switch (service.getService_type()) {
            case 1:
                tappedTypeId = service.get_id();
                drawerActivity.preferenceHelper.putFromwhere("Taxi");
                updateUIFeresServices(false);
                getVehicleTypes();
                break;
            case 2:
                drawerActivity.preferenceHelper.putIsFood(false);
                drawerActivity.preferenceHelper.putIsgas(false);
                startActivity(new Intent(drawerActivity, HomeActivity.class));
                break;
            case 3:
                drawerActivity.preferenceHelper.putIsFood(true);
                drawerActivity.preferenceHelper.putIsgas(false);
                startActivity(new Intent(drawerActivity, HomeActivity.class));
                break;
            case 4:
                startActivity(new Intent(drawerActivity, SearchFlight.class));
                break;
            case 5:
                drawerActivity.goToEbirrOrLoginFragment();
                break;
            case 6:
            // Both types clear the food and gas flags and pass the tile's id as "category_id";
            // type 6 opens SupermarketsActivity and type 8 opens HomeMartActivity.
            case 8:
                drawerActivity.preferenceHelper.putIsFood(false);
                drawerActivity.preferenceHelper.putIsgas(false);
                startActivity(new Intent(drawerActivity, service.getService_type() == 6 ? SupermarketsActivity.class : HomeMartActivity.class)
                        .putExtra("category_id", service.get_id()));
                break;
            case 7:
                drawerActivity.preferenceHelper.putFromwhere("Emergency");
                updateUIFeresEmerencies(true);
                break;
            case 9:
                drawerActivity.preferenceHelper.putIsFood(false);
                drawerActivity.preferenceHelper.putIsgas(true);
                startActivity(new Intent(drawerActivity, HomeActivity.class));
                break;
            case 10:
                startActivity(new Intent(drawerActivity, DegdegActivity.class));
                break;
            default:
                break;
        }
    }

    private void goToDestinationSelection() {
        // A destination is chosen only once a pickup exists, so there is a route for the fare
        // estimate.
        if (AddressUtils.getInstance().getPickupLatLng() == null) {
            Utils.showToast(getResources().getString(R.string.msg_waiting_for_location), drawerActivity);
            return;
        }
        // Request code 1001 is matched in onActivityResult, which reads the chosen destination
        // from AddressUtils.
        startActivityForResult(new Intent(drawerActivity, Destination_selectionTrip.class), 1001);
        drawerActivity.overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_up);
    }

    /**
     * Lists the user's favourite drivers near the pickup; picking one (result 1) requests the ride from that driver.
     */
    private void goToFavouriteDriver() {
        AddressUtils addressUtils = AddressUtils.getInstance();
        // The same three checks as createTrip, since choosing a driver leads straight to creating
        // the trip.
        if (typeList.isEmpty() || addressUtils.getPickupLatLng() == null || addressUtils.getDestinationLatLng() == null) {
            Utils.showToast(getResources().getString(R.string.msg_select_destination), drawerActivity);
            return;
        }
        Intent intent = new Intent(drawerActivity, FavouriteDriver.class);
        intent.putExtra("latitude", addressUtils.getPickupLatLng().latitude);
        intent.putExtra("longitude", addressUtils.getPickupLatLng().longitude);
        intent.putExtra("service_type_id", typeList.get(selectedType).getId());
        startActivityForResult(intent, 1002);
        drawerActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // createTrip then sends whatever favourite driver id is stored in preferences as
        // provider_id.
        if (requestCode == 1002 && resultCode == 1) {
            createTrip();
        }
        // A result of 1 with no destination stored changes nothing on screen.
        if (requestCode == 1001 && resultCode == 1 && AddressUtils.getInstance().getDestinationLatLng() != null) {
            tvMapDestinationAddress.setText(AddressUtils.getInstance().getDestinationAddress());
            updateUiForCreateTrip(true);
            // Without vehicle types the type list is fetched first, and its reply asks for the
            // fare; otherwise the fare is asked for at once.
            if (typeList.isEmpty()) {
                getVehicleTypes();
            } else {
                getFareEstimate();
            }
        }
    }

    /**
     * Keeps the pickup at the device's position until the map has been moved there once.
     */
    public void moveCameraFirstMyLocationIfLOcationEnabled(boolean isAnimate) {
        Location location = MainDrawerActivity.currentLocation;
        // Returns until a device location exists; after one move, later calls return until
        // onMapReady clears the flag.
        if (location == null || isMovedToCurrent) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        AddressUtils addressUtils = AddressUtils.getInstance();
        addressUtils.setCurrentLatLng(latLng);
        // A pickup already set is kept; only the first known position becomes the pickup and is
        // sent for geocoding.
        if (addressUtils.getPickupLatLng() == null) {
            addressUtils.setPickupLatLng(latLng);
            getPickupAddress(latLng);
        }
        // With no map yet, the pickup is still set and the flag still becomes true; onMapReady
        // then resets the flag and moves the camera.
        if (googleMap != null) {
            if (isAnimate) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
        isMovedToCurrent = true;
    }

    /**
     * Shows the service tiles (true) or the ride booking map (false).
     */
    public void updateUIFeresServices(boolean isShowServices) {
        fl_allservices_Layout.setVisibility(isShowServices ? View.VISIBLE : View.GONE);
        mainFrameLayout.setVisibility(isShowServices ? View.GONE : View.VISIBLE);
        // The emergency list is hidden in both cases, so leaving it only needs this call.
        rcvMapEmergencyType.setVisibility(View.GONE);
        // Shows whatever is in points at the time, which is "" until it is assigned.
        tvPoints.setText(points);
        if (!isShowServices) {
            showNavIconAndMiles(true);
        }
    }

    /**
     * Shows the emergency list (true) or goes back to the service tiles (false).
     */
    public void updateUIFeresEmerencies(boolean isShowEmergencies) {
        if (isShowEmergencies) {
            fl_allservices_Layout.setVisibility(View.GONE);
            mainFrameLayout.setVisibility(View.GONE);
            rcvMapEmergencyType.setVisibility(View.VISIBLE);
        } else {
            // Resetting "fromwhere" keeps onActivityCreated from opening on the emergency list
            // next time.
            drawerActivity.preferenceHelper.putFromwhere("MAIN");
            updateUIFeresServices(true);
        }
    }

    /**
     * true: the destination is chosen, so the vehicle types, fare and request button show; false:
     * back to choosing a destination.
     */
    public void updateUiForCreateTrip(boolean isCreateTrip) {
        llVehiclePanel.setVisibility(isCreateTrip ? View.VISIBLE : View.GONE);
        llNoService.setVisibility(View.GONE);
        if (!isCreateTrip) {
            // Going back clears the destination, so getFareEstimate and createTrip refuse until a
            // new one is chosen.
            AddressUtils.getInstance().clearDestination();
            tvMapDestinationAddress.setText("");
            tvFareEstimate.setText("");
        }
        // The drawer toggle is hidden while a destination is set and shown again otherwise.
        drawerActivity.hideDrawerToggle(isCreateTrip);
    }

    /**
     * The estimated distance shows while booking; outside booking the drawer icon comes back.
     */
    public void showNavIconAndMiles(boolean isShow) {
        tvMiles.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            drawerActivity.hideDrawerToggle(false);
        }
    }

    /**
     * 1 when the type at the position is in its surge hours now ("HH:mm" start and end), else 0.
     */
    public int isSurgeHour(int position) {
        // Surge is 0 when surge hours are off or when either the start or the end time is empty.
        VehicleType vehicleType = typeList.get(position);
        if (!vehicleType.getIsSurgeHours() || TextUtils.isEmpty(vehicleType.getSurgeStartHour())
                || TextUtils.isEmpty(vehicleType.getSurgeEndHour())) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = minutesOfDay(vehicleType.getSurgeStartHour());
        int end = minutesOfDay(vehicleType.getSurgeEndHour());
        // A window that ends before it starts wraps past midnight: start 22:00 (1320) and end
        // 02:00 (120) give surge at 23:30 (1410 ≥ 1320) and at 01:00 (60 < 120), but not at 12:00.
        // An equal start and end never count as surge, and the end minute itself is outside.
        boolean isSurge = start <= end ? now >= start && now < end : now >= start || now < end;
        return isSurge ? 1 : 0;
    }

    private int minutesOfDay(String time) {
        String[] parts = time.split(":");
        // Hours and minutes become minutes since midnight: "07:30" gives 450, "7" gives 420. A
        // part that is not a number throws NumberFormatException.
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    private void selectVehicleType(int position) {
        for (VehicleType vehicleType : typeList) {
            vehicleType.isSelected = false;
        }
        selectedType = position;
        // Throws IndexOutOfBoundsException if the position is outside typeList.
        typeList.get(position).isSelected = true;
        vehicleSelectAdapter.notifyDataSetChanged();
    }

    private void showWaitingForDriver(boolean isWaiting) {
        llWaitingForDriver.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        // The request button stays disabled while waiting, so a second trip cannot be created from
        // this screen.
        btnRequestRide.setEnabled(!isWaiting);
    }

    private JSONObject userParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Every request body starts with the user id and session token.
        jsonObject.accumulate("user_id", drawerActivity.preferenceHelper.getUserId());
        jsonObject.accumulate("token", drawerActivity.preferenceHelper.getSessionToken());
        return jsonObject;
    }

    private void getServices() {
        try {
            JSONObject jsonObject = userParams();
            LatLng latLng = AddressUtils.getInstance().getCurrentLatLng();
            // Latitude and longitude are sent only when a current position is already known.
            if (latLng != null) {
                jsonObject.accumulate("latitude", latLng.latitude);
                jsonObject.accumulate("longitude", latLng.longitude);
            }
            // Service code 33; its reply fills the tiles, the emergency list and the favourite
            // addresses.
            new HttpRequester(drawerActivity, "https://api.example/get_services", jsonObject, 33, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    private void getPickupAddress(LatLng latLng) {
        // Service code 91; this GET request has no body, and its reply is read by
        // getPickupAddressResponse.
        new HttpRequester(drawerActivity, "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + latLng.latitude + "," + latLng.longitude + "&key=" + drawerActivity.preferenceHelper.getGoogleServerKey(),
                null, 91, this, "GET");
    }

    private void getVehicleTypes() {
        LatLng latLng = AddressUtils.getInstance().getPickupLatLng();
        if (latLng == null) {
            return;
        }
        try {
            JSONObject jsonObject = userParams();
            jsonObject.accumulate("latitude", latLng.latitude);
            jsonObject.accumulate("longitude", latLng.longitude);
            // City and country come from the pickup geocode reply, so they hold whatever that
            // reply has set so far.
            jsonObject.accumulate("country", AddressUtils.getInstance().getCurrentCountry());
            jsonObject.accumulate("city", AddressUtils.getInstance().getCurrentCity());
            // This dialog is closed in the code-30 branch of onTaskCompleted.
            Utils.showCustomProgressDialog(drawerActivity, "", false, null);
            new HttpRequester(drawerActivity, "https://api.example/typelist", jsonObject, 30, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    private void getFareEstimate() {
        AddressUtils addressUtils = AddressUtils.getInstance();
        // Returns silently when something is missing, unlike createTrip, which shows a toast.
        if (typeList.isEmpty() || addressUtils.getPickupLatLng() == null || addressUtils.getDestinationLatLng() == null) {
            return;
        }
        try {
            JSONObject jsonObject = userParams();
            jsonObject.accumulate("service_type_id", typeList.get(selectedType).getId());
            jsonObject.accumulate("pickup_latitude", addressUtils.getPickupLatLng().latitude);
            jsonObject.accumulate("pickup_longitude", addressUtils.getPickupLatLng().longitude);
            jsonObject.accumulate("destination_latitude", addressUtils.getDestinationLatLng().latitude);
            jsonObject.accumulate("destination_longitude", addressUtils.getDestinationLatLng().longitude);
            new HttpRequester(drawerActivity, "https://api.example/getfareestimate", jsonObject, 31, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    private void createTrip() {
        AddressUtils addressUtils = AddressUtils.getInstance();
        if (typeList.isEmpty() || addressUtils.getPickupLatLng() == null || addressUtils.getDestinationLatLng() == null) {
            Utils.showToast(getResources().getString(R.string.msg_select_destination), drawerActivity);
            return;
        }
        try {
            JSONObject jsonObject = userParams();
            jsonObject.accumulate("service_type_id", typeList.get(selectedType).getId());
            jsonObject.accumulate("source_address", addressUtils.getPickupAddress());
            jsonObject.accumulate("destination_address", addressUtils.getDestinationAddress());
            jsonObject.accumulate("pickup_latitude", addressUtils.getPickupLatLng().latitude);
            jsonObject.accumulate("pickup_longitude", addressUtils.getPickupLatLng().longitude);
            jsonObject.accumulate("destination_latitude", addressUtils.getDestinationLatLng().latitude);
            jsonObject.accumulate("destination_longitude", addressUtils.getDestinationLatLng().longitude);
            jsonObject.accumulate("payment_mode", drawerActivity.preferenceHelper.getSelectedPaymentType());
            jsonObject.accumulate("timezone", Utils.getTimeZoneName());
            // provider_id is sent only when a favourite driver id is stored.
            if (!TextUtils.isEmpty(drawerActivity.preferenceHelper.getFavProvider())) {
                jsonObject.accumulate("provider_id", drawerActivity.preferenceHelper.getFavProvider());
            }
            Utils.showCustomProgressDialog(drawerActivity, getResources().getString(R.string.msg_waiting_for_create_trip), false, null);
            new HttpRequester(drawerActivity, "https://api.example/createtrip", jsonObject, 32, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Replies that are empty, or that arrive when the fragment is no longer added, are dropped
        // before any view is touched.
        if (TextUtils.isEmpty(response) || !isAdded()) {
            return;
        }
        switch (serviceCode) {
            case 33:
                AppLog.Log("GET_SERVICES", response);
                servicesList.clear();
                // is_mart_works_here is handed to the parser along with the reply; both lists are
                // cleared first, so each reply replaces them.
                drawerActivity.parseContent.parseServices(response, servicesList, is_mart_works_here);
                servicesAdapter.notifyDataSetChanged();
                emergencyList.clear();
                drawerActivity.parseContent.parseEmergencies(response, emergencyList);
                emergencySelectAdapter.notifyDataSetChanged();
                drawerActivity.parseContent.parseFavAddress(response);
                tvPoints.setText(points);
                break;
            case 91:
                AppLog.Log("GEOCODE", response);
                getPickupAddressResponse(response);
                break;
            case 30:
                AppLog.Log("TYPE_LIST", response);
                Utils.hideCustomProgressDialog();
                typeList.clear();
                // A failed parse or an empty list shows the no-service panel; otherwise the tapped
                // tile's type is selected and its fare requested.
                if (drawerActivity.parseContent.parseTypes(response, typeList) && !typeList.isEmpty()) {
                    llNoService.setVisibility(View.GONE);
                    // Defaults to the first type; if several types match the tapped id, the last
                    // one wins.
                    int tapped = 0;
                    for (int i = 0; i < typeList.size(); i++) {
                        if (TextUtils.equals(typeList.get(i).getId(), tappedTypeId)) {
                            tapped = i;
                        }
                    }
                    selectVehicleType(tapped);
                    getFareEstimate();
                } else {
                    vehicleSelectAdapter.notifyDataSetChanged();
                    llNoService.setVisibility(View.VISIBLE);
                }
                break;
            case 31:
                AppLog.Log("FARE_ESTIMATE", response);
                // Only a reply the parser accepts updates the fare, distance and type list; a
                // rejected one leaves the old values on screen.
                if (drawerActivity.parseContent.parseFareEstimate(response)) {
                    CurrentTrip currentTrip = CurrentTrip.getInstance();
                    fareEstDistance = currentTrip.getEstimatedFareDistance();
                    fareEstTime = currentTrip.getEstimatedFareTime();
                    tvFareEstimate.setText(drawerActivity.preferenceHelper.getcity_currency() + " "
                            + currentTrip.getEstimatedFareTotal());
                    // The distance is shown with the km unit string.
                    tvMiles.setText(Utils.fixValueAfterPoint(fareEstDistance) + " " + getResources().getString(R.string.text_unit_km));
                    vehicleSelectAdapter.notifyDataSetChanged();
                }
                break;
            case 32:
                AppLog.Log("CREATE_TRIP", response);
                Utils.hideCustomProgressDialog();
                // A parsed trip starts waiting and polling; anything else shows the server's error
                // code when the reply has one.
                if (drawerActivity.parseContent.parseTrip(response)) {
                    isWaitingForDriver = true;
                    showWaitingForDriver(true);
                    drawerActivity.startTripStatusScheduled();
                } else {
                    showError(response);
                }
                break;
            // Codes 17 and 15 come from requests built in the activity, which sends their replies
            // to this fragment.
            case 17:
                AppLog.Log("USER_GET_TRIP_STATUS", response);
                getTripStatusResponse(response);
                break;
            case 15:
                AppLog.Log("CANCEL_TRIP", response);
                Utils.hideCustomProgressDialog();
                try {
                    // A cancel reply without a "success" field throws JSONException and is only
                    // logged, so the waiting state stays.
                    if (new JSONObject(response).getBoolean("success")) {
                        drawerActivity.stopTripStatusScheduled();
                        // Clearing the stored trip id stops onActivityCreated from restoring the
                        // wait next time.
                        drawerActivity.preferenceHelper.putTripId(null);
                        isWaitingForDriver = false;
                        showWaitingForDriver(false);
                        updateUiForCreateTrip(false);
                    } else {
                        showError(response);
                    }
                } catch (JSONException e) {
                    AppLog.handleException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * While waiting: an accepted trip goes on to TripFragment through the provider details; a trip
     * that is gone (no driver found, cancelled) ends the waiting.
     */
    private void getTripStatusResponse(String response) {
        // Late status replies after the wait has ended are ignored.
        if (!isWaitingForDriver) {
            return;
        }
        if (drawerActivity.parseContent.parseTripStatus(response)) {
            // Polling stops before the hand-off; the activity flags show that the trip fragment
            // should come next.
            if (CurrentTrip.getInstance().getIsProviderAccepted() == 1) {
                isWaitingForDriver = false;
                drawerActivity.stopTripStatusScheduled();
                drawerActivity.isTripAccepted = true;
                drawerActivity.is_inTripFragment = true;
                drawerActivity.getProviderDetail(drawerActivity);
            }
        } else {
            // A reply the parser rejects stops polling and clears the trip like a cancel, but the
            // destination and fare stay on screen.
            drawerActivity.stopTripStatusScheduled();
            drawerActivity.preferenceHelper.putTripId(null);
            isWaitingForDriver = false;
            showWaitingForDriver(false);
            showError(response);
        }
    }

    private void getPickupAddressResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray results = jsonObject.getJSONArray("results");
            // Only the first geocode result is used; an empty results array leaves the pickup
            // address unset.
            if (results.length() == 0) {
                return;
            }
            JSONObject result = results.getJSONObject(0);
            AddressUtils addressUtils = AddressUtils.getInstance();
            String address = result.getString("formatted_address");
            addressUtils.setPickupAddress(address);
            addressUtils.setTrimedPickupAddress(Utils.trimString(address));
            JSONArray components = result.getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                String types = component.getJSONArray("types").toString();
                // Each types array is turned into JSON text and searched with the quotes included,
                // so "sublocality" does not match "locality". A component listed as both uses the
                // locality branch, and a later matching component overwrites an earlier one.
                if (types.contains("\"locality\"")) {
                    addressUtils.setCurrentCity(component.getString("long_name"));
                } else if (types.contains("\"country\"")) {
                    addressUtils.setCurrentCountry(component.getString("long_name"));
                    addressUtils.setCountryCode(component.getString("short_name"));
                }
            }
            // The full address goes to the screen, and the trimmed copy is stored for other
            // screens.
            tvMapPickupAddress.setText(address);
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    private void showError(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Replies without "error_code" show nothing, and text that is not JSON is only logged.
            if (jsonObject.has("error_code")) {
                Utils.showErrorToast(jsonObject.getString("error_code"), drawerActivity);
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }
}
