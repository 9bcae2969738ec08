/*
 * Shows store products in a RecyclerView and lets the user change that product's cart through
 * server calls. Each row shows the first image, the price (with the old price struck through when
 * a lower offer price applies) and how many of that item are in the cart, read from the
 * CurrentBooking singleton. ItemsFilter narrows the shown list by name. Quantity changes edit the
 * caller's ItemtoAddCart, send it to the server and then call getCartNew, which reloads the local
 * cart and asks the activity to recompute its total. Adding goes from checkValidCartItem to either
 * addToCartNew or the clear-cart dialog; ad auto-scrolling needs initHandler to run before
 * startAdsScheduled.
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
import com.elrotia.user.mart.ElectronicsItemsActivity;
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
 * Subclasses decide what a row tap does through onSelected and handle favourites through
 * setFavourites. All network calls use the tokens held by PreferenceHelper.
 */
public abstract class ElectronicEItemsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    /**
     * Set to true when addToCartNew starts building a line, and back to false when the server
     * rejects the add.
     */
    boolean is_cart_added;
    public  int header = 1;
    /**
     * Product that addToCartNew turns into a cart line; clearCart retries the add only when this
     * is non-null.
     */
    ProductItem eItems=null;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    double itemPrice;
    /**
     * Index of the ad currently scrolled to; the handler wraps it back to 0 after the last ad.
     */
    private int count=0;
    private CustomDialogBigLabel dialogAlert;
    /**
     * The list that rows are bound from; publishResults swaps in the filter's result, so after
     * filtering this is no longer the list passed to the constructor.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    private ArrayList<ProductItem> totalList;
    private ParseContent parseContent;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    /**
     * Now, formatted with timeFormat2 and parsed back, so it keeps only the fields that format
     * writes; it stays 0 if parsing fails.
     */
    private long currentTime;
    private int visibleThreshold = 6;
    private List<Specifications> specifications;
    /**
     * Scratch slot that getCartCountPerItem overwrites with each cart line it checks.
     */
    private ItemtoAddCart cartProducts;
    /**
     * Quantity given to a newly built cart line in addToCartNew; starts at 1.
     */
    private int itemQuantity = 1;
    private int totalCount=0;
    /**
     * Built lazily by getFilter and rebuilt whenever seteItemsArrayList replaces the list.
     */
    private ItemsFilter itemsFilter;
    private ScheduledExecutorService tripStatusSchedule;
    /**
     * Stops startAdsScheduled from creating a second executor while one is running.
     */
    private boolean isScheduleStart;
    /**
     * Together with promotion (a percentage), this decides whether reloadAmountData applies a
     * discount.
     */
    private boolean is_promotion_available;
    private int promotion;
    private Handler handler;
    private String filterBy;
    private String StoreID;
    private MyFontTextView tvAdds;
    private List<Ads> ads;
    private TextView[] dots;
    private final int VIEW_PROG = 0;
    public abstract void onSelected(View view, int selectedPosition);
    public abstract void setFavourites(int position, boolean isFavourite);
    /**
     * Cart count found for the row most recently bound, as a string; "0" means the item is not in
     * the cart.
     */
    private String cartCountPerItemAdapter;

    /**
     * Undiscounted price last passed to reloadAmountData.
     */
    double notifieditemPrice=0;

    /**
     * Same object as context, typed as the activity so the adapter can call getTotalAmount,
     * setCartItem and getDeviceId on it.
     */
    private ElectronicsItemsActivity mcontext;
    private RecyclerView recyclerView;
    /**
     * Both lists are kept by reference, so the caller's changes to them show up on the next
     * notify.
     */
    public ElectronicEItemsAdapter(ElectronicsItemsActivity context, ArrayList<ProductItem> eItemsArrayList, ArrayList<ProductItem> totalList, RecyclerView recyclerView) {
        this.context = context;
        this.mcontext =context;
        this.eItemsArrayList = eItemsArrayList;
        this.totalList = totalList;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(this.context);
        currentBooking = CurrentBooking.getInstance();
        String time = parseContent.timeFormat2.format(System.currentTimeMillis());

        try {
            currentTime = parseContent.timeFormat2.parse(time).getTime();
            AppLog.Log(ElectronicEItemsAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(ElectronicEItemsAdapter.class.getName(), e);
        }
        // ItemsFilter builds its matches in a list of its own for each run.
        filterList = new ArrayList<>();
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_list_elect, parent, false);
            viewHolder = new StoreHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecimalFormat f = new DecimalFormat("##");
        // Loading rows have nothing to bind, so only StoreHolder rows are filled in.
        if (holder instanceof StoreHolder) {
            StoreHolder storeHolder = (StoreHolder) holder;
            {


                // Position indexes the list directly with no header offset, so row 0 is the first
                // product.
                ProductItem canObject = eItemsArrayList.get(position);




                // Only the first image URL is used, with "_thumbnail" appended; Glide caches it on
                // disk and shows notfound_cat while it loads or if it fails.
                if (canObject.getImageUrl().size() != 0) {
                    AppLog.Log("STORE_IMG1", canObject.getImageUrl().get(0));
                    int tr = canObject.getImageUrl().size();
                    if (tr > 0) {
                        String url = canObject.getImageUrl().get(0) + "_thumbnail";
                        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().
                                apply(new RequestOptions()
                                        .placeholder(R.drawable.notfound_cat)
                                        .error(R.drawable.notfound_cat)).into(storeHolder.ivStoreImage);


                    }
                }

                // An offer applies when the price without offer is higher than the selling price.
                // For example, 50 versus 40 shows the old price $50 struck through and the new
                // price $40.
                if (canObject.getItemPriceWithoutOffer() > canObject.getPrice()){
                    storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                    storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                    double pricepd1 = canObject.getItemPriceWithoutOffer() - canObject.getPrice();
                    double pricepd2 = (pricepd1/canObject.getItemPriceWithoutOffer()) * 100;
                    // The strike-through flag is OR-ed onto the existing flags; when there is no
                    // offer, the old price view is hidden rather than having the flag removed.
                    storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    storeHolder.tvNewPrice.setText("$" + Utils.Grabround(canObject.getPrice()));
                    storeHolder.tvOldPrice.setText("$" + Utils.Grabround( canObject.getItemPriceWithoutOffer() ));

                }
                else {
                    storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                    storeHolder.tvNewPrice.setText("$" + Utils.Grabround(canObject.getPrice() ));
                    storeHolder.tvOldPrice.setVisibility(View.GONE);
                }
                storeHolder.tvName.setText(canObject.getName());

                storeHolder.tv_rate.setText(""+canObject.getItem_rate());
                String valueBeforeSpace = canObject.getStore_name().toString().split("\\s+")[0];
                storeHolder.tv_sold_by.setText(canObject.getStore_name().toString());
                // The cart count is matched by item name, ignoring case, not by id. For example, a
                // cart line "Phone" with quantity 3 gives a badge of 3 and the check-box icon.
                cartCountPerItemAdapter = getCartCountPerItem(canObject.getName());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.tvCartCount.setText("" + cartCountPerItemAdapter);
                    storeHolder.tvCartCount.setVisibility(View.VISIBLE);
                    storeHolder.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_check_box_24));

                } else {
                    storeHolder.tvCartCount.setVisibility(View.GONE);
                    // Rows are recycled, so both branches must reset the badge and the icon, or a
                    // row would keep the state of an earlier item.
                    storeHolder.addCartimg.setImageDrawable(context.getResources().getDrawable(R.drawable.add_cart_suuq));

                }

            }
        }
    }



    public void startAdsScheduled() {
        // Runs once per start; a second call before stopAdsScheduled does nothing.
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            // The task runs on the executor's thread, so it only posts a message; the view
            // scrolling happens in the handler on the thread that created it. It starts at once
            // and then repeats every 5 seconds after each run ends.
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              // handler is created only by initHandler, so that
                                                              // method must have run before the schedule starts.
                                                              Message message = handler.obtainMessage();
                                                              handler.sendMessage(message);
                                                          }
                                                      },
                    0, 5, TimeUnit.SECONDS);
            AppLog.Log(TAG, "Schedule Start");
            isScheduleStart = true;
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that calls initHandler, which
        // is where smoothScrollToPosition then runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Steps through the ads and wraps around. For example, with 3 ads count goes 0, 1,
                // 2, 0.
                if (count == ads.size() - 1) {
                    count = 0;
                } else {
                    count++;
                }
                recyclerView.smoothScrollToPosition(count);
            }
        };
    }

    public static final String TAG = ElectronicEItemsAdapter.class.getName();
    /**
     * Shuts the executor down and waits up to 60 seconds, then forces it and waits up to another
     * 60, so the calling thread can block for up to two minutes.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            AppLog.Log(TAG, "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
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
            // Cleared so that a later startAdsScheduled builds a new executor, since a shut-down
            // executor cannot be reused.
            isScheduleStart = false;
        }
    }

    @Override
    public int getItemCount() {
            // Null entries count too; they appear as loading rows.
            return eItemsArrayList.size() ;
    }

    @Override
    public int getItemViewType(int position) {
            // A null entry marks the loading row appended while more items are fetched.
            return eItemsArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public Filter getFilter() {
        // The filter takes a copy of the current list when it is first made, so later changes to
        // that list are not searched until seteItemsArrayList rebuilds it.
        if (itemsFilter == null)
            itemsFilter = new ItemsFilter(eItemsArrayList);
        return itemsFilter;
    }
    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        // Rebuilt here so that filtering searches the new list instead of the old snapshot.
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    /**
     * The whole row is the click target; its position is passed to the subclass through
     * onSelected.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage,addCartimg;
        ImageView  ivSoldOut;
        TextView tvPercentage,tv_rate,tv_sold_by,tvOldPrice,tvName,tvNewPrice,tvCartCount;
        public StoreHolder(View view) {
            super(view);
            ivStoreImage =  view.findViewById(R.id.ivDeliverySoreImage);
            addCartimg = view.findViewById(R.id.addCartimg);
            view.setOnClickListener(this);
            tvName =  view.findViewById(R.id.tvDeliveryName);
            tvNewPrice =  view.findViewById(R.id.tvProductPricing);
            tvOldPrice =  view.findViewById(R.id.tvitem_oldprice);
            tvCartCount =  view.findViewById(R.id.tvCartCount);
            tv_sold_by =  view.findViewById(R.id.tv_sold_by);
            tv_rate =  view.findViewById(R.id.tv_rate);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ivFavourites) {

            } else {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // changing, so onSelected implementations may receive -1.
                onSelected(view, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the spinner row shown for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Keeps its own copy of the list at construction, so the results of one filtering run never
     * shrink the source for the next.
     */
    private class ItemsFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        ItemsFilter(ArrayList<ProductItem> filteredDeliveryAdsList) {
            synchronized (this) {
                sourceList.addAll(filteredDeliveryAdsList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String filterPattern = constraint.toString().trim();
            ArrayList<ProductItem> filterList = new ArrayList<>();

            // Matching is a case-insensitive substring test on the trimmed text; for example "pho"
            // matches "iPhone Case". Blank text returns every item.
            if (!filterPattern.isEmpty()) {
                for (ProductItem item : sourceList) {
                    if (item.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                        filterList.add(item);
                    }
                }
            } else {
                filterList.addAll(sourceList);
            }

            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes the filter result; sourceList is unchanged, so filtering with
            // blank text brings every item back.
            eItemsArrayList = (ArrayList<ProductItem>) results.values;
            Log.d("dff43--x",new Gson().toJson(eItemsArrayList));
            notifyDataSetChanged();
        }
    }

    private ArrayList<ProductItem> filterList;
    /**
     * Every entry whose id matches is handled, since the loop does not stop at the first match. A
     * quantity above 1 goes down by one and the line total is recomputed; a quantity of 1 removes
     * the line on the server instead.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> itemInfoArrayList,String id) {


    ItemtoAddCart itemInfo=new ItemtoAddCart();
        Log.d("is_promotion_available_",id+"x");
        Log.d("is_promotion_availabl__",itemInfo.getPrice()+"x");
        for (int i=0;i<itemInfoArrayList.size();i++) {
            itemInfo=itemInfoArrayList.get(i);
            // decrease the quantity, or remove the item when only one is left
            if (itemInfo.getId().equals(id)) {
                int QUANTITY = itemInfo.getQuantity();
                int FIRST_QUANTITY = 1;
                if (QUANTITY > FIRST_QUANTITY) {
                    Log.d("is_promotion_available_",id+"x");

                    Log.d("is_promotion_available_",itemInfo.getId()+"x");
                    QUANTITY = QUANTITY - 1;
                    itemInfo.setQuantity(QUANTITY);
                    if (itemInfo.isIs_promotion_available() && itemInfo.getPromotion() > 0) {
                        // The promotion is a percentage taken off the unit price before
                        // multiplying. For example, price 20, promotion 10 and quantity 2 gives
                        // (20 - 2) * 2 = 36.
                        itemInfo.setTotal_item_price((itemInfo.getPrice() - (itemInfo.getPrice() * itemInfo.getPromotion() * 0.01)) * itemInfo.getQuantity());
                    } else {
                        itemInfo.setTotal_item_price(itemInfo.getQuantity() * itemInfo.getPrice());
                    }

                    // The caller's list is changed locally first; the server call then reloads the
                    // real cart through getCartNew.
                    addItemInServerCartIncreaseDecrease(itemInfo,false);
                    //decrease quantity
                } else {
                    removeItem(itemInfo);

                }
            }
        }

        // Runs at once, before any server reply, so the activity's total first reflects the local
        // state; getCartNew recomputes it again once the cart is reloaded.
        modifyTotalAmount();

    }
    /**
     * The whole item is sent with its new quantity and total. On success the cart id is stored and
     * the cart is reloaded from the server. On a transport failure the cart is reloaded as well.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart itemInfo, boolean b) {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CartOrderNew addToCart = new CartOrderNew();
        addToCart.setCart_unique_token(preferenceHelper.getAndroidId());
        addToCart.setServerToken(preferenceHelper.getSessionToken());
        addToCart.setItem(itemInfo);
        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(addToCart));

        // The cart is identified by the device id and session token, and the auth token goes as
        // the first argument.
        apiInterface.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addToCart)).enqueue((new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call,
                                   Response<AddCartResponse> response) {
                AddCartResponse addCartResponse = response.body();

                if (addCartResponse != null && addCartResponse.isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());

                    getCartNew();

                }
                // Hidden again outside the success branch so the progress dialog also closes when
                // the server reports failure.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // On a transport error the cart is still reloaded so the badges match what the
                // server holds.
                getCartNew();
            }
        }));
    }
    public void removeItem(ItemtoAddCart item) {
        removeItemFromCart(item);
    }
    /**
     * On success this reloads the cart, asks the activity for a new total and rebinds the rows; on
     * a transport error it only reloads the cart.
     */
    private void removeItemFromCart(ItemtoAddCart
                                            item)
    {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CartOrderNew addToCart = new CartOrderNew();
        addToCart.setCart_unique_token(preferenceHelper.getAndroidId());
        addToCart.setServerToken(preferenceHelper.getSessionToken());
        addToCart.setItem(item);

        apiInterface.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addToCart)).enqueue((new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call,
                                   Response<AddCartResponse> response) {
                AddCartResponse addCartResponse = response.body();

                if (addCartResponse != null && addCartResponse.isSuccess()) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR",String.valueOf(response.body().getMessage()));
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
        }));

    }
    /**
     * Every cart change ends here. The local cart is cleared and rebuilt from the server's reply,
     * then the rows and the activity's total are refreshed. This runs even if the reply is not
     * successful, with whatever parseCart does with it.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue((new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call,
                                   Response<NewCartResponse> response) {

                Utils.hideCustomProgressDialog();
                // Cleared before parsing so that lines removed on the server do not linger
                // locally.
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
        }));
    }
    /**
     * Body holding just the cart token; getCartNew sends it as it is and clearCart adds cart_id to
     * it.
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
    public void modifyTotalAmount() {
        mcontext.getTotalAmount();
        getNoOfItemInCart();

    }
    /**
     * Logs the count only when the cart is not empty; nothing else is changed.
     */
    private void getNoOfItemInCart() {
        if (getCartItemCount() != 0)
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
    }
    /**
     * Sums the item lists of every cart product; for example, two products holding 2 and 3 items
     * give 5.
     */
    private int getCartItemCount() {
        int i = 0;
        for (CartProducts item : currentBooking.getCartProductWithSelectedSpecificationList()) {
            i = i + item.getItems().size();
        }
        return i;
    }
    /**
     * Returns the quantity of the first cart line whose name equals s ignoring case, as a string,
     * or "0" when there is none. As a side effect, cartProducts is left pointing at the last line
     * checked.
     */
    private String
    getCartCountPerItem(String
                                      s) {
        int i = 0;
        Log.d("sssss11a",new Gson().toJson(currentBooking.getNewCartitems())+"a");
        for (int j = 0; j < currentBooking.getNewCartitems().size(); j++) {


            if ((cartProducts = currentBooking.getNewCartitems().get(j)).getName().equalsIgnoreCase(s)) {
                // "= +" assigns the quantity rather than adding to it; the break means only the
                // first matching line counts.
                i = +cartProducts.getQuantity();
                Log.d("sssss11a",new Gson().toJson(cartProducts)+"a");
                break;
            }
        }
        return "" + i;
    }
    /**
     * Only the first entry with a matching id is raised, because of the break. Its store id is
     * recorded and the line total is recomputed. For example, price 20 with a 10 percent promotion
     * going from quantity 2 to 3 gives 18 * 3 = 54, and without a promotion gives 20 * 3 = 60.
     */
    public void increaseItemQuantity(final ArrayList<ItemtoAddCart> itemInfoArrayList,String id) {
        ItemtoAddCart itemInfo=new ItemtoAddCart();
        for (int i=0;i<itemInfoArrayList.size();i++) {
            itemInfo=itemInfoArrayList.get(i);
            if (itemInfo.getId().equals(id)) {

                Log.d("is_promotion_available_",itemInfo.getPrice()+"Pri");
                Log.d("is_promotion_available_",itemInfo.getQuantity()+"Qu");
                int new_quantity = itemInfo.getQuantity() + 1;
                Log.d("is_promotion_available_",new_quantity+"x");

                StoreID = itemInfo.getStoreId();

                if (itemInfo.isIs_promotion_available() && itemInfo.getPromotion() > 0) {
                    Log.d("is_promotion_available_",itemInfo.isIs_promotion_available()+" promotion: "+itemInfo.getPromotion());
                    Log.d("is_promotion_available_",itemInfo.getPrice()+"");
                    itemInfo.setQuantity(new_quantity);
                    double price = (itemInfo.getPrice() - (itemInfo.getPrice() * itemInfo.getPromotion() * 0.01)) * itemInfo.getQuantity();
                    itemInfo.setTotal_item_price(price);

                    addItemInServerCartIncreaseDecrease(itemInfo,false);
                } else {
                    Log.d("is_promotion_available_","else");
                    Log.d("is_promotion_available_",String.valueOf(new_quantity));
                    itemInfo.setQuantity(new_quantity);
                    Log.d("is_promotion_available1",String.valueOf(itemInfo.getQuantity()));
                    itemInfo.setTotal_item_price(itemInfo.getQuantity() * itemInfo.getPrice());
                    Log.d("is_promotion_available2",String.valueOf(itemInfo.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(itemInfo,false);
                }
                break;
            }
        }
        // Called even when no id matched, and before the server replies.
        modifyTotalAmount();


    }
    /**
     * Both detail screens receive the product id under the "itemId" extra; the caller picks which
     * screen to open.
     */
    public void goToItemDetailActivityCloth(String id) {
        Intent intent = new Intent( context, ItemDetailActivityCloth.class);
        intent.putExtra("itemId", id);
        context.startActivity(intent);

    }
    public void goToItemDetailActivity(String id) {
        Intent intent = new Intent(context, ItemDetailActivitynew_design.class);
        intent.putExtra("itemId", id);
        context.startActivity(intent);
    }
    /**
     * Applies the percentage promotion when it is enabled. For example, price 50 with promotion 20
     * gives 50 - 10 = 40.
     */
    private Double reloadAmountData(final Double price) {
        notifieditemPrice = price;
        double Amount = price;
        if (is_promotion_available && promotion > 0) {
            Amount = Amount - (promotion * 0.01 * price);
        }
        return Amount;
    }

    /**
     * With no store selected yet, the item is added straight away. Otherwise the isFood preference
     * decides: when false the item is added, and when true the user is asked to clear the cart
     * first.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x","1");
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Utils.showCustomProgressDialog(context, false);
            addToCartNew();
        } else {
            if (!preferenceHelper.getIsFood())
                addToCartNew();
            else
                openClearCartDialog();
        }
    }

    /**
     * Builds one cart line from eItems with the default-selected specifications and sends it to
     * the server. The delivery point comes from the pickup address held by AddressUtils.
     */
    private void addToCartNew() {
        is_cart_added=true;
        Log.d("checkValidCartItem11x","2");
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> specificationItemList = new ArrayList<>();
        double price = 0;
        Log.d("checkValidCartItem11x","2"+new Gson().toJson(specifications));
        if (specifications != null)
            for (Specifications item : specifications) {
                for (SpecificationSubItem subItem : item.getList()) {
                    if (subItem.isIsDefaultSelected()) {
                        // Each selected sub-item's price is overwritten with its line total. For
                        // example, price 2 with quantity 3 adds 6 to the sum and leaves the
                        // sub-item's price at 6.
                        price = price + subItem.getPrice() * subItem.getQty();
                        subItem.setPrice(subItem.getPrice() * subItem.getQty());
                        specificationItemList.add(subItem);
                    }
                }
            }
        ItemtoAddCart cartProductItem1 = new ItemtoAddCart();

        cartProductItem1.setId(eItems.getId());
        cartProductItem1.setUniqueId(eItems.getUniqueId());
        cartProductItem1.setName(eItems.getName());
        cartProductItem1.setQuantity(itemQuantity);
        if (eItems.getImageUrl().isEmpty())
            cartProductItem1.setImageUrl("");
        else
            cartProductItem1.setImageUrl(eItems.getImageUrl().get(0));
        cartProductItem1.setSpecifications(specificationItemList);
        cartProductItem1.setPrice(eItems.getPrice());
        cartProductItem1.setStoreId(eItems.getStoreId());
        cartProductItem1.setProductId(eItems.getProductId());
        cartProductItem1.setTotal_quantity(eItems.getMaxItemQuantity());

        // The line total is the base price plus the specification sum and is not multiplied by
        // itemQuantity. For example, price 100 with specifications worth 6 gives 106.
        cartProductItem1.setTotal_item_price(eItems.getPrice() + price);
        cartProductItem1.setOrder_item_description("empty");
        addItemInServerCartNew(cartProductItem1);
    }


    /**
     * A location is attached to the destination only when a pickup point is known; the address is
     * always set. On success the cart id is stored, the cart is reloaded and the activity
     * refreshes its cart view; a rejection shows the server's error code as a toast.
     */
    private void addItemInServerCartNew(ItemtoAddCart cartProductItem) {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CartOrderNew addToCart = new CartOrderNew();
        Destination destination = new Destination();



        if (AddressUtils.getInstance().getPickupLatLng() != null){
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }
        addToCart.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        addToCart.setCart_unique_token(preferenceHelper.getAndroidId());
        addToCart.setServerToken(preferenceHelper.getSessionToken());
        addToCart.setDestination(destination);
        addToCart.setDeviceId(ElectronicsItemsActivity.getDeviceId(mcontext));
        addToCart.setItem(cartProductItem);
        apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(addToCart)).enqueue((new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call,
                                   Response<AddCartResponse> response) {
                AddCartResponse addCartResponse = response.body();

                if (addCartResponse != null && addCartResponse.isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mcontext.setCartItem();
                } else {
                    is_cart_added=false;
                    Utils.hideCustomProgressDialog();
                    if (addCartResponse != null) {
                        Utils.showErrorToast(response.body().getErrorCode(), context);
                    }
                }

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added=true;
            }
        }));
    }



    /**
     * Blocking dialog warning that the cart holds another store's items. Cancel only closes it; OK
     * clears the cart and then closes it.
     */
    private void openClearCartDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        // Set dialog width to match parent
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width, with a transparent window background so that only the layout's own
            // background shows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        dialogTitle.setText(context.getResources().getString(R.string.text_attention));
        dialogMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(context.getResources().getString(R.string.text_cancel));
        okButton.setText(context.getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(v -> dialog.dismiss());
        okButton.setOnClickListener(v -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Clears the server cart named by cart_id. On success it empties the local cart, refreshes the
     * activity and, when a product is waiting in eItems, resets isFood to false and retries the
     * add.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue((new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    // parseContent.isSuccessful checks the HTTP response, and the body's own
                    // success flag is checked after it; a false flag shows the error code as a
                    // toast.
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mcontext.setCartItem();
                            mcontext.getTotalAmount();
                            if (eItems != null) {
                                preferenceHelper.putIsFood(false);
                                addToCartNew();
                                return;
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
            }));
        } catch (JSONException e) {
            AppLog.handleException("ProductSpecificationActivity", e);
        }
    }

    /**
     * One grey bullet per ad, with the one at index count drawn white. For example, with 4 ads and
     * count 2 the third dot is white; count must be below ads.size().
     */
    private void addBottomDots(LinearLayout ll_dots,int count) {
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];

            // Old dots are removed first so that repeated calls do not stack up rows of dots.
            ll_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                ll_dots.addView(dots[i]);
            }

            if (dots.length > 0) {
                dots[count].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
            }
        }
    }
}
