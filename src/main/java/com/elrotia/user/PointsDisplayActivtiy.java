/*
 * Shows the user's points balance, pending points and wallet amount, and lets the user exchange
 * points for packages, transfer points to a phone number, switch points use on or off and open
 * related screens. onCreate sends the points request, and onTaskCompleted routes each reply by the
 * service code its request carried. Code 67 fills the parallel package lists, labels and gating
 * fields, while 71, 72, 74 and 944 handle exchange, transfer and status replies. An exchange runs
 * in order: a list dialog built from those lists, a confirmation dialog, then a request chosen by
 * the exchange type. A successful exchange asks for the points again so the lists and balances
 * refresh, and the click handlers read the fields the points reply wrote to decide between the
 * list and the ride-first dialog.
 */
package com.elrotia.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.adapter.PointsDisplayAdapter;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogTransferPoints;
import com.elrotia.user.components.CustomDialogUnlockMiles;
import com.elrotia.user.components.CustomeDialogSuccess;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.ExchangeType;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsDisplayActivtiy extends BaseAppCompatActivity {

    /**
     * Plain TextViews for the combined balance, the pending count and the wallet amount, all
     * filled by the points reply.
     */
    private TextView tvUserpoints, tvPenddingpoints, tvPwalletAount;

    private MyFontTextView tvyouwillget, tvMinimumPoints, tvUserExchangedPoints, tvUserActivatePendingPoints, tvOnOff,tvPendingLabel,tvBalance;
    private MyFontButton btnpointsExchange, btnTransferPoints;
    private RecyclerView rcvPoints;
    private PointsDisplayAdapter pointsDisplayAdapter;
    /**
     * Raw "point" string from the last points reply. Being public static, it is shared by every
     * instance of this activity. It stays null until the first successful reply, yet the exchange
     * gates and the screens started from onClick read it.
     */
    public static String Points;
    private CustomDialogBigLabel customDialogExchange;
    private CustomDialogTransferPoints customDialogTransferPoints;
    private CustomDialogUnlockMiles customDialogUnlockMiles;
    /**
     * Last text entered in the transfer dialog, overwritten on each submit.
     */
    String  number, amount;
    /**
     * The list dialog currently open, or null. openPointsListDialog uses it to refuse a second
     * list, and closedDialogDialog clears it.
     */
    private openPointsDialog openPointsDialog;
    /**
     * Set from transferable_points in the points reply. The transfer dialog requires the entered
     * amount to be at least this value, and the charity screen receives it.
     */
    public int transferable_pints;
    /**
     * trips_to_unlock_miles from the points reply; it stays 0 when no reply has carried that key.
     */
    public int limit;
    /**
     * Half of the first exchangeable value, formatted by Utils. It is compared against user_points
     * before any exchange request is sent.
     */
    private String minimum_points = "0";
    private LinearLayout llMain , btnExchangepoints, llexchangeAirtime, exchangeInternet;
    private TextView tvPendingMiles;
    private CardView cvPendingMiles;
    /**
     * Available points without pending ones, formatted with one decimal. This is the balance side
     * of the exchange minimum check.
     */
    private String user_points="0";
    CustomeDialogSuccess customeDialogSuccess;
    /**
     * Parallel lists matched by index: exchangeable_point_values[i] is a points cost and
     * points_value_USD[i] is its dollar label. internet_packages_points pairs with values_ingbs
     * and wallet_packages_points with values_indollers in the same way. The list dialog shows one
     * pair and a row tap reads the cost at the same index, so both lists of a pair must keep the
     * same length and order.
     */
    ArrayList<String> exchangeable_point_values= new ArrayList<>();
    ArrayList<String> points_value_USD= new ArrayList<>();
    ArrayList<String> internet_packages_points= new ArrayList<>();
    ArrayList<String> wallet_packages_points= new ArrayList<>();
    ArrayList<String> values_ingbs= new ArrayList<>();
    ArrayList<String> values_indollers= new ArrayList<>();
    private LinearLayout btndonate;
    /**
     * Set only when the reply's pending_point is positive, so 0 means no pending points have been
     * reported.
     */
    private int pending_points = 0;
    private SwitchCompat switchWalletUsed;
    /**
     * Kept as the raw string for ExchangePoints. The row labels are computed from the reply's
     * double instead.
     */
    public String points_exchange_multiplier;
    /**
     * tripsCompleted comes from completed_app_request and leftTrips is limit minus it. For
     * example, limit 5 with 3 trips completed gives 2 trips left.
     */
    public int tripsCompleted;
    public int leftTrips;
    private View vwDivider;
    private Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points_display);
        // The balance and package lists are fetched once per creation. Exchanges later refresh
        // them by calling getUserPoints again.
        getUserPoints();
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        setTitleOnToolbar("Points");
        IsToolbarNavigationVisible(true);
        tvUserpoints =  findViewById(R.id.tvUserpoints);
        tvPenddingpoints =  findViewById(R.id.tvPenddingpoints);
        tvPwalletAount =  findViewById(R.id.tvPwalletAount);
        tvyouwillget = findViewById(R.id.tvyouwillget);
        tvMinimumPoints = findViewById(R.id.tvMinimumPoints);
        tvUserExchangedPoints=  findViewById(R.id.tvUserExchangedPoints);
        btnpointsExchange =  findViewById(R.id.btnpointsExchange);
        tvPendingMiles =  findViewById(R.id.tvPendingMiles);
        tvUserActivatePendingPoints =  findViewById(R.id.tvUserActivatePendingPoints);
        cvPendingMiles =  findViewById(R.id.cvPendingMiles);
        btndonate =  findViewById(R.id.btndonate);
        vwDivider =  findViewById(R.id.vwDivider);
        tvPendingLabel = findViewById(R.id.tvPendingLabel);
        tvBalance = findViewById(R.id.tvBalance);
        tvPendingLabel.setTypeface(typeface);
        tvBalance.setTypeface(typeface);

        llMain = (LinearLayout) findViewById(R.id.llMain);

        btnExchangepoints = findViewById(R.id.btnExchangepoints);
        llexchangeAirtime = findViewById(R.id.llexchangeAirtime);
        exchangeInternet = findViewById(R.id.exchangeInternet);
        // These views all report to onClick, which branches on the view id.
        btnExchangepoints.setOnClickListener(this);
        exchangeInternet.setOnClickListener(this);
        llexchangeAirtime.setOnClickListener(this);
        btndonate.setOnClickListener(this);
        btnpointsExchange.setOnClickListener(this);
        btnTransferPoints= findViewById(R.id.btnTransferPoints);
        btnTransferPoints.setOnClickListener(this);
        findViewById(R.id.btnListVoucher).setOnClickListener(this);
        findViewById(R.id.btnDonateToCharity).setOnClickListener(this);
        findViewById(R.id.btnExchangeToAirtime).setOnClickListener(this);
        findViewById(R.id.btnExchangeToCash).setOnClickListener(this);

        // The transfer and recharge buttons are made visible only when the stored flags equal 1;
        // any other value keeps the visibility set in the layout.
        if(preferenceHelper.getpoints_transferable()== 1)
            btnTransferPoints.setVisibility(View.VISIBLE);
        if(preferenceHelper.getpoints_rechargeable()== 1)
            btnpointsExchange.setVisibility(View.VISIBLE);
        tvOnOff =  findViewById(R.id.tvOnOff);
        switchWalletUsed =  findViewById(R.id.switchWalletUsed);
        // A click listener, unlike a checked-change listener, fires only for user taps. The
        // setChecked calls in the reply handlers therefore do not send another status request.
        switchWalletUsed.setOnClickListener(this);


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume, so this activity keeps getting admin approval and
        // connectivity callbacks after returning to it.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }
    @Override
    public void goWithBackArrow() {
        // The toolbar arrow goes through onBackPressed, so it gets the same slide animation as the
        // back key.
        onBackPressed();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        // Empty replies only hide the progress dialog; no handler below runs for them.
        if(TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }

        JSONObject object;

        // Service codes match the requests: 67 from getUserPoints, 74 from TransferPoints, 71 from
        // pointsExchange, 72 from pointsExchangeforAirtime and 944 from setUserPointsStatus.
        // Replies with any other code are ignored.
        switch (serviceCode) {

            case 67:
                AppLog.Log("GET_USER_POINTS00",response);

                try {
                    object = new JSONObject(response);
                    ExchangeType exchangeType = new ExchangeType();
                    // A false success only hides the progress dialog, leaving the previous values
                    // and hidden main layout as they were.
                    if (object.getBoolean("success")) {
                        Utils.hideCustomProgressDialog();
                        llMain.setVisibility(View.VISIBLE);

                        // getJSONObject, getInt, getString and getJSONArray throw when a key is
                        // missing. A reply lacking user, transferable_points, the multiplier or
                        // any of the three arrays therefore skips everything below and lands in
                        // the catch.
                        JSONObject user = object.getJSONObject("user");
                        transferable_pints = object.getInt("transferable_points");
                        points_exchange_multiplier =  object.getString("points_exchange_multiplier");
                        JSONArray exchangeable = object.getJSONArray("exchangeable_point_values");
                        JSONArray internetpackages = object.getJSONArray("internet_packages");
                        JSONArray walletpackages = object.getJSONArray("wallet_packages");
                        Log.d("564564-----",""+user);

                        // total_points is read as an exact decimal and rounded half-even to cents.
                        // For example, "12.345" shows as $12.34 and "12.355" as $12.36.
                        BigDecimal value_USD_P = new BigDecimal(user.getString("total_points"))
                                .setScale(2, RoundingMode.HALF_EVEN);

                        // The wallet string is stored as a float in preferences and read back
                        // further down for tvPwalletAount.
                        if (user != null)
                            preferenceHelper.putWalletAmount(Float.parseFloat(user.getString("wallet")));
                        tvPendingMiles.setText("$"+value_USD_P);
                        // The six lists are cleared before refilling because this handler runs
                        // again after each successful exchange; without this, rows would repeat.
                        exchangeable_point_values.clear();
                        points_value_USD.clear();
                        internet_packages_points.clear();
                        values_ingbs.clear();
                        wallet_packages_points.clear();
                        values_indollers.clear();


                        if (exchangeable != null) {
                            for (int x = 0; x < exchangeable.length(); x++) {
                                exchangeable_point_values.add(exchangeable.getString(x));
                                // Each value must be an integer string. The dollar label is value
                                // times the multiplier, truncated by the int cast: 100 × 0.05 =
                                // 5.0 gives "$5" and 30 × 0.05 = 1.5 gives "$1".
                                double value = (double)(Integer.parseInt(exchangeable.getString(x)));
                                double money = value*object.getDouble("points_exchange_multiplier");
                                points_value_USD.add("$" + (int) money );

                            }

                            // Only the first entry sets the minimum and the minimum label: a first
                            // value of 100 gives 50 before Utils formats it. An empty array leaves
                            // minimum_points from the previous load, which is "0" on the first
                            // load.
                            if (exchangeable.length() > 0) {
                                minimum_points = Utils.fixValueAfterPoint(Double.parseDouble(exchangeable.get(0).toString())/2);
                                String message1 = "<font color=#979797>" + getResources().getString(R.string.text_exchange_miles) +
                                        "</font> <font color=#13a37b>" + exchangeable.get(0) + "</font>";

                                tvMinimumPoints.setText(Html.fromHtml(message1));
                            }
                        }
                        if (internetpackages != null) {
                            for (int y = 0; y < internetpackages.length(); y++ ) {
                                // Each package object is copied through its string form before its
                                // points and internet fields are read. The label appends "GB" to
                                // the internet string, so "5" becomes "5GB".
                                JSONObject internetObject = new JSONObject(String.valueOf(internetpackages.getJSONObject(y)));
                                internet_packages_points.add(internetObject.getString("points"));
                                String  internet=  internetObject.getString("internet");
                                values_ingbs.add(internet+"GB");
                            }
                        }
                        if (walletpackages != null) {
                            for (int z = 0; z < walletpackages.length(); z++ ) {
                                JSONObject walletObject = new JSONObject(String.valueOf(walletpackages.getJSONObject(z)));
                                wallet_packages_points.add(walletObject.getString("points"));
                               String amount=  walletObject.getString("amount");
                                // The amount must parse as an int; "10" becomes "$10", and a value
                                // such as "10.5" throws.
                                int val = Integer.parseInt(amount) ;
                                values_indollers.add("$"+val);
                            }
                        }

                        BigDecimal value_USD = new BigDecimal(Utils.fixValueToTheNearest(Double.parseDouble(object.getString("point"))))
                                .setScale(2, RoundingMode.HALF_EVEN);
                        // The headline balance adds pending points to available points. For
                        // example, point "40" and pending_point "20" show 60 after Utils
                        // formatting.
                        double total = Double.parseDouble(object.getString("point"))+ Double.parseDouble(object.getString("pending_point"));
                        tvUserpoints.setText(""+Utils.fixValueToTheNearest(total));

                        BigDecimal walletAmount = new BigDecimal(Utils.fixValueToTheNearest(Double.parseDouble(preferenceHelper.getWalletAmount()+"")))

                                .setScale(2, RoundingMode.HALF_EVEN);
                        tvPwalletAount.setText(""+walletAmount);

                        // Only available points go into user_points, so pending points do not
                        // count towards the exchange minimum.
                        user_points = Utils.fixValueOneAfterPoint(Double.parseDouble(object.getString("point")));

                        // limit and tripsCompleted keep their previous values when the keys are
                        // missing, so leftTrips can come from an earlier reply or from the initial
                        // zeros.
                        if (object.has("trips_to_unlock_miles"))
                            limit = object.getInt("trips_to_unlock_miles");
                        if (user.has("completed_app_request"))
                            tripsCompleted = user.getInt("completed_app_request");

                        leftTrips = limit-tripsCompleted ;
                        // The exchanged amount is the stored city exchange rate times
                        // total_points. For example, rate 0.5 and "40" give $20 after formatting.
                        if (user.has("total_points")) {
                            tvUserExchangedPoints.setVisibility(View.VISIBLE);
                            String message_exchanged = "<font color=#979797>" + getResources().getString(R.string.text_exchanged_miles) +
                                    "</font> <font color=#13a37b>" + "$"+Utils.fixValueToTheNearest(preferenceHelper.getcity_exchange_rate()* Float.parseFloat(user.getString("total_points"))) + "</font>";
                            tvUserExchangedPoints.setText(Html.fromHtml(message_exchanged));
                        }

                        Points = object.getString("point");
                        if (object.has("trips_to_unlock_miles"))
                            limit = object.getInt("trips_to_unlock_miles");

                        // The pending card, the divider and the unlock message appear only for a
                        // positive pending_point. The message is pluralised by leftTrips: 2 trips
                        // left adds "s", while 1, 0 or a negative count adds nothing.
                        if (object.has("pending_point") && object.getInt("pending_point") > 0) {
                            pending_points = object.getInt("pending_point");
                            tvPenddingpoints.setText(object.getInt("pending_point") + " Pending");
                            tvUserActivatePendingPoints.setText(getString(R.string.msg_to_active_miles_ride_first, leftTrips, (leftTrips>1) ? "s" : ""));
                            cvPendingMiles.setVisibility(View.VISIBLE);
                            vwDivider.setVisibility(View.VISIBLE);

                        }
                        // The switch and its label follow the server's is_points flag, and a
                        // missing flag counts as off.
                        if (user.has("is_points") && user.getInt("is_points") == 1) {
                            switchWalletUsed.setChecked(true);

                            tvOnOff.setText(getResources().getString(R.string.text_points_on));
                        } else {
                            switchWalletUsed.setChecked(false);
                            tvOnOff.setText(getResources().getString(R.string.text_points_off));

                        }
                        Utils.hideCustomProgressDialog();
                    } else {
                        Utils.hideCustomProgressDialog();
                    }

                } catch (JSONException e) {

                    AppLog.handleException("PointsDisplayActivity", e);
                }
                break;
            case 74:
                AppLog.Log("POINTS_TRANSFER", response);
                getTransferPointsResponse(response);
                break;

            case 71:
                AppLog.Log("POINTS_EXHANGE", response);

                pointsExchangeResponse(response);
                break;
            case 72:
                AppLog.Log("POINTS_EXHANGE_TO_AIRTIME", response);

                pointsExchangeForAirtimeResponse(response);
                break;

            case 944:
                AppLog.Log("change_user_points_status", response);
                getPointsStatusResponse(response);
                break;
        }
    }
    /**
     * Applies the server's answer to a status change. On success, the switch and label are set
     * from the returned is_points, which may differ from what the tap set. On failure, the error
     * code is shown and the switch and label stay as the tap left them.
     */
    private void getPointsStatusResponse(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            if (object.getBoolean("success")) {
                Utils.hideCustomProgressDialog();


                if (object.getInt("is_points") == 1) {
                    switchWalletUsed.setChecked(true);
                    tvOnOff.setText(getResources().getString(R.string.text_points_on));
                } else {

                    switchWalletUsed.setChecked(false);
                    tvOnOff.setText(getResources().getString(R.string.text_points_off));

                }

            } else {
                Utils.hideCustomProgressDialog();
                Utils.showErrorToast(object.getString("error_code"), this);
            }
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The four list buttons share one gate. The ride-first dialog opens instead when
            // completed trips are below limit, pending points are above 0 and Points parses to
            // exactly 0. For example, limit 5, 3 trips, 20 pending and Points "0" open the
            // ride-first dialog, while Points "1" opens the list. Type 0 here picks the
            // exchangeable-value list and, later, the request.
            case R.id.btnExchangepoints:
                if ( !(tripsCompleted < limit && pending_points > 0 && Double.parseDouble(Points) == 0.0 )) {
                    openPointsListDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.text_exchange), 0);

                }
                else
                    openRideFirstDialog();
                break;

            case R.id.btnpointsExchange:
            try {

                // Hands the raw multiplier, the exchangeable values and the balance to
                // ExchangePoints, sending an empty Points as "0". Any exception, including Points
                // still being null, is caught and no screen opens.
                Intent mobiletopup = new Intent(PointsDisplayActivtiy.this, ExchangePoints.class);
                mobiletopup.putExtra("multiplier", points_exchange_multiplier);
                mobiletopup.putExtra("exchange_values", exchangeable_point_values);
                mobiletopup.putExtra("Points", (!Points.isEmpty() ) ? Points : "0" );
                startActivity(mobiletopup);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }catch (Exception e){}
                break;

            case R.id.exchangeInternet:
                // Type 1 shows the internet package list.
                if ( !(tripsCompleted < limit && pending_points > 0 && Double.parseDouble(Points) == 0.0 )) {
                    openPointsListDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.text_exchange_internet), 1);
                }
                else
                    openRideFirstDialog();
                break;
            case R.id.llexchangeAirtime:
                if ( !(tripsCompleted < limit && pending_points > 0 && Double.parseDouble(Points) == 0.0 )) {
                    // Type 2 shows the same exchangeable-value list as type 0, but its
                    // confirmation text reads Airtime.
                    openPointsListDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.text_exchange_airtime), 2);

                }
                else
                    openRideFirstDialog();
                break;

            case R.id.btnTransferPoints:
                openTransferDialog();
                break;
            case R.id.btnListVoucher:
                startActivity(new Intent(PointsDisplayActivtiy.this, ListVoucherActivity.class));
                break;
            case R.id.btnDonateToCharity:
                gotoDonateActivity();
                break;
            case R.id.btnExchangeToAirtime:
            case R.id.btnExchangeToCash:
                // Both buttons share this case and pass Points, which is null until the first
                // points reply.
                startActivity(new Intent(PointsDisplayActivtiy.this, view.getId() == R.id.btnExchangeToAirtime
                        ? ExchangeToAirtimeActivity.class : ExchangePointsToCashActivity.class).putExtra("Points", Points));
                break;

            case R.id.btndonate:
                if ( !(tripsCompleted < limit && pending_points > 0 && Double.parseDouble(Points) == 0.0 )) {
                    // Type 3 shows the wallet package list.
                    openPointsListDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.text_exchange_wallet), 3);

                }
                else
                    openRideFirstDialog();
                break;
            case R.id.switchWalletUsed:

                // By the time the click arrives, isChecked already holds the new state. The label
                // changes at once, and the 944 reply later confirms or overrides it.
                if (switchWalletUsed.isChecked()) {
                    setUserPointsStatus(1);
                    tvOnOff.setText(getResources().getString(R.string.text_points_on));
                } else {
                    setUserPointsStatus(0);
                    tvOnOff.setText(getResources().getString(R.string.text_points_off));
                }
                break;


        }
    }
    /**
     * Sends the requested flag (1 for on, 0 for off) with the session credentials under code 944.
     * The progress dialog stays up until getPointsStatusResponse hides it on either outcome.
     */
    private void setUserPointsStatus(int wallet_use) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("is_points", wallet_use);

            new HttpRequester(this, "https://api.example/change_user_points_status", jsonObject, 944, this,"POST");
            Utils.showCustomProgressDialog(this, "", false, null);

        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }
    /**
     * The submit callback validates both fields. Only when every check passes does it dismiss the
     * dialog and call TransferPoints; otherwise it shows a toast and focuses the offending field.
     */
    private void openTransferDialog() {
        customDialogTransferPoints = new CustomDialogTransferPoints(PointsDisplayActivtiy.this,
                getResources().getString(R.string.text_transfer),
                getResources().getString(R.string.text_transfare_now),
                getResources().getString(R.string.text_not_now),getResources().getString(R.string.text_phone_no_hint1),getResources().getString(R.string.text_point),false) {

            @Override
            public void doWithEnable(EditText etNumber, EditText etAmount) {
                number = etNumber.getText().toString();
                amount = etAmount.getText().toString();

                // Checks run in a fixed order: empty number, empty amount, the user's own stored
                // contact, a leading 0, the length, then the amount. The first failing check
                // decides the toast.
                if (TextUtils.isEmpty(number)) {
                    Utils.showToast(getResources().getString(R.string.msg_enter_number),PointsDisplayActivtiy.this);
                    etNumber.requestFocus();
                } else if (TextUtils.isEmpty(amount)) {
                    Utils.showToast(getResources().getString(R.string.text_points_error),PointsDisplayActivtiy.this);
                    etAmount.requestFocus();
                }else if(number.equals(preferenceHelper.getContact())){
                    Utils.showToast(getResources().getString(R.string.text_transfer_self_error),PointsDisplayActivtiy.this);
                    etNumber.requestFocus();
                }else {
                    // Empty numbers were rejected above, so charAt(0) always has a character to
                    // read here.
                    if (!TextUtils.isEmpty(number)) {
                        int length = number.length();
                        String firstDigit = String.valueOf(number.charAt(0));
                        // For example, "0712345678" is rejected here before the length is looked
                        // at.
                        if (TextUtils.equals(firstDigit, "0")) {
                            Utils.showToast(getResources().getString(R.string.msg_enter_valid_number), PointsDisplayActivtiy.this);
                            etNumber.requestFocus();
                        } else {
                            // phone number must have exactly 9 digits
                            if (length <= 9 && length >= 9){
                              // The amount must parse as a whole number no smaller than
                              // transferable_pints. With transferable_pints 100, an amount of 150
                              // is sent, while 50 shows the toast with 100 appended.
                              if(Integer.parseInt(amount) >= transferable_pints) {
                                  customDialogTransferPoints.dismiss();
                                  TransferPoints(amount,number);
                              }else{
                                  Utils.showToast(getResources().getString(R.string.text_transfareble_amount)+" "+transferable_pints,PointsDisplayActivtiy.this);
                                  etAmount.requestFocus();
                              }
                            }
                                
                            else {
                                    Utils.showToast(getResources().getString(R.string.msg_enter_valid_number), PointsDisplayActivtiy.this);
                                    etNumber.requestFocus();
                            }
                        }
                    }
                }
            }


            // The disable action and the text tap both just close the dialog without sending
            // anything.
            @Override
            public void doWithDisable() {
               dismiss();
            }

            @Override
            public void clickOnText() {
                dismiss();
            }
        };
        customDialogTransferPoints.show();
    }
    /**
     * Sends the entered points and phone as strings under code 74. The progress dialog, titled
     * with the transfer text, stays up until getTransferPointsResponse hides it.
     */
    private void TransferPoints(String amount, String number) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("points_amount", amount);
            jsonObject.accumulate("phone", number);


            new HttpRequester(PointsDisplayActivtiy.this, "https://api.example/trans_points", jsonObject, 74, PointsDisplayActivtiy.this,"POST");
            Utils.showCustomProgressDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.text_transfer), false, null);
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }

    }
    private void getTransferPointsResponse(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Both branches show the returned error_code through showErrorToast. Success then
            // hides the progress dialog and calls RefreshPointsActivity, while failure only hides
            // the dialog.
            if (object.getBoolean("success")) {

                    Utils.showErrorToast(object.getString("error_code"), PointsDisplayActivtiy.this);

                Utils.hideCustomProgressDialog();
                RefreshPointsActivity();


            } else {
                Utils.showErrorToast(object.getString("error_code"), PointsDisplayActivtiy.this);
                Utils.hideCustomProgressDialog();

            }
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
        }
    }
    @Override
    protected boolean isValidate() {
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied right after the activity finishes, so both the back key
        // and the toolbar arrow use it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Requests the balance and packages with type 2 under code 67. The progress dialog is shown
     * after the try, so it appears even when building the body fails.
     */
    private void getUserPoints() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("type", 2);

            new HttpRequester(PointsDisplayActivtiy.this, "https://api.example/points", jsonObject, 67, PointsDisplayActivtiy.this,"POST");
        }catch (JSONException e){
            AppLog.handleException("PointsDisplayActivity", e);
        }

        Utils.showCustomProgressDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.msg_loading), false, null);
    }


    /**
     * Opens or closes the base activity's no-internet dialog as connectivity changes; the GPS
     * handler below does the same for location.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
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

    /**
     * Approval and decline both go straight to the base activity's handlers.
     */
    @Override
    public void onAdminApproved() {
        goWithAdminApproved();

    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    /**
     * The type only chooses the word in the question. The Yes button sends types 0, 2 and 3 to
     * pointsExchange (code 71), and type 1 or any other value to pointsExchangeforAirtime (code
     * 72). For example, type 1 with "500" asks about 500 points into Internet and calls
     * pointsExchangeforAirtime.
     */
    protected void openExchangeDialog(String title, String points,int type) {
        String string = "";

        if(type == 1) {
            string = "Internet";
        } else if(type == 2) {
            string = "Airtime";
        } else if(type == 0) {
            string = "Trips";
        } else if(type == 3){
            string = "Wallet";
        }

        customDialogExchange = new CustomDialogBigLabel(PointsDisplayActivtiy.this, title, getString(R.string.msg_are_you_sure_points) + " " + points +" points into "+string+"?", getString(R.string.text_yes),
                getString(R.string.text_no), false) {

            @Override
            public void positiveButton() {
                // Closing the list dialog here as well leaves no dialog but the progress one open
                // while the request runs.
                customDialogExchange.dismiss();
                closedDialogDialog();
                if (type == 2|| type== 3  || type ==0) {
                    pointsExchange(points, type);

                } else  {
                    pointsExchangeforAirtime(points, type);

                }

            }

            @Override
            public void negativeButton() {
            customDialogExchange.dismiss();

            }


        };
        customDialogExchange.show();
    }

    /**
     * On success, shows the confirm dialog, then a toast with the returned error_code text, which
     * is null when absent because that lookup has its own catch. It then hides progress and
     * reloads the points so the lists and balances update. On failure, it shows an error toast.
     */
    private void pointsExchangeResponse(String response) {

        JSONObject object;
        try {
            object = new JSONObject(response);
            if (object.getBoolean("success")) {
                openconfirmdialog(object);
                String str = null;
                try {
                    str = object.getString("error_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Utils.showMessageToast(str, this);

                Utils.hideCustomProgressDialog();
                getUserPoints();
            } else {
                    Utils.showErrorToast(object.getString("error_code"), PointsDisplayActivtiy.this);


                Utils.hideCustomProgressDialog();
            }


        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }

    }
    /**
     * Follows the same success path as pointsExchangeResponse but without the toast. A false
     * success or an unparsable reply shows the generic deny dialog instead.
     */
    private void pointsExchangeForAirtimeResponse(String response) {

        JSONObject object;
        try {
            object = new JSONObject(response);
            if (object.getBoolean("success")) {
                AppLog.Log("ccccccc12","22");
                openconfirmdialog(object);
                Utils.hideCustomProgressDialog();
                getUserPoints();
            } else {
                Utils.hideCustomProgressDialog();
                object.getString("error_code");
                opendenydialog("Please try again later");
                AppLog.Log("ccccccc12","222");


            }


        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
            AppLog.Log("ccccccc12","221");
            opendenydialog("Please try again later");
        }

    }

    private void pointsExchange(String points,int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An exchange is sent only while user_points is at least minimum_points, which must
            // parse as a number. Otherwise the deny dialog states the minimum. Before the
            // first load, minimum_points is "0", so any balance passes.
            if(Double.parseDouble(user_points) >= Double.parseDouble(minimum_points) ) {
                jsonObject.accumulate("user_id", preferenceHelper.getUserId());
                jsonObject.accumulate("point",points);
                jsonObject.accumulate("token", preferenceHelper.getSessionToken());
                jsonObject.accumulate("type", type);
                Utils.showCustomProgressDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.msg_loading), false, null);
                new HttpRequester(PointsDisplayActivtiy.this, "https://api.example/pointsExchange", jsonObject, 71, PointsDisplayActivtiy.this,"POST");


            }
            else{
                Utils.hideCustomProgressDialog();
                // The denial text is the minimum label followed by minimum_points; a first
                // exchangeable value of 100 reports 50 after formatting.
                opendenydialog(getResources().getString(R.string.text_exchange_miles) + " " + minimum_points);
            }



        } catch (JSONException e) {
            AppLog.handleException("PointsExchange", e);
        }

    }
    /**
     * Applies the same minimum check as pointsExchange and sends the type, points and session
     * under code 72, so the reply reaches pointsExchangeForAirtimeResponse.
     */
    private void pointsExchangeforAirtime(String points,int type) {
        JSONObject jsonObject = new JSONObject();
        try {

            if(Double.parseDouble(user_points) >= Double.parseDouble(minimum_points) ) {
                jsonObject.accumulate("type", type);
                jsonObject.accumulate("user_id", preferenceHelper.getUserId());
                jsonObject.accumulate("point",points);
                jsonObject.accumulate("token", preferenceHelper.getSessionToken());
                Utils.showCustomProgressDialog(PointsDisplayActivtiy.this, getResources().getString(R.string.msg_loading), false, null);
                new HttpRequester(PointsDisplayActivtiy.this, "https://api.example/exchange_points_to_airtime", jsonObject, 72, PointsDisplayActivtiy.this,"POST");
                Log.d("54564","type=" + type + " point=" + points);


            }

            else{
                Utils.hideCustomProgressDialog();
                opendenydialog(getResources().getString(R.string.text_exchange_miles) + " " + minimum_points);
            }
        } catch (JSONException e) {
            AppLog.handleException("PointsExchange", e);
        }
    }

    /**
     * Tells the user how many trips remain before pending points unlock, using leftTrips from the
     * last points reply. The positive button leaves this screen through goWithBackArrow; the
     * negative one only closes the dialog.
     */
    protected void openRideFirstDialog() {
        customDialogUnlockMiles = new CustomDialogUnlockMiles(PointsDisplayActivtiy.this, getString(R.string.msg_unlock_miles),getString(R.string.msg_to_active_miles_ride_first, leftTrips, (leftTrips>1) ? "s" : ""),
                getString(R.string.msg_unlock_miles), getString(R.string.text_cancel)) {

            @Override
            public void positiveButton() {
                customDialogUnlockMiles.dismiss();
                goWithBackArrow();
            }
            @Override
            public void negativeButton() {
                customDialogUnlockMiles.dismiss();
            }


        };
        customDialogUnlockMiles.show();
    }

   /**
    * Returns early while a list dialog is showing, so a double tap cannot stack two lists. The
    * anonymous subclass routes cancel to closedDialogDialog. The dialog is shown only while the
    * activity is not finishing, because a dialog window cannot attach to a closing activity.
    */
   public void openPointsListDialog(Context context, String title, int type) {
       if (openPointsDialog != null && openPointsDialog.isShowing()) {
           return;
       }
       openPointsDialog = new openPointsDialog(context,title,type) {
           @Override
           public void cancel() {
                closedDialogDialog();

           }

           @Override
           public void submit() {

           }
       };

        if (!PointsDisplayActivtiy.this.isFinishing()) {
            openPointsDialog.show();
        }
    }


    // Close the points list dialog
    public void closedDialogDialog() {
        // Nulling the reference lets openPointsListDialog build a fresh dialog next time. A dialog
        // that is no longer showing keeps its reference until the next open replaces it.
        if (openPointsDialog != null && openPointsDialog.isShowing()) {
            openPointsDialog.dismiss();
            openPointsDialog = null;
        }
    }


    /**
     * A non-static inner dialog that reads the activity's lists and writes its rcvPoints and
     * pointsDisplayAdapter fields. The type picks the list pair: 1 for internet packages, 3 for
     * wallet packages, and anything else for the exchangeable values with dollar labels. Tapping a
     * row opens openExchangeDialog with the cost at that row's index, and subclasses supply cancel
     * and submit.
     */
    public abstract class openPointsDialog extends Dialog implements View.OnClickListener {

        private MyFontButton btnNo, btnYes;
        private MyAppTitleFontTextView tvDialogLabel;

        public openPointsDialog(Context context, String title,int type) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_mobile_cards);
            tvDialogLabel = (MyAppTitleFontTextView)findViewById(R.id.tvDialogLabel);
            tvDialogLabel.setText(title);
            btnYes = (MyFontButton) findViewById(R.id.btnYes);
            // btnYes is hidden, so a choice is made by tapping a row and submit is not reached
            // from the Yes button.
            btnYes.setVisibility(View.GONE);
            btnNo = (MyFontButton) findViewById(R.id.btnNo);
            rcvPoints= findViewById(R.id.rcvAirExchange);

            btnNo.setOnClickListener(this);
            btnYes.setOnClickListener(this);
            rcvPoints.setLayoutManager(new LinearLayoutManager(PointsDisplayActivtiy.this));

            if(type==1) {
                pointsDisplayAdapter = new PointsDisplayAdapter(PointsDisplayActivtiy.this, internet_packages_points, values_ingbs);
            } else if(type==3) {
                pointsDisplayAdapter = new PointsDisplayAdapter(PointsDisplayActivtiy.this, wallet_packages_points, values_indollers);

            }
            else{
                pointsDisplayAdapter = new PointsDisplayAdapter(PointsDisplayActivtiy.this, exchangeable_point_values, points_value_USD);

            }

            rcvPoints.setAdapter(pointsDisplayAdapter);
            rcvPoints.addOnItemTouchListener(new RecyclerTouchListener(PointsDisplayActivtiy.this, rcvPoints, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // The position indexes the same list the adapter was given for this type, so
                    // the tapped row and the points sent match.
                    if(type==1)
                        openExchangeDialog(title, internet_packages_points.get(position), type);
                    else if(type==3)
                        openExchangeDialog(title, wallet_packages_points.get(position), type);
                    else
                    openExchangeDialog(title, exchangeable_point_values.get(position), type);




                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));



            // A full-width window with a transparent background, so the layout's own shape is what
            // shows.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(true);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btnNo:
                    cancel();
                    break;

                case R.id.btnYes:
                    submit();
                    break;

            }
        }


        /**
         * Overriding Dialog.cancel means the back key, allowed by setCancelable(true), also runs
         * the subclass's cancel instead of the plain dismissal.
         */
        @Override
        public abstract void cancel();

        public abstract void submit();

    }

    /**
     * Shows the success layout. Its close button starts this activity again with CLEAR_TOP and
     * NEW_TASK flags and a slide animation, then dismisses the dialog.
     */
    public void openconfirmdialog(JSONObject object) {

        final Dialog confirmDialogTopup = new Dialog(this);
        confirmDialogTopup.setContentView(R.layout.dialog_succes_reponse);

        confirmDialogTopup.setCancelable(true);
        confirmDialogTopup.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmDialogTopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okbutton = (Button) confirmDialogTopup.findViewById(R.id.btnClose);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PointsDisplayActivtiy.this,PointsDisplayActivtiy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //start activity
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                confirmDialogTopup.dismiss();
            }
        });

        confirmDialogTopup.show();
    }

    /**
     * This shows the given text in a cancelable deny dialog. Close dismisses it.
     */
    public void opendenydialog(String string) {

        final Dialog confirmDialogTopup = new Dialog(this);
        confirmDialogTopup.setContentView(R.layout.dialogdeny);

        confirmDialogTopup.setCancelable(true);
        confirmDialogTopup.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmDialogTopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okbutton = (Button) confirmDialogTopup.findViewById(R.id.btnClose);
        MyFontTextView tvNotifyMessagedeny = (MyFontTextView) confirmDialogTopup.findViewById(R.id.tvNotifyMessagedeny);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                confirmDialogTopup.dismiss();
            }
        });
        tvNotifyMessagedeny.setText(string);
        confirmDialogTopup.show();
    }
    /**
     * Opens the charity screen with transferable_pints under the key "transferable_pints", plus a
     * slide animation.
     */
    private void gotoDonateActivity() {
        startActivity(new Intent(PointsDisplayActivtiy.this, CharityActivity.class).putExtra("transferable_pints", transferable_pints));
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
