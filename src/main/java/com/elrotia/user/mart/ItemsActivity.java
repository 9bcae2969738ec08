/*
 * Shows a two-column grid of product items fetched from a server, either by a name search or by a
 * product id taken from the launching intent. onCreate reads the extras, binds views and
 * listeners, then loadStoreList starts one of two requests. Each response callback refills
 * itemsListOriginal and calls updateUiItemsList, which switches between the empty view and the
 * grid and rebuilds the adapter through initRcvStore. The adapter shows a first page held in
 * TempProductList and appends further pages from itemsListOriginal as the user scrolls. The sort
 * and price-range dialogs send new requests that refill the same list, and the filter buttons
 * record price, time and distance choices in fields that applyFiltered reads.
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
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.ExampleBottomSheetDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.TagView;
import com.elrotia.user.mart.adapter.EFilterAdapter0;
import com.elrotia.user.mart.adapter.EItemsAdapter;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ResizeAnimation;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity implements OnMapReadyCallback, so onMapReady configures the map. It implements the
 * bottom-sheet listener, so onButtonClicked starts a sort request. It is also passed as the click
 * listener to the filter buttons, so their taps reach onClick, which dispatches by view id.
 */
public class ItemsActivity extends BaseAppCompatActivity implements OnMapReadyCallback, ExampleBottomSheetDialog.BottomSheetListener {
    /**
     * Size of the first page that initRcvStore copies into TempProductList. The load-more step
     * also uses it as a threshold: a list shorter than this gets no further pages appended,
     * because the first page already holds all of it. It is public and static, so every instance
     * reads the same value.
     */
    static public int ITEM_LIMIT = 6;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * looper. The load-more step uses it to delay each page append by 2000 ms.
     */
    private Handler handler;
    /**
     * Number of items appended per load-more step. With 20 items, the grid shows 6, then 12, then
     * 18, and finally 20, because the last step is capped at the list size.
     */
    private int Interval = 6;
    /**
     * The list the adapter displays. It is a prefix of itemsListOriginal that grows page by page,
     * and it briefly holds a trailing null entry that stands for the loading row while a page is
     * pending.
     */
    private ArrayList<ProductItem> TempProductList;
    private EItemsAdapter itemsAdapter;

    private ArrayList<Store> storeListOriginal;
    /**
     * Cleared by resetFilter together with the other filter state.
     */
    private ArrayList<Store> storeListFiltered;

    /**
     * Full result of the latest items request. The response callbacks clear and refill it before
     * calling updateUiItemsList, and initRcvStore and the load-more step copy pages out of it.
     */
    private ArrayList<ProductItem> itemsListOriginal;
    /**
     * Rebuilt by applyFiltered on each call and then handed to the adapter as its list.
     */
    private ArrayList<ProductItem> itemsListFiltered;

    /**
     * Assigned in onMapReady. setUpMap dereferences it, so setUpMap may only run after that
     * assignment.
     */
    private GoogleMap googleMap;


    private FrameLayout frameLayout;
    private MyFontTextView tvEmpty;

    private CameraUpdate cu;
    /**
     * Price tiers 1 to 4 toggled by the four price buttons. More than one tier can be active at
     * once, and a non-empty list turns the price filter on in applyFiltered.
     */
    private ArrayList<Integer> storePrices;
    /**
     * Set to 20, 60 or 120 by the time buttons. 0 means no time bound was chosen, which turns the
     * time filter off.
     */
    private int storeTime = 0;
    /**
     * Set to 5, 15 or 25 by the distance buttons. 0 means no distance bound was chosen, which
     * turns the distance filter off.
     */
    private double storeDistance = 0;
    /**
     * The last highlighted price, time and distance views are remembered here so the reset methods
     * can restore their outline look.
     */
    private MyFontTextView selectedPrice;
    private MyFontTextView selectedTime;
    private MyFontTextView selectedDistance;
    private MyFontTextView selectCategory;
    private MyFontTextView btnStore;
    private MyFontTextView btnItem;
    private MyFontTextView btnTag;

    /**
     * Every branch that touches this button hides it. The result-count text is set only when
     * currentBooking reports more than zero total items.
     */
    private MyFontButton btnTotalQuantity;
    private LinearLayout llCategoryFilter;

