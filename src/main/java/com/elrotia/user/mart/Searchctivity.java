/*
 * Runs a live item search screen: each non-empty edit of the toolbar search field posts the text
 * to the search endpoint, and the item hits are shown in rcvItems, where a tap opens the item
 * detail for that hit's document id. Submitting the text from the keyboard, tapping
 * ivClearSearchTextx or scanning a barcode saves the query as a row in the local "recently" SQLite
 * table and opens SearchAllctivity with it. The rows of that table fill the recent-search list,
 * which can be cleared all at once or one row at a time through removePlace. The searchAapter
 * field is written by the search response callback and read by the item touch listener.
 */
package com.elrotia.user.mart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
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
import com.elrotia.user.mart.adapter.RecentSearchAdapter;
import com.elrotia.user.mart.adapter.SearchAapter;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchMachtAdapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.SearchModel;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.utils.DBmain;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Searchctivity extends BaseAppCompatActivity implements TextView.OnEditorActionListener {

    SQLiteDatabase sqLiteDatabase;
    DBmain dBmain;
    ArrayList<SearchModel> modelArrayList;
    RecentSearchAdapter myAdapter;
    private RecyclerView rcvItems, rcvRecentSearchItems, rcvMatchingStores;
    private SearchAdapter searchAdapter;
    private SearchMachtAdapter searchMachtAdapter;
    TextView ttirecent, cleartable;

    private JsonArray macthStoresJsin;
    JsonArray results;
    SearchAapter searchAapter;

    /**
     * The launcher is created as a field so it is registered before the activity starts, as
     * androidx requires. A scan with no contents does nothing, and any scanned text is treated
     * exactly like a submitted query.
     */
    ActivityResultLauncher<ScanOptions> barLaucher = registerForActivityResult(new ScanContract(),
            result->{
                if(result.getContents()!=null){
                    goToSearchctivity(result.getContents());
                }
            });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchctivity_all);

        initViewById();
        initToolBar();

        // The helper has to exist before displayData runs on the next line, because displayData
        // opens its database.
        dBmain = new DBmain(Searchctivity.this);
        // The recent-search list shows the searches stored when a query was submitted.
        modelArrayList = displayData();
        myAdapter = new RecentSearchAdapter(modelArrayList, Searchctivity.this);
        rcvRecentSearchItems.setAdapter(myAdapter);
        // This runs after the recent list is set up, so a word passed in by the caller fills the
        // field and starts a live search straight away.
        loadExtraData();


        tvTitleToolbar.setVisibility(View.GONE);
        // This activity is passed as the click listener, so a tap on the scanner icon reaches
        // onClick and from there scanCode.
        setToolbarRightIcon3(R.drawable.barcode_scanner, this);

        setViewListener();
        cleartable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // displayData always returns a list, never null, so this check always passes.
                // Every row is deleted, and recreate() runs onCreate again, which reloads the now
                // empty list.
                if (displayData() != null) {
                    sqLiteDatabase = dBmain.getWritableDatabase();
                    sqLiteDatabase.execSQL("DELETE FROM recently");

                    sqLiteDatabase.close();
                    recreate();
                }
            }
        });






        tvToolbarSearchx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit sends its own request. Typing "tea" sends "t", "te" and "tea", and
                // whichever response is handled last installs the adapter.
                if (s.length() > 0){
                    rcvItems.setVisibility(View.VISIBLE);
                    search_itemLast( String.valueOf(s));
                } else{
                    // Emptying the field hides the hits and shows the recent searches again.
                    rcvItems.setVisibility(View.GONE);
                    rcvRecentSearchItems.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("ssss","'2bb");

            };
        });

        // A tap on this view submits the current text in the same way as the keyboard search
        // action, and empty text is ignored.
        ivClearSearchTextx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvToolbarSearchx.getText().toString().isEmpty())
                    goToSearchctivity(tvToolbarSearchx.getText().toString());
            }
        });
    }





    private void loadExtraData() {

        // With no extras nothing happens. A non-empty "search_word" is put in the field and
        // searched, while an empty one only focuses the field.
        if (getIntent().getExtras() != null) {
            String search_word = getIntent().getExtras().getString("search_word");
            if (!search_word.isEmpty()){
                tvToolbarSearchx.setText(search_word);
                tvToolbarSearchx.requestFocus();
                search_itemLast(search_word);
            }
            else
            tvToolbarSearchx.requestFocus();
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {
        rcvItems = (RecyclerView) findViewById(R.id.rcvItems);
        rcvRecentSearchItems = (RecyclerView) findViewById(R.id.rcvRecentSearchItems);
        ttirecent = (TextView) findViewById(R.id.ttirecent);
        cleartable = (TextView) findViewById(R.id.txt_clear_all);

        // Only the recent list gets its layout manager here. rcvItems gets a new one with every
        // search response.
        rcvRecentSearchItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // One listener for every answer: it reads the hits of the adapter the list shows, so a
        // tap after an answer without hits reads no stale or empty list.
        rcvItems.addOnItemTouchListener(new RecyclerTouchListener(com.elrotia.user.mart.Searchctivity.this, rcvItems, new ClickListener() {
            @Override
            public void onClick(View view, final int i) {
                // searchAapter stays null until the first response that carries results, and taps
                // made before then do nothing.
                if (searchAapter != null) {
                    JsonArray finalHits = searchAapter.categoryLists();
                    if (finalHits.size() > 0) {
                        // The position i indexes the adapter's hit array. The id is read from
                        // hits[i].document._id, and a hit whose document has no _id gets a toast
                        // instead.
                        Log.d("hhhhhh.", String.valueOf(finalHits.get(i).getAsJsonObject().get("document").getAsJsonObject().get("_id")));
                        if (finalHits.get(i).getAsJsonObject().get("document").getAsJsonObject().has("_id"))
                            goToItemDetailActivity(finalHits.get(i).getAsJsonObject().get("document").getAsJsonObject().get("_id").getAsString());
                        else {
                            Utils.showToast("Invalid Item", Searchctivity.this);
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



    }

    @Override
    protected void setViewListener() {
        tvToolbarSearchx.setOnEditorActionListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the third toolbar icon is handled, and it opens the barcode scanner.
        switch (view.getId()) {

            case R.id.ivToolbarRightIcon3:
                scanCode();
                break;
        }

    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The keyboard is hidden for etStoreSearch from the base class. API 34 and later use
        // overrideActivityTransition, and older versions use overridePendingTransition with the
        // same animations.
        hideSoftKeyboard(Searchctivity.this, etStoreSearch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    public void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void goToItemDetailActivity(String item_id) {
        Intent intent = new Intent(Searchctivity.this, ItemDetailActivitynew_design.class);
        intent.putExtra("itemId", item_id);
        // With CLEAR_TOP, if a detail screen is already in the back stack, the activities above it
        // are finished instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network loss and GPS loss show the same dialog, and either one coming back closes it.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }





    /**
     * Reads every row of "recently", taking column 0 as the int id and column 1 as the text. Each
     * call builds a new list, which is empty when the table has no rows.
     */
    private ArrayList<SearchModel> displayData() {

        sqLiteDatabase = dBmain.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select *from recently", null);

        ArrayList<SearchModel> searchModels = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                searchModels.add(new SearchModel(cursor.getInt(0), cursor.getString(1)));
            } while (cursor.moveToNext());

        }
        cursor.close();

        return searchModels;


    }

    /**
     * Each call adds a new row, so submitting the same text twice stores it twice. The database is
     * left open here.
     */
    private void insertData(String searchText) {
        sqLiteDatabase = dBmain.getWritableDatabase();

        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("select_search", searchText);
        Long recinsert = sqLiteDatabase.insert("recently", null, contentValues2);

    }

    /**
     * The store name is saved in preferences before EProductActivity opens with the category id
     * and name extras.
     */
    private void goToProductsActivity(String id, String store_name) {
        preferenceHelper.putlatest_store_name(store_name);

        Intent intent = new Intent(Searchctivity.this, EProductActivity.class);
        intent.putExtra("category_id", id);
        intent.putExtra("name", store_name);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void goToSearchctivity(String query) {
        // The query is saved before navigating, so it shows in the recent list the next time a
        // search screen loads.
        insertData(query);
        Intent intent = new Intent(Searchctivity.this, SearchAllctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", query);
        startActivity(intent);
    }


    public void search_itemLast(String search_word) {

        // The body asks for up to 100 matches by name, with an empty filter_by. A JSONException is
        // logged, and the request is still sent with whatever was put.
        JSONObject obj = new JSONObject();
        try {


            obj.put("filter_by", "");
            obj.put("name", search_word);
            obj.put("per_page", 100);


        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ssce22----c", "" + "222--");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.search_itemLast(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(obj));
        // The call is asynchronous, and on Android Retrofit delivers the callback on the main
        // thread, so views can be touched directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null && response.body().get("success").getAsBoolean()) {
                    Log.d("ssce22----c", "" + new Gson().toJson(response.body()));

                    // An empty results array changes nothing, so the previous hits stay visible.
                    if (response.body().getAsJsonArray("results").size() > 0) {


                        results = response.body().getAsJsonArray("results");
                        JsonArray hits = new JsonArray();
                        // With only one result set the toast shows and an empty hits array is
                        // installed. For example, results of size 1 leaves hits at size 0, which
                        // clears any earlier hits.
                        if (results.size() > 1) {
                            // item hits are taken from the second result set
                            hits = results.get(1).getAsJsonObject().getAsJsonArray("hits");
                        }
                        else{
                            Toast.makeText(com.elrotia.user.mart.Searchctivity.this, "Item not found",Toast.LENGTH_SHORT).show();
                        }
                        LinearLayoutManager layoutManager0 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        rcvItems.setLayoutManager(layoutManager0);
                        searchAapter = new SearchAapter(Searchctivity.this, hits);
                        rcvItems.setAdapter(searchAapter);
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (v.getId() == R.id.tvToolbarSearchx) {
            AppLog.Log("searach11z", "222");

            // The search action is consumed even when the field is empty, but only non-empty text
            // is saved and sent on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (!tvToolbarSearchx.getText().toString().isEmpty())
                    goToSearchctivity(tvToolbarSearchx.getText().toString());

                return true;
            }
        }
        return false;
    }


    public void removePlace(String id) {
        Log.d("searach11z", id);
        // The row is deleted by its id. The recent list is then rebuilt from a fresh read of the
        // table rather than by removing the entry in memory.
        dBmain.getWritableDatabase().delete("recently", "recently.id=?", new String[]{id});

        if (myAdapter != null) {
            if (displayData() != null) {
                modelArrayList = displayData();
                myAdapter = new RecentSearchAdapter(modelArrayList, Searchctivity.this);
                rcvRecentSearchItems.setAdapter(myAdapter);
            }
            Log.d("searach11z--", id);
        }


    }





    /**
     * The scan uses CaptureAct as its screen, with a beep and locked orientation. The result comes
     * back through barLaucher.
     */
    private void scanCode() {
        ScanOptions scanOptions = new ScanOptions();
        scanOptions.setPrompt("Search any item");
        scanOptions.setBeepEnabled(true);
        scanOptions.setOrientationLocked(true);
        scanOptions.setCaptureActivity(CaptureAct.class);
        barLaucher.launch(scanOptions);
    }

}
