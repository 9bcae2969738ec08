/*
 * Lets the signed-in user send an airtime top-up either to their own number or to another number
 * typed in or picked from the phone's contacts. The self and friend radio buttons switch a shared
 * set of fields (mode flag, service code, service name and service id), which topup() reads when
 * it builds the nested JSON request and picks the endpoint and task code. onTaskCompleted then
 * matches that task code, hides the loading indicator and shows a success or error dialog based on
 * the result code. Contact picking first goes through a READ_CONTACTS permission check, then a
 * picker whose result is handled in onActivityResult.
 */
package com.elrotia.user.ebirr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elrotia.user.BaseAppCompatActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.ButtonCustomFonts;
import com.elrotia.user.ebirr.views.EditTextCustomFonts;
import com.elrotia.user.ebirr.views.TextViewCustomFonts;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EbirrMobileTopupActivity extends BaseAppCompatActivity {
    private TextViewCustomFonts textview_accountid;
    /**
     * True selects the self top-up path; topup() uses it to choose the endpoint and task code (942
     * for self, 943 for friend).
     */
    private boolean is_topup_method_self = true;
    private RadioButton self_topUp_radioButton,friendOther_topUp_radioButton;
    private ImageView add_user_imageView;
    private EditTextCustomFonts number_editText,amount_editTxt;
    private CustomDialogEnable customDialogEnable;
    private ButtonCustomFonts payNow_button;
    /**
     * These three defaults match the self mode that onCreate sets up, and are replaced together
     * whenever a radio button is clicked. topup() copies them into both serviceHeader and
     * serviceInfo, so they must stay in step with each other.
     */
    private String serviceCode="0007";
    private String serviceName="AirtimeSelfRecharge";
    private int Service_id=7;
    /**
     * These are recomputed at the start of each topup() call, so every top-up sent from this
     * screen carries its own requestId ("R" plus these seconds) and timestamp.
     */
    Long tsLong = System.currentTimeMillis() / 1000;
    String currentTime = tsLong.toString();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebirr_mobile_topup);
        textview_accountid  =(TextViewCustomFonts)findViewById(R.id.textview_accountid);
        amount_editTxt  =(EditTextCustomFonts)findViewById(R.id.amount_editTxt);
        number_editText  =(EditTextCustomFonts)findViewById(R.id.number_editText);
        self_topUp_radioButton =(RadioButton) findViewById(R.id.self_topUp_radioButton);
        friendOther_topUp_radioButton =(RadioButton) findViewById(R.id.friendOther_topUp_radioButton);
        self_topUp_radioButton.setOnClickListener(this);
        friendOther_topUp_radioButton.setOnClickListener(this);
        payNow_button =(ButtonCustomFonts)findViewById(R.id.payNow_button);
        payNow_button.setOnClickListener(this);
        textview_accountid.setText(preferenceHelper.getsubscriptionId());
        // In self mode the target number is the user's own subscription id, and editing is turned
        // off so it cannot be changed.
        number_editText.setText(preferenceHelper.getsubscriptionId());
        number_editText.setEnabled(false);
        add_user_imageView = (ImageView)findViewById(R.id.add_user_imageView);
        add_user_imageView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it to keep the
        // contacts icon inactive until friend mode is chosen.
        add_user_imageView.setClickable(false);
        initToolBar();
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
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Self mode puts back the user's own number and locks the field. Any number typed or
            // picked in friend mode is overwritten.
            case R.id.self_topUp_radioButton:
                    is_topup_method_self=true;
                    number_editText.setText(preferenceHelper.getsubscriptionId());
                    number_editText.setEnabled(false);
                    serviceCode = "0007";
                    serviceName ="AirtimeSelfRecharge";
                    Service_id=7;
                    add_user_imageView.setClickable(false);
                    break;
            // Friend mode clears the field, unlocks it and enables the contacts icon, so the user
            // must supply a number before isValid() lets the request go.
            case R.id.friendOther_topUp_radioButton:
                is_topup_method_self=false;
                number_editText.setText("");
                number_editText.setEnabled(true);
                serviceCode = "0008";
                serviceName ="AirtimeFriendRecharge";
                Service_id=8;
                add_user_imageView.setClickable(true);
                break;
            // The request is only sent after isValid() passes. The amount text is passed through
            // as entered, with no numeric parsing here.
            case R.id.payNow_button:
                if (isValid()){
                   topup(number_editText.getText().toString(),amount_editTxt.getText().toString());
                }
                break;
            case R.id.add_user_imageView:
                checkPermission();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the number field keeps whatever it held
        // before.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 5 is the same code used for the contacts permission request. A
                // successful result here re-runs checkPermission, which opens the picker if the
                // permission is now granted or asks for it again otherwise.
                case 5:
                    checkPermission();
                    break;
                // Request code 10 is the contact picker started by getPhoneBook. The returned URI
                // points at the chosen phone row, which is queried for its columns.
                case 10:
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            cursor
                                    .getString(cursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            // HAS_PHONE_NUMBER is read as text and parsed to an int. Zero means
                            // the chosen contact has no number, which shows the empty-contact
                            // toast instead.
                            int contact_number = Integer
                                    .parseInt(cursor
                                            .getString(cursor
                                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                            if (contact_number > 0) {
                                String mobileNumber;
                                mobileNumber = cursor
                                        .getString(cursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // The number is normalized in two passes: dashes and spaces are
                                // removed, then everything except digits and dots is dropped. For
                                // example "+1 (555) 010-2030" becomes "+1(555)0102030" and then
                                // "15550102030".
                                for (int i = 0; i < mobileNumber.length(); i++) {
                                    mobileNumber = mobileNumber.replace("-", "").replace(" ", "");
                                }
                                mobileNumber = mobileNumber.replaceAll("[^\\d.]", "");
                                // If the cursor holds several rows, each one overwrites the field,
                                // so the last row's number is the one that stays.
                                number_editText.setText(mobileNumber);
                            } else {
                                Utils.showToast(getResources().getString(R.string.msg_selected_contact_is_empty), this);
                            }

                        }
                    }
                    cursor.close();
                    break;
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array means the permission dialog was interrupted before the user
        // answered, so nothing is done.
        if (grantResults.length > 0)
            switch (requestCode) {
                case 5:
                    goWithContactsPermission(grantResults);
                    break;
            }
    }
    /**
     * Either asks for READ_CONTACTS with request code 5, whose answer arrives in
     * onRequestPermissionsResult, or, if it is already granted, opens the contact picker directly
     * with request code 10.
     */
    private void checkPermission() {
        if (

                ContextCompat.checkSelfPermission(this, Manifest.permission
                        .READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this, new
                    String[]{
                            Manifest.permission.READ_CONTACTS
                    }, 5);
        } else {
            getPhoneBook(10);
        }
    }
    /**
     * Handles the answer for the single READ_CONTACTS request, so only the first entry of
     * grantResults is checked.
     */
    private void goWithContactsPermission(int[] grantResults) {
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                getPhoneBook(10);
                break;
            case PackageManager.PERMISSION_DENIED:
                // If the system still allows a rationale, the app explains why it needs the
                // permission and offers to ask again. Otherwise, typically after the user chose
                // not to be asked again, the notify dialog is shown with code 5 instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    openPermissionDialog();
                } else {
                    openPermissionNotifyDialog(5);
                }
                break;
        }
    }
    private void openPermissionDialog() {
        // Returns early while the dialog is already showing, so repeated denials do not stack
        // dialogs.
        if (customDialogEnable != null && customDialogEnable.isShowing())
            return;
        customDialogEnable = new CustomDialogEnable(EbirrMobileTopupActivity.this, getResources().getString(R.string.msg_reason_for_permission_contacts), getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void doWithEnable() {
                // Retrying sends a new request with code 5, so the answer comes back through
                // onRequestPermissionsResult and goWithContactsPermission again.
                ActivityCompat.requestPermissions(EbirrMobileTopupActivity.this, new
                        String[]{Manifest.permission.READ_CONTACTS}, 5);
                closedPermissionDialog();
            }

            @Override
            public void doWithDisable() {
                // Refusing closes the dialog and leaves this screen for the main drawer activity.
                closedPermissionDialog();
                goToMainDrawerActivity();
            }
        };
        customDialogEnable.show();
    }
    /**
     * Starts a pick from the contacts URI, with the type narrowed to phone entries so the returned
     * row has the number columns read in onActivityResult. The code passed in must match the one
     * handled there (10).
     */
    private void getPhoneBook(int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, code);
    }

    /**
     * Returns on the first failure, checking the number before the amount, and puts focus on the
     * failing field. The number is trimmed before the empty check, but the amount is not, so an
     * amount of only spaces passes this check.
     */
    private boolean isValid() {
        String errorMessage = null;
        if (TextUtils.isEmpty(number_editText.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_valid_number);
            number_editText.requestFocus();
        }else if (TextUtils.isEmpty(amount_editTxt.getText().toString())) {
            errorMessage = getString(R.string.text_plz_enter_amount);
            amount_editTxt.requestFocus();
        }
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onTaskCompleted(String result, int taskCode) {
        // An empty result only hides the loading indicator, with no dialog shown to the user.
        if (TextUtils.isEmpty(result)) {
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }
        // 942 and 943 are the task codes topup() gives to the self and friend requests. Both are
        // parsed the same way, and only the log tag differs.
        switch (taskCode) {
            case 942:
                AppLog.Log("airtimeSelfRecharge",result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Reads serviceInfo.responseAttributes.resultCode and replyMessage. If any of
                    // these keys is missing, a JSONException is thrown and the catch block below
                    // handles it.
                    JSONObject serviceInfo = json.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String topupStatus = responseAttributes.getString("resultCode");
                    String message = responseAttributes.getString("replyMessage");
                    // "2001" is treated as success. The three codes below lead to
                    // errorDialogFinish, and every other code uses the plain errorDialog. Each
                    // branch hides the loading indicator before showing its dialog.
                    if (topupStatus.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        PopUpMessageUtils.successDialog(EbirrMobileTopupActivity.this, message);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        if (topupStatus.equals("4005") || (topupStatus.equals("4001") || topupStatus.equals("7777"))) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(EbirrMobileTopupActivity.this,message);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(EbirrMobileTopupActivity.this,message);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed or unexpected response still hides the loading indicator, and
                    // the parser's message is shown in an error dialog.
                    e.printStackTrace();
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    PopUpMessageUtils.errorDialog(EbirrMobileTopupActivity.this, e.getMessage());
                }
                break;
            // Same handling as 942, for responses to friend top-ups.
            case 943:
                AppLog.Log("airtimeFriendRecharge",result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject serviceInfo = json.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String topupStatus = responseAttributes.getString("resultCode");
                    String message = responseAttributes.getString("replyMessage");
                    if (topupStatus.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        PopUpMessageUtils.successDialog(EbirrMobileTopupActivity.this, message);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        if (topupStatus.equals("4005") || (topupStatus.equals("4001") || topupStatus.equals("7777"))) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(EbirrMobileTopupActivity.this,message);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(EbirrMobileTopupActivity.this,message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    PopUpMessageUtils.errorDialog(EbirrMobileTopupActivity.this, e.getMessage());
                }
                break;
        }
    }

    /**
     * Builds the request tree bottom-up: the location, receiver-location and service-header
     * objects are nested into requestAttributes, which goes into serviceInfo, and serviceInfo goes
     * into request together with systemInfo and the timestamp. Then the request is posted, with
     * its task code routing the reply to onTaskCompleted.
     */
    private void topup(String mobilenumber,String amount) {
        JSONObject request = new JSONObject();
        JSONObject requestAttributes = new JSONObject();
        JSONObject serviceHeader = new JSONObject();
        JSONObject locationInformation = new JSONObject();
        JSONObject receiverLocationInformation = new JSONObject();
        JSONObject serviceInfo = new JSONObject();
        JSONObject systemInfo = new JSONObject();
        // With tsLong at 1234567 seconds, the request carries requestId "R1234567" and timestamp
        // "1234567". Two sends within the same second share the same values.
        tsLong = System.currentTimeMillis() / 1000;
        currentTime = tsLong.toString();
        try {
            request.accumulate("requestId", "R"+currentTime);
            request.accumulate("schemaVersion", "1.0");
            requestAttributes.accumulate("channelName", "MobileApp");
            requestAttributes.accumulate("serviceType", "MMT");
            // The session, subscription, account and customer ids come from preferenceHelper.
            // topup() has no checks of its own on them before they go into the request.
            requestAttributes.accumulate("sessionId",preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId",preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("accountId",preferenceHelper.getaccountId());

            // In self mode this is the subscription id that onClick filled in. In friend mode it
            // is the typed or picked number.
            requestAttributes.accumulate("airtimeAccountId", mobilenumber);
            requestAttributes.accumulate("airtimeRechargeAmount", amount);
            requestAttributes.accumulate("rechargeTypeId", "1");
            requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            requestAttributes.accumulate("deviceId", "");

            locationInformation.accumulate("cellid", "");
            locationInformation.accumulate("ipAddress", "");
            locationInformation.accumulate("countryName", null);
            locationInformation.accumulate("ip", "");
            locationInformation.accumulate("LACId", "");
            locationInformation.accumulate("latitude", "");
            locationInformation.accumulate("locationInfoType", 4);
            locationInformation.accumulate("locationType", 4);
            locationInformation.accumulate("longitude", "");
            locationInformation.accumulate("MAC", "");
            locationInformation.accumulate("MCC", "");
            locationInformation.accumulate("MNC", "");

            receiverLocationInformation.accumulate("cellid", "");
            receiverLocationInformation.accumulate("ipAddress", "");
            receiverLocationInformation.accumulate("countryName", "");
            receiverLocationInformation.accumulate("ip", "");
            receiverLocationInformation.accumulate("LACId", "");
            receiverLocationInformation.accumulate("latitude", "");
            receiverLocationInformation.accumulate("locationInfoType", 0);
            receiverLocationInformation.accumulate("locationType", 0);
            receiverLocationInformation.accumulate("longitude", "");
            receiverLocationInformation.accumulate("MAC", "");
            receiverLocationInformation.accumulate("MCC", "");
            receiverLocationInformation.accumulate("MNC", "");

            // The account id is sent here and also in requestAttributes. The service code, id and
            // name come from the fields set by the radio buttons.
            serviceHeader.accumulate("Account-Id", preferenceHelper.getaccountId());
            serviceHeader.accumulate("Authorization-Required", 1);
            serviceHeader.accumulate("Charging-Required", 0);
            serviceHeader.accumulate("Is-Multi-Currency-Enabled", "0");
            serviceHeader.accumulate("Product-Id", 96);
            serviceHeader.accumulate("Service-Code", serviceCode);
            serviceHeader.accumulate("Service-Id", Service_id);
            serviceHeader.accumulate("Service-Name",serviceName);
            serviceHeader.accumulate("Valid-For-Unverified-Subs", "1");

            requestAttributes.accumulate("locationInformation", locationInformation);
            requestAttributes.accumulate("recieverlocationInformation", receiverLocationInformation);
            requestAttributes.accumulate("serviceHeader", serviceHeader);
            requestAttributes.accumulate("userType", "CUSTOMER");

            serviceInfo.accumulate("serviceCode", serviceCode);
            serviceInfo.accumulate("serviceName", serviceName);
            serviceInfo.accumulate("requestAttributes", requestAttributes);
            request.accumulate("serviceInfo", serviceInfo);

            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);
            request.accumulate("systemInfo",systemInfo);

            request.accumulate("timestamp", String.valueOf(currentTime));

            // The mode flag picks both the endpoint and the task code. The task code must match
            // the cases in onTaskCompleted, or the reply would not be handled and the loading
            // indicator would not be hidden.
            if (is_topup_method_self) {
                new HttpRequester(this, "https://proxy.ebirr.com/api/airtimeSelfRecharge", request, 942, this, "POST");
            }else {
                new HttpRequester(this, "https://proxy.ebirr.com/api/airtimeFriendRecharge", request, 943, this, "POST");
            }
            // The loading indicator is hidden only in onTaskCompleted.
            PopUpMessageUtils.showEbirrLoading(this);
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and no loading indicator is shown.
            // The error is only logged.
            AppLog.handleException("Safari_exception", e);
        }
    }

    /**
     * Shows the no-internet dialog while the connection is down and closes it when the connection
     * comes back.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomInternetDialog();
        else
          openCustomInternetDialog();
    }

    /**
     * Shows or closes the GPS dialog in the same way, based on GPS state.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
    /**
     * Both admin callbacks hand off to the base activity, which reacts to approval or decline.
     * They are active after onResume registers this activity as the listener.
     */
    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }
    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }
}
