/*
 * Shows a two-column grid of products for one general category, with a four-column brand grid
 * above it and sort, filter, search and barcode-scan controls around them. onCreate reads the
 * intent through loadExtraData, which keeps each brand id twice (working value and tem_ copy) and
 * requests the brand grid. Product lists come from the sort sheet, the filter dialogs and
 * resetFilters: each server call refills itemsListOriginal and rebuilds the adapter through
 * initRcvStore, directly or via updateUiItemsList. Typed search, the storage popup and storage
 * dialog filter the current adapter locally instead. getItemsList reads the shared fields
 * min_price, max_price, is_price_filter_exists and general_category_id, so these must be set
 * before it is called.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.ExampleBottomSheetDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.TagView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.Brand_CatageryAdapter;
import com.elrotia.user.mart.adapter.BrandsElectronicEItemsAdapter;
import com.elrotia.user.mart.adapter.ClothSubCategoryAdapter;
import com.elrotia.user.mart.adapter.EFilterAdapter0;
import com.elrotia.user.mart.adapter.First_Brand__imageAapter;
import com.elrotia.user.mart.adapter.Last_Brand_Aapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.JsonResponseSuuq;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the map callback (onMapReady), the sort bottom-sheet listener (onButtonClicked) and
 * the editor-action listener, and overrides the base onClick, which setViewListener registers on
 * the filter chips and toolbar icons.
 */
public class ElectronicsItemsBrandsActivity extends BaseAppCompatActivity implements OnMapReadyCallback, ExampleBottomSheetDialog.BottomSheetListener, TextView.OnEditorActionListener {

    public static int ITEM_LIMIT = 6;
    private int Interval = 6;
    private RecyclerView rcvStore;
    private LinearLayout llStoreFilter, llEmpty, llFilterandSort;
    private FrameLayout frameLayout;
    private BrandsElectronicEItemsAdapter itemsAdapter;
    private GoogleMap googleMap;
    private CameraUpdate cu;
    private ShimmerFrameLayout shimmerFrameLayout;
    private MyFontTextView selectCategory, tvEmpty;
    /**
     * Store lists are emptied by resetFilter but are never filled by the item requests here.
     */
    private ArrayList<Store> storeListOriginal;
    private ArrayList<Store> storeListFiltered;
    /**
     * Master list that every item request clears and refills; initRcvStore hands it to each new
     * adapter, so it must hold the current results before initRcvStore runs.
     */
    private ArrayList<ProductItem> itemsListOriginal;
    /**
     * Holds the subset that applyFiltered builds and passes to the adapter with
     * seteItemsArrayList.
     */
    private ArrayList<ProductItem> itemsListFiltered;
    private MyFontButton btnTotalQuantity, btnResetFilter, btnApplyFilter;
    private double totalAmount;
    private MyFontTextView btnDistanceOne, btnDistanceTwo, btnDistanceThree, btnTag;
    private MyFontTextView btnPriceFour, btnPriceThree, btnPriceTwo, btnPriceOne, btnItem, btnStore;
    private LinearLayout llCategoryFilter;
    private ImageView ivCategoryFilter;
    private TagView tagView;
    private MyFontTextView btnTimeThree, btnTimeOne, btnTimeTwo;
    private String general_category_id;
    private String main_category_id;
    private MyFontEdittextView etStoreSearch;
    private ImageView ivClearText;
    private Handler handler;
    private SwipeRefreshLayout srlSelectedStore;
    private MyFontTextView selectedPrice;
    private MyFontTextView selectedTime;
    private MyFontTextView selectedDistance;
    /**
     * Cleared at the start of each item response, together with itemsListOriginal.
     */
    private ArrayList<ProductItem> TempProductList;
    /**
     * Time chip value: 20, 60 or 120 from checkSelectedTime, or 0 for none; a value above 0 turns
     * on the time flag in the apply-filter click.
     */
    private int storeTime = 0;
    /**
     * Distance chip value: 5, 15 or 25 from checkSelectedDistance, or 0.0 for none.
     */
    private double storeDistance = 0.0;
    /**
     * Price levels 1 to 4 that are currently toggled on; a level can appear at most once because
     * checkSelectedPrice removes a level before it could be added twice.
     */
    private ArrayList<Integer> storePrices;
    private ArrayList<String> selectedTagList;
    private String Last_brand_id = "";
    /**
     * Price bounds sent by getItemsList. Only the price dialog sets them; resetFilters puts both
     * back to 0.
     */
    Number min_price = 0;
    Number max_price = 0;
    String storage_selected = "";
    TextView btnfilter, btnSort;
    /**
     * True after the price dialog is applied, and false after the brand dialog is applied or the
     * filters are reset; getItemsList sends it with the bounds.
     */
    boolean is_price_filter_exists = false;
    LinearLayout layout_filllter;
    LinearLayout layout_storage;
    TextView txtstorage, txtprice, txtbrand;
    ImageView arrow_storage, arrow_brand, arrow_price;
    /**
     * Shared by the range bars in showFilterDialog and openDialog_price_filter; each apply reads
     * them again from its own bar.
     */
    int minVal = 0, maxVal = 0;
    Spinner spinner_storage;
    private String productId;
    private boolean isProductNotification = false;
    /**
     * Both price step lists are filled in onCreate with 100 to 650 in steps of 50, twelve values
     * each.
     */
    private ArrayList<Integer> arrayList_mini_price;
    private ArrayList<Integer> arrayList_max_price;
    JsonArray jsonArray_sub_brands, jsonArray_sub_sub_brands;
    /**
     * Brands from get_brands_by_general_category_id. openDialogFilter opens the price and brand
     * dialogs only while this array has entries.
     */
    JsonArray jsonArray_data = new JsonArray();
    JsonArray jsonArray_dataFirst = new JsonArray();
    JsonArray jsonArray_last_brands = new JsonArray();
    private Brand_CatageryAdapter brandCatageryAdapter;
    First_Brand__imageAapter firstBrandAapter;
    ClothSubCategoryAdapter clothSubCategoryAdapter;
    Last_Brand_Aapter lastBrandAapter;
    private RecyclerView rcv_last_brands, rcv_first_brands;
    private LinearLayout layout_last_brand;
    private String brand_id;
    private String sub_brand_id;
    private String sub_sub_brand_id;
    /**
     * title is what the toolbar shows and may be replaced by a price label; tem_title keeps the
     * intent title so resetFilters can restore it.
     */
    private String title, tem_title;
    /**
     * The tem_ ids keep the intent values (an empty id becomes null) so resetFilters can put them
     * back after getPram or a dialog has changed the working ids.
     */
    private String tem_sub_brand_id;
    private String tem_brand_id;
    private String tem_general_category_id;
    int direction;
    /**
     * Created in the constructor; each scan started by scanCode delivers its result to that
     * callback.
     */
    ActivityResultLauncher<ScanOptions> barLaucher;
    FrameLayout frameLayout_brands;
    JSONArray subArray_itemsFinal;
    /**
     * Set only by a successful, non-empty response from get_sub_sub_brands_by_sub_brand_id;
     * otherwise it keeps its earlier value.
     */
    JsonArray sub_brands_by_sub_brand;
    private String tem_sub_sub_brand_id;
    View view_subcategory;
    /**
     * Products from the filter dialog's brand request; shown three per row by eProductList.
     */
    private List<EProducts> eProducts;
    private EFilterAdapter0 eProductList;

