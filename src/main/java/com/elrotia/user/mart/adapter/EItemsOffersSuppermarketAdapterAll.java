/*
 * Lists a store's products in a RecyclerView, one row per product with its converted price,
 * discount, sold-out badge and cart controls, and a loading row for each null entry. A scroll
 * listener asks the OnLoadMoreListener for another page near the end of the list, and setLoaded
 * re-arms it. Pressing add stores the product in eItems and goes through checkValidCartItem to
 * addToCartNew, or first to the clear-cart dialog; the plus and minus controls edit entries in the
 * shared CurrentBooking cart and send each change to the server. The add, quantity and remove
 * calls then refetch the cart through getCartNew, which rebuilds the local cart from the reply and
 * rebinds every row. Subclasses supply onSelected for row clicks, and ItemsFilter narrows the
 * bound list by product name.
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
import com.elrotia.user.mart.SupermarketsActivity;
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
import retrofit2.Response;

public abstract class EItemsOffersSuppermarketAdapterAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = EItemsOffersSuppermarketAdapterAll.class.getName();
    /**
     * View types for getItemViewType: a non-null list entry binds as VIEW_ITEM, and a null entry
     * as VIEW_PROG, which onCreateViewHolder inflates as a spinner row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_HEADER = 2;
    public int header = 1;
    /**
     * Index of the ad the handler last scrolled to; it steps forward once per tick and wraps back
     * to 0 after the last ad.
     */
    private int count;
    /**
     * True from the moment onLoadMore is fired until the owner calls setLoaded, so scrolling
     * during a page load does not request the same page again.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many rows may remain below the last visible one before the next page is requested.
     */
    private int visibleThreshold = 6;
    private int totalCount;
    private Context context;
    private TextView[] dots;
    private Handler handler;
    private ScheduledExecutorService tripStatusSchedule;
    private boolean isScheduleStart;
    /**
     * Holds the matches of the last non-empty query; performFiltering replaces it with a new list
     * on each such query.
     */
    private ArrayList<ProductItem> filterList;
    private List<Ads> ads;
    /**
     * The list the rows are bound to; the filter, seteItemsArrayList and the load-more owner
     * decide its contents, while totalList is read only for its size.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    private ArrayList<ProductItem> totalList;
    private ItemsFilter itemsFilter;
    public PreferenceHelper preferenceHelper;
    private String filterBy;
    /**
     * The product whose add button was pressed last; addToCartNew builds the cart entry from it,
     * and clearCart re-adds it after emptying the cart.
     */
    ProductItem eItems = null;
    private Item e_Items;
    private MyFontTextView tvAdds;
    private ParseContent parseContent;
    public CurrentBooking currentBooking;
    private long currentTime;
    private double totalAmount;
    private RecyclerView recyclerView;
    private int promotion;
    private boolean is_promotion_available;
    double itemPrice;
    /**
     * Quantity given to each new cart entry; nothing in this class changes it, so an add starts at
     * 1.
     */
    private int itemQuantity = 1;
    /**
     * Overwritten with each cart entry that getCartCountPerItem walks over, so after a call it
     * holds the matched entry or the last one checked.
     */
    private ItemtoAddCart cartProducts;
    private CustomDialogBigLabel dialogAlert;
    /**
     * Undiscounted price of the last pressed product, set by reloadAmountData; checkValidCartItem
     * adds to the cart only when it is above zero.
     */
    double notifieditemPrice = 0;
    boolean is_cart_added = false;
    /**
     * The same object as context, held with its activity type so that getTotalAmount, setCartItem
     * and its preferenceHelper can be reached.
     */
    private SupermarketsActivity mContext;
    /**
     * Text count shared by every row; each bind and each plus or minus click overwrites it before
     * reading it.
     */
    private String cartCountPerItemAdapter;
    private String StoreID ;
    /**
     * Specifications of the last pressed product; addToCartNew copies and prices the ones selected
     * by default.
     */
    private List<Specifications> specifications;
    /**
     * The activity serves as both context and mContext. The caller's lists are stored as given,
     * not copied, so the caller's later edits show up in getItemCount and in the load-more check.
     */
    public EItemsOffersSuppermarketAdapterAll(SupermarketsActivity context, ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> totalList, RecyclerView recyclerView) {
        this.context = context;
        this.mContext = context;

        this.eItemsArrayList = eItemsArrayList;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();

        preferenceHelper = PreferenceHelper.getInstance(context);
        currentBooking = CurrentBooking.getInstance();
        // The current time is formatted and parsed back with timeFormat2, so currentTime keeps
        // only the fields that format carries.
        String timeFormatting = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(timeFormatting).getTime();
            AppLog.Log(TAG, "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }

        // Starts empty so the field is never null before the first filtering.
        filterList = new ArrayList<>();

        // The handler has to exist before startAdsScheduled posts its first tick.
        initHandler();

        // Paging is wired only when the layout manager is a LinearLayoutManager or a subclass;
        // with any other manager the load-more listener is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, 20 rows with row 14 the last visible gives 20 <= 14 + 6, so a
                    // page is requested; with row 13 visible it is not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.d("eItemsAdapter", totalItemCount + "//" + lastVisibleItem + "//" + EItemsOffersSuppermarketAdapterAll.this.totalList.size());
                        if (onLoadMoreListener != null) {
                            // More is requested only while fewer rows are laid out than totalList
                            // holds, and loading then stays true until setLoaded.
                            if (totalItemCount < EItemsOffersSuppermarketAdapterAll.this.totalList.size()) {
                                onLoadMoreListener.onLoadMore();
                                loading = true;
                            }
                        }
                    }
                }
            });
        }

        Log.d("errror111--",new Gson().toJson(eItemsArrayList));
        Log.d("errror111--",new Gson().toJson(eItemsArrayList.size()));
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    /**
     * VIEW_ITEM gets the product layout; any other type, in practice VIEW_PROG, gets the loading
     * spinner.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supermarket_layout, parent, false);
            vh = new EItemsOffersSuppermarketAdapterAll.StoreHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new EItemsOffersSuppermarketAdapterAll.ProgressViewHolder(view);
        }
        return vh;
    }

    /**
     * Item rows are rebound in full on each call, because recycled views still carry the
     * visibility, text and listeners of the previous product.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        DecimalFormat df_ = new DecimalFormat("##");

        if (holder instanceof EItemsOffersSuppermarketAdapterAll.StoreHolder) {
            final StoreHolder storeHolder = (StoreHolder) holder;
            final ProductItem items = eItemsArrayList.get(position);

            // Clearing first stops a recycled row from showing the previous product's image, or
            // having it land late, when this product loads nothing.
            Glide.with(context).clear(storeHolder.ivStoreImage);
            if (items.getImageUrl().size()!=0)  {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));

                    // A second image URL is preferred when there is one, and otherwise the first.
                    // No image loads while the store-image preference is off or the list is empty,
                    // so the row stays cleared.
                    if (items.getImageUrl().size() > 1) {
                        if (PreferenceHelper.getInstance(context).getIsLoadStoreImage())
                            Glide.with(context).load(items.getImageUrl().get(1))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                                    .into(storeHolder.ivStoreImage);
                    } else {
                        if (PreferenceHelper.getInstance(context).getIsLoadStoreImage())
                            Glide.with(context).load(items.getImageUrl().get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                                    .into(storeHolder.ivStoreImage);
                    }




            }



            // A total quantity of 0 or less shows the sold badge; any positive stock hides it
            // again on a recycled row.
            if (items.getTotal_quantity()<1) {
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
            }

            // The struck-out old price and the percent label appear only when the price without
            // offer is above the current price.
            if (items.getItemPriceWithoutOffer() > items.getPrice()) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);

                // For example, 50 without offer and 40 now gives (10 / 50) * 100 = 20, shown
                // through fixValueTime with the "off" string.
                float percentage = (float) (((items.getItemPriceWithoutOffer() - items.getPrice()) / items.getItemPriceWithoutOffer()) * 100);

                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Both prices are stored in one base and shown multiplied by the city rate and
                // rounded by Grabround, after the city currency text.
                storeHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq()+ Utils.Grabround(items.getPrice()*mContext.preferenceHelper.get_city_rate_suuq()));
                storeHolder.tvOldPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() + Utils.Grabround(items.getItemPriceWithoutOffer()*mContext.preferenceHelper.get_city_rate_suuq()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime(percentage) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                // Without a discount only the new price shows, and the other two labels are hidden
                // so that a recycled row drops them.
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() +
                        Utils.Grabround(items.getPrice()*mContext.preferenceHelper.get_city_rate_suuq()));
                storeHolder.tvNewPrice.setText(mContext.preferenceHelper.get_city_currency_suuq() +
                        Utils.Grabround(items.getPrice()*mContext.preferenceHelper.get_city_rate_suuq()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }
            storeHolder.tvName.setText(items.getName());
            // The product's store becomes the selected store in CurrentBooking before the detail
            // screen opens, and later adds take the store-selected path in checkValidCartItem.
            storeHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("checkValidCartItem11x","2-"+"loadItemDetail");


                    String item_id = items.getId();
                    String storeId = items.getStoreId();
                    currentBooking.setSelectedStoreId(storeId);
                    goToItemDetailActivity(item_id);
                }

            });
            // The add button records the product, its undiscounted price and its specifications in
            // fields, then lets checkValidCartItem decide between adding and asking to clear the
            // cart.
            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    eItems = items;

                    // The returned price is not kept; the call matters because it sets
                    // notifieditemPrice, which checkValidCartItem tests.
                    reloadAmountData(eItems.getPrice());





                    Log.d("checkValidCartItem11x","2-"+new Gson().toJson(items.getSpecifications()));

               specifications = items.getSpecifications();

               checkValidCartItem();



                }
            });

            // The cart entry and the shown count are both matched by item id.
            // A count of "0" leaves the text as it is.
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The label is read back right after the local change, before any server
                    // reply. An entry at quantity 1 is sent for removal without a local change, so
                    // the label still reads 1 until getCartNew rebinds the row.
                    decreaseItemQuantity(currentBooking.getNewCartitems(),items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")){
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }
                }
            });

            // Plus mirrors minus: it raises the local entry, sends it to the server and shows the
            // new count at once.
            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    increaseItemQuantity(currentBooking.getNewCartitems(),items.getId());

                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")){
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }
                }
            });

            // This first pass only refreshes the count label; the block below decides which
            // controls are visible.
            cartCountPerItemAdapter = getCartCountPerItem(items.getId());
            if (!cartCountPerItemAdapter.equals("0")){
                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
            }

            // للاضافة والتقليل
            cartCountPerItemAdapter = getCartCountPerItem(items.getId());
              // Having no cart entry shows the add button and hides the stepper; any positive
              // quantity does the reverse and shows that quantity. Both branches set both views,
              // because rows are recycled.
              if (cartCountPerItemAdapter.equals("0")){
                  storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                  storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
              }else {
                  storeHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                  storeHolder.img_btnAddItem.setVisibility(View.GONE);
                  storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
              }





        }else{
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Posts an empty message to the handler every 5 seconds, the first one at once, from a single
     * background thread. The flag keeps a second call from starting another executor until
     * stopAdsScheduled resets it.
     */
    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, 0, 5, TimeUnit.SECONDS);

            AppLog.Log(TAG, "Schedule Start");

            isScheduleStart = true;
        }
    }

    /**
     * Handler() binds to the looper of the thread running the constructor, so each tick scrolls on
     * that thread. For 3 ads, count moves 0, 1, 2, 0 and the list is scrolled to that position.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (count == (ads.size() - 1))
                    count = 0;
                else
                    count++;
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    /**
     * Shuts the executor down and waits up to 60 seconds, then forces it and waits up to 60 more,
     * so the caller can block for up to two minutes. An interrupt forces shutdown and sets the
     * thread's interrupt flag again.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();

            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log(TAG, "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG, ie);
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }

            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which each render as a loading row.
        return eItemsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The owner must call this once a requested page is in the list, or the scroll listener never
     * requests another.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The filter is built once and keeps a copy of the list as it was then; rows added later are
     * not searched until seteItemsArrayList builds a new filter.
     */
    @Override
    public Filter getFilter() {
        if (itemsFilter == null)
            itemsFilter = new ItemsFilter(eItemsArrayList);
        return itemsFilter;
    }

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Swaps the bound list and rebuilds the filter from it, but does not call
     * notifyDataSetChanged; the caller has to do that.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    /**
     * Holder for null entries; the spinner is set indeterminate on each bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds one product row's views. The click listener is set on the row's root view, so the id
     * tested in onClick is the root's, and the row's adapter position goes to onSelected.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage,ivSoldOut;
        MyFontTextView tvName;
        TextView tvNewPrice, tvOldPrice;
        TextView tvPercentage;



        MyFontTextView tvItemQuantity, btnIncrease_banaanka, btnDecrease_banaanka, img_btnAddItem, tvItemQuantity_banaanka;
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
        public void onClick(View view) {
            if (view.getId() != R.id.ivFavourites) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and onSelected receives it as it is.
                onSelected(view, getAdapterPosition());
            }
        }
    }

    public abstract void onSelected(View v, int pos);

    public abstract void setFavourites(int pos, boolean favourite);

    /**
     * Searches its own copy of the list taken at construction, so an empty query always restores
     * that full snapshot even after earlier queries narrowed the rows.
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

            // The query is trimmed, so a query of only spaces counts as empty and returns the
            // whole snapshot.
            String filterString = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            filterString = filterString.trim();
            if (filterString.length() > 0) {
                String filterableString;

                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (ProductItem dataItem : sourceList) {

                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    for (ProductItem dataItem : sourceList) {

                    }
                } else {
                    // Matches names that contain the query in any case, compared after toUpperCase
                    // in the default locale; for example "mil" matches "Milk".
                    for (ProductItem dataItem : sourceList) {
                        filterableString = dataItem.getName();
                        if (filterableString.toUpperCase().contains(filterString.toUpperCase())) {
                            filterList.add(dataItem);
                        }
                    }
                }

                // The result is the filterList field itself, so the bound rows and filterList are
                // one list until the next query.
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // Empty queries hand back the snapshot list itself, not a copy, so the rows share
                // it with the filter.
                synchronized (this) {
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The bound list becomes the filter's list, so later edits to the caller's own list no
            // longer reach the rows until seteItemsArrayList is called.
            eItemsArrayList = (ArrayList<ProductItem>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    private void addBottomDots(LinearLayout layoutDots, int currentPage) {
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
                dots[currentPage].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }

    /**
     * Every cart entry with this id is handled, because the loop does not break. A quantity above
     * 1 is decremented, its total repriced and sent to the server; a quantity of 1 removes the
     * entry. Totals are refreshed at once from local state, before any server reply.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> cartProducts , String id) {
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();


        Log.d("is_promotion_available_",id+"x");
        Log.d("is_promotion_availabl__",itemtoAddCart.getPrice()+"x");


        for (int i = 0; i < cartProducts.size(); i++) {
            ItemtoAddCart cartItem = cartProducts.get(i);
            if (cartItem.getId().equals(id)) {
                int quantity = cartItem.getQuantity();
                if (quantity > 1) {

                    Log.d("is_promotion_available_",id+"x");
                    Log.d("is_promotion_available_",cartItem.getId()+"x");
                    quantity--;
                    cartItem.setQuantity(quantity);
                    if (cartItem.isIs_promotion_available() && cartItem.getPromotion() > 0) {
                        // For example, price 25 with promotion 10 and quantity going from 4 to 3
                        // gives (25 - 2.5) * 3 = 67.5.
                        cartItem.setTotal_item_price((cartItem.getPrice()-(cartItem.getPrice()* cartItem.getPromotion()*0.01))*cartItem.getQuantity());
                    } else {
                        // Without a promotion the total is price times quantity: price 4 at
                        // quantity 3 gives 12.
                        cartItem.setTotal_item_price(cartItem.getQuantity()*cartItem.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(cartItem, false);
                } else {
                    // An entry at quantity 1 is removed on the server; the local list keeps it
                    // until the removal reply and getCartNew rebuild the cart.
                    removeItem(cartItem);
                }
            }
        }
        modifyTotalAmount();
    }


    /**
     * Sends the whole edited entry with the device id as cart token and the session token. The
     * increase flag does not change the request, so both plus and minus use the same
     * quantity-update call.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart item, boolean increase) {

        Utils.showCustomProgressDialog(context, false);
        CartOrderNew addItemInCartRequest = new CartOrderNew();
        addItemInCartRequest.setCart_unique_token(preferenceHelper.getAndroidId());
        addItemInCartRequest.setServerToken(preferenceHelper.getSessionToken());
        addItemInCartRequest.setItem(item);

        AppLog.Log("ADD_ITEM_CART", new Gson().toJson(item));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<AddCartResponse> cartResponseCall = apiService.
                new_update_item_quantity(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(addItemInCartRequest));
        cartResponseCall.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddCartResponse> call, Response<AddCartResponse> response) {


                // Success stores the cart id the server returns and refetches the cart. Any other
                // reply leaves the local edit in place, and the dialog is hidden on every path.
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<AddCartResponse> call, Throwable t) {

                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });

    }

    /**
     * Public entry that sends the entry for removal on the server.
     */
    public void removeItem(ItemtoAddCart cartProducts) {
        removeItemFromCart(cartProducts);
    }

    /**
     * A successful removal refetches the cart, refreshes the activity total and rebinds. A network
     * failure also refetches, so the local cart follows the server either way, and getCartNew's
     * callbacks hide the dialog.
     */
    private void removeItemFromCart(ItemtoAddCart cartProduct) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew removeItemFromCartRequest = new CartOrderNew();
        removeItemFromCartRequest.setCart_unique_token(preferenceHelper.getAndroidId());
        removeItemFromCartRequest.setServerToken(preferenceHelper.getSessionToken());
        removeItemFromCartRequest.setItem(cartProduct);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<AddCartResponse> cartResponseCall = apiService.new_remove_item_from_cart(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(removeItemFromCartRequest));
        cartResponseCall.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddCartResponse> call, Response<AddCartResponse> response) {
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
            public void onFailure(retrofit2.Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();


            }
        });
    }


    /**
     * Fetches the server cart for this device's token. Every reply, even an unsuccessful one,
     * clears the local cart before parseCart fills it, which keeps entries from being doubled. The
     * rows and the activity total are then refreshed.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> cartResponseCall = apiInterface.getCart(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(getCommonParam()));
        cartResponseCall.enqueue(new retrofit2.Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {

                Utils.hideCustomProgressDialog();

                currentBooking.clearCart();
                parseContent.parseCart(response);




                AppLog.Log(" checkValidCartItem11x","166");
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
     * Builds a JSON body holding only the device's cart token; a JSONException is only logged, and
     * the object is returned anyway.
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
     * Reads the cart total from CurrentBooking right away, so it reflects local edits and not the
     * server's answer, then asks the activity to redraw its total.
     */
    public void modifyTotalAmount() {
        totalAmount = currentBooking.getTotalCartAmount();



        mContext.getTotalAmount();
        getNoOfItemInCart();
    }

    private void getNoOfItemInCart() {

        int cartSize = getCartItemCount();


        if (cartSize != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));

        }


    }

    /**
     * Counts cart entries, not units: groups of 2 entries and 3 entries give 5, whatever their
     * quantities.
     */
    private int getCartItemCount() {

        int cartSize = 0;

        ArrayList<CartProducts> cartList = currentBooking.getCartProductWithSelectedSpecificationList();

        for (CartProducts cartProducts : cartList)
            cartSize += cartProducts.getItems().size();

        return cartSize;
    }

    /**
     * The parameter is compared with cart entry ids, and the first match wins.
     * The result is returned as text, "0" when there is no match. The loop writes each entry into
     * the cartProducts field.
     */
    private String getCartCountPerItem(String item_id) {

        int cartSize = 0;

        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems())+"a");






        // The cart list is read again from CurrentBooking on each pass, so an entry added or
        // removed by getCartNew is seen on the next bind.
        for (int i=0;i<currentBooking.getNewCartitems().size();i++){
            cartProducts = currentBooking.getNewCartitems().get(i);

            if (cartProducts.getId().equals(item_id)){

                cartSize = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts)+"a");

                break;
            }


        }

        return (""+cartSize);
    }



    /**
     * Unlike decreaseItemQuantity, only the first entry with the id is raised, because of the
     * break. The entry's store id is kept in StoreID, and totals are refreshed whether or not an
     * entry matched.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> cartProducts , String id) {

        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        for (int i = 0; i < cartProducts.size(); i++) {
            itemtoAddCart = cartProducts.get(i);
            if (itemtoAddCart.getId().equals(id)) {

                Log.d("is_promotion_available_",itemtoAddCart.getPrice()+"Pri");
                Log.d("is_promotion_available_",itemtoAddCart.getQuantity()+"Qu");
                int quantity = itemtoAddCart.getQuantity()+1;
                Log.d("is_promotion_available_",quantity+"x");
                StoreID = itemtoAddCart.getStoreId();

                // Without an active promotion the total is quantity times price: price 4 going
                // from quantity 2 to 3 gives 12.
                if (!itemtoAddCart.isIs_promotion_available() || itemtoAddCart.getPromotion()<= 0) {
                    Log.d("is_promotion_available_","else");
                    Log.d("is_promotion_available_",String.valueOf(quantity));
                    itemtoAddCart.setQuantity(quantity);




                    Log.d("is_promotion_available1",String.valueOf(itemtoAddCart.getQuantity()));
                    itemtoAddCart.setTotal_item_price(itemtoAddCart.getQuantity()*itemtoAddCart.getPrice());
                    Log.d("is_promotion_available2",String.valueOf(itemtoAddCart.getTotal_item_price()));


                    addItemInServerCartIncreaseDecrease(itemtoAddCart, false);

                } else {
                    Log.d("is_promotion_available_", itemtoAddCart.isIs_promotion_available() + " promotion: " + itemtoAddCart.getPromotion());
                    Log.d("is_promotion_available_", itemtoAddCart.getPrice() + "");
                    // The promotion branch sends the raised quantity with a discounted total. For
                    // example, price 10, promotion 20 and quantity 2 give (10 - 2) * 2 = 16.
                    itemtoAddCart.setQuantity(quantity);
                    itemtoAddCart.setTotal_item_price((itemtoAddCart.getPrice()-(itemtoAddCart.getPrice()* itemtoAddCart.getPromotion()*0.01))*itemtoAddCart.getQuantity());
                    addItemInServerCartIncreaseDecrease(itemtoAddCart, false);
                }

                break;
            }
        }


        modifyTotalAmount();
    }

    /**
     * Sends the product id as the "itemId" extra and starts the detail screen from the activity
     * context.
     */
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(mContext, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }


    /**
     * Records the undiscounted price first, then takes off the adapter's own promotion percent
     * when it is enabled: 40 with promotion 25 returns 40 - 10 = 30.
     */
    private Double reloadAmountData(Double price) {

            notifieditemPrice = price;

            if ( this.is_promotion_available&& this.promotion>0)  {
                double promotionPercent = (double) this.promotion;
                price =price -price * 0.01 * promotionPercent;
            }



        return price;
    }

    /**
     * Having no selected store adds at once, showing the dialog first. A selected store outside
     * food mode also adds at once, while food mode asks to clear the cart, and confirming clears
     * it and adds again. Both add paths require a price above zero.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x","1");


        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Log.d("checkValidCartItem11x","1v");
            if (notifieditemPrice > 0) {
                Log.d("checkValidCartItem11x","1d");
                Utils.showCustomProgressDialog(context,false);
                addToCartNew();
            }
        } else {
            if (!preferenceHelper.getIsFood()) {
                Log.d("checkValidCartItem11x","f1");


                Log.d("checkValidCartItem11x","=1");
                if (notifieditemPrice > 0) {
                    Log.d("checkValidCartItem11x","10");
                    addToCartNew();
                }

            } else {


                Log.d("checkValidCartItem11x","22 food");
                openClearCartDialog();
            }
        }
    }


    /**
     * Requires eItems to be set, as the add button does. The delivery point and address in
     * CurrentBooking come from the saved pickup location, and the LatLng is replaced only when one
     * is known.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x","2");
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());



        ArrayList<SpecificationSubItem> selectedSpecification  = new ArrayList<>();

        Log.d("checkValidCartItem11x","2"+new Gson().toJson(specifications));
        double price = 0;
        if (specifications!=null){
            for (Specifications specification : this.specifications) {
                for (SpecificationSubItem subItem : specification.getList()) {
                    // Each default-selected sub-item adds price * qty, and that product is written
                    // into a copy of the sub-item. For example, 1.5 * 2 adds 3, so an item priced 10
                    // gets a total of 13.
                    if (subItem.isIsDefaultSelected()){
                        price+=subItem.getPrice()*subItem.getQty();
                        SpecificationSubItem selectedSubItem = new Gson().fromJson(new Gson().toJson(subItem), SpecificationSubItem.class);
                        selectedSubItem.setPrice(subItem.getPrice()*subItem.getQty());
                        selectedSpecification.add(selectedSubItem);
                    }




                }
            }
        }








        ItemtoAddCart cartProduct = new ItemtoAddCart();
        cartProduct.setId(eItems.getId());
        cartProduct.setUniqueId(eItems.getUniqueId());

        cartProduct.setName(eItems.getName());
        cartProduct.setQuantity(itemQuantity);

        // A product without images is stored with an empty image URL.
        if (!eItems.getImageUrl().isEmpty()){
            cartProduct.setImageUrl(eItems.getImageUrl().get(0));
        }else {
            cartProduct.setImageUrl("");
        }




        cartProduct.setSpecifications(selectedSpecification);
        cartProduct.setPrice(eItems.getPrice());
        cartProduct.setStoreId(eItems.getStoreId());
        cartProduct.setProductId(eItems.getProductId());

        // The stock limit stored on the entry is the product's maximum item quantity.
        cartProduct.setTotal_quantity(eItems.getMaxItemQuantity());
        cartProduct.setTotal_item_price(eItems.getPrice()+price);
        cartProduct.setOrder_item_description("empty");

        addItemInServerCartNew(cartProduct);



    }

    /**
     * The destination gets coordinates only when a pickup LatLng is known, but always gets the
     * trimmed address. The request also carries the mart user id, both tokens and "android" as
     * device type.
     */
    private void addItemInServerCartNew(ItemtoAddCart cartProduct) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew addItemInCartRequest = new CartOrderNew();


        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }

        addItemInCartRequest.setUser_id(preferenceHelper.getMartUserId());

        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        addItemInCartRequest.setCart_unique_token(preferenceHelper.getAndroidId());
        addItemInCartRequest.setServerToken(preferenceHelper.getSessionToken());

        addItemInCartRequest.setDestination(destination);
        addItemInCartRequest.setDevice_type("android");


        addItemInCartRequest.setItem(cartProduct);



        AppLog.Log(" checkValidCartItem11x", new Gson().toJson(cartProduct));



        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<AddCartResponse> cartResponseCall = apiService.addItemInCartNew(preferenceHelper.getToken(),ApiClient.makeGSONRequestBody(addItemInCartRequest));
        cartResponseCall.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // Success stores the cart id, refetches the cart and updates the activity's cart
                // badge. A rejection hides the dialog and shows the server's error code when a
                // body came back.
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log(" checkValidCartItem11x", "163");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                  getCartNew();
                    mContext.setCartItem();
                } else {

                    is_cart_added =false;

                    Utils.hideCustomProgressDialog();
                    if (response.body() != null)
                        Utils.showErrorToast(response.body().getErrorCode(), context);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);

                // A network failure still refetches the cart, and getCartNew's callbacks hide the
                // dialog.
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    /**
     * The dialog cannot be dismissed from outside. Cancel leaves the cart as it is, while OK
     * clears it and, through clearCart, adds the pressed product.
     */
    private void openClearCartDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(false);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView tvDialogMessage = (TextView) dialog.findViewById(R.id.dialogMessage);
        Button btnNegative = (Button) dialog.findViewById(R.id.cancelButton);
        Button btnPositive = (Button) dialog.findViewById(R.id.okButton);

        tvDialogTitle.setText(context.getResources().getString(R.string.text_attention));
        tvDialogMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        btnNegative.setText(context.getResources().getString(R.string.text_cancel));
        btnPositive.setText(context.getResources().getString(R.string.text_ok));

        btnNegative.setOnClickListener(v -> {
             dialog.dismiss();
        });


        btnPositive.setOnClickListener(v -> {

            clearCart();
           dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sends the cart token plus the current cart id. On success the local cart is emptied, the
     * activity's badge and total are refreshed, and the pressed product is added to the now empty
     * cart.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> isSuccessResponseCall = apiService.clearCart(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject));
            isSuccessResponseCall.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(retrofit2.Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        // A reply that parses but reports failure leaves both carts as they are
                        // and shows the server's error code.
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mContext.setCartItem();
                            mContext.getTotalAmount();
                            // Adding again only after the clear succeeds keeps the new entry from
                            // being wiped by the same clear.
                            if (eItems !=null){
                                addToCartNew();
                            }
                            if (e_Items !=null){
                                addToCartNew();
                            }

                        } else
                            Utils.showErrorToast(response.body().getErrorCode(), context);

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

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
