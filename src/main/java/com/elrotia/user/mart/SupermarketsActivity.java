/*
 * Shows a supermarket screen with a searchable vertical list of stores and a horizontal promotions
 * strip, both filled from one store-list request, plus a two-column grid of offer items filled
 * from a second request and revealed six at a time. onCreate binds the views, and loadExtraData
 * starts both requests only when the launching intent carries extras. Tapping a store computes its
 * great-circle distance from the pickup point into the distance and unit_distance fields, which
 * are then forwarded as text to the products screen. The grid pages by copying slices of
 * itemsListOriginal into TempProductList, which is the list the adapter displays.
 */
package com.elrotia.user.mart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.EItemsOffersSuppermarketAdapterAll;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchByCategoryAdapter;
import com.elrotia.user.mart.adapter.SupermarketsEProductsAdapter;
import com.elrotia.user.mart.adapter.SupermarketsEProductsAdapterHorizental;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Services;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupermarketsActivity extends BaseAppCompatActivity {
    MyFontEdittextView serachestores;
    LinearLayout layout_supper_offers;
    /**
     * rcvstores holds the vertical store list that search filters, Rcvstores_permotion the
     * horizontal strip, and rcvStore the offers grid.
     */
    private RecyclerView rcvstores, Rcvstores_permotion, rcvStore, rcvStoreCategory;
    private SupermarketsEProductsAdapter supermarketsEProductsAdapter;
    private SupermarketsEProductsAdapterHorizental subProductsAdapterHorizental;
    private SearchByCategoryAdapter searchByCategoryAdapter;
    private SearchAdapter searchAdapter;
    private ShimmerFrameLayout shimmerFrameLayout;
    private String categoryLists;
    private  ArrayList<Services> all_services;
    String unit_distance;
    /**
     * Written only by setTotalDistance, which getDistanceBetweenPoints calls, and read straight
     * afterwards by the store click handlers when they format the distance text.
     */
    Double distance;
    /**
     * Travel time in minutes at an assumed 25 km/h, for example 5 km gives 12 minutes.
     */
    double time = 0;
    /**
     * Distance in km parsed back from the rounded string that getDistanceBetweenPoints builds.
     */
    double totalKm = 0;
    private Handler handler;
    private EItemsOffersSuppermarketAdapterAll itemsAdapter;
    /**
     * Number of extra offer items appended on each load-more, while ITEM_LIMIT is the size of the
     * first page.
     */
    private int Interval = 6;
    public static int ITEM_LIMIT = 6;
    /**
     * itemsListOriginal holds every offer item from the last response, and TempProductList holds
     * the prefix currently shown, possibly followed by one null loading row.
     */
    private ArrayList<ProductItem> itemsListOriginal;
    private ArrayList<ProductItem> TempProductList;
    public static MyFontTextView productcount, tvItemAmount, titlespecialoffers;
    LinearLayout card_cart_item;
    public AddressUtils addressUtils;
    private double totalAmount;
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects a window feature request once
        // content has been added.
        setupWindowAnimations();
        setContentView(R.layout.activity_supermarkets);
        initToolBar();
        // Views are bound before loadExtraData and getTotalAmount, because those methods and the
        // network callbacks they start write into these views.
        initViewById();
        setToolbarRightIcon3(R.drawable.bag_super, SupermarketsActivity.this);
        // Both lists and the handler are created before loadExtraData, since the items callback
        // clears the lists and the load-more runnable posts through the handler.
        TempProductList = new ArrayList<>();
        itemsListOriginal = new ArrayList<>();
        handler = new Handler();
        loadExtraData();
        setViewListener();
        getTotalAmount();
        rcvstores.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));

        GridLayoutManager categoryManager = new GridLayoutManager(this.getApplicationContext(), 2);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each keystroke re-filters the vertical store adapter, and it is skipped while the store
        // response has not yet built that adapter.
        serachestores.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (supermarketsEProductsAdapter != null) {
                    storeFilter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String text="";
                // The toolbar search opens the search screen with an empty search word.
                goToSearchctivity(text);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void setViewListener() {
        // Only the cart card is registered here, and the toolbar bag icon gets its click listener
        // through setToolbarRightIcon3.
        card_cart_item.setOnClickListener(this);
    }

    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }


    /**
     * Without intent extras neither request is sent, so the lists stay empty and the shimmer keeps
     * running.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            categoryLists = bundle.getString("category_id");
            setTitleOnToolBar("Supermarkets");
            getsCategoryLists(categoryLists);
            getItemsList();
        }
    }

    @Override
    protected void initViewById() {
        layout_supper_offers = (LinearLayout) findViewById(R.id.layout_supper_offers);
        rcvstores = (RecyclerView) findViewById(R.id.Rcvstores);
        Rcvstores_permotion = (RecyclerView) findViewById(R.id.Rcvstores_permotion);
        rcvStore = (RecyclerView) findViewById(R.id.rcvStore);
        card_cart_item = (LinearLayout) findViewById(R.id.card_cart_item);
        productcount = (MyFontTextView) findViewById(R.id.tvCartTotal);
        tvItemAmount = (MyFontTextView) findViewById(R.id.tvItemAmount);
        titlespecialoffers = (MyFontTextView) findViewById(R.id.titlespecialoffers);
        serachestores = (MyFontEdittextView) findViewById(R.id.serachestoress);
        rcvstores.setLayoutManager(new LinearLayoutManager(this));
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        // The promotions strip scrolls horizontally, while the store list is vertical.
        Rcvstores_permotion.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    private void getsCategoryLists(String categoryId) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", preferenceHelper.getMartUserId());
            params.put("from", "6");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body carries the user id and a fixed "from" value, and the token travels
        // separately as the first argument.
        ApiClient.getClient().create(ApiInterface.class).getecom_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<CategoryListsResponse>() {
            @Override
            public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                Log.d("5645642aaR1", new Gson().toJson(response.body()));
                // Adapters and touch listeners are built only for a successful response, so before
                // that the search watcher and item taps have nothing to act on.
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();

                    // The vertical list and the horizontal strip get separate adapters over the
                    // same response list, so filtering the vertical one leaves the strip
                    // unchanged.
                    supermarketsEProductsAdapter = new SupermarketsEProductsAdapter(response.body().getCatLists(), SupermarketsActivity.this);
                    rcvstores.setAdapter(supermarketsEProductsAdapter);

                    subProductsAdapterHorizental = new SupermarketsEProductsAdapterHorizental(response.body().getCatLists(), SupermarketsActivity.this);
                    Rcvstores_permotion.setAdapter(subProductsAdapterHorizental);
                    int k=0;
                    // show the offers section when any store has a discount
                    for(k=0;k<response.body().getCatLists().size();k++)
                    {

                        // This loop only ever makes the offers section visible, and nothing in it
                        // hides the section again when no store has a discount.
                        if(response.body().getCatLists().get(k).getDiscount()>0)
                        {
                            layout_supper_offers.setVisibility(View.VISIBLE);
                        }
                    }
                    // Listeners are added after the adapters exist, so a tapped position indexes
                    // into the adapter's categoryLists().
                    rcvstores.addOnItemTouchListener(new RecyclerTouchListener(SupermarketsActivity.this, rcvstores, new ClickListener() {
                        @Override
                        public void onClick(View view, int pos) {
                            Log.d("5645642aaR1-", new Gson().toJson(supermarketsEProductsAdapter.categoryLists()));

                            // The tapped store's name is saved as the latest store before
                            // navigation, whichever branch runs.
                            preferenceHelper.putlatest_store_name(supermarketsEProductsAdapter.categoryLists().get(pos).getCategoryName());
                            // A distance is computed only when the store has a location and a
                            // pickup point is set. Element 0 of the location is passed as the
                            // store latitude and element 1 as its longitude, and the "0.0km" text
                            // is used otherwise.
                            if (supermarketsEProductsAdapter.categoryLists().get(pos).getLocation() != null && AddressUtils.getInstance().getPickupLatLng() != null) {
                                List<Float> location = supermarketsEProductsAdapter.categoryLists().get(pos).getLocation();
                                Float lat = location.get(0);
                                Float longt = location.get(1);
                                getDistanceBetweenPoints(lat, longt, (float) AddressUtils.getInstance().getPickupLatLng().latitude, (float) AddressUtils.getInstance().getPickupLatLng().longitude);
                                // The distance text is built from the fields that
                                // getDistanceBetweenPoints has just set, joining the formatted
                                // number and the unit with a space, for example "2.5 km".
                                goToProductsActivity(supermarketsEProductsAdapter.categoryLists().get(pos).get_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getStore_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getCategoryName(), supermarketsEProductsAdapter.categoryLists().get(pos).getFeaturedImage(), String.format("%s %s",  parseContent.distanceDecimalFormat.format(distance), unit_distance), supermarketsEProductsAdapter.categoryLists().get(pos).getAddress(), supermarketsEProductsAdapter.categoryLists().get(pos).getCover_image_url());
                            } else {
                                goToProductsActivity(supermarketsEProductsAdapter.categoryLists().get(pos).get_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getStore_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getCategoryName(), supermarketsEProductsAdapter.categoryLists().get(pos).getFeaturedImage(), "0.0km", supermarketsEProductsAdapter.categoryLists().get(pos).getAddress(), supermarketsEProductsAdapter.categoryLists().get(pos).getCover_image_url());

                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                    // The strip's listener computes the distance from its own adapter's entry at
                    // the tapped position.
                    Rcvstores_permotion.addOnItemTouchListener(new RecyclerTouchListener(SupermarketsActivity.this, Rcvstores_permotion, new ClickListener() {
                        @Override
                        public void onClick(View view, int pos) {
                            Log.d("5645642aaR1-", new Gson().toJson(subProductsAdapterHorizental.categoryLists()));
                            preferenceHelper.putlatest_store_name(subProductsAdapterHorizental.categoryLists().get(pos).getCategoryName());
                            String distanceText = "0.0km";
                            if (subProductsAdapterHorizental.categoryLists().get(pos).getLocation() != null && AddressUtils.getInstance().getPickupLatLng() != null) {
                                List<Float> location = subProductsAdapterHorizental.categoryLists().get(pos).getLocation();
                                Float lat = location.get(0);
                                Float longt = location.get(1);
                                getDistanceBetweenPoints(lat, longt, (float) AddressUtils.getInstance().getPickupLatLng().latitude, (float) AddressUtils.getInstance().getPickupLatLng().longitude);
                                distanceText = String.format("%s %s",  parseContent.distanceDecimalFormat.format(distance), unit_distance);
                            }

                            // When the store has a location, the distance string is the formatted
                            // number and the unit separated by a space, built from the fields that
                            // getDistanceBetweenPoints just set; otherwise it is "0.0km".
                            goToProductsActivity(supermarketsEProductsAdapter.categoryLists().get(pos).get_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getStore_id(), supermarketsEProductsAdapter.categoryLists().get(pos).getCategoryName(), supermarketsEProductsAdapter.categoryLists().get(pos).getFeaturedImage(), distanceText, supermarketsEProductsAdapter.categoryLists().get(pos).getAddress(), supermarketsEProductsAdapter.categoryLists().get(pos).getCover_image_url());
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));


                }
                // Runs after every response, successful or not, so the progress dialog and shimmer
                // are cleared even when the body was rejected.
                Utils.hideCustomProgressDialog();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                // A failed call hides only the progress dialog, and the shimmer is left running.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Both cart entry points apply the same checks: with GPS off the GPS dialog opens, and
        // with no trimmed pickup address or no pickup location the click does nothing.
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon3:

                if (!Utils.isGpsEnable(SupermarketsActivity.this)) {
                    openCustomGpsDialog();
                } else {

                    if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || AddressUtils.getInstance().getPickupLatLng() == null) {
                        return;
                    } else {
                        goToCartActivity();
                    }
                }
                break;
            case R.id.card_cart_item:

                if (!Utils.isGpsEnable(SupermarketsActivity.this)) {
                    openCustomGpsDialog();
                } else {
                    if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || AddressUtils.getInstance().getPickupLatLng() == null) {
                        return;
                    } else {
                        goToCartActivity();
                    }
                }
                break;

            default:

        }
    }

    private void gotToStoreProductActivity(Store selectedStore) {
        Intent storeProductIntent = new Intent(SupermarketsActivity.this, StoreProductActivity.class);
        storeProductIntent.putExtra("selected_store", selectedStore);
        startActivity(storeProductIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes drive the same dialog: it opens when either is lost and closes
        // when either is restored.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }



    /**
     * The unit_distance parameter carries the whole formatted distance text, such as "2.5 km" or
     * "0.0km", and is sent under the "unit_distance" extra together with the store ids, name,
     * images and address.
     */
    private void goToProductsActivity(String category_id, String store_id, String name, String imgurl, String unit_distance, String address, String cover_image_url) {
        Intent storeProductIntent = new Intent(SupermarketsActivity.this, SupermarketsProductsActivity.class);
        storeProductIntent.putExtra("category_id", category_id);
        storeProductIntent.putExtra("store_id", store_id);
        storeProductIntent.putExtra("name", name);
        storeProductIntent.putExtra("imgurl", imgurl);
        storeProductIntent.putExtra("unit_distance", unit_distance);
        storeProductIntent.putExtra("address", address);
        storeProductIntent.putExtra("cover_image_url", cover_image_url);
        startActivity(storeProductIntent);
    }


    private void storeFilter(CharSequence s) {
        if (supermarketsEProductsAdapter != null) {
            // Leading and trailing spaces are trimmed, so "  milk " filters the same as "milk".
            supermarketsEProductsAdapter.getFilter().filter(s.toString().trim());
        }
    }

    public void getItemsList() {
        JSONObject params = new JSONObject();
        try {
            // The request asks for items with an empty store_id value.
            params.put("store_id", "");
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).get_items_in_supermarket_stores(ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                shimmerFrameLayout.stopShimmer();
                // Both lists are cleared before parsing, so each response replaces the previous
                // items instead of adding to them.
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // The offers title is shown and the grid rebuilt whenever the items list
                        // is non-null, even when it is empty, which gives an empty grid.
                        if (response.body().getItems() != null) {
                            titlespecialoffers.setVisibility(View.VISIBLE);
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem product_items : response.body().getItems()) {
                                    itemsListOriginal.add(product_items);
                                }
                                setToolbarRightIcon3(R.drawable.bag_super, SupermarketsActivity.this);
                            }
                            initRcvStore();
                        }
                    }
                }
            }

            // A failed items call changes nothing on screen.
            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {

            }
        });


    }

    private void initRcvStore() {
        Log.d("errror111", new Gson().toJson(itemsListOriginal.size()));
        Log.d("errror111", new Gson().toJson(TempProductList.size()));
        // When at least ITEM_LIMIT items exist, the first ITEM_LIMIT are copied. The next block
        // copies all of them when fewer exist, so 4 items show 4 and 15 items show 6.
        for (int i = 0; i < ITEM_LIMIT; i++) {
            if (itemsListOriginal.size() >= ITEM_LIMIT)
                TempProductList.add(itemsListOriginal.get(i));
        }
        if (itemsListOriginal.size() < ITEM_LIMIT) {
            for (int i = 0; i < itemsListOriginal.size(); i++) {
                TempProductList.add(itemsListOriginal.get(i));
            }
        }
        rcvStore.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives the shown slice, the full list and the RecyclerView, and the two
        // selection callbacks are left empty here.
        itemsAdapter = new EItemsOffersSuppermarketAdapterAll(this, TempProductList, itemsListOriginal, rcvStore) {
            @Override
            public void onSelected(View v, int position) {

            }

            @Override
            public void setFavourites(int position, boolean isFavourite) {

            }
        };
        itemsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // null entry shows the loading row until the next page is appended
                TempProductList.add(null);
                itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                // After a 2000 ms delay the loading row is removed and the next slice is appended,
                // with notify calls matching each list change so the adapter's positions stay in
                // step.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        TempProductList.remove(TempProductList.size() - 1);
                        itemsAdapter.notifyItemRemoved(TempProductList.size());
                        // The next slice starts at the count already shown and is clamped to the
                        // full size. With 15 items, the first load-more shows 6 to 12 and the
                        // second adds the last 3.
                        int index = TempProductList.size();
                        int end = index + Interval;
                        if (end > itemsListOriginal.size())
                            end = itemsListOriginal.size();

                        // Slices are appended and setLoaded is called only when the full list
                        // holds at least ITEM_LIMIT items.
                        if (itemsListOriginal.size() >= ITEM_LIMIT) {
                            while (index < end) {
                                if (itemsListOriginal.size() < end)
                                    break;
                                TempProductList.add(itemsListOriginal.get(index));
                                itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                                index++;
                            }
                            itemsAdapter.setLoaded();
                        }
                    }
                }, 2000);
            }
        });

        rcvStore.setAdapter(itemsAdapter);
    }


    public void getTotalAmount() {
        productcount.setText("");
        tvItemAmount.setText("");
        // The total comes from the shared booking object, so it reflects cart changes made on
        // other screens.
        totalAmount = currentBooking.getTotalCartAmount();

        if (currentBooking.getNewCartitems().size() != 0) {
            card_cart_item.setVisibility(View.GONE);

        }
        // The label is filled only for a positive total, and it shows the cart text, the city
        // currency and the total times the city rate formatted by decimalTwoDigitFormat. A total
        // of 10 at rate 2 yields 20 formatted that way.
        if (totalAmount > 0) {
            productcount.setText(getResources().getString(R.string.text_cart11) + " " + preferenceHelper.get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).get_city_rate_suuq() * totalAmount));
        }
        setCartItem();
    }

    @Override
    protected void onPause() {

        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shimmer is restarted on every resume even when the store response has already hidden
        // it, and the cart view is refreshed each time the screen returns.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();
        }
        setCartItem();


    }

    /**
     * Computes the haversine distance between the store point (latitude1, longitude1) and the
     * pickup point (latitude2, longitude2), storing minutes, rounded km and the display distance
     * in fields instead of returning a value.
     */
    private void getDistanceBetweenPoints(float latitude1, float longitude1, float latitude2, float longitude2) {
        Log.d("get_items_time", "lat1: " + latitude1 + " lng1: " + longitude1 + " lat2: " + latitude2 + " lng2: " + longitude2);
        // The mean Earth radius in metres, so c times this value is a distance in metres that is
        // later divided by 1000.
        float earth_radius = 6371000;
        double diff_lat = Math.toRadians(latitude2 - latitude1);
        double diff_lng = Math.toRadians(longitude2 - longitude1);
        // Here a is the haversine term, the square of half the chord length between the points,
        // and atan2 turns it into the central angle c in radians.
        double a = (Math.sin(diff_lat / 2) * Math.sin(diff_lat / 2)) +
                (Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))) *
                        (Math.sin(diff_lng / 2) * Math.sin(diff_lng / 2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float distance = (float) (c * earth_radius);

        //speed = 25 km/hr; hence time = distance(kms)/speed(km/hr)
        double distanceKm = distance / 1000;
        double time = (distanceKm / 25) * 60;
        setTotalTime(time);
        // Commas are replaced with dots so that Double.parseDouble can read the rounded string
        // even under locales that use a decimal comma.
        String result = Utils.Grabround3(distanceKm).replace(",", ".");
        Log.d("---------", "" + result);
        totalKm = Double.parseDouble(result);
        // Above 1 km the unrounded distance is stored, and at or below 1 km the rounded value is
        // stored. The unit is "km" in both branches.
        if (distanceKm > 1) {
            setTotalDistance(distanceKm, "km");
        } else {
            setTotalDistance(Double.parseDouble(result), "km");
        }
    }

    private void setTotalTime(double v) {
        time = v;
    }

    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;
    }

    /**
     * Lets other code show or hide the offers section, which the store response only ever turns
     * visible.
     */
    public void isvisible_layout_supper_offers(boolean is_visible){
        if(is_visible){
            layout_supper_offers.setVisibility(View.VISIBLE);
        }else {
            layout_supper_offers.setVisibility(View.GONE);
        }
    }
    private void goToSearchctivity(String text) {
        Intent main = new Intent(SupermarketsActivity.this, Searchctivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        main.putExtra("search_word", text);
        startActivity(main);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

}
