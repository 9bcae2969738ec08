/*
 * Lets the rider choose a trip's pickup and destination by typing into Places autocomplete fields,
 * tapping a recent, home or work address, or dragging the map under a fixed pin. Chosen addresses
 * and coordinates are written into the shared addressUtils state, and once a usable pair exists
 * the screen sets result 1 and closes. Address-to-point and point-to-address lookups run on the
 * platform Geocoder in background AsyncTasks, falling back to HTTP geocoding requests whose
 * replies come back through onTaskCompleted keyed by a service code. The flags
 * isDestinationSelected, isSetPickupAddress, isForSourceAddress and isMapTouched decide which
 * field a lookup result is written into. Autocomplete only works after onConnected has built the
 * adapter.
 */
package com.elrotia.user;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.elrotia.user.adapter.PlaceAutocompleteAdapter;
import com.elrotia.user.adapter.RecentLocationsAdapter;
import com.elrotia.user.components.CustomEventMapView;
import com.elrotia.user.components.CustomFavAddDialog;
import com.elrotia.user.components.MyFontAutocompleteView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Recents;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.SQLiteHelper;
import com.elrotia.user.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views register this activity as their click listener, so onClick is the single dispatch point
 * for taps, and onTaskCompleted receives every HttpRequester reply.
 */
public class Destination_selectionTrip extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived, OnMapReadyCallback {

    private LinearLayout llHome, llWork;
    private MyFontTextView tvHomeAddress, tvWorkAddress;
    private LocationHelper locationHelper;
    /**
     * Tells getGeocodeDestinationResponse whether an HTTP address lookup belongs to the pickup
     * (true) or the destination (false); it is reset to false once the pickup point has been
     * stored.
     */
    private boolean isForSourceAddress = false;
    private Location currentLocation;
    private GoogleMap googleMap;
    private FrameLayout frameDragLocation;
    /**
     * Written by the touch listener on frameDragLocation and read by the camera-idle listener,
     * which skips reverse geocoding while it is true; being static, it is shared by every instance
     * of this screen.
     */
    private static boolean isMapTouched;
    private Typeface typeface;
    private PlaceAutocompleteAdapter autocompleteAdapter;
    private MyFontAutocompleteView acDestinationAddress;
    private MyFontAutocompleteView acPickupAddress;
    private ImageView ivClearPickUpText, ivClearDestTextMap, ivCurrentLocation, ivDragPin;
    private CameraPosition cameraPosition;
    private LinearLayout llMain, llSetLocation, llDestinationLater;
    private CustomEventMapView destinationMapView;
    private LinearLayout llDest, llPickup;
    private MyFontTextView tvPickupAddress, tvDestinationAddress;
    /**
     * Pending results from drag-pin reverse geocoding. They only show in the labels until
     * goWithConfirmAddress commits them to addressUtils and empties them again.
     */
    private String destAddress = "", featuredAddress = "", pickupAddress = "";
    /**
     * Camera targets captured when the map stops moving; they are committed together with the
     * pending address strings on confirm.
     */
    private LatLng destinationLatLng, pickUpLatLng;
    /**
     * isDestinationSelected picks the field the drag pin edits (true means destination).
     * isSetPickupAddress is true while the pickup field started empty, so the next
     * reverse-geocoded pickup is committed at once instead of being left pending.
     */
    private boolean isDestinationSelected, isSetPickupAddress;
    public SQLiteHelper sqLiteHelper;
    /**
     * Area details from the last pickup or destination lookup, handed to updateCityData when a
     * pending pickup is confirmed.
     */
    private String cityName, countryName, admin;
    private MyFontButton btnConfirmAddress;
    private RecyclerView rvRecentLocations;
    private RecentLocationsAdapter recentLocationsAdapter;
    /**
     * Backing list shared by the recent-locations adapter; both loaders clear and refill it in
     * place.
     */
    private ArrayList<Recents> recents;
    private CustomFavAddDialog dialogFavAddress;

    /**
     * Static setter so the anonymous touch and camera listeners can update the shared flag.
     */
    private static void setMapTouched(boolean mapTouched) {
        isMapTouched = mapTouched;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initViews must run before the map, touch and data setup, because
        // those calls use the views it looks up, and sqLiteHelper must exist before the recents
        // are read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_selection_trip);


        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        // The second title call replaces the first.
        setTitleOnToolbar("Points");
        setTitleOnToolbar(getResources().getString(R.string.text_hint_destination));
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);

        initViews();

        // MapView needs its lifecycle forwarded by hand; getMapAsync later calls onMapReady on the
        // main thread.
        destinationMapView.onCreate(savedInstanceState);
        destinationMapView.getMapAsync(this);


        getTouchEventOnMap();

        setUpData();


        sqLiteHelper = new SQLiteHelper(this);

        recents = new ArrayList<>();
        getRecentLocationsFromSQLite();

