/*
 * Shows the sub-brands of one main category and brand, and offers item search, barcode scanning
 * and a cart shortcut from the toolbar. onCreate reads main_category_id and brand_id from the
 * intent extras and asks the API for sub-brands, which fill a vertical list. A keyboard search
 * posts the keyword with the same main_category_id, and any matching items open in a dialog whose
 * rows lead to item details. A scan result, or a tap on the search bar, moves on to a search
 * screen instead. The field itemsListOriginal is refilled in place by each search and handed to
 * the dialog's adapter.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.mart.adapter.BrandCatageryElectAdapter;
import com.elrotia.user.mart.adapter.SearchEItemsAdapter;
import com.elrotia.user.mart.models.CaptureAct;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.ProductItem;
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

public class CategoryEcommerceStore extends BaseAppCompatActivity implements TextView.OnEditorActionListener {
    private RecyclerView rcvShopbyCategory;
    private String brand_id_name;
    private String brand_id;
    private String main_category_id;
    ArrayList<CategoryLists> categoryLists = new ArrayList<>();

    JsonArray jsonArray_data = new JsonArray();
    private ArrayList<ProductItem> itemsListOriginal;
    SearchEItemsAdapter searchEItemsAdapter;
    int sise = 6;
    private ArrayList<ProductItem> TempProductList;
    public AddressUtils addressUtils;
    private String category_name;
    private Handler handler = new Handler();
    private Runnable apiRunnable;
    MyFontEdittextView serachestores;
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * the result API requires. A cancelled scan gives null contents and is ignored.
     */
    ActivityResultLauncher<ScanOptions> barLaucher = registerForActivityResult(new ScanContract(), result -> {
        if (result.getContents() != null) {
            goToSearchAllctivity(result.getContents());
        }
    });


    @Override
    protected boolean isValidate() {
        // Always reports false to the base class.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_stores_category);

        initToolBar();
        initViewById();
        loadExtraData();
        setViewListener();
        // The same click handler serves both right-hand toolbar icons; onClick tells them apart by
        // view id.
        setToolbarRightIcon3(R.drawable.green_cart, this);
        // Called again in onResume, so the cart state is re-read after returning from another
        // screen.
        setCartItem();

        // Created after loadExtraData has started its request; that request does not use this
        // list, only the later keyword search does.
        itemsListOriginal = new ArrayList<>();

        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSearchctivity("");
            }
        });

    }

    /**
     * Opening from a toolbar tap passes an empty search word.
     */
    private void goToSearchctivity(String searchWord) {
        Intent intent = new Intent(CategoryEcommerceStore.this, Searchctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", searchWord);
        startActivity(intent);
        // From API 34 the per-activity transition call is used with type 0, the open transition,
        // and older versions fall back to the deprecated overridePendingTransition.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(0, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void loadExtraData() {
        // With no extras the ids stay null, nothing is fetched and no title is set.
        if (getIntent().getExtras() != null) {


            brand_id_name = getIntent().getStringExtra("brand_id_name");
            brand_id = getIntent().getStringExtra("brand_id");
            main_category_id = getIntent().getStringExtra("main_category_id");

            // The request is asynchronous, so setting the title right after it does not wait for
            // the response.
            get_main_category_and_brands_data(main_category_id,brand_id);

            setTitleOnToolBar(brand_id_name);


        }
    }

    @Override
    protected void initViewById() {
        rcvShopbyCategory = (RecyclerView) findViewById(R.id.rcvShopbyCategory);
         // The list scrolls vertically and is not reversed.
         LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcvShopbyCategory.setLayoutManager(manager);
    }

    @Override
    protected void setViewListener() {
        ivToolbarRightIcon3.setOnClickListener(this);
        ivToolbarRightIcon3x.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivToolbarRightIcon3x:
                scanCode();
                break;

            case R.id.ivToolbarRightIcon3:

                // The cart opens only when GPS is on and a non-blank pickup address and its
                // coordinates both exist. With GPS on but either of these missing, the tap does
                // nothing, and with GPS off the GPS dialog is shown.
                if (Utils.isGpsEnable(this)) {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress())
                            && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                } else {
                    openCustomGpsDialog();
                }
                break;

            default:
                break;
        }
    }

    public void hideSoftKeyboard(final Context mContext, final View view) {
        ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A lost network connection reuses the same GPS dialog, and a restored one closes it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCartItem();
    }


    /**
     * Sends the chosen sub-sub-brand id together with this screen's brand_id, which the next
     * screen receives as sub_brand_id.
     */
    public void goElectronicsItemsActivity(String sub_sub_brand_id) {
        Intent intent = new Intent(CategoryEcommerceStore.this, ElectronicsItemsActivity.class);
        intent.putExtra("sub_sub_brand_id", sub_sub_brand_id);
        intent.putExtra("sub_brand_id", brand_id);
        intent.putExtra("category_name", category_name);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    BrandCatageryElectAdapter brandCatageryAdapter;

    private void get_main_category_and_brands_data(String main_category_id,String brand_id) {
        // The progress dialog opened here is closed on success, on a response flagged
        // unsuccessful, and on failure.
        Utils.showCustomProgressDialogSuuq(this, false);

        // Both ids go into a Gson JSON body and are sent with the stored token.
        JsonObject objects = new JsonObject();
        objects.addProperty("main_category_id", main_category_id);
        objects.addProperty("brand_id", brand_id);
        Log.d("ffff4tttt-", new Gson().toJson(objects));
        ApiClient.getClient().create(ApiInterface.class).get_main_category_and_brands_data(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(objects)).enqueue(new Callback<JsonResponseSuuq>() {
            @Override
            public void onResponse(Call<JsonResponseSuuq> call, Response<JsonResponseSuuq> response) {
                Log.d("ffff4", new Gson().toJson(response.body()));

                if (response.isSuccessful() && response.body().isSuccess()) {

                    // The sub_brands array replaces the field and is given directly to a new
                    // adapter, so each call rebuilds the list from scratch.
                    jsonArray_data = response.body().getSub_brands();

                    brandCatageryAdapter = new BrandCatageryElectAdapter(jsonArray_data, CategoryEcommerceStore.this);
                    rcvShopbyCategory.setAdapter(brandCatageryAdapter);

                    Utils.hideCustomProgressDialog();
                }

                // Runs whatever the response says, so an unsuccessful response still closes the
                // progress dialog.
                Utils.hideCustomProgressDialog();


            }

            @Override
            public void onFailure(Call<JsonResponseSuuq> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action from the toolbar search field is consumed; any other view or
        // action returns false, leaving the default handling in place.
        if (textView.getId() == R.id.tvToolbarSearch) {
            AppLog.Log("searach11z", "222");
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                getItemsList(tvToolbarSearch.getText().toString());
                return true;
            }
        }
        return false;
    }

    public void getItemsList(String keyword) {
        Utils.showCustomProgressDialog(this, false);
        // Unlike the sub-brand request, this body is built with org.json and sent through
        // makeJSONRequestBody.
        JSONObject objects = new JSONObject();
        try {

            objects.put("main_category_id", main_category_id);
            objects.put("name", keyword);


        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Log.d("getItemsList---", new Gson().toJson(objects));

        ApiClient.getClient().create(ApiInterface.class).search_item(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(objects)).enqueue(new Callback<EItemsResponse>() {

            @Override
            public void onResponse(Call<EItemsResponse> call, Response<EItemsResponse> response) {
                // Hidden before the response is checked, so the progress dialog closes even when
                // nothing is shown.
                Utils.hideCustomProgressDialog();
                if (response.isSuccessful() && response.body().getSuccess()) {


                    // Cleared and refilled in place, so the list object handed to earlier adapters
                    // is the same one reused here.
                    itemsListOriginal.clear();
                    searchEItemsAdapter = null;

                    if (response.body().getItems() != null) {

                        if (!response.body().getItems().isEmpty()) {

                            for (ProductItem itemlist : response.body().getItems()) {
                                itemsListOriginal.add(itemlist);

                            }
                        }

                        // An empty or missing item list shows nothing and gives no message.
                        if (itemsListOriginal.size() > 0) {
                            Log.d("getItemsList---", new Gson().toJson(response.body()));


                            openDialog_Item_filter();
                        }


                    }


                }
            }

            @Override
            public void onFailure(Call<EItemsResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                // Only logged, so the user sees the progress dialog close and nothing else.
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }

        });

    }


    public void openDialog_Item_filter() {


        // Each successful search builds a fresh dialog.
        Dialog dialog = new Dialog(this);

        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background and top gravity let the dialog's layout decide its look, placed
        // at the top of the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_search_item);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width and content height; the slide animation style is set on the same window
        // attributes.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.getAttributes().windowAnimations = R.style.DialogAnimation;

        final RecyclerView rcvItems = dialog.findViewById(R.id.rcvItems);
        ImageView ivCloseTripDialog = dialog.findViewById(R.id.ivCloseTripDialog);
        Context context = getApplicationContext();
        rcvItems.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));


        // The assignment inside setAdapter lets the onSelected override read items back through
        // searchEItemsAdapter. The shared list is passed for both list arguments.
        rcvItems.setAdapter(searchEItemsAdapter = new SearchEItemsAdapter(this, itemsListOriginal, itemsListOriginal, rcvItems) {


            @Override
            public void onSelected(View view, int position) {

                // Only in-stock items open the detail screen
                if (searchEItemsAdapter.geteItemsArrayList().get(position).getTotal_quantity() >= 1) {
                    // Id and store id come from the adapter's own list at the tapped position. The
                    // store id is stored on currentBooking before the detail screen opens.
                    String productItemId = searchEItemsAdapter.geteItemsArrayList().get(position).getId();
                    String storeId = searchEItemsAdapter.geteItemsArrayList().get(position).getStoreId();
                    currentBooking.setSelectedStoreId(storeId);
                    goToItemDetailActivity(productItemId);

                }
            }

            // Favourite toggles from this dialog are ignored.
            @Override
            public void setFavourites(int position, boolean isLike) {

            }


        });


        ivCloseTripDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // A dialog built just above is never showing yet, so this always shows it.
        if (!dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * Starts the scanner with a prompt, a beep on success, a locked orientation and CaptureAct as
     * the capture screen; the result comes back through barLaucher.
     */
    private void scanCode() {

        ScanOptions options = new ScanOptions();

        options.setPrompt("Scanning");

        options.setBeepEnabled(true);

        options.setOrientationLocked(true);

        options.setCaptureActivity(CaptureAct.class);

        barLaucher.launch(options);
    }


}
