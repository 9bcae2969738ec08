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
 * PIN login screen. On a "2001" reply it stores the name, subscription, session, customer and
 * account ids that EbirrFragment and its balance query read, then leaves through
 * goToEbirrOrLoginFragment.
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
        if (drawerActivity.preferenceHelper.getIsAddsOn()) {
            drawerActivity.llBottomSheet.setVisibility(View.GONE);
            drawerActivity.bottomSheetBehavior.setHideable(true);
            drawerActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        }

        if (!Utils.isGpsEnable(drawerActivity)) {
            drawerActivity.openCustomGpsDialog();
        }

        // Login taps arrive in onClick below.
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
                    // The PIN is trimmed before it is sent.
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

        // Only task code 934, the code ebirr_login passes to HttpRequester, is handled.
        if (taskCode == 934) {
            try {
                JSONObject object1 = new JSONObject(response).getJSONObject("serviceInfo").getJSONObject("responseAttributes");
                String responseCode = object1.getString("resultCode");
                String replyMessage = object1.getString("replyMessage");
                if (responseCode.equals("2001")) {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    // The accountId comes from the first element of accountInformation. An empty
                    // array, or any missing key, throws JSONException; the loading popup is hidden,
                    // an error is shown and nothing is stored.
                    JSONArray accountInformationArray = object1.getJSONArray("accountInformation");
                    JSONObject accountInformationObject = accountInformationArray.getJSONObject(0);
                    drawerActivity.preferenceHelper.putebirrname(object1.getString("name"));
                    drawerActivity.preferenceHelper.putsubscriptionId(object1.getString("subscriptionId"));
                    drawerActivity.preferenceHelper.putsessionId(object1.getString("sessionId"));
                    drawerActivity.preferenceHelper.putcustomerId(object1.getString("customerId"));
                    drawerActivity.preferenceHelper.putaccountId(accountInformationObject.getString("accountId"));

                    // Navigation comes last, so the new session id is already stored when
                    // EbirrFragment.onResume checks it.
                    drawerActivity.goToEbirrOrLoginFragment();

                } else {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    // These three codes use errorDialogFinish. All other codes use the plain
                    // errorDialog.
                    if (responseCode.equals("4005") || responseCode.equals("4001") || responseCode.equals("7777")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialogFinish(drawerActivity, replyMessage);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(drawerActivity, replyMessage);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                PopUpMessageUtils.getInstance();
                PopUpMessageUtils.hideEbirrLoading();
                PopUpMessageUtils.errorDialog(drawerActivity, e.getMessage());
            }

        }
    }

    /**
     * Reuses a dialog that is already open by replacing its text. Otherwise it opens a new one
     * whose close action dismisses it.
     */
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

    /**
     * Dropping the reference after dismiss makes the next openStatusNotifyDialog build a new
     * dialog instead of updating a closed one.
     */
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
        // Builds the CustomerLogin envelope with serviceCode "0101". Both username and
        // subscriptionId are "251" followed by the stored contact, so "900000000" becomes
        // "251900000000". The sessionId here is only a per-request value; the server's sessionId
        // is stored on success.
        JSONObject object,object1,object2,object3,object4,object5;
        object5 = new JSONObject();
        object4 = new JSONObject();
        object3 = new JSONObject();
        object2 = new JSONObject();
        object1 = new JSONObject();
        object = new JSONObject();
        currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
        try {


            object.accumulate("requestId","R"+currentTime);
            object.accumulate("schemaVersion","1.0");
            object2.accumulate("authMode","pin");
            object2.accumulate("userPassword",realPIN);
            object2.accumulate("username","251"+drawerActivity.preferenceHelper.getContact());
            object2.accumulate("channelName","MobileApp");
            object2.accumulate("customerId","1382581");
            object2.accumulate("deviceId","");
            object3.accumulate("cellid","");
            object3.accumulate("ipAddress","");
            object3.accumulate("lacid","");
            object3.accumulate("latitude","");
            object3.accumulate("locationInfoType","");
            object3.accumulate("locationType","");
            object3.accumulate("longitude","");
            object3.accumulate("mac","");
            object3.accumulate("mcc","");
            object3.accumulate("mnc","");
            object4.accumulate("cellid","");
            object4.accumulate("ipAddress","");
            object4.accumulate("countryName","");
            object4.accumulate("lacid","");
            object4.accumulate("latitude","");
            object4.accumulate("locationInfoType","");
            object4.accumulate("locationType","");
            object4.accumulate("longitude","");
            object4.accumulate("mac","");
            object4.accumulate("mcc","");
            object4.accumulate("mnc","");
            object2.accumulate("locationInfo", object3);
            object2.accumulate("recieverLocationInfo", object4);
            object2.accumulate("serviceType","MMT");
            object2.accumulate("sessionId","MOBILEAPP;"+currentTime);
            object2.accumulate("subscriptionId","251"+drawerActivity.preferenceHelper.getContact());
            object2.accumulate("userType","CUSTOMER");
            object1.accumulate("requestAttributes",object2);
            object1.accumulate("serviceCode","0101");
            object1.accumulate("serviceName","CustomerLogin");
            object.accumulate("serviceInfo", object1);
            object5.accumulate("systemId",null);
            object5.accumulate("systemSecret",null);
            object.accumulate("systemInfo",object5);
            object.accumulate("timestamp", String.valueOf(currentTime));

            // The reply goes to onTaskCompleted with task code 934, which hides the loading popup
            // shown next on every parsed reply.
            new HttpRequester(drawerActivity,  "https://proxy.ebirr.com/api/login", object, 934, this, "POST");
            PopUpMessageUtils.showEbirrLoading(drawerActivity);
        } catch (JSONException e) {
            AppLog.handleException("Safari_exception", e);

        }

    }

}
