/*
 * Fetches the user's spin-and-win history from the server and shows it in a vertical list.
 * getNtifications posts the user id and token with code 390, and onTaskCompleted routes a
 * non-empty reply to get_shake_history_response. That method reads the success flag with org.json,
 * then takes the "lotteries" array from a second, Gson parse of the same text. The whole array is
 * stored as the single element of shakeHistoryArrayList, and initRcvNotify builds the adapter on
 * the first reply and only notifies it on later ones.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.adapter.ShakehistoryAdapter;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShakeHistory extends BaseAppCompatActivity {

    private ShakehistoryAdapter shakehistoryAdapter;
    private RecyclerView rvshakehistory;
    /**
     * Holds the whole "lotteries" array as one element rather than one entry per lottery; after a
     * successful reply it has exactly one element.
     */
    private ArrayList<JsonArray> shakeHistoryArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_history);
        rvshakehistory = (RecyclerView) findViewById(R.id.rvshakehistory);
        initToolBar();
        setTitleOnToolbar("Spin and win");
        getNtifications();

    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply is dropped without any message.
        if (TextUtils.isEmpty(response))
            return;

        switch (serviceCode) {
            case 390:
                String htmlCode = "GET_SHAKE_HISTORY";
                AppLog.Log(htmlCode, response);
                get_shake_history_response(response);
                break;
        }

    }


    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {
    }

    public void getNtifications() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // The request is built with the Activity of MapFragment.getInstance() as its Context,
            // while the reply still comes back to this activity through the listener argument.
            new HttpRequester(MapFragment.getInstance().getActivity(), "https://api.service.example/get_shake_and_win_history", jsonObject, 390, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("RegisterActivity", e);
        }

    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnect) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetConnect) {

    }

    @Override
    protected boolean isValidate() {

        return false;
    }


    private void get_shake_history_response(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JsonObject jObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject.getBoolean("success")) {
                JsonArray resultBeens = jObject.getAsJsonArray("lotteries");
                // Created on the first successful reply and cleared on later ones, so the adapter
                // keeps the same list object it was built with.
                if (shakeHistoryArrayList == null) {
                    shakeHistoryArrayList = new ArrayList<>();
                } else {
                    shakeHistoryArrayList.clear();
                }
                shakeHistoryArrayList.add(resultBeens);
                // A reply whose flag is false leaves the list and adapter untouched, and a parse
                // error is only logged.
                initRcvNotify(shakeHistoryArrayList);
            }
        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);
        }
    }

    private void initRcvNotify(ArrayList<JsonArray> shakeHistoryArrayList) {
        // An adapter that already exists holds this same list object, so notifying it is enough to
        // show the refreshed array.
        if (shakehistoryAdapter != null) {
            shakehistoryAdapter.notifyDataSetChanged();
        } else {


            shakehistoryAdapter = new ShakehistoryAdapter(this, shakeHistoryArrayList);

            rvshakehistory.setLayoutManager(new LinearLayoutManager(this));
            rvshakehistory.setAdapter(shakehistoryAdapter);
        }
    }
}
