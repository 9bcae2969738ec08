/*
 * Looks up a provider by plate number and lets the user send a comment about them. Submitting a
 * non-empty plate posts it (code 945). A reply with success and a provider object opens
 * ProviderControlDialog with that provider and the online and offline start times. The dialog's
 * submit closes it and posts the comment with the provider id (code 946), and a successful comment
 * reply leaves the screen through the back path.
 */
package com.elrotia.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.ProviderControlDialog;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderControlActivity extends BaseAppCompatActivity {
    MyFontEdittextView edPlateNo;
    MyFontButton btnSubmit;
    ProviderControlDialog providerControlDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_control_main);
        edPlateNo = findViewById(R.id.edPlateNo);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected boolean isValidate() {
        // Only the raw text is checked here. A plate made of spaces passes this check and is sent
        // empty after trimming in getProviderDetail.
        if (TextUtils.isEmpty(edPlateNo.getText().toString())) {
            Toast.makeText(ProviderControlActivity.this,getResources().getString(R.string.text_empty_plate_no),Toast.LENGTH_SHORT).show();
            edPlateNo.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void goWithBackArrow() {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The lookup request is sent only after the plate check passes; otherwise the
                // toast and focus from isValidate are the only effect.
                if (isValidate()) {
                    getProviderDetail();
                }
                break;
        }
    }

    /**
     * 945 is the plate lookup reply and 946 the comment reply. Empty responses only hide the
     * progress dialog.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if(TextUtils.isEmpty(response)){
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {

            case 945:
                AppLog.Log("get_provider_by_plate_no", response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Both success and a provider key are required. The two start times are read
                    // with getString, so they must also be present for the dialog to open.
                    if(responseObj.getBoolean("success") && responseObj.has("provider")){
                        openProviderInfoDialog(this,responseObj.getJSONObject("provider"),responseObj.getString("start_online_time"),responseObj.getString("start_offline_time"));
                    }else {
                        Toast.makeText(ProviderControlActivity.this,"error occured",Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either branch, so the provider dialog is already open when the
                    // progress dialog is hidden.
                    Utils.hideCustomProgressDialog();
                } catch (JSONException e) {
                    AppLog.handleException("PointsDisplayActivity", e);
                }
                break;
            case 946:
                AppLog.Log("add_user_comment", response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if(responseObj.getBoolean("success")){
                        Toast.makeText(ProviderControlActivity.this,getResources().getString(R.string.text_comment_success),Toast.LENGTH_SHORT).show();
                        // Leaves through onBackPressed, so the finish uses the same slide
                        // animation as the back arrow.
                        goWithBackArrow();
                    }else {
                        Toast.makeText(ProviderControlActivity.this,getResources().getString(R.string.http_error_408),Toast.LENGTH_SHORT).show();
                    }
                    Utils.hideCustomProgressDialog();
                } catch (JSONException e) {
                    AppLog.handleException("PointsDisplayActivity", e);
                }
                break;
        }
    }

    private void getProviderDetail() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            object.accumulate("plate_no", edPlateNo.getText().toString().trim());
            new HttpRequester(this, "https://api.ride-service.example/get_provider_by_plate_no", object, 945, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("PointsDisplayActivity", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    private void add_user_comment(String msg,String provider_id){
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            object.accumulate("provider_id", provider_id);
            object.accumulate("msg", msg);
            new HttpRequester(this, "https://api.ride-service.example/add_user_comment", object, 946, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("PointsDisplayActivity", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    public void openProviderInfoDialog(Context context, JSONObject providersData,String start_online_time,String start_ofline_time) {
        // Only one provider dialog at a time: a lookup reply that arrives while one is showing is
        // dropped.
        if (providerControlDialog != null && providerControlDialog.isShowing()) {
            return;
        }
        providerControlDialog = new ProviderControlDialog(context,providersData, start_online_time,start_ofline_time) {
            @Override
            public void onSumbit(MyFontEdittextView edto_comment,String provider_id) {
                // The comment must be non-empty without trimming. The dialog closes before posting
                // so that the progress dialog does not sit behind it.
                if (!TextUtils.isEmpty(edto_comment.getText().toString())) {
                    closeProviderDialog();
                    add_user_comment(edto_comment.getText().toString(),provider_id);
                } else {
                    Toast.makeText(ProviderControlActivity.this,"Please, enter comment",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void cancel() {
                closeProviderDialog();
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        };
        // The dialog is shown only while the activity is not finishing, because the reply can
        // arrive after the screen has started to close.
        if (!ProviderControlActivity.this.isFinishing()) {
            providerControlDialog.show();
        }
    }

    public void closeProviderDialog() {
        if (providerControlDialog != null && providerControlDialog.isShowing()) {
            providerControlDialog.dismiss();
            // Cleared so that the next successful lookup builds a fresh dialog instead of hitting
            // the early return in openProviderInfoDialog.
            providerControlDialog = null;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {

    }
}
