/*
 * Loads the user's wallet transactions from the server once on create and lists them. onCreate
 * builds the list before initViewById because the adapter is constructed around that same list
 * object. getWalletHistory later refills that list in place and notifies the adapter. The request
 * carries the user id and session token and shows a progress dialog that both callbacks hide. A
 * handled reply either fills the list or shows the server's error code, then toggles the empty
 * message.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.WalletHistoryAdapter;
import com.elrotia.user.mart.models.datamodels.WalletHistory;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet's transactions (added and deducted amounts), newest as the server sends them.
 */
public class WalletHistoryActivity extends BaseAppCompatActivity {

    private RecyclerView rcvWalletHistory;
    private MyFontTextView tvNoWalletHistory;
    /**
     * This list is shared with walletHistoryAdapter and must be changed in place; assigning a new
     * list here would leave the adapter on the old one.
     */
    private ArrayList<WalletHistory> walletHistories;
    private WalletHistoryAdapter walletHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_wallet_history));
        walletHistories = new ArrayList<>();
        initViewById();
        setViewListener();
        getWalletHistory();
    }

    @Override
    protected void initViewById() {
        rcvWalletHistory = findViewById(R.id.rcvWalletHistory);
        tvNoWalletHistory = findViewById(R.id.tvNoWalletHistory);
        rcvWalletHistory.setLayoutManager(new LinearLayoutManager(this));
        rcvWalletHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        walletHistoryAdapter = new WalletHistoryAdapter(this, walletHistories);
        rcvWalletHistory.setAdapter(walletHistoryAdapter);
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getWalletHistory() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleThrowable("WALLET_HISTORY_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getWalletHistory(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                // When isSuccessful is false nothing below runs, so the list and the empty message
                // keep their last state.
                if (parseContent.isSuccessful(response)) {
                    // The list is cleared before the success flag is checked. A reply with success
                    // false therefore leaves an empty list and shows the empty message alongside
                    // the error toast.
                    walletHistories.clear();
                    if (response.body().get("success").getAsBoolean()) {
                        // Gson maps the wallet_history array onto WalletHistory objects. The
                        // TypeToken keeps the element type, which a plain ArrayList.class would
                        // lose to erasure.
                        ArrayList<WalletHistory> histories = new Gson().fromJson(response.body().getAsJsonArray("wallet_history"), new TypeToken<ArrayList<WalletHistory>>() {
                        }.getType());
                        walletHistories.addAll(histories);
                    } else {
                        Utils.showErrorToast(response.body().get("error_code").getAsString(), WalletHistoryActivity.this);
                    }
                    walletHistoryAdapter.notifyDataSetChanged();
                    // This is set after every handled reply so it follows the list; for example,
                    // zero entries from the server makes it VISIBLE.
                    tvNoWalletHistory.setVisibility(walletHistories.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A transport failure hides the dialog and logs the error, leaving the list as it
                // was.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("WALLET_HISTORY_ACTIVITY", t);
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes open or close the same dialog, each from its own flag.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
