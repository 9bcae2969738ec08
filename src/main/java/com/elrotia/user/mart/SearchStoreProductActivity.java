/*
 * Shows one store's header and lets the user search that store's items by name from the toolbar
 * field. onCreate binds the views, wires the listeners, loads the cart and reads the intent extras
 * (store, store id, closed flag). While the search field holds text, each change posts a request
 * whose result reveals the product list, and clearing the field hides that list again. The store
 * detail requests fill the header only after getServerTime and getDistanceBetweenPoints have set
 * the shared time and distance fields that the header reads. The shared CurrentBooking holds the
 * cart and favourites that the cart strip, the toolbar badge and the favourite toggle mirror, and
 * a collapsing app bar swaps the toolbar icons between its collapsed and expanded states.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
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
import com.elrotia.user.mart.models.datamodels.Store_ItemsSearch;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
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
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity itself is the click listener for the filter, favourite, cart, back and toolbar-icon
 * views, and onClick tells these clicks apart by view id.
 */
public class SearchStoreProductActivity extends BaseAppCompatActivity {

    /**
     * Cover banner. get_items_by_store loads the cover URL into it, or the store image when the
     * cover URL is empty.
     */
    private ImageView cover_image_url;
    private RecyclerView rcvStoreHeader;
    private List<Specifications> specifications;
    private StoreHeaderAdapter storeHeaderAdapter;
    private TextView tvStoreRatings;
    private MyFontTextView tvDeliveryTime;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    EditText tvToolbarSearch;
    private String filter;
    /**
     * Store id from the STORE_DETAIL extra. The search request uses it only when no Store object
     * came with the intent or from a product response.
     */
    private String storeId;
    ImageView tvToolbarSearchicon;
    LinearLayout layout_search;
    private ActionBar actionBar;
    private ShimmerFrameLayout llCategories , shimmer_stores;
    private MyFontEdittextView etProductSearch;
    private CardView cvProductFilter;
    private ProductFilterAdapter productFilterAdapter;
    private RecyclerView rcvStoreProduct, rcvStoreProductc,rcvFilterList;
    private MyFontTextView tvStoreReOpenTime;
    ImageView img_StoreInfo, img_deliveryInfo;
    private MyFontButton btnApplyProductFilter;
    LinearLayout card_cart_item;
    private ImageView ivClearText;
    private ToggleButton ivFavourites;
    private MyFontButton btnGotoCart;
    /**
     * Animation resource ids for opening and closing the filter card. loadAnimation sets them from
     * the layout direction, and slidFilterView needs them to be set before it runs.
     */
    int animConnerUp, animCornerDown;
    private TextView store_desc, tvStoreDicountPercent, tvProducts_list, store_time, tvSelectedStorePricing, tvSelectedStoreName, tvstore_address, tvstore_distance, tvSelectedStoreRatings, tvSelectedStoreApproxTime;
    private ImageView ivStoreImage;
    private FrameLayout flStoreClosed;
    private ImageView btnFbFilter;
    private TextView tvRatingsCount;
    private MyFontTextView tvTag;
    private MyFontTextView tabsname;
    public StoreProductsAdapter storeProductsAdapter;
    MyFontEdittextView etStoreSearchFoodStores;
    public StoreProductsSearchAdapter storeProductsSearchAdapter;
    /**
     * Read from the store_data JSON extra. It stays false when that extra is missing or malformed,
     * or when its "from" value is catagory, and it is passed along with every search request.
     */
    private boolean isStoreClosed;
    private LinearLayout llProductFilter, llEntireDiscount;
    private ProductSpecificationItemAdapter productSpecificationItemAdapter;
    private Dialog storeInfoDialog;
    /**
     * Static, so it can be reached without an instance. Each initViewById call rebinds it, so it
     * always points at the views of the most recently created instance. tvItemAmount below follows
     * the same rule.
     */
    public static TextView productcount;
    public boolean is_gas;
    private ViewPager viewPager;
    /**
     * Filled by getStoreProductList and cleared on every response of that call before any products
     * are added.
     */
    private ArrayList<Product> storeProductList;
    private String CITY_ID;
    String storId;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    public static TextView tvItemAmount;
    public Store store;
    /**
     * Store distance in km, set by setTotalDistance. It stays null until getDistanceBetweenPoints
     * has run once.
     */
    Double distance;
    /**
     * Estimated travel minutes from getDistanceBetweenPoints. It is added to the store's maximum
     * delivery time to build the approximate-time label.
     */
    double time;
    private double totalKm;
    /**
     * Unit printed after the distance. getDistanceBetweenPoints passes "km" in both of its
     * branches.
     */
    String unit_distance;
    String store_title;
    /**
     * The parsed store_data extra kept by loadExtraData. The request builders declare their own
     * local jsonObject, which hides this field inside those methods.
     */
    JsonObject jsonObject;

