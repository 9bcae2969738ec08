/*
 * Lets the user choose a home or work address by panning a map or typing, then posts it to the
 * server and stores it locally. When the camera stops after a move that is not an active drag, the
 * map centre is looked up in the background, and setAddress fills the field and records both the
 * full and trimmed forms. On confirm, text that still matches the trimmed form is saved with the
 * centre position; other text is first looked up by name and saved only if a position comes back.
 * The server reply, matched by its request code, updates AddressUtils and passes the trimmed
 * address to the subclass. Both onConnected and onMapReady call moveCameraToLocation, and only the
 * later of the two can move the camera, because it needs both the location and the map.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.elrotia.user.R;
import com.elrotia.user.adapter.PlaceAutocompleteAdapter;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement setSavedAddress, which is called only after the server reports success.
 */
public abstract class CustomFavAddDialog extends Dialog implements View.OnClickListener, OnMapReadyCallback, LocationHelper.OnLocationReceived, AsyncTaskCompleteListener {

    private Context context;
    private ImageView ivDialogBack,ivDialogLocation,ivClearAddress;
    private CustomEventMapView favAddressMapView;
    private MyFontAutocompleteView acFavAddress;
    private MyFontButton btnConfirmFavAddress;
    private PlaceAutocompleteAdapter autocompleteAdapter;
    private GoogleMap googleMap;
    /**
     * Position sent with the save. It is set from the camera centre each time the camera goes
     * idle, or from the result of looking up typed text.
     */
    private LatLng addressLatlng;
    private boolean isHomeAddress;
    private LocationHelper locationHelper;
    private Location currentLocation;
    private CameraPosition cameraPosition;
    /**
     * Static, so every instance of this dialog shares one flag. It is true while a finger moves
     * over the map frame.
     */
    private static boolean isMapTouched;
    private FrameLayout frameMap;
    /**
     * Full address text sent to the server and stored as the long address.
     */
    private String longFavAddress;
    /**
     * Shortened display form from Utils.trimString. Confirm compares the field against it to
     * decide whether a lookup is needed; clearing it to null makes the next confirm look the text
     * up again.
     */
    private String trimedFavAddress;
    private AddressUtils addressUtils;
    private PreferenceHelper preferenceHelper;

