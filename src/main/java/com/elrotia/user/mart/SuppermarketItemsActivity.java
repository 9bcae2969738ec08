/*
 * Shows a category's products as a horizontal strip and the chosen product's items as a paged
 * two-column grid, with sorting, a price-range filter, a cart summary bar and a way into search.
 * Creation reads the intent extras, then getProductList fetches the strip; its success path builds
 * the strip adapter and calls getItemsList for the saved selected product, whose response fills
 * itemsListOriginal and runs updateUiItemsList and initRcvStore to show the first page. The sort,
 * price-range and name-search requests also clear itemsListOriginal and refill it, so the last
 * response to arrive decides what the grid shows. Cart figures come from the shared currentBooking
 * and preferenceHelper and are read again on resume. Filter chips only record choices in fields
 * such as storePrices, storeTime and storeDistance until Apply is pressed.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.ExampleBottomSheetDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.TagView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.EFilterAdapter0;
import com.elrotia.user.mart.adapter.EItemsSuppermarketAdapter;
import com.elrotia.user.mart.adapter.SearchSuppermarketAdapter;
import com.elrotia.user.mart.adapter.SupermarketsSubProductsAdapterTwo;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Store;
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

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuppermarketItemsActivity extends BaseAppCompatActivity implements OnMapReadyCallback, ExampleBottomSheetDialog.BottomSheetListener {
    /**
     * Page step for load-more: each load appends up to this many items after the current end of
     * the visible page.
     */
    private int Interval = 6;
    /**
     * Size of the first page built in initRcvStore, and the smallest list size for which load-more
     * appends anything. It is public, static and not final, so a change made anywhere affects
     * every instance of this screen.
     */
    public static int ITEM_LIMIT = 8;
    public ImageView imgfarwaord;
    public MyFontTextView tvCartCount;
    public ImageView ivToolbarBack;
    public MyFontTextView tvToolbarRightBtn;
    /**
     * productId and store_id are only read from the intent when no "name" extra is passed; with a
     * name they stay null. productId is what the sort and price-range requests send.
     */
    private String productId, store_id, imgurl;

    private FrameLayout frameLayout;
    private MyFontButton btnTotalQuantity, btnResetFilter, btnApplyFilter;
    private MyFontTextView btnPriceOne, btnStore, btnItem, btnTag, btnPriceTwo, btnPriceThree, btnPriceFour, btnTimeOne, btnTimeTwo, btnTimeThree,
            btnDistanceOne, btnDistanceTwo, btnDistanceThree, selectCategory, selectedTime, selectedPrice, selectedDistance;
    private LinearLayout llStoreFilter, llFilterandSort, llCategoryFilter, llEmpty;
    private MyFontEdittextView etStoreSearch;
    private RecyclerView rcvStore, rcvSearch;
    private EFilterAdapter0 eProductList;
    private SupermarketsSubProductsAdapterTwo supermarketsSubProductsAdapter;
    private SearchSuppermarketAdapter searchAdapter;
    /**
     * Filter choices: storeTime holds 20, 60 or 120 and storeDistance holds 5, 15 or 25 from their
     * chips, and zero means that filter is off when Apply builds its flags.
     */
    private int storeTime = 0;
    private double storeDistance = 0;
    private boolean status;
    private String category_id;
    private ArrayList<Store> storeListOriginal;
    private ArrayList<Store> storeListFiltered;
    /**
     * Selected price tiers 1 to 4; several can be held at once, since each chip toggles its own
     * tier in and out.
     */
    private ArrayList<Integer> storePrices;
    private EItemsSuppermarketAdapter itemsAdapter;
    private ArrayList<EProducts> productListOriginal;
    private ImageView ivlgo, ivCategoryFilter;
    private String name = "";
    /**
     * Full item list behind the grid. Every items request clears and refills this same object in
     * place, and the grid adapter is handed this object as well.
     */
    private ArrayList<ProductItem> itemsListOriginal;
    private ArrayList<String> selectedTagList;
    private ArrayList<ProductItem> itemsListFiltered;
    private TagView tagView;
    private Handler handler;
    /**
     * Items currently shown in the grid: the first page plus any appended pages, with a temporary
     * null entry while a page is pending.
     */
    private ArrayList<ProductItem> TempProductList;

    LinearLayout card_cart_item;

    /**
     * Static, so these point at the views of the most recently created instance; initViewById
     * assigns them and getTotalAmount writes to them.
     */
    public static TextView productcount;
    public static TextView tvItemAmount;
    private double totalAmount;


    private List<EProducts> eProducts;

    /**
     * Price bounds from the filter dialog's seek bar; the seek bar listener keeps them current and
     * Apply sends them to get_item_by_price_range.
     */
    int minVal = 0;
    int maxVal = 0;
    TextView selected_category;

    private GoogleMap googleMap;


    private RecyclerView rcvEProducts, rcvMatchingStores;


    private boolean isProductNotification = false;

    private MyFontTextView tvEmpty;

    private TextView btnSort;

    private TextView btnfilter;

    private ImageView ivClearText;

    /**
     * Index in the product strip to jump to, passed with the logo URL; only values of 4 or more
     * trigger a jump in initRcvEProducts.
     */
    private int smoothScrollToPosition = 0;

    private ShimmerFrameLayout shimmerFrameLayout;

    private CameraUpdate cu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_suppermarket_old);
        // Views are bound first because the toolbar setup, loadExtraData (which loads the logo
        // into ivlgo) and the listeners all use them.
        initViewById();
        initToolBar();
        loadExtraData();
        setViewListener();
        setToolbarRightIcon3(R.drawable.bag_super, this);
        // The lists and the handler are created before loadStoreList, because its response
        // callbacks clear and fill these lists and load-more posts to the handler.
        productListOriginal = new ArrayList<>();
        storeListOriginal = new ArrayList<>();
        storeListFiltered = new ArrayList<>();
        itemsListOriginal = new ArrayList<>();
        itemsListFiltered = new ArrayList<>();
        TempProductList = new ArrayList<>();
        handler = new Handler();
        status = false;
        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();
        loadStoreList();
        setFilterPriceData();
        setCartItem();
        getTotalAmount();
        // An empty stored count is skipped before parsing, and a parsed count of zero leaves the
        // toolbar badge as it is.
        if (!preferenceHelper.getCartCount().equals("")) {
            if (Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
                setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
            }
        }

        // Tapping the search field opens the search screen rather than accepting typing here, and
        // sends an empty search word.
        etStoreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSearchctivity("");
            }
        });
        // Clearing the text reloads the strip and the items from the server instead of filtering
        // the current list locally.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStoreSearch.setText("");
                loadStoreList();
            }
        });

        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigation();
            }
        });


        // This replaces the default handler for the whole process, not only this screen. Uncaught
        // exceptions are passed on to the handler that was installed before.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (previousHandler != null) previousHandler.uncaughtException(t, e);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Stops the adapter's scheduled ad rotation while the screen is hidden; before the grid is
        // first built there is no adapter and nothing to stop.
        if (itemsAdapter != null) itemsAdapter.stopAdsScheduled();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the grid so item rows reflect cart changes made on other screens, and refreshes
        // the toolbar badge from preferences; before the first grid exists nothing happens.
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
            if (!preferenceHelper.getCartCount().equals("")) {
                if (Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
                    setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The placeholder shimmer is paused while the activity is not in the foreground and
        // restarted in onResume if it still exists.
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
        // The cart badge and the cart bar are read again from currentBooking on every resume, then
        // the grid is redrawn.
        setCartItem();
        getTotalAmount();
        if (itemsAdapter != null) itemsAdapter.notifyDataSetChanged();
    }

    private void loadExtraData() {
        // getCartNewFirst runs before the extras are read, then the cart badge is set from
        // currentBooking.
        getCartNewFirst();
        setCartItem();
        if (getIntent().getExtras() != null) {
            category_id = getIntent().getExtras().getString("category_id");
            Log.d("product_id11", category_id.toString() + "11");
            // The logo URL and the strip scroll position are read together, so the scroll position
            // is only taken when an image URL is passed.
            if (getIntent().getStringExtra("imgurl") != null) {
                Log.d("product_id11", getIntent().getStringExtra("imgurl") + "11");
                imgurl = getIntent().getExtras().getString("imgurl");
                smoothScrollToPosition = getIntent().getExtras().getInt("smoothScrollToPosition");
                // Glide caches both the source and the transformed image on disk, crops the image
                // to fill ivlgo, and shows the placeholder until the download completes.
                Glide.with(this).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_circle).into(ivlgo);
            }
            // Two modes: with a "name" extra the screen runs a name search and productId and
            // store_id stay null; without it the title falls back from the saved product name, to
            // the saved store names, to the literal "Items", and the product and store ids come
            // from the intent.
            if (getIntent().getStringExtra("name") != null) {
                name = getIntent().getStringExtra("name");
                Log.d("product_id12xx", name.toString() + "22");
            } else {
                if (!preferenceHelper.getselected_product_name().isEmpty()) {
                    setTitleOnToolBar(preferenceHelper.getselected_product_name().toString());
                } else {
                    if (!preferenceHelper.getlatest_store_names().isEmpty()) {
                        setTitleOnToolBar(preferenceHelper.getlatest_store_names().toString());
                    } else {
                        setTitleOnToolBar("Items");
                    }
                }

                productId = getIntent().getStringExtra("product_id");
                store_id = getIntent().getStringExtra("store_id");
                Log.d("product_id11", productId.toString() + "122");
                Log.d("product_id11", store_id.toString() + "22");
                isProductNotification = getIntent().getBooleanExtra("isProductNotification", false);
            }
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        imgfarwaord = findViewById(R.id.imgfarwaord);
        rcvStore = findViewById(R.id.rcvStore);
        rcvSearch = findViewById(R.id.rcvSearchItems);
        llStoreFilter = findViewById(R.id.llSoreFilter);
        btnPriceOne = findViewById(R.id.btnPriceOne);
        selected_category = findViewById(R.id.selected_category);
        ivlgo = findViewById(R.id.ivlgo);
        tvCartCount = findViewById(R.id.tvCartCount);
        // The cart count badge is always visible on this screen, even at zero.
        tvCartCount.setVisibility(View.VISIBLE);
        btnPriceTwo = findViewById(R.id.btnPriceTwo);
        btnPriceThree = findViewById(R.id.btnPriceThree);
        btnPriceFour = findViewById(R.id.btnPriceFour);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnResetFilter = findViewById(R.id.btnResetFilter);
        btnTimeThree = findViewById(R.id.btnTimeThree);
        btnTimeOne = findViewById(R.id.btnTimeOne);
        btnTimeTwo = findViewById(R.id.btnTimeTwo);
        btnSort = findViewById(R.id.btnSort);
        btnfilter = findViewById(R.id.btnfilter);
        llEmpty = findViewById(R.id.llEmpty);
        frameLayout = findViewById(R.id.frameLayout);
        rcvEProducts = findViewById(R.id.rcvEProducts);
        llFilterandSort = findViewById(R.id.llFilterandSort);
        etStoreSearch = findViewById(R.id.etStoreSearchitems);
        ivClearText = findViewById(R.id.ivClearDeliveryAddressTextMap);
        btnDistanceOne = findViewById(R.id.btnDistanceOne);
        btnDistanceTwo = findViewById(R.id.btnDistanceTwo);
        btnDistanceThree = findViewById(R.id.btnDistanceThree);
        btnTotalQuantity = findViewById(R.id.btnTotalQuantity);
        // The store and category filter panels start hidden; updateUiStoreFilter and
        // slidStoreSearchFilterView open and close them.
        llStoreFilter.setVisibility(View.GONE);
        tagView = findViewById(R.id.tag_group);
        ivCategoryFilter = findViewById(R.id.ivCategoryFilter);
        llCategoryFilter = findViewById(R.id.llCategoryFilter);
        llCategoryFilter.setVisibility(View.GONE);
        btnStore = findViewById(R.id.btnStore);
        btnItem = findViewById(R.id.btnItem);
        btnTag = findViewById(R.id.btnTag);
        tvEmpty = findViewById(R.id.tvEmpty);
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        // The shimmer stands in for content until a successful list response stops and hides it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        card_cart_item = findViewById(R.id.card_cart_item);
        // productcount ends up showing the cart money total and tvItemAmount the number of cart
        // lines; see getTotalAmount.
        productcount = findViewById(R.id.tvCartTotal);
        tvItemAmount = findViewById(R.id.tvItemAmount);

    }

    @Override
    protected void setViewListener() {
        // All these chips and buttons route to onClick, which dispatches on the view id.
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
        card_cart_item.setOnClickListener(this);
        tvTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);

        // Sort and filter open their own dialogs directly instead of going through onClick.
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

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    private void storeFilter(CharSequence charSequence) {
        // Delegates to the adapter's Filter with the trimmed text, so "  milk " filters as "milk";
        // does nothing before the grid adapter exists.
        if (itemsAdapter != null)
            itemsAdapter.getFilter().filter(charSequence.toString().trim());
    }

    /**
     * Builds the grid for the given list: zero items show the empty state, otherwise the first
     * page is copied into TempProductList and a load-more listener appends slices of Interval
     * items. The adapter receives both the visible page and the full list.
     */
    public void initRcvStore(ArrayList<ProductItem> arrayList) {


        // A fresh page list is started every time the grid is rebuilt, so pages from an earlier
        // response never carry over.
        if (TempProductList.size() > 0) {
            TempProductList.clear();

        }

        // updateUiItemsList passes itemsListOriginal itself, so in that path this assignment keeps
        // the same list object.
        itemsListOriginal = arrayList;

        Log.d("eee123--", itemsListOriginal.size() + "--");
        Log.d("eee123--", itemsListOriginal.size() + "--");
        if (itemsListOriginal.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvStore.setVisibility(View.GONE);
        } else {
            // first page: the first ITEM_LIMIT items, or all of them when the list is shorter
            for (int a = 0; a < ITEM_LIMIT; a++) {
                if (itemsListOriginal.size() >= ITEM_LIMIT) {
                    TempProductList.add(itemsListOriginal.get(a));
                }

            }
            // Example: 20 items fill the page in the loop above with indices 0 to 7 and skip this
            // block; 5 items add nothing in the loop and are all copied here.
            if (itemsListOriginal.size() < ITEM_LIMIT) {
                for (int a = 0; a < itemsListOriginal.size(); a++) {
                    TempProductList.add(itemsListOriginal.get(a));
                }

            }


            rcvStore.setLayoutManager(new GridLayoutManager(this, 2));
            // Two-column grid; the adapter gets the visible page, the full list for paging and the
            // RecyclerView, and this anonymous subclass leaves onSelected and setFavourites empty.
            itemsAdapter = new EItemsSuppermarketAdapter(SuppermarketItemsActivity.this, TempProductList, itemsListOriginal, rcvStore) {
                @Override
                public void onSelected(View view, int position) {

                }

                @Override
                public void setFavourites(int product_cat_sub_id, boolean fav) {
                }
            };

            itemsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // null entry shows the loading row while the next page is appended
                    TempProductList.add(null);
                    itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                    // After two seconds the loading row is removed and the next slice is appended,
                    // one insert notification per item.
                    handler.postDelayed(() -> {
                        if (TempProductList.size() > 0) {
                            TempProductList.remove(TempProductList.size() - 1);
                            itemsAdapter.notifyItemRemoved(TempProductList.size());

                            // The next slice starts where the page ends and stops at the end of
                            // the full list. Example with 20 items: a page of 8 appends 8 to 13,
                            // then 14 to 19, then pos 20 clips upper to 20 and nothing is added.
                            int pos = TempProductList.size();
                            int upper = 0;
                            upper = pos + Interval;
                            if (upper > itemsListOriginal.size()) {
                                upper = itemsListOriginal.size();
                            }

                            // Lists shorter than ITEM_LIMIT are already shown whole on the first
                            // page, so no slice is appended and setLoaded is not called for them.
                            if (itemsListOriginal.size() >= ITEM_LIMIT) {
                                for (int a = pos; a < upper; a++) {
                                    if (itemsListOriginal.size() >= upper) {
                                        TempProductList.add(itemsListOriginal.get(a));
                                        itemsAdapter.notifyItemInserted(TempProductList.size() - 1);

                                    }

                                }
                                itemsAdapter.setLoaded();
                            }
                        }
                    }, 2000);
                }
            });

            // Hides the progress dialog opened by getItemsList once the grid has data to show.
            Utils.hideCustomProgressDialog();
            rcvStore.setAdapter(itemsAdapter);
            itemsAdapter.notifyDataSetChanged();
        }
    }

    private void loadStoreList() {


        // The strip request always runs, and its success path also requests the items of the saved
        // product; when a name was passed a name search runs as well, and whichever items response
        // arrives last fills the grid.
        getProductList(category_id);
        if (!name.isEmpty() && !name.equals("")) {
            search_all_items_detail_by_name(name);
        }
    }


    /**
     * Requests the items of one product with the user token. The callback clears both lists before
     * looking at the response, so an unusable or unsuccessful response leaves them empty.
     */
    public void getItemsList(String productId) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productId);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("eee123--", new Gson().toJson(jsonObject));
        Call<EItemsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getEItemsList(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(@NonNull Call<EItemsResponse> call, @NonNull Response<EItemsResponse> response) {
                shimmerFrameLayout.stopShimmer();
                Utils.hideCustomProgressDialog();
                itemsListOriginal.clear();
                TempProductList.clear();
                Log.d("eee123---", new Gson().toJson(response.body()));
                // parseContent.parseEItemsList decides whether the response is usable; when it is
                // not, the grid is hidden and the empty state shown.
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        Utils.hideCustomProgressDialog();
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem eventServiceNeededs : response.body().getItems()) {
                                    itemsListOriginal.add(eventServiceNeededs);
                                }
                                setToolbarRightIcon3(R.drawable.bag_super, SuppermarketItemsActivity.this);
                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                            }


                            // Only a non-empty list runs updateUiItemsList and rebuilds the grid;
                            // an empty one hides the grid without showing the empty state.
                            if (response.body().getItems().size() > 0) {
                                llEmpty.setVisibility(View.GONE);
                                rcvStore.setVisibility(View.VISIBLE);
                                updateUiItemsList();
                            } else {
                                rcvStore.setVisibility(View.GONE);
                            }



                        }
                    } else {
                        rcvStore.setVisibility(View.GONE);
                    }
                } else {
                    rcvStore.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }


            }

            // On failure the lists and the grid keep their previous contents, and only the
            // progress dialog is hidden.
            @Override
            public void onFailure(@NonNull Call<EItemsResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Searches items by name without the user token, and each response clears both lists. A null
     * item list runs updateUiItemsList, which then shows the empty state; an empty but non-null
     * list changes no views.
     */
    private void search_all_items_detail_by_name(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Call<EItemsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).search_all_items_detail_by_name(ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(@NonNull Call<EItemsResponse> call, @NonNull Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getItems() != null) {
                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem eventServiceNeededs : response.body().getItems()) {
                                    itemsListOriginal.add(eventServiceNeededs);
                                }
                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                setToolbarRightIcon3(R.drawable.bag_super, SuppermarketItemsActivity.this);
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
            public void onFailure(@NonNull Call<EItemsResponse> call, @NonNull Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Reloads the current product's items in server order ddSort, which is 0, 1 or 2 from the sort
     * dialog or the bottom sheet. Items are copied only when currentBooking reports a positive
     * total; otherwise itemsListOriginal stays empty and updateUiItemsList shows the empty state.
     */
    private void get_item_by_sort(String product_id, int ddSort) {
        JSONObject jsonObject = new JSONObject();
        try {
            AppLog.Log("product_idxx", product_id);
            jsonObject.put("product_id", product_id);
            jsonObject.put("ddSort", ddSort);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Call<EItemsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).get_item_by_sort(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(@NonNull Call<EItemsResponse> call, @NonNull Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {

                            if (!response.body().getItems().isEmpty()) {
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem eventServiceNeededs : response.body().getItems()) {
                                        itemsListOriginal.add(eventServiceNeededs);
                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                // itemsAdapter must already exist here, since this runs before the
                                // grid is rebuilt; updateUiItemsList then builds a new adapter
                                // from itemsListOriginal when it has items.
                                itemsAdapter.seteItemsArrayList(currentBooking.geteItems());
                                setToolbarRightIcon3(R.drawable.bag_super, SuppermarketItemsActivity.this);
                            }
                            updateUiItemsList();
                        }
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EItemsResponse> call, @NonNull Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Straight-line distance from Location.distanceTo, which is in metres, scaled to kilometres or
     * miles. Example: 2500 m gives 2.5 km, or about 1.553 mi. Either point null returns 0.
     */
    private double distanceTo(LatLng currentPoint, LatLng point, boolean isKmNeeded) {
        double distance = 0;
        if (point != null & currentPoint != null) {
            Location current = new Location("");
            current.setLatitude(currentPoint.latitude);
            current.setLongitude(currentPoint.longitude);
            Location newLocation = new Location("");
            newLocation.setLatitude(point.latitude);
            newLocation.setLongitude(point.longitude);
            if (isKmNeeded)
                distance = 0.001 * current.distanceTo(newLocation);
            else distance = 0.000621371 * current.distanceTo(newLocation);
        }
        return distance;
    }

    /**
     * Returns the previously highlighted category chip to the outlined style; nothing happens
     * before one has been chosen.
     */
    private void resetSelectedCategory() {
        if (selectCategory != null) {
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Remembers the chip and gives it the solid style with white text, so the next
     * resetSelectedCategory can undo it.
     */
    private void setSelectedCategory(MyFontTextView myFontTextView) {
        selectCategory = myFontTextView;
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Sets the toolbar title from the saved product name and switches between the empty state and
     * the grid. The filter and sort row stays hidden either way, and a non-empty list rebuilds the
     * grid starting from the first page.
     */
    private void updateUiItemsList() {
        Log.d("ss32", preferenceHelper.getselected_product_name());
        setTitleOnToolBar(preferenceHelper.getselected_product_name());


        if (itemsListOriginal.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llFilterandSort.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);

            frameLayout.setVisibility(View.VISIBLE);
            llFilterandSort.setVisibility(View.GONE);
            initRcvStore(itemsListOriginal);
        }
    }

    /**
     * Clears every filter choice and its highlight, including the selected tags, without reloading
     * or refiltering the list.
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

    /**
     * Labels the four price tiers by repeating the booking currency one to four times; with "€"
     * the chips read € up to €€€€.
     */
    private void setFilterPriceData() {
        btnPriceOne.setText(currentBooking.getCurrency());
        btnPriceTwo.setText(currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceThree.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceFour.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
    }

    /**
     * Single-choice chip group: the tapped chip's value goes into storeTime, the previous chip is
     * reset and the tapped one highlighted. Ids outside the group are ignored, which is what lets
     * onClick pass every click here.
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
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Resets all four price chips together, since several may be highlighted; skipped while no
     * price chip has ever been selected.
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

    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; after the switch every click also passes through the four
        // check methods, each ignoring ids it does not handle, so chip clicks are handled there
        // rather than in the switch.
        switch (v.getId()) {
            case R.id.card_cart_item:
                gotoCartActivity();
                break;
            case R.id.ivCategoryFilter:
                slidStoreSearchFilterView();
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                storeFilter(etStoreSearch.getText().toString());
                break;
            case R.id.ivToolbarRightIcon3:
                goToCartActivity();
                break;
            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;

            case R.id.btnApplyFilter:
                // One flag per filter is built from the current choices; example: prices [2] and
                // distance 15 with no time and no tags give true, false, true, false. The store
                // filter panel is then toggled.
                applyFiltered(!storePrices.isEmpty(), storeTime > 0, storeDistance > 0, !selectedTagList.isEmpty());
                updateUiStoreFilter();
                break;
        }
        checkSelectedPrice(v);
        checkSelectedTime(v);
        checkSelectedDistance(v);
        checkSelectedCategory(v);
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before setUpMap because every step there works on this field.
        googleMap = map;
        setUpMap();
    }


    private void setUpMap() {
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Returning null from getInfoWindow keeps the default window frame; getInfoContents fills
        // it from the Store kept in the marker's tag and hides the delivery-time line when that
        // time is 0.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.layout_marker_info, null);
                Store selectedStore = (Store) marker.getTag();
                MyAppTitleFontTextView title = view.findViewById(R.id.title);
                MyFontTextView snippet = view.findViewById(R.id.snippet);
                MyFontTextView tvOpen = view.findViewById(R.id.tvOpen);
                if (selectedStore != null) {
                    tvOpen.setText(selectedStore.getReOpenTime());
                    title.setText(selectedStore.getName());
                    if (selectedStore.getDeliveryTime() == 0)
                        snippet.setVisibility(View.GONE);
                    else
                        snippet.setText(selectedStore.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                }
                return view;
            }
        });

        // Tapping an info window opens that marker's store; markers without a tag are ignored.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getTag() != null) {
                    gotToStoreProductActivity((Store) marker.getTag());
                }
            }
        });
        // The my-location layer is only enabled when fine or coarse location permission is already
        // granted; otherwise setup stops here without asking for it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    /**
     * The Store goes in as an intent extra, so it travels as a Parcelable or Serializable and the
     * next screen receives its own instance.
     */
    private void gotToStoreProductActivity(Store selectStore) {
        Intent intent = new Intent(SuppermarketItemsActivity.this, StoreProductActivity.class);
        intent.putExtra("selected_store", selectStore);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Multi-select toggle: each chip adds or removes its tier in storePrices. Example: tapping the
     * second chip and then the fourth gives [2, 4]; tapping the second again leaves [4].
     */
    private void checkSelectedPrice(View view) {
        switch (view.getId()) {
            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    // Integer.valueOf makes this remove the value 1; passing a plain int would
                    // remove the element at index 1 instead.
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

    /**
     * Only restores the chip's look; storePrices is changed by the caller, and selectedPrice keeps
     * pointing at the last chip that was selected.
     */
    private void resetSelectedPrice(MyFontTextView myFontTextView) {
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    private void setSelectedPrice(MyFontTextView myFontTextView) {
        selectedPrice = myFontTextView;
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Single-choice group like the time chips: the tapped chip's value goes into storeDistance,
     * the previous chip is reset and the tapped one highlighted.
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

    private void setSelectedDistance(MyFontTextView myFontTextView) {
        // A null chip is ignored and the current selection kept.
        if (myFontTextView == null)
            return;
        selectedDistance = myFontTextView;
        myFontTextView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        myFontTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    private void checkSelectedCategory(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * Nothing changes while there are no items. With every flag false the adapter receives a full
     * copy of itemsListOriginal and the grid is redrawn.
     */
    private void applyFiltered(boolean price, boolean time, boolean distance, boolean tag) {
        if (itemsListOriginal.isEmpty())
            return;
        itemsListFiltered.clear();
        if (!price && !time && !distance && !tag) {
            itemsListFiltered.addAll(itemsListOriginal);
        } else {
            for (ProductItem store : itemsListOriginal) {
            }
            if (tag) {
                ArrayList<ProductItem> tempList = new ArrayList<>();
                itemsListFiltered.clear();
                itemsListFiltered.addAll(tempList);
            }
        }
        itemsAdapter.seteItemsArrayList(itemsListFiltered);
        itemsAdapter.notifyDataSetChanged();
    }


    /**
     * Toggles the category filter panel with a 300 ms linear resize and flips the arrow icon.
     * Opening makes the panel visible at once; closing sets it GONE only when the animation ends,
     * since a GONE view is not drawn and the shrink could not be seen.
     */
    public void slidStoreSearchFilterView() {
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_up_black_24dp));
            ResizeAnimation animation = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            llCategoryFilter.startAnimation(animation);
            llCategoryFilter.setVisibility(View.VISIBLE);

        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black_24dp));
            ResizeAnimation animation = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            llCategoryFilter.startAnimation(animation);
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
     * Toggles the store filter panel: while it is open the second toolbar icon becomes a cancel
     * icon and the cart icon is cleared, and closing restores the filter and cart icons.
     */
    private void updateUiStoreFilter() {
        if (llStoreFilter.getVisibility() == View.VISIBLE) {
            llStoreFilter.setVisibility(View.GONE);
            setToolbarRightIcon2(R.drawable.filter_store, this);
            setToolbarRightIcon3(R.drawable.bag_super, this);
        } else {
            llStoreFilter.setVisibility(View.VISIBLE);
            ivToolbarRightIcon3.setImageDrawable(null);
            setToolbarRightIcon2(R.drawable.ic_cancel, this);
        }
    }

    @Override
    public void onButtonClicked(int i) {
        // Sort choice from the bottom sheet, applied only in category mode, where productId was
        // read from the intent; during a name search no request is made.
        if (name.equals("") || name.isEmpty()) {
            get_item_by_sort(productId, i);
        }

    }

    /**
     * Full-width dialog at the bottom with a transparent background and a slide animation; the
     * three options request sort codes 0, 1 and 2 and each closes the dialog.
     */
    private void showSortDialog() {
        final Dialog filterDialog = new Dialog(SuppermarketItemsActivity.this);
        final Window window = filterDialog.getWindow();
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.mart_bottom_sheet);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.show();
        LinearLayout llCloseDialog = filterDialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvNew = filterDialog.findViewById(R.id.tvNew);
        MyFontTextView tvPriceLowtoHigh = filterDialog.findViewById(R.id.tvPriceLowtoHigh);
        MyFontTextView tvPriceHightoLow = filterDialog.findViewById(R.id.tvPriceHightoLow);
        ImageView ivClose = filterDialog.findViewById(R.id.ivClose);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 0);
                filterDialog.dismiss();
            }
        });
        tvPriceLowtoHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 1);
                filterDialog.dismiss();
            }
        });
        tvPriceHightoLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_item_by_sort(productId, 2);
                filterDialog.dismiss();
            }
        });
        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        // The width, height and gravity set above reach the window only when these attributes are
        // applied.
        filterDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the price and brand filter dialog: a 0 to 500 price seek bar and a three-column brand
     * grid loaded from the server. The shared progress dialog opened here is hidden by the brand
     * request's callbacks.
     */
    private void showFilterDialog() {
        final Dialog filterDialog = new Dialog(SuppermarketItemsActivity.this);
        final Window window = filterDialog.getWindow();
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.dialog_items_filter);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout llSoreFilter = filterDialog.findViewById(R.id.llSoreFilter);
        MyFontTextView txtprice = filterDialog.findViewById(R.id.txtprice);
        Button btnApplyFilter = filterDialog.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekbar = filterDialog.findViewById(R.id.rangeSeekbar);
        MyFontTextView tvPriceHightoLow = filterDialog.findViewById(R.id.tvPriceHightoLow);
        ListView rcvitemscategory = filterDialog.findViewById(R.id.rcvitemscategory);
        ImageView ivClose = filterDialog.findViewById(R.id.ivClose);
        TextView TextViewMin = filterDialog.findViewById(R.id.TextViewMin);
        TextView TextViewMax = filterDialog.findViewById(R.id.TextViewMax);


        RecyclerView rcvitemscategory1 = filterDialog.findViewById(R.id.rcvitemscategory1);
        rcvitemscategory1.setHasFixedSize(true);
        rcvitemscategory1.setLayoutManager(new GridLayoutManager(this, 3));
        Utils.showCustomProgressDialog(SuppermarketItemsActivity.this, false);


        // The range runs from 0 to 500 with the lower thumb starting at 1.
        rangeSeekbar.setRangeValues(0, 500);
        rangeSeekbar.setSelectedMinValue(1);

        rangeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(final RangeSeekBar bar, final Object minValue, final Object maxValue) {
                try {
                    // minVal and maxVal follow the thumbs here and are read again from the bar
                    // when Apply is pressed.
                    Number minVal1 = bar.getSelectedMinValue();
                    Number maxVal1 = bar.getSelectedMaxValue();

                    // Any exception from these casts is swallowed, leaving the labels unchanged;
                    // Apply reads the bar again with intValue.
                    minVal = (Integer) minVal1;
                    maxVal = (Integer) maxVal1;

                    // The labels always use "$", whatever the booking currency is.
                    TextViewMin.setText("$" + String.valueOf(minVal));
                    TextViewMax.setText("$" + String.valueOf(maxVal));


                } catch (Exception IgnoreExecption) {

                }

            }
        });


        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minVal = rangeSeekbar.getSelectedMinValue().intValue();
                maxVal = rangeSeekbar.getSelectedMaxValue().intValue();
                // Arguments follow the method's own order, maximum before minimum; example: thumbs
                // at 20 and 150 send max_price 150 and min_price 20.
                get_item_by_price_range(productId, maxVal, minVal);
                filterDialog.dismiss();
            }
        });

        // The brand request sends a fixed parent_id rather than the current category.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parent_id", "5c88a08a783f8911d607f0e6");
            AppLog.Log("parent_id22", new Gson().toJson(jsonObject));
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<products_in_category_mobile> responseCall = ApiClient.getClient().create(ApiInterface.class).get_product_brands(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(@NonNull Call<products_in_category_mobile> call, @NonNull Response<products_in_category_mobile> response) {


                try {
                    // Only a successful HTTP status fills the brand grid; any other status
                    // rebuilds the main grid from itemsListOriginal through updateUiItemsList.
                    // Exceptions in either path are swallowed. eProductList is set here, and
                    // getProductList later checks it.
                    if (response.isSuccessful()) {

                        Utils.hideCustomProgressDialog();
                        AppLog.Log("parent_id22", new Gson().toJson(response.body().getProducts()));
                        eProducts = response.body().getProducts();
                        eProductList = new EFilterAdapter0(eProducts, SuppermarketItemsActivity.this);
                        rcvitemscategory1.setAdapter(eProductList);
                    } else {
                        Utils.hideCustomProgressDialog();

                        updateUiItemsList();
                    }


                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(@NonNull Call<products_in_category_mobile> call, @NonNull Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                Utils.hideCustomProgressDialog();

            }
        });

        llSoreFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        // The dialog is shown only after all listeners are attached and the brand request is
        // queued.
        filterDialog.show();
        filterDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Requests items priced between min_price and max_price for productId, without the user token.
     * Only itemsListOriginal is cleared here; TempProductList is reset when updateUiItemsList
     * rebuilds the grid. As with sorting, items are kept only when currentBooking reports a
     * positive total, and a non-empty response needs itemsAdapter to exist.
     */
    private void get_item_by_price_range(String product_id, int max_price, int min_price) {
        JSONObject jsonObject = new JSONObject();
        try {
            AppLog.Log("product_idxx", product_id);
            jsonObject.put("product_id", product_id);
            jsonObject.put("max_price", max_price);
            jsonObject.put("min_price", min_price);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Call<EItemsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).get_item_by_price_range(ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(@NonNull Call<EItemsResponse> call, @NonNull Response<EItemsResponse> response) {

                itemsListOriginal.clear();
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {

                            if (!response.body().getItems().isEmpty()) {
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem eventServiceNeededs : response.body().getItems()) {
                                        itemsListOriginal.add(eventServiceNeededs);
                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                itemsAdapter.seteItemsArrayList(currentBooking.geteItems());
                                setToolbarRightIcon3(R.drawable.bag_super, SuppermarketItemsActivity.this);
                            }
                            updateUiItemsList();
                        }
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EItemsResponse> call, @NonNull Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });


    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing the network and losing GPS both open the same custom dialog, and regaining either
        // closes it.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) closedCustomDialogGps();
        else openCustomGpsDialog();
    }


    /**
     * Fills the cart bar: productcount gets the city currency plus the city rate times the cart
     * total, formatted by parseContent.decimalTwoDigitFormat, and tvItemAmount the number of cart
     * lines. Example: rate 2 and total 12.5 give 25 before formatting. A total of zero or less
     * leaves both texts empty.
     */
    public void getTotalAmount() {
        productcount.setText("");
        tvItemAmount.setText("");

        totalAmount = currentBooking.getTotalCartAmount();
        // The bar is shown when the cart has lines but is never hidden here.
        if (currentBooking.getNewCartitems().size() != 0) {
            card_cart_item.setVisibility(View.VISIBLE);
        }

        if (totalAmount > 0) {
            productcount.setText(preferenceHelper.get_city_currency_suuq() + (parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).get_city_rate_suuq() * totalAmount)));
            tvItemAmount.setText(currentBooking.getNewCartitems().size() + " ");


        }

        setCartItem();
    }

    /**
     * Searches items by keyword within store_id; an empty keyword still sends "" as the name. A
     * non-empty result is stored in currentBooking and replaces the main grid with the search
     * grid.
     */
    private void getsearch_items_by_name(String keyWord) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (keyWord.isEmpty()) {
                jsonObject.put("name", "");
                jsonObject.put("store_id", store_id);
            } else {
                jsonObject.put("name", keyWord);
                jsonObject.put("store_id", store_id);
            }
            AppLog.Log("searach11z", new Gson().toJson(jsonObject));

        } catch (JSONException e) {

            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<searchItemsByNameResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).search_items_by_name_and_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<searchItemsByNameResponse>() {
            @Override
            public void onResponse(@NonNull Call<searchItemsByNameResponse> call, @NonNull Response<searchItemsByNameResponse> response) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("searach11z", new Gson().toJson(response.body()));
                AppLog.Log("searach11z-", new Gson().toJson(response.body().getStores()));
                if (response.body() != null && response.body().isSuccess()) {
                    if (response.body().getFoundItems().size() != 0) {
                        currentBooking.setSearchedItems(response.body().getFoundItems());
                        rcvStore.setVisibility(View.GONE);
                        initRcvSearch();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<searchItemsByNameResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });


    }

    /**
     * Builds the two-column search grid from currentBooking's results; a tap reads the item's
     * "_id" from its JSON and opens the item detail. With no results the search grid is hidden and
     * the strip and main grid are shown again.
     */
    private void initRcvSearch() {
        if (currentBooking.getSearchedItems().size() > 0) {
            rcvSearch.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            searchAdapter = new SearchSuppermarketAdapter(currentBooking.getSearchedItems(), SuppermarketItemsActivity.this);
            rcvSearch.setAdapter(searchAdapter);
            rcvSearch.addOnItemTouchListener(new RecyclerTouchListener(SuppermarketItemsActivity.this, rcvSearch, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Log.d("5645642aaR1-", new Gson().toJson(currentBooking.getSearchedItems().get(position).getAsJsonObject().get("_id").getAsString()));
                    goToItemDetailActivity(currentBooking.getSearchedItems().get(position).getAsJsonObject().get("_id").getAsString());

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } else {
            rcvSearch.setVisibility(View.GONE);
            rcvEProducts.setVisibility(View.VISIBLE);
            rcvStore.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Fetches the products of category_id for the horizontal strip, without the user token. On
     * success initRcvEProducts builds the strip and starts the items request, the forward arrow
     * shows when there are more than 4 products, and the store chip is highlighted.
     */
    private void getProductList(String category_id) {
        Utils.showCustomProgressDialog(this, false);

        // Built with Gson's JsonObject, unlike the org.json objects used by the other requests;
        // both go through ApiClient.makeJSONRequestBody.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category_id", category_id);

        Log.d("eee12", new Gson().toJson(jsonObject));
        Call<products_in_category_mobile> responseCall = ApiClient.getClient().create(ApiInterface.class).get_products_in_category_Filter(ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(@NonNull Call<products_in_category_mobile> call, @NonNull Response<products_in_category_mobile> response) {
                productListOriginal.clear();
                Utils.hideCustomProgressDialog();

                Log.d("eee123", new Gson().toJson(response.body()));
                if (parseContent.parseEProductsList(response)) {
                    if (response.body().isSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getProducts() != null) {
                            for (EProducts eProducts : response.body().getProducts()) {
                                productListOriginal.add(eProducts);
                            }
                            initRcvEProducts(productListOriginal.size());
                            if (productListOriginal.size() > 4) {
                                imgfarwaord.setVisibility(View.VISIBLE);

                            } else {
                                imgfarwaord.setVisibility(View.GONE);
                            }


                            // eProductList is only set once the filter dialog has loaded brands;
                            // in that case the strip adapter gets currentBooking's product list
                            // and the brand grid is redrawn.
                            if (eProductList != null) {
                                supermarketsSubProductsAdapter.setProductArrayList(currentBooking.geteProducts());
                                eProductList.notifyDataSetChanged();
                            }
                            resetSelectedCategory();
                            setSelectedCategory(btnStore);
                        }

                    }
                }
                Utils.hideCustomProgressDialog();


            }

            @Override
            public void onFailure(@NonNull Call<products_in_category_mobile> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("eee123--", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }

    /**
     * Starts the items request for the saved product before building the strip. Choosing a strip
     * entry loads that product's items, sets the title, and copies its sales and shipment
     * commissions into currentBooking; position -1 is ignored.
     */
    private void initRcvEProducts(int count) {
        getItemsList(preferenceHelper.getselected_product());
        rcvEProducts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        supermarketsSubProductsAdapter = new SupermarketsSubProductsAdapterTwo(SuppermarketItemsActivity.this, productListOriginal, status, count, productId) {
            @Override
            public void onSelected(View v, int pos) {
                if (pos != -1) {

                    EProducts eProducts = supermarketsSubProductsAdapter.getProductArrayList().get(pos);
                    getItemsList(eProducts.get_id());
                    Log.d("eee123", "sddd3" + eProducts.getName());
                    setTitleOnToolBar(eProducts.getName());
                    currentBooking.setSales_commission(eProducts.getSales_commission());
                    currentBooking.setShipment_commission(eProducts.getShipment_commission());


                }
            }

            @Override
            public void setFavourites(int service_id, boolean addOrRemove) {
            }
        };
        rcvEProducts.setAdapter(supermarketsSubProductsAdapter);
        if (productListOriginal.size() > 0) {


            Log.d("ddds2", smoothScrollToPosition + "---");
            // Example: a position of 6 jumps the strip there, while positions 0 to 3 leave it at
            // the start.
            if (smoothScrollToPosition >= 4 || smoothScrollToPosition > 4)
                scrollToPosition(smoothScrollToPosition);
        }
    }

    /**
     * Jumps to the position without animation, which is how RecyclerView.scrollToPosition behaves.
     */
    public void scrollToPosition(int smoothScrollToPosition) {
        rcvEProducts.scrollToPosition(smoothScrollToPosition);

    }

    /**
     * Shows the empty state or the strip depending on whether any products were loaded.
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

    @Override
    public void setCartItem() {
        // The badge shows the size of currentBooking's new cart item list.
        tvCartCount.setText("" + currentBooking.getNewCartitems().size());
    }

    /**
     * Opens the search screen with the given word as "search_word", adding clear-top and
     * clear-task flags and a slide-in transition.
     */
    private void goToSearchctivity(String name) {
        Intent intent = new Intent(this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", name);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
