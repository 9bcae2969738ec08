/*
 * Displays a paged list of supermarket products, each row with its image, a sold-out mark, prices
 * and cart controls, and shows a loading row for every null entry. Taps on a row's add, increase
 * or decrease control change the shared CurrentBooking cart and send the change to the server
 * through Retrofit. After the server accepts a change, getCartNew fetches the whole cart again,
 * redraws the rows and asks SupermarketsProductsActivity to recompute its totals. A scroll
 * listener asks the OnLoadMoreListener for the next page, and ItemsFilter narrows the list by
 * product name. The add flow keeps the tapped product in the eItems field, so a later clearCart
 * can add it once the old cart is gone.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import androidx.core.content.res.ResourcesCompat;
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
import com.elrotia.user.mart.SupermarketsProductsActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract because subclasses must supply onSelected, which StoreHolder calls for taps on a row,
 * and setFavourites. One instance serves one activity and one RecyclerView, and it keeps per-tap
 * state (eItems, specifications, notifieditemPrice) in fields shared by every row.
 */
public abstract class EItemsOffersSuppermarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = EItemsOffersSuppermarketAdapter.class.getName();
    /**
     * Row view types returned by getItemViewType: VIEW_ITEM (1) for a product and VIEW_PROG (0)
     * for a null placeholder entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private final int VIEW_PROG = 0;
    public int header = 1;
    private RecyclerView recyclerView;
    private List<Specifications> specifications;

    /**
     * Quantity given to a new cart line in addToCartNew; this class never changes it, so each add
     * sends 1.
     */
    private int itemQuantity = 1;

    public PreferenceHelper preferenceHelper;
    private OnLoadMoreListener onLoadMoreListener;
    public CurrentBooking currentBooking;
    private ParseContent parseContent;
    /**
     * Set once in the constructor to the current time rounded through timeFormat2.
     */
    private long currentTime;
    private MyFontTextView tvAdds;
    private List<Ads> ads;
    /**
     * Executor created by startAdsScheduled and shut down by stopAdsScheduled; isScheduleStart
     * keeps a second start from creating a second executor.
     */
    private ScheduledExecutorService tripStatusSchedule;
    private Handler handler;
    private boolean isScheduleStart;
    /**
     * Position the handler scrolls to, stepping from 0 to ads.size() - 1 and then back to 0.
     */
    private int count = 0;
    private int totalCount = 0;

    private TextView[] dots;
    /**
     * Chooses the ItemsFilter mode by comparison with the text_item and text_tag strings; null
     * falls through to matching by name.
     */
    private String filterBy;
    private Context context;
    /**
     * Rebuilt as a new list by ItemsFilter for every non-empty search.
     */
    private ArrayList<ProductItem> filterList;
    private ItemsFilter itemsFilter;
    /**
     * eItemsArrayList is the list shown, null entries included; totalList is only compared with
     * the item count to decide whether another page exists.
     */
    private ArrayList<ProductItem> eItemsArrayList, totalList;
    /**
     * Scratch text for the quantity read by getCartCountPerItem; "0" means the product has no cart
     * line.
     */
    private String cartCountPerItemAdapter;
    private int promotion;
    private boolean is_promotion_available;
    /**
     * Left pointing at the last cart line that getCartCountPerItem looked at.
     */
    private ItemtoAddCart cartProducts;
    private SupermarketsProductsActivity mContext;
    private CustomDialogBigLabel dialogAlert;
    private Item e_Items;

    /**
     * Product whose add control was tapped last; addToCartNew builds the cart line from it, and
     * clearCart reads it to add that product after emptying the cart.
     */
    ProductItem eItems = null;

    /**
     * The activity is kept twice, as a Context for views and resources and as
     * SupermarketsProductsActivity for the setCartItem and getTotalAmount callbacks. rv is used
     * for paging and for the ad rotation's smooth scrolls.
     */
    public EItemsOffersSuppermarketAdapter(SupermarketsProductsActivity context, ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> totalList, RecyclerView rv) {
        this.context = context;
        this.mContext = context;
        this.eItemsArrayList = eItemsArrayList;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
        currentBooking = CurrentBooking.getInstance();
        // Formatting now and parsing it back drops whatever precision timeFormat2 does not show.
        String timeStr = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(timeStr).getTime();
            AppLog.Log(EItemsOffersSuppermarketAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(EItemsOffersSuppermarketAdapter.class.getName(), e);
        }
        filterList = new ArrayList<>();
        this.recyclerView = rv;
        // Ads are read from CurrentBooking once, here; the rotation handler uses the size of this
        // list.
        ads = currentBooking.getAds();
        initHandler();
        // Paging is wired only when the layout manager is a LinearLayoutManager or a subclass such
        // as GridLayoutManager; with any other manager onLoadMore is never called from here.
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Fires once the last visible row is within visibleThreshold (6) of the end:
                    // with 20 rows and row 14 visible, 20 <= 14 + 6 holds. loading then stays true
                    // until setLoaded, so scrolling during a fetch asks only once.
                    if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        Log.d("eItemsAdapter", totalItemCount + "//" + lastVisibleItem + "//" + totalList.size());
                        // Stops asking when the adapter already holds as many rows as totalList;
                        // for example 40 of 40 gives no call, 20 of 40 gives one.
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

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    /**
     * Any type other than VIEW_ITEM, including VIEW_PROG, gets the loading layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_supermarket_layout, parent, false);
            vh = new StoreHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Binds a product row: image, sold-out mark, prices, then the add control or the quantity
     * stepper, chosen by the product's current quantity in the CurrentBooking cart.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DecimalFormat formatter = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {

            StoreHolder storeHolder = (StoreHolder) holder;

            final ProductItem items = eItemsArrayList.get(position);
            // Clearing first stops a recycled holder from showing the previous row's image while
            // the new one loads, or when no image is loaded at all.
            Glide.with(context).clear(storeHolder.ivStoreImage);
            // With two or more URLs the second is shown, with one the first, and with none the
            // image stays cleared. Any load happens only while the getIsLoadStoreImage preference
            // is on.
            if (items.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));
                if (items.getImageUrl().size() > 1) {
                    if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                        Glide.with(context)
                                .load(items.getImageUrl().get(1))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                                .into(storeHolder.ivStoreImage);
                    }
                } else {
                    if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                        Glide.with(context)
                                .load(items.getImageUrl().get(0))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                                .into(storeHolder.ivStoreImage);
                    }
                }
            }
            // A total quantity of 0 or less shows the sold image over the row.
            if (items.getTotal_quantity() < 1) {
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
            }

            // A discount is shown only when the price without offer is above the price. Example:
            // 10 and 8 give (10 - 8) / 10 × 100 = 20, shown as 20 and the text_off string.
            if (items.getItemPriceWithoutOffer() > items.getPrice()) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                float diff = (float) (((items.getItemPriceWithoutOffer() - items.getPrice()) / items.getItemPriceWithoutOffer()) * 100);
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setText("$" + Utils.Grabround(items.getItemPriceWithoutOffer()));
                storeHolder.tvPercentage.setText((Utils.fixValueTime(diff) + "% " + context.getResources().getString(R.string.text_off)));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }
            // Prices again, converted to the city currency
            if (items.getItemPriceWithoutOffer() > items.getPrice()) {
                // This block runs after the one above and sets the same views, so its
                // city-currency texts are the ones left on screen.
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                float diff = (float) (((items.getItemPriceWithoutOffer() - items.getPrice()) / items.getItemPriceWithoutOffer()) * 100);
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Each price is multiplied by the city rate and prefixed with the city currency:
                // price 8 at rate 2 shows Grabround(16). The percentage still comes from
                // unconverted prices, and since the rate scales both prices it gives the same
                // result.
                storeHolder.tvNewPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(items.getPrice() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvOldPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(items.getItemPriceWithoutOffer() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvPercentage.setText((Utils.fixValueTime(diff) + "% " + context.getResources().getString(R.string.text_off)));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(items.getPrice() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvNewPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(items.getPrice() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }

            // The name is set after the prices; a filter by name also matches against getName.
            storeHolder.tvName.setText(items.getName());

            // Sets the product's store as the selected store before opening the detail screen. A
            // non-empty selected store later sends checkValidCartItem to its second branch.
            storeHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("checkValidCartItem11x", "2-loadItemDetail");

                    String itemID = items.getId();
                    String storeId = items.getStoreId();
                    currentBooking.setSelectedStoreId(storeId);
                    goToItemDetailActivity(itemID);

                }
            });

            // Sets the shared state that addToCartNew reads and then runs the add checks, so
            // eItems, notifieditemPrice and specifications must be set before checkValidCartItem.
            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    eItems = items;
                    // Only its side effect is used: notifieditemPrice gets the raw price, and a
                    // price of 0 later blocks the add.
                    reloadAmountData(eItems.getPrice());
                    Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));
                    specifications = items.getSpecifications();
                    checkValidCartItem();

                }
            });

            // The decrease changes the line inside CurrentBooking's list right away, so the count
            // read next already holds the new quantity. When the quantity reaches 0 the text is
            // left as it is, and the row is redrawn after the server cart is fetched again.
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decreaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }

                }
            });


            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as decrease, in the other direction: local change, server update,
                    // then the text from the new local count.
                    increaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }

                }
            });

            cartCountPerItemAdapter = getCartCountPerItem(items.getId());
            if (!cartCountPerItemAdapter.equals("0")) {
                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            }


            cartCountPerItemAdapter = getCartCountPerItem(items.getId());

            // A non-zero count shows the stepper with that number and hides the add control; "0"
            // shows the add control instead, so a row never shows both.
            if (!cartCountPerItemAdapter.equals("0")) {
                storeHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            } else {
                storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Posts an empty message to the handler now and then every 5 seconds after the previous run
     * ends. The handler was built on the constructor's thread, so the scrolling runs there and not
     * on the executor thread.
     */
    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // This will send an empty message to handler
                    Message m = handler.obtainMessage();
                    handler.sendMessage(m);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that creates it, which is the
     * constructor's thread. Each message moves count one step and wraps at the last ad: with 3 ads
     * it goes 0, 1, 2, 0.
     */
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(final Message msgM) {
                // Update UI here
                if (count == (ads.size() - 1)) {
                    count = 0;
                } else {
                    count++;
                }

                // Scrolls this adapter's own RecyclerView to position count.
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Blocks the calling thread for up to 60 seconds, and 60 more after shutdownNow if the task
     * has not ended. Resetting isScheduleStart lets a later startAdsScheduled create a new
     * executor, because a shut-down executor cannot take new tasks.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown(); // Disable new tasks from being submitted
            try {
                // Wait a while for existing tasks to terminate
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(TAG, "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG, ie);
                // (Re-)Cancel if current thread also interrupted
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholders are counted too, so the scroll listener's item count includes the
        // loading row.
        return eItemsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    // Marks the current page load as finished
    public void setLoaded() {
        // The code that handles onLoadMore must call this once its page is added, or the scroll
        // listener will not ask again.
        loading = false;
    }

    // -------------------------------pagination work---------------------------
    private boolean loading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 6;

    // Provide reference to the OnLoadMoreListener interface
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Gets the view tapped and its adapter position from StoreHolder.onClick.
     */
    public abstract void onSelected(View view, int position);

    public abstract void setFavourites(int position, boolean check);

    @Override
    public Filter getFilter() {
        // Built lazily from the list in place at the first call. ItemsFilter copies that list, so
        // rows added later are not searched until seteItemsArrayList builds a new filter.
        if (itemsFilter == null) {
            itemsFilter = new ItemsFilter(eItemsArrayList);
        }

        return itemsFilter;
    }

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Swaps the list and its search copy together, and does not call notifyDataSetChanged, which
     * is left to the caller.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }


    /**
     * Draws one bullet per ad in grey and the one at currentPage in white; currentPage must be
     * below ads.size(), and with no ads the layout is left unchanged.
     */
    private void addBottomDots(LinearLayout mDotsLayout, int currentPage) {
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];
            mDotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                mDotsLayout.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[currentPage].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
            }
        }
    }

    /**
     * Checks every cart line without stopping at the first match. A line above 1 drops by one,
     * gets a new total and is sent to the server; a line at 1 is removed on the server instead.
     * The local total is recomputed at once, before either request returns.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> items, String itemId) {
        ItemtoAddCart cartProduct = new ItemtoAddCart();

        Log.d("is_promotion_available_", itemId + "x");
        Log.d("is_promotion_availabl__", cartProduct.getPrice() + "x");

        for (int i = 0; i < items.size(); i++) {
            cartProduct = items.get(i);

            if (cartProduct.getId().equals(itemId)) {
                int quantity = cartProduct.getQuantity();

                if (quantity > 1) {
                    Log.d("is_promotion_available_", itemId + "x");
                    Log.d("is_promotion_available_", cartProduct.getId() + "x");

                    quantity = quantity - 1;
                    cartProduct.setQuantity(quantity);
                    if (cartProduct.isIs_promotion_available() && cartProduct.getPromotion() > 0) {
                        // The discount is a percentage of the unit price: price 10 and promotion
                        // 20 at quantity 1 give (10 - 10 × 20 × 0.01) × 1 = 8.
                        cartProduct.setTotal_item_price((cartProduct.getPrice() - (cartProduct.getPrice() * cartProduct.getPromotion() * 0.01)) * (double) cartProduct.getQuantity());
                    } else {
                        cartProduct.setTotal_item_price(cartProduct.getQuantity() * cartProduct.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(cartProduct, false);
                } else {
                    removeItem(cartProduct);
                }
            }
        }
        modifyTotalAmount();
    }

    /**
     * Sends the whole changed line with the device id as cart token and the session token. On
     * success it stores the returned cart id and fetches the cart again; the progress dialog is
     * hidden on success, rejection and failure.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart cartProducts, boolean type) {
        Utils.showCustomProgressDialog(context, false);

        CartOrderNew cart_item = new CartOrderNew();
        cart_item.setCart_unique_token(preferenceHelper.getAndroidId());
        cart_item.setServerToken(preferenceHelper.getSessionToken());
        cart_item.setItem(cartProducts);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cart_item));
        ApiClient.getClient().create(ApiInterface.class).new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cart_item)).enqueue(new Callback<AddCartResponse>() {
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
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Used by decreaseItemQuantity when a quantity of 1 would drop to 0.
     */
    public void removeItem(ItemtoAddCart items) {
        removeItemFromCart(items);
    }

    /**
     * On success, fetches the cart again, asks the activity for a new total and redraws. On
     * failure it still fetches the cart, and getCartNew also hides the progress dialog.
     */
    private void removeItemFromCart(ItemtoAddCart cartProducts) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cart_item = new CartOrderNew();
        cart_item.setCart_unique_token(preferenceHelper.getAndroidId());

        cart_item.setServerToken(preferenceHelper.getSessionToken());
        cart_item.setItem(cartProducts);
        ApiClient.getClient().create(ApiInterface.class).new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cart_item)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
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
                getCartNew();
            }
        });
    }

    /**
     * Makes the local cart match the server: CurrentBooking's cart is cleared, then
     * ParseContent.parseCart fills it from the response. Rows are redrawn so their quantities
     * follow the new cart, and the activity recomputes its totals.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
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
     * A new object is built on each call, so clearCart can add cart_id without changing the body
     * of other requests.
     */
    public JSONObject getCommonParam() {
        JSONObject commonParam = new JSONObject();
        try {
            commonParam.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }
        return commonParam;
    }

    /**
     * Uses the local cart in CurrentBooking, so it reflects changes that are not yet confirmed by
     * the server.
     */
    public void modifyTotalAmount() {
        totalAmount = currentBooking.getTotalCartAmount();
        mContext.getTotalAmount();
        getNoOfItemInCart();
    }

    private double totalAmount;
    double itemPrice;

    /**
     * Only logs the line count, and only when it is not zero.
     */
    private void getNoOfItemInCart() {
        int noOfItem = getCartItemCount();
        if (noOfItem != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(noOfItem));
        }
    }

    /**
     * Counts cart lines, not units: two store groups holding 3 and 1 lines give 4, whatever their
     * quantities are.
     */
    private int getCartItemCount() {
        int count = 0;
        List<CartProducts> cartProducts = currentBooking.getCartProductWithSelectedSpecificationList();

        for (CartProducts product : cartProducts) {
            count += product.getItems().size();
        }
        return count;
    }


    /**
     * Matches by product id and takes the first hit. Returns "0" when no cart line
     * matches. The matched entry is also left in the cartProducts field.
     */
    private String getCartCountPerItem(String productId) {
        int itemCount = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getId().equals(productId)) {
                itemCount = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }
        // Returned as text, and callers compare it with "0", so a line with quantity 0 looks the
        // same as no line.
        return "" + itemCount;
    }

    /**
     * Set by increaseItemQuantity to the store of the line it last changed.
     */
    private String StoreID;

    /**
     * Unlike decreaseItemQuantity, stops at the first matching line. If no line has itemId nothing
     * is sent, and modifyTotalAmount still runs.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> items, String itemId) {
        ItemtoAddCart cartProduct = new ItemtoAddCart();
        int quantity;
        for (int i = 0; i < items.size(); i++) {
            cartProduct = items.get(i);
            if (cartProduct.getId().equals(itemId)) {
                Log.d("is_promotion_available_", cartProduct.getPrice() + "Pri");
                Log.d("is_promotion_available_", cartProduct.getQuantity() + "Qu");
                quantity = cartProduct.getQuantity();
                quantity = quantity + 1;
                Log.d("is_promotion_available_", quantity + "x");
                StoreID = cartProduct.getStoreId();

                // Apply the promotion discount to the total when one is available
                if (cartProduct.isIs_promotion_available() && cartProduct.getPromotion() > 0) {
                    Log.d("is_promotion_available_", cartProduct.isIs_promotion_available() + " promotion: " + cartProduct.getPromotion());
                    Log.d("is_promotion_available_", cartProduct.getPrice() + "");
                    cartProduct.setQuantity(quantity);
                    // Example: price 5 and promotion 10 going from 2 to 3 give (5 - 0.5) × 3 =
                    // 13.5.
                    cartProduct.setTotal_item_price(
                            (cartProduct.getPrice() - (cartProduct.getPrice() * cartProduct.getPromotion() * 0.01)) * (double) cartProduct.getQuantity());
                    addItemInServerCartIncreaseDecrease(cartProduct, false);
                } else {
                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(quantity));
                    cartProduct.setQuantity(quantity);
                    Log.d("is_promotion_available1", String.valueOf(cartProduct.getQuantity()));
                    // Without a promotion the total is quantity times unit price: 3 × 5 = 15.
                    cartProduct.setTotal_item_price(cartProduct.getQuantity() * cartProduct.getPrice());
                    Log.d("is_promotion_available2", String.valueOf(cartProduct.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(cartProduct, false);

                }

                break;
            }
        }
        modifyTotalAmount();
    }

    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(mContext, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    /**
     * notifieditemPrice keeps the price before any discount. With the flag set and promotion 25, a
     * price of 12 returns 9, but the field stays 12.
     */
    private Double reloadAmountData(Double itemPrice) {
        notifieditemPrice = itemPrice;
        if (is_promotion_available) {
            if (promotion > 0) {
                itemPrice -= (itemPrice * promotion * 0.01);
            }
        }
        return itemPrice;
    }

    /**
     * Gate for adding: checkValidCartItem adds only while this is above 0.
     */
    double notifieditemPrice = 0;
    /**
     * Set true when an add starts and false when the server rejects it.
     */
    boolean is_cart_added = false;

    /**
     * With no selected store, the item is added if its price is above 0. With a selected store and
     * the food preference on, the user is first asked to clear the cart. Otherwise the item is
     * added if its price is above 0, with no progress dialog shown here.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Log.d("checkValidCartItem11x", "1v");
            if (notifieditemPrice > 0) {
                Log.d("checkValidCartItem11x", "1d");
                Utils.showCustomProgressDialog(context, false);
                addToCartNew();
            }
        } else {
            if (preferenceHelper.getIsFood()) {
                Log.d("checkValidCartItem11x", "22 food");
                openClearCartDialog();
            } else {
                Log.d("checkValidCartItem11x", "f1");
                Log.d("checkValidCartItem11x", "=1");
                if (notifieditemPrice > 0) {
                    Log.d("checkValidCartItem11x", "10");
                    addToCartNew();

                }
            }
        }
    }


    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");
        // The delivery location is copied only when a pickup position exists; the address is
        // copied in either case.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> list = new ArrayList<>();

        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));
        double add_on_price = 0.0;
        // Each default-selected sub-item adds price × qty to add_on_price, and a copy carrying
        // that product as its price is sent, so the item's Specifications objects keep theirs.
        // Example: sub-item price 1.5, qty 2 gives 3.0; with item price 8.0, total_item_price
        // becomes 11.0.
        if (specifications != null) {
            for (Specifications specification : specifications) {
                List<SpecificationSubItem> l = specification.getList();
                for (SpecificationSubItem specificationSubItem : l) {
                    if (specificationSubItem.isIsDefaultSelected()) {
                        add_on_price = add_on_price + (specificationSubItem.getPrice() * specificationSubItem.getQty());
                        SpecificationSubItem selectedSubItem = new Gson().fromJson(new Gson().toJson(specificationSubItem), SpecificationSubItem.class);
                        selectedSubItem.setPrice(specificationSubItem.getPrice() * specificationSubItem.getQty());
                        list.add(selectedSubItem);
                    }
                }
            }
        }
        // Built from the eItems snapshot, so a later tap on another row does not change a line
        // already sent.
        ItemtoAddCart item = new ItemtoAddCart();

        item.setId(eItems.getId());
        item.setUniqueId(eItems.getUniqueId());
        item.setName(eItems.getName());
        item.setQuantity(itemQuantity);
        // A product with no images gets an empty image URL rather than an index error.
        if (eItems.getImageUrl().isEmpty())
            item.setImageUrl("");
        else
            item.setImageUrl(eItems.getImageUrl().get(0));

        item.setSpecifications(list);
        item.setPrice(eItems.getPrice());
        item.setStoreId(eItems.getStoreId());
        item.setProductId(eItems.getProductId());
        // Copies the product's maximum item quantity onto the line's total quantity.
        item.setTotal_quantity(eItems.getMaxItemQuantity());

        // Price plus add-ons with no quantity factor, which equals the line total because
        // itemQuantity is 1.
        item.setTotal_item_price(eItems.getPrice() + add_on_price);
        item.setOrder_item_description("empty");
        addItemInServerCartNew(item);

    }

    /**
     * Builds the request from the pickup address, the mart user id, the device id as cart token
     * and the session token; the coordinates are set only when a pickup position exists.
     */
    private void addItemInServerCartNew(ItemtoAddCart cartProducts) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cart_item = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }
        cart_item.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cart_item.setCart_unique_token(preferenceHelper.getAndroidId());
        cart_item.setServerToken(preferenceHelper.getSessionToken());
        cart_item.setDestination(destination);
        cart_item.setDevice_type("android");
        cart_item.setItem(cartProducts);


        AppLog.Log(" checkValidCartItem11x", new Gson().toJson(cart_item));

        ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cart_item)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // On success, fetches the cart and asks the activity to refresh its cart view. On
                // rejection, shows the server's error code as a toast when a body is present.
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log(" checkValidCartItem11x", "163");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mContext.setCartItem();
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
                // A failed request still fetches the cart so the local state follows the server.
                getCartNew();
                is_cart_added = true;
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. OK clears the server cart and
     * then adds the pending item; Cancel leaves the cart and adds nothing.
     */
    private void openClearCartDialog() {
        final Dialog dialog = new Dialog(context);

        // Request the window feature for the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        // Full width and a transparent background
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        // Dialog texts
        dialogTitle.setText(context.getResources().getString(R.string.text_attention));
        dialogMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(context.getResources().getString(R.string.text_cancel));
        okButton.setText(context.getResources().getString(R.string.text_ok));

        // Set click listeners for the buttons
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        okButton.setOnClickListener(v -> {

            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sends cart_unique_token and cart_id. If the server reports success, it empties the local
     * cart, refreshes the activity and adds the pending eItems to the emptied cart. If building
     * the body throws a JSONException, no request is sent.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject commonParam = getCommonParam();
        try {
            commonParam.put("cart_id", currentBooking.getCartId());
            ai.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(commonParam)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // isSuccessful is checked before body() is read, and the progress dialog is
                    // hidden only on this path.
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mContext.setCartItem();
                            mContext.getTotalAmount();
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
     * The listener covers the whole row, but the image, add and stepper views have their own
     * listeners set in onBindViewHolder, and these handle their own taps.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        ImageView ivSoldOut;
        MyFontTextView tvName;
        TextView tvOldPrice, tvNewPrice, tvPercentage;
        MyFontTextView tvItemQuantity, tvItemQuantity_banaanka;
        MyFontTextView discription;
        MyFontTextView img_btnAddItem, btnDecrease_banaanka, btnIncrease_banaanka;
        LinearLayout layout_items_in_cart;

        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            this.ivSoldOut = (ImageView) itemView.findViewById(R.id.ivSoldOut);
            // Taps on the row reach onClick below, which passes the current adapter position to
            // onSelected.
            itemView.setOnClickListener(this);
            tvName = (MyFontTextView) itemView.findViewById(R.id.tvName);
            tvNewPrice = (TextView) itemView.findViewById(R.id.tvNewPrice);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvPercentage = (TextView) itemView.findViewById(R.id.tvPercentage);

            btnDecrease_banaanka = itemView.findViewById(R.id.btnDecrease_banaanka);
            tvItemQuantity_banaanka = itemView.findViewById(R.id.tvItemQuantity_banaanka);
            btnIncrease_banaanka = itemView.findViewById(R.id.btnIncrease_banaanka);

            img_btnAddItem = itemView.findViewById(R.id.img_btnAddItem);
            layout_items_in_cart = itemView.findViewById(R.id.layout_items_in_cart);


        }

        @Override
        public void onClick(View v) {
            // Clicks on the favourite icon are ignored here
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the spinner of the loading row that getItemViewType chooses for null entries.
     */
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
     * As with any Android Filter, performFiltering runs on a worker thread and publishResults on
     * the main thread. Searches run against sourceList, a copy taken when the filter is built.
     */
    private class ItemsFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> list) {
            synchronized (this) {
                sourceList.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String filterPattern = charSequence.toString();
            FilterResults results = new FilterResults();
            filterPattern = filterPattern.trim();
            // A blank or all-space query returns the whole copy.
            if (filterPattern.length() > 0) {
                // filterList is replaced with a new list on each search, and the result becomes the
                // adapter's data.
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (ProductItem itemsDataList : sourceList) {
                    }
                } else if (!TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    // Any mode other than text_tag, null included, keeps products whose name
                    // contains the query, ignoring case: "mil" matches "Milk".
                    for (ProductItem itemsDataList : sourceList) {
                        if (itemsDataList.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(itemsDataList);
                        }
                    }
                }
                // The count comes from the list built for this search.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result becomes the list the adapter shows and the one geteItemsArrayList
            // returns; for a blank query that is the filter's own copy.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;

            notifyDataSetChanged();
        }
    }


}
