/*
 * Loads the stores near the pickup point for the category named by the intent extra "from" and
 * shows them in lists, a type header, a search box, a filter panel and a map. onCreate reads the
 * extras, then loadStoreList sends one of three requests. Each response marks every store open or
 * closed, sets its distance and price text, drops stores that cannot take a scheduled order when
 * the booking is a future order, and then rebuilds the adapters, clears the filter state and
 * redraws the markers. storeListOriginal and storeTypesLists are shared by the loaders,
 * initRcvStore, applyFiltered and setStoreMarkerOnMap, so a loader's response must fill them
 * before those methods run. After its own switch, onClick passes every click to the price, time,
 * distance and search-category check methods, and the cart is fetched on create and again on each
 * resume.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.TagView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.RecommendedStoreAdapter;
import com.elrotia.user.mart.adapter.StoreAdapter;
import com.elrotia.user.mart.adapter.StoreAdapter_horizental;
import com.elrotia.user.mart.adapter.StoreTypesHeaderAdapter;
import com.elrotia.user.mart.adapter.SubStoreTypesHeaderAdapter;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.StoreClosedResult;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.StoreResponse;
import com.elrotia.user.mart.models.responsemodels.StoreTypesList;
import com.elrotia.user.mart.models.responsemodels.StoreTypesResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoresActivity extends BaseAppCompatActivity implements OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener {

    public static int ITEM_LIMIT = 10;
    /**
     * Zero means no time limit is chosen. The time buttons set 20, 60 or 120, and applyFiltered
     * compares this value with each store's delivery time, which the map snippets show in minutes.
     */
    private int storeTime = 0;
    /**
     * Zero means no distance limit is chosen. The distance buttons set 5, 15 or 25, and
     * applyFiltered compares this value with each store's distance, which the loaders compute in
     * kilometres.
     */
    private double storeDistance = 0.0;
    private RecyclerView rcvStore;
    private RecyclerView rcvStoreHeader;
    private RecyclerView rcvStoresubHeader;
    private RecyclerView rcvStore_horizental;
    private MapView mapViewStore;
    private LinearLayout llStoreFilter;
    /**
     * Holds one of the two store layouts. The four toggle listeners in onCreate show this
     * container or layout_screen_rcv, and never both after a click.
     */
    LinearLayout layout_list_rcv;

    private LinearLayout llDeliveryAddress;

    private LinearLayout layout_list;
    private LinearLayout layout_screen;
    ImageView img_screen;
    ImageView img_list;
    MyAppTitleFontTextView product_list_view_title;

    LinearLayout layout_screen_rcv;

    private LinearLayout llEmpty;
    private LinearLayout llTitle;

    private MyFontTextView btnPriceOne;
    private MyFontTextView btnPriceTwo;
    private MyFontTextView btnPriceThree;
    private MyFontTextView btnPriceFour;

    private MyFontTextView btnDistanceOne;
    private MyFontTextView btnDistanceTwo;
    private MyFontTextView btnDistanceThree;

    private MyFontTextView btnTimeOne;
    private MyFontTextView btnTimeTwo;
    private MyFontTextView btnTimeThree;

    private MyFontTextView btnStore;
    private MyFontTextView btnItem;
    private MyFontTextView btnTag;
    private MyFontButton btnApplyFilter;
    private MyFontButton btnResetFilter;
    private MyFontEdittextView etStoreSearch;
    private ImageView ivClearText;
    private GoogleMap googleMap;
    private MyFontTextView selectedTime;
    private MyFontTextView selectedPrice;
    private MyFontTextView selectedDistance;
    private MyFontTextView selectCategory;

    /**
     * The parcelable from the "delivery_store" extra. get_store_list sends its id, and initTagView
     * reads its famous product tags by position. It stays null when the intent has no extras.
     */
    private Deliveries deliveries;

    /**
     * Holds one store list for each type, in the same index order as StoreTypes. A header position
     * picks the list to show, and applyFiltered filters the list at selectedStoreTypePosition.
     */
    private List<ArrayList<Store>> storeTypesLists;
    /**
     * The header index that is shown now. initRcvStore sets it back to 0 each time it rebuilds the
     * header, and a header click sets it to the clicked position.
     */
    private int selectedStoreTypePosition = 0;
    /**
     * Kept so that initRcvStore can remove the old listener before it adds a new one.
     */
    private RecyclerTouchListener headerTouchListener;
    private ArrayList<Store> storeTypesLists_original;
    private TagView tagView;

    private LinearLayout llCategoryFilter;

    private ImageView ivCategoryFilter;

    private ShimmerFrameLayout shimmer_stores;
    /**
     * Holds the stores shown for "Gas" and "show_all", and is the source for markers and for
     * filtering on those screens. In the type-based load it is scratch space, so it ends up
     * holding the last type only.
     */
    private ArrayList<Store> storeListOriginal;
    private ArrayList<Store> storeListOriginal_second;

    /**
     * Result of the last applyFiltered, handed to the store adapters. resetFilter clears it.
     */
    private ArrayList<Store> storeListFiltered;
    /**
     * The type names shown in the header. getStoreList fills it in the same order as
     * storeTypesLists, and a header click reads the name at the clicked position for the title.
     */
    private ArrayList<String> StoreTypes;
    /**
     * The price ratings from 1 to 4 that the price buttons select. Each button adds its rating or
     * removes it, and contains() is checked first, so a rating is held at most once.
     */
    private ArrayList<Integer> storePrices;

    /**
     * The tags chosen in tagView. applyFiltered keeps a store when at least one of these tags
     * appears in the store's famous product tags.
     */
    private ArrayList<String> selectedTagList;
    private ArrayList<EProducts> eProductList;

    private RecommendedStoreAdapter recommendedStoreAdapter;
    private StoreAdapter storeAdapter;
    private StoreAdapter_horizental storeAdapter_horizental;
    private StoreTypesHeaderAdapter storeTypesHeaderAdapter;
    private SubStoreTypesHeaderAdapter subStoreTypesHeaderAdapter;
    /**
     * The category key from the "from" extra. loadStoreList picks the request from it, and
     * initRcvStore and applyFiltered test it for "Gas" and "show_all". While it stays empty,
     * loadStoreList falls through to getStoreList(1).
     */
    String from = "";
    private ArrayList<String> subStoreTypes;
    private Handler handler;
    private Bitmap storeBitmap;
    private ArrayList<Store> TempProductList;
    private ArrayList<Store> tempProductList_second;
    /**
     * A camera move that fits all store markers. setStoreMarkerOnMap builds it, and the map is
     * moved with it after a delay of 500 ms.
     */
    private CameraUpdate cu;
    /**
     * Set from the "isFoodNotification" extra. When it is true, onBackPressed goes to the main
     * drawer screen instead of playing the slide-out animation.
     */
    private boolean isFromNotificationClick = false;
    private int Interval=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts requestFeature before the
        // content view is set.
        setupWindowAnimations();
        setContentView(R.layout.activity_stores);
        get_user_id();

        // Stores a random Android id the first time it is missing, so the preference holds a value
        // from then on.
        if (TextUtils.isEmpty(preferenceHelper.getAndroidId())) {
            preferenceHelper.putAndroidId(Utils.generateRandomString());
        }

        // Reads the extras first, because loadStoreList decides which request to send by looking
        // at "from".
        loadExtraData();
        getCartNew();

        // The views must be looked up before setViewListener registers listeners on them and
        // before initToolBar runs.
        initViewById();
        setViewListener();
        initToolBar();

       handler = new Handler();

        TempProductList = new ArrayList<>();
        storeTypesLists_original = new ArrayList<>();
        tempProductList_second = new ArrayList<>();

        // MapView needs each lifecycle call passed on to it, starting with onCreate and the saved
        // state. The onStart, onResume, onPause, onStop and onDestroy methods below pass on the
        // rest.
        mapViewStore.onCreate(savedInstanceState);
        // The lists are created before loadStoreList, because the response callbacks clear and
        // fill them and the filters read them.
        storeListOriginal = new ArrayList<>();
        storeListOriginal_second = new ArrayList<>();

        StoreTypes = new ArrayList<>();
        subStoreTypes = new ArrayList<>();
        // A fixed list of four sub-type names, which is used only to build
        // subStoreTypesHeaderAdapter in initRcvStore.
        subStoreTypes.add("Normal");
        subStoreTypes.add("Pizza");
        subStoreTypes.add("Burger");
        subStoreTypes.add("Daafi");
        storeTypesLists = new ArrayList<>();
        storeListFiltered = new ArrayList<>();
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();
        eProductList = new ArrayList<>();

        // Looked up here rather than in initViewById. It has to be set before loadStoreList,
        // because getGasStores starts the shimmer right away.
        shimmer_stores = findViewById(R.id.shimmer_view_stores);

        setToolbarRightIcon3(R.drawable.icons8_cart, this);

        loadStoreList();

        // The price button labels come from currentBooking's currency, so this runs once the views
        // exist.
        setFilterPriceData();
        initTagView();

        // Four listeners switch between the two layouts: one pair shows the screen layout and the
        // other shows the list layout. The active icon is tinted green and the other black. The
        // tint is only set on API 21 and above, because setImageTintList is not available before
        // that.
        layout_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_list_rcv.setVisibility(View.GONE);
                layout_screen_rcv.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    img_screen.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green)));
                    img_list.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
                }
            }
        });

        layout_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_screen_rcv.setVisibility(View.GONE);
                layout_list_rcv.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    img_screen.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
                    img_list.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green)));
                }
            }
        });

        img_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_list_rcv.setVisibility(View.GONE);
                layout_screen_rcv.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    img_screen.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green)));
                    img_list.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
                }
            }
        });

        img_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_screen_rcv.setVisibility(View.GONE);
                layout_list_rcv.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    img_screen.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
                    img_list.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green)));
                }
            }
        });

    }

    @Override
    public void onRefresh() {

        // A pull to refresh reloads with the same "from" branch. The response then clears every
        // filter through resetFilter.
        loadStoreList();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {

        // Finds every view and sets the starting layout managers. The filter panel and the
        // category filter stay hidden until their toggles are used.
        mapViewStore = findViewById(R.id.mapViewStore);
        rcvStore = findViewById(R.id.rcvStore);
        rcvStore_horizental = findViewById(R.id.rcvStore_horizental);
        rcvStoreHeader = findViewById(R.id.rcvStoreHeader);
        rcvStoresubHeader = findViewById(R.id.rcvStoresubHeader);
        llStoreFilter = findViewById(R.id.llSoreFilter);

        layout_list_rcv = findViewById(R.id.layout_list_rcv);

        layout_screen_rcv = findViewById(R.id.layout_screen_rcv);

        btnPriceOne = findViewById(R.id.btnPriceOne);
        btnPriceTwo = findViewById(R.id.btnPriceTwo);
        btnPriceThree = findViewById(R.id.btnPriceThree);
        btnPriceFour = findViewById(R.id.btnPriceFour);

        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnResetFilter = findViewById(R.id.btnResetFilter);

        btnTimeThree = findViewById(R.id.btnTimeThree);
        btnTimeOne = findViewById(R.id.btnTimeOne);
        btnTimeTwo = findViewById(R.id.btnTimeTwo);
        llEmpty = findViewById(R.id.llEmpty);
        llTitle = findViewById(R.id.llTitle);

        etStoreSearch = findViewById(R.id.etStoreSearchFoodStores);
        ivClearText = findViewById(R.id.ivClearDeliveryAddressTextMap);

        btnDistanceOne = findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = findViewById(R.id.btnDistanceThree);

        // Hidden until the toolbar filter icon opens it through updateUiStoreFilter.
        llStoreFilter.setVisibility(View.GONE);

        tagView = findViewById(R.id.tag_group);

        ivCategoryFilter = findViewById(R.id.ivCategoryFilterStoreFood);
        llCategoryFilter = findViewById(R.id.llCategoryFilter);

        layout_list = findViewById(R.id.layout_list);
        layout_screen = findViewById(R.id.layout_screen);

        // Hidden until slidStoreSearchFilterView expands it.
        llCategoryFilter.setVisibility(View.GONE);

        btnStore = findViewById(R.id.btnStore);
        btnItem = findViewById(R.id.btnItem);
        btnTag = findViewById(R.id.btnTag);

        img_screen = findViewById(R.id.img_screen);
        img_list = findViewById(R.id.img_list);

        llDeliveryAddress = findViewById(R.id.llDeliveryAddress);

        product_list_view_title = findViewById(R.id.product_list_view_title);

        // rcvStore gets a vertical manager here, but the "show_all" branch of initRcvStore
        // replaces it. rcvStore_horizental is also given a vertical manager.
        LinearLayoutManager llmVertical = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcvStore.setLayoutManager(llmVertical);

        LinearLayoutManager llmHoriSub = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rcvStoreHeader.setLayoutManager(llmHoriSub);

        LinearLayoutManager LmSub = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rcvStoresubHeader.setLayoutManager(LmSub);

        LinearLayoutManager LinearVertical = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcvStore_horizental.setLayoutManager(LinearVertical);

    }


    @Override
    protected void setViewListener() {

        ivCategoryFilter.setOnClickListener(this);
        // onMapReady receives the map later. Until then googleMap is null, and setStoreMarkerOnMap
        // does nothing.
        mapViewStore.getMapAsync(this);

        btnPriceOne.setOnClickListener(this);
        btnPriceTwo.setOnClickListener(this);
        btnPriceThree.setOnClickListener(this);
        btnPriceFour.setOnClickListener(this);

        btnTimeOne.setOnClickListener(this);
        btnTimeTwo.setOnClickListener(this);
        btnTimeThree.setOnClickListener(this);

        btnApplyFilter.setOnClickListener(this);
        btnResetFilter.setOnClickListener(this);

        ivClearText.setOnClickListener(this);
        // Hidden until the search box holds text. The watcher below shows and hides it.
        ivClearText.setVisibility(View.GONE);

        btnStore.setOnClickListener(this);
        btnItem.setOnClickListener(this);
        btnTag.setOnClickListener(this);

        etStoreSearch.setOnClickListener(this);
        // Every edit runs the adapters' own text filter with the current mode. When the box
        // becomes empty, initRcvStore rebuilds the adapters from the unfiltered lists. That drops
        // any result from applyFiltered and, for type-based screens, moves the header back to the
        // first type.
        etStoreSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                storeFilter(s);
                if (s.length() > 0) {
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    initRcvStore();
                    ivClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This replaces the activity as this view's click listener, so onClick's clear-text branch
        // does not run for it.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStoreSearch.getText().clear();
                ivClearText.setVisibility(View.GONE);
            }
        });

        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Clears the search and applies the selections chosen in the panel.
            case R.id.btnApplyFilter:
                // Each flag is true when its selection is in use. See applyFiltered for how unused
                // time and distance carry over.
                // If the box held text, clearing it fires the watcher, which runs initRcvStore.
                etStoreSearch.getText().clear();
                applyFiltered(!storePrices.isEmpty(), this.storeTime > 0, this.storeDistance > 0, !selectedTagList.isEmpty());
                // The panel is open while Apply can be pressed, so this call closes it and puts
                // the filter and cart icons back.
                updateUiStoreFilter();
                break;
            case R.id.btnResetFilter:
                // The reset button reloads from the server, and the response then clears the
                // selections through resetFilter.
                loadStoreList();
                break;
            case R.id.ivCategoryFilterStoreFood:
                slidStoreSearchFilterView();
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                etStoreSearch.getText().clear();
                storeFilter(etStoreSearch.getText().toString());
                break;

            // The toolbar filter icon opens or closes the filter panel.
            case R.id.ivToolbarRightIcon2:

                updateUiStoreFilter();
                break;
            case R.id.ivToolbarRightIcon3:

                // With GPS on, the cart opens only when a pickup address and LatLng are set, and
                // otherwise the click does nothing. With GPS off, the GPS dialog is shown instead.
                if (Utils.isGpsEnable(this)) {
                    if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || AddressUtils.getInstance().getPickupLatLng() == null) {
                        break;

                    } else {
                        goToCartActivity();
                    }

                } else {
                    openCustomGpsDialog();
                }

                break;
        }
        // Each check method only acts on its own view ids, so a click changes at most one of the
        // four selections. Views with other ids pass through all four without any effect.
        checkSelectedPrice(v);
        checkSelectedTime(v);
        checkSelectedDistance(v);
        checkSelectedCategory(v);
    }


    /**
     * Sets the search mode (store, item or tag) on both store adapters, then runs the trimmed
     * query in that mode. recommendedStoreAdapter is not touched here.
     */
    private void storeFilter(String query, String tag) {
        if (storeAdapter != null) {
            storeAdapter.setFilterBy(tag);
            storeAdapter.getFilter().filter(query.trim());
        }

        if (storeAdapter_horizental != null) {
            storeAdapter_horizental.setFilterBy(tag);
            storeAdapter_horizental.getFilter().filter(query.trim());
        }
    }

    /**
     * Runs the trimmed query on both store adapters and keeps whatever search mode they already
     * have.
     */
    private void storeFilter(CharSequence query) {

        if (storeAdapter != null) {
            storeAdapter.getFilter().filter(query.toString().trim());
        }

        if (storeAdapter_horizental != null) {
            storeAdapter_horizental.getFilter().filter(query.toString().trim());
        }
    }

    /**
     * Builds the adapters in one of three ways, depending on "from". A tap on a store records
     * whether it is closed in currentBooking and opens the store's products. It passes the search
     * text only when the adapter is in item mode and the box is not empty. The "Gas" branch passes
     * true as the last argument, and the other branches pass false.
     */
    private void initRcvStore() {
        if (from.equals("show_all")) {
            // Only "show_all" uses the recommended adapter, over storeListOriginal, and it gets a
            // fresh vertical layout manager.
            rcvStore.setLayoutManager(new LinearLayoutManager(this));
            recommendedStoreAdapter = new RecommendedStoreAdapter(this, storeListOriginal) {
                @Override
                public void onSelected(final View view, final int position) {
                    final Store store = recommendedStoreAdapter.getStoreArrayList().get(position);

                    currentBooking.setStoreClosed(store.isStoreClosed());

                    if (TextUtils.equals(recommendedStoreAdapter.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                        goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, false);
                    } else {
                        goToStoreProductsActivity(store, view, null, false, false);
                    }
                }
            };
            rcvStore.setAdapter(recommendedStoreAdapter);
        } else if (from.equals("Gas")) {
            // For "Gas", both the vertical and the horizontal adapter are built over
            // storeListOriginal, which holds every gas store.
            storeAdapter = new StoreAdapter(this, storeListOriginal) {
                @Override
                public void onSelected(final View view, final int position) {
                    final Store store = storeAdapter.getStoreArrayList().get(position);

                    currentBooking.setStoreClosed(store.isStoreClosed());
                    Log.d("is_gasis_gas", "vvvvvvvvvvv");

                    if (TextUtils.equals(storeAdapter.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                        goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, true);
                    } else {
                        goToStoreProductsActivity(store, view, null, false, true);
                    }
                }
            };
            rcvStore.setAdapter(storeAdapter);
            storeAdapter_horizental = new StoreAdapter_horizental(this, storeListOriginal) {
                @Override
                public void onSelected(final View view, final int position) {
                    final Store store = storeAdapter_horizental.getStoreArrayList().get(position);

                    currentBooking.setStoreClosed(store.isStoreClosed());
                    Log.d("is_gasis_gas", "vvvvvvvvvvv");

                    if (TextUtils.equals(storeAdapter.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                        goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, true);
                    } else {
                        goToStoreProductsActivity(store, view, null, false, true);
                    }
                }
            };

            rcvStore_horizental.setAdapter(storeAdapter_horizental);
        } else {
            // Type-based screens: the header starts at type 0, and selectedStoreTypePosition is
            // set back to match, so applyFiltered reads the first type's list.
            storeTypesHeaderAdapter = new StoreTypesHeaderAdapter(this, StoreTypes, 0);
            selectedStoreTypePosition = 0;
            rcvStoreHeader.setAdapter(storeTypesHeaderAdapter);

            subStoreTypesHeaderAdapter = new SubStoreTypesHeaderAdapter(this, subStoreTypes, 0);

            // Guards get(0). When there are no types, the adapters that already exist are left in
            // place.
            if (storeTypesLists.size() > 0) {
                storeAdapter = new StoreAdapter(this, storeTypesLists.get(0)) {
                    @Override
                    public void onSelected(final View view, final int position) {
                        final Store store = storeAdapter.getStoreArrayList().get(position);

                        currentBooking.setStoreClosed(store.isStoreClosed());

                        if (TextUtils.equals(storeAdapter.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                            goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, false);
                        } else {
                            goToStoreProductsActivity(store, view, null, false, false);
                        }
                    }
                };
                rcvStore.setAdapter(storeAdapter);
            }

            if (storeTypesLists.size() > 0) {
                storeAdapter_horizental = new StoreAdapter_horizental(this, storeTypesLists.get(0)) {
                    @Override
                    public void onSelected(final View view, final int position) {
                        final Store store = storeAdapter_horizental.getStoreArrayList().get(position);

                        currentBooking.setStoreClosed(store.isStoreClosed());

                        if (TextUtils.equals(storeAdapter_horizental.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                            goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, false);
                        } else {
                            goToStoreProductsActivity(store, view, null, false, false);
                        }
                    }
                };
                rcvStore_horizental.setAdapter(storeAdapter_horizental);
            }

            // The header's previous touch listener is removed first, so it holds one at a time.
            rcvStoreHeader.removeOnItemTouchListener(headerTouchListener);
            rcvStoreHeader.addOnItemTouchListener(headerTouchListener = new RecyclerTouchListener(this,
                    rcvStoreHeader, new ClickListener() {

                @Override
                public void onClick(View view, final int position) {
                    // A new header adapter is built with the clicked position so that the item
                    // shows as selected. The title and the scroll position follow the clicked
                    // type.
                    storeTypesHeaderAdapter = new StoreTypesHeaderAdapter(getApplicationContext(), StoreTypes, position);
                    selectedStoreTypePosition = position;
                    rcvStoreHeader.setAdapter(storeTypesHeaderAdapter);
                    Log.d("33ecc", new Gson().toJson(StoreTypes));
                    product_list_view_title.setText(StoreTypes.get(position).toString());
                    Objects.requireNonNull(rcvStoreHeader.getLayoutManager()).scrollToPosition(position);

                    if (storeTypesLists.size() > 0) {

                        // Only a list that is visible is rebuilt for the clicked type. A list that
                        // is hidden keeps its previous adapter and type.
                        if (rcvStore.getVisibility() == View.VISIBLE) {
                            storeTypesHeaderAdapter.notifyDataSetChanged();
                            storeAdapter = new StoreAdapter(getApplicationContext(), storeTypesLists.get(position)) {
                                @Override
                                public void onSelected(final View view, final int position) {
                                    final Store store = storeAdapter.getStoreArrayList().get(position);
                                    currentBooking.setStoreClosed(store.isStoreClosed());
                                    if (TextUtils.equals(storeAdapter.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                                        goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, false);
                                    } else {
                                        goToStoreProductsActivity(store, view, null, false, false);
                                    }
                                }
                            };
                            rcvStore.setAdapter(storeAdapter);
                            storeAdapter.notifyDataSetChanged();
                        }

                        if (rcvStore_horizental.getVisibility() == View.VISIBLE) {
                            storeTypesHeaderAdapter.notifyDataSetChanged();
                            storeAdapter_horizental = new StoreAdapter_horizental(getApplicationContext(), storeTypesLists.get(position)) {
                                @Override
                                public void onSelected(final View view, final int position) {
                                    final Store store = storeAdapter_horizental.getStoreArrayList().get(position);
                                    currentBooking.setStoreClosed(store.isStoreClosed());
                                    if (TextUtils.equals(storeAdapter_horizental.getFilterBy(), getResources().getString(R.string.text_item)) && !TextUtils.isEmpty(etStoreSearch.getText().toString())) {
                                        goToStoreProductsActivity(store, view, etStoreSearch.getText().toString(), false, false);
                                    } else {
                                        goToStoreProductsActivity(store, view, null, false, false);
                                    }
                                }
                            };
                            rcvStore_horizental.setAdapter(storeAdapter_horizental);
                            storeAdapter_horizental.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }
    }

    /**
     * Asks for stores grouped by type. loadStoreList passes 1 for "Food" and for unknown keys, and
     * 3 for "show_all". The fields are only added when a pickup LatLng exists, and without one the
     * request body is an empty JSON object.
     */
    private void getStoreList(int type) {

        JSONObject jsonObject = new JSONObject();

        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            try {


                jsonObject.put("country", AddressUtils.getInstance().getCurrentCountry());
                jsonObject.put("country_code", "+252");
                jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
                jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
                jsonObject.put("city", AddressUtils.getInstance().getCurrentCity());
                jsonObject.put("type", type);
                jsonObject.put("from_new_app", "2");

            } catch (JSONException e) {
                AppLog.handleThrowable("STORES_ACTIVITY", e);
            }
        }
        AppLog.Log("test1005", new Gson().toJson(jsonObject));

        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so the callbacks can change views directly.
        Call<StoreTypesResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getSelectedStoreList(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<StoreTypesResponse>() {
            @Override
            public void onResponse(Call<StoreTypesResponse> call, Response<StoreTypesResponse> response) {
                // The shared lists are cleared before the success check. A failed or unsuccessful
                // response therefore leaves them empty, while the views are not rebuilt.
                storeListOriginal.clear();
                StoreTypes.clear();
                storeTypesLists.clear();
                llDeliveryAddress.setVisibility(View.GONE);

                if (parseContent.isSuccessful(response)) {

                    if (response.body().isSuccess()) {
                        AppLog.Log("getStoreList", new Gson().toJson(response.body()));
                        // Stores the city exchange rates and currencies from the response in
                        // preferences, for both display and payment.
                        preferenceHelper.put_city_rate_food_view(response.body().getCity_exchange_rate());
                        preferenceHelper.put_city_rate_food(response.body().getcity_exchange_rate_payment());
                        preferenceHelper.put_city_currency_food(response.body().getCity_currency_payment());
                        preferenceHelper.put_city_currency_food_view(response.body().getCity_currency());

                        if (response.body().getStores() != null) {
                            if (!response.body().getStores().isEmpty()) {

                                // The filter icon and the delivery address bar appear only when at
                                // least one type came back.
                                setToolbarRightIcon2(R.drawable.filter_store, StoresActivity.this);
                                llDeliveryAddress.setVisibility(View.VISIBLE);

                            } else {
                                llDeliveryAddress.setVisibility(View.GONE);
                            }

                            // storeListOriginal is used as scratch space for each type: it is
                            // cleared, filled, and then copied into a new list. For example, type
                            // A with 3 stores and type B with 2 gives StoreTypes [A, B],
                            // storeTypesLists of sizes [3, 2], and a storeListOriginal left
                            // holding B's 2 stores. The future-order check can make a type's list
                            // empty while its name still shows in the header.
                            for (StoreTypesList storeTypesList : response.body().getStores()) {
                                StoreTypes.add(storeTypesList.getTypes());
                                storeListOriginal.clear();

                                for (Store store : storeTypesList.getStores()) {

                                    // Decides whether the store is open from its hours and the
                                    // server time. It uses the booking's time zone when one is
                                    // set, and the city's time zone otherwise.
                                    StoreClosedResult storeClosedResultForNow = Utils.checkStoreOpenAndClosed(StoresActivity.this, store.getStoreTime(), response.body().getServerTime(), (CurrentBooking.getInstance().getTimeZone() != null ? CurrentBooking.getInstance().getTimeZone() : AddressUtils.getInstance().getCityTimeZone()), false, null);
                                    store.setStoreClosed(storeClosedResultForNow.isStoreClosed());
                                    store.setReOpenTime(storeClosedResultForNow.getReOpenAt());

                                    if (currentBooking.getCurrentLatLng() != null) {
                                        // Index 0 of the location is the latitude and index 1 the
                                        // longitude. The distance is in kilometres and is set only
                                        // when the current LatLng is known.
                                        store.setDistance(distanceTo(currentBooking.getCurrentLatLng(), new LatLng(store.getLocation().get(0), store.getLocation().get(1)), true));
                                    }
                                    // The currency is set before the price-and-tag text is built,
                                    // so that text uses "$".
                                    store.setCurrency("$");
                                    store.setPriceRattingAndTag(Utils.getStringPriceAndTag(store.getFamousProductsTags(), store.getPriceRating(), store.getCurrency()));
                                    // A future order keeps only the stores that take scheduled
                                    // orders. Otherwise every store is kept.
                                    if (currentBooking.isFutureOrder()) {
                                        if (store.isTakingScheduleOrder()) {
                                            storeListOriginal.add(store);
                                        }
                                    } else {
                                        storeListOriginal.add(store);
                                    }
                                }
                                ArrayList<Store> temporaryList = new ArrayList<>();
                                temporaryList.addAll(storeListOriginal);
                                storeTypesLists.add(temporaryList);
                            }
                            // updateUiStoreList builds the adapters first, then resetFilter clears
                            // the selections, and then the markers are drawn from
                            // storeListOriginal. The search mode goes back to store, with a
                            // matching hint.
                            updateUiStoreList();
                            resetFilter();
                            setStoreMarkerOnMap();
                            etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_store));
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }

                    } else {
                        // One error code is shown with a different toast code, and all other codes
                        // are passed on as they are.
                        if (response.body().getErrorCode() == 813) {
                            Utils.showErrorToast(843, StoresActivity.this);
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), StoresActivity.this);
                        }

                    }
                }
                // Runs after every response. When the box held text, the watcher fires and runs
                // initRcvStore again.
                etStoreSearch.getText().clear();
            }

            @Override
            public void onFailure(Call<StoreTypesResponse> call, Throwable t) {
                // A failure is only logged. The lists and views keep their state, and the shimmer
                // that onResume started keeps running.
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }


    /**
     * Loads the flat store list for a delivery category, used for "Deliveries" and "Supermarkets".
     * It reads deliveries and the pickup LatLng directly, so both must be set before it is called.
     */
    private void get_store_list() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("city", AddressUtils.getInstance().getCurrentCity());
            jsonObject.put("store_delivery_id", deliveries.getId());
            jsonObject.put("cart_unique_token", "null");
            jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        AppLog.Log("test1005", new Gson().toJson(jsonObject));

        ApiClient.getClient().create(ApiInterface.class).get_store_list(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<StoreResponse>() {
            @Override
            public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
                storeListOriginal.clear();
                llDeliveryAddress.setVisibility(View.GONE);

                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        if (response.body().getStores() != null) {
                            if (!response.body().getStores().isEmpty()) {
                                setToolbarRightIcon2(R.drawable.filter_store, StoresActivity.this);
                                llDeliveryAddress.setVisibility(View.VISIBLE);
                            } else {
                                llDeliveryAddress.setVisibility(View.GONE);
                            }
                            for (Store store : response.body().getStores()) {
                                // The open or closed check here always uses the city's time zone.
                                StoreClosedResult storeClosedResultForNow = Utils.checkStoreOpenAndClosed(StoresActivity.this, store.getStoreTime(), response.body().getServerTime(), AddressUtils.getInstance().getCityTimeZone(), false, null);
                                store.setStoreClosed(storeClosedResultForNow.isStoreClosed());
                                store.setReOpenTime(storeClosedResultForNow.getReOpenAt());
                                if (currentBooking.getCurrentLatLng() != null) {
                                    store.setDistance(distanceTo(currentBooking.getCurrentLatLng(), new LatLng(store.getLocation().get(0), store.getLocation().get(1)), true));
                                }
                                store.setCurrency("$");
                                store.setPriceRattingAndTag(Utils.getStringPriceAndTag(store.getFamousProductsTags(), store.getPriceRating(), store.getCurrency()));
                                if (currentBooking.isFutureOrder()) {
                                    if (store.isTakingScheduleOrder()) {
                                        storeListOriginal.add(store);
                                    }
                                } else {
                                    storeListOriginal.add(store);
                                }
                            }
                            // The flat list is wrapped as the only type, so updateUiStoreList and
                            // applyFiltered treat it like a type-based result. StoreTypes is not
                            // touched here, so the header keeps the names it already had.
                            storeTypesLists.clear();
                            // An empty result leaves storeTypesLists empty, and updateUiStoreList
                            // then shows the empty view.
                            if (!storeListOriginal.isEmpty()) {
                                storeTypesLists.add(new ArrayList<>(storeListOriginal));
                            }
                            updateUiStoreList();
                            resetFilter();
                            setStoreMarkerOnMap();
                            etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_store));
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), StoresActivity.this);

                    }
                }
                etStoreSearch.getText().clear();
            }

            @Override
            public void onFailure(Call<StoreResponse> call, Throwable t) {
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }


    /**
     * Loads gas stations. It starts the shimmer itself, fills only storeListOriginal, and shows
     * the result through updateUiForGases. storeTypesLists is not touched, and applyFiltered reads
     * storeListOriginal for "Gas".
     */
    private void getGasStores() {
        // updateUiForGases stops this shimmer once a successful response has been handled.
        shimmer_stores.startShimmer();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("country", AddressUtils.getInstance().getCurrentCountry());
            jsonObject.put("country_code", "+252");
            jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
            jsonObject.put("city", AddressUtils.getInstance().getCurrentCity());

            Log.d("sssgas", new Gson().toJson(jsonObject));

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).getGasStores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<StoreResponse>() {
            @Override
            public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
                storeListOriginal.clear();
                llDeliveryAddress.setVisibility(View.GONE);
                Log.d("sssgas", new Gson().toJson(response.body()));
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        if (response.body().getStores() != null) {
                            if (!response.body().getStores().isEmpty()) {
                                setToolbarRightIcon2(R.drawable.filter_store, StoresActivity.this);
                                llDeliveryAddress.setVisibility(View.VISIBLE);
                            } else {
                                llDeliveryAddress.setVisibility(View.GONE);
                            }
                            for (Store store : response.body().getStores()) {
                                StoreClosedResult storeClosedResultForNow = Utils.checkStoreOpenAndClosed(StoresActivity.this, store.getStoreTime(), response.body().getServerTime(), AddressUtils.getInstance().getCityTimeZone(), false, null);
                                store.setStoreClosed(storeClosedResultForNow.isStoreClosed());
                                store.setReOpenTime(storeClosedResultForNow.getReOpenAt());
                                if (currentBooking.getCurrentLatLng() != null) {
                                    store.setDistance(distanceTo(currentBooking.getCurrentLatLng(), new LatLng(store.getLocation().get(0), store.getLocation().get(1)), true));
                                }
                                store.setCurrency("$");
                                store.setPriceRattingAndTag(Utils.getStringPriceAndTag(store.getFamousProductsTags(), store.getPriceRating(), store.getCurrency()));
                                if (currentBooking.isFutureOrder()) {
                                    if (store.isTakingScheduleOrder()) {
                                        storeListOriginal.add(store);
                                    }
                                } else {
                                    storeListOriginal.add(store);
                                }
                            }
                            updateUiForGases();
                            resetFilter();
                            setStoreMarkerOnMap();
                            etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_store));
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), StoresActivity.this);

                    }
                }
                etStoreSearch.getText().clear();
            }

            @Override
            public void onFailure(Call<StoreResponse> call, Throwable t) {
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first. Then either the main drawer screen opens or the
        // slide-out animation plays.
        super.onBackPressed();

        if (isFromNotificationClick) {
            gotoMainDrawerActivity();
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the products of a store picked from a map info window, passing the store and the
     * booking's city id.
     */
    private void gotToStoreProductActivity(final Store store) {

        Intent intent = new Intent(this, StoreProductActivity.class);
        intent.putExtra("selected_store", store);
        intent.putExtra("city_id", currentBooking.getBookCityId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Maps "from" to a request. "Deliveries" and "Supermarkets" use get_store_list, "Food" and any
     * other key use getStoreList(1), "show_all" uses getStoreList(3), and "Gas" uses getGasStores.
     * Only "Food" and "Gas" also set the toolbar title.
     */
    private void loadStoreList() {
        if (from.equals("Deliveries")) {
            product_list_view_title.setText(R.string.more_sweets);
            get_store_list();
        } else if (from.equals("Food")) {
            setTitleOnToolBar1(getResources().getString(R.string.food_stores));
            product_list_view_title.setText(R.string.more_restaurants);
            getStoreList(1);
        } else if (from.equals("Supermarkets")) {
            product_list_view_title.setText(R.string.more_supermarkets);
            get_store_list();
        } else if (from.equals("Gas")) {
            product_list_view_title.setText(R.string.gas_stores);
            setTitleOnToolBar1(getResources().getString(R.string.gas_stores));
            getGasStores();
        } else if (from.equals("show_all")) {
            product_list_view_title.setText(R.string.recommended_stores);
            getStoreList(3);
        } else {
            getStoreList(1);
        }
    }

    private void loadExtraData() {
        // Without extras, "from" stays empty, deliveries stays null, and the notification flag
        // stays false.
        if (getIntent().getExtras() != null) {
            deliveries = getIntent().getExtras().getParcelable("delivery_store");
            from = getIntent().getExtras().getString("from");
            isFromNotificationClick = getIntent().getExtras().getBoolean("isFoodNotification");
            AppLog.Log("from22", from + "GoogleClientFlied");
        }
    }

    private void setSelectedPrice(MyFontTextView selectedView) {
        // Remembers the last price button that was highlighted, so that resetAllSelectedPrice
        // knows a price has been chosen.
        this.selectedPrice = selectedView;
        this.selectedPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectedPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void setSelectedTime(MyFontTextView selectedView) {
        this.selectedTime = selectedView;
        this.selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void setSelectedDistance(MyFontTextView selectedView) {

        // Skips a null view, so the previous selection and its highlight stay as they are.
        if (selectedView != null) {
            this.selectedDistance = selectedView;
            this.selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            this.selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    private void setSelectedCategory(MyFontTextView selectedView) {
        // Remembers the highlighted mode button so that resetSelectedCategory can clear its
        // highlight later.
        this.selectCategory = selectedView;
        this.selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        this.selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Each price button toggles its rating. Integer.valueOf is needed because remove(int) would
     * remove by index: remove(2) on [1, 2, 3] would drop the 3, while remove(Integer.valueOf(2))
     * drops the 2. Pressing the second button twice adds 2 and highlights the button, then removes
     * 2 and clears the highlight.
     */
    private void checkSelectedPrice(View v) {
        switch (v.getId()) {
            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    storePrices.remove(Integer.valueOf(1));
                    resetSelectedPrice((MyFontTextView) v);
                } else {
                    storePrices.add(1);
                    setSelectedPrice((MyFontTextView) v);
                }
                break;
            case R.id.btnPriceTwo:
                if (storePrices.contains(2)) {
                    storePrices.remove(Integer.valueOf(2));
                    resetSelectedPrice((MyFontTextView) v);
                } else {
                    storePrices.add(2);
                    setSelectedPrice((MyFontTextView) v);
                }
                break;
            case R.id.btnPriceThree:
                if (storePrices.contains(3)) {
                    storePrices.remove(Integer.valueOf(3));
                    resetSelectedPrice((MyFontTextView) v);
                } else {
                    storePrices.add(3);
                    setSelectedPrice((MyFontTextView) v);
                }
                break;
            case R.id.btnPriceFour:
                if (storePrices.contains(4)) {
                    storePrices.remove(Integer.valueOf(4));
                    resetSelectedPrice((MyFontTextView) v);
                } else {
                    storePrices.add(4);
                    setSelectedPrice((MyFontTextView) v);
                }
                break;
        }
    }

    /**
     * Time is a single choice. The previous button's highlight is cleared before the new button is
     * highlighted, and the new value replaces the old one.
     */
    private void checkSelectedTime(View v) {
        switch (v.getId()) {
            case R.id.btnTimeOne:
                storeTime = 20;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) v);
                break;
            case R.id.btnTimeTwo:
                storeTime = 60;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) v);
                break;
            case R.id.btnTimeThree:
                storeTime = 120;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) v);
                break;
        }
    }

    /**
     * Sets the adapters' search mode, runs the current text in that mode, and changes the hint to
     * match, for example the "search by" text followed by the item text.
     */
    private void checkSelectedCategory(View v) {
        switch (v.getId()) {
            case R.id.btnStore:
                storeFilter(etStoreSearch.getText().toString(), getResources().getString(R.string.text_store));
                etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_store));
                resetSelectedCategory();
                setSelectedCategory((MyFontTextView) v);
                break;
            case R.id.btnItem:
                storeFilter(etStoreSearch.getText().toString(), getResources().getString(R.string.text_item));
                etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_item));
                resetSelectedCategory();
                setSelectedCategory((MyFontTextView) v);
                break;
            case R.id.btnTag:
                storeFilter(etStoreSearch.getText().toString(), getResources().getString(R.string.text_tag));
                etStoreSearch.setHint(getResources().getString(R.string.text_search_by) + " " + getResources().getString(R.string.text_tag));
                resetSelectedCategory();
                setSelectedCategory((MyFontTextView) v);
                break;
        }
    }

    /**
     * Distance is a single choice in kilometres. For example, the second button keeps only stores
     * that are at most 15 km away.
     */
    private void checkSelectedDistance(View v) {
        switch (v.getId()) {
            case R.id.btnDistanceOne:
                storeDistance = 5;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) v);
                break;
            case R.id.btnDistanceTwo:
                storeDistance = 15;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) v);
                break;
            case R.id.btnDistanceThree:
                storeDistance = 25;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) v);
                break;
        }
    }

    /**
     * The guard only means that some price was selected at some point. selectedPrice is never set
     * back to null, so once any price has been chosen, all four buttons are reset.
     */
    private void resetAllSelectedPrice() {

        if (selectedPrice != null) {
            btnPriceOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            btnPriceOne.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
            btnPriceTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            btnPriceTwo.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
            btnPriceThree.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            btnPriceThree.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
            btnPriceFour.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            btnPriceFour.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Clears the highlight on one price button when its rating is removed.
     */
    private void resetSelectedPrice(MyFontTextView view) {
        view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        view.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    /**
     * Clears the highlight on the remembered time button. The field itself still points to that
     * button.
     */
    private void resetSelectedTime() {
        if (selectedTime != null) {
            this.selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            this.selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            this.selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            this.selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void resetSelectedCategory() {
        if (selectCategory != null) {
            this.selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            this.selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Clears every filter selection and its highlight. storeTime and storeDistance go back to 0,
     * so that the next Apply reads them as unused.
     */
    private void resetFilter() {

        resetSelectedTime();
        resetAllSelectedPrice();
        resetSelectedDistance();

        storeDistance = 0;
        storeTime = 0;
        storePrices.clear();
        storeListFiltered.clear();
        tagView.clearSelected();
        selectedTagList.clear();
    }


    private void setupWindowAnimations() {
        // Content transitions exist only from API 21, and the feature has to be requested before
        // any content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    /**
     * When there are no types, the empty view shows instead of the list and the header. Otherwise
     * the adapters are built. The shimmer is stopped and hidden in both cases.
     */
    private void updateUiStoreList() {
        if (storeTypesLists.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvStore.setVisibility(View.GONE);
            rcvStoreHeader.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvStore.setVisibility(View.VISIBLE);
            rcvStoreHeader.setVisibility(View.VISIBLE);
            initRcvStore();
        }
        shimmer_stores.stopShimmer();
        shimmer_stores.setVisibility(View.GONE);
    }

    /**
     * The gas version checks storeListOriginal. When it has stores, rcvStore_horizental is shown
     * rather than rcvStore. When it is empty, rcvStore and the header are hidden.
     */
    private void updateUiForGases() {
        if (storeListOriginal.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvStore.setVisibility(View.GONE);
            rcvStoreHeader.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvStore_horizental.setVisibility(View.VISIBLE);
            initRcvStore();
        }
        shimmer_stores.stopShimmer();
        shimmer_stores.setVisibility(View.GONE);
    }


    /**
     * Opens or closes the filter panel. Opening it hides the cart icon and turns the filter icon
     * into a cancel icon. Closing it restores both icons. The map is hidden in both cases.
     */
    private void updateUiStoreFilter() {
        if (llStoreFilter.getVisibility() == View.VISIBLE) {
            llStoreFilter.setVisibility(View.GONE);
            mapViewStore.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
            setToolbarRightIcon3(R.drawable.icons8_cart, this);

        } else {
            llStoreFilter.setVisibility(View.VISIBLE);
            mapViewStore.setVisibility(View.GONE);
            ivToolbarRightIcon3.setImageDrawable(null);
            setToolbarRightIcon2(R.drawable.ic_cancel, this);
        }
    }

    private void updateUiMap() {
        if (mapViewStore.getVisibility() == View.VISIBLE) {

            mapViewStore.setVisibility(View.GONE);
            llStoreFilter.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
        } else {
            mapViewStore.setVisibility(View.VISIBLE);
            llStoreFilter.setVisibility(View.GONE);
            ivToolbarRightIcon2.setImageDrawable(null);
            setToolbarRightIcon3(R.drawable.ic_cancel, this);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cu != null) {
                        googleMap.moveCamera(cu);

                    }
                }
            }, 500);


        }
    }

    /**
     * Rebuilds storeListFiltered from the shown type's list (storeListOriginal for "Gas" and
     * "show_all") and hands it to the store adapters that exist. An empty source list returns at
     * once and leaves the adapters untouched.
     */
    private void applyFiltered(boolean priceFilter, boolean timeFilter, boolean distanceFilter, boolean tagFilter) {

        // "Gas" and "show_all" filter storeListOriginal, and so does any screen that has no types.
        // Other screens filter the list of the type that is shown now. For example, with two types
        // and the second one selected, the second list is the source.
        ArrayList<Store> sourceList = (from.equals("Gas") || from.equals("show_all") || storeTypesLists.isEmpty()) ? storeListOriginal : storeTypesLists.get(selectedStoreTypePosition);
        if (sourceList.isEmpty()) {
            return;
        }

        // unused time and distance filters let every store pass
        storeListFiltered.clear();
        if (!timeFilter) {
            // The sentinel stays in storeTime after this call, so on the next Apply storeTime > 0
            // holds until resetFilter or a time button changes it. storeDistance works the same
            // way.
            storeTime = Integer.MAX_VALUE;
        }
        if (!distanceFilter) {
            storeDistance = Double.MAX_VALUE;
        }

        // With no filter in use, the source list is copied as it is.
        if (priceFilter || timeFilter || distanceFilter || tagFilter) {


            for (Store store : sourceList) {

                // time and distance check
                if (store.getDeliveryTime() <= storeTime && store.getDistance() <= storeDistance) {

                    // byPrice filter
                    if (priceFilter) {
                        // A store passes when its rating is one of the selected ratings. For
                        // example, with storePrices [1, 3], a store rated 2 is dropped and a store
                        // rated 3 is kept.
                        if (storePrices.contains(store.getPriceRating())) {
                            storeListFiltered.add(store);
                        }
                    } else {
                        storeListFiltered.add(store);
                    }
                }
            }

            //filter by tags
            if (tagFilter) {

                ArrayList<Store> tagFilteredList = new ArrayList<>();

                for (Store store : storeListFiltered) {
                    boolean isAdded = false;
                    for (String tag : selectedTagList) {
                        if (store.getFamousProductsTags().contains(tag)) {
                            isAdded = true;
                        }
                    }
                    if (isAdded) {
                        tagFilteredList.add(store);
                    }
                }
                storeListFiltered.clear();
                storeListFiltered.addAll(tagFilteredList);
            }

        } else {

            // add all values
            storeListFiltered.addAll(sourceList);
        }

        // Every adapter that exists gets the same filtered list and is refreshed.
        if (storeAdapter != null) {
            storeAdapter.setStoreArrayList(storeListFiltered);
            storeAdapter.notifyDataSetChanged();
        }
        if (storeAdapter_horizental != null) {
            storeAdapter_horizental.setStoreArrayList(storeListFiltered);
            storeAdapter_horizental.notifyDataSetChanged();
        }
        if (recommendedStoreAdapter != null) {
            recommendedStoreAdapter.setStoreArrayList(storeListFiltered);
            recommendedStoreAdapter.notifyDataSetChanged();
        }
    }

    private void setFilterPriceData() {
        // Label n shows the currency n times and matches price rating n in checkSelectedPrice.
        // With "$" the labels read $, $$, $$$ and $$$$.
        btnPriceOne.setText(currentBooking.getCurrency());
        btnPriceTwo.setText(currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceThree.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceFour.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Keeps the map so that setStoreMarkerOnMap and the camera move can use it, then
        // configures it.
        this.googleMap = googleMap;
        setUpMap();
    }

    private void setUpMap() {

        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // getInfoWindow returns null so the default frame is kept, and getInfoContents fills it
        // from the Store in the marker's tag. The drop-location marker has no tag, so its window
        // shows the layout's text unchanged. A delivery time of 0 hides the minutes line.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker arg0) {

                View v = getLayoutInflater().inflate(R.layout.layout_marker_info, null);

                Store store = (Store) arg0.getTag();
                MyAppTitleFontTextView tvTitle = v.findViewById(R.id.title);
                MyFontTextView tvSnippet = v.findViewById(R.id.snippet);
                MyFontTextView tvOpen = v.findViewById(R.id.tvOpen);
                if (store != null) {
                    tvOpen.setText(store.getReOpenTime());
                    tvTitle.setText(store.getName());
                    if (store.getDeliveryTime() == 0) {
                        tvSnippet.setVisibility(View.GONE);
                    } else {
                        tvSnippet.setText(store.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }
                return v;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // Only store markers carry a tag, so a click on the drop-location window does
                // nothing.
                if (marker.getTag() != null)
                    gotToStoreProductActivity((Store) marker.getTag());
            }
        });


        // setMyLocationEnabled throws a SecurityException unless a location permission has been
        // granted. If neither the fine nor the coarse permission is granted, the method returns
        // and the location layer stays off.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    private void setStoreMarkerOnMap() {
        // Does nothing until onMapReady has set googleMap, so a list that loads earlier gets no
        // markers until the next load.
        if (googleMap != null) {
            // Removes the old markers, then adds one marker for each store that has a location and
            // widens the camera bounds with it.
            googleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Store store : storeListOriginal) {
                if (store.getLocation() != null && !store.getLocation().isEmpty()) {
                    LatLng latLng = new LatLng(store.getLocation().get(0), store.getLocation().get(1));
                    AppLog.Log("LAT", latLng.toString());
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(store.getName())
                            .snippet(store.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    if (storeBitmap != null) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(storeBitmap));
                    }
                    googleMap.addMarker(markerOptions).setTag(store);
                    builder.include(latLng);
                }
            }
            // Adds the user's drop-location marker when the current LatLng is known. Its snippet
            // is the user's first and last name.
            if (currentBooking.getCurrentLatLng() != null) {
                googleMap.addMarker(new MarkerOptions()
                        .position(currentBooking.getCurrentLatLng())
                        .title(getResources().getString(R.string.text_drop_location))
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(AppCompatResources.getDrawable(this, R.drawable.ic_pin_delivery)))))
                        .setSnippet(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            }

            // The camera update is only built when storeListOriginal has stores. It pads the
            // bounds by the dimen_map_bounce size.
            if (!storeListOriginal.isEmpty())
                cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDimensionPixelSize(R.dimen.dimen_map_bounce));
        }
    }

    @Override
    protected void onStop() {

        // The MapView is stopped before super.onStop, and it is started after super.onStart.
        mapViewStore.onStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapViewStore.onStart();
    }

    @Override
    protected void onPause() {

        // Stops the loading shimmer while the screen is paused. onResume starts it again.
        shimmer_stores.stopShimmer();
        mapViewStore.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapViewStore.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the cart on every return to this screen, so the cart icon shows the current
        // contents.
        getCartNew();

        shimmer_stores.startShimmer();
        mapViewStore.onResume();
    }

    //============================= Method to get Distance =============================//

    private double distanceTo(LatLng currentLatLng, LatLng toLatLng, boolean isKilometer) {
        // Returns 0 when either point is null. Otherwise Location.distanceTo gives metres, which
        // are scaled to kilometres or miles. For example, 2500 m gives 2.5 km, and 1609 m gives
        // about 1.0 mile.
        if (toLatLng == null | currentLatLng == null) {
            return 0.0;
        } else {
            Location startPoint = new Location("");
            startPoint.setLatitude(currentLatLng.latitude);
            startPoint.setLongitude(currentLatLng.longitude);

            Location endPoint = new Location("");
            endPoint.setLatitude(toLatLng.latitude);
            endPoint.setLongitude(toLatLng.longitude);
            // kilometres or miles
            if (isKilometer)
                return startPoint.distanceTo(endPoint) * 0.001;
            else
                return startPoint.distanceTo(endPoint) * 0.000621371;
        }
    }

    //================================ Method For Filter Tag ====================//
    private void initTagView() {
        // A tap toggles the tag at that position in deliveries' famous product tags, both in
        // selectedTagList and in the view's selected state. It reads deliveries, so the intent
        // must have supplied it.
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (selectedTagList.contains(deliveries.getFamousProductsTags().get(position))) {
                    selectedTagList.remove(deliveries.getFamousProductsTags().get(position));
                    tagView.setSelect(view, false);
                } else {
                    selectedTagList.add(deliveries.getFamousProductsTags().get(position));
                    tagView.setSelect(view, true);
                }

            }
        });
    }


    //=============================Method slide View =====================================//

    public void slidStoreSearchFilterView() {

        // Opening shows the panel at once and animates it to the map_bound1 height. Closing
        // animates it down to 1 pixel and sets it to GONE only when the animation ends, so it
        // stays visible while it collapses. The arrow icon points up while the panel is open.
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_up_black_24dp));
            ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);
            llCategoryFilter.setVisibility(View.VISIBLE);

        } else {

            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black_24dp));
            ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);

            // The listener is attached after startAnimation, through the view's current animation.
            llCategoryFilter.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    llCategoryFilter.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The GPS dialog is also used for loss of the network connection, and it closes when the
        // connection returns.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {

        // The GPS dialog opens when GPS goes off and closes when GPS comes back on.
        if (isGpsOn) {

            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    private void getCartNew() {


        // Sends the common parameters, lets parseContent store the cart, and then updates the cart
        // item display. A failure is only logged.
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(final Call<NewCartResponse> call, Response<NewCartResponse> response) {
                parseContent.parseCart(response);
                setCartItem();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }


}
