/*
 * Lets the user pay a merchant by entering or scanning a merchant id, looking up the merchant's
 * name, confirming in a dialog and then sending a bill-payment request. interNetworkReceiverInfo
 * and payBill each build a nested JSON request, hand it to HttpRequester with this activity as the
 * callback and show a loading indicator. Replies come back to onTaskCompleted keyed by the service
 * code passed in, 938 for the lookup and 941 for the payment. The fields identityName,
 * verifiedMerchantId and pendingMerchantId carry the lookup result between calls. Submit only
 * opens the confirmation dialog once the id in the field matches the last verified id and a name
 * is known. QR scans return through onActivityResult under request code 9001 and can either verify
 * the merchant directly or start a lookup.
 */
package com.elrotia.user.ebirr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.elrotia.user.BaseAppCompatActivity;
import com.elrotia.user.R;
import com.elrotia.user.adapter.EbirrStatementAdapter;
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
 * Also serves as the click listener for its own buttons and as the response listener for both HTTP
 * requests, so all events come back to the methods below.
 */
public class EbirrMerchantPaymentActivity extends BaseAppCompatActivity {


    /**
     * Recomputed in seconds at the start of each request, which uses it for both its requestId
     * and timestamp. For example, 1700000000123
     * ms / 1000 = 1700000000, giving "R1700000000".
     */
    Long tsLong = System.currentTimeMillis() / 1000;
    /**
     * String form of tsLong, rebuilt together with it at the start of each request and used for
     * both the "R"-prefixed requestId and the timestamp.
     */
    String currentTime = tsLong.toString();

