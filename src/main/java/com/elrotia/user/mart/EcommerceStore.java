/*
 * Activity that lists the stores of one category, with a horizontal row of city filters and a
 * search box above the list. onCreate wires the views and then loadExtraData reads the category
 * from the intent and starts two asynchronous requests: getsCategoryLists for stores near the
 * pickup location and getcityfilters for the city row. Tapping a city rebuilds the city row and
 * reloads the list through getsCategoryLists or getstores_by_city. Both loaders replace
 * estoresAdapter and swap the single store touch listener held in storeTouchListener. Typing
 * filters whichever adapter is current, and tapping a store saves its name and opens
 * EProductActivity.
 */
package com.elrotia.user.mart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.City_filter_adapter;
import com.elrotia.user.mart.adapter.EstoresAdapter;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchByCategoryAdapter;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Services;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on preferenceHelper and parseContent from BaseAppCompatActivity for the token, the mart
 * user id, stored city values and response checks.
 */
public class EcommerceStore extends BaseAppCompatActivity {
    public AddressUtils addressUtils;
    /**
     * serachestores is the search box whose text filters the store list.
     */
    MyFontEdittextView tvToolbarSearch, serachestores;
    private RecyclerView rcvStoreCategory, rv_cityfilters, rcvstores;
    private CardView ll_filters;
    private CategoryLists categoryLists;
    private SearchByCategoryAdapter searchByCategoryAdapter;
    private SearchAdapter searchAdapter;
    private City_filter_adapter city_filter_adapter;
    /**
     * Stays null until the first successful store response, so code that filters or reads store
     * rows checks for null first.
     */
    private EstoresAdapter estoresAdapter;
    private ArrayList<Services> all_services;
    /**
     * Keeps the touch listener now attached to rcvstores so a reload can remove it before adding a
     * new one. Without that, each reload would stack another listener and one tap would open the
     * products screen once per listener.
     */
    private RecyclerView.OnItemTouchListener storeTouchListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_stores);
        initToolBar();
        initViewById();
        // Runs after initViewById so both RecyclerViews already have layout managers when the
        // asynchronous responses arrive.
        loadExtraData();
        setViewListener();
        rcvstores.setLayoutManager(new LinearLayoutManager(EcommerceStore.this));
        serachestores.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first store response is not re-applied when the adapter is
                // created later.
                if (estoresAdapter != null) {
                    storeFilter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * With no extras, no request is made and the screen stays empty.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            // The "category_id" key carries the whole category object, not an id. The calls below
            // assume it is present.
            categoryLists = (CategoryLists) getIntent().getExtras().get("category_id");
            setTitleOnToolBar(categoryLists.getCategoryName());
            getsCategoryLists(categoryLists);
            getcityfilters(categoryLists);
        }
    }

    /**
     * Posts the current city, the category id and the pickup coordinates. The reply may carry
     * city_exchange_rate and city_currency, which are saved to preferences, and a "data" array of
     * city entries that each have a "city_name".
     */
    private void getcityfilters(final CategoryLists categoryLists) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", AddressUtils.getInstance().getCurrentCity());
            jsonObject.put("category_id", categoryLists.get_id());
            jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
            // This call and getstores_by_city pass the user token. getsCategoryLists sends only
            // the body.
            ApiClient.getClient().create(ApiInterface.class).cityfilternew(preferenceHelper.getToken(),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        AppLog.Log("isSuccesvv", new Gson().toJson(response.body()));

                        try {
                            // Re-parses the Gson body through its string form into org.json, so
                            // the click handler below can index the array by position.
                            JSONObject jsonObject = new JSONObject("" + String.valueOf(response.body()));
                            if (response.body().has("city_exchange_rate")) {
                                // The rate is read as an int before it is stored.
                                preferenceHelper.put_city_rate_suuq(response.body().get("city_exchange_rate").getAsInt());
                            }
                            if (response.body().has("city_currency")) {
                                preferenceHelper.put_city_currency_suuq(response.body().get("city_currency").getAsString());
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(EcommerceStore.this, LinearLayoutManager.HORIZONTAL, false);
                            rv_cityfilters.setLayoutManager(linearLayoutManager1);
                            // The third argument is the position handed to the adapter: 0 on first
                            // load, and the tapped position on each tap below.
                            city_filter_adapter = new City_filter_adapter(EcommerceStore.this, jsonArray, 0);
                            rv_cityfilters.setAdapter(city_filter_adapter);

                            // Added once per successful response. The click handler closes over
                            // this jsonArray and the category passed to this method.
                            rv_cityfilters.addOnItemTouchListener(new RecyclerTouchListener(EcommerceStore.this, rv_cityfilters, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    try {
                                        // Rebuilds the adapter with the tapped position instead of
                                        // updating the old one.
                                        city_filter_adapter = new City_filter_adapter(EcommerceStore.this, jsonArray, position);
                                        rv_cityfilters.setAdapter(city_filter_adapter);

                                        // The entry named "All" reloads through the location-based
                                        // loader, and any other name through the city-name loader.
                                        // For example, tapping the entry at position 2 whose
                                        // city_name is X calls getstores_by_city(category, X).
                                        if (jsonArray.getJSONObject(position).getString("city_name").equals("All")) {
                                            getsCategoryLists(categoryLists);
                                        } else {
                                            getstores_by_city(categoryLists, jsonArray.getJSONObject(position).getString("city_name"));
                                        }

                                    } catch (JSONException e) {
                                        AppLog.handleThrowable("EcommerceActivity", e);
                                    }
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));

                        } catch (JSONException e) {
                            AppLog.handleThrowable("EcommerceActivity", e);
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On failure the error is only logged, so the city row stays empty.
                    AppLog.handleThrowable("PAYMENT_ACTIVITY", t);

                }
            });

        } catch (JSONException e) {
            AppLog.handleThrowable("EcommerceActivity", e);
        }
    }


    /**
     * Loads the stores of the category for one named city. Unlike getsCategoryLists, the body has
     * no coordinates, only the user id, category id and city.
     */
    private void getstores_by_city(CategoryLists categoryLists, String city) {
        Utils.showCustomProgressDialog(EcommerceStore.this, false);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("user_id", preferenceHelper.getMartUserId());
            jsonObject1.put("category_id", categoryLists.get_id());
            jsonObject1.put("city", city);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getClient().create(ApiInterface.class)
                .getstoresbycity(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject1))
                .enqueue(new Callback<CategoryListsResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                        if (response.body() != null) {
                            Log.d("-------------12222", new Gson().toJson(response.body().getCatLists()));
                        }

                        if (parseContent.isSuccessful(response)) {
                            Utils.hideCustomProgressDialog();
                            // The new adapter starts unfiltered, even if the search box still
                            // holds text.
                            estoresAdapter = new EstoresAdapter(response.body().getCatLists(), EcommerceStore.this);
                            rcvstores.setAdapter(estoresAdapter);

                            // Removes the previous loader's listener so exactly one store listener
                            // stays attached.
                            if (storeTouchListener != null) {
                                rcvstores.removeOnItemTouchListener(storeTouchListener);
                            }
                            rcvstores.addOnItemTouchListener(storeTouchListener = new RecyclerTouchListener(EcommerceStore.this, rcvstores, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    Log.d("5645642aaR1-", new Gson().toJson(estoresAdapter.categoryLists()));
                                    // The tapped position indexes the list the adapter returns
                                    // from categoryLists(). That store's name is saved as the
                                    // latest store name before navigating.
                                    preferenceHelper.putlatest_store_name(estoresAdapter.categoryLists().get(position).getCategoryName());
                                    // Passes the store's id as the id, the parent category's name
                                    // as the title and the parent category object itself.
                                    goToProductsActivity(estoresAdapter.categoryLists().get(position).get_id(), categoryLists.getCategoryName(), categoryLists);
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));
                        }
                        // Runs whether or not the response counted as successful. On a rejected
                        // response, the previous adapter and listener stay in place.
                        Utils.hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                        // On a network failure the dialog is closed and the current list is left
                        // as it was.
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }


    @Override
    protected void initViewById() {
        // Sets up the views that onCreate and the network callbacks later fill. It must run before
        // any response arrives.
        ll_filters = (CardView) findViewById(R.id.ll_filters);
        rcvstores = (RecyclerView) findViewById(R.id.Rcvstores);
        rv_cityfilters = (RecyclerView) findViewById(R.id.rv_cityfilters);
        serachestores = (MyFontEdittextView) findViewById(R.id.serachestoress);
        rcvstores.setLayoutManager(new LinearLayoutManager(EcommerceStore.this));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(EcommerceStore.this, LinearLayoutManager.HORIZONTAL, false);
        // The city row scrolls horizontally. getcityfilters sets a fresh manager again when its
        // data arrives.
        rv_cityfilters.setLayoutManager(linearLayoutManager1);
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * The toolbar back action goes through onBackPressed, so it gets the same slide animation as
     * the system back key.
     */
    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing transition slides in from the left and
        // out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Takes the window token from the view passed in, so that view needs to be attached to a
     * window.
     */
    public void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void goToItemActivity(String name) {
        // Sends only a "name" extra to ItemsActivity and adds the clear-top and clear-task flags.
        Intent mIntent = new Intent(this, ItemsActivity.class);
        mIntent.putExtra("name", name);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes drive the same dialog, so whichever event arrives last decides
        // whether it shows.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


    /**
     * Loads the stores of the category around the pickup location in the current city. It runs
     * once at start and again whenever the "All" city entry is tapped.
     */
    private void getsCategoryLists(final CategoryLists categoryLists) {
        Utils.showCustomProgressDialog(EcommerceStore.this, false);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("user_id", preferenceHelper.getMartUserId());
            jsonObject1.put("category_id", categoryLists.get_id());
            // The city and coordinates come from the AddressUtils singleton, not from the
            // addressUtils field.
            jsonObject1.put("city", AddressUtils.getInstance().getCurrentCity());
            jsonObject1.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject1.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
            Log.d("5645642aaR1", new Gson().toJson(jsonObject1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent without the token argument that the two other requests pass.
        ApiClient.getClient().create(ApiInterface.class)
                .new_get_commerce_stores(ApiClient.makeJSONRequestBody(jsonObject1))
                .enqueue(new Callback<CategoryListsResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                        if (response.body() != null) {
                            Log.d("5645642aaR1", new Gson().toJson(response.body().getCatLists()));
                        }

                        // The success path mirrors getstores_by_city. The listener's onClick
                        // closes over this method's categoryLists argument, which is used for the
                        // title and the main_cat extra.
                        if (parseContent.isSuccessful(response)) {
                            Utils.hideCustomProgressDialog();
                            estoresAdapter = new EstoresAdapter(response.body().getCatLists(), EcommerceStore.this);
                            rcvstores.setAdapter(estoresAdapter);

                            if (storeTouchListener != null) {
                                rcvstores.removeOnItemTouchListener(storeTouchListener);
                            }
                            rcvstores.addOnItemTouchListener(storeTouchListener = new RecyclerTouchListener(EcommerceStore.this, rcvstores, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    Log.d("5645642aaR1-", new Gson().toJson(estoresAdapter.categoryLists()));
                                    preferenceHelper.putlatest_store_name(estoresAdapter.categoryLists().get(position).getCategoryName());
                                    goToProductsActivity(estoresAdapter.categoryLists().get(position).get_id(), categoryLists.getCategoryName(), categoryLists);
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));
                        }
                        // The dialog is also dismissed when the response is rejected, leaving the
                        // earlier list on screen.
                        Utils.hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }

    /**
     * The search text is trimmed before filtering, so "  pizza " filters by "pizza". The filter
     * works on the adapter that exists at the time of the call.
     */
    private void storeFilter(CharSequence s) {
        if (estoresAdapter != null) {
            estoresAdapter.getFilter().filter(s.toString().trim());
        }
    }

    /**
     * Here the "category_id" extra holds the store's id string, while this activity received a
     * whole category object under the same key. "main_cat" carries the parent category.
     */
    private void goToProductsActivity(String category_id, String name, CategoryLists main_category) {
        Intent main_categoryies = new Intent(EcommerceStore.this, EProductActivity.class);
        main_categoryies.putExtra("category_id", category_id);
        main_categoryies.putExtra("name", name);
        main_categoryies.putExtra("main_cat", main_category);
        startActivity(main_categoryies);
    }
}
