/*
 * Lists districts fetched from the server and, when one is tapped, confirms payment and places an
 * order for it. onCreate reads the "_id" and "otherOption" extras, then getDistricts posts the
 * user id and session token and, on success, stores the returned district_detail array and builds
 * the adapter over it. A tap reads that district's amount and _id and opens a yes/no dialog. On
 * yes, create_deg_deg_order sends district, delivery id, amount and description and goes to the
 * home screen on success. Both requests show a progress dialog that their callbacks hide.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.adapter.DistrictsAdapter;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DestrictsActivity extends BaseAppCompatActivity {


    private MyAppTitleFontTextView tvDegDegTitle;

    private RecyclerView rcvDegDegDeliveries;
    private DistrictsAdapter districtsAdapter;
    /**
     * District array from the last successful getDistricts; the adapter and its tap handler both
     * index it by position.
     */
    private JsonArray jsonArray;
    /**
     * Stays null when the activity starts without extras, and is passed on as the order's delivery
     * id.
     */
    private String service_id = null;
    /**
     * Sent as the order's description; it is "" by default and becomes the "otherOption" extra
     * once extras exist, which is null if that key is absent.
     */
    private String otherOption = "";
    private CustomDialogBigLabel customDialogBigLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destricts);
        initToolBar();
        hideNormalToolbar(true);
        initViewById();
        if (getIntent().getExtras() != null) {
            service_id = getIntent().getStringExtra("_id");
            otherOption = getIntent().getStringExtra("otherOption");
        }
        // Runs after initViewById because the response callbacks change tvDegDegTitle.
        getDistricts();

    }


    @Override
    protected void initViewById() {
        rcvDegDegDeliveries = findViewById(R.id.rcvDegDegDeliveries);
        rcvDegDegDeliveries.setLayoutManager(new LinearLayoutManager(this));
        tvDegDegTitle = findViewById(R.id.tvDegDegTitle);
        tvDegDegTitle.setText(getResources().getString(R.string.more_districts));


    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void getDistricts() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call runs asynchronously, and on Android Retrofit delivers callbacks on the main
        // thread by default, so they can change views directly.
        ApiClient.getClient().create(ApiInterface.class)
                .get_district_detail(preferenceHelper.getToken(), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Utils.hideCustomProgressDialog();
                        AppLog.Log("nnnnnnnn", new Gson().toJson(response.body()));
                        // Retrofit leaves the body null for non-2xx responses; the title is then
                        // hidden and no list is built.
                        if (response.body() == null) {
                            tvDegDegTitle.setVisibility(View.GONE);
                            return;
                        }
                        if (response.body().get("success").getAsBoolean()) {
                            tvDegDegTitle.setVisibility(View.VISIBLE);
                            jsonArray = response.body().getAsJsonArray("district_detail");
                            initDegDegRcv();

                        } else {
                            tvDegDegTitle.setVisibility(View.GONE);
                            // The message field is read as an int and handed to showErrorToast as
                            // a code, not as text.
                            Utils.showErrorToast(response.body().get("message").getAsInt(), DestrictsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a transport failure only the progress dialog is hidden; the title
                        // keeps its layout visibility and no list appears.
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                        Utils.hideCustomProgressDialog();
                    }
                });
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();

    }

    public void create_deg_deg_order(double amount, String destrict_id, String deliveryId) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("destrict_id", destrict_id);
            // Both the literal string "null" and a Java null deliveryId end with delivery_id
            // absent, since org.json's put with a null value removes the key.
            if (TextUtils.equals(deliveryId, "null"))
                jsonObject.put("delivery_id", null);
            else
                jsonObject.put("delivery_id", deliveryId);
            jsonObject.put("amount", amount);
            jsonObject.put("description", otherOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getClient().create(ApiInterface.class)
                .create_deg_deg_order(preferenceHelper.getToken(), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Utils.hideCustomProgressDialog();
                        AppLog.Log("nnnnnnnn", new Gson().toJson(response.body()));
                        // Success needs a body and a true success flag; anything else hides the
                        // title and shows a fixed toast.
                        if (response.body() != null && response.body().get("success").getAsBoolean()) {
                            tvDegDegTitle.setVisibility(View.VISIBLE);
                            goToHomeActivity();

                        } else {
                            tvDegDegTitle.setVisibility(View.GONE);
                            Toast.makeText(DestrictsActivity.this, "Macmiil kuma guuleysan dalbada adeega.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                        Utils.hideCustomProgressDialog();
                    }
                });
    }

    private void initDegDegRcv() {

        districtsAdapter = new DistrictsAdapter(this, jsonArray) {
            @Override
            public void onSelected(View view, int position) {
                // Each element of jsonArray must carry amount and _id; the activity's service_id
                // is passed along as the delivery id.
                JsonObject jsonObject = jsonArray.get(position).getAsJsonObject();
                openPaymentModeDialogForFaras(jsonObject.get("amount").getAsDouble(), jsonObject.get("_id").getAsString(), service_id);
            }
        };
        rcvDegDegDeliveries.setAdapter(districtsAdapter);

    }


    private void openPaymentModeDialogForFaras(double amount, String district_id, String service_id) {
        // Returns early while a confirmation is already showing, so quick repeated taps don't
        // stack dialogs.
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;
        String payLabel = getResources().getString(R.string.text_brafo_pay);
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;
        // The message is the are-you-sure text with the pay label appended; the buttons use the
        // amount, district and service id captured from this call.
        customDialogBigLabel = new CustomDialogBigLabel(DestrictsActivity.this, getResources().getString(R.string.text_continue), getResources().getString(R.string.msg_are_you_sure_payment) + payLabel, getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogBigLabel.dismiss();

                // The order is sent only after the dialog is dismissed, so the progress dialog
                // shown by create_deg_deg_order is not behind it.
                create_deg_deg_order(amount, district_id, service_id);

            }

            @Override
            public void negativeButton() {
                customDialogBigLabel.dismiss();

            }
        };
        if (!customDialogBigLabel.isShowing())
            customDialogBigLabel.show();
    }
}