        // The confirm button's label follows the focused field: booking text while the pickup
        // field is focused, confirm text while the destination field is focused.
        acPickupAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnConfirmAddress.setText(getResources().getString(R.string.text_book_ride));
                }
            }
        });

        acDestinationAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnConfirmAddress.setText(getResources().getString(R.string.text_confirm));
                }
            }
        });
    }

    /**
     * Posts the user id to the server with service code 79; the reply is routed to
     * getRecentLocationsResponse, and a JSON build failure is only logged.
     */
    private void getrecentlocations() {
        JSONObject params = new JSONObject();
        try {
            params.accumulate("user_id", preferenceHelper.getUserId());
            new HttpRequester(Destination_selectionTrip.this, "https://backend.example/get_recent_locations", params, 79, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("get_recent_locations", e);
        }
    }

    /**
     * Looks up every view and wires its listeners; the autocomplete adapters are attached later,
     * in onConnected.
     */
    private void initViews() {
        llMain = (LinearLayout) findViewById(R.id.llMain);
        destinationMapView = (CustomEventMapView) findViewById(R.id.destinationMapView);
        acDestinationAddress = (MyFontAutocompleteView) findViewById(R.id.acDestinationLocation);
        acPickupAddress = (MyFontAutocompleteView) findViewById(R.id.acPickupLocation);
        ivClearPickUpText = (ImageView) findViewById(R.id.ivClearPickUpTextMap);
        ivClearDestTextMap = (ImageView) findViewById(R.id.ivClearTextDestMap);
        ivCurrentLocation = (ImageView) findViewById(R.id.ivCurrentLocation);
        frameDragLocation = (FrameLayout) findViewById(R.id.frameDragLocation);
        llSetLocation = (LinearLayout) findViewById(R.id.llSetLocation);
        llDest = (LinearLayout) findViewById(R.id.llDest);
        llPickup = (LinearLayout) findViewById(R.id.llPickup);
        llDestinationLater = (LinearLayout) findViewById(R.id.llDestinationLater);
        tvPickupAddress = (MyFontTextView) findViewById(R.id.tvPickupAddress);
        tvDestinationAddress = (MyFontTextView) findViewById(R.id.tvDestinationAddress);
        ivDragPin = (ImageView) findViewById(R.id.ivDragPin);
        btnConfirmAddress = (MyFontButton) findViewById(R.id.btnConfirmAddress);
        llHome = (LinearLayout) findViewById(R.id.llHome);
        llWork = (LinearLayout) findViewById(R.id.llWork);
        tvHomeAddress = (MyFontTextView) findViewById(R.id.tvHomeAddress);
        tvWorkAddress = (MyFontTextView) findViewById(R.id.tvWorkAddress);

        acDestinationAddress.setTypeface(typeface);
        acPickupAddress.setTypeface(typeface);

        // All these clicks land in onClick, which switches on the view id.
        ivClearPickUpText.setOnClickListener(this);
        ivClearDestTextMap.setOnClickListener(this);
        ivCurrentLocation.setOnClickListener(this);
        llSetLocation.setOnClickListener(this);
        llDestinationLater.setOnClickListener(this);
        tvPickupAddress.setOnClickListener(this);
        tvDestinationAddress.setOnClickListener(this);
        btnConfirmAddress.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llWork.setOnClickListener(this);

        rvRecentLocations = (RecyclerView) findViewById(R.id.rvRecentLocations);

        // The recent-locations list gets a vertical linear layout; its adapter is set only when
        // recents exist.
        rvRecentLocations.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Every touch on the drag overlay is consumed by returning true. ACTION_MOVE raises
     * isMapTouched and ACTION_UP lowers it, so the camera-idle listener skips lookups only while a
     * drag is in progress.
     */
    public void getTouchEventOnMap() {
        frameDragLocation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        setMapTouched(true);
                        AppLog.Log("DesonTouch", "down and move");
                        return true;

                    case MotionEvent.ACTION_UP:
                        AppLog.Log("DesonTouch", "up");
                        setMapTouched(false);
                        return true;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Fills the fields from addressUtils. The destination field is filled and then cleared, so
     * typing starts empty, while the clear icon still shows when a destination already exists.
     */
    private void setUpData() {

        acPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        tvPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        tvDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        acDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        acDestinationAddress.getText().clear();
        if (!TextUtils.isEmpty(addressUtils.getTrimedDestinationAddress())) {
            ivClearDestTextMap.setVisibility(View.VISIBLE);
        }
        // An empty pickup means none was chosen yet. The current position is reverse-geocoded with
        // isSetPickupAddress raised, so the result goes straight into the pickup field and
        // addressUtils.
        if (TextUtils.isEmpty(acPickupAddress.getText().toString())) {
            isSetPickupAddress = true;
            // Geocoder.isPresent is false on devices without a geocoding backend; those use the
            // HTTP lookup, whose reply comes back as service code 91.
            if (Geocoder.isPresent()) {
                new GetPickUpAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addressUtils.getCurrentLatLng());
            } else {
                GetPickUpAddressFromLocationAPI(addressUtils.getCurrentLatLng());
            }

        }
        // Saved home and work labels are shown only when addresses exist; otherwise the layout's
        // placeholder text stays, and onClick compares against that placeholder.
        if (!TextUtils.isEmpty(addressUtils.getHomeAddress())) {
            tvHomeAddress.setText(addressUtils.getTrimmedHomeAddress());
        }
        if (!TextUtils.isEmpty(addressUtils.getWorkAddress())) {
            tvWorkAddress.setText(addressUtils.getTrimmedWorkAddress());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The MapView's state is saved before the activity's own state.
        destinationMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The main panel slides up from 1000 pixels below its place to rest over 600 ms on every
        // resume; fillAfter false leaves no transform once it ends.
        TranslateAnimation slide_down = new TranslateAnimation(0, 0, 1000, 0);
        slide_down.setDuration(600);
        slide_down.setFillAfter(false);
        llMain.setAnimation(slide_down);
        destinationMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        destinationMapView.onPause();
    }

    /**
     * Location updates follow the visible lifecycle: started in onStart and stopped in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        locationHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
    }


    @Override
    protected void onDestroy() {
        destinationMapView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * An empty reply only hides the progress dialog. Otherwise the code routes it: 54 to the
     * forward-geocode handler, 64 to the autocomplete geocode handler, 79 to recent locations, 91
     * to pickup reverse geocoding and 92 to destination reverse geocoding; other codes are
     * ignored.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {
            case 54:
                AppLog.Log("GEOCODE_API_FOR_DESTINATION", response);
                getGeocodeDestinationResponse(response);
                break;
            case 64:
                AppLog.Log("GEOCODE_APT_FOR_ADDRESS", response);
                getGeocodeAddressResponse(response);
                break;
            case 79:
                AppLog.Log("recent_locations", response);
                getRecentLocationsResponse(response);
                break;
            case 91:

                AppLog.Log("GEOCODE_APT_FOR_PICKUP_ADDRESS", response);

                responsePickupGeocodeAPI(response);

                break;
            case 92:

                AppLog.Log("GEOCODE_APT_FOR_DEST_ADDRESS", response);

                responseDestGeocodeAPI(response);

                break;
            default:
                break;
        }
    }

    /**
     * Refills recents from the server reply. A failed parse closes the screen; a successful parse
     * with no rows sets no adapter. Tapping a row sets the destination text and forward-geocodes
     * it over HTTP (code 54), where isForSourceAddress decides whether the point is stored as
     * pickup or destination.
     */
    private void getRecentLocationsResponse(String response) {
        recents.clear();
        if (parseContent.parseRecentLocations(response, recents)) {

            if (recents.size() > 0) {
                recentLocationsAdapter = new RecentLocationsAdapter(this, recents) {
                    @Override
                    public void clickOnFavDriver(int position) {
                        setDestinationAddress(recents.get(position).getDestination_address().trim(),"");
                        getGeocodeLocationFromAddress(Utils.UrlEncoding(recents.get(position).getDestination_address()));
                    }
                };
                rvRecentLocations.setAdapter(recentLocationsAdapter);
            }
            Utils.hideCustomProgressDialog();
        } else {
            onBackPressed();
            Utils.hideCustomProgressDialog();
        }
    }

    /**
     * Loads locally stored recent destinations. Each row is a JSON array of latitude, longitude,
     * address and featured address, in that order; a row that fails to parse is logged and
     * skipped, and with no rows no adapter is set.
     */
    private void getRecentLocationsFromSQLite() {
        recents.clear();
        AppLog.Log("RecentLocsFromSQLite", "" + sqLiteHelper.getAllRecentDestinationAddress());
        if (sqLiteHelper.getAllRecentDestinationAddress().length() > 0) {

            int length = sqLiteHelper.getAllRecentDestinationAddress().length();
            for (int i = 0; i < length; i++) {
                try {
                    Recents obj = new Recents();
                    obj.setDestination_latitude(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(0).toString());
                    obj.setDestination_longtude(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(1).toString());
                    obj.setDestination_address(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(2).toString());
                    obj.setFeatured_dest_address(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(3).toString());

                    recents.add(obj);

                } catch (JSONException e) {
                    AppLog.handleException("RecentLocationsFromSQLite", e);
                }
            }
            recentLocationsAdapter = new RecentLocationsAdapter(this, recents) {
                @Override
                public void clickOnFavDriver(int position) {
                    // With the destination field focused, the stored coordinates are used
                    // directly, so no lookup is needed and the screen closes at once;
                    // Double.parseDouble throws if the stored text is not numeric.
                    if (acDestinationAddress.hasFocus()) {
                        setDestinationAddress(recents.get(position).getDestination_address().trim(),"");
                        addressUtils.setDestinationLatLng(new LatLng(Double.parseDouble(recents.get(position).getDestination_latitude()), Double.parseDouble(recents.get(position).getDestination_longtude())));

                        goToMapOrTripFragment(1);
                    } else {

                        // Otherwise the row becomes the pickup, and its coordinates come from a
                        // Geocoder lookup on the address text, which closes the screen only if a
                        // destination is already typed.
                        hideKeybord();
                        setPickUpAddress(recents.get(position).getDestination_address().trim());
                        Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);
                        new GetLatLagPickupAddress().execute(recents.get(position).getDestination_address().trim());
                    }

                }
            };
            rvRecentLocations.setAdapter(recentLocationsAdapter);
        }

    }

    /**
     * Choosing a suggestion commits it as the pickup, raises isForSourceAddress so any HTTP
     * fallback stores its result as the pickup, and starts a Geocoder lookup behind a progress
     * dialog.
     */
    private void initPickupAutoComplete() {
        acPickupAddress.setAdapter(autocompleteAdapter);
        acPickupAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeybord();


                setPickUpAddress(acPickupAddress.getText().toString());

                isForSourceAddress = true;
                Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);
                new GetLatLagPickupAddress().execute(acPickupAddress.getText().toString());
            }
        });
        acPickupAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; INVISIBLE keeps its layout space
                // so the field does not shift.
                if (s.length() != 0) {
                    ivClearPickUpText.setVisibility(View.VISIBLE);
                } else {
                    ivClearPickUpText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The caller must URL-encode the address. The reply comes back as code 64, and any exception
     * while building the request is swallowed, leaving no dialog shown.
     */
    private void getGeocodeDestinationAutoCompleteAddress(String destination) {

        try {
            final String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + destination + "&key=" + preferenceHelper.getGoogleServerKey();
            new HttpRequester(Destination_selectionTrip.this, url, null, 64, this, "GET");
            Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);
        } catch (Exception e) {

        }
    }

    /**
     * On a parsed reply, the point becomes the destination and the screen closes. If the map is
     * null, nothing happens and the progress dialog stays up; a missing key or bad number raises a
     * RuntimeException, which is logged.
     */
    private void getGeocodeAddressResponse(String response) {

        try {
            HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {
                String formattedAddress = map.get("formatted_address").toString();
                final LatLng latLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));
                Utils.hideCustomProgressDialog();
                AppLog.Log("MapFragment", "dest=" + latLng.latitude + "," + latLng.longitude);
                addressUtils.setDestinationLatLng(latLng);
                goToMapOrTripFragment(1);

            }
        } catch (RuntimeException e) {
            AppLog.handleException(TAG, e);
        }
    }


    /**
     * Choosing a suggestion commits it as the destination and forward-geocodes it with the
     * Geocoder. If that finds nothing, GetLatLngDestinationAddress falls back to the HTTP lookup.
     */
    private void initDestinationAutoComplete() {


        acDestinationAddress.setAdapter(autocompleteAdapter);
        acDestinationAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeybord();

                Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);

                setDestinationAddress(acDestinationAddress.getText().toString(),"");
                new GetLatLngDestinationAddress().execute(acDestinationAddress.getText().toString());
            }
        });
        acDestinationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    ivClearDestTextMap.setVisibility(View.VISIBLE);
                } else {
                    ivClearDestTextMap.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The map and the location connection can arrive in either order, so both onMapReady and
     * onConnected call moveCameraToLocation, which does nothing until both exist.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        AppLog.Log("MapFragment", "GoogleMapReady");
        setUpMap();
        this.googleMap.clear();
        moveCameraToLocation();

    }

    private void setUpMap() {

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The marker click callback returns true, which tells the map the click was handled.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // consuming the click keeps the camera from centering on the marker
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                return doNotMoveCameraToCenterMarker;
            }
        });
        // When the camera settles and no drag is in progress, its target is reverse-geocoded into
        // whichever field isDestinationSelected picks. This also fires after programmatic moves
        // such as setDragPin's, since the flag is false then.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                if (!isMapTouched) {
                    if (isDestinationSelected) {
                        Log.d("setUpMapsetUpMap", "111");
                        destinationLatLng = googleMap.getCameraPosition().target;

                        if (Geocoder.isPresent()) {
                            // Lookups run on the shared AsyncTask thread pool, so overlapping
                            // lookups run in parallel. Whichever finishes last writes
                            // the address.
                            new GetDestAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, destinationLatLng);
                        } else {
                            Log.d("setUpMapsetUpMap", "111" + destinationLatLng);
                            GetDestAddressFromLocationAPI(destinationLatLng);

                        }


                    } else {

                        Log.d("setUpMapsetUpMap", "222");

                        // The pickup branch stores only the pending pickUpLatLng; addressUtils is
                        // updated on confirm, unless isSetPickupAddress makes the lookup commit
                        // directly.
                        pickUpLatLng = googleMap.getCameraPosition().target;
                        AppLog.Log("pickUpLatLng", "" + pickUpLatLng);

                        if (Geocoder.isPresent()) {
                            new GetPickUpAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pickUpLatLng);
                        } else {
                            Log.d("setUpMapsetUpMap", "222" + pickUpLatLng);
                            GetPickUpAddressFromLocationAPI(pickUpLatLng);
                        }


                    }
                }
                // The flag is cleared after every idle event, so a touch stream left unfinished
                // cannot block later lookups.
                Destination_selectionTrip.setMapTouched(false);

            }
        });
    }

    /* Geocoding Google Addresses Using API */
    private void GetPickUpAddressFromLocationAPI(LatLng pickUpLatLng) {

        // Formats the point as "lat,lng" (for example 1.5 and 2.25 give "1.5,2.25") for a
        // reverse-geocode request whose reply returns as code 91; exceptions while building it are
        // swallowed.
        try {
            final String latLongString = pickUpLatLng.latitude + "," + pickUpLatLng.longitude;

            final String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latLongString + "&key=" + preferenceHelper.getGoogleServerKey();

            new HttpRequester(Destination_selectionTrip.this, url, null, 91, this, "GET");

        } catch (Exception e) {

        }
    }

    /**
     * Handles a pickup reverse-geocode reply. A non-empty formatted address updates the area data
     * and hides the dialog; an empty one shows a toast.
     */
    private void responsePickupGeocodeAPI(String response) {

        try {
            HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {

                String formattedAddress = map.get("formatted_address").toString();

                final LatLng latLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));

                if (!formattedAddress.isEmpty()) {


                    cityName = String.valueOf(map.get("locality"));// fetches the city of the current location
                    countryName = String.valueOf(map.get("country"));
                    admin = String.valueOf(map.get("administrative_area_level_1"));
                    updateCityData(cityName, countryName, admin);


                    Utils.hideCustomProgressDialog();

                    if (!TextUtils.isEmpty(formattedAddress)) {
                        // During the initial fill the address is committed at once and the flag is
                        // dropped, so later drag results go back to being pending values until
                        // confirm.
                        if (isSetPickupAddress) {
                            acPickupAddress.setText(Utils.trimString(formattedAddress));
                            setPickUpAddress(formattedAddress);
                            isSetPickupAddress = false;
                        } else {
                            // The pending pickup shows in the label only. The area fields set here
                            // are the ones goWithConfirmAddress passes to updateCityData.
                            pickupAddress = formattedAddress;
                            tvPickupAddress.setText(pickupAddress);

                            admin = String.valueOf(map.get("administrative_area_level_1"));
                            countryName = String.valueOf(map.get("locality"));
                            cityName = String.valueOf(map.get("locality"));

                        }
                    }

                    AddressUtils.getInstance().setCountryCode("+252");
                } else {
                    Utils.showToast("Can't get location please give valid location.", Destination_selectionTrip.this);
                }
            }
        } catch (RuntimeException e) {
            AppLog.handleException("MapFragment", e);
        }
    }


    /**
     * Same request shape as the pickup lookup, but the reply returns as code 92 and is routed to
     * responseDestGeocodeAPI.
     */
    private void GetDestAddressFromLocationAPI(LatLng destinationLatLng) {

        try {
            final String latLongString = destinationLatLng.latitude + "," + destinationLatLng.longitude;

            final String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latLongString + "&key=" + preferenceHelper.getGoogleServerKey();

            new HttpRequester(Destination_selectionTrip.this, url, null, 92, Destination_selectionTrip.this, "GET");

        } catch (Exception e) {

        }
    }

    /**
     * A destination reverse-geocode reply sets both pending destination strings to the formatted
     * address and shows it in the label; nothing reaches addressUtils until confirm.
     */
    private void responseDestGeocodeAPI(String response) {


        try {
            HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {

                String formattedAddress = map.get("formatted_address").toString();

                final LatLng latLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));

                if (!formattedAddress.isEmpty()) {

                    cityName = String.valueOf(map.get("locality"));// fetches the city of the current location
                    countryName = String.valueOf(map.get("country"));
                    admin = String.valueOf(map.get("administrative_area_level_1"));
                    updateCityData(cityName, countryName, admin);

                    Utils.hideCustomProgressDialog();

                    if (!TextUtils.isEmpty(formattedAddress)) {

                        destAddress = formattedAddress;
                        featuredAddress = formattedAddress;
                        tvDestinationAddress.setText(formattedAddress);

                    } else {
                        destAddress = "";
                        featuredAddress = "";

                    }
                    AddressUtils.getInstance().setCountryCode("+252");
                } else {
                    Utils.showToast("Can't get location please give valid location.", Destination_selectionTrip.this);
                }
            }
        } catch (RuntimeException e) {
            AppLog.handleException("MapFragment", e);
        }

    }

    /**
     * Stores the full and trimmed pickup in addressUtils and shows the trimmed one. On API 17 and
     * up, setText with filter false writes the text without running the autocomplete filter, so no
     * suggestion list opens; focus is turned off for the write and turned back on after.
     */
    private void setPickUpAddress(String address) {
        addressUtils.setPickupAddress(address);
        addressUtils.setTrimedPickupAddress(Utils.trimString(address));
        tvPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        acPickupAddress.setFocusable(false);
        acPickupAddress.setFocusableInTouchMode(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            acPickupAddress.setText(Utils.trimString(address), false);
        } else {
            acPickupAddress.setText(Utils.trimString(address));
        }

        acPickupAddress.setFocusable(true);
        acPickupAddress.setFocusableInTouchMode(true);
    }


    /**
     * Reverse geocoding for the pickup on the shared thread pool. A US-locale Geocoder asks for
     * one result; any exception is logged and yields null.
     */
    private class GetPickUpAddressFromLocation extends AsyncTask<LatLng, Integer, Address> {

        @Override
        protected Address doInBackground(LatLng... params) {
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.US);

            Address currentLocationAddress = null;
            LatLng location = params[0];
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    currentLocationAddress = addresses.get(0);
                }
            } catch (Exception ex) {
                AppLog.handleException("MapFragment", ex);
            }
            return currentLocationAddress;
        }

        @Override
        protected void onPostExecute(Address address) {

            super.onPostExecute(address);
            StringBuilder sb = new StringBuilder();
            if (address != null) {

                AppLog.Log("ADDRESS", address.toString());
                if (address.getMaxAddressLineIndex() > 0) {
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append(",").append("\n");
                    }
                    sb.append(address.getCountryName());
                } else {
                    sb.append(address.getAddressLine(0));
                }


                String addressStr = sb.toString();
                // Null parts appended by StringBuilder become the text "null". These replacements
                // remove them and the word "Unnamed", so a result that becomes empty is dropped.
                addressStr = addressStr.replace(",null", "");
                addressStr = addressStr.replace("null", "");
                addressStr = addressStr.replace("Unnamed", "");

                if (!TextUtils.isEmpty(addressStr)) {

                    if (isSetPickupAddress) {

                        acPickupAddress.setText(Utils.trimString(addressStr));
                        setPickUpAddress(addressStr);
                        isSetPickupAddress = false;
                    } else {
                        pickupAddress = addressStr;
                        tvPickupAddress.setText(pickupAddress);
                        // Only the pending (non-initial) case refreshes the area fields from the
                        // Address. The country code is stored for any non-null result.
                        validCountryAndCityTrip(address);
                    }
                }
                AddressUtils.getInstance().setCountryCode(address.getCountryCode());

            }

        }
    }

    /**
     * get current city, country, admin area when we set pickup address
     *
     * @param address address
     */
    private void validCountryAndCityTrip(Address address) {

        if (address != null) {

            AppLog.Log("VALID_ADDRESS", address.toString());
            admin = address.getSubAdminArea();
            countryName = address.getCountryName();

            if (address.getLocality() != null) {
                cityName = address.getLocality();

            } else if (address.getSubAdminArea() != null) {
                cityName = address.getSubAdminArea();

            } else if (address.getAdminArea() != null) {
                cityName = address.getAdminArea();

            } else {
                cityName = countryName;
            }

            if (admin == null) {
                admin = address.getAdminArea();
            }
            AppLog.Log("MapFragment", "countryName= " + countryName);
            AppLog.Log("MapFragment", "cityName= " + cityName);
        }
    }

    /**
     * Writes the city and admin area into the shared addressUtils.
     */
    private void updateCityData(String cityName, String country, String admin) {
        AppLog.Log("COUNTRY", country);
        addressUtils.setCurrentCity(cityName);
        addressUtils.setCurrentCountry("Somalia");
        addressUtils.setSubAdminCity(admin);


    }


    /**
     * Destination counterpart of GetPickUpAddressFromLocation with the same line-joining and
     * cleanup. Only IOException is caught, and the feature name, not the whole address, becomes
     * the featured address.
     */
    private class GetDestAddressFromLocation extends AsyncTask<LatLng, Integer, Address> {

        @Override
        protected Address doInBackground(LatLng... params) {
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.US);

            Address currentLocationAddress = null;
            LatLng location = params[0];
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    currentLocationAddress = addresses.get(0);
                }
            } catch (IOException ex) {
                AppLog.handleException("MapFragment", ex);
            }
            return currentLocationAddress;
        }

        @Override
        protected void onPostExecute(Address address) {

            super.onPostExecute(address);
            StringBuilder sb = new StringBuilder();
            if (address != null) {
                AppLog.Log("ADDRESS", address.toString());
                if (address.getMaxAddressLineIndex() > 0) {
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append(",").append("\n");
                    }
                    sb.append(address.getCountryName());
                } else {
                    sb.append(address.getAddressLine(0));
                }
                String addressStr = sb.toString();
                addressStr = addressStr.replace(",null", "");
                addressStr = addressStr.replace("null", "");
                addressStr = addressStr.replace("Unnamed", "");
                if (!TextUtils.isEmpty(addressStr)) {
                    destAddress = addressStr;
                    featuredAddress = address.getFeatureName();
                    tvDestinationAddress.setText(destAddress);
                } else {
                    // An address that becomes empty after cleanup clears both pending values, so a
                    // later confirm keeps the previous destination.
                    destAddress = "";
                    featuredAddress = "";
                }

                AddressUtils.getInstance().setCountryCode(address.getCountryCode());
            }

        }
    }


    /**
     * Mirrors setPickUpAddress, but the field shows the untrimmed text, and the featured address
     * is stored trimmed alongside it.
     */
    private void setDestinationAddress(String addressStr,String featuredAddress) {
        addressUtils.setDestinationAddress(addressStr);
        addressUtils.setTrimedDestinationAddress(Utils.trimString(addressStr));
        addressUtils.setFeaturedDestinationAddress(Utils.trimString(featuredAddress));
        tvDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        acDestinationAddress.setFocusable(false);
        acDestinationAddress.setFocusableInTouchMode(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            acDestinationAddress.setText(addressStr, false);
        } else {
            acDestinationAddress.setText(addressStr);
        }

        acDestinationAddress.setFocusable(true);
        acDestinationAddress.setFocusableInTouchMode(true);
    }


    /**
     * Switches between the text panel and the drag-pin overlay. When the pickup field has focus,
     * isDestinationSelected is first set to true so that setDragPin(false) switches modes instead
     * of closing the overlay.
     */
    private void updateUIForDragPin(boolean isDrag) {
        if (isDrag) {
            hideKeybord();
            if (acPickupAddress.hasFocus()) {
                llPickup.setVisibility(View.VISIBLE);
                llDest.setVisibility(View.GONE);
                isDestinationSelected = true;
                setDragPin(false);

            } else {
                llPickup.setVisibility(View.GONE);
                llDest.setVisibility(View.VISIBLE);
                setDragPin(true);
            }
            llMain.setVisibility(View.GONE);
            frameDragLocation.setVisibility(View.VISIBLE);
        } else {
            // Leaving drag mode always returns focus to the destination field.
            llMain.setVisibility(View.VISIBLE);
            acDestinationAddress.requestFocus();
            frameDragLocation.setVisibility(View.GONE);
        }

    }


    /*------------API CALL TO GET DESTINATION LOCATION BY ADDRESS------------*/
    private void getGeocodeLocationFromAddress(String destination) {
        final String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + destination + "&key=" + preferenceHelper.getGoogleServerKey();
        new HttpRequester(Destination_selectionTrip.this, url, null, 54, this, "GET");
        Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);
    }

    /*-------------Get Latitude and Longitude of Destination Address.-------------*/
    private void getGeocodeDestinationResponse(String response) {
        LatLng latLng;
        Utils.hideCustomProgressDialog();
        HashMap map = parseContent.parsGeocode(response);
        if (map != null) {
            latLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));


            AddressUtils.getInstance().setCountryCode(map.get("country_code").toString());
            AppLog.Log("AUTO_DESTINATION", latLng + "");
            if (isForSourceAddress) {
                isForSourceAddress = false;
                addressUtils.setPickupLatLng(latLng);

                String city = String.valueOf(map.get("locality"));
                String country = String.valueOf(map.get("country"));
                String adminArea = String.valueOf(map.get("administrative_area_level_1"));
                // String.valueOf(null) yields the text "null", not an empty string, so a missing
                // level-1 area is checked on the raw map value before falling back to level 2.
                if (map.get("administrative_area_level_1") == null || TextUtils.isEmpty(adminArea)) {
                    adminArea = String.valueOf(map.get("administrative_area_level_2"));
                }

                updateCityData(city, country, adminArea);

                // After a pickup result, the screen closes only if destination text is present and
                // destinationLatLng is already set.
                if (!TextUtils.isEmpty(acDestinationAddress.getText().toString().trim())) {
                    if (destinationLatLng != null) {
                        goToMapOrTripFragment(1);
                    }

                }
            } else {
                AppLog.Log("MapFragment", "dest=" + latLng.latitude + "," + latLng.longitude);
                destinationLatLng = latLng;
                addressUtils.setDestinationLatLng(destinationLatLng);
                // After a destination result, the screen closes if the pickup has coordinates.
                // Otherwise the stored pickup address is forward-geocoded, and that lookup closes
                // the screen itself when it succeeds.
                if (!TextUtils.isEmpty(acPickupAddress.getText().toString().trim())) {
                    if (addressUtils.getPickupLatLng() != null) {
                        goToMapOrTripFragment(1);
                    } else {
                        new GetLatLagPickupAddress().execute(addressUtils.getPickupAddress());
                    }
                } else {
                    new GetLatLagPickupAddress().execute(addressUtils.getPickupAddress());
                }
            }
        }


    }

    private void showKeybord() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Any view's window token identifies this activity's window, so the destination field's token
     * hides the keyboard whichever field is focused.
     */
    private void hideKeybord() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(acDestinationAddress.getWindowToken(), 0);
    }


    /*------------Get Pickup Point from Google Pickup Address------------*/
    private class GetLatLagPickupAddress extends AsyncTask<String, Integer, Address> {
        Geocoder coder;
        List<Address> address;

        /**
         * The Geocoder is built on the calling thread with the application context; the lookup
         * itself runs in doInBackground.
         */
        GetLatLagPickupAddress() {
            coder = new Geocoder(getApplicationContext(), Locale.US);

        }

        @Override
        protected Address doInBackground(String... params) {
            String destinationName = params[0];
            Address location = null;
            try {
                address = coder.getFromLocationName(destinationName, 1);
                if (address != null && address.size() > 0) {
                    AppLog.Log("ADDRESSLIST", address.toString());
                    location = address.get(0);
                }

            } catch (IOException ex) {
                AppLog.handleException("MapFragment", ex);
            }
            return location;
        }

        @Override
        protected void onPostExecute(Address loc) {
            super.onPostExecute(loc);
            // On success the pickup point is stored, and the screen closes only when destination
            // text is present. On failure isForSourceAddress is raised and the current pickup
            // field text is geocoded over HTTP, so the reply lands as the pickup.
            if (loc != null) {
                final LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                AppLog.Log("AUTO_PICKUP", latLng + "");
                isForSourceAddress = false;
                addressUtils.setPickupLatLng(latLng);
                Utils.hideCustomProgressDialog();

                if (!TextUtils.isEmpty(acDestinationAddress.getText().toString().trim())) {
                    goToMapOrTripFragment(1);
                }
            } else {
                AppLog.Log("AUTO_PICKUP", "Else");
                isForSourceAddress = true;
                Utils.showCustomProgressDialog(Destination_selectionTrip.this, "", false, null);
                getGeocodeLocationFromAddress(Utils.UrlEncoding(acPickupAddress.getText().toString()));

            }
            // Focus moves to the destination field in both cases, which also sets the confirm
            // button's label through its focus listener.
            acDestinationAddress.requestFocus();


        }
    }

    /*------------Get Destination Point from Google Destination Address------------*/
    private class GetLatLngDestinationAddress extends AsyncTask<String, Integer, LatLng> {
        Geocoder coder;
        List<Address> address;

        GetLatLngDestinationAddress() {

            coder = new Geocoder(getApplicationContext(), Locale.US);

        }

        @Override
        protected LatLng doInBackground(String... params) {
            String destinationName = params[0];
            LatLng latLng = null;
            try {
                address = coder.getFromLocationName(destinationName, 1);
                if (address != null && !address.isEmpty()) {
                    Address location = address.get(0);
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    latLng = new LatLng(latitude, longitude);
                }
            } catch (IOException ex) {
                AppLog.handleException("MapFragment", ex);
            }
            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng loc) {
            super.onPostExecute(loc);

            AppLog.Log("AUTO_DESTINATION", loc + "");
            // A found point becomes the destination and closes the screen. Otherwise the field
            // text is geocoded over HTTP; the progress dialog opened by the caller stays up until
            // that reply.
            if (loc != null) {
                AppLog.Log("MapFragment", "dest=" + loc.latitude + "," + loc.longitude);
                addressUtils.setDestinationLatLng(loc);
                Utils.hideCustomProgressDialog();
                goToMapOrTripFragment(1);
            } else {
                getGeocodeLocationFromAddress(Utils.UrlEncoding(acDestinationAddress.getText().toString()));

            }
        }
    }

    private void moveCameraToLocation() {

        // Does nothing until both the map and a last known location exist; zoom 17 centers at
        // street level.
        if (currentLocation != null && googleMap != null) {
            // Take current location and hold into a LatLng
            LatLng mCurrentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Build camera position
            cameraPosition = new CameraPosition.Builder().target(mCurrentLatLng).zoom(17).build();
            // Move the camera without animation
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    @Override
    public void goWithBackArrow() {
        hideKeybord();
        onBackPressed();
    }

    @Override
    public void onClick(View view) {


        // Each case maps one view to its action; ids not listed are ignored.
        int id = view.getId();
        switch (id) {
            case R.id.llSetLocation:
                updateUIForDragPin(true);
                break;
            case R.id.btnConfirmAddress:
                goWithConfirmAddress();
                break;
            case R.id.ivClearPickUpTextMap:
                acPickupAddress.getText().clear();
                acPickupAddress.requestFocus();
                break;
            case R.id.ivClearTextDestMap:
                acDestinationAddress.getText().clear();
                acDestinationAddress.requestFocus();
                break;
            case R.id.tvDestinationAddress:
                setDragPin(true);
                break;
            case R.id.tvPickupAddress:
                setDragPin(false);
                break;
            case R.id.ivCurrentLocation:
                moveCameraToLocation();
                break;
            case R.id.llHome:
                // A label still showing the placeholder text means no saved address exists, so the
                // save dialog opens; otherwise the saved address becomes the destination at once.
                if (tvHomeAddress.getText().toString().equals(getString(R.string.text_add_home))) {
                    openFavAddressDialog(true);
                } else {
                    goWithAddressSelect(true);
                }
                break;
            case R.id.llWork:
                if (tvWorkAddress.getText().toString().equals(getString(R.string.text_add_work))) {
                    openFavAddressDialog(false);
                } else {
                    goWithAddressSelect(false);
                }

                break;
            case R.id.llDestinationLater:
                // Skipping the destination needs a pickup address or point. The destination is
                // cleared and result 1 is returned.
                if (!TextUtils.isEmpty(addressUtils.getPickupAddress()) || addressUtils.getPickupLatLng() != null) {
                    addressUtils.clearDestination();
                    goToMapOrTripFragment(1);
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_plz_select_pic_up_add), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Commits the pending drag-pin values and empties them, so a second confirm does not reapply
     * them. The screen closes only when both addresses and both points exist, a toast shows when
     * the pickup has neither text nor point, and the text panel comes back in every case.
     */
    private void goWithConfirmAddress() {
        if (!TextUtils.isEmpty(pickupAddress)) {
            setPickUpAddress(pickupAddress);
            addressUtils.setPickupLatLng(pickUpLatLng);
            updateCityData(cityName, countryName, admin);
            pickupAddress = "";
        }

        if (!TextUtils.isEmpty(destAddress)) {
            setDestinationAddress(destAddress,featuredAddress);
            addressUtils.setDestinationLatLng(destinationLatLng);
            destAddress = "";
            featuredAddress = "";
        }
        if (!TextUtils.isEmpty(addressUtils.getPickupAddress()) && !TextUtils.isEmpty(addressUtils.getDestinationAddress())) {
            if (addressUtils.getPickupLatLng() != null && addressUtils.getDestinationLatLng() != null) {
                goToMapOrTripFragment(1);
            }
        } else if (TextUtils.isEmpty(addressUtils.getPickupAddress()) && addressUtils.getPickupLatLng() == null) {
            Utils.showToast(getResources().getString(R.string.msg_plz_select_pic_up_add), this);
        }
        updateUIForDragPin(false);
    }

    /**
     * The saved address fills both the full and trimmed destination slots, and its stored
     * coordinates become the destination point before the screen closes.
     */
    private void goWithAddressSelect(boolean isHome) {
        if (isHome) {
            addressUtils.setTrimedDestinationAddress(addressUtils.getHomeAddress());
            addressUtils.setDestinationAddress(addressUtils.getHomeAddress());
            addressUtils.setDestinationLatLng(new LatLng(addressUtils.getHomeLatitude(), addressUtils.getHomeLongitude()));
        } else {
            addressUtils.setTrimedDestinationAddress(addressUtils.getWorkAddress());
            addressUtils.setDestinationAddress(addressUtils.getWorkAddress());
            addressUtils.setDestinationLatLng(new LatLng(addressUtils.getWorkLatitude(), addressUtils.getWorkLongitude()));
        }

        goToMapOrTripFragment(1);
    }

    /**
     * Tapping the label of the field the pin already edits leaves drag mode and focuses that text
     * field. Otherwise the pin switches to the other field: the labels are highlighted, the pin
     * icon changes, and the camera moves to that field's point, falling back from destination to
     * pickup and from pickup to current position.
     */
    private void setDragPin(boolean isDestination) {

        if (isDestination) {

            if (isDestinationSelected) {
                updateUIForDragPin(false);
                acDestinationAddress.requestFocus();
            } else {

                isDestinationSelected = true;

                // Context.getColor(int) exists from API 23, so older versions read the color
                // through Resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvDestinationAddress.setBackgroundColor(getColor(R.color.color_gray_lite));
                    tvPickupAddress.setBackgroundColor(getColor(R.color.color_white));
                } else {
                    tvDestinationAddress.setBackgroundColor(getResources().getColor(R.color.color_gray_lite));
                    tvPickupAddress.setBackgroundColor(getResources().getColor(R.color.color_white));

                }


                ivDragPin.setImageResource(R.drawable.destination_pin);
                if (addressUtils.getDestinationLatLng() != null) {
                    Log.d("setDragPin", "222 " + addressUtils.getDestinationLatLng());
                    moveCamera(addressUtils.getDestinationLatLng());

                } else {
                    Log.d("setDragPin", "333 " + addressUtils.getPickupLatLng());
                    moveCamera(addressUtils.getPickupLatLng());
                }
            }
        } else {

            if (!isDestinationSelected) {
                updateUIForDragPin(false);
                acPickupAddress.requestFocus();
            } else {
                isDestinationSelected = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvPickupAddress.setBackgroundColor(getColor(R.color.color_gray_lite));
                    tvDestinationAddress.setBackgroundColor(getColor(R.color.color_white));
                } else {
                    tvPickupAddress.setBackgroundColor(getResources().getColor(R.color.color_gray_lite));
                    tvDestinationAddress.setBackgroundColor(getResources().getColor(R.color.color_white));
                }

                ivDragPin.setImageResource(R.drawable.user_pin);
                if (addressUtils.getPickupLatLng() != null) {
                    Log.d("setDragPin", "555 " + addressUtils.getPickupLatLng());
                    moveCamera(addressUtils.getPickupLatLng());
                } else {
                    Log.d("setDragPin", "666 " + addressUtils.getCurrentLatLng());
                    moveCamera(addressUtils.getCurrentLatLng());
                }
            }
        }
    }

    /**
     * A null point is ignored; googleMap must already be set by onMapReady.
     */
    private void moveCamera(LatLng latLng) {
        if (latLng != null) {
            // Build camera position
            cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
            // Move the camera without animation
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    //dialogs
    private void openFavAddressDialog(final boolean isHomeAddress) {
        hideKeybord();
        // An open dialog is reused rather than stacked; saving sets the matching label, so the
        // next tap uses that address.
        if (dialogFavAddress != null && dialogFavAddress.isShowing()) {
            return;
        }
        dialogFavAddress = new CustomFavAddDialog(this, isHomeAddress) {
            @Override
            public void setSavedAddress(String address) {
                if (isHomeAddress) {
                    tvHomeAddress.setText(address);
                } else {
                    tvWorkAddress.setText(address);
                }
                closeFavAddressDialog();
            }
        };
        dialogFavAddress.show();
    }

    /**
     * The reference is dropped after dismissal, so the next open builds a new dialog bound to the
     * current home or work choice.
     */
    private void closeFavAddressDialog() {
        if (dialogFavAddress != null && dialogFavAddress.isShowing()) {
            dialogFavAddress.dismiss();
            dialogFavAddress = null;
        }
    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Connectivity and GPS changes only open or close the matching blocking dialog.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Runs once the location connection is up: it reads the last location, builds the one adapter
     * shared by both autocomplete fields, limits it to the stored country code and centers the
     * map.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationHelper.onStart();
        currentLocation = locationHelper.getLastLocation();
        autocompleteAdapter = new PlaceAutocompleteAdapter(this);
        initPickupAutoComplete();
        initDestinationAutoComplete();
        setPlaceFilter(AddressUtils.getInstance().getCountryCode());
        moveCameraToLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    private void setPlaceFilter(String country) {
        try {
            if (autocompleteAdapter != null) {
                // Both corners are the same point, so the bounds are a single point at the last
                // location. Any exception is swallowed, leaving the adapter's earlier bounds and
                // filter in place.
                LatLng center = new LatLng(locationHelper.getLastLocation().getLatitude(), locationHelper.getLastLocation().getLongitude());
                RectangularBounds rectangularBounds = RectangularBounds.newInstance(center, center);
                autocompleteAdapter.setBounds(rectangularBounds);
                autocompleteAdapter.setPlaceFilter(country);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every selection path passes 1, so the caller sees result 1 whenever addressUtils was
     * updated; the screen then closes through onBackPressed.
     */
    private void goToMapOrTripFragment(int resultCode) {
        hideKeybord();
        setResult(resultCode);
        onBackPressed();
    }


    @Override
    public void onBackPressed() {

        // Closing always uses the fade transition, whether from the back key or after a selection.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);

    }
}
