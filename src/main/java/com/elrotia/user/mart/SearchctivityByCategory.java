/*
 * Shows a list of categories fetched from the server for the user and pickup location, and a tap
 * opens EcommerceStore with the chosen category. Recent searches from the local "recently" table
 * appear as a horizontal list, and the table is wiped once it holds more than four rows.
 * Submitting text calls the items-by-name endpoint. When items are found, they are stored on
 * currentBooking, the in-memory recent list is cleared, the adapters are dropped, and
 * Searchctivity opens with the word. modelArrayList and myAdapter are shared across the lifecycle
 * callbacks, and onRestart rebuilds the adapter from the table once a search has nulled it.
 */
package com.elrotia.user.mart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.RecentSearchAdapter;
import com.elrotia.user.mart.adapter.SearchAdapter;
import com.elrotia.user.mart.adapter.SearchByCategoryAdapter;
import com.elrotia.user.mart.models.SearchModel;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.searchItemsByNameResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.utils.DBmain;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchctivityByCategory extends BaseAppCompatActivity implements TextView.OnEditorActionListener {

    SQLiteDatabase sqLiteDatabase;
    DBmain dBmain;
    ArrayList<SearchModel> modelArrayList;
    RecentSearchAdapter myAdapter;
    private RecyclerView rcvRecentSearchItems, rcvSearch;
    private SearchAdapter searchAdapter;
    private SearchByCategoryAdapter searchByCategoryAdapter;

    EditText tvToolbarSearch;

    TextView ttirecent, cleartable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchctivity_mart_by_category);

        // Views are bound before the category request starts, because its callback fills
        // rcvSearch.
        initViewById();
        initToolBar();
        getCategoryLists();

        setViewListener();

        // The helper is created before the first displayData call below, which opens its database.
        dBmain = new DBmain(SearchctivityByCategory.this);


        // displayData never returns null, so this block always runs.
        if (displayData() != null) {

            modelArrayList = displayData();
            // The header only shows with four or more rows. For example, 4 rows gives a size of 4,
            // which is greater than 3, so it is shown.
            if (modelArrayList.size() > 3)
                ttirecent.setVisibility(View.VISIBLE);

            // With five or more rows the whole table is deleted and the activity recreated. The
            // rest of onCreate still runs with the list read before the delete.
            if (modelArrayList.size() > 4)
                if (displayData() != null) {
                    sqLiteDatabase = dBmain.getWritableDatabase();
                    sqLiteDatabase.execSQL("DELETE FROM recently");

                    sqLiteDatabase.close();
                    recreate();
                }

            myAdapter = new RecentSearchAdapter(modelArrayList, SearchctivityByCategory.this);;
            rcvRecentSearchItems.setLayoutManager(new LinearLayoutManager(SearchctivityByCategory.this, LinearLayoutManager.HORIZONTAL, false));
            rcvRecentSearchItems.setAdapter(myAdapter);
        }

        // This clears every row and recreates the screen, in the same way as the overflow case
        // above.
        cleartable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (displayData() != null) {
                    sqLiteDatabase = dBmain.getWritableDatabase();
                    sqLiteDatabase.execSQL("DELETE FROM recently");

                    sqLiteDatabase.close();
                    recreate();
                }
            }
        });

        // A tap on this view runs the name search for non-empty text instead of clearing the
        // field.
        ivClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(tvToolbarSearch.getText().toString()))
                                getsearch_items_by_name(tvToolbarSearch.getText().toString());
            }
        });
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {
        rcvRecentSearchItems = (RecyclerView) findViewById(R.id.rcvRecentSearchItems);
        rcvSearch = (RecyclerView) findViewById(R.id.rcvSearchItems);
        cleartable = (TextView) findViewById(R.id.txt_clear_all);
        ttirecent = (TextView) findViewById(R.id.ttirecent);
        tvToolbarSearch = (EditText) findViewById(R.id.tvToolbarSearchx);

    }

    @Override
    protected void setViewListener() {
        tvToolbarSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    public void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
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
     * The request body carries the mart user id and the pickup latitude and longitude, and a
     * progress dialog stays up until the response or failure.
     */
    private void getCategoryLists() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", preferenceHelper.getMartUserId());
            obj.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            obj.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryListsResponse> call = apiService.getECategoryLists(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(obj));
        call.enqueue(new Callback<CategoryListsResponse>() {
            @Override
            public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                Utils.hideCustomProgressDialog();
                // When parsing succeeds, the categories are read back from currentBooking, so the
                // list shown and the list indexed on tap are the same.
                if (parseContent.parseCategoryList(response, false)) {
                    searchByCategoryAdapter = new SearchByCategoryAdapter(currentBooking.getCategoryLists(), SearchctivityByCategory.this);
                    rcvSearch.setLayoutManager(new LinearLayoutManager(SearchctivityByCategory.this));
                    rcvSearch.setAdapter(searchByCategoryAdapter);
                    // A new touch listener is added each time this response succeeds. The tapped
                    // position selects the category object itself.
                    rcvSearch.addOnItemTouchListener(new RecyclerTouchListener(SearchctivityByCategory.this, rcvSearch, new ClickListener() {
                        @Override
                        public void onClick(View view, final int i) {

                            goToEcommerceStoresActivity(currentBooking.getCategoryLists().get(i));
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                }
                Utils.hideCustomProgressDialog();


            }

            @Override
            public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("HOME_FRAGMENT", t);


            }
        });
    }

    private void goToEcommerceStoresActivity(CategoryLists categoryLists) {
        Intent intent = new Intent(SearchctivityByCategory.this, EcommerceStore.class);
        // The whole CategoryLists object goes in the extra. That compiles only because its type is
        // Serializable or Parcelable.
        intent.putExtra("category_id", categoryLists);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Each call reads all rows into a new list, with id from column 0 and text from column 1. An
     * empty table gives an empty list.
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
     * Each call appends one row holding the text, and duplicates are not merged.
     */
    private void insertData(String searchText) {
        sqLiteDatabase = dBmain.getWritableDatabase();

        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("select_search", searchText);
        Long recinsert = sqLiteDatabase.insert("recently", null, contentValues2);

    }




    /**
     * Only the current text is passed on. Searchctivity fills its field with it and starts its own
     * live search.
     */
    private void goToSearchctivity() {
        Intent intent = new Intent(SearchctivityByCategory.this, Searchctivity.class);
        intent.putExtra("search_word", tvToolbarSearch.getText().toString());
        startActivity(intent);
    }





    private void getsearch_items_by_name(String name) {
        Utils.showCustomProgressDialog(this, false);

        JSONObject obj = new JSONObject();
        try {

            // Both branches put the same value, so an empty name is sent as an empty string.
            if(name.isEmpty()) {
                obj.put("name","");
            }
            else
                obj.put("name", name);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<searchItemsByNameResponse> call = apiService.search_items_by_name_and_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(obj));
        call.enqueue(new Callback<searchItemsByNameResponse>() {
            @Override
            public void onResponse(Call<searchItemsByNameResponse> call, Response<searchItemsByNameResponse> response) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("searach: ", new Gson().toJson(response.body()));
                // Items are kept only when the body exists, reports success and has at least one
                // found item. Anything else shows "Not found".
                if (response.body() != null && response.body().isSuccess() && response.body().getFoundItems().size() != 0) {
                    currentBooking.setSearchedItems(response.body().getFoundItems());

                    if (response.body().getFoundItems().size() > 0) {

                        // The in-memory list is emptied and both adapters are nulled before
                        // leaving. This is why onRestart rebuilds the adapter when the user comes
                        // back.
                        modelArrayList.clear();
                        if (myAdapter != null)
                            myAdapter.notifyDataSetChanged();
                        searchByCategoryAdapter = null;
                        myAdapter = null;
                        goToSearchctivity();



                    } else {
                        Utils.showMessageToast("Not found", SearchctivityByCategory.this);
                    }

                } else {
                    Utils.showMessageToast("Not found", SearchctivityByCategory.this);
                }
            }

            @Override
            public void onFailure(Call<searchItemsByNameResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                // A failure only closes the dialog and logs the message.
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This assumes onCreate has already set modelArrayList and myAdapter. An empty list skips
        // the refresh.
        if(modelArrayList.size()>0)
          myAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // After a search nulled the adapter, the rows are reloaded into the cleared list. For
        // example, 3 stored rows go from 0 entries back to 3, with no duplicates.
        if (myAdapter == null) {
            modelArrayList.addAll(displayData());
            myAdapter = new RecentSearchAdapter(modelArrayList, SearchctivityByCategory.this);
            rcvRecentSearchItems.setAdapter(myAdapter);
        }
        if(modelArrayList.size()>0)
            myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(modelArrayList.size()>0)
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() ==  R.id.tvToolbarSearchx) {
            AppLog.Log("searach11z", "222");
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Unlike Searchctivity, empty text is still sent, and the server's answer decides
                // whether "Not found" shows.
                getsearch_items_by_name(tvToolbarSearch.getText().toString());




                return true;
            }
        }
        return false;
    }


}
