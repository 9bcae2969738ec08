/*
 * Runs a prize-wheel screen. On creation it asks the server for the wheel's options, turns each
 * option into a coloured slot and shows a countdown dialog that reveals the wheel and play button
 * partway through. Pressing play posts a draw request with the user's session and a location, and
 * onTaskCompleted routes both replies by service code. A draw reply spins the wheel to the slot
 * index the server sent; the wheel's item-selected callback then calls runlater, which picks a
 * result dialog from the success flag and error code. An accelerometer listener registered in
 * onCreate and released in onDestroy keeps a filtered acceleration value and clears a flag when it
 * passes a threshold.
 */
package com.elrotia.user;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrotia.user.components.CustomDialogLottery;
import com.elrotia.user.components.CustomLotteryLoading;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.component.CustomShakeDialog;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.spinningwheel.LuckyItem;
import com.elrotia.user.spinningwheel.LuckyWheelView;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends BaseAppCompatActivity {
    private LinearLayout llshake, llSpinningWheel, llshake_text;
    private MyFontButton play;
    private LuckyWheelView luckyWheelView;
    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    /**
     * Starts true and is only ever changed by the sensor listener, which sets it to false once the
     * filtered acceleration exceeds 12.
     */
    private boolean flag = true;
    CustomShakeDialog customShakeDialog = null;
    private MyFontTextView tvInfo;
    /**
     * Wheel slots built from the options reply; getLotteryOptionsResponse replaces the whole list,
     * and getRandomIndex reads its size.
     */
    List<LuckyItem> data = new ArrayList<>();
    /**
     * Copied once from MainDrawerActivity in onCreate; shake reads it only when a trip id is
     * stored.
     */
    Location currentLocation = null;
    /**
     * Holds the result dialog while it is showing; it is reset to null on close, so the next
     * result builds a new dialog.
     */
    private CustomDialogLottery customDialogLottery;
    private CustomLotteryLoading customTripOrderLoading;
    /**
     * Kept as a field so onDestroy can cancel it and stop onTick from running after the activity
     * is gone.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        initToolBar();
        currentLocation = MainDrawerActivity.currentLocation;
        setTitleOnToolbar(getResources().getString(R.string.text_play_wheel));
        llshake = findViewById(R.id.llshake);
        llSpinningWheel = findViewById(R.id.llSpinningWheel);
        luckyWheelView = findViewById(R.id.luckyWheel);
        llshake_text = findViewById(R.id.llshake_text);

        // requireNonNull throws a NullPointerException here if no sensor service is returned, so a
        // failure surfaces before registerListener is called.
        mSensorManager = (SensorManager) Objects.requireNonNull(this.getSystemService(Context.SENSOR_SERVICE));
        // This registration is paired with unregisterListener in onDestroy.
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // Seeding both magnitudes with standard gravity (about 9.81) means a phone at rest gives a
        // first delta near zero, so the filter decays from 10 (10 becomes 5, then 2.5) instead of
        // jumping.
        mAccel = 10f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        play = findViewById(R.id.play);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The options reply fills data and starts the countdown that later reveals the wheel and
        // play button.
        getLotteryOptions();

        // Each click posts a new draw request; the wheel does not move until the reply arrives in
        // getShakeResponse.
        play.setOnClickListener(v -> {
            getRandomIndex();
            shake();
        });

        // Placeholder listener; getShakeResponse replaces it with one that shows the result for
        // that particular reply.
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
            }
        });

    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide animation applies to the finishing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops sensor callbacks from writing fields after
        // teardown.
        mSensorManager.unregisterListener(mSensorListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isValidate() {
        return true;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Empty responses are ignored for both service codes; the options request hides its loading dialog first.
        if (TextUtils.isEmpty(response)) {
            if (serviceCode == 949) Utils.hideCustomProgressDialog();
            return;
        }
        // 344: lottery draw request, 949: lottery options request
        switch (serviceCode) {
            case 344:
                AppLog.Log("USER_GET_LOTTERY", response);
                getShakeResponse(response);
                break;
            case 949:
                AppLog.Log("GET_LOTTERY_OPTIONS", response);
                getLotteryOptionsResponse(response);
                break;
        }
    }

    private final SensorEventListener mSensorListener = new SensorEventListener() {

        // Values 0 to 2 are the x, y and z acceleration in m/s², including gravity.
        public void onSensorChanged(SensorEvent se) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            mAccelLast = mAccelCurrent;
            // Euclidean magnitude; a phone lying flat reads about (0, 0, 9.81), which gives 9.81.
            mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
            float delta = mAccelCurrent - mAccelLast;
            // Halving the old value each event makes earlier jumps fade. From 1.25 with a jump of
            // 12, it gives 0.625 + 12 = 12.625, which passes the threshold below.
            mAccel = mAccel * 0.5f + delta; // perform low-cut filter
            // The flag only ever goes from true to false, so this branch acts at most once per
            // activity instance.
            if (mAccel > 12 && flag) {
                flag = false;
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    private void shake() {
        // The draw payload carries the session fields plus a latitude and longitude.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // With a stored trip id the cached activity location is sent, or 0, 0 when there is
            // none; without a trip id the position comes from addressUtils.
            if (preferenceHelper.getTripId() != null) {
                if (currentLocation != null) {
                    jsonObject.accumulate("latitude", currentLocation.getLatitude());
                    jsonObject.accumulate("longitude", currentLocation.getLongitude());
                } else {
                    jsonObject.accumulate("latitude", 0);
                    jsonObject.accumulate("longitude", 0);
                }
            } else {
                jsonObject.accumulate("latitude", addressUtils.getCurrentLatLng().latitude);
                jsonObject.accumulate("longitude", addressUtils.getCurrentLatLng().longitude);
            }
            // The reply comes back through onTaskCompleted with service code 344.
            new HttpRequester(this, "https://api.example/user_get_lottery",
                    jsonObject, 344, this, "POST");
        } catch (JSONException e) {
            // If building the JSON fails, the error is logged and no request is sent.
            AppLog.handleException("RegisterActivity", e);
        }
    }

    /**
     * getting value from api
     */
    private void getShakeResponse(String response) {
        // The availability flag in preferences is cleared before parsing, so even a reply that
        // fails to parse leaves it false.
        preferenceHelper.putIs_show_available(false);
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d("-------------", jsonObject + "");
            String error_code = jsonObject.getString("error_code");
            // getInt also accepts a numeric string. A missing or non-numeric error_code throws and
            // ends in the catch block, so there is no spin and no dialog.
            int error_code_num = jsonObject.getInt("error_code");

            Log.d("*******", (error_code == "1796") + "");
            Log.d("*******", (error_code.equals("1796")) + "");
            Log.d("*******", (error_code_num == 1796) + "");

            // The server's lottery field is used directly as the target slot index into the
            // wheel's data.
            if (jsonObject.getBoolean("success")) {
                // spin the wheel to the won item
                Log.d("456456456", error_code + "-------------------------");
                luckyWheelView.startLuckyWheelWithTargetIndex(jsonObject.getInt("lottery"));
                // Passing the same parsed object to runlater lets the dialog shown after the spin
                // use this reply's fields.
                luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                    @Override
                    public void LuckyRoundItemSelected(int index) {
                        runlater(jsonObject);
                    }
                });
            } else if (error_code_num == 1796) {
                luckyWheelView.startLuckyWheelWithTargetIndex(jsonObject.getInt("lottery"));
                luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                    @Override
                    public void LuckyRoundItemSelected(int index) {
                        runlater(jsonObject);
                    }
                });
            } else {
                // show when lotter_wheel false
                openStatusNotifyDialog(jsonObject.getString("lottery_value"), jsonObject.getString("message"), false, "0", "", "");
            }

        } catch (JSONException e) {
            // A parse failure is only logged, and the wheel keeps its previous listener.
            AppLog.handleException("SignInActivity", e);
        }

    }

    /**
     * Runs when the spin lands; hiding play and disabling touch blocks another spin from this
     * screen.
     */
    private void runlater(JSONObject jsonObject) {
        play.setVisibility(View.INVISIBLE);
        luckyWheelView.setTouchEnabled(false);
        try {
            String error_code = jsonObject.getString("error_code");
            // Only a successful reply shows the winning dialog, with the points text taken from
            // trips_to_unlock_miles, and it also opens the shake dialog with the picture.
            if (jsonObject.getBoolean("success")) {
                // show congratulation screen
                String lottery_value = jsonObject.getString("lottery_value");
                String type = jsonObject.getString("type");
                String pic = jsonObject.getString("picture");
                openStatusNotifyDialog(lottery_value, error_code, true, jsonObject.getInt("trips_to_unlock_miles") + "", type, pic);
                OpenWhenShake(ShakeActivity.this, "", jsonObject.getString("picture"));
            } else if ("1502".equals(error_code)) {
                Toast.makeText(this, getResources().getString(R.string.text_already_shaked), Toast.LENGTH_SHORT).show();
            } else if ("1506".equals(error_code)) {
                OpenWhenShake(ShakeActivity.this, "", "");
            } else if ("1796".equals(error_code)) {
                openStatusNotifyDialog(jsonObject.getString("lottery_value"), jsonObject.getString("message"), false, "0", "", "");
            } else {
                // show when lotter_wheel false
                openStatusNotifyDialog(jsonObject.getString("lottery_value"), jsonObject.getString("message"), false, "0", "", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the lottery result dialog, or updates it when it is already showing
     */
    private void openStatusNotifyDialog(String title, String msg, boolean is_win, String points, String type, String pic) {
        Log.d("//////////*", msg + "");
        // A new dialog is built only when none is showing; otherwise only the title of the open
        // dialog is updated, and the other arguments are dropped.
        if (customDialogLottery == null || !customDialogLottery.isShowing()) {
            customDialogLottery = new CustomDialogLottery(ShakeActivity.this, title, msg, is_win, points, type, pic) {
                @Override
                public void doWithClose() {
                    closedStatusNotifyDialog();
                    // Closing navigates to the points screen only for a win whose type is not
                    // "Food"; a losing dialog or a Food prize just closes.
                    if (is_win && !type.equals("Food")) {
                        goToMilesActivity();
                        // This transition call runs after the one inside goToMilesActivity, so
                        // this pair of animations is the one that applies.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            };
            // Skipping show while finishing avoids attaching a dialog window to an activity that
            // is going away.
            if (!isFinishing()) {
                customDialogLottery.show();
            }
        } else {
            customDialogLottery.notifyDataSetChange(title);
        }
    }

    /**
     * The field is set to null after dismiss, so openStatusNotifyDialog builds a fresh dialog next
     * time.
     */
    private void closedStatusNotifyDialog() {
        if (customDialogLottery != null && customDialogLottery.isShowing()) {
            customDialogLottery.dismiss();
            customDialogLottery = null;
        }
    }

    public void goToMilesActivity() {
        Intent milesIntent = new Intent(ShakeActivity.this, PointsDisplayActivtiy.class);
        // With CLEAR_TOP, if the points screen is already on the back stack, the activities above
        // it are removed and it is brought forward.
        milesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        milesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(milesIntent);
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

    /**
     * get network connection changed
     */

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The internet dialog opens when the connection drops and closes when it returns.
        if (isConnected) {
            closedEnableDialogInternet();
        } else {
            openInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        // The GPS dialog follows the same open-and-close pattern as the internet dialog.
        if (isConnected) {
            closedEnableDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Returns a value in 0..size-2, so the last slot is never chosen. For example, 8 items give
     * 0..6. When the list has fewer than 2 items, including before the options have loaded,
     * it returns 0.
     */
    private int getRandomIndex() {
        return data.size() < 2 ? 0 : new Random().nextInt(data.size() - 1) + 0;
    }

    private int getRandomRound() {
        // nextInt(10) gives 0 to 9, so the result is 15 to 24 inclusive.
        return new Random().nextInt(10) + 15;
    }

    private void getLotteryOptions() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // The progress dialog is hidden either in onTaskCompleted for an empty reply or at the
            // start of getLotteryOptionsResponse.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
            new HttpRequester(this, "https://api.example/get_lottery_options",
                    jsonObject, 949, this, "POST");
        } catch (JSONException e) {
            // If the JSON cannot be built, this catch runs before the progress dialog is shown and
            // before any request is sent.
            AppLog.handleException("PointsExchange", e);
        }
    }

    /**
     * getting value from api
     */
    private void getLotteryOptionsResponse(String response) {
        // Hiding the progress dialog first ensures it closes even when parsing fails below.
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // When success is false, data stays unchanged and no countdown starts, so the wheel
            // and play button are never revealed.
            if (jsonObject.getBoolean("success")) {
                Log.d("12345", jsonObject + "");
                data = new ArrayList<>();
                JSONArray optionItems = jsonObject.getJSONArray("options");
                for (int i = 0; i < optionItems.length(); i++) {
                    JSONObject optionItem = optionItems.getJSONObject(i);
                    LuckyItem luckyItem = new LuckyItem();
                    // Colours alternate by option index: 0, 2, 4 use the button colour and 1, 3, 5
                    // use light yellow. A non-Food option with a negative value matches no branch
                    // and is skipped, so two neighbouring slots can then share a colour.
                    if ((i % 2) == 0) {
                        luckyItem.color = getResources().getColor(R.color.color_app_button);
                    } else {
                        luckyItem.color = getResources().getColor(R.color.color_light_yellow);
                    }
                    // Positive non-Food values show the value as secondary text, a zero value
                    // shows no text, and Food options show a picture.
                    if (optionItem.getInt("value") > 0 && !optionItem.getString("value_type").equals("Food")) {
                        luckyItem.icon = "";
                        luckyItem.local_icon = 10000;
                        luckyItem.secondaryText = optionItem.getString("value");
                        data.add(luckyItem);
                    } else if (optionItem.getInt("value") == 0 && !optionItem.getString("value_type").equals("Food")) {
                        luckyItem.icon = "";
                        luckyItem.local_icon = 10000;
                        data.add(luckyItem);
                    } else if (optionItem.getString("value_type").equals("Food")) {
                        luckyItem.topText = ("");
                        luckyItem.icon = "";
                        luckyItem.local_icon = -1;
                        // has() guards a missing key and isNull() guards a JSON null, so the icon
                        // stays empty in both cases.
                        if (optionItem.has("pic") && !optionItem.isNull("pic")) {
                            luckyItem.icon = "https://files.example/" + optionItem.getString("pic");
                        }
                        data.add(luckyItem);
                    }

                }
                // An argument of 10 runs the countdown for 10 × 2000 = 20000 ms.
                openTripOrderLoading(10);
                luckyWheelView.setData(data);
                luckyWheelView.setRound(15);
            }
        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    public void openTripOrderLoading(int second) {
        if (customTripOrderLoading == null || !customTripOrderLoading.isShowing()) {
            // Both the total time and the tick interval are scaled by 2000 ms, so the displayed
            // count drops by one per tick. With 10, the first tick shows about 9 or 10, and the
            // count reaches 0 after 20 s.
            countDownTimer = new CountDownTimer(second * 2000L, 2000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 2000;
                    customTripOrderLoading.setTvCountingDown(second + "");
                    // The wheel and play button appear once the count reaches 5, about halfway
                    // through, while the dialog stays open until onFinish.
                    if (second == 5) {
                        luckyWheelView.setVisibility(View.VISIBLE);
                        play.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    closedTripOrderLoading();
                }
            };
            // The dialog field is assigned before the timer starts, so onTick always has a dialog
            // to update.
            customTripOrderLoading = new CustomLotteryLoading(ShakeActivity.this) {
            };
            // While finishing, neither the dialog nor the timer starts; only the timer object is
            // kept for onDestroy to cancel.
            if (!isFinishing()) {
                customTripOrderLoading.show();
                countDownTimer.start();
            }
        } else {
            return;
        }
    }

    /**
     * The field is set to null after dismiss, so the next openTripOrderLoading call builds a new
     * dialog and timer.
     */
    public void closedTripOrderLoading() {
        if (customTripOrderLoading != null && customTripOrderLoading.isShowing()) {
            customTripOrderLoading.dismiss();
            customTripOrderLoading = null;
        }
    }

    public void OpenWhenShake(Context context, String titel, String body) {
        // No new dialog is built while one is showing, so closeShakeDialog dismisses the only one.
        if (customShakeDialog != null && customShakeDialog.isShowing()) {
            return;
        }
        // Submitting the dialog simply closes it; the submitted text is not used.
        customShakeDialog = new CustomShakeDialog(context, titel, body) {
            @Override
            public void save(String submit) {
                closeShakeDialog();
            }
        };

        customShakeDialog.show();
    }


    /**
     * The field is set to null after dismiss, so OpenWhenShake can build a new dialog on the next
     * result.
     */
    void closeShakeDialog() {
        if (customShakeDialog != null && customShakeDialog.isShowing()) {
            customShakeDialog.dismiss();
            customShakeDialog = null;

        }
    }
}
