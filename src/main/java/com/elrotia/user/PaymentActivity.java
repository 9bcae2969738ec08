/*
 * Shows the user's wallet balance and lets them turn wallet use on or off, register for eBirr and
 * top up the wallet through eBirr. onCreate posts the points request (code 67), and its reply sets
 * the balance, the switch and which of the add-wallet and register rows appear. Every later
 * request is also an HttpRequester call with this activity as callback, and onTaskCompleted routes
 * each reply to its handler by service code. Input dialogs lead to a confirmation dialog before
 * any request is sent. The register and recharge results end in a notification dialog, and closing
 * it restarts the activity so the record is fetched again.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogEbirr;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.components.CustomDialogWallet;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseAppCompatActivity {
    private MyFontTextView tvWalletAmount,tvOnOff;
    private MyFontButton btnAddWalletAmount,btnRegisterEbirr;
    private SwitchCompat switchWalletUsed;
    private CustomDialogWallet AddWalletDialog;
    /**
     * pin and amount carry the recharge input from the wallet dialog to its confirmation dialog.
     * The three name fields hold the registration input until the reply arrives, and are saved to
     * preferences only if that reply reports success.
     */
    String currentTime,pin,FirstName,MiddleName,LastName,amount;
    private CustomDialogEbirr customDialogEbirr;
    private CustomDialogNotification customDialogNotification;
    /**
     * Shared by the recharge and registration flows; each flow builds a new confirmation dialog
     * and stores it here so that its own buttons can dismiss it.
     */
    private CustomDialogBigLabel customDialogConfirmEbirr;
    LinearLayout llAddWallet, llRegisterEBirr;
    // seconds since epoch
    Long tsLong = System.currentTimeMillis() / 1000;
    /**
     * Field initialisers run before the constructor body, so tsLong is already set when its
     * decimal text is copied into currentTime.
     */
    public PaymentActivity() {
        currentTime = tsLong.toString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        tvWalletAmount = findViewById(R.id.tvWalletAmount);
        tvOnOff = findViewById(R.id.tvOnOff);
        btnAddWalletAmount = findViewById(R.id.btnAddWalletAmount);
        btnRegisterEbirr = findViewById(R.id.btnRegisterEbirr);
        switchWalletUsed = findViewById(R.id.switchWalletUsed);
        llAddWallet = findViewById(R.id.llAddWallet);
        llRegisterEBirr = findViewById(R.id.llRegisterEBirr);

        // The activity is the listener for all four views, and onClick tells them apart by view
        // id.
        switchWalletUsed.setOnClickListener(this);
        btnAddWalletAmount.setOnClickListener(this);
        btnRegisterEbirr.setOnClickListener(this);
        llRegisterEBirr.setOnClickListener(this);

        initToolBar();
        // The reply to this request (code 67) decides the balance text, the switch position and
        // which of the two rows become visible.
        getUserData();



    }

    @Override
    protected boolean isValidate() {
        // Nothing on this screen is checked through this hook, so it always reports false.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are registered again on every resume, so approval and connectivity
        // changes reach this activity while it is in front.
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
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the slide animation replaces the default transition for the
        // finish that super started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    /**
     * Null or empty responses only hide the progress dialog, before any handler runs. Codes here
     * must match those passed to HttpRequester: 49 wallet status, 67 points, 93 eBirr
     * registration, 73 eBirr payment. Any other code does nothing.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if(TextUtils.isEmpty(response)){
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {

            case 49:
                AppLog.Log("CHANGE_USER_WALLET_STATUS", response);
                getWalletStatusResponse(response);
                break;
                case 67:
                AppLog.Log("GET_USER_POINTS", response);
                getUserPointsResponse(response);
                break;
            case 93:
                AppLog.Log("register_ebirr_user", response);
                getEbirrRegisterResponse(response);
                break;
            case 73:
                AppLog.Log("EBIRR_PAYMENT_REQUEST", response);
                getEbirrPaymentResponse(response);
                break;

        }
    }

    /**
     * The progress dialog is hidden before parsing, so it goes away even if the JSON is bad.
     * "state" is read before "success" is checked; a reply without it reads as "", so a success
     * still opens the success dialog.
     */
    private void getEbirrPaymentResponse(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject responseObj = new JSONObject(response);
            String message = responseObj.optString("state");
            if(responseObj.getBoolean("success")){
                openStatusNotifyDialog(getResources().getString(R.string.text_wallet_recharge_suucess));
            }else {
                openStatusNotifyDialog(message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getEbirrRegisterResponse(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject responseObj = new JSONObject(response);

            // The names stored in preferences are the field values from the most recent dialog
            // submission, not values echoed back in the reply. On failure "state" is read with
            // getString, so a reply without it throws, and the exception is only printed with no
            // dialog opened.
            if(responseObj.getBoolean("success")){
                preferenceHelper.putFirstName(FirstName);
                preferenceHelper.putMiddleName(MiddleName);
                preferenceHelper.putLastName(LastName);
                openStatusNotifyDialog(getResources().getString(R.string.message_code_101));
            }else {
                String message = responseObj.getString("state");
                openStatusNotifyDialog(message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserPointsResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                JSONObject content = responseObj.getJSONObject("user");
                // A missing wallet_on_off reads as false. For example, wallet_on_off false,
                // is_student 1 and is_ebirr_user 1 still shows the add-wallet row. Any user with
                // is_ebirr_user 0 sees the register row instead, so at most one of the two rows is
                // made visible by this reply.
                if(responseObj.optBoolean("wallet_on_off") || content.getInt("is_student") == 1){
                    if (content.getInt("is_ebirr_user") == 1) {
                        llAddWallet.setVisibility(View.VISIBLE);
                    }
                }
                if (content.getInt("is_ebirr_user") == 0) {
                    llRegisterEBirr.setVisibility(View.VISIBLE);
                }
                if(!content.isNull("wallet")){
                     // wallet arrives as a string, is parsed as a float and is multiplied by the
                     // city exchange rate before formatting. For example, "100" at a rate of 2.5
                     // gives 250 before being passed to fixValueOneAfterPoint.
                     tvWalletAmount.setText(preferenceHelper.getcity_currency() + " " + Utils.fixValueOneAfterPoint(
                            Float.parseFloat(content.getString("wallet")) * preferenceHelper.getcity_exchange_rate()));
                    if(content.getInt("is_use_wallet") ==1){
                        switchWalletUsed.setChecked(true);
                        tvOnOff.setText(getResources().getString(R.string.text_wallet_on));
                    }else {
                        switchWalletUsed.setChecked(false);
                        tvOnOff.setText(getResources().getString(R.string.text_wallet_off));
                    }

                }else {
                    // A null wallet shows zero in the city currency and leaves the switch and its
                    // label as they were.
                    tvWalletAmount.setText(preferenceHelper.getcity_currency() + " 0");
                }

            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("ProfileActivity", e);
        }
    }

    private void getWalletStatusResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);

            if (responseObj.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                // On success the switch follows the server's is_use_wallet value rather than the
                // position the user chose.
                if(responseObj.getInt("is_use_wallet") == 1){
                    switchWalletUsed.setChecked(true);
                    tvOnOff.setText(getResources().getString(R.string.text_wallet_on));
                }else {
                    switchWalletUsed.setChecked(false);
                    tvOnOff.setText(getResources().getString(R.string.text_wallet_off));
                }

            } else {
                Utils.hideCustomProgressDialog();
                // onClick let the switch change before the request was sent, so a refusal flips it
                // back and relabels it. For example, the user turns it on, the server refuses, and
                // it returns to off with the off label.
                switchWalletUsed.setChecked(!switchWalletUsed.isChecked());
                tvOnOff.setText(getResources().getString(switchWalletUsed.isChecked() ? R.string.text_wallet_on : R.string.text_wallet_off));
                Utils.showErrorToast(responseObj.getString("error_code"),this);
            }


        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddWalletAmount:
            case R.id.llAddWallet:
                openVerifyAccountDialog();
                break;


            case R.id.btnRegisterEbirr:
            case R.id.llRegisterEBirr:
                openRegisterEbirrDialog();
                break;

            case R.id.switchWalletUsed:
                // When the click listener runs, the switch has already toggled, so isChecked
                // reports the new position. The request asks for that state, and the label changes
                // before any reply arrives.
                if (switchWalletUsed.isChecked()) {
                    setUserWalletStatus(1);
                    tvOnOff.setText(getResources().getString(R.string.text_wallet_on));

                } else {
                    setUserWalletStatus(0);
                    tvOnOff.setText(getResources().getString(R.string.text_wallet_off));

                }
                break;
        }
    }

    private void getUserData() {

        JSONObject object = new JSONObject();
        try {

            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());

            new HttpRequester(this, "https://api.ride-service.example/points", object, 67, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("GET_USER_POINTS_Exception", e);
        }
        // The loading dialog is shown even if building the body failed; the code 67 handler is
        // what hides it.
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    private void setUserWalletStatus(int status) {
        JSONObject object = new JSONObject();
        try {

            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            object.accumulate("is_use_wallet", status);


            new HttpRequester(this, "https://api.ride-service.example/change_user_wallet_status", object, 49, this, "POST");
            // The dialog has an empty message, and it is shown only once the request has been
            // constructed.
            Utils.showCustomProgressDialog(this, "", false, null);
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }

    private void openVerifyAccountDialog() {
        AddWalletDialog = new CustomDialogWallet(this, getResources().getString(R.string.text_add_wallet_title),
                getResources().getString(R.string.text_add_wallet),
                getResources().getString(R.string.text_not_now), false) {

            @Override
            public void doWithEnable(EditText editTextAmount, EditText edo_Pin) {
                // Kept in fields so that the confirmation dialog's positive button can still reach
                // them after this dialog is dismissed.
                pin = edo_Pin.getText().toString();
                amount = editTextAmount.getText().toString();
                if (TextUtils.isEmpty(pin)) {
                    Utils.showToast(getString(R.string.msg_enter_valid_pin), PaymentActivity.this);
                    edo_Pin.requestFocus();
                } else if (TextUtils.isEmpty(amount)) {
                    Utils.showToast(getString(R.string.text_enter_wallet_error), PaymentActivity.this);
                    editTextAmount.requestFocus();
                }else if (!TextUtils.isEmpty(pin)) {

                    // PIN must be exactly four characters
                    int n = edo_Pin.getText().toString().trim().length();
                    // The length is measured after trimming, but pin is sent as typed. For
                    // example, " 1234" passes the check and keeps its leading space in the
                    // request.
                    if(n>4 || n<4){
                        Utils.showToast(getString(R.string.msg_enter_valid_pin), PaymentActivity.this);
                        edo_Pin.requestFocus();
                    }else {
                        // The input dialog closes before the confirmation appears. Answering no
                        // discards the entry, and the next click builds a fresh input dialog.
                        AddWalletDialog.dismiss();
                        customDialogConfirmEbirr = new CustomDialogBigLabel(PaymentActivity.this, getResources().getString(R.string.msg_confirmation),
                                getResources().getString(R.string.msg_are_you_sure_ebirr),
                                getResources().getString(R.string.text_yes),
                                getResources().getString(R.string.text_no), false) {

                            @Override
                            public void positiveButton() {
                                customDialogConfirmEbirr.dismiss();
                                // Sends the values saved from the fields when the form was
                                // accepted.
                                EbirrWalletRecharge(amount,pin);
                            }

                            @Override
                            public void negativeButton() {
                                customDialogConfirmEbirr.dismiss();
                            }
                        };
                        customDialogConfirmEbirr.show();
                    }
                }
            }

            @Override
            public void doWithDisable() {
                AddWalletDialog.dismiss();
                // Only this path hides the soft keyboard; clickOnText just dismisses the dialog.
                hideKeyBord();
            }

            @Override
            public void clickOnText() {
                AddWalletDialog.dismiss();

            }

        };
        AddWalletDialog.show();
    }

    private void openRegisterEbirrDialog() {
        customDialogEbirr = new CustomDialogEbirr(this, getResources().getString(R.string.text_register_ebirr),
                getResources().getString(R.string.text_register),
                getResources().getString(R.string.text_not_now)) {

            @Override
            public void doWithEnable(EditText edo_FirstName,EditText edo_MiddleName, EditText edo_LastName) {
                FirstName = edo_FirstName.getText().toString();
                MiddleName = edo_MiddleName.getText().toString();
                LastName = edo_LastName.getText().toString();
                // All three names must be non-empty and are checked in the order first, middle,
                // last. Only the first empty one gets a toast and focus.
                if (TextUtils.isEmpty(FirstName)) {
                    Utils.showToast(getString(R.string.msg_enter_name
                    ), PaymentActivity.this);
                    edo_FirstName.requestFocus();
                } else if (TextUtils.isEmpty(MiddleName)) {
                    Utils.showToast(getString(R.string.msg_enter_mname), PaymentActivity.this);
                    edo_MiddleName.requestFocus();
                }else if (TextUtils.isEmpty(LastName)) {
                    Utils.showToast(getString(R.string.msg_enter_lname), PaymentActivity.this);
                    edo_LastName.requestFocus();
                }else {
                    customDialogEbirr.dismiss();
                    customDialogConfirmEbirr = new CustomDialogBigLabel(PaymentActivity.this, getResources().getString(R.string.msg_confirmation),
                            getResources().getString(R.string.msg_are_you_sure),
                            getResources().getString(R.string.text_yes),
                            getResources().getString(R.string.text_no), false) {

                        @Override
                        public void positiveButton() {
                            customDialogConfirmEbirr.dismiss();
                            // The names come from the activity fields, which the code 93 reply
                            // handler reads again on success.
                            EbirrRegister(FirstName,MiddleName,LastName);
                        }

                        @Override
                        public void negativeButton() {
                            customDialogConfirmEbirr.dismiss();
                        }
                    };
                    customDialogConfirmEbirr.show();
                }
            }

            @Override
            public void doWithDisable() {
                customDialogEbirr.dismiss();
                hideKeyBord();
            }

            @Override
            public void clickOnText() {
                customDialogEbirr.dismiss();
            }
        };
        customDialogEbirr.show();
    }

    private void EbirrRegister(String firstname,String middlename, String lastname) {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            object.accumulate("first_name", firstname);
            object.accumulate("middle_name", middlename);
            object.accumulate("last_name", lastname);
            // Code 93 routes the reply to getEbirrRegisterResponse.
            new HttpRequester(this, "https://api.ride-service.example/register_ebirr_user", object, 93, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("ebirr_exception", e);
        }
        // Shown regardless of whether the request was built; the code 93 handler hides it before
        // it parses the reply.
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    private void EbirrWalletRecharge(String amount, String pin) {
        JSONObject object = new JSONObject();
        try {

            object.accumulate("user_id", preferenceHelper.getUserId());

            // The recharge body carries the user id, the pin and the amount exactly as typed, and
            // code 73 routes the reply to getEbirrPaymentResponse.
            object.accumulate("pin", pin);
            object.accumulate("amount", amount);
            new HttpRequester(this, "https://api.ride-service.example/handle_ebirr_payment_user", object, 73, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("ebirr_exception", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    private void openStatusNotifyDialog(String message) {
        // If a notification is already showing, its text is replaced instead of opening a second
        // dialog on top of it.
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(message);
            return;
        }
        customDialogNotification = new CustomDialogNotification(PaymentActivity.this, message) {
            @Override
            public void doWithClose() {
                closedStatusNotifyDialog();
            }
        };
        customDialogNotification.show();
    }

    private void closedStatusNotifyDialog() {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            customDialogNotification = null;
        }
        // Closing always relaunches this activity and finishes the current one. The new instance
        // runs onCreate, which requests the points again, so the balance and rows reflect the
        // registration or recharge.
        startActivity(new Intent(PaymentActivity.this, PaymentActivity.class));
        finish();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows the no-internet dialog while the network is down and removes it once the
        // connection returns.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
