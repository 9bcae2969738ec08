/*
 * Shows a store landing screen for one main category, switching between an electronics layout
 * (brand grid plus general-category grid) and a layout for every other category (banner plus brand
 * grouping). The category chosen by the caller arrives as intent extras in onCreate, and onStart
 * then requests the category list for the pickup location to build two tab strips. A tap on either
 * strip stores the chosen id in preferences and in main_category_id and fires the matching
 * Retrofit requests, and their callbacks replace the grid adapters. Each list's touch listener is
 * kept in a field so that a reload can remove the old one before attaching a new one. Toolbar
 * icons lead to search, to the cart after GPS and pickup-address checks, and to a barcode scanner
 * whose result opens a search.
 */
package com.elrotia.user.mart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.BestSellersHearderAdapter;
import com.elrotia.user.mart.adapter.BrandAdapter;
import com.elrotia.user.mart.adapter.BrandCatageryAdapter;
import com.elrotia.user.mart.adapter.CagetoryTabsAdapter;
import com.elrotia.user.mart.adapter.CagetoryTabsElectAdapter;
import com.elrotia.user.mart.adapter.ClothCategoryAdapter;
import com.elrotia.user.mart.adapter.Furniture_page1_CategoryHearderAdapter;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchByCategoryAdapter;
import com.elrotia.user.mart.adapter.SearchEItemsAdapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.datamodels.BestItem;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.JsonResponseSuuq;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Services;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextView.OnEditorActionListener so the toolbar search field's keyboard search action
 * can be consumed in onEditorAction; clicks come through the onClick override wired in
 * setViewListener.
 */
public class EcommerceStoreNew extends BaseAppCompatActivity implements TextView.OnEditorActionListener {
    /**
     * Five of these lists get their layout managers once in initViewById; rcvBrandGrouping gets a
     * new manager on each get_main_category_sub_sub_brands response, because its column layout
     * depends on the category name.
     */
    private RecyclerView rcvBestsellers,rcvShopbyBrand,rcvBrandGrouping,rcvStoreCategory,rcvShopbyCategory,rcvTabs;
    private BrandAdapter brandAdapter;
    BestSellersHearderAdapter bestSellersHearderAdapter;
    private BrandCatageryAdapter brandCatageryAdapter;
    CagetoryTabsAdapter cagetoryTabsAdapter;
    CagetoryTabsElectAdapter tabsElectAdapter;
    ClothCategoryAdapter clothCategoryAdapter;
    Furniture_page1_CategoryHearderAdapter furniturePage1CategoryHearderAdapter;
    /**
     * Replaced wholesale by each successful category-list response; both tab-strip tap handlers
     * index into it by adapter position, so it must stay the same list the shared tab adapter was
     * built from.
     */
    ArrayList<CategoryLists> categoryLists;
    /**
     * Brands returned by get_main_category_sub_sub_brands for non-electronics categories; shown in
     * rcvBrandGrouping.
     */
    JsonArray furniture_brands_jsonarray;
    /**
     * Brands from get_brands_by_main_category; entry 0 supplies the stored main brand, and each
     * entry must carry _id, main_category_id and brand_name for the tap handler.
     */
    JsonArray jsonArray_brands;
    /**
     * General categories from get_general_category; the tap handler reads direction,
     * main_category_id, name and _id from each entry.
     */
    JsonArray jsonArray_brands_sub;
    List<BestItem> jsonArray_items;
    private Runnable apiRunnable;
    /**
     * Kept so each reload can call removeOnItemTouchListener with the previous instance before
     * adding a new one; without that, a second response would stack listeners and one tap would
     * run every attached handler.
     */
    private RecyclerView.OnItemTouchListener storeCategoryTouchListener, tabsTouchListener, shopByBrandTouchListener, shopByCategoryTouchListener, brandGroupingTouchListener;
    private ShimmerFrameLayout shimmer_electronics;
    ImageView img_banner,banner_imagse;
    TextView serachestores;
    LinearLayout layout_electronics_page,layout_others_page;

    private SearchByCategoryAdapter searchByCategoryAdapter;
    SearchEItemsAdapter searchEItemsAdapter;
    /**
     * itemsListOriginal is filled by getItemsList and is the data behind both the inline results
     * list and the search dialog.
     */
    private ArrayList<ProductItem> TempProductList,itemsListOriginal;
    private SearchAdapter searchAdapter;
    private double totalAmount;
    int sise=6;
    /**
     * Starts empty and is overwritten by the category_id extra and by every tab tap; getItemsList
     * sends whatever value it holds at call time.
     */
    String main_category_id="";
    LinearLayout layout_all_other;
    String category_name;
    /**
     * Set only by the rcvTabs tap handler, to the tapped category's id.
     */
    String main_category_idGlobal;
    String banner_image;
    private RecyclerView rcvItems;
    public AddressUtils addressUtils;
    private Handler handler = new Handler();
    private ArrayList<Services> all_services;


