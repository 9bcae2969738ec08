/*
 * Shows a two-column grid of products loaded for a brand, sub-brand or sub-sub-brand, and lets the
 * user narrow it by brand chips, a price range, storage text or a search box. onCreate binds the
 * views, then loadExtraData reads the launching intent's ids, requests the brand strip through
 * get_all_brands_data (and get_last_brands when a sub-sub-brand is given), and calls getItemsList,
 * whose response fills itemsListOriginal and rebuilds the adapter through initRcvStore. The id
 * fields, Last_brand_id, general_category_id and the price fields are shared state that every
 * getItemsList call writes into its request body, so getPram, the filter dialogs and resetFilters
 * change them first and then request again. The tem_ copies keep the intent's ids so resetFilters
 * can put them back.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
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
import com.elrotia.user.mart.adapter.ClothSubCategoryAdapter;
import com.elrotia.user.mart.adapter.EFilterAdapter0;
import com.elrotia.user.mart.adapter.ElectronicEItemsAdapter;
import com.elrotia.user.mart.adapter.First_Brand_Aapter;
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
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen itself, it receives the map instance through onMapReady, sort choices
 * through onButtonClicked and keyboard actions through onEditorAction, and it is the click
 * listener that setViewListener registers on most buttons.
 */
public class ElectronicsItemsActivity extends BaseAppCompatActivity implements OnMapReadyCallback, ExampleBottomSheetDialog.BottomSheetListener, TextView.OnEditorActionListener {
    public static int ITEM_LIMIT = 6;
    ImageView arrow_brand;
    ImageView arrow_price;
    ImageView arrow_storage;
    /**
     * Parsed from the finalJsonArray_items extra. It feeds the horizontal sub-sub-brand strip, and
     * taps on that strip use their position as an index into this array.
     */
    JSONArray subArray_itemsFinal;
    ClothSubCategoryAdapter clothSubCategoryAdapter;
    First_Brand_Aapter firstBrandAapter;
    /**
     * Each strip keeps its current touch listener so that rebuilding the strip can remove the old
     * one first; otherwise every rebuild would add another listener and one tap would trigger
     * several reloads.
     */
    private RecyclerTouchListener firstBrandsTouchListener, subBrandsTouchListener, lastBrandsTouchListener;
    Last_Brand_Aapter lastBrandAapter;
    Spinner spinner_storage;
    LinearLayout layout_filllter, layout_storage;
    /**
     * Filled only by get_sub_sub_brands_by_sub_brand_id, and only when the response succeeds with
     * a non-empty brands array; otherwise it keeps its previous value.
     */
    JsonArray sub_brands_by_sub_brand;
    TextView txtbrand, txtstorage, txtprice;
    View view_subcategory;
    ImageView ivToolbarRightIcon3x;
    private int Interval = 6;
    private ArrayList<ProductItem> TempProductList;
    private Brand_CatageryAdapter brandCatageryAdapter;
    private ElectronicEItemsAdapter itemsAdapter;
    private LinearLayout llFilterandSort;
    private List<EProducts> eProducts;
    private EFilterAdapter0 eProductList;
    /**
     * itemsListOriginal always holds the last server result and is what initRcvStore hands to a
     * new adapter; itemsListFiltered is rebuilt by applyFiltered and swapped into the existing
     * adapter.
     */
    private ArrayList<Store> storeListOriginal, storeListFiltered;
    private ArrayList<ProductItem> itemsListOriginal, itemsListFiltered;
    private String title;
    private String main_category_id;
    private String general_category_id;
    /**
     * The general_category_id extra as received. It is used as the _id of the extra first chip
     * that get_all_brands_data puts in front of the server's brand list.
     */
    private String allid;
    private String brand_id;
    private String sub_brand_id;
    private String sub_sub_brand_id;
    /**
     * The tem_ fields are snapshots of the intent extras, with empty strings turned into null.
     * resetFilters copies them back so the screen returns to its launch state.
     */
    private String tem_sub_sub_brand_id;
    private String tem_brand_id;
    private String tem_sub_brand_id;
    private String tem_title;
    private String tem_general_category_id;
    /**
     * Fourth-level brand filter sent with every getItemsList call; an empty string means no such
     * filter. Set by taps on the last-brand strip and by getPram.
     */
    private String Last_brand_id = "";
    /**
     * Label of the first brand chip, taken from the title extra or "All" when that is empty.
     * Tapping a chip whose name matches it reloads the launch state through loadExtraData.
     */
    private String selectedName = "";
    /**
     * Use to display google map view.
     */
    private GoogleMap googleMap;
    private LinearLayout llStoreFilter, llCategoryFilter, llEmpty;
    private LinearLayout layout_last_brand;
    private RecyclerView rcvStore, rcvsub_brands_by_sub_brand, rcv_last_brands, rcv_first_brands;
    private FrameLayout frameLayout;
    private MyFontTextView btnPriceOne, btnPriceTwo, btnPriceThree, btnPriceFour;
    private MyFontButton btnApplyFilter, btnResetFilter;

    private MyFontTextView btnTimeOne, btnTimeTwo, btnTimeThree;
    /**
     * storeTime and storeDistance are 0 while nothing is chosen; btnApplyFilter treats any value
     * above 0 as an active time or distance filter.
     */
    private int storeTime = 0;
    private double storeDistance = 0;
    private MyFontTextView selectedTime;

    /**
     * Use to set radius when user select from radius options.
     */
    private MyFontTextView btnDistanceOne, btnDistanceTwo, btnDistanceThree;
    private MyFontEdittextView etStoreSearch;
    private ArrayList<String> selectedTagList;
    private TagView tagView;
    private ImageView ivCategoryFilter, ivClearText;
    private MyFontButton btnTotalQuantity;
    private MyFontTextView btnStore, btnItem, btnTag, tvEmpty;
    private MyFontTextView selectCategory;
    private TextView btnSort, btnfilter;
    private Handler handler;
    private CameraUpdate cu;
    private SwipeRefreshLayout srlSelectedStore;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ArrayList<Integer> arrayList_mini_price;
    private ArrayList<Integer> arrayList_max_price;
    private String productId;
    private double totalAmount;
    /**
     * Price levels 1 to 4 toggled by the four price buttons. checkSelectedPrice tests contains
     * before adding, so a level is never in the list twice.
     */
    private ArrayList<Integer> storePrices;

    private MyFontTextView selectedDistance, selectedPrice;
    /**
     * Price bounds sent with every getItemsList call together with is_price_filter_exists. The
     * price dialog sets them, and resetFilters puts both back to 0.
     */
    Number min_price = 0, max_price = 0;
    String storage_selected = "";
    /**
     * Set to true by the price dialog's apply button and back to false by the brand dialog's apply
     * and by resetFilters, so a brand filter and a price filter replace each other in the request.
     */
    boolean is_price_filter_exists = false;
    /**
     * Last values read from a range seek bar. Both price dialogs write these same two fields, so a
     * value set in one dialog is still there when the other opens.
     */
    int minVal = 0;
    int maxVal = 0;

    private boolean isProductNotification = false;
    JsonArray jsonArray_sub_brands, jsonArray_sub_sub_brands;

    /**
     * Created empty so that the size() checks in the brand and price triggers work before
     * get_all_brands_data has answered; jsonArray_data later holds the server's brands with the
     * extra first chip in front.
     */
    JsonArray jsonArray_data = new JsonArray();
    JsonArray jsonArray_all = new JsonArray();
    JsonArray jsonArray_dataFirst = new JsonArray();
    JsonArray jsonArray_last_brands = new JsonArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewById must run before setViewListener, loadExtraData and setFilterPriceData,
        // because all three use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_electronics);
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
        // Twelve values from 100 to 650 in steps of 50; the max list below is filled with the same
        // twelve values.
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


