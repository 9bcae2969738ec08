/*
 * Shows a grid of category cards from a Gson JsonArray, each with a thumbnail image and a name
 * shown with a capital first letter, and also runs cart operations against the server: add,
 * increase or decrease quantity, remove, and clear. Each cart change is posted with Retrofit using
 * the device id as the cart token plus the session token. On success or network failure,
 * getCartNew fetches the whole cart again into the CurrentBooking singleton and refreshes both
 * this adapter and the host's totals. The host EcommerceStoreNew activity is the context for
 * Glide, dialogs and the shared progress spinner. Adding goes through checkValidCartItem, which
 * either adds at once or asks to clear the cart first; clearCart then resumes the add when eItems
 * is set.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.EcommerceStoreNew;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Furniture_page1BodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    int width = 0;
    private EcommerceStoreNew homeFragment;
    private JsonArray cat_lists;
    private JsonArray cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private String cartCountPerItemAdapter;
    private int index = 0;
    double itemPrice;
    private int itemQuantity = 1;
    private int promotion;
    private ItemtoAddCart cartProducts;
    private boolean is_promotion_available;
    /**
     * Holds the price last passed to reloadAmountData, before any promotion discount is applied.
     */
    double notifieditemPrice = 0;
    /**
     * Set to true when an add starts and reset to false only when the server rejects the add.
     */
    boolean is_cart_added = false;

    /**
     * The product that addToCartNew turns into a cart line; clearCart re-adds it only when it is
     * non-null.
     */
    ProductItem eItems = null;
    private ParseContent parseContent;
    private CustomDialogBigLabel dialogAlert;
    private String StoreID;
    /**
     * Row count that getItemCount reports, set by the constructor; onBindViewHolder reads
     * cat_lists at each position below it, so it must not exceed the array's size.
     */
    int zize = 0;
    int limit = 90;
    /**
     * Specification groups whose default-selected sub-items addToCartNew adds to the cart line and
     * its price.
     */
    private List<Specifications> specifications;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.furniture_page1_body, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are read from cat_lists, not cat_lists_filter, so the array passed to the
        // constructor is what gets shown.
        JsonObject item = cat_lists.get(position).getAsJsonObject();
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;

        // An empty JSON object binds nothing, so a recycled holder keeps whatever the previous row
        // put in its image and text.
        if (item.size() > 0) {

            if (item.has("featured_image") && !item.get("featured_image").isJsonNull()) {
                int placeholder = R.drawable.notfound_cat;

                String imageUrl = null;
                imageUrl = item.get("featured_image").getAsString() + "_thumbnail";


                // Glide is tied to the host activity's lifecycle; DiskCacheStrategy.ALL caches
                // both the source and the resized image, and the not-found drawable shows while
                // loading.
                Glide.with(homeFragment)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(placeholder)
                        .into(storeViewHolder.ivDeliverySoreImage);


            }
            if (item.has("sub_sub_brand_name") && !item.get("sub_sub_brand_name").isJsonNull()) {
                String name = item.get("sub_sub_brand_name").getAsString();
                name = name.toLowerCase();
                // Lower-cases the whole name and then capitalises only the first character, e.g.
                // "OAK TABLE" becomes "Oak table"; an empty name would make substring throw, so a
                // non-empty value is assumed.
                String cap = name.substring(0, 1).toUpperCase() + name.substring(1);
                storeViewHolder.tvDeliveryName.setText(cap);
            }


        }
    }

    @Override
    public int getItemCount() {
        return zize;
    }

    @Override
    public Filter getFilter() {
        // Only an empty query changes anything: it resets cat_lists_filter to the full array. A
        // non-empty query returns whatever cat_lists_filter already holds.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                if (charSequence.toString().isEmpty()) {
                    cat_lists_filter = cat_lists;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));

                // Refreshes every row; binding still reads cat_lists, so the filtered array is
                // only logged here.
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Lowers by one the quantity of every line whose id matches. A line at quantity 1 or less is
     * removed from the server cart instead of going to zero.
     */
    public void decreaseItemQuantity(final ArrayList<ItemtoAddCart> cartItemsList, final String checkitemID) {

        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        Log.d("is_promotion_available_", checkitemID + "x");
        Log.d("is_promotion_availabl__", itemtoAddCart.getPrice() + "x");
        // The loop does not break, so every line with a matching id is handled and each one sends
        // its own request.
        for (int i = 0; i < cartItemsList.size(); i++) {
            ItemtoAddCart item = cartItemsList.get(i);

            if (item.getId().equals(checkitemID)) {
                int newItemQty = item.getQuantity();
                if (newItemQty > 1) {
                    Log.d("is_promotion_available_", checkitemID + "x");
                    Log.d("is_promotion_available_", item.getId() + "x");
                    newItemQty = newItemQty - 1;
                    item.setQuantity(newItemQty);
                    if (item.isIs_promotion_available() && item.getPromotion() > 0) {
                        // A promotion is a percentage off the unit price: price 200, promotion 10,
                        // new quantity 3 gives (200 - 20) * 3 = 540.
                        item.setTotal_item_price((item.getPrice() - item.getPrice() * item.getPromotion() * 0.01) * newItemQty);
                    } else {
                        item.setTotal_item_price(newItemQty * item.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(item,false);
                } else {
                    removeItem(item);
                }
            }
        }
        // Runs right away, before the async server call returns, so the totals shown here come
        // from the cart state before the change; getCartNew refreshes them again later.
        modifyTotalAmount();

    }
    /**
     * Sends one updated cart line to the quantity-update endpoint. On success it stores the
     * returned cart id, and both success and network failure refetch the cart so local state
     * follows the server.
     */
    private void addItemInServerCartIncreaseDecrease(final ItemtoAddCart cart, boolean validateDeliveryFee) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew addItem = new CartOrderNew();
        addItem.setCart_unique_token(preferenceHelper.getAndroidId());
        addItem.setServerToken(preferenceHelper.getSessionToken());
        addItem.setItem(cart);
        Call<AddCartResponse> call = ApiClient.getClient().create(ApiInterface.class).new_update_item_quantity(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addItem));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();
                }
                // Hides the spinner again so it also closes when the body is null or reports
                // failure; nothing else is done in that case.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // A network failure does not roll back the local quantity change; the refetch
                // replaces local cart data with whatever the server returns.
                getCartNew();
            }
        });

    }
    public void removeItem(final ItemtoAddCart cart) {
        removeItemFromCart(cart);


    }
    /**
     * Asks the server to delete one cart line. A successful reply refetches the cart and refreshes
     * totals and rows; a failed body only hides the spinner.
     */
    private void removeItemFromCart(ItemtoAddCart cart) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew addItem = new CartOrderNew();
        addItem.setCart_unique_token(preferenceHelper.getAndroidId());
        addItem.setServerToken(preferenceHelper.getSessionToken());
        addItem.setItem(cart);

        Call<AddCartResponse> call = ApiClient.getClient().create(ApiInterface.class).new_remove_item_from_cart(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addItem));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {

                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    homeFragment.getTotalAmount();
                    notifyDataSetChanged();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
            }
        });
    }

    /**
     * Fetches the full cart for this device's token. On any response it clears the local cart
     * before parsing, so parseCart rebuilds CurrentBooking from scratch, and then refreshes rows
     * and the host total. It also hides the spinner that the calling operation showed.
     */
    private void getCartNew() {

        Call<NewCartResponse> call = ApiClient.getClient().create(ApiInterface.class).getCart
                (preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<NewCartResponse> call, Response<NewCartResponse> response) {

                Utils.hideCustomProgressDialog();
                // Clearing before parsing keeps stale lines from surviving when the server no
                // longer has them, even if the response is unsuccessful.
                currentBooking.clearCart();
                parseContent.parseCart(response);

                AppLog.Log(" checkValidCartItem11x", "166");
                notifyDataSetChanged();
                homeFragment.getTotalAmount();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });


    }
    /**
     * Builds the request body shared by the cart calls, holding only cart_unique_token. A
     * JSONException is logged and the object is returned without that key.
     */
    public JSONObject getCommonParam() {
        JSONObject object = new JSONObject();
        try {
            object.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }

        return object;

    }
    /**
     * Recomputes the total on the host, then logs the line count when the cart is not empty.
     */
    public void modifyTotalAmount() {

        homeFragment.getTotalAmount();
        getNoOfItemInCart();

    }
    private void getNoOfItemInCart() {

        if (getCartItemCount() != 0) {

            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));


        }
    }
    /**
     * Counts cart lines across all product groups, e.g. groups of 2 and 3 items give 5; this is
     * the number of lines, not the sum of their quantities.
     */
    private int getCartItemCount() {
        int count = 0;
        for (CartProducts cartproducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            count = count + cartproducts.getItems().size();
        }
        return count;
    }
    /**
     * Matches by item name, ignoring case, and returns the first match's quantity as a string, or
     * "0" when none match; it also leaves the shared cartProducts field pointing at the last line
     * it checked.
     */
    private String getCartCountPerItem(final String checkitemID) {

        ArrayList<ItemtoAddCart> cartItemsList = currentBooking.getNewCartitems();
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        int itemQTY = 0;
        for (int i = 0; i < cartItemsList.size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);

            if (cartProducts.getName().equalsIgnoreCase(checkitemID)) {
                itemQTY = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }
        return itemQTY + "";
    }

    /**
     * Raises by one the quantity of the first line whose id matches and sends it to the server; a
     * missing id changes nothing except the total refresh.
     */
    public void increaseItemQuantity(final ArrayList<ItemtoAddCart> cartItemsList, final String incitemID) {
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        for (int i = 0; i < cartItemsList.size(); i++) {
            ItemtoAddCart item = cartItemsList.get(i);

            if (item.getId().equals(incitemID)) {
                Log.d("is_promotion_available_", item.getPrice() + "Pri");
                Log.d("is_promotion_available_", item.getQuantity() + "Qu");
                int newItemQty = item.getQuantity();
                newItemQty = newItemQty + 1;
                Log.d("is_promotion_available_", newItemQty + "x");
                // Keeps the store of the line being changed in the StoreID field.
                StoreID = item.getStoreId();
                if (item.isIs_promotion_available() && item.getPromotion() > 0) {
                    Log.d("is_promotion_available_", item.isIs_promotion_available() + " promotion: " + item.getPromotion());
                    Log.d("is_promotion_available_", item.getPrice() + "");
                    item.setQuantity(newItemQty);
                    item.setTotal_item_price((item.getPrice() - item.getPrice() * item.getPromotion() * 0.01) * item.getQuantity());
                    addItemInServerCartIncreaseDecrease(item,false);
                } else {
                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(newItemQty));
                    item.setQuantity(newItemQty);
                    Log.d("is_promotion_available1", String.valueOf(item.getQuantity()));
                    // Without a promotion the line total is quantity times unit price, e.g. unit
                    // price 150 at new quantity 3 gives 450.
                    item.setTotal_item_price(item.getQuantity() * item.getPrice());
                    Log.d("is_promotion_available2", String.valueOf(item.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(item,false);

                }
                break;

            }
        }
        modifyTotalAmount();
    }
    /**
     * True only for the first row.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    /**
     * Opens the detail screen with the id under the "itemId" extra, started from the host
     * activity.
     */
    public void goToItemDetailActivity(String item_id) {
        Intent intent = new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId",item_id);
        homeFragment.startActivity(intent);
    }
    /**
     * Applies the adapter-level promotion fields, not the item's own, e.g. 500 with promotion 20
     * returns 500 - 100 = 400; with no promotion it returns the price unchanged.
     */
    private Double reloadAmountData(Double itemPrice) {
        notifieditemPrice = itemPrice;
        if (is_promotion_available && promotion > 0) {

            double discountedPrice = itemPrice - itemPrice * promotion * 0.01;

            return discountedPrice;
        }

        return itemPrice;
    }


    /**
     * Chooses how to add eItems. With no selected store it adds at once with a spinner. With a
     * selected store it adds directly unless the food flag is set, in which case the user must
     * first agree to clear the cart.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");

        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            //decide to add new item to cart
            Utils.showCustomProgressDialog(homeFragment, false);

            addToCartNew();

        } else {
            if (!preferenceHelper.getIsFood()) {

                addToCartNew();

            } else {
                openClearCartDialog();

            }
        }


    }

    /**
     * Builds a cart line from eItems, itemQuantity and the default-selected specification
     * sub-items, then posts it. It sets the booking's delivery point from the pickup address
     * first; eItems must be non-null.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");

        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        final ArrayList<SpecificationSubItem> specificationSubItemList = new ArrayList<>();
        double specItemPriceAddedWithItetmPrice = 0.0;
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));

        if (specifications != null) {
            for (Specifications objSpeficication : specifications) {

                for (SpecificationSubItem specificationItem : objSpeficication.getList()) {

                    if (specificationItem.isIsDefaultSelected()) {
                        // Each chosen sub-item adds price times its quantity, e.g. price 30 at
                        // quantity 2 adds 60.
                        specItemPriceAddedWithItetmPrice = specItemPriceAddedWithItetmPrice + specificationItem.getPrice() * specificationItem.getQty();
                        // Overwrites the shared sub-item's price with that line total, so after
                        // this call it no longer holds the unit price.
                        specificationItem.setPrice(specificationItem.getPrice() * specificationItem.getQty());
                        specificationSubItemList.add(specificationItem);
                    }


                }
            }
        }
        final ItemtoAddCart cartProducts = new ItemtoAddCart();
        cartProducts.setId(eItems.getId());
        cartProducts.setUniqueId(eItems.getUniqueId());
        cartProducts.setName(eItems.getName());
        cartProducts.setQuantity(itemQuantity);
        // Uses the first image URL, or an empty string when the product has no images.
        if (eItems.getImageUrl().isEmpty()) {

            cartProducts.setImageUrl("");
        } else {
            cartProducts.setImageUrl(eItems.getImageUrl().get(0));
        }

        cartProducts.setSpecifications(specificationSubItemList);
        cartProducts.setPrice(eItems.getPrice());
        cartProducts.setStoreId(eItems.getStoreId());
        cartProducts.setProductId(eItems.getProductId());
        cartProducts.setTotal_quantity(eItems.getMaxItemQuantity());
        // The line total is one unit price plus the specification extras, e.g. 400 + 60 = 460;
        // itemQuantity is not multiplied in here.
        cartProducts.setTotal_item_price(eItems.getPrice() + specItemPriceAddedWithItetmPrice);
        cartProducts.setOrder_item_description("empty");
        addItemInServerCartNew(cartProducts);
    }

    /**
     * Posts a new cart line with the user id, cart token, session token, device id and a delivery
     * destination. The destination always carries the trimmed pickup address but gets coordinates
     * only when a pickup LatLng exists.
     */
    private void addItemInServerCartNew(ItemtoAddCart cart) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew addItem = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(brafoLocation);
        }
        addItem.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        addItem.setCart_unique_token(preferenceHelper.getAndroidId());
        addItem.setServerToken(preferenceHelper.getSessionToken());
        addItem.setDestination(destination);
        addItem.setDeviceId(EcommerceStoreNew.getDeviceId(homeFragment));
        addItem.setItem(cart);

        Call<AddCartResponse> call = ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(
                preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addItem));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // On success the returned cart id is stored, the cart is refetched and the host
                // updates its cart display.
                if (response.body() != null && response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    homeFragment.setCartItem();
                } else {
                    // A rejected add resets the flag; the error toast needs a body for its error
                    // code, so a null body only hides the spinner.
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null) {
                        Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // On a network failure the cart is refetched and the added flag is set to true.
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    /**
     * Shows a full-width dialog with a transparent background that cannot be closed by back or
     * outside touch; only OK clears the cart, which then re-adds eItems, while Cancel just closes
     * it.
     */
    private void openClearCartDialog() {
        final Dialog dialog = new Dialog(homeFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.dialogTitle);
        TextView tvMessage = dialog.findViewById(R.id.dialogMessage);
        Button btnCancel = dialog.findViewById(R.id.cancelButton);
        Button btnOk = dialog.findViewById(R.id.okButton);

        tvTitle.setText(homeFragment.getResources().getString(R.string.text_attention));
        tvMessage.setText(homeFragment.getResources().getString(R.string.msg_other_store_item_in_cart1));
        btnCancel.setText(homeFragment.getResources().getString(R.string.text_cancel));
        btnOk.setText(homeFragment.getResources().getString(R.string.text_ok));
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnOk.setOnClickListener(v -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }
    /**
     * Clears the server cart for this token and cart id. On success it empties the local cart,
     * refreshes the host, and if eItems is set, clears the food flag and adds that item, finishing
     * the add that checkValidCartItem stopped.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(homeFragment, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject param = getCommonParam();
        try {
            param.put("cart_id", currentBooking.getCartId());


            Call<IsSuccessResponse> call = apiService.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(param));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // The spinner is hidden before checking the result, so addToCartNew below
                    // shows a fresh one through addItemInServerCartNew.
                    Utils.hideCustomProgressDialog();
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            homeFragment.setCartItem();
                            homeFragment.getTotalAmount();
                            if (eItems != null) {
                                // Clearing the food flag before adding means a later
                                // checkValidCartItem for a selected store goes straight to adding.
                                preferenceHelper.putIsFood(false);

                                addToCartNew();
                            }
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                        }
                    }

                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("ProductSpecificationActivity", e);
        }
    }


    /**
     * Holds one card; only the image and name views are looked up, so the price, seller, rating
     * and cart-icon fields stay null.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeliverySoreImage;
        TextView tvOldPrice, tvNewPrice, tv_sold_by, tvDeliveryName;
        RatingBar ratingBar;
        ImageView addCartimg;

        public StoreViewHolder(View itemView) {
            super(itemView);
            ivDeliverySoreImage = itemView.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
        }
    }

    /**
     * cat_lists and cat_lists_filter start as the same array reference, and zize sets the row
     * count on its own regardless of the array's length.
     */
    public Furniture_page1BodyAdapter(JsonArray cat_lists, EcommerceStoreNew homeFragment, int zize) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        this.zize = zize;

        // The shared singletons are fetched once here, and every cart call and binding afterwards
        // reads and writes them.
        this.parseContent = ParseContent.getInstance();
        this.preferenceHelper = PreferenceHelper.getInstance(homeFragment);
        this.currentBooking = CurrentBooking.getInstance();
    }
}
