/*
 * Shows the shopping cart and keeps it in step with the server. On creation it fetches the cart
 * with getCartNew, which empties the shared CurrentBooking cart, refills it through parseContent
 * and copies flags of the first store into preferences. updateUiCartList then shows either the
 * empty view or the item list. Quantity changes and removals post to the server and, on success,
 * call getCartNew again, so the list is rebuilt from the server's copy. Totals come from
 * CurrentBooking in the currency and rate chosen by the food flag, and checkout needs a non-empty
 * cart.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.ECartProductAdapter;
import com.elrotia.user.mart.animation.AlphaInAnimationAdapter;
import com.elrotia.user.mart.animation.ScaleInAnimationAdapter;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.Cart;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.models.datamodels.UserUpdate;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.UserResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cart screen that owns the item list and the network calls on the shared cart; it registers as
 * the LocationHelper listener, though its location callbacks here only log or are empty.
 */
public class ECartActivity extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived {
    private LinearLayout LayoutAddItem;
    /**
     * Cart total last read from CurrentBooking by modifyTotalAmount, before any city rate; the
     * payment summary dialog also shows it.
     */
    double totalAmount = 0;
    private LinearLayout llEmpty, llAddress;
    private RecyclerView rcvBags;
    TextView tvToolbarTitle, btnProceedToPay, btnAddItem;
    private MyFontButton btnSelectAddress, btnStartShopping;
    Button btnLoginToProceed;
    ImageView ivToolbarRightIcon3y;
    /**
     * Raw JSON string from the "store_data" extra; it is parsed only to be logged.
     */
    String store_data;
    Cart cart;
    private LocationHelper locationHelper;
    private Location currentLocation = null;
    private GoogleMap googleMap;
    private ArrayList<JsonObject> eCartsListOriginal;
    private ECartProductAdapter cartProductAdapter;
    /**
     * Id of the first store in the last successful cart response; increaseItemQuantity replaces it
     * with the item's store id, and it is sent to the store page as the STORE_DETAIL extra.
     */
    String StoreID;
    /**
     * Closed flag of the first store in the last cart response, forwarded to the store page inside
     * its JSON extra.
     */
    private boolean isclosed;
    /**
     * Stores from the last successful cart response; it starts as an empty list so the adapter and
     * the store page get a list even before the first response arrives.
     */
    ArrayList<Stores> stores;
    private MyFontTextView tvChangeAddress, tvCustomerFullName, tvCustomerCity, tvCustomerArea, tvCustomerPhone, tvEmpty, btnChangeArrow;
    MyAppTitleFontTextView tvCartTotal, tvCartItemCount;
    private Deliveries deliveries;
    JsonObject storeObject;
    private ArrayList<JsonObject> orderDetail, storeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecart);
        initToolBar();
        // the toolbar's right icon empties the cart (clearCart)
        setToolbarRightIcon3(R.drawable.ic_cancel, this);

        // Collections are created before the views are bound and before the fetch starts, so the
        // callbacks that read them never find them null.
        eCartsListOriginal = new ArrayList<>();
        orderDetail = new ArrayList<>();
        storeList = new ArrayList<>();
        stores = new ArrayList<>();
        storeObject = new JsonObject();
        // Views must be bound before loadExtraData, whose cart fetch updates them in its callback,
        // and before setViewListener, which attaches click handlers to them.
        initViewById();
        loadExtraData();
        setViewListener();
        initLocationHelper();
        getNoOfItemInCart();
    }

    /**
     * Only logs the summed item count; the if block repeats the same log when the count is
     * non-zero, so nothing in the UI or state changes.
     */
    private void getNoOfItemInCart() {
        AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        if (getCartItemCount() != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }

    }


    /**
     * Both branches hide llAddress; whether a trimmed pickup address exists decides only if the
     * pay button shows and the customer block is filled. The phone is the country code followed
     * directly by the number, e.g. "+1" and "5550100" give "+15550100", and the name is first
     * name, a space, then last name.
     */
    private void loadAddress() {
        if (AddressUtils.getInstance().getTrimedPickupAddress() != null) {
            llAddress.setVisibility(View.GONE);
            btnProceedToPay.setVisibility(View.VISIBLE);
            tvCustomerFullName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            tvCustomerPhone.setText(preferenceHelper.getCountryPhoneCode() + preferenceHelper.getContact());
            tvCustomerArea.setText(AddressUtils.getInstance().getTrimedPickupAddress());
        } else {
            llAddress.setVisibility(View.GONE);
            btnProceedToPay.setVisibility(View.GONE);
        }


    }

    /**
     * Binds every view this screen touches; the title is set here as a fixed text.
     */
    @Override
    protected void initViewById() {
        rcvBags = (RecyclerView) findViewById(R.id.rcvBags);
        btnLoginToProceed = (Button) findViewById(R.id.btnLoginToProceed);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        btnStartShopping = (MyFontButton) findViewById(R.id.btnStartShopping);
        btnProceedToPay = (TextView) findViewById(R.id.btnProceedToPay);
        btnChangeArrow = (MyFontTextView) findViewById(R.id.btnChangeArrow);
        btnSelectAddress = (MyFontButton) findViewById(R.id.btnSelectAddress);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        LayoutAddItem = (LinearLayout) findViewById(R.id.LayoutAddItem);

        tvEmpty = (MyFontTextView) findViewById(R.id.tvEmpty);
        btnAddItem = (TextView) findViewById(R.id.btnAddItem);
        tvCartTotal = (MyAppTitleFontTextView) findViewById(R.id.tvCartTotal);
        tvCartItemCount = (MyAppTitleFontTextView) findViewById(R.id.tvCartItemCount);
        tvCustomerFullName = (MyFontTextView) findViewById(R.id.tvCustomerFullName);
        tvCustomerCity = (MyFontTextView) findViewById(R.id.tvCustomerCityState);
        tvCustomerArea = (MyFontTextView) findViewById(R.id.tvCustomerArea);
        tvCustomerPhone = (MyFontTextView) findViewById(R.id.tvCustomerPhone);
        tvChangeAddress = (MyFontTextView) findViewById(R.id.tvChangeAddress);
        ivToolbarRightIcon3y = (ImageView) findViewById(R.id.ivToolbarRightIcon3y);

        tvToolbarTitle.setText("Cart");

    }

    /**
     * Opens the store product page for the cart's store. Intent extras are keyed like a map, so
     * the second "selected_store" put only repeats the first, and the later "STORE_DETAIL" put
     * replaces the store list with the StoreID string.
     */
    private void gotToStoreProductActivity(ArrayList<Stores> databean) {

        Intent i = new Intent(ECartActivity.this, StoreProductActivity.class);
        i.putExtra("selected_store", databean);
        i.putExtra("selected_store", databean);
        i.putExtra("STORE_DETAIL", databean);
        // The store page receives a small JSON string with the closed flag and "store" as the
        // screen it came from.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isStoreClosed", isclosed);
        jsonObject.addProperty("from", "store");
        i.putExtra("store_data", jsonObject.toString());
        i.putExtra("STORE_DETAIL", StoreID);
        AppLog.Log("gotToStoreProductx", new Gson().toJson(databean));

        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Every listener is this activity, so all clicks are routed through onClick below.
     */
    @Override
    protected void setViewListener() {
        btnSelectAddress.setOnClickListener(this);
        btnProceedToPay.setOnClickListener(this);
        btnLoginToProceed.setOnClickListener(this);
        btnStartShopping.setOnClickListener(this);
        btnChangeArrow.setOnClickListener(this);
        tvChangeAddress.setOnClickListener(this);
        btnAddItem.setOnClickListener(this);
        ivToolbarRightIcon3y.setOnClickListener(this);
    }

    /**
     * Runs the framework back handling, then plays the mirror of the slide animation used when
     * opening screens.
     */
    @Override
    protected void onBackNavigation() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs on every return to this screen, so the total and the address block reflect changes made
     * elsewhere, such as address selection or checkout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        modifyTotalAmount();
        loadAddress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStartShopping:
                gotoMainDrawerActivity();
                break;
            // A click from the view with id ivToolbarRightIcon3 clears the cart on the server and
            // locally; ivToolbarRightIcon3y is handled in the add-item branch further down.
            case R.id.ivToolbarRightIcon3:
                clearCart();
                break;
            case R.id.btnChangeArrow:
                showPaymentSummary();
                break;
            case R.id.btnProceedToPay:
                // loadAddress runs first so the pay button matches the current address; an empty
                // cart then only shows a toast instead of opening checkout.
                loadAddress();
                Log.d("sssss", "11");
                if (currentBooking.getNewCartitems().isEmpty()) {
                    Utils.showToast(getResources().getString(R.string.msg_no_in_cart), this);
                    Log.d("sssss", "22");

                } else {
                    goToCheckoutActivity();
                    Log.d("sssss", "33");
                }
                break;
            case R.id.btnLoginToProceed:
                // Saves this screen's name under "Page" in a private preferences file before login
                // starts; commit writes synchronously, so the value is stored before the login
                // screen opens.
                SharedPreferences sp = getSharedPreferences("Page", MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp.edit();
                Ed.putString("Page", "ECartActivity");
                Ed.commit();
                goToLoginActivityForResult(this);
                break;
            case R.id.btnAddItem:
            case R.id.ivToolbarRightIcon3y:
                // For a food cart, adding items returns to the cart's store page with the cached
                // stores; otherwise the home screen opens. Any exception while building or
                // starting that page is logged and swallowed.
                if (preferenceHelper.getIsFood()) {
                    try {
                        gotToStoreProductActivity(stores);
                        AppLog.Log("getDeliveryStoreList", new Gson().toJson(stores));
                    } catch (Exception e) {
                        AppLog.Log("Exception", "" + e);
                    }
                } else {
                    goToHomeActivity();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Called on each non-empty update, so a new adapter is built every time over CurrentBooking's
     * own cart item list and the stores; it is wrapped first in an alpha and then in a scale
     * animation adapter before the total is refreshed.
     */
    private void initRcvStore() {
        rcvBags.setLayoutManager(new LinearLayoutManager(this));
        cartProductAdapter = new ECartProductAdapter(this, currentBooking.getNewCartitems(), stores) {
        };
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(cartProductAdapter);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        rcvBags.setAdapter(scaleInAnimationAdapter);
        modifyTotalAmount();

    }

    /**
     * The cart is fetched whether or not extras exist; store_data is parsed only for the log, and
     * malformed JSON there throws JsonSyntaxException out of onCreate.
     */
    private void loadExtraData() throws JsonSyntaxException {
        if (getIntent().getExtras() != null) {
            store_data = getIntent().getStringExtra("store_data");

            AppLog.Log("store_data55-", ApiClient.JSONResponse(new JsonParser().parse(store_data).getAsJsonObject()));
        }
        getCartNew();

    }

    /**
     * Shows a non-cancelable progress dialog and posts the common parameters with the auth token;
     * every callback path below hides the dialog.
     */
    public void getCartNew() {
        Utils.showCustomProgressDialog(this, false);

        Log.d("ADD_NewCart-", new Gson().toJson(getCommonParam()) + "fgdfg");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> call = apiService.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                // On success the local cart is emptied and refilled from the response, and the
                // city id is cleared and then set again. The first store supplies StoreID, the
                // closed flag and the gas and food preferences, so a successful body is expected
                // to hold at least one store.
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("ADD_NewCart", new Gson().toJson(response.body()));
                    Utils.hideCustomProgressDialog();
                    currentBooking.clearCart();
                    CurrentBooking.getInstance().setBookCityId("");
                    parseContent.parseCart(response);
                    stores = response.body().getCart().getStores();
                    StoreID = response.body().getCart().getStores().get(0).get_id();
                    isclosed = response.body().getCart().getStores().get(0).isStoreClosed();
                    preferenceHelper.putIsgas(response.body().getCart().getStores().get(0).getIs_gas_delivery());
                    preferenceHelper.putIsFood(response.body().getCart().getStores().get(0).Is_food_store());
                    CurrentBooking.getInstance().setBookCityId(response.body().getCart().getStores().get(0).getCity_id());

                    updateUiCartList();
                } else {
                    // A body that is missing or not successful still clears and re-parses, and the
                    // list is redrawn from whatever parseCart leaves in CurrentBooking.
                    Utils.hideCustomProgressDialog();
                    currentBooking.clearCart();
                    parseContent.parseCart(response);
                    updateUiCartList();

                }
            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                // Log error here since request failed
                AppLog.Log("ADD_NewCart", t + "11");
                // A network failure leaves the cart, the stores and the views as they were.
                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * The empty branch resets the store type to 0 and the food flag to false, so later totals use
     * the non-food currency and rate.
     */
    private void updateUiCartList() {
        if (currentBooking.getNewCartitems().isEmpty()) {
            preferenceHelper.putStoreType(0);
            llEmpty.setVisibility(View.VISIBLE);
            rcvBags.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);

            preferenceHelper.putStoreType(0);
            preferenceHelper.putIsFood(false);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvBags.setVisibility(View.VISIBLE);
            // The address block comes before the list so the pay button state is set before the
            // adapter is rebuilt.
            loadAddress();
            initRcvStore();
        }
    }


    /**
     * Raises the quantity by one and records the item's store as StoreID, then sets the line total
     * twice, with the second formula winning.
     */
    public void increaseItemQuantity(ItemtoAddCart cartProduct, Stores itemToadd) {

        cartProduct.setQuantity(cartProduct.getQuantity() + 1);
        StoreID = cartProduct.getStoreId();
        cartProduct.setTotal_item_price(cartProduct.getQuantity() * cartProduct.getPrice());


        if (cartProduct.isIs_promotion_available() && cartProduct.getPromotion() > 0) {
            Log.d("is_promotion_available_", "" + cartProduct.isIs_promotion_available() + " promotion: " + cartProduct.getPromotion());
        }
        Log.d("is_promotion_available_", "" + cartProduct.getPrice());
        // Line total is price minus the promotion percentage, times quantity; with price 200,
        // promotion 10 and new quantity 3 it is (200 - 200*10*0.01)*3 = 540.
        cartProduct.setTotal_item_price(
                (cartProduct.getPrice()
                        - ((cartProduct.getPrice() * cartProduct.getPromotion()) * 0.01))
                        * cartProduct.getQuantity());
        // The server update then reloads the whole cart on success; the total refreshed on the
        // next line is read from CurrentBooking before that reload arrives.
        addItemInServerCartNew(cartProduct, false);
        modifyTotalAmount();
    }


    /**
     * Only quantities above one are lowered, so at one nothing happens and removal goes through
     * removeItem. The adapter is refreshed at once, before the server answers.
     */
    public void decreaseItemQuantity(ItemtoAddCart cProduct) {
        int quantity = cProduct.getQuantity();
        if (quantity > 1) {
            cProduct.setQuantity(--quantity);
            cartProductAdapter.notifyDataSetChanged();
            addItemInServerCartNew(cProduct, false);
            modifyTotalAmount();
        }
    }


    /**
     * Removal always goes through the server; the list changes only when the cart is fetched
     * again.
     */
    public void removeItem(ItemtoAddCart itemtoAddCart) {
        removeItemFromCart(itemtoAddCart);
    }

    /**
     * Sums the item counts over every product group with its chosen specifications, e.g. groups of
     * 2 and 3 items give 5. tvCartItemCount instead shows the size of the new cart item list.
     */
    private int getCartItemCount() {
        int size = 0;
        for (CartProducts products : currentBooking.getCartProductWithSelectedSpecificationList()) {
            size += products.getItems().size();
        }

        return size;
    }

    /**
     * The food flag picks the currency prefix and rate; the label shows the total times the rate
     * with two decimals, so a total of 100 at rate 1.5 shows the prefix followed by "150.00".
     */
    public void modifyTotalAmount() {
        totalAmount = currentBooking.getTotalCartAmount();

        // Writes back the value just read, so the stored total is unchanged.
        currentBooking.setTotalCartAmount(this.totalAmount);
        if (preferenceHelper.getIsFood()) {
            tvCartTotal.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(totalAmount * preferenceHelper.get_city_rate_food_view()));
        } else {
            tvCartTotal.setText(preferenceHelper.get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(totalAmount * preferenceHelper.get_city_rate_suuq()));
        }
        getNoOfItemInCart();
        tvCartItemCount.setText(currentBooking.getNewCartitems().size() + " " + getResources().getString(R.string.text_cart_items));
    }

    /**
     * Posts the changed item with the device cart token and session token. On success the returned
     * cart id is kept and getCartNew reloads the cart with its own progress dialog; this call's
     * dialog is hidden on success, on an unsuccessful body and on network failure.
     */
    private void addItemInServerCartNew(final ItemtoAddCart cProduct, final boolean gotoCheckout) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartNorder = new CartOrderNew();
        cartNorder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartNorder.setServerToken(preferenceHelper.getSessionToken());
        cartNorder.setItem(cProduct);
        // only the item is logged, never the session token
        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cProduct));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(),
                ApiClient.makeGSONRequestBody(cartNorder));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<AddCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Uses the same update endpoint as addItemInServerCartNew but sends no item; on success it
     * keeps the cart id, opens checkout when asked and reloads the cart.
     */
    private void addItemInServerCart(final boolean gotoCheckout) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartNorder = new CartOrderNew();
        cartNorder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartNorder.setServerToken(preferenceHelper.getSessionToken());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(),
                ApiClient.makeGSONRequestBody(cartNorder));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull Response<AddCartResponse> response) {
                if (response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    if (gotoCheckout) goToCheckoutActivity();
                    getCartNew();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<AddCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
            }
        });
    }

    /**
     * Posts the item to the remove endpoint. Both a successful response and a network failure
     * reload the cart, so the list is resynced with the server either way.
     */
    private void removeItemFromCart(final ItemtoAddCart cProduct) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartNorder = new CartOrderNew();
        cartNorder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartNorder.setServerToken(preferenceHelper.getSessionToken());
        cartNorder.setItem(cProduct);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_remove_item_from_cart(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartNorder));

        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();
                    getCartNew();

                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<AddCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
            }
        });
    }

    /**
     * Opens checkout with no extras, using the same slide-in animation as the store page.
     */
    private void goToCheckoutActivity() {
        Intent intent = new Intent(this, CheckoutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Adds cart_id to the common parameters and posts them to the clear endpoint. If adding
     * cart_id throws JSONException, no request is sent and the exception is logged.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject commonParam = getCommonParam();
        try {
            commonParam.put("cart_id", currentBooking.getCartId());
            AppLog.Log("store_data55", ApiClient.JSONResponse(commonParam));
            apiInterface.clearCart(preferenceHelper.getToken(),
                    ApiClient.makeJSONRequestBody(commonParam)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        AppLog.Log("store_data55", ApiClient.JSONResponse(response.body()));
                        Utils.hideCustomProgressDialog();
                        // A successful flag empties the local cart and switches to the empty view;
                        // otherwise the body's error code is shown as a toast.
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            // The adapter exists only if initRcvStore ran, which happens only for
                            // a non-empty cart.
                            if (cartProductAdapter != null) {
                                cartProductAdapter.notifyDataSetChanged();
                            }
                            updateUiCartList();


                        } else
                            Utils.showErrorToast(response.body().getErrorCode(), ECartActivity.this);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                    AppLog.handleThrowable("CART_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("ECartActivity", e);
        }
    }

    /**
     * Shows a full-width dialog anchored bottom-end with a transparent background and a summary of
     * the cart total. Login state decides which of its two buttons is visible.
     */
    public void showPaymentSummary() {


        final Dialog dialog = new Dialog(this);
        final android.view.Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_summary);
        WindowManager.LayoutParams wlmp = window.getAttributes();
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.gravity = Gravity.BOTTOM | Gravity.END;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        LinearLayout llCloseDialog = (LinearLayout) dialog.findViewById(R.id.llCloseDialog);

        MyFontTextView tvBagAmount = (MyFontTextView) dialog.findViewById(R.id.tvBagAmount);
        MyFontTextView tvAPAmount = (MyFontTextView) dialog.findViewById(R.id.tvAPAmount);
        MyFontTextView tvTotal = (MyFontTextView) dialog.findViewById(R.id.tvTotal);
        Button dialogBtnProceedToPay = (Button) dialog.findViewById(R.id.btnProceedToPay);
        MyFontButton dialogBtnLoginToProceed = (MyFontButton) dialog.findViewById(R.id.btnLoginToProceed);
        MyFontTextView tvDialogChangeArrow = (MyFontTextView) dialog.findViewById(R.id.btnChangeArrow);

        // All three amounts show totalAmount with CurrentBooking's currency, without the city rate
        // applied to tvCartTotal.
        tvBagAmount.setText(currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format(totalAmount));
        tvAPAmount.setText(currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format(totalAmount));
        tvTotal.setText(getResources().getString(R.string.text_total)
                + " " + currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format(totalAmount));

        if (!isCurrentLogin()) {
            dialogBtnProceedToPay.setVisibility(View.GONE);
            dialogBtnLoginToProceed.setVisibility(View.VISIBLE);
        } else {
            dialogBtnProceedToPay.setVisibility(View.VISIBLE);
            dialogBtnLoginToProceed.setVisibility(View.GONE);
        }
        tvDialogChangeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Checks again that the cart is not empty before opening checkout.
        dialogBtnProceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("sssssss", "dwdw");

                if (currentBooking.getNewCartitems().isEmpty()) {
                    Utils.showToast(getResources().getString(R.string.msg_no_in_cart), ECartActivity.this);

                } else {
                    goToCheckoutActivity();

                }
            }
        });

        dialogBtnLoginToProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The width, height and gravity set on wlmp take effect here, after the dialog is shown
        // and its views are wired.
        dialog.getWindow().setAttributes(wlmp);
    }


    /**
     * Registers this activity to receive the helper's location callbacks.
     */
    private void initLocationHelper() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
    }

    /**
     * Handles the result of the location settings request; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // location settings check
            case 32:
                switch (resultCode) {
                    case RESULT_OK:
                        // All required changes were successfully made
                        Utils.showCustomProgressDialog(this, false);
                        // A progress dialog is shown while location updates start.
                        locationHelper.startLocationUpdate();
                        break;
                    // Declining the settings change drops any known location.
                    case RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        currentLocation = null;
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only the first result is checked; a value of 0 is PackageManager.PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // location permission granted
        if (grantResults.length > 0 && requestCode == 2)
            if (grantResults[0] == 0) {
                // Stopping and then starting the helper restarts it now that permission is held.
                locationHelper.onStop();
                locationHelper.onStart();
            }
    }

    /**
     * loadAddress also runs here, before onResume runs it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadAddress();
    }

    /**
     * Connection problems are only logged; the screen keeps working without location.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLog.Log(ECartActivity.class.getSimpleName() + "", "GoogleClientFlied");
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.Log(ECartActivity.class.getSimpleName() + "", "GoogleClientSuspended");
    }

    /**
     * Always reports the screen as invalid.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }


    /**
     * Sends the current address and coordinates from CurrentBooking as the cart destination, with
     * the device cart token and user id and no auth token. Failures are ignored.
     */
    private void addUser() {
        UserUpdate userUpdate = new UserUpdate();
        Destination destinationEqual = new Destination();
        destinationEqual.setAddress(CurrentBooking.getInstance().getCurrentAddress());
        BrafoLocation location = new BrafoLocation();
        location.setLat(CurrentBooking.getInstance().getCurrentLatLng().latitude);
        location.setLng(CurrentBooking.getInstance().getCurrentLatLng().longitude);
        destinationEqual.setLocation(location);
        userUpdate.setDestination(destinationEqual);
        userUpdate.setCart_unique_token(preferenceHelper.getAndroidId());
        userUpdate.setUser_id(preferenceHelper.getUserId());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<UserResponse> call = apiService.update_user_info_in_cart(ApiClient.makeGSONRequestBody(userUpdate));
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // On success the location, the address and a fixed time zone name are copied into
                // CurrentBooking for the delivery.
                if (response.body().isSuccess()) {

                    Utils.hideCustomProgressDialog();

                    currentBooking.setNewdestinationAddresses(destinationEqual.getLocation());
                    currentBooking.setTimeZone("Africa/Nairobi");
                    currentBooking.setDeliveryAddress(destinationEqual.getAddress());

                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Losing the network opens the GPS dialog and getting it back closes it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * GPS status drives the same dialog: off opens it, on closes it.
     */
    @Override
    public void onGpsConnectionChanged(boolean gpsStatus) {
        if (gpsStatus) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
