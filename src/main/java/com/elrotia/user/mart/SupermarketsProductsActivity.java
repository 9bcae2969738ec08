/*
 * Shows one category's supermarket page: header details from the launching intent, a product grid
 * that can grow from 8 entries to all of them, a delayed vertical product list, a horizontal
 * offers row that pages in more items, and a top-sellers row. onCreate binds the views and reads
 * the extras into category_id, store_id and imgurl. loadStoreList then starts the Retrofit calls,
 * whose callbacks fill productListOriginal, itemsListOriginal and the shared currentBooking and
 * install adapters. Both product requests clear and refill the same productListOriginal, so
 * whichever answers last decides what the grid rebuilt in onResume shows. Every tap that reaches
 * onClick runs its switch and then the price, time and distance checkers, which build the filter
 * state that Apply passes to applyFiltered.
 */
package com.elrotia.user.mart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
import com.elrotia.user.mart.adapter.EItemsOffersSuppermarketAdapter;
import com.elrotia.user.mart.adapter.HeaderSupermarketsSubProductsAdapter;
import com.elrotia.user.mart.adapter.SearchAdapterWithoutImage;
import com.elrotia.user.mart.adapter.SpecialOffersTitlesAdapter;
import com.elrotia.user.mart.adapter.SupermarketsSubProductsAdapter;
import com.elrotia.user.mart.adapter.SupermarketsSubProductsAdapter_circkle;
import com.elrotia.user.mart.adapter.TopSellersaSupermarketAdapter;
import com.elrotia.user.mart.component.AutoScrollViewPager;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.BestOfBrandsList;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.categoryProducts_List;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.models.responsemodels.searchItemsByNameResponse;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for one category's products in one store. setViewListener registers this instance as
 * the click listener, so taps on those views all arrive in onClick. onMapReady receives the map
 * when a map fragment reports ready.
 */
public class SupermarketsProductsActivity extends BaseAppCompatActivity implements OnMapReadyCallback {
    /**
     * Static, so every instance shares this reference, and each onCreate points it at the newest
     * screen's view through initViewById; getTotalAmount writes the cart item count here.
     */
    public static TextView tvItemAmount;
    /**
     * Static like tvItemAmount and bound to R.id.tvCartTotal; getTotalAmount writes the formatted
     * cart amount here, not a count.
     */
    public static TextView productcount;
    private Object CATEGORY_ID;

    /**
     * Size of the first page of the offers row: initRcvStore shows up to this many items before
     * load-more appends further ones.
     */
    public static int ITEM_LIMIT = 6;

    private GoogleMap googleMap;
    private CameraUpdate cu;
    private SupermarketsSubProductsAdapter eProductList;
    /**
     * Products for the grid. The callbacks of getProductList and get_products_by_category each
     * clear and refill it, and the grid adapters are constructed with this list.
     */
    private ArrayList<EProducts> productListOriginal;

    private ShimmerFrameLayout shimmerFrameLayout, shimmer_view_EProducts;
    private LinearLayout llDots, layout_supper_offers;

    private AdsPagerAdapter adsPagerAdapter;
    private RecyclerView rcvEProducts;
    private SupermarketsSubProductsAdapter_circkle eProductList_circle;
    private HeaderSupermarketsSubProductsAdapter headerSupermarketsSubProductsAdapter;
    private EItemsOffersSuppermarketAdapter itemsAdapter;
    private RecyclerView rcvSearch;
    private SearchAdapterWithoutImage searchAdapter;

    private boolean isScheduleStart;

    private String address;
    private Handler handler;
    /**
     * Index of the highlighted ad dot; addBottomDots uses it as an array index, so it must stay
     * below the number of ads when the dots are built.
     */
    int currentPage = 0;
    EditText etStoreSearchx;
    private TextView[] dots;
    ScrollView scrollView;
    private MyFontTextView selectedPrice, selectedTime, selectedDistance, selectCategory, btnStore, btnItem, btnTag;
    private MyFontTextView btnPriceOne, btnPriceTwo, btnPriceThree, btnPriceFour, btnTimeOne, btnTimeTwo, btnTimeThree, btnDistanceOne, btnDistanceTwo, btnDistanceThree;
    private MyFontButton btnApplyFilter, btnResetFilter;
    private RecyclerView rcvEProductsItems, rcvhomepage, rcvTop_seller;
    /**
     * itemsListOriginal holds every offers item from the last response; TempProductList holds the
     * items currently shown in the offers row and grows on each load-more.
     */
    private ArrayList<ProductItem> itemsListOriginal, TempProductList;
    /**
     * Number of offers items appended by each load-more step.
     */
    private int Interval = 6;

    /**
     * Delivery-time choice in minutes (20, 60 or 120) set by the time buttons; 0 means no choice,
     * and Apply sends storeTime > 0 as the time flag.
     */
    private int storeTime = 0;
    /**
     * Distance choice (5, 15 or 25) set by the distance buttons; 0 means no choice.
     */
    private double storeDistance = 0;
    private LinearLayout llCategoryFilter;
    /**
     * Price levels 1 to 4 switched on and off by the price buttons; each level appears at most
     * once because checkSelectedPrice removes a level before it could be added again.
     */
    private ArrayList<Integer> storePrices;
    private ArrayList<String> selectedTagList;
    private ArrayList<EProducts> productListFiltered;
    private String category_id, category_name, imgurl, store_id, unit_distance, cover_image_url;
    private boolean status;

    private SpecialOffersTitlesAdapter homePageTitlesAdapter;
    private ScheduledExecutorService tripStatusSchedule;

    LinearLayout card_cart_item;
    private RecyclerView rcvStore, rcvBestOfBrands, rcvMatchingStores;
    private LinearLayout llEmpty;
    private ArrayList<ProductItem> items;
    TopSellersaSupermarketAdapter topSellersaSupermarketAdapter;
    private BestOfBrandsAdapter bestOfBrandsAdapter;
    private double totalAmount;
    private TextView tvShopByBrands, tvMobileAccessories, tvFashionHome;
    private int dynamic_desing = 1;
    private ArrayList<Ads> ads;
    private CategoryLists categoryLists, catid;
    AutoScrollViewPager vwPagerAds;