    /**
     * Sets pixel margins only when the view's layout params support margins; for any other params
     * the call does nothing. requestLayout makes the new margins take effect on the next layout
     * pass.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Sets up the window, binds the views and the cart state, then the listeners, the app bar and
     * the animations, and last reads the intent extras.
     */
    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // Must run before setContentView, because Window.requestFeature is only allowed before any
        // content is added.
        setupWindowAnimations();
        // Lets the layout draw behind the system bars, so the collapsing header can reach under
        // the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_search_store_product);
        // Views must be bound before getCartNew and getTotalAmount run, because both write to the
        // cart badge, the strip and the count views.
        initViewById();
        getCartNew();
        // Shows or hides the cart strip from the amount CurrentBooking already holds. The response
        // of getCartNew only redraws the toolbar badge, not this strip.
        getTotalAmount();

        // This activity is passed as the listener for both icons, and its onClick handles
        // ivToolbarRightIcon2 (reviews) and ivToolbarRightIcon3 (cart).
        setToolbarRightIcon3(R.drawable.icons8_cart, this);
        setToolbarRightIcon2(R.drawable.ic_thumb_up_white_24dp, this);
        // The shimmer placeholder is bound here rather than in initViewById. The store detail
        // responses hide it once their data has arrived.
        shimmer_stores = findViewById(R.id.shimmer_product);
        // The text watcher reads store and storeId only when the text changes, so it is safe to
        // register it before loadExtraData sets them.
        setViewListener();
        storeProductList = new ArrayList<>();
        initAppBar();
        initCollapsingToolbar();

        // Picks the filter card animations for the current layout direction before any click can
        // open the filter.
        loadAnimation();

        loadExtraData();

