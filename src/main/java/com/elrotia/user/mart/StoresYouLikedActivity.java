/*
 * Shows a two-column grid of stores returned by the last-ordered-stores endpoint, keeping only the
 * stores open at the server's time. onCreate first requests the cart, whose parsed result updates
 * the toolbar cart item, and then requests the store list. The result is stored in recLikedList
 * and turned into a fresh adapter. Typing in the search box filters that adapter in place, and
 * clearing the box fetches the list again from the server. Tapping a food store opens
 * StoreProductActivity through goToRecommendedStoreProducts. The toolbar cart icon opens the cart
 * only when GPS is on and a pickup address with coordinates is set.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.StoreYouLikedAdapter;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.StoreClosedResult;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.StoreTypesResponseLiked;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoresYouLikedActivity extends BaseAppCompatActivity {
    public AddressUtils addressUtils;
    private RecyclerView rcvLiked;
    private StoreYouLikedAdapter storeYouLikedAdapter;
    private ArrayList<Store> recLikedList;
    MyFontEdittextView etStoreSearchcc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_liked_stores);
        addressUtils = AddressUtils.getInstance();
        recLikedList=new ArrayList<>();

        initViewById();

        setViewListener();

        initToolBar();
        // The cart icon's clicks come back to onClick under ivToolbarRightIcon3.
        setToolbarRightIcon3(R.drawable.icons8_cart,this);
        get_user_id();
        getCartNew();
        loadStoreList();


        etStoreSearchcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text filters the current adapter without a request. Emptied text does
                // not reset the filter; it refetches the whole list, and the adapter built from
                // that response replaces the filtered one.
                if (charSequence.length() > 0) {
                    storeFilter(charSequence);
                } else {
                    get_last_ordered_stores();


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



    }
    private void storeFilter(CharSequence query) {
        // The adapter stays null until the first response with at least one open store, so typing
        // before then has no effect.
        if (storeYouLikedAdapter != null) {
            storeYouLikedAdapter.getFilter().filter(query.toString().trim());
        }
    }

    @Override
    protected void initViewById() {
        rcvLiked = findViewById(R.id.rcvLiked);
        etStoreSearchcc = findViewById(R.id.etStoreSearchcc);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rcvLiked.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivToolbarRightIcon3:
                // A GPS check comes first and opens the GPS dialog. A blank trimmed pickup address
                // or missing coordinates then ignore the tap without any message.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    return;
                }
                if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || AddressUtils.getInstance().getPickupLatLng() == null) {
                    return;
                }
                goToCartActivity();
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
    private void gotToStoreProductActivity(Store store) {
        Intent intent = new Intent(StoresYouLikedActivity.this, StoreProductActivity.class);
        intent.putExtra("selected_store", store);
        intent.putExtra("city_id", currentBooking.getBookCityId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private void loadStoreList() {
        // The title is set before the request, so it shows while the list loads.
        setTitleOnToolBar1("Stores you might like");
        get_last_ordered_stores();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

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
    private void getCartNew() {
        Call<NewCartResponse> call = ApiClient.getClient().create(ApiInterface.class).
                getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));


        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                // The response is handed to parseContent before setCartItem runs, so the cart item
                // reflects the newly parsed cart. A failed call is only logged, and the cart item
                // keeps its previous state.
                parseContent.parseCart(response);
                setCartItem();
            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }
    private void updateYouLiked() {

        if (recLikedList.size() > 0) {
            // The touch listener reads recLikedList at tap time, so it is added only once.
            if (storeYouLikedAdapter == null) rcvLiked.addOnItemTouchListener(new RecyclerTouchListener(this, rcvLiked, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (!Utils.isGpsEnable(StoresYouLikedActivity.this)) {
                    openCustomGpsDialog();
                    return;

                    }
                    // Only food stores react to a tap, and only while a pickup address exists;
                    // other taps do nothing. The call passes false, so this path uses the plain
                    // slide animation.
                    if (recLikedList.get(position).isIs_food_store()&&addressUtils.getPickupAddress() != null) {
                        goToRecommendedStoreProducts(recLikedList.get(position), view, null, false);
                    }


                }

                @Override
                public void onLongClick(View view, int position) {
                    // A long press only makes the grid non-focusable; it opens nothing.
                    rcvLiked.setFocusable(false);
                }
            }));

            // A new adapter is built on every call from the current list and replaces the one
            // shown. This is how a refetch after clearing the search shows the full list again.
            storeYouLikedAdapter = new StoreYouLikedAdapter(recLikedList,this,recLikedList.size());
            rcvLiked.setAdapter(storeYouLikedAdapter);
        }
    }

    private void get_last_ordered_stores() {



        // If put throws, the error is logged and the request is still sent with whatever fields
        // were added before the failure.
        JSONObject object = new JSONObject();


        try {

            object.put("server_token", preferenceHelper.getSessionToken());
            object.put("user_id",preferenceHelper.getMartUserId());
            object.put("country", "Somalia");
            object.put("country_code", "+252");

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY",
                    e);
        }
        Call<StoreTypesResponseLiked> call = ApiClient.getClient().create(ApiInterface.class)
                .get_last_ordered_stores(preferenceHelper.getToken(),
                        ApiClient.makeJSONRequestBody(object));


        call.enqueue(new Callback<StoreTypesResponseLiked>() {
            @Override
            public void onResponse(@NonNull Call<StoreTypesResponseLiked> call, @NonNull Response<StoreTypesResponseLiked> response) {
                Log.d("aaaaaaaasadasdchxx", new Gson().toJson(response.body()));
                // The progress dialog is hidden here on a successful HTTP status and in onFailure.
                if (response.isSuccessful()) {

                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()&&response.body().getStores()!=null) {
                        Log.d("aaaaaaaasadasdchxx--", new Gson().toJson(response.body()));
                        ArrayList<Store> openStores = new ArrayList<>();
                        for (Store store:response.body().getStores()) {
                            // Opening hours are checked against server_time from this same
                            // response. The time zone is the current booking's if it has one,
                            // otherwise the city time zone from AddressUtils.
                            StoreClosedResult result = Utils.checkStoreOpenAndClosed(StoresYouLikedActivity.this, store.getStoreTime(), response.body().getServer_time(), CurrentBooking.getInstance().getTimeZone() != null ? CurrentBooking.getInstance().getTimeZone() : AddressUtils.getInstance().getCityTimeZone(), false, null);
                            store.setStoreClosed(result.isStoreClosed());
                            store.setReOpenTime(result.getReOpenAt());
                            // Every returned store gets its currency set to "$", whatever the
                            // server sent.
                            store.setCurrency("$");
                            if (!store.isStoreClosed()) {
                                openStores.add(store);
                            }
                        }
                        // The list is replaced with open stores only: for example, 5 returned
                        // stores with 2 closed leave 3 in the grid. If every store is closed, the
                        // list becomes empty and updateYouLiked is skipped, so the grid keeps its
                        // previous adapter.
                        recLikedList = openStores;
                        if (recLikedList.size() > 0) {
                            Log.d("aaaaaaaasadasdchxxc", new Gson().toJson(recLikedList));
                            updateYouLiked();
                        }

                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<StoreTypesResponseLiked> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY",
                        t);
                Utils.hideCustomProgressDialog();
            }
        });
    }
    public void goToRecommendedStoreProducts(Store store, View view, String
            storeData, boolean openReOpenScheduleDialog) {
        Intent intent = new Intent(StoresYouLikedActivity.this, StoreProductActivity.class);
        // With CLEAR_TOP, if StoreProductActivity is already in the task, the activities above it
        // are cleared and the intent goes to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selected_store", store);
        JsonObject jsonObject = new JsonObject();
        // store_data carries the store's closed flag and the origin "store" as a JSON string next
        // to the Store extra.
        jsonObject.addProperty("isStoreClosed", store.isStoreClosed());
        jsonObject.addProperty("from", "store");
        intent.putExtra("store_data", jsonObject.toString());
        // Shared-element transition only when the flag is set and the platform supports it
        if (openReOpenScheduleDialog) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The card and image views found inside the tapped item are paired with shared
                // transition names, so the product screen can animate from them.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(StoresYouLikedActivity.this,
                        Pair.create(view.findViewById(R.id.llStoreCard), getResources().getString(R.string.transition_string_store_card)),
                        Pair.create(view.findViewById(R.id.ivStoreImage), getResources().getString(R.string.transition_string_store_image)));
                ActivityCompat.startActivity(StoresYouLikedActivity.this, intent, options.toBundle());
            } else {
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
