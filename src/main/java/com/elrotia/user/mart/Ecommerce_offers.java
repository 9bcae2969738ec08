/*
 * Shows a paged, sortable and filterable list of shop offers fetched from the server. onCreate
 * sets up the list and requests page 1 through geOffers, which posts page, sort, price range,
 * category and product as JSON and passes each reply to initRcvMobileOffers. The first reply
 * creates the adapter around the returned list; later replies append to that same list. Sort,
 * filter and category choices reset page to 1, clear the lists and fetch again. The scroll
 * listener requests the next page until totalPages is reached, reusing the last category id that
 * geOffers stored.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.EcommerceOfferItemsAdapter;
import com.elrotia.user.mart.adapter.OffersFilterAdapter;
import com.elrotia.user.mart.models.datamodels.ecommerce_offers_list;
import com.elrotia.user.mart.models.responsemodels.EcommerceOfferListResponse;
import com.elrotia.user.mart.models.responsemodels.categoriesOffers;
import com.elrotia.user.mart.models.responsemodels.items_offers;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ecommerce_offers extends BaseAppCompatActivity {


    private RecyclerView rcvOfffers;
    /**
     * Not read or written by any method in this class; the offer lists actually used are OfferList
     * and OfferListTempalte.
     */
    private ArrayList<ecommerce_offers_list> ecommerce_offers_list;
    private EcommerceOfferItemsAdapter ecommerceOfferItemsAdapter;
    private TextView btnSort, btnfilter;
    private LinearLayout llFilterandSort;
    /**
     * Price bounds from the latest offers reply, used only to fill the filter dialog's range bar
     * and its labels.
     */
    private Double max_price = 0.0, min_price = 0.0;
    /**
     * 1-based page of the next or current request; reset to 1 by every sort, filter or category
     * choice and raised by one per scroll-to-end fetch.
     */
    int page = 1;
    /**
     * OfferList holds only the latest reply's offers, while OfferListTempalte is the list the
     * adapter displays and grows as pages arrive.
     */
    private ArrayList<ecommerce_offers_list> OfferList, OfferListTempalte;
    private ArrayList<items_offers> items_offers;
    private String name;
    private String productId;
    private String categoryId;
    /**
     * Static, so the chosen sort order is shared by every instance of this activity and stays set
     * for the rest of the process. Sort dialog values: 1 new, 2 popular, 3 price low to high, 4
     * price high to low.
     */
    private static int sort_by;
    /**
     * Page count from the latest reply; paging stops once page reaches it, and before the first
     * reply it is 0.
     */
    private int totalPages = 0;
    public items_offers items_offersClass;
    public OffersFilterAdapter offersFilterAdapter;
    int currentItems;
    int totalItems;
    int scrollOutItems;
    /**
     * True after a touch drag starts and cleared when the end of the list is reached, so one drag
     * triggers at most one next-page request.
     */
    Boolean isCrolling = false;
    /**
     * Price range picked on the range bar, sent as min and max with each request; a category pick
     * resets both to 0.
     */
    int minVal = 0;
    int maxVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_offers);

        llFilterandSort = findViewById(R.id.llFilterandSort);
        btnSort = findViewById(R.id.btnSort);
        btnfilter = findViewById(R.id.btnfilter);

        rcvOfffers = findViewById(R.id.rcv_Ecommerce_offers);
        // Despite the name this is a vertical linear manager; it is final so the scroll listener
        // can read child count and first visible position from it.
        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        rcvOfffers.setLayoutManager(gridLayoutManager);
        OfferList = new ArrayList<>();
        OfferListTempalte = new ArrayList<>();
        // Loads page 1 with the current sort order and no category or product. This runs before
        // loadExtraData, so intent extras are not part of this request.
        geOffers(page, sort_by, minVal, maxVal, null, null);
        AppLog.Log("sort_by2", sort_by + "====");
        initToolBar();
        // tvTitleToolbar1 and ivToolbarBack come from the base class and are used only after
        // initToolBar().
        tvTitleToolbar1.setText(getResources().getString(R.string.text_ecommerce_offers));
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rcvOfffers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isCrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end test compares visible rows plus first visible position with the total.
                // Example: 5 visible rows, first visible at 15, 20 items gives 5 + 15 = 20, so
                // with page 1 and totalPages 3 the next request asks for page 2.
                currentItems = gridLayoutManager.getChildCount();
                totalItems = gridLayoutManager.getItemCount();
                scrollOutItems = gridLayoutManager.findFirstVisibleItemPosition();
                if (isCrolling && (currentItems + scrollOutItems == totalItems)) {
                    isCrolling = false;
                    if (page < totalPages) {
                        page += 1;
                        AppLog.Log("sort_by2", sort_by + "====");
                        // Passes categoryId so a category chosen in the filter dialog stays in
                        // effect for later pages; the product id is always null here.
                        geOffers(page, sort_by, minVal, maxVal, categoryId, null);
                    }
                }
            }
        });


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

        loadExtraData();
    }

    /**
     * Reads the "name" extra; only when it is absent does it fall back to an empty name and read
     * "product_id" into productId.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {

            if (getIntent().getStringExtra("name") != null) {
                name = getIntent().getStringExtra("name");
            } else {
                name = "";
                productId = getIntent().getStringExtra("product_id");
            }


        }
    }


    /**
     * Stores category_id into categoryId before sending, so the scroll listener can reuse it. A
     * JSONException while building the body is only printed, and the request is still sent with
     * whatever fields were added.
     */
    private void geOffers(final int page, int sort_by, int min, int max, String category_id, String product_id) {
        categoryId = category_id;
        Utils.showCustomProgressDialog(this, false);
        JSONObject objects = new JSONObject();
        try {
            objects.put("page", page);
            objects.put("sort_by", sort_by);
            objects.put("min", min);
            objects.put("max", max);
            // A null category or product is put into the JSON object as given; org.json's put with
            // a null value leaves that key out of the body.
            objects.put("category_id", category_id);
            objects.put("product_id", product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The saved token goes with the request; the reply arrives asynchronously in the callback
        // below, and the progress dialog is hidden on every outcome.
        Call<EcommerceOfferListResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).get_ecommerce_offers(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(objects));
        responseCall.enqueue(new Callback<EcommerceOfferListResponse>() {
            @Override
            public void onResponse(Call<EcommerceOfferListResponse> call, Response<EcommerceOfferListResponse> response) {
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    // Hides the sort and filter bar when the reply has no offers, and shows it
                    // otherwise, so both buttons follow the current result set.
                    if (response.body().getOffers().isEmpty()) {
                        llFilterandSort.setVisibility(View.GONE);
                    } else {
                        llFilterandSort.setVisibility(View.VISIBLE);
                    }
                    AppLog.Log("EcommerceOfferListResponse22", new Gson().toJson(response.body()) + "8888");
                    // Logged before totalPages is updated below, so this shows the value from the
                    // previous reply.
                    AppLog.Log("totalPages", totalPages + "8888");
                    totalPages = response.body().getPages();
                    max_price = response.body().getMax_price();
                    min_price = response.body().getMin_price();
                    // Replaces OfferList with the reply's list; initRcvMobileOffers then either
                    // wraps it in a new adapter or copies it onto the displayed list.
                    OfferList = response.body().getOffers();
                    initRcvMobileOffers();

                } else {
                    AppLog.Log("Error500", "Error8888");
                    Utils.hideCustomProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<EcommerceOfferListResponse> call, Throwable t) {

                AppLog.Log("EcommerceOfferListResponse", new Gson().toJson(t.toString()));
                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * On the first reply the adapter is built around the reply's list itself, so OfferListTempalte
     * and OfferList refer to the same list until the next reply replaces OfferList. Later replies
     * copy each new offer onto the displayed list and refresh the adapter. Because sort and filter
     * actions only clear the lists and keep the adapter, a fresh page 1 takes the append path too.
     */
    private void initRcvMobileOffers() {
        Utils.hideCustomProgressDialog();
        if (ecommerceOfferItemsAdapter == null) {
            OfferListTempalte = OfferList;
            AppLog.Log("EcommerceOfferListResponse3", new Gson().toJson(OfferList));

            // The application context is passed to the adapter, not the activity.
            ecommerceOfferItemsAdapter = new EcommerceOfferItemsAdapter(getApplicationContext(), OfferListTempalte);
            rcvOfffers.setAdapter(ecommerceOfferItemsAdapter);
        } else {
            for (int i = 0; i < OfferList.size(); i++) {
                OfferListTempalte.add(OfferList.get(i));
            }
            ecommerceOfferItemsAdapter.notifyDataSetChanged();
        }
        Utils.hideCustomProgressDialog();
        ecommerceOfferItemsAdapter.notifyItemInserted(OfferListTempalte.size());
    }

    @Override
    public void goToItemDetailActivity(String item_id) {
        Intent intent = new Intent(this, ItemDetailActivitynew.class);
        intent.putExtra("itemId", item_id);

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void onBackNavigation() {

    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Builds a bottom sheet of four sort options. Each one resets page to 1, clears both lists,
     * sets the static sort_by and requests page 1 without category or product, then closes the
     * sheet.
     */
    private void showSortDialog() {

        // custom dialog
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mart_bottom_sheet);

        // These layout params are filled here but applied only at the end, after show(), through
        // setAttributes.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.gravity = Gravity.BOTTOM | Gravity.END;

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout llCloseDialog = (LinearLayout) dialog.findViewById(R.id.llCloseDialog);
        final MyFontTextView tvNew = (MyFontTextView) dialog.findViewById(R.id.tvNew);
        final MyFontTextView tvPriceLowtoHigh = (MyFontTextView) dialog.findViewById(R.id.tvPriceLowtoHigh);
        final MyFontTextView tvPriceHightoLow = (MyFontTextView) dialog.findViewById(R.id.tvPriceHightoLow);
        final MyFontTextView tvPopular = (MyFontTextView) dialog.findViewById(R.id.tvPopular);
        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);


        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                OfferList.clear();
                OfferListTempalte.clear();
                // The assignment uses the class name because sort_by is static; the next call
                // reads that updated value.
                Ecommerce_offers.sort_by = 1;
                geOffers(page, sort_by, minVal, maxVal, null, null);

                dialog.dismiss();
            }
        });
        tvPriceLowtoHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                page = 1;
                OfferList.clear();
                OfferListTempalte.clear();
                Ecommerce_offers.sort_by = 3;
                geOffers(page, sort_by, minVal, maxVal, null, null);
                dialog.dismiss();
            }
        });
        tvPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popular sets sort_by before resetting page and lists, the reverse order of the
                // other options; the request that follows sees the same state either way.
                Ecommerce_offers.sort_by = 2;
                page = 1;
                OfferList.clear();
                OfferListTempalte.clear();
                geOffers(page, sort_by, minVal, maxVal, null, null);
                dialog.dismiss();
            }
        });
        tvPriceHightoLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                OfferList.clear();
                OfferListTempalte.clear();
                Ecommerce_offers.sort_by = 4;
                geOffers(page, sort_by, minVal, maxVal, null, null);
                dialog.dismiss();
            }
        });

        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(wlp);
    }

    /**
     * Builds the filter sheet. It holds a price range bar whose Apply button reloads page 1 with
     * the chosen bounds, and a category list fetched in the background; tapping a category reloads
     * page 1 for that category and closes the sheet.
     */
    private void showFilterDialog() {
        final Dialog finalDialog = new Dialog(this);
        Window window = finalDialog.getWindow();
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.dialog_items_filter);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM | Gravity.END;

        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout llCloseDialog = (LinearLayout) finalDialog.findViewById(R.id.llSoreFilter);
        final MyFontTextView txtPrice = (MyFontTextView) finalDialog.findViewById(R.id.txtprice);
        final Button btnApplyFilter = (Button) finalDialog.findViewById(R.id.btnApplyFilter);

        final RangeSeekBar rangeSeekBar = (RangeSeekBar) finalDialog.findViewById(R.id.rangeSeekbar);
        final MyFontTextView tvPriceHightoLow = (MyFontTextView) finalDialog.findViewById(R.id.tvPriceHightoLow);
        final ListView rcvitemscategory = (ListView) finalDialog.findViewById(R.id.rcvitemscategory);
        final ImageView ivClose = (ImageView) finalDialog.findViewById(R.id.ivClose);

        final TextView TvMin = (TextView) finalDialog.findViewById(R.id.TextViewMin);
        final TextView TvMax = (TextView) finalDialog.findViewById(R.id.TextViewMax);

        // Labels start from the bounds of the latest offers reply and are rewritten by the range
        // bar listener as the thumbs move.
        TvMax.setText("$" + max_price);
        TvMin.setText("$" + min_price);

        // The bar always starts at 0 and ends at max_price, with its lower thumb placed at
        // min_price. Example: min 5.0 and max 120.0 give a 0 to 120 range with the lower thumb at
        // 5.
        rangeSeekBar.setRangeValues(0, max_price);
        rangeSeekBar.setSelectedMinValue(min_price);


        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Reads both selected values from the bar and stores them as ints in minVal and
                // maxVal. Any exception here is ignored, which leaves the stored bounds and labels
                // unchanged.
                try {
                    Number number = bar.getSelectedMinValue();
                    Number numbermax = bar.getSelectedMaxValue();
                    minVal = (int) number;
                    maxVal = (int) numbermax;
                    TvMin.setText("$" + String.valueOf(minVal));
                    TvMax.setText("$" + String.valueOf(maxVal));
                } catch (Exception ignored) {
                }
            }
        });

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply keeps the current sort_by and the bounds from the range bar but sends a
                // null category, so any earlier category pick is dropped.
                Ecommerce_offers.this.page = 1;
                OfferList.clear();
                OfferListTempalte.clear();
                geOffers(page, sort_by, minVal, maxVal, null, null);
                AppLog.Log("maxVal333", minVal + "/" + maxVal);
                finalDialog.dismiss();
            }
        });



        // The category request uses a fixed body (page 1, sort 0, min and max 0, empty ids) and
        // does not depend on the current filters.
        JSONObject objects = new JSONObject();
        try {
            objects.put("page", 1);
            objects.put("sort_by", 0);
            objects.put("min", 0);
            objects.put("max", 0);
            objects.put("category_id", "");
            objects.put("product_id", "");
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }


        // This call sends no token, unlike geOffers; its reply fills the category list after the
        // sheet may already be visible.
        Call<items_offers> responseCall = ApiClient.getClient().create(ApiInterface.class).get_ecommerce_offer_filters(ApiClient.makeJSONRequestBody(objects));
        responseCall.enqueue(new Callback<items_offers>() {
            @Override
            public void onResponse(Call<items_offers> call, final Response<items_offers> response) {
                try {
                    if (response.isSuccessful()) {
                        // Only logs the fourth category's id when more than three are returned;
                        // nothing else depends on it.
                        if (response.body().getCategories().size() > 3) {
                            AppLog.Log("get_id22", response.body().getCategories().get(3).get_id());
                        }
                        // The adapter gets the activity as context; clicks are matched to
                        // categories by row position i in the same list.
                        offersFilterAdapter = new OffersFilterAdapter(Ecommerce_offers.this, response.body().getCategories());
                        rcvitemscategory.setAdapter(offersFilterAdapter);

                        rcvitemscategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                AppLog.Log("get_id222", response.body().getCategories().get(i).get_id());
                                page = 1;
                                OfferList.clear();
                                OfferListTempalte.clear();
                                // A category pick resets the price bounds to 0 before loading, so
                                // the range set in this sheet is not combined with the category.
                                minVal = 0;
                                maxVal = 0;

                                geOffers(page, sort_by, minVal, maxVal, response.body().getCategories().get(i).get_id(), null);
                                finalDialog.dismiss();
                            }
                        });

                    } else {
                        Utils.hideCustomProgressDialog();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<items_offers> call, Throwable t) {

                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));

            }
        });

        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        // Shown before the category call returns; setAttributes must come after show to apply the
        // full-width, bottom-anchored layout.
        finalDialog.show();

        finalDialog.getWindow().setAttributes(wlp);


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
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