    private ArrayList<String> selectedTagList;
    private TagView tagView;
    private ImageView ivCategoryFilter;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Set from the intent only when no name extra is present. onBackPressed reads it to open the
     * main drawer screen instead of playing the slide-back animation.
     */
    private boolean isProductNotification = false;
    private RecyclerView rcvStore;
    private MyFontEdittextView etStoreSearch;
    private ImageView ivClearText;
    private LinearLayout llStoreFilter;
    private MyFontTextView btnPriceOne, btnPriceTwo, btnPriceThree, btnPriceFour, btnDistanceOne, btnDistanceTwo, btnDistanceThree;
    private MyFontButton btnApplyFilter, btnResetFilter;
    private MyFontTextView btnTimeThree, btnTimeOne, btnTimeTwo;
    private TextView btnSort, btnfilter;
    private LinearLayout llEmpty;
    private LinearLayout llFilterandSort;
    private String name;
    private String productId;
    private SwipeRefreshLayout srlSelectedStore;
    /**
     * Brand list loaded by the filter dialog's request. It is shown there through eProductList.
     */
    private List<EProducts> eProducts;
    private EFilterAdapter0 eProductList;
    /**
     * Last range read from the seek bar. The filter dialog's apply button re-reads both values
     * from the bar before sending the price-range request.
     */
    int minVal = 0;
    int maxVal = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters here. loadExtraData must run before loadStoreList, because the latter
        // reads name and productId. initViewById must run before setViewListener and
        // setFilterPriceData, because both use the bound views.
        super.onCreate(bundle);
        setContentView(R.layout.activity_items);
        loadExtraData();
        initViewById();
        initToolBar();
        setViewListener();
        setTitleOnToolBar("Item");
        setToolbarRightIcon3(R.drawable.wite_cart, this);

        // The lists are created before loadStoreList starts the request, so the response
        // callbacks, the text watcher and the clear button always find them allocated.
        storeListOriginal = new ArrayList<>();
        storeListFiltered = new ArrayList<>();
        itemsListOriginal = new ArrayList<>();
        itemsListFiltered = new ArrayList<>();
        TempProductList = new ArrayList<>();
        handler = new Handler();

        storePrices = new ArrayList<>();
        selectedTagList = new ArrayList<>();

