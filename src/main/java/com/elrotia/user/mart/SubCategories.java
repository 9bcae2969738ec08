/*
 * Shows store categories in a vertical list and, for the selected category, a four-column grid of
 * its products plus a list of titled item sections, both loaded from the server. The category list
 * comes from the CurrentBooking singleton, and each entry's selected flag is changed in place
 * whenever a row is tapped. Tapping a row whose category type is not 1 runs getProductList and
 * Homepageitemsbycategory for that category's id and updates the heading. Each request hides the
 * shared progress dialog when its callback runs. Leaving the screen by any back path goes to the
 * home activity.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elrotia.user.utils.KalmanLatLong;
import com.google.android.gms.maps.model.LatLng;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.AllCategoryAdapter;
import com.elrotia.user.mart.adapter.BestOfBrandsAdapter;
import com.elrotia.user.mart.adapter.EProductsAdapter_sub;
import com.elrotia.user.mart.adapter.HomePageTitlesAdapter;
import com.elrotia.user.mart.adapter.SubCategoryAdapter;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.categoryProducts_List;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses preferenceHelper, parseContent, tvTitleToolbar1 and ivToolbarBack from
 * BaseAppCompatActivity; the empty overrides only fill in that base class's hooks.
 */
public class SubCategories extends BaseAppCompatActivity {
    private RecyclerView rcvAllStoreCategory,rcvSubProducts,rcvBestOfBrandsSub;
    private ShimmerFrameLayout shimmer_all_category;
    public CurrentBooking currentBooking;
    TextView tvShopByBrands;
    int selectedPosition=0;
    /**
     * The three store parcelables from the launching intent; getCategoryLists' tap handler reads
     * them, and they stay null when the intent has no extras.
     */
    private Deliveries deliveries;
    private Deliveries sweets;
    private Deliveries supermarkets;
    private CategoryLists categoryLists;
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * The single product list the grid adapter is built on; getProductList clears it and refills
     * it in place for each response.
     */
    private ArrayList<EProducts> productListOriginal;
    private EProductsAdapter_sub eProductList;
    /**
     * Passed to the product adapter; in the code shown it is only ever set to false.
     */
    private boolean status;
    private HomePageTitlesAdapter homePageTitlesAdapter;
    private String categoryId,countryName;
    private LinearLayoutManager mLayoutManager;
    private LatLng pickuplatlng;

    private Location currentLocation;
    private KalmanLatLong kalmanLatLong;
    private RecyclerView rcvhomepage;
    private AllCategoryAdapter allCategoryAdapter;
    private BestOfBrandsAdapter bestOfBrandsAdapter;

