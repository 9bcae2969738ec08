/*
 * Lets a customer withdraw cash through an agent. The agent number is typed or scanned from a QR
 * code, can be checked by a lookup request, and is sent with an amount in a withdrawal request.
 * onClick dispatches the three tappable views. The lookup and withdrawal builders each post a JSON
 * body with a distinct request code and show a loading popup, and onTaskCompleted reads the reply
 * by that code. A successful lookup fills the agent name and enables the amount field. Both
 * builders take session, subscription, account and customer ids from preferenceHelper and share
 * currentTime.
 */
package com.elrotia.user.ebirr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.elrotia.user.BaseAppCompatActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.ebirr.barcode.CaptureBarCodeActivity;
import com.elrotia.user.ebirr.barcode.MerchantQRCodeContent;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.CustomFontsButtonView;
import com.elrotia.user.ebirr.views.CustomFontsEditText;
import com.elrotia.user.ebirr.views.TextViewCustomFonts;
import com.elrotia.user.models.EbirrStatementClass;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as its own click listener and as the callback passed to HttpRequester; preferenceHelper and
 * the internet, GPS and admin dialog helpers it calls are inherited rather than declared here.
 */
public class EbirrCashoutActivity extends BaseAppCompatActivity {
    private TextViewCustomFonts textview_accountid;
    /**
     * edttext_agentid holds the agent number that both requests send; editText_agentName is only
     * written by a successful lookup reply, and that same reply enables edittext_amount.
     */
    private CustomFontsEditText edttext_agentid, editText_agentName, edittext_amount;
    private CustomFontsButtonView button_verifyAgent, button_submit;
    private ArrayList<EbirrStatementClass> statementClasses;
    /**
     * Null whenever no status dialog is open; closedStatusNotifyDialog resets it so the next
     * openStatusNotifyDialog call builds a fresh dialog.
     */
    private CustomDialogNotification customDialogNotification;
    private ImageView readQRCode_ImgView;
    /**
     * Taken in whole seconds: 12345678 ms becomes 12345, so requestId is "R12345". Each request
     * this screen sends refreshes currentTime before building its body.
     */
    Long tsLong = System.currentTimeMillis() / 1000;
    String currentTime = tsLong.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebirr_cashout);

        textview_accountid = findViewById(R.id.textview_accountid);
        edttext_agentid = findViewById(R.id.edttext_agentid);
        editText_agentName = findViewById(R.id.editText_agentName);
        edittext_amount = findViewById(R.id.edittext_amount);
        button_verifyAgent = findViewById(R.id.button_verifyAgent);
        button_submit = findViewById(R.id.button_submit);
        readQRCode_ImgView = findViewById(R.id.readQRCode_ImgView);
        // All three tappable views share this activity as listener, so onClick tells them apart by
        // view id.
        readQRCode_ImgView.setOnClickListener(this);
        button_verifyAgent.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        statementClasses = new ArrayList<>();
        // The label shows the stored subscription id, the same value both request bodies send as
        // subscriptionId.
        textview_accountid.setText(preferenceHelper.getsubscriptionId());
        initToolBar();
    }

    @Override
    protected boolean isValidate() {
        // Input checks for this screen are done by isValid, which onClick calls before a
        // withdrawal.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so this screen receives the admin-approval and connectivity
        // callbacks handled at the end of the class.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set right after super.onBackPressed so it replaces the default
        // exit transition of the finishing screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void goWithBackArrow() {
        // The toolbar back arrow goes through onBackPressed so it gets the same slide animation.
        onBackPressed();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_submit:
                // Submit needs only the isValid checks to pass; a prior agent lookup is not
                // required, and the untrimmed text of both fields is sent.
                if (isValid()) {
                    sendmoney(edttext_agentid.getText().toString(), edittext_amount.getText().toString());
                }
                break;
            case R.id.button_verifyAgent:
                try {
                    String agent_id = edttext_agentid.getText().toString();
                    // Only a literally empty field is rejected here; a field of spaces is not
                    // trimmed and goes to the lookup as typed.
                    if (!agent_id.isEmpty()) {
                        interNetworkReceiverInfo(agent_id);
                    } else {
                        edttext_agentid.setError(getString(R.string.this_field_required));
                    }

                } catch (Exception e) {
                    // Exceptions not handled inside interNetworkReceiverInfo are logged here and
                    // the tap otherwise has no effect.
                    Timber.e(e);
                }
                break;

            case R.id.readQRCode_ImgView:
                startQrScanActivity();
                break;

        }
    }

    private void startQrScanActivity() {
        Intent intent = new Intent(this, CaptureBarCodeActivity.class);
        intent.putExtra("AutoFocus", true);
        // 9001 is the request code onActivityResult checks to recognise the scan result.
        startActivityForResult(intent, 9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are passed to the superclass unchanged.
        if (requestCode == 9001) {
            // Only CommonStatusCodes.SUCCESS with a non-null Intent is read; other outcomes are
            // just logged and the agent field is left as it was.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode mLocalizedBarcodeResult = data.getParcelableExtra("Barcode");
                    Timber.d("Barcode read: %s", mLocalizedBarcodeResult.displayValue);
                    try {
                        Gson gson = new Gson();
                        // The QR text is parsed as JSON into MerchantQRCodeContent; text Gson
                        // cannot parse throws, and so does a null result, a null cyphered flag or
                        // a null getText, sending control to the catch below.
                        MerchantQRCodeContent result = gson.fromJson(mLocalizedBarcodeResult.displayValue, MerchantQRCodeContent.class);
                        // A flag of "1" marks an encrypted payload, which is only logged, so the
                        // agent field keeps its old value and gets no error.
                        if (result.isCyphered().equals("1")) {
                            Timber.d("Encrypted QR is not supported yet");
                        } else {
                            String agentNumber = result.getText().getIdentityId();
                            // An empty or null identity id puts an error on the agent field
                            // instead of filling it.
                            if (!TextUtils.isEmpty(agentNumber)) {
                                edttext_agentid.setText(agentNumber);

                            } else {
                                edttext_agentid.setError(getString(R.string.message_invalid_value));
                            }

                        }
                    } catch (Exception e) {
                        // Every parse or null failure ends here and is shown the same way as an
                        // empty identity id.
                        Timber.e(e);
                        edttext_agentid.setError(getString(R.string.message_invalid_value));

                    }

                } else {
                    Timber.e(getString(R.string.merchant_barcode_error));
                }

            } else {
                Timber.e("Barcode failed");
            }

        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the agent field before the amount and stops at the first empty one, focusing it and
     * toasting its message. The agent id is trimmed but the amount is not: agent "  " fails with
     * this_field_required, while amount "  " passes.
     */
    private boolean isValid() {
        String message = null;
        if (TextUtils.isEmpty(edttext_agentid.getText().toString().trim())) {
            message = getString(R.string.this_field_required);
            edttext_agentid.requestFocus();

        } else if (TextUtils.isEmpty(edittext_amount.getText().toString())) {
            message = getString(R.string.text_plz_enter_amount);
            edittext_amount.requestFocus();
        }
        // A non-null message means one check failed; true is returned only when both fields have
        // text.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // An empty response is dropped here, after the loading popup is hidden.
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }
        // 938: agent lookup, 939: withdrawal
        switch (requestCode) {
            case 938:
                AppLog.Log("getPartnerInfoByUID", response);
                try {
                    // The return value of getInstance is not kept; the popup methods are called
                    // statically.
                    PopUpMessageUtils.getInstance();
                    // The loading popup is hidden before parsing, so it closes even when the reply
                    // turns out to be malformed.
                    PopUpMessageUtils.hideEbirrLoading();

                    // getJSONObject and getString throw JSONException when a key is missing or has
                    // the wrong type, so an incomplete reply goes to the catch rather than showing
                    // partial data.
                    JSONObject responseObj = new JSONObject(response);
                    JSONObject serviceInfo = responseObj.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String resultCode = responseAttributes.getString("resultCode");
                    String replyMessage = responseAttributes.getString("replyMessage");


                    // On "2001" the reply's PartnerInfo.NAME is shown as the agent name and amount
                    // entry is enabled; a NAME missing inside PartnerInfo also ends in the catch.
                    if (resultCode.equals("2001")) {
                        JSONObject partnerInfo = responseAttributes.getJSONObject("PartnerInfo");
                        String name = partnerInfo.getString("NAME");
                        editText_agentName.setText(name);
                        edittext_amount.setEnabled(true);

                    } else if (resultCode.equals("4005") || resultCode.equals("4001") || resultCode.equals("7777")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialogFinish(EbirrCashoutActivity.this, replyMessage);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(EbirrCashoutActivity.this, replyMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The loading popup is already hidden, so a malformed reply only shows the
                    // generic invalid-value message.
                    PopUpMessageUtils.errorDialog(EbirrCashoutActivity.this, getString(R.string.message_invalid_value));
                }


                break;

            case 939:
                AppLog.Log("customerWithdrawMoney", response);
                try {

                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    JSONObject responseObj = new JSONObject(response);
                    JSONObject serviceInfo = responseObj.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String resultCode = responseAttributes.getString("resultCode");
                    String replyMessage = responseAttributes.getString("replyMessage");

                    // On "2001" the withdrawal reply's replyMessage is shown in a success dialog;
                    // the fields are left filled in.
                    if (resultCode.equals("2001")) {
                        PopUpMessageUtils.successDialog(EbirrCashoutActivity.this, replyMessage);

                    } else if (resultCode.equals("4005") || resultCode.equals("4001") || resultCode.equals("7777")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialogFinish(EbirrCashoutActivity.this, replyMessage);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(EbirrCashoutActivity.this, replyMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    PopUpMessageUtils.errorDialog(EbirrCashoutActivity.this, getString(R.string.message_invalid_value));
                }
                break;

        }
    }

    /**
     * Reuses a dialog that is already showing by swapping in the new message; otherwise builds one
     * whose close action dismisses it, leaves the screen and then clears the stored session id.
     */
    private void openStatusNotifyDialog(String message) {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(message);
        } else {

            customDialogNotification = new CustomDialogNotification(EbirrCashoutActivity.this, message) {
                @Override
                public void doWithClose() {

                    // Dismissing first also nulls the field, so a later openStatusNotifyDialog
                    // does not try to update the dismissed dialog.
                    closedStatusNotifyDialog();
                    goWithBackArrow();
                    preferenceHelper.putsessionId("");
                }
            };
            customDialogNotification.show();
        }
    }

    /**
     * Does nothing when no dialog is showing, so calling it twice has no further effect.
     */
    private void closedStatusNotifyDialog() {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            customDialogNotification = null;

        }
    }


    /**
     * Builds and posts the withdrawal request: one JSON body holding the ids from
     * preferenceHelper, the typed agent number and amount, two location blocks and a fixed service
     * header.
     */
    private void sendmoney(String agentNumber, String amount) {
        JSONObject requestObj = new JSONObject();
        // Refreshed per call so requestId and timestamp below carry the same second: at 98765432
        // ms both read 98765, giving requestId "R98765".
        currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject customerWithdrawMoney_serviceInfo = new JSONObject();
        JSONObject customerWithdrawMoney_requestAttributes = new JSONObject();
        JSONObject customerWithdrawMoney_serviceHeader = new JSONObject();
        JSONObject requestAttributes_locationInformation = new JSONObject();
        JSONObject recieverLocationInformation = new JSONObject();
        JSONObject systemInfoobj = new JSONObject();


        try {
            // accumulate adds each key only once in this body, so it acts as a plain put;
            // repeating a key would turn its value into a JSON array.
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");

            customerWithdrawMoney_requestAttributes.accumulate("channelName", "MobileApp");
            customerWithdrawMoney_requestAttributes.accumulate("serviceType", "MMT");
            customerWithdrawMoney_requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            customerWithdrawMoney_requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            customerWithdrawMoney_requestAttributes.accumulate("accountId", preferenceHelper.getaccountId());
            customerWithdrawMoney_requestAttributes.accumulate("agentId", agentNumber);
            // The amount goes out as the string typed in the field, with no numeric parsing or
            // formatting here.
            customerWithdrawMoney_requestAttributes.accumulate("amount", amount);
            customerWithdrawMoney_requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            customerWithdrawMoney_requestAttributes.accumulate("deviceId", "");


            requestAttributes_locationInformation.accumulate("cellid", "");
            requestAttributes_locationInformation.accumulate("ipAddress", "");
            requestAttributes_locationInformation.accumulate("countryName", null);
            requestAttributes_locationInformation.accumulate("ip", "");
            requestAttributes_locationInformation.accumulate("LACId", "");
            requestAttributes_locationInformation.accumulate("latitude", "");
            requestAttributes_locationInformation.accumulate("locationInfoType", 4);
            requestAttributes_locationInformation.accumulate("locationType", 4);
            requestAttributes_locationInformation.accumulate("longitude", "");
            requestAttributes_locationInformation.accumulate("mac", "");
            requestAttributes_locationInformation.accumulate("mcc", "");
            requestAttributes_locationInformation.accumulate("mnc", "");


            recieverLocationInformation.accumulate("cellid", "");
            recieverLocationInformation.accumulate("ipAddress", "");
            recieverLocationInformation.accumulate("countryName", "");
            recieverLocationInformation.accumulate("ip", "");
            recieverLocationInformation.accumulate("LACId", "");
            recieverLocationInformation.accumulate("latitude", "");
            recieverLocationInformation.accumulate("locationInfoType", 0);
            recieverLocationInformation.accumulate("locationType", 0);
            recieverLocationInformation.accumulate("longitude", "");
            recieverLocationInformation.accumulate("mac", "");
            recieverLocationInformation.accumulate("mcc", "");
            recieverLocationInformation.accumulate("mnc", "");


            // The service header repeats the account id and the same service code and name that
            // serviceInfo carries below.
            customerWithdrawMoney_serviceHeader.accumulate("Account-Id", preferenceHelper.getaccountId());
            customerWithdrawMoney_serviceHeader.accumulate("Authorization-Required", 1);
            customerWithdrawMoney_serviceHeader.accumulate("Charging-Required", 0);
            customerWithdrawMoney_serviceHeader.accumulate("Is-Multi-Currency-Enabled", "0");
            customerWithdrawMoney_serviceHeader.accumulate("Product-Id", 96);
            customerWithdrawMoney_serviceHeader.accumulate("Service-Code", "0011");
            customerWithdrawMoney_serviceHeader.accumulate("Service-Id", 11);
            customerWithdrawMoney_serviceHeader.accumulate("Service-Name", "CustomerWithdrawMoney");
            customerWithdrawMoney_serviceHeader.accumulate("Valid-For-Unverified-Subs", "1");


            // Nested objects are attached only after they are filled, giving
            // serviceInfo.requestAttributes with locationInformation, recieverlocationInformation
            // and serviceHeader inside.
            customerWithdrawMoney_requestAttributes.accumulate("locationInformation", requestAttributes_locationInformation);
            customerWithdrawMoney_requestAttributes.accumulate("recieverlocationInformation", recieverLocationInformation);
            customerWithdrawMoney_requestAttributes.accumulate("serviceHeader", customerWithdrawMoney_serviceHeader);
            customerWithdrawMoney_requestAttributes.accumulate("userType", "CUSTOMER");

            customerWithdrawMoney_serviceInfo.accumulate("requestAttributes", customerWithdrawMoney_requestAttributes);
            customerWithdrawMoney_serviceInfo.accumulate("serviceCode", "0011");
            customerWithdrawMoney_serviceInfo.accumulate("serviceName", "CustomerWithdrawMoney");

            requestObj.accumulate("serviceInfo", customerWithdrawMoney_serviceInfo);

            systemInfoobj.accumulate("systemId", null);
            systemInfoobj.accumulate("systemSecret", null);

            requestObj.accumulate("systemInfo", systemInfoobj);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));


            // 939 is the code onTaskCompleted matches to read this reply.
            new HttpRequester(this, "https://proxy.ebirr.com/api/customerWithdrawMoney", requestObj,
                    939, this, "POST");

            // The loading popup opened here is hidden at the start of onTaskCompleted.
            PopUpMessageUtils.showEbirrLoading(this);


        } catch (JSONException e) {
            // A JSONException while building skips the request and the loading popup, leaving only
            // a log entry.
            AppLog.handleException("Safari_exception", e);
        }
    }


    /**
     * Builds and posts the agent lookup for the given number, using the same envelope as sendmoney
     * but with no amount, account id or service header object.
     */
    private void interNetworkReceiverInfo(String number) {
        JSONObject requestObj = new JSONObject();
        currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject getPartnerInfoByUID_serviceInfo = new JSONObject();
        JSONObject getPartnerInfoByUID_requestAttributes = new JSONObject();
        JSONObject requestAttributes_locationInformation = new JSONObject();
        JSONObject recieverLocationInformation = new JSONObject();
        JSONObject systemInfoobj = new JSONObject();

        try {
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");

            getPartnerInfoByUID_requestAttributes.accumulate("channelName", "MobileApp");
            getPartnerInfoByUID_requestAttributes.accumulate("serviceType", "MMT");
            getPartnerInfoByUID_requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            getPartnerInfoByUID_requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());

            // The entered or scanned agent number travels as subPartnerUID.
            getPartnerInfoByUID_requestAttributes.accumulate("subPartnerUID", number);
            getPartnerInfoByUID_requestAttributes.accumulate("IMSI", null);
            getPartnerInfoByUID_requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            getPartnerInfoByUID_requestAttributes.accumulate("deviceId", "");
            getPartnerInfoByUID_requestAttributes.accumulate("deviceIdType", null);

            requestAttributes_locationInformation.accumulate("cellid", "");
            requestAttributes_locationInformation.accumulate("ipAddress", "");
            requestAttributes_locationInformation.accumulate("countryName", null);
            requestAttributes_locationInformation.accumulate("ip", "");
            requestAttributes_locationInformation.accumulate("LACId", "");
            requestAttributes_locationInformation.accumulate("latitude", "");
            requestAttributes_locationInformation.accumulate("locationInfoType", 4);
            requestAttributes_locationInformation.accumulate("locationType", 4);
            requestAttributes_locationInformation.accumulate("longitude", "");
            // MAC, MCC and MNC are spelled in upper case in this body, while the withdrawal body
            // uses lower case.
            requestAttributes_locationInformation.accumulate("MAC", "");
            requestAttributes_locationInformation.accumulate("MCC", "");
            requestAttributes_locationInformation.accumulate("MNC", "");

            recieverLocationInformation.accumulate("cellid", "");
            recieverLocationInformation.accumulate("ipAddress", "");
            recieverLocationInformation.accumulate("countryName", "");
            recieverLocationInformation.accumulate("ip", "");
            recieverLocationInformation.accumulate("LACId", "");
            recieverLocationInformation.accumulate("latitude", "");
            recieverLocationInformation.accumulate("locationInfoType", 0);
            recieverLocationInformation.accumulate("locationType", 0);
            recieverLocationInformation.accumulate("longitude", "");
            recieverLocationInformation.accumulate("MAC", "");
            recieverLocationInformation.accumulate("MCC", "");
            recieverLocationInformation.accumulate("MNC", "");


            getPartnerInfoByUID_requestAttributes.accumulate("locationInformation", requestAttributes_locationInformation);
            getPartnerInfoByUID_requestAttributes.accumulate("recieverlocationInformation", recieverLocationInformation);
            getPartnerInfoByUID_requestAttributes.accumulate("serviceHeader", null);
            getPartnerInfoByUID_requestAttributes.accumulate("userType", "CUSTOMER");

            getPartnerInfoByUID_serviceInfo.accumulate("requestAttributes", getPartnerInfoByUID_requestAttributes);
            getPartnerInfoByUID_serviceInfo.accumulate("serviceCode", "XXXX");
            getPartnerInfoByUID_serviceInfo.accumulate("serviceName", "GetReceiverInfo");

            requestObj.accumulate("serviceInfo", getPartnerInfoByUID_serviceInfo);

            systemInfoobj.accumulate("systemId", null);
            systemInfoobj.accumulate("systemSecret", null);

            requestObj.accumulate("systemInfo", systemInfoobj);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));

            // 938 routes the reply to the lookup branch of onTaskCompleted, which fills the agent
            // name.
            new HttpRequester(this, "https://proxy.ebirr.com/api/getPartnerInfoByUID", requestObj,
                    938, this, "POST");
            PopUpMessageUtils.showEbirrLoading(this);

        } catch (JSONException e) {
            AppLog.handleException("Safari_exception", e);
        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing connectivity opens the internet dialog; regaining it closes that dialog.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        // The GPS dialog follows the GPS state the same way.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onAdminApproved() {
        // Approval and decline handling is delegated to the inherited helpers.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }
}
