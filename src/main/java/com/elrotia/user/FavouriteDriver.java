/*
 * Shows the user's favourite drivers and refreshes the list by polling the server every five
 * seconds while the screen is open. A single-thread scheduled executor only posts a message to a
 * Handler, and that Handler sends the request with service code 65. The reply comes back through
 * onTaskCompleted, is parsed into the shared favDriverList and is shown with a new adapter.
 * Tapping a driver saves that driver's id in preferences, sets result 1 and closes the screen.
 * Polling must be stopped through stopTripStatusScheduled, which both onBackPressed and onDestroy
 * call.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.adapter.FavouriteDriverAdapter;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.FavDriver;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteDriver extends BaseAppCompatActivity {
    private RecyclerView rvFavoriteList;
    private FavouriteDriverAdapter favouriteDriverAdapter;
    private MyFontTextView tvNoFavFound;
    public boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    private Handler handler;
    /**
     * Cleared and refilled by every poll reply; the click handler indexes into this same list, so
     * a tapped position always refers to the latest reply.
     */
    private ArrayList<FavDriver> favDriverList;
    private int selectedPosition;
    private double lat;
    private double lng;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_driver);
        initToolBar();
        rvFavoriteList = (RecyclerView) findViewById(R.id.rvFavoriteList);
        rvFavoriteList.setLayoutManager(new LinearLayoutManager(FavouriteDriver.this));
        tvNoFavFound = (MyFontTextView) findViewById(R.id.tvNoFavFound);
        favDriverList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // Without extras, lat and lng stay 0.0, and those coordinates are still sent on every
        // poll.
        if (extras != null) {
            lat = extras.getDouble("latitude");
            lng = extras.getDouble("longitude");
            serviceType = extras.getString("service_type_id");
        }
        // The handler must exist before polling starts, because the first tick runs with zero
        // delay and dereferences it at once.
        initFavHandler();
        startTripStatusScheduled();
    }

    /**
     * Sends the user id and coordinates; the reply arrives later in onTaskCompleted under service
     * code 65, not as a return value.
     */
    private void getFavoriteDriver(double latitude, double longitude) {
        JSONObject objects = new JSONObject();
        try {
            objects.accumulate("user_id", preferenceHelper.getUserId());
            objects.accumulate("latitude", latitude);
            objects.accumulate("longitude", longitude);
            new HttpRequester(FavouriteDriver.this, "https://api.example/get_favourite_provider", objects, 65, FavouriteDriver.this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("FavouriteDriver", e);
        }
    }


    private void initFavHandler() {
        // Created in onCreate on the main thread, so it binds to the main looper, and each request
        // starts there rather than on the executor thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AppLog.Log("MainDrawerActivity", "Check Trip Status");
                getFavoriteDriver(lat, lng);
            }
        };
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply is dropped silently, so the list and visibility stay as the previous poll
        // left them.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        switch (serviceCode) {
            case 65:
                AppLog.Log("GET_FAVOURITE_PROVIDER", response);
                getFavoriteDriverResponse(response);
                break;
        }
    }


    public void startTripStatusScheduled() {
        // The flag stops a second call from creating a second executor and doubling the request
        // rate.
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            // With fixed delay, initial 0 and period 5 s, a tick fires at about 0 s, 5 s and 10 s,
            // since each run only posts a message and ends quickly.
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log("MainDrawerActivity", "Schedule Start");
            isScheduleStart = true;
        }
    }


    public void stopTripStatusScheduled() {
        if (isScheduleStart) {
            AppLog.Log("MainDrawerActivity", "Schedule Stop");
            // Waits up to 60 s after shutdown, then forces shutdownNow and waits up to 60 s more.
            // Called on the main thread, this can block it for as long as 120 s.
            tripStatusSchedule.shutdown();
            try {
                long timeToWait = 60;
                if (!tripStatusSchedule.awaitTermination(timeToWait, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!tripStatusSchedule.awaitTermination(timeToWait, TimeUnit.SECONDS)) {
                        AppLog.Log("MainDrawerActivity", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                AppLog.handleException("MainDrawerActivity", ie);
                // (Re-)Cancel if current thread also interrupted
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            // Reset even when the pool failed to terminate, so a later start builds a fresh
            // executor.
            isScheduleStart = false;
        }
    }

    private void getFavoriteDriverResponse(String response) {
        // Emptied before parsing so the list holds only the newest reply, which the parser appends
        // into.
        favDriverList.clear();
        if (parseContent.parseFavDriver(response, favDriverList)) {
            if (favDriverList.size() > 0) {
                // A new adapter over the same list is built on every successful poll.
                favouriteDriverAdapter = new FavouriteDriverAdapter(FavouriteDriver.this, favDriverList) {
                    @Override
                    public void clickOnFavDriver(int pos) {
                        selectedPosition = pos;
                        String favDriverId = favDriverList.get(selectedPosition).getFavDriverId();
                        // The stored id is what the caller sees after result 1; the activity
                        // itself passes nothing back in an Intent.
                        preferenceHelper.putFavProvider(favDriverId);
                        goToMapOrTripFragment(1);
                    }
                };
                rvFavoriteList.setAdapter(favouriteDriverAdapter);
                updateUi(true);
            } else {
                updateUi(false);
            }
            Utils.hideCustomProgressDialog();
        } else {
            // A parse failure shows the empty state and leaves the screen; leaving also stops
            // polling.
            updateUi(false);
            onBackPressed();
            Utils.hideCustomProgressDialog();
        }
    }


    private void goToMapOrTripFragment(int resultCode) {
        setResult(resultCode);
        onBackPressed();
    }

    private void updateUi(boolean active) {
        if (active) {
            tvNoFavFound.setVisibility(View.GONE);
            rvFavoriteList.setVisibility(View.VISIBLE);
        } else {
            tvNoFavFound.setVisibility(View.VISIBLE);
            rvFavoriteList.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopTripStatusScheduled();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Stopping first prevents new ticks, and clearing the handler then drops ticks already
        // queued, so no request starts after destruction.
        stopTripStatusScheduled();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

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
}
