/*
 * Shows one store's catalogue. It reads the chosen store from the intent and asks the backend for
 * the store's items, either by store or, when opened from a category, by store and product. From
 * the reply it fills the header with name, address, distance, delivery estimate, images and an
 * optional video ad, then binds a horizontal category header above a product list. Tapping a
 * header rebuilds both adapters at that position, while typed searches swap in a search adapter.
 * Cart count and total are read from the shared currentBooking state on resume and after the cart
 * request returns. The distance methods must run before the labels that read the distance and time
 * fields they set.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.ProductFilterAdapter;
import com.elrotia.user.mart.adapter.ProductSpecificationItemAdapter;
import com.elrotia.user.mart.adapter.StoreHeaderAdapter;
import com.elrotia.user.mart.adapter.StoreProductsAdapter;
import com.elrotia.user.mart.adapter.StoreProductsSearchAdapter;
import com.elrotia.user.mart.models.datamodels.Product;
import com.elrotia.user.mart.models.datamodels.RemoveFavourite;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.Store_Items;
import com.elrotia.user.mart.models.datamodels.Store_ItemsSearch;
import com.elrotia.user.mart.models.datamodels.Store_Products;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse;
import com.elrotia.user.mart.models.responsemodels.StoreProductResponse;
import com.elrotia.user.mart.models.responsemodels.Store_items_response;
import com.elrotia.user.mart.models.responsemodels.Store_items_response_search;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses the inherited toolbar, preferenceHelper, parseContent, currentBooking, tvTitleToolbar1,
 * llSearch, tvCartCount, ivToolbarBack and the GPS dialog helpers from BaseAppCompatActivity.
 */
public class StoreProductActivity extends BaseAppCompatActivity {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ActionBar actionBar;
    private CardView cvProductFilter;
    private LinearLayout llProductFilter,llEntireDiscount;
    private RecyclerView rcvStoreProduct,rcvFilterList;
    /**
     * Built on the first successful items reply and rebuilt on each header tap. It stays null
     * until then, which is why storeFilter and onResume check it first.
     */
    public StoreProductsAdapter storeProductsAdapter;
    private RecyclerView rcvStoreProductc,rcvStoreHeader;
    /**
     * Set only by initRevStoreProductListSearch. While it is the bound adapter,
     * storeProductsAdapter keeps its earlier value.
     */
    public StoreProductsSearchAdapter storeProductsSearchAdapter;
    /**
     * Also used by modifyTotalItemAmount as the sign that the product adapter exists, since both
     * are created together.
     */
    private StoreHeaderAdapter storeHeaderAdapter;
    /**
     * Created in the first initRevStoreProductList call over storeProductList; later calls only
     * notify it.
     */
    private ProductFilterAdapter productFilterAdapter;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private MyFontTextView tabsname;
    private MyFontEdittextView etProductSearch;
    MyFontEdittextView etStoreSearchFoodStores;
    private ImageView ivClearText, btnFbFilter,ivStoreImage,cover_image_url;
    ImageView img_StoreInfo, img_deliveryInfo;
    private MyFontButton btnApplyProductFilter;
    /**
     * Store id from the STORE_DETAIL extra, used by the requests whenever store is null.
     */
    private String storeId;
    /**
     * Text from the filter extra, applied to the product adapter right after that adapter is first
     * created.
     */
    private String filter;
    /**
     * Created in onCreate before any request is sent. It is filled only by getStoreProductList and
     * handed by reference to productFilterAdapter, so its contents show there after a notify.
     */
    private ArrayList<Product> storeProductList;
    private Dialog storeInfoDialog;
    private ToggleButton ivFavourites;
    private MyFontTextView tvTag,tvDeliveryTime,tvStoreReOpenTime;
    private TextView tvSelectedStoreName,tvstore_address, tvProducts_list,tvstore_distance, store_time, store_desc, tvStoreDicountPercent, tvStoreRatings, tvSelectedStoreRatings, tvSelectedStoreApproxTime, tvSelectedStorePricing;
    private TextView tvRatingsCount;
    private ShimmerFrameLayout shimmer_stores,llCategories;
    private FrameLayout flStoreClosed;
    /**
     * Copied from store_data on the non-category path of loadExtraData and passed on with every
     * search request; it stays false otherwise.
     */
    private boolean isStoreClosed;
    private MyFontButton btnGotoCart;
    /**
     * Travel distance in km, parsed back from the rounded string built by the distance methods.
     */
    private double totalKm;
    private List<Specifications> specifications;
    String store_title;
    /**
     * Taken from the selected_store extra, or from the store-list reply when still null. Click
     * handlers test it for null before using it.
     */
    public Store store;

    private String CITY_ID;
    /**
     * From the is_gas extra, false when the extra is absent.
     */
    public boolean is_gas;
    String storId;
    private ViewPager viewPager;
    private VideoView mVideoView;
    MediaController mediaController = null;
    TextView videoCounter;
    EditText tvToolbarSearch;
    ImageView tvToolbarSearchicon;
    LinearLayout  card_cart_item,layout_search;
    /**
     * Static, so each initViewById overwrites it with the view of the newest instance.
     * getTotalAmount writes the cart amount into it.
     */
    public static TextView productcount;

    private ProductSpecificationItemAdapter productSpecificationItemAdapter;

    /**
     * Animation resource ids picked by loadAnimation from the layout direction and used by
     * slidFilterView for the filter card.
     */
    int animConnerUp;
    int animCornerDown;

    /**
     * Distance to the store in km, with its unit, set by setTotalDistance. It stays null until a
     * distance method has run.
     */
    Double distance;
    String  unit_distance;
    /**
     * Travel estimate in minutes from setTotalTime, added to the store's maximum delivery time for
     * the approx label.
     */
    double time;

    /**
     * Changes the margins only when the view's layout params are margin params; other params are
     * left as they are. requestLayout is needed for the new margins to take effect.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    /**
     * Static like productcount. It receives the number of entries in the new cart from
     * getTotalAmount.
     */
    public static TextView tvItemAmount;

