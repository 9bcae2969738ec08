/*
 * Shows a supermarket's products as a scrolling list of rows, each with an image, a sold-out
 * badge, an offer price and a cart quantity control, and keeps the shared cart in CurrentBooking
 * in step with the server. Add, plus and minus taps change an ItemtoAddCart entry and send it
 * through Retrofit. Replies lead to getCartNew, which clears and re-parses the CurrentBooking
 * cart, redraws the rows and has the activity recompute its total. A scroll listener requests the
 * next page near the end, two filters swap the shown list, and a scheduled executor posts to a
 * handler that scrolls through ads. The add path keeps the tapped product and its specifications
 * in fields, so a later clear-cart reply can add that same product.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.elrotia.user.mart.SuppermarketItemsActivity;
import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.Item;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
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
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Subclasses supply onSelected, which StoreHolder calls on row taps, and setFavourites.
 */
public abstract class EItemsSuppermarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = EItemsSuppermarketAdapter.class.getName();
    /**
     * getItemViewType returns 1 for a non-null product and 0 for a null slot, and
     * onCreateViewHolder turns 0 into a loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private final int VIEW_PROG = 0;
    double itemPrice;
    /**
     * Product whose add button was tapped last; addToCartNew builds the cart entry from it, and a
     * successful clearCart reply adds it again.
     */
    ProductItem eItems = null;
    /**
     * Set true when an add request starts and back to false when the add reply has no body or
     * reports failure.
     */
    boolean is_cart_added = false;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    /**
     * Scratch field that getCartCountPerItem overwrites with each cart entry it checks.
     */
    private ItemtoAddCart cartProducts;
    /**
     * The next page is requested once the last visible position comes within 6 of the item count;
     * with 20 items, a last visible position of 14 gives 20 <= 20 and triggers it.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until setLoaded; while it is true, scrolling asks
     * for nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean is_promotion_available;
    private int promotion;
    private Context context;
    private String filterBy;
    private ArrayList<ProductItem> filterList;
    private ItemsFilter itemsFilter;
    /**
     * The list that is currently shown and bound. Filter results replace it, so positions always
     * index whichever list was published last.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    /**
     * Holds the constructor's list, so the getFilter filter always searches the full set and an
     * empty query brings it back.
     */
    private ArrayList<ProductItem> eItemsArrayListfilter;
    /**
     * Its size is the upper bound for paging; no page is requested once the shown count reaches
     * it.
     */
    private ArrayList<ProductItem> totalList;
    private SuppermarketItemsActivity mContext;
    private ParseContent parseContent;
    private String cartCountPerItemAdapter;
    private Item e_Items;
    /**
     * Never reassigned here, so every new cart entry is sent with quantity 1.
     */
    private int itemQuantity = 1;
    private String StoreID;
    private int totalCount = 0;
    private double totalAmount;
    private Handler handler;
    private ScheduledExecutorService tripStatusSchedule;
    private long currentTime;
    private TextView[] dots;
    private MyFontTextView tvAdds;
    /**
     * Ad position that the handler last scrolled to; it wraps to 0 after the last ad.
     */
    private int count = 0;
    /**
     * Lets startAdsScheduled create one executor at a time and lets stopAdsScheduled act only when
     * one runs.
     */
    private boolean isScheduleStart;
    private List<Ads> ads;
    private CustomDialogBigLabel dialogAlert;
    public int header = 1;
    /**
     * Set on an add tap and read by addToCartNew to price and copy the default-selected sub-items.
     */
    private List<Specifications> specifications;
    private RecyclerView recyclerView;
    /**
     * reloadAmountData stores the price it received here before any promotion is taken off.
     */
    double notifieditemPrice = 0;

    /**
     * The same list object goes into both eItemsArrayList and eItemsArrayListfilter, so they stay
     * one list until a filter publishes another.
     */
    @SuppressWarnings("unchecked")
    public EItemsSuppermarketAdapter(SuppermarketItemsActivity mContext, ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> totalList, RecyclerView mRecyclerView) {
        this.context = mContext;
        this.mContext = mContext;
        this.eItemsArrayList = eItemsArrayList;
        this.eItemsArrayListfilter = eItemsArrayList;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        currentBooking = CurrentBooking.getInstance();
        // Formatting the current time with timeFormat2 and parsing it back keeps only the fields
        // that format holds; if parsing fails, currentTime stays 0.
        String time1 = parseContent.timeFormat2.format(System.currentTimeMillis());

        try {
            currentTime = parseContent.timeFormat2.parse(time1).getTime();
            AppLog.Log(EItemsSuppermarketAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(EItemsSuppermarketAdapter.class.getName(), e);
        }
        this.recyclerView = mRecyclerView;
        ads = currentBooking.getAds();
        // The handler must exist before startAdsScheduled runs, because each executor tick posts a
        // message to it.
        initHandler();

        // GridLayoutManager extends LinearLayoutManager, so grids also get the paging listener;
        // other layout managers get no paging.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Both values are read on every scroll event, so the check uses the
                            // counts after any page already added.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached, load the next page if more items exist
                                Log.d("eItemsAdapter", totalItemCount + "//" + lastVisibleItem + "//" + totalList.size());

                                // A page is requested only while fewer rows are shown than
                                // totalList holds; with 50 in totalList and 20 shown it fires, and
                                // with 50 shown it does not.
                                if (onLoadMoreListener != null && totalItemCount < totalList.size()) {
                                    onLoadMoreListener.onLoadMore();
                                    loading = true;
                                }
                            }
                        }
                    });
        }

    }

    public String getFilterBy() {
        return filterBy;
    }

    /**
     * ItemsFilter compares this against the item and tag strings to choose how it matches.
     */
    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    /**
     * Any view type other than VIEW_ITEM, including the 0 returned for null slots, gets the
     * loading layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supermarket_layoutx, parent, false);

            vh = new EItemsSuppermarketAdapter.StoreHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            vh = new EItemsSuppermarketAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Each bind fully resets the row's image, badge, prices, click listeners and quantity control,
     * because rows are recycled between products.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DecimalFormat decimalFormat = new DecimalFormat("##");
        if (holder instanceof EItemsSuppermarketAdapter.StoreHolder) {
            final EItemsSuppermarketAdapter.StoreHolder eitemsHolder = (EItemsSuppermarketAdapter.StoreHolder) holder;
            // The position indexes the shown list, which may be a filter result rather than the
            // full list.
            final ProductItem items = eItemsArrayList.get(position);

            // The first image URL gets a "_thumbnail" suffix and is loaded with full disk caching,
            // centre crop, and notfound_ads as placeholder and error image.
            if (items.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));
                if (items.getImageUrl().size() > 0) {
                    String imagetext = items.getImageUrl().get(0) + "_thumbnail";
                    Glide.with(context).load(imagetext
                    ).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().apply(new RequestOptions().placeholder(R.drawable.notfound_ads).error(R.drawable.notfound_ads)).into(eitemsHolder.ivStoreImage);
                }
            } else {
                // Clearing the pending Glide request stops a recycled row from later showing the
                // previous product's image.
                Glide.with(context).clear(eitemsHolder.ivStoreImage);
                eitemsHolder.ivStoreImage.setImageResource(R.drawable.notfound_ads);
            }
            // Any stock below 1, such as 0 or 0.5, shows the sold badge.
            double total = items.getTotal_quantity();
            if (total < 1) {
                eitemsHolder.ivSoldOut.setVisibility(View.VISIBLE);
                eitemsHolder.ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                eitemsHolder.ivSoldOut.setVisibility(View.GONE);
            }
            // The struck-through old price and the percentage show only when the price without
            // offer is higher than the current price.
            if ((items.getItemPriceWithoutOffer()) > items.getPrice()) {
                eitemsHolder.tvOldPrice.setVisibility(View.VISIBLE);
                eitemsHolder.tvPercentage.setVisibility(View.VISIBLE);
                eitemsHolder.tvNewPrice.setVisibility(View.VISIBLE);

                // For example, 10.0 before the offer and 8.0 now give (10 - 8) / 10 * 100 = 20,
                // shown as "20% " plus the off text.
                float percentageNumber = (float) ((items.getItemPriceWithoutOffer() - items.getPrice()) / items.getItemPriceWithoutOffer() * 100.0);
                eitemsHolder.tvOldPrice.setPaintFlags(eitemsHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Prices are multiplied by the city rate before Grabround and prefixed with the
                // city currency; 8.0 at a rate of 2.5 passes 20.0.
                eitemsHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() + Utils.Grabround((items.getPrice()) * mContext.preferenceHelper.get_city_rate_suuq()));
                eitemsHolder.tvOldPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() + Utils.Grabround((items.getItemPriceWithoutOffer()) * mContext.preferenceHelper.get_city_rate_suuq()));
                eitemsHolder.tvPercentage.setText(Utils.fixValueTime(percentageNumber) + "% " + context.getResources().getString(R.string.text_off));

            } else {
                eitemsHolder.tvNewPrice.setVisibility(View.VISIBLE);
                eitemsHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() + Utils.Grabround((items.getPrice()) * mContext.preferenceHelper.get_city_rate_suuq()));
                eitemsHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() + Utils.Grabround((items.getPrice()) * mContext.preferenceHelper.get_city_rate_suuq()));
                eitemsHolder.tvOldPrice.setVisibility(View.GONE);
                eitemsHolder.tvPercentage.setVisibility(View.GONE);


            }

            eitemsHolder.tvName.setText(items.getName());

            eitemsHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only in-stock products open the detail screen, and the store id is saved to
                    // CurrentBooking before the screen starts.
                    if (items.getTotal_quantity() > 0) {
                        Log.d("checkValidCartItem11x", "2-" + "loadItemDetail");
                        String item_id = items.getId();
                        String store_id = items.getStoreId();
                        currentBooking.setSelectedStoreId(store_id);
                        goToItemDetailActivity(item_id);
                    }
                }
            });

            eitemsHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Only in-stock products can be added; the product is stored before
                    // checkValidCartItem, which adds at once or after the clear-cart dialog.
                    if (items.getTotal_quantity() > 0) {
                        eItems = items;
                        reloadAmountData(eItems.getPrice());
                        Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));
                        // Holds the same list object as the product, which addToCartNew
                        // reads.
                        specifications = items.getSpecifications();
                        checkValidCartItem();
                    }

                }
            });


            // decreaseItemQuantity changes the CurrentBooking entry before the server call, so the
            // count re-read here already shows the new value. An entry being removed keeps its
            // count until getCartNew rebinds the rows.
            eitemsHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() > 0) {
                        decreaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                        cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                        if (!cartCountPerItemAdapter.equals("0")) {
                            eitemsHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                        }
                    }
                }
            });

            // The increase is applied to the local entry at once, so the label shows the new count
            // before the server answers.
            eitemsHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        eitemsHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }

                }
            });

            // The count shown and the +/- buttons both look entries up by
            // id. Both visibility branches are set on every bind because row views are recycled.
            cartCountPerItemAdapter = getCartCountPerItem(items.getId());
            if (!cartCountPerItemAdapter.equals("0")) {
                eitemsHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            }
            // A product with a cart entry shows the quantity control in place of the add button.
            cartCountPerItemAdapter = getCartCountPerItem(items.getId());
            if (!cartCountPerItemAdapter.equals("0")) {
                eitemsHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                eitemsHolder.img_btnAddItem.setVisibility(View.GONE);
                eitemsHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            } else {
                eitemsHolder.layout_items_in_cart.setVisibility(View.GONE);
                eitemsHolder.img_btnAddItem.setVisibility(View.VISIBLE);
            }
        } else {
            ((EItemsSuppermarketAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Posts a message to the handler every 5 seconds, starting at once. The flag stops a second
     * executor being created while one runs. Each tick scrolls the list given to the constructor
     * through the ads.
     */
    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // The message is sent from the executor thread and handled on the handler's
                    // thread, where the list is scrolled.
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }

    }

    /**
     * new Handler() binds to the looper of the thread that builds the adapter, so handleMessage
     * runs there.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // With 3 ads, count runs 1, 2, 0, 1, and so on, and each value is a list position
                // to scroll to.
                if (count == ads.size() - 1) {
                    count = 0;
                } else {
                    count++;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }


    /**
     * Stopping blocks the calling thread for up to 60 seconds after shutdown and 60 more after
     * shutdownNow.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();
            // shutdown stops further ticks but lets a running tick finish; shutdownNow follows
            // only if the wait times out.
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                // The interrupt flag is set again so the caller can still see that the thread was
                // interrupted.
                Thread.currentThread().interrupt();
            }
            // Resetting the flag lets a later startAdsScheduled create a fresh executor.
            isScheduleStart = false;
        }
    }

    /**
     * A null list counts as empty, so nothing is bound.
     */
    @Override
    public int getItemCount() {
        return (eItemsArrayList != null) ? eItemsArrayList.size() : 0;
    }


    /**
     * Null entries act as placeholder slots and are drawn as loading rows.
     */
    @Override
    public int getItemViewType(int position) {
        return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    /**
     * Callers must call this after a page is added; until then no further page is requested.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Without a listener, scrolling to the end requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public abstract void onSelected(View v, int position);

    public abstract void setFavourites(int position, boolean isFavorite);

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Replaces the shown list and builds an ItemsFilter from a copy of it. getFilter returns a
     * separate filter, and eItemsArrayListfilter keeps the constructor's list.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    /**
     * Each call returns a new Filter. By the Filter contract, performFiltering runs on a worker
     * thread and publishResults runs on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                AppLog.Log("564322afilter-", new Gson().toJson(charString));
                FilterResults filterResults = new FilterResults();
                // An empty query returns the full source list itself rather than a copy.
                if (charString.isEmpty()) {
                    filterResults.values = eItemsArrayListfilter;
                } else {
                    ArrayList<ProductItem> filteredList = new ArrayList<>();

                    for (int i = 0; i < eItemsArrayListfilter.size(); i++) {
                        ProductItem eItems = eItemsArrayListfilter.get(i);

                        // Matching is a case-insensitive substring test on the name; "mil" matches
                        // both "Milk" and "Soymilk".
                        if (eItems.getName().toLowerCase().contains((charString.toLowerCase()))) {
                            filteredList.add(eItems);
                        }

                    }
                    AppLog.Log("564322afilter--", new Gson().toJson(filteredList));
                    filterResults.values = filteredList;


                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Rows bound after this, and the positions their taps use, come from the published
                // list.
                eItemsArrayList = (ArrayList<ProductItem>) results.values;
                AppLog.Log("564322afilter---", new Gson().toJson(eItemsArrayList));
                notifyDataSetChanged();
            }
        };

    }

    /**
     * pos is a product id, not a position. Every entry with that id is handled, because the loop
     * has no break.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> cartList, String pos) {
        ItemtoAddCart report = new ItemtoAddCart();
        Log.d("is_promotion_available_", pos + "x");
        Log.d("is_promotion_availabl__", report.getPrice() + "x");
        for (int i = 0; i < cartList.size(); i++) {
            report = cartList.get(i);
            if (report.getId().equals(pos)) {
                int count = report.getQuantity();
                // A quantity of 3 becomes 2 locally and is sent to the update endpoint; a quantity
                // of 1 or less sends the entry to the remove endpoint instead.
                if (count > 1) {
                    Log.d("is_promotion_available_", pos + "x");
                    Log.d("is_promotion_available_", report.getId() + "x");
                    report.setQuantity(count - 1);
                    addItemInServerCartIncreaseDecrease(report, false);
                } else {
                    removeItem(report);
                }
            }
        }
        // This runs at once, before either server call answers, so the total reflects the local
        // change.
        modifyTotalAmount();

    }

    /**
     * Sends the device cart token, the session token and the whole changed entry; the addToCart
     * argument is not read.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart itemInCart, boolean addToCart) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew comnPojo = new CartOrderNew();
        comnPojo.setCart_unique_token(preferenceHelper.getAndroidId());
        comnPojo.setServerToken(preferenceHelper.getSessionToken());
        comnPojo.setItem(itemInCart);
        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(comnPojo));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestBody requestBody = ApiClient.makeGSONRequestBody(comnPojo);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(), requestBody);
        call.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // On success the cart id is stored and the cart is reloaded from the server. A
                // reply without success only hides the dialog, and the local change stays.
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
                Utils.hideCustomProgressDialog();
                // A network failure also reloads the cart, which replaces the local quantity with
                // the server's.
                getCartNew();
            }
        });
    }

    public void removeItem(ItemtoAddCart itemInCart) {
        removeItemFromCart(itemInCart);
    }

    /**
     * Sends the entry to the remove endpoint; the local list is only changed when getCartNew
     * reloads the cart.
     */
    private void removeItemFromCart(ItemtoAddCart itemInCart) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew comnPojo = new CartOrderNew();
        comnPojo.setCart_unique_token(preferenceHelper.getAndroidId());
        comnPojo.setServerToken(preferenceHelper.getSessionToken());
        comnPojo.setItem(itemInCart);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestBody requestBody = ApiClient.makeGSONRequestBody(comnPojo);
        Call<AddCartResponse> call = apiService.new_remove_item_from_cart(preferenceHelper.getToken(), requestBody);
        call.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // On success the cart is reloaded, the activity total recomputed and all rows
                // redrawn.
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mContext.getTotalAmount();
                    notifyDataSetChanged();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // Reloading after a failure brings the local cart back to the server's state.
                getCartNew();
            }
        });
    }

    /**
     * Posts only the device cart token. On any HTTP response the local cart is cleared before the
     * response is parsed, so each row's count then comes from the server.
     */
    private void getCartNew() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> call = apiService.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new retrofit2.Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                // Clearing first stops entries that the server no longer has from staying in the
                // local cart.
                currentBooking.clearCart();
                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x", "166");
                notifyDataSetChanged();
                mContext.getTotalAmount();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * clearCart adds cart_id to this object; other calls send the token alone.
     */
    public JSONObject getCommonParam() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }

        return jobj;


    }

    /**
     * Reads the total from CurrentBooking rather than summing entries here, then has the activity
     * redraw its total.
     */
    public void modifyTotalAmount() {
        totalAmount = currentBooking.getTotalCartAmount();
        mContext.getTotalAmount();
        getNoOfItemInCart();
    }

    private void getNoOfItemInCart() {
        if (getCartItemCount() != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }
    }

    /**
     * Counts cart entries, not quantities; groups holding 2 and 3 entries give 5.
     */
    private int getCartItemCount() {
        int cartCount = 0;
        for (CartProducts cartList : currentBooking.getCartProductWithSelectedSpecificationList()) {
            cartCount = cartCount + cartList.getItems().size();
        }
        return cartCount;
    }

    /**
     * Returns the quantity as a string, or "0" when no cart entry has this id. The first match
     * wins.
     */
    private String getCartCountPerItem(String productid) {
        int qunty = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getId().equals(productid)) {
                qunty = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }
        return qunty + "";
    }

    /**
     * Only the first entry with the id is changed, because the loop breaks after it.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> list, String itemPos) {
        ItemtoAddCart itemInCart = new ItemtoAddCart();
        for (int i = 0; i < list.size(); i++) {
            itemInCart = list.get(i);
            if (itemInCart.getId().equals(itemPos)) {
                Log.d("is_promotion_available_", itemInCart.getPrice() + "Pri");
                Log.d("is_promotion_available_", itemInCart.getQuantity() + "Qu");

                int count = itemInCart.getQuantity();
                int newcount = (count + 1);
                Log.d("is_promotion_available_", newcount + "x");
                StoreID = itemInCart.getStoreId();
                // The promotion is a percent off the unit price: price 10.0 with promotion 20
                // takes off 0.01 * 10 * 20 = 2.0, and going from 2 to 3 units sets the total to
                // 8.0 * 3 = 24.0.
                if (itemInCart.isIs_promotion_available() && itemInCart.getPromotion() > 0) {
                    Log.d("is_promotion_available_", itemInCart.isIs_promotion_available() + " promotion: " + itemInCart.getPromotion());
                    Log.d("is_promotion_available_", itemInCart.getPrice() + "" + "");
                    double pprice1 = itemInCart.getPrice();
                    double pprice = 0.01 * itemInCart.getPrice() *
                            itemInCart.getPromotion();
                    double pricex = pprice1 - pprice;
                    itemInCart.setQuantity(newcount);
                    itemInCart.setTotal_item_price(pricex * itemInCart.getQuantity());
                    addItemInServerCartIncreaseDecrease(itemInCart, false);
                } else {
                    Log.d("is_promotion_available_", "else");

                    Log.d("is_promotion_available_", String.valueOf(newcount));
                    itemInCart.setQuantity(newcount);
                    Log.d("is_promotion_available1", String.valueOf(itemInCart.getQuantity()));
                    // Without a promotion the total is quantity times unit price; 3 units at 10.0
                    // give 30.0.
                    itemInCart.setTotal_item_price((itemInCart.getQuantity() * itemInCart.getPrice()));
                    Log.d("is_promotion_available2", String.valueOf(itemInCart.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(itemInCart, false);
                }
                break;
            }
        }
        // The total is recomputed at once, before the server answers.
        modifyTotalAmount();
    }

    /**
     * The detail screen reads the product id from the "itemId" extra.
     */
    public void goToItemDetailActivity(String item_id) {

        Intent intent = new Intent(mContext, ItemDetailActivitynew.class);
        intent.putExtra("itemId", item_id);

        context.startActivity(intent);
    }

    /**
     * Returns the price less the promotion percent when both promotion fields allow it; 50.0 with
     * promotion 10 returns 45.0.
     */
    private Double reloadAmountData(Double itemPrice) {
        notifieditemPrice = itemPrice;
        if (is_promotion_available && promotion > 0) {
            double promo_price = 0.01 * itemPrice * promotion;
            itemPrice = itemPrice - promo_price;
        }
        return itemPrice;
    }

    /**
     * With no store selected the item goes straight in. Otherwise the food flag decides whether
     * the user must first agree to clear the cart. The flag is reset right after and set again if
     * the user cancels, so the next add asks again.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        Log.d("checkValidCartItem11x", "--" + preferenceHelper.getIsFood());
        // TextUtils.isEmpty is true for both null and "", so either case adds without asking.
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Log.d("checkValidCartItem11x", "11");
            addToCartNew();
        } else {
            if (preferenceHelper.getIsFood()) {
                Log.d("checkValidCartItem11x", "12");
                openClearCartDialog();
                preferenceHelper.putIsFood(false);
            } else {
                Log.d("checkValidCartItem11x", "13");
                addToCartNew();
            }
        }

    }

    /**
     * Uses the pickup location and address from AddressUtils as the delivery point before building
     * the entry.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");

        // The delivery coordinates are only replaced when a pickup location exists; the address is
        // always set.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> specificationSubItemsList = new ArrayList<>();
        double specificationPriceTotal = 0;
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));
        // A product without specifications is added with an empty list and no extra price.
        if (specifications != null) {
            for (Specifications spec : specifications) {
                for (SpecificationSubItem sSubItem : spec.getList()) {
                    if (sSubItem.isIsDefaultSelected()) {
                        // Only default-selected sub-items count, each at price times qty. For
                        // example, 2.0 × 3 adds 6.0 to the total. A copy of the sub-item carries
                        // that 6.0 as its price, so the product's specification list keeps the
                        // unit price.
                        specificationPriceTotal = specificationPriceTotal + (sSubItem.getPrice() * sSubItem.getQty());
                        SpecificationSubItem subItemCopy = new Gson().fromJson(new Gson().toJson(sSubItem), SpecificationSubItem.class);
                        subItemCopy.setPrice(sSubItem.getPrice() * sSubItem.getQty());
                        specificationSubItemsList.add(subItemCopy);
                    }
                }
            }
        }
        // eItems must already be set; both callers set it or check it first.
        ItemtoAddCart itemInCartw = new ItemtoAddCart();
        itemInCartw.setId(eItems.getId());
        itemInCartw.setUniqueId(eItems.getUniqueId());
        itemInCartw.setName(eItems.getName());
        itemInCartw.setQuantity(itemQuantity);
        // A product without images is sent with an empty image URL.
        if (eItems.getImageUrl().isEmpty()) {
            itemInCartw.setImageUrl("");
        } else {
            itemInCartw.setImageUrl((eItems.getImageUrl()).get(0));
        }
        itemInCartw.setSpecifications(specificationSubItemsList);
        itemInCartw.setPrice(eItems.getPrice());
        itemInCartw.setStoreId(eItems.getStoreId());
        itemInCartw.setProductId(eItems.getProductId());
        // The entry's total_quantity carries the product's maximum item quantity as the limit.
        itemInCartw.setTotal_quantity(eItems.getMaxItemQuantity());

        // For example, price 5.0 plus selected sub-items worth 1.5 in all gives a total of 6.5.
        itemInCartw.setTotal_item_price(eItems.getPrice() + specificationPriceTotal);

        itemInCartw.setOrder_item_description("empty");
        addItemInServerCartNew(itemInCartw);
    }

    /**
     * Builds an add request with user id, device cart token, session token, device type, the entry
     * and a destination whose address is always set.
     */
    private void addItemInServerCartNew(ItemtoAddCart itemInCartw) {

        Utils.showCustomProgressDialog(context, false);
        CartOrderNew comnPojo = new CartOrderNew();


        Destination destination = new Destination();
        // The location is added only when pickup coordinates exist; otherwise the destination
        // carries just the address.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }

        comnPojo.setUser_id(preferenceHelper.getMartUserId());

        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        comnPojo.setCart_unique_token(preferenceHelper.getAndroidId());
        comnPojo.setServerToken(preferenceHelper.getSessionToken());
        comnPojo.setDestination(destination);
        comnPojo.setDevice_type("android");
        comnPojo.setItem(itemInCartw);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestBody requestBody = ApiClient.makeGSONRequestBody(comnPojo);
        Call<AddCartResponse> call = apiService.addItemInCartNew(preferenceHelper.getToken(), requestBody);
        call.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // A reply without a body and a reply with an error both end the add and reset the
                // flag; only the error reply shows a toast by error code.
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                } else if (response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mContext.setCartItem();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    Utils.showErrorToast(response.body().getErrorCode(), context);

                }
            }

            // A network failure reloads the cart, and getCartNew's reply then hides the progress
            // dialog.
            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick a button.
     */
    private void openClearCartDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_clear_cart);

        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Cancel sets the food flag again so the next add asks again; OK clears the server cart.
        d.setCancelable(false);
        TextView dialogtitle = d.findViewById(R.id.dialogTitle);
        TextView dialogmsg = d.findViewById(R.id.dialogMessage);
        Button cancelButton = d.findViewById(R.id.cancelButton);
        Button okButton = d.findViewById(R.id.okButton);

        dialogtitle.setText(context.getResources().getString(R.string.text_attention));
        dialogmsg.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(context.getResources().getString(R.string.text_cancel));
        okButton.setText(context.getResources().getString(R.string.text_ok));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceHelper.putIsFood(true);
                d.dismiss();

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCart's success reply adds the stored product, so choosing OK leads to the
                // add without another tap.
                clearCart();
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Sends the device cart token together with the current cart id.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        JSONObject obj = getCommonParam();
        try {
            obj.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> call = apiService.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(obj));
            call.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // With a successful body, the local cart is emptied and the activity's cart
                    // and total refreshed before the pending product is added.
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mContext.setCartItem();
                            mContext.getTotalAmount();
                            // The product stored by the add tap is now added to the empty cart.
                            if (eItems != null) {
                                addToCartNew();
                            }
                            if (e_Items != null) {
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
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds one product row's views. The row's root view is its own click listener, while the
     * image has a separate listener and opens the detail screen.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        ImageView ivSoldOut;
        TextView tvNewPrice, tvOldPrice, tvPercentage;
        MyFontTextView tvName;
        MyFontTextView btnDecrease_banaanka, tvItemQuantity_banaanka, btnIncrease_banaanka, img_btnAddItem;
        MyFontTextView tvItemQuantity;
        LinearLayout layout_items_in_cart;

        public StoreHolder(View view) {
            super(view);
            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            ivSoldOut = view.findViewById(R.id.ivSoldOut);
            view.setOnClickListener(this);

            tvName = view.findViewById(R.id.tvName);
            tvNewPrice = view.findViewById(R.id.tvNewPrice);
            tvOldPrice = view.findViewById(R.id.tvOldPrice);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            btnDecrease_banaanka = view.findViewById(R.id.btnDecrease_banaanka);
            tvItemQuantity_banaanka = view.findViewById(R.id.tvItemQuantity_banaanka);
            btnIncrease_banaanka = view.findViewById(R.id.btnIncrease_banaanka);
            img_btnAddItem = view.findViewById(R.id.img_btnAddItem);
            layout_items_in_cart = view.findViewById(R.id.layout_items_in_cart);
        }

        @Override
        public void onClick(View v) {
            // The listener sits on the row root, so v is the root; a root with id ivFavourites is
            // ignored and any other passes to onSelected.
            switch (v.getId()) {
                case R.id.ivFavourites:
                    break;
                default:
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is
                    // being removed, so onSelected may receive -1.
                    onSelected(v, getAdapterPosition());
                    break;
            }

        }
    }

    /**
     * Row drawn for null slots, with an indeterminate progress bar set on bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Filters a copy of the list taken when it was built, so later changes to the shown list do
     * not reach it.
     */
    private class ItemsFilter extends Filter {

        /**
         * The copy is filled once in the constructor and read by every filtering pass.
         */
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> eItemsArrayList1) {
            synchronized (this) {
                sourceList.addAll(eItemsArrayList1);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            // The pattern is trimmed, so a query of only spaces counts as empty and returns the
            // full copy.
            final String filterPattern = filterString.trim();
            Log.d("eeer32", "--1" + filterPattern);
            if (filterPattern.length() > 0) {
                Log.d("eeer32", "--1-" + filterPattern);
                filterList.clear();
                // Names are matched only when filterBy is neither the item text nor the tag text.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    Log.d("eeer32", "--1-1" + filterPattern);
                    for (ProductItem eItems : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    Log.d("eeer32", "--1-2" + filterPattern);
                } else {
                    Log.d("eeer32", "--12" + filterPattern);
                    // Both sides are upper-cased, so "tea" matches "Green Tea".
                    for (ProductItem eItems : sourceList) {
                        Log.d("eeer32", "--13" + filterPattern);
                        if (eItems.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(eItems);
                        }
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                Log.d("eeer32", "111" + filterPattern);
                // The copy itself is returned, so after publishResults the shown list is that same
                // object.
                synchronized (this) {
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The published list becomes the shown list, and every row is rebound from it.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
