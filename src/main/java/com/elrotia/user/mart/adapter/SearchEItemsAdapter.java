/*
 * Binds product search results into a RecyclerView, showing a thumbnail, the price with an
 * optional struck-through original price, the store name and a per-item cart count read from the
 * shared CurrentBooking singleton. A name-based Filter replaces the displayed list with matches
 * taken from a snapshot of the list made when the filter is built. Cart changes go through
 * Retrofit calls that add, update or remove an item on the server and then call getCartNew.
 * getCartNew clears and re-parses CurrentBooking's cart and redraws every row, so badges follow
 * the server. Subclasses decide what a row tap does through the abstract onSelected and
 * setFavourites.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.models.singleton.OnLoadMoreListener;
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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosting screens subclass this adapter; onSelected receives the tapped row view and its adapter
 * position from StoreHolder.
 */
public abstract class SearchEItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = SearchEItemsAdapter.class.getName();
    /**
     * getItemViewType returns VIEW_ITEM for non-null entries and VIEW_PROG for null ones, which
     * render as a loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    double itemPrice;
    public int header = 1;
    /**
     * The list the rows are drawn from; publishResults swaps in the filter output, so after a
     * search this may be a different instance from the one passed to the constructor.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    private ArrayList<ProductItem> totalList;
    private ArrayList<ProductItem> filterList;
    private OnLoadMoreListener onLoadMoreListener;
    private TextView[] dots;
    private boolean is_promotion_available;
    private int promotion;
    private boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    private List<Ads> ads;
    private RecyclerView recyclerView;
    private Handler handler;
    private MyFontTextView tvAdds;
    private List<Specifications> specifications;
    private CustomDialogBigLabel dialogAlert;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    private ParseContent parseContent;
    /**
     * count is the index of the ad the handler last scrolled to, and it wraps back to 0 after the
     * last ad.
     */
    private int lastVisibleItem, totalItemCount, count = 0;
    private boolean loading;
    private int visibleThreshold = 6;
    private int totalCount = 0;
    private String StoreID,filterBy;
    /**
     * Time of day in milliseconds, derived in the constructor; it stays 0 if parsing fails.
     */
    private long currentTime;
    private Context context;
    private final int VIEW_PROG = 0;
    private ItemsFilter itemsFilter;
    double notifieditemPrice = 0;
    boolean is_cart_added = false;
    /**
     * Reused by getCartCountPerItem as its loop variable, so it holds the last cart entry examined
     * by the most recent lookup.
     */
    private ItemtoAddCart cartProducts;
    private String cartCountPerItemAdapter;
    /**
     * Product used by addToCartNew; it must be set before that method runs, because every field of
     * the new cart entry is copied from it.
     */
    ProductItem eItems = null;
    /**
     * Quantity sent for a newly added cart item; it starts at 1.
     */
    private int itemQuantity=1;

    public SearchEItemsAdapter(Context context, ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> totalList, RecyclerView recyclerView) {
        this.context = context;
        this.eItemsArrayList = eItemsArrayList;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
        currentBooking = CurrentBooking.getInstance();
        // Formatting now with timeFormat2 and parsing it back keeps only the fields that format
        // carries, so currentTime is a reduced timestamp rather than the raw clock value.
        String time = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(time).getTime();
            AppLog.Log(SearchEItemsAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(SearchEItemsAdapter.class.getName(), e);
        }
        filterList= new ArrayList<>();
    }


    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only VIEW_ITEM inflates the search row; any other type, in practice VIEW_PROG for a null
        // entry, gets the loading spinner layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list_search, parent, false);
            holder = new StoreHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecimalFormat deciFormat = new DecimalFormat("##");

        // Loading rows have nothing to bind, so they return here; this also keeps the StoreHolder
        // cast below valid.
        if (!(holder instanceof StoreHolder)) {
            return;
        }
        StoreHolder storeHolder = (StoreHolder) holder;
        ProductItem delStoreList = eItemsArrayList.get(position);

        // With at least one URL, the first one plus the "_thumbnail" suffix is loaded with full
        // disk caching. With none, a null model is given to Glide only when the store-image
        // preference is on, so the notfound_cat drawable shows; otherwise the image view is not
        // touched.
        if (delStoreList.getImageUrl().size() != 0) {
            AppLog.Log("STORE_IMG", delStoreList.getImageUrl().get(0));

            String imgBigUrl = delStoreList.getImageUrl().get(0);

            // Append "_thumbnail" to load the thumbnail version of the image
            String imgThumbnailUrl = imgBigUrl + "_thumbnail";

            Glide.with(context)
                    .load(imgThumbnailUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).
                    centerCrop()
                    .
                            placeholder(R.drawable.notfound_cat).into(storeHolder.ivStoreImage);

        } else {
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                Glide.with(context).load((String) null).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().
                        apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(storeHolder.ivStoreImage);
            }
        }

        // Both prices show only when the pre-offer price is higher. For example, 12.0 before and
        // 9.0 now shows 9 as the new price and 12 struck through. An equal or lower pre-offer
        // price hides the old-price label.
        if (delStoreList.getItemPriceWithoutOffer() > delStoreList. getPrice()) {

            storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
            storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
            double percentage = delStoreList.getItemPriceWithoutOffer() - ((delStoreList. getPrice()) /delStoreList.getItemPriceWithoutOffer()) * 100;
            // OR-ing the strike-through flag into the current flags keeps any paint flags already
            // set on the view.
            storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            storeHolder.tvNewPrice.setText("$" + Utils.Grabround(delStoreList.getPrice()));
            storeHolder.tvOldPrice.setText("$" + Utils.Grabround(delStoreList.getItemPriceWithoutOffer()));
        } else {
            storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
            storeHolder.tvNewPrice.setText("$" + Utils.Grabround(delStoreList.getPrice()));

            storeHolder.tvOldPrice.setVisibility(View.GONE);

        }
        storeHolder.tvName.setText(delStoreList.getName());
        String[] words = delStoreList.getStore_name().toString().split("\\s+");
        String firstWord = words[0];
        storeHolder.tv_sold_by.setText(delStoreList.getStore_name());

        // The badge count is found by matching this product's name against CurrentBooking's new
        // cart items. Any value other than "0" shows the count and the checked icon; "0" hides the
        // badge and shows the add-to-cart icon.
        cartCountPerItemAdapter = getCartCountPerItem(delStoreList.getName());
        if (!cartCountPerItemAdapter.equals("0")) {
            storeHolder.tvCartCount.setText("" + cartCountPerItemAdapter);
            storeHolder.tvCartCount.setVisibility(View.VISIBLE);

            storeHolder.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_check_box_24));

        } else {
            storeHolder.tvCartCount.setVisibility(View.GONE);
            storeHolder.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.add_cart_suuq));
        }

    }

    /**
     * Starts one single-thread scheduler that posts a message to handler immediately and then
     * every 5 seconds after each run ends. isScheduleStart stops a second scheduler from being
     * created. handler, ads and recyclerView must already be set, since each tick dereferences
     * them through handleMessage.
     */
    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread calling initHandler, so the
        // scrolling below runs on that thread rather than on the scheduler thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The index advances and wraps. With 3 ads it goes 1, 2, 0, 1 and so on, and
                // recyclerView scrolls to that position each tick.
                if (count == (ads.size() - 1)) {
                    count = 0;
                } else {
                    count++;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Shutdown is graceful first and waits up to 60 seconds; if tasks remain it forces shutdownNow
     * and waits another 60 seconds. The calling thread can block for up to 120 seconds.
     * isScheduleStart is reset afterwards so startAdsScheduled can create a new scheduler.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60L, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60L, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                // If the wait is interrupted, the pool is forced down and the thread's interrupt
                // flag is restored so callers up the stack still see the interruption.
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }


    @Override
    public int getItemCount() {
        // Counts the currently displayed list, which after a search is the filter result rather
        // than the full list.
        return eItemsArrayList.size();

    }

    @Override
    public int getItemViewType(int position) {
        return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Clears the load-more flag once the caller has finished appending a page.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public Filter getFilter() {
        // The filter is built lazily on first request from the list displayed at that moment, and
        // it keeps its own copy. Later changes to that list are not searched unless
        // seteItemsArrayList rebuilds the filter.
        if (itemsFilter == null) {
            itemsFilter = new ItemsFilter(eItemsArrayList);
        }
        return itemsFilter;
    }

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Rebuilds the filter over the new list so searches cover it. Rows are not redrawn here; the
     * caller has to notify the adapter.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    public abstract void onSelected(View v, int position);

    public abstract void setFavourites(int position, boolean isFav);

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Creates one grey bullet per ad and turns the bullet at index size white to mark the current
     * page. With 4 ads and size 2, the third bullet is white. size must be below ads.size().
     */
    private void addBottomDots(LinearLayout layoutDots, int size) {
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];
            layoutDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                layoutDots.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[size].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }


    /**
     * Each entry whose id matches is handled. A quantity above 1 is decremented, its total
     * recomputed and the change sent to the server. A quantity of 1 or less removes the entry from
     * the server cart instead.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> selectedItems, String id) {
        ItemtoAddCart item = new ItemtoAddCart();
        Log.d("is_promotion_available_",  id + "x");
        Log.d("is_promotion_availabl__",  item.getPrice() + "x");

        // Loop through the selectedItems list
        for (int i = 0; i < selectedItems.size(); i++) {

            ItemtoAddCart selectedItem= selectedItems.get(i);


            if (selectedItem.getId().equals(id)) {


                int quantity = selectedItem.getQuantity();
                if (quantity > 1) {

                    Log.d("is_promotion_available_",  id + "x");

                    Log.d("is_promotion_available_",  selectedItem.getId() + "x");


                    // Subtract 1 from the quantity
                    quantity = quantity - 1;


                    // Update the quantity in the object
                    selectedItem.setQuantity(quantity);
                    // The promoted total is (price − price × promotion × 0.01) × quantity. Price
                    // 10, promotion 20 and a new quantity of 3 give (10 − 2) × 3 = 24.
                    if (selectedItem.isIs_promotion_available() && selectedItem.getPromotion() > 0) {
                        selectedItem.setTotal_item_price((selectedItem.getPrice() - selectedItem.getPrice() * selectedItem.getPromotion() * .01) * selectedItem.getQuantity());
                    } else {
                        selectedItem.setTotal_item_price(selectedItem.getQuantity() * selectedItem.getPrice());
                    }

                    // Call the API to update the item quantity on the server
                    addItemInServerCartIncreaseDecrease(selectedItem, false);
                } else {
                    // If only one is left, remove the item from the cart
                    removeItem(selectedItem);
                }
            }
        }

        // Log the current cart item count
        modifyTotalAmount();
    }


    /**
     * Sends the whole item with the device cart token and session token to the quantity-update
     * endpoint. On a successful body it stores the returned cart id and refetches the cart so
     * CurrentBooking matches the server. The progress dialog is hidden on every response and on
     * failure.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart cartProduct, boolean isAdd) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew request = new CartOrderNew();

        request.setCart_unique_token(preferenceHelper.getAndroidId());
        request.setServerToken(preferenceHelper.getSessionToken());
        request.setItem(cartProduct);


        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(request));
        Call<AddCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(request));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();

                }


                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    public void removeItem(ItemtoAddCart cartProduct) {
        removeItemFromCart(cartProduct);
    }

    /**
     * On a successful removal the cart is refetched and rows redrawn. A network failure also
     * triggers a refetch, so local cart state is rebuilt from whatever the server now holds.
     */
    private void removeItemFromCart(ItemtoAddCart cartProduct) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartReq = new CartOrderNew();

        cartReq.setCart_unique_token(preferenceHelper.getAndroidId());
        cartReq.setServerToken(preferenceHelper.getSessionToken());
        cartReq.setItem(cartProduct);
        Call<AddCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartReq));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();
                    getCartNew();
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
     * Fetches the cart for this device's cart token. The local cart is cleared before parseCart
     * refills it from the response, and then every row is redrawn so badges reflect the new
     * counts. On a network failure the existing local cart is left as it was.
     */
    private void getCartNew() {
        Call<NewCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        responseCall.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                currentBooking.clearCart();
                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x", "166");
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Builds the shared request body holding only cart_unique_token; if put fails, the error is
     * logged and an empty object is returned.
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

    public void modifyTotalAmount() {
        getNoOfItemInCart();
    }

    /**
     * Only logs the cart entry count, and only when it is non-zero.
     */
    private void getNoOfItemInCart() {
        if (getCartItemCount() != 0) {


            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));

        }
    }

    /**
     * Counts item entries, not quantities, across every cart group. Groups with 2 and 3 items give
     * 5 whatever their quantities are.
     */
    private int getCartItemCount() {
        int count = 0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList())
            count += cartProducts.getItems().size();

        return count;
    }

    /**
     * Returns the quantity of the first cart item whose name equals the argument ignoring case, as
     * a string. No match, or an empty cart, gives "0".
     */
    private String getCartCountPerItem(String storName) {
        int count = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");

        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getName().equalsIgnoreCase(storName)) {
                count = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");


                break;
            }
        }
        return count + "";
    }


    /**
     * Only the first entry whose id matches is changed, because the loop breaks after it. Its
     * quantity rises by one, StoreID records its store, its total is recomputed and the change is
     * sent to the server.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> selectedItems, String id) {
        ItemtoAddCart item = new ItemtoAddCart();

        // Loop through the selectedItems list
        for (int i = 0; i < selectedItems.size(); i++) {
            ItemtoAddCart selectedItem= selectedItems.get(i);

            // If the item id doesn't match, continue to the next item
            if (!selectedItem.getId().equals(id)) {
                continue;
            }

            Log.d("is_promotion_available_",  selectedItem.getPrice() + "Pri");
            Log.d("is_promotion_available_",  selectedItem.getQuantity() + "Qu");


            // Increase quantity by 1
            int quantity = selectedItem.getQuantity() + 1;

            Log.d("is_promotion_available_",  quantity + "x");

            // Set store ID
            StoreID = selectedItem.getStoreId();

            // Check for promotion and apply promotional price if available
            if (selectedItem.isIs_promotion_available() && selectedItem.getPromotion() > 0) {

                Log.d("is_promotion_available_",  selectedItem.isIs_promotion_available() +" promotion: " +selectedItem.getPromotion());
                Log.d("is_promotion_available_",  selectedItem.getPrice()  +  "");

                // Set the quantity back to the object
                selectedItem.setQuantity(quantity);

               // Price 10 and promotion 15 give 8.5 per unit, so a new quantity of 4 gives a total
               // of 34.
               double total4_item_promo_price = (selectedItem.getPrice()  -  selectedItem.getPrice()*selectedItem.getPromotion() *.01) *selectedItem.getQuantity();
                selectedItem.setTotal_item_price(total4_item_promo_price);

                addItemInServerCartIncreaseDecrease(selectedItem, false);

            } else {

                Log.d("is_promotion_available_",  "else");

                Log.d("is_promotion_available_",  String.valueOf(quantity));

                // Set the quantity back to the object
                selectedItem.setQuantity(quantity);

                Log.d("is_promotion_available1",  String.valueOf(selectedItem.getQuantity()));



                // Without a usable promotion the total is quantity × price; price 5 going from
                // quantity 2 to 3 gives 15.
                double total2_item_price = (selectedItem.getQuantity() * (selectedItem.getPrice()) );
                selectedItem.setTotal_item_price(total2_item_price);

                Log.d("is_promotion_available2",  String.valueOf(selectedItem.getTotal_item_price()));

                // Call the API to update the cart on the server
                addItemInServerCartIncreaseDecrease(selectedItem, false);

            }

            // Exit the loop after the item is updated
            break;
        }

        // Log the current cart item count
        modifyTotalAmount();
    }


    /**
     * Opens the item detail screen with the item id under the "itemId" extra.
     */
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(context, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    /**
     * Records the raw price in notifieditemPrice and returns it discounted when a promotion is
     * flagged and positive. Price 20 with promotion 25 returns 15; otherwise the price comes back
     * unchanged.
     */
    private Double reloadAmountData(Double price) {
        notifieditemPrice = price;
        if (is_promotion_available && promotion > 0) {
            double discount = promotion * 0.01 * price;
            double promotionalPrice = price - discount;

            return promotionalPrice;
        }


        return price;
    }

    /**
     * With no selected store, the item is added straight away behind a progress dialog. With a
     * selected store, non-food mode still adds the item, while food mode shows the clear-cart
     * dialog and adds nothing.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Utils.showCustomProgressDialog(context, false);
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
     * Copies the pickup location and trimmed address into CurrentBooking as the delivery point. It
     * then builds the cart entry from eItems with the default-selected specification options
     * attached.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> selectedSpecItemsList = new ArrayList<>();
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));
        double specPrice = 0;
        if (specifications != null) {
            for (Specifications specifications1 : specifications) {
                for (SpecificationSubItem specificationSubItem : specifications1.getList()) {
                    if (specificationSubItem.isIsDefaultSelected()) {
                        // Each selected option adds price × qty. An option at 2 with qty 3 adds 6,
                        // so an item priced 10 is sent with a total of 16. The option's own price
                        // is replaced by that line total before it is attached.
                        specPrice = specPrice + (specificationSubItem.getPrice() * specificationSubItem.getQty());
                        specificationSubItem.setPrice(specificationSubItem.getPrice() * specificationSubItem.getQty());
                        selectedSpecItemsList.add(specificationSubItem);
                    }
                }
            }
        }
        ItemtoAddCart cartProduct = new ItemtoAddCart();
        cartProduct.setId(eItems.getId());
        cartProduct.setUniqueId(eItems.getUniqueId());
        cartProduct.setName(eItems.getName());
        cartProduct.setQuantity(itemQuantity);
        // An empty image list sends an empty URL; otherwise the first full-size URL is sent, not
        // the thumbnail.
        if (eItems.getImageUrl().isEmpty()) {
            cartProduct.setImageUrl("");
        } else {
            cartProduct.setImageUrl(eItems.getImageUrl().get(0));
        }
        cartProduct.setSpecifications(selectedSpecItemsList);
        cartProduct.setPrice((eItems.getPrice()));
        cartProduct.setStoreId(eItems.getStoreId());
        cartProduct.setProductId(eItems.getProductId());
        cartProduct.setTotal_quantity(eItems.getMaxItemQuantity());
           cartProduct.setTotal_item_price(eItems.getPrice() + specPrice);


        cartProduct.setOrder_item_description("empty");
        addItemInServerCartNew(cartProduct);
    }

    /**
     * The destination carries coordinates only when a pickup LatLng exists, but it always carries
     * the address. The request also includes the mart user id, cart and session tokens, and the
     * device's ANDROID_ID.
     */
    private void addItemInServerCartNew(ItemtoAddCart cartProduct) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew request = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }
        request.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        request.setCart_unique_token(preferenceHelper.getAndroidId());
        request.setServerToken(preferenceHelper.getSessionToken());
        request.setDestination(destination);
        request.setDeviceId(getDeviceId(context));
        request.setItem(cartProduct);


        Call<AddCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(request));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // On success the cart id is stored and the cart refetched. A server-side rejection
                // resets is_cart_added and, when a body exists, shows the toast for its error
                // code.
                if (response.body() != null && response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null) {
                        Utils.showErrorToast(response.body().getErrorCode(), context);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    /**
     * Returns early when a dialog is already showing, so taps cannot stack dialogs. Both buttons
     * only dismiss it, so this dialog itself never changes the cart.
     */
    private void openClearCartDialog() {
        if (dialogAlert != null && dialogAlert.isShowing())
            return;
        if (dialogAlert != null && dialogAlert.isShowing())
            return;
        dialogAlert = new CustomDialogBigLabel(context, context.getResources().getString(R.string.text_attention),
                context.getResources().getString(R.string.msg_other_store_item_in_cart1), context.getResources().getString(R.string.text_ok), context.getResources().getString(R.string.text_cancel),
                false) {
            @Override
            public void negativeButton() {
                dialogAlert.dismiss();
            }

            @Override
            public void positiveButton() {
                dialogAlert.dismiss();
            }
        };
        if (!dialogAlert.isShowing())
            dialogAlert.show();
    }


    /**
     * Reads the platform's Settings.Secure ANDROID_ID for this device and app signing key.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The
     * source list is copied at construction, so filtering never reads the adapter's live list.
     */
    private class ItemsFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The match is case-insensitive on the trimmed query against the product name. For
            // example " ash " becomes "ASH", which is found in "CASHEW NUTS".
            String query = constraint.toString();
            FilterResults result = new FilterResults();

            if (query.trim().length() > 0) {
                // A new filterList instance is made on every non-blank query, so a list already
                // published to the adapter is never changed here.
                filterList = new ArrayList<>();

                for (ProductItem product : sourceList) {
                    Log.d("dff43",new Gson().toJson(product));
                    if (product.getName().toUpperCase().contains(query.trim().toUpperCase())) {
                        filterList.add(product);
                    }

                }
                Log.d("dff43--",new Gson().toJson(filterList));
                result.count = filterList.size();
                result.values = filterList;
            } else {
                synchronized (this) {
                    result.values = sourceList;
                    result.count = sourceList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list for the result and redraws. getItemCount and
            // onBindViewHolder read from this list from then on.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;
            Log.d("dff43--x",new Gson().toJson(eItemsArrayList));
            notifyDataSetChanged();
        }
    }


    /**
     * The whole row is the click target. A tap forwards the row view and getAdapterPosition to
     * onSelected unless the clicked view's id is ivFavourites. getAdapterPosition can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage,ivSoldOut,addCartimg;
        TextView tvName, tvOldPrice, tvNewPrice;
        TextView tv_sold_by;
        TextView tvPercentage,tvCartCount;

        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = itemView.findViewById(R.id.ivDeliverySoreImage);


            addCartimg = itemView.findViewById(R.id.addCartimg);
            itemView.setOnClickListener(this);
            tvName = itemView.findViewById(R.id.tvDeliveryName);
            tvNewPrice = itemView.findViewById(R.id.tvProductPricing);
            tvOldPrice = itemView.findViewById(R.id.tvitem_oldprice);
            tvCartCount = itemView.findViewById(R.id.tvCartCount);
            tv_sold_by = itemView.findViewById(R.id.tv_sold_by);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v, getAdapterPosition());
            }
        }
    }

}
