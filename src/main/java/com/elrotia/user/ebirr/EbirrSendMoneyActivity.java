/*
 * Runs a send-money screen where the user gives a receiver number, an amount and a description.
 * The number can be typed, picked from the contacts once READ_CONTACTS is granted, or filled from
 * a scanned merchant QR code. Every payment goes through a receiver lookup (task code 937), which
 * stores the returned name in identityName and the queried number in lookupNumber. Submit opens a
 * confirmation dialog only when these match the current field, and accepting it posts the transfer
 * (task code 936). Both JSON replies arrive in onTaskCompleted, which hides the loading popup and
 * picks a success or error dialog by resultCode; the QR path sets confirmAfterLookup so the dialog
 * opens as soon as its lookup succeeds.
 */
package com.elrotia.user.ebirr;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.elrotia.user.BaseAppCompatActivity;
import com.elrotia.user.R;
import com.elrotia.user.adapter.EbirrStatementAdapter;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.ebirr.barcode.CaptureBarCodeActivity;
import com.elrotia.user.ebirr.barcode.MerchantQRCodeContent;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.ButtonCustomFonts;
import com.elrotia.user.ebirr.views.EditTextCustomFonts;
import com.elrotia.user.ebirr.views.TextViewCustomFonts;
import com.elrotia.user.models.EbirrStatementClass;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as click listener for its own views and as the response listener handed to each
 * HttpRequester, so both button presses and server replies are handled by methods of this class.
 */
public class EbirrSendMoneyActivity extends BaseAppCompatActivity {
    Long currentTime1;
    {
        // Instance initializers run in textual order, so this block fills currentTime1 before the
        // currentTime field below calls toString() on it; placed after that field, construction
        // would throw a NullPointerException.
        currentTime1 = System.currentTimeMillis() / 1000;
    }
/**
 * Seconds since the epoch, taken again at the start of each request, so every request sent from
 * this screen carries its own requestId ("R" plus this value) and timestamp.
 */
String currentTime = currentTime1.toString();
/**
 * number_editText holds the receiver number, sent as receiverMobile in the lookup and as
 * receiverSubscriptionId in the transfer; amount and description are read as typed when the
 * transfer is built.
 */
private EditTextCustomFonts number_editText, edittext_amount, edittext_receivername, edittext_description;
/**
 * Shows the signed-in user's own subscription id, filled in onCreate from the stored preferences.
 */
private TextViewCustomFonts textview_accountid;
private ButtonCustomFonts btn_getrecieverinfo, button_submit;
private ArrayList<EbirrStatementClass> statementClasses;
    private EbirrStatementAdapter ebirrStatementAdapter;
    private ImageView readQRCode_ImgView, add_user_imageView;
    private CustomDialogNotification customDialogNotification;
    /**
     * Receiver name from the last lookup answered with resultCode "2001"; reset to null when each
     * new lookup starts, so null means no confirmed receiver yet.
     */
    private String identityName;
    /**
     * Number passed to the most recent lookup, recorded when the request is built; submit compares
     * it with the field, so a number edited after a lookup triggers a new lookup instead of the
     * dialog.
     */
    private String lookupNumber;
    /**
     * One-shot flag: set only by the QR path, read and cleared by the next lookup reply, and also
     * cleared when an empty reply arrives, so it never carries over to a later lookup.
     */
    private boolean confirmAfterLookup;
    /**
     * Kept so openPermissionDialog can tell whether its dialog is already on screen and not open a
     * second one.
     */
    private CustomDialogEnable customDialogEnable;


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ebirr_send_money);
    textview_accountid = findViewById(R.id.textview_accountid);
    edittext_description = findViewById(R.id.edittext_description);
    number_editText = findViewById(R.id.number_editText);
    edittext_receivername = findViewById(R.id.edittext_receivername);
    edittext_amount = findViewById(R.id.edittext_amount);
    btn_getrecieverinfo = findViewById(R.id.btn_getrecieverinfo);

    add_user_imageView = findViewById(R.id.add_user_imageView);
    add_user_imageView.setOnClickListener(this);

    button_submit = findViewById(R.id.button_submit);

    // Both buttons and both image views route to onClick through this activity, which switches on
    // the view id.
    btn_getrecieverinfo.setOnClickListener(this);
    button_submit.setOnClickListener(this);


        readQRCode_ImgView = findViewById(R.id.readQRCode_ImgView);
        readQRCode_ImgView.setOnClickListener(this);

    statementClasses = new ArrayList<>();
    // preferenceHelper is inherited from the base activity; the same helper supplies the session,
    // account and customer ids put into every request built below.
    textview_accountid.setText(preferenceHelper.getsubscriptionId());
    initToolBar();
}

