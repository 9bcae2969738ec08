/*
 * Hosts the main screen of the user app: a navigation drawer, a bottom bar and one content frame
 * that holds the map, trip, feedback or wallet fragments. Location readings come in through
 * LocationHelper, pass through a KalmanLatLong filter into the shared static currentLocation, and
 * are also handed to a single registered listener. Once Play services connects, a trip-status
 * request (code 17) may lead to a provider-info request (code 21), and the responses decide
 * whether the map or the trip fragment is shown. Two single-thread executors post ticks to
 * main-thread Handlers: one polls trip status every 5 seconds, and one re-centres the map every
 * second until it has moved to the user. The executors and broadcast receivers start in onStart or
 * on GPS changes and are torn down in onStop, and the dialogs for trip cancellation, GPS,
 * permissions and in-app update installation all run from here.
 */
package com.elrotia.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.adapter.DrawerAdapter;
import com.elrotia.user.adapter.PlaceAutocompleteAdapter;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomTripDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.ebirr.EbirrCashoutActivity;
import com.elrotia.user.ebirr.EbirrFragment;
import com.elrotia.user.ebirr.EbirrLoginFragment;
import com.elrotia.user.ebirr.EbirrMerchantPaymentActivity;
import com.elrotia.user.ebirr.EbirrMobileTopupActivity;
import com.elrotia.user.ebirr.EbirrSendMoneyActivity;
import com.elrotia.user.ebirr.EbirrStatementActivity;
import com.elrotia.user.fragments.FeedbackFragment;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.fragments.TripFragment;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.NotificationListActivity;
import com.elrotia.user.mart.ProfileActivityMart;
import com.elrotia.user.mart.StoreProductActivity;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.BottomNavigationViewHelper;
import com.elrotia.user.utils.KalmanLatLong;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Implements LocationHelper.OnLocationReceived for raw location callbacks and overrides the base
 * class's callbacks for HTTP results, Play services connection, connectivity, GPS and admin
 * approval, so every result funnels back into this class.
 */
public class MainDrawerActivity extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived {

    /**
     * Non-null only after openTripDialog has built it. closedTripDialog sets it back to null, but
     * only when it dismisses a dialog that is still showing.
     */
    public CustomTripDialog customTripDialog;

    /**
     * Read on every trip-status tick to choose which fragment receives the poll response:
     * TripFragment when true, MapFragment when false.
     */
    public boolean isTripAccepted;
    /**
     * Static, so all instances share it. The first Location received becomes this object and is
     * then overwritten in place by locationFilter. onConnected replaces it with the helper's last
     * known location.
     */
    public static Location currentLocation;
    public static Location currenBesttLocation;
    /**
     * Created in onCreate with this activity as the receiver of its readings. It is started by
     * checkPermission or by a granted permission result, and stopped in onStop.
     */
    public LocationHelper locationHelper;
    public CircleImageView btnNext;
    public LinearLayout llTtripInfo, llPoints, llTitle, llGoTripInfo, llTicktInfo, llDiscount;
    public MyFontTextViewMedium tvDriverName;
    public MyFontTextView tvPlateNo, tvCarInfo, tvDiscount;
    public CircleImageView ivDriverPhoto;
    public RecyclerView rcvCompleted;
    /**
     * Checked when provider info arrives: true sends the user to TripFragment, false to the map.
     */
    public boolean is_inTripFragment = false;
    public boolean is_toggle_hide = false;
    public PlaceAutocompleteAdapter autocompleteAdapter;
    /**
     * Both receivers are registered in onStart and unregistered in onStop, so they only deliver
     * events while the activity is visible.
     */
    public AdminApprovedReceiver adminApprovedReceiver;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Guards that stop a second executor from being created while one is already running. The
     * matching stop methods clear them.
     */
    public boolean isScheduleStart, isUserLocationStart;
    public MyAppTitleFontTextView tvUserPoints;
    public DrawerLayout drawerLayout;
    private FrameLayout containFrame;
    /**
     * Assigned only when the ads preference is on in onCreate. The ivIconSheet click case is the
     * only place that reads it.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayout llBottomSheet, llOther;
    public MyFontTextView tvTitle, tvDescription;
    public ImageView ivImage, ivIconSheet;
    public BottomNavigationView bottomNavigationView;
    MapFragment mapFragment;
    String cityName;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recycleView;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private LocationReceivedListener locationReceivedListener;
    /**
     * Holds the drawer row last tapped. It is reset to 22 each time the drawer opens, which
     * matches no case in either switch, so closing the drawer without a tap launches nothing.
     */
    private int drawerItemPosition;
    /**
     * Built in onCreate with 25 as its argument. locationFilter feeds it every reading and copies
     * back its latitude, longitude and accuracy.
     */
    private KalmanLatLong kalmanLatLong;
    /**
     * Each one is a fresh single-thread scheduler built by its start method and shut down by its
     * stop method. A stopped executor is never reused.
     */
    private ScheduledExecutorService tripStatusSchedule, userlocatioSchedule;
    /**
     * Created in onCreate on the main thread, so messages posted from the executor threads are
     * handled on the UI thread, where fragment access is allowed.
     */
    private Handler handler, userlocationhandler;
    private Dialog ExtraDetail, cancelTripDialog;
    private MyFontEdittextView edCancelationReason;
    private MyFontButton btnReasonOne, btnDontcancel, btnOther, btnrbReasonTwo,
            btnReasonThree, btnReasonFour, btnSubmitReason;
    /**
     * Stored by openCancelTripReasonDialog so the dialog's button clicks in onClick know where to
     * send the cancel-trip response.
     */
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    String cancelTripReason;
    private CustomDialogBigLabel customCancelTripDialog, customDialogLogOut;
    private CustomDialogEnable customDialogEnable;
    String ReasonMessage;

