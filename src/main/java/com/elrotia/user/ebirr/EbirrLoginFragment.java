/*
 * Logs the user in with a four-character PIN and stores the returned account details that
 * EbirrFragment's onResume and balanceQuery read. A login button click runs isValidatePinr, and
 * only if it passes does ebirr_login build the JSON request and send it with task code 934.
 * onTaskCompleted then parses the reply. On result code 2001 it writes the name and the
 * subscription, session, customer and account ids to the drawer activity's preferenceHelper, then
 * calls goToEbirrOrLoginFragment. Other codes show replyMessage; 4005, 4001 and 7777 use
 * errorDialogFinish instead of errorDialog.
 */
package com.elrotia.user.ebirr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.ButtonCustomFonts;
import com.elrotia.user.ebirr.views.EditTextCustomFonts;
import com.elrotia.user.fragments.BaseFragments;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and request callback, as EbirrFragment does.
 */
public class EbirrLoginFragment extends BaseFragments {

    private View ebirrFrag;
    /**
     * Seconds since the epoch, read again at the start of each login request. It feeds requestId,
     * timestamp and the pre-login sessionId "MOBILEAPP;" plus seconds.
     */
    String currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
    private EditTextCustomFonts password_editTxt;
    private ButtonCustomFonts button_login;
    private CustomDialogNotification customDialogNotification;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

         ebirrFrag = inflater.inflate(R.layout.fragment_ebirr_login, container, false);
         password_editTxt = ebirrFrag.findViewById(R.id.password_editTxt);
         button_login = ebirrFrag.findViewById(R.id.button_login);

         return ebirrFrag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        drawerActivity.closedTripDialog();
        drawerActivity.preferenceHelper.putIsShowInvoice(true);
        // Same bottom sheet and GPS handling as EbirrFragment: setHideable(true) must come before
        // STATE_HIDDEN for the sheet to hide.
        if (drawerActivity.preferenceHelper.getIsAddsOn()) {
            drawerActivity.llBottomSheet.setVisibility(View.GONE);
            drawerActivity.bottomSheetBehavior.setHideable(true);
            drawerActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        }

        if (!Utils.isGpsEnable(drawerActivity)) {
            drawerActivity.openCustomGpsDialog();
        }