@Override
protected void onResume() {
    super.onResume();
    // Registered on every resume, handing this activity to the base class for the admin-approval
    // and connectivity callbacks overridden at the end of the class.
    setAdminApprovedListener(this);
    setConnectivityListener(this);
}

@Override
public void onBackPressed() {
    super.onBackPressed();
    // Set after super.onBackPressed() so the slide pair applies to this screen's exit transition.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

}

@Override
public void goWithBackArrow() {
    // Sends the toolbar back arrow through onBackPressed, so it gets the same animation as the
    // system back key.
    onBackPressed();
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.btn_getrecieverinfo:
            // The lookup button only fetches the receiver's name; confirmAfterLookup is left
            // alone, so no payment dialog follows even on success. An empty field gets an inline
            // error and no request, and any exception is logged and swallowed.
            try {
                String reciever = number_editText.getText().toString();
                if (reciever.isEmpty()) {
                    number_editText.setError(getString(R.string.this_field_required));
                } else {
                    interNetworkReceiverInfo(reciever);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
break;
        case R.id.button_submit:
            if (isValid()) {
                // The confirmation text uses identityName, which only a successful receiver lookup
                // of the number now in the field sets; otherwise that lookup runs first.
                String number = number_editText.getText().toString();
                if (identityName != null && number.equals(lookupNumber)) {
                    payConfirmation(getString(R.string.message_merchant_pay_confirm, edittext_amount.getText().toString(), identityName));
                } else {
                    // Example: a lookup of 0911 succeeded, setting identityName and lookupNumber
                    // "0911", then the user edits the field to 0912; submit now looks up 0912
                    // instead of confirming. That lookup leaves confirmAfterLookup false, so after
                    // it succeeds the user presses submit a second time to see the dialog.
                    interNetworkReceiverInfo(number);
                }
            }
            break;
        case R.id.readQRCode_ImgView:
            // The scanner's answer returns to onActivityResult under request code 9001.
            startQrScanActivity();
            break;
        case R.id.add_user_imageView:
            // Either asks for READ_CONTACTS or, when it is already granted, opens the contact
            // picker.
            checkPermission();
            break;
}
    }

    private void startQrScanActivity() {
        Intent intent = new Intent(this, CaptureBarCodeActivity.class);
        // The "AutoFocus" extra and request code 9001 are the only link to the scanner; the
        // Barcode it returns is read from the "Barcode" extra under the same code.
        intent.putExtra("AutoFocus", true);
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK || requestCode == 9001) { // the scanner answers CommonStatusCodes.SUCCESS (0), not RESULT_OK
            switch (requestCode) {
                // Request code 5 is also the one given to openPermissionNotifyDialog; coming back
                // under it runs the permission check again, which either asks once more or opens
                // the picker.
                case 5:
                    checkPermission();
                    break;
                case 10:
                    // Contact result: each cursor row with HAS_PHONE_NUMBER above zero writes its
                    // cleaned number into number_editText, so with several rows the last one
                    // stays, and an empty cursor changes nothing. A row without a number shows a
                    // toast instead.
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                            int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                            if (hasPhoneNumber > 0) {
                                String get_phone_no = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                for (int i = 0; i < get_phone_no.length(); i++) {
                                    if (get_phone_no.length() > i && get_phone_no.length() - 1 > i) {
                                        String strNew = get_phone_no.replace("-", "");
                                        get_phone_no = strNew.replace(" ", "");


                                    }
                                }
                                // Keeps only digits and dots, dropping a leading plus and any
                                // brackets; for example "+251 (91) 234-567" ends up as
                                // "25191234567" in the field.
                                get_phone_no = get_phone_no.replaceAll("[^\\d.]", "");
                                number_editText.setText(get_phone_no);

                            } else {
                                Utils.showToast(getResources().getString(R.string.msg_selected_contact_is_empty), EbirrSendMoneyActivity.this);
                            }
                        }
                    }
                    // Closed after the loop whether or not any row was read.
                    cursor.close();
                    break;
                case 9001:
                    // A null result intent only logs the merchant_barcode_error text and leaves
                    // every field as it was.
                    if (data != null) {
                        Barcode barcode = data.getParcelableExtra("Barcode");
                        if (barcode == null) {
                            Timber.d("BarCode null result returned");
                        } else {
                            Timber.d("Barcode read: %s", barcode.displayValue);
                            try {
                                // The QR text must be JSON matching MerchantQRCodeContent;
                                // malformed JSON or a missing text section throws, and the catch
                                // below shows the same merchant error dialog as a wrong identity
                                // type.
                                MerchantQRCodeContent mQrCodeContent = new Gson().fromJson(barcode.displayValue, MerchantQRCodeContent.class);
                                // A value of "1" only logs and fills nothing; a null value throws
                                // a NullPointerException here and ends in the error dialog.
                                if (mQrCodeContent.isCyphered().equals("1")) {
                                    Timber.d("Encrypted QR is not supported yet");
                                } else {
                                    String identityName = mQrCodeContent.getText().getIdentityName();
                                    String identityTypeId = mQrCodeContent.getText().getIdentityTypeId();
                                    String amount = mQrCodeContent.getText().getAmount();
                                    String identityId = mQrCodeContent.getText().getIdentityId();
                                    String invoiceId = mQrCodeContent.getText().getInvoiceId();
                                    // Accepted only when identityId is non-empty and
                                    // identityTypeId is exactly "5"; any other type, even with an
                                    // id, shows the merchant QR error.
                                    if (!TextUtils.isEmpty(identityId) && !TextUtils.isEmpty(identityTypeId) && identityTypeId.equals("5")) {
                                        if (!TextUtils.isEmpty(identityName)) {
                                            // The QR name is shown only until the lookup succeeds,
                                            // when the NAME returned by the server overwrites this
                                            // field.
                                            edittext_receivername.setText(identityName);
                                        }
                                        number_editText.setText(identityId);
                                        edittext_amount.setText(amount);
                                        edittext_description.setText(invoiceId);
                                        // With both name and amount present in the QR, the
                                        // confirmation opens once the receiver lookup succeeds,
                                        // naming the receiver that the lookup returns.
                                        if (!TextUtils.isEmpty(identityName) && !TextUtils.isEmpty(amount)) {
                                            confirmAfterLookup = true;
                                            interNetworkReceiverInfo(number_editText.getText().toString());
                                        } else {
                                            // Without a name or an amount the lookup still runs
                                            // but no dialog follows; the user completes the form
                                            // and presses submit, which confirms directly while
                                            // the number is unchanged.
                                            interNetworkReceiverInfo(number_editText.getText().toString());
                                        }
                                    } else {
                                        PopUpMessageUtils.alertDialog(this, getString(R.string.merchant_qr_code_error));
                                    }
                                }
                            } catch (Exception getBarcodeException) {
                                Timber.e(getBarcodeException);
                                PopUpMessageUtils.alertDialog(this, getString(R.string.merchant_qr_code_error));
                            }


                        }
                    } else {
                        Timber.e(getString(R.string.merchant_barcode_error));
                    }
                    break;
                default:
                    break;
            }
        }

    }
