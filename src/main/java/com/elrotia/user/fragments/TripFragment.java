/*
 * Shows the accepted trip from the shared CurrentTrip and has drawerActivity poll the trip status
 * while the view lives. It also reacts to the poll and cancel replies that arrive in
 * onTaskCompleted. onActivityCreated draws the screen and starts polling, and onDestroyView stops
 * it. Each parsed status reply redraws the screen. When a reply shows the trip ended, or fails to
 * parse as a trip, leaveTrip stops polling and clears the trip flags before another screen opens.
 */
package com.elrotia.user.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows an accepted trip: the driver and car, the status from the trip-status polls, a call to
 * the driver and cancelling with a reason. The end of the trip opens FeedbackFragment; a trip the
 * driver cancels goes back to the map.
 */
public class TripFragment extends BaseFragments {

    private static final String TAG = "tripFragment";
    private TextView tvTripStatus, tvTripDriverName, tvTripCarNumber, tvTripCarModel, tvTripDriverRate,
            tvTripSource, tvTripDestination;
    private ImageView ivTripDriverPhoto;
    private Button btnCallDriver, btnCancelTrip;
    /**
     * Read afresh on each setTripDetail call, so the screen always shows whatever the shared trip
     * object holds at that moment.
     */
    private CurrentTrip currentTrip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip, container, false);
        tvTripStatus = (TextView) view.findViewById(R.id.tvTripStatus);
        tvTripDriverName = (TextView) view.findViewById(R.id.tvTripDriverName);
        tvTripCarNumber = (TextView) view.findViewById(R.id.tvTripCarNumber);
        tvTripCarModel = (TextView) view.findViewById(R.id.tvTripCarModel);
        tvTripDriverRate = (TextView) view.findViewById(R.id.tvTripDriverRate);
        tvTripSource = (TextView) view.findViewById(R.id.tvTripSource);
        tvTripDestination = (TextView) view.findViewById(R.id.tvTripDestination);
        ivTripDriverPhoto = (ImageView) view.findViewById(R.id.ivTripDriverPhoto);
        btnCallDriver = (Button) view.findViewById(R.id.btnCallDriver);
        btnCancelTrip = (Button) view.findViewById(R.id.btnCancelTrip);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set here, before setTripDetail and the click handler read it.
        currentTrip = CurrentTrip.getInstance();
        btnCallDriver.setOnClickListener(this);
        btnCancelTrip.setOnClickListener(this);
        // The screen is first drawn from what CurrentTrip already holds, before the first status
        // poll is started below.
        setTripDetail();
        // Set before polling starts; only leaveTrip clears it again.
        drawerActivity.isTripAccepted = true;
        drawerActivity.startTripStatusScheduled();
    }

    @Override
    public void onDestroyView() {
        // Polling stops together with the view, so status replies no longer arrive for a screen
        // whose views are gone.
        drawerActivity.stopTripStatusScheduled();
        super.onDestroyView();
    }

    private void setTripDetail() {
        tvTripDriverName.setText(currentTrip.getProviderFirstName() + " " + currentTrip.getProviderLastName());
        tvTripCarNumber.setText(currentTrip.getProviderCarNumber());
        tvTripCarModel.setText(currentTrip.getProviderCarModal());
        tvTripDriverRate.setText(currentTrip.getDriverRate());
        tvTripSource.setText(currentTrip.getSrcAddress());
        tvTripDestination.setText(currentTrip.getDestAddress());
        // Glide loads the driver photo scaled to 200 by 200; the ellipse drawable shows while it
        // loads and when the image address is null.
        Glide.with(drawerActivity).load(currentTrip.getProviderProfileImage()).override(200, 200)
                .placeholder(R.drawable.ellipse).fallback(R.drawable.ellipse).dontAnimate().into(ivTripDriverPhoto);
        tvTripStatus.setText(getStatusText(currentTrip.getIsProviderStatus()));
    }

    /**
     * 1 accepted, 2 coming, 4 arrived, 6 trip started, 9 trip ended; anything before is waiting.
     */
    private String getStatusText(int providerStatus) {
        // Unlisted codes such as 3, 5, 7 or 8 fall to the default and show the waiting text, the
        // same as 0.
        switch (providerStatus) {
            case 1:
                return getResources().getString(R.string.text_driver_accepted);
            case 2:
                return getResources().getString(R.string.text_driver_coming);
            case 4:
                return getResources().getString(R.string.text_driver_arrived);
            case 6:
                return getResources().getString(R.string.text_trip_started);
            case 9:
                return getResources().getString(R.string.text_trip_end);
            default:
                return getResources().getString(R.string.text_waiting_for_driver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCallDriver:
                drawerActivity.MakePhoneCallToProvider(currentTrip.getProviderPhone());
                break;
            case R.id.btnCancelTrip:
                // This only opens the reason dialog; the screen is left once a successful reply
                // arrives under code 15.
                drawerActivity.openTripDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply only hides the progress dialog, even when the fragment is detached, and
        // changes no trip state.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // Without this check, a reply reaching a detached fragment would call getResources in
        // getStatusText, which throws when the fragment has no host.
        if (!isAdded()) {
            return;
        }
        switch (serviceCode) {
            // Code 17 carries the trip-status poll reply, as its log tag shows; code 15 below
            // carries the cancel reply.
            case 17:
                AppLog.Log("USER_GET_TRIP_STATUS", response);
                // A true parse redraws the screen from CurrentTrip, and a trip-end flag of 1 then
                // leads to feedback. leaveTrip runs first, so polling has stopped and the trip
                // flags read false before the next screen opens.
                if (drawerActivity.parseContent.parseTripStatus(response)) {
                    setTripDetail();
                    if (currentTrip.getIsTripEnd() == 1) {
                        leaveTrip();
                        drawerActivity.goToFeedBackFragment();
                    }
                } else {
                    // The trip is gone: the driver cancelled it.
                    leaveTrip();
                    // The stored trip id is cleared before the driver-cancelled dialog, the
                    // full-screen reset and the return to the map.
                    drawerActivity.preferenceHelper.putTripId(null);
                    drawerActivity.openDriverCancelTripDialog();
                    drawerActivity.resetToFullScreenView();
                    drawerActivity.goToMapFragment();
                }
                break;
            case 15:
                AppLog.Log("CANCEL_TRIP", response);
                // The progress dialog is hidden before parsing, so it is also cleared when the
                // JSON fails to parse.
                Utils.hideCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing success or error_code key throws JSONException, which is only
                    // logged, and the user stays on this screen. A false success keeps the trip
                    // and shows the error for the returned code.
                    if (jsonObject.getBoolean("success")) {
                        leaveTrip();
                        drawerActivity.preferenceHelper.putTripId(null);
                        drawerActivity.resetToFullScreenView();
                        drawerActivity.goToMapFragment();
                    } else {
                        Utils.showErrorToast(jsonObject.getString("error_code"), drawerActivity);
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
     * Shared by the trip-end, driver-cancel and user-cancel paths. It undoes what
     * onActivityCreated set and also clears is_inTripFragment.
     */
    private void leaveTrip() {
        drawerActivity.stopTripStatusScheduled();
        drawerActivity.isTripAccepted = false;
        drawerActivity.is_inTripFragment = false;
    }
}
