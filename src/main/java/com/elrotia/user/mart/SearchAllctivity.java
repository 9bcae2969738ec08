/*
 * Runs a search for the word passed in the launching intent and shows the results as a two-column
 * grid of item hits and a horizontal row of matching stores. onCreate binds the views, builds the
 * handler and both JSON arrays, then calls loadExtraData, which starts search_itemLast. Its
 * callback keeps every hit in jsonArrayOriginal and shows a growing slice of them through
 * jsonArrayTemp, which the adapter's load-more hook extends after a delay. Tapping a store opens
 * the product screen, and the toolbar scan icon opens a barcode scanner whose text goes to
 * goToSearchAllctivity. A second name search stores successful terms in the local "recently"
 * table.
 */
package com.elrotia.user.mart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchMachtAdapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.SearchModel;
import com.elrotia.user.mart.models.responsemodels.searchItemsByNameResponse;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.utils.DBmain;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Search results screen built on the shared toolbar, preference helper and dialogs of
 * BaseAppCompatActivity.
 */
public class SearchAllctivity extends BaseAppCompatActivity {

    /**
     * Rebuilt on each successful search_itemLast response; the load-more callback reads this
     * field, so it always targets the latest adapter.
     */
    private SearchAdapter searchAdapter;
    DBmain dBmain;

    private RecyclerView rcvSearch;
    private RecyclerView rcvMatchingStores;
    /**
     * The hits currently shown: at most ITEM_LIMIT at first, then Interval more per load-more, and
     * briefly a trailing null placeholder while a page is pending.
     */
    private JsonArray jsonArrayTemp;
    /**
     * Every hit from the latest response; jsonArrayTemp is filled from it by position.
     */
    private JsonArray jsonArrayOriginal;

    /**
     * Size of the first page, and also the minimum hit count below which later pages are never
     * appended.
     */
    public static int ITEM_LIMIT = 6;
    /**
     * Number of hits appended on each load-more.
     */
    private int Interval = 7;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<SearchModel> modelArrayList;

    /**
     * Stores returned by the name-and-stores search; the store row's click handler indexes into it
     * at tap time.
     */
    private JsonArray macthStoresJsin;
    private SearchMachtAdapter searchMachtAdapter;

    LinearLayout linearlayout_MatchingStores, linearlayout_SearchItems;