@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty grantResults array, which the platform delivers when the request is interrupted, is
    // ignored, and only request code 5 is handled.
    if (grantResults.length > 0) {
        switch (requestCode) {
            case 5:
                goWithContactsPermission(grantResults);

                break;
            default:
                break;
        }
    }
}

private void checkPermission() {
    // When not yet granted, the system dialog appears and its answer arrives in
    // onRequestPermissionsResult under code 5; when granted, the picker opens under code 10.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_CONTACTS}, 5);
    } else {
        getPhoneBook(10);
    }
}

    private void goWithContactsPermission(int[] grantResults) {
        // A denial that still allows a rationale opens the explanatory dialog, which can ask
        // again; a denial where the platform no longer shows one, such as after "don't ask again",
        // goes to openPermissionNotifyDialog(5).
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPhoneBook(10);

        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                openPermissionDialog();
            } else {
                openPermissionNotifyDialog(5);
            }
        }
    }

    private void openPermissionDialog() {
        if (customDialogEnable != null && customDialogEnable.isShowing()) {
            return;
        }
        customDialogEnable = new CustomDialogEnable(this, getResources().getString(R.string.msg_reason_for_permission_contacts), getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void doWithEnable() {
                // Retrying re-requests the permission under code 5, which re-enters
                // goWithContactsPermission, and closes this dialog.
                ActivityCompat.requestPermissions(EbirrSendMoneyActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 5);
                EbirrSendMoneyActivity.this.closedPermissionDialog();
            }

            @Override
            public void doWithDisable() {
                EbirrSendMoneyActivity.this.closedPermissionDialog();
                // Declining closes the dialog and leaves this screen for the main drawer activity.
                EbirrSendMoneyActivity.this.goToMainDrawerActivity();
            }


        };
        customDialogEnable.show();
    }

    private void getPhoneBook(int requestCode) {
        // The type limits the picker to phone-number items; the chosen item comes back in
        // onActivityResult under the given request code, which is 10 at every call here.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, requestCode);
    }