    /**
     * The steps run in a fixed order: the window feature is requested before setContentView, views
     * are bound before loadExtraData writes into them, and the lists are created before
     * loadStoreList starts the requests whose callbacks fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, or the platform rejects it;
        // setupWindowAnimations therefore runs first.
        if (Build.VERSION.SDK_INT >= 21) {
            setupWindowAnimations();
        }
        // Lets the layout extend behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_supermarkets_product_old);
        // On API 19 and 20 the status bar is made translucent with a window flag; from API 21 that
        // flag is cleared again below and a transparent status bar color is set instead.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);

        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // make the status bar fully transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // initViewById must come first: loadExtraData, setViewListener and getTotalAmount all use
        // the views it binds.
        initViewById();
        initToolBar();
        setStatusbarTransperent();
        loadExtraData();

        items = new ArrayList<>();
        setViewListener();
        setToolbarRightIcon3(R.drawable.bag_super, this);
        // Fills the cart total and count views from currentBooking as they stand when the screen
        // opens.
        getTotalAmount();
        if (dynamic_desing == 1) {
            dynamic_desing = 2;
        }

        if (dynamic_desing == 2) {
            dynamic_desing = 1;
        }

        // status is handed to every grid adapter as its third constructor argument.
        status = false;
        productListOriginal = new ArrayList<>();
        productListFiltered = new ArrayList<>();
        TempProductList = new ArrayList<>();
        itemsListOriginal = new ArrayList<>();
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();

        // Created with no argument on the main thread, so posted runnables run on the UI thread;
        // it drives the 5 second delayed product request and the 2 second load-more delay.
        handler = new Handler();
        loadStoreList();
        setCartItem();

        // Tapping the search bar opens the search screen with an empty search word.
        serachestoress.setOnClickListener(v -> {

            goToSearchctivity("");

        });


        // Installs a process-wide default handler for uncaught exceptions that forwards each one
        // to the handler installed before it, when there was one.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(paramThread, paramThrowable);
                }

            }
        });

    }

    /**
     * Sets or clears the given bits in the window's layout flags and leaves all other flags as
     * they were; for example on=false with FLAG_TRANSLUCENT_STATUS ANDs the flags with that bit
     * inverted.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStop() {
        // Stops the grid adapter's scheduled ad work while the screen is not visible.
        if (eProductList != null)
            eProductList.stopAdsScheduled();

        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds the grid rows when the screen becomes visible again, so data changed on another
        // screen shows up.
        if (eProductList != null)
            eProductList.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Stops the placeholder shimmer while paused; onResume starts it again.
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
        // On the first resume the product list is still empty, so only the shimmer and cart views
        // are touched.
        super.onResume();

        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();
        }
        setCartItem();

        // On later resumes the grid is rebuilt with the full list size as its limit, so it shows
        // every product rather than the first 8 chosen in getProductList.
        if (productListOriginal.size() != 0) {
            initRcvEProducts(productListOriginal.size());
        }

        if (eProductList != null) {

            eProductList.notifyDataSetChanged();
        }
    }

    /**
     * Asks for content transitions on API 21 and above; called from onCreate before the content
     * view is set.
     */
    private void setupWindowAnimations() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    /**
     * Reads the category, store and image details that the launching screen put in the extras;
     * with no extras, all these fields stay null and the header keeps its layout defaults.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            category_id = getIntent().getExtras().getString("category_id");
            category_name = getIntent().getExtras().getString("name");
            imgurl = getIntent().getExtras().getString("imgurl");
            cover_image_url = getIntent().getExtras().getString("cover_image_url");
            store_id = getIntent().getExtras().getString("store_id");
            unit_distance = getIntent().getExtras().getString("unit_distance");
            address = getIntent().getExtras().getString("address");
            Log.d("product_id11", imgurl + "-----" + "11");
            tvName.setText(category_name);
            store_distance.setText(unit_distance);
            tvaddress.setText(address);

            // The search hint is built from the category name, e.g. "Search in Drinks".
            serachestoress.setHint("Search in " + category_name);

            // The cover image goes into the header image view, with the placeholder shown while it
            // loads.
            Glide.with(this)
                    .load(cover_image_url)
                    .placeholder(R.drawable.notfound_circle)
                    .into(ivProductImage);
        }
    }

    /**
     * Heading over the top-sellers row; get_most_top_20_purchased_items shows it when items come
     * back and hides it when none do.
     */
    LinearLayout titleTop_seller;