    /**
     * Order matters here. setupWindowAnimations requests a window feature, which Android accepts
     * only before setContentView. Views are found before listeners are attached. storeProductList
     * and the animation ids exist before loadExtraData sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowAnimations();
        // Lets the content draw behind the system bars instead of being inset by the window.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_store_product);

        initToolBar();
        // The toolbar starts transparent; initAppBar's handler switches its background as the app
        // bar collapses and expands.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        initViewById();
        // The cart request runs in the background. getTotalAmount right after reads whatever
        // totals currentBooking already holds, and setCartItem refreshes the count once the reply
        // is parsed.
        getCartNew();
        getTotalAmount();
        // These starting icons match the expanded look that message 2 of the app bar handler
        // restores.
        setToolbarRightIcon3(R.drawable.icons8_cart,StoreProductActivity.this);
        setToolbarRightIcon2(R.drawable.ic_thumb_up_white_24dp,StoreProductActivity.this);
        // Assigned here because loadExtraData starts this shimmer and the item replies stop it.
        shimmer_stores = findViewById(R.id.shimmer_product);
        setViewListener();
        storeProductList = new ArrayList<>();
        initAppBar();
        initCollapsingToolbar();

        // Must run before any filter tap, since slidFilterView loads the resource ids it sets.
        loadAnimation();
        loadExtraData();

        // The store info and delivery info buttons do nothing until a store object is known.
        img_StoreInfo.setOnClickListener(view -> {
            if (store != null) {
                goToAllergiesAndContactyActivity(store);
            }
        });

        img_deliveryInfo.setOnClickListener(view -> {
            if (store != null) {
                showBottomSheetDialog();
            }
        });

        etStoreSearchFoodStores.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request is sent only from the fourth character on, and then on every further
                // keystroke. The id comes from store, or from the intent's store id when no store
                // came. Clearing the field elsewhere with setText("") lands under this threshold and
                // sends nothing.
                if (s.length() > 3) {
                    get_search_items_by_name_and_stores_food(store != null ? store.getId() : storeId, isStoreClosed,s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Each return to the screen re-reads the cart count and total from currentBooking and rebinds
     * the product rows, so they follow the shared cart state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentBooking.setApplication(true);
        setCartItem();
        setHeightOfFilter();
        getTotalAmount();
        if(storeProductsAdapter != null){
            storeProductsAdapter.notifyDataSetChanged();
        }

    }



    /**
     * Sets the filter card's height to two thirds of the screen, as the sum of a half and a sixth,
     * each with integer division. For 1920 px this is 960 + 320 = 1280 px. The params object is
     * changed in place, so the new height applies at the next layout pass.
     */
    private void setHeightOfFilter() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        ViewGroup.LayoutParams layoutParams = cvProductFilter.getLayoutParams();
        layoutParams.height = metrics.heightPixels / 2 + metrics.heightPixels / 6;
    }

    /**
     * Also assigns fields inherited from the base class (llSearch, tvCartCount, ivToolbarBack).
     * setViewListener relies on every view found here.
     */
    @Override
    protected void initViewById() {
        collapsingToolbarLayout = findViewById(R.id.productCollapsingToolBar);
        rcvStoreProduct = findViewById(R.id.rcvStoreProduct);
        videoCounter = findViewById(R.id.videoCounter);
        mVideoView = findViewById(R.id.videoview);
        // Get the width and height of the VideoView layout
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Set the width and height of the VideoView layout
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        rcvStoreHeader = findViewById(R.id.rcvStoreHeader);
        card_cart_item = findViewById(R.id.card_cart_item);
        productcount = findViewById(R.id.tvCartTotal);


        img_StoreInfo = findViewById(R.id.img_StoreInfo);
        tvItemAmount = findViewById(R.id.tvItemAmount);
        img_deliveryInfo = findViewById(R.id.img_deliveryInfo);
        tvSelectedStorePricing = findViewById(R.id.tvStorePricing);
        etStoreSearchFoodStores = findViewById(R.id.etStoreSearchFoodStores);

        tvSelectedStoreName = findViewById(R.id.tvStoreName);

        tvStoreDicountPercent = findViewById(R.id.tvStoreDicountPercent);

        tvProducts_list= findViewById(R.id.tvProducts_list);
        tvstore_distance= findViewById(R.id.store_distance);

        store_time= findViewById(R.id.store_time);
        store_desc= findViewById(R.id.store_desc);

        tvStoreRatings = findViewById(R.id.tvStoreRatings);
        tvstore_address = findViewById(R.id.tvstore_address);


        tvSelectedStoreRatings = findViewById(R.id.tvStoreRating);
        tvSelectedStoreApproxTime = findViewById(R.id.tvStoreApproxTime);
        ivStoreImage = findViewById(R.id.ivStoreImage);
        cover_image_url = findViewById(R.id.cover_image_url);
        flStoreClosed = findViewById(R.id.flStoreClosed);
        tvStoreReOpenTime = findViewById(R.id.tvStoreReOpenTime);
        etProductSearch = findViewById(R.id.etProductSearch);
        rcvFilterList = findViewById(R.id.rcvFilterList);
        cvProductFilter = findViewById(R.id.cvProductFilter);
        cvProductFilter.setVisibility(View.GONE);
        llProductFilter = findViewById(R.id.llProductFilter);
        llEntireDiscount = findViewById(R.id.llEntireDiscount);
        llProductFilter.setVisibility(View.GONE);
        btnFbFilter = findViewById(R.id.btnFbFilter);
        btnApplyProductFilter = findViewById(R.id.btnApplyProductFilter);
        ivClearText = findViewById(R.id.ivClearDeliveryAddressTextMap);
        ivClearText.setVisibility(View.GONE);
        ivFavourites= findViewById(R.id.ivFavourites);
        btnGotoCart= findViewById(R.id.btnGotoCart);
        // Without a stored mart user id the favourite toggle is hidden, so neither favourite
        // request can be started from it.
        if (TextUtils.isEmpty(preferenceHelper.getMartUserId())) {
            ivFavourites.setVisibility(View.GONE);
        } else {
            ivFavourites.setVisibility(View.VISIBLE);
        }

        tvRatingsCount = findViewById(R.id.tvRatingsCount);
        tvTag = findViewById(R.id.tvTag);
        tvDeliveryTime = findViewById(R.id.tvDeliveryTime);
        // Horizontal so the category headers scroll sideways; the product list gets its vertical
        // manager later, in initRevStoreProductList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Set the layout manager to the RecyclerView
        rcvStoreHeader.setLayoutManager(layoutManager);

        llSearch = findViewById(R.id.llSearch);
        tvToolbarSearch = findViewById(R.id.tvToolbarSearch);
        tvToolbarSearchicon = findViewById(R.id.tvToolbarSearchicon);
        layout_search = findViewById(R.id.layout_search);

        tvCartCount = findViewById(R.id.tvCartCount);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);

    }

    /**
     * Every button routes to this activity's onClick, which tells them apart by view id.
     */
    @Override
    protected void setViewListener() {
        btnFbFilter.setOnClickListener(this);
        llProductFilter.setOnClickListener(this);
        btnApplyProductFilter.setOnClickListener(this);
        ivClearText.setOnClickListener(this);
        ivFavourites.setOnClickListener(this);
        btnGotoCart.setOnClickListener(this);
        productcount.setOnClickListener(this);
        card_cart_item.setOnClickListener(this);

        tvToolbarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A non-empty toolbar query is sent as a search for the current store, using storeId when
        // no store object is known. An empty one just moves focus to the field.
        tvToolbarSearchicon.setOnClickListener(view -> {
            if(!TextUtils.isEmpty(tvToolbarSearch.getText())){
                get_search_items_by_name_and_stores_food(store != null ? store.getId() : storeId, isStoreClosed,tvToolbarSearch.getText().toString());
            }else{
                tvToolbarSearch.requestFocus();
            }
        });

    }

    /**
     * This screen has no form to check, so the result is false for every call.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * The four cart targets share one gate. With GPS off, the GPS dialog opens. With GPS on, the
     * cart opens only when a trimmed pickup address and its coordinates exist; otherwise the tap
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFbFilter:
                slidFilterView();
                break;
            case R.id.llProductFilter:
                slidFilterView();
                break;
            case R.id.btnApplyProductFilter:
                // Apply clears a non-empty search and closes the panel. With an empty search the
                // panel stays open.
                try {
                    if (!etProductSearch.getText().toString().isEmpty()) {
                        etProductSearch.getText().clear();
                        slidFilterView();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                etProductSearch.getText().clear();
                break;
            case R.id.btnGotoCart:
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                }
                break;
            case R.id.ivFavourites:
                // The toggle's own check state is put back to the store's current value at once.
                // It therefore changes only after a favourite request succeeds and sets it.
                ivFavourites.setChecked(store != null && store.isFavourite());
                if (store == null) {
                    break;
                }
                if (store.isFavourite()) {
                    removeAsFavoriteStore(store.getId());
                } else {
                    setFavoriteStore(store.getId());
                }
                break;
            // Toolbar icon given this activity by setToolbarRightIcon2 in onCreate and in the app
            // bar handler.
            case R.id.ivToolbarRightIcon2:
                goToStoreReviewActivity();
                break;
            case R.id.ivToolbarBack:
                onBackNavigation();
                break;
            case R.id.ivToolbarRightIcon3:
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();

                    }
                }
                break;
            case R.id.card_cart_item:
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();

                    }
                }
                break;
            case R.id.tvCartTotal:
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();

                    }
                }
                break;

        }
    }

    /**
     * Configures the collapsing toolbar colors and title appearance.
     **/
    private void initCollapsingToolbar() {
        collapsingToolbarLayout.setTitleEnabled(false);
        collapsingToolbarLayout.setContentScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbarLayout.setStatusBarScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * method to listener to appbarlayout offset changes and manage title visibility.
     **/
    private void initAppBar() {
        // Messages 1 and 2 switch the toolbar between two looks. The collapsed look has a black
        // title, a dark back arrow and no background; the expanded look has white icons over a
        // transparent background. The handler is built on the thread running initAppBar, which is
        // the main thread from onCreate, so it may change views.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        tvTitleToolbar1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_black , null));


                        setToolbarRightIcon3(R.drawable.icons8_cart,StoreProductActivity.this);
                        setToolbarRightIcon2(R.drawable.ic_thumb_up_black_24dp,StoreProductActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(StoreProductActivity.this, R.drawable.ic_left_arrow));
                        toolbar.setBackground(null);
                        break;
                    case 2:
                        setToolbarRightIcon3(R.drawable.icons8_cart,StoreProductActivity.this);
                        setToolbarRightIcon2(R.drawable.ic_thumb_up_white_24dp,StoreProductActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(StoreProductActivity.this,R.drawable.ic_left_arrow_white));
                        toolbar.setBackground(AppCompatResources.getDrawable(StoreProductActivity.this,R.drawable.toolbar_transparent_2));
                }
            }
        };

        AppBarLayout productAppLayout = findViewById(R.id.productAppBarLayout);
        productAppLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // isShow records whether the collapsed look was last applied. This way message 2 is
            // sent once on leaving the collapsed state rather than on every offset.
            boolean isShow = false;
            // -1 means the range has not been read yet; it is read on the first offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded to minus the scroll range when collapsed.
                // With a range of 600 px, an offset of -600 gives 0 and sends message 1; a later
                // offset such as -550 then sends message 2 once.
                if (scrollRange + verticalOffset == 0) {
                    // app bar is fully collapsed
                    mHandler.sendEmptyMessage(1);
                    isShow = true;
                } else if (isShow) {
                    mHandler.sendEmptyMessage(2);
                    isShow = false;
                }
            }
        });
    }


    /**
     * method to get rest detail reponse.
     *
     * @param storeId id f restaurent clicked to view detail
     */
    private void getStoreProductList(String storeId, boolean isstoreclose) {
        // The request carries the store id, session token, user id and the device's cart token. A
        // JSONException while building is only logged, and the request goes out with whatever
        // fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", storeId);
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_PRODUCT_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getStoreProductList(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<StoreProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<StoreProductResponse> call, @NonNull Response<StoreProductResponse> response) {
                        Utils.hideCustomProgressDialog();
                        // The list is cleared before the status check, so an unsuccessful reply
                        // leaves it empty.
                        storeProductList.clear();
                        if (parseContent.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                if (response.body().getProducts() != null) {
                                    storeProductList.addAll(response.body().getProducts());
                                    // The store from the reply is adopted only when none came with
                                    // the intent. Its currency is set to "$" and its price-and-tag
                                    // text is built from its tags, price rating and that currency
                                    // before the header is filled.
                                    if (store == null) {
                                        store = response.body().getStore();
                                        store.setCurrency("$");
                                        store.setPriceRattingAndTag(Utils.getStringPriceAndTag(store.getFamousProductsTags(), store.getPriceRating(), store.getCurrency()));
                                        loadStoreProductData(store);
                                    }
                                }
                            } else {
                                Utils.showErrorToast(response.body().getErrorCode(), StoreProductActivity.this);
                                AppLog.Log("error_code11", "" + response.body().getErrorCode());


                            }
                            // The filter button is hidden for an empty list. This also keeps
                            // slidFilterView from opening the panel, which it opens only while the
                            // button is visible.
                            if (storeProductList.isEmpty()) {
                                btnFbFilter.setVisibility(View.GONE);
                            } else {
                                btnFbFilter.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<StoreProductResponse> call, @NonNull Throwable t) {
                        AppLog.handleThrowable("STORES_PRODUCT_ACTIVITY", t);
                    }
                });
    }


    /**
     * Used when the screen is opened from a category. It asks for the store's items for one
     * product id, then fills the header and binds the lists from the reply. The request body is
     * also logged as JSON.
     */
    private void get_items_by_store_and_product(String storeId,String product_id, boolean isstoreclose) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        jsonObject.addProperty("product_id", product_id);

        Call<Store_items_response> call = ApiClient.getClient().create(ApiInterface.class).get_items_by_store_and_product_id(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(jsonObject));

        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        Log.d("xxxxaas", json);

        call.enqueue(new retrofit2.Callback<Store_items_response>() {
            @Override
            public void onResponse(Call<Store_items_response> call, retrofit2.Response<Store_items_response> response) {
                // The progress dialog is hidden on any reply, successful or not.
                Utils.hideCustomProgressDialog();
                if (response.isSuccessful()) {
                    try {

                        List<Store_Products> Allproducts = response.body().getStore().getProducts();

                        String time = response.body().getTime();
                        String server_time = getServerTime(time);

                        // Index 0 of the store location is passed as the latitude and index 1 as
                        // the longitude. The distance is measured to the booking's pickup point,
                        // and the fields it sets are read just below.
                        float sourceLatitude = response.body().getStore().get_location().get(0);
                        float sourceLongitude = response.body().getStore().get_location().get(1);
                        float destinationLatitude = (float) AddressUtils.getInstance().getPickupLatLng().latitude;
                        float destinationLongitude = (float) AddressUtils.getInstance().getPickupLatLng().longitude;
                        getDistanceBetweenPoints(sourceLatitude,sourceLongitude,
                                destinationLatitude,
                                destinationLongitude);

                        // The estimate adds the store's maximum delivery time to the travel
                        // minutes and caps the label at 60. For example, 30 + 12.5 gives 42.5,
                        // which is formatted before display, while 50 + 15 shows 60.
                        if (response.body().getStore().getDelivery_time_max() + StoreProductActivity.this.time >= 60) {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) +" 60 "+ getResources().getString(R.string.unit_mins) + " "+ getResources().getString(R.string.text_within2));
                        } else {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " " + Utils.fixValueTime(response.body().getStore().getDelivery_time_max() + StoreProductActivity.this.time) + " " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                        }
                        // Name and address come from the store field, not from the reply, so this
                        // path expects the intent to have supplied a store.
                        tvSelectedStoreName.setText(store.getName());
                        store_desc.setText(store.getAddress());
                        store_time.setText( parseContent.timeDecimalFormat.format(StoreProductActivity.this.time)   + " "+getResources().getString(R.string.unit_mins));
                        store_title= response.body().getStore().getName();


                        tvSelectedStorePricing.setText(response.body().getStore().getSlogan());
                        tvstore_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));





                        // Both images load the "_thumbnail" variant of the reply's URLs, with the
                        // same placeholder while loading.
                        String image = response.body().getStore().getImage_url()+"_thumbnail";
                        String image_cover = response.body().getStore().getCover_image_url()+"_thumbnail";
                        Glide.with(StoreProductActivity.this)
                                .load(image)
                                .placeholder(R.drawable.notfound_cat)
                                .centerCrop()
                                .into(ivStoreImage);

                        Glide.with(StoreProductActivity.this)
                                .load(image_cover)
                                .placeholder(R.drawable.notfound_cat)
                                .centerCrop()
                                .into(cover_image_url);



                        // Products, the closed flag and the converted server time go to the
                        // adapters, which are built only on the first reply.
                        initRevStoreProductList(Allproducts,isstoreclose,server_time,response.body().getStore());

                        shimmer_stores.stopShimmer();
                        shimmer_stores.setVisibility(View.GONE);

                    } catch (Exception e) {
                        shimmer_stores.stopShimmer();
                        shimmer_stores.setVisibility(View.GONE);
                        Log.d("load_more_restaurants", String.valueOf(e.getMessage()));
                    }
                } else {
                    Log.d("load_more_restaurants", "else is working");
                }
            }

            @Override
            public void onFailure(Call<Store_items_response> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Default path from loadExtraData. It asks for all items of a store in the booking's city and
     * fills the header, the optional video and both lists from the reply.
     */
    private void get_items_by_store(String storeId, boolean isstoreclose) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        // With no booking city id, a fixed id is sent instead. The current city name goes along in
        // either case.
        jsonObject.addProperty("city_id", (currentBooking.getBookCityId() != null) ? currentBooking.getBookCityId() :"5c41820cdd96d835665f22f2");
        jsonObject.addProperty("city", AddressUtils.getInstance().getCurrentCity());

        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);

        AppLog.Log("test100115x--",json);

        ApiClient.getClient().create(ApiInterface.class).get_items_by_store_id(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<Store_items_response>() {
                    @Override
                    public void onResponse(@NonNull Call<Store_items_response> call, @NonNull Response<Store_items_response> response) {

                        AppLog.Log("test100115x",new Gson().toJson(response.body()));
                        // Only an HTTP success with a body whose success flag is set updates the
                        // screen. Otherwise the shimmer keeps running and only a log line is
                        // written.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                            shimmer_stores.stopShimmer();
                            shimmer_stores.setVisibility(View.GONE);
                            Utils.hideCustomProgressDialog();
                            AppLog.Log("test100115x",new Gson().toJson(response.body()));
                            List<Store_Products> Allproducts = response.body().getStore().getProducts();

                            String time = response.body().getTime();
                            tvProducts_list.setText(""+response.body().getStore().getSlogan());
                            tvProducts_list.setAllCaps(false);

                            String server_time = null;
                            try {
                                // A time the parser cannot read is rethrown unchecked and ends
                                // this callback before any further view is set.
                                server_time = getServerTime(time);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }

                            // Same distance step as the category path. It must come before the
                            // estimate and distance labels, which read the time and distance
                            // fields it sets.
                            float sourceLatitude = response.body().getStore().get_location().get(0);
                            float sourceLongitude = response.body().getStore().get_location().get(1);
                            float destinationLatitude = (float) AddressUtils.getInstance().getPickupLatLng().latitude;
                            float destinationLongitude = (float) AddressUtils.getInstance().getPickupLatLng().longitude;
                            getDistanceBetweenPoints(sourceLatitude,sourceLongitude,
                                    destinationLatitude,
                                    destinationLongitude);


                            if (response.body().getStore().getDelivery_time_max() + StoreProductActivity.this.time >= 60) {
                                tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) +" 60 "+ getResources().getString(R.string.unit_mins) + " "+ getResources().getString(R.string.text_within2));
                            } else {
                                tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " " + Utils.fixValueTime(response.body().getStore().getDelivery_time_max() + StoreProductActivity.this.time) + " " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                            }
                            // Shows the store's delivery range; for example, 20 and 35 give "20 -
                            // 35" followed by the minutes unit.
                            tvDeliveryTime.setText(response.body().getStore().getDelivery_time() + " - " + response.body().getStore().getDelivery_time_max()+ " " + getResources().getString(R.string.text_unit_mins));


                            tvSelectedStoreName.setText(response.body().getStore().getName());
                            tvstore_address.setText(response.body().getStore().getAddress());


                            // Only the first video URL is played. resendCodeCoutdown2 shows it
                            // again and starts the skip countdown after ten seconds, and tapping
                            // the counter hides both the video and the counter.
                            if(response.body().getStore().getVideo_ads() != null && response.body().getStore().getVideo_ads().size()>0){
                                Log.d("sss3","--");
                                Uri video = Uri.parse(response.body().getStore().getVideo_ads().get(0));
                                mVideoView.setVideoURI(video);

                                mVideoView.start();

                                mediaController = new MediaController(StoreProductActivity.this);
                                mediaController.setMediaPlayer(mVideoView);

                                mVideoView.requestFocus();
                                resendCodeCoutdown2();
                                videoCounter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mVideoView.setVisibility(View.GONE);

                                        videoCounter.setVisibility(View.GONE);
                                    }
                                });

                            }

                            store_title= response.body().getStore().getName();


                            tvSelectedStorePricing.setText(response.body().getStore().getSlogan());
                            tvstore_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));

                            // The discount line is filled only when the flag is set and the
                            // discount is above zero. For example, 15 gives "15% " plus the
                            // entire-menu text; otherwise the view keeps its layout text.
                            if(response.body().getStore().isIs_discount_available() == true && response.body().getStore().getDiscount()>0){
                                tvStoreDicountPercent.setText(response.body().getStore().getDiscount()+"% "+ getResources().getString(R.string.off_on_the_entire_menu));
                            }



                            String image = response.body().getStore().getImage_url()+"_thumbnail";
                            Glide.with(StoreProductActivity.this)
                                    .load(image)
                                    .placeholder(R.drawable.notfound_cat)
                                    .centerCrop()
                                    .into(ivStoreImage);

                            // Without a cover URL, the store's own thumbnail is loaded into the
                            // cover view with a different placeholder.
                            if(!response.body().getStore().getCover_image_url().isEmpty()){
                                String image_cover = response.body().getStore().getCover_image_url()+"_thumbnail";
                                Glide.with(StoreProductActivity.this)
                                        .load(image_cover)
                                        .placeholder(R.drawable.notfound_ads)
                                        .centerCrop()
                                        .into(cover_image_url);
                            }else{
                                Glide.with(StoreProductActivity.this)
                                        .load(image)
                                        .placeholder(R.drawable.logo_with_name)
                                        .centerCrop()
                                        .into(cover_image_url);
                            }

                            initRevStoreProductList(Allproducts,isstoreclose,server_time,response.body().getStore());

                        } else {
                            Log.d("load_more_restaurants", "else is working");
                        }
                    }

                    @Override
                    public void onFailure(Call<Store_items_response> call, Throwable t) {
                        Utils.hideCustomProgressDialog();
                        Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
                    }
                });

    }

    /**
     * Trims the text and hands it to the product adapter's filter. Before the adapter exists, the
     * call does nothing.
     */
    private void storeFilter(CharSequence text) {
        if (storeProductsAdapter != null) {
            storeProductsAdapter.getFilter().filter(text.toString().trim());
        }
    }



    /**
     * Binds the category header list and the product list.
     **/
    private void initRevStoreProductList(List<Store_Products>  Allproducts,boolean left,String server_time,Store_Items store_items) {
        // Only the first call builds the adapters. Later calls just notify productFilterAdapter,
        // and the header and product adapters keep the list they were built with.
        if (storeProductsAdapter != null) {
            AppLog.Log("test100115","11");

            productFilterAdapter.notifyDataSetChanged();
        } else {

            AppLog.Log("test100115","111");
            etStoreSearchFoodStores.setText("");

            // The last argument is the selected header position, so both adapters start at
            // position 0.
            storeHeaderAdapter = new StoreHeaderAdapter(getApplicationContext(), Allproducts,left,server_time,0);
            rcvStoreHeader.setAdapter(storeHeaderAdapter);

            storeProductsAdapter = new StoreProductsAdapter(this, Allproducts,left,server_time,0,store_items);
            rcvStoreProduct.setAdapter(storeProductsAdapter);

            // A header tap empties the search field and rebuilds the header adapter with the
            // tapped position selected. When there are products, it also builds a new product
            // adapter at the same position. The listener is added once, because this branch runs
            // only while no product adapter exists.
            rcvStoreHeader.addOnItemTouchListener(new RecyclerTouchListener(StoreProductActivity.this, rcvStoreHeader, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    etStoreSearchFoodStores.setText("");
                    storeHeaderAdapter = new StoreHeaderAdapter(getApplicationContext(), Allproducts,left,server_time,position);
                    rcvStoreHeader.setAdapter(storeHeaderAdapter);

                    // keep the selected category in view
                    Objects.requireNonNull(rcvStoreHeader.getLayoutManager()).scrollToPosition(position);
                    if(Allproducts.size() >0){
                        storeProductsAdapter = new StoreProductsAdapter(StoreProductActivity.this, Allproducts,left,server_time,position,store_items);
                        rcvStoreProduct.setAdapter(storeProductsAdapter);
                    }

                    // Notifying right after setAdapter rebinds the adapters that were just set.
                    storeHeaderAdapter.notifyDataSetChanged();
                    storeProductsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            rcvStoreProduct.setLayoutManager(new LinearLayoutManager(this));

            rcvFilterList.setLayoutManager(new LinearLayoutManager(this));
            rcvFilterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // The filter adapter shows storeProductList, which only getStoreProductList fills; the
            // items requests leave it untouched.
            productFilterAdapter = new ProductFilterAdapter(this, storeProductList);
            rcvFilterList.setAdapter(productFilterAdapter);

            // The intent's filter text is applied only after the adapters exist, so storeFilter
            // finds them in place.
            if (!TextUtils.isEmpty(filter)) {
                etProductSearch.setText(filter);
                storeFilter(filter);
            }
        }
    }

    /**
     * Converts the server's "HH:mm" time into the booking's zone, falling back to the city zone.
     * An unreadable string throws ParseException to the caller, and TimeZone.getTimeZone treats an
     * unknown id as GMT.
     */
    private String getServerTime(String timeInput) throws ParseException{

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        Date date_latest = sdf.parse(timeInput);
        TimeZone timeZone=TimeZone.getTimeZone( CurrentBooking.getInstance().getTimeZone() != null ?  CurrentBooking.getInstance().getTimeZone() : AddressUtils.getInstance().getCityTimeZone());
        // The "HH:mm" pattern is parsed in the device's default zone onto 1 January 1970, and the
        // chosen zone's current offset is then added. For example, "14:30" with a zone
        // offset of +3 h (10,800,000 ms) becomes 17:30 before timeFormat4 formats it. Because the
        // offset is taken at the current instant, a daylight-saving shift in effect today is
        // reflected.
        calendar.setTimeInMillis(date_latest.getTime() + timeZone.getOffset(System.currentTimeMillis()));
        return ParseContent.getInstance().timeFormat4.format(calendar.getTimeInMillis());
    }

    /**
     * Uses the same haversine distance and 25 km/h speed rule as getDistanceBetweenPoints. It
     * differs in parsing the rounded string without turning commas into dots, and in using
     * Utils.Grabround33 for distances up to 1 km.
     */
    private void getDistanceBetweenPointsx(float startLatitude, float startLongitude, float endLatitude, float endLongitude) {
        Log.d("get_items_time", "lat1: " + startLatitude + " lng1: " + startLongitude+" lat2: " + endLatitude + " lng2: " + endLongitude);

        final double earthRadius = 6371000; // meters
        final double deltaLatitude = Math.toRadians(endLatitude - startLatitude);
        final double deltaLongitude = Math.toRadians(endLongitude - startLongitude);

        final double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2) +
                Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) *
                        Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float distance = (float) (earthRadius * c); // result in meters

        double  amount_distane1= distance/1000;
        double t= amount_distane1/25;
        double minu = t*60;
        setTotalTime(minu);

        String d1 = Utils.Grabround3(amount_distane1);
        totalKm = Double.parseDouble(d1);
        if(amount_distane1>1){
            setTotalDistance(amount_distane1, "km");
        }else{
            double d1_a = Double.parseDouble(Utils.Grabround33(amount_distane1));
            setTotalDistance(d1_a , "km");
        }



    }

    /**
     * Computes the great-circle (haversine) distance on a sphere of radius 6,371 km and turns it
     * into travel minutes at 25 km/h. Points 0.01° of latitude apart are about 1,112 m, so 1.112 /
     * 25 × 60 gives about 2.67 minutes. The minutes go to setTotalTime and the distance to
     * setTotalDistance.
     */
    private void getDistanceBetweenPoints(float startLatitude, float startLongitude, float endLatitude, float endLongitude) {
        Log.d("get_items_time", "lat1: " + startLatitude + " lng1: " + startLongitude+" lat2: " + endLatitude + " lng2: " + endLongitude);

        final double earthRadius = 6371000; // meters
        final double deltaLatitude = Math.toRadians(endLatitude - startLatitude);
        final double deltaLongitude = Math.toRadians(endLongitude - startLongitude);

        final double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2) +
                Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) *
                        Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float distance = (float) (earthRadius * c); // result in meters

        double amount_distane1= distance/1000;
        double t= amount_distane1/25;
        double minu = t*60;
        setTotalTime(minu);

        String d1 = Utils.Grabround3(amount_distane1);
        // Utils.Grabround3 may write a decimal comma, and Double.parseDouble accepts only a dot,
        // so the comma is replaced before parsing.
        d1=d1.replace(",",".");

        Log.d("---------", ""+d1);

        totalKm = Double.parseDouble(d1);
        // Above 1 km the unrounded value is stored; for example, 2.3456 km stays 2.3456 and is
        // rounded later by distanceDecimalFormat. Up to 1 km, the value of the rounded string is
        // stored.
        if(amount_distane1>1){
            setTotalDistance(amount_distane1, "km");
        }else{
            double d1_a = Double.parseDouble(d1);
            setTotalDistance(d1_a ,"km");
        }
    }


    /**
     * Holds the travel minutes passed in by the distance methods. The item replies add this value
     * to the store's delivery time.
     */
    private void setTotalTime(double timeSec) {
        time=timeSec;
        Log.d("get_items_time", ""+time);
    }

    /**
     * Stores the distance to the store and its unit.
     **/
    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;
    }





    /**
     * An open filter panel is closed first. Only a later back press leaves the screen, with a
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (llProductFilter.getVisibility() == View.VISIBLE) {
            slidFilterView();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Fills the favourite toggle, the closed or busy overlay, the optional store image and the
     * ratings count from a store object. A null store changes nothing.
     */
    private void loadStoreProductData(Store store) {
        if (store != null) {

            // The saved favourites tell a store the user has already favourited.
            store.setFavourite(store.isFavourite() || currentBooking.getFavourite().contains(store.getId()));
            ivFavourites.setChecked(store.isFavourite());
            AppLog.Log("isStoreClosed_new", "----" + store.isStoreClosed());

            // A closed store shows the overlay with its reopening time. An open but busy store
            // shows the overlay with the busy text and hides the reopen time. Otherwise the
            // overlay is hidden.
            if (store.isStoreClosed()) {
                flStoreClosed.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setText(store.getReOpenTime());
            } else {
                if (store.isBusy()) {
                    flStoreClosed.setVisibility(View.VISIBLE);
                    tvTag.setText(getResources().getText(R.string.text_store_busy));
                    tvStoreReOpenTime.setVisibility(View.GONE);
                } else {
                    flStoreClosed.setVisibility(View.GONE);
                }
            }
            // The image loads only when the preference for store images is on.
            if (PreferenceHelper.getInstance(this).getIsLoadStoreImage()){
                Glide.with(StoreProductActivity.this).load("https://images.example/" + store.getImageUrl())
                        .placeholder(R.drawable.notfound_cat)
                        .into(ivStoreImage);
            }

            // The shared-element entry transition waits until the store image is about to draw.
            // The listener then removes itself, so the transition is started once.
            supportPostponeEnterTransition();
            ivStoreImage.getViewTreeObserver()
                    .addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    ivStoreImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                    supportStartPostponedEnterTransition();
                                    return true;
                                }
                            });
            // The rating count is shown in brackets; for example, 12 becomes "(12)".
            tvRatingsCount.setText("(" + String.valueOf(store.getRateCount()) + ")");
        }
    }

    /**
     * Reads the intent extras and starts the first items request; the shimmer runs until an items
     * reply stops it. Extras must be present, since requireNonNull throws without them.
     */
    private void loadExtraData() {
        if (getIntent() != null) {
            shimmer_stores.startShimmer();

            Store store = Objects.requireNonNull(getIntent().getExtras()).getParcelable("selected_store");
            this.store = store;
            if (store != null) {
                loadStoreProductData(store);

            }
            // STORE_DETAIL is read here as a plain string id.
            storeId = getIntent().getExtras().getString("STORE_DETAIL");
            filter = getIntent().getExtras().getString("filter");
            // store_data is a JSON string holding "from", "isStoreClosed" and, for a category,
            // "store_id" and "product_id". goToAllergiesAndContactyActivity builds one with "from"
            // set to "store".
            String data = getIntent().getStringExtra("store_data");

            is_gas = getIntent().getBooleanExtra("is_gas", false);

            try {
                JsonParser parser = new JsonParser();
                jsonObject = parser.parse(data).getAsJsonObject();

                // The value "catagory" selects the store-and-product request. Any other value
                // requests all of the store's items, preferring the parcelled store's id over
                // STORE_DETAIL.
                if(jsonObject.get("from").getAsString().equals("catagory")){
                    get_items_by_store_and_product(jsonObject.get("store_id").getAsString(),jsonObject.get("product_id").getAsString(), jsonObject.get("isStoreClosed").getAsBoolean());
                }else{
                    if(this.store != null){
                        get_items_by_store(this.store.getId(), jsonObject.get("isStoreClosed").getAsBoolean());
                    }else{
                        get_items_by_store(storeId, jsonObject.get("isStoreClosed").getAsBoolean());
                    }
                    isStoreClosed = jsonObject.get("isStoreClosed").getAsBoolean();

                }
            }catch (Exception e){
                // A missing or unreadable store_data, or a missing key, lands here. Each request's
                // arguments are read before the call, so no items request is sent in that case.
                e.printStackTrace();
            }
        }
    }
    /**
     * Content transitions must be requested before setContentView, which is why onCreate calls
     * this first. The shared-element entry uses the slide_and_changebounds transition.
     */
    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition slideTransition =
                    TransitionInflater.from(this).inflateTransition(R.transition.slide_and_changebounds);
            getWindow().setSharedElementEnterTransition(slideTransition);
        }
    }


    /**
     * Opens the panel when the card is hidden and the filter button is visible. The overlay shows
     * and the button shrinks; when that ends, the button hides and the card grows from the corner
     * chosen by loadAnimation. Otherwise the card shrinks, and at its end the card and overlay
     * hide and the button grows back.
     */
    private void slidFilterView() {
        if (cvProductFilter.getVisibility() == View.GONE && btnFbFilter.getVisibility() == View.VISIBLE) {
            llProductFilter.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_down);
            btnFbFilter.startAnimation(anim);
            // getAnimation returns the animation just started, so the listener attaches to it
            // before it ends.
            btnFbFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnFbFilter.setVisibility(View.GONE);
                    Animation a1 = AnimationUtils.loadAnimation(StoreProductActivity.this, animConnerUp);
                    cvProductFilter.startAnimation(a1);
                    cvProductFilter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            Animation a = AnimationUtils.loadAnimation(this, animCornerDown);
            cvProductFilter.startAnimation(a);
            cvProductFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cvProductFilter.setVisibility(View.GONE);
                    llProductFilter.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(StoreProductActivity.this, R.anim.scale_up);
                    btnFbFilter.startAnimation(anim);
                    btnFbFilter.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }



    /**
     * method to add the store in the favorite list..
     **/
    private void setFavoriteStore(String storeId) {
        // The request body carries the mart user id, session token and store id; an error while
        // building it is only logged.
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).setFavouriteStore(ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<SetFavouriteResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SetFavouriteResponse> call, @NonNull Response<SetFavouriteResponse> response) {
                        Utils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                // Only on success is the shared favourites list replaced by the
                                // server's list, and the store and toggle marked. On failure the
                                // toggle keeps the state onClick put back.
                                currentBooking.getFavourite().clear();
                                currentBooking.setFavourite(response.body().getFavouriteStores());
                                store.setFavourite(true);
                                ivFavourites.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SetFavouriteResponse> call, @NonNull Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("STORES_ACTIVITY", t);
                    }
                });
    }

    /**
     * method to remove the store as favorite list.
     **/
    private void removeAsFavoriteStore(String storeId) {
        Utils.showCustomProgressDialog(this, false);
        // The remove call takes a list of ids. Here it holds just this store's id, sent with the
        // session token and user id.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(storeId);
        ApiClient.getClient().create(ApiInterface.class)
                .removeAsFavouriteStore(ApiClient.makeGSONRequestBody(new RemoveFavourite(preferenceHelper.getSessionToken(), preferenceHelper.getUserId(), ids)))
                .enqueue(new retrofit2.Callback<SetFavouriteResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SetFavouriteResponse> call, @NonNull Response<SetFavouriteResponse> response) {
                        Utils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                currentBooking.getFavourite().clear();
                                currentBooking.setFavourite(response.body().getFavouriteStores());
                                // As in setFavoriteStore, the shared list is replaced and the
                                // toggle cleared only after a successful reply.
                                store.setFavourite(false);
                                ivFavourites.setChecked(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SetFavouriteResponse> call, @NonNull Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("STORES_ACTIVITY", t);
                    }
                });
    }

    @Override
    protected void onPause() {
        // The shimmer is stopped while paused, and nothing in onResume restarts it.
        shimmer_stores.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Right-to-left layouts open the filter card from the left corner, and others from the right.
     */
    private void loadAnimation() {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            animConnerUp = R.anim.scale_left_corner_up;
            animCornerDown = R.anim.scale_left_corner_down;
        }else {
            animConnerUp = R.anim.scale_right_corner_up;
            animCornerDown = R.anim.scale_right_corner_down;
        }
    }

    /**
     * Loss of either network or GPS opens the same GPS dialog, and regaining it closes the dialog.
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
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Opens reviews, passing the current store object under the STORE_DETAIL extra.
     */
    public void goToStoreReviewActivity() {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("STORE_DETAIL", store);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Holds the parsed store_data from loadExtraData. The local JsonObject variables in the
     * request methods shadow this field.
     */
    JsonObject jsonObject;



    /**
     * Makes one specification a single choice: every sub item is unselected, the tapped one is
     * selected and the count is set to 1. The item total is recomputed even when no specification
     * adapter exists.
     */
    public void onSingleItemClick(int positionSpec, int positionSpecItem, int positionForAnimation) {
        if (productSpecificationItemAdapter != null) {
            final List<SpecificationSubItem> subItems = specifications.get(positionSpec).getList();
            for (SpecificationSubItem item : subItems)
                item.setIsDefaultSelected(false);
            subItems.get(positionSpecItem).setIsDefaultSelected(true);
            specifications.get(positionSpec).setSelectedCount(1);

            // Start is positionSpec and the count is the adapter's item count, so every row from
            // positionSpec onward is rebound.
            productSpecificationItemAdapter.notifyItemRangeChanged(positionSpec, productSpecificationItemAdapter.getItemCount());
        }
        modifyTotalItemAmount();
    }

    /**
     * The toolbar count is the number of entries in the shared new-cart list.
     */
    @Override
    public void setCartItem() {
        setToolbarCartCount(currentBooking.getNewCartitems().size());
    }

    /**
     * Fetches the cart with the common parameters. The reply is parsed by parseCart before
     * setCartItem reads the count, and a failure is only logged.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new retrofit2.Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                parseContent.parseCart(response);
                setCartItem();
            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }



    /**
     * The cart bar shows for any non-zero total, but the amount text is set only when the total is
     * positive. That text is the currency prefix plus the total times the city rate, formatted by
     * decimalTwoDigitFormat; for example, 12.5 at a rate of 2 formats the value 25. tvItemAmount
     * gets the cart entry count.
     */
    public void getTotalAmount() {

        double i = currentBooking.getTotalCartAmount();
        if(i != 0){
            card_cart_item.setVisibility(View.VISIBLE);

        }else{
            card_cart_item.setVisibility(View.GONE);
        }

        if(i>0){
            productcount.setText(preferenceHelper.get_city_currency_food_view() + "" + (parseContent.decimalTwoDigitFormat.format(i * PreferenceHelper.getInstance(StoreProductActivity.this).get_city_rate_food_view())));

            tvItemAmount.setText(currentBooking.getNewCartitems().size() + " ");
        }

        AppLog.Log("gotToStoreProduct1", new Gson().toJson( i));
    }

    /**
     * Both adapters are created together, so a non-null header adapter also means the product
     * adapter exists.
     */
    public void modifyTotalItemAmount() {
        if(storeHeaderAdapter !=null){
            storeProductsAdapter.modifyTotalItemAmount();
        }
    }

    /**
     * Passes the store and a store_data string marked "from":"store" with its closed flag, the
     * same shape loadExtraData reads.
     */
    protected void goToAllergiesAndContactyActivity(Store store) {
        Intent intent = new Intent(this, AllergiesAndContactyActivity.class);
        intent.putExtra("selected_store", store);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isStoreClosed",store.isStoreClosed());
        jsonObject.addProperty("from","store");

        intent.putExtra("store_data", jsonObject.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Shows a full-screen dialog with a transparent window background, so only the layout's own
     * views are visible. The cancel icon dismisses it.
     */
    private void showBottomSheetDialog() {
        final Dialog bottomSheetDialog = new Dialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout copyLinearLayout = bottomSheetDialog.findViewById(R.id.copyLinearLayout);
        LinearLayout uploadLinearLayout = bottomSheetDialog.findViewById(R.id.uploadLinearLayout);
        LinearLayout delete = bottomSheetDialog.findViewById(R.id.delete);
        ImageView cancle_action= bottomSheetDialog.findViewById(R.id.cancel_action);

        bottomSheetDialog.show();

        cancle_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });


    }

    /**
     * Sends the same body as get_items_by_store plus the typed name. A successful reply replaces
     * the product list with the search results, and the header list is left as it was.
     */
    private void get_search_items_by_name_and_stores_food(String storeId, boolean isstoreclose,String search_name) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        jsonObject.addProperty("city_id", (currentBooking.getBookCityId() != null) ? currentBooking.getBookCityId() :"5c41820cdd96d835665f22f2");
        jsonObject.addProperty("city", AddressUtils.getInstance().getCurrentCity());
        jsonObject.addProperty("name", search_name);


        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);

        AppLog.Log("test100115x--",json);

        ApiClient.getClient().create(ApiInterface.class).search_items_by_name_and_stores_food(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<Store_items_response_search>() {
                    @Override
                    public void onResponse(@NonNull Call<Store_items_response_search> call, @NonNull Response<Store_items_response_search> response) {

                        AppLog.Log("test100115x",new Gson().toJson(response.body()));
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {

                            response.body().getStore();

                            JsonArray Allproducts = response.body().getStore().getProducts();
                            Log.d("test100115xc",new Gson().toJson(Allproducts));

                            String time = response.body().getTime();
                            Log.d("ss123-1",new Gson().toJson(time));
                            String server_time = null;
                            try {
                                server_time = getServerTime(time);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }

                            initRevStoreProductListSearch(Allproducts,isstoreclose,server_time,response.body().getStore());

                        } else {
                            Log.d("load_more_restaurants", "else is working");
                        }
                    }

                    @Override
                    public void onFailure(Call<Store_items_response_search> call, Throwable t) {
                        Utils.hideCustomProgressDialog();
                        Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
                    }
                });

    }

    /**
     * Binds search results with a fresh vertical manager and a search adapter starting at position
     * 0; a null array leaves the current list. storeProductsAdapter keeps its value, so a later
     * header tap binds the category list again.
     */
    private void initRevStoreProductListSearch(JsonArray  Allproducts,boolean left,String server_time,Store_ItemsSearch store_items) {
        if (Allproducts != null) {

            Log.d("test100115xcx", new Gson().toJson(Allproducts));
            rcvStoreProduct.setLayoutManager(new LinearLayoutManager(this));

            storeProductsSearchAdapter = new StoreProductsSearchAdapter(this, Allproducts,left,server_time,0,store_items);
            rcvStoreProduct.setAdapter(storeProductsSearchAdapter);

            storeProductsSearchAdapter.notifyDataSetChanged();


        }  Log.d("test100115xcc", "xvv");
    }


    /**
     * Runs a ten-second skip countdown that ticks each second. The seconds shown are those
     * remaining within the current minute, and the counter appears from 3 seconds down; for
     * example, 2,900 ms left gives 2 s and the text " Skip 2". At the end, both the counter and
     * the video are hidden.
     */
    private void resendCodeCoutdown() {
        CountDownTimer countDownTimer;
        long timerLength = 10 * 1000;
        countDownTimer = new CountDownTimer(timerLength, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = String.format(Locale.ENGLISH, "%01d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                if(Integer.parseInt(time) <=3 ){
                    videoCounter.setVisibility(View.VISIBLE);
                    videoCounter.setText(" Skip "+time);
                }
                if ((millisUntilFinished / 1000) == 5 * 10) {
                    onFinish();
                }
            }

            public void onFinish() {
                videoCounter.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
            }

        }.start();
    }

    /**
     * Waits ten seconds, then makes the video visible and starts resendCodeCoutdown.
     */
    private void resendCodeCoutdown2() {
        CountDownTimer countDownTimer;
        long timerLength = 10 * 1000;
        countDownTimer = new CountDownTimer(timerLength, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = String.format(Locale.ENGLISH, "%01d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                if ((millisUntilFinished / 1000) == 5 * 10) {
                    onFinish();
                }
            }

            public void onFinish() {
                resendCodeCoutdown();
                mVideoView.setVisibility(View.VISIBLE);
            }

        }.start();
    }

}
