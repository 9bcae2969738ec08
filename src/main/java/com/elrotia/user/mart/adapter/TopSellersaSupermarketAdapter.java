/*
 * Shows product items as list rows with an image, name, price (with a struck-through old price
 * when discounted), stock state and in-cart quantity controls, and filters the rows by name. The
 * add button runs checkValidCartItem and then addToCartNew, which sends a server add call. The
 * plus and minus buttons change the matching ItemtoAddCart line in the CurrentBooking cart and
 * send an update or remove call. After a successful add, update or remove, getCartNew reloads the
 * cart from the server into CurrentBooking, rebinds all rows and asks the hosting activity to
 * refresh its total. The eItems and specifications fields must be set by an add-button tap before
 * addToCartNew runs, and a scroll listener asks for more items near the end of the list until
 * setLoaded clears its loading flag.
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
import android.view.WindowManager;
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
import java.util.Date;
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
 * Abstract adapter: subclasses must supply onSelected, which receives whole-row taps, and
 * setFavourites. The Filterable contract is met by getFilter.
 */
public abstract class TopSellersaSupermarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = TopSellersaSupermarketAdapter.class.getName();
    public int header = 1;
    /**
     * Full list size used by the scroll listener: onLoadMore is asked for only while the layout
     * manager holds fewer rows than this list.
     */
    private ArrayList<ProductItem> totalList;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Built by seteItemsArrayList from a copy of the list. getFilter hands out a separate
     * anonymous filter, not this one.
     */
    private ItemsFilter itemsFilter;

    /**
     * Rows currently shown. Filters replace this reference with their result list, so it may be a
     * subset of the loaded items.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    /**
     * Base list for getFilter. The constructor makes it the same instance as eItemsArrayList, and
     * seteItemsArrayList does not change it.
     */
    private ArrayList<ProductItem> eItemsArrayListfilter;

    private Context context;
    private SupermarketsProductsActivity mContext;
    private boolean loading;

    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;

    private int count = 0;
    /**
     * visibleThreshold is how close to the end the last visible row must be before more items are
     * requested. Example: 20 rows and last visible position 14 gives 20 <= 14 + 6, so a load is
     * asked for.
     */
    private int lastVisibleItem, visibleThreshold = 6, totalItemCount = 0;
    double itemPrice;
    private Handler handler;
    private RecyclerView recyclerView;
    private TextView[] dots;
    private List<Ads> ads;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    private ParseContent parseContent;

    private long currentTime;
    private boolean isScheduleStart;
    /**
     * Created by startAdsScheduled and shut down by stopAdsScheduled. isScheduleStart tracks
     * whether one is running.
     */
    private ScheduledExecutorService tripStatusSchedule;
    private MyFontTextView tvAdds;
    private int totalCount = 0;
    private String filterBy;
    private ArrayList<ProductItem> filterList;
    private String StoreID;


    private CustomDialogBigLabel dialogAlert;
    private double totalAmount;
    private List<Specifications> specifications;
    /**
     * Stays 1 in this class, so each add puts one unit on the new cart line.
     */
    private int itemQuantity = 1;
    /**
     * Item chosen by the last add-button tap. addToCartNew reads it, and clearCart adds it again
     * after emptying the cart.
     */
    ProductItem eItems = null;
    /**
     * Set by reloadAmountData to the price it was given, before any promotion.
     */
    double notifieditemPrice = 0;
    /**
     * Set true when an add starts. A server-side rejection sets it back to false; a network
     * failure sets it true.
     */
    boolean is_cart_added = false;
    private boolean is_promotion_available;
    private int promotion;
    private Item e_Items;

    /**
     * Scratch field that getCartCountPerItem overwrites with each cart line it checks.
     */
    private ItemtoAddCart cartProducts;
    /**
     * Quantity string shared by bind code and click handlers; each user re-reads it with
     * getCartCountPerItem before using it.
     */
    private String cartCountPerItemAdapter;


    /**
     * Both context fields hold the activity. Because eItemsArrayListfilter aliases the shown list,
     * getFilter searches the constructor's list even after a filter has swapped eItemsArrayList.
     */
    public TopSellersaSupermarketAdapter(SupermarketsProductsActivity mContext, final ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> eItemsArrayList2, RecyclerView recyclerView) {
        this.context = mContext;
        this.mContext = mContext;
        this.eItemsArrayList = eItemsArrayList;

        this.eItemsArrayListfilter = eItemsArrayList;
        this.totalList = eItemsArrayList2;

        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        currentBooking = CurrentBooking.getInstance();


        // Formatting now and parsing it back keeps only what timeFormat2's pattern holds, so
        // currentTime is now truncated to that precision. On a ParseException it stays 0.
        String currentDateString = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            Date currentDate = parseContent.timeFormat2.parse(currentDateString);
            currentTime = currentDate.getTime();
            AppLog.Log(TopSellersaSupermarketAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(TopSellersaSupermarketAdapter.class.getName(), e);
        }
        // The Handler is created on the thread running this constructor and uses that thread's
        // looper for startAdsScheduled messages.
        initHandler();

        // Paging only works with a LinearLayoutManager (or a subclass); with any other layout
        // manager no scroll listener is attached.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // The loading flag keeps later scroll events from requesting again
                            // while a request is in progress.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                Log.d("eItemsAdapter", totalItemCount + "//" + lastVisibleItem + "//" + totalList.size());
                                if (onLoadMoreListener != null) {
                                    // Stops requests once every item of totalList is already in
                                    // the adapter.
                                    if (totalItemCount < totalList.size()) {
                                        onLoadMoreListener.onLoadMore();
                                        // Stays true until the owner calls setLoaded, so exactly
                                        // one onLoadMore runs per load.
                                        loading = true;
                                    }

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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // VIEW_ITEM gets a product row. Any other type, as returned for null entries, gets the
        // loading row.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_supermarket_top_seller, parent, false);
            vh = new StoreHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DecimalFormat form = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {


            StoreHolder storeHolder = (StoreHolder) holder;
            // position indexes the current, possibly filtered list, not totalList.
            final ProductItem items = eItemsArrayList.get(position);

            // Only the first image is loaded, with "_thumbnail" appended to its URL. An empty
            // image list starts no load for this row.
            if (items.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));
                if (items.getImageUrl().size() > 0) {
                    Glide.with(context).load(items.getImageUrl().get(0) + "_thumbnail")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                            .into(storeHolder.ivStoreImage);
                }
            }
            // Stock below 1 shows the out-of-stock image and hides the add button. The block near
            // the end of this method sets these again.
            if (items.getTotal_quantity() < 1) {
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.out_of_stock);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
                storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
            }
            // Example: old price 50 and price 40 give (50 - 40) / 50 * 100 = 20 percent.
            if ((items.getItemPriceWithoutOffer()) > (items.getPrice())) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                // The percentage text is filled in below, but the view stays GONE in both
                // branches.
                storeHolder.tvPercentage.setVisibility(View.GONE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                float discountPercentage = (float) (((items.getItemPriceWithoutOffer()) - (items.getPrice())) / (items.getItemPriceWithoutOffer()) * 100);


                // ORs the strike-through flag into the existing paint flags so other flags such as
                // anti-aliasing are kept.
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setText("$" + Utils.Grabround(items.getItemPriceWithoutOffer()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime(discountPercentage) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }
            storeHolder.tvName.setText(items.getName());

            storeHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens only when stock is at least 1. The selected store is
                    // set first, so the item's store becomes current.
                    if (items.getTotal_quantity() >= 1) {

                        Log.d("checkValidCartItem11x", "2-loadItemDetail");
                        String itemId = items.getId();
                        String storeId = items.getStoreId();
                        currentBooking.setSelectedStoreId(storeId);
                        goToItemDetailActivity(itemId);
                    }
                }
            });


            // The add path runs only when stock is at least 1. It stores the item and its
            // specifications in fields, because addToCartNew and the clear-cart dialog read them
            // later.
            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() >= 1) {
                        eItems = items;
                        // The return value is ignored; here the call only records the item price
                        // in notifieditemPrice.
                        reloadAmountData(eItems.getPrice());
                        Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));
                        specifications = items.getSpecifications();
                        checkValidCartItem();
                    }
                }
            });
            // decreaseItemQuantity edits the shared cart list in place and calls the server, so
            // the label read right after reflects the local change before the server replies.
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {

                    if (items.getTotal_quantity() >= 1) {


                        decreaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                        // The count is looked up by id, as the change was made. A count of 0
                        // leaves the previous number on the label.
                        cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                        if (!cartCountPerItemAdapter.equals("0")) {
                            storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                        }



                    }

                }
            });
            // Unlike decrease, this handler does not check stock before adding a unit.
            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override


                public void onClick(View view) {
                    // The local line is changed at once and an update call is sent. The label
                    // shows the local quantity.
                    increaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }

                }
            });
            // This block runs after the stock check above and overrides it. Cart controls and the
            // add button appear only when stock is at least 1.
            if (items.getTotal_quantity() >= 1) {
                storeHolder.ivSoldOut.setVisibility(View.GONE);

                // The label is refreshed first; the second lookup below decides which controls are
                // visible.
                cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                }


                // A non-zero count shows the quantity controls and hides the add button. A count
                // of 0 shows the add button instead, so a row always shows one of the two.
                cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                    storeHolder.img_btnAddItem.setVisibility(View.GONE);
                    storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                } else {
                    storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                    storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
                }

            } else {
                // Out-of-stock rows never show the add button, whatever the cart holds.
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
            }


        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    /**
     * Repeated calls are ignored while a schedule runs. With fixed delay, the first run is
     * immediate and each next one starts 5 seconds after the previous one ends.
     */
    public void startAdsScheduled() {

        if (!isScheduleStart) {
            // A fresh executor is created on each start because stopAdsScheduled shuts the old one
            // down.
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // The background thread only posts an empty message; all view work happens in
                    // handleMessage on the Handler's thread.
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }

    }

    private void initHandler() {
        // handleMessage cycles count through 0 to ads.size() - 1 and wraps. With 3 ads it goes 0,
        // 1, 2, 0, and each step smooth-scrolls recyclerView to that position.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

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
     * Shutting down can block the calling thread for up to 60 seconds, and another 60 if the task
     * must be forced to stop.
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
            // Cleared even when termination timed out, so a later startAdsScheduled creates a new
            // executor.
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {

        // A null list shows no rows.
        if (eItemsArrayList != null) {
            return eItemsArrayList.size();
        }
        return 0;

    }


    @Override
    public int getItemViewType(int position) {

        // Null entries in the list become loading rows.
        return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The owner must call this once a load finishes, or the scroll listener never asks for more.
     */
    public void setLoaded() {
        loading = false;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Row holder for the loading view; its spinner is set indeterminate on bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The root view is the only view this holder registers a click on. Its taps reach onSelected
     * unless its id is R.id.ivFavourites, in which case nothing happens.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView ivStoreImage;
        ImageView ivSoldOut;
        MyFontTextView tvName;
        TextView tvNewPrice;
        TextView tvOldPrice;
        TextView tvPercentage;
        MyFontTextView btnDecrease_banaanka;
        MyFontTextView tvItemQuantity_banaanka;
        MyFontTextView btnIncrease_banaanka;
        MyFontTextView tvItemQuantity;
        MyFontTextView img_btnAddItem;
        LinearLayout layout_items_in_cart;


        public StoreHolder(View view) {
            super(view);

            ivStoreImage = (ImageView) view.findViewById(R.id.ivStoreImage);

            ivSoldOut = (ImageView) view.findViewById(R.id.ivSoldOut);
            view.setOnClickListener(this);
            tvName = (MyFontTextView) view.findViewById(R.id.tvName);

            tvNewPrice = (TextView) view.findViewById(R.id.tvNewPrice);
            tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            tvPercentage = (TextView) view.findViewById(R.id.tvPercentage);
            btnDecrease_banaanka = (MyFontTextView) view.findViewById(R.id.btnDecrease_banaanka);
            tvItemQuantity_banaanka = (MyFontTextView) view.findViewById(R.id.tvItemQuantity_banaanka);
            btnIncrease_banaanka = (MyFontTextView) view.findViewById(R.id.btnIncrease_banaanka);
            img_btnAddItem = (MyFontTextView) view.findViewById(R.id.img_btnAddItem);
            layout_items_in_cart = (LinearLayout) view.findViewById(R.id.layout_items_in_cart);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivFavourites:


                    break;
                default:
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
                    // removed; it is passed on as is.
                    onSelected(v, getAdapterPosition());

                    break;
            }
        }
    }

    /**
     * Builds one TextView per ad from the HTML entity, all gray, then turns the one at currentPage
     * white. currentPage must be between 0 and ads.size() - 1; with no ads the layout is left
     * untouched.
     */
    private void addBottomDots(LinearLayout layoutDots, int currentPage) {
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];

            // Clears earlier views so repeated calls do not stack.
            layoutDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                layoutDots.addView(dots[i]);
            }

            if (dots.length > 0)
                dots[currentPage].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }


    public abstract void onSelected(View view, int position);

    public abstract void setFavourites(int storeId, boolean isFavourite);

    /**
     * Returns the shown list, which may be a filter result rather than the full list.
     */
    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Does not call notifyDataSetChanged or change eItemsArrayListfilter, so the caller must
     * refresh, and getFilter still searches the constructor's list.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    /**
     * Returns a new filter each call. Android's Filter runs performFiltering on a worker thread
     * and publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                AppLog.Log("564322afilter-", new Gson().toJson(charString));
                ArrayList<ProductItem> resultList;
                // An empty query returns the base list instance itself. Otherwise names are
                // matched as case-insensitive substrings: "ap" matches "Apple" and "Grape".
                if (charString.isEmpty()) {
                    resultList = eItemsArrayListfilter;
                } else {
                    ArrayList<ProductItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < eItemsArrayListfilter.size(); i++) {
                        ProductItem item = eItemsArrayListfilter.get(i);
                        if (item.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    AppLog.Log("564322afilter--", new Gson().toJson(filteredList));
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list for the result and rebinds every row.
                eItemsArrayList = (ArrayList<ProductItem>) filterResults.values;
                AppLog.Log("564322afilter---", new Gson().toJson(eItemsArrayList));
                notifyDataSetChanged();
            }
        };
    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Works on a copy made at construction, so later changes to the list passed in do not show up
     * here.
     */
    private class ItemsFilter extends Filter {

        private ArrayList<ProductItem> sourceList;

        ItemsFilter(ArrayList<ProductItem> sourceLocations) {
            this.sourceList = new ArrayList<>();
            synchronized (this) {
                this.sourceList.addAll(sourceLocations);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence char1) {
            String charText = char1.toString();
            FilterResults filterResults = new FilterResults();
            // The query is trimmed, so a query of only spaces counts as empty and returns the
            // whole copy.
            String filterText = charText.trim();

            Log.d("eeer32", "--1" + filterText);
            if (filterText.length() > 0) {
                Log.d("eeer32", "--1-" + filterText);

                // filterList is replaced with a new list on each run and handed out as the result.
                filterList = new ArrayList<>();

                // For filterBy equal to the item or tag string nothing is added, so the result is
                // empty. Any other value, including null, matches names case-insensitively.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    Log.d("eeer32", "--1-1" + filterText);
                    for (ProductItem eItem : sourceList) {
                    }

                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    Log.d("eeer32", "--1-2" + filterText);
                } else {
                    Log.d("eeer32", "--12" + filterText);
                    for (ProductItem item : sourceList) {
                        Log.d("eeer32", "--13" + filterText);
                        if (item.getName().toUpperCase().contains(filterText.toUpperCase())) {
                            filterList.add(item);

                        }
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                Log.d("eeer32", "111" + filterText);
                synchronized (this) {
                    // Returns the copied list itself, not a new one.
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // The shown list becomes the filter result; rows are rebound.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Each cart line whose id matches is handled, as the loop does not stop at the first match. A
     * quantity above 1 is decremented, repriced and sent as an update; a quantity of 1 is removed
     * through the server. modifyTotalAmount then runs at once, before any server reply.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> list, String id) {
        ItemtoAddCart e_items = new ItemtoAddCart();
        Log.d("is_promotion_available_", id + "x");
        Log.d("is_promotion_availabl__", e_items.getPrice() + "x");

        for (int i = 0; i < list.size(); i++) {
            ItemtoAddCart e_items1 = list.get(i);
            if (e_items1.getId().equals(id)) {
                int qauntity = e_items1.getQuantity();
                if (qauntity > 1) {
                    Log.d("is_promotion_available_", id + "x");
                    Log.d("is_promotion_available_", e_items1.getId() + "x");
                    qauntity--;
                    e_items1.setQuantity(qauntity);
                    if (e_items1.isIs_promotion_available() && e_items1.getPromotion() > 0) {
                        // Example: price 10, promotion 20 and new quantity 2 give (10 - 2) * 2 =
                        // 16.
                        e_items1.setTotal_item_price((e_items1.getPrice() - ((e_items1.getPrice() * e_items1.getPromotion()) * .01)) * e_items1.getQuantity());
                    } else {
                        // Example: quantity 2 at price 10 gives 20. Specification prices are not
                        // part of this total.
                        e_items1.setTotal_item_price(e_items1.getQuantity() * e_items1.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(e_items1, false);
                } else {
                    removeItem(e_items1);
                }
            }
        }

        modifyTotalAmount();


    }

    /**
     * Sends the whole changed line with the device-id cart token and session token to the
     * quantity-update endpoint. On success it stores the returned cart id and reloads the cart
     * from the server. The progress dialog is hidden on every outcome.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart items, boolean putServer) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartOrder = new CartOrderNew();
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setItem(items);
        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cartOrder));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiService.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder));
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
                Utils.hideCustomProgressDialog();
            }
        });


    }

    public void removeItem(ItemtoAddCart items) {
        removeItemFromCart(items);
    }

    /**
     * On success it reloads the cart, refreshes the activity total and rebinds rows. On network
     * failure it still reloads the cart, and getCartNew's callbacks hide the progress dialog.
     */
    private void removeItemFromCart(ItemtoAddCart items) {
        Utils.showCustomProgressDialog(context, false);

        CartOrderNew cartOrder = new CartOrderNew();
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setItem(items);


        ApiClient.getClient().create(ApiInterface.class).new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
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
     * On any response, even an error body, the local cart is cleared before parseCart fills it, so
     * no stale lines remain. Rows are then rebound and the activity total refreshed.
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
     * A new object is built on each call, so callers such as clearCart can add keys. On a
     * JSONException it is returned without the token.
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
     * Reads the total from CurrentBooking, which holds the local change at this point rather than
     * the server's answer, then asks the activity to show it.
     */
    public void modifyTotalAmount() {

        totalAmount = currentBooking.getTotalCartAmount();
        mContext.getTotalAmount();
        getNoOfItemInCart();
    }

    private void getNoOfItemInCart() {
        // Only logs the line count when the cart is not empty.
        if (getCartItemCount() != 0) {


            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }
    }


    /**
     * Counts cart lines, not units. Example: groups holding 2 and 1 lines give 3, whatever their
     * quantities.
     */
    private int getCartItemCount() {
        List<CartProducts> cartProductList = currentBooking.getCartProductWithSelectedSpecificationList();
        int itemCount = 0;
        for (CartProducts category : cartProductList) {
            itemCount += category.getItems().size();
        }
        return itemCount;
    }

    // Quantity in the cart of the first item with this name, as a string ("0" if absent)
    private String getCartCountPerItem(String productId) {

        // Matching is by id against ItemtoAddCart.getId. An empty cart or no matching line gives
        // "0".
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems())+"a");
        int itemCount = 0;

        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            // The id match stops at the first matching line. As a side effect
            // the cartProducts field keeps the last line checked.
            if (cartProducts.getId().equals(productId)) {
                itemCount = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts)+"a");
                break;
            }
        }

        return itemCount + "";
    }


    /**
     * Only the first line whose id matches is changed, because of the break. With no match nothing
     * is sent, but modifyTotalAmount still runs. StoreID records the store of the changed line.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> list, String id) {
        ItemtoAddCart e_items = new ItemtoAddCart();
        for (int i = 0; i < list.size(); i++) {
            e_items = list.get(i);
            if (e_items.getId().equals(id)) {
                Log.d("is_promotion_available_", e_items.getPrice() + "Pri");
                Log.d("is_promotion_available_", e_items.getQuantity() + "Qu");
                int qauntity = e_items.getQuantity();
                qauntity++;
                Log.d("is_promotion_available_", qauntity + "x");
                StoreID = e_items.getStoreId();


                if (e_items.isIs_promotion_available() && e_items.getPromotion() > 0) {
                    Log.d("is_promotion_available_", e_items.isIs_promotion_available() + " promotion: " + e_items.getPromotion());

                    Log.d("is_promotion_available_", e_items.getPrice() + "");
                    // The line total is the promotion price times the new quantity. With price
                    // 10, promotion 20 and quantity 2 it is (10 - 10*20*0.01) * 2 = 16.
                    e_items.setQuantity(qauntity);
                    double total = (e_items.getPrice() - ((e_items.getPrice() * e_items.getPromotion()) * .01)) * e_items.getQuantity();
                    e_items.setTotal_item_price(total);
                    addItemInServerCartIncreaseDecrease(e_items, false);
                } else {

                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(qauntity));
                    e_items.setQuantity(qauntity);
                    Log.d("is_promotion_available1", String.valueOf(e_items.getQuantity()));
                    // Example: new quantity 3 at price 10 gives 30.
                    e_items.setTotal_item_price(e_items.getQuantity() * e_items.getPrice());
                    Log.d("is_promotion_available2", String.valueOf(e_items.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(e_items, false);


                }

                break;
            }

        }
        modifyTotalAmount();
    }

    /**
     * The item id goes in the "itemId" extra. The activity is started through context, which is
     * the same activity as mContext.
     */
    public void goToItemDetailActivity(String itemID) {


        Intent browseOrderIntent = new Intent(mContext, ItemDetailActivitynew.class);
        browseOrderIntent.putExtra("itemId", itemID);
        context.startActivity(browseOrderIntent);

    }

    // Price after the promotion percentage, if one applies
    private Double reloadAmountData(Double price) {
        // Example: price 50 with promotion 10 returns 50 - 50 * 10 * 0.01 = 45, while
        // notifieditemPrice keeps 50.
        notifieditemPrice = price;
        if (is_promotion_available && promotion > 0) {
            price = price - (price * promotion * .01);
        }
        return price;
    }

    /**
     * The dialog does not block, so the isFood flag is cleared before the user answers. The item
     * is added only after OK, through clearCart.
     */
    private void checkValidCartItem() {

        Log.d("checkValidCartItem11x", "1");
        Log.d("checkValidCartItem11x", "--" + preferenceHelper.getIsFood());
        // With no selected store, the item goes straight in. If the isFood flag is set, the user
        // is asked to clear the cart first. The flag is reset at once and set again if the user
        // cancels.
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Log.d("checkValidCartItem11x", "11");
            addToCartNew();
        } else if (preferenceHelper.getIsFood()) {
            Log.d("checkValidCartItem11x", "12");
            openClearCartDialog();
            preferenceHelper.putIsFood(false);
        } else {
            Log.d("checkValidCartItem11x", "13");
            addToCartNew();
        }
    }


    /**
     * Needs eItems set by an add tap. Copies the pickup location and address into the booking's
     * delivery fields, gathers the default-selected specification options, builds one cart line
     * and sends it.
     */
    private void addToCartNew() {
        is_cart_added = true;

        Log.d("checkValidCartItem11x", "2");
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> selectedSpecificationList = new ArrayList<>();
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));
        double specificationPrice = 0.0;

        if (specifications != null) {
            for (Specifications specification : specifications) {

                for (SpecificationSubItem insideList : specification.getList()) {

                    if (insideList.isIsDefaultSelected()) {
                        // Example: an option priced 2 with qty 3 adds 6 to specificationPrice.
                        specificationPrice += insideList.getPrice() * (double) insideList.getQty();
                        // A Gson round trip makes a separate copy, so overwriting the price below
                        // does not change the option held in specifications.
                        SpecificationSubItem selectedSubItem = new Gson().fromJson(new Gson().toJson(insideList), SpecificationSubItem.class);
                        selectedSubItem.setPrice(insideList.getPrice() * (double) insideList.getQty());
                        selectedSpecificationList.add(selectedSubItem);
                    }
                }

            }
        }


        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();

        itemtoAddCart.setId(eItems.getId());
        itemtoAddCart.setUniqueId(eItems.getUniqueId());
        itemtoAddCart.setName(eItems.getName());
        itemtoAddCart.setQuantity(itemQuantity);
        // The first image URL is used, or an empty string when there are none.
        if (eItems.getImageUrl().isEmpty()) {
            itemtoAddCart.setImageUrl("");

        } else {
            itemtoAddCart.setImageUrl(eItems.getImageUrl().get(0));
        }
        itemtoAddCart.setSpecifications(selectedSpecificationList);
        itemtoAddCart.setPrice(eItems.getPrice());
        itemtoAddCart.setStoreId(eItems.getStoreId());
        itemtoAddCart.setProductId(eItems.getProductId());
        itemtoAddCart.setTotal_quantity(eItems.getMaxItemQuantity());
        // Unit price plus selected options, for example 10 + 6 = 16. It is not multiplied by
        // quantity, which is 1 here.
        itemtoAddCart.setTotal_item_price(eItems.getPrice() + specificationPrice);
        itemtoAddCart.setOrder_item_description("empty");


        addItemInServerCartNew(itemtoAddCart);
    }


    /**
     * The destination gets coordinates only when a pickup location exists; the address is always
     * set. On success it stores the cart id, reloads the cart and updates the activity's cart
     * view. A server rejection clears is_cart_added and shows the error code when a body exists; a
     * network failure reloads the cart, whose callbacks hide the progress dialog.
     */
    private void addItemInServerCartNew(ItemtoAddCart items) {
        Utils.showCustomProgressDialog(context, false);


        CartOrderNew cartOrder = new CartOrderNew();

        Destination destination = new Destination();

        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }
        cartOrder.setUser_id(preferenceHelper.getMartUserId());

        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setDestination(destination);
        cartOrder.setDevice_type("android");
        cartOrder.setItem(items);
        ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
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
                getCartNew();
                is_cart_added = true;

            }
        });
    }

    /**
     * Full width, height fitting its content, with a transparent window background. It cannot be
     * dismissed by back or outside touch, so only the buttons close it. Cancel sets the isFood
     * flag again; OK runs clearCart.
     */
    private void openClearCartDialog() {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(layoutParams.width, layoutParams.height);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView message = (TextView) dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        title.setText(context.getResources().getString(R.string.text_attention));
        message.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(context.getResources().getString(R.string.text_cancel));
        okButton.setText(context.getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(view -> {
            preferenceHelper.putIsFood(true);
            dialog.dismiss();
        });

        okButton.setOnClickListener(view -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sends the cart token and the booking's cart id to the clear endpoint. On success it empties
     * the local cart, refreshes the activity, then adds again the item from the last add tap. A
     * JSONException is logged and no call is made.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> call = apiService.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

                    // The progress dialog is hidden here only when parseContent.isSuccessful
                    // accepts the response.
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mContext.setCartItem();
                            mContext.getTotalAmount();

                            // addToCartNew runs once for each of these fields that is non-null, so
                            // with both set it runs twice.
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
}
