/*
 * Loads the user's favourite stores into a list the adapter shares. The screen shows either the
 * list with its remove button or an empty-list message. gotToStoreProductActivity opens a given
 * store's product screen. The remove button collects the stores marked for removal and sends their
 * ids. It then puts the server's new favourites into the shared booking and reloads the list from
 * the server.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.FavouriteStoreAdapter;
import com.elrotia.user.mart.models.datamodels.RemoveFavourite;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse;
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
 * The user's favourite stores. A tap opens the store; the ticked rows are taken off the
 * favourites with the remove button, and the list is then loaded again.
 */
public class FavouriteStoreActivity extends BaseAppCompatActivity {

    private RecyclerView rcvFavouriteStore;
    private MyFontTextView tvNoFavourite;
    private MyFontButton btnRemoveFavourite;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * replaced, and the adapter is notified afterwards.
     */
    private ArrayList<Store> favouriteStores;
    private FavouriteStoreAdapter favouriteStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_store);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_favourite_stores));
        // Created before initViewById, which hands it to the adapter.
        favouriteStores = new ArrayList<>();
        initViewById();
        setViewListener();
        getFavouriteStoreList();
    }

    @Override
    protected void initViewById() {
        rcvFavouriteStore = findViewById(R.id.rcvFavouriteStore);
        tvNoFavourite = findViewById(R.id.tvNoFavourite);
        btnRemoveFavourite = findViewById(R.id.btnRemoveFavourite);
        rcvFavouriteStore.setLayoutManager(new LinearLayoutManager(this));
        favouriteStoreAdapter = new FavouriteStoreAdapter(this, favouriteStores);
        rcvFavouriteStore.setAdapter(favouriteStoreAdapter);
    }

    @Override
    protected void setViewListener() {
        btnRemoveFavourite.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.btnRemoveFavourite:
                removeFavouriteStores();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Public, so code outside the activity can open a store; the store travels in the extra
     * selected_store.
     */
    public void gotToStoreProductActivity(Store store) {
        Intent intent = new Intent(this, StoreProductActivity.class);
        intent.putExtra("selected_store", store);
        startActivity(intent);
        // Enters from the right, the reverse of the slide in onBackPressed.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void getFavouriteStoreList() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries the user id and the session token. A JSONException here is only
            // logged, and the request is still sent with whatever was put.
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleThrowable("FAVOURITE_STORE_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getFavouriteStoreList(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                if (parseContent.isSuccessful(response)) {
                    // Cleared before the success check, so an error reply leaves the list empty
                    // and shows the no-favourite message along with the error toast.
                    favouriteStores.clear();
                    if (response.body().get("success").getAsBoolean()) {
                        // Gson reads the favourite_stores array into Store objects in one step.
                        ArrayList<Store> stores = new Gson().fromJson(response.body().getAsJsonArray("favourite_stores"), new TypeToken<ArrayList<Store>>() {
                        }.getType());
                        favouriteStores.addAll(stores);
                    } else {
                        Utils.showErrorToast(response.body().get("error_code").getAsString(), FavouriteStoreActivity.this);
                    }
                    favouriteStoreAdapter.notifyDataSetChanged();
                    // For an empty list, the message is shown and the remove button hidden;
                    // otherwise the reverse. A failed HTTP check skips all of this and leaves the
                    // old list on screen.
                    tvNoFavourite.setVisibility(favouriteStores.isEmpty() ? View.VISIBLE : View.GONE);
                    btnRemoveFavourite.setVisibility(favouriteStores.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("FAVOURITE_STORE_ACTIVITY", t);
            }
        });
    }

    private void removeFavouriteStores() {
        // Only stores whose isFavouriteRemove flag is set are collected.
        ArrayList<String> ids = new ArrayList<>();
        for (Store store : favouriteStores) {
            if (store.isFavouriteRemove()) {
                ids.add(store.getId());
            }
        }
        // Nothing marked means no request and no progress dialog.
        if (ids.isEmpty()) {
            return;
        }
        Utils.showCustomProgressDialog(this, false);
        ApiClient.getClient().create(ApiInterface.class)
                .removeAsFavouriteStore(ApiClient.makeGSONRequestBody(new RemoveFavourite(preferenceHelper.getSessionToken(), preferenceHelper.getMartUserId(), ids)))
                .enqueue(new Callback<SetFavouriteResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SetFavouriteResponse> call, @NonNull Response<SetFavouriteResponse> response) {
                        Utils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                // The booking's favourites are emptied and replaced with the list
                                // the server returns after removal.
                                currentBooking.getFavourite().clear();
                                currentBooking.setFavourite(response.body().getFavouriteStores());
                                // Rather than dropping rows locally, the list is reloaded from the
                                // server, and the reload shows its own progress dialog.
                                getFavouriteStoreList();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SetFavouriteResponse> call, @NonNull Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("FAVOURITE_STORE_ACTIVITY", t);
                    }
                });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
