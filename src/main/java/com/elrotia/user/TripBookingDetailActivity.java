/*
 * Shows one scheduled trip's booking details on a static map and lets the user cancel it. onCreate
 * starts the map view and wires the toolbar cancel button and the company call views. When the map
 * is ready, setUpMap locks the map and fills the text fields from tripDetailHistory. Once tiles
 * load, moveCameraToLocation adds pickup and destination markers and fits the camera to them.
 * Cancelling runs openCancelTripDialog, then cancelBookingTrip (a POST tagged with service code
 * 38), then onTaskCompleted, and finally getCancelScheduleTripResponse, which returns to
 * BookingActivity on success. Map view lifecycle calls are forwarded from the activity's own
 * lifecycle methods.
 */
package com.elrotia.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elrotia.user.components.CustomEventMapView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripBookingDetailActivity extends BaseAppCompatActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private CustomEventMapView ceHistory_mapview;
    private TextView tvHistoryDetailSrc;
    private TextView tvHistoryDetailDest;
    private MyFontTextView tvHistoryTripCreateTime;
    private MyFontTextView tvHistoryTripDate;
    /**
     * Trip data comes from the object returned by getInstance; every text field and both map
     * markers read from it.
     */
    TripHistory tripDetailHistory = new TripHistory().getInstance();
    /**
     * Filled by moveCameraToLocation with pickup then destination and handed to zoomRoute to
     * compute the camera bounds.
     */
    private ArrayList<LatLng> markerList;
    private TextView tvServiceType;
    private LinearLayout llCallCompany;
    private TextView tvCompanyName;
    private ImageView ivCallCompany;

    //Dialog
    private MyFontButton btnReasonOne, btnReasonTwo, btnReasonThree, btnReasonFour, btnDontcancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_booking_detail);
        markerList = new ArrayList<LatLng>();
        ceHistory_mapview = (CustomEventMapView) findViewById(R.id.ceHistory_mapview);
        // MapView must receive onCreate with the saved state before getMapAsync; onResume,
        // onPause, onDestroy and onSaveInstanceState are forwarded below for the same reason.
        ceHistory_mapview.onCreate(savedInstanceState);
        ceHistory_mapview.getMapAsync(this);
        initToolBar();
        tvHistoryDetailDest = findViewById(R.id.tvFareDest);
        tvHistoryTripCreateTime = findViewById(R.id.tvHistoryTripCreateTime);
        tvHistoryDetailSrc = findViewById(R.id.tvFareSrc);
        tvHistoryTripDate = findViewById(R.id.tvHistoryDetailDate);
        setToolbarRightSideButtonWithBlinking(getResources().getString(R.string.text_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trip id is read when the button is clicked, not when the listener is set, so
                // it reflects tripDetailHistory at that moment.
                openCancelTripDialog(tripDetailHistory.getTripId());
            }
        });
        tvServiceType = findViewById(R.id.tvServiceType);
        llCallCompany = findViewById(R.id.llCallCompany);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        ivCallCompany =findViewById(R.id.ivCallCompany);
        // All three call views share this activity's onClick, which opens the dialer for any of
        // their ids.
        llCallCompany.setOnClickListener(this);
        tvCompanyName.setOnClickListener(this);
        ivCallCompany.setOnClickListener(this);
    }

    private void openCancelTripDialog(final String tripId) {
        final Dialog cancelTripDialog = new Dialog(TripBookingDetailActivity.this);
        cancelTripDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelTripDialog.setContentView(R.layout.dialog_cancle_trip_reason);

        btnReasonOne =  cancelTripDialog.findViewById(R.id.btnReasonOne);
        btnReasonTwo =  cancelTripDialog.findViewById(R.id.btnReasonTwo);
        btnReasonThree =  cancelTripDialog.findViewById(R.id.btnReasonThree);
        btnReasonFour =  cancelTripDialog.findViewById(R.id.btnReasonFour);
        btnDontcancel =  cancelTripDialog.findViewById(R.id.btnDontcancel);
        // Only reasons two and four stay visible, so one and three cannot be chosen even though
        // their listeners are set.
        btnReasonOne.setVisibility(View.GONE);
        btnReasonThree.setVisibility(View.GONE);

        btnReasonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's visible text is sent as the cancel reason, so the server receives
                // whatever the layout or translation shows.
                cancelBookingTrip(tripId, btnReasonOne.getText().toString());
                cancelTripDialog.dismiss();
            }
        });

        btnReasonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBookingTrip(tripId, btnReasonTwo.getText().toString());
                cancelTripDialog.dismiss();
            }
        });

        btnReasonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBookingTrip(tripId, btnReasonThree.getText().toString());
                cancelTripDialog.dismiss();
            }
        });
        btnReasonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBookingTrip(tripId, btnReasonFour.getText().toString());
                cancelTripDialog.dismiss();
            }
        });
        btnDontcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTripDialog.dismiss();
            }
        });

        // The width is changed through the dialog window's attributes after setContentView, so the
        // dialog spans the full screen width.
        WindowManager.LayoutParams layoutParams = cancelTripDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cancelTripDialog.getWindow().setAttributes(layoutParams);
        // Not cancelable, so back or an outside touch does not close it; only the reason buttons
        // or the don't-cancel button do.
        cancelTripDialog.setCancelable(false);
        cancelTripDialog.show();

    }

    private void cancelBookingTrip(String iScheduleTripId, String cancelReason) {

        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate adds each key to the request body; the user id and session token come
            // from preferenceHelper.
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("scheduledtrip_id", iScheduleTripId);
            jsonObject.accumulate("cancel_reason", cancelReason);
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // Service code 38 tags this request, so onTaskCompleted can route the reply to
            // getCancelScheduleTripResponse.
            new HttpRequester(TripBookingDetailActivity.this, "https://api.backend.example/cancelscheduledtrip", jsonObject, 38, TripBookingDetailActivity.this, "POST");

        } catch (JSONException e) {
            AppLog.handleException(BookingActivity.class.getSimpleName(), e);
        }
    }

    private void getCancelScheduleTripResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // If "success" is true, the app leaves for BookingActivity. Otherwise the "error_code"
            // string goes to showErrorToast. A missing key throws JSONException, which is only
            // logged.
            if (object.getBoolean("success")) {
                goToBookingActivity();
            }else {
                Utils.showErrorToast(object.getString("error_code"),this);
            }
        } catch (JSONException e) {
            AppLog.handleException(BookingActivity.class.getSimpleName(), e);
        }
    }

    public void goToBookingActivity() {
        Intent intent = new Intent(TripBookingDetailActivity.this, BookingActivity.class);
        // CLEAR_TOP removes activities above an existing BookingActivity in the task, so back does
        // not return to this cancelled trip.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ceHistory_mapview.onResume();
        setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ceHistory_mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, while the activity is still valid.
        ceHistory_mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Map state is written into outState before super saves the rest.
        ceHistory_mapview.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // api calls depending on service code
        if (TextUtils.isEmpty(response))
            return;
        // Only code 38 is handled; replies with any other code are ignored here.
        if (serviceCode == 38) {
            AppLog.Log("CANCEL_SCHEDULED_TRIP",response);
            getCancelScheduleTripResponse(response);
        }
    }

    //*****************Show current Booking Details of History Trip*******************//
    private void getBookingDetail() {
        try {
            tvServiceType.setText(tripDetailHistory.getService_type_name());
            tvHistoryDetailDest.setText(tripDetailHistory.getDestAddress().trim());
            tvHistoryDetailSrc.setText(tripDetailHistory.getSrcAddress().trim());
            // Creation time reads "date, time", for example a start date and a start time of 10:30
            // joined by ", ".
            tvHistoryTripCreateTime.setText(String.format("%s, %s", tripDetailHistory.getTripStartDate(), tripDetailHistory.getTripStartTime()));
        }  catch (Exception e) {
            // Any failure, such as a null address hitting trim, is logged, and the remaining
            // fields stay unset.
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.ivCallCompany:
            case R.id.llCallCompany:
            case R.id.tvCompanyName:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the resource number filled in; the user
                // still has to place the call.
                callIntent.setData(Uri.parse("tel:"+getResources().getString(R.string.feres_contact_no)));
                startActivity(callIntent);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides in from the left, the reverse of the transition used when going forward to
        // BookingActivity.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private void setUpMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // All gestures are off, so the map is a fixed picture and only zoomRoute moves the camera.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The text fields are filled here, so they stay empty until the map is ready.
        getBookingDetail();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        AppLog.Log("MapFragment", "GoogleMapReady");
        setUpMap();

        // Markers and camera bounds wait for tile loading, so the bounds fit the laid-out map.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                moveCameraToLocation();
            }
        });

        // clear runs before the load callback fires, so it removes nothing that
        // moveCameraToLocation adds later.
        this.googleMap.clear();
    }

    private void moveCameraToLocation() {

        googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.source_dot_new))
                .position(tripDetailHistory.getPickupLatLng()));
        googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_dot_new))
                .position(tripDetailHistory.getDestinationLatLng()));

        markerList.add(tripDetailHistory.getPickupLatLng());
        markerList.add(tripDetailHistory.getDestinationLatLng());

        // With pickup (10, 20) and destination (12, 18), the bounds run from southwest (10, 18) to
        // northeast (12, 20).
        zoomRoute(markerList);
    }

    public void zoomRoute(List<LatLng> lstLatLngRoute) {
        try {

            // Returns without moving the camera if the map is not ready or there are no points,
            // since LatLngBounds.Builder.build throws on an empty builder.
            if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty())
                return;
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLngPoint : lstLatLngRoute)
                boundsBuilder.include(latLngPoint);
            LatLngBounds bounds = boundsBuilder.build();
            // The bounds are inset by 60 pixels on each side so markers at the edges stay visible;
            // any exception from the camera update is discarded.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
        } catch (Exception e) {
        }
    }



    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // When the connection returns, the offline dialog is closed; when it drops, it is
        // reopened.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        // The GPS dialog follows the same pattern: closed when GPS is enabled, opened when it is
        // disabled.
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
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

}