    @Override
    protected void initViewById() {
        titleTop_seller = findViewById(R.id.titleTop_seller);
        layout_supper_offers = findViewById(R.id.layout_supper_offers);
        rcvTop_seller = findViewById(R.id.rcvTop_seller);
        rcvEProductsItems = findViewById(R.id.rcvEProductsItems);
        tvName = findViewById(R.id.tvName);
        ivToolbarBackx = (ImageView) findViewById(R.id.ivToolbarBackx);
        ivToolbarRightIcon3 = (ImageView) findViewById(R.id.ivToolbarRightIcon3);
        store_distance = findViewById(R.id.store_distance);
        tvaddress = findViewById(R.id.tvaddress);
        ivProductImage = findViewById(R.id.ivProductImage);
        serachestoress = findViewById(R.id.serachestoress);
        ivClearSearchText = findViewById(R.id.ivClearSearchText);
        card_cart_item = findViewById(R.id.card_cart_item);
        productcount = (TextView) findViewById(R.id.tvCartTotal);
        tvItemAmount = findViewById(R.id.tvItemAmount);
        rcvStore = findViewById(R.id.rcvStore);
        tvviewall = findViewById(R.id.tvviewall);
        rcvEProducts = findViewById(R.id.rcvEProducts);
        rcvBestOfBrands = (RecyclerView) findViewById(R.id.rcvBestOfBrands);
        rcvhomepage = findViewById(R.id.rcvhomepage);
        llStoreFilter = findViewById(R.id.llSoreFilter);
        btnPriceOne = findViewById(R.id.btnPriceOne);
        btnPriceTwo = findViewById(R.id.btnPriceTwo);
        btnPriceThree = findViewById(R.id.btnPriceThree);
        btnPriceFour = findViewById(R.id.btnPriceFour);
        titlespecialoffers = findViewById(R.id.titlespecialoffers);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnResetFilter = findViewById(R.id.btnResetFilter);
        btnTimeThree = findViewById(R.id.btnTimeThree);
        btnTimeOne = findViewById(R.id.btnTimeOne);
        btnTimeTwo = findViewById(R.id.btnTimeTwo);
        llEmpty = findViewById(R.id.llEmpty);
        tvShopByBrands = findViewById(R.id.tvShopByBrands);
        btnDistanceOne = findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = findViewById(R.id.btnDistanceThree);
        btnTotalQuantity = findViewById(R.id.btnTotalQuantity);
        llStoreFilter.setVisibility(View.GONE);
        ivCategoryFilter = findViewById(R.id.ivCategoryFilter);
        llCategoryFilter = findViewById(R.id.llCategoryFilter);
        llCategoryFilter.setVisibility(View.GONE);
        btnStore = findViewById(R.id.btnStore);
        btnItem = findViewById(R.id.btnItem);
        btnTag = findViewById(R.id.btnTag);
        scrollView = findViewById(R.id.scrollView);
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        shimmer_view_EProducts = findViewById(R.id.shimmer_view_EProducts);
        vwPagerAds = (AutoScrollViewPager) findViewById(R.id.vwPagerAds);
        llDots = findViewById(R.id.llDots);
        // The special-offers titles list gets its vertical layout here; its adapter is set only
        // when Homepageitemsbycategory gets a non-empty answer.
        rcvhomepage.setLayoutManager(new LinearLayoutManager(this));
        rcvSearch = findViewById(R.id.rcvSearchItems);
        sliderView = findViewById(R.id.slider);
        ivlgox = findViewById(R.id.ivlgox);
ivToolbarBackx.setOnClickListener(v->{
    onBackNavigation();
});

    }