    /**
     * Registers the scan contract in the constructor because an activity result launcher has to be
     * registered before the activity reaches the started state. A result whose contents are null,
     * as when the scan is cancelled, is ignored; otherwise the scanned text goes to
     * goToSearchAllctivity.
     */
    public ElectronicsItemsBrandsActivity() {
        barLaucher = registerForActivityResult(new ScanContract(), result ->
        {
            if (result.getContents() != null) {
                goToSearchAllctivity(result.getContents());
            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initToolBar must run before setViewListener, because setViewListener attaches listeners
        // to toolbar views, and all views must be found before any listener is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_electronics_brands);
        initViewById();
        initToolBar();
        setViewListener();
        setToolbarRightIcon3(R.drawable.filtericon, this);
        IsSearchOnToolBarVisible(true);
        IsToolbarCartCountVisible(false);
        storeListOriginal = new ArrayList<>();
        storeListFiltered = new ArrayList<>();
        itemsListOriginal = new ArrayList<>();
        itemsListFiltered = new ArrayList<>();
        // Both step lists are built before loadExtraData, so they exist before any request
        // callback can run.
        arrayList_mini_price = new ArrayList<>();
        arrayList_mini_price.add(100);
        arrayList_mini_price.add(150);
        arrayList_mini_price.add(200);
        arrayList_mini_price.add(250);
        arrayList_mini_price.add(300);
        arrayList_mini_price.add(350);
        arrayList_mini_price.add(400);
        arrayList_mini_price.add(450);
        arrayList_mini_price.add(500);
        arrayList_mini_price.add(550);
        arrayList_mini_price.add(600);
        arrayList_mini_price.add(650);


        arrayList_max_price = new ArrayList<>();
        arrayList_max_price.add(100);
        arrayList_max_price.add(150);
        arrayList_max_price.add(200);
        arrayList_max_price.add(250);
        arrayList_max_price.add(300);
        arrayList_max_price.add(350);
        arrayList_max_price.add(400);
        arrayList_max_price.add(450);
        arrayList_max_price.add(500);
        arrayList_max_price.add(550);
        arrayList_max_price.add(600);
        arrayList_max_price.add(650);


        // handler, storePrices and selectedTagList must exist before the first click reaches
        // onClick, which reads storePrices and selectedTagList.
        TempProductList = new ArrayList<>();
        handler = new Handler();
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();
        // Reads the intent and, when a general category id is present, starts the brand request;
        // setFilterPriceData then labels the price chips from the booking currency.
        loadExtraData();

        setFilterPriceData();
        tvTitleToolbar.setVisibility(View.GONE);
        setCartItem();


        // Filters only when the text is longer than two characters. For example, "iph" filters the
        // grid, while "ip" only hides the clear icon and leaves the last filter in place until the
        // clear icon is tapped.
        etStoreSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    storeFilter(s);
                    ivClearText.setVisibility(View.VISIBLE);
                    return;
                }
                ivClearText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Builds the grid at this point only if items are already loaded and the search box is
        // empty; otherwise the adapter is created later by a request callback.
        if (etStoreSearch.getText().toString().length() == 0) {
            if (itemsListOriginal.size() != 0) {
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
            ivClearText.setVisibility(View.GONE);
        }
        // Clearing rebuilds a fresh adapter from itemsListOriginal, which drops any text filter
        // the old adapter held.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStoreSearch.setText("");
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
        });
        // This listener replaces the one setViewListener attached earlier (a view keeps one click
        // listener), so a toolbar search tap opens the search screen with an empty word instead of
        // going through onClick.
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSearchctivity("");
            }
        });

    }

    /**
     * Passes the search word under the key "search_word" and plays the slide-in transition. From
     * API 34 onward the transition goes through overrideActivityTransition, and older versions use
     * overridePendingTransition.
     */
    private void goToSearchctivity(String search_word) {
        Intent intent_login_screen = new Intent(ElectronicsItemsBrandsActivity.this, Searchctivity.class);
        intent_login_screen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_login_screen.putExtra("search_word", search_word);

        startActivity(intent_login_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*
     * On Stop of the Activity
     * */
    @Override
    protected void onStop() {
        // Stops the adapter's scheduled ad work while the screen is hidden; the null check covers
        // a stop before any items were loaded.
        if (itemsAdapter != null)
            itemsAdapter.stopAdsScheduled();
        super.onStop();
    }

    /*
     * On Start of the Activity
     * */
    @Override
    protected void onStart() {
        // Refreshes the grid in case the cart changed while the screen was away, then reloads the
        // cart through getCartNewFirst.
        super.onStart();
        if (itemsAdapter != null)
            itemsAdapter.notifyDataSetChanged();
        getCartNewFirst();



    }

    /*
     * Stop The Shimmer Effect in onPause state
     * */
    @Override
    protected void onPause() {
        // The shimmer started in initViewById is paused here and restarted in onResume.
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /*
     * Start the Shimmer Effect and refresh the adapter
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // Restarting is harmless once a response has hidden the shimmer, since it is then GONE;
        // setCartItem and the adapter refresh keep cart counts current.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();

        }
        setCartItem();
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Private method to get the extra data coming from the Intent
     * */
    private void loadExtraData() {
        // When extras are present, the title and every id extra must also be present, because
        // isEmpty is called on each of them. Empty brand ids are stored as null, so a null id
        // means that level was not chosen; for example, brand_id "" with sub_brand_id "s1" leaves
        // only the sub-brand active.
        if (getIntent().getExtras() != null) {
            title = getIntent().getStringExtra("title");
            tem_title = getIntent().getStringExtra("title");

            // A blank intent title is shown as "Items", but tem_title keeps the blank value for
            // resetFilters.
            if (title.isEmpty()) {
                title = "Items";
            }
            // An empty general category id stays "" rather than null, and the check below uses
            // that to skip the brand request.
            general_category_id = getIntent().getStringExtra("general_category_id");
            tem_general_category_id = getIntent().getStringExtra("general_category_id");
            if (general_category_id.isEmpty()) {
                general_category_id = "";
            }

            direction = getIntent().getIntExtra("direction", 0);
            if (direction == 0) {
                direction = 0;
            }


            brand_id = getIntent().getStringExtra("brand_id");
            // The tem_ copy is read separately from the intent, so it is turned to null on its own
            // check.
            tem_brand_id = getIntent().getStringExtra("brand_id");
            if (brand_id.isEmpty()) {
                brand_id = null;
            }
            if (tem_brand_id.isEmpty()) {
                tem_brand_id = null;
            }


            sub_sub_brand_id = getIntent().getStringExtra("sub_sub_brand_id");
            tem_sub_sub_brand_id = getIntent().getStringExtra("sub_sub_brand_id");
            if (sub_sub_brand_id.isEmpty()) {
                sub_sub_brand_id = null;
            }
            if (tem_sub_sub_brand_id.isEmpty()) {
                tem_sub_sub_brand_id = null;
            }

            sub_brand_id = getIntent().getStringExtra("sub_brand_id");
            tem_sub_brand_id = getIntent().getStringExtra("sub_brand_id");
            if (sub_brand_id.isEmpty()) {

                sub_brand_id = null;
            }
            if (tem_sub_brand_id.isEmpty()) {
                tem_sub_brand_id = null;
            }
            // The toolbar title is set before main_category_id is read; initRcvStore later
            // compares that id to choose the detail screen.
            setTitleOnToolBar(title);
            main_category_id = getIntent().getStringExtra("main_category_id");
            if (general_category_id == null) {
                main_category_id = "";
            }
            if (main_category_id.isEmpty()) {
                main_category_id = "";
            }

            // Brands are requested only for a non-empty general category; without one, the brand
            // frame keeps its layout visibility and the shimmer keeps running.
            if (!general_category_id.isEmpty()) {
                get_brands_by_general_category_id(general_category_id);
            }

            // Gson writes a null id as the text null, which shows which brand levels were cleared.
            Log.d("ffff4_brand_id", new Gson().toJson(brand_id) + "--");
            Log.d("ffff4_sub_brand_id", new Gson().toJson(sub_brand_id) + "--");
            Log.d("ffff4_general", new Gson().toJson(general_category_id) + "--");
            Log.d("ffff4_sub_sub_brand_id", new Gson().toJson(sub_sub_brand_id) + "--");

        }
        Log.d("ffff4_brand_id", "--");

    }

    /*
     * Initialise the view
     * */
    @Override
    protected void initViewById() {
        // The horizontal manager is used by the last-brand strip; the first-brand grid lays brands
        // out four per row.
        rcvStore = (RecyclerView) findViewById(R.id.rcvStore);
        llStoreFilter = (LinearLayout) findViewById(R.id.llSoreFilter);
        layout_last_brand = (LinearLayout) findViewById(R.id.layout_last_brand);
        rcv_last_brands = (RecyclerView) findViewById(R.id.rcv_last_brands);
        rcv_first_brands = (RecyclerView) findViewById(R.id.rcv_first_brands);
        frameLayout_brands = (FrameLayout) findViewById(R.id.frameLayout_brands);


        LinearLayoutManager horisontalLayoutManagaer
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        rcv_last_brands.setLayoutManager(horisontalLayoutManagaer); // set LayoutManager to RecyclerView


        rcv_first_brands.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));



        btnPriceOne = (MyFontTextView) findViewById(R.id.btnPriceOne);
        btnPriceTwo = (MyFontTextView) findViewById(R.id.btnPriceTwo);
        btnPriceThree = (MyFontTextView) findViewById(R.id.btnPriceThree);
        btnPriceFour = (MyFontTextView) findViewById(R.id.btnPriceFour);
        btnApplyFilter = (MyFontButton) findViewById(R.id.btnApplyFilter);
        btnResetFilter = (MyFontButton) findViewById(R.id.btnResetFilter);
        btnTimeThree = (MyFontTextView) findViewById(R.id.btnTimeThree);
        btnTimeOne = (MyFontTextView) findViewById(R.id.btnTimeOne);
        btnTimeTwo = (MyFontTextView) findViewById(R.id.btnTimeTwo);
        layout_storage = (LinearLayout) findViewById(R.id.layout_storage);
        layout_filllter = (LinearLayout) findViewById(R.id.layout_filllter);
        btnSort = (TextView) findViewById(R.id.btnSort);
        btnfilter = (TextView) findViewById(R.id.btnfilter);
        txtstorage = (TextView) findViewById(R.id.txtstorage);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtbrand = (TextView) findViewById(R.id.txtbrand);
        arrow_storage = (ImageView) findViewById(R.id.arrow_storage);
        arrow_brand = (ImageView) findViewById(R.id.arrow_brand);
        arrow_price = (ImageView) findViewById(R.id.arrow_price);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);


        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);


        llFilterandSort = (LinearLayout) findViewById(R.id.llFilterandSort);
        etStoreSearch = (MyFontEdittextView) findViewById(R.id.etStoreSearchitems);
        ivClearText = (ImageView) findViewById(R.id.ivClearDeliveryAddressTextMap);
        btnDistanceOne = (MyFontTextView) findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = (MyFontTextView) findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = (MyFontTextView) findViewById(R.id.btnDistanceThree);
        btnTotalQuantity = (MyFontButton) findViewById(R.id.btnTotalQuantity);
        llStoreFilter.setVisibility(View.GONE);
        tagView = (TagView) findViewById(R.id.tag_group);
        ivCategoryFilter = (ImageView) findViewById(R.id.ivCategoryFilter);
        llCategoryFilter = (LinearLayout) findViewById(R.id.llCategoryFilter);
        llCategoryFilter.setVisibility(View.GONE);
        btnStore = (MyFontTextView) findViewById(R.id.btnStore);
        btnItem = (MyFontTextView) findViewById(R.id.btnItem);
        btnTag = (MyFontTextView) findViewById(R.id.btnTag);
        tvEmpty = (MyFontTextView) findViewById(R.id.tvEmpty);
        spinner_storage = (Spinner) findViewById(R.id.spinner_storage);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        // The shimmer is visible from the start, and the first brand or item response stops and
        // hides it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        // The storage label and its arrow both open the same storage popup.
        txtstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });
        arrow_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });
    }

    /*
     * Set View listener
     * */
    @Override
    protected void setViewListener() {
        // Every view registered with this is routed to onClick, which picks the action from the
        // view id.
        ivCategoryFilter.setOnClickListener(this);
        ivToolbarRightIcon3.setOnClickListener(this);
        ivToolbarRightIcon3x.setOnClickListener(this);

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
        btnTag.setOnClickListener(this);
        tvToolbarSearch.setOnClickListener(this);
        tvTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);
        // The reset-all control leads to resetFilters through onClick.
        tvResetFilterAll.setOnClickListener(this);


        // Sort and filter have their own listeners, so they never pass through onClick.
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
    }

    // this function is for when search the store from the list manually.
    private void storeFilter(final CharSequence chars) {
        // Does nothing until initRcvStore has created an adapter. The trimmed text goes to the
        // adapter's Filter, which on Android runs the filtering in the background and publishes
        // the result on the main thread.
        if (itemsAdapter != null) {
            itemsAdapter.getFilter().filter(chars.toString().trim());
        }
    }

    /*
     * Init the recyclerview
     * */
    private void initRcvStore() {
        // Each call makes a new two-column layout manager and a new adapter, passing
        // itemsListOriginal as both lists, so any earlier adapter filter is lost.
        Log.d("dgkdkjj", new Gson().toJson(itemsListOriginal));
        rcvStore.setLayoutManager(new GridLayoutManager(ElectronicsItemsBrandsActivity.this, 2));
        itemsAdapter = new BrandsElectronicEItemsAdapter(ElectronicsItemsBrandsActivity.this, itemsListOriginal, itemsListOriginal, rcvStore) {
            @Override
            public void onSelected(View view, int position) {

                // Items with a total quantity below 1 ignore taps. Otherwise the item's store id
                // is saved in currentBooking before the detail screen opens.
                if (itemsAdapter.geteItemsArrayList().get(position).getTotal_quantity() >= 1) {
                    String id = itemsAdapter.geteItemsArrayList().get(position).getId();
                    String storeId = itemsAdapter.geteItemsArrayList().get(position).getStoreId();
                    Log.d("56456454", "++++xx");
                    currentBooking.setSelectedStoreId(storeId);
                    // A match with this fixed main category id opens the clothing detail screen;
                    // any other id opens the general item detail screen.
                    if (main_category_id.equals("63b93bd2aa04c1db0b5e784e")) {
                        goToItemDetailActivityCloth(id);
                    } else {
                        goToItemDetailActivity(id);
                    }

                }
            }

            @Override
            public void setFavourites(final int position, boolean on) {
            }
        };
        rcvStore.setAdapter(itemsAdapter);
    }

    private void loadStoreList() {

        if (!sub_sub_brand_id.isEmpty()) {
            if (!sub_sub_brand_id.equals("")) {

            }
        }


    }


    /*
     *Get the item list from the server Api Response;
     * */

    public void getItemsList() {
        // The progress dialog stays up until the callback hides it, on success or failure.
        Utils.showCustomProgressDialog(this, false);

        JSONObject object = new JSONObject();
        try {
            // Android's JSONObject.put drops the key when the value is null, so after getPram has
            // cleared general_category_id the request carries no category. The price bounds are 0
            // until the price dialog sets them.
            object.put("max_price", max_price);
            object.put("min_price", min_price);
            object.put("is_price_filter_exists", is_price_filter_exists);
            object.put("general_category_id", general_category_id);

        } catch (JSONException e1) {
            AppLog.handleThrowable("STORES_ACTIVITY", e1);
        }
        ApiClient.getClient().create(ApiInterface.class).get_top_purchased_items_by_general_category_id(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                Log.d("ksdfkjhf", new Gson().toJson(response.body()));
                Utils.hideCustomProgressDialog();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // Both lists are cleared before the success check. A failed body therefore leaves
                // itemsListOriginal empty and shows the empty view.
                itemsListOriginal.clear();
                TempProductList.clear();
                if (response.body().getSuccess()) {
                    Log.d("ksdfkjhf", String.valueOf(response.body()));

                    // A non-null item list hides the empty view and rebuilds the grid even when
                    // that list is empty; only a null list, or an unsuccessful body, shows the
                    // empty view.
                    if (response.body().getItems() != null) {
                        llEmpty.setVisibility(View.GONE);
                        if (!response.body().getItems().isEmpty()) {
                            for (ProductItem storeElement : response.body().getItems()) {
                                itemsListOriginal.add(storeElement);
                            }

                            // The result-count text is updated in both cases, but the button stays
                            // hidden.
                            if (currentBooking.getTotalitems() > 0) {
                                btnTotalQuantity.setVisibility(View.GONE);
                                btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                            } else {
                                btnTotalQuantity.setVisibility(View.GONE);
                            }


                        }


                        initRcvStore();
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                // On a network failure only the progress dialog is closed; the lists and shimmer
                // keep their state.
                Utils.hideCustomProgressDialog();
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                return;
            }
        });
    }

    /**
     * Searches items by name without sending the token. Results pass through
     * parseContent.parseEItemsList before the success flag is read.
     */
    private void search_all_items_detail_by_name(String title) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", title);
        } catch (JSONException e1) {
            AppLog.handleThrowable("STORES_ACTIVITY", e1);
        }
        ApiClient.getClient().create(ApiInterface.class).search_all_items_detail_by_name(ApiClient.makeJSONRequestBody(object)).enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // A null item list still calls updateUiItemsList, which then shows the
                        // empty view because itemsListOriginal was cleared above.
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem storeElement : response.body().getItems()) {
                                    itemsListOriginal.add(storeElement);
                                }

                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                updateUiItemsList();
                            }

                        } else {
                            updateUiItemsList();
                        }
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * ddSort is 0 for newest, 1 for price low to high and 2 for price high to low, as chosen in
     * showSortDialog; onButtonClicked passes the bottom-sheet position through unchanged.
     */
    private void get_item_by_sort(String productId, int ddSort) {

        JSONObject object = new JSONObject();
        try {

            AppLog.Log("product_idxx", productId);
            object.put("product_id", productId);
            object.put("ddSort", ddSort);

        } catch (JSONException e1) {
            AppLog.handleThrowable("STORES_ACTIVITY", e1);
        }
        ApiClient.getClient().create(ApiInterface.class).get_item_by_sort(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess() && response.body().getItems() != null) {
                        if (!response.body().getItems().isEmpty()) {
                            // Returned items are copied only while currentBooking reports more
                            // than zero total items. With zero, itemsListOriginal stays empty and
                            // updateUiItemsList shows the empty view.
                            if (currentBooking.getTotalitems() > 0) {
                                for (ProductItem storeElement : response.body().getItems()) {
                                    itemsListOriginal.add(storeElement);
                                }
                                btnTotalQuantity.setVisibility(View.GONE);
                                btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                            } else {
                                btnTotalQuantity.setVisibility(View.GONE);
                            }
                        }
                        updateUiItemsList();
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                return;
            }
        });
    }

    /*
     * Private method used to get the distance between two lat lang
     * */
    private double distanceTo(LatLng latLng1, LatLng latLng2, boolean km) {
        double distance = 0.0;
        // Both points must be non-null, or the result is 0.0. Location.distanceTo gives metres:
        // for example, 2000 m becomes 2.0 with km true, or about 1.243 (2000 × 0.000621371) with
        // km false.
        if (latLng1 != null & latLng2 != null) {
            Location location = new Location("");
            location.setLatitude(latLng1.latitude);
            location.setLongitude(latLng1.longitude);

            Location locationNext = new Location("");
            locationNext.setLatitude(latLng2.latitude);
            locationNext.setLongitude(latLng2.longitude);
            if (km) {
                distance = location.distanceTo(locationNext) * 0.001;
            } else {
                distance = location.distanceTo(locationNext) * 0.000621371;
            }
        }

        return distance;
    }

    /*Reset the Selected Category from the UI*/
    private void resetSelectedCategory() {
        // Only the last selected category chip is tracked, so only that chip is restyled.
        if (selectCategory != null) {
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /*Set the Selected Category*/
    private void setSelectedCategory(MyFontTextView tvCategory) {
        selectCategory = tvCategory;
        tvCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        tvCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /*update the Item List */
    private void updateUiItemsList() {

        // llFilterandSort is hidden in both branches. A non-empty list shows the grid frame and
        // builds a fresh adapter, while an empty list hides the frame and shows llEmpty.
        if (itemsListOriginal.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llFilterandSort.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            llFilterandSort.setVisibility(View.GONE);
            initRcvStore();
        }
    }

    /**
     * Restyles the time, price and distance chips before clearing their values. The reset methods
     * only restyle when a chip was selected earlier, so clearing first would not change their
     * result.
     */
    private void resetFilter() {
        resetSelectedTime();
        resetAllSelectedPrice();
        resetSelectedDistance();
        storeDistance = 0.0;
        storeTime = 0;
        storePrices.clear();
        storeListFiltered.clear();
        tagView.clearSelected();
        selectedTagList.clear();
    }


    /*Set the Filter price labels from the current currency*/
    private void setFilterPriceData() {
        // Repeats the currency symbol one to four times: with "$" the chips read $, $$, $$$ and
        // $$$$, matching price levels 1 to 4 in checkSelectedPrice.
        btnPriceOne.setText(currentBooking.getCurrency());
        btnPriceTwo.setText(currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceThree.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceFour.setText((currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency()));
    }

    /* Check the selected time
     * */
    private void checkSelectedTime(View v) {
        // Time is a single choice: the previous chip is restyled before the new one is
        // highlighted. Ids that are not time buttons fall to default, which is why onClick can
        // send every view here.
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
            default:
                break;
        }
    }

    /*
     * Method for reset the selected time
     * */
    private void resetSelectedTime() {
        if (selectedTime != null) {
            selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /*
     * Method to set the selected time
     * */
    private void setSelectedTime(MyFontTextView tvTime) {
        selectedTime = tvTime;
        tvTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        tvTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /*
     * Method for reset the all selected price from the UI
     * */
    private void resetAllSelectedPrice() {
        // Runs only if a price chip was ever selected. Because several price levels can be active,
        // all four chips are restyled, not just the one saved in selectedPrice.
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

    /*
     * Method for reset the selected distance
     * */
    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /*
     *Click listener for all the view
     * */
    @Override
    public void onClick(View v) {
        // The switch handles the action buttons, then every click also passes through the four
        // check methods, which ignore ids they do not own. For example, btnPriceTwo hits default
        // here and is then toggled by checkSelectedPrice.
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                // Each flag is on when its selection is set. For example, storePrices [2],
                // storeTime 0, storeDistance 5 and no tags give (true, false, true, false).
                applyFiltered(storePrices.isEmpty() ? false : true, storeTime > 0 ? true : false, storeDistance > 0.0 ? true : false, selectedTagList.isEmpty() ? false : true);
                updateUiStoreFilter();
                break;
            case R.id.ivCategoryFilter:
                slidStoreSearchFilterView();
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                storeFilter(etStoreSearch.getText().toString());
                break;
            // This icon gets its listener from setToolbarRightIcon2 in updateUiStoreFilter, so it
            // only responds after that method has run once.
            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;

            case R.id.ivToolbarRightIcon3:
                goToCartActivity();
                break;
            case R.id.ivToolbarRightIcon3x:
                scanCode();
                break;
            case R.id.tvResetFilterAll:
                resetFilters();
                break;
            default:
                break;
        }
        checkSelectedPrice(v);
        checkSelectedTime(v);
        checkSelectedDistance(v);
        checkSelectedCategory(v);
    }

    /*Set the map in the map callback*/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept in a field so setUpMap and later marker work use the instance handed to
        // this callback.
        this.googleMap = googleMap;
        setUpMap();
    }

    /*
     * Configures the map UI, the store info windows and the my-location layer when permitted.
     */
    private void setUpMap() {
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Returning null from getInfoWindow makes the map keep its default window frame and fill
        // it with getInfoContents. Each marker tag is expected to be a Store, and a delivery time
        // of 0 hides the snippet line.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.layout_marker_info, null);
                Store storeEntity = (Store) marker.getTag();
                MyAppTitleFontTextView title = (MyAppTitleFontTextView) view.findViewById(R.id.title);
                MyFontTextView snippet = (MyFontTextView) view.findViewById(R.id.snippet);
                MyFontTextView tvOpen = (MyFontTextView) view.findViewById(R.id.tvOpen);
                if (storeEntity != null) {
                    tvOpen.setText(storeEntity.getReOpenTime());
                    title.setText(storeEntity.getName());
                    if (storeEntity.getDeliveryTime() == 0) {
                        snippet.setVisibility(View.GONE);
                    } else {
                        snippet.setText(storeEntity.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }
                return view;
            }
        });
        // Only markers that carry a Store tag open the store product screen.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getTag() != null) {
                    gotToStoreProductActivity((Store) marker.getTag());
                }

            }
        });
        // The my-location layer needs fine or coarse location permission; without either, the
        // method returns before enabling it, because enabling the layer without permission throws
        // a SecurityException.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    private void gotToStoreProductActivity(Store selectedStore) {
        // The chosen Store travels under the key "selected_store", and the screen opens with the
        // same slide transition as the other navigation methods.
        Intent intent = new Intent(ElectronicsItemsBrandsActivity.this, StoreProductActivity.class);
        intent.putExtra("selected_store", selectedStore);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*
     *Select the filter category and add the id to list.
     * */
    private void checkSelectedPrice(View v) {
        // Each price chip toggles its level in storePrices. remove(new Integer(n)) removes by
        // value; remove(n) with an int would remove the element at index n instead. A deselect
        // returns early so the chip is not highlighted again.
        switch (v.getId()) {
            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    resetSelectedPrice((MyFontTextView) v);
                    storePrices.remove(new Integer(1));
                    return;
                }

                storePrices.add(1);
                setSelectedPrice((MyFontTextView) v);
                break;
            case R.id.btnPriceTwo:
                if (storePrices.contains(2)) {
                    resetSelectedPrice((MyFontTextView) v);
                    storePrices.remove(new Integer(2));
                    return;
                }

                storePrices.add(2);
                setSelectedPrice((MyFontTextView) v);
                break;
            case R.id.btnPriceThree:
                if (storePrices.contains(3)) {
                    resetSelectedPrice((MyFontTextView) v);
                    storePrices.remove(new Integer(3));
                    return;
                }
                storePrices.add(3);
                setSelectedPrice((MyFontTextView) v);
                break;
            case R.id.btnPriceFour:
                if (storePrices.contains(4)) {
                    resetSelectedPrice((MyFontTextView) v);
                    storePrices.remove(new Integer(4));
                    return;
                }
                storePrices.add(4);
                setSelectedPrice((MyFontTextView) v);
                break;
            default:
                break;
        }
    }

    /*
     * Method for reset the selected price from the UI
     * */
    private void resetSelectedPrice(MyFontTextView tvPrice) {

        tvPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        tvPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    /*
     * Method for set the selected price from the UI
     * */
    private void setSelectedPrice(MyFontTextView tvPrice) {
        // selectedPrice only remembers the latest chip; resetAllSelectedPrice uses it just to know
        // whether any chip was ever selected.
        selectedPrice = tvPrice;
        tvPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        tvPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /*
     * Method for set the selected distance from the UI
     * */
    private void checkSelectedDistance(View v) {
        // Distance is a single choice with the values 5, 15 and 25; the earlier chip is restyled
        // before the new one is highlighted.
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
            default:
                break;
        }
    }

    private void setSelectedDistance(MyFontTextView tvDistance) {
        // A null view leaves the previous selection recorded.
        if (tvDistance != null) {
            selectedDistance = tvDistance;
            tvDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            tvDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    /*Select the Category from the UI*/
    private void checkSelectedCategory(View v) {
        switch (v.getId()) {
            case R.id.btnTag:
            case R.id.btnItem:
            case R.id.btnStore:
                break;
        }

    }

    /*
     * Rebuilds the filtered item list from the selected filter flags and hands it to the adapter.
     * */
    private void applyFiltered(boolean isPriceSelected, boolean istimeSelected, boolean isdistanceSelected, boolean istagSelected) {
        // With no loaded items, the adapter's list stays as it was. When no flag is set,
        // itemsListFiltered becomes a full copy of the master list.
        if (itemsListOriginal.isEmpty()) {
            return;
        }
        itemsListFiltered.clear();

        if (!isPriceSelected && !istimeSelected && !isdistanceSelected && !istagSelected) {
            itemsListFiltered.addAll(itemsListOriginal);
        } else {
            for (ProductItem temp : itemsListOriginal) {
            }

            if (istagSelected) {
                List<ProductItem> temps = new ArrayList<>();
                itemsListFiltered.clear();
                itemsListFiltered.addAll(temps);
            }
        }

        // The adapter now shows itemsListFiltered, while itemsListOriginal keeps the full result
        // for the next filter pass.
        itemsAdapter.seteItemsArrayList(itemsListFiltered);
        itemsAdapter.notifyDataSetChanged();
    }

    /*
     *Slide the filer view
     * */
    public void slidStoreSearchFilterView() {
        // Opening swaps the arrow, animates with the map_bound1 dimension and the current height,
        // and makes the panel visible at once. Closing animates with 1 and hides the panel only
        // when the animation ends, so it stays visible while it shrinks.
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(ElectronicsItemsBrandsActivity.this, R.drawable.ic_arrow_drop_up_black_24dp));
            final ResizeAnimation animation = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            llCategoryFilter.startAnimation(animation);
            llCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(ElectronicsItemsBrandsActivity.this, R.drawable.ic_arrow_drop_down_black_24dp));
            final ResizeAnimation animation = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            llCategoryFilter.startAnimation(animation);
            // getAnimation returns the animation started on the line above, so the end listener
            // attaches to the collapse that is running.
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

    /*
     * Update the Store Filter Ui
     * */
    private void updateUiStoreFilter() {
        // Toggles the store filter panel and swaps the second toolbar icon between filter and
        // cancel; passing this routes that icon's clicks to onClick.
        if (llStoreFilter.getVisibility() == View.VISIBLE) {
            llStoreFilter.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
        } else {
            llStoreFilter.setVisibility(View.VISIBLE);
            setToolbarRightIcon2(R.drawable.ic_cancel, this);
        }
    }


    @Override
    public void onButtonClicked(int position) {
        // A sort choice from the bottom sheet is sent to the server only while no sub-sub brand is
        // selected; the position is used directly as the ddSort code.
        if ((sub_sub_brand_id != null && !sub_sub_brand_id.isEmpty())) {

        } else {
            get_item_by_sort(productId, position);
        }
    }


    private void showSortDialog() {
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mart_bottom_sheet);
        // Width, height and gravity are written into the window attributes before show, but they
        // are only applied by setAttributes at the end, after the dialog is showing.
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.END | Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout llCloseDialog = (LinearLayout) dialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvNew = (MyFontTextView) dialog.findViewById(R.id.tvNew);
        MyFontTextView tvPriceLowtoHigh = (MyFontTextView) dialog.findViewById(R.id.tvPriceLowtoHigh);
        MyFontTextView tvPriceHightoLow = (MyFontTextView) dialog.findViewById(R.id.tvPriceHightoLow);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);


        // Each row requests the same product with its own sort code (0, 1 or 2) and then closes
        // the sheet.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 0);
                dialog.dismiss();
            }
        });


        tvPriceLowtoHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 1);
                dialog.dismiss();
            }
        });

        tvPriceHightoLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 2);
                dialog.dismiss();
            }
        });

        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setAttributes(attributes);
    }

    private void showFilterDialog() {

        final Dialog finalDialog = new Dialog(this);
        final Window window = finalDialog.getWindow();
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.dialog_items_filter);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.END | Gravity.BOTTOM;
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout llSoreFilter = (LinearLayout) finalDialog.findViewById(R.id.llSoreFilter);
        MyFontTextView txtprice = (MyFontTextView) finalDialog.findViewById(R.id.txtprice);
        Button btnApplyFilter = (Button) finalDialog.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekbar = (RangeSeekBar) finalDialog.findViewById(R.id.rangeSeekbar);
        MyFontTextView tvPriceHightoLow = (MyFontTextView) finalDialog.findViewById(R.id.tvPriceHightoLow);
        ListView rcvItemsCategorieslist = (ListView) finalDialog.findViewById(R.id.rcvitemscategory);

        ImageView ivClose = (ImageView) finalDialog.findViewById(R.id.ivClose);
        TextView TvMin = (TextView) finalDialog.findViewById(R.id.TextViewMin);
        TextView TvMax = (TextView) finalDialog.findViewById(R.id.TextViewMax);

        RecyclerView rcvitemscategory = (RecyclerView) finalDialog.findViewById(R.id.rcvitemscategory1);
        rcvitemscategory.setHasFixedSize(true);
        rcvitemscategory.setLayoutManager(new GridLayoutManager(this, 3));


        // The progress dialog opened here is closed by the brand request callbacks; a failed
        // request also closes it.
        Utils.showCustomProgressDialog(this, false);

        // Integer bounds make the bar hold Integer values, which is what lets the listener cast
        // its Number values to int. Any exception is swallowed, leaving the labels unchanged. The
        // selected minimum starts at 1.
        rangeSeekbar.setRangeValues(0, 500);
        rangeSeekbar.setSelectedMinValue(1);

        rangeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                try {
                    Number minPrice = bar.getSelectedMinValue();
                    Number maxPrice = bar.getSelectedMaxValue();
                    minVal = (int) minPrice;
                    maxVal = (int) maxPrice;
                    TvMin.setText("$" + String.valueOf(minVal));
                    TvMax.setText("$" + String.valueOf(maxVal));
                } catch (Exception e) {
                }
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go max then min, matching get_item_by_price_range. minVal and maxVal
                // are read again from this bar, so applying without moving the thumbs sends the
                // range shown.
                minVal = rangeSeekbar.getSelectedMinValue().intValue();
                maxVal = rangeSeekbar.getSelectedMaxValue().intValue();
                get_item_by_price_range(productId, maxVal, minVal);
                finalDialog.dismiss();

            }
        });


        JSONObject object = new JSONObject();
        try {

            // The brand request always sends the same fixed parent_id, whatever category this
            // screen shows.
            object.put("parent_id", "5c88a08a783f8911d607f0e6");

            AppLog.Log("parent_id22", new Gson().toJson(object));
        } catch (JSONException e1) {
            AppLog.handleThrowable("STORES_ACTIVITY", e1);
        }


        ApiClient.getClient().create(ApiInterface.class).get_product_brands(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new retrofit2.Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {

                try {
                    // A successful response fills the three-column grid inside the dialog. An
                    // unsuccessful one refreshes the main grid from itemsListOriginal, and any
                    // exception is swallowed, leaving the dialog without brands.
                    if (response.isSuccessful()) {
                        Utils.hideCustomProgressDialog();
                        AppLog.Log("parent_id22", new Gson().toJson(response.body().getProducts()));
                        eProducts = response.body().getProducts();
                        eProductList = new EFilterAdapter0(eProducts, ElectronicsItemsBrandsActivity.this);
                        rcvitemscategory.setAdapter(eProductList);


                    } else {
                        Utils.hideCustomProgressDialog();
                        updateUiItemsList();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                Utils.hideCustomProgressDialog();
            }
        });


        // Tapping the outer area closes the dialog. The attributes are applied after show, as in
        // showSortDialog.
        llSoreFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        finalDialog.show();
        finalDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Takes max_price before min_price; callers must keep that order. The request carries no
     * token.
     */
    private void get_item_by_price_range(String productId, int max_price, int min_price) {

        JSONObject object = new JSONObject();
        try {

            AppLog.Log("product_idxx", productId);
            object.put("product_id", productId);
            object.put("max_price", max_price);
            object.put("min_price", min_price);


        } catch (JSONException e1) {
            AppLog.handleThrowable("STORES_ACTIVITY", e1);
        }
        ApiClient.getClient().create(ApiInterface.class).get_item_by_price_range(ApiClient.makeJSONRequestBody(object)).enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                // The master list is cleared before parsing, and items are kept only while
                // currentBooking reports more than zero total items, the same rule as
                // get_item_by_sort.
                itemsListOriginal.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess() && response.body().getItems() != null) {
                        if (!response.body().getItems().isEmpty()) {
                            if (currentBooking.getTotalitems() > 0) {
                                for (ProductItem storeElement : response.body().getItems()) {
                                    itemsListOriginal.add(storeElement);
                                }
                                btnTotalQuantity.setVisibility(View.GONE);
                                btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                            } else {
                                btnTotalQuantity.setVisibility(View.GONE);
                            }
                        }
                        updateUiItemsList();
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();

                }

            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                return;
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing the network or GPS opens the same GPS dialog, and regaining either closes it.
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean gpsConnected) {
        if (gpsConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    private void get_sub_sub_brands_by_sub_brand_id(String sub_brands_id) {
        Utils.showCustomProgressDialog(this, false);
        JsonObject object = new JsonObject();
        object.addProperty("sub_brand_id", sub_brands_id);
        Log.d("5645642aaR1", new Gson().toJson(object));
        // The progress dialog is closed on every path: after a successful HTTP response, after any
        // response, and on failure.
        ApiClient.getClient().create(ApiInterface.class).get_sub_sub_brands_by_sub_brand_id(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(object)).enqueue(new retrofit2.Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {
                Log.d("5645642aaR1--", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        if (response.body().getBrands().size() > 0) {
                            sub_brands_by_sub_brand = response.body().getBrands();

                        }
                    }

                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    public void getTotalAmount() {
        // Reads the cart total from currentBooking into totalAmount and refreshes the cart badge
        // through setCartItem.
        totalAmount = currentBooking.getTotalCartAmount();
        currentBooking.getNewCartitems().size();
        setCartItem();
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    public void openDialog_brand_filter() {

        // Bottom-aligned, cancelable sheet whose brand list uses a vertical manager.
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_brand);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rcvbrands = (RecyclerView) dialog.findViewById(R.id.rcvbrands);
        ImageView ivCloseTripDialog = (ImageView) dialog.findViewById(R.id.ivCloseTripDialog);
        Button btnApplyFilter = (Button) dialog.findViewById(R.id.btnApplyFilter);
        rcvbrands.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));

        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying the brand sheet clears the price flag before fetching, so getItemsList
                // sends no price filter. It also switches the reset-all state on; resetFilters
                // switches it off again.
                is_price_filter_exists = false;
                getItemsList();
                dialog.dismiss();
                setResetFilterAll(true);
            }
        });

        dialog.show();
    }

    private void get_brands_by_general_category_id(String general_category_id) {

        JsonObject object = new JsonObject();
        object.addProperty("general_category_id", general_category_id);

        Log.d("ffff4-", new Gson().toJson(object));
        ApiClient.getClient().create(ApiInterface.class).get_brands_by_general_category_id(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(object)).enqueue(new retrofit2.Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {
                Log.d("ffff4", new Gson().toJson(response.body()));
                // Any successful HTTP response stops and hides the shimmer. When the body also
                // reports success, the brand frame shows and jsonArray_data is replaced with the
                // new brands.
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    if (response.body().isSuccess()) {
                        frameLayout_brands.setVisibility(View.VISIBLE);
                        jsonArray_data = response.body().getBrands();

                        IsflCartVisible(true);


                        if (jsonArray_data.size() > 0) {
                            firstBrandAapter = new First_Brand__imageAapter(ElectronicsItemsBrandsActivity.this, jsonArray_data);

                            rcv_first_brands.setAdapter(firstBrandAapter);
                            // Each brand object must carry _id, main_category_id and brand_name as
                            // strings. A tap saves _id as the main brand in preferences and opens
                            // the category store screen with those three values.
                            rcv_first_brands.addOnItemTouchListener(new RecyclerTouchListener(ElectronicsItemsBrandsActivity.this, rcv_first_brands, new ClickListener() {

                                @Override
                                public void onClick(View view, final int position) {
                                    preferenceHelper.putMain_brand(jsonArray_data.get(position).getAsJsonObject().get("_id").getAsString());
                                    goToCategoryEcommerceStore(jsonArray_data.get(position).getAsJsonObject().get("main_category_id").getAsString(), jsonArray_data.get(position).getAsJsonObject().get("_id").getAsString(), jsonArray_data.get(position).getAsJsonObject().get("brand_name").getAsString());

                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));

                        }
                    } else {

                        // An unsuccessful body hides the filter row, the last-brand strip and the
                        // brand frame, and hides the cart control.
                        layout_filllter.setVisibility(View.GONE);
                        layout_last_brand.setVisibility(View.GONE);
                        frameLayout_brands.setVisibility(View.GONE);
                        IsflCartVisible(false);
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

    public void openDialog_price_filter() {

        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_price);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnApplyFilter = (Button) dialog.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekbar = (RangeSeekBar) dialog.findViewById(R.id.rangeSeekbar);
        ImageView ivCloseTripDialog = (ImageView) dialog.findViewById(R.id.ivCloseTripDialog);
        TextView TvMin = (TextView) dialog.findViewById(R.id.TextViewMin);
        TextView TvMax = (TextView) dialog.findViewById(R.id.TextViewMax);

        // The bar spans 1 to 2000 with the minimum at 1. The max label is preset to $2000; the min
        // label is only written once a thumb moves.
        rangeSeekbar.setRangeValues(1, 2000);
        rangeSeekbar.setSelectedMinValue(1);
        TvMax.setText("$" + String.valueOf(2000));

        rangeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                try {
                    Number minPrice = bar.getSelectedMinValue();
                    Number maxPrice = bar.getSelectedMaxValue();
                    // Moving a thumb writes minVal, maxVal, min_price and max_price at once.
                    // Closing the dialog without applying still leaves the moved bounds in
                    // min_price and max_price, but is_price_filter_exists keeps its value.
                    minVal = (int) minPrice;
                    min_price = minVal;
                    maxVal = (int) maxPrice;
                    max_price = maxVal;

                    TvMin.setText("$" + String.valueOf(minVal));
                    TvMax.setText("$" + String.valueOf(maxVal));
                } catch (Exception e) {
                }

            }
        });


        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_price_filter_exists = true;
                // Thumbs at 50 and 300 give the title "Filtered price $50 - $300". The bounds
                // are read again from the bar, so applying without moving a thumb sends the range
                // shown.
                minVal = rangeSeekbar.getSelectedMinValue().intValue();
                min_price = minVal;
                maxVal = rangeSeekbar.getSelectedMaxValue().intValue();
                max_price = maxVal;
                title = "Filtered price $" + min_price + " - $" + max_price;
                setTitleOnToolBar(title);
                // getItemsList runs after the bounds and flag are set, so the request carries the
                // range just applied.
                getItemsList();
                setResetFilterAll(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void getPram(String brand_id, String sub_brand_id, String sub_sub_brand_id, String title) {

        // General category is cleared so the next getItemsList sends no category. All four
        // arguments must be non-null, because isEmpty is called on each.
        general_category_id = null;
        // Only one brand level stays active, and later checks win: brand, then sub-sub brand, then
        // sub brand. For example, brand "b1" with sub brand "s1" ends with sub_brand_id "s1" and
        // brand_id null.
        if (!brand_id.isEmpty()) {
            this.brand_id = brand_id;
            this.sub_brand_id = null;
            this.sub_sub_brand_id = null;

        }
        if (!title.isEmpty()) {
            this.title = title;
            setTitleOnToolBar(title);
        }

        if (!sub_sub_brand_id.isEmpty()) {
            this.sub_sub_brand_id = sub_sub_brand_id;
            // Last_brand_id is updated only when a sub-sub brand is given.
            Last_brand_id = sub_sub_brand_id;
            this.brand_id = null;
            this.sub_brand_id = null;

        }

        if (!sub_brand_id.isEmpty()) {
            this.sub_brand_id = sub_brand_id;
            this.brand_id = null;
            this.sub_sub_brand_id = null;

        }
    }

    public void resetFilters() {
        // Each working id goes back to its tem_ copy; a null copy gives null. The toolbar shows
        // tem_title, the raw intent title, without the "Items" fallback.
        if (tem_brand_id != null) {
            brand_id = tem_brand_id;
        } else brand_id = null;
        setTitleOnToolBar(tem_title);


        if (tem_sub_sub_brand_id != null) {
            sub_sub_brand_id = tem_sub_sub_brand_id;
        } else sub_sub_brand_id = null;

        if (tem_sub_brand_id != null) {
            sub_brand_id = tem_sub_brand_id;
        } else sub_brand_id = null;


        // Price filter and bounds are cleared and the intent's general category is restored before
        // getItemsList runs, so the refetch uses the original scope. setResetFilterAll(false) then
        // switches the reset-all state off.
        is_price_filter_exists = false;
        general_category_id = tem_general_category_id;
        max_price = 0;
        min_price = 0;
        getItemsList();
        setResetFilterAll(false);

    }

    private void showPopupMenu() {
        // Create a PopupMenu object and associate it with the TextView
        PopupMenu popupMenu = new PopupMenu(this, txtstorage);

        // Inflate the menu resource file
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_storage, popupMenu.getMenu());

        // Set a listener to handle menu item clicks
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen title is shown on the label and used as the grid filter only when it
                // is longer than two characters; the reset-all state is switched on either way.
                txtstorage.setText(item.getTitle());
                if (txtstorage.getText().toString().length() > 2) {
                    storeFilter(txtstorage.getText().toString());
                }
                setResetFilterAll(true);
                return true;
            }

        });

        // Show the PopupMenu
        popupMenu.show();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Only the toolbar search field is handled. actionId 3 is EditorInfo.IME_ACTION_SEARCH,
        // and returning true consumes that key action; everything else returns false and gets
        // default handling.
        if (textView.getId() == R.id.tvToolbarSearch) {
            AppLog.Log("searach11z", "222");

            if (actionId == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new array with newObject at index 0 followed by the original elements in order,
     * leaving the input array unchanged. For example, [a, b] with x gives [x, a, b].
     */
    public static JsonArray addFirstElement(JsonArray jsonArray, JsonObject newObject) {
        JsonArray newJsonArray = new JsonArray();
        newJsonArray.add(newObject);

        for (int i = 0; i < jsonArray.size(); i++) {
            newJsonArray.add(jsonArray.get(i));
        }

        return newJsonArray;
    }

    /**
     * Same result as addFirstElement: newObject first, then the elements of jsonArray in order.
     */
    public static JsonArray addFirstElementx(JsonArray jsonArray, JsonObject newObject) {
        JsonArray newJsonArray = new JsonArray();
        newJsonArray.add(newObject);
        for (int i = 0; i < jsonArray.size(); i++) {
            newJsonArray.add(jsonArray.get(i));
        }
        return newJsonArray;
    }

    public void openDialogFilter() {
        // Top-aligned, cancelable menu that leads to the storage, price or brand dialog.
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_filter_list);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView arrow_close = (ImageView) dialog.findViewById(R.id.arrow_close);

        TextView txtstorage = (TextView) dialog.findViewById(R.id.txtstorage);
        TextView txtprice = (TextView) dialog.findViewById(R.id.txtprice);
        TextView txtBrand = (TextView) dialog.findViewById(R.id.txtBrand);
        txtstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openDialogStorage();
            }
        });

        // Price and brand open only after brands have loaded into jsonArray_data; with none, the
        // tap does nothing and this menu stays open.
        txtprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (jsonArray_data.size() > 0) {
                    dialog.dismiss();
                    openDialog_price_filter();
                }

            }
        });


        txtBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (jsonArray_data.size() > 0) {
                    dialog.dismiss();
                    openDialog_brand_filter();
                }

            }
        });


        arrow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    public void openDialogStorage() {
        // Six storage options. Each closes the dialog, filters the grid by the option's text when
        // that text is not empty, and switches the reset-all state on. Unlike the storage popup,
        // there is no minimum text length here.
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_storage_list);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView arrow_close = (ImageView) dialog.findViewById(R.id.arrow_close);

        TextView txt32GB = (TextView) dialog.findViewById(R.id.txt32GB);
        TextView txt64GB = (TextView) dialog.findViewById(R.id.txt64GB);
        TextView txt128GB = (TextView) dialog.findViewById(R.id.txt128GB);
        TextView txt512GB = (TextView) dialog.findViewById(R.id.txt512GB);
        TextView txt256GB = (TextView) dialog.findViewById(R.id.txt256GB);
        TextView txt1TB = (TextView) dialog.findViewById(R.id.txt1TB);

        txt32GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt32GB.getText().toString().isEmpty()) {
                    storeFilter(txt32GB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });

        txt64GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt64GB.getText().toString().isEmpty()) {
                    storeFilter(txt64GB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });

        txt128GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt128GB.getText().toString().isEmpty()) {
                    storeFilter(txt128GB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });

        txt512GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt512GB.getText().toString().isEmpty()) {
                    storeFilter(txt512GB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });


        txt256GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt256GB.getText().toString().isEmpty()) {
                    storeFilter(txt256GB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });


        txt1TB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!txt1TB.getText().toString().isEmpty()) {
                    storeFilter(txt1TB.getText().toString());
                }
                setResetFilterAll(true);

            }
        });


        arrow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    public void goToCategoryEcommerceStore(String main_category_id, String _id, String brand_name) {
        // Opens the category store screen with the keys main_category_id, brand_id and
        // brand_id_name, using the same clearing flags and slide transition as goToSearchctivity.
        Intent intent = new Intent(this, CategoryEcommerceStore.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("main_category_id", main_category_id);
        intent.putExtra("brand_id", _id);
        intent.putExtra("brand_id_name", brand_name);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void scanCode() {
        // Sets up a beeping, orientation-locked scan in CaptureAct; the scanned text comes back to
        // the callback registered in the constructor.
        ScanOptions options = new ScanOptions();

        options.setPrompt("Scanning");
        options.setBeepEnabled(true);
        options.setOrientationLocked(true);
        options.setCaptureActivity(CaptureAct.class);

        barLaucher.launch(options);

    }

    @Override
    protected boolean isValidate() {
        // Returns false, so no validation ever passes on this screen.
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

    }

}