    /**
     * Position passed by the caller; Bundle.getInt yields 0 when the extra is absent, which leaves
     * both tab strips at their start.
     */
    int smoothScrollToPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewById must run before loadExtraData, because getSelectedCategory changes the
        // visibility of views found there and loads banners into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_stores_new);
        initToolBar();
        categoryLists=new ArrayList<>();
        initViewById();
        itemsListOriginal=new ArrayList<>();
        loadExtraData();
        // setViewListener points the toolbar search click at onClick, but the lambda set a few
        // lines below replaces it, so a toolbar-search tap opens Searchctivity with an empty word.
        setViewListener();
        setCartItem();
        get_user_id();
        tvToolbarSearch.setOnClickListener(view -> {
            goToSearchctivity("");
        });
        // The store search row opens SearchctivityByCategory with no extras.
        serachestores.setOnClickListener(view -> {

            startActivity(new Intent(EcommerceStoreNew.this,SearchctivityByCategory.class));
        });
    }

    /**
     * Opens Searchctivity with the given word under the search_word extra and a right-to-left
     * slide.
     */
    private void goToSearchctivity(String search_word) {
        Intent mIntent = new Intent(this, Searchctivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("search_word", search_word);
        startActivity(mIntent);
        // From API 34 the transition is set with overrideActivityTransition; older releases use
        // overridePendingTransition with the same two animations.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Reads the caller's category only when the intent has extras; getSelectedCategory then calls
     * equals on category_name, so a caller that sends any extras is expected to send category_name
     * too.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            main_category_id = getIntent().getStringExtra("category_id");
            category_name = getIntent().getStringExtra("category_name");
            banner_image = getIntent().getStringExtra("banner_image");
            // Only values of 4 or more cause a scroll once the tab strips are built in
            // initRcvDeliveryStore.
            smoothScrollToPosition = getIntent().getExtras().getInt("smoothScrollToPosition");

            setTitleOnToolBar(category_name);

            // Applies the caller's category straight away, before the category list for the tab
            // strips has arrived from getCategoryLists.
            getSelectedCategory();

        }
    }

    @Override
    protected void initViewById() {
        rcvBestsellers =findViewById(R.id.rcvBestsellers);
        rcvShopbyBrand =findViewById(R.id.rcvShopbyBrand);
        rcvBrandGrouping =findViewById(R.id.rcvBrandGrouping);
        rcvStoreCategory =findViewById(R.id.rcvStoreCategory);
        rcvShopbyCategory =findViewById(R.id.rcvShopbyCategory);
        rcvTabs =findViewById(R.id.rcvTabs);
        serachestores =findViewById(R.id.serachestoress);
        img_banner =findViewById(R.id.img_banner);
        banner_imagse =findViewById(R.id.banner_image);
        layout_electronics_page =findViewById(R.id.layout_electronics_page);
        layout_others_page =findViewById(R.id.layout_others_page);
        layout_all_other =findViewById(R.id.layout_all_other);
        shimmer_electronics =findViewById(R.id.shimmer_electronics);
        rcvItems = findViewById(R.id.rcvItems);
        // Brand grid with 4 columns: 10 brands fill two full rows and two cells of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);

        rcvShopbyBrand.setLayoutManager(layoutManager);

        // Best sellers scroll vertically as a single column.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        rcvBestsellers.setLayoutManager(layoutManager2);

        // General categories use a 3-column grid.
        GridLayoutManager layoutManager3 = new GridLayoutManager(getApplicationContext(), 3);

        rcvShopbyCategory.setLayoutManager(layoutManager3);
        // The tab strip and the store-category strip both scroll sideways and are later given the
        // same adapter instance.
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rcvTabs.setLayoutManager(layoutManager4);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rcvStoreCategory.setLayoutManager(layoutManager5);
    }


    @Override
    protected void setViewListener() {
        // These clicks go to onClick; the toolbar-search entry is overwritten in onCreate, after
        // this method runs.
        tvToolbarSearch.setOnClickListener(this);
        ivToolbarRightIcon3.setOnClickListener(this);
        ivToolbarRightIcon3x.setOnClickListener(this);

    }

    @Override
    protected boolean isValidate() {
        // Always reports invalid; nothing in this screen reads the result.
        return false;
    }

    /**
     * The cart icon opens the cart only when GPS is on and a pickup address and LatLng are set;
     * the scan icon starts the barcode scanner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivToolbarRightIcon3:
                // With GPS off, the custom GPS dialog is shown and the cart stays closed.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    return;
                }
                // A blank trimmed pickup address or a missing pickup LatLng ends the click with no
                // message and no navigation.
                if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || (AddressUtils.getInstance().getPickupLatLng() == null)) {

                        return;

                }
                goToCartActivity();
                break;

            case R.id.ivToolbarRightIcon3x:
                scanCode();
                break;

        }
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {

    }

    /**
     * Hides the soft keyboard attached to v's window; v must already be attached to a window for
     * its token to be valid.
     */
    public void hideSoftKeyboard(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


    }

    /**
     * Opens ItemsActivity with the word as the name extra; unlike the other launches, the enter
     * and exit animations are swapped here.
     */
    private void goToItemActivity(String search_word) {
        Intent mIntent = new Intent(this, ItemsActivity.class);
        mIntent.putExtra("name", search_word);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_out_left, R.anim.slide_in_right);
        }else {
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
        }
    }

    /**
     * A lost network connection shows the same dialog as disabled GPS, and a restored one closes
     * it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnable) {
        if (isGpsEnable) {
            closedCustomDialogGps();
        } else {
                openCustomGpsDialog();
        }
    }

    /**
     * Shows the progress dialog, posts main_category_id to get_brands_by_main_category, and on
     * success fills the brand grid and wires its taps; in the electronics branches it runs
     * alongside a direct get_sub_brands_by_main_category call.
     */
    private void getsCategoryLists(String main_category_id) {
        Utils.showCustomProgressDialogSuuq(this,false);
        JsonObject json = new JsonObject();
        json.addProperty("main_category_id", main_category_id);
        Log.d("5645642aaR1", new Gson().toJson(json));

        Call<JsonResponseSuuq> call = ApiClient.getClient().create(ApiInterface.class).get_brands_by_main_category(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(json));
        call.enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {

                Log.d("5645642aaR1v", new Gson().toJson(response.body()));
                // The shimmer is stopped as soon as any HTTP response arrives, before the status
                // is checked.
                shimmer_electronics.stopShimmer();
                shimmer_electronics.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Log.d("5645642aaR1vv", new Gson().toJson(response.body()));
                    // After an HTTP success the body is assumed present; isSuccess is the server's
                    // own flag, and when it is false nothing in the grid changes.
                    if (response.body().isSuccess()) {
                        jsonArray_brands=response.body().getBrands();
                        Utils.hideCustomProgressDialog();
                        // When the brand list has entries, the first brand's _id
                        // becomes the stored main brand, and its main_category_id starts the
                        // general-category request below.
                        if (jsonArray_brands.size() > 0) {
                            preferenceHelper.putMain_brand(jsonArray_brands.get(0).getAsJsonObject().get("_id").getAsString());
                        }
                        Log.d("5645642aaR1--c", preferenceHelper.getMain_brand());
                        brandAdapter = new BrandAdapter(jsonArray_brands, EcommerceStoreNew.this);
                        rcvShopbyBrand.setAdapter(brandAdapter);
                        if (jsonArray_brands.size() > 0) {
                            get_sub_brands_by_main_category(jsonArray_brands.get(0).getAsJsonObject().get("main_category_id").getAsString(),"");
                        }

                        // Swaps out the previous brand listener so that a repeated response leaves
                        // only one handler on the grid.
                        rcvShopbyBrand.removeOnItemTouchListener(shopByBrandTouchListener);
                        rcvShopbyBrand.addOnItemTouchListener(shopByBrandTouchListener = new RecyclerTouchListener(EcommerceStoreNew.this, rcvShopbyBrand, new
                                ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        AppLog.Log("ffff4tttt-","111c");
                                        // A tap stores the tapped brand's _id as the main brand
                                        // and opens CategoryEcommerceStore with that brand's
                                        // main_category_id, _id and brand_name.
                                        preferenceHelper.putMain_brand(jsonArray_brands.get(position).getAsJsonObject().get("_id").getAsString());
                                        goToCategoryEcommerceStore(jsonArray_brands.get(position).getAsJsonObject().get("main_category_id").getAsString(),
                          jsonArray_brands.get(position).getAsJsonObject().get("_id").getAsString(),
                                                jsonArray_brands.get(position).getAsJsonObject()
                                                        .get("brand_name").getAsString());


                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));

                    }
                }
                // The progress dialog is closed here on every response path, including HTTP errors
                // and isSuccess false.
                Utils.hideCustomProgressDialog();

                shimmer_electronics.stopShimmer();
                shimmer_electronics.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {

                // A failed call only closes the progress dialog; the brand grid keeps whatever it
                // showed before.
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Opens EProductActivity with the category id and display name as extras.
     */
    private void goToProductsActivity(String main_category_id, String name) {

        Intent mIntent = new Intent(this, EProductActivity.class);
        mIntent.putExtra("category_id", main_category_id);
        mIntent.putExtra("name", name);
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        // Refreshes the cart badge each time the screen returns to the foreground, since the cart
        // may have changed on another screen.
        super.onResume();
        setCartItem();
        Log.d("ssw1222onResume", new Gson().toJson(categoryLists)+"11");
    }

    /**
     * With no pickup location, no request is sent and the tab strips stay as they are; otherwise
     * it posts user_id, latitude, longitude and From_new_suuq 2 to getECategoryLists.
     */
    private void getCategoryLists() {
        if (AddressUtils.getInstance().getPickupLatLng() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a double throws JSONException only for NaN or infinite values; the
        // catch prints the trace and the request is still sent.
        try {
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
            jsonObject.put("From_new_suuq", 2);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("ccc123", new Gson().toJson(jsonObject) + "---0");

        Call<CategoryListsResponse> call = ApiClient.getClient().create(ApiInterface.class).getECategoryLists(
                preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));

        call.enqueue(new Callback<CategoryListsResponse>() {
            @Override
            public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                Log.d("ccc123", new Gson().toJson(response.body()));

                // Only when parseContent accepts the response is categoryLists replaced, the
                // shimmer hidden and both strips rebuilt.
                if (parseContent.parseCategoryList(response, false)) {
                    categoryLists=response.body().getCatLists();
                    shimmer_electronics.stopShimmer();
                    shimmer_electronics.setVisibility(View.GONE);
                    initRcvDeliveryStore();
                }
                // Closes any open progress dialog whether or not parsing succeeded.
                Utils.hideCustomProgressDialog();
            }

            // A failed category request is ignored; the strips keep their previous content.
            @Override
            public void onFailure(Call<CategoryListsResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Builds both category strips from categoryLists and wires their taps; runs on each successful
     * category response, so it re-runs every time onStart fetches the list again.
     */
    private void initRcvDeliveryStore() {

        // One adapter instance serves both strips, so notifyDataSetChanged on it redraws both.
        cagetoryTabsAdapter = new CagetoryTabsAdapter(categoryLists,EcommerceStoreNew.this);
        rcvTabs.setAdapter(cagetoryTabsAdapter);
        rcvStoreCategory.setAdapter(cagetoryTabsAdapter);



        rcvStoreCategory.removeOnItemTouchListener(storeCategoryTouchListener);
        rcvStoreCategory.addOnItemTouchListener(storeCategoryTouchListener = new
                RecyclerTouchListener(EcommerceStoreNew.this, rcvStoreCategory, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // A non-empty list and a position other than -1 are required before
                        // get(position) is called.
                        if (categoryLists.size() > 0 && position != -1) {


                            // The tapped id is stored as the main service in preferences and also
                            // kept in main_category_id for getItemsList.
                            preferenceHelper.putmain_service(categoryLists.get(position).get_id());
                            main_category_id=categoryLists.get(position).get_id();
                            // The name is compared literally and case-sensitively with
                            // Electronics; every other name, Clothes included, takes the others
                            // layout.
                            if(categoryLists.get(position).getCategoryName().equals("Electronics")){

                                preferenceHelper.putis_from_electronic(true);
                            }else {
                                preferenceHelper.putis_from_electronic(false);

                            }
                            // The electronics branch swaps layouts, requests brands, and requests
                            // general categories, passing the id as both arguments;
                            // getsCategoryLists also chains a general-category request, so the
                            // response that lands last sets rcvShopbyCategory.
                            if(categoryLists.get(position).getCategoryName().equals("Electronics")){
                                layout_electronics_page.setVisibility(View.VISIBLE);
                                layout_others_page.setVisibility(View.GONE);
                                getsCategoryLists(categoryLists.get(position).get_id());
                                category_name=categoryLists.get(position).getCategoryName();
                                get_sub_brands_by_main_category(categoryLists.get(position).get_id(),categoryLists.get(position).get_id());

                            }else {
                                // Unlike the rcvTabs handler, the electronics branch above leaves
                                // img_banner as it is; this branch shows banner_imagse and loads
                                // it.
                                layout_electronics_page.setVisibility(View.GONE);
                                layout_others_page.setVisibility(View.VISIBLE);
                                banner_imagse.setVisibility(View.VISIBLE);
                                // A null or empty banner URL hides banner_imagse; otherwise Glide
                                // shows notfound_cat while loading, and DiskCacheStrategy.ALL
                                // caches both the source and the center-cropped result.
                                if (categoryLists.get(position).getBanner_image() != null) {
                                    if (!categoryLists.get(position).getBanner_image().isEmpty()) {

                                        Glide.with(EcommerceStoreNew.this)
                                                .load(categoryLists.get(position).getBanner_image())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                                .placeholder(R.drawable.notfound_cat)
                                                .into(banner_imagse);
                                    }else {

                                        banner_imagse.setVisibility(View.GONE);
                                    }
                                }else {

                                    banner_imagse.setVisibility(View.GONE);
                                }
                                category_name=categoryLists.get(position).getCategoryName();
                                // Non-electronics categories get their brand grouping from
                                // get_main_category_sub_sub_brands, which reads category_name when
                                // its response arrives, so the name is set just before the call.
                                get_main_category_sub_sub_brands(categoryLists.get(position).get_id());
                                // Redraws every row of both strips through the shared adapter; the
                                // electronics branch does not call it.
                                cagetoryTabsAdapter.notifyDataSetChanged();

                            }

                        }
                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
        if(categoryLists.size()>0){
            Log.d("ddds2",smoothScrollToPosition+"---");
            // True for any value of 4 or more: 6 jumps straight to the seventh tab without
            // animation, while 2 leaves the strip at its start.
            if(smoothScrollToPosition>=4||smoothScrollToPosition>4){
                rcvStoreCategory.scrollToPosition(smoothScrollToPosition);
            }

        }
        // Same replace-then-add pattern as the store-category strip, so only one tap handler stays
        // on rcvTabs across reloads.
        rcvTabs.removeOnItemTouchListener(tabsTouchListener);
        rcvTabs.addOnItemTouchListener(tabsTouchListener = new
                RecyclerTouchListener(EcommerceStoreNew.this, rcvTabs, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Log.d("ss222",new Gson().toJson(position));

                        if (categoryLists.size() > 0 && position != -1) {
                            // Besides main_category_id, this handler also records the tapped id in
                            // main_category_idGlobal.
                            main_category_idGlobal=categoryLists.get(position).get_id();
                            main_category_id=categoryLists.get(position).get_id();
                            preferenceHelper.putmain_service(categoryLists.get(position).get_id());

                            if(categoryLists.get(position).getCategoryName().equals("Electronics")){

                                preferenceHelper.putis_from_electronic(true);
                            }else {
                                preferenceHelper.putis_from_electronic(false);

                            }

                            // Same electronics check as the store-category handler, but this
                            // branch also loads the category banner into img_banner.
                            if(categoryLists.get(position).getCategoryName().equals("Electronics")){
                                layout_electronics_page.setVisibility(View.VISIBLE);
                                layout_others_page.setVisibility(View.GONE);
                                getsCategoryLists(categoryLists.get(position).get_id());
                                category_name=categoryLists.get(position).getCategoryName();
                                get_sub_brands_by_main_category(categoryLists.get(position).get_id(),categoryLists.get(position).get_id());

                                // A null or empty banner URL hides img_banner; otherwise the image
                                // is loaded through Glide.
                                if (categoryLists.get(position).getBanner_image() != null) {
                                    if (!categoryLists.get(position).getBanner_image().isEmpty()) {

                                        Glide.with(EcommerceStoreNew.this)
                                                .load(categoryLists.get(position).getBanner_image())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                                .placeholder(R.drawable.notfound_cat)
                                                .into(img_banner);
                                        // Made visible again here because getSelectedCategory may
                                        // already have hidden it when the caller passed no banner.
                                        img_banner.setVisibility(View.VISIBLE);
                                    }else {

                                        img_banner.setVisibility(View.GONE);
                                    }
                                }else {

                                    img_banner.setVisibility(View.GONE);
                                }

                            }else {
                                // The others branch matches the store-category handler: banner
                                // into banner_imagse, brand grouping request, then a redraw of
                                // both strips.
                                layout_electronics_page.setVisibility(View.GONE);
                                layout_others_page.setVisibility(View.VISIBLE);
                                banner_imagse.setVisibility(View.VISIBLE);
                                if (categoryLists.get(position).getBanner_image() != null) {
                                    if (!categoryLists.get(position).getBanner_image().isEmpty()) {

                                        Glide.with(EcommerceStoreNew.this)
                                                .load(categoryLists.get(position).getBanner_image())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                                .placeholder(R.drawable.notfound_cat)
                                                .into(banner_imagse);
                                    }else {

                                        banner_imagse.setVisibility(View.GONE);
                                    }
                                }else {

                                    banner_imagse.setVisibility(View.GONE);
                                }
                                category_name=categoryLists.get(position).getCategoryName();
                                get_main_category_sub_sub_brands(categoryLists.get(position).get_id());
                                cagetoryTabsAdapter.notifyDataSetChanged();

                            }


                        }
                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

        // Applies the same 4-or-more rule to rcvTabs; since this runs on each rebuild, both strips
        // jump back to that position whenever onStart reloads the list.
        if(categoryLists.size()>0){
            Log.d("ddds2",smoothScrollToPosition+"---");
            if(smoothScrollToPosition>=4||smoothScrollToPosition>4){
                rcvTabs.scrollToPosition(smoothScrollToPosition);
            }

        }
    }

 /*<<===== get_sub_brands_by_main_category ======>>>*/

    private void get_sub_brands_by_main_category(String main_category_id,String brandid_name) {
        // Shows the progress dialog, posts main_category_id to get_general_category, and on
        // success rebuilds the general-category grid and its tap routing; the second parameter is
        // not sent.
        Utils.showCustomProgressDialogSuuq(this,false);
        JsonObject json = new JsonObject();
        json.addProperty("main_category_id", main_category_id);
        Log.d("5645642aaR122", new Gson().toJson(json));

        Call<JsonResponseSuuq> call = ApiClient.getClient().create(ApiInterface.class).get_general_category(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(json));
        call.enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {

                Log.d("5645642aaR1", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    Log.d("kkkk-", new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {
                        // The server's general_category array replaces the previous one, so the
                        // tap handler always reads the entries currently shown.
                        jsonArray_brands_sub=response.body().getGeneral_category();
                        Utils.hideCustomProgressDialog();
                        // The adapter gets the entry count, e.g. 9 general categories give 9; this
                        // local hides the field of the same name.
                        int sise=jsonArray_brands_sub.size();
                        brandCatageryAdapter = new BrandCatageryAdapter(jsonArray_brands_sub, EcommerceStoreNew.this,sise);
                        rcvShopbyCategory.setAdapter(brandCatageryAdapter);

                        // Replaces the previous general-category listener so that one tap opens
                        // one screen.
                        rcvShopbyCategory.removeOnItemTouchListener(shopByCategoryTouchListener);
                        rcvShopbyCategory.addOnItemTouchListener(shopByCategoryTouchListener = new RecyclerTouchListener(EcommerceStoreNew.this, rcvShopbyCategory, new
                                ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        Log.d("jdlkjflkdf43najka",String.valueOf(jsonArray_brands_sub));
                                        // Entries without a direction key do nothing on tap;
                                        // direction 1 opens ElectronicsItemsBrandsActivity and any
                                        // other value opens ElectronicsItemsActivity.
                                        if(jsonArray_brands_sub.get(position).getAsJsonObject().has("direction")){
                                            if(jsonArray_brands_sub.get(position).getAsJsonObject().get("direction").getAsInt()==1)
                                            {
                                                // Arguments in order: direction, main_category_id,
                                                // empty brand_id, name as title, empty
                                                // sub_sub_brand_id, empty sub_brand_id, and _id as
                                                // general_category_id.
                                                goToElectronicsItemsBrandsActivity(jsonArray_brands_sub.get(position).getAsJsonObject().get("direction").getAsInt(),jsonArray_brands_sub.get(position).getAsJsonObject().get("main_category_id").getAsString(),"",
                                                        jsonArray_brands_sub.get(position).getAsJsonObject().get("name").getAsString(),"","",jsonArray_brands_sub.get(position).getAsJsonObject().get("_id").getAsString());
                                            }else {
                                                goToElectronicsItemsActivity(jsonArray_brands_sub.get(position).getAsJsonObject().get("main_category_id").getAsString(),"",
                                                        jsonArray_brands_sub.get(position).getAsJsonObject().get("name").getAsString(),"","",jsonArray_brands_sub.get(position).getAsJsonObject().get("_id").getAsString());


                                            }
                                        }

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                    }
                }
                // Closes the progress dialog on every response path, not only after success.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {

                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Posts main_category_id and brand_id to get_most_purchased_items and, on success, shows the
     * items in the vertical best-seller list with a View All label.
     */
    private void get_most_purchased_items(String main_category_id, String brand_id) {
        Utils.showCustomProgressDialogSuuq(this,false);
        JsonObject json = new JsonObject();
        json.addProperty("main_category_id", main_category_id);
        json.addProperty("brand_id", brand_id);
        Log.d("5645642aaR1", new Gson().toJson(json));

        Call<JsonResponseSuuq> call = ApiClient.getClient().create(ApiInterface.class).get_most_purchased_items(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(json));
        call.enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {

                Log.d("5645642aaR100", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    Log.d("5645642aaR1", new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {
                        jsonArray_items=response.body().getItems();
                        Utils.hideCustomProgressDialog();
                        bestSellersHearderAdapter = new BestSellersHearderAdapter(jsonArray_items, EcommerceStoreNew.this, "View All");
                        rcvBestsellers.setAdapter(bestSellersHearderAdapter);

                        // This listener is added without removing an earlier one, so each
                        // successful response adds another to rcvBestsellers.
                        rcvBestsellers.addOnItemTouchListener(new RecyclerTouchListener(EcommerceStoreNew.this, rcvBestsellers, new
                                ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        jsonArray_items.get(position).get_id();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                    }
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {

                Utils.hideCustomProgressDialog();
                // Failures are also logged through AppLog under the HOME_FRAGMENT tag.
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    public void getTotalAmount() {
        // Copies the cart total from currentBooking into totalAmount, then refreshes the cart
        // badge.
        totalAmount = currentBooking.getTotalCartAmount();
        int cartSize = currentBooking.getNewCartitems().size();
        setCartItem();
    }

    /*<<======= goToItemDetail ======>>>*/
    @Override
    public void goToItemDetailActivity(String itemId) {
        // Opens ItemDetailActivitynew for one item id with a right-to-left slide; both result
        // lists call this after setting the selected store.
        Intent intent = new Intent(this, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /*<<======= CategoryEcommerceStore ======>>>*/
    public void goToCategoryEcommerceStore(String search_word,String search_word2,String search_word3) {
        // search_word becomes main_category_id, search_word2 brand_id and search_word3
        // brand_id_name on CategoryEcommerceStore.
        Log.d("ffff4tttt-","111c");
        Intent mIntent = new Intent(this, CategoryEcommerceStore.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mIntent.putExtra("main_category_id", search_word);
        mIntent.putExtra("brand_id", search_word2);
        mIntent.putExtra("brand_id_name", search_word3);

        startActivity(mIntent);

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Parameter order differs from extra order: 1 main_category_id, 2 brand_id, 3 title, 4
     * sub_sub_brand_id, 5 sub_brand_id, 6 general_category_id.
     */
    public void goToElectronicsItemsActivity(String search_word,String search_word2,String search_word3,String search_word4,String search_word5,String search_word6) {
        Log.d("jkjhkjfhkj","ddd----x");
        Intent mIntent = new Intent(this, ElectronicsItemsActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("main_category_id", search_word);
        mIntent.putExtra("brand_id", search_word2);
        mIntent.putExtra("sub_brand_id", search_word5);

        mIntent.putExtra("title", search_word3);
        mIntent.putExtra("sub_sub_brand_id", search_word4);
        mIntent.putExtra("general_category_id", search_word6);
        startActivity(mIntent);

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }
    /**
     * Same parameter mapping as goToElectronicsItemsActivity, plus the direction value as an int
     * extra; the general-category tap handler passes 1 here.
     */
    public void goToElectronicsItemsBrandsActivity(int direction,String search_word,String search_word2,String search_word3,String search_word4,String search_word5,String search_word6) {
        Log.d("jkjhkjfhkj","ddd-v---x");
        Intent mIntent = new Intent(this, ElectronicsItemsBrandsActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("main_category_id", search_word);
        mIntent.putExtra("brand_id", search_word2);
        mIntent.putExtra("sub_brand_id", search_word5);
        mIntent.putExtra("title", search_word3);
        mIntent.putExtra("sub_sub_brand_id", search_word4);
        mIntent.putExtra("general_category_id", search_word6);
        mIntent.putExtra("direction", direction);
        startActivity(mIntent);

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start re-requests the category list and the cart, so returning to this screen
        // rebuilds both strips and reapplies the initial scroll.
        getCategoryLists();
        getCartNewFirst();
        // Halts the shimmer animation at once; the response handlers also hide its view.
        if (shimmer_electronics != null) {
            shimmer_electronics.stopShimmer();
        }

         Log.d("ssw1222s", new Gson().toJson(categoryLists)+"11");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shimmer animation once the screen is destroyed.
        if (shimmer_electronics != null) {
            shimmer_electronics.stopShimmer();
        }
        Log.d("ssw1222onResume", new Gson().toJson(categoryLists)+"11");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the close transition is set afterwards so it applies to
        // this exit.
        super.onBackPressed();

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action on the toolbar search field, which marks the
        // event handled without starting a search; any other view or action returns false so the
        // default handling runs.
        if (v.getId() == R.id.tvToolbarSearch) {
            AppLog.Log("searach11z", "222");
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the current main_category_id and the given name to search_item and shows the matches
     * in rcvItems, or shows layout_all_other when none come back.
     */
    public void getItemsList(String name) {

        // Uses showCustomProgressDialog rather than the Suuq variant used by the brand and
        // category requests; both are closed by hideCustomProgressDialog.
        Utils.showCustomProgressDialog(this, false);
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("main_category_id", main_category_id);
            mJsonObject.put("name", name);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("getItemsList---", new Gson().toJson(mJsonObject));

        Call<EItemsResponse> call = ApiClient.getClient().create(ApiInterface.class).search_item(
                preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(mJsonObject));
        call.enqueue(new Callback<EItemsResponse>() {


            @Override
            public void onResponse(@NonNull Call<EItemsResponse> call, @NonNull Response<EItemsResponse> response) {

                Utils.hideCustomProgressDialog();
                // A null body or a false success flag leaves the previous results and views
                // untouched; only the progress dialog is closed.
                if (response.body() != null && response.body().getSuccess()) {
                    // The list is cleared in place because the dialog adapter may hold this same
                    // list object.
                    itemsListOriginal.clear();
                    searchEItemsAdapter = null;

                    // With a null item list, the old results are already cleared but the
                    // visibility of the two views stays as it was.
                    if (response.body().getItems() != null) {
                        if (!response.body().getItems().isEmpty()) {

                            for (ProductItem items : response.body().getItems()) {

                                itemsListOriginal.add(items);
                            }
                        }
                        // For example, 3 matches show rcvItems and hide layout_all_other; 0
                        // matches show layout_all_other and hide rcvItems.
                        if (itemsListOriginal.size() > 0) {



                            Log.d("getItemsList---", new Gson().toJson(response.body()));

                            layout_all_other.setVisibility(View.GONE);
                            rcvItems.setVisibility(View.VISIBLE);

                            Context context = getApplicationContext();

                            LinearLayoutManager layoutManager =
                                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);


                            rcvItems.setLayoutManager(layoutManager);
                            // The anonymous adapter reads the searchEItemsAdapter field, not
                            // itself, so if openDialog_Item_filter later reassigns the field, taps
                            // here index through the dialog adapter's list.
                            searchEItemsAdapter =
                                    new SearchEItemsAdapter(EcommerceStoreNew.this, itemsListOriginal, itemsListOriginal, rcvItems) {
                                        @Override
                                        public void onSelected(View view, int position) {

                                            // Only items with a total quantity of at least 1 open;
                                            // a tap on an item with quantity 0 does nothing.
                                            if(searchEItemsAdapter.geteItemsArrayList().get(position).getTotal_quantity()>=1) {

                                                String item_id = searchEItemsAdapter.geteItemsArrayList().get(position).getId();
                                                String store_id = searchEItemsAdapter.geteItemsArrayList().get(position).getStoreId();

                                                // The item's store becomes the booking's selected
                                                // store before the detail screen opens.
                                                currentBooking.setSelectedStoreId(store_id);

                                                goToItemDetailActivity(item_id);
                                            }

                                        }

                                        @Override
                                        public void setFavourites(int pos, boolean isAddFav) {


                                        }

                                    };


                            rcvItems.setAdapter(searchEItemsAdapter);
                        } else {
                            layout_all_other.setVisibility(View.VISIBLE);
                            rcvItems.setVisibility(View.GONE);

                        }
                    }
                }


            }

            // A failed search only closes the progress dialog; the previous results stay on
            // screen.
            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
            }


        });


    }
    /**
     * Opens a full-width dialog pinned to the top that lists itemsListOriginal as it stands, which
     * is empty until getItemsList has filled it.
     */
    public void openDialog_Item_filter() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // requestWindowFeature must come before setContentView, or Android rejects it with an
        // exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_search_item);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        // This local list belongs to the dialog layout and hides the activity's rcvItems field.
        RecyclerView rcvItems = dialog.findViewById(R.id.rcvItems);
        ImageView btnClose = dialog.findViewById(R.id.ivCloseTripDialog);

        Context context = getApplicationContext();

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);


        rcvItems.setLayoutManager(layoutManager);
        // Reassigns the shared adapter field, so the inline results list also resolves taps
        // through this adapter afterwards.
        searchEItemsAdapter =
                new SearchEItemsAdapter(this, itemsListOriginal, itemsListOriginal, rcvItems) {
                    @Override
                    public void onSelected(View view, int position) {

                        // Same quantity rule as the inline list: stock of at least 1 is needed to
                        // open the item.
                        if(searchEItemsAdapter.geteItemsArrayList().get(position).getTotal_quantity()>=1) {

                            String item_id = searchEItemsAdapter.geteItemsArrayList().get(position).getId();
                            String store_id = searchEItemsAdapter.geteItemsArrayList().get(position).getStoreId();

                            currentBooking.setSelectedStoreId(store_id);

                            goToItemDetailActivity(item_id);
                        }

                    }

                    @Override
                    public void setFavourites(int pos, boolean isAddFav) {


                    }

                };


        rcvItems.setAdapter(searchEItemsAdapter);
        // The close icon only dismisses the dialog; the list and adapter field keep their state.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /*<<====get_main_category_sub_sub_brands===>>>*/

    private void get_main_category_sub_sub_brands(String main_category_id) {
        // Shows the progress dialog, posts main_category_id to get_main_category_sub_sub_brands,
        // and on success fills rcvBrandGrouping; an empty brand list hides rcvShopbyBrand instead.
        Utils.showCustomProgressDialogSuuq(this,false);
        JsonObject json = new JsonObject();
        json.addProperty("main_category_id", main_category_id);
        Log.d("5645642aaR11", new Gson().toJson(json));

        Call<JsonResponseSuuq> call = ApiClient.getClient().create(ApiInterface.class).get_main_category_sub_sub_brands(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(json));
        call.enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {

                Log.d("cccc12--", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    Log.d("5645642aaR1--xzzz", new Gson().toJson(response.body()));
                    // The progress dialog closes once the HTTP call succeeds; the call after the
                    // outer if covers the other paths.
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {

                        // getBrands is assumed non-null whenever the server reports success.
                        if(response.body().getBrands().size()>0){
                            rcvShopbyBrand.setVisibility(View.VISIBLE);

                          furniture_brands_jsonarray=response.body().getBrands();
                            Utils.hideCustomProgressDialog();
                            Log.d("5645642aaR1--x", new Gson().toJson(furniture_brands_jsonarray));

                            // category_name is read when the response arrives, so a category
                            // tapped in the meantime decides the layout; Clothes uses a 4-column
                            // grid, anything else a vertical list.
                            if(category_name.equals("Clothes")){

                                rcvBrandGrouping.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

                                clothCategoryAdapter = new ClothCategoryAdapter(furniture_brands_jsonarray, EcommerceStoreNew.this);
                                rcvBrandGrouping.setAdapter(clothCategoryAdapter);


                            }else {
                                LinearLayoutManager layoutManagerfurniturePage1 = new LinearLayoutManager(getApplicationContext(),
                                        LinearLayoutManager.VERTICAL, false);
                                rcvBrandGrouping.setLayoutManager(layoutManagerfurniturePage1);
                                furniturePage1CategoryHearderAdapter = new Furniture_page1_CategoryHearderAdapter(furniture_brands_jsonarray,EcommerceStoreNew.this
                                );
                                rcvBrandGrouping.setAdapter(furniturePage1CategoryHearderAdapter);

                            }
                            // Replaces the previous brand-grouping listener so that repeated
                            // responses leave a single one.
                            rcvBrandGrouping.removeOnItemTouchListener(brandGroupingTouchListener);
                            rcvBrandGrouping.addOnItemTouchListener(brandGroupingTouchListener = new RecyclerTouchListener(EcommerceStoreNew.this, rcvBrandGrouping, new
                                    ClickListener() {
                                        @Override
                                        public void onClick(View view, int position) {


                                        }

                                        @Override
                                        public void onLongClick(View view, int position) {

                                        }
                                    }));
                        }else {
                            // With no brands, rcvShopbyBrand is hidden while rcvBrandGrouping
                            // keeps its previous adapter.
                            rcvShopbyBrand.setVisibility(View.GONE);

                        }

                    }
                }
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Applies the category from the intent: Electronics sets the electronics flag and requests
     * both brands and general categories, while any other name requests the brand grouping.
     */
    private void getSelectedCategory() {
        Log.d("5645642aaR1--xkk", category_name);
        Log.d("5645642aaR1--x", main_category_id);
        if (category_name.equals("Electronics")) {
            preferenceHelper.putis_from_electronic(true);
            layout_electronics_page.setVisibility(View.VISIBLE);
            layout_others_page.setVisibility(View.GONE);
            getsCategoryLists(main_category_id);
            get_sub_brands_by_main_category(main_category_id,main_category_id);

            // Only a null banner hides img_banner; any non-null value, even an empty one, is
            // passed to Glide.
            if (banner_image != null) {

                    Glide.with(EcommerceStoreNew.this)
                            .load(banner_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.notfound_cat)
                            .into(img_banner);

            }else {

                img_banner.setVisibility(View.GONE);
            }
        } else {
            preferenceHelper.putis_from_electronic(false);
            layout_electronics_page.setVisibility(View.GONE);
            layout_others_page.setVisibility(View.VISIBLE);
            // Same rule for the others layout: a null banner hides banner_imagse, any other value
            // is loaded.
            if (banner_image != null) {

                    Glide.with(EcommerceStoreNew.this)
                            .load(banner_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.notfound_cat)
                            .into(banner_imagse);

            }else {

                banner_imagse.setVisibility(View.GONE);
            }
            // Non-electronics categories request only the brand grouping here.
            get_main_category_sub_sub_brands(main_category_id);
        }



    }
    /**
     * Sets the scan prompt, a beep on success, a locked orientation and CaptureAct as the capture
     * screen, then launches through barLaucher.
     */
    private void scanCode(){
        ScanOptions options=new ScanOptions();
        options.setPrompt("Scanning");
        options.setBeepEnabled(true);
        options.setOrientationLocked(true);
        options.setCaptureActivity(CaptureAct.class);
        barLaucher.launch(options);

    }
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; a null result, such as a cancelled scan, does nothing, and
     * scanned text goes to goToSearchAllctivity.
     */
    ActivityResultLauncher<ScanOptions> barLaucher=registerForActivityResult(new ScanContract(), result->{
           if(result.getContents()!= null){
               goToSearchAllctivity(result.getContents());
           }

    });
}
