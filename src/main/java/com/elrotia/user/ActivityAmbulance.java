/*
 * Lets a signed-in user order an ambulance: they pick a district from a list the server sends,
 * enter a name, a phone number and an optional comment, and post the order. Tapping the district
 * field sends request 951. onTaskCompleted routes its reply to get_districts_response, which opens
 * the list dialog, and a tapped row writes its name back into tvdistrict. The submit area checks
 * the fields and sends request 952, and a successful reply shows a confirmation dialog. Both
 * requests carry the stored user id and session token. The order also carries the pickup
 * coordinates from the shared AddressUtils singleton, which the map view centres on too.
 */
package com.elrotia.user;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.elrotia.user.adapter.DistrictsAdapter;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAmbulance extends BaseAppCompatActivity implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private CameraPosition cameraPosition;
    private Marker pickupMarker;
    private EditText tv_name, tv_phone, tv_comment;
    private TextView tvdistrict;
    private LinearLayout llsubmitamb;
    private Dialog distrctsdialog;
    /**
     * Holds at most one district dialog. It is set when a list opens and cleared only when
     * closedDialogDialog dismisses a showing one, so opendialogdistricts can ignore a second list
     * while one is visible.
     */
    private ActivityAmbulance.opendistrictdialog opendistrictdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance);

        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        setTitleOnToolbar("Ambulance");
        IsToolbarNavigationVisible(true);

        tvdistrict = (TextView) findViewById(R.id.tvdistrict);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_comment = (EditText) findViewById(R.id.tv_comment);
        llsubmitamb = (LinearLayout) findViewById(R.id.llsubmitamb);

        // Both views route to the activity's onClick, which tells them apart by view id.
        llsubmitamb.setOnClickListener(this);
        tvdistrict.setOnClickListener(this);
    }
    private void getdistricts() {

        JSONObject jsonObject = new JSONObject();
        // The progress dialog stays up until onTaskCompleted or get_districts_response hides it.
        Utils.showCustomProgressDialog(ActivityAmbulance.this, "", false, null);
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // Request code 951 tags the reply so onTaskCompleted can route it, and this activity
            // receives the callback.
            new HttpRequester(MapFragment.getInstance().getActivity(), "https://api.example/get_districts", jsonObject, 951, this,
                    "POST");
        } catch (JSONException e) {
            AppLog.handleException("RegisterActivity", e);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered again on each resume, and their callbacks in this activity have
        // empty bodies.
        setAdminApprovedListener(ActivityAmbulance.this);
        setConnectivityListener(ActivityAmbulance.this);
    }


    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // An empty response ends handling here, after the progress dialog is hidden.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // Each handler hides the progress dialog itself. Codes other than 951 and 952 fall through
        // with no action.
        switch (requestCode) {
            case 951:
                AppLog.Log("GET_DISTRICTS", response);
               get_districts_response(response);
                break;
            case 952:
                AppLog.Log("ORDER_AMP", response);

                orderAmb(response);
                break;
        }

    }
    /**
     * Only a reply whose success is true opens the success dialog. A success of false shows the
     * error toast, and a reply without a success key throws into the catch and shows the same
     * toast.
     */
    private void orderAmb(String response) {
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")){
                open_success();
            } else
                Utils.showToast("Erro ocured please try again", this);


        } catch (JSONException e) {
            // Unparseable JSON is reported with a toast.
            AppLog.handleException("ActivityAmbulance", e);
            Utils.showToast("Erro ocured please try again", this);
        }

    }
    /**
     * A success reply without the district array key, like unparseable text, ends in the catch
     * with the generic error toast.
     */
    private void get_districts_response(String response) {

        Utils.hideCustomProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {

                // The key is read exactly as spelled, so the server reply must use the same
                // spelling.
                JSONArray jsonArray = jsonObject.getJSONArray("distrcits");
                opendialogdistricts(ActivityAmbulance.this,
                        jsonArray);
            } else
                Utils.showToast("No district found", this);


        } catch (JSONException e) {
            AppLog.handleException("ActivityAmbulance", e);
            Utils.showToast("Erro ocured please try again", this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.googleMap = googleMap;
            AppLog.Log("MapFragment", "GoogleMapReady");
            // setUpMap runs before clear(), and an exception from either is swallowed so the
            // camera move below still runs.
            setUpMap();
            this.googleMap.clear();
        } catch (Exception ignored) {
        }
        moveCameraFirstMyLocation(false);
    }
    /**
     * The my-location button enabled here is switched off again when a pickup location exists and
     * permission is granted, along the path onMapReady, moveCameraFirstMyLocation, dropPickUpPin,
     * setMyLocation(true).
     */
    private void setUpMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true consumes the click, so the Maps default of centring on the marker
                // and opening its info window is skipped.
                return doNotMoveCameraToCenterMarker;
            }
        });


    }
    /**
     * Moves the camera at once to the AddressUtils pickup location at zoom 18. The animate
     * argument is not read.
     */
    public void moveCameraFirstMyLocation(boolean animate) {

        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            new LatLng(AddressUtils.getInstance().getPickupLatLng().latitude, AddressUtils.getInstance().getPickupLatLng().longitude);
            dropPickUpPin();
        }




        // The target is the pickup location whether or not the check above found one.
        cameraPosition = new CameraPosition.Builder()
                .target(AddressUtils.getInstance().getPickupLatLng())      // Sets the center of the map to the pickup location
                .zoom(18)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));



    }
    /**
     * An existing pickupMarker is only moved to the pickup location. Without one, the map's
     * my-location layer is turned on instead of a marker being added.
     */
    private void dropPickUpPin() {
        if (pickupMarker != null) {
            pickupMarker.setPosition(AddressUtils.getInstance().getPickupLatLng());
        } else {
            setMyLocation(true);
        }

    }
    /**
     * Does nothing unless fine or coarse location permission is granted. Both branches set the
     * my-location layer to isSave and hide its button, and any exception is dropped.
     */
    private void setMyLocation(boolean isSave) {
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (isSave) {
                googleMap.setMyLocationEnabled(isSave);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            } else {
                googleMap.setMyLocationEnabled(isSave);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            }
        } catch (Exception e) {
        }
    }
    public void opendialogdistricts(final Context context, JSONArray jsonArray) {

        // Each tap on the district field sends a new request, and this check drops a reply that
        // arrives while a list is already showing.
        if (opendistrictdialog != null) {
            if (opendistrictdialog.isShowing()) {
                return;
            }
        }

        // The subclass wires the dialog's cancel to closedDialogDialog, so closing it also clears
        // the field and lets the next reply open a new list. submit has an empty body here.
        opendistrictdialog = opendistrictdialog = new opendistrictdialog(context,jsonArray) {
            @Override
            public void submit() {

            }

            @Override
            public void cancel() {
                closedDialogDialog();
            }
        };
        // Skips showing the dialog when the activity is finishing, because its window would then
        // be going away.
        if (!isFinishing())
            opendistrictdialog.show();

    }
    /**
     * The field is nulled only after a showing dialog is dismissed. A dialog that is no longer
     * showing stays referenced.
     */
    public void closedDialogDialog() {
        if (opendistrictdialog != null) {
            if (opendistrictdialog.isShowing()) {
                opendistrictdialog.dismiss();
                opendistrictdialog = null;
            }
        }

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void goWithBackArrow() {
        // The slide animation is set right after the back navigation so that it applies to that
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onClick(View v) {
        // Ids other than the two registered in onCreate are ignored.
        switch (v.getId()) {
            case R.id.tvdistrict:
                getdistricts();

                break;
            case R.id.llsubmitamb:

                submitamb();

                break;
        }
    }

    private void submitamb() {

        Log.d("text_amb", tvdistrict.getText() + "");
        Log.d("text_amb", tv_name.getText() + "");
        Log.d("text_amb", tv_phone.getText() + "");
        Log.d("text_amb", tv_comment.getText() + "");
        // District, name and phone must be non-empty, while the comment may be blank. For example,
        // a district and a name with no phone gives the "invalid data" toast and sends nothing.
        if(tvdistrict.getText().toString().equals("") || tv_name.getText().toString().equals("") || tv_phone.getText().toString().equals("")){
            Utils.showToast("invalid data", this);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The progress dialog opens only after validation passes, and the 952 reply handler hides
        // it.
        Utils.showCustomProgressDialog(ActivityAmbulance.this, "", false, null);
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("phone", tv_phone.getText());
            jsonObject.accumulate("name", tv_name.getText());
            jsonObject.accumulate("district", tvdistrict.getText());
            jsonObject.accumulate("comment", tv_comment.getText());
            // Coordinates come from the shared pickup location in AddressUtils, not from this
            // screen's map; without one the district alone places the order.
            if (AddressUtils.getInstance().getPickupLatLng() != null) {
                jsonObject.accumulate("lat", AddressUtils.getInstance().getPickupLatLng().latitude);
                jsonObject.accumulate("long", AddressUtils.getInstance().getPickupLatLng().longitude);
            }


            // Request code 952 routes the reply to orderAmb through onTaskCompleted.
            new HttpRequester(MapFragment.getInstance().getActivity(), "https://api.example/order_amb", jsonObject, 952, this,
                    "POST");
        } catch (JSONException e) {
            AppLog.handleException("RegisterActivity", e);
        }
    }
    /**
     * An inner, non-static dialog, so its row handler can write straight into the activity's
     * tvdistrict. Users supply cancel and submit.
     */
    public abstract class opendistrictdialog extends Dialog implements View.OnClickListener {

        private ImageView img_cancel;
        private RecyclerView destricts;

        public opendistrictdialog(Context context, JSONArray jsonArray) {

            super(context);
            // The title feature must be requested before setContentView, as Dialog requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_district_list);
            // Sets the window to full width with a 0.6 dim behind it, and makes its background
            // transparent so the layout's own shape shows.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = 0.6f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            destricts = findViewById(R.id.destricts);
            img_cancel = findViewById(R.id.img_cancel);
            img_cancel.setOnClickListener(this);
            destricts.setLayoutManager(new LinearLayoutManager(ActivityAmbulance.this));
            destricts.setAdapter(new DistrictsAdapter(ActivityAmbulance.this,jsonArray));
            // A tapped row uses its adapter position to index the same array the adapter was built
            // from. It copies that entry's name into tvdistrict and then closes the dialog.
            destricts.addOnItemTouchListener(new RecyclerTouchListener(ActivityAmbulance.this, destricts, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(position);
                        tvdistrict.setText(jsonObject.getString("name"));
                        cancel();
                    } catch (JSONException e) {
                        // A row entry without a name string turns the JSONException into a
                        // RuntimeException raised from the tap handler.
                        throw new RuntimeException(e);
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // With setCancelable(true), the back key and a touch outside the dialog call cancel(),
            // which here goes to the redeclared abstract method.
            setCancelable(true);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // btnYes is routed to submit, which the activity's subclass leaves empty.
                case R.id.btnYes:

                    submit();
                    break;

                case R.id.img_cancel:

                    cancel();
                    break;

            }
        }

        /**
         * Redeclaring Dialog's cancel as abstract makes every caller of cancel() run the
         * subclass's version instead of Dialog's own.
         */
        @Override
        public abstract void cancel();

        public abstract void submit();
    }

    /**
     * Shows a cancelable confirmation dialog that is full width with a transparent background.
     * Both of its buttons go to the main drawer screen and dismiss it.
     */
    public void open_success() {
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_success_murabha);
        myDialog.setCancelable(true);
        myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        Button btnYes = (Button) myDialog.findViewById(R.id.btnYes);
        MyAppTitleFontTextView total_title= myDialog.findViewById(R.id.total_title);
        total_title.setText("Succesfuly ordered Ambulance");
        MyFontButton btnNo = (MyFontButton) myDialog.findViewById(R.id.btnNo);


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToMainDrawerActivity();

                 myDialog.dismiss();

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainDrawerActivity();
                Log.d("test", "");
                myDialog.dismiss();


            }
        });
        myDialog.show();

    }
}
