/*
 * Fetches the signed-in user's notifications from the server once, when the screen opens, and
 * lists them in a vertical RecyclerView. getNtifications posts the user id, session token and
 * device type, with the auth token passed as a separate argument. On a successful reply the list
 * is cleared, refilled and handed to initRcvNotify, which creates the adapter the first time and
 * afterwards only notifies it. The progress dialog is shown before the call and hidden in both
 * callbacks, and leaving the screen plays a slide-out-right transition.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.mart.adapter.NotificationAdaptor;
import com.elrotia.user.mart.models.datamodels.Notificatons;
import com.elrotia.user.mart.models.responsemodels.NotificationResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListActivity extends com.elrotia.user.BaseAppCompatActivity {

    RecyclerView rvNotifications;
    NotificationAdaptor notificationAdaptor;

    /**
     * Holds the last fetched notifications; it is cleared before each refill so a repeat fetch
     * does not duplicate entries.
     */
    private ArrayList<Notificatons> notificatonsArrayList;

    @Override
    protected boolean isValidate() {
        // There is no form input to validate on this screen.
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        initToolBar();
        setTitleOnToolbar(getResources().getString(R.string.text_notifications));

        IsToolbarNavigationVisible(true);
        rvNotifications = findViewById(R.id.rvNotifications);
        notificatonsArrayList = new ArrayList<>();
        getNtifications();
    }


    /**
     * Fetch the list of notifications from Server
     */

    private void getNtifications() {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        // If a put fails, the error is only logged and the request is still sent with the fields
        // added so far.
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("device_type", "android");
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Call<NotificationResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getNotifications(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // Hidden before any checks so the dialog closes whether or not the reply reports
                // success.
                Utils.hideCustomProgressDialog();
                // A reply that fails the HTTP-level check, or whose body reports no success,
                // leaves the current list and adapter unchanged and shows no message.
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        notificatonsArrayList.clear();
                        if(response.body().isSuccess())
                            notificatonsArrayList.addAll(response.body().getNotificatonList());

                        initRcvNotify(notificatonsArrayList);
                    }

                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });


    }


    /**
     * On later calls the list argument is not passed on again; the existing adapter is only told
     * that its data changed.
     */
    private void initRcvNotify(final ArrayList<Notificatons> notificatonsArrayList) {
        if (notificationAdaptor != null) {
            notificationAdaptor.notifyDataSetChanged();

        } else {
            notificationAdaptor = new NotificationAdaptor(this, notificatonsArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvNotifications.setLayoutManager(layoutManager);
            rvNotifications.setAdapter(notificationAdaptor);
        }


    }

    /**
     * Connectivity changes are ignored here, unlike the order screens that open the GPS dialog.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetConnected) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing activity slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void goWithBackArrow() {
        // The toolbar back arrow behaves exactly like the system back key, including the
        // transition.
        onBackPressed();
    }



    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }
}
