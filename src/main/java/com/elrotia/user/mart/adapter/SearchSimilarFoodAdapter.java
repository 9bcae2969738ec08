/*
 * Shows a capped list of similar products for the search activity and drives cart changes from
 * each row. Each bound row shows the product's image, name, price in the city's currency, stock
 * state and current cart quantity; tapping add, plus, minus, the badge or the card changes the
 * cart. Cart state lives in the CurrentBooking singleton, which all methods read and write. An add
 * tap stores the product in eItems and its specifications before the store check runs. Server
 * changes end in getCartNew, which rebuilds the singleton, rebinds rows and refreshes the host
 * activity's totals. Subclasses supply the row selection and favourite callbacks.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.SearchStoreProductActivity;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract so that the host supplies onSelected and setFavourites. Rows come from productsList,
 * which the filter can replace.
 */
public abstract class SearchSimilarFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The same object as context, kept typed as the activity so the adapter can call setCartItem,
     * getTotalAmount and storeProductsAdapter on it.
     */
    private SearchStoreProductActivity mcontext;
    private ArrayList<ProductItem> productsList;
    private StoreFilter storeFilter;
    private ArrayList<ProductItem> filterList;
    private String filterBy;
    public PreferenceHelper preferenceHelper;
    private RecyclerView recyclerView;
    /**
     * Product from the most recent add tap in stock; checkValidCartItem, addToCartNew and the
     * clear-cart success callback all read it.
     */
    ProductItem eItems = null;
    private long currentTime;
    private CustomDialogBigLabel dialogAlert;
    private double totalAmount;
    double itemPrice;
    private String StoreID;
    /**
     * Cart quantity as text, with "0" meaning the product's name was not found among the cart
     * items; reused by every row and listener.
     */
    private String cartCountPerItemAdapter;
    /**
     * Specifications of the most recently tapped product, read by addToCartNew to pick
     * default-selected sub-items.
     */
    private List<Specifications> specifications;
    /**
     * Undiscounted unit price recorded by reloadAmountData; checkValidCartItem only adds to the
     * cart while this is above zero.
     */
    double notifieditemPrice = 0.0;
    /**
     * Set when an add request starts and cleared when the add response has no body or reports
     * failure.
     */
    boolean is_cart_added = false;
    private boolean is_promotion_available;
    private int promotion;
    /**
     * Quantity sent for a newly added cart line.
     */
    private int itemQuantity = 1;
    /**
     * Scratch reference overwritten by each loop step in getCartCountPerItem.
     */
    private ItemtoAddCart cartProducts;
    private ParseContent parseContent;

    public CurrentBooking currentBooking;
    public static final String TAG = "com.elrotia.user.mart.adapter.SearchSimilarFoodAdapter";




    public SearchSimilarFoodAdapter(SearchStoreProductActivity context, ArrayList<ProductItem> productsList) {
        this.context = context;
        this.mcontext = context;
        this.productsList = productsList;
        parseContent = ParseContent.getInstance();
        currentBooking = CurrentBooking.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
        // Formats the current time with timeFormat2 and parses it back, so currentTime keeps only
        // the fields that format holds; on a parse failure it is logged and currentTime stays 0.
        String currentTimeStr = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(currentTimeStr).getTime();
            AppLog.Log(SearchSimilarFoodAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(SearchSimilarFoodAdapter.class.getName(), e);
        }
        filterList = new ArrayList<>();
        AppLog.Log("item_idx18---", "1112");


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_food_similarity, parent, false);
        RecyclerView.ViewHolder holder;
        holder = new StoreHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder categoryViewHolder, final int position) {
        DecimalFormat decim = new DecimalFormat("##");

        // onCreateViewHolder only creates StoreHolder, so this check holds for every row.
        if (categoryViewHolder instanceof StoreHolder) {
            StoreHolder holder = (StoreHolder) categoryViewHolder;
            final ProductItem eProducts = productsList.get(position);
            // Only the first image URL is used, and only when the list is non-empty and the
            // preference allows loading store images; otherwise no load is started for this row.
            if (eProducts.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG", eProducts.getImageUrl().get(0));

                if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                    Glide.with(context).load(eProducts.getImageUrl().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into((holder).ivStoreImage);
                }
            }
            // A total_quantity below 1 shows the sold badge; this is separate from the in-stock
            // flag checked further down.
            if (eProducts.getTotal_quantity() < 1) {
                (holder).ivSoldOut.setVisibility(View.VISIBLE);
                (holder).ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                (holder).ivSoldOut.setVisibility(View.GONE);
            }
            (holder).tvName.setText(eProducts.getName());

            // The old price, struck through, and the percentage off are shown only when the price
            // without offer is above the current price. Both prices are multiplied by the city
            // rate and prefixed with the city currency.
            if (eProducts.getItemPriceWithoutOffer() > eProducts.getPrice()) {
                (holder).tvOldPrice.setVisibility(View.VISIBLE);
                (holder).tvPercentage.setVisibility(View.VISIBLE);
                (holder).tvNewPrice.setVisibility(View.VISIBLE);
                // Discount as a percentage of the original price: without offer 20, price 15 gives
                // (5 / 20) * 100 = 25, shown as "25% off".
                float dis = (float)(((eProducts.getItemPriceWithoutOffer() - eProducts.getPrice())/eProducts.getItemPriceWithoutOffer())*100);
                (holder).tvOldPrice.setPaintFlags((holder).tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                (holder).tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() + Utils.Grabround(eProducts.getPrice() * mcontext.preferenceHelper.get_city_rate_food_view()));
                (holder).tvOldPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() + Utils.Grabround(eProducts.getItemPriceWithoutOffer() * mcontext.preferenceHelper.get_city_rate_food_view()));
                (holder).tvPercentage.setText(Utils.fixValueTime(dis) + "% "+context.getResources().getString(R.string.text_off));

            } else {
                (holder).tvNewPrice.setVisibility(View.VISIBLE);
                (holder).tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() +  Utils.Grabround(eProducts.getPrice() * mcontext.preferenceHelper.get_city_rate_food_view()));
                (holder).tvOldPrice.setVisibility(View.GONE);
                (holder).tvPercentage.setVisibility(View.GONE);
            }

            // Out-of-stock rows hide the cart quantity layout and show a red out-of-stock label.
            // The add, decrease and card listeners check the same flag before acting.
            if (eProducts.isIs_item_in_stock()) {
                (holder).tvProductInIstock.setVisibility(View.GONE);
            } else {
                (holder).layout_items_in_cart.setVisibility(View.GONE);
                (holder).tvProductInIstock.setVisibility(View.VISIBLE);
                holder.tvProductInIstock.setText(R.string.text_out_of_stock);
                (holder).tvProductInIstock.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));
            }

            (holder).img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reloadAmountData is called for its side effect of storing the unit price in
                    // notifieditemPrice; its discounted return value is not used. eItems and
                    // specifications must be set before checkValidCartItem, which reads both.
                    if (eProducts.isIs_item_in_stock()) {

                        eItems = eProducts;
                        reloadAmountData(eItems.getPrice());
                        Log.d("checkValidCartItem11x", "2-"+ new Gson().toJson(eProducts.getSpecifications()));


                     specifications = eProducts.getSpecifications();
                        checkValidCartItem();


                    }
                }
            });

            (holder).btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eProducts.isIs_item_in_stock()) {
                        // Updates the matching CurrentBooking cart line and posts the change. The
                        // label is then refreshed from the local cart, before the server reply. A
                        // count of "0" leaves the label as it was.
                        decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());
                        cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                        if (!cartCountPerItemAdapter.equals("0")) {
                            (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                        }
                    }
                }
            });

            (holder).btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike decrease, the increase path runs without an in-stock check; it
                    // changes the first cart line whose id matches.
                    increaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }

                }
            });


            // Reads the quantity by product name from the shared cart so that a recycled row shows
            // this product's count.
            cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
            if (!cartCountPerItemAdapter.equals("0")) {
                (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            }


            // Rows are recycled, so both branches reset visibility, background and card listener.
            // With a non-zero count the row shows the in-cart look (green outline, count badge,
            // add button hidden), and tapping the badge or the card decreases the quantity. With a
            // zero count the row shows a gray outline, and the card forwards to
            // StoreHolder.onClick and then onSelected.
            cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
            if (!cartCountPerItemAdapter.equals("0")) {
                (holder).layout_items_in_cart.setVisibility(View.VISIBLE);
                (holder).cvStore.setBackground(mcontext.getResources().getDrawable(R.drawable.round_green_strock));
                (holder).item_in_cart.setVisibility(View.VISIBLE);
                (holder).item_in_cart.setText(String.valueOf(cartCountPerItemAdapter));
                (holder).img_btnAddItem.setVisibility(View.GONE);
                (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                (holder).item_in_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());
                                cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                                if (!cartCountPerItemAdapter.equals("0")) {
                                    (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                                }
                        }
                 });

                (holder).cvStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eProducts.isIs_item_in_stock()) {
                            decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());
                            cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                            if (!cartCountPerItemAdapter.equals("0")) {
                                (holder).tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                            }
                        }
                    }
                });
            }


            else {
                    (holder).layout_items_in_cart.setVisibility(View.GONE);
                    (holder).cvStore.setBackground(mcontext.getResources().getDrawable(R.drawable.round_gray_strock));
                    (holder).item_in_cart.setVisibility(View.GONE);
                    (holder).img_btnAddItem.setVisibility(View.VISIBLE);
                    (holder).cvStore.setOnClickListener(holder);
                }



        }

    }

    /**
     * Rows past index 11 are never bound: 20 products give 12 rows, and 5 products give 5.
     */
    @Override
    public int getItemCount() {

        // Show at most 12 similar items
        if (productsList.size()>12){
           return 12;
        }
        return productsList.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so its source is the product list as it was on the first call;
        // later filtering always searches that snapshot.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(productsList);
        }

        return storeFilter;
    }

    public abstract void onSelected(android.view.View view, int pos);

    public abstract void setFavourites(int pos, boolean isFavorite);

    /**
     * Looks up each row view once per holder. The holder is also the card's click listener while
     * the product is not in the cart.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
        ImageView ivStoreImage;
        TextView tvName, img_btnAddItem, tvNewPrice, tvProductInIstock, tvOldPrice, tvPercentage, tvItemQuantity;
        LinearLayout layout_items_in_cart;
        ImageView ivSoldOut;
        TextView item_in_cart,btnDecrease_banaanka,tvItemQuantity_banaanka,btnIncrease_banaanka;
        LinearLayout cvStore;

        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            img_btnAddItem= (TextView) itemView.findViewById(R.id.img_btnAddItem);
            tvNewPrice = (TextView) itemView.findViewById(R.id.tvNewPrice);
            tvProductInIstock = (TextView) itemView.findViewById(R.id.tvProductInIstock);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvPercentage = (TextView) itemView.findViewById(R.id.tvPercentage);
            layout_items_in_cart= (LinearLayout) itemView.findViewById(R.id.layout_items_in_cart);
            ivSoldOut = (ImageView) itemView.findViewById(R.id.ivSoldOut);
            item_in_cart = (TextView) itemView.findViewById(R.id.item_in_cart);
            btnDecrease_banaanka = (TextView) itemView.findViewById(R.id.btnDecrease_banaanka);
            tvItemQuantity_banaanka = (TextView) itemView.findViewById(R.id.tvItemQuantity_banaanka);
            cvStore = (LinearLayout) itemView.findViewById(R.id.cvStore);
           btnIncrease_banaanka= (TextView) itemView.findViewById(R.id.btnIncrease_banaanka);

        }

        @Override
        public void onClick(android.view.View v) {
            // Clicks from a view with the ivFavourites id are ignored. Any other click passes the
            // holder's adapter position, which may be RecyclerView.NO_POSITION during a pending
            // layout.
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v, getAdapterPosition());
            }
        }
    }

    /**
     * Records the raw amount in notifieditemPrice, then returns it reduced by the promotion
     * percent: 200 with promotion 10 gives 200 - 10 * 0.01 * 200 = 180. Without an active
     * promotion the amount is returned unchanged.
     */
    private Double reloadAmountData(Double amount) {
        notifieditemPrice = amount;

        if (is_promotion_available && promotion > 0) {
            amount -= promotion * 0.01 * amount;
        }

        return amount;
    }




    /**
     * Decides whether eItems can go straight into the cart. With no store selected, it adds
     * directly. In food mode, an item from the selected store is added, while one from another
     * store opens the clear-cart dialog. Outside food mode, any selected store opens the dialog.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        // The progress dialog is shown here only for this branch; addItemInServerCartNew shows it
        // again for every add.
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            if (notifieditemPrice > 0) {
                Utils.showCustomProgressDialog(context, false);
                addToCartNew();
            }
        } else if (preferenceHelper.getIsFood()) {
            if (TextUtils.equals(currentBooking.getSelectedStoreId(), eItems.getStoreId())) {
                if (notifieditemPrice > 0) {
                    addToCartNew();
                }
            } else {
                openClearCartDialog();
                Log.d("checkValidCartItem11x", "2d");
            }
        } else {
            openClearCartDialog();
            Log.d("checkValidCartItem11x", "2g");
        }
    }

    /**
     * Builds the cart line from eItems and the default-selected specifications, then posts it. The
     * delivery point in CurrentBooking is taken from the pickup location, and the delivery address
     * from the trimmed pickup address.
     */
    private void addToCartNew() {

        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> selectedspecification = new ArrayList<>();
        double extraprice = 0;
        Log.d("checkValidCartItem11x", "2"+new Gson().toJson(specifications));
        if (specifications != null) {
            // With null specifications the line carries an empty specification list and extraprice
            // stays 0.
            for (Specifications specificationItems : specifications) {
                for (SpecificationSubItem specificationItem : specificationItems.getList()) {
                    if (specificationItem.isIsDefaultSelected()) {
                        // Sums price times qty of each default-selected sub-item: sub-items 5×2
                        // and 3×1 give extraprice 13.
                        extraprice += specificationItem.getPrice() * specificationItem.getQty();
                        // The multiplied price is written onto a copy of the sub-item, so each
                        // selected sub-item sent then carries its line total (price 5,
                        // qty 2 → stored price 10) rather than its unit price.
                        SpecificationSubItem selectedItem = new Gson().fromJson(new Gson().toJson(specificationItem), SpecificationSubItem.class);
                        selectedItem.setPrice(specificationItem.getPrice() * specificationItem.getQty());
                        selectedspecification.add(selectedItem);
                    }
                }
            }
        }

        ItemtoAddCart eItem = new ItemtoAddCart();
        eItem.setId(eItems.getId());
        eItem.setUniqueId(eItems.getUniqueId());
        eItem.setName(eItems.getName());
        eItem.setQuantity(itemQuantity);
        // An empty image list sends an empty string instead of reading index 0.
        if (eItems.getImageUrl().isEmpty()) {
         eItem.setImageUrl("");
        } else {
            eItem.setImageUrl(eItems.getImageUrl().get(0));
        }
        eItem.setSpecifications(selectedspecification);
        eItem.setPrice(eItems.getPrice());
        eItem.setStoreId(eItems.getStoreId());
        eItem.setProductId(eItems.getProductId());
        // total_quantity on the cart line is the product's maximum item quantity, not its stock
        // count.
        eItem.setTotal_quantity(eItems.getMaxItemQuantity());
        // Base price plus specification extras: price 100 with extraprice 13 gives
        // total_item_price 113.
        eItem.setTotal_item_price(eItems.getPrice() + extraprice);
        eItem.setOrder_item_description("empty");
        addItemInServerCartNew(eItem);
    }

    /**
     * Wraps one cart line in a CartOrderNew with user id, device id as the cart token, session
     * token, destination and device type, then posts it.
     */
    private void addItemInServerCartNew(ItemtoAddCart eItems) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartOrderNew = new CartOrderNew();
        Destination eDestination = new Destination();
        // The destination gets coordinates only when a pickup location is known; the address is
        // always set.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation eLocation = new BrafoLocation();
            eLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            eLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            eDestination.setLocation(eLocation);
        }


        cartOrderNew.setUser_id(preferenceHelper.getMartUserId());
        eDestination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cartOrderNew.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrderNew.setServerToken(preferenceHelper.getSessionToken());
        cartOrderNew.setDestination(eDestination);
        cartOrderNew.setDevice_type("android");
        cartOrderNew.setItem(eItems);


        AppLog.Log(" checkValidCartItem11x-", new Gson().toJson(cartOrderNew));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrderNew));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {

                // A response without a body ends the add: the flag is cleared and the dialog
                // hidden.
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    return;
                }
                // On success the returned cart id is stored before getCartNew fetches the full
                // cart, and the activity refreshes its cart display. On failure the server error
                // code is shown as a toast.
                if (response.body().isSuccess()) {
                    AppLog.Log(" checkValidCartItem11x", "163");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mcontext.setCartItem();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    Utils.showErrorToast(response.body().getErrorCode(), context);
                }

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // A failed call still refetches the cart; getCartNew's callbacks hide the progress
                // dialog.
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    /**
     * Fetches the whole cart by the device cart token. On any response it clears the local
     * CurrentBooking cart, lets parseCart rebuild it, rebinds all rows, and has the activity and
     * its products adapter recompute amounts. On failure only the dialog is hidden, and local
     * state is kept.
     */
    private void getCartNew() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> call = apiService.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));


        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {

                Utils.hideCustomProgressDialog();
                currentBooking.clearCart();
                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x","166");
                notifyDataSetChanged();
                notifyDataSetChanged();
                mcontext.getTotalAmount();
                mcontext.storeProductsAdapter.reloadAmountDatax();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);

                Utils.hideCustomProgressDialog();


            }
        });
    }


    /**
     * JSONObject.put only throws for a null key or a non-finite number, so the object is returned
     * with the token even when the catch block is present.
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
     * Asks before replacing the cart with items from another store. The dialog cannot be dismissed
     * by back or outside touch. OK clears the cart, and clearCart's success path then adds eItems.
     * Cancel leaves the cart and the tapped item untouched.
     */
    private void openClearCartDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The transparent window background lets the dialog layout's own shape show at full
            // width.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(false);
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        final TextView tvMessage = (TextView) dialog.findViewById(R.id.dialogMessage);
        final Button btnCancel = (Button) dialog.findViewById(R.id.cancelButton);
        final Button btnOk = (Button) dialog.findViewById(R.id.okButton);
        tvTitle.setText(context.getResources().getString(R.string.text_attention));
        tvMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        btnCancel.setText(context.getResources().getString(R.string.text_cancel));
        btnOk.setText(context.getResources().getString(R.string.text_ok));
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnOk.setOnClickListener(v -> {
            clearCart();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the device token and the current cart id to the clear endpoint. On success it empties
     * the local cart, refreshes the activity, and then adds eItems. That retry goes straight to
     * addToCartNew without the price check in checkValidCartItem.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json = getCommonParam();
        try {
            json.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> call = apiService.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(json));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

                    Utils.hideCustomProgressDialog();
                    // isSuccessful is checked first so that body() is only read after that check
                    // passes.
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {

                            currentBooking.clearCart();

                            mcontext.setCartItem();
                            mcontext.getTotalAmount();
                            if (eItems != null) {
                                addToCartNew();
                            }
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), context);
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
     * Applies a minus step to every cart line whose id matches, since the loop does not stop at
     * the first match. A quantity above 1 is decremented, its total recomputed and the change
     * posted. A quantity of 1 removes the line on the server. The total is then recomputed from
     * the local booking before any reply arrives.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> itemsArray, String id) {
        // This placeholder instance is only read by the log line below; the loop replaces it with
        // each cart entry.
        ItemtoAddCart eItems = new ItemtoAddCart();

        Log.d("is_promotion_available_", id+"x");
        Log.d("is_promotion_availabl__", eItems.getPrice()+"x");

        int i = 0;
        while (itemsArray.size() > i) {
            eItems = itemsArray.get(i);
            if (eItems.getId().equals(id)) {
                int quantity = eItems.getQuantity();
                if (quantity > 1) {
                    Log.d("is_promotion_available_", id+"x");
                    Log.d("is_promotion_available_", eItems.getId()+"x");
                    quantity = quantity - 1;
                    eItems.setQuantity(quantity);
                    if (eItems.isIs_promotion_available() && eItems.getPromotion() > 0) {
                        // Discounted unit price times the new quantity: price 50, promotion 20 and
                        // quantity 3→2 give (50 - 50 * 20 * 0.01) * 2 = 80.
                        eItems.setTotal_item_price((eItems.getPrice() - eItems.getPrice() * eItems.getPromotion() * 0.01) * eItems.getQuantity());
                    } else {
                        eItems.setTotal_item_price(eItems.getQuantity() * eItems.getPrice());
                    }

                    addItemInServerCartIncreaseDecrease(eItems,false);

                } else {

                    removeItem(eItems);
                }
            }
            i++;
        }
        modifyTotalAmount();

    }

    /**
     * Posts a changed cart line, with only the device token, session token and item, to the
     * quantity update endpoint. On success it stores the cart id and refetches the cart. The
     * progress dialog is hidden on any response.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart eItems, boolean isIncrease) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartOrderNew = new CartOrderNew();
        cartOrderNew.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrderNew.setServerToken(preferenceHelper.getSessionToken());
        cartOrderNew.setItem(eItems);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cartOrderNew));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrderNew));
        call.enqueue(new Callback<AddCartResponse>() {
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
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // On network failure the cart is refetched, so the rows fall back to whatever the
                // server holds.
                getCartNew();
            }
        });
    }


    /**
     * Public entry point used when a minus step reaches a quantity of 1.
     */
    public void removeItem(ItemtoAddCart eItems) {
        removeItemFromCart(eItems);
    }

    /**
     * Posts the item to the remove endpoint. The cart is refetched after a response of any kind
     * and after a failure.
     */
    private void removeItemFromCart(ItemtoAddCart eItems) {
        CartOrderNew cartOrderNew = new CartOrderNew();
        cartOrderNew.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrderNew.setServerToken(preferenceHelper.getSessionToken());
        cartOrderNew.setItem(eItems);

        AppLog.Log("REMOVe_ITEM_CART_ERROR", new Gson().toJson(eItems));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrderNew));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                AppLog.Log("REMOVe_ITEM_CART_ERROR", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();

                    getCartNew();
                }
                getCartNew();
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                Utils.hideCustomProgressDialog();

            }
        });



    }

    /**
     * Stores the booking's cart total, asks the activity to recompute its total, then logs the
     * line count.
     */
    public void modifyTotalAmount() {

        totalAmount = currentBooking.getTotalCartAmount();
        mcontext.getTotalAmount();
        getNoOfItemInCart();
    }

    /**
     * Only logs; the count is not returned or shown.
     */
    private void getNoOfItemInCart() {
        if (getCartItemCount() != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }
    }

    private void goToStoreProductActivity(String itemCount) {
    }

    /**
     * Counts cart lines, not quantities, across all store groups: groups holding 2 and 3 lines
     * give 5.
     */
    private int getCartItemCount() {
        int itemCount = 0;
        for (CartProducts eData : currentBooking.getCartProductWithSelectedSpecificationList()) {
            itemCount += eData.getItems().size();
        }
        return itemCount;
    }
    /**
     * Returns the quantity of the first cart line whose name matches, ignoring case, as a string,
     * or "0" when none match. Two lines with the same name but different specifications report
     * only the first line's quantity.
     */
    private String getCartCountPerItem(String itemName) {

        int itemCount = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems())+"a");

        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);

            if (cartProducts.getName().equalsIgnoreCase(itemName) ) {
                itemCount=cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts)+"a");
                break;

            }
        }

        return ""+itemCount;
    }

    /**
     * Applies a plus step to the first cart line whose id matches, records its store id,
     * recomputes the total and posts the change. The total is then recomputed from the local cart.
     * If no id matches, only the total is refreshed.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> itemsArray, String id) {
        ItemtoAddCart eItems = new ItemtoAddCart();

        for (int i = 0; i < itemsArray.size(); i++) {
            eItems = itemsArray.get(i);
            if (eItems.getId().equals(id)) {
                Log.d("is_promotion_available_", eItems.getPrice() + "Pri");
                Log.d("is_promotion_available_", eItems.getQuantity() + "Qu");
                int quantity = eItems.getQuantity() + 1;
                Log.d("is_promotion_available_", quantity + "x");
                StoreID = eItems.getStoreId();
                if (eItems.isIs_promotion_available() && eItems.getPromotion() > 0) {
                    Log.d("is_promotion_available_", eItems.isIs_promotion_available() + " promotion: " + eItems.getPromotion());
                    Log.d("is_promotion_available_", "" + eItems.getPrice());
                    eItems.setQuantity(quantity);
                    // With a promotion: price 40, promotion 25 and quantity 2→3 give (40 - 10) * 3
                    // = 90.
                    eItems.setTotal_item_price((eItems.getPrice() - eItems.getPrice() * eItems.getPromotion() * 0.01) * eItems.getQuantity());
                    addItemInServerCartIncreaseDecrease(eItems, false);
                } else {
                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(quantity));
                    eItems.setQuantity(quantity);
                    Log.d("is_promotion_available1", String.valueOf(eItems.getQuantity()));
                    // Without a promotion: price 40 and quantity 3 give 120.
                    eItems.setTotal_item_price(eItems.getQuantity() * eItems.getPrice());
                    Log.d("is_promotion_available2", String.valueOf(eItems.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(eItems, false);
                }
                break;
            }
        }
        modifyTotalAmount();
    }


    /**
     * Filters the products snapshotted at construction; results replace productsList and trigger a
     * full rebind.
     */
    private class StoreFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<ProductItem> storesList) {
            synchronized (this) {
                // The copy is taken under the filter's own monitor, the same lock used when the
                // empty query returns it.
                sourceList.addAll(storesList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            final String filterPattern = charString.trim();
            if (filterPattern.length() > 0) {
                // filterList is replaced with a new list at the start of each non-empty query.
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (ProductItem eStore : sourceList) {
                    }
                } else if (!TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    for (ProductItem eStore : sourceList) {
                        if (eStore.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(eStore);
                        }
                    }
                }

                filterResults.count = filterList.size();
                filterResults.values = filterList;

            } else {
                synchronized (this) {
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The result list becomes the adapter's data on the main thread. Because getItemCount
            // caps at 12, only the first 12 matches are shown.
            productsList = (ArrayList<ProductItem>) filterResults.values;
            notifyDataSetChanged();


        }
    }
}
