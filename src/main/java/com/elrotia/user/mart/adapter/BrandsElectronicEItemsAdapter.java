/*
 * Shows a list of products as cards with a thumbnail, a price with an optional struck-out
 * pre-offer price, a rating, a seller and the quantity already in the cart; a null list entry is
 * shown as a loading row instead. A name filter swaps the shown list for its matches. Quantity
 * changes, removals, new additions and a full cart clear each send a request through ApiInterface
 * and then call getCartNew, which rebuilds the CurrentBooking cart and refreshes both this list
 * and the totals of the hosting ElectronicsItemsBrandsActivity. CurrentBooking and
 * PreferenceHelper are shared singletons that carry the cart, the tokens and the food flag between
 * these calls. Subclasses supply what a row tap and a favourite toggle do.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.ElectronicsItemsBrandsActivity;
import com.elrotia.user.mart.ItemDetailActivityCloth;
import com.elrotia.user.mart.ItemDetailActivitynew_design;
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
 * Subclasses must implement onSelected, which every row tap reaches, and setFavourites; the list,
 * the filter and the cart requests are handled here.
 */
public abstract class BrandsElectronicEItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    public int header=1;

    public static final String TAG=BrandsElectronicEItemsAdapter.class.getName();
    /**
     * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null one, and
     * onCreateViewHolder maps these to the product layout and the loading layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_HEADER = 2;
    private List<Specifications> specifications;
    public CurrentBooking currentBooking;
    public PreferenceHelper preferenceHelper;

    private long currentTime;

    private ParseContent parseContent;
    /**
     * Product that addToCartNew builds the new cart entry from; clearCart re-adds only when this
     * is non-null. The local of the same name in onBindViewHolder shadows it and does not change
     * it.
     */
    ProductItem eItems = null;

    /**
     * Quantity put on a newly added cart entry by addToCartNew; it starts at 1.
     */
    private int itemQuantity = 1;
    private Context context;
    private ElectronicsItemsBrandsActivity mcontext;
    private TextView[] dots;
    /**
     * Read by reloadAmountData, where promotion is a percentage: 20 takes 20% off the price.
     */
    private boolean is_promotion_available;
    private int promotion;
    private List<Ads> ads;
    private Handler handler;
    private RecyclerView recyclerView;
    /**
     * Index of the ad the handler last scrolled to, which wraps back to 0 after the last ad.
     */
    private int count = 0;
    private ScheduledExecutorService tripStatusSchedule;
    /**
     * Guards startAdsScheduled and stopAdsScheduled so that only one executor exists between a
     * start and a stop.
     */
    private boolean isScheduleStart;
    private MyFontTextView tvAdds;
    private ArrayList<ProductItem> filterList;

    //Scrolling Pagination
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Cleared by setLoaded once the host has appended the next page.
     */
    private boolean loading;
    private int visibleThreshold = 6;
    private int totalItemCount;
    /**
     * Rows currently shown. publishResults and seteItemsArrayList replace this reference, so after
     * a search geteItemsArrayList returns the filtered list, not the one passed in.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    private ArrayList<ProductItem> totalList;
    private int lastVisibleItem;
    private ItemsFilter itemsFilter;
    private CustomDialogBigLabel dialogAlert;
    /**
     * Set by reloadAmountData to the price before any promotion.
     */
    double notifieditemPrice = 0.00;
    private int totalCount = 0;
    /**
     * Set to true when addToCartNew starts, and back to false when the server rejects the add.
     */
    boolean  is_cart_added = false;
    double itemPrice;
    /**
     * Cart quantity as text for the row being bound; each onBindViewHolder call overwrites it.
     */
    private String cartCountPerItemAdapter;
    private String StoreID;
    /**
     * Last cart entry looked at by the loop in getCartCountPerItem.
     */
    private ItemtoAddCart cartProducts;
    private String filterBy;

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    /**
     * The activity is kept twice: as a plain Context for inflation, Glide, dialogs and intents,
     * and as ElectronicsItemsBrandsActivity for the totals and cart-refresh calls. The lists are
     * kept by reference, not copied.
     */
    public BrandsElectronicEItemsAdapter(ElectronicsItemsBrandsActivity context, ArrayList<ProductItem> eItems, ArrayList<ProductItem> totalList, RecyclerView recyclerView) {
        this.context = context;
        this.mcontext = context;
        this.eItemsArrayList = eItems;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
        currentBooking = CurrentBooking.getInstance();

        // Formats the current time with timeFormat2 and parses it back, so currentTime keeps only
        // the fields that format holds. If parsing fails, the error is logged and currentTime
        // stays 0.
        String currentTimeString = parseContent.timeFormat2.format(System.currentTimeMillis());

        try {
            Date timeDate = parseContent.timeFormat2.parse(String.valueOf(currentTimeString));
            currentTime = timeDate.getTime();
            AppLog.Log(BrandsElectronicEItemsAdapter.class.getName(), "currentTime=" + currentTime);
        }catch (ParseException e){
            AppLog.handleException(BrandsElectronicEItemsAdapter.class.getName(),e);
        }

        filterList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
       // Any viewType other than VIEW_ITEM, including VIEW_PROG, gets the loading layout.
       if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list_elect, parent, false);
            vh = new StoreHolder(v);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecimalFormat f = new DecimalFormat("##");
        // Loading rows carry no product, so there is nothing to bind.
        if (!(holder instanceof StoreHolder)) {
            return;
        }
        StoreHolder store = (StoreHolder)holder;

        ProductItem eItems = eItemsArrayList.get(position);
        boolean visibilityStatus=eItems.is_visible_in_store();
        Log.d("is_visible_in_store", String.valueOf(visibilityStatus));
        // A hidden item keeps its place in the list, but its row is set GONE. The VISIBLE branch
        // resets this for a recycled row that an earlier hidden item had hidden.
        if(visibilityStatus){
            store.itemView.setVisibility(View.VISIBLE);
            if (eItems.getImageUrl().size()!=0) {
                AppLog.Log("STORE_IMG1", eItems.getImageUrl().get(0));
                if (eItems.getImageUrl().size() > 0) {
                    // Only the first image is shown, with "_thumbnail" appended to its URL; for
                    // example ".../p1.jpg" becomes ".../p1.jpg_thumbnail". notfound_cat is shown
                    // while the image loads and if it fails.
                    String imageUrl = eItems.getImageUrl().get(0);
                    imageUrl = imageUrl + "_thumbnail";
                    Glide.with(context)
                            .load(imageUrl) // Use the updated imageUrl
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat)
                                    .error(R.drawable.notfound_cat))
                            .into(store.ivStoreImage);
                }
            }

            // A discount shows only when the pre-offer price is above the current one. For 50 and
            // 40, sum is 10 and offSum is (10/50)*100 = 20, and the row shows $40 next to a
            // struck-out $50.
            if(eItems.getItemPriceWithoutOffer()>eItems.getPrice()){
                store.tvOldPrice.setVisibility(View.VISIBLE);
                store.tvNewPrice.setVisibility(View.VISIBLE);
                double sum=(eItems.getItemPriceWithoutOffer()-eItems.getPrice());
                double offSum=((sum/eItems.getItemPriceWithoutOffer())*100);

                // The strike-through flag is OR-ed onto the existing paint flags so that the other
                // flags stay set.
                store.tvOldPrice.setPaintFlags(store.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                store.tvNewPrice.setText("$"+Utils.Grabround(eItems.getPrice()));
                store.tvOldPrice.setText("$"+Utils.Grabround(eItems.getItemPriceWithoutOffer()));

            }else{
                store.tvNewPrice.setVisibility(View.VISIBLE);

                store.tvNewPrice.setText("$"+Utils.Grabround(eItems.getPrice()));
                // Hiding the old price here keeps a recycled row that showed a discount from
                // keeping its struck-out price.
                store.tvOldPrice.setVisibility(View.GONE);
            }
            store.tvName.setText(eItems.getName());

            store.tv_rate.setText(eItems.getItem_rate()+"");
            if (eItems.getStore_name()!=null && !eItems.getStore_name().isEmpty()){
                store.tv_sold_by.setText(eItems.getStore_name());
            }else {
                store.tv_sold_by.setText("Unknown Seller");
            }
            // The cart is matched by product name, not id, and "0" means the product is not in the
            // cart. A non-zero count is shown together with the check-box icon; otherwise the
            // add-to-cart icon is shown.
            cartCountPerItemAdapter=getCartCountPerItem(eItems.getName());
            if(!cartCountPerItemAdapter.equals("0")) {
                store.tvCartCount.setText(""+cartCountPerItemAdapter);
                store.tvCartCount.setVisibility(View.VISIBLE);
                store.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_check_box_24));

            }else {
                store.tvCartCount.setVisibility(View.GONE);
                store.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.add_cart_suuq));

            }

        }else {
            store.itemView.setVisibility(View.GONE);

        }
    }


    //Start timer
    public void startAdsScheduled(){
        // Posts an empty message to handler at once, then again 5 seconds after each run ends.
        // handler must already exist, created by initHandler, because run uses it on the executor
        // thread.
        if(!isScheduleStart){
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG,"Schedule Start");
            isScheduleStart = true;
        }

    }

    private void initHandler() {
        // The no-argument Handler is tied to the looper of the thread that creates it, so
        // handleMessage, and with it the RecyclerView scroll, runs on that thread rather than on
        // the executor thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Advance to the next ad, wrapping around after the last one
                if (count == ads.size() - 1) {
                    count = 0;
                } else {
                    count++;
                }

                // With 3 ads and count starting at 0, the scroll targets go 1, 2, 0, 1, and so on.
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    //Stop timer
    public void stopAdsScheduled() {
        if(isScheduleStart){
            AppLog.Log(TAG,"Schedule Stop");

            // shutdown lets a run already in progress finish. The calling thread then blocks for
            // up to 60 seconds, and for another 60 after shutdownNow if the first wait runs out.
            tripStatusSchedule.shutdown(); // Disable new tasks from being submitted
            try {
                if (!tripStatusSchedule.awaitTermination(60L, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!tripStatusSchedule.awaitTermination(60L, TimeUnit.SECONDS))
                        AppLog.Log(TAG,"Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(TAG,ie);
                // (Re-)Cancel if current thread also interrupted
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            // Cleared even when the pool did not terminate, so the next start creates a new
            // executor.
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, because each one takes a row.
        return eItemsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (eItemsArrayList.get(position) != null) {
            return VIEW_ITEM;
        }else {
            return VIEW_PROG;
        }
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Built on first use from a copy of the list as it is at that moment. seteItemsArrayList
     * replaces it so that searches run over the new data.
     */
    @Override
    public Filter getFilter() {
        if (itemsFilter == null) {
            itemsFilter = new ItemsFilter(eItemsArrayList);
        }
        return itemsFilter;
    }

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Builds one gray bullet per ad and then turns the bullet at currentPage white. currentPage
     * must be below ads.size(), and nothing is drawn when there are no ads.
     */
    private void addBottomDots(LinearLayout layout, int currentPage) {
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];
            layout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                layout.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[currentPage].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }

    /**
     * Holds the spinner of the item_loading layout used for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Caches the card's views once per inflated row. The whole card is the click target.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        TextView tvOldPrice,tvNewPrice,tvPercentage,tvCartCount,tvName;
        ImageView  ivSoldOut;
        private TextView tv_rate;
        private TextView tv_sold_by;
        ImageView addCartimg;


        public StoreHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivDeliverySoreImage);
            addCartimg = (ImageView) itemView.findViewById(R.id.addCartimg);
            itemView.setOnClickListener(this);
            tvName = (TextView) itemView.findViewById(R.id.tvDeliveryName);
            tvNewPrice = (TextView) itemView.findViewById(R.id.tvProductPricing);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvitem_oldprice);
            tvCartCount = (TextView) itemView.findViewById(R.id.tvCartCount);
            tv_sold_by = (TextView) itemView.findViewById(R.id.tv_sold_by);
            tv_rate = (TextView) itemView.findViewById(R.id.tv_rate);
        }

        @Override
        public void onClick(View v) {
            // Clicks from the favourites view id are ignored. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, and onSelected then
            // receives -1.
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v, getAdapterPosition());
            }
        }
    }
    /**
     * Replaces the shown rows and rebuilds the filter from them, but does not notify the
     * RecyclerView; the caller has to call notifyDataSetChanged.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    public abstract void onSelected(View v, int position);

    //Favourites click
    public abstract void setFavourites(int position, boolean isLike);
    /**
     * Searches a private copy taken when it is built. Results replace eItemsArrayList but never
     * that copy, so clearing the query brings back every row the filter started with.
     */
    private class ItemsFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> list) {
            synchronized (this) {
                this.sourceList.addAll(list);
            }

        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // The query must not be null, because toString is called on it before any check.
            String dataString = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            dataString = dataString.trim();

                // Matching is a case-insensitive substring test done by upper-casing both sides;
                // "phone" matches "iPhone 12". An empty or all-space query returns a new list
                // holding the whole source.
                if (!dataString.isEmpty()) {
                    ArrayList<ProductItem> matches = new ArrayList<>();
                    for (ProductItem item : sourceList) {
                        if (item.getName().toUpperCase().contains(dataString.toUpperCase())) {
                            matches.add(item);
                        }
                    }
                    filterResults.values = matches;
                } else {
                    filterResults.values = new ArrayList<>(sourceList);
                }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so the list is swapped and notified on the UI thread.
            eItemsArrayList = (ArrayList<ProductItem>) filterResults.values;
            Log.d("dff43--x",new Gson().toJson(eItemsArrayList)) ;

            notifyDataSetChanged();


        }
    }

    /**
     * Every cart entry whose id equals cartID is handled. A quantity above 1 drops by one and its
     * total is recomputed before the update is sent; any other quantity removes the entry on the
     * server. modifyTotalAmount then runs at once, before the server answers.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> cartproductsList,String cartID){
        ItemtoAddCart cartItemModel = new ItemtoAddCart();
        int quantityCount = 0;
        int new_Quantity=0;
        Log.d("is_promotion_available_",cartID+"x");
        Log.d("is_promotion_availabl__",cartItemModel.getPrice()+"x");
        for (int i = 0; i < cartproductsList.size(); i++) {
            ItemtoAddCart items = cartproductsList.get(i);
            if (items.getId().equals(cartID)) {
                quantityCount = items.getQuantity();
                if (quantityCount > 1) {
                    new_Quantity = quantityCount - 1;
                    Log.d("is_promotion_available_",cartID+"x");
                    Log.d("is_promotion_available_",items.getId()+"x");
                    items.setQuantity(new_Quantity);
                    if(items.isIs_promotion_available() && items.getPromotion()>0){
                        // Total is the discounted unit price times the quantity. With price 100,
                        // promotion 10 and a quantity going from 3 to 2, it is (100 - 0.1*100)*2 =
                        // 180.
                        items.setTotal_item_price((items.getPrice()-(items.getPromotion()*0.01)*items.getPrice())*items.getQuantity());
                    }else{
                        items.setTotal_item_price((items.getQuantity()) * (items.getPrice()));
                    }
                    addItemInServerCartIncreaseDecrease(items,false);

                } else {
                    // A quantity of 1 is removed rather than lowered to 0.
                    removeItem(items);
                }
            }
        }
        modifyTotalAmount();
    }

    /**
     * Sends the entry with its new quantity and total, keyed by the device's cart token and the
     * session token. On success it stores the returned cart id and refetches the cart. The
     * progress dialog shown here is hidden in onResponse, or by getCartNew after a failure.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart item, boolean isNewOrder) {
        Utils.showCustomProgressDialog(context, false);

        CartOrderNew cart_order=new CartOrderNew();
        cart_order.setCart_unique_token(preferenceHelper.getAndroidId());
        cart_order.setServerToken(preferenceHelper.getSessionToken());
        cart_order.setItem(item);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cart_order));

        ApiClient.getClient().create(ApiInterface.class).new_update_item_quantity(preferenceHelper.getToken(),(ApiClient.makeGSONRequestBody(cart_order))).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();
                }
                // Also covers an unsuccessful reply or an empty body, which leave the cart as it
                // was locally.
                Utils.hideCustomProgressDialog();

            }


            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // A network failure still refetches the cart, so the local copy goes back to what
                // the server holds.
                getCartNew();
            }
        });
    }

    public void removeItem(ItemtoAddCart items) {
        removeItemFromCart(items);

    }

    /**
     * On success it refetches the cart and also refreshes the totals and rows at once; getCartNew
     * does both again when its reply arrives.
     */
    private void removeItemFromCart(ItemtoAddCart item) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew order=new CartOrderNew();
        order.setCart_unique_token(preferenceHelper.getAndroidId());
        order.setServerToken(preferenceHelper.getSessionToken());
        order.setItem(item);

        ApiClient.getClient().create(ApiInterface.class).new_remove_item_from_cart(preferenceHelper.getToken(), (ApiClient.makeGSONRequestBody(order))).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mcontext.getTotalAmount();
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
     * Every reply, successful or not, first clears the cached cart and then passes the response to
     * parseCart, so the cached cart follows the latest server answer. The rows and the activity
     * totals are then refreshed.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                currentBooking.clearCart();
                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x","166");
                notifyDataSetChanged();
                mcontext.getTotalAmount();
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                    Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Request body holding only the cart_unique_token taken from getAndroidId. clearCart adds
     * cart_id to the same object.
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
     * Run after each quantity change or removal. It recalculates the activity's total from the
     * local cart, before any server reply.
     */
    public void modifyTotalAmount() {
        /*this is common function used when changed to item increase decrease and remove*/
        mcontext.getTotalAmount();
        getNoOfItemInCart();
    }

    //Get number of item in cart
    private void getNoOfItemInCart() {
        // The count is only logged, and only when it is non-zero.
        int noOfItem = getCartItemCount();

        if (noOfItem != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));

        }
    }

    /**
     * @return Cart products no of items count
     */
    private int getCartItemCount() {
        // Counts cart entries across all stores, not their quantities: two stores holding 2 and 3
        // entries give 5.
        int count = 0;
        for (CartProducts products : currentBooking.getCartProductWithSelectedSpecificationList()) {
            count = count + products.getItems().size();
        }
        return count;
    }

    /*Get Cart Item count per item*/
    private String getCartCountPerItem(String itemID){
        // The argument is compared with cart item names, and onBindViewHolder passes the product
        // name. With "Laptop" at quantity 2 in the cart, "laptop" returns "2". The first match
        // wins, and no match returns "0".
        String countPerItem="";
        int cartPerItemCount =0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems())+"a");


        for (int i = 0; i<currentBooking.getNewCartitems().size(); i++) {
            cartProducts=currentBooking.getNewCartitems().get(i);
            if (cartProducts.getName().equalsIgnoreCase(itemID)) {
                cartPerItemCount=cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts)+"a");

                break;
            }
        }
        countPerItem=""+cartPerItemCount;

        return countPerItem;
    }

    /*Increase Item quantity*/
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> cartproductsList,String cartID){
        int quantityCount = 0;
        ItemtoAddCart cartItemModel = new ItemtoAddCart();
        int new_Quantity=0;
        int items;
        for ( items = 0; items < cartproductsList.size(); items++) {
            ItemtoAddCart cartItem = cartproductsList.get(items);
            if (cartItem.getId().equals(cartID)) {
                // The store id of the matched entry is kept in StoreID.
                StoreID= cartItem.getStoreId();
                Log.d("is_promotion_available_", cartItem.getPrice() + "Pri");
                Log.d("is_promotion_available_", cartItem.getQuantity() + "Qu");

                new_Quantity = cartItem.getQuantity() + 1;
                quantityCount = cartItem.getQuantity();
                Log.d("is_promotion_available_",new_Quantity+"x");
                cartItem.setQuantity(new_Quantity);
                // With promotion 10, price 100 and a quantity going from 2 to 3, the total is (100
                // - 10)*3 = 270. Without a promotion it is 100*3 = 300.
                if(cartItem.isIs_promotion_available() && cartItem.getPromotion()>0){
                    Log.d("is_promotion_available_",cartItem.isIs_promotion_available()+ " promotion: " + cartItem.getPromotion());
                    Log.d("is_promotion_available_",cartItem.getPrice()+ "") ;
                    cartItem.setTotal_item_price((cartItem.getPrice()-(cartItem.getPromotion()*0.01)*cartItem.getPrice())*cartItem.getQuantity());
                    addItemInServerCartIncreaseDecrease(cartItem,false);
                }else{
                    Log.d("is_promotion_available_","else") ;
                    Log.d("is_promotion_available_",String.valueOf(new_Quantity)) ;
                    cartItem.setQuantity(new_Quantity);
                    Log.d("is_promotion_available1",   String.valueOf(cartItem.getQuantity()));
                    cartItem.setTotal_item_price((cartItem.getQuantity()) * (cartItem.getPrice())) ;
                    Log.d("is_promotion_available2",
                            String.valueOf(cartItem.getTotal_item_price()));

                    addItemInServerCartIncreaseDecrease(cartItem,false);
                }

                // Stops at the first entry with this id, whereas decreaseItemQuantity visits every
                // matching entry.
                break;
            }
        }
        modifyTotalAmount();
    }

    /**
     * Both navigation methods pass the product id as the "itemId" extra; they differ only in the
     * detail screen they open.
     */
    public void goToItemDetailActivityCloth(String itemID) {
        Intent targetActivity = new Intent(context, ItemDetailActivityCloth.class);
        targetActivity.putExtra("itemId", itemID);
        context.startActivity(targetActivity);
    }
    public void goToItemDetailActivity(String itemID) {
        Intent targetActivity = new Intent(context, ItemDetailActivitynew_design.class);
        targetActivity.putExtra("itemId", itemID);
        context.startActivity(targetActivity);
    }
    /**
     * Keeps the full price in notifieditemPrice and returns the promoted price: 200 with promotion
     * 15 gives 200 - 0.15*200 = 170. Without an active promotion above 0 it returns the input
     * unchanged.
     */
    private Double reloadAmountData(Double old_price) {

        Double final_value = old_price;
        notifieditemPrice = old_price;

        if(is_promotion_available && (promotion > 0)){
            final_value = old_price-( ((double)promotion * 0.01)*old_price);
        }

        return final_value;
    }

    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x","1");

        // Three cases: with no selected store, it shows the progress dialog and adds; for a
        // non-food cart, it adds directly; otherwise it asks the user to clear the cart first.
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Utils.showCustomProgressDialog(context, false);
            addToCartNew();
        } else if (!preferenceHelper.getIsFood()) {
            addToCartNew();
        } else {
            openClearCartDialog();
        }
    }

    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x","2");
        // The pickup address also becomes the delivery address, and its coordinates are copied
        // only when they are known.
        if(AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> itemAddOns = new ArrayList<>();
        double itemSpeqty=0;
        Log.d("checkValidCartItem11x","2"+new Gson().toJson(specifications));
        if (specifications != null) {
            for (Specifications specification1 : specifications) {//add ons
                for (SpecificationSubItem addOn : specification1.getList()) {
                    // Only default-selected add-ons are included, each at price times quantity. An
                    // add-on at 2 with quantity 3 adds 6, and that add-on object's own price is
                    // overwritten with 6.
                    if (addOn.isIsDefaultSelected()) {
                        itemSpeqty=itemSpeqty+(addOn.getPrice()*addOn.getQty());
                        addOn.setPrice(addOn.getPrice()*addOn.getQty());
                        itemAddOns.add(addOn);
                    }
                }

            }
        }


        ItemtoAddCart items = new ItemtoAddCart();

        items.setId(eItems.getId());
        items.setUniqueId(eItems.getUniqueId());
        items.setName(eItems.getName());
        items.setQuantity(itemQuantity);

        // With no images, the entry gets an empty URL instead of the first image.
        if(eItems.getImageUrl().isEmpty()){
            items.setImageUrl("");
        }else{
            items.setImageUrl(eItems.getImageUrl().get(0));
        }

        items.setSpecifications(itemAddOns);
        items.setPrice(eItems.getPrice());
        items.setStoreId(eItems.getStoreId());
        items.setProductId(eItems.getProductId());
        items.setTotal_quantity(eItems.getMaxItemQuantity());

        // Product price plus add-ons, not multiplied by itemQuantity: a price of 40 with the
        // add-on above gives 46.
        items.setTotal_item_price(eItems.getPrice()+itemSpeqty);
        items.setOrder_item_description("empty");
        addItemInServerCartNew(items);
    }

    private void addItemInServerCartNew(ItemtoAddCart item) {

        Utils.showCustomProgressDialog(context, false);

        CartOrderNew cart_order=new CartOrderNew();

        Destination destination = new Destination();
        // The destination gets coordinates only when a pickup point is known, but it gets the
        // trimmed address in every case.
        if(AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(brafoLocation);
        }

        cart_order.setUser_id(preferenceHelper.getMartUserId());
       destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cart_order.setCart_unique_token(preferenceHelper.getAndroidId());
        cart_order.setServerToken(preferenceHelper.getSessionToken());
        cart_order.setDestination(destination);
        cart_order.setDeviceId(ElectronicsItemsBrandsActivity.getDeviceId(mcontext));

       cart_order.setItem(item);

        ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(),(ApiClient.makeGSONRequestBody(cart_order))).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                   // On success it stores the cart id, refetches the cart and asks the activity to
                   // refresh its cart view. A rejection clears is_cart_added and shows the
                   // server's error code when there is a body.
                   if (response.body() != null && response.body().isSuccess()) {
                       currentBooking.setCartId(response.body().getCartId());

                       Utils.hideCustomProgressDialog();
                       getCartNew();
                       mcontext.setCartItem();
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
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY",t);
                // A failed call still refetches, and that refetch also hides the progress dialog.
                getCartNew();
                is_cart_added = true;
            }
        });
    }

    private void openClearCartDialog() {
        // Non-cancelable, so only the two buttons close it. The transparent background and full
        // width let the dialog_clear_cart layout draw its own frame. OK clears the cart first and
        // then dismisses.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        dialogTitle.setText(context.getResources().getString(R.string.text_attention));
        dialogMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(context.getResources().getString(R.string.text_cancel));
        okButton.setText(context.getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(view -> dialog.dismiss());

        okButton.setOnClickListener(view -> {
            clearCart();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the cart token and cart id. After isSuccessful and isSuccess both pass, it empties the
     * local cart, refreshes the activity's cart and totals, and then re-adds the pending product.
     * A failure only hides the dialog.
     */
    protected void clearCart() {

        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {

            jsonObject.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(),ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        Utils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response)) {

                            Utils.hideCustomProgressDialog();
                            if (response.body().isSuccess()) {
                                currentBooking.clearCart();
                                mcontext.setCartItem();
                                mcontext.getTotalAmount();
                                if (eItems != null) {
                                    // The food flag is cleared before the pending product is added
                                    // to the now-empty cart.
                                    preferenceHelper.putIsFood(false);
                                    addToCartNew();
                                }
                            } else {
                                Utils.showErrorToast(response.body().getErrorCode(), context);
                            }
                        }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY",t);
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

}