    private TextViewCustomFonts textview_accountid;
    private CustomFontsEditText edittext_merchentid, editText_merchantName, edittext_amount, edittext_invoiceid;
    private CustomFontsButtonView button_verifyMerchant, button_submit;
    private ImageView readQRCode_ImgView;
    /**
     * Merchant name last confirmed by a lookup reply or read from a QR code; null means submit
     * must run a lookup before confirming.
     */
    private String identityName;
    /**
     * pendingMerchantId records the id of the lookup in flight, and only a reply whose resultCode
     * is "2001" promotes it to verifiedMerchantId, the id that identityName belongs to.
     */
    private String verifiedMerchantId, pendingMerchantId;
    private ArrayList<EbirrStatementClass> statementClasses;
    private EbirrStatementAdapter ebirrStatementAdapter;
    private CustomDialogNotification customDialogNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebirr_merchant_payment);

        textview_accountid = findViewById(R.id.textview_accountid);
        edittext_merchentid = findViewById(R.id.edittext_merchentid);
        editText_merchantName = findViewById(R.id.editText_merchantName);
        edittext_amount = findViewById(R.id.edittext_amount);
        edittext_invoiceid = findViewById(R.id.edittext_invoiceid);
        button_verifyMerchant = findViewById(R.id.button_verifyMerchant);
        button_submit = findViewById(R.id.button_submit);
        // The three click listeners all point at onClick, which dispatches on the view id.
        button_verifyMerchant.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        readQRCode_ImgView = findViewById(R.id.readQRCode_ImgView);
        readQRCode_ImgView.setOnClickListener(this);

        statementClasses = new ArrayList<>();

        // The account label shows the stored subscription id, the same value sent as
        // subscriptionId in both requests.
        textview_accountid.setText(preferenceHelper.getsubscriptionId());
        initToolBar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so the approval and connectivity callbacks at the end of the
        // class reach this instance.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after super.onBackPressed() so it replaces the default
        // transition of the finishing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_verifyMerchant:
                // Verify only checks that the id is non-empty; the amount is not needed for a
                // lookup.
                try {
                    String merchentId = edittext_merchentid.getText().toString();
                    if (merchentId.isEmpty()) {
                        edittext_merchentid.setError(getString(R.string.this_field_required));
                    } else {
                        interNetworkReceiverInfo(merchentId);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
            case R.id.readQRCode_ImgView:
                startQrScanActivity();
                break;
            case R.id.button_submit:
                // identityName is set by a successful lookup in onTaskCompleted or from the QR
                // code. Until the id in the field has been looked up, submit runs the lookup.
                if (isValid()) {
                    String merchentId = edittext_merchentid.getText().toString();
                    // Example: after verifying "M1", identityName holds its name and
                    // verifiedMerchantId is "M1". If the user then edits the field to "M2", the
                    // ids differ and a new lookup is sent instead of the dialog, so the user has
                    // to press submit again once the reply arrives.
                    if (identityName == null || !merchentId.equals(verifiedMerchantId)) {
                        interNetworkReceiverInfo(merchentId);
                    } else {
                        // The confirmation text is formatted with the current amount field and the
                        // verified merchant name.
                        payConfirmation(getString(R.string.message_merchant_pay_confirm, edittext_amount.getText().toString(), identityName));
                    }
                }
                break;


        }
    }

    private void startQrScanActivity() {
        Intent intent = new Intent(this, CaptureBarCodeActivity.class);
        intent.putExtra("AutoFocus", true);
        // 9001 is the request code that onActivityResult checks to recognise the scanner result;
        // any other code goes to the superclass.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 9001) {
            // The local identityName shadows the field; the field is set once the merchant id
            // from the QR code is filled in.
            String identityName, identityId, invoiceId = null;
            // A failed scan or a missing result intent is only logged, and the form is left
            // unchanged.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // The scanner returns the decoded barcode under the "Barcode" extra.
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    Timber.d("Barcode read: %s", barcode.displayValue);

                    try {

                        Gson gson = new Gson();

                        // Malformed JSON, or a payload without a text object, throws inside this
                        // try. It is logged and the QR error dialog is shown.
                        MerchantQRCodeContent merchentQRResponse = gson.fromJson(barcode.displayValue, MerchantQRCodeContent.class);

                        String amount = "";

                        invoiceId = merchentQRResponse.getText().getInvoiceId();
                        amount = merchentQRResponse.getText().getAmount();
                        merchentQRResponse.getText().getIdentityTypeId();
                        identityName = merchentQRResponse.getText().getIdentityName();
                        identityId = merchentQRResponse.getText().getIdentityId();


                        // The scanned identity id is the one required value; without it nothing is
                        // filled in and the QR error dialog is shown.
                        if (!TextUtils.isEmpty(identityId)) {
                            edittext_merchentid.setText(identityId);
                            // An empty scanned name is stored as null so that a later submit still
                            // runs a lookup for this id.
                            this.identityName = TextUtils.isEmpty(identityName) ? null : identityName;
                            // Marking the scanned id as verified means that, when a name is
                            // present, a later submit with the same id goes straight to the
                            // confirmation dialog.
                            verifiedMerchantId = identityId;

                            if (!TextUtils.isEmpty(identityName))
                                editText_merchantName.setText(identityName);

                            if (!TextUtils.isEmpty(amount))
                                edittext_amount.setText(amount);

                            if (!TextUtils.isEmpty(invoiceId))
                                edittext_invoiceid.setText(invoiceId);


                            // Only a QR code carrying both an amount and a name skips the lookup.
                            // For example, a code with an id and a name but no amount fills the id
                            // and name but still sends a lookup for the scanned id.
                            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(identityName)) {

                                payConfirmation(getString(R.string.message_merchant_pay_confirm, edittext_amount.getText().toString(), identityName));
                            } else {
                                interNetworkReceiverInfo(edittext_merchentid.getText().toString());
                            }
                        } else {
                            PopUpMessageUtils.alertDialog(EbirrMerchantPaymentActivity.this, getString(R.string.merchant_qr_code_error));

                        }
                    } catch (Exception e) {
                        Timber.e(e);
                        PopUpMessageUtils.alertDialog(EbirrMerchantPaymentActivity.this, getString(R.string.merchant_qr_code_error));
                    }
                } else
                    Timber.e(getString(R.string.merchant_barcode_error));
            } else
                Timber.e(getString(R.string.merchant_barcode_error));
        } else
            super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Checks the fields in order and reports only the first one that fails in a toast, moving
     * focus to it. The merchant id is trimmed before the check but the amount is not, and neither
     * value is checked for format.
     */
    private boolean isValid() {
        String errorMessage = null;

        if (TextUtils.isEmpty(edittext_merchentid.getText().toString().trim())) {
            errorMessage = getString(R.string.this_field_required);
            edittext_merchentid.requestFocus();
        } else if (TextUtils.isEmpty(edittext_amount.getText().toString())) {
            errorMessage = getString(R.string.text_plz_enter_amount);
            edittext_amount.requestFocus();
        }
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Called with the response body and the service code that was given to HttpRequester, so each
     * case handles the reply to one of the two requests built below.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        // A null or empty response only hides the loading indicator, without a dialog.
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.getInstance();
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }

        switch (serviceCode) {
            // getPartnerInfoByUID
            case 938:
                // Every branch below hides the loading indicator that interNetworkReceiverInfo
                // showed, so the screen is unblocked whatever the outcome.
                AppLog.Log("getPartnerInfoByUID", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);


                    // A missing serviceInfo, responseAttributes, resultCode or replyMessage throws
                    // JSONException. The catch below hides the loading indicator and shows an error.
                    JSONObject serviceInfo = jsonObject.getJSONObject("serviceInfo");

                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");

                    String resultCode = responseAttributes.getString("resultCode");
                    String replyMessage = responseAttributes.getString("replyMessage");


                    // Only resultCode "2001" fills in the merchant. The name goes into the
                    // read-only name field and identityName, the amount field is enabled, and the
                    // pending id becomes the verified id.
                    if (resultCode.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        // A "2001" reply without PartnerInfo or NAME throws into the catch below,
                        // leaving identityName and verifiedMerchantId as they were.
                        JSONObject PartnerInfo = responseAttributes.getJSONObject("PartnerInfo");
                        editText_merchantName.setText(PartnerInfo.getString("NAME"));
                        edittext_amount.setEnabled(true);
                        identityName = PartnerInfo.getString("NAME");
                        verifiedMerchantId = pendingMerchantId;

                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();

                        // These three result codes go to errorDialogFinish; every other non-"2001"
                        // code gets the plain errorDialog, both showing the server's replyMessage.
                        if (resultCode.equals("4005") || resultCode.equals("4001") || resultCode.equals("7777")) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(this, replyMessage);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(this, replyMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    PopUpMessageUtils.errorDialog(this, e.getMessage());
                }
                break;
            // payBill
            case 941:

                AppLog.Log("payBill", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The payment reply is read through the same serviceInfo.responseAttributes
                    // path as the lookup reply, so a missing level throws into the catch.
                    JSONObject serviceInfo = jsonObject.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");

                    String resultCode = responseAttributes.getString("resultCode");
                    String replyMessage = responseAttributes.getString("replyMessage");


                    // On success only the reply message is shown; the form fields, identityName
                    // and verifiedMerchantId are left as they are.
                    if (resultCode.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        PopUpMessageUtils.successDialog(this, replyMessage);


                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();

                        // The error codes are split between the two dialogs in the same way as for
                        // the lookup reply.
                        if (resultCode.equals("4005") || resultCode.equals("4001") || resultCode.equals("7777")) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(this, replyMessage);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(this, replyMessage);
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    PopUpMessageUtils.errorDialog(this, e.getMessage());
                }
                break;
        }
    }


    /**
     * Shows a non-cancelable yes/no dialog with the given message; only the OK button leads to
     * payBill.
     */
    private void payConfirmation(String msg) {


        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cash_out_remittance_timer);
        dialog.setCancelable(false);
        // ColorDrawable(0) is fully transparent, so the window background does not show around the
        // layout's own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView time_txtView = dialog.findViewById(R.id.timer_txtView);
        TextView displayMsg_txtView = dialog.findViewById(R.id.displayMsg_txtView);
        Button ok_btn = dialog.findViewById(R.id.ok_btn);
        Button cancel_btn = dialog.findViewById(R.id.cancel_btn);
        // The layout's timer text view is used here only as a title and shows the fixed word
        // "Confirm".
        time_txtView.setText("Confirm");
        displayMsg_txtView.setText(msg);
        // The merchant id, invoice id and amount are read from the fields when OK is pressed, not
        // when the dialog was built, so the request carries the current field contents.
        ok_btn.setOnClickListener(v -> {
            dialog.dismiss();
            String merchentId = edittext_merchentid.getText().toString();
            String invoiceid = edittext_invoiceid.getText().toString();
            String amount = edittext_amount.getText().toString();
            payBill(merchentId, invoiceid, amount);
        });

        cancel_btn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Builds the payment request as requestObj containing requestId, schemaVersion, serviceInfo
     * (serviceCode, serviceName and requestAttributes with the two location objects and
     * serviceHeader), systemInfo and timestamp, then posts it.
     */
    private void payBill(String merchentId, String invoiceid, String amount) {
        // Refreshing the shared timestamp first gives this request its own requestId and
        // timestamp; two requests sent in the same second share the same value.
        tsLong = System.currentTimeMillis() / 1000;
        currentTime = tsLong.toString();

        JSONObject requestAttributes = new JSONObject();
        JSONObject recieverlocationInformation = new JSONObject();
        JSONObject locationInformation = new JSONObject();
        JSONObject serviceHeader = new JSONObject();
        JSONObject serviceInfo = new JSONObject();
        JSONObject systemInfo = new JSONObject();
        JSONObject requestObj = new JSONObject();

        try {
            // Each key is accumulated once on a fresh object, so accumulate acts like put and
            // stores a plain value rather than an array.
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");

            requestAttributes.accumulate("channelName", "MobileApp");
            // With org.json, accumulating a null value on a new key stores nothing, so keys given
            // null here are left out of the sent JSON, while keys given "" are sent as empty
            // strings.
            requestAttributes.accumulate("deviceIdType", null);
            requestAttributes.accumulate("serviceType", "MMT");
            requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("accountId", preferenceHelper.getaccountId());
            requestAttributes.accumulate("amount", amount);
            requestAttributes.accumulate("description", null);
            requestAttributes.accumulate("invoiceId", invoiceid);
            requestAttributes.accumulate("merchantId", merchentId);
            requestAttributes.accumulate("paymentId", null);
            requestAttributes.accumulate("remarks", null);
            requestAttributes.accumulate("IMSI", null);
            requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            requestAttributes.accumulate("deviceId", "");

            locationInformation.accumulate("cellid", "");
            locationInformation.accumulate("ipAddress", "");
            locationInformation.accumulate("countryName", null);
            locationInformation.accumulate("ip", "");
            locationInformation.accumulate("LACId", "");
            locationInformation.accumulate("latitude", "");
            // Sender location uses type values 4 and the receiver block uses 0; all coordinate and
            // network fields are sent empty.
            locationInformation.accumulate("locationInfoType", 4);
            locationInformation.accumulate("locationType", 4);
            locationInformation.accumulate("longitude", "");
            locationInformation.accumulate("MAC", "");
            locationInformation.accumulate("MCC", "");
            locationInformation.accumulate("MNC", "");


            recieverlocationInformation.accumulate("cellid", "");
            recieverlocationInformation.accumulate("ipAddress", "");
            recieverlocationInformation.accumulate("countryName", "");
            recieverlocationInformation.accumulate("ip", "");
            recieverlocationInformation.accumulate("LACId", "");
            recieverlocationInformation.accumulate("latitude", "");
            recieverlocationInformation.accumulate("locationInfoType", 0);
            recieverlocationInformation.accumulate("locationType", 0);
            recieverlocationInformation.accumulate("longitude", "");
            recieverlocationInformation.accumulate("MAC", "");
            recieverlocationInformation.accumulate("MCC", "");
            recieverlocationInformation.accumulate("MNC", "");

            // Besides the account id from preferences, every header value is a fixed constant sent
            // with each payment request.
            serviceHeader.accumulate("Account-Id", preferenceHelper.getaccountId());
            serviceHeader.accumulate("Authorization-Required", 1);
            serviceHeader.accumulate("Charging-Required", 0);
            serviceHeader.accumulate("Is-Multi-Currency-Enabled", "0");
            serviceHeader.accumulate("Product-Id", 96);
            serviceHeader.accumulate("Service-Code", "0009");
            serviceHeader.accumulate("Service-Id", 9);
            serviceHeader.accumulate("Service-Name", "PayBill");
            serviceHeader.accumulate("Valid-For-Unverified-Subs", "1");

            // The nested objects are attached only after being filled, and serviceInfo is attached
            // to requestObj only after requestAttributes is complete.
            requestAttributes.accumulate("locationInformation", locationInformation);
            requestAttributes.accumulate("recieverlocationInformation", recieverlocationInformation);
            requestAttributes.accumulate("serviceHeader", serviceHeader);
            requestAttributes.accumulate("userType", "CUSTOMER");

            serviceInfo.accumulate("serviceCode", "0009");
            serviceInfo.accumulate("serviceName", "PayBill");
            serviceInfo.accumulate("requestAttributes", requestAttributes);

            requestObj.accumulate("serviceInfo", serviceInfo);

            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);


            requestObj.accumulate("systemInfo", systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));
            // The reply comes back to onTaskCompleted with service code 941, which hides the
            // loading indicator shown just below.
            new HttpRequester(this,
                    "https://proxy.ebirr.com/api/payBill", requestObj,
                    941, this, "POST");

            PopUpMessageUtils.showEbirrLoading(this);
        } catch (JSONException e) {
            AppLog.handleException("Safari_exception", e);
        }

    }

    /**
     * Builds and posts the merchant lookup for the given id; the reply arrives in onTaskCompleted
     * under service code 938.
     */
    private void interNetworkReceiverInfo(String SubParnterUid) {
        tsLong = System.currentTimeMillis() / 1000;
        currentTime = tsLong.toString();
        // Recorded before sending so that a "2001" reply can mark this id as verified; a later
        // lookup overwrites it.
        pendingMerchantId = SubParnterUid;

        JSONObject requestAttributes = new JSONObject();
        JSONObject recieverlocationInformation = new JSONObject();
        JSONObject locationInformation = new JSONObject();
        JSONObject serviceInfo = new JSONObject();
        JSONObject systemInfo = new JSONObject();
        JSONObject requestObj = new JSONObject();

        try {
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");

            requestAttributes.accumulate("channelName", "MobileApp");
            requestAttributes.accumulate("serviceType", "MMT");
            requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("subPartnerUID", SubParnterUid);
            requestAttributes.accumulate("IMSI", null);
            requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            requestAttributes.accumulate("deviceId", "");
            requestAttributes.accumulate("deviceIdType", null);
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

            recieverlocationInformation.accumulate("cellid", "");
            recieverlocationInformation.accumulate("ipAddress", "");
            recieverlocationInformation.accumulate("countryName", "");
            recieverlocationInformation.accumulate("ip", "");
            recieverlocationInformation.accumulate("LACId", "");
            recieverlocationInformation.accumulate("latitude", "");
            recieverlocationInformation.accumulate("locationInfoType", 0);
            recieverlocationInformation.accumulate("locationType", 0);
            recieverlocationInformation.accumulate("longitude", "");
            recieverlocationInformation.accumulate("MAC", "");
            recieverlocationInformation.accumulate("MCC", "");
            recieverlocationInformation.accumulate("MNC", "");

            requestAttributes.accumulate("locationInformation", locationInformation);
            requestAttributes.accumulate("recieverlocationInformation", recieverlocationInformation);
            // A null serviceHeader is left out of the request entirely, unlike payBill, which
            // sends a filled header.
            requestAttributes.accumulate("serviceHeader", null);
            requestAttributes.accumulate("userType", "CUSTOMER");

            serviceInfo.accumulate("requestAttributes", requestAttributes);
            serviceInfo.accumulate("serviceCode", "XXXX");
            serviceInfo.accumulate("serviceName", "GetReceiverInfo");

            requestObj.accumulate("serviceInfo", serviceInfo);

            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);


            requestObj.accumulate("systemInfo", systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));
            // Posted as 938, the code that onTaskCompleted's lookup case matches.
            new HttpRequester(this,
                    "https://proxy.ebirr.com/api/getPartnerInfoByUID", requestObj,
                    938, this, "POST");

            // The indicator stays up until onTaskCompleted hides it, on an empty reply, on any
            // result code or on a parse failure.
            PopUpMessageUtils.showEbirrLoading(this);
        } catch (JSONException e) {
            AppLog.handleException("Safari_exception", e);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Closes the no-internet dialog when the connection returns and opens it when the
        // connection is lost.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        // Closes or opens the GPS dialog according to the reported GPS state.
        if (isGpsOn) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onAdminApproved() {
        // Approval and decline are both passed on to the base class's handlers.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }


}