private boolean isValid() {
    // Checks stop at the first failure: the number is trimmed before the empty check, so spaces
    // alone fail, while the amount is not trimmed, so "  " passes. The failing field gets focus
    // and its message is toasted.
    String mMessages = null;
    if (TextUtils.isEmpty(number_editText.getText().toString().trim())) {
        mMessages = getString(R.string.msg_enter_number);
        number_editText.requestFocus();
    } else if (TextUtils.isEmpty(edittext_amount.getText().toString())) {
        mMessages = getString(R.string.text_plz_enter_amount);
        edittext_amount.requestFocus();


} else {
mMessages = null;
    }

        if (mMessages != null) {

        Toast.makeText(this, mMessages, Toast.LENGTH_SHORT).show();
        return false;
    } else {
        return true;
    }
    }

    @Override
    public void onTaskCompleted(String response, int taskCode) {
        // An empty response is dropped before any parsing, after the loading popup is hidden.
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.hideEbirrLoading();
            // Clearing the flag here stops a later, manual lookup from opening the payment dialog.
            confirmAfterLookup = false;
            return;
        }
        switch (taskCode) {
            // Transfer reply: resultCode and replyMessage come from
            // serviceInfo.responseAttributes; "2001" shows the server message in a success dialog,
            // "4005", "4001" and "7777" use errorDialogFinish, and any other code uses
            // errorDialog. The loading popup is hidden on every path.
            case 936:
                AppLog.Log("p2pFundsTransfer", response);
                JSONObject jsonObjectp2pFundsTransfer = null;
                try {
                    jsonObjectp2pFundsTransfer = new JSONObject(response);
                    JSONObject serviceInfo = jsonObjectp2pFundsTransfer.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String reaultCode = responseAttributes.getString("resultCode");
                    String message = responseAttributes.getString("replyMessage");
                    if (reaultCode.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        PopUpMessageUtils.successDialog(this, message);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        if (reaultCode.equals("4005") || reaultCode.equals("4001") || reaultCode.equals("7777")) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(this, message);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(this, message);
                        }
                    }
                } catch (JSONException e) {
                    // Non-JSON text or a missing key lands here, and the exception message is
                    // shown in an error dialog.
                    e.printStackTrace();
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    PopUpMessageUtils.errorDialog(this, e.getMessage());
                }
                break;
            case 937:
                AppLog.Log("getInterNetWorkReceiverInformation", response);
                // Copied and cleared before parsing, so a rejected or unparsable reply also uses
                // up the flag.
                boolean confirmPay = confirmAfterLookup;
                confirmAfterLookup = false;
                JSONObject getInterNetWorkReceiverInformation = null;
                try {
                    getInterNetWorkReceiverInformation = new JSONObject(response);
                    JSONObject serviceInfo = getInterNetWorkReceiverInformation.getJSONObject("serviceInfo");
                    JSONObject responseAttributes = serviceInfo.getJSONObject("responseAttributes");
                    String reaultCode = responseAttributes.getString("resultCode");
                    String message = responseAttributes.getString("replyMessage");
                    if (reaultCode.equals("2001")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        // On "2001", ReceiverInfo.NAME fills the receiver field and identityName,
                        // and amount and description are enabled. With confirmPay set the dialog
                        // opens at once with the amount already in the field; for example a QR
                        // amount of 150 and NAME "A" build the confirm message from "150" and "A".
                        JSONObject ReceiverInfo = responseAttributes.getJSONObject("ReceiverInfo");
                        edittext_receivername.setText(ReceiverInfo.getString("NAME"));
                        edittext_amount.setEnabled(true);
                        edittext_description.setEnabled(true);
                        identityName = ReceiverInfo.getString("NAME");
                        if (confirmPay) {
                            payConfirmation(getString(R.string.message_merchant_pay_confirm, edittext_amount.getText().toString(), identityName));
                        }

                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.hideEbirrLoading();
                        // "6000" replaces the server message with the local user-not-found text;
                        // other codes are handled as in the transfer reply. identityName stays
                        // null, so submit keeps starting lookups.
                        if (reaultCode.equals("6000")) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(this, getResources().getString(R.string.text_user_not_exist));
                        } else if (reaultCode.equals("4005") || reaultCode.equals("4001") || reaultCode.equals("7777")) {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialogFinish(this, message);
                        } else {
                            PopUpMessageUtils.getInstance();
                            PopUpMessageUtils.errorDialog(this, message);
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


    private void payConfirmation(String mMessage) {
        // Not cancelable, so only its two buttons close it; field values are read when accept is
        // pressed, not when the dialog is built.
        final Dialog dialog = new Dialog(EbirrSendMoneyActivity.this);
        dialog.setContentView(R.layout.dialog_cash_out_remittance_timer);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView timer_txtView = dialog.findViewById(R.id.timer_txtView);
        timer_txtView.setText("Confirm");
        TextView displayMsg_txtView = dialog.findViewById(R.id.displayMsg_txtView);
        Button aceept_btn = dialog.findViewById(R.id.ok_btn);
        Button cancel_btn = dialog.findViewById(R.id.cancel_btn);
        displayMsg_txtView.setText(mMessage);
        aceept_btn.setOnClickListener(v -> {
            dialog.dismiss();
            // sendmoney takes the description first, then the number, then the amount.
            sendmoney(edittext_description.getText().toString(),number_editText.getText().toString(),edittext_amount.getText().toString());
        });
        // Cancel only dismisses; identityName and lookupNumber survive, so pressing submit again
        // reopens this dialog without a new lookup.
        cancel_btn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void sendmoney(String description,String accid,String amount) {
        // A fresh seconds value for each transfer, used both in requestId ("R" plus the value) and
        // as timestamp.
        currentTime = String.valueOf(System.currentTimeMillis() / 1000);

        // Body shape: requestId, schemaVersion, serviceInfo, systemInfo and timestamp at the top;
        // serviceInfo wraps requestAttributes with serviceCode and serviceName, and
        // requestAttributes nests both location objects and serviceHeader.
        JSONObject senderlocationInformation = new JSONObject();
        JSONObject recieverlocationInformation = new JSONObject();
        JSONObject serviceHeader = new JSONObject();
        JSONObject systemInfo = new JSONObject();
        JSONObject serviceInfoJsonObject = new JSONObject();
        JSONObject requestAttributes = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");
            requestAttributes.accumulate("channelName", "MobileApp");
            requestAttributes.accumulate("serviceType", "MMT");
            requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("accountId", preferenceHelper.getaccountId());
            requestAttributes.accumulate("description", description);
            // The number field is sent as receiverSubscriptionId, and the amount as the typed
            // string rather than a number.
            requestAttributes.accumulate("receiverSubscriptionId", accid);
            requestAttributes.accumulate("txAmount", amount);
            requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());

            requestAttributes.accumulate("deviceId", "");


            // Sender location object
            senderlocationInformation.accumulate("cellid", "");
            senderlocationInformation.accumulate("ipAddress", "");
            // accumulate stores through put when the key is new, and put with a null value stores
            // nothing, so countryName here and systemId and systemSecret below are absent from the
            // body rather than sent as null. Each key is added once per object, so no value turns
            // into an array.
            senderlocationInformation.accumulate("countryName", null);
            senderlocationInformation.accumulate("ip", "");
            senderlocationInformation.accumulate("LACId", "");
            senderlocationInformation.accumulate("latitude", "");
            senderlocationInformation.accumulate("locationInfoType", 4);
            senderlocationInformation.accumulate("locationType", 4);
            senderlocationInformation.accumulate("longitude", "");
            senderlocationInformation.accumulate("mac", "");
            senderlocationInformation.accumulate("mcc", "");
            senderlocationInformation.accumulate("mnc", "");

            // Receiver location object
            recieverlocationInformation.accumulate("cellid", "");
            recieverlocationInformation.accumulate("ipAddress", "");
            recieverlocationInformation.accumulate("countryName", "");
            recieverlocationInformation.accumulate("ip", "");
            recieverlocationInformation.accumulate("LACId", "");
            recieverlocationInformation.accumulate("latitude", "");
            recieverlocationInformation.accumulate("locationInfoType", 0);
            recieverlocationInformation.accumulate("locationType", 0);
            recieverlocationInformation.accumulate("longitude", "");
            recieverlocationInformation.accumulate("mac", "");
            recieverlocationInformation.accumulate("mcc", "");
            recieverlocationInformation.accumulate("mnc", "");

            // Service header object
            serviceHeader.accumulate("Account-Id", preferenceHelper.getaccountId());
            serviceHeader.accumulate("Authorization-Required", 1);
            serviceHeader.accumulate("Charging-Required", 0);
            serviceHeader.accumulate("Is-Multi-Currency-Enabled", "0");
            serviceHeader.accumulate("Product-Id", 96);
            serviceHeader.accumulate("Service-Code", "0006");
            serviceHeader.accumulate("Service-Id", 6);
            serviceHeader.accumulate("Service-Name", "P2PFundsTransfer");
            serviceHeader.accumulate("Valid-For-Unverified-Subs", "1");

            requestAttributes.accumulate("locationInformation", senderlocationInformation);
            requestAttributes.accumulate("recieverlocationInformation", recieverlocationInformation);
            requestAttributes.accumulate("serviceHeader", serviceHeader);
            requestAttributes.accumulate("userType", "CUSTOMER");

            serviceInfoJsonObject.accumulate("requestAttributes", requestAttributes);
            serviceInfoJsonObject.accumulate("serviceCode", "0006");
            serviceInfoJsonObject.accumulate("serviceName", "P2PFundsTransfer");
            requestObj.accumulate("serviceInfo", serviceInfoJsonObject);

            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);
            requestObj.accumulate("systemInfo", systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));


            // The reply reaches onTaskCompleted under task code 936, where the loading popup
            // opened next is hidden.
            new HttpRequester(EbirrSendMoneyActivity.this, "https://proxy.ebirr.com/api/p2pFundsTransfer", requestObj, 936,
                    EbirrSendMoneyActivity.this, "POST");
            PopUpMessageUtils.showEbirrLoading(EbirrSendMoneyActivity.this);
        } catch (JSONException e) {
            // If building the JSON fails, nothing is posted and no loading popup appears.
            AppLog.handleException("Safari_exception", e);
        }
    }



    private void interNetworkReceiverInfo(String number) {
        // Cleared before sending so that, until a "2001" reply arrives, submit cannot confirm with
        // a name found for an earlier number.
        identityName = null;
        lookupNumber = number;
        currentTime = String.valueOf(System.currentTimeMillis() / 1000);

        JSONObject senderlocationInformation = new JSONObject();
        JSONObject recieverlocationInformation = new JSONObject();
        JSONObject serviceInfoJsonObject = new JSONObject();
        JSONObject systemInfo = new JSONObject();
        JSONObject requestAttributes = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");
            requestAttributes.accumulate("channelName", "MobileApp");
            // This and the other null entries are left out of the body, as put drops null values.
            requestAttributes.accumulate("deviceIdType", null);
            requestAttributes.accumulate("serviceType", "MMT");
            requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("accLocPartnerId", null);
            requestAttributes.accumulate("accountId", preferenceHelper.getaccountId());
            requestAttributes.accumulate("beneficiaryBankAccountNumber", null);
            requestAttributes.accumulate("branchCode", null);
            requestAttributes.accumulate("isInterconnected", null);
            requestAttributes.accumulate("partnerUID", null);
            requestAttributes.accumulate("receiverMobile", number);
            requestAttributes.accumulate("IMSI", null);
            requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            requestAttributes.accumulate("deviceId", "");

            // Sender location object
            senderlocationInformation.accumulate("cellid", "");
            senderlocationInformation.accumulate("ipAddress", "");
            senderlocationInformation.accumulate("countryName", null);
            senderlocationInformation.accumulate("ip", "");
            senderlocationInformation.accumulate("LACId", "");
            senderlocationInformation.accumulate("latitude", "");
            senderlocationInformation.accumulate("locationInfoType", 4);
            senderlocationInformation.accumulate("locationType", 4);
            senderlocationInformation.accumulate("longitude", "");
            // Unlike the transfer body, the location objects here use upper-case MAC, MCC and MNC
            // keys.
            senderlocationInformation.accumulate("MAC", "");
            senderlocationInformation.accumulate("MCC", "");
            senderlocationInformation.accumulate("MNC", "");
            // Receiver location object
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

            requestAttributes.accumulate("locationInformation", senderlocationInformation);
            requestAttributes.accumulate("recieverlocationInformation", recieverlocationInformation);
            // Null, so the lookup body carries no serviceHeader, unlike the transfer.
            requestAttributes.accumulate("serviceHeader", null);
            requestAttributes.accumulate("userType", "CUSTOMER");

            serviceInfoJsonObject.accumulate("requestAttributes", requestAttributes);
            serviceInfoJsonObject.accumulate("serviceCode", "0000");
            // Together with serviceCode "0000" above, this names the call so the reply is the
            // receiver information read under task code 937.
            serviceInfoJsonObject.accumulate("serviceName", "GetReceiverInfo");
            requestObj.accumulate("serviceInfo", serviceInfoJsonObject);

            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);
            requestObj.accumulate("systemInfo", systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));

            // The reply reaches onTaskCompleted under task code 937, where identityName is set on
            // success.
            new HttpRequester(EbirrSendMoneyActivity.this, "https://proxy.ebirr.com/api/getInterNetWorkReceiverInformation", requestObj, 937,
                    EbirrSendMoneyActivity.this, "POST");
            PopUpMessageUtils.showEbirrLoading(EbirrSendMoneyActivity.this);
        } catch (JSONException e) {
            AppLog.handleException("Safari_exception", e);
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Closes the internet dialog when connectivity returns and opens it while offline.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        // Same pattern for GPS: the dialog stays open only while location is switched off.
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onAdminApproved() {
        // Approval and decline are both handled by helpers in the base class.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }


}