    @Override
    protected void setViewListener() {
        ivCategoryFilter.setOnClickListener(this);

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
        tvviewall.setOnClickListener(this);
        card_cart_item.setOnClickListener(this);
        ivClearSearchText.setOnClickListener(this);
        ivToolbarRightIcon3.setOnClickListener(this);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Passes the trimmed text to the grid adapter's filter; before the grid adapter exists it does
     * nothing.
     */
    private void storeFilter(CharSequence s) {
        if (eProductList != null) {
            eProductList.getFilter().filter(s.toString().trim());
        }
    }

    /**
     * lenth is handed to the adapter as the number of products to show; callers pass 8 or the full
     * list size. Taps index the adapter's own list by the adapter position.
     */
    private void initRcvEProducts(int lenth) {

        // Four products per grid row.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        rcvEProducts.setLayoutManager(gridlayoutManager);

        // Taps read the product from the adapter's own list, not from productListOriginal, so the
        // position matches the row that was shown even after filtering replaced the adapter's
        // list.
        eProductList = new SupermarketsSubProductsAdapter(this, productListOriginal, status, lenth) {
            @Override
            public void onSelected(View txtView, int position) {
                if (productListOriginal.size() != 0) {
                    EProducts eProducts = eProductList.getProductArrayList().get(position);
                    // The chosen product's id and name are stored in preferences before the items
                    // screen opens; the name is also stored as the session id.
                    preferenceHelper.putselected_product(eProducts.get_id());
                    preferenceHelper.putselected_product_name(eProducts.getName());
                    preferenceHelper.putsessionId(eProducts.getName());
                    Log.d("ddds2", position + "-c--");
                    goToSuppermarketItemsActivity(category_id, eProducts.get_id(), store_id, imgurl,position);
                    // The next screen's onCreate runs only after this callback returns, so setting
                    // the commissions after startActivity still happens first.
                    currentBooking.setSales_commission(eProducts.getSales_commission());
                    currentBooking.setShipment_commission(eProducts.getShipment_commission());
                }
            }

            @Override
            public void setFavourites(int position, boolean isFavourite) {

            }
        };
        rcvEProducts.setAdapter(eProductList);
    }

    // shows the products of the category in a vertical list
    private void initRcvEProductsx() {
        if (productListOriginal.size() > 0) {
            rcvEProductsItems.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            // Rows are built from productListOriginal plus the category id; taps on rows are
            // ignored here.
            headerSupermarketsSubProductsAdapter = new HeaderSupermarketsSubProductsAdapter(this, productListOriginal, category_id) {
                @Override
                public void onSelected(View txtView, int position) {

                }

                @Override
                public void setFavourites(int position, boolean isFavourite) {

                }
            };
            rcvEProductsItems.setAdapter(headerSupermarketsSubProductsAdapter);

        }


    }

    /**
     * Rebuilds the grid with the given limit in the style chosen by
     * preferenceHelper.getdynamic_design(): 0 puts the square adapter in eProductList, 1 puts the
     * circle adapter in eProductList_circle, and any other value leaves the current adapter
     * untouched.
     */
    private void initRcvEProducts2(int lenth) {

        GridLayoutManager gridlayoutManager1 = new GridLayoutManager(getApplicationContext(), 4);

        // Marks the grid as not resizing when its contents change.
        rcvEProducts.setHasFixedSize(true);
        rcvEProducts.setLayoutManager(gridlayoutManager1);

        if (preferenceHelper.getdynamic_design() == 0) {
            eProductList = new SupermarketsSubProductsAdapter(this, productListOriginal, status, lenth) {
                @Override
                public void onSelected(View txtView, int position) {
                    if (productListOriginal.size() != 0) {
                        Log.d("s2222-", productListOriginal.size() + "");
                        Log.d("s2222", eProductList.getProductArrayList().size() + "");

                        // With design 0, taps read the product from eProductList's own list, so
                        // the position matches the shown row.
                        EProducts eProducts = eProductList.getProductArrayList().get(position);
                        preferenceHelper.putselected_product(eProducts.get_id());
                        preferenceHelper.putselected_product_name(eProducts.getName());
                        goToSuppermarketItemsActivity(category_id, eProducts.get_id(), store_id, imgurl,position);
                        currentBooking.setSales_commission(eProducts.getSales_commission());
                        currentBooking.setShipment_commission(eProducts.getShipment_commission());
                    }
                }

                @Override
                public void setFavourites(int position, boolean isFavourite) {

                }
            };
            rcvEProducts.setAdapter(eProductList);
        }

        // With design 1, eProductList keeps whatever adapter it held before, so onStop, onStart
        // and applyFiltered still act on that older adapter.
        if (preferenceHelper.getdynamic_design() == 1) {
            eProductList_circle = new SupermarketsSubProductsAdapter_circkle(this, productListOriginal, status, lenth) {
                @Override
                public void onSelected(View txtView, int position) {
                    if (productListOriginal.size() != 0) {
                        Log.d("s2222-", productListOriginal.size() + "");
                        Log.d("s2222", eProductList_circle.getProductArrayList().size() + "");
                        EProducts eProducts = eProductList_circle.getProductArrayList().get(position);
                        preferenceHelper.putselected_product(eProducts.get_id());
                        preferenceHelper.putselected_product_name(eProducts.getName());
                        goToSuppermarketItemsActivity(category_id, eProducts.get_id(), store_id, imgurl,position);
                        currentBooking.setSales_commission(eProducts.getSales_commission());
                        currentBooking.setShipment_commission(eProducts.getShipment_commission());
                    }
                }

                @Override
                public void setFavourites(int position, boolean isFavourite) {

                }
            };

            rcvEProducts.setAdapter(eProductList_circle);
        }
    }

    /**
     * Requests the titled special-offer sections for the category, including only visible ones,
     * and fills rcvhomepage with them.
     */
    private void Homepageitemsbycategory(String categoryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", categoryId);
            jsonObject.put("is_visible", true);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<categoryProducts_List> call = ApiClient.getClient().create(ApiInterface.class).get_category_page_items(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<categoryProducts_List>() {
            @Override
            public void onResponse(Call<categoryProducts_List> call, Response<categoryProducts_List> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body or an empty list leaves rcvhomepage as it was; if
                        // getCategoryProducts returns null, isEmpty throws, the catch runs and the
                        // list is hidden.
                        if (response.body() != null && !response.body().getCategoryProducts().isEmpty()) {
                            rcvhomepage.setVisibility(View.VISIBLE);
                            homePageTitlesAdapter = new SpecialOffersTitlesAdapter(getApplicationContext(), response.body().getCategoryProducts());
                            rcvhomepage.setAdapter(homePageTitlesAdapter);
                        }
                    } catch (Exception ex) {
                        AppLog.Log(" tvMobileAccessoriesm_bodyex", ex.getMessage());
                        rcvhomepage.setVisibility(View.GONE);
                    }

                }

                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<categoryProducts_List> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * Requests the ad slides and brand slides for the category; parseCategory_slides judges the
     * response, and the two lists are then read back from currentBooking.
     */
    private void get_combined_category_slides(String categoryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", categoryId);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<BestOfBrandsList> call = ApiClient.getClient().create(ApiInterface.class).get_combined_category_slides(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<BestOfBrandsList>() {
            @Override
            public void onResponse(Call<BestOfBrandsList> call, Response<BestOfBrandsList> response) {
                AppLog.Log("CART_RESPONSEErroccr", new Gson().toJson(response.body()));
                if (parseContent.parseCategory_slides(response)) {

                    AppLog.Log("rrrreee03", "000000000000");
                    try {
                        // The pager and its dots are shown only when ads exist, and the brand grid
                        // only when slides exist; an exception while building them is swallowed.
                        if (!currentBooking.geteAds().isEmpty()) {
                            vwPagerAds.setVisibility(View.VISIBLE);
                            llDots.setVisibility(View.VISIBLE);
                            initRcvads();
                        } else {
                            vwPagerAds.setVisibility(View.GONE);
                            llDots.setVisibility(View.GONE);
                        }

                        if (!currentBooking.getCategorySlides().isEmpty()) {
                            rcvBestOfBrands.setVisibility(View.VISIBLE);
                            initRcvBestOfBrands();
                        } else {
                            rcvBestOfBrands.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {

                    }


                }

                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<BestOfBrandsList> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * Shows the brand slides in a three-column grid; a tap opens the items screen for that slide's
     * product id.
     */
    private void initRcvBestOfBrands() {

        rcvBestOfBrands.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        bestOfBrandsAdapter = new BestOfBrandsAdapter(getApplicationContext(), currentBooking.getCategorySlides());
        rcvBestOfBrands.setAdapter(bestOfBrandsAdapter);

        rcvBestOfBrands.addOnItemTouchListener(new RecyclerTouchListener(this, rcvBestOfBrands, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // The position indexes currentBooking.getCategorySlides() at tap time; an
                    // out-of-range index throws and the tap is ignored.
                    goToItemsActivity(currentBooking.getCategorySlides().get(position).getProduct_id());
                } catch (Exception ex) {

                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds one dot per ad, hands the ads to the auto-scrolling pager and keeps the highlighted
     * dot in step with the page being scrolled.
     */
    private void initRcvads() {
        addBottomDots(llDots, currentBooking.geteAds().size());


        if (currentBooking.geteAds().size() > 0) {

            adsPagerAdapter = new AdsPagerAdapter(this, currentBooking.geteAds());
            vwPagerAds.setAdapter(adsPagerAdapter);
            vwPagerAds.startAutoScroll();

            vwPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

                    // Highlights the dot of the page that is being scrolled.
                    dotColorChange(llDots, index);
                }

                @Override
                public void onPageSelected(int index) {
                    if (currentPage > currentBooking.getEadvertises_detailsPage2().size()) {
                        currentPage = 0;
                        dotColorChange(llDots, currentPage++);
                        vwPagerAds.setCurrentItem(0, true);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Starts all requests for the page: the product grid now, the vertical product list 5000 ms
     * later through handler, then the offers items and the top sellers. Both product requests
     * clear and refill productListOriginal, so the later answer replaces the earlier one.
     */
    private void loadStoreList() {
        getProductList(category_id);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                get_products_by_category(category_id);
                rcvEProductsItems.setVisibility(View.VISIBLE);
            }
        }, 5000);

        getItemsList();
        get_most_top_20_purchased_items();

        Log.d("product_id11vv", imgurl + "==" + "11");
        // The category logo URL gets "_thumbnail" appended, e.g. "cat.png" becomes
        // "cat.png_thumbnail".
        Glide.with(this)
                .load(imgurl + "_thumbnail")
                .placeholder(R.drawable.notfound_cat)
                .into(ivlgox);

    }


    /**
     * Loads the category's products for the grid. On success it hides both shimmers, copies the
     * products into productListOriginal and builds the grid with at most 8 entries.
     */
    private void getProductList(String category) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", category);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ss2", new Gson().toJson(jsonObject));

        Call<products_in_category_mobile> call = ApiClient.getClient().create(ApiInterface.class).get_products_by_category(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {
                // The list is cleared before the response is checked, so a failed parse leaves it
                // empty.
                productListOriginal.clear();
                Log.d("ss2=---", new Gson().toJson(response.body()));
                if (parseContent.parseEProductsList(response)) {
                    // Once parseEProductsList accepts the response, the body is read without a
                    // null check.
                    if (response.body().isSuccess()) {
                        shimmer_view_EProducts.stopShimmer();
                        shimmer_view_EProducts.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        rcvEProducts.setVisibility(View.VISIBLE);
                        if (response.body().getProducts() != null) {
                            for (EProducts eProducts : response.body().getProducts()) {
                                productListOriginal.add(eProducts);
                            }

                            updateUiStoreList();
                            // With 12 products the grid is built with limit 8 and "View all" can
                            // expand it; with 5 products the limit is 5.
                            if (productListOriginal.size() > 8) {
                                initRcvEProducts(8);
                            } else {
                                initRcvEProducts(productListOriginal.size());
                            }

                            if (eProductList != null) {
                                // The adapter's list is then replaced with a copy of
                                // currentBooking.geteProducts(), so changes to that shared list do
                                // not reach the grid directly.
                                eProductList.setProductArrayList(new ArrayList<>(currentBooking.geteProducts()));
                                eProductList.notifyDataSetChanged();
                            }
                            // Marks the store button as the selected tab.
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }
                    } else {
                        rcvEProducts.setVisibility(View.GONE);
                    }
                }

                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                AppLog.Log("EProductListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }


    /**
     * Sends the same category body to a different endpoint, without the token, and fills the
     * vertical product list from productListOriginal.
     */
    private void get_products_by_category(String category) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", category);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ss2", new Gson().toJson(jsonObject));
        Call<products_in_category_mobile> call = ApiClient.getClient().create(ApiInterface.class).get_products_in_category_Filter(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {
                productListOriginal.clear();
                Log.d("ss2=---", new Gson().toJson(response.body()));
                if (parseContent.parseEProductsList(response)) {
                    if (response.body().isSuccess()) {
                        rcvEProductsItems.setVisibility(View.VISIBLE);
                        if (response.body().getProducts() != null) {
                            for (EProducts eProducts : response.body().getProducts()) {
                                productListOriginal.add(eProducts);
                            }

                            initRcvEProductsx();
                            if (headerSupermarketsSubProductsAdapter != null) {
                                // Unlike the grid, the vertical adapter gets
                                // currentBooking.geteProducts() itself rather than a copy.
                                headerSupermarketsSubProductsAdapter.setProductArrayList(currentBooking.geteProducts());
                                headerSupermarketsSubProductsAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        rcvEProductsItems.setVisibility(View.GONE);
                    }
                }

                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                AppLog.Log("EProductListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }


    /**
     * Returns the previously selected tab to the outlined style with normal text color; with no
     * previous tab it does nothing.
     */
    private void resetSelectedCategory() {
        if (selectCategory != null) {
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Remembers the tab and gives it the solid style with white text, so the next reset can undo
     * it.
     */
    private void setSelectedCategory(MyFontTextView selectCategory) {
        this.selectCategory = selectCategory;
        this.selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Shows the empty view and hides the grid when no products came back, and the reverse
     * otherwise.
     */
    private void updateUiStoreList() {
        if (productListOriginal.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvEProducts.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvEProducts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single choice: each time button sets storeTime and moves the highlight from the previous
     * time button to the tapped one; other views fall through untouched.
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

    /**
     * Records the tapped button so resetSelectedTime can restore it on the next choice.
     */
    private void setSelectedTime(MyFontTextView selectedTime) {
        this.selectedTime = selectedTime;
        this.selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }


    /**
     * Restores the previously chosen distance button; with none chosen yet it does nothing.
     */
    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Its text doubles as the grid state: "View all" while the grid is limited, "Less view" while
     * it shows everything.
     */
    TextView tvviewall;

    /**
     * After its switch, every click is also passed to all three filter checkers; for example a tap
     * on btnPriceTwo matches no case here and is then toggled by checkSelectedPrice.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {


            case R.id.tvviewall:

                // With 12 products the first tap shows all 12 and switches the text to "Less
                // view", and the next tap goes back to 8. With 8 or fewer products and "Less view"
                // showing, neither branch matches and the tap does nothing.
                if (productListOriginal.size() > 8 && tvviewall.getText().toString().equalsIgnoreCase("Less view")) {

                    initRcvEProducts2(8);
                    tvviewall.setText("View all");

                } else if ((tvviewall.getText().toString().equalsIgnoreCase("View all")) && productListOriginal.size() > 0) {
                    initRcvEProducts2(productListOriginal.size());
                    tvviewall.setText("Less view");

                }

                break;
            case R.id.btnApplyFilter:
                // Each flag is true when that filter holds a choice, e.g. one price level chosen
                // and nothing else gives (true, false, false, false); the filter panel is then
                // toggled.
                applyFiltered(!storePrices.isEmpty(), storeTime > 0, storeDistance > 0, !selectedTagList.isEmpty());
                updateUiStoreFilter();
                break;

            // Toggles the store filter panel.
            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;

            case R.id.ivToolbarRightIcon3:
                goToCartActivity();

                break;
            case R.id.ivCategoryFilter:
                slidStoreSearchFilterView();
                break;

            case R.id.card_cart_item:
                gotoCartActivity();
                break;
        }


        checkSelectedPrice(view);
        checkSelectedTime(view);
        checkSelectedDistance(view);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setUpMap();
    }

    /**
     * Sets map gestures and type, draws store details in marker info windows and opens a store
     * screen when an info window is tapped. The location layer is enabled only when fine or coarse
     * location is granted; with both denied it returns early and asks for nothing.
     */
    private void setUpMap() {
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the default window frame and uses getInfoContents for
                // what goes inside it.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View rootView = getLayoutInflater().inflate(R.layout.layout_marker_info, null);

                // Markers carry their Store as the tag; a marker without a tag shows an empty
                // layout.
                Store selectedStore = (Store) marker.getTag();

                MyAppTitleFontTextView tvTitle = rootView.findViewById(R.id.title);
                MyFontTextView tvSnippet = rootView.findViewById(R.id.snippet);
                MyFontTextView tvOpenTime = rootView.findViewById(R.id.tvOpen);

                if (selectedStore != null) {
                    tvOpenTime.setText(selectedStore.getReOpenTime());
                    tvTitle.setText(selectedStore.getName());
                    // A delivery time of 0 hides the snippet; otherwise it reads, for example,
                    // "30" followed by the minutes unit string.
                    if (selectedStore.getDeliveryTime() == 0) {
                        tvSnippet.setVisibility(View.GONE);
                    } else {
                        tvSnippet.setText(selectedStore.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }

                return rootView;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Only markers tagged with a store open the store screen.
                if (marker.getTag() != null) {
                    Store selectedStore = (Store) marker.getTag();
                    gotToStoreProductActivity(selectedStore);
                }
            }
        });
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    /**
     * Opens the store's product screen, passing the Store under "selected_store", with a slide-in
     * transition.
     */
    private void gotToStoreProductActivity(Store store) {
        Intent intent = new Intent(SupermarketsProductsActivity.this, StoreProductActivity.class);
        intent.putExtra("selected_store", store);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Multiple choice: each price button switches its level in or out of storePrices and restyles
     * itself, so levels 1 and 3 can both be chosen.
     */
    private void checkSelectedPrice(View view) {
        switch (view.getId()) {

            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    // Integer.valueOf makes remove delete the value 1; remove(1) with an int would
                    // delete whatever sits at index 1 instead.
                    storePrices.remove(Integer.valueOf(1));
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(1);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceTwo:
                if (storePrices.contains(2)) {
                    storePrices.remove(Integer.valueOf(2));
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(2);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceThree:
                if (storePrices.contains(3)) {
                    storePrices.remove(Integer.valueOf(3));
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(3);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;

            case R.id.btnPriceFour:
                if (storePrices.contains(4)) {
                    storePrices.remove(Integer.valueOf(4));
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(4);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
        }
    }

    private void resetSelectedPrice(MyFontTextView btnStorePrice) {
        btnStorePrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        btnStorePrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    /**
     * Keeps the most recently switched-on price button in selectedPrice.
     */
    private void setSelectedPrice(MyFontTextView btnStorePrice) {
        this.selectedPrice = btnStorePrice;
        this.selectedPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectedPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Single choice like the time buttons: 5, 15 or 25 goes into storeDistance and the highlight
     * moves to the tapped button.
     */
    private void checkSelectedDistance(View view) {
        switch (view.getId()) {
            case R.id.btnDistanceOne:
                storeDistance = 5;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;

            case R.id.btnDistanceTwo:
                storeDistance = 15;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;

            case R.id.btnDistanceThree:
                storeDistance = 25;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;
        }
    }

    /**
     * A null button leaves the current choice and styles as they are.
     */
    private void setSelectedDistance(MyFontTextView btnStoreDistance) {
        if (btnStoreDistance != null) {
            this.selectedDistance = btnStoreDistance;
            this.selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            this.selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }


    /**
     * Filters the product grid from productListOriginal. An empty source list returns at once and
     * leaves the adapter untouched. With or without criteria, the grid gets a full copy of
     * productListOriginal in productListFiltered.
     */
    private void applyFiltered(boolean price, boolean time, boolean distance, boolean tags) {
        // Exits before the adapter is touched when no products were loaded.
        if (productListOriginal.isEmpty()) {
            return;
        }

        productListFiltered.clear();

        if (!price && !time && !distance && !tags) {
            productListFiltered.addAll(productListOriginal);
        } else {
            // A product carries no price rating, delivery time, distance or tags, so no choice
            // narrows the list and every product stays.
            productListFiltered.addAll(productListOriginal);
            if (tags) {
                ArrayList<EProducts> tempProducts = new ArrayList<>(productListFiltered);
                productListFiltered.clear();
                productListFiltered.addAll(tempProducts);
            }
        }
        // The adapter is handed productListFiltered itself, so the clear on the next apply empties
        // the adapter's list until it is refilled.
        eProductList.setProductArrayList(productListFiltered);
        eProductList.notifyDataSetChanged();

    }

    private LinearLayout llStoreFilter;
    private ImageView ivCategoryFilter;
    ImageView ivClearSearchText, ivToolbarBackx, ivToolbarRightIcon3, ivProductImage, ivlgox;
    private MyFontButton btnTotalQuantity;

    TextView titlespecialoffers, tvName, store_distance, tvaddress, serachestoress;
    SliderView sliderView;

    /**
     * Opens or closes the category filter panel with a 300 ms linear resize animation, flipping
     * the arrow icon. Opening makes the panel visible right away and resizes it using the
     * map_bound1 dimension; closing resizes it to 1 pixel and hides it only when the animation
     * ends, so it stays visible while shrinking.
     */
    public void slidStoreSearchFilterView() {
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(SupermarketsProductsActivity.this, R.drawable.ic_arrow_drop_up_black_24dp));
            ResizeAnimation expandAni = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            expandAni.setInterpolator(new LinearInterpolator());
            expandAni.setDuration(300);
            llCategoryFilter.startAnimation(expandAni);
            llCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(SupermarketsProductsActivity.this, R.drawable.ic_arrow_drop_down_black_24dp));
            ResizeAnimation expandAni = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            expandAni.setInterpolator(new LinearInterpolator());
            expandAni.setDuration(300);
            llCategoryFilter.startAnimation(expandAni);
            // The listener is attached to the animation that startAnimation has just stored on the
            // view.
            llCategoryFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llCategoryFilter.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Toggles the store filter panel and swaps the toolbar icons: when open, the second icon is a
     * cancel icon and the third is removed; when closed, the filter and location icons return.
     */
    private void updateUiStoreFilter() {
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

    /**
     * Replaces the dots with one bullet per ad, all gray and 35 units in text size, then turns the
     * dot at currentPage white; for example 3 ads with currentPage 0 give a white first dot and
     * two gray ones. With size 0 the old dots stay.
     */
    private void addBottomDots(LinearLayout layout_dots, int size) {
        if (size > 0) {
            dots = new TextView[size];
            layout_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
                layout_dots.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }

    }

    /**
     * Turns every dot gray and then colors the one at position with the logo color; getChildAt
     * returns null for an index past the last dot, which the null check skips.
     */
    private void dotColorChange(LinearLayout layout_dots, int position) {
        if (layout_dots.getChildCount() > 0) {
            for (int i = 0; i < layout_dots.getChildCount(); i++) {
                TextView dotTextView = (TextView) layout_dots.getChildAt(i);
                dotTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            TextView selectedDotTextView = (TextView) layout_dots.getChildAt(position);
            if (selectedDotTextView != null) {
                selectedDotTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnect) {
        if (isConnect) {

            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnect) {
        if (isConnect) {

            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }

    }


    /**
     * Loads the store's offers items into the horizontal offers row, showing the offers section
     * when the request succeeds and hiding it otherwise.
     */
    public void getItemsList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", store_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        AppLog.Log("EItemsListErrorcc", store_id);
        Call<EItemsResponse> call = ApiClient.getClient().create(ApiInterface.class).get_items_in_supermarket_stores(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                // Both lists are emptied first, so each response starts from nothing and
                // initRcvStore does not append to an old page.
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    AppLog.Log("EItemsListError", new Gson().toJson(response.body()));
                    if (response.body().getSuccess()) {
                        AppLog.Log("EItemsListError", "11");
                        if (response.body().getItems() != null) {
                            layout_supper_offers.setVisibility(View.VISIBLE);

                            if (!response.body().getItems().isEmpty()) {

                                for (ProductItem eProducts : response.body().getItems()) {
                                    itemsListOriginal.add(eProducts);
                                }

                                // A non-empty answer swaps the toolbar's third icon for the white
                                // cart icon.
                                setToolbarRightIcon3(R.drawable.wite_cart, SupermarketsProductsActivity.this);

                                if(currentBooking.getTotalitems()>0){
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(String.format("%s %s", currentBooking.getTotalitems(), getResources().getString(R.string.text_results)));

                                }else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }

                            }
                            // Runs whenever the items list is non-null, even when it is empty; the
                            // row then shows nothing.
                            initRcvStore();

                        }
                    } else {

                        layout_supper_offers.setVisibility(View.GONE);
                    }
                } else {
                    AppLog.Log("EItemsListErrorc", "dd11");
                    layout_supper_offers.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Fills the first page of the offers row. With 10 items the first loop copies items 0 to 5;
     * with 4 items it copies nothing and the second loop copies all 4.
     */
    private void initRcvStore() {
        for (int i = 0; i < ITEM_LIMIT; i++) {
            if (itemsListOriginal.size() >= ITEM_LIMIT)
                TempProductList.add(itemsListOriginal.get(i));
        }

        if (itemsListOriginal.size() < ITEM_LIMIT) {
            for (int i = 0; i < itemsListOriginal.size(); i++) {
                TempProductList.add(itemsListOriginal.get(i));
            }
        }
        rcvStore.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the page being shown, the full list and the RecyclerView, and calls
        // onLoadMore through the listener set below.
        itemsAdapter = new EItemsOffersSuppermarketAdapter(this, TempProductList, itemsListOriginal, rcvStore) {
            @Override
            public void onSelected(View txtView, int position) {

            }

            @Override
            public void setFavourites(int position, boolean isFavourites) {
            }
        };

        itemsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is appended as the loading row and shown at the end before the real
                // items arrive.
                TempProductList.add(null);
                itemsAdapter.notifyItemInserted(TempProductList.size() - 1);

                //Load more data for Items list
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Remove loading item
                        TempProductList.remove(TempProductList.size() - 1);
                        itemsAdapter.notifyItemRemoved(TempProductList.size());

                        //Load data
                        int index = TempProductList.size();
                        // With 10 items and 6 shown, index is 6 and end 12, which is capped to 10,
                        // so items 6 to 9 are appended; the next load-more has index 10, end 10
                        // and adds nothing.
                        int end = index + Interval;
                        if (end > itemsListOriginal.size()) {
                            end = itemsListOriginal.size();
                        }
                        if (itemsListOriginal.size() >= ITEM_LIMIT) {
                            for (int i = index; i < end; i++) {
                                if (itemsListOriginal.size() >= end) {
                                    TempProductList.add(itemsListOriginal.get(i));
                                    itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                                }

                            }
                            // Tells the adapter this load has finished.
                            itemsAdapter.setLoaded();
                        }

                    }
                }, 2000);
            }
        });
        rcvStore.setAdapter(itemsAdapter);

    }

    /**
     * Refreshes the cart summary from currentBooking: both texts are cleared, the cart card is
     * shown when the cart holds items, and a positive total is written as the city currency plus
     * the total multiplied by the city rate, formatted by parseContent.decimalTwoDigitFormat.
     */
    public void getTotalAmount() {
        productcount.setText("");
        tvItemAmount.setText("");
        this.totalAmount = currentBooking.getTotalCartAmount();
        if (currentBooking.getNewCartitems().size() != 0) {
            card_cart_item.setVisibility(View.VISIBLE);
        }

        if (totalAmount > 0) {
            // For example, a rate of 2 and a total of 12.5 format the value 25 after the currency;
            // productcount gets this amount and tvItemAmount gets the number of cart items.
            productcount.setText(preferenceHelper.get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).get_city_rate_suuq() * totalAmount));
            tvItemAmount.setText(currentBooking.getNewCartitems().size() + " ");
        }
        setCartItem();
    }

    /**
     * Searches the store's items by name; both branches put the same two keys, so an empty text is
     * sent as an empty name. A successful, non-empty answer is saved in currentBooking and shown
     * in the search list.
     */
    private void getsearch_items_by_name(String searchText) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (searchText.isEmpty()) {
                jsonObject.put("name", "");
                jsonObject.put("store_id", store_id);
            } else {
                jsonObject.put("name", searchText);
                jsonObject.put("store_id", store_id);
            }
            AppLog.Log("searach11z", new Gson().toJson(jsonObject));
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<searchItemsByNameResponse> call = ApiClient.getClient().create(ApiInterface.class).search_items_by_name_and_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<searchItemsByNameResponse>() {
            @Override
            public void onResponse(Call<searchItemsByNameResponse> call, Response<searchItemsByNameResponse> response) {
                // The progress dialog is hidden on both response and failure.
                Utils.hideCustomProgressDialog();
                AppLog.Log("searach11z", new Gson().toJson(response.body()));
                if (response.body() != null) {
                    AppLog.Log("searach11z-", new Gson().toJson(response.body().getStores()));
                }
                if (response.body() != null && response.body().isSuccess() && response.body().getFoundItems().size() != 0) {
                    currentBooking.setSearchedItems(response.body().getFoundItems());
                    initRcvSearch();
                }
            }

            @Override
            public void onFailure(Call<searchItemsByNameResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * Lists the found items vertically; a tap reads the "_id" string from that item's JSON object
     * and opens its detail screen.
     */
    private void initRcvSearch() {
        rcvSearch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchAdapterWithoutImage(currentBooking.getSearchedItems(), this);
        rcvSearch.setAdapter(searchAdapter);

        rcvSearch.addOnItemTouchListener(new RecyclerTouchListener(this, rcvSearch, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.d("5645642aaR1-", new Gson().toJson(currentBooking.getSearchedItems().get(position).getAsJsonObject().get("_id").getAsString()));
                goToItemDetailActivity(currentBooking.getSearchedItems().get(position).getAsJsonObject().get("_id").getAsString());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Asks the input method to show the keyboard for etStoreSearchx.
     */
    private void showKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etStoreSearchx, 0);
    }

    /**
     * Loads the store's most purchased items into the horizontal top-sellers row and shows its
     * heading when any came back.
     */
    private void get_most_top_20_purchased_items() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", store_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ss2", new Gson().toJson(jsonObject));

        Call<products_in_category_mobile> call = ApiClient.getClient().create(ApiInterface.class).get_most_top_20_purchased_items(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {

                if (response.isSuccessful()) {
                    // A successful HTTP response is assumed to carry a body, and the items list
                    // inside it is assumed to be non-null.
                    if (response.body().isSuccess()) {
                        if (response.body().getItems().size() > 0){
                            titleTop_seller.setVisibility(View.VISIBLE);
                            // The items field is replaced by the response list, which is handed to
                            // the adapter as both of its list arguments.
                            items = response.body().getItems();


                            rcvTop_seller.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                            topSellersaSupermarketAdapter = new TopSellersaSupermarketAdapter(SupermarketsProductsActivity.this, items, items, rcvTop_seller) {
                                @Override
                                public void onSelected(View txtView, int position) {

                                }

                                @Override
                                public void setFavourites(int position, boolean isFavourites) {
                                }
                            };

                            rcvTop_seller.setAdapter(topSellersaSupermarketAdapter);


                        }else{
                            titleTop_seller.setVisibility(View.GONE);
                        }



                    }


                }


                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                AppLog.Log("EProductListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * Opens the items screen for a product the same way a grid tap does, but passes position 0.
     */
    public void go_allItems(EProducts eProducts) {
        preferenceHelper.putselected_product(eProducts.get_id());
        preferenceHelper.putselected_product_name(eProducts.getName());
        preferenceHelper.putsessionId(eProducts.getName());
        goToSuppermarketItemsActivity(category_id, eProducts.get_id(), store_id, imgurl,0);
        currentBooking.setSales_commission(eProducts.getSales_commission());
        currentBooking.setShipment_commission(eProducts.getShipment_commission());
    }

    /**
     * Opens the search screen with the given search word under "search_word", with a slide-in
     * transition.
     */
    private void goToSearchctivity(String s) {
        Intent intent = new Intent(this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", s);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


}