    /**
     * Created in onCreate on the main thread, so the delayed paging runnable runs on the UI thread
     * where adapter notifications belong.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchctivity_mart);

        // Views must be bound and the grid layout set before loadExtraData, because the search
        // callback uses rcvSearch and rcvMatchingStores.
        initViewById();
        initToolBar();

        dBmain = new DBmain(this);

        handler = new Handler();
        // Both arrays must exist before the search starts, since its callback adds to
        // jsonArrayTemp rather than creating it.
        jsonArrayOriginal = new JsonArray();
        jsonArrayTemp = new JsonArray();

      loadExtraData();

        // This activity is the listener, and onClick below decides what to do by view id.
        setToolbarRightIcon3(R.drawable.barcode_scanner, this);

        tvTitleToolbar.setVisibility(View.GONE);
        ivClearSearchTextx.setVisibility(View.GONE);
        setViewListener();
        // Tapping the search text returns to the previous screen instead of editing the query
        // here.
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadExtraData() {

        // With no extras, no search runs and both lists stay empty.
        if (getIntent().getExtras() != null){

            String search_word = getIntent().getExtras().getString("search_word");
            tvToolbarSearch.setText(search_word);

            search_itemLast(search_word);



        }
    }

    private void initRcvMatchingStores() {
        Context context = getApplicationContext();
        // Store results scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rcvMatchingStores.setLayoutManager(layoutManager);

        // Callers only reach here when macthStoresJsin has at least one entry.
        searchMachtAdapter = new SearchMachtAdapter(macthStoresJsin, this);
        rcvMatchingStores.setAdapter(searchMachtAdapter);

        rcvMatchingStores.addOnItemTouchListener(new RecyclerTouchListener(SearchAllctivity.this, rcvMatchingStores, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each entry wraps its store under "store"; only its "name" and "category_id" are
                // used.
                JsonObject jsonObject = macthStoresJsin.get(position).getAsJsonObject().get("store").getAsJsonObject();

                Log.d("pppppppp", new Gson().toJson(jsonObject));
                Log.d("pppppppp-",new Gson().toJson(jsonObject.getAsJsonObject().get("name").getAsString())+"4");

                // A store needs both keys to open; if either is missing, a toast is shown instead.
                if (jsonObject.has("name") && jsonObject.has("category_id")){

                    goToProductsActivity(jsonObject.getAsJsonObject().get("category_id").getAsString().toString(),
                            jsonObject.getAsJsonObject().get("name").getAsString().toString());
                }else {
                    Utils.showToast("Invalid store",SearchAllctivity.this);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Asks the search endpoint for up to 100 hits matching name with an empty filter, then fills
     * the item grid and the store row from the first result set.
     */
    public void search_itemLast(String name) {



       JSONObject jsonObject_ = new JSONObject();
        try {
            jsonObject_.put("filter_by", "");
            jsonObject_.put("name",  name);
            jsonObject_.put("per_page", 100);

        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent with whatever fields were
            // set.
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("getItemsList---", new Gson().toJson(jsonObject_));

        Call<JsonObject> call;
        // The user's token from preferences goes with the JSON body.
        call = ApiClient.getClient().create(ApiInterface.class).search_itemLast(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject_));

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Any body that does not report success leaves the screen unchanged and shows no
                // message.
                if (response.body() != null && response.body().get("success").getAsBoolean()) {

                    // Expected shape: results[0].hits holds the items, and
                    // results[0].facet_counts[0].counts holds store buckets with "category_id" and
                    // "value".
                    JsonArray jsonArray = response.body().getAsJsonArray("results");
                    JsonArray facet_countsStores = new JsonArray();

                    if (jsonArray.size() > 0 ){

                        facet_countsStores = jsonArray.get(0).getAsJsonObject().getAsJsonArray("hits");
                        jsonArrayOriginal = jsonArray.get(0).getAsJsonObject().getAsJsonArray("hits");
                        final JsonArray finalFacet_countsStores = jsonArray.get(0).getAsJsonObject().getAsJsonArray("facet_counts").get(0).getAsJsonObject().getAsJsonArray("counts");

                        Log.d("ccvcx---",new Gson().toJson(jsonArrayOriginal.size()));

                        Log.d("ccvcx---",new Gson().toJson(finalFacet_countsStores));

                        // Fills the first page. With 20 hits, this loop adds hits 0 to 5 and the
                        // next loop is skipped. With 4 hits, this loop adds nothing and the next
                        // adds all 4. With exactly 6, this loop adds all 6.
                        for (int i = 0; i < ITEM_LIMIT; i++) {
                            if (jsonArrayOriginal.size() >= ITEM_LIMIT) {
                                jsonArrayTemp.add(jsonArrayOriginal.get(i));
                            }
                        }
                        if (jsonArrayOriginal.size() < ITEM_LIMIT) {
                            for (int i = 0; i < jsonArrayOriginal.size(); i++) {
                                jsonArrayTemp.add(jsonArrayOriginal.get(i));

                            }
                        }

                        // Gets the visible slice, the full list and the grid. onSelected is left
                        // empty, so selecting a cell does nothing here.
                        searchAdapter = new SearchAdapter(jsonArrayTemp, jsonArrayOriginal, SearchAllctivity.this, rcvSearch) {
                            @Override
                            public void onSelected(View view, int position) {

                            }

                        };
                        // Each load-more shows a placeholder row, waits 2000 ms, then swaps it for
                        // the next slice of jsonArrayOriginal.
                        searchAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {


                                Log.d("ccvcxv___________", new Gson().toJson(jsonArrayTemp.size()));

                                // placeholder row shown while the next page is loading
                                jsonArrayTemp.add((Boolean) null);
                                searchAdapter.notifyItemInserted(jsonArrayTemp.size() - 1);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d("ccvcxc", new Gson().toJson(jsonArrayTemp.size()));


                                        // The placeholder must be removed before index is taken,
                                        // or index would count it and one hit would be skipped.
                                        jsonArrayTemp.remove(jsonArrayTemp.size() - 1);
                                        searchAdapter.notifyItemRemoved(jsonArrayTemp.size());

                                        // Next slice bounds. With 6 shown, Interval 7 and 20 hits:
                                        // index 6 and end 13 add hits 6 to 12. The next call has
                                        // index 13 and end clamped to 20. After that, index 20
                                        // adds nothing. With 10 hits, the first call clamps end to
                                        // 10 and adds 6 to 9.
                                        int index = jsonArrayTemp.size();
                                        int end = index + Interval;
                                        if (end > jsonArrayOriginal.size()) {
                                            end = jsonArrayOriginal.size();
                                        }
                                        // With fewer than ITEM_LIMIT hits, every hit is already
                                        // shown, so nothing is appended.
                                        if (jsonArrayOriginal.size() >= ITEM_LIMIT) {
                                            for (int i = index; i < end; i++) {
                                                // Because of the clamp above, this holds on every
                                                // pass of the loop.
                                                if (jsonArrayOriginal.size() >= end) {
                                                    jsonArrayTemp.add(jsonArrayOriginal.get(i));
                                                    searchAdapter.notifyItemInserted(jsonArrayTemp.size() - 1);
                                                }

                                            }
                                            searchAdapter.setLoaded();
                                        }
                                    }
                                }, 2000);
                            }
                        });
                        rcvSearch.setAdapter(searchAdapter);


                        Context context = getApplicationContext();
                        // The store row is set to scroll horizontally on each successful response,
                        // whether or not stores are found.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                        rcvMatchingStores.setLayoutManager(layoutManager);

                        // The store row is only filled when the facet list has buckets; otherwise
                        // it keeps its earlier state.
                        if (finalFacet_countsStores.size() > 0){
                            searchMachtAdapter = new SearchMachtAdapter(finalFacet_countsStores, SearchAllctivity.this);
                            rcvMatchingStores.setAdapter(searchMachtAdapter);

                            rcvMatchingStores.addOnItemTouchListener(new RecyclerTouchListener(SearchAllctivity.this,
                                    rcvMatchingStores, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    Log.d("ssdsd",new Gson().toJson(finalFacet_countsStores));
                                    if (finalFacet_countsStores.size() > 0){


                                        // A bucket opens the product screen only with a
                                        // "category_id"; its "value" is passed as the store name.
                                        if (finalFacet_countsStores.get(position).getAsJsonObject().has("category_id")){


                                            goToProductsActivity(finalFacet_countsStores.get(position).getAsJsonObject().get("category_id").getAsString().toString(),
                                                    finalFacet_countsStores.get(position).getAsJsonObject().get("value").getAsString().toString());
                                        }else {
                                            Utils.showToast("Invalid store",SearchAllctivity.this);
                                        }
                                    }
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));
                        }


                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });

    }

    /**
     * Shows a progress dialog and asks the name-and-stores search for name. When items are found,
     * it records the term, hands the items to currentBooking and shows the matching stores.
     */
    private void getsearch_items_by_name(final String name) {

        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            if (name.isEmpty()) {
                jsonObject.put("name", "");
            } else {
                jsonObject.put("name", name);
            }
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }


        AppLog.Log("searach11z", new Gson().toJson(jsonObject));
        Call<searchItemsByNameResponse> call;
        call = ApiClient.getClient().create(ApiInterface.class).search_items_by_name_and_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));

        call.enqueue(new retrofit2.Callback<searchItemsByNameResponse>() {
            @Override
            public void onResponse(Call<searchItemsByNameResponse> call, Response<searchItemsByNameResponse> response) {
                // Both callbacks hide the dialog, so it closes whether the call succeeds or fails.
                Utils.hideCustomProgressDialog();
                AppLog.Log("searach11z", new Gson().toJson(response.body()));
                if (response.body() != null) {
                    AppLog.Log("searach11z-", new Gson().toJson(response.body().getStores()));
                }
                if (response.body() != null) {
                    // An empty found-items list records nothing and shows no message.
                    if (response.body().isSuccess() && response.body().getFoundItems().size() != 0) {
                        // The term is saved to the recent-search table only after a search that
                        // found items.
                        insertData(name);
                        currentBooking.setSearchedItems(response.body().getFoundItems());
                        macthStoresJsin = response.body().getStores();
                        // Items found but no stores gives a "Not found" toast instead of an empty
                        // row.
                        if (macthStoresJsin.size() > 0) {
                            initRcvMatchingStores();
                        }else {

                            Utils.showToast("Not found",SearchAllctivity.this);
                        }
                    }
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
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A cancelled scan returns null contents and is ignored.
     */
    ActivityResultLauncher<ScanOptions> barLaucher = registerForActivityResult(new ScanContract(), result -> {
        if (result.getContents() != null) {

            goToSearchAllctivity(result.getContents());

        }
    });

    @Override
    protected void initViewById() {
        rcvSearch = findViewById(R.id.rcvSearchItems);
        rcvMatchingStores = findViewById(R.id.rcvMatchingStores);
        linearlayout_MatchingStores = findViewById(R.id.linearlayout_MatchingStores);
        linearlayout_SearchItems = findViewById(R.id.linearlayout_SearchItems);
        // The item grid has two columns; this is set before any adapter is attached.
        rcvSearch.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Only the scan icon is handled; clicks from other views are ignored.
        if (view.getId() == R.id.ivToolbarRightIcon3) {
            scanCode();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back navigation starts; etStoreSearch comes from the base class and
        // supplies the window token.
        hideSoftKeyboard(this, etStoreSearch);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    public void hideSoftKeyboard(Context context, View editTextView) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    /**
     * Opens ItemsActivity with the given text as "name" and clears the activities above it.
     */
    private void goToItemActivity(String Status) {
        Intent intent = new Intent(this, ItemsActivity.class);
        intent.putExtra("name",Status);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    @Override
    public void goToItemDetailActivity(String itemId) {

        // Opens the item detail screen for itemId on top of this one, without clearing anything.
        Intent intent = new Intent(this, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Loss of network and loss of GPS open the same dialog, and either reconnection closes it.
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
     * Reads every row of "recently" as column 0 id and column 1 text. An empty table gives an
     * empty list, and the cursor is closed before returning.
     */
    private ArrayList<SearchModel> displayData() {

        sqLiteDatabase = dBmain.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("select *from recently", null);
        ArrayList<SearchModel> modelArrayList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                SearchModel model = new SearchModel(cursor.getInt(0), cursor.getString(1));
                modelArrayList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return modelArrayList;
    }

    private void insertData(String text) {
        sqLiteDatabase = dBmain.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The term is stored in the "select_search" column; insert returns the new row id, or -1
        // on failure.
        contentValues.put("select_search", text);

        Long response;
        response = sqLiteDatabase.insert("recently", null, contentValues);
    }

    public void goToProductsActivity(String category_id, String storeName) {

        // The chosen store name is saved in preferences before the product screen opens.
        preferenceHelper.putlatest_store_name(storeName);

        Intent intent = new Intent(SearchAllctivity.this, EProductActivity.class);
        // Clears this task's back stack above the product screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("category_id", category_id);
        intent.putExtra("name", storeName);
        startActivity(intent);

        // API 34 and later use overrideActivityTransition; older versions fall back to
        // overridePendingTransition, with the same slide animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Reopens the plain search screen with the word prefilled, using the same flags and
     * transitions as goToProductsActivity.
     */
    private void goToSearchctivity(String search_word) {
        Intent intent = new Intent(SearchAllctivity.this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", search_word);
        startActivity(intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void scanCode() {
        // Scanner with a prompt, beep and locked orientation, using CaptureAct as its screen; the
        // result comes back through barLaucher.
        ScanOptions options = new ScanOptions();
        options.setPrompt("Scanning");
        options.setBeepEnabled(true);
        options.setOrientationLocked(true);
        options.setCaptureActivity(CaptureAct.class);
        barLaucher.launch(options);
    }
}
