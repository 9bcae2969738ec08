/*
 * Shows product cards in a RecyclerView, one per row, and keeps a server-side shopping cart in
 * step with taps on each card's cart icon. A tap records the product and its specifications in
 * adapter fields, then checkValidCartItem either adds the item or first asks to clear the cart.
 * Every cart call (add, change quantity, remove, clear) is an asynchronous Retrofit request that
 * ends by refetching the cart through getCartNew. That refetch rebuilds the CurrentBooking
 * singleton, which onBindViewHolder later reads to show how many of each product are in the cart.
 * The hosting EcommerceStoreNew activity serves as context, progress-dialog owner and receiver of
 * total and cart-badge updates.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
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

public class BestSellersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;

    /**
     * Hosting activity: used as the Glide and dialog context, to start activities, and to refresh
     * the cart total and badge after cart changes.
     */
    private EcommerceStoreNew homeFragment;

    private List<ProductItem> cat_lists;
    /**
     * Starts as the same list reference as cat_lists; the filter only reassigns it, and binding
     * reads cat_lists.
     */
    private List<ProductItem> cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private List<Specifications> specifications;
    private CustomDialogBigLabel dialogAlert;
    private String StoreID;
    /**
     * Scratch reference overwritten by getCartCountPerItem on each lookup; it ends up holding the
     * matched or last scanned cart entry.
     */
    private ItemtoAddCart cartProducts;
    private String cartCountPerItemAdapter;
    private boolean is_promotion_available;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    int rowCount;
    double itemPrice;
    private int promotion;
    private ParseContent parseContent;

    /**
     * None of these four values are read by the methods shown here.
     */
    int index = 0;
    int limit = 90;
    int width = 0;
    double notifieditemPrice = 0;
    boolean is_cart_added = false;
    /**
     * Product whose cart icon was tapped last; addToCartNew builds the cart entry from it, and
     * clearCart re-adds it after emptying the cart.
     */
    ProductItem eItems = null;
    /**
     * Quantity sent for each newly added item; nothing here assigns it again, so each add sends 1.
     */
    private int itemQuantity = 1;

    /**
     * rowCount is taken as given and becomes the item count, so it must not exceed
     * cat_listss.size() or binding fails on get(position).
     */
    public BestSellersAdapter(List<ProductItem> cat_listss, EcommerceStoreNew hm, int rowCount) {
        this.homeFragment = hm;
        this.cat_lists = cat_listss;
        this.cat_lists_filter = cat_listss;
        this.rowCount = rowCount;

        this.parseContent = ParseContent.getInstance();
        // Preferences are looked up with the activity as context; the helper supplies the auth
        // token, session token, device id and the food flag.
        preferenceHelper = PreferenceHelper.getInstance(homeFragment);
        this.currentBooking = CurrentBooking.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, whatever the view type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_best_seller, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        StoreViewHolder vendorsViewHolder = (StoreViewHolder) holder;
        // Rows are read from cat_lists, not from the filtered list.
        ProductItem items = cat_lists.get(position);

        if (items != null) {

            String imageUrl = "";

            // Only the first image is shown, with "_thumbnail" appended to its URL; a product with
            // no images gets the placeholder.
            if (items.getImageUrl().size() > 0) {
                imageUrl = items.getImageUrl().get(0) + "_thumbnail";
                Glide.with(homeFragment).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into(vendorsViewHolder.ivDeliverySoreImage);
            } else {
                // Cancels any Glide load still bound to this recycled view, so an image from an
                // earlier row cannot arrive after the placeholder is set.
                Glide.with(homeFragment).clear(vendorsViewHolder.ivDeliverySoreImage);
                vendorsViewHolder.ivDeliverySoreImage.setImageResource(R.drawable.notfound_cat);
            }


            vendorsViewHolder.tvDeliveryName.setText(items.getName());
            vendorsViewHolder.tvNewPrice.setText("$" + items.getPrice());
            vendorsViewHolder.tv_sold_by.setText(items.getStore_name().toString());
            vendorsViewHolder.ratingBar.setRating(items.getItem_rate());


            // The listener captures this row's product, so a tap acts on the product shown and not
            // on one bound later.
            vendorsViewHolder.addCartimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    eItems = items;
                    reloadAmountData(eItems.getPrice());

                    Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));

                    // Saved for addToCartNew, which adds up the default-selected sub-items of
                    // these specifications.
                    specifications = items.getSpecifications();

                    checkValidCartItem();
                }
            });

        }


        // With a positive promotion, the new-price view shows the price and the struck-through
        // old-price view shows the promotion value; otherwise the old-price view is hidden.
        if (items.getPromotion() > 0) {

            vendorsViewHolder.tvOldPrice.setVisibility(View.VISIBLE);
            vendorsViewHolder.tvNewPrice.setVisibility(View.VISIBLE);

            // OR-ing the flag keeps the TextView's other paint flags.
            vendorsViewHolder.tvOldPrice.setPaintFlags(vendorsViewHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vendorsViewHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
            vendorsViewHolder.tvOldPrice.setText("$" + Utils.Grabround(items.getPromotion()));

        } else {
            vendorsViewHolder.tvNewPrice.setVisibility(View.VISIBLE);
            vendorsViewHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
            vendorsViewHolder.tvOldPrice.setVisibility(View.GONE);
        }


        // The count comes from the cart in CurrentBooking, matched by product name; "0" means the
        // product is not in the cart, which picks the plain cart icon and hides the badge.
        cartCountPerItemAdapter = getCartCountPerItem(items.getName());
        if (!cartCountPerItemAdapter.equals("0")) {
            vendorsViewHolder.tvCartCount.setText("" + cartCountPerItemAdapter);
            vendorsViewHolder.tvCartCount.setVisibility(View.VISIBLE);
            vendorsViewHolder.addCartimg.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.green_cart));
        } else {
            vendorsViewHolder.tvCartCount.setVisibility(View.GONE);
            vendorsViewHolder.addCartimg.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.add_cart_suuq));
        }

    }


    @Override
    public int getItemCount() {
        // The count passed to the constructor fixes how many rows show, whatever the list size.
        return rowCount;
    }

    @Override
    public Filter getFilter() {
        // The query text is only checked for emptiness: an empty query points cat_lists_filter
        // back at cat_lists, any other query leaves it as it is, and publishing rebinds every row.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    cat_lists_filter = cat_lists;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Scans every entry with this id (the loop has no break). Above quantity 1 it lowers the
     * quantity by one and recalculates the line total; at quantity 1 it removes the entry from the
     * server cart instead.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> cartProductList, String itemId) {
        ItemtoAddCart cartProducts = new ItemtoAddCart();


        Log.d("is_promotion_available_",itemId+"x");
        Log.d("is_promotion_availabl__",cartProducts.getPrice()+"x");

        for (int j = 0; j < cartProductList.size(); j++) {
            cartProducts = cartProductList.get(j);

            if (cartProducts.getId().equals(itemId)) {
                int quntity = cartProducts.getQuantity();
                if (quntity > 1) {


                    Log.d("is_promotion_available_",itemId+"x");
                    Log.d("is_promotion_available_",cartProducts.getId()+"x");

                    quntity--;
                    cartProducts.setQuantity(quntity);
                    // The promotion is a percentage off the unit price. With price 10, promotion
                    // 20 and the quantity going from 3 to 2, the unit price is 10 - 10*20*0.01 = 8
                    // and the total becomes 16.
                    double unitPrice = cartProducts.isIs_promotion_available() && cartProducts.getPromotion() > 0 ? cartProducts.getPrice() - (cartProducts.getPrice() * cartProducts.getPromotion() * 0.01) : cartProducts.getPrice();
                    cartProducts.setTotal_item_price(unitPrice * quntity);
                    // false marks a decrease, so a failed request rolls the quantity back up by
                    // one.
                    addItemInServerCartIncreaseDecrease(cartProducts, false);
                } else {
                    removeItem(cartProducts);
                }
            }
        }
        // Runs right after the requests are queued, before they answer, so it sees the local
        // totals; the server's values come in later through getCartNew.
        modifyTotalAmount();
    }

    /**
     * Sends the already-changed entry to the quantity-update endpoint; i is true for an increase
     * and false for a decrease, and only the failure rollback uses it.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart cartProducts, boolean i
    ) {
        Utils.showCustomProgressDialog(homeFragment, false);
        CartOrderNew lst = new CartOrderNew();

        lst.setCart_unique_token(preferenceHelper.getAndroidId());
        lst.setServerToken(preferenceHelper.getSessionToken());

        lst.setItem(cartProducts);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(lst));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(lst));


        call.enqueue(new Callback<AddCartResponse>() {

            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull final Response<AddCartResponse> response) {

                // Success and error both refetch the cart, so the local cart takes the server's
                // quantities either way; only success stores the returned cart id.
                if (response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null) {
                        Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                    }
                    getCartNew();
                } else {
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
                // Rolls back the local change using the unit price derived from the current total.
                // After an increase from 2 to 3 with a total of 24, the unit is 8, the quantity
                // returns to 2 and the total to 16.
                double unitTotal = cartProducts.getTotal_item_price() / cartProducts.getQuantity();
                cartProducts.setQuantity(cartProducts.getQuantity() + (i ? -1 : 1));
                cartProducts.setTotal_item_price(unitTotal * cartProducts.getQuantity());
                modifyTotalAmount();
                notifyDataSetChanged();

            }
        });
    }

    public void removeItem(ItemtoAddCart cartProducts) {
        removeItemFromCart(cartProducts);
    }


    /**
     * Asks the server to delete the whole entry. A success refetches the cart and refreshes totals
     * and rows; a failed request refetches too.
     */
    private void removeItemFromCart(ItemtoAddCart cartProducts) {
        Utils.showCustomProgressDialog(homeFragment, false);
        CartOrderNew lst = new CartOrderNew();

        lst.setCart_unique_token(preferenceHelper.getAndroidId());
        lst.setServerToken(preferenceHelper.getSessionToken());
        lst.setItem(cartProducts);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(lst));

        call.enqueue(new Callback<AddCartResponse>() {

            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull final Response<AddCartResponse> response) {

                // An unsuccessful reply only hides the progress dialog, so local state stays as it
                // was.
                if (response.body() == null || !response.body().isSuccess()) {
                } else {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();

                    getCartNew();
                    homeFragment.getTotalAmount();
                    notifyDataSetChanged();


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
     * Fetches the cart for this device token and rebuilds CurrentBooking from it. Most cart
     * operations end here, so this is where the progress dialog closes and rows and totals are
     * refreshed.
     */
    private void getCartNew() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> responseCall = apiService.getCart(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(getCommonParam()));
        responseCall.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull final Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();


                // The local cart is emptied before parsing, so entries the server no longer
                // returns disappear.
                currentBooking.clearCart();
                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x", "166");

                notifyDataSetChanged();
                homeFragment.getTotalAmount();

            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Request body that names the cart by the device's Android id; clearCart adds cart_id to it.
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
     * Refreshes the activity's total, then counts the cart items.
     */
    public void modifyTotalAmount() {

        homeFragment.getTotalAmount();
        getNoOfItemInCart();
    }

    /**
     * The count is only logged; nothing is shown or returned.
     */
    private void getNoOfItemInCart() {
        int totalItem = 0;
        if (getCartItemCount() != 0) {
            totalItem = getCartItemCount();
            AppLog.Log("gotToStoreProduct", new Gson().toJson(totalItem));
        }
    }

    /**
     * Adds up the entries of every cart product group, so two groups holding 2 and 3 entries give
     * 5. Entry quantities are not counted.
     */
    private int getCartItemCount(
    ) {

        int totalItem = 0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            totalItem = totalItem + cartProducts.getItems().size();
        }
        return totalItem;
    }

    /**
     * Returns the quantity of the first cart entry whose name matches case-insensitively, as a
     * string. Cart entries ("Milk", 4) and a query "milk" give "4"; no match gives "0".
     */
    private String getCartCountPerItem(String itemName) {
        int count = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);

            if (cartProducts.getName().equalsIgnoreCase(itemName)) {
                count = cartProducts.getQuantity();

                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }

        return "" + count;
    }

    /**
     * Raises the first entry with this id by one (the loop breaks after it), recalculates its
     * total and sends the change to the server with a rollback on failure.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> cartProductss, String itemId) {


        ItemtoAddCart cartProducts = new ItemtoAddCart();

        for (int j = 0; j < cartProductss.size(); j++) {
            cartProducts = cartProductss.get(j);

            if (cartProducts.getId().equals(itemId)) {

                Log.d("is_promotion_available_", cartProducts.getPrice() + "Pri");
                Log.d("is_promotion_available_", cartProducts.getQuantity() + "Qu");
                int quntity = cartProducts.getQuantity() + 1;

                Log.d("is_promotion_available_", quntity + "x");
                // Keeps the store of the item being raised in the StoreID field.
                StoreID = cartProducts.getStoreId();

                if (cartProducts.isIs_promotion_available() && cartProducts.getPromotion() > 0) {
                    Log.d("is_promotion_available_", cartProducts.isIs_promotion_available() + " promotion: " + cartProducts.getPromotion());

                    Log.d("is_promotion_available_", "" + cartProducts.getPrice());

                    cartProducts.setQuantity(quntity);

                    // The unit price after a percentage promotion: price 10 with promotion 20
                    // gives 8, so a quantity raised to 3 gives a total of 24.
                    double itemPrice = cartProducts.getPrice() - (cartProducts.getPrice() * cartProducts.getPromotion() * 0.01);

                    cartProducts.setTotal_item_price(itemPrice * cartProducts.getQuantity());
                    addItemInServerCartIncreaseDecrease(cartProducts, true);

                } else {
                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(quntity));

                    cartProducts.setQuantity(quntity);
                    Log.d("is_promotion_available1", String.valueOf(cartProducts.getQuantity()));

                    int totalQuantity = cartProducts.getQuantity();
                    double price = cartProducts.getPrice();

                    // Without a promotion the total is just price × quantity, e.g. 5 × 4 = 20.
                    cartProducts.setTotal_item_price(price * totalQuantity);


                    Log.d("is_promotion_available2", String.valueOf(cartProducts.getTotal_item_price()));

                    addItemInServerCartIncreaseDecrease(cartProducts, true);
                }
                break;

            }
        }

        modifyTotalAmount();

    }

    /**
     * Opens the detail screen with the product id passed under the "itemId" extra key.
     */
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        homeFragment.startActivity(intent);
    }

    /**
     * Returns the price after the percentage promotion held in the adapter's
     * is_promotion_available and promotion fields; 50 with promotion 10 gives 45. The tap handler
     * ignores the result, so only the stored notifieditemPrice remains.
     */
    private Double reloadAmountData(Double notificationPrice) {

        // The undiscounted price is stored before any discount is applied.
        notifieditemPrice = notificationPrice;
        if (is_promotion_available && promotion > 0) {
            double itemPrice = notificationPrice - (promotion * 0.01 * notificationPrice);
            notificationPrice = itemPrice;
        }
        return notificationPrice;
    }

    /**
     * Chooses how to add the tapped item: with no store selected, or when the food flag is off, it
     * adds right away; otherwise it asks to clear the cart first.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");

        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {

            // Only this branch opens the progress dialog here, but addItemInServerCartNew opens it
            // again in any case.
            Utils.showCustomProgressDialog(homeFragment, false);
            addToCartNew();
        } else if (!preferenceHelper.getIsFood()) {
            addToCartNew();
        } else {
            openClearCartDialog();
        }
    }

    /**
     * Builds a cart entry from eItems and the saved specifications, then sends it. eItems must
     * already be set by a tap or a null pointer is thrown.
     */
    private void addToCartNew() {

        is_cart_added = true;

        Log.d("checkValidCartItem11x", "2");

        // The delivery point falls back to whatever CurrentBooking already holds when no pickup
        // coordinates exist; the address is set either way.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        double totalItemPrice = 0.0;
        ArrayList<SpecificationSubItem> specificationSubItems = new ArrayList<>();

        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));

        // Only default-selected sub-items are counted; a product with no specifications adds
        // nothing to the total.
        if (specifications != null) {

            for (Specifications specs : specifications
            ) {
                for (SpecificationSubItem specificationSubItem : specs.getList()) {

                    if (specificationSubItem.isIsDefaultSelected()) {

                        totalItemPrice += specificationSubItem.getPrice() * specificationSubItem.getQty();

                        // setPrice writes price × qty into a copy of the sub-item, so the
                        // product's own specification list keeps its unit price. With price 2
                        // and qty 3 the running total gains 6 and the copy's price becomes 6.
                        SpecificationSubItem cartSubItem = new Gson().fromJson(new Gson().toJson(specificationSubItem), SpecificationSubItem.class);
                        cartSubItem.setPrice(specificationSubItem.getPrice() * specificationSubItem.getQty());
                        specificationSubItems.add(cartSubItem);
                    }

                }
            }
        }

        ItemtoAddCart item = new ItemtoAddCart();

        item.setId(eItems.getId());
        item.setUniqueId(eItems.getUniqueId());
        item.setName(eItems.getName());
        item.setQuantity(itemQuantity);
        if (eItems.getImageUrl().isEmpty()) {
            item.setImageUrl("");
        } else {
            item.setImageUrl(eItems.getImageUrl().get(0));
        }

        item.setSpecifications(specificationSubItems);
        item.setPrice(eItems.getPrice());
        item.setStoreId(eItems.getStoreId());
        item.setProductId(eItems.getProductId());
        item.setTotal_quantity(eItems.getMaxItemQuantity());

        // The base price is added once to the specification sum: base 10 plus a sub-item of price
        // 2 and qty 3 gives 16.
        item.setTotal_item_price(totalItemPrice + eItems.getPrice());
        item.setOrder_item_description("empty");

        addItemInServerCartNew(item);


    }

    /**
     * Posts the new entry along with the user id, device token, session token, device id and a
     * destination built from the current pickup address.
     */
    private void addItemInServerCartNew(ItemtoAddCart item) {
        Utils.showCustomProgressDialog(homeFragment, false);
        CartOrderNew lst = new CartOrderNew();
        Destination de = new Destination();
        BrafoLocation location = null;

        // The destination gets coordinates only when a pickup point exists; its address is always
        // set, even without them.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            de.setLocation(location);
        }

        lst.setUser_id(preferenceHelper.getMartUserId());
        de.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        lst.setCart_unique_token(preferenceHelper.getAndroidId());
        lst.setServerToken(preferenceHelper.getSessionToken());
        lst.setDestination(de);

        lst.setDeviceId(EcommerceStoreNew.getDeviceId(homeFragment));

        lst.setItem(item);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(lst));

        call.enqueue(new Callback<AddCartResponse>() {

            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull final Response<AddCartResponse> response) {


                if (response.body() != null && response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    // The cart is refetched after the cart id is stored, and the activity's cart
                    // badge is updated.
                    getCartNew();

                    homeFragment.setCartItem();
                } else {
                    // is_cart_added is reset when the server refuses the item or replies with an
                    // error status. After a network failure it stays true.
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null) {
                        Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                // A network failure still refetches the cart, so whatever the server actually
                // holds is shown.
                is_cart_added = true;
            }
        });
    }


    /**
     * Non-cancelable confirmation; only OK clears the cart, while Cancel or dismissal leaves the
     * tapped item unadded.
     */
    private void openClearCartDialog() {

        // Create a new Dialog object
        final Dialog dialog = new Dialog(homeFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        // Set the dialog window attributes
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Set dialog properties
        dialog.setCancelable(false);

        // Find the views within the inflated layout
        TextView titleTextView = dialog.findViewById(R.id.dialogTitle);
        TextView messageTextView = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        // Set the dialog title and message
        titleTextView.setText(homeFragment.getResources().getString(R.string.text_attention));
        messageTextView.setText(homeFragment.getResources().getString(R.string.msg_other_store_item_in_cart1));

        // Set the text for the buttons
        cancelButton.setText(homeFragment.getResources().getString(R.string.text_cancel));
        okButton.setText(homeFragment.getString(R.string.text_ok));

        // Set the click listeners for the cancel and OK buttons
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        okButton.setOnClickListener(v -> {
            // Clear cart and dismiss the dialog
            clearCart();
            dialog.dismiss();
        });

        // Show the dialog
        dialog.show();
    }

    /**
     * Empties the server cart given by the device token and stored cart id. After success it
     * clears local state and, if a product was tapped, turns the food flag off and adds that
     * product to the now empty cart.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(homeFragment, false);

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            ai.clearCart(preferenceHelper.getToken(),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    // The body is read only after parseContent.isSuccessful accepts the response;
                    // a rejected response only hides the dialog.
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            homeFragment.setCartItem();
                            homeFragment.getTotalAmount();
                            if (eItems != null) {
                                // Turning the flag off before re-adding sends later taps straight
                                // to addToCartNew without the dialog.
                                preferenceHelper.putIsFood(false);
                                addToCartNew();
                            }
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), homeFragment);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            // Only the put of cart_id can throw here; the request is then never sent and the
            // progress dialog stays open.
            AppLog.handleException("ProductSpecificationActivity", e);
        }
    }


    /**
     * Treats the first position as a header position.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Holds the views of one product card, looked up once per created view.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDeliverySoreImage, addCartimg;

        TextView tvDeliveryName, tv_sold_by, tvNewPrice, tvOldPrice, tvCartCount;
        RatingBar ratingBar;

        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeliverySoreImage = (ImageView) itemView.findViewById(R.id.ivDeliverySoreImage);
            addCartimg = (ImageView) itemView.findViewById(R.id.addCartimg);
            tvDeliveryName = (TextView) itemView.findViewById(R.id.tvDeliveryName);
            tv_sold_by = (TextView) itemView.findViewById(R.id.tv_sold_by);
            // The new price is shown in tvProductPricing and the old price in tvitem_oldprice.
            tvNewPrice = (TextView) itemView.findViewById(R.id.tvProductPricing);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvitem_oldprice);
            tvCartCount = (TextView) itemView.findViewById(R.id.tvCartCount);
            ratingBar = itemView.findViewById(R.id.ratingBar);

        }
    }

}
