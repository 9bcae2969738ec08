/*
 * Lists the user's scheduled rides and opens the detail screen for the one tapped. onCreate sets
 * up the toolbar and a RecyclerView bound to tripBookingList, then asks the server for the rides
 * under request code 37. onTaskCompleted refills that same list, refreshes the adapter and shows
 * the empty label when nothing was parsed. Both the toolbar arrow and the system back go to the
 * drawer home with a cleared task. onResume makes this screen the static admin and connectivity
 * listener, and those callbacks open or close the internet and GPS dialogs.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.adapter.BookingAdapter;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's scheduled rides. Tapping one copies that row into the shared TripHistory instance,
 * which TripBookingDetailActivity reads, and opens it.
 */
public class BookingActivity extends BaseAppCompatActivity {

    private RecyclerView rcvBooking;
    private TextView tvNoBooking;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<TripHistory> tripBookingList = new ArrayList<>();
    private BookingAdapter bookingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Must follow setContentView and come before the title and back-arrow calls, which read
        // the toolbar it finds.
        initToolBar();
        setTitleOnToolbar(getResources().getString(R.string.text_bookings));
        IsToolbarNavigationVisible(true);
        rcvBooking = (RecyclerView) findViewById(R.id.rcvBooking);
        tvNoBooking = (TextView) findViewById(R.id.tvNoBooking);
        bookingAdapter = new BookingAdapter(tripBookingList);
        rcvBooking.setLayoutManager(new LinearLayoutManager(this));
        rcvBooking.setAdapter(bookingAdapter);
        rcvBooking.addOnItemTouchListener(new RecyclerTouchListener(this, rcvBooking, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only these fields are copied into the shared instance; any other field keeps
                // what an earlier screen put there.
                TripHistory tripHistory = TripHistory.getInstance();
                TripHistory tappedTrip = tripBookingList.get(position);
                tripHistory.setTripId(tappedTrip.getTripId());
                tripHistory.setService_type_name(tappedTrip.getService_type_name());
                tripHistory.setSrcAddress(tappedTrip.getSrcAddress());
                tripHistory.setDestAddress(tappedTrip.getDestAddress());
                tripHistory.setTripStartDate(tappedTrip.getTripStartDate());
                tripHistory.setTripStartTime(tappedTrip.getTripStartTime());
                tripHistory.setPickupLatLng(tappedTrip.getPickupLatLng());
                tripHistory.setDestinationLatLng(tappedTrip.getDestinationLatLng());
                startActivity(new Intent(BookingActivity.this, TripBookingDetailActivity.class));
                // Slides the detail screen in from the right, matching the fragment animations.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // The rides are fetched once per creation, not again on resume.
        getScheduledTrips();
    }

    private void getScheduledTrips() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            Utils.showCustomProgressDialog(this, "", false, null);
            new HttpRequester(this, "https://api.example/get_scheduled_trips", jsonObject, 37, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply only hides the progress dialog and leaves the list as it was.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        if (serviceCode == 37) {
            AppLog.Log("GET_SCHEDULED_TRIPS", response);
            Utils.hideCustomProgressDialog();
            // Clearing before parsing keeps a repeated reply from adding each ride twice.
            tripBookingList.clear();
            parseContent.parsTripBooking(response, tripBookingList);
            bookingAdapter.notifyDataSetChanged();
            // The empty-state label shows only when parsing added no rides.
            tvNoBooking.setVisibility(tripBookingList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isValidate() {
        // This screen has no input to check.
        return false;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // System back also goes to the drawer home, which clears the task, instead of returning to
        // the screen below.
        goToMainDrawerActivity();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume takes the static listeners back from whichever screen set
        // them last.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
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
        // The receiver passes the current state, so one callback either closes or opens the same
        // dialog.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        // GPS off opens the GPS dialog even though this list uses no location.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