        // Both info buttons do nothing until store is set, either from the intent or from a
        // product response.
        img_StoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store != null) {
                    goToAllergiesAndContactyActivity(store);
                }
            }
        });
        img_deliveryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store != null) {
                    showBottomSheetDialog();
                }
            }
        });

    }

    /**
     * Runs on every return to the screen, so the cart badge, the cart strip, the filter card
     * height and the product rows are redrawn from the current CurrentBooking state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentBooking.setApplication(true);
        setCartItem();
        setHeightOfFilter();
        getTotalAmount();
        if (storeProductsAdapter != null) {
            storeProductsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sizes the filter card to about two thirds of the screen height using integer division. A
     * 1920 px screen gives 960 + 320 = 1280 px, and a 1000 px screen gives 500 + 166 = 666 px.
     */
    private void setHeightOfFilter() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        cvProductFilter.getLayoutParams().height = (metrics.heightPixels / 2) + (metrics.heightPixels / 6);
    }

    /**
     * Binds the activity and toolbar views. Toolbar children are looked up inside toolbar, while
     * tvCartCount and ivToolbarBack come from the activity root. Every later method that touches
     * these fields depends on this having run.
     */
    @Override
    protected void initViewById() {
        collapsingToolbarLayout = findViewById(R.id.productCollapsingToolBar);
        rcvStoreProduct = findViewById(R.id.rcvStoreProduct);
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
        tvProducts_list = findViewById(R.id.tvProducts_list);
        tvstore_distance = findViewById(R.id.store_distance);
        store_time = findViewById(R.id.store_time);
        store_desc = findViewById(R.id.store_desc);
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
        ivFavourites = findViewById(R.id.ivFavourites);
        btnGotoCart = findViewById(R.id.btnGotoCart);
        // The favourite toggle is hidden when no mart user id is stored. setFavoriteStore sends
        // that id as user_id.
        if (TextUtils.isEmpty(preferenceHelper.getMartUserId())) {
            ivFavourites.setVisibility(View.GONE);

        } else {
            ivFavourites.setVisibility(View.VISIBLE);
        }
        tvRatingsCount = findViewById(R.id.tvRatingsCount);
        tvTag = findViewById(R.id.tvTag);
        tvDeliveryTime = findViewById(R.id.tvDeliveryTime);
        // The store header list scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rcvStoreHeader.setLayoutManager(layoutManager);
        toolbar = findViewById(R.id.appToolbar);
        llSearch = findViewById(R.id.llSearch);
        tvTitleToolbar1 = toolbar.findViewById(R.id.tvTitleToolbar1);
        tvTitleToolbar = toolbar.findViewById(R.id.tvToolbarTitle);
        edToolbarSearch = toolbar.findViewById(R.id.edToolbarSearch);
        etStoreSearch = toolbar.findViewById(R.id.etStoreSearch);
        tvToolbarRightBtn = toolbar.findViewById(R.id.tvToolbarRightBtn);
        tvToolbarSearch = toolbar.findViewById(R.id.tvToolbarSearch);
        ivToolbarRightIcon1 = toolbar.findViewById(R.id.ivToolbarRightIcon1);
        ivToolbarRightIcon2 = toolbar.findViewById(R.id.ivToolbarRightIcon2);
        ivToolbarRightIcon3 = toolbar.findViewById(R.id.ivToolbarRightIcon3);
        ivClearSearchText = toolbar.findViewById(R.id.ivClearSearchText);
        tvToolbarSearchicon = toolbar.findViewById(R.id.tvToolbarSearchicon);
        layout_search = toolbar.findViewById(R.id.layout_search);

        flCart = toolbar.findViewById(R.id.flCart);
        tvCartCount = (MyFontTextView) findViewById(R.id.tvCartCount);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        // Makes the bound toolbar the action bar, and actionBar keeps the handle that results.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

    }

    /**
     * Registers this activity for the filter, favourite, cart and back clicks and wires the live
     * search on the toolbar field. It needs initViewById to have run first.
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
        ivToolbarBack.setOnClickListener(this);
        tvToolbarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // An empty field hides the result list, and no request is sent for empty text.
                if (sequence.length() == 0) {
                    rcvStoreProduct.setVisibility(View.GONE);
                }
                // Every change that leaves text in the field sends a new search with the whole
                // current text and shows the clear icon, so typing "abc" sends three requests.
                if (sequence.length() > 0) {
                    // The id comes from store, or from the intent's store id when no store came.
                    // The closed flag passed along is the one read from store_data in loadExtraData.
                    get_search_items_by_name_and_stores_food(store != null ? store.getId() : storeId,isStoreClosed,sequence.toString());
                    tvToolbarSearchicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        tvToolbarSearchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty fires onTextChanged again with length zero, and that
                // call hides the result list.
                tvToolbarSearch.setText("");
                tvToolbarSearchicon.setVisibility(View.GONE);
                hideKeyPad();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Dispatches clicks by view id; any id that is not listed is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llProductFilter:
            // The floating button and the filter overlay both toggle the filter card open or
            // closed.
            case R.id.btnFbFilter:
                slidFilterView();
                break;
            case R.id.btnApplyProductFilter:
                // The filter closes only after a non-empty filter text has been cleared; with
                // empty text the card stays open. Any exception raised here is swallowed.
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
            case R.id.ivFavourites:
                // Resets the toggle to the stored state, undoing the automatic flip of a
                // ToggleButton click. The toggle only changes when the server confirms, in
                // setFavoriteStore or removeAsFavoriteStore.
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
            case R.id.btnGotoCart:
            case R.id.tvCartTotal:
            case R.id.card_cart_item:
                // Going to the cart needs GPS to be on; otherwise the GPS dialog opens and the
                // click ends here.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    return;
                }
                // The cart opens only when both a pickup address text and pickup coordinates
                // exist; otherwise the click does nothing.
                if ((!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress())) && AddressUtils.getInstance().getPickupLatLng() != null) {
                    goToCartActivity();
                }
                break;
            case R.id.ivToolbarBack:
                onBackNavigation();
                break;
            case R.id.ivToolbarRightIcon2:
                // Opens the reviews with the current store, which is still null if none was passed
                // in or loaded.
                goToStoreReviewActivity();
                break;
            case R.id.ivToolbarRightIcon3:
                // The toolbar cart icon goes through the same GPS and pickup checks as the cart
                // strip.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    return;
                }
                if ((!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress())) && AddressUtils.getInstance().getPickupLatLng() != null) {
                    goToCartActivity();
                }
                break;

        }
    }

    /**
     * Turns off the layout's own title and uses the theme colour for both the content scrim and
     * the status bar scrim.
     */
    private void initCollapsingToolbar() {
        collapsingToolbarLayout.setTitleEnabled(false);
        collapsingToolbarLayout.setContentScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbarLayout.setStatusBarScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    private void initAppBar() {
        // Built with the default constructor while on the UI thread, so the icon swaps run on that
        // thread. Message 1 sets dark icons and a black title and clears the toolbar background;
        // message 2 sets light icons over a transparent drawable background.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        tvTitleToolbar1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_black, null));
                        setToolbarRightIcon3(R.drawable.icons8_cart, SearchStoreProductActivity.this);
                        setToolbarRightIcon2(R.drawable.ic_thumb_up_black_24dp, SearchStoreProductActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(SearchStoreProductActivity.this, R.drawable.ic_left_arrow));
                        toolbar.setBackground(null);

                        break;
                    case 2:
                        setToolbarRightIcon3(R.drawable.icons8_cart, SearchStoreProductActivity.this);
                        setToolbarRightIcon2(R.drawable.ic_thumb_up_white_24dp, SearchStoreProductActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(SearchStoreProductActivity.this, R.drawable.ic_left_arrow_white));
                        toolbar.setBackground(AppCompatResources.getDrawable(SearchStoreProductActivity.this, R.drawable.toolbar_transparent_2));
                        break;
                }
            }
        };

        AppBarLayout appBarLayout = findViewById(R.id.productAppBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first offset callback, and reused
                // after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets run from 0 when expanded down to minus the range when collapsed. With a
                // range of 300, an offset of -300 sums to 0 and posts message 1, and it does so on
                // every such callback. isShow makes message 2 post only once, on the first
                // callback after leaving the collapsed position.
                if (scrollRange + verticalOffset == 0) {
                    handler.sendEmptyMessage(1);
                    isShow = true;
                } else if (isShow) {
                    handler.sendEmptyMessage(2);
                    isShow = false;
                }
            }
        });
    }

    /**
     * Posts the store id, session, user and cart tokens to fetch the store's product list. On a
     * successful HTTP response it refills storeProductList, and when no store was passed in it
     * takes the store from the response and shows its data. The filter button is shown only when
     * the refreshed list has products.
     */
    private void getStoreProductList(String storeId, boolean isDineIn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", storeId);
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_PRODUCT_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getStoreProductList(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new retrofit2.Callback<StoreProductResponse>() {
            @Override
            public void onResponse(@NonNull Call<StoreProductResponse> call, @NonNull Response<StoreProductResponse> response) {
                Utils.hideCustomProgressDialog();
                // Cleared before the success checks, so an unsuccessful body leaves the list empty
                // and the filter button hidden.
                storeProductList.clear();
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        if (response.body().getProducts() != null) {
                            storeProductList.addAll(response.body().getProducts());
                            if (store == null) {
                                store = response.body().getStore();
                                // The currency is set before the price-and-tag text is built, so
                                // that text uses it.
                                store.setCurrency("$");
                                store.setPriceRattingAndTag(Utils.getStringPriceAndTag(store.getFamousProductsTags(), store.getPriceRating(), store.getCurrency()));
                                loadStoreProductData(store);
                            }
                        }
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), SearchStoreProductActivity.this);
                        AppLog.Log("error_code11",""+response.body().getErrorCode());
                    }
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
     * Requests one product of a store and fills the header with the store's name, address, travel
     * time, distance, slogan and both images. The distance here is measured from CurrentBooking's
     * current position.
     */
    private void get_items_by_store_and_product(String storeId, String product, boolean isAlcohol) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        jsonObject.addProperty("product_id", product);
        Call<Store_items_response> call = com.elrotia.user.mart.parser.ApiClient.getClient().create(ApiInterface.class).get_items_by_store_and_product_id(preferenceHelper.getToken(), com.elrotia.user.mart.parser.ApiClient.makeJSONRequestBody(jsonObject));
        Log.d("xxxxaas",new Gson().toJson(jsonObject));
        call.enqueue(new retrofit2.Callback<Store_items_response>() {
            @Override
            public void onResponse(@NonNull Call<Store_items_response> call, @NonNull Response<Store_items_response> response) {
                Utils.hideCustomProgressDialog();
                if(response.isSuccessful()){
                    try {
                        response.body().getStore().getProducts();
                        String result = response.body().getTime();
                        // An unparsable time throws here, and the catch below then skips all the
                        // later header updates.
                        getServerTime(result);
                        float lat1 = (float) response.body().getStore().get_location().get(0);
                        float long1 = (float) response.body().getStore().get_location().get(1);
                        // Sets the time and distance fields that the following lines read, so it
                        // has to come before them.
                        getDistanceBetweenPoints(lat1, long1, (float) currentBooking.getCurrentLatLng().latitude, (float) currentBooking.getCurrentLatLng().longitude);
                        // The approximate time is capped at 60. A delivery maximum of 45 plus 24
                        // travel minutes is 69, so the label shows 60; 30 plus 24 is 54, which
                        // goes through Utils.fixValueTime instead.
                        if (response.body().getStore().getDelivery_time_max() + time >= 60) {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " 60 " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                        } else {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " " + Utils.fixValueTime(response.body().getStore().getDelivery_time_max() + time) + " " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                        }
                        // The name and address come from the store field rather than from the
                        // response.
                        tvSelectedStoreName.setText(store.getName());
                        store_desc.setText(store.getAddress());
                        store_time.setText(String.valueOf(parseContent.timeDecimalFormat.format(time)  +" "+  getResources().getString(R.string.unit_mins)));
                        store_title = response.body().getStore().getName();
                        tvSelectedStorePricing.setText(response.body().getStore().getSlogan());
                        tvstore_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));
                        Glide.with(SearchStoreProductActivity.this).load(response.body().getStore().getImage_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(ivStoreImage);
                        Glide.with(SearchStoreProductActivity.this).load(response.body().getStore().getCover_image_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(cover_image_url);
                        shimmer_stores.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("load_more_restaurants", String.valueOf(e.getMessage()));
                    }
                }else{
                    Log.d("load_more_restaurants", "else is working");

                }

            }

            @Override
            public void onFailure(@NonNull Call<Store_items_response> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
            }
        });

    }
    /**
     * Fetches the store details and fills the header: slogan, travel and delivery times, name,
     * address, distance, discount and images. The distance is measured from the pickup position in
     * AddressUtils. The shimmer and the progress dialog are cleared only when the body reports
     * success.
     */
    private void get_items_by_store(String storeId, boolean isAlcohol) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        // Falls back to a fixed city id when the booking has none. The search request does the
        // same.
        jsonObject.addProperty("city_id", currentBooking.getBookCityId() != null ? currentBooking.getBookCityId() : "5c41820cdd96d835665f22f2");
        jsonObject.addProperty("city", AddressUtils.getInstance().getCurrentCity());
        AppLog.Log("test100115x--",new Gson().toJson(jsonObject));
        ApiClient.getClient().create(ApiInterface.class).get_items_by_store_id(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new retrofit2.Callback<Store_items_response>() {
            @Override
            public void onResponse(retrofit2.Call<Store_items_response> call, Response<Store_items_response> response) {
                AppLog.Log("test100115x",new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getSuccess()) {
                    shimmer_stores.setVisibility(View.GONE);
                    Utils.hideCustomProgressDialog();
                    AppLog.Log("test100115x",new Gson().toJson(response.body()));
                    try {
                        response.body().getStore().getProducts();
                        String result = response.body().getTime();
                        tvProducts_list.setText("" + response.body().getStore().getSlogan());
                        tvProducts_list.setAllCaps(false);
                        // An unparsable time throws here, and the catch then skips every later
                        // header update, including the distance and the images.
                        getServerTime(result);
                        float lat1 = (float) response.body().getStore().get_location().get(0);
                        float long1 = (float) response.body().getStore().get_location().get(1);
                        // Sets the time and distance fields that the approximate-time and distance
                        // labels below read.
                        getDistanceBetweenPoints(lat1, long1, (float) AddressUtils.getInstance().getPickupLatLng().latitude, (float) AddressUtils.getInstance().getPickupLatLng().longitude);
                        if (response.body().getStore().getDelivery_time_max() + time >= 60) {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " 60 " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                        } else {
                            tvSelectedStoreApproxTime.setText(getResources().getString(R.string.text_within) + " " + Utils.fixValueTime(response.body().getStore().getDelivery_time_max() + time) + " " + getResources().getString(R.string.unit_mins) + " " + getResources().getString(R.string.text_within2));
                        }
                        // The delivery window shows the minimum and maximum minutes, for example
                        // 20 - 35 followed by the minutes unit.
                        tvDeliveryTime.setText(response.body().getStore().getDelivery_time() + " - " + response.body().getStore().getDelivery_time_max() + " " +  getResources().getString(R.string.text_unit_mins));
                        tvSelectedStoreName.setText(response.body().getStore().getName());
                        tvstore_address.setText(response.body().getStore().getAddress());
                        AppLog.Log("test100115",new Gson().toJson(response.body().getStore()));
                        AppLog.Log("test100115",new Gson().toJson(response.body().getStore().getAddress()));
                        AppLog.Log("test100115",new Gson().toJson(response.body().getStore().getUser_rate()));
                        AppLog.Log("test100115",new Gson().toJson(response.body().getStore().getUser_rate()));
                        store_title = response.body().getStore().getName();
                        tvSelectedStorePricing.setText(response.body().getStore().getSlogan());
                        // Formatted with Utils.fixValueToTheNearest, unlike
                        // get_items_by_store_and_product, which uses
                        // parseContent.distanceDecimalFormat.
                        tvstore_distance.setText(String.format("%s %s", Utils.fixValueToTheNearest(distance), unit_distance));
                        // Discount text is written only when a discount is flagged as available
                        // and is positive. For example, 15 gives "15% " followed by the localized
                        // suffix; otherwise the earlier text stays.
                        if (response.body().getStore().isIs_discount_available() && response.body().getStore().getDiscount() > 0) {
                            tvStoreDicountPercent.setText(response.body().getStore().getDiscount() + "% "+getResources().getString(R.string.off_on_the_entire_menu));
                        }
                        Glide.with(SearchStoreProductActivity.this).load(response.body().getStore().getImage_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(ivStoreImage);
                        // When the cover URL is empty, the store image is also used as the cover.
                        if (!response.body().getStore().getCover_image_url().isEmpty()) {
                            Glide.with(SearchStoreProductActivity.this).load(response.body().getStore().getCover_image_url()).placeholder(R.drawable.logo_with_name).centerCrop().into(cover_image_url);
                        } else {
                            Glide.with(SearchStoreProductActivity.this).load(response.body().getStore().getImage_url()).placeholder(R.drawable.logo_with_name).centerCrop().into(cover_image_url);
                        }
                    } catch (Exception e) {
                        AppLog.Log("mmmmmmmmmmmmmm",e.getMessage());
                    }

                } else {
                    Log.d("load_more_restaurants", "else is working");

                }


            }

            @Override
            public void onFailure(@NonNull Call<Store_items_response> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Applies the adapter's filter to the trimmed text, and does nothing when there is no adapter.
     * Android's Filter runs the filtering asynchronously.
     */
    private void storeFilter(@NonNull CharSequence sequence) {
        if (storeProductsAdapter != null) {
            storeProductsAdapter.getFilter().filter(sequence.toString().trim());
        }
    }

    /**
     * Converts an HH:mm server time to the booking or city time zone and formats it with
     * timeFormat4. The string is parsed with no date part in the device's default zone, and then
     * the target zone's offset at that instant is added to the millis. A +3 h zone, for example,
     * adds 10,800,000 ms. CurrentBooking's zone wins, and AddressUtils' city zone is used only
     * when that one is null.
     */
    private String getServerTime(String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // A malformed time throws ParseException, which the callers either catch or rethrow.
        Date serverTime = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
        TimeZone serverTimeZone;
        if (CurrentBooking.getInstance().getTimeZone() != null) {
            serverTimeZone = TimeZone.getTimeZone(CurrentBooking.getInstance().getTimeZone());
        } else {
            serverTimeZone = TimeZone.getTimeZone(AddressUtils.getInstance().getCityTimeZone());
        }
        calendar.setTimeInMillis(serverTime.getTime() + serverTimeZone.getOffset(serverTime.getTime()));

        return ParseContent.getInstance().timeFormat4.format(calendar.getTimeInMillis());
    }

    // Haversine distance in km; travel time assumes 25 km/h.
    private void getDistanceBetweenPoints(float lat1, float lng1, float lat2, float lng2) {

        Log.d("get_items_time","lat1: "+lat1+" lng1: "+lng1+" lat2: "+lat2+" lng2: "+lng2);

        // Works from float inputs and an earth radius of 6,371,000 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The result is in metres, narrowed to float, and the next line divides it by 1000 to get
        // km: c = 0.001 gives 6371 m, which becomes 6.371 km.
        double dist = (float) (c * 6371000);
        dist = (float) dist / 1000f;
        // Travel minutes: 10 km gives 10 / 25 × 60 = 24 minutes.
        setTotalTime((dist / 25) * 60);
        // totalKm keeps the distance after Utils.Grabround3 rounding, separately from the distance
        // field.
        totalKm = Double.parseDouble(Utils.Grabround3(dist));
        // Both branches store the unit km. A distance of 1 km or less is first rounded through
        // Utils.Grabround33 and parsed back to a number, while a larger one is stored as it is.
        if (dist > 1) {
            setTotalDistance(dist, "km");
        } else {
            String distance_in_decimal1 = Utils.Grabround33(dist);
            Double distancem = Double.valueOf(distance_in_decimal1);
            setTotalDistance(distancem, "km");
        }
    }

    private void setTotalTime(final double time) {
        this.time = time;
        Log.d("get_items_time",""+this.time);
    }

    /**
     * Stores the value and unit that the header distance labels read.
     */
    public void setTotalDistance(final double distance, String unit) {
        this.distance = distance;
        this.unit_distance = unit;
    }

    /**
     * Back first closes an open filter. Only when the filter overlay is hidden does the activity
     * finish, with the slide-out-to-the-right animation.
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
     * Network and GPS changes drive the same dialog, which closes when connected and opens when
     * the connection is lost.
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
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Shows the store's state on the header: the favourite toggle, the closed or busy overlay, the
     * optional image and the rating count. A null store changes nothing.
     */
    private void loadStoreProductData(Store store) {
        if (store != null) {
            ivFavourites.setChecked(store.isFavourite());
            AppLog.Log("isStoreClosed_new", "----" + store.isStoreClosed());
            // Closed takes precedence over busy. Busy shows the overlay with the busy tag and
            // hides the reopen time.
            if (store.isStoreClosed()) {
                flStoreClosed.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setText(store.getReOpenTime());
            } else if (store.isBusy()) {
                flStoreClosed.setVisibility(View.VISIBLE);
                tvTag.setText(getResources().getText(R.string.text_store_busy));
                tvStoreReOpenTime.setVisibility(View.GONE);
            } else {
                flStoreClosed.setVisibility(View.GONE);
            }
            // The store image loads only when the preference allows it, from a fixed base address
            // plus the image path.
            if (PreferenceHelper.getInstance(this).getIsLoadStoreImage())
                Glide.with(this).load("https://images.example/" + store.getImageUrl()).placeholder(R.drawable.notfound_cat).into(ivStoreImage);
            // The shared-element enter transition waits until the store image is about to draw.
            // The listener removes itself first, so the transition is started only once.
            supportPostponeEnterTransition();
            ivStoreImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ivStoreImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    supportStartPostponedEnterTransition();
                    return true;
                }

            });
            // The rating count is shown in parentheses, so 12 ratings show as (12).
            tvRatingsCount.setText("(" + String.valueOf(store.getRateCount()) + ")");
        }
    }

    /**
     * Focuses the search field and raises the keyboard, then reads the store, store id, filter,
     * gas flag and store_data JSON from the intent. getExtras must be non-null here, so the intent
     * needs at least one extra.
     */
    private void loadExtraData() {
        if (getIntent() != null) {
            tvToolbarSearch.requestFocus();
            showKeybord();
            store = getIntent().getExtras().getParcelable("selected_store");
            storeId = getIntent().getExtras().getString("STORE_DETAIL");
            filter = getIntent().getExtras().getString("filter");
            String stringExtra = getIntent().getStringExtra("store_data");
            is_gas = getIntent().getBooleanExtra("is_gas", false);

            try {
                // store_data has the shape built by goToAllergiesAndContactyActivity:
                // isStoreClosed plus a from value. When from is catagory, isStoreClosed is not
                // read, and a missing or malformed string is caught and leaves isStoreClosed as it
                // was.
                jsonObject = new JsonParser().parse(stringExtra).getAsJsonObject();
                if (!jsonObject.get("from").getAsString().equals("catagory")) {
                    isStoreClosed = jsonObject.get("isStoreClosed").getAsBoolean();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Enables content transitions and sets the slide-and-bounds shared-element enter transition on
     * Lollipop and later; earlier versions get no transition.
     */
    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_and_changebounds);
            getWindow().setSharedElementEnterTransition(slide);
        }
    }


    /**
     * Toggles the filter card. It opens only when the card is hidden and the floating filter
     * button is shown, and every other state closes it. Opening shrinks the button, then at the
     * animation's end hides it and grows the card from a corner; closing shrinks the card, then
     * hides it with the overlay and grows the button back.
     */
    private void slidFilterView() {
        if (cvProductFilter.getVisibility() == View.GONE && btnFbFilter.getVisibility() == View.VISIBLE) {
            llProductFilter.setVisibility(View.VISIBLE);
            Animation scl_down = AnimationUtils.loadAnimation(this, R.anim.scale_down);
            btnFbFilter.startAnimation(scl_down);
            // The listener is attached to the animation that was just started, so its end callback
            // belongs to this run.
            btnFbFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnFbFilter.setVisibility(View.GONE);
                    // animConnerUp comes from loadAnimation, so the card grows from the left or
                    // right corner to match the layout direction.
                    Animation scl_corner_up = AnimationUtils.loadAnimation(SearchStoreProductActivity.this, animConnerUp);
                    cvProductFilter.startAnimation(scl_corner_up);
                    cvProductFilter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Also reached when the card is hidden but the button is gone, for example when the
            // product list is empty. animCornerDown then plays on the hidden card.
            Animation scl_corner_down = AnimationUtils.loadAnimation(this, animCornerDown);
            cvProductFilter.startAnimation(scl_corner_down);
            cvProductFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cvProductFilter.setVisibility(View.GONE);
                    llProductFilter.setVisibility(View.GONE);
                    Animation scl_up = AnimationUtils.loadAnimation(SearchStoreProductActivity.this, R.anim.scale_up);
                    btnFbFilter.startAnimation(scl_up);
                    btnFbFilter.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Marks the store as favourite on the server. On success it replaces CurrentBooking's
     * favourites with the returned list, flags the store and checks the toggle. A failure only
     * hides the progress dialog and logs, so the toggle stays as onClick reset it.
     */
    private void setFavoriteStore(String storeId) {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).setFavouriteStore(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new retrofit2.Callback<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse>() {
            @Override
            public void onResponse(@NonNull Call<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> call, @NonNull Response<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> response) {
                Utils.hideCustomProgressDialog();
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // Clearing and then setting replaces the shared list with the server's
                        // list instead of adding to it.
                        currentBooking.getFavourite().clear();
                        currentBooking.setFavourite(response.body().getFavouriteStores());
                        store.setFavourite(true);
                        ivFavourites.setChecked(true);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }

    /**
     * Sends a one-element id list in a RemoveFavourite body along with the session token and user
     * id. On success the shared favourites are replaced, the store is unflagged and the toggle is
     * unchecked.
     */
    private void removeAsFavoriteStore(String storeId) {
        Utils.showCustomProgressDialog(this, false);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(storeId);
        RemoveFavourite removeFavourite = new RemoveFavourite(preferenceHelper.getSessionToken(), preferenceHelper.getUserId(), arrayList);
        ApiClient.getClient().create(ApiInterface.class).removeAsFavouriteStore(ApiClient.makeGSONRequestBody(removeFavourite)).enqueue(new retrofit2.Callback<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse>() {
            @Override
            public void onResponse(@NonNull Call<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> call, @NonNull Response<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> response) {
                Utils.hideCustomProgressDialog();
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        currentBooking.getFavourite().clear();
                        currentBooking.setFavourite(response.body().getFavouriteStores());
                        store.setFavourite(false);
                        ivFavourites.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }

    /**
     * Right-to-left layouts open and close the filter from the left corner, and all others from
     * the right.
     */
    private void loadAnimation() {
        boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            animConnerUp = R.anim.scale_left_corner_up;
            animCornerDown = R.anim.scale_left_corner_down;
        } else {
            animConnerUp = R.anim.scale_right_corner_up;
            animCornerDown = R.anim.scale_right_corner_down;
        }
    }

    /**
     * Passes the current store to ReviewActivity as the STORE_DETAIL extra.
     */
    public void goToStoreReviewActivity() {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("STORE_DETAIL", store);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Single-choice selection inside one specification category: every sub item is cleared, the
     * clicked one is set as the default, and the category's selected count becomes 1. Rows from
     * categoryPosition onward are refreshed. The item total is recomputed even when no
     * specification adapter exists.
     */
    public void onSingleItemClick(int categoryPosition, int clickItemPosition, int categoryItemSelectionType) {
        if (productSpecificationItemAdapter != null) {
            List<SpecificationSubItem> subItems = specifications.get(categoryPosition).getList();
            for (SpecificationSubItem specificationSubItem : subItems) {
                specificationSubItem.setIsDefaultSelected(false);
            }
            subItems.get(clickItemPosition).setIsDefaultSelected(true);
            specifications.get(categoryPosition).setSelectedCount(1);
            productSpecificationItemAdapter.notifyItemRangeChanged(categoryPosition, productSpecificationItemAdapter.getItemCount());
        }
        modifyTotalItemAmount();
    }

    @Override
    public void setCartItem() {

            setToolbarCartCount(currentBooking.getNewCartitems().size());

    }

    /**
     * Fetches the cart with the common parameters. parseContent.parseCart handles the response
     * before the badge is redrawn, and a failure only logs.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new retrofit2.Callback<NewCartResponse>() {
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
     * Shows the cart strip for any non-zero total. Its texts are written only for a positive
     * total: the city currency followed by the total times the city exchange rate in
     * decimalTwoDigitFormat (12.5 × 2 = 25), and the number of cart items followed by a space.
     */
    public void getTotalAmount() {
        double price = currentBooking.getTotalCartAmount();

        if (price != 0.0) {
            card_cart_item.setVisibility(View.VISIBLE);
        } else {
            card_cart_item.setVisibility(View.GONE);
        }

        if (price > 0) {
            productcount.setText(preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(price * PreferenceHelper.getInstance(this).getcity_exchange_rate()));
            tvItemAmount.setText(currentBooking.getNewCartitems().size() + " ");
        }
        AppLog.Log("gotToStoreProduct1" , new Gson().toJson(price));
    }


    /**
     * Delegates the total recalculation to storeProductsAdapter when storeHeaderAdapter is set.
     */
    public void modifyTotalItemAmount() {
       if (storeHeaderAdapter != null) {
            storeProductsAdapter.modifyTotalItemAmount();
        }
    }
    /**
     * Passes the store along with a store_data JSON whose from value is store, which is the same
     * shape that loadExtraData reads.
     */
    protected void goToAllergiesAndContactyActivity(Store store) {
        Intent allergiesAndContacty = new Intent(this, AllergiesAndContactyActivity.class);
        allergiesAndContacty.putExtra("selected_store", store);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isStoreClosed", store.isStoreClosed());
        jsonObject.addProperty("from", "store");
        allergiesAndContacty.putExtra("store_data", jsonObject.toString());
        startActivity(allergiesAndContacty);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Opens a full-screen dialog with a transparent background. Only the cancel action gets a
     * listener, and it dismisses the dialog.
     */
    private void showBottomSheetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout copyLinearLayout = dialog.findViewById(R.id.copyLinearLayout);
        LinearLayout linearLayout = dialog.findViewById(R.id.uploadLinearLayout);
        LinearLayout delete = dialog.findViewById(R.id.delete);
        ImageView cancel_action = dialog.findViewById(R.id.cancel_action);
        dialog.show();
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the store id, city id, city name and search text. On success it converts the server
     * time and hands the items array to initRevStoreProductListSearch. An unsuccessful body only
     * logs, and a network failure also hides the progress dialog.
     */
    private void get_search_items_by_name_and_stores_food(String storeId ,boolean isStoreClosed, String filter) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store_id", storeId);
        jsonObject.addProperty("city_id", currentBooking.getBookCityId() != null ? currentBooking.getBookCityId() : "5c41820cdd96d835665f22f2");
        jsonObject.addProperty("city", AddressUtils.getInstance().getCurrentCity());
        jsonObject.addProperty("name", filter);
        AppLog.Log("test100115x--",new Gson().toJson(jsonObject));
        ApiClient.getClient().create(ApiInterface.class).search_items_by_name_and_stores_food(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new retrofit2.Callback<Store_items_response_search>() {
            @Override
            public void onResponse(retrofit2.Call<Store_items_response_search> call, Response<com.elrotia.user.mart.models.responsemodels.Store_items_response_search> response) {
                AppLog.Log("test100115x",new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getSuccess()) {
                    JsonArray itemsArray = response.body().getStore().getProducts();
                    Log.d("test100115xc",new Gson().toJson(itemsArray));
                    String result = response.body().getTime();
                    String timeBusinessHours = null;
                    try {
                         // A parse failure is rethrown unchecked from inside the callback rather
                         // than logged.
                         timeBusinessHours  = getServerTime(result);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    initRevStoreProductListSearch(itemsArray, isStoreClosed, timeBusinessHours,response.body().getStore());
                } else {
                    Log.d("load_more_restaurants", "else is working");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Store_items_response_search> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The result list is shown, and its layout manager replaced, only for a non-null array while
     * search text is present. Otherwise the list is left as it was.
     */
    private void initRevStoreProductListSearch(@Nullable JsonArray itemArry, boolean isStoreClosed, String timeBusinessHours, Store_ItemsSearch product_items_search) {
        // The length check drops a response that arrives after the user has cleared the search, so
        // the list that the clear hid stays hidden.
        if (itemArry != null && tvToolbarSearch.length() > 0) {
            Log.d("test100115xcx",new Gson().toJson(itemArry));
            rcvStoreProduct.setVisibility(View.VISIBLE);
            // A new layout manager is set each time results are shown.
            rcvStoreProduct.setLayoutManager(new LinearLayoutManager(this));
            storeProductsSearchAdapter.notifyDataSetChanged();
        }

        Log.d("test100115xcc","xvv");

    }
    /**
     * toggleSoftInput flips the keyboard's state, so calling it while the keyboard is already open
     * hides it.
     */
    private void showKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyPad() {
        if (getCurrentFocus() != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
