/*
 * Screen for reporting either a rude driver or a trip issue, selected by the "type" extra: "0"
 * means rude driver and any other value means trip issue. onCreate reads the trip, provider, phone
 * and picture extras and fills in the header. The send button runs validation and then posts a
 * complaint with service code 70. onTaskCompleted routes that response to addcomplainceResponse,
 * which closes the screen on success.
 */
package com.elrotia.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDriverWasRudelActivity extends BaseAppCompatActivity {
    private TextView tvHistoryDetailDriverName;
    private ImageView ivHistoryDetailPhotoDialog;
    private MyFontTextView  tvmessage;
    private MyFontButton btSendMessage;
    private MyFontEdittextView  etIssue;
    private String  type;
    private String tripid;
    private String  provider;
    private String  phone;
    private String  picture;

    /**
     * Validation fails only when the issue text is empty; in that case it shows a toast, focuses
     * the field and returns false.
     */
    @Override
    protected boolean isValidate() {
        String error = null;


        if (TextUtils.isEmpty(etIssue.getText().toString())) {
            error = getString(R.string.text_driver_rude_describe);
            etIssue.requestFocus();
        }

        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver_was_rude);
        initToolBar();

        ivHistoryDetailPhotoDialog = (ImageView) findViewById(R.id.ivHistoryDetailPhotoDialog);
        tvHistoryDetailDriverName = (TextView) findViewById(R.id.tvHistoryDetailDriverName);
        tvmessage = findViewById(R.id.tvmessage);
        etIssue = findViewById(R.id.etIssue);

        btSendMessage = findViewById(R.id.btSendMessage);
        btSendMessage.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type =  bundle.getString("type");
            tripid =  bundle.getString("trip_id");
            provider =  bundle.getString("provider");
            phone =  bundle.getString("phone");
            picture =  bundle.getString("picture");

        }

        // Reads type without a null check, so the message depends on the "type" extra having been
        // supplied.
        if (type.equals("0")){
            tvmessage.setText(getResources().getString(R.string.text_driver_rude_sorry));
        }else {
            tvmessage.setText(getResources().getString(R.string.text_trip_isse_sorry));
        }

        tvHistoryDetailDriverName.setText(provider);
        // Glide shows the ellipse drawable while the picture loads, and also when the picture URL
        // is null.
        Glide.with(this).load(picture).override(200, 200).placeholder(R.drawable.ellipse).fallback(R.drawable.ellipse).into(ivHistoryDetailPhotoDialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btSendMessage:
                if (isValidate()) { addcomplaince(); }break;
        }

    }

    /**
     * The issue title follows type the same way the on-screen message does. The free text has the
     * provider, phone and trip id appended. For example, text "late" with provider "P", phone
     * "555" and trip "T1" is sent as "late Provider = P 555 ,  TRIPID = T1".
     */
    private void addcomplaince() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());

            if (type.equals("0")){
                jsonObject.accumulate("issue_title", getResources().getString(R.string.text_driver_rude));
            }else {
                jsonObject.accumulate("issue_title", getResources().getString(R.string.text_trip_isse));
            }

            jsonObject.accumulate("issue_text", etIssue.getText().toString()
                    + " Provider = " +provider+ " " + phone +" ,  TRIPID = "+ tripid);

            // The progress dialog opens before the request is sent, and every path of
            // addcomplainceResponse closes it again.
            Utils.showCustomProgressDialog(this, "", false, null);
            new HttpRequester(this, "https://api.taxi-service.example/add_complaince", jsonObject, 70, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("Contact us Activity", e);
        }
    }
    private void addcomplainceResponse(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // Only a success response shows the server's message and goes back; a false flag or
            // unparsable JSON just hides the dialog and stays on the screen.
            if (jsonObject.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                Utils.showToast(jsonObject.getString("message"), this);
                onBackPressed();

            }else {Utils.hideCustomProgressDialog(); }
        } catch (JSONException e) {
            Utils.hideCustomProgressDialog();
            AppLog.handleException("tripFragment", e);
        }

    }



    /**
     * Sends the issue text as a review of tripid with a null rating, under service code 20. The
     * waiting dialog is shown after the request object has been created.
     */
    private void giveFeedBack() {
        JSONObject job = new JSONObject();
        try {

            job.accumulate("user_id", preferenceHelper.getUserId());
            job.accumulate("trip_id", tripid);
            job.accumulate("review", etIssue.getText().toString());
            job.accumulate("rating", null);
            job.accumulate("token", preferenceHelper.getSessionToken());

            new HttpRequester(this, "https://api.taxi-service.example/usergiverating", job, 20, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_ratting), false, null);


        } catch (JSONException e) {
            AppLog.handleException("FeedbackFragment", e);
        }
    }

    /**
     * The dialog is hidden first, so it closes whatever the response holds. Success shows a fixed
     * toast and goes back; failure shows the server's message_code_ value.
     */
    private void goWithFeedbackResponse(String response) {
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jResponse = new JSONObject(response);
            if (jResponse.getBoolean("success")) {

                Utils.showToast(getResources().getString(R.string.text_succesfully_rated), this);
                onBackPressed();
            }else {
                Utils.showToast(jResponse.getString("message_code_"), this);
            }
        } catch (JSONException e) {
            AppLog.handleException("HistoryDetailActivity", e);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the finishing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onAdminApproved() {
       }

    @Override
    public void onAdminDeclined() {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Null or empty responses only hide the progress dialog, before routing by service code.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // Only service code 70 is routed here; any other code ends without further handling.
        switch (serviceCode){
            case 70:
                AppLog.Log("add_complaince", response);
                addcomplainceResponse(response);
                break;


        }


    }

    @Override
    public void onGpsConnectionChanged(boolean isOpen) {

    }
    public void hideKeyPad() {
        // Does nothing when no view has focus, because there is then no window token to close the
        // keyboard for.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
