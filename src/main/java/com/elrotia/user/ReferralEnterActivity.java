/*
 * Handles the referral step for an account: the user either submits a friend's code or skips.
 * While this screen is open, the session token is taken out of preferences and kept only in the
 * tampSassoonToken field, and it goes through instance state when the activity is recreated. Both
 * buttons lead to applyReferral, which posts with request code 16. getReferralCodeResponse then
 * handles the reply: on success it writes the token back and opens the main screen, and on failure
 * it shows a localized error picked by the server's error code. Pressing back opens the exit
 * dialog rather than leaving the screen.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralEnterActivity extends BaseAppCompatActivity {
    private MyFontButton btnReferralSkip;
    private MyFontButton btnReferralSubmit;
    private MyFontEdittextView etReferralCode;
    private MyFontTextView tvInvalidRefferalCode;
    private LinearLayout llInvalidReferral;
    /**
     * Holds the session token while preferences contain null. It is the only token sent by
     * applyReferral.
     */
    private String tampSassoonToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_enter);
        llInvalidReferral = (LinearLayout) findViewById(R.id.llInvalidReferral);
        etReferralCode = (MyFontEdittextView) findViewById(R.id.etReferralCode);
        btnReferralSkip = (MyFontButton) findViewById(R.id.btnReferralSkip);
        btnReferralSubmit = (MyFontButton) findViewById(R.id.btnReferralSubmit);
        tvInvalidRefferalCode = (MyFontTextView) findViewById(R.id.tvInvalidRefferalCode);
        btnReferralSkip.setOnClickListener(this);
        btnReferralSubmit.setOnClickListener(this);
        // The error banner starts hidden; only a failed apply reply shows it.
        updateUi(false, "");
        // The session token is held back until a referral is applied or skipped
        if (savedInstanceState != null) {
            // On recreation the preference has already been cleared, so the token has to come back
            // from the saved state instead.
            tampSassoonToken = savedInstanceState.getString("tampSassoonToken");
        } else {
            tampSassoonToken = preferenceHelper.getSessionToken();
        }
        // Until getReferralCodeResponse sees success and restores it, any code that reads the
        // token from preferences gets null.
        preferenceHelper.putSessionToken(null);

        etReferralCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A leading zero allows one extra character
                if (charSequence.toString().startsWith("0")){
                    // The filters are replaced on every text change, so the limit follows the
                    // first character: "0123456789" may reach 10 characters, and "123456789" stops
                    // at 9.
                    etReferralCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }else {
                    etReferralCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would read null from preferences and lose the token.
        outState.putString("tampSassoonToken", tampSassoonToken);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected boolean isValidate() {

        // The length is checked after trimming, and only 9 or 10 characters pass. Example:
        // "12345678" (8) fails and shows the toast.
        if (!TextUtils.isEmpty(etReferralCode.getText().toString()) && (etReferralCode.getText().toString().trim().length()==9 || etReferralCode.getText().toString().trim().length()==10)) {
            return true;
        }else {
            String errorMessage = getString(R.string.error_referral_invalid);
            if (errorMessage != null)
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onTaskCompleted(String response, int REQUEST) {
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // 16 is the request code used by applyReferral.
        if (REQUEST == 16) {
            AppLog.Log("APPLY_REFERRAL_COD", "" + response);
            getReferralCodeResponse(response);
        }
    }

    private void getReferralCodeResponse(final String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // The token goes back into preferences before the main screen opens, so later
                // screens find a valid session.
                preferenceHelper.putSessionToken(tampSassoonToken);
                // Stores the server's is_referral value, which records whether a referral was
                // applied.
                preferenceHelper.putIsApplyReferral(object.getInt("is_referral"));
                Utils.hideCustomProgressDialog();
                Utils.showMessageToast(object.getString("message"), this);
                goToMainDrawerActivity();
            } else {
                Utils.hideCustomProgressDialog();
                // The banner text comes from getMessage, keyed by the error_code field of the
                // reply.
                updateUi(true, object.getString("error_code"));
            }
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnReferralSubmit:
                if (isValidate()) {
                    // Submit sends is_skip 0, but only after isValidate accepts the entered code.
                    applyReferral(0);
                }
                break;

            case R.id.btnReferralSkip:
                // Skip sends is_skip 1 with no validation, because it does not use the entered
                // text.
                applyReferral(1);
                break;


            default:
                break;
        }
    }

    private void applyReferral(int isSkip) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            // Uses the held token, because the preference copy is null at this point.
            jsonObject.accumulate("token", tampSassoonToken);
            // Skip sends the user's own stored code. Submit sends the entered text; for example,
            // "0123456789" goes out as "123456789". charAt(0) always has a character to read,
            // because submit only gets here after isValidate has seen a non-empty field.
            if (isSkip == 1)
                jsonObject.accumulate("referral_code", preferenceHelper.getReferralCode());
            else {
                // A leading zero is stripped from the entered code
                jsonObject.accumulate("referral_code", (TextUtils.equals(String.valueOf(etReferralCode.getText().toString().charAt(0)),"0"))  ? etReferralCode.getText().toString().substring(1) : etReferralCode.getText().toString());
            }
            jsonObject.accumulate("is_skip", isSkip);
            new HttpRequester(this, "https://api.example/apply_referral_code", jsonObject, 16, this, "POST");
            // The dialog stays up until onTaskCompleted or getReferralCodeResponse closes it.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_apply_referral), false, null);
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
        }
    }

    /**
     * Shows the error banner with the message for errorCode, or hides the banner when showError is
     * false, in which case errorCode is ignored.
     */
    private void updateUi(boolean showError, String errorCode) {
        if (showError) {
            llInvalidReferral.setVisibility(View.VISIBLE);
            tvInvalidRefferalCode.setText(getMessage(errorCode));
        } else {
            llInvalidReferral.setVisibility(View.GONE);
        }
    }

    private String getMessage(String errorCode) {
        // Builds a string resource name from the code, e.g. error code "abc" looks up the string
        // named error_code_abc.
        String stringName = "error_code_" + errorCode;
        return getResources().getString(getResources().getIdentifier(stringName, "string", getPackageName()));
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the screen; it opens the base class's exit dialog, so the user has to
        // apply, skip or exit.
        ReferralEnterActivity.this.openExitDialog(ReferralEnterActivity.this);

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

    @Override
    public void goWithBackArrow() {
    }
}