    /**
     * The light no-title theme and MATCH_PARENT width and height make the dialog fill the screen.
     */
    public CustomFavAddDialog(Context context, boolean isHomeAddress) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        setContentView(R.layout.dialog_fav_address);
        this.context = context;
        this.isHomeAddress = isHomeAddress;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * The map view gets onCreate with the saved state before getMapAsync, so it can restore itself
     * and report back through onMapReady. The location helper's connection later arrives at
     * onConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressUtils = AddressUtils.getInstance();
        preferenceHelper=PreferenceHelper.getInstance(context);
        ivDialogBack = findViewById(R.id.ivDialogBack);
        frameMap=findViewById(R.id.frameMap);
        favAddressMapView = findViewById(R.id.favAddressMapView);
        acFavAddress = findViewById(R.id.acFavAddress);
        btnConfirmFavAddress = findViewById(R.id.btnConfirmFavAddress);
        ivClearAddress=findViewById(R.id.ivClearAddress);
        ivDialogLocation=findViewById(R.id.ivDialogLocation);
        ivDialogBack.setOnClickListener(this);
        btnConfirmFavAddress.setOnClickListener(this);
        ivClearAddress.setOnClickListener(this);
        ivDialogLocation.setOnClickListener(this);
        locationHelper = new LocationHelper(context);
        locationHelper.setLocationReceivedLister(this);
        favAddressMapView.onCreate(savedInstanceState);
        favAddressMapView.getMapAsync(this);
        getTouchEventOnMap();
    }

    /**
     * The map view is resumed and started here, and the location helper starts connecting. onStop
     * stops only the helper; the map view is destroyed in onDetachedFromWindow.
     */
    @Override
    protected void onStart() {
        favAddressMapView.onResume();
        super.onStart();
        favAddressMapView.onStart();
        locationHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        favAddressMapView.onDestroy();
    }

    public abstract void setSavedAddress(String address);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDialogBack:
                // Runs before dismiss, while the field still has the window token the keyboard
                // call needs.
                hideKeybord();
                dismiss();
                break;
            case R.id.btnConfirmFavAddress:
                // A typed address, not the one the map centre gave, first gets its position.
                if (TextUtils.equals(acFavAddress.getText().toString(), trimedFavAddress)) {
                    saveAdddress();
                } else {
                    // Rewrites the field with the trimmed form of the typed text, so the full
                    // typed text in longFavAddress is what gets looked up.
                    setAddress(acFavAddress.getText().toString());
                    new GetLatLagPickupAddress().execute(longFavAddress);
                }
                break;
            case R.id.ivClearAddress:
                acFavAddress.getText().clear();
                acFavAddress.requestFocus();
                showKeybord();
                break;
            case R.id.ivDialogLocation:
                moveCameraToLocation();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        AppLog.Log("MapFragment", "GoogleMapReady");
        setUpMap();
        googleMap.clear();
        moveCameraToLocation();
    }

    /**
     * On a move the flag is set, and on lift it is cleared. The camera idle listener reads the
     * flag to skip lookups that would start mid-drag. Returning true marks every event as handled
     * by this listener.
     */
    public void getTouchEventOnMap() {
       frameMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setMapTouched(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        setMapTouched(false);
                        break;
                }
                return true;
            }
        });
    }

    private void setUpMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Returning true marks the click as handled, so the map does not run its default marker
        // behaviour of centring the camera and opening the info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {

                return doNotMoveCameraToCenterMarker;
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // If a finger is still down when the camera goes idle, the lookup is skipped. The
                // flag is still cleared on the next line, so the following idle event does a
                // lookup.
                if (!isMapTouched) {
                    addressLatlng = googleMap.getCameraPosition().target;
                    if (addressLatlng != null) {
                        // Each idle event runs on the shared thread pool, so lookups from
                        // quick successive moves are not queued behind one another.
                        new GetPickUpAddressFromLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addressLatlng);
                    }
                }
                setMapTouched(false);
            }
        });
    }

    private static void setMapTouched(boolean mapTouched) {
        isMapTouched = mapTouched;
    }

    /**
     * Runs when the location helper connects. It takes the last known location, creates the
     * autocomplete adapter only now, scopes its suggestions, and centres the camera.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppLog.Log("getLastLocation", String.valueOf(locationHelper.getLastLocation()));
        locationHelper.onStart();
        currentLocation = locationHelper.getLastLocation();
        autocompleteAdapter = new PlaceAutocompleteAdapter(context);
        initAutocomplete();
        setPlaceFilter(AddressUtils.getInstance().getCountryCode());
        moveCameraToLocation();


    }

    /**
     * Does nothing before onConnected has created the adapter. Both corners of the bounds are the
     * last location, which gives a single-point rectangle around the user. The country filter is
     * applied even when there is no location yet.
     */
    private void setPlaceFilter(String countryCode) {
        if (autocompleteAdapter != null) {
            if (locationHelper.getLastLocation() != null) {
                LatLng latLng = new LatLng(locationHelper.getLastLocation().getLatitude(), locationHelper.getLastLocation().getLongitude());
                RectangularBounds bounds = RectangularBounds.newInstance(latLng, latLng);
                autocompleteAdapter.setBounds(bounds);
            }
            autocompleteAdapter.setPlaceFilter(countryCode);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Picking a suggestion only hides the keyboard and does not set addressLatlng. The position
     * comes from the lookup on confirm.
     */
    private void initAutocomplete() {

        acFavAddress.setAdapter(autocompleteAdapter);
        acFavAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  hideKeybord();
            }
        });

        acFavAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text. INVISIBLE keeps its space so the
                // field does not shift.
                if(s.length()!=0)
                {
                    ivClearAddress.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivClearAddress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {

        // Only request code 57 is handled, which is the code saveAdddress passes to HttpRequester.
        switch (requestCode) {
            case 57:
                AppLog.Log("SET_HOME_ADDRESS", response);
                handleSaveAddressResponse(response);
                break;
        }
    }

    /**
     * Hides the progress dialog that saveAdddress showed. If "success" is true, the long address,
     * trimmed address and position are stored under home or work depending on the constructor
     * flag. If it is false, nothing is stored. A reply without that key throws, is logged, and the
     * dialog stays open.
     */
    private void handleSaveAddressResponse(String response) {
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                if (isHomeAddress) {
                    addressUtils.setHomeAddress(longFavAddress);
                    addressUtils.setTrimmedHomeAddress(trimedFavAddress);
                    addressUtils.setHomeLatitude(addressLatlng.latitude);
                    addressUtils.setHomeLongitude(addressLatlng.longitude);
                } else {
                    addressUtils.setWorkAddress(longFavAddress);
                    addressUtils.setTrimmedWorkAddress(trimedFavAddress);
                    addressUtils.setWorkLatitude(addressLatlng.latitude);
                    addressUtils.setWorkLongitude(addressLatlng.longitude);
                }
                setSavedAddress(trimedFavAddress);
             }
        } catch (JSONException e) {
            AppLog.handleException("favAddressDialog", e);
        }

    }
    private void hideKeybord() {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(acFavAddress.getWindowToken(), 0);
    }

    private void showKeybord()
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(acFavAddress, 0);
    }

    /**
     * Called from onMapReady, onConnected and the location button.
     */
    private void moveCameraToLocation() {
        // Does nothing until both a location and the map have arrived. Zoom 17 frames a street-level view.
        if (currentLocation != null && googleMap != null) {
            LatLng current = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            cameraPosition = new CameraPosition.Builder()
                    .target(current)      // Sets the center of the map to location user
                    .zoom(17)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Reverse lookup of a map position. The background step asks Geocoder for at most one
     * US-English result and returns null on an IOException or an empty list. The UI step then
     * builds a single line and hands it to setAddress.
     */
    private class GetPickUpAddressFromLocation extends AsyncTask<LatLng, Integer, Address> {
        @Override
        protected Address doInBackground(LatLng... latLngs) {
            Geocoder geocoder = new Geocoder(context, new Locale("en", "US"));
            LatLng latLng = latLngs[0];
            try {
                List<Address> listAddresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (null != listAddresses && !listAddresses.isEmpty()) {
                    return listAddresses.get(0);
                }

            } catch (IOException ex) {
                AppLog.handleException("MapFragment", ex);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            StringBuilder strAdd = new StringBuilder();
            if (address != null) {
                AppLog.Log("ADDRESS", address.toString());
                if (address.getMaxAddressLineIndex() > 0) {
                    for (int index = 0; index < address.getMaxAddressLineIndex(); index++) {
                        strAdd.append(address.getAddressLine(index));
                        strAdd.append(",");
                        strAdd.append("\n");
                    }
                    strAdd.append(address.getCountryName());
                } else {
                    strAdd.append(address.getAddressLine(0));
                }
                // Drops the text "null", including a leading comma, and "Unnamed", and removes
                // line breaks, so "A,\nB,\nCountry" becomes "A,B,Country". An empty result leaves
                // the field unchanged.
                String fullAddress = strAdd.toString().replace(",null", "").replace("null", "").replace("Unnamed", "").replace("\n", "");
                if (!TextUtils.isEmpty(fullAddress)) {
                  setAddress(fullAddress);
                }
            }
        }
    }

    /**
     * Sets longFavAddress and trimedFavAddress together, so that later comparisons on confirm see
     * this exact trimmed text. Focus is off while the text is replaced.
     */
    private void setAddress(String fullAddress) {
        acFavAddress.setFocusable(false);
        longFavAddress= fullAddress;
        acFavAddress.setFocusableInTouchMode(false);
        trimedFavAddress=Utils.trimString(fullAddress);
        // setText with filter false is available from API 17. It stops the new text from
        // triggering an autocomplete query and dropdown.
        if (Build.VERSION.SDK_INT >= 17)
            acFavAddress.setText(trimedFavAddress, false);
        else
            acFavAddress.setText(trimedFavAddress);
        acFavAddress.setFocusable(true);
        acFavAddress.setFocusableInTouchMode(true);
    }

    /**
     * Forward lookup of typed text. It runs on the default executor, not the thread pool. It does
     * nothing if no Geocoder is present, and returns null on an IOException or no match. A hit
     * sets addressLatlng and saves; a miss clears trimedFavAddress so the next confirm looks the
     * text up again.
     */
    private class GetLatLagPickupAddress extends AsyncTask<String, Integer, Address> {
        @Override
        protected Address doInBackground(String... strings) {
            if (Geocoder.isPresent()) {
                Geocoder geocoder = new Geocoder(context, new Locale("en", "US"));
                try {
                    List<Address> addressList = geocoder.getFromLocationName(strings[0], 1);
                    if (null != addressList && !addressList.isEmpty() && addressList.size() > 0) {
                        AppLog.Log("ADDRESSLIST", addressList.toString());
                        return addressList.get(0);
                    }

                } catch (IOException ex) {
                    AppLog.handleException("MapFragment", ex);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);
            if (address != null) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                AppLog.Log("AUTO_PICKUP", latLng + "");
                addressLatlng = latLng;
                saveAdddress();

            } else {
                trimedFavAddress = null;
            }
        }
    }

    /**
     * Needs addressLatlng to be set first, by a camera idle event or a lookup. It posts the user
     * id, the session token and either home_ or work_ address, latitude and longitude, and shows a
     * non-cancellable progress dialog. The reply returns to onTaskCompleted under code 57.
     */
    private void saveAdddress() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            if (isHomeAddress) {
                object.accumulate("home_address", longFavAddress);
                object.accumulate("home_latitude", addressLatlng.latitude);
                object.accumulate("home_longitude", addressLatlng.longitude);
            } else {
                object.accumulate("work_address", longFavAddress);
                object.accumulate("work_latitude", addressLatlng.latitude);
                object.accumulate("work_longitude", addressLatlng.longitude);
            }

            Utils.showCustomProgressDialog(context, "", false, null);
            new HttpRequester(context, "https://api.example/set_home_address", object, 57, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("DialogFavAddress", e);
        }
    }


}
