/*
 * Binds a list of supermarket products to rows that show the image, name and price, an optional
 * struck-through old price, a sold-out badge, and either an add button or a quantity stepper for
 * products already in the cart. Cart quantities come from the CurrentBooking singleton. Each add,
 * step or remove is sent to the server with Retrofit, and getCartNew then reloads the cart into
 * that singleton and rebinds the rows. Adding goes through checkValidCartItem, which may open a
 * confirm dialog whose OK clears the server cart and then re-adds the pending product. Typed text
 * filters rows by name by swapping the displayed list.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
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
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.SupermarketsProductsActivity;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses implement onSelected, which a row click calls, and setFavourites. Binding, cart calls
 * and filtering all live in this class.
 */
public abstract class BodyEItemsSuppermarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = BodyEItemsSuppermarketAdapter.class.getName();
    /**
     * Product whose add button was tapped most recently. addToCartNew builds the cart entry from
     * it, and clearCart re-adds it after emptying the cart, so it must be set before either of
     * them runs.
     */
    ProductItem eItems = null;
    double notifieditemPrice = 0;
    /**
     * Set to true when an add starts. It goes back to false only when the server answers the add
     * without success.
     */
    boolean is_cart_added = false;
    double itemPrice;
    private double totalAmount;
    /**
     * Quantity sent with each new cart entry. Nothing in this class changes it from 1.
     */
    private int itemQuantity = 1;
    private int promotion;
    private boolean is_promotion_available;
    /**
     * Scratch string shared by the bind code and the stepper listeners. It holds a cart quantity
     * as text, and is "0" when the product isn't in the cart.
     */
    private String cartCountPerItemAdapter;
    /**
     * Scratch reference that each pass of getCartCountPerItem's loop overwrites.
     */
    private ItemtoAddCart cartProducts;
    private final int VIEW_ITEM = 1;
    private final int VIEW_HEADER = 2;
    private final int VIEW_PROG = 0;

    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    private Context context;
    public int header = 1;
    /**
     * List the rows are drawn from. Both filters replace it with their result, so after filtering
     * it may be a different list object than the one passed in.
     */
    private ArrayList<ProductItem> eItemsArrayList;
    /**
     * Keeps the constructor's list as the source that getFilter's filter searches, so clearing the
     * search text brings every product back.
     */
    private ArrayList<ProductItem> eItemsArrayListfilter;
    private ArrayList<ProductItem> filterList;
    private ItemsFilter itemsFilter;
    private ParseContent parseContent;
    private SupermarketsProductsActivity mContext;
    private String filterBy;
    private ArrayList<ProductItem> totalList;
    private long currentTime;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    private TextView[] dots;
    private List<Ads> ads;
    private MyFontTextView tvAdds;
    private ScheduledExecutorService tripStatusSchedule;
    private boolean isScheduleStart = false;
    private Handler handler;
    private int lastVisibleItem, totalItemCount, count = 0, visibleThreshold = 6;
    private String StoreID;
    private int totalCount = 0;
    private Item e_Items;
    /**
     * Specifications of the product in eItems, copied here by the add listener so that
     * addToCartNew can price its default-selected options.
     */
    private List<Specifications> specifications;
    private CustomDialogBigLabel dialogAlert;

    public BodyEItemsSuppermarketAdapter(final SupermarketsProductsActivity context,
                                         ArrayList<ProductItem> storeDataArrayList,
                                         ArrayList<ProductItem> storeDataArrayListPaging,
                                         RecyclerView recyclerView) {
        mContext = context;
        this.context = context;
        eItemsArrayList = storeDataArrayList;
        // Both lists point at the same object here. A filter later replaces only eItemsArrayList,
        // which leaves this one as the full source.
        eItemsArrayListfilter = storeDataArrayList;
        totalList = storeDataArrayListPaging;
        parseContent = ParseContent.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
        currentBooking = CurrentBooking.getInstance();
        // The current time is formatted with timeFormat2 and parsed back, so currentTime keeps
        // only what that format prints. If parsing fails, currentTime stays 0.
        String formattedTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            Date tripDate2 = parseContent.timeFormat2.parse(formattedTime);
            currentTime = tripDate2.getTime();
            AppLog.Log(TAG, "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
    }


    public String getFilterBy() {
        return filterBy;
    }


    /**
     * filterBy selects the matching rule in ItemsFilter. A value equal to neither the item string
     * nor the tag string falls through to the name match.
     */
    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout and holder type, which is why onBindViewHolder can cast
        // without checking. viewType is not read.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_supermarket_body, viewGroup, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoreHolder storeHolder = (StoreHolder) holder;
        Log.d("sssaa1-", eItemsArrayList.size() + "---");
        Log.d("sssaa1-", position + "---");
        // Once the list holds more than five products, the last row becomes a view-all link. With
        // 8 products, position 7 shows the link instead of the eighth product. With exactly 5
        // products, every row shows a product.
        if (position == eItemsArrayList.size() - 1 && eItemsArrayList.size() > 5) {
            storeHolder.cvStore.setVisibility(View.GONE);
            storeHolder.txt_view_all.setVisibility(View.VISIBLE);
        } else {
            storeHolder.txt_view_all.setVisibility(View.GONE);
            // Everything below rebinds a holder that may be recycled, so each view's visibility is
            // set explicitly rather than assumed.
            final ProductItem items = eItemsArrayList.get(position);
            if (items.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));
                if (items.getImageUrl().size() > 0) {
                    // Loads the thumbnail variant by appending _thumbnail to the first image URL.
                    // The same placeholder drawable shows while loading and on error.
                    String url = items.getImageUrl().get(0) + "_thumbnail";
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(storeHolder.ivStoreImage);
                }
            }

            // Stock below 1 shows the sold-out badge here. The cart block below shows the cart
            // controls for any item with stock of at least 1.
            if (items.getTotal_quantity() < 1) {
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.out_of_stock);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
                storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);

            }

            // Set up price and discount icon
            if (items.getItemPriceWithoutOffer() > items.getPrice()) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.GONE);   // hide discount tag
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);

                // Discount as a percentage of the old price. For example, an old price of 10.00
                // and a price of 8.00 give (10 - 8) / 10 * 100 = 20. The guard above keeps the
                // divisor larger than the price.
                float percentage = (float) ((items.getItemPriceWithoutOffer() - items.getPrice())
                        / items.getItemPriceWithoutOffer() * 100.0);

                // OR-ing the strike-through flag into the current flags keeps the view's other
                // paint flags in place.
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setText("$" + Utils.Grabround(items.getItemPriceWithoutOffer()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime(percentage) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }

            // Basic text
            storeHolder.tvName.setText(items.getName());
            // Click to open product detail
            storeHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                // Assigning a click listener to a view replaces its previous listener. These first
                // listeners are therefore overwritten below, and the later ones, which test stock
                // >= 1, are the ones that run.
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() > 1) {
                        Log.d("checkValidCartItem11x", "2-loadItemDetail");
                        String itemId = items.getId();
                        String storeId = items.getStoreId();
                        // remember the selected store
                        currentBooking.setSelectedStoreId(storeId);
                        goToItemDetailActivity(itemId);
                    }
                }
            });

            // Click to add product to cart
            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() > 1) {
                        eItems = items;
                        reloadAmountData(eItems.getPrice());
                        Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));
                        specifications = items.getSpecifications();
                        checkValidCartItem();
                    }
                }
            });

            // Decrease item qty
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() > 1) {
                        decreaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                        cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                        if (!cartCountPerItemAdapter.equals("0")) {
                            storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                        }

                    }
                }
            });

            // Increase item qty
            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    increaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }
                }
            });


            // Default: check if the current user have this item in cart
            if (items.getTotal_quantity() >= 1) {
                // For in-stock products, a non-zero cart count swaps the add button for the
                // stepper and fills in its label. A count of "0" shows the add button instead.
                storeHolder.ivSoldOut.setVisibility(View.GONE);
                // get cart qty
                cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                }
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
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
            }


            // Turns the card back on, because a recycled holder may come from the view-all row,
            // where the card was hidden.
            storeHolder.cvStore.setVisibility(View.VISIBLE);

            // Item image source
            if (!(items.getImageUrl().size() == 0)) {
                AppLog.Log("STORE_IMG1", items.getImageUrl().get(0));
                if (items.getImageUrl().size() > 0) {
                    String url = items.getImageUrl().get(0) + "_thumbnail";
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(storeHolder.ivStoreImage);
                }
            }

            if (items.getItemPriceWithoutOffer() > items.getPrice()) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.GONE);   // hide discount tag
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);

                float percentage = (float) ((items.getItemPriceWithoutOffer() - items.getPrice())
                        / items.getItemPriceWithoutOffer() * 100.0);

                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setText("$" + Utils.Grabround(items.getItemPriceWithoutOffer()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime(percentage) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText("$" + Utils.Grabround(items.getPrice()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }

            // Basic text
            storeHolder.tvName.setText(items.getName());
            // Click to open product detail
            storeHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
                // Records the product's store as the selected store before opening the detail
                // screen. checkValidCartItem later reads that value to decide whether an add needs
                // the clear-cart dialog.
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() >= 1) {
                        Log.d("checkValidCartItem11x", "2-loadItemDetail");
                        String itemId = items.getId();
                        String storeId = items.getStoreId();
                        // remember the selected store
                        currentBooking.setSelectedStoreId(storeId);
                        goToItemDetailActivity(itemId);
                    }
                }
            });

            // Click to add product to cart
            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {
                // Stores the tapped product and its specifications in fields, then starts the add
                // flow. checkValidCartItem and the dialog path read these fields instead of taking
                // arguments, so a later tap replaces the pending product.
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() >= 1) {
                        eItems = items;
                        reloadAmountData(eItems.getPrice());
                        Log.d("checkValidCartItem11x", "2-" + new Gson().toJson(items.getSpecifications()));
                        specifications = items.getSpecifications();
                        checkValidCartItem();
                    }
                }
            });

            // Decrease item qty
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {
                // The decrement edits the cart entry in CurrentBooking; at quantity 1 the entry is
                // removed instead. The label is left unchanged when the count reaches "0", and the
                // reload that follows rebinds the row.
                @Override
                public void onClick(View v) {
                    if (items.getTotal_quantity() >= 1) {
                        decreaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                        cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                        if (!cartCountPerItemAdapter.equals("0")) {
                            storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                        }

                    }
                }
            });

            // Increase item qty
            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                // increaseItemQuantity raises the entry's quantity in the local cart before the
                // server call returns. The label therefore shows the new count straight away.
                @Override
                public void onClick(View v) {

                    increaseItemQuantity(currentBooking.getNewCartitems(), items.getId());
                    cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                    if (!cartCountPerItemAdapter.equals("0")) {
                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                    }
                }
            });


            // Default: check if the current user have this item in cart
            if (items.getTotal_quantity() > 1) {
                // get cart qty
                cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                }
                cartCountPerItemAdapter = getCartCountPerItem(items.getId());
                if (!cartCountPerItemAdapter.equals("0")) {
                    storeHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                    storeHolder.img_btnAddItem.setVisibility(View.GONE);
                    storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

                } else {

                    storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                    storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
                }
            }


            // This runs last and hides the in-cart quantity layout for sold-out items and for
            // items that are not in the cart.
            if (items.getTotal_quantity() < 1 || getCartCountPerItem(items.getId()).equals("0")) {
                storeHolder.layout_items_in_cart.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set, so the RecyclerView draws no rows instead of failing.
        return eItemsArrayList != null ? eItemsArrayList.size() : 0;
    }

    public ArrayList<ProductItem> geteItemsArrayList() {
        return eItemsArrayList;
    }

    /**
     * Replaces the displayed list and builds an ItemsFilter over a copy of it. getFilter's filter
     * still searches eItemsArrayListfilter, which this setter does not change.
     */
    public void seteItemsArrayList(ArrayList<ProductItem> eItemsArrayList) {
        this.eItemsArrayList = eItemsArrayList;
        itemsFilter = new ItemsFilter(this.eItemsArrayList);
    }

    /**
     * adds the dots(point) to slide
     *
     * @param bottomLayout - the layout to which we have to add the dots
     * @param currentPage  - selected dot position
     */
    private void addBottomDots(LinearLayout bottomLayout, int currentPage) {
        // Builds one gray bullet per ad and colors the bullet at currentPage white. currentPage
        // must lie in 0..ads.size()-1, or the array access throws. Existing children are removed
        // first, so repeated calls don't stack bullets.
        if (ads.size() > 0) {
            dots = new TextView[ads.size()];
            bottomLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_gray_trans, null));
                bottomLayout.addView(dots[i]);
            }

            if (dots.length > 0)
                dots[currentPage].setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_white, null));
        }
    }

    /**
     * StoreHolder containing item views that can be re-used
     * These cached views will be used to display a different item in the event where it
     * is determined that the item view is no longer visible.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage, ivSoldOut;

        TextView tvOldPrice, tvNewPrice, tvPercentage;
        MyFontTextView tvName, tvItemQuantity, btnDecrease_banaanka, btnIncrease_banaanka, img_btnAddItem, tvItemQuantity_banaanka;
        LinearLayout cvStore, txt_view_all, layout_items_in_cart;

        public StoreHolder(View view) {
            super(view);
            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            ivSoldOut = view.findViewById(R.id.ivSoldOut);
            // The root view reports its adapter position to onSelected. Child views with their own
            // listeners, such as the image, the add button and the stepper, take their clicks
            // first, so those clicks don't reach this listener.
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
            cvStore = view.findViewById(R.id.cvStore);
            txt_view_all = view.findViewById(R.id.txt_view_all);
        }

        @Override
        public void onClick(View view) {
            // Clicks from a view with the ivFavourites id are skipped. getAdapterPosition can
            // return RecyclerView.NO_POSITION (-1) while a row is being removed or laid out, and
            // that value is passed on unchanged.
            if (view.getId() != R.id.ivFavourites)
                onSelected(view, getAdapterPosition());
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Receives the row view and its adapter position when a row is clicked.
     */
    public abstract void onSelected(View view, int selectedPosition);

    public abstract void setFavourites(final int position, boolean isAdded);

    @Override
    public Filter getFilter() {
        // Returns a new name filter on each call. It matches case-insensitively against
        // eItemsArrayListfilter: the text "ban" keeps "Banana" and "Urban Mix". Empty text returns
        // that whole source list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                AppLog.Log("564322a" + "filter-", new Gson().toJson(charString));
                ArrayList<ProductItem> resultList;
                if (charString.isEmpty()) {
                    // performFiltering runs on the Filter's worker thread, so eItemsArrayList is
                    // only replaced when publishResults assigns it on the main thread.
                    resultList = eItemsArrayListfilter;
                } else {
                    ArrayList<ProductItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < eItemsArrayListfilter.size(); i++) {
                        ProductItem productItem = eItemsArrayListfilter.get(i);
                        if (productItem.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(productItem);
                        }
                    }
                    AppLog.Log("564322a" + "filter--", new Gson().toJson(filteredList));
                    resultList = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // For empty text, the displayed list becomes the constructor's list object itself,
                // not a copy.
                eItemsArrayList = (ArrayList<ProductItem>) filterResults.values;
                AppLog.Log("564322a" + "filter---", new Gson().toJson(eItemsArrayList));
                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Checks every cart entry with the given id. Above quantity 1 it decrements in place and
     * recomputes the line total: price 10, promotion 20 and new quantity 2 give (10 - 10 * 20 *
     * 0.01) * 2 = 16. At quantity 1 it asks the server to remove the entry. An id that isn't in
     * the cart changes nothing except the refreshed totals.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> newCartitems, String itemID) {
        ItemtoAddCart cartProduct = new ItemtoAddCart();
        Log.d("is_promotion_available_", itemID + "x");
        Log.d("is_promotion_availabl__", cartProduct.getPrice() + "x");
        // update server cart
        for (int i = 0; i < newCartitems.size(); i++) {
            cartProduct = newCartitems.get(i);
            if (cartProduct.getId().equals(itemID)) {

                int minusQuantity = cartProduct.getQuantity();
                if (minusQuantity > 1) {
                    Log.d("is_promotion_available_", itemID + "x");
                    Log.d("is_promotion_available_", cartProduct.getId() + "x");

                    minusQuantity = minusQuantity - 1;
                    cartProduct.setQuantity(minusQuantity);
                    if (cartProduct.isIs_promotion_available() && cartProduct.getPromotion() > 0) {
                        cartProduct.setTotal_item_price((cartProduct.getPrice() - ((cartProduct.getPrice() * cartProduct.getPromotion()) * 0.01)) * cartProduct.getQuantity());
                    } else {
                        cartProduct.setTotal_item_price(cartProduct.getQuantity() * cartProduct.getPrice());
                    }
                    addItemInServerCartIncreaseDecrease(cartProduct, false);
                } else {
                    removeItem(cartProduct);
                }
            }
        }
        // Runs before any server reply, so the activity's total first reflects the locally edited
        // entries. It is recalculated when getCartNew reloads the cart.
        modifyTotalAmount();
    }

    /**
     * Sends one changed entry, using the device id as the cart token along with the session token.
     * On success it stores the returned cart id and reloads the cart so that CurrentBooking
     * matches the server.
     */
    private void addItemInServerCartIncreaseDecrease(final ItemtoAddCart cartProduct, boolean isUserPage) {

        Utils.showCustomProgressDialog(context, false);
        final CartOrderNew newCart = new CartOrderNew();
        newCart.setCart_unique_token(preferenceHelper.getAndroidId());
        newCart.setServerToken(preferenceHelper.getSessionToken());
        newCart.setItem(cartProduct);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(newCart));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(newCart)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                    currentBooking.setCartId(response.body().getCartId());
                    getCartNew();
                }
                // Hiding the dialog again after the branch also covers a null body or a reply
                // whose success flag is false.
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY" + "", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    public void removeItem(ItemtoAddCart cartProduct) {
        removeItemFromCart(cartProduct);
    }

    /**
     * Asks the server to drop the entry. On success it reloads the cart and refreshes the totals
     * and rows. On a transport failure it still reloads, and getCartNew's callbacks hide the
     * progress dialog shown here.
     */
    private void removeItemFromCart(ItemtoAddCart cartProduct) {
        Utils.showCustomProgressDialog(context, false);
        final CartOrderNew newCart = new CartOrderNew();
        newCart.setCart_unique_token(preferenceHelper.getAndroidId());
        newCart.setServerToken(preferenceHelper.getSessionToken());
        newCart.setItem(cartProduct);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(newCart)).enqueue(new Callback<AddCartResponse>() {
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
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY" + "", t);
                getCartNew();
            }
        });
    }


    /**
     * Fetches the cart by device token. Retrofit calls onResponse for error statuses too, so on
     * every response the local cart is cleared first and then handed with the response to
     * parseCart. The singleton then holds only what parsing restores, and the rows and the
     * activity total are refreshed.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()))
                .enqueue(new Callback<NewCartResponse>() {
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
     * Request body shared by the cart calls: only cart_unique_token, taken from the device id. A
     * JSONException is logged, and the object is returned without that key.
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
     * Copies the singleton's cart total into totalAmount, then asks the activity to redraw its
     * total.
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
     * Counts entries, not units: two store groups holding 2 and 3 items give 5, whatever their
     * quantities are.
     */
    private int getCartItemCount() {
        int Cartcount = 0;
        for (CartProducts cartProduct : currentBooking.getCartProductWithSelectedSpecificationList()) {
            Cartcount = Cartcount + cartProduct.getItems().size();
        }
        return Cartcount;
    }


    /**
     * Returns the quantity of the first cart entry whose id matches, as text. A product with
     * quantity 3 gives "3", and one not in the cart gives "0". Callers compare the result with "0"
     * to choose between the add button and the stepper.
     */
    private String getCartCountPerItem(String productId) {
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");

        int Cartcount = 0;
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getId().equals(productId)) {
                Cartcount = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }

        }
        return "" + Cartcount;
    }

    /**
     * Steps only the first matching entry, then stops. The line total follows the same promotion
     * rule as decreaseItemQuantity: price 5, promotion 10 and new quantity 3 give (5 - 0.5) * 3 =
     * 13.5. The entry's store id is kept in StoreID.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> newCartitems, String itemID) {
        ItemtoAddCart cartProduct = new ItemtoAddCart();
        for (int i = 0; i < newCartitems.size(); i++) {
            cartProduct = newCartitems.get(i);
            if (cartProduct.getId().equals(itemID)) {
                Log.d("is_promotion_available_", cartProduct.getPrice() + "Pri");
                Log.d("is_promotion_available_", cartProduct.getQuantity() + "Qu");
                int qty = cartProduct.getQuantity() + 1;
                Log.d("is_promotion_available_", qty + "x");
                StoreID = cartProduct.getStoreId();

                if (cartProduct.isIs_promotion_available() && cartProduct.getPromotion() > 0) {
                    Log.d("is_promotion_available_", cartProduct.isIs_promotion_available() + " promotion: " + cartProduct.getPromotion());
                    Log.d("is_promotion_available_", cartProduct.getPrice() + "");
                    cartProduct.setQuantity(qty);
// discount check
                    cartProduct.setTotal_item_price((cartProduct.getPrice() - ((cartProduct.getPrice() * cartProduct.getPromotion()) * 0.01)) * cartProduct.getQuantity());
                    addItemInServerCartIncreaseDecrease(cartProduct, false);
                } else {
                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_", String.valueOf(qty));
                    cartProduct.setQuantity(qty);
                    Log.d("is_promotion_available1", String.valueOf(cartProduct.getQuantity()));
                    cartProduct.setTotal_item_price(cartProduct.getQuantity() * cartProduct.getPrice());
                    Log.d("is_promotion_available2", String.valueOf(cartProduct.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(cartProduct, false);
                }
                break;
            }
        }
        modifyTotalAmount();
    }

    /**
     * Starts the detail screen through context, which refers to the same activity as mContext.
     */
    public void goToItemDetailActivity(String itemId) {
        Intent intent = new Intent(mContext, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    /**
     * Opens the items screen with category, product, store and image URL extras.
     */
    public void goToSuppermarketItemsActivity(String category_id, String product_id, String storeId, String productImageURl) {
        Intent intent = new Intent(mContext, SuppermarketItemsActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("store_id", storeId);
        intent.putExtra("imgurl", productImageURl);
        mContext.startActivity(intent);
        Log.d("goToItemsActivity_pr", product_id + "");
        // Slides the new screen in from the right. overridePendingTransition must come right after
        // startActivity to apply to that transition.
        mContext.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }


    /**
     * Saves the undiscounted price in notifieditemPrice. It returns the price less the promotion
     * percentage when both promotion fields allow it: 10 with promotion 15 returns 10 - 15 * 0.01
     * * 10 = 8.5.
     */
    private Double reloadAmountData(Double itemPrice) {
        notifieditemPrice = itemPrice;
        if (is_promotion_available) {
            if (promotion > 0)
                itemPrice = itemPrice - promotion * 0.01 * itemPrice;
        }

        return itemPrice;
    }

    /**
     * With no store selected, the product goes straight to the cart. Otherwise the isFood
     * preference decides: true opens the clear-cart confirmation, and false adds directly.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        Log.d("checkValidCartItem11x", "--" + preferenceHelper.getIsFood());
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            Log.d("checkValidCartItem11x", "11");
            addToCartNew();
        } else {
            if (preferenceHelper.getIsFood()) {
                Log.d("checkValidCartItem11x", "12");
                openClearCartDialog();
                // The flag is cleared as soon as the dialog opens and set again if the user
                // cancels, so the next add after a cancel asks again.
                preferenceHelper.putIsFood(false);
            } else {
                Log.d("checkValidCartItem11x", "13");
                addToCartNew();
            }
        }
    }


    /**
     * Builds the cart entry from eItems. Default-selected options add their price times quantity
     * to the line total: a base of 4.00 with options 1.50 x 2 and 0.50 x 1 gives 4 + 3 + 0.5 =
     * 7.50. The delivery address is copied from the pickup address first, and the location is
     * copied only when one exists.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        double specificationPrice = 0;
        ArrayList<SpecificationSubItem> selectedList = new ArrayList<>();
        Log.d("checkValidCartItem11x", "2" + new Gson().toJson(specifications));
        if (specifications != null) {
            for (Specifications specifications : specifications) {
                for (SpecificationSubItem specificationSubItem : specifications.getList()) {
                    if (specificationSubItem.isIsDefaultSelected()) {
                        specificationPrice = specificationPrice + (specificationSubItem.getPrice() * specificationSubItem.getQty());
                        // The extended price is written onto a copy, so the item's own sub-item
                        // keeps its unit price for later adds.
                        SpecificationSubItem selectedSubItem = new Gson().fromJson(new Gson().toJson(specificationSubItem), SpecificationSubItem.class);
                        selectedSubItem.setPrice(specificationSubItem.getPrice() * specificationSubItem.getQty());
                        selectedList.add(selectedSubItem);
                    }
                }
            }
        }

        ItemtoAddCart cartItems = new ItemtoAddCart();
        cartItems.setId(eItems.getId());
        cartItems.setUniqueId(eItems.getUniqueId());
        cartItems.setName(eItems.getName());
        cartItems.setQuantity(itemQuantity);
        // An empty image list sends an empty URL instead of indexing a missing element.
        if (eItems.getImageUrl().isEmpty()) {
            cartItems.setImageUrl("");
        } else {
            cartItems.setImageUrl(eItems.getImageUrl().get(0));
        }
        cartItems.setSpecifications(selectedList);
        cartItems.setPrice(eItems.getPrice());
        cartItems.setStoreId(eItems.getStoreId());
        cartItems.setProductId(eItems.getProductId());
        // The product's max item quantity is sent as the entry's total quantity.
        cartItems.setTotal_quantity(eItems.getMaxItemQuantity());
        cartItems.setTotal_item_price(eItems.getPrice() + specificationPrice);
        cartItems.setOrder_item_description("empty");

        addItemInServerCartNew(cartItems);
    }

    /**
     * Posts the new entry with the user id, the tokens and a destination built from the pickup
     * address. Latitude and longitude are included only when a pickup point exists. Success stores
     * the cart id, reloads the cart and tells the activity to update its cart view. An
     * unsuccessful reply resets is_cart_added and shows the server's error code when a body
     * exists.
     */
    private void addItemInServerCartNew(final ItemtoAddCart cartProduct) {

        Utils.showCustomProgressDialog(context, false);
        final CartOrderNew newCart = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {

            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }
        newCart.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        newCart.setCart_unique_token(preferenceHelper.getAndroidId());
        newCart.setServerToken(preferenceHelper.getSessionToken());
        newCart.setDestination(destination);
        newCart.setItem(cartProduct);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(newCart)).enqueue(new Callback<AddCartResponse>() {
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
                // On a transport failure the cart is reloaded, and that reload's callback hides
                // the progress dialog shown above.
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY" + "", t);
                getCartNew();
                is_cart_added = true;
            }
        });
    }


    /**
     * Asks before an add from a selected store. Cancel restores the isFood flag. OK empties the
     * server cart, and a successful clear then re-adds the pending product.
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

        // Making the dialog non-cancelable means back presses and outside taps can't close it, so
        // one of the two buttons must be pressed.
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.dialogTitle);
        TextView tvMsg = dialog.findViewById(R.id.dialogMessage);
        Button btnNo = dialog.findViewById(R.id.cancelButton);
        Button btnYes = dialog.findViewById(R.id.okButton);

        tvTitle.setText(context.getResources().getString(R.string.text_attention));
        tvMsg.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        btnNo.setText(context.getResources().getString(R.string.text_cancel));
        btnYes.setText(context.getResources().getString(R.string.text_ok));


        btnNo.setOnClickListener(view -> {
            preferenceHelper.putIsFood(true);
            dialog.dismiss();
        });

        btnYes.setOnClickListener(view -> {
            clearCart();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the common token plus the current cart id. On a successful reply it empties the local
     * cart, updates the activity's cart view and total, then re-adds the pending product from
     * eItems, so the add the user asked for completes after the clear. A reply with success set to
     * false shows the error code and adds nothing.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            // If adding cart_id throws, no request is sent and the exception is only logged.
            jsonObject.put("cart_id", currentBooking.getCartId());
            ai.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(Call<IsSuccessResponse> call,
                                               Response<IsSuccessResponse> response) {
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
                            AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY" + "", t);
                            Utils.hideCustomProgressDialog();
                        }
                    });
        } catch (JSONException e) {
            AppLog.handleException("ProductSpecificationActivity", e);
        }
    }

    /**
     * Filters a copy of the list taken when it was built, so later changes to the adapter's lists
     * don't change what it searches.
     */
    private class ItemsFilter extends Filter {
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        /**
         * addAll copies the entries into the filter's own list. The caller's list can then be
         * replaced or edited without affecting the search source.
         */
        ItemsFilter(ArrayList<ProductItem> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String filterPattern = charSequence.toString();
            FilterResults filterResults = new FilterResults();
            filterPattern = filterPattern.trim();
            Log.d("eeer32", "--1" + filterPattern);
            // The text is trimmed first, so "  ap " matches like "ap". Blank text returns the
            // copied source list in full, with its size as the count.
            if (filterPattern.length() > 0) {
                Log.d("eeer32", "--1-" + filterPattern);
                filterList.clear();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    Log.d("eeer32", "--1-1" + filterPattern);
                    for (ProductItem storeData : sourceList) {

                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    Log.d("eeer32", "--1-2" + filterPattern);

                } else {
                    Log.d("eeer32", "--12" + filterPattern);
                    for (ProductItem storeData : sourceList) {
                        Log.d("eeer32", "--13" + filterPattern);
                        // Under the default rule, a product is kept when its upper-cased name
                        // contains the upper-cased text, which makes the match ignore case.
                        if (storeData.getName().toUpperCase().contains(filterPattern.toUpperCase()))
                            filterList.add(storeData);
                    }
                }

                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                Log.d("eeer32", "111" + filterPattern);
                synchronized (this) {
                    filterResults.values = sourceList;
                    filterResults.count = sourceList.size();
                }
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Like the other filter, this one swaps the displayed list. For blank text the new
            // list is ItemsFilter's own copy.
            eItemsArrayList = (ArrayList<ProductItem>) filterResults.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Only position 0 counts as the header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
