/*
 * Lets the user add an email address to their profile. On the button tap, isValidate checks the
 * field, then addEmail posts a profile update carrying the stored name, phone, user id, country
 * code and token plus the new email, using MultiPartRequester with service code 12. The reply is
 * judged by parseContent.isSuccessWithStoreId. When that returns true, the screen closes with the
 * slide transition from onBackPressed, and either way the progress dialog is hidden.
 */
package com.elrotia.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.parse.MultiPartRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddEmailActivity extends BaseAppCompatActivity {
    private MyFontEdittextView etAddEmail;
    private MyFontButton addEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_email);
        initToolBar();
        etAddEmail = (MyFontEdittextView) findViewById(R.id.etAddEmail);
        addEmail = (MyFontButton) findViewById(R.id.addEmail);

        addEmail.setOnClickListener(this);
    }

    /**
     * An empty field is checked before the format so each case gets its own message. On failure
     * the field takes focus, a toast shows the message and false is returned.
     */
    @Override
    protected boolean isValidate() {
        String errorMsg = null;

        if (TextUtils.isEmpty(etAddEmail.getText().toString())) {
            errorMsg = getString(R.string.msg_enter_email);
            etAddEmail.requestFocus();
        } else if (!isEmailValid(etAddEmail.getText().toString())) {
            errorMsg = getString(R.string.msg_enter_valid_email);
            etAddEmail.requestFocus();
        }

        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnect) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetConnect) {

    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addEmail:
                if (isValidate()) {
                    addEmail();
                }
                break;
        }
    }
    /**
     * Plays the slide transition on every exit, including the automatic close after a successful
     * update.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {
            case 12:
                String profile = "GET_EMAIL";
                AppLog.Log(profile, response);
                getUpdateProfileResponse(response, serviceCode);

                break;
        }
    }
    /**
     * Both branches hide the progress dialog; only a successful reply also closes the screen, so
     * after a failure the user stays on the form.
     */
    private void getUpdateProfileResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();
            onBackPressed();

        } else {
            Utils.hideCustomProgressDialog();
        }
    }
    private void addEmail() {

        HashMap<String, String > hashMap = new HashMap<>();
        try {
            // The keyboard is hidden before the request starts and the progress dialog appears.
            hideKeyPad();


            hashMap.put("first_name", preferenceHelper.getFirstName());
            hashMap.put("last_name", preferenceHelper.getLastName());
            hashMap.put("phone", preferenceHelper.getContact());
            hashMap.put("user_id", preferenceHelper.getUserId());
            hashMap.put("pictureData", "");
            hashMap.put("country_phone_code", preferenceHelper.getCountryPhoneCode());
            hashMap.put("token", preferenceHelper.getSessionToken());
            hashMap.put("email", etAddEmail.getText().toString());
            new MultiPartRequester(this, "https://api.service.example/userupdate", hashMap, 12, this, null);
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);
        }
        catch (Exception e){
            AppLog.handleException("ProfileActivity", e);
        }
    }
    /**
     * Uses the focused view's window token and does nothing when no view has focus.
     */
    public void hideKeyPad() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean isEmailValid(String email) {

        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