        // The request runs asynchronously, so the grid is filled later from its callback rather
        // than here.
        loadStoreList();
        setFilterPriceData();
        setCartItem();
        // The cart count is stored as a string. The empty check keeps parseInt away from "", which
        // would throw, and a count of 0 leaves the badge untouched. For example, "3" sets the
        // badge to 3.
        if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }

        // Filtering starts only once the query is longer than two characters. "mil" filters the
        // grid, while "mi" just hides the clear button and leaves the current grid as it is.
        etStoreSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // Right after creation the field is empty, so the clear button starts hidden. The grid is
        // rebuilt here only if items happen to be loaded already.
        if (etStoreSearch.getText().toString().length() == 0) {
            if (itemsListOriginal.size() != 0) {
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
            ivClearText.setVisibility(View.GONE);
        }

        // Clearing the text fires onTextChanged with length 0, which only hides the button. The
        // grid is therefore rebuilt here with a fresh adapter showing the first page, which drops
        // any active filter.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStoreSearch.setText("");
                initRcvStore();
                itemsAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Then a notification launch opens the main drawer
        // screen, while a normal launch sets the slide-out transition.
        super.onBackPressed();
        if (isProductNotification) {
            gotoMainDrawerActivity();
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onStop() {
        // The adapter is null until the first non-empty response, hence the check before stopping
        // its scheduled work.
        if (itemsAdapter != null) {
            itemsAdapter.stopAdsScheduled();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Returning from another screen, such as the cart, refreshes the grid and the cart badge.
        // This happens only once an adapter exists.
        super.onStart();
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
            if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
                setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));

            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the shimmer animation while the screen is not in the foreground. onResume starts
        // it again.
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
        // Restarts the shimmer that onPause stopped, then refreshes the cart state and the grid so
        // quantities changed on other screens show up.
        super.onResume();
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();
        }
        setCartItem();
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses between two modes: a name search, or a product-id lookup. name is assigned only
     * inside the extras check, and loadStoreList and the sort handlers call methods on it, so the
     * activity expects to be started with extras.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("name") != null) {
                name = getIntent().getStringExtra("name");
                Log.d("product_id11", name.toString() + "11");
            } else {
                // An empty name puts the screen in product-id mode, which loadStoreList and the
                // sort handlers test for.
                name = "";
                productId = getIntent().getStringExtra("product_id");
                Log.d("product_id12", productId.toString() + "22");
                isProductNotification = getIntent().getBooleanExtra("isProductNotification", false);
            }
        }
    }

    @Override
    protected void initViewById() {
        rcvStore = (RecyclerView) findViewById(R.id.rcvStore);
        llStoreFilter = (LinearLayout) findViewById(R.id.llSoreFilter);

        btnPriceOne = (MyFontTextView) findViewById(R.id.btnPriceOne);
        btnPriceTwo = (MyFontTextView) findViewById(R.id.btnPriceTwo);
        btnPriceThree = (MyFontTextView) findViewById(R.id.btnPriceThree);
        btnPriceFour = (MyFontTextView) findViewById(R.id.btnPriceFour);

        btnApplyFilter = (MyFontButton) findViewById(R.id.btnApplyFilter);
        btnResetFilter = (MyFontButton) findViewById(R.id.btnResetFilter);


        btnTimeThree = (MyFontTextView) findViewById(R.id.btnTimeThree);
        btnTimeOne = (MyFontTextView) findViewById(R.id.btnTimeOne);
        btnTimeTwo = (MyFontTextView) findViewById(R.id.btnTimeTwo);
        btnSort = (TextView) findViewById(R.id.btnSort);
        btnfilter = (TextView) findViewById(R.id.btnfilter);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        llFilterandSort = (LinearLayout) findViewById(R.id.llFilterandSort);

        // The search field and its clear icon. The clear icon's own listener is set in onCreate.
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

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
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
        // Title taps are consumed without any action.
        tvTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnDistanceOne.setOnClickListener(this);
        btnDistanceTwo.setOnClickListener(this);
        btnDistanceThree.setOnClickListener(this);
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

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Delegates to the adapter's Filter with the trimmed query. Before the first response the
     * adapter is null, so typed text has no effect.
     */
    private void storeFilter(CharSequence query) {
        if (itemsAdapter != null)
            itemsAdapter.getFilter().filter(query.toString().trim());
    }

    /**
     * Rebuilds TempProductList as the first page, then creates a fresh adapter with a load-more
     * listener. updateUiItemsList calls this after a non-empty response, and so does the
     * clear-text button. With 20 items the first loop copies indices 0 to 5. With 4 items the
     * first loop copies nothing and the second copies all 4.
     */
    private void initRcvStore() {
        TempProductList.clear();

        // First page: ITEM_LIMIT items, or all of them when there are fewer
        for (int i = 0; i < ITEM_LIMIT; i++) {
            if ( itemsListOriginal.size() >= ITEM_LIMIT) {
                Log.d("ddddd--", "22");
                TempProductList.add(itemsListOriginal.get(i));
            }
        }
        // Only one of the two branches adds items: the loop above needs size at least ITEM_LIMIT,
        // and this one needs size below it, so no item is copied twice.
        if (  itemsListOriginal.size()<  ITEM_LIMIT) {
            Log.d("ddddd--", "22--");
            for (int i = 0; i < itemsListOriginal.size(); i++) {
                TempProductList.add(itemsListOriginal.get(i));
            }
        }
        // Debug logging of the page list and the full list as JSON.
        Log.d("ddddd--", new Gson().toJson(TempProductList));
        Log.d("ddddd--i", new Gson().toJson(itemsListOriginal));
        // Two-column grid. A new layout manager is set on each rebuild.
        rcvStore.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is given the page list it shows, the full item list and the RecyclerView.
        // onSelected and setFavourites are its tap hooks.
        itemsAdapter = new EItemsAdapter(this, TempProductList,  itemsListOriginal, rcvStore) {
            @Override
            public void onSelected(View view, int position) {
                // Only items with a total quantity of at least 1 record their store id in
                // currentBooking. Tapping an item with quantity 0 changes nothing.
                if (itemsAdapter.geteItemsArrayList().get(position).getTotal_quantity() >= 1) {
                    itemsAdapter.geteItemsArrayList().get(position).getId();
                    String selectedStoreId = itemsAdapter.geteItemsArrayList().get(position).getStoreId();
                    currentBooking.setSelectedStoreId(selectedStoreId);
                }
            }

            @Override
            public void setFavourites(int pos, boolean isfav) {

            }
        };
        itemsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Show a loading row, then append the next Interval items after a delay
                TempProductList.add(null);
                // The null entry is the loading row. Notifying its insertion makes the adapter
                // draw it at the end of the grid.
                itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The loading row is removed before the index is computed, so the index
                        // equals the number of real items shown. With 6 shown and 10 in total, the
                        // index is 6 and the end of 12 is capped to 10, so indices 6 to 9 are
                        // appended.
                        TempProductList.remove(TempProductList.size() - 1);
                        itemsAdapter.notifyItemRemoved(TempProductList.size());
                        int index = TempProductList.size();
                        int end = index + Interval;
                        if (end > itemsListOriginal.size()) {
                            end = itemsListOriginal.size();
                        }
                         // A list shorter than ITEM_LIMIT was fully shown by the first page, so
                         // nothing is appended for it.
                         if (itemsListOriginal.size() >= ITEM_LIMIT) {
                            for (int i = index; i < end; i++) {
                                if (itemsListOriginal.size() >= end) {
                                    TempProductList.add(itemsListOriginal.get(i));
                                    itemsAdapter.notifyItemInserted(TempProductList.size() - 1);
                                }
                            }
                            itemsAdapter.setLoaded();
                        }
                    }
                }, 2000);
            }
        });
        rcvStore.setAdapter(itemsAdapter);
    }

    private void loadStoreList() {
        // A non-empty name runs the name search, which sends no token. Otherwise the product-id
        // request runs with the user's token.
        if (!name.isEmpty() && !name.equals("")) {
            search_all_items_detail_by_name(name);
        } else {
            getItemsList(productId);
        }
    }


    /**
     * Sends {"product_id": id} with the token. The callback stops the shimmer and clears both
     * lists as soon as any response arrives, before the response is checked.
     */
    public void getItemsList(String productsdetail_by_category) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productsdetail_by_category);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("getItemsList---", productsdetail_by_category + "");
        Call<EItemsResponse> getEItemsResponseCall = ApiClient.getClient().create(ApiInterface.class).getEItemsList(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        getEItemsResponseCall.enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                shimmerFrameLayout.stopShimmer();
                itemsListOriginal.clear();
                TempProductList.clear();

                // parseEItemsList decides whether the response is usable. The body's success flag
                // is checked after it.
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // Null items leave the view as it is. A non-null empty list skips the copy
                        // and reaches updateUiItemsList, which shows the empty state.
                        if (response.body().getItems() != null) {

                            if (!response.body().getItems().isEmpty()) {
                                for (ProductItem productItem : response.body().getItems()) {
                                    itemsListOriginal.add(productItem);

                                }
                                // Both branches hide the total-quantity button. Its text is set
                                // only when currentBooking holds more than zero items.
                                setToolbarRightIcon3(R.drawable.wite_cart, ItemsActivity.this);
                                if (currentBooking.getTotalitems() > 0) {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                            }
                            updateUiItemsList();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Sends {"name": name} without a token. Unlike getItemsList, a null item list here still
     * reaches updateUiItemsList, so the empty state shows, and a rejected response hides the
     * progress dialog.
     */
    private void search_all_items_detail_by_name(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<EItemsResponse> getEItemsResponseCall = ApiClient.getClient().create(ApiInterface.class).search_all_items_detail_by_name(ApiClient.makeJSONRequestBody(jsonObject));
        getEItemsResponseCall.enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();
                TempProductList.clear();

                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (response.body().getItems() != null) {

                            // A non-null but empty item list skips the copy and reaches
                            // updateUiItemsList, which shows the empty state.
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
                                setToolbarRightIcon3(R.drawable.wite_cart, ItemsActivity.this);
                            }
                            updateUiItemsList();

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
     * Sends the product id plus ddSort. The sort dialog sends 0 from tvNew, 1 from
     * tvPriceLowtoHigh and 2 from tvPriceHightoLow, and the bottom sheet passes its own value
     * through onButtonClicked.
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

        Call<EItemsResponse> getEItemsResponseCall = ApiClient.getClient().create(ApiInterface.class).get_item_by_sort(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        getEItemsResponseCall.enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {
                            // Here the lists are cleared only once a non-null item list has
                            // arrived, so a rejected response keeps the previous items.
                            itemsListOriginal.clear();
                            TempProductList.clear();

                            if (!response.body().getItems().isEmpty()) {
                                // Items are copied only when currentBooking reports more than zero
                                // total items. Otherwise itemsListOriginal stays empty, and
                                // updateUiItemsList shows the empty state.
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem productItem : response.body().getItems()) {
                                        itemsListOriginal.add(productItem);

                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                if (itemsAdapter != null) {
                                    // updateUiItemsList runs next and, when itemsListOriginal is
                                    // non-empty, builds a new adapter that replaces the one
                                    // updated here.
                                    itemsAdapter.seteItemsArrayList(currentBooking.geteItems());
                                }
                                setToolbarRightIcon3(R.drawable.wite_cart, ItemsActivity.this);
                            }
                            updateUiItemsList();

                        }

                    }
                } else {
                    // A rejected response hides the progress dialog and redraws the view from the
                    // unchanged list.
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }

    /**
     * Location.distanceTo returns metres, which are scaled to kilometres by 0.001 or to miles by
     * 0.000621371. For example, 1500 m gives 1.5 km or about 0.932 miles. If either point is null,
     * the result is 0.
     */
    private double distanceTo(LatLng currentStore, LatLng lastClosedLL, boolean isKilometer) {
        double dist = 0;
        if (currentStore != null & lastClosedLL != null) {
            Location locCurrent = new Location("");
            locCurrent.setLatitude(currentStore.latitude);
            locCurrent.setLongitude(currentStore.longitude);

            Location lastLoc = new Location("");
            lastLoc.setLatitude(lastClosedLL.latitude);
            lastLoc.setLongitude(lastClosedLL.longitude);

            dist = isKilometer ? (double) locCurrent.distanceTo(lastLoc) * 0.001 : (double) locCurrent.distanceTo(lastLoc) * 0.000621371;
        }
        return dist;
    }


    /**
     * Restores the outline background and app text colour of the previously chosen category view,
     * if there is one.
     */
    private void resetSelectedCategory() {
        if (selectCategory != null) {
            selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * @param selectedCategory view in the category section.
     */
    private void setSelectedCategory(MyFontTextView selectedCategory) {
        // Remembers the view so resetSelectedCategory can undo its solid background and white
        // text.
        selectCategory = selectedCategory;
        selectCategory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        selectCategory.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }


    /**
     * The one place that switches between the empty view and the grid. The filter-and-sort bar is
     * hidden in both branches, and a non-empty list rebuilds the adapter from its first page.
     */
    private void updateUiItemsList() {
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
     * Clears every stored filter choice and restores the button looks, so the next applyFiltered
     * sees all flags off.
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

    /**
     * The tier labels repeat the booking currency symbol one to four times. With symbol X, the
     * third button reads XXX.
     */
    private void setFilterPriceData() {
        btnPriceOne.setText(currentBooking.getCurrency());
        btnPriceTwo.setText(currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceThree.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
        btnPriceFour.setText(currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency() + currentBooking.getCurrency());
    }

    /**
     * Single-choice selection: the previous time button is reset, then the tapped one is
     * highlighted and its bound, 20, 60 or 120, is stored. Ids that do not match fall through with
     * no change.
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
            default:
                break;
        }
    }

    /**
     * Restores the last highlighted time button, if any.
     */
    private void resetSelectedTime() {
        if (selectedTime != null) {
            selectedTime.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Records the view so the next reset can find it, then highlights it.
     */
    private void setSelectedTime(MyFontTextView minView) {
        selectedTime = minView;
        minView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        minView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Resets all four buttons, because several tiers can be highlighted at once while
     * selectedPrice remembers only the last one. It does nothing if no tier was ever chosen.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter:
                // Each flag comes from the stored state: prices non-empty, time above 0, distance
                // above 0, tags non-empty.
                applyFiltered(!storePrices.isEmpty(), storeTime > 0, storeDistance > 0, !selectedTagList.isEmpty());
                updateUiStoreFilter();
                break;
            case R.id.ivCategoryFilter:
                slidStoreSearchFilterView();
                break;
            case R.id.ivClearDeliveryAddressTextMap:
                storeFilter((etStoreSearch.getText().toString()));
                break;
            case R.id.ivToolbarRightIcon2:
                updateUiStoreFilter();
                break;
            // The third toolbar icon opens the cart.
            case R.id.ivToolbarRightIcon3:
                goToCartActivity();
                break;
            default:
                break;
        }
        checkSelectedPrice(view);
        checkSelectedTime(view);
        checkSelectedDistance(view);
        checkSelectedCategory(view);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setUpMap();
    }

    private void setUpMap() {
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Returning null from getInfoWindow keeps the default frame, and getInfoContents fills a
        // custom layout from the Store kept in the marker's tag. A delivery time of 0 hides the
        // time line, while 30 shows 30 followed by the minutes unit string.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.layout_marker_info, null);
                Store currentStore = (Store) marker.getTag();
                MyAppTitleFontTextView tvTitle = v.findViewById(R.id.title);
                MyFontTextView tvAddress = v.findViewById(R.id.snippet);
                MyFontTextView tvOpen = v.findViewById(R.id.tvOpen);
                if (currentStore != null) {
                    tvOpen.setText(currentStore.getReOpenTime());
                    tvTitle.setText(currentStore.getName());
                    if (currentStore.getDeliveryTime() == 0) {
                        tvAddress.setVisibility(View.GONE);
                    } else {
                        tvAddress.setText(currentStore.getDeliveryTime() + " " + getResources().getString(R.string.unit_mins));
                    }
                }
                // Returning the view containing InfoWindow contents
                return v;
            }
        });
        // Tapping an info window opens the product screen for the store in the marker's tag.
        // Markers without a tag are ignored.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getTag() != null) {
                    gotToStoreProductActivity((Store) marker.getTag());
                }
            }
        });
        // setMyLocationEnabled throws a SecurityException without location permission, so the
        // method returns early unless fine or coarse access is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);


    }

    /**
     * The store travels as the "selected_store" extra, and the forward slide animation is applied
     * after the start.
     */
    private void gotToStoreProductActivity(Store selectedStore) {
        Intent intent = new Intent(ItemsActivity.this, StoreProductActivity.class);
        intent.putExtra("selected_store", selectedStore);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Multi-select toggle for tiers 1 to 4: a second tap on the same button removes its tier and
     * restores its look.
     */
    private void checkSelectedPrice(View view) {
        switch (view.getId()) {
            case R.id.btnPriceOne:
                if (storePrices.contains(1)) {
                    // Integer.valueOf makes remove(Object) drop the value 1. remove(1) with an int
                    // would instead drop whatever sits at index 1.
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
            default:
                break;
        }
    }

    /**
     * Restores a single price button without touching the others, so other active tiers stay
     * highlighted.
     */
    private void resetSelectedPrice(MyFontTextView btnPrice) {

        btnPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
        btnPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
    }

    /**
     * Highlights the tier and remembers it, which lets resetAllSelectedPrice know some tier was
     * chosen.
     */
    private void setSelectedPrice(MyFontTextView btnPrice) {
        selectedPrice = btnPrice;
        btnPrice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
        btnPrice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
    }

    /**
     * Single-choice selection like the time buttons, storing a bound of 5, 15 or 25.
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
            default:
                break;
        }
    }

    /**
     * Restores the last highlighted distance button, if any.
     */
    private void resetSelectedDistance() {
        if (selectedDistance != null) {
            selectedDistance.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black, null));
            selectedDistance.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    /**
     * Null views are ignored, so selectedDistance keeps its previous value.
     */
    private void setSelectedDistance(MyFontTextView minView) {
        if (minView != null) {
            selectedDistance = minView;
            minView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_round_shape_black_solid, null));
            minView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    private void checkSelectedCategory(View view) {
        switch (view.getId()) {
            case R.id.btnStore:

                break;
            case R.id.btnItem:
                break;
            default:
                break;
        }
    }


    /**
     * Returns early when there are no items. It rebuilds itemsListFiltered from the stored choices
     * and pushes it to the adapter.
     */
    private void applyFiltered(boolean applyPriceFilter, boolean applyTimeFilter, boolean applyDistanceFilter, boolean applyTagFilter) {
        if (itemsListOriginal.isEmpty()) {
            return;
        }
        itemsListFiltered.clear();

        // A filter that is off gets the widest bound, so it would let every item through. The
        // widened value is kept in a local copy, so storeTime and storeDistance keep the
        // selection.
        int filterTime = storeTime;
        double filterDistance = storeDistance;
        if (!applyTimeFilter) {
            filterTime = Integer.MAX_VALUE;
        }
        if (!applyDistanceFilter) {
            filterDistance = Double.MAX_VALUE;
        }


        // With no filter on, the filtered list is a full copy. For example, 12 items in gives 12
        // items to the adapter.
        if (!(applyPriceFilter || applyTimeFilter || applyDistanceFilter || applyTagFilter)) {
            itemsListFiltered.addAll(itemsListOriginal);
        } else {
            for (ProductItem eItems : itemsListOriginal) {
            }

            if (applyTagFilter) {
                ArrayList<ProductItem> filteredStoreListTemp = new ArrayList<>();
                itemsListFiltered.clear();
                itemsListFiltered.addAll(filteredStoreListTemp);
            }

        }

        // This point is reached only with a non-empty itemsListOriginal. In the response paths
        // that means updateUiItemsList has already built an adapter.
        itemsAdapter.seteItemsArrayList(itemsListFiltered);
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the category filter panel with a 300 ms resize animation and flips the arrow icon.
     * Opening makes the panel visible at once and grows it to the map_bound1 height. Closing
     * shrinks it to 1 px and hides it only in onAnimationEnd, so it stays drawn while shrinking.
     */
    public void slidStoreSearchFilterView() {
        if (llCategoryFilter.getVisibility() == View.GONE) {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(ItemsActivity.this, R.drawable.ic_arrow_drop_up_black_24dp));
            ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, getResources().getDimensionPixelSize(R.dimen.map_bound1), llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);
            llCategoryFilter.setVisibility(View.VISIBLE);

        } else {
            ivCategoryFilter.setImageDrawable(AppCompatResources.getDrawable(ItemsActivity.this, R.drawable.ic_arrow_drop_down_black_24dp));
            ResizeAnimation resizeAnimation = new ResizeAnimation(llCategoryFilter, 1, llCategoryFilter.getHeight());
            resizeAnimation.setInterpolator(new LinearInterpolator());
            resizeAnimation.setDuration(300);
            llCategoryFilter.startAnimation(resizeAnimation);
            // getAnimation returns the animation started just above, so the listener attaches to
            // the closing run.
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
     * Toggles the store filter panel and swaps the toolbar icons. While it is open, icon 3 is
     * cleared and icon 2 shows a cancel sign. Closing restores the filter icon on icon 2 and puts
     * the location icon on icon 3.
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


    @Override
    public void onButtonClicked(int s) {
        if (name.equals("") || name.isEmpty()) {
            get_item_by_sort(productId, s);
        }
    }

    /**
     * Builds a full-width bottom dialog. Each option sends its sort code in product-id mode and
     * then dismisses; the close area only dismisses.
     */
    private void showSortDialog() {
        final Dialog dialog = new Dialog(this);
        Window view = dialog.getWindow();
        // requestWindowFeature has to come before setContentView, which Android enforces with an
        // exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mart_bottom_sheet);
        // These are the window's own attribute params. Setting them again after show applies the
        // width, height and gravity.
        WindowManager.LayoutParams layoutParams = view.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout llCloseDialog = dialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvNew = dialog.findViewById(R.id.tvNew);
        MyFontTextView tvPriceLowtoHigh = dialog.findViewById(R.id.tvPriceLowtoHigh);
        MyFontTextView tvPriceHightoLow = dialog.findViewById(R.id.tvPriceHightoLow);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        tvNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (name.equals("") || name.isEmpty()) {
                    get_item_by_sort(productId, 0);
                }
                dialog.dismiss();
            }
        });
        tvPriceLowtoHigh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (name.equals("") || name.isEmpty()) {
                    get_item_by_sort(productId, 1);
                }
                dialog.dismiss();

            }
        });
        tvPriceHightoLow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (name.equals("") || name.isEmpty()) {
                    get_item_by_sort(productId, 2);
                }
                dialog.dismiss();

            }
        });
        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Applied after show, so the dialog opens full width at the bottom end.
        dialog.getWindow().setAttributes(layoutParams);


    }


    /**
     * Builds the filter dialog and shows a progress dialog while the brand list loads. The range
     * bar spans 0 to 500 with the minimum thumb starting at 1. Apply sends a price-range request
     * for the current product id.
     */
    private void showFilterDialog() {

        final Dialog dialog = new Dialog(this);
        Window view = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_items_filter);
        WindowManager.LayoutParams layoutParams = view.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout llCloseDialog = dialog.findViewById(R.id.llSoreFilter);
        MyFontTextView txtPrice = dialog.findViewById(R.id.txtprice);
        Button btnApplyFilter = dialog.findViewById(R.id.btnApplyFilter);
        RangeSeekBar rangeSeekBar = dialog.findViewById(R.id.rangeSeekbar);
        MyFontTextView tvPriceHightoLow = dialog.findViewById(R.id.tvPriceHightoLow);
        ListView rcvitemscategory = dialog.findViewById(R.id.rcvitemscategory);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView TvMin = dialog.findViewById(R.id.TextViewMin);
        TextView TvMax = dialog.findViewById(R.id.TextViewMax);

        RecyclerView rcvitemscategory1 = dialog.findViewById(R.id.rcvitemscategory1);
        // Three-column brand grid. A fixed size lets RecyclerView skip relayout when the adapter's
        // contents change.
        rcvitemscategory1.setHasFixedSize(true);
        rcvitemscategory1.setLayoutManager(new GridLayoutManager(this, 3));
        Utils.showCustomProgressDialog(this, false);
        rangeSeekBar.setRangeValues(0, 500);
        rangeSeekBar.setSelectedMinValue(1);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                try {

                    // The parameters are overwritten from the bar's getters. Any exception is
                    // caught, so the labels stay as they were. Thumbs at 10 and 200 show "$10" and
                    // "$200".
                    minValue = (Integer) bar.getSelectedMinValue();
                    maxValue = (Integer) bar.getSelectedMaxValue();

                    minVal = minValue;
                    maxVal = maxValue;

                    TvMin.setText("$" + String.valueOf(minVal));
                    TvMax.setText("$" + String.valueOf(maxVal));
                } catch (Exception ex) {
                }
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // minVal and maxVal are read again from the bar, so applying without moving the
                // thumbs sends the range shown. The max is passed before the min, matching
                // get_item_by_price_range.
                minVal = rangeSeekBar.getSelectedMinValue().intValue();
                maxVal = rangeSeekBar.getSelectedMaxValue().intValue();
                get_item_by_price_range(productId, maxVal, minVal);
                dialog.dismiss();

            }
        });


        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries a constant parent_id.
            jsonObject.put("parent_id", "5c88a08a783f8911d607f0e6");

            AppLog.Log("parent_id22", new Gson().toJson(jsonObject));
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<products_in_category_mobile> getEItemsResponseCall = ApiClient.getClient().create(ApiInterface.class).get_product_brands(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        getEItemsResponseCall.enqueue(new retrofit2.Callback<products_in_category_mobile>() {
            @Override
            public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {

                try {

                    // On an HTTP success, the brand list is shown through EFilterAdapter0.
                    // Otherwise the item view is redrawn from the current list. Both branches hide
                    // the progress dialog, and exceptions thrown inside, such as from a null body,
                    // are caught.
                    if (response.isSuccessful()) {
                        Utils.hideCustomProgressDialog();
                        AppLog.Log("parent_id22", new Gson().toJson(response.body().getProducts()));


                        eProducts = response.body().getProducts();

                        eProductList = new EFilterAdapter0(eProducts, ItemsActivity.this);
                        rcvitemscategory1.setAdapter(eProductList);
                    } else {
                        Utils.hideCustomProgressDialog();
                        updateUiItemsList();
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                // A transport failure also hides the progress dialog, so the screen does not stay
                // blocked.
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                Utils.hideCustomProgressDialog();
            }
        });


        // In this layout the close area is the view with id llSoreFilter, and tapping it dismisses
        // the dialog.
        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Shown after the request is queued. Retrofit delivers the callback on the main thread
        // after this method returns, so the grid adapter is set while the dialog is visible.
        dialog.show();

        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Sends product_id, max_price and min_price without a token. Only itemsListOriginal is cleared
     * here, because initRcvStore clears TempProductList itself when it rebuilds. As in the sort
     * request, items are copied only when currentBooking reports more than zero total items.
     */
    private void get_item_by_price_range(String productId, int max_price, int min_price) {
        JSONObject jsonObject = new JSONObject();
        try {
            AppLog.Log("product_idxx", productId);
            jsonObject.put("product_id", productId);
            jsonObject.put("max_price", max_price);
            jsonObject.put("min_price", min_price);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<EItemsResponse> getEItemsResponseCall = ApiClient.getClient().create(ApiInterface.class).get_item_by_price_range(ApiClient.makeJSONRequestBody(jsonObject));
        getEItemsResponseCall.enqueue(new retrofit2.Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                itemsListOriginal.clear();

                if (parseContent.parseEItemsList(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null) {

                            if (!response.body().getItems().isEmpty()) {
                                if (currentBooking.getTotalitems() > 0) {
                                    for (ProductItem productItem : response.body().getItems()) {
                                        itemsListOriginal.add(productItem);

                                    }
                                    btnTotalQuantity.setVisibility(View.GONE);
                                    btnTotalQuantity.setText(currentBooking.getTotalitems() + " " + getResources().getString(R.string.text_results));
                                } else {
                                    btnTotalQuantity.setVisibility(View.GONE);
                                }
                                if (itemsAdapter != null) {
                                    itemsAdapter.seteItemsArrayList(currentBooking.geteItems());
                                }
                                setToolbarRightIcon3(R.drawable.wite_cart, ItemsActivity.this);
                            }
                            updateUiItemsList();

                        }

                    }
                } else {
                    // A rejected response hides the progress dialog and redraws the view from the
                    // list that was just cleared, which shows the empty state.
                    Utils.hideCustomProgressDialog();
                    updateUiItemsList();
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isTurnedOn) {
        if (isTurnedOn)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

}
