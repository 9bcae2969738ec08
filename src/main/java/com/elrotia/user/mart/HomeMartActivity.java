/*
 * Runs the mart home screen. On start it asks the server for the category list, using the user id,
 * country, city and, if set, the pickup coordinates, and shows the categories in a two-column grid
 * whose taps record the chosen category. The toolbar search opens a separate search screen, and
 * the keyboard search action fills the item list from the search endpoint. The cart icon needs GPS
 * and a pickup address before it opens the cart, and the scan icon starts a barcode scanner whose
 * text goes to a search screen. Network callbacks replace the shared fields categoryLists, results
 * and the adapters, and the touch listeners read them later by position.
 */
package com.elrotia.user.mart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.CagetoryTabsElectAdapter;
import com.elrotia.user.mart.adapter.SearchAapter;
import com.elrotia.user.mart.adapter.SearchEItemsAdapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.JsonResponseSuuq;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMartActivity extends BaseAppCompatActivity implements TextView.OnEditorActionListener {

    /**
     * Starts empty in onCreate and is replaced by each successful getCategoryLists response. The
     * grid's touch listener indexes this field by position, so initRcvDeliveryStore must rebuild
     * the adapter from the same list whenever it is replaced.
     */
    ArrayList<CategoryLists> categoryLists;
    /**
     * Set only by getTotalAmount from currentBooking.
     */
    private double totalAmount;
    private Handler handler = new Handler();
    private ShimmerFrameLayout shimmer_electronics;
    private RecyclerView rcvStoreCategory;
    private Runnable apiRunnable;
    public AddressUtils addressUtils;
    MyFontEdittextView etStoreSearchcccc;
    CagetoryTabsElectAdapter tabsElectAdapter;
    private RecyclerView rcvItems;
    private ArrayList<ProductItem> TempProductList;
    /**
     * Created once in onCreate, then cleared and refilled on every getItemsList response. It is
     * handed to SearchEItemsAdapter as both of its lists.
     */
    private ArrayList<ProductItem> itemsListOriginal;
    /**
     * Brands returned by getsCategoryLists; only the first one's "_id" is persisted.
     */
    JsonArray jsonArray_brands;
    /**
     * Empty until a category is tapped in the grid; getItemsList sends whatever value it holds at
     * that moment.
     */
    String main_category_id = "";
    SearchEItemsAdapter searchEItemsAdapter;
    SearchAapter searchAapter;
    /**
     * The "results" array from the last search_itemLast response that had at least one entry.
     */
    JsonArray results;
    LinearLayout layout_category;
    /**
     * Both listeners are kept so the old one can be removed before a new one is added. Without
     * this, every refresh would stack another listener and a single tap would fire once per
     * stacked listener.
     */
    private RecyclerTouchListener categoryTouchListener;
    private RecyclerTouchListener searchTouchListener;
    /**
     * Registered in a field initializer so registration happens before the activity reaches the
     * started state, which registerForActivityResult requires. The scanner reports null contents
     * when the scan is cancelled, so nothing happens in that case.
     */
    ActivityResultLauncher<ScanOptions> barLaucher = registerForActivityResult(new ScanContract(), result -> {
        if(result.getContents() != null) {


            // The scanned text is used directly as the search query.
            goToSearchAllctivity(result.getContents());
        }

    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initToolBar runs before setViewListener and before the search click listener is
        // attached, because both use toolbar views. categoryLists is created before any network
        // callback can read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mart_activity);

        initToolBar();
        categoryLists = new ArrayList<>();
        initViewById();
        itemsListOriginal = new ArrayList<>();
        setViewListener();
        setToolbarRightIcon3(R.drawable.green_cart, this);

        setTitleOnToolBar(getResources().getString(R.string.mart));

        setCartItem();
        get_user_id();


        // Tapping the toolbar search field does not search in place; it opens the search screen
        // with an empty query.
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSearchctivity("");

            }
        });


    }

    private void loadExtraData() {



        if (getIntent().getExtras() != null) {
            setTitleOnToolBar(categoryLists.get(0).getCategoryName());
            getsCategoryLists(categoryLists.get(0).get_id());
            Log.d("ssw1222oload",new Gson().toJson(categoryLists)+"11");

        }

    }

    @Override
    protected void initViewById() {

        layout_category=(LinearLayout)findViewById(R.id.layout_category);
        rcvStoreCategory = (RecyclerView)findViewById(R.id.rcvStoreCategory);
        etStoreSearchcccc = (MyFontEdittextView) findViewById(R.id.etStoreSearchcccc);
       shimmer_electronics= findViewById(R.id.shimmer_electronics);
        rcvItems = (RecyclerView) findViewById(R.id.rcvItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvStoreCategory.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void setViewListener() {
        // Both toolbar icons route to onClick below, which tells them apart by view id.
        ivToolbarRightIcon3.setOnClickListener(this);
        ivToolbarRightIcon3x.setOnClickListener(this);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivToolbarRightIcon3:
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                    return;
                }

                if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                    goToCartActivity();
                }
                break;
            case R.id.ivToolbarRightIcon3x:
                scanCode();
                break;
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for the
     * keyboard to close.
     */
    public void hideSoftKeyboard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void goToItemActivity(String name) {
        Intent intent = new Intent(this, ItemsActivity.class);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if(isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnable) {

        if(isGpsEnable) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Posts main_category_id as a Gson body and keeps the returned brands. On a successful
     * response the first brand's id is persisted through preferenceHelper. The progress dialog is
     * hidden on every response and on failure, and the shimmer is stopped on every response.
     */
    private void getsCategoryLists(String main_category_id) {

        Utils.showCustomProgressDialogSuuq(this, false);
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("main_category_id",main_category_id);
        Log.d("5645642aaR1",new Gson().toJson(jsonObject));
        ApiClient.getClient().create(ApiInterface.class).get_brands_by_main_category(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject)).enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {
                Log.d("5645642aaR1v",new Gson().toJson(response.body()));
                shimmer_electronics.stopShimmer();
                shimmer_electronics.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Log.d("5645642aaR1vv",new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {

                        jsonArray_brands = response.body().getBrands();
                        Utils.hideCustomProgressDialog();
                        // Reads "_id" from element 0 of the brands array, so the response must
                        // hold at least one brand object with that key.
                        preferenceHelper.putMain_brand(jsonArray_brands.get(0).getAsJsonObject().get("_id").getAsString());

                    }
                }



                // Runs whether or not the body reported success, so the progress dialog and
                // shimmer never stay up after a response.
                Utils.hideCustomProgressDialog();
                shimmer_electronics.stopShimmer();
                shimmer_electronics.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }


    private void goToProductsActivity(String category_id,String name) {
        Intent intent = new Intent(this, EProductActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCartItem();
        Log.d("ssw1222onResume",new Gson().toJson(categoryLists)+"11");
    }

    /**
     * Builds a JSON body with user id, country, city and the From_new_suuq value. Latitude and
     * longitude are added only when a pickup location is known, so the server can receive a
     * request without coordinates.
     */
    private void getCategoryLists() {

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", preferenceHelper.getMartUserId());
        jsonObject.addProperty("country", AddressUtils.getInstance().getCurrentCountry());

        if(AddressUtils.getInstance().getPickupLatLng() != null) {

            jsonObject.addProperty("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            jsonObject.addProperty("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
        }

        jsonObject.addProperty("city", AddressUtils.getInstance().getCurrentCity());
        jsonObject.addProperty("From_new_suuq", 2);
        Log.d("ccc123cc",new Gson().toJson(jsonObject+"---"));

        ApiClient.getClient().create(ApiInterface.class).getECategoryLists(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<CategoryListsResponse>() {
            @Override
            public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {


                Log.d("ccc123",new Gson().toJson(response.body()));
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.isSuccessful()) {
                    // The exchange rate and currency are saved as soon as the HTTP response is
                    // successful, before parseCategoryList is consulted, so they are stored even
                    // when the list itself is rejected.
                    preferenceHelper.put_city_rate_suuq(response.body().getCity_exchange_rate());
                    preferenceHelper.put_city_currency_suuq(response.body().getCity_currency());
                    // Only when parseContent accepts the response is the list replaced, the
                    // shimmer hidden and the grid rebuilt. Otherwise the previous grid stays on
                    // screen.
                    if (parseContent.parseCategoryList(response, false)) {

                        categoryLists = response.body().getCatLists();

                        shimmer_electronics.stopShimmer();
                        shimmer_electronics.setVisibility(View.GONE);

                        initRcvDeliveryStore();


                    }
                }


                // Reached only for a successful HTTP response, because the earlier check returns
                // first otherwise.
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Log.d("ccc123",new Gson().toJson(t.getMessage()+"---"));
            }
        });
    }



    /**
     * Creates a fresh adapter over the current categoryLists and swaps the touch listener. The
     * listener reads the field at tap time, so it always sees the list the adapter was built from.
     */
    private void initRcvDeliveryStore() {

        tabsElectAdapter = new CagetoryTabsElectAdapter(categoryLists, this);
        rcvStoreCategory.setAdapter(tabsElectAdapter);
        if (categoryTouchListener != null) {
            rcvStoreCategory.removeOnItemTouchListener(categoryTouchListener);
        }
        categoryTouchListener = new RecyclerTouchListener(this, rcvStoreCategory, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.d("ssw1222",new Gson().toJson(categoryLists)+"11");
                // Guards against a tap arriving while the list is empty. The position comes from
                // the touch listener and indexes categoryLists directly.
                if (categoryLists.size() > 0) {
                    // The tapped category id is stored in preferences and in main_category_id,
                    // which getItemsList later sends as its filter.
                    preferenceHelper.putmain_service(categoryLists.get(position).get_id());
                    main_category_id = categoryLists.get(position).get_id();

                    goToEcommerceStoresActivity(categoryLists.get(position), categoryLists.get(position).get_id(), categoryLists.get(position).getCategoryName(),
                            categoryLists.get(position).getBanner_image(), position);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        rcvStoreCategory.addOnItemTouchListener(categoryTouchListener);

    }

    /**
     * Copies the cart total from currentBooking and refreshes the cart badge.
     */
    public void getTotalAmount() {

        totalAmount = currentBooking.getTotalCartAmount();
        currentBooking.getNewCartitems().size();
        setCartItem();
    }

    @Override
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(this, ItemDetailActivitynew_design.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    /**
     * Passes the category id, brand id and brand name as extras named main_category_id, brand_id
     * and brand_id_name, and opens the store with a slide animation.
     */
    public void goToCategoryEcommerceStore(String main_category_id, String id, String name) {
        Intent intent = new Intent(this, CategoryEcommerceStore.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("main_category_id", main_category_id);
        intent.putExtra("brand_id", id);
        intent.putExtra("brand_id_name", name);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);

    }

    /**
     * Passes six ids as extras; the display name travels under the key "title", not "name".
     */
    public void goToElectronicsItemsActivity(String main_category_id, String id, String name, String sub_sub_brand_id,String sub_brand_id,String general_category_id) {
        Intent intent = new Intent(this, ElectronicsItemsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("main_category_id", main_category_id);
        intent.putExtra("brand_id", id);
        intent.putExtra("sub_brand_id", sub_brand_id);
        intent.putExtra("title", name);
        intent.putExtra("sub_sub_brand_id", sub_sub_brand_id);
        intent.putExtra("general_category_id", general_category_id);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getCategoryLists();

        getCartNewFirst();
        if(shimmer_electronics != null) {
            shimmer_electronics.stopShimmer();
        }
        Log.d("ssw1222s",new Gson().toJson(categoryLists)+"11");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shimmer_electronics != null) {
            shimmer_electronics.stopShimmer();
        }
        Log.d("ssw1222s--",new Gson().toJson(categoryLists)+"11");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (textView.getId() == R.id.tvToolbarSearchx) {

            AppLog.Log("searach11z","222");


            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_itemLast(tvToolbarSearch.getText().toString());
                return true;
            }

        }

        return false;

    }

    /**
     * Sends the typed name together with the current main_category_id. A successful response
     * refills itemsListOriginal and rebuilds the adapter. The item list replaces the category grid
     * when results exist; when the response holds an empty list the grid is shown again.
     */
    public void getItemsList(String name) {


        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("main_category_id", main_category_id);
            jsonObject.put("name", name);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).search_item(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<EItemsResponse>() {
            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {

                Utils.hideCustomProgressDialog();


                // All three checks must pass. An unsuccessful HTTP status, a null body or success
                // false leaves the current list and grid unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    itemsListOriginal.clear();
                    searchEItemsAdapter = null;
                    if (response.body().getItems() != null) {
                        if (!response.body().getItems().isEmpty()) {
                            for (final ProductItem item : response.body().getItems()) {
                                itemsListOriginal.add(item);
                            }
                        }

                        if (itemsListOriginal.size() > 0) {
                            Log.d("getItemsList---",new Gson().toJson(response.body()));
                            rcvStoreCategory.setVisibility(View.GONE);
                            rcvItems.setVisibility(View.VISIBLE);

                            Context context = getApplicationContext();
                            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            rcvItems.setLayoutManager(llm);

                            searchEItemsAdapter = new SearchEItemsAdapter(HomeMartActivity.this, itemsListOriginal, itemsListOriginal, rcvItems) {
                                @Override
                                public void onSelected(View view, int pos) {

                                    // Only items with a total_quantity of at least 1 open the
                                    // detail screen; taps on other items are ignored. The item's
                                    // store id is set on currentBooking before navigating, so the
                                    // detail screen works against that store.
                                    if (searchEItemsAdapter.geteItemsArrayList().get(pos).getTotal_quantity() >= 1) {
                                        String itemId = searchEItemsAdapter.geteItemsArrayList().get(pos).getId();
                                        String storeId = searchEItemsAdapter.geteItemsArrayList().get(pos).getStoreId();
                                        currentBooking.setSelectedStoreId(storeId);
                                        goToItemDetailActivity(itemId);
                                    }


                                }

                                @Override
                                public void setFavourites(int position, boolean isFavourite) {
                                }
                            };
                            rcvItems.setAdapter(searchEItemsAdapter);
                        } else {
                            rcvStoreCategory.setVisibility(View.VISIBLE);
                            rcvItems.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }

    /**
     * Sends the query with filter_by set to empty and per_page set to 100. The response must have
     * a boolean "success" and a "results" array, and the items shown are the "hits" of the second
     * results entry.
     */
    public void search_itemLast(String name) {

        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("filter_by", "");
            jsonObject.put("name", name);
            jsonObject.put("per_page", 100);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Log.d("ssce22----c","222--");
        ApiClient.getClient().create(ApiInterface.class).search_itemLast(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {



                if (response.isSuccessful() && response.body() != null && response.body().get("success").getAsBoolean()) {
                    Log.d("ssce22----c",new Gson().toJson(response.body()));
                    // An empty "results" array leaves the current list untouched.
                    if (response.body().getAsJsonArray("results").size() > 0) {

                        results = response.body().getAsJsonArray("results");

                        JsonArray hits = new JsonArray();
                        // With a results array of size 2 or more, the hits of element 1 are shown.
                        // With size 1, the toast appears and hits stays empty, so the adapter
                        // below is set with no rows and the previous results are cleared from
                        // view.
                        if(results.size() > 1) {
                            hits = results.get(1).getAsJsonObject().getAsJsonArray("hits");
                        } else {
                            Toast.makeText(HomeMartActivity.this, "Item not found", Toast.LENGTH_SHORT).show();
                        }

                        Context context = getApplicationContext();
                        LinearLayoutManager llmx = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        rcvItems.setLayoutManager(llmx);


                            searchAapter = new SearchAapter(HomeMartActivity.this, hits);
                            rcvItems.setAdapter(searchAapter);

                        // A local copy is needed because the anonymous listener can capture only
                        // effectively final locals, and hits is reassigned above.
                        JsonArray finalHits = hits;


                            if (searchTouchListener != null) {
                                rcvItems.removeOnItemTouchListener(searchTouchListener);
                            }
                            // A new listener replaces the previous one, so a tap resolves against
                            // this search's hits and not an older array.
                            searchTouchListener = new RecyclerTouchListener(HomeMartActivity.this, rcvItems, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {

                                    Log.d("hhhhhh.", String.valueOf(finalHits.get(position).getAsJsonObject().get("document").getAsJsonObject().get("_id")));
                                    if (searchAapter != null && finalHits.size() > 0) {

                                        // Each hit must carry a "document" object. The detail
                                        // screen opens only when that document has an "_id";
                                        // otherwise an "Invalid Item" toast is shown.
                                        if (finalHits.get(position).getAsJsonObject().get("document").getAsJsonObject().has("_id")) {
                                            goToItemDetailActivity(finalHits.get(position).getAsJsonObject().get("document").getAsJsonObject().get("_id").getAsString());
                                        } else {
                                            Utils.showToast("Invalid Item", HomeMartActivity.this);
                                        }

                                    }

                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }

                            });
                            rcvItems.addOnItemTouchListener(searchTouchListener);

                    }






                }



            }

            // A failed search changes nothing on screen and shows no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Clears the activities above the search screen and passes the query as "search_word". On API
     * 34 and above it uses overrideActivityTransition; older versions use
     * overridePendingTransition, which API 34 deprecates.
     */
    private void goToSearchctivity(String search_word) {
        Intent intent = new Intent(this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", search_word);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
           overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);

        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }
    /**
     * Configures the scanner with a "Scanning" prompt, a beep on success, locked orientation and
     * CaptureAct as the capture screen. The result arrives asynchronously in the barLaucher
     * callback.
     */
    private void scanCode() {

        ScanOptions scanOptions = new ScanOptions();
        scanOptions.setPrompt("Scanning");
        scanOptions.setBeepEnabled(true);
        scanOptions.setOrientationLocked(true);
        scanOptions.setCaptureActivity(CaptureAct.class);
        barLaucher.launch(scanOptions);
    }
}