        // These lists are created before loadExtraData because the requests it starts clear and
        // fill them in their callbacks, and because onClick adds to storePrices and
        // selectedTagList.
        TempProductList = new ArrayList<>();
        handler = new Handler();
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();
        loadExtraData();
        setFilterPriceData();
        tvTitleToolbar.setVisibility(View.GONE);
        setCartItem();
        etStoreSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text longer than two characters filters the grid, so typing "tv" does
                // nothing and "tvs" filters. Deleting back to two characters hides the clear icon
                // but keeps the last filter until the icon or the list is reset.
                if (s.length() > 2) {
                    storeFilter(s);
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // itemsListOriginal is filled only in asynchronous network callbacks, so at this point the
        // list is usually still empty and the block mostly just hides the clear icon while the
        // field is empty.
        if (etStoreSearch.getText().toString().length() == 0) {
            if (itemsListOriginal.size() != 0) {
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
            ivClearText.setVisibility(View.GONE);
        }
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text alone would not undo the adapter's filter; building a new
                // adapter over itemsListOriginal shows the full loaded list again.
                etStoreSearch.setText("");
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
        });
        // setViewListener has already registered this activity as the listener for
        // tvToolbarSearch. This later assignment replaces it, so a tap opens the search screen
        // with an empty query instead of going through onClick.
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSearchctivity("");
            }
        });
    }

    /**
     * Starts Searchctivity with the given text in the search_word extra and slides it in from the
     * right. API 34 and later use overrideActivityTransition, and older versions use
     * overridePendingTransition for the same animation pair.
     */
    private void goToSearchctivity(String seacrhText) {
        Intent intent = new Intent(this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", seacrhText);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= 34) {
            this.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onStop() {
        // The adapter exists only once items have loaded, hence the null check; its scheduled ads
        // are stopped while the screen is not visible.
        if (itemsAdapter != null) {
            itemsAdapter.stopAdsScheduled();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the grid when the screen returns so that rows reflect any cart changes made on
        // other screens, then refreshes the cart with getCartNewFirst.
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
        getCartNewFirst();
    }

    @Override
    protected void onPause() {

        // The shimmer is stopped while paused and restarted in onResume. getItemsList hides the
        // shimmer view once items arrive, so after that the restart has nothing visible to
        // animate.
        if (null != shimmerFrameLayout) {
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
        if (null != shimmerFrameLayout) {
            shimmerFrameLayout.startShimmer();
        }
        // The cart count is refreshed on every resume, and the grid is redrawn again for the same
        // reason as in onStart.
        setCartItem();
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the launch extras into the id fields and starts the first requests. Empty brand,
     * sub-brand and sub-sub-brand ids become null so later code can test them against null. It
     * also runs again when the user taps the brand chip named like selectedName, which brings the
     * ids back to their launch values and requests the brands again.
     */
    private void loadExtraData() {
        Log.d("jkjhkjfhkj", "ddd");
        if (getIntent().getExtras() != null) {
            title = getIntent().getStringExtra("title");
            selectedName = getIntent().getStringExtra("title");
            tem_title = getIntent().getStringExtra("title");
            // An empty title extra falls back to "Items" for the toolbar, and selectedName falls
            // back to "All" for the first brand chip.
            if (title.isEmpty()) {
                title = "Items";
            }

            if (selectedName.isEmpty()) {
                selectedName = "All";
            }

            main_category_id = getIntent().getStringExtra("main_category_id");
            if (main_category_id.isEmpty()) {
                main_category_id = "";
            }
            general_category_id = getIntent().getStringExtra("general_category_id");
            allid = getIntent().getStringExtra("general_category_id");
            tem_general_category_id = getIntent().getStringExtra("general_category_id");
            if (general_category_id.isEmpty()) {
                general_category_id = "";
            }

            brand_id = getIntent().getStringExtra("brand_id");
            tem_brand_id = getIntent().getStringExtra("brand_id");
            if (brand_id.isEmpty()) {
                brand_id = null;
            }
            // The snapshot copies are normalised separately so that resetFilters also sees null,
            // not an empty string, for ids that were absent at launch.
            if (tem_brand_id.isEmpty()) {
                tem_brand_id = null;
            }
            sub_sub_brand_id = getIntent().getStringExtra("sub_sub_brand_id");
            Log.d("ljdlflsd", sub_sub_brand_id);
            tem_sub_sub_brand_id = getIntent().getStringExtra("sub_sub_brand_id");
            if (sub_sub_brand_id.isEmpty()) {
                sub_sub_brand_id = null;
            }
            if (tem_sub_sub_brand_id.isEmpty()) {
                tem_sub_sub_brand_id = null;
            }

            sub_brand_id = getIntent().getStringExtra("sub_brand_id");
            Log.d("flkjglkfjgl", sub_brand_id);
            tem_sub_brand_id = getIntent().getStringExtra("sub_brand_id");
            if (sub_brand_id.isEmpty()) {
                sub_brand_id = null;
            }
            if (tem_sub_brand_id.isEmpty()) {
                tem_sub_brand_id = null;
            }

            setTitleOnToolBar(title);
            // The last-level brand strip is requested only when the intent carries a sub-sub-brand
            // id.
            if (sub_sub_brand_id != null) {
                get_last_brands(sub_sub_brand_id);
            }
            // The brand strip is requested in every case; its callback builds the first-brand
            // chips and connects the brand and price triggers.
            get_all_brands_data(main_category_id);
            Log.d("jkjhkjfhkj", "ddd");
            // There are two start paths. With finalJsonArray_items, the first entry of that array
            // becomes the current sub-sub-brand before items load; without it, items load straight
            // from the intent ids.
            if (getIntent().getStringExtra("finalJsonArray_items") != null) {
                String finalJsonArray_items = getIntent().getStringExtra("finalJsonArray_items");
                try {
                    subArray_itemsFinal = new JSONArray(finalJsonArray_items);
                    if (subArray_itemsFinal.length() > 0) {
                        rcvsub_brands_by_sub_brand.setVisibility(View.VISIBLE);
                        layout_filllter.setVisibility(View.GONE);
                        Log.d("jkjhkjfhkj", new Gson().toJson(subArray_itemsFinal));
                        clothSubCategoryAdapter = new ClothSubCategoryAdapter(subArray_itemsFinal, ElectronicsItemsActivity.this);
                        rcvsub_brands_by_sub_brand.setAdapter(clothSubCategoryAdapter);
                        // Index 0 is preselected: its _id, sub_sub_brand_name and main_category_id
                        // replace the intent values, and the id is also stored with
                        // preferenceHelper.putsub_sub_brand_id.
                        JSONObject data = subArray_itemsFinal.getJSONObject(0);
                        preferenceHelper.putsub_sub_brand_id(data.getString("_id").toString());
                        sub_sub_brand_id = data.getString("_id").toString();
                        title = data.getString("sub_sub_brand_name").toString();
                        main_category_id = data.getString("main_category_id").toString();
                        getItemsList();
                        // Removes the listener added by an earlier loadExtraData call before
                        // adding the new one. The assignment inside the add call keeps the new
                        // listener so the next call can remove it.
                        rcvsub_brands_by_sub_brand.removeOnItemTouchListener(subBrandsTouchListener);
                        rcvsub_brands_by_sub_brand.addOnItemTouchListener(subBrandsTouchListener = new RecyclerTouchListener(this, rcvsub_brands_by_sub_brand, new ClickListener() {
                            @Override
                            public void onClick(View view, final int position) {
                                if (subArray_itemsFinal.length() > 0) {
                                    try {
                                        // A tap copies the tapped entry's ids, including
                                        // sub_brand_id, which the preselection above leaves alone.
                                        // A JSONException is rethrown unchecked, so getItemsList
                                        // never runs with only part of the ids copied.
                                        JSONObject data = subArray_itemsFinal.getJSONObject(position);
                                        preferenceHelper.putsub_sub_brand_id(data.getString("_id").toString());
                                        sub_sub_brand_id = data.getString("_id").toString();
                                        sub_brand_id = data.getString("sub_brand_id").toString();
                                        title = data.getString("sub_sub_brand_name").toString();
                                        main_category_id = data.getString("main_category_id").toString();

                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    getItemsList();
                                    clothSubCategoryAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {
                            }
                        }));
                    } else {
                        // An empty array hides both the strip and the filter row, and no item
                        // request is made on this path.
                        layout_filllter.setVisibility(View.GONE);
                        rcvsub_brands_by_sub_brand.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed. When the array cannot be parsed,
                    // getItemsList is not called from this method.
                    e.printStackTrace();
                }
            } else {
                rcvsub_brands_by_sub_brand.setVisibility(View.GONE);
                layout_filllter.setVisibility(View.GONE);
                Log.d("jkjhkjfhkj", "ddd---");
                getItemsList();
            }

        }
    }

    @Override
    protected void initViewById() {
        rcvStore = findViewById(R.id.rcvStore);
        ivToolbarRightIcon3x = findViewById(R.id.ivToolbarRightIcon3x);
        llStoreFilter = findViewById(R.id.llSoreFilter);
        layout_last_brand = findViewById(R.id.layout_last_brand);
        rcvsub_brands_by_sub_brand = findViewById(R.id.rcvsub_brands_by_sub_brand);
        rcv_last_brands = findViewById(R.id.rcv_last_brands);
        rcv_first_brands = findViewById(R.id.rcv_first_brands);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvsub_brands_by_sub_brand.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcv_last_brands.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcv_first_brands.setLayoutManager(linearLayoutManager2);

        btnPriceOne = findViewById(R.id.btnPriceOne);
        btnPriceTwo = findViewById(R.id.btnPriceTwo);
        btnPriceThree = findViewById(R.id.btnPriceThree);
        btnPriceFour = findViewById(R.id.btnPriceFour);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnResetFilter = findViewById(R.id.btnResetFilter);
        btnTimeThree = findViewById(R.id.btnTimeThree);
        btnTimeOne = findViewById(R.id.btnTimeOne);
        btnTimeTwo = findViewById(R.id.btnTimeTwo);
        layout_storage = findViewById(R.id.layout_storage);
        layout_filllter = findViewById(R.id.layout_filllter);
        btnSort = findViewById(R.id.btnSort);
        btnfilter = findViewById(R.id.btnfilter);
        txtstorage = findViewById(R.id.txtstorage);
        txtprice = findViewById(R.id.txtprice);
        txtbrand = findViewById(R.id.txtbrand);
        arrow_storage = findViewById(R.id.arrow_storage);
        arrow_brand = findViewById(R.id.arrow_brand);
        arrow_price = findViewById(R.id.arrow_price);
        llEmpty = findViewById(R.id.llEmpty);
        frameLayout = findViewById(R.id.frameLayout);
        llFilterandSort = findViewById(R.id.llFilterandSort);
        etStoreSearch = findViewById(R.id.etStoreSearchitems);
        ivClearText = findViewById(R.id.ivClearDeliveryAddressTextMap);
        btnDistanceOne = findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = findViewById(R.id.btnDistanceThree);
        btnTotalQuantity = findViewById(R.id.btnTotalQuantity);
        // Both filter panels start hidden. updateUiStoreFilter shows and hides llStoreFilter, and
        // slidStoreSearchFilterView animates llCategoryFilter.
        llStoreFilter.setVisibility(View.GONE);
        tagView = findViewById(R.id.tag_group);
        ivCategoryFilter = findViewById(R.id.ivCategoryFilter);
        llCategoryFilter = findViewById(R.id.llCategoryFilter);
        llCategoryFilter.setVisibility(View.GONE);
        btnStore = findViewById(R.id.btnStore);
        btnItem = findViewById(R.id.btnItem);
        btnTag = findViewById(R.id.btnTag);
        tvEmpty = findViewById(R.id.tvEmpty);
        spinner_storage = findViewById(R.id.spinner_storage);
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        // The storage label and its arrow open the same popup menu, so either one can be tapped.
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
        btnTag.setOnClickListener(this);
        tvToolbarSearch.setOnClickListener(this);
        ivToolbarRightIcon3.setOnClickListener(this);
        ivToolbarRightIcon3x.setOnClickListener(this);
        tvTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);
        tvResetFilterAll.setOnClickListener(this);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });


    }


    private void storeFilter(CharSequence s) {
        /*
         * Filter the items adapter by the given text.
         */
        if (itemsAdapter != null) {
            // Does nothing until initRcvStore has created an adapter. The text is trimmed first,
            // so " 64GB " and "64GB" filter the same way.
            itemsAdapter.getFilter().filter(s.toString().trim());
        }
    }

    private void initRcvStore() {
        /**
         * Use to show response store data list in recyclerview.
         */
        Log.d("jdfhgkdjhk", new Gson().toJson(itemsListOriginal));
        // A new adapter is built on every call, with itemsListOriginal passed for both list
        // arguments. Any earlier adapter filter or applyFiltered list is therefore dropped, and
        // the full loaded list is shown.
        rcvStore.setLayoutManager(new GridLayoutManager(this, 2));
        itemsAdapter = new ElectronicEItemsAdapter(this, itemsListOriginal, itemsListOriginal, rcvStore) {
            @Override
            public void onSelected(View view, int itemsPosition) {
                // Reads from the adapter's current list so the position matches what is on screen
                // after filtering. Entries with a total quantity of 0 ignore taps.
                if (itemsAdapter.geteItemsArrayList().get(itemsPosition).getTotal_quantity() >= 1) {
                    String productId = itemsAdapter.geteItemsArrayList().get(itemsPosition).getId();
                    String storeId = itemsAdapter.geteItemsArrayList().get(itemsPosition).getStoreId();
                    Log.d("56456454", "++" + storeId);
                    // The tapped product's store id is stored in currentBooking before the detail
                    // screen opens.
                    currentBooking.setSelectedStoreId(storeId);
                    // This one fixed main category id leads to goToItemDetailActivityCloth; every
                    // other category uses goToItemDetailActivity.
                    if (main_category_id.equals("63b93bd2aa04c1db0b5e784e")) {
                        goToItemDetailActivityCloth(productId);
                    } else {
                        goToItemDetailActivity(productId);
                    }
                }

            }

            @Override
            public void setFavourites(int itemsPosition, boolean isFavourite) {

            }

        };
        rcvStore.setAdapter(itemsAdapter);
    }

    private void loadStoreList() {
        if (!sub_sub_brand_id.isEmpty()) {
            sub_sub_brand_id.equals("");
        }
    }

    /**
     * Callers change the shared id and price fields first and then call this; the response
     * replaces itemsListOriginal and rebuilds the grid. A null brand_id or sub_brand_id is written
     * back as an empty string, so after this call those two fields are no longer null.
     */
    public void getItemsList() {
        /**
         * Use to get response for each store list by using api.
         */
        Utils.showCustomProgressDialog(ElectronicsItemsActivity.this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            if (brand_id == null) {
                brand_id = "";
            }
            if (sub_brand_id == null) {
                sub_brand_id = "";
            }
            jsonObject.put("brand_id", brand_id);
            jsonObject.put("sub_brand_id", sub_brand_id);
            // A null sub_sub_brand_id is left as null, and JSONObject.put with a null value
            // removes the key, so the body then has no sub_sub_brand_id. A null
            // general_category_id, as set by getPram, is left out in the same way.
            jsonObject.put("sub_sub_brand_id", sub_sub_brand_id);
            // The bounds are always sent, even when no price filter is active. After resetFilters
            // they are 0 and 0, with is_price_filter_exists false.
            jsonObject.put("max_price", max_price);
            jsonObject.put("min_price", min_price);
            jsonObject.put("is_price_filter_exists", is_price_filter_exists);
            jsonObject.put("general_category_id", general_category_id);
            jsonObject.put("Last_brand_id", Last_brand_id);
            jsonObject.put("is_from_electronic", preferenceHelper.getis_from_electronic());
            jsonObject.put("type", 2);
            // Location comes from AddressUtils' current city and pickup LatLng, and the phone
            // number from the stored contact.
            jsonObject.put("city", AddressUtils.getInstance().getCurrentCity());
            jsonObject.put("phone", PreferenceHelper.getInstance(ElectronicsItemsActivity.this).getContact());
            jsonObject.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
        } catch (JSONException e) {
            // A JSONException is only logged; the request still goes out with whatever fields were
            // put before it.
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Log.d("get_items", String.valueOf(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<EItemsResponse> call = apiService.get_items_by_sub_sub_brand_id(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                // The progress dialog and shimmer are cleared for every response. The list is
                // emptied before the body is checked, so an unsuccessful or empty reply shows
                // llEmpty and leaves no old entries for later rebuilds.
                Utils.hideCustomProgressDialog();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                itemsListOriginal.clear();
                TempProductList.clear();
                Log.d("LRKJGFLKJ", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getSuccess()) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (response.body().getItems() != null) {
                        if (response.body().getItems().size() != 0) {
                            llEmpty.setVisibility(View.GONE);
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem productItem : response.body().getItems()) {
                                    itemsListOriginal.add(productItem);
                                }
                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                            }
                            // On success the grid is rebuilt directly, without going through
                            // updateUiItemsList, so frameLayout and llFilterandSort keep their
                            // current visibility.
                            initRcvStore();
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }

                    } else {
                        llEmpty.setVisibility(View.VISIBLE);

                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                // On a network failure only the progress dialog is hidden; the shimmer and the
                // current list stay as they were.
                Utils.hideCustomProgressDialog();
            }
        });

    }

    private void search_all_items_detail_by_name(String name) {
        /*
         * Use to get search item from  store list by using api.
         */
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<EItemsResponse> call = apiService.search_all_items_detail_by_name(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                // parseContent.parseEItemsList must pass before the body is read. A null items
                // list still goes to updateUiItemsList, which shows llEmpty because the list was
                // just cleared; an empty but non-null list leaves the UI unchanged.
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem productItem : response.body().getItems()) {
                                    itemsListOriginal.add(productItem);
                                }
                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                /*
                                 * Update ui for Items list.
                                 */
                                updateUiItemsList();
                            }
                        } else {
                            /*
                             * Update ui for Items list.
                             */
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
     * sortValue comes from the sort sheet: 0 for tvNew, 1 for tvPriceLowtoHigh and 2 for
     * tvPriceHightoLow. The response replaces itemsListOriginal.
     */
    private void get_item_by_sort(String productId, final int sortValue) {
        /*
         * Use to get Items from store by sorting in its item list.
         */
        JSONObject jsonObject = new JSONObject();
        try {
            AppLog.Log("product_idxx", productId);
            jsonObject.put("product_id", productId);
            jsonObject.put("ddSort", sortValue);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<EItemsResponse> call = apiService.get_item_by_sort(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                // Returned items are copied only when
                                // currentBooking.getTotalitems() is above zero. Otherwise the list
                                // stays cleared, and updateUiItemsList shows the empty view.
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem productItem : response.body().getItems()) {
                                        itemsListOriginal.add(productItem);
                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                            }
                            /*
                             * Update ui for Items list.
                             */
                            updateUiItemsList();
                        }
                    }
                } else {
                    // When parsing fails, the progress dialog is hidden and the UI is refreshed
                    // from the now-empty list, which shows llEmpty.
                    Utils.hideCustomProgressDialog();
                    /*
                     * Update ui for Items list.
                     */
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Location.distanceTo returns metres. isRadius true multiplies by 0.001 for kilometres, and
     * false multiplies by 0.000621371 for miles, so 2,000 m gives 2.0 km or about 1.24 miles. If
     * either point is null the result is 0.
     */
    private double distanceTo(LatLng currentLocation, LatLng storeLatLng, boolean isRadius) {
        /*
         * Return distance between current location and store location.
         */
        if (currentLocation != null && storeLatLng != null) {
            Location currentLocation1 = new Location("");
            currentLocation1.setLatitude(currentLocation.latitude);
            currentLocation1.setLongitude(currentLocation.longitude);
            Location storeLocation1 = new Location("");
            storeLocation1.setLatitude(storeLatLng.latitude);
            storeLocation1.setLongitude(storeLatLng.longitude);
            /**
             * check if radius is kilometer or mile is selected
             */
            if (isRadius) {
                /*
                 * get distance by using current location and store location in kilometer.
                 */
                return (double) (currentLocation1.distanceTo(storeLocation1)) * 0.001;
            } else {
                /*
                 * get distance by using current location and store location in mile.
                 */
                return (double) (currentLocation1.distanceTo(storeLocation1)) * 0.000621371;
            }
        }
        return 0;
    }

    private void resetSelectedCategory() {
        /*
         * Changing selected category to default background and color.
         */
        if (selectCategory != null) {
            // Selected and unselected styles form a pair used for categories, times, prices and
            // distances: an outlined shape with app text colour versus a solid shape with white
            // text.
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void setSelectedCategory(MyFontTextView view) {
        /**
         * Changing unselected category to selected background and color.
         */
        selectCategory = view;
        selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }


    private void updateUiItemsList() {
        /*
         * Update ui for Items list.
         */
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

    private void resetFilter() {
        /*
         * Use to reset all selected filters.
         */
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

    private void setFilterPriceData() {
        /*
         * Add price units in price button according to currency.
         */
        btnPriceOne.setText(currentBooking.getCurrency());
        btnPriceTwo.setText(currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceThree.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceFour.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());

    }

    private void checkSelectedTime(View view) {
        // One, two and three map to 20, 60 and 120. The previous highlight is cleared before the
        // new one is set, so only one time button looks selected, and the value stays until
        // resetFilter sets it to 0.
        switch (view.getId()) {
            case R.id.btnTimeOne:
                storeTime = 20;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;
            case R.id.btnTimeThree:
                storeTime = 120;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;
            case R.id.btnTimeTwo:
                storeTime = 60;
                resetSelectedTime();
                setSelectedTime((MyFontTextView) view);
                break;


        }
    }

    private void resetSelectedTime() {
        /*
         * Reset selected time to unselect.
         */
        if (selectedTime != null) {
            selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void setSelectedTime(MyFontTextView view) {
        /*
         * Set selected time.
         */
        selectedTime = view;
        selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void resetAllSelectedPrice() {
        /**
         * Reset all selected price to unselected.
         */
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

    private void resetSelectedDistance() {
        /*
         * Reset selected distance to unselected.
         */
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    @Override
    public void onClick(View view) {
        /*
         * View listener for click events.
         */
        switch (view.getId()) {

            case R.id.btnApplyFilter:
                /*
                 * Apply filter in store list.
                 */
                applyFiltered(!storePrices.isEmpty(), storeTime > 0, storeDistance > 0, !selectedTagList.isEmpty());
                updateUiStoreFilter();
                break;
            case R.id.ivCategoryFilter:
                /*
                 * Toggle the category filter view.
                 */
                slidStoreSearchFilterView();
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                /*
                 * Filter items by the search text.
                 */
                storeFilter(etStoreSearch.getText().toString());
                break;
            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;
            // The icon was set in onCreate with setToolbarRightIcon3, and setViewListener routes
            // its clicks here.
            case R.id.ivToolbarRightIcon3:
                openDialogFilter();
                break;
            case R.id.ivToolbarRightIcon3x:
                /*
                 * Scan Items code
                 */
                scanCode();
                break;
            case R.id.tvResetFilterAll:
                /*
                 * Reset all filters.
                 */
                resetFilters();
                break;


        }
        /*
         * Check selected price from price list.
         */
        checkSelectedPrice(view);
        /**
         *Check selected Time.
         */
        checkSelectedTime(view);
        /*
         * Check selected distance from Distance list.
         */
        checkSelectedDistance(view);
        /*
         * Check selected category.
         */
        checkSelectedCategory(view);
    }

    private void scanCode() {
        /*
         * Code to scan for Items.
         */
        ScanOptions options = new ScanOptions();
        // Scanning runs in CaptureAct with the orientation locked and a beep. The result arrives
        // in barLaucher, not as a return value.
        options.setPrompt("Scanning");
        options.setBeepEnabled(true);
        options.setOrientationLocked(true);
        options.setCaptureActivity(CaptureAct.class);
        barLaucher.launch(options);
    }

    /**
     * Registered as a field initializer so it happens while the activity is being constructed; the
     * Activity Result API requires registration before the activity reaches the started state.
     */
    ActivityResultLauncher<ScanOptions> barLaucher = registerForActivityResult(new ScanContract(), result -> {


        // A cancelled scan gives null contents and does nothing. Otherwise the scanned text is
        // passed to goToSearchAllctivity as the search term.
        if (result.getContents() != null) {
            goToSearchAllctivity(result.getContents());

        }

    });


    @Override
    public void onMapReady(GoogleMap googleMap) {
        /*
         * Listener on Google map when it's instance is create it use to set data on it.
         */
        this.googleMap = googleMap;
        setUpMap();
    }

    private void setUpMap() {
        /**
         * Use to configure the map and its marker info windows.
         */
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map use its default window frame with
                // getInfoContents as the content.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                /**
                 * Return custom view for marker info window.
                 */
                View v = getLayoutInflater().inflate(R.layout.layout_marker_info, null);
                // Only markers tagged with a Store fill the text. A delivery time of 0 hides the
                // snippet; 30 would show "30" followed by the unit_mins string.
                Store store = (Store) marker.getTag();
                MyAppTitleFontTextView title = v.findViewById(R.id.title);
                MyFontTextView snippet = v.findViewById(R.id.snippet);
                MyFontTextView tvOpen = v.findViewById(R.id.tvOpen);
                if (store != null) {
                    tvOpen.setText(store.getReOpenTime());
                    title.setText(store.getName());
                    if (store.getDeliveryTime() == 0) {
                        snippet.setVisibility(View.GONE);
                    } else {
                        snippet.setText(store.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }
                return v;
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Untagged markers ignore info-window taps; tagged ones open StoreProductActivity
                // for that store.
                if (marker.getTag() != null) {
                    gotToStoreProductActivity((Store) marker.getTag());
                }
            }
        });
        // setMyLocationEnabled throws a SecurityException without location permission, so the
        // method returns first unless fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    private void gotToStoreProductActivity(Store store) {
        /*
           Use to move to next activity.
         */
        Intent intent = new Intent(this, StoreProductActivity.class);
        // The Store goes into the selected_store extra, which putExtra accepts only as a
        // Parcelable or Serializable value.
        intent.putExtra("selected_store", store);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= 34) {
            this.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void checkSelectedPrice(View view) {
        /**
         * Check which price is selected and add it in list.
         */
        switch (view.getId()) {
            case R.id.btnPriceFour:
                if (storePrices.contains(4)) {
                    // The Integer cast makes remove match the value; remove(4) without it would
                    // remove the element at index 4. Tapping btnPriceTwo twice turns the list from
                    // empty into [2] and back into an empty list.
                    storePrices.remove((Integer) 4);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(4);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    storePrices.remove((Integer) 1);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(1);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
            case R.id.btnPriceThree:
                if (storePrices.contains(3)) {
                    storePrices.remove((Integer) 3);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(3);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
            case R.id.btnPriceTwo:
                if (storePrices.contains(2)) {
                    storePrices.remove((Integer) 2);
                    resetSelectedPrice((MyFontTextView) view);
                } else {
                    storePrices.add(2);
                    setSelectedPrice((MyFontTextView) view);
                }
                break;
        }
    }

    private void resetSelectedPrice(MyFontTextView view) {
        // Deselecting restyles only the tapped button, while selectedPrice keeps pointing at
        // whichever price was selected last.
        view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        view.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    private void setSelectedPrice(MyFontTextView view) {
        selectedPrice = view;
        selectedPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectedPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void checkSelectedDistance(View view) {
        /**
         * Check which distance is selected and store it.
         */
        switch (view.getId()) {
            // One, two and three map to 5, 15 and 25. Like the time buttons, only one distance is
            // highlighted at a time, and any value above 0 counts as active when Apply is pressed.
            case R.id.btnDistanceOne:
                storeDistance = 5;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;
            case R.id.btnDistanceThree:
                storeDistance = 25;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;
            case R.id.btnDistanceTwo:
                storeDistance = 15;
                resetSelectedDistance();
                setSelectedDistance((MyFontTextView) view);
                break;
        }
    }

    private void setSelectedDistance(MyFontTextView view) {
        // A null view leaves selectedDistance unchanged, so the previous highlight reference
        // survives.
        if (view != null) {
            selectedDistance = view;
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    private void checkSelectedCategory(View view) {
        switch (view.getId()) {
        }
    }

    private void applyFiltered(boolean priceFilter, boolean timeFilter, boolean distanceFilter, boolean tagFilter) {
        /**
         * Apply filter on list of store which is selected using filter view which is key value pair like time,distance,price.
         */
        if (itemsListOriginal.isEmpty()) {
            // With nothing loaded there is nothing to filter, and the adapter is left as it is.
            return;
        }
        itemsListFiltered.clear();
        if (priceFilter || timeFilter || distanceFilter || tagFilter) {
            for (ProductItem item : itemsListOriginal) {
            }
            if (tagFilter) {
                ArrayList<ProductItem> tagFilteredList = new ArrayList<>();
                itemsListFiltered.clear();
                itemsListFiltered.addAll(tagFilteredList);
            }
        } else {
            // With no flag set, the filtered list is a full copy of the original, so Apply with
            // nothing chosen shows every loaded item.
            itemsListFiltered.addAll(itemsListOriginal);
        }
        // The existing adapter is switched to the filtered list rather than rebuilt, so the next
        // initRcvStore call returns the grid to itemsListOriginal.
        itemsAdapter.seteItemsArrayList(itemsListFiltered);
        itemsAdapter.notifyDataSetChanged();
    }

    public void slidStoreSearchFilterView() {
        /**
         * Show category filter which contains store category selection options.
         */
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_up_black_24dp));
            final ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);
            llCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black_24dp));
            final ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);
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

    private void updateUiStoreFilter() {
        /*
         * Show store filter view which contains price, delivery time, distance and tags.
         */
        if (llStoreFilter.getVisibility() == View.VISIBLE) {
            llStoreFilter.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
        } else {
            llStoreFilter.setVisibility(View.VISIBLE);
            setToolbarRightIcon2(R.drawable.ic_cancel, this);
        }
    }

    @Override
    public void onButtonClicked(int val) {
        /*
         * Get callback from sort selection dialog.
         */
        if (sub_sub_brand_id.equals("") || sub_sub_brand_id.isEmpty()) {
            /*
             * Return Items by sorting in its item list.
             */
            get_item_by_sort(productId, val);
        }
    }

    private void showSortDialog() {
        /*
         * Open sort Dialog.
         */
        Dialog cartClearDialog = new Dialog(this);
        Window window = cartClearDialog.getWindow();
        cartClearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cartClearDialog.setContentView(R.layout.mart_bottom_sheet);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM | Gravity.END;
        cartClearDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        cartClearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cartClearDialog.show();
        LinearLayout llCloseDialog = cartClearDialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvNew = cartClearDialog.findViewById(R.id.tvNew);
        MyFontTextView tvPriceLowtoHigh = cartClearDialog.findViewById(R.id.tvPriceLowtoHigh);
        MyFontTextView tvPriceHightoLow = cartClearDialog.findViewById(R.id.tvPriceHightoLow);
        ImageView ivClose = cartClearDialog.findViewById(R.id.ivClose);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice sends its sort code and closes the sheet; the list is replaced when
                // the reply arrives.
                get_item_by_sort(productId, 0);
                cartClearDialog.dismiss();
            }
        });
        tvPriceLowtoHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_item_by_sort(productId, 1);
                cartClearDialog.dismiss();
            }
        });
        tvPriceHightoLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_item_by_sort(productId, 2);
                cartClearDialog.dismiss();
            }
        });
        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartClearDialog.dismiss();
            }
        });
        cartClearDialog.getWindow().setAttributes(wlp);
    }

    /**
     * Each opening fetches a brand list for one fixed parent_id into a three-column grid. The
     * progress dialog shown before the request is hidden in every branch of the reply.
     */
    private void showFilterDialog() {
        /*
         *Open filter  dialog
         */
        Dialog finalCartClearDialog = new Dialog(this);
        Window window = finalCartClearDialog.getWindow();
        finalCartClearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalCartClearDialog.setContentView(R.layout.dialog_items_filter);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM | Gravity.END;
        finalCartClearDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        finalCartClearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout llCloseDialog = finalCartClearDialog.findViewById(R.id.llSoreFilter);
        MyFontTextView txtprice = finalCartClearDialog.findViewById(R.id.txtprice);
        Button btnApplyFilter = finalCartClearDialog.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekBar = finalCartClearDialog.findViewById(R.id.rangeSeekbar);
        MyFontTextView tvPriceHightoLow = finalCartClearDialog.findViewById(R.id.tvPriceHightoLow);
        ListView listView = finalCartClearDialog.findViewById(R.id.rcvitemscategory);
        ImageView ivClose = finalCartClearDialog.findViewById(R.id.ivClose);
        TextView TextViewMin = finalCartClearDialog.findViewById(R.id.TextViewMin);
        TextView TextViewMax = finalCartClearDialog.findViewById(R.id.TextViewMax);


        RecyclerView rcvitemscategory = finalCartClearDialog.findViewById(R.id.rcvitemscategory1);
        rcvitemscategory.setHasFixedSize(true);
        rcvitemscategory.setLayoutManager(new GridLayoutManager(this, 3));

        Utils.showCustomProgressDialog(this, false);

        // The bar covers 0 to 500 with the lower thumb at 1. If it is never moved, Apply sends
        // whatever minVal and maxVal last held, which is 0 and 0 on a fresh screen.
        rangeSeekBar.setRangeValues(0, 500);
        rangeSeekBar.setSelectedMinValue(1);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                try {
                    Number Minx = bar.getSelectedMinValue();
                    Number Maxx = bar.getSelectedMaxValue();

                    // Casting a Number to int checks that it is an Integer and unboxes it. Any
                    // exception is swallowed by the empty catch, so the labels keep their old
                    // text; a move to 25 shows "$25".
                    minVal = (int) Minx;
                    maxVal = (int) Maxx;

                    TextViewMin.setText("$" + String.valueOf(minVal));
                    TextViewMax.setText("$" + String.valueOf(maxVal));

                } catch (Exception e) {
                }
            }
        });
        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes maxVal before minVal, matching the order of get_item_by_price_range's
                // parameters.
                get_item_by_price_range(productId, maxVal, minVal);
                finalCartClearDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parent_id", "5c88a08a783f8911d607f0e6");
            AppLog.Log("parent_id22", new Gson().toJson(jsonObject));

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<products_in_category_mobile> call = apiService.get_product_brands(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {
                try {
                    // A successful reply fills the category grid with an EFilterAdapter0. An
                    // unsuccessful one refreshes the item list UI instead. Exceptions while
                    // reading the body are swallowed.
                    if (response.isSuccessful()) {
                        Utils.hideCustomProgressDialog();
                        AppLog.Log("parent_id22", new Gson().toJson(response.body().getProducts()));
                        eProducts = response.body().getProducts();
                        eProductList = new EFilterAdapter0(eProducts, ElectronicsItemsActivity.this);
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

        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalCartClearDialog.dismiss();
            }
        });
        finalCartClearDialog.show();
        finalCartClearDialog.getWindow().setAttributes(wlp);
    }


    /**
     * The parameters hide the fields of the same names, so this request does not change min_price
     * or max_price. Calling it with 300 and 50 sends max_price 300 and min_price 50.
     */
    private void get_item_by_price_range(String product_id, final int max_price, int min_price) {
        JSONObject jsonObject = new JSONObject();
        try {
            AppLog.Log("product_idxx", product_id);
            jsonObject.put("product_id", product_id);
            jsonObject.put("max_price", max_price);
            jsonObject.put("min_price", min_price);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<EItemsResponse> call = apiService.get_item_by_price_range(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                // As in the sort request, items are copied only when the cart
                                // total is above zero; otherwise updateUiItemsList finds an empty
                                // list and shows llEmpty.
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem productItem : response.body().getItems()) {
                                        itemsListOriginal.add(productItem);
                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                            }
                            /*
                             * Update ui for Items list.
                             */
                            updateUiItemsList();
                        }
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    /*
                     * Update ui for Items list.
                     */
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {

            }
        });


    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing the network opens the custom GPS dialog and regaining it closes the dialog; GPS
        // changes below are handled the same way.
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


    private void get_sub_sub_brands_by_sub_brand_id(String id) {
        // The progress dialog is hidden on every path, including a successful reply with no
        // brands.
        Utils.showCustomProgressDialog(this, false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sub_brand_id", id);
        Log.d("5645642aaR1", new Gson().toJson(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonResponseSuuq> call = apiService.get_sub_sub_brands_by_sub_brand_id(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(jsonObject));
        call.enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {
                Log.d("5645642aaR1--", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess() && response.body().getBrands().size() > 0) {
                        sub_brands_by_sub_brand = response.body().getBrands();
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
        // Copies the cart total from currentBooking and then calls setCartItem.
        totalAmount = currentBooking.getTotalCartAmount();
        currentBooking.getNewCartitems().size();
        setCartItem();
    }

    @Override
    protected void onBackNavigation() {
        // The toolbar back action behaves the same as the system back button.
        onBackPressed();

    }


    public void openDialog_brand_filter() {
        Dialog contactPop = new Dialog(this);
        Window window = contactPop.getWindow();
        contactPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        contactPop.getWindow().setGravity(Gravity.BOTTOM);
        contactPop.setCancelable(true);
        contactPop.setContentView(R.layout.dialog_brand);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rcvbrands = contactPop.findViewById(R.id.rcvbrands);
        ImageView ivCloseTripDialog = contactPop.findViewById(R.id.ivCloseTripDialog);
        Button btnApplyFilter = contactPop.findViewById(R.id.btnApplyFilter);
        rcvbrands.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Lists jsonArray_data, which holds the extra first chip followed by the server's brands,
        // in a vertical list.
        brandCatageryAdapter = new Brand_CatageryAdapter(jsonArray_data, this);
        rcvbrands.setAdapter(brandCatageryAdapter);

        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
            }
        });
        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply reads nothing from the list itself. It turns off the price flag, calls
                // getItemsList with whatever ids are set at that moment, passes true to
                // setResetFilterAll and closes the dialog.
                is_price_filter_exists = false;
                getItemsList();
                contactPop.dismiss();
                setResetFilterAll(true);
            }
        });
        contactPop.show();
    }


    private void get_all_brands_data(String main_category_id) {
        Utils.showCustomProgressDialogSuuq(this, false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("main_category_id", main_category_id);
        Log.d("ffff4-", new Gson().toJson(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.get_all_brands_data(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(jsonObject));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("ffff4----", new Gson().toJson(response.body()));
                Utils.hideCustomProgressDialog();
                // Bodies that contain a status key skip all handling except hiding the progress
                // dialog.
                if (response.isSuccessful() && !response.body().has("status")) {
                    if (response.body().get("success").getAsBoolean()) {
                        jsonArray_all = response.body().get("data").getAsJsonArray();
                        Log.d("fdgdss", String.valueOf(jsonArray_all));
                        // A non-empty list gets an extra first chip with allid as _id and
                        // selectedName as brand_name, so three server brands give four chips. An
                        // empty list leaves jsonArray_data as it was, which keeps the brand and
                        // price triggers inactive.
                        if (jsonArray_all.size() > 0) {
                            JsonObject new_item = new JsonObject();
                            new_item.addProperty("_id", allid);
                            new_item.addProperty("brand_name", selectedName);
                            jsonArray_data = ElectronicsItemsActivity.addFirstElement(jsonArray_all, new_item);

                        } else {
                            Utils.hideCustomProgressDialog();
                            if (shimmerFrameLayout != null) {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }
                        layout_filllter.setVisibility(View.GONE);
                        layout_last_brand.setVisibility(View.VISIBLE);
                        IsflCartVisible(true);
                        firstBrandAapter = new First_Brand_Aapter(ElectronicsItemsActivity.this, jsonArray_data);
                        rcv_first_brands.setAdapter(firstBrandAapter);
                        // loadExtraData can run this request again, so the previous strip listener
                        // is removed before the new one is added.
                        if (firstBrandsTouchListener != null) {
                            rcv_first_brands.removeOnItemTouchListener(firstBrandsTouchListener);
                        }
                        firstBrandsTouchListener = new RecyclerTouchListener(ElectronicsItemsActivity.this, rcv_first_brands, new ClickListener() {
                            @Override
                            public void onClick(View view, final int position) {
                                if (firstBrandAapter != null && jsonArray_data.size() > 0) {
                                    Log.d("fdgdssrfdfdff", String.valueOf(jsonArray_data));
                                    // A chip whose name matches selectedName, ignoring case,
                                    // restores the launch state. Any other chip passes only its
                                    // _id to getPram as a brand, which clears the sub-brand ids
                                    // and general_category_id, and then reloads the items.
                                    if (jsonArray_data.get(position).getAsJsonObject().get("brand_name").getAsString().equalsIgnoreCase(selectedName)) {
                                        loadExtraData();
                                    } else {
                                        getPram(jsonArray_data.get(position).getAsJsonObject().get("_id").getAsString(),
                                                "",
                                                "",
                                                "");
                                        getItemsList();
                                    }
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {
                            }
                        });
                        rcv_first_brands.addOnItemTouchListener(firstBrandsTouchListener);
                        arrow_brand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Brand and price filters open only after at least one brand has
                                // arrived.
                                if (jsonArray_data.size() > 0) {
                                    openDialog_brand_filter();
                                }
                            }
                        });

                        txtbrand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (jsonArray_data.size() > 0) {
                                    openDialog_brand_filter();
                                }
                            }
                        });

                        txtprice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (jsonArray_data.size() > 0) {
                                    openDialog_price_filter();
                                }
                            }
                        });

                        arrow_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (jsonArray_data.size() > 0) {
                                    openDialog_price_filter();
                                }
                            }
                        });
                        // The progress dialog is hidden on every path, including the empty and
                        // status cases.
                        Utils.hideCustomProgressDialog();
                    } else {
                        layout_filllter.setVisibility(View.GONE);
                        layout_last_brand.setVisibility(View.GONE);
                        IsflCartVisible(false);

                    }
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.hideCustomProgressDialog();

            }
        });
    }


    /**
     * The bar covers 1 to 2000 and the max label starts at "$2000". Moving a thumb writes
     * min_price and max_price directly, so the moved values stay in the fields even if the dialog
     * is closed with the X.
     */
    public void openDialog_price_filter() {
        Dialog contactPop = new Dialog(this);
        Window window = contactPop.getWindow();
        contactPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        contactPop.getWindow().setGravity(Gravity.BOTTOM);
        contactPop.setCancelable(true);
        contactPop.setContentView(R.layout.dialog_price);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnApplyFilter = contactPop.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekBar = contactPop.findViewById(R.id.rangeSeekbar);
        ImageView ivCloseTripDialog = contactPop.findViewById(R.id.ivCloseTripDialog);
        TextView TextViewMin = contactPop.findViewById(R.id.TextViewMin);
        TextView TextViewMax = contactPop.findViewById(R.id.TextViewMax);
        rangeSeekBar.setRangeValues(1, 2000);
        rangeSeekBar.setSelectedMinValue(1);
        TextViewMax.setText("$" + String.valueOf(2000));
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                try {
                    Number Minx = bar.getSelectedMinValue();
                    Number Maxx = bar.getSelectedMaxValue();
                    minVal = (int) Minx;
                    min_price = minVal;
                    maxVal = (int) Maxx;
                    max_price = maxVal;
                    TextViewMin.setText("$" + String.valueOf(minVal));
                    TextViewMax.setText("$" + String.valueOf(maxVal));
                } catch (Exception e) {
                }
            }
        });
        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply turns the price flag on and sets a title such as "Filtered price $100 -
                // $800" for 100 and 800; without any move on a fresh screen it reads "Filtered
                // price $0 - $0".
                is_price_filter_exists = true;
                title = "Filtered " + "price $" + min_price + " - $" + max_price;
                setTitleOnToolBar(title);
                getItemsList();
                setResetFilterAll(true);
                contactPop.dismiss();
            }
        });
        contactPop.show();
    }


    public void getPram(String brand_id, String sub_brand_id, String sub_sub_brand_id, String title) {
        // Empty strings mean "not given", and general_category_id is always cleared, which leaves
        // it out of the next request. The checks run in order and later ones win: passing both a
        // brand and a sub-brand leaves only sub_brand_id set.
        general_category_id = null;
        if (!brand_id.isEmpty()) {
            this.brand_id = brand_id;
            this.sub_brand_id = null;
            this.sub_sub_brand_id = null;
        }
        if (!title.isEmpty()) {
            this.title = title;
            setTitleOnToolBar(title);
        }
        // Only a sub-sub-brand also sets Last_brand_id to the same id and requests the last-level
        // brand strip for it.
        if (!sub_sub_brand_id.isEmpty()) {
            this.sub_sub_brand_id = sub_sub_brand_id;
            Last_brand_id = sub_sub_brand_id;
            get_last_brands(sub_sub_brand_id);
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
        // Restores the launch snapshot of ids and category, clears the price flag and bounds,
        // shows the original title, reloads the items and passes false to setResetFilterAll.
        if (tem_brand_id != null) {
            brand_id = tem_brand_id;
        } else {
            brand_id = null;
        }
        setTitleOnToolBar(tem_title);
        if (tem_sub_sub_brand_id != null) {
            sub_sub_brand_id = tem_sub_sub_brand_id;
        } else {
            sub_sub_brand_id = null;
        }
        if (tem_sub_brand_id != null) {
            sub_brand_id = tem_sub_brand_id;
        } else {
            sub_brand_id = null;
        }
        is_price_filter_exists = false;
        general_category_id = tem_general_category_id;
        max_price = 0;
        min_price = 0;
        getItemsList();
        setResetFilterAll(false);
    }


    private void showPopupMenu() {
        // The menu is anchored to the storage label. A chosen title is always displayed, but it
        // filters the grid only when longer than two characters.
        PopupMenu popupMenu = new PopupMenu(this, txtstorage);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_storage, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                txtstorage.setText(item.getTitle());
                if (txtstorage.getText().toString().length() > 2) {
                    storeFilter(txtstorage.getText().toString());
                }
                setResetFilterAll(true);
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The search action on tvToolbarSearch is consumed without further work; every other view
        // or action returns false so normal handling continues.
        if (textView.getId() == R.id.tvToolbarSearch) {
            AppLog.Log("searach11z", "222");
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                return true;
            }
        }
        return false;
    }


    private void get_last_brands(String sub_sub_brand_id) {
        // Requests the fourth-level brands of the given sub-sub-brand. A non-empty reply shows
        // this strip in place of the first-brand strip, and an empty one shows the first-brand
        // strip again.
        Utils.showCustomProgressDialogSuuq(this, false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sub_sub_brand_id", sub_sub_brand_id);
        Log.d("ffff4-", new Gson().toJson(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.get_last_brands(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(jsonObject));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("ffff4vv", new Gson().toJson(response.body()));
                if (response.isSuccessful() && !response.body().has("status")) {
                    if (response.body().get("success").getAsBoolean()) {
                        jsonArray_last_brands = response.body().get("data").getAsJsonArray();
                        if (jsonArray_last_brands.size() > 0) {
                            layout_filllter.setVisibility(View.GONE);
                            layout_last_brand.setVisibility(View.VISIBLE);
                            rcv_last_brands.setVisibility(View.VISIBLE);
                            rcv_first_brands.setVisibility(View.GONE);
                            IsflCartVisible(true);
                            // An extra "All" entry with a fixed _id goes first, so two server
                            // brands give three chips and position 0 is "All".
                            JsonObject new_item = new JsonObject();
                            new_item.addProperty("_id", "66541d9cvdswedw73ee");
                            new_item.addProperty("sub_sub_sub_brand_name", "All");
                            JsonArray modifiedArray = ElectronicsItemsActivity.addFirstElement(jsonArray_last_brands, new_item);
                            lastBrandAapter = new Last_Brand_Aapter(ElectronicsItemsActivity.this, modifiedArray);
                            rcv_last_brands.setAdapter(lastBrandAapter);
                            // Removes the listener from a previous reply before adding the new
                            // one, so a tap triggers only one reload.
                            rcv_last_brands.removeOnItemTouchListener(lastBrandsTouchListener);
                            rcv_last_brands.addOnItemTouchListener(lastBrandsTouchListener = new RecyclerTouchListener(ElectronicsItemsActivity.this, rcv_last_brands, new ClickListener() {
                                @Override
                                public void onClick(View view, final int position) {
                                    if (lastBrandAapter != null && modifiedArray.size() > 0) {
                                        // The name is compared exactly, so any entry named "All"
                                        // clears Last_brand_id; any other entry sets it to that
                                        // entry's _id, and both then reload the items.
                                        if (modifiedArray.get(position).getAsJsonObject().get("sub_sub_sub_brand_name").getAsString().equals("All")) {
                                            Last_brand_id = "";
                                            getItemsList();
                                        } else {
                                            Last_brand_id = modifiedArray.get(position).getAsJsonObject().get("_id").getAsString();
                                            getItemsList();
                                        }
                                    }
                                }

                                @Override
                                public void onLongClick(View view, int position) {
                                }
                            }));
                        } else {
                            layout_last_brand.setVisibility(View.VISIBLE);
                            rcv_first_brands.setVisibility(View.VISIBLE);
                            rcv_last_brands.setVisibility(View.GONE);
                            layout_filllter.setVisibility(View.GONE);
                            IsflCartVisible(true);
                        }
                        Utils.hideCustomProgressDialog();
                    } else {
                        layout_last_brand.setVisibility(View.VISIBLE);
                        layout_filllter.setVisibility(View.GONE);
                        IsflCartVisible(true);
                    }
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.hideCustomProgressDialog();

            }
        });
    }

    /**
     * Builds a new array with newElement at index 0 followed by originalArray's elements in order,
     * and only reads originalArray. An empty original gives a one-element array.
     */
    public static JsonArray addFirstElement(JsonArray originalArray, JsonObject newElement) {
        JsonArray resultArray = new JsonArray();
        resultArray.add(newElement);
        for (int i = 0; i < originalArray.size(); i++) {
            resultArray.add(originalArray.get(i));
        }
        return resultArray;
    }


    /**
     * Same construction as addFirstElement: the new element first, then the original elements in
     * order.
     */
    public static JsonArray addFirstElementx(JsonArray originalArray, JsonObject newElement) {
        JsonArray resultArray = new JsonArray();
        resultArray.add(newElement);
        for (int i = 0; i < originalArray.size(); i++) {
            resultArray.add(originalArray.get(i));
        }
        return resultArray;
    }

    /**
     * A menu anchored at the top of the screen. Storage is always available, while price and brand
     * open only once brand data exists; each option closes this dialog before opening the next.
     */
    public void openDialogFilter() {
        Dialog contactPop = new Dialog(this);
        Window window = contactPop.getWindow();
        contactPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        contactPop.getWindow().setGravity(Gravity.TOP);
        contactPop.setCancelable(true);
        contactPop.setContentView(R.layout.dialog_filter_list);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView arrow_close = contactPop.findViewById(R.id.arrow_close);
        TextView txtstorage = contactPop.findViewById(R.id.txtstorage);
        TextView txtprice = contactPop.findViewById(R.id.txtprice);
        TextView txtBrand = contactPop.findViewById(R.id.txtBrand);
        txtstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                openDialogStorage();
            }
        });
        txtprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonArray_data.size() > 0) {
                    contactPop.dismiss();
                    openDialog_price_filter();
                }
            }
        });
        txtBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonArray_data.size() > 0) {
                    contactPop.dismiss();
                    openDialog_brand_filter();
                }
            }
        });
        arrow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
            }
        });
        contactPop.show();
    }


    /**
     * Six fixed storage options. Each one closes the dialog, passes its own text to storeFilter
     * whenever that text is non-empty, without the popup's length check, and passes true to
     * setResetFilterAll.
     */
    public void openDialogStorage() {
        Dialog contactPop = new Dialog(this);
        Window window = contactPop.getWindow();
        contactPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        contactPop.getWindow().setGravity(Gravity.TOP);
        contactPop.setCancelable(true);
        contactPop.setContentView(R.layout.dialog_storage_list);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contactPop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView arrow_close = contactPop.findViewById(R.id.arrow_close);
        TextView txt32GB = contactPop.findViewById(R.id.txt32GB);
        TextView txt64GB = contactPop.findViewById(R.id.txt64GB);
        TextView txt128GB = contactPop.findViewById(R.id.txt128GB);
        TextView txt512GB = contactPop.findViewById(R.id.txt512GB);
        TextView txt256GB = contactPop.findViewById(R.id.txt256GB);
        TextView txt1TB = contactPop.findViewById(R.id.txt1TB);
        txt32GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt32GB.getText().toString().isEmpty()) {
                    storeFilter(txt32GB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        txt64GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt64GB.getText().toString().isEmpty()) {
                    storeFilter(txt64GB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        txt128GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt128GB.getText().toString().isEmpty()) {
                    storeFilter(txt128GB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        txt512GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt512GB.getText().toString().isEmpty()) {
                    storeFilter(txt512GB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        txt256GB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt256GB.getText().toString().isEmpty()) {
                    storeFilter(txt256GB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        txt1TB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
                if (!txt1TB.getText().toString().isEmpty()) {
                    storeFilter(txt1TB.getText().toString());
                }
                setResetFilterAll(true);
            }
        });
        // Closing with the arrow leaves the current grid filter unchanged.
        arrow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPop.dismiss();
            }
        });
        contactPop.show();
    }

}
