/*
 * Shows the signed-in user's referral code, the bonus amounts for referrer and friend, and the
 * referral credit earned so far, and lets the user share the code through any app that accepts
 * plain text. The code comes straight from stored preferences, while the bonus and credit figures
 * come from a single POST sent from onCreate through getUserReferralCredit. That request carries
 * request code 36, and its reply returns through onTaskCompleted, which fills the three amount
 * labels and closes the progress dialog the request opened. Connectivity, GPS and admin-approval
 * callbacks are handed to the base activity's dialogs and navigation.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralDisplayActivtiy extends BaseAppCompatActivity {


    private MyFontTextView tvUserReferralCode;
    private MyFontButton btnShareReferralCode;
    private MyFontTextView tvUserReferralCredit;
    private MyFontTextView tvREFERRALTOFRIEND;
    private MyFontTextView tvREFERRALTOSELF;

    private CurrentTrip currentTrip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_display);
        currentTrip = CurrentTrip.getInstance();

        // The request is sent before the views below are looked up; its reply is handled later in
        // onTaskCompleted.
        getUserReferralCredit();
        initToolBar();
        tvUserReferralCode = findViewById(R.id.tvUserReferralCode);
        tvUserReferralCredit = findViewById(R.id.tvUserReferralCredit);
        btnShareReferralCode = findViewById(R.id.btnShareReferralCode);
        tvREFERRALTOFRIEND = findViewById(R.id.tvREFERRALTOFRIEND);
        tvREFERRALTOSELF = findViewById(R.id.tvREFERRALTOSELF);
        btnShareReferralCode.setOnClickListener(this);
        // The code itself needs no server call: it is read from preferences, and the same value is
        // used by shareReferralCode.
        tvUserReferralCode.setText(preferenceHelper.getReferralCode());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered again on every resume, so this screen receives admin and
        // connectivity events whenever it comes back to the foreground.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onTaskCompleted(String response, int REQUEST) {
        // An empty reply only closes the progress dialog, so the amount labels keep their layout
        // text.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // 36 is the request code passed to HttpRequester in getUserReferralCredit, which ties this
        // reply to that call.
        if (REQUEST == 36) {
            AppLog.Log("GET_USER_REFERRAL_CREDIT", "" + response);
            try {
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("success")) {
                    // Amounts are converted to the city's currency before display
                    tvREFERRALTOSELF.setText(preferenceHelper.getcity_currency() + Utils.fixValueOneAfterPoint((Float.parseFloat(object.getString("bonus_to_userreferral")))*preferenceHelper.getcity_exchange_rate()));
                    tvREFERRALTOFRIEND.setText(preferenceHelper.getcity_currency() + Utils.fixValueOneAfterPoint((Float.parseFloat(object.getString("referral_bonus_to_user")))*preferenceHelper.getcity_exchange_rate()));
                        if (!object.isNull("referral_credit")){
                            // Worked example: referral_credit "5", an exchange rate of 2 and
                            // currency "$" give 5 × 2 = 10.0, which goes through
                            // Utils.fixValueOneAfterPoint and is shown after "$".
                            tvUserReferralCredit.setText(preferenceHelper.getcity_currency() + Utils.fixValueOneAfterPoint((Float.parseFloat(object.getString("referral_credit")))*preferenceHelper.getcity_exchange_rate()));
                        }else {
                            // A null credit is shown as the currency followed by a bare 0, such as
                            // "$0", with no conversion or formatting.
                            tvUserReferralCredit.setText(preferenceHelper.getcity_currency() + "" + 0);
                        }

                    // Both the success branch and the failure branch close the dialog, but a
                    // failed reply leaves the labels unchanged.
                    Utils.hideCustomProgressDialog();
                } else {
                    Utils.hideCustomProgressDialog();
                }
            } catch (JSONException e) {
                AppLog.handleException("ReferralDisplayActivity", e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btnShareReferralCode){
            ReferralDisplayActivtiy.this.shareReferralCode();
        }
    }
    /**
     * Builds an ACTION_SEND intent with the localized prefix and the stored code, then wraps it in
     * a chooser so the user picks the target app each time.
     */
    private void shareReferralCode() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msg_my_referral_code_is) + " " + preferenceHelper.getReferralCode());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.text_referral_share_with_)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a left/right slide pair as this screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Posts the user id and session token from preferences with request code 36. The progress
     * dialog opened at the end stays up until onTaskCompleted hides it.
     */
    private void getUserReferralCredit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
          new HttpRequester(this, "https://api.example/getuser_referalcredit", jsonObject, 36, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("ReferralDisplayActivity", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomInternetDialog();
        else openCustomInternetDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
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
