/*
 * Collects a parcel delivery request and posts it to the server. The sender comes from stored
 * preferences, the destination route from DestinationSelectionActivity, and the recipient and
 * delivery type from the form and a selection dialog. onCreate binds the views and at once
 * requests the delivery categories and price for the current pickup point; each route returned
 * through onActivityResult repeats that request with the route's district ids. The fetched list in
 * delivery_types is shared by the selection dialog, the tvTypeToDeliver label and the order
 * request, all indexed by selected_position. Pressing pay runs isValidate, then a yes/no dialog,
 * and only its yes button posts the order.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.DestinationSelectionActivity;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomEventMapView;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.DegDegDeliveriesAdapter;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.Delivery_types;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the map to onMapReady;
 * clicks from the views registered in initViewById and in the delivery dialog all land in onClick.
 */
public class DegdegActivity extends BaseAppCompatActivity implements OnMapReadyCallback {
    private MyFontEdittextView etdescription;
    private MyFontEdittextView edRecipient;
    private MyFontEdittextView edRecipientNumber;
    private MyFontEdittextView edSenderName;
    private MyFontEdittextView edSenderNumber;

    /**
     * Set only by a tap in the type dialog and cleared each time new categories arrive; isValidate
     * refuses the order until it is true.
     */
    private boolean is_service_selected = false;

    private TextInputLayout tildesciption;
    String msg = null;
    private MyAppTitleFontTextView tvDegDegTitle;
    private RecyclerView rcvDeliveryType;
    private CoordinatorLayout corpickup;

    private FrameLayout flMap;
    private LinearLayout cvDetail;

    private DegDegDeliveriesAdapter degDegDeliveriesAdapter;
    private CustomDialogBigLabel customDialogBigLabel;
    private MyFontButton btnPay;
    private GoogleMap googleMap;
    private boolean is_items_from_user = false;

    private CustomEventMapView mapView;
    private LinearLayout llPoints, llresents;
    private MyFontTextView tvWhereToGo, tvTypeToDeliver;
    /**
     * Index into delivery_types of the chosen type; it is reset to 0 with each new list, so it
     * names a real choice only while is_service_selected is true.
     */
    private int selected_position = 0;
    private MyAppTitleFontTextView tvDeliveryAmount;


    /**
     * Rebuilt by each openDeliveryDialog and set back to null on close, so the views read from it
     * (etdescription, btnsend and the rest) belong to the last dialog built.
     */
    private Dialog customDialogDeliveryDetails = null;

    private ImageView ivCloseTripDialog;

    private RecyclerView rcvDegDegDeliveries;

    private Marker pickupMarker;
    private CameraPosition cameraPosition;

    /**
     * Base price from the last successful categories response; it keeps its old value when a
     * response has no amount.
     */
    double amount = 0;
    /**
     * True when the chosen type has no id, which makes the description required in isValidate.
     */
    private boolean is_other = false;
    private JsonArray jsonArray;