    /**
     * Ignores null. On the first reading the incoming Location object itself becomes
     * currentLocation; after that, each reading updates that same object with the filtered
     * coordinates and accuracy.
     */
    private void locationFilter(Location location) {
        if (location != null) {
            if (currentLocation == null) {
                currentLocation = location;
            }
            // Latitude, longitude, accuracy and timestamp go into the filter together, and the
            // three filtered values are read back right after, so currentLocation always reflects
            // the newest reading.
            kalmanLatLong.Process(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
            currentLocation.setLatitude(kalmanLatLong.get_lat());
            currentLocation.setLongitude(kalmanLatLong.get_lng());
            currentLocation.setAccuracy(kalmanLatLong.get_accuracy());
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and passing null stops
     * forwarding.
     */
    public void setLocationListener(LocationReceivedListener locationReceivedListener) {
        this.locationReceivedListener = locationReceivedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since every view lookup in this
        // method depends on it.
        setContentView(R.layout.activity_main_drawer);

        // Keeps the display on while this activity is in front, for example during a trip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The toolbar is set up before initDrawer, because the drawer toggle is built around
        // this.toolbar.
        initToolBar();
        // The drawer list comes first so drawerAdapter exists before the toggle callbacks or
        // onStart call notifyDataSetChanged on it.
        initDrawerList();
        initDrawer();
        // Both Handlers are created here before any executor can start, because the scheduled
        // tasks post straight to them.
        initTripHandler();
        initiateUserlocationhandler();
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        containFrame = findViewById(R.id.contain_frame);
        // The filter must exist before the first location callback arrives, because locationFilter
        // calls it without a null check.
        kalmanLatLong = new KalmanLatLong(25);

        adminApprovedReceiver = new AdminApprovedReceiver();
        connectivityReceiver = new ConnectivityReceiver();

        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);
        tvDiscount = (MyFontTextView) findViewById(R.id.tvDiscountValue);

        // The bottom-sheet views are only looked up when ads are on. With ads off, these fields
        // stay null.
        if (preferenceHelper.getIsAddsOn()) {
            llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
            llTitle = (LinearLayout) findViewById(R.id.llTitle);
            tvTitle = (MyFontTextView) findViewById(R.id.tvTitle);
            ivImage = (ImageView) findViewById(R.id.ivImage);
            tvDescription = (MyFontTextView) findViewById(R.id.tvDescription);
            tvDescription.setMovementMethod(new ScrollingMovementMethod());
            ivIconSheet = (ImageView) findViewById(R.id.ivIconSheet);
            // Reads the color resource as a string and parses it back into a color int for the
            // title bar.
            llTitle.setBackgroundColor(Color.parseColor(getResources().getString((R.color.color_app_button))));
            ivIconSheet.setOnClickListener(this);
            bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        }
        llTtripInfo = (LinearLayout) findViewById(R.id.llTtripInfo);
        llTicktInfo = (LinearLayout) findViewById(R.id.llTicktInfo);
        rcvCompleted = findViewById(R.id.rcvCompleted);
        llGoTripInfo = findViewById(R.id.llGoTripInfo);

        btnNext = findViewById(R.id.btnNext);
        // The completed list scrolls vertically and is not reversed.
        rcvCompleted.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tvPlateNo = (MyFontTextView) findViewById(R.id.tvPlateNo);
        tvCarInfo = (MyFontTextView) findViewById(R.id.tvCarInfo);
        tvDriverName = (MyFontTextViewMedium) findViewById(R.id.tvDriverName);
        ivDriverPhoto = findViewById(R.id.ivDriverPhoto);

        // The GPS dialog is shown right away when GPS is off. Later changes arrive through
        // onGpsConnectionChanged.
        if (!Utils.isGpsEnable(this)) {
            openCustomGpsDialog();
        }


        initBottomBar();
        // Runs last so the permission prompt appears over a fully built screen.
        request_notification_api13_permission();
    }

    /**
     * From API 33 on, posting notifications needs a runtime grant. The request uses code 22, while
     * onRequestPermissionsResult in this class only acts on code 2.
     */
    private void request_notification_api13_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 22
                );
            }
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdminApprovedListener(this);
        setConnectivityListener(this);
        AppLog.Log(TAG, " onResume");
    }

    @Override
    public void onLocationChanged(Location location) {
        locationFilter(location);
        if (locationReceivedListener != null) {
            locationReceivedListener.onLocationReceived(location);

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        locationHelper.onStart();
        currentLocation = locationHelper.getLastLocation();
        autocompleteAdapter = new PlaceAutocompleteAdapter(this);

        // When getIsApproved() is 1, this activity requests trip status itself, and the result
        // returns here as code 17. For any other value, the map is shown directly.
        if (preferenceHelper.getIsApproved() == 1) {
            AppLog.Log("Const.Tag.REGISTER_ACTIVITY", "LogIn Failed111");
            getTripStatus(this);
        } else {
            AppLog.Log("Const.Tag.REGISTER_ACTIVITY", "LogIn Failed222");
            goToMapOrTripFragment();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLog.Log("MainDrawerActivity", connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.Log("MainDrawerActivity", "Google Client Suspended");
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (requestCode) {
            // Logout result: on success it clears the session token and the mart user id, then
            // returns to the main activity. On failure it shows the server's error code.
            case 8:
                AppLog.Log("LOG_OUT", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        Utils.hideCustomProgressDialog();
                        Utils.showMessageToast(object.getString("message"), this);
                        preferenceHelper.putSessionToken(null);
                        preferenceHelper.putMartUserId(null);
                        goToMainActivity();
                    } else {
                        Utils.hideCustomProgressDialog();
                        Utils.showErrorToast(object.getString("error_code"), this);
                    }
                } catch (JSONException e) {
                    Utils.hideCustomProgressDialog();
                    AppLog.handleException("MainDrawerActivity", e);
                }
                break;
            // Trip status reaches this case only when this activity was the listener, as it is in
            // onConnected. Polling ticks send it to the fragments instead.
            case 17:
                AppLog.Log("USER_GET_TRIP_STATUS", response);
                getTripStatusResponse(response);
                break;
            case 21:
                AppLog.Log("GET_PROVIDER_INFO", response);
                getProviderStatusInfoResponse(response);
                break;
            case 70:
                AppLog.Log("add_complaince", response);
                addcomplainceResponse(response);
                break;
        }
    }

    /**
     * Not cancelable, so the user must choose. Yes finishes the task and opens the system location
     * settings; No cancels the dialog and finishes the task as well.
     */
    public void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_gps_enable)).setCancelable(false).setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                // finishAffinity closes this task's activities, and the settings screen is then
                // launched from the closing activity.
                finishAffinity();
                MainDrawerActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton(getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finishAffinity();

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * If the parser reports an active trip, the provider info is requested next (code 21), and
     * that response decides the fragment. Otherwise the map is shown.
     */
    private void getTripStatusResponse(String response) {
        if (parseContent.parseTripStatus(response)) {
            getProviderDetail(MainDrawerActivity.this);
        } else {
            // "FMAP" is stored when the bottom bar's cart item is chosen. In that case the map is
            // not forced back in front of the screen the user just opened.
            if (!preferenceHelper.getFrompage().equals("FMAP")) {
                goToMapOrTripFragment();
            }

        }
    }


    /**
     * Only a successful parse changes the screen. is_inTripFragment then chooses between hiding
     * the trip card and opening TripFragment, or showing the map if it is not already there.
     */
    private void getProviderStatusInfoResponse(String response) {

        if (parseContent.parseProvider(response)) {
            if (is_inTripFragment) {
                llTtripInfo.setVisibility(View.GONE);
                goToTripFragment();
            } else {
                goToMapOrTripFragment();
            }


        }
    }

    /**
     * Fills the trip card from currentTrip. It must run after currentTrip holds provider data, or
     * the getters supply empty values or fail.
     */
    public void showTripinfoWhenUserInTrip() {
        llTtripInfo.setVisibility(View.VISIBLE);
        // The middle name is left out when it is empty: first "A", middle "", last "C" gives "A
        // C", while middle "B" gives "A B C".
        tvDriverName.setText(currentTrip.getProviderFirstName() + " " + (currentTrip.getProviderMiddleName().isEmpty() ? currentTrip.getProviderLastName() : currentTrip.getProviderMiddleName() + " " + currentTrip.getProviderLastName()));
        tvPlateNo.setText(currentTrip.getProviderCarNumber());
        tvCarInfo.setText(currentTrip.getProviderCarName() + " " + currentTrip.getProviderCarColor());
        try {
            // The photo is loaded at 200x200 with the ellipse drawable as placeholder and
            // fallback. RuntimeExceptions, such as Glide rejecting a load for a destroyed
            // activity, are swallowed so the card still shows.
            Glide.with(this).load(currentTrip.getProviderProfileImage()).override(200, 200)
                    .placeholder(R.drawable.ellipse).fallback(R.drawable.ellipse).dontAnimate().into(ivDriverPhoto);
        } catch (RuntimeException e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the drawer rows in case data they show changed while another activity was on
        // top.
        drawerAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(adminApprovedReceiver, new IntentFilter("eber.client.CLIENT_APPROVED"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            registerReceiver(connectivityReceiver, new IntentFilter("edelivery.PRODUCT_NOTIFICATIONS"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(adminApprovedReceiver, new IntentFilter("eber.client.CLIENT_APPROVED"));
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            registerReceiver(connectivityReceiver, new IntentFilter("edelivery.PRODUCT_NOTIFICATIONS"));
        }
        // Starts location updates when permission is already held, or asks for it.
        checkPermission();

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTripStatusScheduled();
        stopUserlocationScheduled();
        // unregisterReceiver removes every filter a receiver was registered with, so the one call
        // on connectivityReceiver undoes all three of its registrations from onStart.
        unregisterReceiver(adminApprovedReceiver);
        unregisterReceiver(connectivityReceiver);
        locationHelper.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDontcancel:
                cancelTripDialog.dismiss();
                break;
            case R.id.btnReasonOne:
                // The response goes to the listener captured when the dialog opened, not to this
                // activity unless this activity was passed.
                cancelTrip(asyncTaskCompleteListener, btnReasonOne.getText().toString());
                cancelTripDialog.dismiss();
                break;
            case R.id.btnReasonTwo:
                cancelTrip(asyncTaskCompleteListener, btnrbReasonTwo.getText().toString());
                cancelTripDialog.dismiss();
                break;
            case R.id.btnReasonThree:
                cancelTrip(asyncTaskCompleteListener, btnReasonThree.getText().toString());
                cancelTripDialog.dismiss();
                break;
            case R.id.btnReasonFour:
                cancelTripDialog.dismiss();
                cancelTrip(asyncTaskCompleteListener, btnReasonFour.getText().toString());
                break;
            case R.id.ivIconSheet:
                // Toggles between collapsed and expanded. Any state other than collapsed, such as
                // dragging, counts as expanded and collapses the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.btnOther:
                // Shows or hides the free-text reason area, and moves focus to the text box when
                // it appears.
                if (llOther.getVisibility() == View.VISIBLE) {
                    llOther.setVisibility(View.GONE);
                } else {
                    llOther.setVisibility(View.VISIBLE);
                    edCancelationReason.requestFocus();
                }
                break;

            case R.id.btnSubmitReason:
                // Only an empty box is rejected. A reason made of spaces passes this check and is
                // sent.
                if (TextUtils.isEmpty(edCancelationReason.getText().toString())) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_give_valid_reason), this);
                } else {
                    cancelTripDialog.dismiss();
                    cancelTrip(asyncTaskCompleteListener, edCancelationReason.getText().toString());
                }
                break;
        }
    }

    /**
     * A tap only records the row and closes the drawer. The actual navigation runs in the toggle's
     * onDrawerClosed, after the close animation finishes.
     */
    private void initDrawerList() {
        drawerAdapter = new DrawerAdapter(this);
        recycleView = (RecyclerView) findViewById(R.id.listViewDrawer);
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(drawerAdapter);
        recycleView.addOnItemTouchListener(new RecyclerTouchListener(this, recycleView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AppLog.Log("Call", "call");
                drawerItemPosition = position;
                drawerLayout.closeDrawer(Gravity.START);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void initDrawer() {
        // This method runs again from the reset methods, so the old toggle is removed first to
        // keep only one drawer listener attached.
        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, 0, 0) {
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // 22 is not a case in either switch below, so reopening and closing the drawer
                // without a tap launches nothing.
                drawerItemPosition = 22;
                drawerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Resets the page marker so a later empty trip-status result is allowed to show
                // the map again.
                preferenceHelper.putFrompage("OTHER");
                is_toggle_hide = true;

                // The same row numbers lead to different screens depending on the user type. For
                // example, row 7 opens bookings for a quality user but logs out for other users,
                // and only quality users get the shake, provider-control and emergency-map rows.
                if (preferenceHelper.getis_quality_user()) {
                    switch (drawerItemPosition) {
                        case 0:
                            goToProfileActivity();
                            break;
                        case 1:
                            goToPaymentActivity();
                            break;
                        case 2:
                            goToHistoryActivity();
                            break;
                        case 3:
                            goToPointsActivity();
                            break;
                        case 4:
                            goToNotificationsListActivity();
                            break;
                        case 5:
                            goToShakeActivity();
                            break;
                        case 6:
                            goToProviderControlActivity();
                            break;
                        case 7:
                            goToBookingActivity();
                            break;
                        case 8:
                            goToContactUsActivity();
                            break;
                        case 9:
                            preferenceHelper.putFromwhere("Emergency");
                            goToMapFragment();
                            break;
                        case 10:
                            goToSettingsActivity();
                            break;
                        case 11:
                            goToEmergencyContactActivity();
                            break;
                        case 12:
                            goToReferralActivity();
                            break;
                        case 13:
                            goToDocumentActivity(true);
                            break;
                    }
                } else {
                    Log.d("44444444", drawerItemPosition + "");

                    switch (drawerItemPosition) {
                        case 0:
                            goToProfileActivity();
                            break;
                        case 1:
                            goToPaymentActivity();
                            break;
                        case 2:
                            goToHistoryActivity();
                            break;
                        case 3:
                            goToPointsActivity();
                            break;
                        case 4:
                            goToNotificationsListActivity();
                            break;
                        case 5:
                            goToActivityShakeHistory();
                            break;
                        case 6:
                            goToContactUsActivity();
                            break;
                        case 7:
                            // Starts the logout request, whose response is handled as code 8 in
                            // onTaskCompleted.
                            logOut(MainDrawerActivity.this);
                            break;
                        case 8:
                            goToBookingActivity();
                            break;
                        case 9:
                            goToSettingsActivity();
                            break;
                        case 10:
                            goToEmergencyContactActivity();
                            break;
                        case 11:
                            goToReferralActivity();
                            break;
                        case 12:
                            goToDocumentActivity(true);
                            break;
                    }
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle icon with whether the drawer is open, and then replaces the indicator
        // with the app's own icon.
        drawerToggle.syncState();
        toolbar.setNavigationIcon(R.drawable.fav_driver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setDrawerToggeColor() {
        // getColor(int) on Context exists from API 23. Older devices use the Resources form, which
        // has the same result there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.color_app_green));
        } else {
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.color_app_green));
        }
    }

    /**
     * true swaps the drawer icon for a back arrow that undoes the create-trip state on the tagged
     * MapFragment. false removes that click handler and restores the drawer indicator.
     */
    public void hideDrawerToggle(boolean b) {
        if (b) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Looked up at click time rather than captured, so a replaced MapFragment is
                    // still found by its tag.
                    MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                    mapFragment.updateUiForCreateTrip(false);
                }
            });
        } else {
            drawerToggle.setToolbarNavigationClickListener(null);
            drawerToggle.setDrawerIndicatorEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.fav_driver);

        }
    }

    /**
     * Rebuilds the toolbar and drawer, clears the stored addresses, restores the drawer icon, and
     * puts the content frame under the toolbar before a trip or feedback fragment is added.
     */
    private void resetScreenAfterCreateTrip() {
        initToolBar();
        initDrawer();
        addressUtils.resetAddress();
        hideDrawerToggle(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the content frame below appToolbar so the toolbar does not cover the fragment.
        params.addRule(RelativeLayout.BELOW, R.id.appToolbar);
        containFrame.setLayoutParams(params);
    }

    public void resetToFullScreenView() {
        initDrawer();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // In RelativeLayout an anchor of 0 means no anchor, so this clears the BELOW rule and the
        // frame fills the screen behind the toolbar.
        params.addRule(RelativeLayout.BELOW, 0);
        containFrame.setLayoutParams(params);
    }

    /**
     * Always replaces whatever is in the frame with a new MapFragment, even if one already exists.
     */
    public void goToMapFragment() {
        try {
            MapFragment mapFragment = new MapFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left, R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, mapFragment, "MapFragment");
            // Runs the transaction at once and does not throw if the state is already saved. Other
            // failures are logged and the old fragment stays.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            AppLog.handleException("MainDrawerActivity", e);
        }
    }

    public void goToMapOrTripFragment() {
        Log.d("trace", "-----------------------------------------------------------------------------2");

        // A MapFragment is only added when none is tagged yet, so calling this again keeps the
        // current map and its state.
        if (getSupportFragmentManager().findFragmentByTag("MapFragment") == null) {
            MapFragment mapFragment = new MapFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left, R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, mapFragment, "MapFragment");
            try {
                fragmentTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                AppLog.handleException("MainDrawerActivity", e);
            }
        }

    }

    public void refreshMapFragment() {
        // Skipped while a trip or feedback fragment is present. Otherwise the feature showcases
        // are reset so they play again, and a new MapFragment replaces the old one.
        if ((getSupportFragmentManager().findFragmentByTag("tripFragment") == null) && (getSupportFragmentManager().findFragmentByTag("FeedbackFragment") == null)) {
            preferenceHelper.putshowcase(true);
            MaterialShowcaseView.resetAll(this);
            MapFragment mapFragment = new MapFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left, R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, mapFragment, "MapFragment");
            try {
                fragmentTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                AppLog.handleException("MainDrawerActivity", e);
            }

        }
    }

    public void goToTripFragment() {
        // The tag check stops a second TripFragment from being added when several responses ask
        // for it.
        if (getSupportFragmentManager().findFragmentByTag("tripFragment") == null) {
            resetScreenAfterCreateTrip();
            addFragment(new TripFragment(), false, true, "tripFragment");
        }
    }

    public void goToFeedBackFragment() {
        // Same guard as goToTripFragment, keyed on the "FeedbackFragment" tag.
        if (getSupportFragmentManager().findFragmentByTag("FeedbackFragment") == null) {
            resetScreenAfterCreateTrip();
            addFragment(new FeedbackFragment(), false, true, "FeedbackFragment");
        }
    }

    /**
     * Each navigation helper below starts its activity and then sets a slide-in-from-right
     * animation. That call must come right after startActivity to apply to that transition.
     */
    public void goToShakeActivity() {
        final Intent intent = new Intent(this, ShakeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToReferralActivity() {
        final Intent intent = new Intent(this, ReferralDisplayActivtiy.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToPaymentActivity() {
        final Intent intent = new Intent(this, PaymentActivity.class);
        // Tells PaymentActivity it was opened from the drawer.
        intent.putExtra("is_click_inside_drawer", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToBookingActivity() {
        final Intent intent = new Intent(this, BookingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToEmergencyContactActivity() {
        final Intent intent = new Intent(this, EmergencyContactsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToHistoryActivity() {
        final Intent intent = new Intent(this, TripHistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToProfileActivity() {
        final Intent intent = new Intent(this, ProfileActivityMart.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToContactUsActivity() {
        final Intent intent = new Intent(this, ContactUsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToProviderControlActivity() {
        final Intent intent = new Intent(this, ProviderControlActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToActivityShakeHistory() {
        final Intent intent = new Intent(this, ActivityShakeHistory.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToNotificationsListActivity() {
        final Intent intent = new Intent(this, NotificationListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToPointsActivity() {
        final Intent intent = new Intent(this, PointsDisplayActivtiy.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void gotoAmbulanceActivity() {
        final Intent intent = new Intent(this, ActivityAmbulance.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEbirrStatementActivity() {
        final Intent intent = new Intent(this, EbirrStatementActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEbirrSendMoneyActivity() {
        final Intent intent = new Intent(this, EbirrSendMoneyActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEbirrCashoutActivity() {
        final Intent intent = new Intent(this, EbirrCashoutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEbirrMerchantPaymentActivity() {
        final Intent intent = new Intent(this, EbirrMerchantPaymentActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEbirrMobileTopupActivity() {
        final Intent intent = new Intent(this, EbirrMobileTopupActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToAddEmailActivity() {
        final Intent intent = new Intent(this, AddEmailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToSettingsActivity() {
        final Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void initBottomBar() {
        // Starts from "OTHER". The cart item switches it to "FMAP", which keeps
        // getTripStatusResponse from forcing the map.
        preferenceHelper.putFrompage("OTHER");
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Home shows the map as a service fragment. The other items open activities on top of this
        // one.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_home:
                                goToServiceMapFragment();
                                break;
                            case R.id.action_ebirr:
                                preferenceHelper.putFrompage("FMAP");
                                goToCartActivity();
                                break;
                            case R.id.action_history:
                                goToHistoryActivity();
                                break;
                            case R.id.action_proflie:
                                goToProfileActivity();
                                break;
                            case R.id.action_help:
                                goToContactUsActivity();
                                break;
                        }
                        // Returning true marks the tapped item as selected in every case,
                        // including ids not listed.
                        return true;
                    }


                });

        // Keeps all bottom bar items the same width, whatever their count.
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
    }

    private void goToServiceMapFragment() {
        // An existing tagged MapFragment is reused, so its map and state survive. Only when none
        // exists is a new one made.
        if (getSupportFragmentManager().findFragmentByTag("MapFragment") == null) {
            mapFragment = new MapFragment();
        } else {
            mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
        }
        preferenceHelper.putFrompage("OTHER");

        addServiceFragment(mapFragment, true, false, "MapFragment");
    }

    /**
     * Hides the toolbar and discount strip, shows the bottom bar, and removes the nav icon. A
     * failed transaction is logged and leaves the frame as it was.
     */
    public void goToEbirrOrLoginFragment() {
        try {
            hideToolBar();
            llDiscount.setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
            // An empty stored session id means no wallet login yet, so the login fragment is
            // shown. Any other value shows EbirrFragment.
            if (preferenceHelper.getsessionId().equals("")) {

                EbirrLoginFragment mapFragment = new EbirrLoginFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Both choices use the tag "EbirrFragment", so a lookup by that tag finds
                // whichever one is showing.
                fragmentTransaction.replace(R.id.contain_frame, mapFragment, "EbirrFragment");
                fragmentTransaction.commitNowAllowingStateLoss();

            } else {

                EbirrFragment mapFragment = new EbirrFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.contain_frame, mapFragment, "EbirrFragment");
                fragmentTransaction.commitNowAllowingStateLoss();

            }


        } catch (Exception e) {
            AppLog.handleException("MainDrawerActivity", e);
        }
    }


    /**
     * Replaces without a tag and with an asynchronous commit. A commit after the state is saved
     * throws, and that exception is only printed.
     */
    public void replaceFragments(EbirrLoginFragment fragment) {


        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contain_frame, fragment)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            try {
                if (preferenceHelper.getTripId() != null) {
                    finishAffinity();
                    preferenceHelper.putsessionId("");
                } else {

                    preferenceHelper.putFromwhere("Taxi");
                    preferenceHelper.putFromwhere("MAIN");
                    MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                    // The map's main frame is read from a static field on MapFragment. It is used
                    // only when other services are not stopped.
                    if (MapFragment.mainFrameLayout.getVisibility() == View.VISIBLE && !preferenceHelper.getstop_other_services()) {
                        // If the no-service panel is showing, back leaves create-trip mode.
                        // Otherwise back returns from the main frame to the all-services layout.
                        if (((MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment")).llNoService.getVisibility() == View.VISIBLE) {
                            ((MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment")).updateUiForCreateTrip(false);

                        } else {
                            MapFragment mapFragment1 = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                            MapFragment.mainFrameLayout.setVisibility(View.GONE);
                            MapFragment mapFragment2 = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                            MapFragment.fl_allservices_Layout.setVisibility(View.VISIBLE);
                            ((MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment")).updateUIFeresServices(true);
                            ((MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment")).showNavIconAndMiles(false);
                        }
                    } else {

                        MapFragment mapFragment1 = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                        // With the emergency type list open, back closes that list. With nothing
                        // left to close, it finishes the task.
                        if (MapFragment.rcvMapEmergencyType.getVisibility() == View.VISIBLE) {
                            ((MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment")).updateUIFeresEmerencies(false);


                        } else {

                            finishAffinity();
                            preferenceHelper.putsessionId("");

                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the chain above, such as a missing MapFragment, is only logged,
                // so back then does nothing.
                Log.d("onBackPressed", e.getMessage());
            }
        }
    }

    public void startTripStatusScheduled() {
        // Only one polling executor can exist. Calling this again while it runs does nothing.
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            // First run at once, then 5 seconds after each run ends. Each run only posts a
            // message, so the work happens on the main-thread handler.
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log("MainDrawerActivity", "Schedule Start");
            isScheduleStart = true;
        }
    }

    public void startuserlocationScheduled() {
        // Same single-start guard as the trip poll, with its own flag.
        if (!isUserLocationStart) {
            userlocatioSchedule = Executors.newSingleThreadScheduledExecutor();
            // Ticks every second from the start. The handler ends the schedule itself once the map
            // has centred on the user.
            userlocatioSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message message = userlocationhandler.obtainMessage();
                    userlocationhandler.sendMessage(message);
                }
            }, 0, 1, TimeUnit.SECONDS);
            AppLog.Log("MainDrawerActivity", "startuserlocationScheduled");

            isUserLocationStart = true;
        }


    }

    public void stopTripStatusScheduled() {
        // Does nothing if the schedule is not running. Otherwise it asks the executor to finish,
        // waits up to 60 seconds, then interrupts it and waits up to another 60 seconds before
        // only logging.
        if (isScheduleStart) {
            AppLog.Log("MainDrawerActivity", "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log("MainDrawerActivity", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException e) {
                AppLog.handleException("MainDrawerActivity", e);
                // If this thread is interrupted while waiting, the executor is forced down and the
                // thread's interrupt flag is set again so callers can still see it.
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            // Cleared in every path, so the next start builds a new executor.
            isScheduleStart = false;
        }
    }

    public void stopUserlocationScheduled() {
        // Same shutdown order as the trip poll, applied to the location schedule.
        if (isUserLocationStart) {
            AppLog.Log("MainDrawerActivity", "stopUserlocationScheduled");
            userlocatioSchedule.shutdown();
            try {
                if (!userlocatioSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    userlocatioSchedule.shutdownNow();
                    if (!userlocatioSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log("MainDrawerActivity", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException e) {
                AppLog.handleException("MainDrawerActivity", e);
                userlocatioSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            isUserLocationStart = false;
        }
    }

    /**
     * Sends user id and session token with code 17. The response goes to the listener passed in:
     * this activity in onConnected, or a fragment during polling.
     */
    public void getTripStatus(AsyncTaskCompleteListener asyncTaskCompleteListener) {
        final JSONObject params = new JSONObject();
        try {
            params.accumulate("user_id", preferenceHelper.getUserId());
            params.accumulate("token", preferenceHelper.getSessionToken());

            final HttpRequester mHttpRequester = new HttpRequester(MainDrawerActivity.this,
                    "https://api.example/usergettripstatus", params, 17,
                    asyncTaskCompleteListener, "POST");
        } catch (JSONException e) {
            AppLog.handleException("MainDrawerActivity", e);
        }

    }

    /**
     * Sends trip id, user id, token and the chosen reason with code 15 to the given listener. Code
     * 15 has no case in this class, so the listener must handle it and close the progress dialog.
     */
    public void cancelTrip(AsyncTaskCompleteListener asyncTaskCompleteListener, String reason) {
        final JSONObject params = new JSONObject();
        try {
            params.accumulate("trip_id", preferenceHelper.getTripId());
            params.accumulate("user_id", preferenceHelper.getUserId());
            params.accumulate("token", preferenceHelper.getSessionToken());
            params.accumulate("cancel_reason", reason);
            Log.d("CANCEL_TRIP", String.valueOf(preferenceHelper.getTripId()));
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            final HttpRequester mHttpRequester = new HttpRequester(MainDrawerActivity.this,
                    "https://api.example/canceltrip", params, 15, asyncTaskCompleteListener,
                    "POST");
            // The progress dialog opens only after the request is built. A JSON failure skips both
            // steps.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_cancel_trip), false, null);
        } catch (JSONException e) {
            AppLog.handleException("MapFragment", e);
        }
    }

    /**
     * Needs currentTrip to already hold the provider id, as it does after a successful
     * parseTripStatus. The result comes back as code 21.
     */
    public void getProviderDetail(AsyncTaskCompleteListener asyncTaskCompleteListener) {
        final JSONObject params = new JSONObject();
        try {
            params.accumulate("provider_id", currentTrip.getProviderId());
            params.accumulate("user_id", preferenceHelper.getUserId());
            params.accumulate("token", preferenceHelper.getSessionToken());
            final HttpRequester mHttpRequester = new HttpRequester(MainDrawerActivity.this,
                    "https://api.example/get_provider_info", params, 21, asyncTaskCompleteListener,
                    "POST");
        } catch (JSONException e) {
            AppLog.handleException("tripFragment", e);
        }
    }

    /**
     * Only one trip dialog at a time: a call while one is showing returns early, keeping the first
     * dialog and its listener.
     */
    public void openTripDialog(final AsyncTaskCompleteListener asyncTaskCompleteListener) {
        if (customTripDialog != null && customTripDialog.isShowing()) {
            return;
        }
        customTripDialog = new CustomTripDialog(this) {
            @Override
            public void doWithOk() {

                // OK opens the cancel-reason dialog, unless the driver-cancelled notice is already
                // up.
                if (customCancelTripDialog != null && customCancelTripDialog.isShowing()) {
                    return;
                }
                openCancelTripReasonDialog(asyncTaskCompleteListener);

            }
        };
        // show() on a finishing activity would fail with a bad window token, so the dialog is
        // built but not shown then.
        if (!isFinishing()) {
            customTripDialog.show();
        }
    }

    /**
     * The field is cleared only if the dialog was still showing. A dialog dismissed some other way
     * keeps the field set.
     */
    public void closedTripDialog() {
        if (customTripDialog != null) {
            if (customTripDialog.isShowing()) {
                customTripDialog.dismiss();
                customTripDialog = null;
            }
        }
    }

    public void openCancelTripReasonDialog(final AsyncTaskCompleteListener asyncTaskCompleteListener) {
        // The listener is stored before the early return, so a second call replaces the target of
        // a dialog that is already open.
        this.asyncTaskCompleteListener = asyncTaskCompleteListener;

        if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
            return;
        }

        // A new dialog and new button fields are made on each opening. onClick reads these fields,
        // so they always point at the dialog on screen.
        cancelTripDialog = new Dialog(this);
        cancelTripDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelTripDialog.setContentView(R.layout.dialog_cancle_trip_reason);
        btnReasonOne = (MyFontButton) cancelTripDialog.findViewById(R.id.btnReasonOne);
        btnrbReasonTwo = (MyFontButton) cancelTripDialog.findViewById(R.id.btnReasonTwo);
        btnReasonThree = (MyFontButton) cancelTripDialog.findViewById(R.id.btnReasonThree);
        btnReasonFour = (MyFontButton) cancelTripDialog.findViewById(R.id.btnReasonFour);
        btnDontcancel = (MyFontButton) cancelTripDialog.findViewById(R.id.btnDontcancel);
        btnSubmitReason = (MyFontButton) cancelTripDialog.findViewById(R.id.btnSubmitReason);
        btnOther = (MyFontButton) cancelTripDialog.findViewById(R.id.btnOther);
        MyFontTextViewMedium tvCancelCharge = cancelTripDialog.findViewById(R.id.tvCancelCharge);

        llOther = (LinearLayout) cancelTripDialog.findViewById(R.id.llOther);
        edCancelationReason = (MyFontEdittextView) cancelTripDialog.findViewById(R.id.edCancelationReason);


        btnReasonOne.setOnClickListener(this);
        btnrbReasonTwo.setOnClickListener(this);
        btnReasonThree.setOnClickListener(this);
        btnReasonFour.setOnClickListener(this);
        btnDontcancel.setOnClickListener(this);
        btnSubmitReason.setOnClickListener(this);

        btnOther.setOnClickListener(this);


        // The cancellation fee text is filled in only when getIsProviderStatus() returns 4. In
        // every other case the layout's own text stays.
        if (currentTrip.getIsProviderStatus() == 4) {
            tvCancelCharge.setText(currentTrip.getCurrency() + currentTrip.getCancellationFee());
        }

        // Stretches the window to full width and makes the frame transparent, so the layout's own
        // background shapes the dialog.
        final WindowManager.LayoutParams lp = cancelTripDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        cancelTripDialog.getWindow().setAttributes(lp);
        cancelTripDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not close it. One of its buttons must be used.
        cancelTripDialog.setCancelable(false);
        if (!isFinishing()) {
            cancelTripDialog.show();
        }

    }

    /**
     * Opens the system chooser with plain text: the app name as subject, plus a share message and
     * a store listing address built from this app's package name.
     */
    protected void openShareDialog() {
        final String appPackageName = getPackageName();
        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + getResources().getString(R.string.text_share_frields) + " \n\n"
                + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.text_choose)));
    }

    public void hideKeyPad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard is hidden whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void checkPermission() {
        // Asks only when both coarse and fine access are missing. Holding either one starts
        // location updates right away.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 ties this request to the handling in onRequestPermissionsResult,
            // where index 0 is fine and index 1 is coarse.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,

            }, 2);
        } else {
            locationHelper.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result arriving with code 2 runs the permission check again, so location starts if
            // access was granted meanwhile.
            case 2:
                checkPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, for example when the request was interrupted, is ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 2:
                    goWithLocationPermission(grantResults);
                    break;

            }
        }
    }

    private void goWithLocationPermission(int[] grantResults) {
        // Either grant is enough: fine at index 0 or coarse at index 1.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            locationHelper.onStart();

        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // If the system will still show the rationale for both permissions, the app's own
            // rationale dialog opens. Otherwise it closes that dialog and shows the notify dialog
            // with code 2.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                openPermissionDialog(this);

            } else {
                closedPermissionDialog();
                openPermissionNotifyDialog(2);
            }
        }

    }

    private void initTripHandler() {
        // The no-argument Handler binds to the Looper of the thread that runs this, the main
        // thread in onCreate, so handleMessage can touch fragments.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                AppLog.Log("MainDrawerActivity", "Check Trip Status");
                FragmentManager fragmentManager = getSupportFragmentManager();

                MapFragment mapFragment = (MapFragment) fragmentManager.findFragmentByTag("MapFragment");
                TripFragment tripFragment = (TripFragment) fragmentManager.findFragmentByTag("tripFragment");
                // Poll results go to the fragment that owns the current stage. If that fragment is
                // not added, the lookup returns null and null is passed as the listener.
                if (isTripAccepted) {
                    AppLog.Log("initiateUserlocationhandler_555555555", "bbbbbbbbbbbbbbbbbb");
                    getTripStatus(tripFragment);
                } else {
                    getTripStatus(mapFragment);
                }

            }
        };
    }

    public void initiateUserlocationhandler() {
        // Each tick asks the tagged MapFragment to move the camera to the user. Once its
        // isMovedToCurrent flag is true, the schedule stops itself.
        userlocationhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                AppLog.Log("initiateUserlocationhandler", String.valueOf(msg));
                MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
                try {
                    mapFragment.moveCameraFirstMyLocationIfLOcationEnabled(true);

                    // Stopping from inside the handler is possible because the scheduled task only
                    // posts messages and ends quickly.
                    if (mapFragment.isMovedToCurrent==true){
                        stopUserlocationScheduled();
                    }

                }catch (Exception e){

                }

            }
        };
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows the no-internet dialog while the connection is down and closes it when it returns.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnable) {
        Log.e("TestingOnGpsChanged", (isGpsEnable) + "");
        // GPS on starts the one-second re-centring schedule and closes the GPS dialog. GPS off
        // stops it and shows the dialog again.
        if (isGpsEnable) {
            Log.e("onGpsConnectionChanged", "yes");
            startuserlocationScheduled();
            closedCustomDialogGps();
        } else {
            Log.e("onGpsConnectionChanged", "no");
            stopUserlocationScheduled();
            openCustomGpsDialog();
        }
    }

    @Override
    public void goWithBackArrow() {
    }

    /**
     * The flag is passed on so DocumentActivity knows whether it was opened from a drawer row.
     */
    private void goToDocumentActivity(boolean isClickFromDrawerItem) {
        final Intent intent = new Intent(this, DocumentActivity.class);
        intent.putExtra("is_click_inside_drawer", isClickFromDrawerItem);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    public void openDriverCancelTripDialog() {

        if (customCancelTripDialog != null && customCancelTripDialog.isShowing()) {
            return;
        }

        customCancelTripDialog = new CustomDialogBigLabel(this, getResources().getString(R.string.text_trip_cancelled),
                getResources().getString(R.string.message_trip_cancel), getResources().getString(R.string.text_ok),
                getResources().getString(R.string.text_ok), false) {
            @Override
            public void positiveButton() {

            }

            @Override
            public void negativeButton() {
                closeDriverCancelTripDialog();
            }
        };
        // The yes button is hidden, so only the OK button, wired to negativeButton, can close the
        // dialog. That is why positiveButton is empty.
        final View btnYes = customCancelTripDialog.findViewById(R.id.btnYes);
        btnYes.setVisibility(View.GONE);
        customCancelTripDialog.show();
    }

    private void closeDriverCancelTripDialog() {
        // Clears the field only when it dismisses a dialog that is showing.
        if (customCancelTripDialog != null)
            if (customCancelTripDialog.isShowing()) {
                customCancelTripDialog.dismiss();
                customCancelTripDialog = null;
            }
    }

    /**
     * Sends the user id with the issue title and text as code 70, with this activity as the
     * listener. The progress dialog opens before the request is made.
     */
    private void addcomplaince(String issueTitle, String issueText) {
        final JSONObject params = new JSONObject();
        try {
            params.accumulate("user_id", preferenceHelper.getUserId());
            params.accumulate("issue_title", issueTitle);
            params.accumulate("issue_text", issueText);
            Utils.showCustomProgressDialog(this, "", false, null);
            final HttpRequester mHttpRequester = new HttpRequester(this,
                    "https://api.example/add_complaince", params, 70, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("Contact us Activity", e);
        }
    }

    /**
     * Implemented by whatever screen calls setLocationListener. It receives each raw reading,
     * unfiltered, right after currentLocation has been updated.
     */
    public interface LocationReceivedListener {
        void onLocationReceived(Location currentLatLong);
    }

    private void addcomplainceResponse(String response) {
        // On success it shows the server message and reopens the main drawer activity. On failure
        // it only hides the progress dialog, and a parse error is logged.
        try {
            final JSONObject jObject = new JSONObject(response);
            if (jObject.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                Utils.showToast(jObject.getString("message"), this);
                goToMainDrawerActivity();
            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("tripFragment", e);
        }

    }

    private void closeExtraDetailDialog() {
        // Dismisses the extra-detail dialog if present and sets the field to null so a later check
        // starts clean.
        if (ExtraDetail != null) {
            ExtraDetail.dismiss();
            ExtraDetail = null;
        }
    }

    public void setPlaceFilter(String filter) {
        // Does nothing before onConnected has built the adapter. When a last location exists, both
        // corners of the bounds are that point, so the bias area is a single point there.
        if (autocompleteAdapter != null) {
            if (locationHelper.getLastLocation() != null) {
                LatLng currentLatLong = new LatLng(locationHelper.getLastLocation().getLatitude(), locationHelper.getLastLocation().getLongitude());
                final RectangularBounds bounds = RectangularBounds.newInstance(currentLatLong, currentLatLong);
                autocompleteAdapter.setBounds(bounds);
            }
            autocompleteAdapter.setPlaceFilter(filter);
        }
    }

    /**
     * Opens a store's product screen, clearing any activities above an existing instance of it.
     * Shared-element transitions are used only on API 21 and above, and only when
     * loadStoreDataFromAPI is true.
     */
    public void goToRecommendedStoreProducts(Store store, View parent, String tag, boolean loadStoreDataFromAPI) {


        Intent intent = new Intent(MainDrawerActivity.this, StoreProductActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("selected_store", store);
        // Serialized as text, for example {"isStoreClosed":false,"from":"store"}, and sent along
        // with the Store extra.
        JsonObject from = new JsonObject();
        from.addProperty("isStoreClosed", store.isStoreClosed());
        from.addProperty("from", "store");
        intent.putExtra("store_data", from.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && loadStoreDataFromAPI) {

            // parent must contain llStoreCard and ivStoreImage, since those two views are paired
            // with the transition names the store screen is expected to use.
            ActivityCompat.startActivity(MainDrawerActivity.this, intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(MainDrawerActivity.this,
                            Pair.create(parent.findViewById(R.id.llStoreCard), getResources().getString(R.string.transition_string_store_card)),
                            Pair.create(parent.findViewById(R.id.ivStoreImage), getResources().getString(R.string.transition_string_store_image))

                    )
                    .toBundle());

        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Posts the user's profile to the mart API and, on success, stores the returned mart user id,
     * phone, token, account number and wallet. A failed call or a failed response changes nothing.
     */
    public void get_mart_user_detail() {

        JsonObject object = new JsonObject();
        object.addProperty("phone", PreferenceHelper.getInstance(this).getContact());
        object.addProperty("server_token", PreferenceHelper.getInstance(this).getSessionToken());
        object.addProperty("first_name", PreferenceHelper.getInstance(this).getFirstName());
        // When a middle name is stored, it is added after the last name: last "L" with middle "M"
        // is sent as "L M", and a null middle name sends only "L".
        object.addProperty("last_name", PreferenceHelper.getInstance(this).getMiddleName() != null ? PreferenceHelper.getInstance(this).getLastName() + " " + PreferenceHelper.getInstance(this).getMiddleName() : PreferenceHelper.getInstance(this).getLastName());
        object.addProperty("city", PreferenceHelper.getInstance(this).getUserCity());
        object.addProperty("country_code", PreferenceHelper.getInstance(this).getCountryPhoneCode());
        object.addProperty("app_version", getAppVersion());
        object.addProperty("device_type", "android");
        object.addProperty("device_token", preferenceHelper.getDeviceToken());
        object.addProperty("address", TextUtils.isEmpty(PreferenceHelper.getInstance(this).getAddress()) ? "" : PreferenceHelper.getInstance(this).getAddress());
        object.addProperty("user_id", preferenceHelper.getUserId());
        // the session token is kept out of the log
        JsonObject loggedObject = object.deepCopy();
        loggedObject.remove("server_token");
        AppLog.Log("bbbbbbbbbbbb1-", new Gson().toJson(loggedObject));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The header uses the token saved by an earlier success of this same call, and this
        // response replaces it.
        apiService.get_user_detail(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(object)).enqueue(new Callback<UserObject>() {
            @Override
            public void onResponse(Call<UserObject> call, Response<UserObject> response) {
                AppLog.Log("bbbbbbbbbbbb11--", String.valueOf(response.code()));
                if (response.body() != null && response.body().isSuccess()) {
                    preferenceHelper.putMartUserId(response.body().getUser().getId());
                    preferenceHelper.putPhone(response.body().getUser().getPhone());
                    preferenceHelper.putToken(response.body().getToken());

                    // The account number is stored only when it is not 0, so a 0 in the response
                    // keeps the number saved before.
                    if (response.body().getUser().getAccount_number() != 0)
                        preferenceHelper.putAccount_number(Integer.parseInt(String.valueOf(response.body().getUser().getAccount_number())));
                    AppLog.Log("bbbbbbbbbbbb11--8", new Gson().toJson(preferenceHelper.getAccount_number() + "--"));


                }
                // Repeats the success check so the wallet amount is stored in every successful
                // response.
                if (response.body() != null && response.body().isSuccess()) {

                    preferenceHelper.putWalletAmount(response.body().getUser().getWallet());
                    AppLog.Log("bbbbbbbbbbbb11--8", new Gson().toJson(preferenceHelper.getWalletAmount() + "--"));

                }
            }

            @Override
            public void onFailure(Call<UserObject> call, Throwable t) {


            }
        });
    }

    protected void goToCartActivity() {
        final Intent intent = new Intent(this, ECartActivity.class);
        // CLEAR_TOP brings an existing cart activity to the front and closes the ones above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Downloads an update package into the public Downloads folder. A background thread polls the
     * DownloadManager for progress, and a completion receiver opens the installer only if the file
     * is signed like this app.
     */
    private void downloadUpdate(Context context) {
        try {

            // Any earlier file is deleted first so the new download can write to the same path,
            // and the checks below see only the new file.
            final File apk_file_path = new File(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "app-release");
            if (apk_file_path.exists()) {
                apk_file_path.delete();
            }

            Log.v("TAG1111", "" + apk_file_path);


            String url = "https://downloads.example/apps";


            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(context.getString(R.string.app_name));
            request.setTitle(context.getString(R.string.app_name));
            // The destination is a file: URI pointing at that path. The DownloadManager writes
            // there rather than to its own storage.
            request.setDestinationUri(Uri.parse("file://" + apk_file_path));
            final DownloadManager updateManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            // The returned id is used both to filter the poll query and to look up the MIME type
            // on older devices.
            final long updateDownloadId = updateManager.enqueue(request);


            // polls the download until it is reported successful
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;

                    // Each pass opens a new cursor for this download id and closes it at the end.
                    // The loop ends once the status reads STATUS_SUCCESSFUL.
                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(updateDownloadId);

                        Cursor cursor = updateManager.query(q);
                        cursor.moveToFirst();
                        int bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false;
                        }

                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (bytes_total != 0) {
                            // The long literal makes the multiply happen in long, so large byte
                            // counts do not overflow int. For example, 512 of 2048 bytes gives
                            // 51200 / 2048 = 25 percent.
                            final long dl_progress = (bytes_downloaded * 100l) / bytes_total;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.d("TAG1111", "1");
                                }
                            });
                        }
                        cursor.close();
                    }
                }
            }).start();


            // Registered on the given context for download-complete broadcasts. It removes itself
            // after handling the first one it receives.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctxt, Intent intent) {

                    // The installer opens only when the file exists and passes hasSameSigner.
                    // Otherwise the completion is just logged.
                    if (apk_file_path.exists() && hasSameSigner(context, apk_file_path)) {
                        Intent act = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Log.v("TAG1111---", "" + apk_file_path);
                            // From API 24, file: URIs cannot be handed to other apps, so the file
                            // is shared through this app's FileProvider with a temporary read
                            // grant on an install intent.
                            Uri apkUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".fileprovider", apk_file_path);
                            act = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            act.setData(apkUri);
                            act.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                            act.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            // Below API 24, a plain file URI with the type the DownloadManager
                            // reports is opened in a new task.
                            Uri apkUri = Uri.fromFile(apk_file_path);

                            act = new Intent(Intent.ACTION_VIEW);
                            act.setDataAndType(apkUri, updateManager.getMimeTypeForDownloadedFile(updateDownloadId));
                            act.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                            act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(act);
                    } else {
                        Log.d("TAG1111", "12");

                    }
                    // Unregistering here means a later download completion will not open the
                    // installer a second time.
                    context.unregisterReceiver(this);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG1111", "13");


            Log.d("TAG1111", "13" + e.getMessage());


        }
    }

    /**
     * Returns true only when the archive declares this app's package name and its signature set
     * equals the installed app's. Missing archive info, an empty signature list or a lookup
     * failure all return false.
     */
    private boolean hasSameSigner(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Comparing as HashSets ignores order and duplicates, so the same certificates listed
            // in a different order still match.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true when write access is held or the OS is older than API 23. Otherwise it requests
     * write and read access separately, both with code 1, and returns false, so the caller must
     * wait for the grant.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Storage permission is granted");
                return true;
            } else {

                Log.v(TAG, "Storage permission is revoked");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Storage permission is granted");
            return true;

        }
    }

}