    /**
     * Builds the layouts, loads the first category from the singleton, then reads the intent
     * extras and sets up the toolbar, whose back arrow uses onBackPressed so it also ends on the
     * home screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        status = false;
        rcvAllStoreCategory=findViewById(R.id.rcvAllStoreCategory);
        rcvSubProducts=findViewById(R.id.rcvSubProducts);
        rcvhomepage=findViewById(R.id.rcvhomepage);
        tvShopByBrands=findViewById(R.id.tvShopByBrands);
        shimmer_all_category=findViewById(R.id.shimmer_all_category);
        // Four product cells per row; this local manager is separate from the field of the same
        // name.
        GridLayoutManager mLayoutManager=new GridLayoutManager(getApplicationContext(),4);
        rcvSubProducts.setHasFixedSize(true);
        rcvSubProducts.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutManager1=new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcvAllStoreCategory.setLayoutManager(mLayoutManager1);
        productListOriginal = new ArrayList<>();
        rcvhomepage.setHasFixedSize(true);
        rcvhomepage.setLayoutManager(new LinearLayoutManager(this));
        // Shown before initRcvSubCategories, which starts the first two requests and then hides
        // it, so on entry the dialog appears only briefly.
        Utils.showCustomProgressDialog(this, false);
        initRcvSubCategories();
        // Read after initRcvSubCategories has already run, so the first load does not depend on
        // these store objects.
        if (getIntent().getExtras() != null) {
            deliveries= getIntent().getExtras().getParcelable("delivery_store");
            sweets= getIntent().getExtras().getParcelable("sweet_store");
            supermarkets= getIntent().getExtras().getParcelable("supermarket_store");
        }

        initToolBar();
        // The title is set after initToolBar, which is expected to assign tvTitleToolbar1 and
        // ivToolbarBack before they are used.
        tvTitleToolbar1.setText(getResources().getString(R.string.text_view_all));
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViewById() {
    }

    @Override
    protected void setViewListener() {

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }
    /**
     * Sends the user id to fetch categories from the server instead of the singleton. On parse
     * success it shows the list; if an adapter already exists it only refreshes that adapter, and
     * the response's list is not bound to it.
     */
    private void getCategoryLists(){
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getClient().create(ApiInterface.class)
                .getECategoryLists(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<CategoryListsResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListsResponse> call, Response<CategoryListsResponse> response) {
                        Utils.hideCustomProgressDialog();
                        shimmer_all_category.stopShimmer();
                        shimmer_all_category.setVisibility(View.GONE);
                        // With parseCategoryList false the shimmer is already hidden and the list
                        // keeps its previous visibility.
                        if (parseContent.parseCategoryList(response, false)){
                            rcvAllStoreCategory.setVisibility(View.VISIBLE);
                            if(allCategoryAdapter != null){
                                allCategoryAdapter.notifyDataSetChanged();
                            }else{
                            allCategoryAdapter=new AllCategoryAdapter(response.body().getCatLists(),SubCategories.this);
                            rcvAllStoreCategory.setAdapter(allCategoryAdapter);
                                // This path defaults to entry 2, while initRcvSubCategories
                                // defaults to entry 3; the response must hold at least three
                                // entries or get(2) throws.
                                response.body().getCatLists().get(2).setSelected(1);
                                getProductList(response.body().getCatLists().get(2).get_id());
                                tvShopByBrands.setText(response.body().getCatLists().get(2).getCategoryName());
                                Homepageitemsbycategory(response.body().getCatLists().get(2).get_id());
                                Utils.hideCustomProgressDialog();
                            rcvAllStoreCategory.addOnItemTouchListener(new RecyclerTouchListener(SubCategories.this, rcvAllStoreCategory, new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    // Type-1 rows open a store screen instead of loading products:
                                    // position 0 passes deliveries, 1 passes sweets, and any later
                                    // position passes supermarkets, each with its own label
                                    // string.
                                    if (response.body().getCatLists().get(position).getCategory_type()==1){
                                        if (position==0){
                                            Log.d("goToStoreActivity","222");
                                            goToStoreActivity(deliveries,"SubCategories");
                                        }
                                        else if (position==1){
                                            Log.d("goToStoreActivity","333");
                                            goToStoreActivity(sweets,"Deliveries");
                                        }
                                        else {
                                            goToStoreActivity(supermarkets,"Supermarkets");
                                        }
                                    }
                                    else {
                                        tvShopByBrands.setText(response.body().getCatLists().get(position).getCategoryName());
                                        getProductList(response.body().getCatLists().get(position).get_id());
                                        Homepageitemsbycategory(response.body().getCatLists().get(position).get_id());
                                        Utils.showCustomProgressDialog(SubCategories.this, false);
                                    }
                                // Every flag is cleared first so only one entry ends up marked
                                // before the remapping below.
                                int len=response.body().getCatLists().size();
                                    for (int i=0;i<len;i++) {
                                        response.body().getCatLists().get(i).setSelected(0);
                                    }

                                    // a selection among the first three entries is shown on entry 3
                                    response.body().getCatLists().get(position).setSelected(1);
                                    if (response.body().getCatLists().get(0).getSelected()==1) {
                                        response.body().getCatLists().get(0).setSelected(0);
                                        response.body().getCatLists().get(3).setSelected(1);
                                    }
                                    else if (response.body().getCatLists().get(1).getSelected()==1) {
                                        response.body().getCatLists().get(1).setSelected(0);
                                        response.body().getCatLists().get(3).setSelected(1);
                                    }
                                    else if (response.body().getCatLists().get(2).getSelected()==1) {
                                        response.body().getCatLists().get(2).setSelected(0);
                                        response.body().getCatLists().get(3).setSelected(1);
                                    }
                                    else {
                                        response.body().getCatLists().get(position).setSelected(1);
                                    }
                                    allCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));


                            }
                        }

                    }


                    // On failure the shimmer keeps its state and only the dialog is hidden.
                    @Override
                    public void onFailure(Call<CategoryListsResponse> call, Throwable t) {
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                        Utils.hideCustomProgressDialog();

                    }
                });
    }


    /**
     * Binds the category list held by CurrentBooking, selects entry 3 as the default and loads its
     * products and sections. The list must hold at least four entries, because index 3 is read
     * directly here and in the tap handler.
     */
    private void initRcvSubCategories() {
        shimmer_all_category.stopShimmer();
        shimmer_all_category.setVisibility(View.GONE);
        rcvAllStoreCategory.setVisibility(View.VISIBLE);
        if (allCategoryAdapter != null) {
            allCategoryAdapter.notifyDataSetChanged();
        } else {
            // Only a list of nine or more entries is changed: with ten entries, index 8 (the ninth
            // row) takes the category name stored in CurrentBooking, while with eight entries
            // nothing is renamed.
            if(CurrentBooking.getInstance().getCategoryLists().size()>8){
                CurrentBooking.getInstance().getCategoryLists().get(8).setCategoryName(CurrentBooking.getInstance().getCategory_name());
            }
            allCategoryAdapter = new AllCategoryAdapter(CurrentBooking.getInstance().getCategoryLists(), this);

            rcvAllStoreCategory.setAdapter(allCategoryAdapter);
            // The flag is set before any adapter redraw, so the first draw already shows entry 3
            // as selected.
            CurrentBooking.getInstance().getCategoryLists().get(3).setSelected(1);
            getProductList(CurrentBooking.getInstance().getCategoryLists().get(3).get_id());
            tvShopByBrands.setText(CurrentBooking.getInstance().getCategoryLists().get(3).getCategoryName());
            Homepageitemsbycategory(CurrentBooking.getInstance().getCategoryLists().get(3).get_id());
            // Both requests are asynchronous, so the dialog is hidden here before either response
            // arrives.
            Utils.hideCustomProgressDialog();
            rcvAllStoreCategory.addOnItemTouchListener(new RecyclerTouchListener(SubCategories.this, rcvAllStoreCategory, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Type-1 rows load nothing here and only take part in the selection change
                    // below.
                    if (CurrentBooking.getInstance().getCategoryLists().get(position).getCategory_type() != 1) {
                        tvShopByBrands.setText(CurrentBooking.getInstance().getCategoryLists().get(position).getCategoryName());
                        getProductList(CurrentBooking.getInstance().getCategoryLists().get(position).get_id());
                        Homepageitemsbycategory(CurrentBooking.getInstance().getCategoryLists().get(position).get_id());
                        Utils.showCustomProgressDialog(SubCategories.this, false);
                    }
                    // The flags live in the shared singleton list, so any other screen bound to it
                    // sees this selection too.
                    int len = CurrentBooking.getInstance().getCategoryLists().size();
                    for (int i = 0; i < len; i++) {
                        CurrentBooking.getInstance().getCategoryLists().get(i).setSelected(0);
                    }

                    // a selection among the first three entries is shown on entry 3
                    CurrentBooking.getInstance().getCategoryLists().get(position).setSelected(1);
                    // Example: tapping position 1 clears all flags, sets 1, then this chain clears
                    // 1 and sets 3, so row 3 is highlighted. Tapping position 5 skips all three
                    // tests and reaches the else branch, so row 5 stays highlighted.
                    if (CurrentBooking.getInstance().getCategoryLists().get(0).getSelected() == 1) {
                        CurrentBooking.getInstance().getCategoryLists().get(0).setSelected(0);
                        CurrentBooking.getInstance().getCategoryLists().get(3).setSelected(1);
                    } else if (CurrentBooking.getInstance().getCategoryLists().get(1).getSelected() == 1) {
                        CurrentBooking.getInstance().getCategoryLists().get(1).setSelected(0);
                        CurrentBooking.getInstance().getCategoryLists().get(3).setSelected(1);
                    } else if (CurrentBooking.getInstance().getCategoryLists().get(2).getSelected() == 1) {
                        CurrentBooking.getInstance().getCategoryLists().get(2).setSelected(0);
                        CurrentBooking.getInstance().getCategoryLists().get(3).setSelected(1);
                    } else {
                        CurrentBooking.getInstance().getCategoryLists().get(position).setSelected(1);
                    }
                    // A full refresh is needed because several rows' flags may have changed, not
                    // just the tapped one.
                    allCategoryAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }


    @Override
    protected void onPause() {
        // Stops the shimmer animation while the screen is not visible; onResume restarts it.
        if (shimmer_all_category != null) {
            shimmer_all_category.stopShimmer();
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
        // The shimmer is restarted even though initRcvSubCategories set it to GONE, so it keeps
        // running while not shown.
        if (shimmer_all_category != null) {
            shimmer_all_category.startShimmer();
        }

        // Redraws the grid from productListOriginal, which may have changed in the background.
        if (eProductList != null) {
            eProductList.notifyDataSetChanged();
        }
    }
    /**
     * Opens the deliveries screen with a right-to-left slide; the animation call must follow
     * startActivity to apply to that transition.
     */
    private void goToDeliveriesActivity() {
        startActivity(new Intent(this, DeliveriesActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Posts the category id, with no token, and fills productListOriginal from the reply. Several
     * taps send several requests, and because each response clears the list first, the grid shows
     * whichever response arrived last.
     */
    private void getProductList(String category_id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("category_id",category_id);

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class)
                .get_products_in_category_Filter(ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<products_in_category_mobile>() {
                    @Override
                    public void onResponse(Call<products_in_category_mobile> call, Response<products_in_category_mobile> response) {
                        // The list is cleared and the adapter told before parsing, so a failed or
                        // empty reply leaves an empty grid rather than the previous category's
                        // products.
                        productListOriginal.clear();
                        if (eProductList != null) {
                            eProductList.notifyDataSetChanged();
                        }
                        // Items are copied only when parsing passes, isSuccess is true and the
                        // product array is not null; any other case leaves the grid empty.
                        if (parseContent.parseEProductsList(response)) {
                            if (response.body().isSuccess() == true) {
                                Utils.hideCustomProgressDialog();
                                if (response.body().getProducts() != null) {
                                    for (EProducts list : response.body().getProducts()) {

                                        productListOriginal.add(list);
                                    }
                                    // A new adapter is built for every successful response instead
                                    // of refreshing the old one.
                                    initRcvEProducts();
                                }
                            }
                        }
                        // This runs whatever the parse outcome, so every response ends with the
                        // dialog hidden. onFailure hides it too.
                        Utils.hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<products_in_category_mobile> call, Throwable t) {
                        // The list is left as it was, so the grid keeps the previous category's
                        // products.
                        AppLog.Log("EProductListError", ApiClient.JSONResponse(t.getMessage()));
                        Utils.hideCustomProgressDialog();
                    }
                });
    }
    /**
     * Resets status and binds a fresh product adapter over productListOriginal; tapping a product
     * opens its item screen with that product's id.
     */
    private void initRcvEProducts() {
        status = false;
        // The application context is passed, not the activity, so the adapter is not tied to this
        // screen's lifetime.
        eProductList = new EProductsAdapter_sub(this.getApplicationContext(), productListOriginal, status) {
            @Override
            public void setFavourites(int position, boolean status) {


            }

            @Override
            public void onSelected(View view, int position) {
                // The product is read from the adapter's own list at the tapped position, so the
                // id matches what the row shows.
                EProducts list = eProductList.getProductArrayList().get(position);
                AppLog.Log("productsffffj", list.get_id().toString());

                goToItemsActivity(list.get_id());
            }


        };

        rcvSubProducts.setAdapter(eProductList);

    }

    /**
     * Fetches the titled item sections for a category, with the token and is_visible set to true,
     * and binds them to rcvhomepage, hiding that list when the reply has no sections.
     */
    private void Homepageitemsbycategory(String category_id) {
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("category_id", category_id);
            jsonObject.put("is_visible", true);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class)
                .get_category_page_items(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new retrofit2.Callback<categoryProducts_List>() {
                    @Override

                    public void onResponse(Call<categoryProducts_List> call, Response<categoryProducts_List> response) {
                        // The dialog is shown at the start and hidden at the end of this callback,
                        // so it is hidden after any response. A failed call hides it too.
                        Utils.showCustomProgressDialog(SubCategories.this, false);
                        // An unsuccessful HTTP status or a null body changes nothing, so the
                        // previous sections and their visibility remain.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    // Any exception here, such as a null section list, hides the
                                    // section list instead of ending the callback early.
                                    if (!response.body().getCategoryProducts().isEmpty()) {
                                        rcvhomepage.setVisibility(View.VISIBLE);
                                        homePageTitlesAdapter = new HomePageTitlesAdapter(getApplicationContext(), response.body().getCategoryProducts());
                                        rcvhomepage.setAdapter(homePageTitlesAdapter);
                                    } else {
                                        rcvhomepage.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    AppLog.Log(" tvMobileAccessoriesm_bodyex", ex.getMessage());
                                    rcvhomepage.setVisibility(View.GONE);
                                }
                            }
                        }
                        Utils.hideCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<categoryProducts_List> call, Throwable t) {
                        AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                        Utils.hideCustomProgressDialog();
                    }
                });
    }
    /**
     * The super call finishes this screen first, then the home activity is started, so both the
     * toolbar arrow and onBackNavigation end on the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToHomeActivity();
    }


    /**
     * Network loss opens the same dialog as GPS loss, and either one coming back closes it, even
     * if the other is still unavailable.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isAvail) {
        if (isAvail) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Shares the dialog with onNetworkConnectionChanged, so whichever event comes last decides
     * whether it is shown.
     */
    @Override
    public void onGpsConnectionChanged(boolean isAvail) {
        if (isAvail) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
