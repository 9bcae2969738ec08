/*
 * Shows a grid of sub-brand entries, each read from a JSON array, and also carries a set of cart
 * operations that talk to the server. Each row gets a thumbnail and a name, and the row whose _id
 * matches the sub-brand id saved in preferences is drawn in green. The cart methods share one
 * pattern: they build a CartOrderNew from the device's Android id and the session token, send it
 * through ApiInterface, and on success call getCartNew. That call rebuilds the CurrentBooking
 * singleton from the server's cart and asks the host activity to recompute totals. Adding an item
 * runs checkValidCartItem, then either addToCartNew directly or the clear-cart dialog, and
 * clearCart then calls addToCartNew again.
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
import android.view.WindowManager;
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
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.ElectronicsItemsActivity;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClothSubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    public static final String TAG = DeliveryStoreAdapter.class.getName();
    /**
     * Product for the add-to-cart path, read field by field in addToCartNew; clearCart only
     * re-adds the item when this is not null.
     */
    ProductItem eItems;
    private ArrayList<Deliveries> deliveryStoreList;
    private ElectronicsItemsActivity homeFragment;
    private boolean is_promotion_available;
    private int promotion;
    /**
     * Quantity sent with a newly added item; it stays 1 unless something else changes it.
     */
    private int itemQuantity = 1;
    private ItemtoAddCart cartProducts;
    /**
     * Specification groups whose default-selected sub-items are priced and attached in
     * addToCartNew; when null, no specifications are added.
     */
    private List<Specifications> specifications;
    private String cartCountPerItemAdapter;
    private CustomDialogBigLabel dialogAlert;
    private String StoreID;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private int index = 0;
    int limit = 90;
    int width = 0;
    double itemPrice;
    double notifieditemPrice = 0.0;
    private ParseContent parseContent;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    /**
     * Both names start as the same array; bind and count read cat_lists, and the filter only
     * reassigns cat_lists_filter.
     */
    private JSONArray cat_lists, cat_lists_filter;


    /**
     * The activity is kept because it serves as the Glide context, the preference context, the
     * source of resources, the dialog owner and the target for total and cart-badge refreshes.
     */
    public ClothSubCategoryAdapter(JSONArray cat_lists, ElectronicsItemsActivity homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(homeFragment);
        currentBooking = CurrentBooking.getInstance();
        Log.d("ssss33b", new Gson().toJson(cat_lists));
    }

    /**
     * Every view type gets the same sub_cloth row, so viewType is not consulted.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        View deliveryStore = LayoutInflater.from(view.getContext())
                .inflate(R.layout.sub_cloth, view, false);
        return new StoreViewHolder(deliveryStore);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        try {
            // Read first, so a position past the array's end throws JSONException and is only
            // logged; the row then keeps whatever it showed before.
            JSONObject jobj = cat_lists.getJSONObject(position);
            if (cat_lists.length() > 0) {

                if (jobj.has("featured_image") && jobj.get("featured_image") != null) {
                    // The thumbnail URL is the featured image value with "_thumbnail" appended,
                    // e.g. "img/a.jpg" becomes "img/a.jpg_thumbnail"; the not-found circle shows
                    // while loading.
                    String path = jobj.get("featured_image").toString() + "_thumbnail";

                    Glide.with(homeFragment).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_circle).into(storeViewHolder.ivDeliverySoreImage);
                }

                if (jobj.has("sub_sub_brand_name") && jobj.get("sub_sub_brand_name") != null) {
                    storeViewHolder.tvDeliveryName.setText(jobj.get("sub_sub_brand_name").toString());
                }

            }
            // Both branches set the colours because rows are recycled: without the else, a row
            // reused after showing the selected brand would stay green. A missing "_id" throws
            // here and ends binding for that row.
            if (preferenceHelper.getsub_sub_brand_id().equals(jobj.get("_id").toString())) {
                storeViewHolder.tvDeliveryName.setTextColor(homeFragment.getResources().getColor(R.color.color_app_green));
                storeViewHolder.ivDeliverySoreImage.setBorderColor(homeFragment.getResources().getColor(R.color.color_app_green));
            } else {
                storeViewHolder.tvDeliveryName.setTextColor(homeFragment.getResources().getColor(R.color.black));
                storeViewHolder.ivDeliverySoreImage.setBorderColor(homeFragment.getResources().getColor(R.color.color_gray_lite));
            }


        } catch (JSONException e) {
            Log.d("ssss33---", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return cat_lists.length();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only an empty constraint changes anything, by resetting cat_lists_filter to the
                // full array; any other text leaves the previous list in place.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    cat_lists_filter = cat_lists;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Rows are still drawn from cat_lists, so this step logs the filter list and
                // forces a full redraw.
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }


        };

    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }





    /**
     * Walks the whole list without breaking, so every entry whose id matches is handled. Above 1,
     * the quantity drops by one and the total is recomputed. At 1 or below, the entry goes to the
     * server's remove call instead. With price 200, a 10 percent promotion and quantity 3, the new
     * total is (200 - 20) * 2 = 360.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> ecommerceCartItemsList, String itemId) {
        ItemtoAddCart item = new ItemtoAddCart();
        Log.d("is_promotion_available_", itemId + "x");
        Log.d("is_promotion_availabl__", item.getPrice() + "x");


        for (int i = 0; i < ecommerceCartItemsList.size(); i++) {
            item = ecommerceCartItemsList.get(i);

            if (item.getId().equals(itemId)) {
                int quantity = item.getQuantity();
                if (quantity > 1) {
                    Log.d("is_promotion_available_", itemId + "x");
                    Log.d("is_promotion_available_", item.getId() + "x");
                    --quantity;
                    item.setQuantity(quantity);
                    if (item.isIs_promotion_available() && item.getPromotion() > 0) {
                        item.setTotal_item_price((item.getPrice() - (item.getPrice() * item.getPromotion() * 0.01)) * quantity);
                    } else {
                        item.setTotal_item_price(quantity * item.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(item, false);
                } else {
                    removeItem(item);
                }
            }
        }

        // Runs right away, before any of the server calls above have answered; getCartNew
        // refreshes totals again once they do.
        modifyTotalAmount();
    }

    /**
     * Sends the item with its already updated quantity and total to the quantity-update endpoint.
     * A successful reply stores the returned cart id and then reloads the whole cart, so local
     * state is taken from the server and not from the edited item. The progress dialog is hidden
     * on every reply and on failure.
     */
    private void addItemInServerCartIncreaseDecrease(final ItemtoAddCart cartProducts, final boolean isCartToGo) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew itemtoAddCart = new CartOrderNew();
        itemtoAddCart.setCart_unique_token(preferenceHelper.getAndroidId());
        itemtoAddCart.setServerToken(preferenceHelper.getSessionToken());
        itemtoAddCart.setItem(cartProducts);
        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(itemtoAddCart));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> responseCall = apiInterface.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(itemtoAddCart));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {

                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();


                }
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable error) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", error);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    public void removeItem(ItemtoAddCart cartProducts) {
        removeItemFromCart(cartProducts);
    }

    /**
     * Asks the server to drop the item from the cart identified by the Android id. On success the
     * cart is reloaded and the activity totals and this list are refreshed. On network failure the
     * cart is reloaded anyway so local state goes back in line with the server; getCartNew's
     * callbacks then hide the progress dialog.
     */
    private void removeItemFromCart(final ItemtoAddCart cartProducts) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew itemtoAddCart = new CartOrderNew();
        itemtoAddCart.setCart_unique_token(preferenceHelper.getAndroidId());
        itemtoAddCart.setServerToken(preferenceHelper.getSessionToken());
        itemtoAddCart.setItem(cartProducts);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> responseCall = apiInterface.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(itemtoAddCart));
        responseCall.enqueue(new Callback<AddCartResponse>() {

            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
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
            public void onFailure(Call<AddCartResponse> call, Throwable error) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", error);
                getCartNew();
            }
        });
    }

    /**
     * Fetches the cart for this device's token. The local cart is emptied before parseCart fills
     * it, so items the server no longer holds don't linger. This runs on every reply, including
     * unsuccessful ones, and then the list and the activity totals are refreshed.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> responseCall = apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        responseCall.enqueue(new Callback<NewCartResponse>() {

            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();

                currentBooking.clearCart();

                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x", "166");

                notifyDataSetChanged();
                homeFragment.getTotalAmount();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable error) {
                AppLog.handleThrowable("HOME_FRAGMENT", error);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Minimal request body holding only cart_unique_token, the Android id; getCartNew sends it as
     * is and clearCart adds cart_id to it.
     */
    public JSONObject getCommonParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }
        return jsonObject;
    }

    /**
     * Asks the activity for totals and, through getNoOfItemInCart, logs the current item count
     * when it is not zero.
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
     * Counts cart lines, not units: two store groups holding 2 and 3 items give 5, whatever each
     * item's quantity is.
     */
    private int getCartItemCount() {
        int itemCount = 0;
        for (CartProducts products : currentBooking.getCartProductWithSelectedSpecificationList()) {

            itemCount = itemCount + products.getItems().size();
        }
        return itemCount;
    }

    /**
     * Matches the argument against each cart item's name ignoring case and returns the first
     * match's quantity as text, or "0" when nothing matches. The match is left in the cartProducts
     * field.
     */
    private String getCartCountPerItem(String id) {

        int cartCount = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);

            if (cartProducts.getName().equalsIgnoreCase(id)) {
                cartCount = (cartProducts.getQuantity());
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }
        return cartCount + "";
    }

    /**
     * Unlike the decrease path, this stops at the first entry with the id. The new quantity is set
     * and the total recomputed: with no promotion, price 150 going from 2 to 3 gives 450. The
     * item's store id is kept in StoreID and the change is sent to the server.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> ecommerceCartItemsList, String itemId) {
        ItemtoAddCart item = new ItemtoAddCart();
        for (int i = 0; i < ecommerceCartItemsList.size(); i++) {
            item = ecommerceCartItemsList.get(i);
            if (!item.getId().equals(itemId))
                continue;
            Log.d("is_promotion_available_", item.getPrice() + "Pri");
            Log.d("is_promotion_available_", item.getQuantity() + "Qu");

            int quantity = item.getQuantity();
            quantity++;
            Log.d("is_promotion_available_", quantity + "x");
            StoreID = item.getStoreId();

            if (item.isIs_promotion_available() && item.getPromotion() > 0) {
                Log.d("is_promotion_available_", item.isIs_promotion_available() + " promotion: " + item.getPromotion());
                Log.d("is_promotion_available_", item.getPrice() + "");
                item.setQuantity(quantity);
                // Discount is a percentage of the unit price: price 200 with promotion 25 gives
                // (200 - 50) * quantity.
                item.setTotal_item_price((item.getPrice() - (item.getPrice() * item.getPromotion() * 0.01)) * item.getQuantity());
                addItemInServerCartIncreaseDecrease(item, false);


            } else {
                Log.d("is_promotion_available_", "else");
                Log.d("is_promotion_available_", String.valueOf(quantity));
                item.setQuantity(quantity);
                Log.d("is_promotion_available1", String.valueOf(item.getQuantity()));
                item.setTotal_item_price(item.getQuantity() * item.getPrice());
                Log.d("is_promotion_available2", String.valueOf(item.getTotal_item_price()));
                addItemInServerCartIncreaseDecrease(item, false);
            }
            break;
        }

        modifyTotalAmount();
    }

    /**
     * Opens the item detail screen, passing the id under the "itemId" extra.
     */
    public void goToItemDetailActivity(String id) {
        Intent intent = new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId", id);
        homeFragment.startActivity(intent);
    }

    /**
     * Saves the undiscounted price in notifieditemPrice, then applies the adapter-level promotion
     * fields: 500 with promotion 20 returns 400. With no promotion, or promotion 0 or less, the
     * price comes back unchanged.
     */
    private Double reloadAmountData(Double itemPrice) {
        notifieditemPrice = itemPrice;
        if (is_promotion_available && promotion > 0) {
            itemPrice = itemPrice - ((itemPrice) * (promotion * 0.01));
        }
        return itemPrice;
    }


    /**
     * Set true when an add starts and reset to false only when the server answers without success;
     * a network failure sets it true again.
     */
    boolean is_cart_added = false;

    /**
     * With no store selected yet, the item is added straight away. With a store selected, a
     * non-food preference still adds directly, while a food preference first asks the user to
     * clear the existing cart.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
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

    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");


        // Delivery point is copied from the pickup location only when one exists, but the trimmed
        // pickup address is always copied.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        double price = 0;
        ArrayList<SpecificationSubItem> subItemArrayList = new ArrayList<>();
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));

        if (specifications != null) {
            for (Specifications specifications : specifications) {

                // Each default-selected sub-item adds price times qty to the extra cost, and its
                // price field is replaced in place by that product. For example, price 30 with qty
                // 2 adds 60 and leaves the sub-item's price at 60.
                for (SpecificationSubItem subItem : specifications.getList()) {
                    if (subItem.isIsDefaultSelected()) {
                        price = price + (subItem.getPrice() * subItem.getQty());
                        subItem.setPrice(subItem.getPrice() * subItem.getQty());
                        subItemArrayList.add(subItem);

                    }
                }
            }
        }

        ItemtoAddCart cartProducts = new ItemtoAddCart();
        cartProducts.setId(eItems.getId());
        cartProducts.setUniqueId(eItems.getUniqueId());
        cartProducts.setName(eItems.getName());
        cartProducts.setQuantity(itemQuantity);
        // The cart item keeps only the first image URL, or an empty string when the product has
        // none.
        if (eItems.getImageUrl().isEmpty()) {
            cartProducts.setImageUrl("");
        } else {
            cartProducts.setImageUrl(eItems.getImageUrl().get(0));
        }

        cartProducts.setSpecifications(subItemArrayList);
        cartProducts.setPrice(eItems.getPrice());
        cartProducts.setStoreId(eItems.getStoreId());
        cartProducts.setProductId(eItems.getProductId());
        cartProducts.setTotal_quantity(eItems.getMaxItemQuantity());
        // Total is the unit price plus the selected specification extras, without multiplying by
        // itemQuantity.
        cartProducts.setTotal_item_price(eItems.getPrice() + price);
        cartProducts.setOrder_item_description("empty");
        addItemInServerCartNew(cartProducts);
    }

    /**
     * Builds the full add request: user id, device token, session token, device id and a
     * destination. The destination has coordinates only when a pickup location is known and always
     * carries the pickup address. On success the returned cart id is stored, the cart reloaded and
     * the activity's cart badge updated. On a refused add the flag is reset and, when a body
     * exists, an error toast shown by error code.
     */
    private void addItemInServerCartNew(final ItemtoAddCart cartProducts) {
        Utils.showCustomProgressDialog(homeFragment, false);
        final CartOrderNew itemtoAddCart = new CartOrderNew();
        final Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {

            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }

        itemtoAddCart.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        itemtoAddCart.setCart_unique_token(preferenceHelper.getAndroidId());
        itemtoAddCart.setServerToken(preferenceHelper.getSessionToken());
        itemtoAddCart.setDestination(destination);
        itemtoAddCart.setDeviceId(ElectronicsItemsActivity.getDeviceId(homeFragment));
        itemtoAddCart.setItem(cartProducts);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> responseCall = apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(itemtoAddCart));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    homeFragment.setCartItem();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null) {
                        Utils.showErrorToast(response.body().getErrorCode(),
                                homeFragment);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable error) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", error);
                // After a network failure the cart is reloaded so the screen matches whatever the
                // server actually holds.
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    private void openClearCartDialog() {
        final Dialog dialog = new Dialog(homeFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the custom layout as content view
        dialog.setContentView(R.layout.dialog_clear_cart);

        // Full width, content height, transparent background
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Not cancelable, so the only ways out are the two buttons: Cancel just closes, and OK
        // clears the cart before closing.
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.dialogTitle);
        TextView message = dialog.findViewById(R.id.dialogMessage);
        Button cancel = dialog.findViewById(R.id.cancelButton);
        Button ok = dialog.findViewById(R.id.okButton);
        title.setText(homeFragment.getResources().getString(R.string.text_attention));
        message.setText(homeFragment.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancel.setText(homeFragment.getResources().getString(R.string.text_cancel));
        ok.setText(homeFragment.getResources().getString(R.string.text_ok));
        cancel.setOnClickListener(view -> dialog.dismiss());
        ok.setOnClickListener(view -> {
            clearCart();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the cart id with the device token to the clear endpoint. When the server confirms, the
     * local cart is emptied and the badge and totals refreshed. If a product is pending in eItems,
     * the food flag is turned off and the add is run again, so the item that triggered the dialog
     * ends up in the emptied cart.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(homeFragment, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> responseCall = apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
            responseCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            homeFragment.setCartItem();
                            homeFragment.getTotalAmount();
                            if (eItems != null) {
                                // Cleared before re-adding so later calls to checkValidCartItem go
                                // straight to addToCartNew instead of asking again.
                                preferenceHelper.putIsFood(false);
                                addToCartNew();
                            }
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", error);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("ProductSpecificationActivity", e);
        }
    }


    /**
     * Looks up only the circular image and the name label in the sub_cloth row, which are the two
     * views onBindViewHolder fills.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivDeliverySoreImage;
        TextView tvDeliveryName, tvOldPrice, tvNewPrice, tv_sold_by;
        RatingBar ratingBar;
        ImageView addCartimg;

        public StoreViewHolder(View itemView) {
            super(itemView);
            ivDeliverySoreImage = itemView.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);


        }
    }

}