    private MyFontButton btnsend;
    /**
     * The route DestinationSelectionActivity returns: its districts and the destination's name. Empty until one
     * is chosen; its address paths return none and leave it as it was.
     */
    private Intent route = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_degdeg);
        initToolBar();
        hideNormalToolbar(true);
        // Views must be bound before mapView is used on the next line and before getTypes touches
        // cvDetail and edRecipient.
        initViewById();
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // getTypes queues the categories request before delivery_types is assigned; Retrofit
        // delivers the response on the main thread after onCreate returns, and by then the list
        // below exists.
        getTypes();
        delivery_types = new ArrayList<>();
        // Resets the maximum length as the number is typed: 9 characters, or 10 when the text
        // starts with 0, as in "0612345678". isValidate then accepts lengths 9 and 10 only.
        edRecipientNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a leading "0" allows one extra digit
                if (!s.toString().startsWith("0")) {
                    edRecipientNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                } else {
                    edRecipientNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected boolean isValidate() {
        // Checks run in order and stop at the first failure. Each failure stores its message in
        // msg for the toast in onClick and focuses its field. The order is recipient name, number
        // present, number length, a type chosen, then a description for the id-less type.
        if (TextUtils.isEmpty(edRecipient.getText().toString())) {
            msg = getResources().getString(R.string.receiverName_error);
            edRecipient.requestFocus();
        } else if (TextUtils.isEmpty(edRecipientNumber.getText().toString())) {
            msg = getResources().getString(R.string.receiverPhone_error);
            edRecipientNumber.requestFocus();
        } else if (edRecipientNumber.getText().toString().length() > 10 || edRecipientNumber.getText().toString().length() < 9) {
            msg = getResources().getString(R.string.msg_please_enter_valid_phone);
            edRecipientNumber.requestFocus();
        } else if (!is_service_selected) {
            msg = getResources().getString(R.string.text_what_to_deliver);


        } else if (is_other && TextUtils.isEmpty(etdescription.getText().toString())) {
            msg = getResources().getString(R.string.text_comment);
            etdescription.requestFocus();

        } else {
            return true;
        }
        // Reached only from a failing branch, each of which has just assigned msg.
        return TextUtils.isEmpty(msg);
    }

    @Override
    protected void initViewById() {
        edRecipient = (MyFontEdittextView) findViewById(R.id.edRecipient);
        edRecipientNumber = (MyFontEdittextView) findViewById(R.id.edRecipientNumber);
        edSenderName = (MyFontEdittextView) findViewById(R.id.edSenderName);
        edSenderNumber = (MyFontEdittextView) findViewById(R.id.edSenderNumber);
        tvDeliveryAmount = (MyAppTitleFontTextView) findViewById(R.id.tvDeliveryAmount);
        // The sender fields show the stored profile and are disabled; the order request reads the
        // profile again rather than these fields.
        edSenderName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
        edSenderName.setEnabled(false);
        edSenderNumber.setText(preferenceHelper.getContact());
        edSenderNumber.setEnabled(false);
        rcvDegDegDeliveries = (RecyclerView) findViewById(R.id.rcvDegDegDeliveries);
        rcvDegDegDeliveries.setLayoutManager(new LinearLayoutManager(this));
        tvDegDegTitle = (MyAppTitleFontTextView) findViewById(R.id.tvDegDegTitle);
        tvDegDegTitle.setText(getResources().getString(R.string.text_service_delivery));
        mapView = (CustomEventMapView) findViewById(R.id.mapView);
        tvWhereToGo = (MyFontTextView) findViewById(R.id.tvWhereToGo);
        tvTypeToDeliver = (MyFontTextView) findViewById(R.id.tvTypeToDeliver);
        btnPay = (MyFontButton) findViewById(R.id.btnPay);
        corpickup = (CoordinatorLayout) findViewById(R.id.corpickup);
        flMap = (FrameLayout) findViewById(R.id.flMap);
        cvDetail = (LinearLayout) findViewById(R.id.cvDetail);
        corpickup.setVisibility(View.VISIBLE);
        llPoints = (LinearLayout) findViewById(R.id.llPoints);
        llresents = (LinearLayout) findViewById(R.id.llresents);
        // Both route rows open destination selection; these four clicks are handled in onClick.
        llPoints.setOnClickListener(this);
        llresents.setOnClickListener(this);
        tvTypeToDeliver.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        tvWhereToGo.setText(getResources().getString(R.string.text_where_to_deliver));
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is destination selection, and result code 1 means a route was chosen. The
        // form is then shown and the categories are fetched again for the new route.
        switch (requestCode) {
            case 1002:
                if (resultCode == 1) {
                    // A null intent keeps the previous route, so the request below reuses its
                    // district ids.
                    if (data != null) {
                        route = data;
                    }
                    cvDetail.setVisibility(View.VISIBLE);
                    flMap.setVisibility(View.GONE);

                    edRecipient.requestFocus();
                    getDegDegCategories();
                } else {
                    // A cancelled selection leaves this screen.
                    onBackPressed();
                }

                break;

            // Any other request code also leaves the screen.
            default:

                onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPoints:
            case R.id.llresents:
                goToDestinationSelectionActivity();
                break;
            case R.id.tvTypeToDeliver:
                // The dialog is offered only once categories have loaded.
                if (delivery_types.size() > 0) {
                    if (degDegDeliveriesAdapter != null) {
                        degDegDeliveriesAdapter.notifyDataSetChanged();
                    }
                    openDeliveryDialog();
                } else {
                    Utils.showToast(getString(R.string.text_no_items_to_deliver), this);
                }
                break;
            // The send button exists only in the dialog and is visible only for the id-less type.
            case R.id.btnsend:
                // the described "Other" parcel goes by district at its fixed price; the dialog then closes as below
                startActivity(new Intent(this, DestrictsActivity.class).putExtra("_id", delivery_types.get(selected_position).get_id())
                        .putExtra("otherOption", etdescription.getText().toString()));
            // Labels the type field with the chosen name and appends the description for "Other",
            // as in "Other (books)", then dismisses the dialog. With no tap yet, selected_position
            // is 0, so the first type's name is shown.
            case R.id.ivCloseTripDialog:
                if (delivery_types.get(selected_position).getDeliveries_name().equals("Other")) {
                    tvTypeToDeliver.setText(delivery_types.get(selected_position).getDeliveries_name() + " " + "(" + etdescription.getText().toString() + ")");
                } else {
                    tvTypeToDeliver.setText(delivery_types.get(selected_position).getDeliveries_name());
                }
                closeDeliveryDialog();
                break;
            case R.id.btnPay:
                // The confirmation dialog opens only when isValidate passes; otherwise the msg it
                // set is toasted.
                if (isValidate()) {
                    openPaymentModeDialogForFaras();
                } else {
                    Utils.showToast(msg, this);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network loss and GPS loss share one dialog: it is shown when the connection is lost and
        // closed when it returns.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean gpsConnection) {
        // Uses the same dialog as the network handler above.
        if (gpsConnection) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


    private void goToDestinationSelectionActivity() {
        // Without GPS the GPS dialog is shown instead of navigating.
        if (!Utils.isGpsEnable(DegdegActivity.this)) {
            openCustomGpsDialog();
        } else {
            // The previous destination is cleared before a new selection.
            AddressUtils.getInstance().clearDestination();
            // Navigates only with a known pickup, meaning a non-empty address and both coordinates
            // non-zero; otherwise the tap does nothing.
            if (AddressUtils.getInstance().getPickupAddress() != null && !AddressUtils.getInstance().getPickupAddress().isEmpty()
                    && AddressUtils.getInstance().getPickupLatLng() != null
                    && AddressUtils.getInstance().getPickupLatLng().latitude != 0
                    && AddressUtils.getInstance().getPickupLatLng().longitude != 0) {
                Intent intent = new Intent(DegdegActivity.this, DestinationSelectionActivity.class);
                // The result comes back to onActivityResult under request code 1002.
                intent.putExtra("from", true);
                startActivityForResult(intent, 1002);
                overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_up);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.googleMap = googleMap;
            AppLog.Log("MapFragment", "GoogleMapReady");
            // Map setup and clearing run inside the try; the camera move after it goes to the
            // pickup point.
            setUpMap();
            this.googleMap.clear();

        } catch (Exception e) {

        }

        moveCameraFirstMyLocation(false);
    }

    private void setUpMap() {
        // This button is turned off again by setMyLocation once the pickup pin is dropped with
        // location permission.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Returning true consumes marker taps, so the map neither centres on the marker nor opens
        // its info window. The flag is never changed, so this holds for every tap.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (doNotMoveCameraToCenterMarker) {
                    return true;
                } else {
                    return false;
                }

            }

        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map saves its state into the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void moveCameraFirstMyLocation(boolean isBack) {

        LatLng latLngCurrent;
        // Drops the pickup pin only when a pickup point is known.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            latLngCurrent = new LatLng(AddressUtils.getInstance().getPickupLatLng().latitude, AddressUtils.getInstance().getPickupLatLng().longitude);
            dropPickUpPin();
        }

        // Centres the camera on the pickup point at zoom 18.
        cameraPosition = new CameraPosition.Builder().target(AddressUtils.getInstance().getPickupLatLng()).zoom(18f).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    private void dropPickUpPin() {
        // An existing marker is moved to the current pickup; without one, the my-location layer is
        // enabled instead.
        if (pickupMarker != null) {

            pickupMarker.setPosition(AddressUtils.getInstance().getPickupLatLng());


        } else {
            setMyLocation(true);
        }
    }

    private void setMyLocation(boolean setMyLocationEnable) {
        try {
            // Does nothing unless fine or coarse location permission is granted, since
            // setMyLocationEnabled requires one of them.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Either branch sets the layer as requested and hides its button.
            if (setMyLocationEnable) {
                googleMap.setMyLocationEnabled(setMyLocationEnable);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            } else {
                googleMap.setMyLocationEnabled(setMyLocationEnable);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } catch (Exception e) {
        }
    }


    private ArrayList<Delivery_types> delivery_types;

    private void openDeliveryDialog() {
        // A dialog already on screen is kept, so repeated taps do not stack dialogs.
        if (customDialogDeliveryDetails != null && customDialogDeliveryDetails.isShowing()) {
            return;
        }
        // A new dialog is built each time, so the view fields below now point into it.
        customDialogDeliveryDetails = new Dialog(this);
        customDialogDeliveryDetails.setContentView(R.layout.dialog_deg_deg_delivery_layout);
        ivCloseTripDialog = customDialogDeliveryDetails.findViewById(R.id.ivCloseTripDialog);
        tildesciption = customDialogDeliveryDetails.findViewById(R.id.tildesciption);
        rcvDeliveryType = customDialogDeliveryDetails.findViewById(R.id.rcvDeliveryType);
        btnsend = customDialogDeliveryDetails.findViewById(R.id.btnsend);
        etdescription = customDialogDeliveryDetails.findViewById(R.id.etdescription);
        ivCloseTripDialog.setOnClickListener(this);
        btnsend.setOnClickListener(this);
        customDialogDeliveryDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialogDeliveryDetails.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable: it closes only through the close icon, the send button, or picking a
        // type that has an id.
        customDialogDeliveryDetails.setCancelable(false);
        // The new adapter is given the shared delivery_types list.
        degDegDeliveriesAdapter = new DegDegDeliveriesAdapter(DegdegActivity.this, delivery_types);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDeliveryType.setLayoutManager(linearLayoutManager);

        rcvDeliveryType.addOnItemTouchListener(new RecyclerTouchListener(this, rcvDeliveryType, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Exactly one entry ends up marked selected: all are cleared, then the tapped one
                // is set.
                for (int i = 0; i < delivery_types.size(); i++) {
                    delivery_types.get(i).setIs_selected(false);
                }
                delivery_types.get(position).setIs_selected(true);
                degDegDeliveriesAdapter.notifyDataSetChanged();
                is_service_selected = true;
                selected_position = position;
                // an entry without id asks the user for a description
                if (TextUtils.equals(delivery_types.get(position).get_id(), null)) {
                    // The list is hidden so that the user writes the description and confirms with
                    // the send button.
                    is_other = true;
                    rcvDeliveryType.setVisibility(View.GONE);
                    tildesciption.setVisibility(View.VISIBLE);
                    btnsend.setVisibility(View.VISIBLE);

                } else {
                    // A type with an id finishes the choice at once. The description is cleared so
                    // the order request does not carry text typed for "Other", and the dialog
                    // closes.
                    is_other = false;
                    tildesciption.setVisibility(View.GONE);
                    btnsend.setVisibility(View.GONE);
                    rcvDeliveryType.setVisibility(View.VISIBLE);
                    etdescription.getText().clear();
                    closeDeliveryDialog();
                    tvTypeToDeliver.setText(delivery_types.get(selected_position).getDeliveries_name());
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        rcvDeliveryType.setAdapter(degDegDeliveriesAdapter);

        // Showing a dialog while the activity is finishing would fail, so it is skipped then.
        if (!isFinishing()) {
            customDialogDeliveryDetails.show();
        }
    }

    private void closeDeliveryDialog() {
        // Dropping the reference lets openDeliveryDialog build a fresh dialog next time; a dialog
        // that is not showing is left as it is.
        if (customDialogDeliveryDetails != null && customDialogDeliveryDetails.isShowing()) {
            customDialogDeliveryDetails.dismiss();
            customDialogDeliveryDetails = null;
        }
    }

    public void getDegDegCategories() {
        // The progress dialog stays up until the response or failure callback hides it.
        Utils.showCustomProgressDialog(DegdegActivity.this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            // This value is replaced by the put of the pickup address below, because put
            // overwrites an existing key.
            jsonObject.put("source_address", preferenceHelper.getSessionToken());
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLatitude(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLongitude(AddressUtils.getInstance().getPickupLatLng().longitude);
            jsonObject.put("source_address", AddressUtils.getInstance().getTrimedPickupAddress());

            jsonObject.put("sourceLocation", brafoLocation);
            // Before any route is chosen, route has no extras, so these values are null and
            // JSONObject.put leaves the keys out.
            jsonObject.put("destination_addresses", route.getStringExtra("destination_address"));
            jsonObject.put("from_district_id", route.getStringExtra("from_district_id"));
            jsonObject.put("to_district_id", route.getStringExtra("to_district_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getDegDegCategory(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                // Only a body with success true changes state; any other response leaves the old
                // list and price.
                if (response.body() != null && response.body().get("success").getAsBoolean()) {
                    // New categories invalidate the earlier choice, so the selection is reset and
                    // must be made again before paying.
                    delivery_types.clear();
                    selected_position = 0;
                    is_service_selected = false;
                    JsonObject jsonObject = response.body();
                    parseContent.parseServices(response.body().getAsJsonArray("degdeg_category_and_deliveries"), delivery_types);
                    if (jsonObject.has("amount")) {
                        amount = jsonObject.get("amount").getAsFloat();
                    }
                    // The shown price is amount times the city exchange rate, placed after the
                    // city currency text. For example, amount 5 at rate 2 shows the currency
                    // followed by 10, as formatted by Utils.
                    tvDeliveryAmount.setText(preferenceHelper.getcity_currency() + "" + Utils.fixValueOneAfterPoint(amount * preferenceHelper.getcity_exchange_rate()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    private void openPaymentModeDialogForFaras() {
        // Returns early while the confirmation is already showing, so it is not opened twice.
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing()) {
            return;
        }
        String msg = getResources().getString(R.string.text_brafo_pay);
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing()) {
            return;
        }
        // Yes dismisses the dialog and posts the order; no only dismisses it.
        customDialogBigLabel = new CustomDialogBigLabel(DegdegActivity.this, getResources().getString(R.string.text_verify), getResources().getString(R.string.text_booking_msg), getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
            @Override
            public void negativeButton() {
                customDialogBigLabel.dismiss();
            }

            @Override
            public void positiveButton() {
                customDialogBigLabel.dismiss();
                create_deg_deg_order();
            }
        };
        if (!customDialogBigLabel.isShowing()) {
            customDialogBigLabel.show();
        }
    }


    public void create_deg_deg_order() {
        Utils.showCustomProgressDialog(DegdegActivity.this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            // etdescription belongs to the last dialog built. It has been set by now because
            // isValidate required a type, and a type can only be chosen inside that dialog.
            jsonObject.put("description", etdescription.getText().toString());
            jsonObject.put("sender_name", preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            jsonObject.put("sender_phone", preferenceHelper.getContact());
            // the leading "0" is not sent
            if (TextUtils.equals(String.valueOf(edRecipientNumber.getText().toString().charAt(0)), "0")) {
                // isValidate has already required 9 or 10 characters, so charAt(0) above has a
                // character to read. For example, "0612345678" is sent as "612345678".
                jsonObject.put("receiver_phone", edRecipientNumber.getText().toString().substring(1));

            } else {
                jsonObject.put("receiver_phone", edRecipientNumber.getText().toString());
            }
            jsonObject.put("receiver_name", edRecipient.getText().toString());
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLatitude(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLongitude(AddressUtils.getInstance().getPickupLatLng().longitude);
            jsonObject.put("source_address", AddressUtils.getInstance().getTrimedPickupAddress());
            jsonObject.put("sourceLocation", brafoLocation);
            // Sends the route's districts and destination name, as in the categories request.
            jsonObject.put("destination_addresses", route.getStringExtra("destination_address"));
            jsonObject.put("from_district_id", route.getStringExtra("from_district_id"));
            jsonObject.put("to_district_id", route.getStringExtra("to_district_id"));
            // When the id is the text "null", put with a null value leaves delivery_id out of the
            // request.
            if (TextUtils.equals(delivery_types.get(selected_position).get_id(), "null")) {
                jsonObject.put("delivery_id", null);
            } else {
                jsonObject.put("delivery_id", delivery_types.get(selected_position).get_id());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order call also carries the stored token as its first argument.
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).create_deg_deg_order(preferenceHelper.getToken(), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                // Success closes any open dialog and returns to the main drawer; a failed body
                // shows a toast and closes the dialog, leaving the user on the form.
                if (response.body() != null && response.body().get("success").getAsBoolean()) {
                    Log.d("ccc452", new Gson().toJson(response.body()));
                    closeDeliveryDialog();
                    goToMainDrawerActivity();
                } else {
                    Log.d("ccc452-", new Gson().toJson(response.body()));
                 Toast.makeText(DegdegActivity.this, getResources().getString(R.string.text_wallet_recharge_failed), Toast.LENGTH_SHORT).show();
                 closeDeliveryDialog();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only hides the progress dialog; the user stays on the form.
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Log.d("ccc45", new Gson().toJson(t.getMessage()));
                Utils.hideCustomProgressDialog();
            }
        });
    }

    protected void goToMainDrawerActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        // CLEAR_TOP removes any activities above an existing MainDrawerActivity in the task, so
        // back does not return to this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void getTypes() {
        // Shows the form and hides the map at once, so the screen opens on the form. It then
        // fetches categories for whatever route is currently set.
        cvDetail.setVisibility(View.VISIBLE);
        flMap.setVisibility(View.GONE);
        edRecipient.requestFocus();
        getDegDegCategories();
    }

}
