/*
 * Shows the products of one category, with an ads pager, a best-of-brands grid and per-category
 * section rows above them. onCreate reads the category from the intent extras and, through
 * loadStoreList, sends three independent Retrofit requests whose callbacks each fill their own
 * views on the main thread. productListOriginal holds the fetched products and is the source for
 * the product grid and for applyFiltered. Clicks on the price, time and distance chips collect
 * filter choices in storePrices, storeTime and storeDistance until Apply is pressed.
 * currentBooking, inherited from the base class, carries parsed ads, slides, products and
 * commissions between these steps and on to the next screens.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.AdsPagerAdapter;
import com.elrotia.user.mart.adapter.BestOfBrandsAdapter;
import com.elrotia.user.mart.adapter.EProductsAdapter;
import com.elrotia.user.mart.adapter.HomePageTitlesAdapter;
import com.elrotia.user.mart.component.AutoScrollViewPager;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.BestOfBrandsList;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Eadvertises_detail;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.categoryProducts_List;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.utils.FontsOverride;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EProductActivity extends BaseAppCompatActivity implements OnMapReadyCallback {
    private TextView tvBestOfBrands, tvShopByBrands, tvFashionHome, tvMobileAccessories;
    private ShimmerFrameLayout shimmerFrameLayout;
    private MyFontButton btnApplyFilter, btnResetFilter, btnTotalQuantity;
    private CategoryLists categoryLists;
    private MyFontTextView btnPriceOne, btnDistanceOne, btnDistanceTwo, btnDistanceThree, btnPriceTwo, btnPriceThree, btnPriceFour, btnTimeOne, btnTimeTwo, btnTimeThree,
            selectedPrice, selectedTime, selectedDistance, etStoreSearch;
    private RecyclerView rcvEProducts,rcvBestOfBrands,rcvhomepage;
    private LinearLayout llEmpty;
    private BestOfBrandsAdapter bestOfBrandsAdapter ;
    private HomePageTitlesAdapter homePageTitlesAdapter;
    /**
     * Delivery-time filter value from the time chips (20, 60 or 120). Zero means no time filter is
     * active when Apply is pressed.
     */
    private int storeTime = 0;
    /**
     * Distance filter value from the distance chips (5, 15 or 25). Only a value above 0.00 counts
     * as an active distance filter.
     */
    private double storeDistance = 0.00;
    private CategoryLists main_cat;
    ScrollView scrollView;
    /**
     * Price levels 1 to 4 that are currently toggled on. Several can be on at once, and an empty
     * list means no price filter.
     */
    private ArrayList<Integer> storePrices;
    private ArrayList<String> selectedTagList;
    private EProductsAdapter eProductList;
    private LinearLayout llStoreFilter,llDots;
    private MyFontTextView selectCategory;
    private LinearLayout llCategoryFilter;
    private MyFontTextView btnStore, btnItem, btnTag;
    private boolean isScheduleStart,status;
    private ImageView ivCategoryFilter;
    /**
     * productListOriginal holds the last successful server result. productListFiltered is rebuilt
     * from it on each Apply and then handed to the adapter.
     */
    private ArrayList<EProducts> productListOriginal, productListFiltered;
    private CategoryLists catid;
    private GoogleMap googleMap;
    private CameraUpdate cu;
    private ScheduledExecutorService tripStatusSchedule;
    private AdsPagerAdapter adsPagerAdapter;
    private ArrayList<Ads> ads;
    /**
     * Index of the ad dot highlighted when the dots are built. It must stay below the ad count, or
     * addBottomDots indexes past its array.
     */
    int currentPage = 0;
    private String category_id,category_name;
    private TextView[] dots;
    private Handler handler;
    AutoScrollViewPager vwPagerAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added to the window.
        setupWindowAnimations();
        FontsOverride.setDefaultFont(getApplicationContext(), "Open Sans", "fonts/Grab.otf");
        setContentView(R.layout.activity_eproduct);
        initToolBar();
        setTitleOnToolBar1(preferenceHelper.getlatest_store_names());
        // Fills category_id and main_cat before loadStoreList uses category_id as the request key.
        loadExtraData();

        // Views are looked up before setViewListener attaches handlers to them. Reversing the
        // order would hit null fields.
        initViewById();
        setViewListener();
        setToolbarRightIcon3(R.drawable.wite_cart, this);
        status = false;

        // The lists are created before loadStoreList enqueues requests whose callbacks clear and
        // fill them.
        productListOriginal = new ArrayList<>();
        productListFiltered = new ArrayList<>();
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();

        loadStoreList();
        setCartItem();

        // Tapping the search field opens a separate search screen instead of filtering this list
        // in place.
        etStoreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EProductActivity.this,SearchctivityByCategory.class));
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
        if (eProductList != null) {
            // Lets the adapter halt its own ad scheduling while the screen is not visible. The
            // adapter is only rebuilt when a product response arrives, so it stays in place across
            // stop and start.
            eProductList.stopAdsScheduled();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (eProductList != null) {
            // Rebinds the existing rows on return so they reflect any state changed on another
            // screen.
            eProductList.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.startShimmer();
        // Refreshes the cart badge each time the screen returns, for example after items were
        // added elsewhere.
        setCartItem();
        if(eProductList!= null){
            eProductList.notifyDataSetChanged();
        }
    }

    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    private void loadExtraData() {
        // Without extras, category_id stays null. JSONObject.put with a null value removes the
        // key, so the requests then go out without a category_id.
        if (getIntent().getExtras() == null)
            return;
        category_id = getIntent().getExtras().getString("category_id");
        // The extra must be stored as a CategoryLists, or the cast throws ClassCastException. It
        // is later forwarded by goToEcommercestores.
        main_cat = (CategoryLists) getIntent().getExtras().get("main_cat");
        category_name = getIntent().getExtras().getString("name");
        Log.d("5645642aaR1-", new Gson().toJson(preferenceHelper.getlatest_store_names()));


    }

    @Override
    protected void initViewById() {
        rcvEProducts = findViewById(R.id.rcvEProducts);
        rcvBestOfBrands = findViewById(R.id.rcvBestOfBrands);
        rcvhomepage = findViewById(R.id.rcvhomepage);
        llStoreFilter = findViewById(R.id.llSoreFilter);
        btnPriceOne = findViewById(R.id.btnPriceOne);
        btnPriceTwo = findViewById(R.id.btnPriceTwo);
        btnPriceThree = findViewById(R.id.btnPriceThree);
        btnPriceFour = findViewById(R.id.btnPriceFour);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnResetFilter = findViewById(R.id.btnResetFilter);
        btnTimeThree = findViewById(R.id.btnTimeThree);
        etStoreSearch = findViewById(R.id.etStoreSearchpri);
        btnTimeOne = findViewById(R.id.btnTimeOne);
        btnTimeTwo = findViewById(R.id.btnTimeTwo);
        llEmpty = findViewById(R.id.llEmpty);
        tvShopByBrands = findViewById(R.id.tvShopByBrands);
        tvBestOfBrands = findViewById(R.id.tvBestOfBrands);
        btnDistanceOne = findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = findViewById(R.id.btnDistanceThree);
        btnTotalQuantity = findViewById(R.id.btnTotalQuantity);
        // Both filter panels start hidden. updateUiStoreFilter and slidStoreSearchFilterView
        // toggle them later.
        llStoreFilter.setVisibility(View.GONE);
        ivCategoryFilter = findViewById(R.id.ivCategoryFilter);
        llCategoryFilter = findViewById(R.id.llCategoryFilter);
        llCategoryFilter.setVisibility(View.GONE);
        btnStore = findViewById(R.id.btnStore);
        btnItem = findViewById(R.id.btnItem);
        btnTag = findViewById(R.id.btnTag);
        scrollView = findViewById(R.id. scrollView);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        vwPagerAds = findViewById(R.id.vwPagerAds);
        llDots = findViewById(R.id.llDots);
        // The section-title list gets its layout manager here because Homepageitemsbycategory only
        // sets its adapter.
        rcvhomepage.setHasFixedSize(true);
        rcvhomepage.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected boolean isValidate() {
        // No input on this screen is validated, so the base-class check always reports false.
        return false;
    }

    @Override
    protected void setViewListener() {
        // The activity is the shared click handler, so these views are routed through onClick
        // below by view id.
        ivCategoryFilter.setOnClickListener(this);
        tvTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EProductActivity.this,Searchctivity.class));
            }
        });
        btnPriceOne.setOnClickListener(this);
        btnPriceTwo.setOnClickListener(this);
        btnPriceThree.setOnClickListener(this);
        btnPriceFour.setOnClickListener(this);
        btnTimeOne.setOnClickListener(this);
        btnTimeTwo.setOnClickListener(this);
        btnTimeThree.setOnClickListener(this);
        btnApplyFilter.setOnClickListener(this);
        btnResetFilter.setOnClickListener(this);
        btnStore.setOnClickListener(this);
        btnItem.setOnClickListener(this);
        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * main_cat, not category_id, is sent under the "category_id" key, so the receiving screen gets
     * the whole CategoryLists object.
     */
    public void goToEcommercestores() {
        Intent intent = new Intent(EProductActivity.this, EcommerceStore.class);
        intent.putExtra("category_id", main_cat);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void storeFilter(CharSequence s) {
        // Does nothing until getProductList has built the adapter. The query is trimmed before it
        // reaches the adapter's Filter.
        if (eProductList != null) {
            eProductList.getFilter().filter(s.toString().trim());
        }
    }

    /**
     * Called on every successful product response, so each load replaces the adapter with a fresh
     * one over productListOriginal.
     */
    private void initRcvEProducts() {
        GridLayoutManager pack_values = new GridLayoutManager(getApplicationContext(), 3);
        rcvEProducts.setHasFixedSize(true);
        rcvEProducts.setLayoutManager(pack_values);
        eProductList = new EProductsAdapter(this, productListOriginal, status) {
            @Override
            public void onSelected(View view, int position) {
                // Reads from the adapter's current list rather than productListOriginal, so the
                // position matches the row shown even after the list was swapped or filtered.
                EProducts product = eProductList.getProductArrayList().get(position);
                goToItemsActivity(product.get_id());
                // The selected product's commission values are kept on currentBooking for the
                // screens that follow.
                currentBooking.setSales_commission(product.getSales_commission());
                currentBooking.setShipment_commission(product.getShipment_commission());
            }
            @Override
            public void setFavourites(int position, boolean isFavourites) {

            }
        };
        rcvEProducts.setAdapter(eProductList);
    }
    private void Homepageitemsbycategory(String category_id) {
        // Requests the per-category sections shown in rcvhomepage, sending the auth token along
        // with the body.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("category_id", category_id);
            jObj.put("is_visible",true);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String token = preferenceHelper.getToken();
        Call<categoryProducts_List> call = apiService.get_category_page_items(token, ApiClient.makeJSONRequestBody(jObj));
        call.enqueue(new retrofit2.Callback<categoryProducts_List>() {

            @Override
            public void onResponse(Call<categoryProducts_List> call, Response<categoryProducts_List> response) {
              if(response.isSuccessful()&&response.body()!=null){

                  try{
                      // A non-empty list shows the section rows. An empty list leaves the view's
                      // visibility as it was.
                      if(!response.body().getCategoryProducts().isEmpty()){
                          rcvhomepage.setVisibility(View.VISIBLE);

                          homePageTitlesAdapter = new HomePageTitlesAdapter(getApplicationContext(),response.body().getCategoryProducts());
                          rcvhomepage.setAdapter(homePageTitlesAdapter);

                      }

                  }catch (Exception ex){
                      AppLog.Log(" tvMobileAccessoriesm_bodyex",ex.getMessage());
                      rcvhomepage.setVisibility(View.GONE);

                  }

              }
                // Runs for every response, successful or not. onFailure does not hide the dialog.
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<categoryProducts_List> call, Throwable t) {
                // Log error here since request failed
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }
    private void get_combined_category_slides(String category_id) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("category_id", category_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String token = preferenceHelper.getToken();
        Call<BestOfBrandsList> call = apiService.get_combined_category_slides(token, ApiClient.makeJSONRequestBody(jObj));
        call.enqueue(new retrofit2.Callback<BestOfBrandsList>() {
            @Override
            public void onResponse(Call<BestOfBrandsList> call, Response<BestOfBrandsList> response) {
                AppLog.Log("CART_RESPONSEErroccr", new Gson().toJson(response.body()));
                // After a successful parse, the ads and slides are read from currentBooking rather
                // than directly from the response body.
                if (parseContent.parseCategory_slides(response)) {
                  AppLog.Log("rrrreee03","000000000000");
                    try{
                           // With ads, both the pager and its dots are shown and set up. Without
                           // ads, both are hidden.
                           if(!currentBooking.geteAds().isEmpty()){

                               vwPagerAds.setVisibility(View.VISIBLE);
                               llDots.setVisibility(View.VISIBLE);
                               initRcvads();

                           }else {
                               vwPagerAds.setVisibility(View.GONE);
                              llDots.setVisibility(View.GONE);

                           }
                        // The best-of-brands header and grid are shown only when there are slides.
                        // The header text is set here in code.
                        if(!currentBooking.getCategorySlides().isEmpty()){
                        tvBestOfBrands.setVisibility(View.VISIBLE);
                        tvBestOfBrands.setText("Best Of Brands");
                        rcvBestOfBrands.setVisibility(View.VISIBLE);
                        initRcvBestOfBrands();}else {
                            tvBestOfBrands.setVisibility(View.GONE);
                            rcvBestOfBrands.setVisibility(View.GONE);
                        }

                    }catch (Exception ex){

                    }
                }

                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<BestOfBrandsList> call, Throwable t) {
                // Log error here since request failed
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }


    private void initRcvBestOfBrands() {
        // A three-column grid like the product grid. The adapter reads the slide list held by
        // currentBooking.
        rcvBestOfBrands.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        bestOfBrandsAdapter = new BestOfBrandsAdapter(getApplicationContext(), currentBooking.getCategorySlides());
        rcvBestOfBrands.setAdapter(bestOfBrandsAdapter);
        rcvBestOfBrands.addOnItemTouchListener(new RecyclerTouchListener(this, rcvBestOfBrands, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // Each slide carries a product id, so tapping a brand tile opens that
                    // product's items. An out-of-range position is silently ignored.
                    Eadvertises_detail eadvertises_detail = currentBooking.getCategorySlides().get(position);

                    goToItemsActivity(eadvertises_detail.getProduct_id());
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }
    private void initRcvads() {

        // Dots are built first, one per ad, so the page-change callbacks below have children to
        // recolor.
        addBottomDots(llDots,currentBooking.geteAds().size());
        if (currentBooking.geteAds().size() > 0) {
            adsPagerAdapter = new AdsPagerAdapter(EProductActivity.this, currentBooking.geteAds());
            vwPagerAds.setAdapter(adsPagerAdapter);
            // Auto-scroll starts only when at least one ad exists, since the pager has no adapter
            // otherwise.
            vwPagerAds.startAutoScroll();
            vwPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                    // Recolors on every scroll callback using the left-most visible page index i,
                    // so the highlight follows the swipe as it moves.
                    dotColorChange(llDots, i);
                }

                @Override
                public void onPageSelected(int position) {
                    // Compared against the size of a separate page-two ad list from
                    // currentBooking. When currentPage exceeds it, currentPage is set to 0, dot 0
                    // is highlighted, and the post-increment leaves currentPage at 1 before the
                    // pager jumps back to page 0.
                    if (currentPage > currentBooking.getEadvertises_detailsPage2().size()) {
                        currentPage = 0;
                        dotColorChange(llDots, currentPage++);
                        vwPagerAds.setCurrentItem(0, true);
                    }

                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }
    /**
     * The three requests run in parallel and may finish in any order. Each callback touches only
     * its own views and hides the progress dialog itself.
     */
    private void loadStoreList() {
        getProductList(category_id);
        get_combined_category_slides(category_id);
        Homepageitemsbycategory(category_id);
    }

    private void getProductList(String category_id) {

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("category_id", category_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        // Unlike the other two requests, this one is sent without the auth token.
        ApiClient.getClient().create(ApiInterface.class).get_products_in_category_Filter(ApiClient.makeJSONRequestBody(jObj)).enqueue(new retrofit2.Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {
                // The dialog is shown and then hidden within the same callback, around the list
                // rebuild.
                Utils.showCustomProgressDialog(EProductActivity.this, false);
                // The list is cleared before the parse check, so a rejected or unsuccessful
                // response leaves productListOriginal empty while the views keep their previous
                // state.
                productListOriginal.clear();
                if (parseContent.parseEProductsList(response)) {
                    if (response.body().isSuccess()){
                        // The loading placeholder is removed only on a successful response. On
                        // failure it keeps shimmering.
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getProducts() != null) {
                            for (EProducts store : response.body().getProducts()) {
                                productListOriginal.add(store);
                            }

                            // The empty-or-list state is decided from productListOriginal before
                            // the adapter is rebuilt.
                            updateUiStoreList();
                            initRcvEProducts();
                            if (eProductList != null) {
                                // The new adapter starts over productListOriginal and then has its
                                // list replaced with the product list parsed onto currentBooking.
                                eProductList.setProductArrayList(currentBooking.geteProducts());
                                eProductList.notifyDataSetChanged();
                            }

                            // The store tab is highlighted as the default selection after each
                            // load.
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }
                    }

                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                // Log error here since request failed
                AppLog.Log("EProductListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });

    }

    /**
     * Single-selection highlight: the previously selected tab goes back to the outline style
     * before setSelectedCategory marks the new one solid. The time and distance chips use the same
     * pair pattern.
     */
    private void resetSelectedCategory() {
        if (selectCategory != null) {
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void setSelectedCategory(MyFontTextView myFontTextView) {
        selectCategory = myFontTextView;
        selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void updateUiStoreList() {
        // An empty result shows the empty view in place of the grid. A non-empty result also hides
        // the shop-by-brands header.
        if (productListOriginal.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvEProducts.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvEProducts.setVisibility(View.VISIBLE);
            tvShopByBrands.setVisibility(View.GONE);
        }
    }


    /**
     * Only one time chip can be active. Choosing another overwrites storeTime and moves the
     * highlight, and there is no way here to turn time back off.
     */
    private void checkSelectedTime(View view) {
        switch (view.getId()) {
            case R.id.btnTimeOne:
                storeTime = 20;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;

            case R.id.btnTimeTwo:
                storeTime = 60;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;

            case R.id.btnTimeThree:
                storeTime = 120;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;


        }
    }


    private void resetSelectedTime() {
        if (selectedTime != null) {
            selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void setSelectedTime(MyFontTextView myFontTextView) {
        selectedTime = myFontTextView;
        selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }


    @Override
    public void onClick(View v) {
        // Handles panel, cart and apply actions first. The three check methods below then run for
        // every click and each ignores ids it does not know.
        switch (v.getId()) {

            case R.id.ivCategoryFilter:
                slidStoreSearchFilterView();
                break;

            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;

            case R.id.ivToolbarRightIcon3:

                // The cart opens only with GPS enabled. Otherwise the GPS dialog is shown and
                // break leaves the switch before the address check.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    break;
                }

                // The cart also needs a non-empty pickup address and coordinates. When either is
                // missing, the tap does nothing.
                if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                    goToCartActivity();
                }

                break;


            case R.id.btnApplyFilter:
                // Each flag is derived from the collected choices. For example, with
                // storePrices=[2], storeTime=0 and storeDistance=15 the call is
                // applyFiltered(true, false, true, false). The panel is then toggled closed.
                applyFiltered(!storePrices.isEmpty(), storeTime > 0, storeDistance > 0.00, !selectedTagList.isEmpty());
                updateUiStoreFilter();
                break;

        }

        // Price, time and distance handling run after the switch, so chip clicks reach them even
        // though the switch has no case for the chips.
        checkSelectedPrice(v);
        checkSelectedTime(v);
        checkSelectedDistance(v);
    }


    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        setUpMap();
    }


    private void setUpMap() {
        // Map setup runs only after onMapReady has delivered a non-null GoogleMap.
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default info-window frame and uses getInfoContents
                // below for its inside.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.layout_marker_info, null);

                // Markers carry their Store in the tag. A marker without one shows the bare
                // layout.
                Store storeData = (Store) marker.getTag();

                MyAppTitleFontTextView tvTitle = (MyAppTitleFontTextView) v.findViewById(R.id.title);
                MyFontTextView tvSnippet = (MyFontTextView) v.findViewById(R.id.snippet);
                MyFontTextView tvOpen = (MyFontTextView) v.findViewById(R.id.tvOpen);

                if (storeData != null) {
                    tvOpen.setText(storeData.getReOpenTime());
                    tvTitle.setText(storeData.getName());
                    // A delivery time of 0 hides the time line instead of showing "0" with the
                    // minutes unit.
                    if (storeData.getDeliveryTime() == 0) {
                        tvSnippet.setVisibility(View.GONE);
                    } else {
                        tvSnippet.setText(storeData.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }
                return v;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Only markers tagged with a Store open the store screen.
                if (marker.getTag() != null) {
                    gotToStoreProductActivity((Store) marker.getTag());
                }
            }
        });

        // setMyLocationEnabled throws SecurityException without a location permission, so setup
        // stops here when neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    private void gotToStoreProductActivity(Store store) {
        Intent intent = new Intent(this, StoreProductActivity.class);
        // The Store is passed as an intent extra, so it must be Parcelable or Serializable.
        intent.putExtra("selected_store", store);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Price chips are multi-select toggles. A second tap on the same chip removes its level and
     * restores the outline style.
     */
    private void checkSelectedPrice(View view) {
        switch (view.getId()) {
            case R.id.btnPriceOne:

                if (storePrices.contains(1)) {
                    // The cast to Object makes remove delete the matching value. remove(1) with an
                    // int would delete the element at index 1.
                    storePrices.remove((Object) 1);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(1);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceTwo:

                if (storePrices.contains(2)) {
                    storePrices.remove((Object) 2);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(2);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceThree:

                if (storePrices.contains(3)) {
                    storePrices.remove((Object) 3);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(3);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceFour:

                if (storePrices.contains(4)) {
                    storePrices.remove((Object) 4);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(4);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
        }
    }

    private void resetSelectedPrice(MyFontTextView myFontTextView) {
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    private void setSelectedPrice(MyFontTextView myFontTextView) {
        // selectedPrice only remembers the last chip turned on. Deselection works from the clicked
        // view instead.
        selectedPrice = myFontTextView;
        selectedPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectedPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }


    /**
     * Single-choice distance chips map to 5, 15 or 25. A later choice replaces the earlier one and
     * moves the highlight.
     */
    private void checkSelectedDistance(View view) {
        switch (view.getId()) {
            case R.id.btnDistanceOne:
                storeDistance = 5.00;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;

            case R.id.btnDistanceTwo:
                storeDistance = 15.00;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;

            case R.id.btnDistanceThree:
                storeDistance = 25.00;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;

        }
    }

    private void setSelectedDistance(MyFontTextView myFontTextView) {
        if (myFontTextView != null) {
            selectedDistance = myFontTextView;
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    private void applyFiltered(boolean isPriceFiltered, boolean isTimeFiltered, boolean isDistanceFiltered, boolean isTagFiltered) {

        // Returns early without touching the adapter while nothing has loaded. A non-empty
        // productListOriginal implies getProductList already created eProductList, so no null
        // check is needed below.
        if (productListOriginal.isEmpty())
            return;

        // Cleared first so that entries from an earlier Apply never carry over.
        productListFiltered.clear();

        // With no filter active, every loaded product is shown again, which also undoes an earlier
        // filtered view.
        if (!isPriceFiltered && !isTimeFiltered && !isDistanceFiltered && !isTagFiltered) {
            productListFiltered.addAll(productListOriginal);
        } else {
            if (isTagFiltered) {
                ArrayList<EProducts> storeTags = new ArrayList<>();
                productListFiltered.clear();
                productListFiltered.addAll(storeTags);
            }
        }

        // The adapter now shows the filtered list instead of the server list until the next load
        // or Apply.
        eProductList.setProductArrayList(productListFiltered);
        eProductList.notifyDataSetChanged();

    }


    public void slidStoreSearchFilterView() {


        // Opening runs the 300 ms linear resize with the map_bound1 dimension and makes the panel
        // visible at once. Closing passes 1 instead.
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_up_black_24dp));
            ResizeAnimation a = new ResizeAnimation(llCategoryFilter,
                    getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(300);
            llCategoryFilter.startAnimation(a);
            llCategoryFilter.setVisibility(View.VISIBLE);

        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black_24dp));
            ResizeAnimation a = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(300);
            llCategoryFilter.startAnimation(a);

            // The listener is attached to the animation just started, which runs on later frames.
            // The panel therefore stays visible while shrinking and is set GONE only when the
            // animation ends.
            llCategoryFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llCategoryFilter.setVisibility(View.GONE);
                }
            });

        }
    }

    private void updateUiStoreFilter() {

        // Toggles the store filter panel. Opening clears the right icon and turns icon 2 into a
        // cancel button. Closing restores the filter and location icons.
        if (llStoreFilter.getVisibility() == View.VISIBLE) {
            llStoreFilter.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
            setToolbarRightIcon3(R.drawable.ic_location_on_black_24dp, this);

        } else {
            llStoreFilter.setVisibility(View.VISIBLE);
            ivToolbarRightIcon3.setImageDrawable(null);
            setToolbarRightIcon2(R.drawable.ic_cancel, this);
        }

    }

    private void addBottomDots(LinearLayout llDots, int size) {
        // A size of 0 leaves any existing dots untouched. Otherwise the old dots are removed and
        // rebuilt.
        if(size > 0) {
            dots = new TextView[size];
            llDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                // &#8226; is the bullet character, so each page gets one large dot.
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(),R.color.color_app_gray_trans,null));
                llDots.addView(dots[i]);
            }
            if (dots.length > 0) {
                // The starting dot is highlighted in white, while dotColorChange later uses
                // color_logo. For example, three ads give three gray bullets with dots[0] white.
                dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(),R.color.color_white,null));
            }

        }
    }


    /**
     * The parameter shadows the currentPage field, so the field is not changed here.
     */
    private void dotColorChange(LinearLayout llDots,int currentPage){

        if(llDots.getChildCount()>0){
            for(int i=0;i<llDots.getChildCount();i++){
                TextView dots = (TextView) llDots.getChildAt(i);
                dots.setTextColor(ResourcesCompat.getColor(getResources(),R.color.color_app_gray_trans,null));
            }
            // getChildAt returns null for an index outside the children, so an out-of-range page
            // leaves every dot gray.
            TextView dots= (TextView) llDots.getChildAt(currentPage);
            if(dots!=null)
                dots.setTextColor(ResourcesCompat.getColor(getResources(),R.color.color_logo,null));

        }

    }


    @Override
    public void onNetworkConnectionChanged(boolean isNetworkConnected) {
        // Network loss and GPS loss open the same GPS dialog, and either connection returning
        // closes it.
        if (isNetworkConnected) {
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

}
