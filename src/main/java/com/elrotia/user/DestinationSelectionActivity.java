/*
 * Lets the user choose trip pickup and destination addresses by autocomplete, by dragging a pin
 * over a Google Map, or from saved home and work entries, and separately choose a delivery source
 * district and route from lists fetched with Retrofit. Typed addresses are turned into coordinates
 * by the platform Geocoder on AsyncTasks, and when that yields nothing an HTTP geocode request is
 * sent whose reply comes back through onTaskCompleted, matched by request code. Committed
 * addresses and coordinates go into the shared addressUtils, and goToMapOrTripFragment sets
 * RESULT_FIRST_USER and leaves through onBackPressed. Map drags set the static isMapTouched flag,
 * the camera-idle listener reverse-geocodes the map center into pending fields, and
 * goWithConfirmAddress commits them. District picks flow from getDegDegCategories to changeFilter,
 * getdeliveryroutes, changeFilterR and finally gotoDegDegActivity.
 */
package com.elrotia.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.adapter.PlaceAutocompleteAdapter;
import com.elrotia.user.adapter.RecentLocationsAdapter;
import com.elrotia.user.components.CustomEventMapView;
import com.elrotia.user.components.CustomFavAddDialog;
import com.elrotia.user.components.MyFontAutocompleteView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.DistrictDeliveriesAdapter;
import com.elrotia.user.mart.models.datamodels.Delivery_types;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DestinationSelectionActivity extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived, OnMapReadyCallback {

    /**
     * Assigned in onMapReady and null before then; moveCameraToLocation checks it, so a location
     * fix that arrives first waits until the map is ready.
     */
    private GoogleMap googleMap;
    /**
     * Holds the last position built at zoom 17 by moveCamera or moveCameraToLocation.
     */
    private CameraPosition cameraPosition;
    private LocationHelper locationHelper;
    /**
     * Taken from locationHelper in onConnected and read by moveCameraToLocation and the
     * current-location button; onLocationChanged does not update it.
     */
    private Location currentLocation;
    /**
     * Both fields get the same autocomplete adapter in onConnected; committing a value through
     * setPickUpAddress or setDestinationAddress makes that field non-focusable.
     */
    private MyFontAutocompleteView acDestinationAddress, acPickupAddress;
    private MyFontButton btnConfirmAddress;
    private ImageView ivClearPickUpText, ivClearDestTextMap, ivClearText, ivDragPin;
    private FrameLayout frameDragLocation;
    private MyFontTextView tvPickupAddress, tvDestinationAddress, tvHomeAddress, tvWorkAddress, tvVehicleTypeFancy;
    private CustomEventMapView destinationMapView;
    private LinearLayout llMain, llSetLocation, llsource, lldestination, llDest, llPickup, llDestinationLater, llHome, llWork;
    private Typeface typeface;
    /**
     * isDestinationSelected tells the camera-idle listener which address the pin edits, true for
     * destination and false for pickup. isSetPickupAddress is set while the pickup field started
     * empty, so the first reverse-geocode result is written straight into the field and
     * addressUtils instead of being held as a preview.
     */
    private boolean isDestinationSelected, isSetPickupAddress;
    private RecyclerView rvRecentLocations, rcvDeliveryType;
    private ArrayList<Recents> recents;
    public SQLiteHelper sqLiteHelper;
    private RecentLocationsAdapter recentLocationsAdapter;
    private PlaceAutocompleteAdapter autocompleteAdapter;
    /**
     * Coordinates of the map center at the latest camera-idle event, kept until
     * goWithConfirmAddress copies them into addressUtils; destinationLatLng is also set by the
     * HTTP forward geocode reply for a destination.
     */
    private LatLng destinationLatLng, pickUpLatLng;
    /**
     * The first three hold reverse-geocoded text waiting for confirmation, and
     * goWithConfirmAddress resets each to "" once committed. The last three are the place parts
     * from the latest lookup, handed to updateCityData.
     */
    private String destAddress = "", featuredAddress = "", pickupAddress = "", countryName, cityName, admin;
    private CustomFavAddDialog dialogFavAddress;
    /**
     * One dialog reference serves both the source and the route picker and is nulled on close, so
     * the isShowing checks keep a second picker from opening over the first.
     */
    private Dialog customDialogDeliveryDetails = null;
    private ImageView ivCloseTripDialog, ivCurrentLocation;
    /**
     * delivery_types lists the source districts from getDegDegCategories; delivery_routes lists
     * the routes of the chosen district and is emptied on each new source pick while
     * getdeliveryroutes refills it.
     */
    private ArrayList<Delivery_types> delivery_types, delivery_routes;
    private TextInputLayout tildesciption;
    /**
     * Adapter of whichever picker was opened last; both open methods replace it, and changeFilter
     * and changeFilterR notify it after marking a pick.
     */
    private DistrictDeliveriesAdapter degDegDeliveriesAdapter;
    private int selected_position = 0;
    /**
     * is_other is set when the picked entry has a null id, the case where the list is hidden and
     * the description field and send button are shown.
     */
    private boolean is_other, is_service_selected = false;
    private MyFontButton btnsend;
    private MyFontEdittextView etdescription;
    private TextView tvTypeToDeliver, tvdeliveryRoute;
    private ArrayList<Delivery_types> degDegListFilter;
    /**
     * Static, so the value is shared by every instance of this activity; it is true while a drag
     * is moving over frameDragLocation and is read by the camera-idle listener.
     */
    private static boolean isMapTouched;
    private boolean is_items_from_user = false;
    private boolean isForSourceAddress = false;
    /**
     * Filled by changeFilter (source name, city, source id) and changeFilterR (amount, route name,
     * route id), then passed together to gotoDegDegActivity from the llSetLocation click.
     */
    private String routeamount, source_address, dest_address, city_id, from_district_id, to_district_id;
    /**
     * Taken from the optional "amount" field of the district list reply.
     */
    double amount = 0;
    /**
     * Search box and its container inside the picker dialog; both are looked up again each time a
     * dialog is built, since every dialog inflates its own layout.
     */
    EditText search_properties;
    LinearLayout layout_search_filter;

    /**
     * All writes of the static touch flag go through here, from the touch listener and from the
     * camera-idle listener.
     */
    private static void setMapTouched(boolean mapTouched) {
        DestinationSelectionActivity.isMapTouched = mapTouched;
    }


    /**
     * Returns false on every call for this screen.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_selection);
        initToolBar();
        toolbar.setBackgroundColor(this.getResources().getColor(R.color.color_app_green));
        IsToolbarNavigationVisible(true);
        setTitleOnToolbar("Delivery");
        // The district request runs asynchronously; with Retrofit's default Android callback
        // executor its reply is delivered later on the main thread, so delivery_types, created on
        // the next line, exists before that callback fills it.
        getDegDegCategories();
        delivery_types = new ArrayList<>();
        delivery_routes = new ArrayList<>();
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        // Must run before the map and setUpData steps below, since they use the views it looks up.
        initViews();
        // MapView needs each lifecycle call forwarded; this one is matched by the onResume,
        // onPause, onSaveInstanceState and onDestroy forwards further down.
        destinationMapView.onCreate(savedInstanceState);
        // The map arrives later in onMapReady, so camera moves wanted before then are done there
        // or in onConnected.
        destinationMapView.getMapAsync(this);
        getTouchEventOnMap();
        // May start a reverse geocode of the current position when no pickup address is stored
        // yet.
        setUpData();
        sqLiteHelper = new SQLiteHelper(this);
        recents = new ArrayList<>();

        // Focusing either field relabels the confirm button, with the book text for pickup here
        // and the confirm text for destination below; losing focus leaves the label as it is.
        acPickupAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    btnConfirmAddress.setText(getResources().getString(R.string.text_book_ride));
                }
            }
        });

        acDestinationAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    btnConfirmAddress.setText(getResources().getString(R.string.text_confirm));
                }
            }
        });

    }

    /**
     * Posts the user id as JSON with request code 79 to fetch recent locations; a JSONException
     * while building the body is only logged.
     */
    private void getrecentlocations() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            new HttpRequester(this, "https://api.example/get_recent_locations", jsonObject, 79, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("get_recent_locations", e);
        }
    }

    /**
     * Looks up the form, map and overlay views and registers this activity as the click listener
     * of each tappable view, so all taps are routed by view id in onClick.
     */
    private void initViews() {
        llMain = (LinearLayout) findViewById(R.id.llMain);
        lldestination = (LinearLayout) findViewById(R.id.lldestination);
        llsource = (LinearLayout) findViewById(R.id.llsource);
        tvTypeToDeliver = (TextView) findViewById(R.id.tvTypeToDeliver);
        tvdeliveryRoute = (TextView) findViewById(R.id.tvdeliveryRoute);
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

        tvTypeToDeliver.setOnClickListener(this);
        tvdeliveryRoute.setOnClickListener(this);

        lldestination.setOnClickListener(this);
        llsource.setOnClickListener(this);

        // The recent-locations list gets a vertical layout manager here.
        rvRecentLocations = (RecyclerView) findViewById(R.id.rvRecentLocations);
        rvRecentLocations.setLayoutManager(new LinearLayoutManager(DestinationSelectionActivity.this));

    }

    /**
     * Installs a touch listener on the map overlay frame so the camera-idle listener can tell a
     * settled camera from one still under the user's finger.
     */
    public void getTouchEventOnMap() {
        frameDragLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A bare press leaves the flag as it is, so a tap without movement does
                        // not suppress the next geocode.
                        break;

                    case MotionEvent.ACTION_MOVE:
                        setMapTouched(true);
                        AppLog.Log("DesonTouch", "down and move");
                        break;

                    case MotionEvent.ACTION_UP:
                        // touch was released
                        AppLog.Log("DesonTouch", "up");
                        setMapTouched(false);
                        break;
                }
                // Returning true keeps this listener receiving the rest of the gesture; returning
                // false on the down event would stop the later move and up events from reaching
                // it.
                return true;
            }
        });
    }

    /**
     * Copies the stored pickup, destination, home and work text into the form, and starts a lookup
     * of the current position when no pickup text is stored.
     */
    private void setUpData() {
        acPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        tvPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        tvDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        acDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        // The destination text is set and then cleared, so the field starts empty while the label
        // keeps the stored destination; the clear icon is still shown when a destination exists.
        acDestinationAddress.getText().clear();
        if (!TextUtils.isEmpty(addressUtils.getTrimedDestinationAddress())) {
            ivClearDestTextMap.setVisibility(View.VISIBLE);
        }

        // An empty pickup field sets isSetPickupAddress so the reverse-geocode result fills and
        // commits the pickup; the platform Geocoder is used when present and the HTTP request with
        // code 91 otherwise.
        if (TextUtils.isEmpty(acPickupAddress.getText().toString())) {
            isSetPickupAddress = true;
            if (Geocoder.isPresent()) {
                new GetPickUpAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addressUtils.getCurrentLatLng());
            } else {
                GetPickUpAddressFromLocationAPI(addressUtils.getCurrentLatLng());
            }
        }

        // The home and work labels change only when a saved address exists; onClick compares them
        // with the add placeholders to decide between the save dialog and using the saved entry.
        if (!TextUtils.isEmpty(addressUtils.getHomeAddress())) {
            tvHomeAddress.setText(addressUtils.getTrimmedHomeAddress());
        }

        if (!TextUtils.isEmpty(addressUtils.getWorkAddress())) {
            tvWorkAddress.setText(addressUtils.getTrimmedWorkAddress());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map state is written into the bundle before super so it travels with the activity's
        // saved state.
        destinationMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume slides llMain up from 1000 pixels below its place over 600 ms; fill-after is
        // off, so the view is left at its layout position once the animation ends.
        final TranslateAnimation slide = new TranslateAnimation(0, 0, 1000, 0);
        slide.setDuration(600);
        slide.setFillAfter(false);
        llMain.setAnimation(slide);
        destinationMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        destinationMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates follow visibility: started in onStart and stopped in onStop.
        locationHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own destroy runs.
        destinationMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Empty responses are dropped before dispatch, after the progress dialog is hidden. Each
        // request code maps to one handler, and any other code is ignored.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (requestCode) {
            // Code 64 is sent by getGeocodeDestinationAutoCompleteAddress.
            case 64:
                AppLog.Log("GEOCODE_APT_FOR_ADDRESS", response);
                getGeocodeAddressResponse(response);
                break;
            // Code 54 is the forward geocode fallback sent by getGeocodeLocationFromAddress, for
            // either a pickup or a destination.
            case 54:
                AppLog.Log("GEOCODE_API_FOR_DESTINATION", response);
                getGeocodeDestinationResponse(response);
                break;

            // Codes 91 and 92 are the reverse geocode fallbacks for the pickup and the destination
            // pin.
            case 91:
                AppLog.Log("GEOCODE_APT_FOR_PICKUP_ADDRESS", response);
                responsePickupGeocodeAPI(response);
                break;

            case 92:
                AppLog.Log("GEOCODE_APT_FOR_DEST_ADDRESS", response);
                responseDestGeocodeAPI(response);
                break;
        }
    }

    /**
     * Attaches the shared autocomplete adapter to the pickup field; called from onConnected once
     * the adapter exists.
     */
    private void initPickupAutoComplete() {
        acPickupAddress.setAdapter(autocompleteAdapter);
        acPickupAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion commits the text, marks the lookup as a pickup so a later
                // code 54 reply takes the pickup branch of getGeocodeDestinationResponse, and
                // forward-geocodes it. The task uses execute, so it runs on AsyncTask's serial
                // executor rather than the thread pool the reverse lookups use.
                hideKeybord();
                setPickUpAddress(acPickupAddress.getText().toString());
                isForSourceAddress = true;
                Utils.showCustomProgressDialog(DestinationSelectionActivity.this, "", false, null);
                new GetLatLagPickupAddress().execute(acPickupAddress.getText().toString());
            }
        });

        acPickupAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The clear icon follows whether the field has text; INVISIBLE keeps its space in
                // the layout so the field does not shift.
                if (s.length() != 0) {
                    ivClearPickUpText.setVisibility(View.VISIBLE);
                } else {
                    ivClearPickUpText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Forward-geocodes an address over HTTP with request code 64. The address is concatenated into
     * the query unchanged, so it must already be URL-encoded.
     */
    private void getGeocodeDestinationAutoCompleteAddress(String address) {
        try {
            address = "https://maps.googleapis.com/maps/api/geocode/json?address=" + address + "&key=" + preferenceHelper.getGoogleServerKey();
            new HttpRequester(this, address, null, 64, this, "GET");
            // The progress dialog is hidden in getGeocodeAddressResponse once the reply parses
            // into a map.
            Utils.showCustomProgressDialog(this, "", false, null);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the coordinates from the parsed reply, stores them as the destination and leaves the
     * screen. A missing key makes map.get(...).toString() or parseDouble throw, which the
     * RuntimeException catch logs.
     */
    private void getGeocodeAddressResponse(final String response) {
        try {
            final HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {
                String address = map.get("formatted_address").toString();
                LatLng addressLatLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));
                Utils.hideCustomProgressDialog();
                AppLog.Log("MapFragment", "dest=" + addressLatLng.latitude + "," + addressLatLng.longitude);
                addressUtils.setDestinationLatLng(addressLatLng);
                goToMapOrTripFragment(RESULT_FIRST_USER);
            }
        } catch (RuntimeException e) {
            AppLog.handleException(TAG, e);
        }
    }

    /**
     * Same wiring as the pickup field, applied to the destination field.
     */
    private void initDestinationAutoComplete() {

        acDestinationAddress.setAdapter(autocompleteAdapter);
        acDestinationAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The progress dialog goes up before the commit and the forward geocode; it is
                // hidden when coordinates are found, or after the HTTP fallback reply if the
                // Geocoder finds nothing. The featured address is empty for a typed destination.
                hideKeybord();
                Utils.showCustomProgressDialog(DestinationSelectionActivity.this, "", false, null);
                setDestinationAddress(acDestinationAddress.getText().toString(), "");
                new GetLatLngDestinationAddress().execute(acDestinationAddress.getText().toString());
            }
        });

        acDestinationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() != 0) {
                    ivClearDestTextMap.setVisibility(View.VISIBLE);
                } else {
                    ivClearDestTextMap.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }

    /**
     * Stores the map, configures it, removes any overlays, and moves to the last fix if
     * onConnected already supplied one; otherwise onConnected does the move.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        AppLog.Log("MapFragment", "GoogleMapReady");
        setUpMap();
        googleMap.clear();

        moveCameraToLocation();
    }

    /**
     * Turns on the my-location button, hides the map toolbar and uses the normal map type.
     */
    private void setUpMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Returning true reports the marker click as handled, so the map skips its default of
        // centering on the marker and opening its info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                return doNotMoveCameraToCenterMarker;
            }
        });

        // Each time the camera stops, the map center is reverse-geocoded into the pending pickup
        // or destination, chosen by isDestinationSelected, unless a finger is still dragging.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                // If the camera settles while the finger is still down, no lookup runs; the lookup
                // happens at the next idle after release.
                if (!isMapTouched) {

                    if (isDestinationSelected) {
                        Log.d("setUpMapsetUpMap", "111");
                        destinationLatLng = googleMap.getCameraPosition().target;
                        // The platform Geocoder is used when the device has one, with the HTTP
                        // geocode request (code 92) as the fallback. Lookups run on the shared
                        // AsyncTask thread pool, so two quick idle events can finish in either
                        // order and the later finisher wins.
                        if (Geocoder.isPresent()) {
                            new GetDestAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, destinationLatLng);
                        } else {
                            Log.d("setUpMapsetUpMap", "111" + String.valueOf(destinationLatLng));
                            GetDestAddressFromLocationAPI(destinationLatLng);
                        }

                    } else {
                        Log.d("setUpMapsetUpMap", "222");
                        // The pickup branch mirrors the destination one, using request code 91 on
                        // the fallback path.
                        pickUpLatLng = googleMap.getCameraPosition().target;
                        AppLog.Log("pickUpLatLng", "" + String.valueOf(pickUpLatLng));
                        if (Geocoder.isPresent()) {
                            new GetPickUpAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pickUpLatLng);
                        } else {
                            Log.d("setUpMapsetUpMap", "222" + String.valueOf(pickUpLatLng));
                            GetPickUpAddressFromLocationAPI(pickUpLatLng);
                        }
                    }
                }
                // Cleared after every idle event so one missed up event cannot block later
                // lookups.
                setMapTouched(false);

            }
        });
    }

    /**
     * Builds the latlng query from the two doubles joined by a comma, so (2.5, 45.25) gives
     * "latlng=2.5,45.25", appends the server key, and sends it with request code 91.
     */
    private void GetPickUpAddressFromLocationAPI(LatLng latLng) {
        try {
            String latLang = latLng.latitude + "," + latLng.longitude;
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latLang + "&key=";
            url += preferenceHelper.getGoogleServerKey();
            new HttpRequester(this, url, null, 91, this, "GET");
        } catch (Exception e) {
        }
    }

    /**
     * Handles the code 91 reply. A non-empty formatted address updates the city data and hides the
     * progress dialog; it is then committed if isSetPickupAddress is set, or else only held in
     * pickupAddress and the label until goWithConfirmAddress. An empty address shows a toast.
     */
    private void responsePickupGeocodeAPI(String response) {
        try {
            final HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {
                String address = map.get("formatted_address").toString();
                LatLng addressLatLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));


                if (!address.isEmpty()) {

                    // A missing key turns into the text "null" through String.valueOf, not into a
                    // null reference.
                    cityName = String.valueOf(map.get("locality"));
                    countryName = String.valueOf(map.get("country"));
                    admin = String.valueOf(map.get("administrative_area_level_1"));
                    updateCityData(cityName, countryName, admin);
                    Utils.hideCustomProgressDialog();
                    if (!TextUtils.isEmpty(address)) {
                        // The first fill clears the flag, so later pin moves only preview the
                        // pickup.
                        if (isSetPickupAddress) {
                            acPickupAddress.setText(Utils.trimString(address));
                            setPickUpAddress(address);
                            isSetPickupAddress = false;
                        } else {
                            pickupAddress = address;
                            tvPickupAddress.setText(address);
                            admin = String.valueOf(map.get("administrative_area_level_1"));
                            countryName = String.valueOf(map.get("locality"));
                            cityName = String.valueOf(map.get("locality"));

                        }
                    }
                    // The stored country code is a constant on this path, while the Geocoder paths
                    // take it from the Address.
                    AddressUtils.getInstance().setCountryCode("+252");

                } else {
                    Utils.showToast("Can't get location please give valid location.", this);
                }
            }
        } catch (RuntimeException e) {
            AppLog.handleException("MapFragment", e);
        }
    }


    /**
     * Same as GetPickUpAddressFromLocationAPI but with request code 92, so the reply goes to
     * responseDestGeocodeAPI.
     */
    private void GetDestAddressFromLocationAPI(LatLng latLng) {
        try {
            String latLang = latLng.latitude + "," + latLng.longitude;
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latLang + "&key=";
            url += preferenceHelper.getGoogleServerKey();
            new HttpRequester(this, url, null, 92, this, "GET");
        } catch (Exception e) {
        }
    }

    /**
     * Handles the code 92 reply by holding the formatted address as the pending destination and
     * showing it in the label; nothing is committed until goWithConfirmAddress. Unlike the
     * Geocoder path, featuredAddress gets the full formatted address.
     */
    private void responseDestGeocodeAPI(String response) {
        try {
            final HashMap map = parseContent.parseGeoCodeForLatLng(response);
            if (map != null) {
                String address = map.get("formatted_address").toString();
                LatLng addressLatLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));

                if (!address.isEmpty()) {
                    cityName = String.valueOf(map.get("locality"));
                    countryName = String.valueOf(map.get("country"));
                    admin = String.valueOf(map.get("administrative_area_level_1"));
                    updateCityData(cityName, countryName, admin);
                    Utils.hideCustomProgressDialog();
                    if (!TextUtils.isEmpty(address)) {
                        destAddress = address;
                        featuredAddress = address;
                        tvDestinationAddress.setText(address);
                    } else {
                        destAddress = "";
                        featuredAddress = "";

                    }
                    AddressUtils.getInstance().setCountryCode("+252");

                } else {
                    Utils.showToast("Can't get location please give valid location.", this);
                }
            }
        } catch (RuntimeException e) {
            AppLog.handleException("MapFragment", e);
        }
    }

    /**
     * Reverse-geocodes one LatLng on a background thread and, back on the main thread, turns the
     * first Address into display text for the pickup.
     */
    private class GetPickUpAddressFromLocation extends AsyncTask<LatLng, Integer, Address> {


        @Override
        protected Address doInBackground(LatLng... pickUpLatLng) {

            // Locale.US asks the Geocoder for results in US English. Asking for one result and
            // catching every Exception means any failure or empty list gives null, which
            // onPostExecute ignores.
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.US);
            LatLng latLng = pickUpLatLng[0];
            List<Address> addresses = null;
            try {

                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0);
                }
            } catch (Exception e) {
                AppLog.handleException("MapFragment", e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            StringBuilder stringBuilder = new StringBuilder();
            if (address != null) {
                AppLog.Log("ADDRESS", address.toString());
                if (address.getMaxAddressLineIndex() > 0) {

                    int maxAddressLine = address.getMaxAddressLineIndex();
                    for (int i = 0; i < maxAddressLine; i++) {
                        stringBuilder.append(address.getAddressLine(i));
                        stringBuilder.append(",");
                        stringBuilder.append("\n");
                    }

                    stringBuilder.append(address.getCountryName());
                } else {
                    stringBuilder.append(address.getAddressLine(0));
                }
                String readyAddress = stringBuilder.toString();
                // ",null" is removed first so its comma goes with it, then any bare "null", then
                // "Unnamed"; "Main St,null" becomes "Main St". These are plain substring removals
                // anywhere in the text.
                readyAddress = readyAddress.replace(",null", "");
                readyAddress = readyAddress.replace("null", "");
                readyAddress = readyAddress.replace("Unnamed", "");
                if (!TextUtils.isEmpty(readyAddress)) {

                    // The first fill commits; later fills only preview and refresh the place parts
                    // through validCountryAndCityTrip.
                    if (isSetPickupAddress) {
                        acPickupAddress.setText(Utils.trimString(readyAddress));
                        setPickUpAddress(readyAddress);
                        isSetPickupAddress = false;
                    } else {
                        pickupAddress = readyAddress;
                        tvPickupAddress.setText(pickupAddress);
                        validCountryAndCityTrip(address);

                    }
                }
                // The country code is saved whenever an Address was found, even when the cleaned
                // text ended up empty.
                AddressUtils.getInstance().setCountryCode(address.getCountryCode());

            }
        }
    }

    /**
     * Stores the full and trimmed pickup text in addressUtils, shows the trimmed text, and makes
     * the field non-focusable so the committed value is not edited by accident.
     */
    private void setPickUpAddress(String pickUpAddress) {
        addressUtils.setPickupAddress(pickUpAddress);
        addressUtils.setTrimedPickupAddress(Utils.trimString(pickUpAddress));
        tvPickupAddress.setText(addressUtils.getTrimedPickupAddress());
        acPickupAddress.setFocusable(false);
        acPickupAddress.setFocusableInTouchMode(false);
        // setText with a false filter flag, available from API 17, sets the text without running
        // the adapter filter, so the suggestion dropdown does not reopen.
        if (Build.VERSION.SDK_INT >= 17) {
            acPickupAddress.setText(Utils.trimString(pickUpAddress), false);
        } else {
            acPickupAddress.setText(Utils.trimString(pickUpAddress));
        }
    }

    /**
     * Copies place parts from a Geocoder result. The city falls back from locality to sub-admin
     * area to admin area to country name; with no locality and a sub-admin area "X", both cityName
     * and admin become "X". admin falls back to the admin area when the sub-admin area is null.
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
     * Destination counterpart of GetPickUpAddressFromLocation; here only IOException is caught,
     * while the pickup task catches every Exception.
     */
    private class GetDestAddressFromLocation extends AsyncTask<LatLng, Integer, Address> {

        @Override
        protected Address doInBackground(LatLng... destinationLatLng) {
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.US);
            LatLng latLng = destinationLatLng[0];
            List<Address> addresses = null;
            try {

                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                AppLog.handleException("MapFragment", e);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            StringBuilder stringBuilder = new StringBuilder();
            if (address != null) {
                AppLog.Log("ADDRESS", address.toString());
                if (address.getMaxAddressLineIndex() > 0) {
                    int maxAddressLine = address.getMaxAddressLineIndex();
                    for (int i = 0; i < maxAddressLine; i++) {
                        stringBuilder.append(address.getAddressLine(i));
                        stringBuilder.append(",");
                        stringBuilder.append("\n");
                    }

                    stringBuilder.append(address.getCountryName());
                } else {
                    stringBuilder.append(address.getAddressLine(0));
                }
                String readyAddress = stringBuilder.toString();
                readyAddress = readyAddress.replace(",null", "");
                readyAddress = readyAddress.replace("null", "");
                readyAddress = readyAddress.replace("Unnamed", "");
                // The label shows the full cleaned text while featuredAddress keeps the Address
                // feature name; both wait for goWithConfirmAddress, and both are reset to "" when
                // the text ends up empty.
                if (!TextUtils.isEmpty(readyAddress)) {

                    destAddress = readyAddress;
                    featuredAddress = address.getFeatureName();
                    tvDestinationAddress.setText(destAddress);
                } else {
                    destAddress = "";
                    featuredAddress = "";
                }
                AddressUtils.getInstance().setCountryCode(address.getCountryCode());

            }
        }
    }

    /**
     * Stores city and admin area in addressUtils; the country argument is only logged, and the
     * stored country is a fixed string.
     */
    private void updateCityData(String cityName, String country, String admin) {
        AppLog.Log("COUNTRY", country);
        addressUtils.setCurrentCity(cityName);
        addressUtils.setCurrentCountry("Somalia");
        addressUtils.setSubAdminCity(admin);

    }

    /**
     * Commits the destination: full, trimmed and trimmed featured text go to addressUtils, the
     * label shows the trimmed text, and the field gets the untrimmed text and loses focusability.
     */
    private void setDestinationAddress(String destinationAddress, String featuredAddress) {
        addressUtils.setDestinationAddress(destinationAddress);
        addressUtils.setTrimedDestinationAddress(Utils.trimString(destinationAddress));
        addressUtils.setFeaturedDestinationAddress(Utils.trimString(featuredAddress));

        tvDestinationAddress.setText(addressUtils.getTrimedDestinationAddress());
        acDestinationAddress.setFocusable(false);
        acDestinationAddress.setFocusableInTouchMode(false);
        if (Build.VERSION.SDK_INT >= 17) {
            acDestinationAddress.setText(destinationAddress, false);
        } else {
            acDestinationAddress.setText(destinationAddress);
        }
    }

    /**
     * true swaps the form for the map overlay and picks the pin target from focus; false brings
     * the form back with focus on the destination field.
     */
    private void updateUIForDragPin(boolean showPin) {
        if (showPin) {
            hideKeybord();
            // With the pickup focused, isDestinationSelected is set to true first so that
            // setDragPin(false) takes its switching branch: it flips the flag to false, shows the
            // user pin and moves the camera to the pickup.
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
            llMain.setVisibility(View.VISIBLE);
            acDestinationAddress.requestFocus();
            frameDragLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Forward geocode over HTTP with request code 54; both callers URL-encode the address with
     * Utils.UrlEncoding first, and the reply goes to getGeocodeDestinationResponse.
     */
    private void getGeocodeLocationFromAddress(String address) {
        address = "https://maps.googleapis.com/maps/api/geocode/json?address=" + address + "&key=" + preferenceHelper.getGoogleServerKey();
        new HttpRequester(this, address, null, 54, this, "GET");
        Utils.showCustomProgressDialog(this, "", false, null);
    }

    private void getGeocodeDestinationResponse(String response) {
        // Hidden first, so the dialog goes away even when parsing yields no map.
        Utils.hideCustomProgressDialog();
        HashMap map = parseContent.parsGeocode(response);
        if (map != null) {
            LatLng addressLatLng = new LatLng(Double.parseDouble(map.get("lat").toString()), Double.parseDouble(map.get("lng").toString()));
            AddressUtils.getInstance().setCountryCode(map.get("country_code").toString());
            AppLog.Log("AUTO_DESTINATION", addressLatLng + "");
            // isForSourceAddress, set by the pickup lookups, decides whether the coordinates
            // belong to the pickup or the destination, and is cleared here so the next reply
            // defaults to the destination.
            if (isForSourceAddress) {
                isForSourceAddress = false;
                addressUtils.setPickupLatLng(addressLatLng);
                String cityName = String.valueOf(map.get("locality"));
                String countryName = String.valueOf(map.get("country"));
                String admin = String.valueOf(map.get("administrative_area_level_1"));
                // The explicit null check is needed because String.valueOf turns a missing key
                // into the text "null", which TextUtils.isEmpty treats as non-empty; either case
                // falls back to the level 2 area.
                if (map.get("administrative_area_level_1") == null || TextUtils.isEmpty(admin))
                    admin = String.valueOf(map.get("administrative_area_level_2"));
                updateCityData(cityName, countryName, admin);
                // Leaves only when a destination is typed and its coordinates are already known.
                if (!TextUtils.isEmpty(acDestinationAddress.getText().toString().trim())) {
                    if (destinationLatLng != null) {
                        goToMapOrTripFragment(RESULT_FIRST_USER);
                    }
                }

            } else {
                AppLog.Log("MapFragment", "dest=" + addressLatLng.latitude + "," + addressLatLng.longitude);
                destinationLatLng = addressLatLng;
                addressUtils.setDestinationLatLng(addressLatLng);
                // With pickup text and coordinates both present the screen closes; otherwise the
                // stored pickup address is forward-geocoded, and GetLatLagPickupAddress closes the
                // screen once it resolves while destination text exists.
                if (!TextUtils.isEmpty(acPickupAddress.getText().toString().trim())
                        && addressUtils.getPickupLatLng() != null) {
                    goToMapOrTripFragment(RESULT_FIRST_USER);
                } else {
                    new GetLatLagPickupAddress().execute(addressUtils.getPickupAddress());
                }

            }
        }
    }

    /**
     * Forward-geocodes the typed destination on a background thread; on success it stores the
     * coordinates and leaves the screen, and on failure it sends the HTTP fallback with the
     * encoded field text.
     */
    private class GetLatLngDestinationAddress extends AsyncTask<String, Integer, LatLng> {
        LatLng mDestinationLng;

        @Override
        protected LatLng doInBackground(String... destinationAddress) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.US);
            List<Address> addresseList;
            try {
                addresseList = geocoder.getFromLocationName(destinationAddress[0], 1);
                if (addresseList != null && !addresseList.isEmpty()) {
                    Address address = addresseList.get(0);
                    double destination_lat = address.getLatitude();
                    double destination_lng = address.getLongitude();
                    mDestinationLng = new LatLng(destination_lat, destination_lng);
                    return mDestinationLng;
                }

            } catch (IOException e) {
                AppLog.handleException("MapFragment", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            super.onPostExecute(latLng);
            AppLog.Log("AUTO_DESTINATION", latLng + "");

            if (latLng != null) {
                AppLog.Log("MapFragment", "dest=" + latLng.latitude + "," + latLng.longitude);
                addressUtils.setDestinationLatLng(latLng);
                Utils.hideCustomProgressDialog();
                goToMapOrTripFragment(RESULT_FIRST_USER);
            } else {
                getGeocodeLocationFromAddress(Utils.UrlEncoding(acDestinationAddress.getText().toString()));

            }
        }
    }

    /**
     * Forward-geocodes the pickup text. Success stores the coordinates, clears isForSourceAddress
     * and leaves when destination text exists; failure sets isForSourceAddress so the code 54
     * reply is handled as a pickup, and sends that fallback.
     */
    private class GetLatLagPickupAddress extends AsyncTask<String, Integer, Address> {
        @Override
        protected Address doInBackground(String... pickupAddress) {

            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.US);
            List<Address> addresseList;
            try {
                addresseList = geocoder.getFromLocationName(pickupAddress[0], 1);
                if (addresseList != null && addresseList.size() > 0) {
                    AppLog.Log("ADDRESSLIST", addresseList.toString());
                    return addresseList.get(0);
                }
            } catch (IOException e) {
                AppLog.handleException("MapFragment", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);

            if (address != null) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                AppLog.Log("AUTO_PICKUP", latLng + "");
                addressUtils.setPickupLatLng(latLng);
                isForSourceAddress = false;
                Utils.hideCustomProgressDialog();
                if (!TextUtils.isEmpty(acDestinationAddress.getText().toString().trim())) {
                    goToMapOrTripFragment(RESULT_FIRST_USER);
                }
            } else {
                AppLog.Log("AUTO_PICKUP", "Else");
                isForSourceAddress = true;
                Utils.showCustomProgressDialog(DestinationSelectionActivity.this, "", false, null);
                getGeocodeLocationFromAddress(Utils.UrlEncoding(acPickupAddress.getText().toString()));
            }
            // Focus moves to the destination field in both outcomes so the next entry goes there.
            acDestinationAddress.requestFocus();

        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if shown, so this is a
     * toggle rather than a plain show.
     */
    private void showKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Any view's window token works here since all views of the screen share the activity window.
     */
    private void hideKeybord() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(acDestinationAddress.getWindowToken(), 0);
    }

    /**
     * Does nothing until both a location fix and the map exist. Zoom 17 matches moveCamera so both
     * views open at the same scale.
     */
    private void moveCameraToLocation() {
        if (currentLocation != null && googleMap != null) {
            CameraPosition cameraPosition;
            LatLng currentLatLang = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder().target(currentLatLang);
            cameraPositionBuilder.zoom(17.0f);
            cameraPosition = cameraPositionBuilder.build();
            this.cameraPosition = cameraPosition;
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    /**
     * The keyboard is hidden before leaving so it does not stay over the previous screen.
     */
    @Override
    public void goWithBackArrow() {
        hideKeybord();
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Route picker: a source district must be chosen first, judged by the source label
            // having text, and the route list must be non-empty. The adapter of the last opened
            // picker is notified before a new dialog is built.
            case R.id.lldestination:
            case R.id.tvdeliveryRoute:
                if (!TextUtils.isEmpty(tvTypeToDeliver.getText())){
                    if (delivery_routes.size() > 0) {
                       if (degDegDeliveriesAdapter != null) {
                          degDegDeliveriesAdapter.notifyDataSetChanged();
                       }
                      openDeliveryRoutDialog();

                   } else {
                       Utils.showToast(getString(R.string.text_no_items_to_deliver), this);
                   }
                }else{
                    Toast.makeText(DestinationSelectionActivity.this,"please select Source",Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.llsource:
            // Opens the source picker when districts have loaded; delivery_types stays empty until
            // the district request succeeds, which gives the no-items toast instead.
            case R.id.tvTypeToDeliver:
                if (delivery_types.size() > 0) {
                    if (degDegDeliveriesAdapter != null) {
                        degDegDeliveriesAdapter.notifyDataSetChanged();
                    }
                    openDeliveryDialog();

                } else {
                    Utils.showToast(getString(R.string.text_no_items_to_deliver), this);
                }
                break;

            case R.id.ivClearPickUpTextMap: {
                acPickupAddress.getText().clear();
                acPickupAddress.requestFocus();
            }
            break;

            case R.id.ivClearTextDestMap:
                acDestinationAddress.getText().clear();
                acDestinationAddress.requestFocus();
                break;

            // Recenters on the fix taken in onConnected; nothing happens until both that fix and
            // the map exist.
            case R.id.ivCurrentLocation:
                moveCameraToLocation();
                break;

            // Proceeds without a destination when either pickup text or pickup coordinates exist,
            // so empty text with stored coordinates still passes. The destination is cleared
            // before leaving.
            case R.id.llDestinationLater:
                if (TextUtils.isEmpty(addressUtils.getPickupAddress()) && addressUtils.getPickupLatLng() == null) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_select_pic_up_add), this);
                } else {
                    addressUtils.clearDestination();
                    goToMapOrTripFragment(RESULT_FIRST_USER);
                }

                break;
            // Tapping a label switches the pin target, or returns to the form if that target is
            // already active.
            case R.id.tvPickupAddress:
                setDragPin(false);
                break;
            case R.id.tvDestinationAddress:
                setDragPin(true);
                break;
            case R.id.btnConfirmAddress:
                goWithConfirmAddress();
                break;

            // The label is compared with the add-home placeholder; equal means no saved home, so
            // the save dialog opens, otherwise the saved home becomes the destination. Work below
            // follows the same rule.
            case R.id.llHome:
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

             // Both delivery labels must be filled; the values passed were stored by changeFilter
             // and changeFilterR.
             case R.id.llSetLocation:
                 if(!TextUtils.isEmpty(tvTypeToDeliver.getText()) && !TextUtils.isEmpty(tvdeliveryRoute.getText())){
                     gotoDegDegActivity(routeamount,source_address,dest_address,city_id,from_district_id,to_district_id);
                 } else {
                   Toast.makeText(DestinationSelectionActivity.this,"Please fill the form",Toast.LENGTH_SHORT).show();
                 }
                break;
        }
    }

    /**
     * Commits pending pin results, leaves once both addresses and both coordinates are stored, and
     * otherwise returns to the form. With a pickup stored and the destination empty there is
     * neither a leave nor a toast; the toast appears only when the pickup has neither text nor
     * coordinates.
     */
    private void goWithConfirmAddress() {
        if (!TextUtils.isEmpty(pickupAddress)) {
            setPickUpAddress(pickupAddress);
            // The pickup coordinates come from the last camera-idle event, matching the previewed
            // text.
            addressUtils.setPickupLatLng(pickUpLatLng);
            updateCityData(cityName, countryName, admin);
            pickupAddress = "";
        }

        if (!TextUtils.isEmpty(destAddress)) {
            setDestinationAddress(destAddress, featuredAddress);
            addressUtils.setDestinationLatLng(destinationLatLng);
            destAddress = "";
            featuredAddress = "";
        }

        if (!TextUtils.isEmpty(addressUtils.getPickupAddress()) && !TextUtils.isEmpty(addressUtils.getDestinationAddress()) && addressUtils.getPickupLatLng() != null && addressUtils.getDestinationLatLng() != null) {
            goToMapOrTripFragment(RESULT_FIRST_USER);
        } else if (TextUtils.isEmpty(addressUtils.getPickupAddress()) && addressUtils.getPickupLatLng() == null) {
            Utils.showToast(getResources().getString(R.string.msg_plz_select_pic_up_add), this);
        }

        updateUIForDragPin(false);
    }

    /**
     * Uses the saved home or work entry as the destination; the same untrimmed text is stored as
     * both full and trimmed address, and the coordinates are built from the saved latitude and
     * longitude.
     */
    private void goWithAddressSelect(boolean isWithHome) {
        if (isWithHome) {
            addressUtils.setTrimedDestinationAddress(addressUtils.getHomeAddress());
            addressUtils.setDestinationAddress(addressUtils.getHomeAddress());
            addressUtils.setDestinationLatLng(new LatLng(addressUtils.getHomeLatitude(), addressUtils.getHomeLongitude()));
        } else {
            addressUtils.setTrimedDestinationAddress(addressUtils.getWorkAddress());
            addressUtils.setDestinationAddress(addressUtils.getWorkAddress());
            addressUtils.setDestinationLatLng(new LatLng(addressUtils.getWorkLatitude(), addressUtils.getWorkLongitude()));
        }

        goToMapOrTripFragment(RESULT_FIRST_USER);
    }

    /**
     * true targets the destination and false the pickup. Tapping the active target returns to the
     * form and focuses its field; tapping the other switches isDestinationSelected, swaps the
     * label highlight and pin image, and moves the camera to the stored point.
     */
    private void setDragPin(boolean value) {
        if (value) {
            if (isDestinationSelected) {
                updateUIForDragPin(false);
                acDestinationAddress.requestFocus();
            } else {
                isDestinationSelected = true;
                // Context.getColor exists from API 23; older versions use the Resources form.
                if (Build.VERSION.SDK_INT >= 23) {
                    tvDestinationAddress.setBackgroundColor(getColor(R.color.color_gray_lite));
                    tvPickupAddress.setBackgroundColor(getColor(R.color.color_white));
                } else {
                    tvDestinationAddress.setBackgroundColor(getResources().getColor(R.color.color_gray_lite));
                    tvPickupAddress.setBackgroundColor(getResources().getColor(R.color.color_white));
                }
                ivDragPin.setImageResource(R.drawable.destination_pin);
                // The destination view starts at the stored destination, or at the pickup when
                // none is stored yet.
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
                if (Build.VERSION.SDK_INT >= 23) {
                    tvPickupAddress.setBackgroundColor(getColor(R.color.color_gray_lite));
                    tvDestinationAddress.setBackgroundColor(getColor(R.color.color_white));
                } else {
                    tvPickupAddress.setBackgroundColor(getResources().getColor(R.color.color_gray_lite));
                    tvDestinationAddress.setBackgroundColor(getResources().getColor(R.color.color_white));
                }
                ivDragPin.setImageResource(R.drawable.user_pin);
                // The pickup view starts at the stored pickup, or at the current position when
                // none is stored.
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
     * A null target is ignored; zoom 17 matches moveCameraToLocation, and moveCamera jumps without
     * animation.
     */
    private void moveCamera(LatLng cameraLatLng) {
        if (cameraLatLng != null) {
            CameraPosition cameraPosition;
            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder().target(cameraLatLng);
            cameraPositionBuilder.zoom(17.0f);
            cameraPosition = cameraPositionBuilder.build();
            this.cameraPosition = cameraPosition;
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    /**
     * Does nothing while the dialog is up. The anonymous subclass puts the saved text into the
     * matching label and closes the dialog, so the next home or work tap goes straight to
     * goWithAddressSelect.
     */
    private void openFavAddressDialog(boolean isHomeAddress) {
        hideKeybord();
        if (dialogFavAddress != null && dialogFavAddress.isShowing()) return;
        dialogFavAddress = new CustomFavAddDialog(DestinationSelectionActivity.this, isHomeAddress) {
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

    private void closeFavAddressDialog() {
        if (dialogFavAddress != null && dialogFavAddress.isShowing()) {
            dialogFavAddress.dismiss();
            // Nulled so the next open builds a new dialog.
            dialogFavAddress = null;
        }
    }

    @Override
    public void onAdminApproved() {
        // Admin approval and decline are passed on to the base activity's own handlers.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The connectivity and GPS dialogs open on loss and close on return.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Order matters: the adapter must exist before the two init methods attach it, and the filter
     * comes after since setPlaceFilter does nothing without an adapter. The camera move runs here
     * because onMapReady may have come before the fix.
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
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Restricts autocomplete to bounds built from the last location and to the country code. Any
     * exception, such as one from a null last location, is caught and leaves the adapter without
     * bounds and filter.
     */
    private void setPlaceFilter(String code) {
        try {
            if (autocompleteAdapter != null) {
                LatLng northEast = new LatLng(locationHelper.getLastLocation().getLatitude(), locationHelper.getLastLocation().getLongitude());
                LatLng southWest = new LatLng(locationHelper.getLastLocation().getLatitude(), locationHelper.getLastLocation().getLongitude());
                RectangularBounds rectangularBounds = RectangularBounds.newInstance(northEast, southWest);
                autocompleteAdapter.setBounds(rectangularBounds);
                autocompleteAdapter.setPlaceFilter(code);
            }
        } catch (Exception e) {
        }

    }

    /**
     * setResult comes before onBackPressed so the caller sees RESULT_FIRST_USER when this activity
     * finishes.
     */
    private void goToMapOrTripFragment(int resultCode) {
        hideKeybord();
        setResult(resultCode);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override follows super so it applies to the finishing transition.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
    }

    /**
     * Builds a fresh full-screen source picker over delivery_types, tagged "from", with a search
     * box that filters it. It is not cancelable, so back does not close it; the close icon or a
     * pick does. A dialog already showing is left as it is.
     */
    private void openDeliveryDialog() {
        if (customDialogDeliveryDetails != null && customDialogDeliveryDetails.isShowing())
            return;
        customDialogDeliveryDetails = new Dialog(DestinationSelectionActivity.this);
        customDialogDeliveryDetails.setContentView(R.layout.dialog_deg_deg_delivery_layout);
        ivCloseTripDialog = (ImageView) customDialogDeliveryDetails.findViewById(R.id.ivCloseTripDialog);
        ivClearText = (ImageView) customDialogDeliveryDetails.findViewById(R.id.ivClearText);
        search_properties = (EditText) customDialogDeliveryDetails.findViewById(R.id.search_properties);
        layout_search_filter = (LinearLayout) customDialogDeliveryDetails.findViewById(R.id.layout_search_filter);
        tvVehicleTypeFancy = (MyFontTextView) customDialogDeliveryDetails.findViewById(R.id.tvVehicleTypeFancy);
        tildesciption = (TextInputLayout) customDialogDeliveryDetails.findViewById(R.id.tildesciption);
        rcvDeliveryType = (RecyclerView) customDialogDeliveryDetails.findViewById(R.id.rcvDeliveryType);
        btnsend = (MyFontButton) customDialogDeliveryDetails.findViewById(R.id.btnsend);
        etdescription = (MyFontEdittextView) customDialogDeliveryDetails.findViewById(R.id.etdescription);
        layout_search_filter.setVisibility(View.VISIBLE);
        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDeliveryDialog();
            }
        });
        btnsend.setOnClickListener(this);
        tvVehicleTypeFancy.setText("Select District");
        // The transparent window background and MATCH_PARENT size let the dialog layout fill the
        // screen.
        customDialogDeliveryDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialogDeliveryDetails.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customDialogDeliveryDetails.setCancelable(false);
        degDegDeliveriesAdapter = new DistrictDeliveriesAdapter(DestinationSelectionActivity.this, delivery_types, "from");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DestinationSelectionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDeliveryType.setLayoutManager(linearLayoutManager);

        // Each text change refilters the list and toggles the clear icon; the clear icon empties
        // the box, which refilters with an empty query.
        search_properties.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                storeFilter(s);
                if (s.length() > 0) {
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_properties.setText("");
                search_properties.requestFocus();
                ivClearText.setVisibility(View.GONE);
            }
        });

        rcvDeliveryType.setAdapter(degDegDeliveriesAdapter);
        // Showing a dialog for a finishing activity can fail with a bad window token, so it is
        // shown only while the activity is live.
        if (!isFinishing()) {
            customDialogDeliveryDetails.show();
        }

    }

    /**
     * Filters the current adapter by the trimmed query; Filter.filter runs asynchronously and
     * publishes its results on the main thread.
     */
    private void storeFilter(CharSequence s) {
        if (degDegDeliveriesAdapter != null) {
            degDegDeliveriesAdapter.getFilter().filter(s.toString().trim());
        }

    }

    private void storeFilterR(CharSequence s) {
        if (degDegDeliveriesAdapter != null) {
            degDegDeliveriesAdapter.getFilter().filter(s.toString().trim());
        }

    }

    private void openDeliveryRoutDialog() {
        // The amount and the route label are cleared every time the route dialog opens, before the
        // already-open check, so both stay empty until a route is picked again.
        routeamount = "";
        tvdeliveryRoute.setText("");
        if (customDialogDeliveryDetails != null && customDialogDeliveryDetails.isShowing()) {
            return;
        }
        // From here the build matches openDeliveryDialog, but the list is delivery_routes and the
        // adapter is tagged "to".
        customDialogDeliveryDetails = new Dialog(DestinationSelectionActivity.this);
        customDialogDeliveryDetails.setContentView(R.layout.dialog_deg_deg_delivery_layout);
        ivClearText = (ImageView) customDialogDeliveryDetails.findViewById(R.id.ivClearText);
        search_properties = (EditText) customDialogDeliveryDetails.findViewById(R.id.search_properties);
        layout_search_filter = (LinearLayout) customDialogDeliveryDetails.findViewById(R.id.layout_search_filter);
        ivCloseTripDialog = (ImageView) customDialogDeliveryDetails.findViewById(R.id.ivCloseTripDialog);
        tvVehicleTypeFancy = (MyFontTextView) customDialogDeliveryDetails.findViewById(R.id.tvVehicleTypeFancy);
        tildesciption = (TextInputLayout) customDialogDeliveryDetails.findViewById(R.id.tildesciption);
        rcvDeliveryType = (RecyclerView) customDialogDeliveryDetails.findViewById(R.id.rcvDeliveryType);
        btnsend = (MyFontButton) customDialogDeliveryDetails.findViewById(R.id.btnsend);
        layout_search_filter.setVisibility(View.VISIBLE);
        etdescription = (MyFontEdittextView) customDialogDeliveryDetails.findViewById(R.id.etdescription);

        search_properties.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                storeFilter(s);
                if (s.length() > 0) {
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_properties.setText("");
                search_properties.requestFocus();
                ivClearText.setVisibility(View.GONE);
            }
        });


        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDeliveryDialog();
            }
        });
        btnsend.setOnClickListener(this);
        tvVehicleTypeFancy.setText("Select District");
        customDialogDeliveryDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialogDeliveryDetails.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customDialogDeliveryDetails.setCancelable(false);
        degDegDeliveriesAdapter = new DistrictDeliveriesAdapter(DestinationSelectionActivity.this, delivery_routes, "to");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DestinationSelectionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDeliveryType.setLayoutManager(linearLayoutManager);
        rcvDeliveryType.setAdapter(degDegDeliveriesAdapter);
        if (!isFinishing()) {
            customDialogDeliveryDetails.show();
        }

    }

    /**
     * Dismisses and nulls the shared dialog, so the next picker tap builds a new one.
     */
    private void closeDeliveryDialog() {
        if (customDialogDeliveryDetails != null && customDialogDeliveryDetails.isShowing()) {
            customDialogDeliveryDetails.dismiss();
            customDialogDeliveryDetails = null;
        }
    }

    /**
     * Loads the source districts, sending the mart user id and session token; a JSONException
     * while building the body is only printed, and the request is still sent.
     */
    public void getDegDegCategories() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());

        } catch (
                JSONException jsoe) {
            jsoe.printStackTrace();
        }

        // enqueue runs the call off the main thread; with Retrofit's default Android callback
        // executor the callbacks come back on the main thread, so they can touch lists and dialogs
        // directly.
        ApiClient.getClient().create(ApiInterface.class).getDistricts(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                // A reply with success true replaces delivery_types; the adapter is not notified
                // here, which is why the onClick paths notify before opening. A body field
                // "amount": 2.5 is read as a float and stored as 2.5.
                if (response.body() != null && response.body().get("success").getAsBoolean()) {
                    delivery_types.clear();
                    JsonObject jsonObject = response.body();
                    parseServices_additonal(response.body().getAsJsonArray("district_list"), delivery_types);
                    if (jsonObject.has("amount")) {
                        amount = jsonObject.get("amount").getAsFloat();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Loads the routes of one district, sending the district id with the user id and session token
     * plus the token argument. A success reply replaces delivery_routes; a failed call only logs
     * and hides the progress dialog.
     */
    public void getdeliveryroutes(String district_id) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("district_id", district_id);

        } catch (
                JSONException jsoe) {
            jsoe.printStackTrace();
        }

        ApiClient.getClient().create(ApiInterface.class).getDistrictsroutes(preferenceHelper.getToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                if (response.body() != null && response.body().get("success").getAsBoolean()) {
                    delivery_routes.clear();
                    JsonObject jsonObject = response.body();
                    parseServices_additonal2(response.body().getAsJsonArray("district_routes"), delivery_routes);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Each district entry must carry _id, district_name, city_id and unique_id; Gson's
     * JsonObject.get returns null for an absent key, so a missing one throws on the getAs call and
     * stops the loop. The type is left null.
     */
    public void parseServices_additonal(JsonArray jsonArray, ArrayList<Delivery_types> models) {
        for (int i = 0; i < jsonArray.size(); i++) {
            Log.d("5645642aa", "parseServices_add" + i);
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

            Log.d("5645642aa", "" + jsonObject);
            Delivery_types aModel = new Delivery_types();
            aModel.set_id(jsonObject.get("_id").getAsString());
            aModel.setDeliveries_name(jsonObject.get("district_name").getAsString());
            aModel.setcity_id(jsonObject.get("city_id").getAsString());
            aModel.setType(null);
            aModel.setUnique_id(jsonObject.get("unique_id").getAsInt());
            models.add(aModel);
        }
        Log.d("5645642aa", new Gson().toJson(models));
        Log.d("5645642aaR", new Gson().toJson(jsonArray));
    }

    /**
     * Each route entry must carry _id, district_name and amount; the id is stored as the route id,
     * and no city id is read.
     */
    public void parseServices_additonal2(JsonArray jsonArray, ArrayList<Delivery_types> models) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            Delivery_types aModel = new Delivery_types();
            aModel.set_rout_id(jsonObject.get("_id").getAsString());
            aModel.setDeliveries_name(jsonObject.get("district_name").getAsString());
            aModel.setType(null);
            aModel.setamount(jsonObject.get("amount").getAsDouble());
            models.add(aModel);
        }

        Log.d("5645642aa1", new Gson().toJson(models));
        Log.d("5645642aaR1", new Gson().toJson(jsonArray));
    }

    /**
     * Handles a pick in the source picker. An entry with a null id keeps the dialog open with the
     * description field and send button; any other closes the dialog, records the source name,
     * city and id, requests its routes, and clears the old route list and label so a previous
     * route is not paired with the new source.
     */
    public void changeFilter(Delivery_types model) {
        model.setIs_selected(false);
        model.setIs_selected(true);
        degDegDeliveriesAdapter.notifyDataSetChanged();
        AppLog.Log("564322aaAkk", model.get_id());
        AppLog.Log("564322aaNkk", model.getDeliveries_name());
        is_service_selected = true;
        selected_position = 0;
        from_district_id=model.get_id();
        if (TextUtils.equals(model.get_id(), null)) {
            is_other = true;
            rcvDeliveryType.setVisibility(View.GONE);
            tildesciption.setVisibility(View.VISIBLE);
            btnsend.setVisibility(View.VISIBLE);

        } else {
            is_other = false;
            tildesciption.setVisibility(View.GONE);
            btnsend.setVisibility(View.GONE);
            rcvDeliveryType.setVisibility(View.VISIBLE);
            etdescription.getText().clear();
            closeDeliveryDialog();
            source_address= model.getDeliveries_name();
            city_id= model.getcity_id();
            // delivery_routes is cleared two lines later yet still ends up refilled, because the
            // reply callback cannot run until this main-thread call returns.
            getdeliveryroutes(model.get_id());
            tvTypeToDeliver.setText(model.getDeliveries_name());
            delivery_routes.clear();
            tvdeliveryRoute.setText("");
        }
    }

    /**
     * Handles a pick in the route picker. A null route id shows the description field; otherwise
     * the amount is kept as text through String.valueOf, so 5 becomes "5.0", the route name is
     * stored and shown, and the dialog closes.
     */
    public void changeFilterR(Delivery_types model) {
        model.setIs_selected(false);
        model.setIs_selected(true);
        degDegDeliveriesAdapter.notifyDataSetChanged();
        is_service_selected = true;
        selected_position = 0;
        to_district_id=model.get_rout_id();
        AppLog.Log("564322aaR", model.get_id());
        AppLog.Log("564322aaM", model.getDeliveries_name());
        if (TextUtils.equals(model.get_rout_id(), null)) {
            is_other = true;
            rcvDeliveryType.setVisibility(View.GONE);
            tildesciption.setVisibility(View.VISIBLE);
            btnsend.setVisibility(View.VISIBLE);

        } else {
            is_other = false;
            tildesciption.setVisibility(View.GONE);
            btnsend.setVisibility(View.GONE);
            rcvDeliveryType.setVisibility(View.VISIBLE);
            etdescription.getText().clear();
            routeamount="";
            routeamount=String.valueOf(model.getamount());
            dest_address= model.getDeliveries_name();
            closeDeliveryDialog();
            tvdeliveryRoute.setText(model.getDeliveries_name());
        }
    }

}