        // The button routes into onClick below, which is the only path to ebirr_login.
        button_login.setOnClickListener(this);
    }

    /**
     * A PIN is rejected when it is blank after trimming, or when its trimmed length is not
     * exactly 4. For example, "12345" and "" are rejected and "1234" passes. On rejection it shows
     * a toast, focuses the field and returns false.
     */
    private boolean isValidatePinr() {
        String errorMsg = null;
        if (TextUtils.isEmpty(password_editTxt.getText().toString().trim())) {
            errorMsg = getString(R.string.msg_enter_valid_pin);
            password_editTxt.requestFocus();
        } else if(TextUtils.isEmpty(password_editTxt.getText().toString())){

        }else if ( password_editTxt.getText().toString().trim().length( )>4 || password_editTxt.getText().toString().trim().length( )<4) {
        errorMsg = getString(R.string.msg_enter_valid_pin);
        password_editTxt.requestFocus();
    }
        if (errorMsg != null) {
            Toast.makeText(drawerActivity, errorMsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_login:

                if (isValidatePinr()) {
                    // The trimmed text is sent, matching what was validated, so " 1234 " logs in
                    // with "1234".
                    ebirr_login(password_editTxt.getText().toString().trim());
                }
                break;
            default:

        }
    }

    @Override
    public void onTaskCompleted(String response, int taskCode) {
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }

        // Only task code 934, the code ebirr_login passes, is handled; an empty reply only hides
        // the loading popup.
        if (taskCode == 934) {
            try {
                JSONObject responseAttributes = new JSONObject(response).getJSONObject("serviceInfo").getJSONObject("responseAttributes");
                String responseCode = responseAttributes.getString("resultCode");
                String replyMessage = responseAttributes.getString("replyMessage");
                if (responseCode.equals("2001")) {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    // The accountId comes from the first element of accountInformation. An empty
                    // array, or any missing key, throws JSONException; the loading popup is hidden,
                    // an error is shown and nothing is stored.
                    JSONArray accountInformationArray = responseAttributes.getJSONArray("accountInformation");
                    JSONObject accountInformationObject = accountInformationArray.getJSONObject(0);
                    // Each value is read and stored in turn, so a key missing later in this block
                    // leaves the earlier values, such as the name, already written.
                    drawerActivity.preferenceHelper.putebirrname(responseAttributes.getString("name"));
                    drawerActivity.preferenceHelper.putsubscriptionId(responseAttributes.getString("subscriptionId"));
                    drawerActivity.preferenceHelper.putsessionId(responseAttributes.getString("sessionId"));
                    drawerActivity.preferenceHelper.putcustomerId(responseAttributes.getString("customerId"));
                    drawerActivity.preferenceHelper.putaccountId(accountInformationObject.getString("accountId"));

                    // Reached only after all five values are stored, so whatever screen it leads
                    // to can read them.
                    drawerActivity.goToEbirrOrLoginFragment();

                } else {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    // Unlike EbirrFragment, these codes do not clear the stored session here; they
                    // only switch to errorDialogFinish.
                    if (responseCode.equals("4005") || responseCode.equals("4001") || responseCode.equals("7777")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialogFinish(drawerActivity, replyMessage);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(drawerActivity, replyMessage);
                    }
                }

            } catch (JSONException e) {
                // Covers a reply that is not JSON or lacks serviceInfo, responseAttributes,
                // resultCode or replyMessage, as well as failed reads in the 2001 branch.
                e.printStackTrace();
                PopUpMessageUtils.getInstance();
                PopUpMessageUtils.hideEbirrLoading();
                PopUpMessageUtils.errorDialog(drawerActivity, e.getMessage());
            }

        }
    }

    private void openStatusNotifyDialog(String replyMessage) {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(replyMessage);
        } else {
            customDialogNotification = new CustomDialogNotification(drawerActivity, replyMessage) {
                @Override
                public void doWithClose() {
                    closedStatusNotifyDialog();
                }
            };
            customDialogNotification.show();
        }
    }

    private void closedStatusNotifyDialog() {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            customDialogNotification = null;
        }
    }

    /*************************************
     *              Login API*
     **************************************/

    private void ebirr_login(String realPIN) {
        JSONObject requestObj,serviceInfo,requestAttributes,locationInfo,receiverLocationInfo,systemInfo;
        systemInfo = new JSONObject();
        receiverLocationInfo = new JSONObject();
        locationInfo = new JSONObject();
        requestAttributes = new JSONObject();
        serviceInfo = new JSONObject();
        requestObj = new JSONObject();
        // Refreshed for each login, so requestId, timestamp and the pre-login sessionId share one
        // value; at 1000 seconds they are "R1000", "1000" and "MOBILEAPP;1000".
        currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
        try {


            requestObj.accumulate("requestId","R"+currentTime);
            requestObj.accumulate("schemaVersion","1.0");
            requestAttributes.accumulate("authMode","pin");
            requestAttributes.accumulate("userPassword",realPIN);
            // username and subscriptionId are both "251" followed by the stored contact, so a
            // contact of "900" sends "251900".
            requestAttributes.accumulate("username","251"+drawerActivity.preferenceHelper.getContact());
            requestAttributes.accumulate("channelName","MobileApp");
            requestAttributes.accumulate("customerId","1382581");
            requestAttributes.accumulate("deviceId","");
            locationInfo.accumulate("cellid","");
            locationInfo.accumulate("ipAddress","");
            locationInfo.accumulate("lacid","");
            locationInfo.accumulate("latitude","");
            // In this request every location field, including both type fields, is an empty
            // string.
            locationInfo.accumulate("locationInfoType","");
            locationInfo.accumulate("locationType","");
            locationInfo.accumulate("longitude","");
            locationInfo.accumulate("mac","");
            locationInfo.accumulate("mcc","");
            locationInfo.accumulate("mnc","");
            receiverLocationInfo.accumulate("cellid","");
            receiverLocationInfo.accumulate("ipAddress","");
            receiverLocationInfo.accumulate("countryName","");
            receiverLocationInfo.accumulate("lacid","");
            receiverLocationInfo.accumulate("latitude","");
            receiverLocationInfo.accumulate("locationInfoType","");
            receiverLocationInfo.accumulate("locationType","");
            receiverLocationInfo.accumulate("longitude","");
            receiverLocationInfo.accumulate("mac","");
            receiverLocationInfo.accumulate("mcc","");
            receiverLocationInfo.accumulate("mnc","");
            requestAttributes.accumulate("locationInfo", locationInfo);
            requestAttributes.accumulate("recieverLocationInfo", receiverLocationInfo);
            requestAttributes.accumulate("serviceType","MMT");
            requestAttributes.accumulate("sessionId","MOBILEAPP;"+currentTime);
            requestAttributes.accumulate("subscriptionId","251"+drawerActivity.preferenceHelper.getContact());
            requestAttributes.accumulate("userType","CUSTOMER");
            serviceInfo.accumulate("requestAttributes",requestAttributes);
            serviceInfo.accumulate("serviceCode","0101");
            serviceInfo.accumulate("serviceName","CustomerLogin");
            requestObj.accumulate("serviceInfo", serviceInfo);
            // org.json does not store a null value under a new key, so systemInfo is sent as an
            // empty object.
            systemInfo.accumulate("systemId",null);
            systemInfo.accumulate("systemSecret",null);
            requestObj.accumulate("systemInfo",systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));

            // The reply reaches onTaskCompleted with task code 934, and each of its branches hides
            // the loading popup shown next.
            new HttpRequester(drawerActivity,  "https://proxy.ebirr.com/api/login", requestObj, 934, this, "POST");
            PopUpMessageUtils.showEbirrLoading(drawerActivity);
        } catch (JSONException e) {
            // If building the request throws, nothing is sent and no loading popup appears.
            AppLog.handleException("Safari_exception", e);

        }

    }

}
