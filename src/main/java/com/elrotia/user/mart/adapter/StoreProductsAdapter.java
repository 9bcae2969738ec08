/*
 * Lists the products of one section of a store as rows built from raw JSON items, and lets the
 * user add a tapped product to a server-side cart. Rows show the price in the city currency, with
 * promotions, the current cart quantity, and an availability label that compares the current time
 * in minutes with the section's time window. Tapping an available row loads the promotion fields
 * into adapter fields and then opens a bottom dialog. In that dialog the quantity counter and
 * specification choices drive a running amount held in shared fields. Adding posts the item, then
 * refetches the cart into the CurrentBooking singleton and refreshes the host activity. If the
 * cart holds another store's items, a clear-cart step runs first and then repeats the add. The
 * Filterable part swaps the shown JSON array for a name-filtered copy of the section's items.
 */
package com.elrotia.user.mart.adapter;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.ProductSpecificationActivity;
import com.elrotia.user.mart.StoreProductActivity;
import com.elrotia.user.mart.animation.AlphaInAnimationAdapter;
import com.elrotia.user.mart.animation.ScaleInAnimationAdapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductDetail;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.Store_Items;
import com.elrotia.user.mart.models.datamodels.Store_Products;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.similarProductsResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One adapter instance serves one section. The dialog views, quantity, running totals and
 * add-in-progress flag live in fields, so only one product dialog is meant to be active at a time.
 */
public class StoreProductsAdapter extends RecyclerView.Adapter<StoreProductsAdapter.ViewHolder> implements Filterable {
    /**
     * Holds the specification groups of the product whose dialog is open. It is replaced on each
     * dialog open and read by the pricing, selection and add-to-cart methods.
     */
    public List<Specifications> specifications;
    public CurrentBooking currentBooking;
    public ProductItem productItem;
    public Context mcontext;
    public PreferenceHelper preferenceHelper;
    SimilarFoodAdapter similarFoodAdapter;
    LinearLayout llSimilarProducts;
    RecyclerView rcvSimilarProducts;
    LinearLayout totalCart;
    /**
     * Base unit price of the product in the open dialog, before specification extras and before
     * any promotion.
     */
    double itemPrice;
    /**
     * Set by addToCartNew before the network call and cleared after the cart refetch or on a
     * rejected add. While it is true, checkValidCartItem skips further adds, so repeated taps do
     * not post the item twice.
     */
    boolean is_cart_added = false;
    private StoreProductActivity context;
    private Store store;
    private MyFontEdittextView etAddNote;
    private MyFontEdittextView is_has_git;
    private TextView tvdetails;
    private MyFontTextView btnIncrease;
    private MyFontTextView btnDecrease;
    private TextView tvItemAmount;
    private TextView tv_oldprice;
    private TextView tvItemAmountx;
    private TextView tvCartTotal;
    private ImageView ivProductImage;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MyFontTextView tvItemQuantity;
    private LinearLayout llAddToCart;
    private RecyclerView rcvSpecificationItem;
    private WebView wvCollapsingProductDescription;
    private ProductDetail productDetail;
    /**
     * Set by the row click handler from the tapped item before the dialog opens, and read by the
     * dialog price and reloadAmountData. If the tapped item lacks the key or has it null, the
     * value from an earlier tap stays.
     */
    private boolean is_promotion_available;
    /**
     * Promotion percentage paired with is_promotion_available. A value of 0 means no discount is
     * applied anywhere in this class.
     */
    private int promotion = 0;
    private TextView tvgPrice;
    private MyFontTextView tvProductDescription;
    private Dialog cartDailog;
    private List<SpecificationSubItem> specificationSubItems;
    private ParseContent parseContent;
    private TextView tvProductName;
    private ItemtoAddCart cartProducts;
    private ProductSpecificationItemAdapter productSpecificationItemAdapter;
    /**
     * The array currently shown. It starts as the section's items and is replaced by
     * publishResults with a filtered array, so positions refer to this array, not to the full
     * list.
     */
    private JsonArray items;
    /**
     * Overwritten on every bind, so after a scroll it holds whichever row was bound last, not
     * necessarily the row being clicked.
     */
    private JsonObject singleitem = null;
    private LinearLayout llDots;
    private LinearLayout llDotsDialog;
    private TextView[] dots;
    private TextView[] dots1;
    /**
     * The unfiltered source for getFilter. It is the same array object items starts with, and
     * filtering builds new arrays instead of changing this one.
     */
    private JsonArray property_filter;
    private ViewPager imageViewPager;
    private String filterBy;
    private JsonArray filterList;
    private boolean isclosed;
    private Store_Items store_items;
    private List<Store_Products> storeProductList;
    private boolean isFood;
    private boolean is_gas;
    private Store_Products listItem;
    private int Headerposition;
    private NestedScrollView scrollView;
    private ViewPager imageViewPagerDialog;
    private boolean isScheduleStart;
    private Handler handler;
    private ScheduledExecutorService tripStatusSchedule;
    /**
     * Current time as minutes since midnight, parsed in the constructor. For example, "14:30"
     * becomes 14 * 60 + 30 = 870.
     */
    private int currentTime;
    private BitmapDescriptor carBitmap;
    private MyFontTextView tvMaxQuantity;
    private int requiredCount = 0;
    private int CURRENT_PAGE = 0;
    /**
     * Quantity in the open dialog. It starts at 1, has a floor of 1 in decreaseItemQuantity, and
     * is reset to 1 when the dialog is cancelled and after a successful add.
     */
    private int itemQuantity = 1;
    /**
     * Running amount, computed as (unit price + selected extras) × quantity, before promotion.
     * modifyTotalItemAmount writes it, and reloadAmountDatax and similar-product selection read
     * it.
     */
    private double itemPriceAndSpecificationPriceTotal = 0.0;
    private int cartCount = 0;
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;

    /**
     * The list must have an entry at Headerposition, and that entry's items become the rows.
     * currentTime must be "hours:minutes" with one colon, because text before the last colon is
     * parsed as hours.
     */
    public StoreProductsAdapter(StoreProductActivity activity, final List<Store_Products> list, boolean isclosed, String currentTime,
                                final int Headerposition, Store_Items store_items) {
        this.store_items = store_items;
        this.storeProductList = list;
        this.mcontext = activity;
        this.context = activity;
        // With no colon, lastIndexOf returns -1 and substring(0, -1) throws. "9:05" gives hours 9
        // and minutes 5, so 545 minutes.
        int hours = Integer.parseInt(currentTime.substring(0, currentTime.lastIndexOf(":")));
        int minutes = Integer.parseInt(currentTime.substring(currentTime.lastIndexOf(":") + 1));
        this.Headerposition = Headerposition;
        this.currentTime = hours * 60 + minutes;

        parseContent = ParseContent.getInstance();

        this.isclosed = isclosed;
        // Only this one section of the list is shown. items and property_filter below both point
        // at its JSON array.
        this.listItem = list.get(Headerposition);
        this.items = listItem.getItems();
        this.property_filter = listItem.getItems();
        this.currentBooking = CurrentBooking.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(activity);
        // Stores whether this store is a food store. checkValidCartItem reads it back to decide
        // whether a store mismatch forces a cart clear.
        preferenceHelper.putIsFood(store_items.isIs_food_store());
        Log.d("ss123items", new Gson().toJson(items));


        Log.d("ss123-1k", "currentTime- = " + currentTime);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_data, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Guards against a position past the current array, which can happen briefly after a
        // filter shrinks it.
        if (position < items.size()) {

            singleitem = items.get(position).getAsJsonObject();
            Log.d("ss123", new Gson().toJson(singleitem));

            DecimalFormat df = new DecimalFormat("#.#");
            // The item must carry an image_url array. With an empty array, both image views keep
            // their previous or placeholder content.
            JsonArray imageUrl = singleitem.getAsJsonArray("image_url");
            if (!imageUrl.isJsonNull() && imageUrl.size() != 0) {
                String imageurl = imageUrl.get(0).getAsString();
                // The thumbnail address is the first URL with "_thumbnail" appended, so
                // ".../p1.jpg" becomes ".../p1.jpg_thumbnail".
                String thumimageurl = imageUrl.get(0).getAsString() + "_thumbnail";

                if (!imageUrl.isJsonNull() && imageUrl.size() != 0) {
                    Log.d("ss123c", imageUrl.get(0).getAsString() + "- origin");
                }
                // The thumbnail goes to ivProductImage and the full image to
                // ivProductImageoriginal. Both loads cache every stage on disk.
                Glide.with(context)
                        .load(thumimageurl)
                        .placeholder(com.elrotia.user.R.drawable.notfound_cat)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide continue with its normal error
                                // handling for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable on the target
                                // as usual.
                                return false;
                            }
                        })
                        .into(holder.ivProductImage);


                Glide.with(context)
                        .load(imageurl)
                        .placeholder(com.elrotia.user.R.drawable.notfound_cat)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivProductImageoriginal);


            }

            holder.tvProductName.setText(singleitem.get("name").getAsString());


            // The displayed price is the JSON price times the city rate, passed through
            // Utils.Grabround and prefixed with the city currency. For example, price "12" at rate
            // 2.5 gives Grabround(30.0).
            holder.tvProductPricing.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((Double.parseDouble(singleitem.get("price").getAsString()) * preferenceHelper.get_city_rate_food_view())));
            // The store rating is formatted to one decimal before parsing, so 4.26 is shown as
            // 4.3.
            holder.ratingBar.setRating(Float.parseFloat(df.format(store_items.getProvider_rate())));

            // Recycled rows may still carry the promotion look from another product, so the
            // old-price view, background and text colour are reset before the checks below.
            holder.tvitem_oldprice.setVisibility(View.GONE);
            holder.tvProductPricing.setBackground(null);
            holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.black_color));

            // A non-"0" count means this product name, for this store, is already in the cart, and
            // the count badge is shown.
            if (!getCartCountPerItem(singleitem.get("name").getAsString(), store_items.get_id()).equals("0")) {
                holder.tvItemCount.setText(getCartCountPerItem(singleitem.get("name").getAsString(), store_items.get_id()));
                holder.tvItemCount.setVisibility(View.VISIBLE);
                holder.itemadd.setVisibility(View.VISIBLE);
            } else {
                holder.itemadd.setVisibility(View.GONE);
                holder.tvItemCount.setVisibility(View.GONE);
            }
            // Percentage promotion: new price = price − price × promotion × 0.01. With price 20
            // and promotion 25 the row shows 15 × rate, and the original 20 × rate is struck
            // through above it.
            if ((singleitem.get("is_promotion_available").getAsBoolean()) && singleitem.get("promotion").getAsInt() > 0) {
                double initPrice = singleitem.get("price").getAsFloat() - ((singleitem.get("price").getAsFloat() * singleitem.get("promotion").getAsInt()) * 0.01d);
                holder.tvitem_oldprice.setVisibility(View.VISIBLE);
                holder.tvitem_oldprice.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((Double.parseDouble(singleitem.get("price").getAsString()) * preferenceHelper.get_city_rate_food_view())));
                holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.black_color));
                holder.tvitem_oldprice.setPaintFlags(holder.tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvProductPricing.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((initPrice * preferenceHelper.get_city_rate_food_view())));

                holder.tvProductPricing.setBackground(context.getResources().getDrawable(R.drawable.round_red_10));
                holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                // Without a promotion, a positive item_price_without_offer is shown struck through
                // as the old price. The current price keeps the text set earlier. The key must be
                // present, because a missing key returns null and fails here.
                if (!(singleitem.get("item_price_without_offer").isJsonNull())) {
                    if (Double.parseDouble(singleitem.get("item_price_without_offer").getAsString()) > 0) {
                        holder.tvitem_oldprice.setVisibility(View.VISIBLE);
                        holder.tvitem_oldprice.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((Double.parseDouble(singleitem.get("item_price_without_offer").getAsString()) * preferenceHelper.get_city_rate_food_view())));
                        holder.tvitem_oldprice.setPaintFlags(holder.tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.tvProductPricing.setBackground(context.getResources().getDrawable(R.drawable.round_red_10));
                        holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.white));
                    }
                } else {
                    holder.tvProductPricing.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((Double.parseDouble(singleitem.get("price").getAsString()) * preferenceHelper.get_city_rate_food_view())));

                }
            }

            Boolean isStoreClosed = Boolean.getBoolean("isStoreClosed");
            // Details are reset on every bind, because a recycled row may still hold the previous
            // product's text or hidden state.
            holder.details.setText("");
            holder.details.setVisibility(View.VISIBLE);


            // The details text falls back to detailsSo when details is empty, and the view is
            // hidden when both are empty. Without a details key, the view stays visible with empty
            // text.
            if (singleitem.has("details")) {

                if (singleitem.get("details").getAsString().isEmpty()) {
                    if (singleitem.has("detailsSo"))
                        holder.details.setText(singleitem.get("detailsSo").getAsString());
                } else
                    holder.details.setText(singleitem.get("details").getAsString());

                if (singleitem.get("details").getAsString().isEmpty()
                        && (!singleitem.has("detailsSo") || singleitem.get("detailsSo").getAsString().isEmpty())) {
                    holder.details.setVisibility(View.GONE);
                }

            }

            Log.d("ss123---", new Gson().toJson(listItem));
            // The availability label decides, further down, whether the row opens the dialog, so
            // each branch must leave it in a definite state.
            if (singleitem.get("is_item_in_stock").getAsBoolean()) {

                holder.tvProductInIstock.setVisibility(View.GONE);
                holder.product_availability.setVisibility(View.VISIBLE);
                // Restores the label's default colours captured in the ViewHolder, undoing a red
                // colour left by an earlier bind.
                holder.product_availability.setTextColor(holder.availabilityColors);

                // A section with no start time has no time window and is always labelled available
                // while in stock.
                if (TextUtils.equals(listItem.getStart_time(), null) || listItem.getStart_time().isEmpty()) {

                    holder.product_availability.setText(R.string.text_available);
                } else {

                    // Start and end are parsed like the constructor's time, and the window
                    // includes both ends. With 09:00–17:30 the window is 540–1050, so 1050 is
                    // still available and 1051 is not. A window whose end is earlier than its
                    // start matches no time.
                    int opensThour = Integer.parseInt(listItem.getStart_time().substring(0, listItem.getStart_time().lastIndexOf(":")));
                    int opensTminutes = Integer.parseInt(listItem.getStart_time().substring(listItem.getStart_time().lastIndexOf(":") + 1));
                    int closesThour = Integer.parseInt(listItem.getEnd_time().substring(0, listItem.getEnd_time().lastIndexOf(":")));
                    int closesTminutes = Integer.parseInt(listItem.getEnd_time().substring(listItem.getEnd_time().lastIndexOf(":") + 1));

                    if (currentTime >= ((opensThour * 60) + opensTminutes)
                            && (currentTime <= ((closesThour * 60) + closesTminutes))) {

                        holder.product_availability.setText(R.string.text_available);
                    } else {

                        holder.product_availability.setText(R.string.text_un_available);
                        holder.product_availability.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));

                    }

                }


            } else {


                // Out-of-stock rows hide the availability label and blank its text. The click
                // handler compares that text with the "available" string, so these rows do not
                // open the dialog.
                holder.product_availability.setVisibility(View.GONE);
                holder.product_availability.setText("");
                holder.tvProductInIstock.setVisibility(View.VISIBLE);
                holder.tvProductInIstock.setText(R.string.text_out_of_stock);
                holder.tvProductInIstock.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));

            }

            // A closed store overrides the label to unavailable, which also makes the click
            // handler ignore the row.
            if (isclosed) {
                holder.product_availability.setText(R.string.text_un_available);
                holder.product_availability.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));


            }
            // The item id is captured here so the dialog can request similar items for this exact
            // product.
            String itemId = singleitem.get("_id").getAsString();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Availability is read back from the label text bound above, not recomputed,
                    // so the click follows exactly what the row shows.
                    if (holder.product_availability.getText().equals(context.getResources().getString(R.string.text_available))) {
                        // Index -1 for both update fields marks a new cart line, not an edit. The
                        // JSON is kept in store_data for goToCartActivity.
                        JsonObject adpater_param = new JsonObject();
                        adpater_param.addProperty("update_item_index", -1);
                        adpater_param.addProperty("update_item_index_section", -1);
                        adpater_param.addProperty("isfood", true);
                        Intent intent = new Intent(v.getContext(), ProductSpecificationActivity.class);
                        store_data = adpater_param.toString();
                        intent.putExtra("product_detail", new Gson().toJson(listItem));
                        intent.putExtra("product_item", new Gson().toJson(items.get(position)));
                        intent.putExtra("is_gas", context.is_gas);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right);
                        Log.d("test100x", new Gson().toJson(singleitem));

                        // The promotion fields must be set before openDeatilDialog, because the
                        // dialog price and reloadAmountData read these fields while the dialog is
                        // being built.
                        if (items.get(position).getAsJsonObject().has("is_promotion_available")) {
                            if (!items.get(position).getAsJsonObject().get("is_promotion_available").isJsonNull()) {
                                is_promotion_available = items.get(position).getAsJsonObject().get("is_promotion_available").getAsBoolean();
                            }
                        }
                        if (items.get(position).getAsJsonObject().has("promotion")) {
                            if (!items.get(position).getAsJsonObject().get("promotion").isJsonNull()) {
                                promotion = items.get(position).getAsJsonObject().get("promotion").getAsInt();
                            }
                        }
                        // items.get(position) is used instead of singleitem, because singleitem
                        // may already hold another row's data by the time of the click.
                        openDeatilDialog(items.get(position), new Gson().toJson(listItem), itemId);
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered array, so the row count follows the last filter
        // result.
        return items.size();
    }


    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread, as
        // Filter does, so items is only swapped and the list notified on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                JsonArray result;

                // An empty query restores the full section array. Any other query keeps items
                // whose name contains it, ignoring case, so "piz" matches "Pizza Margherita".
                if (charString.isEmpty()) {
                    result = property_filter;
                } else {

                    JsonArray FilteredArrList = new JsonArray();

                    for (int i = 0; i < property_filter.size(); i++) {

                        JsonObject column = property_filter.get(i).getAsJsonObject();

                        if (column.get("name").getAsString().toLowerCase().contains(charString.toLowerCase())) {

                            FilteredArrList.add(column);
                        }
                    }

                    result = FilteredArrList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown array and redraws every row. Positions captured by earlier
                // click listeners now refer to the new array.
                items = (JsonArray) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public JsonArray getFilterCities() {
        return items;
    }

    /**
     * Only swaps the array. The caller has to notify the adapter for rows to redraw.
     */
    public void setFilterCities(JsonArray items) {
        this.items = items;
    }

    /**
     * Scans the shared cart lines and returns the first match on name, ignoring case, and store
     * id. The quantity is returned as text, and "0" when nothing matches. It also leaves the last
     * inspected line in the cartProducts field.
     */
    private String getCartCountPerItem(String itemName, String store_id) {
        int a = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getName().equalsIgnoreCase(itemName)
                    && cartProducts.getStoreId().equalsIgnoreCase(store_id)) {
                a = cartProducts.getQuantity();
                break;
            }
        }

        return "" + a;

    }

    /**
     * A new dialog is built on every open and all dialog view fields are rebound to it. Later
     * calls such as getTotalAmount and reloadAmountData therefore always update the most recently
     * opened dialog.
     */
    private void openDeatilDialog(JsonElement jsonElement, String
            listItem, String id) {

        cartDailog = new Dialog(context);
        cartDailog.setContentView(R.layout.dialog_choss_specification_item);
        cartDailog.setCancelable(true);
        // Full width, content height, transparent background and bottom gravity make the dialog
        // appear as a bottom sheet over the list.
        cartDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cartDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cartDailog.getWindow().setGravity(Gravity.BOTTOM);
        tvProductDescription = cartDailog.findViewById(R.id.tvCollapsingProductDescription);

        wvCollapsingProductDescription = cartDailog.findViewById(R.id.wvCollapsingProductDescription);
        tvProductName = cartDailog.findViewById(R.id.tvCollapsingProductName);
        tvdetails = cartDailog.findViewById(R.id.tvdetails);
        tvgPrice = cartDailog.findViewById(R.id.tvgPrice);
        llSimilarProducts = cartDailog.findViewById(R.id.llSimilarProducts);
        rcvSimilarProducts = cartDailog.findViewById(R.id.rcvSimilarProducts);
        tv_oldprice = cartDailog.findViewById(R.id.tv_oldprice);
        ImageView cancel = cartDailog.findViewById(R.id.cancel_action);

        rcvSpecificationItem = cartDailog.findViewById(R.id.rcvSpecificationItem);
        btnIncrease = cartDailog.findViewById(R.id.btnIncrease);
        btnDecrease = cartDailog.findViewById(R.id.btnDecrease);
        tvItemQuantity = cartDailog.findViewById(R.id.tvItemQuantity);
        llAddToCart = cartDailog.findViewById(R.id.llAddToCart);
        tvItemAmount = cartDailog.findViewById(R.id.tvItemAmount);
        tvItemAmountx = cartDailog.findViewById(R.id.tvItemAmountx);
        totalCart = cartDailog.findViewById(R.id.totalCart);
        tvCartTotal = cartDailog.findViewById(R.id.tvCartTotal);
        imageViewPager = cartDailog.findViewById(R.id.imageViewPager);
        llDots = cartDailog.findViewById(R.id.llDots);
        scrollView = cartDailog.findViewById(R.id.scrollView);

        etAddNote = cartDailog.findViewById(R.id.etAddNote);
        is_has_git = cartDailog.findViewById(R.id.is_has_git);
        tvMaxQuantity = cartDailog.findViewById(R.id.tvMaxQuantity);
        tv_oldprice.setPaintFlags(tv_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Starts the similar-items request, whose callback fills the section later, and shows the
        // current cart total at once.
        getSameitems(id);
        getTotalAmount();
        Gson gson = new Gson();

        // Both objects are parsed fresh from JSON on each open, so specification selections made
        // in an earlier dialog do not carry over.
        ProductDetail productDetail = gson.fromJson(listItem, ProductDetail.class);
        ProductItem productItem = gson.fromJson(jsonElement, ProductItem.class);
        String countInCart = getCartCountPerItem(productItem.getName(), productItem.getStoreId());
        // The existing cart quantity only changes the counter label. itemQuantity, which pricing
        // and adding use, keeps its own value.
        if (!countInCart.equals("0")) {
            setData(Integer.parseInt(countInCart));
        }

        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseItemQuality();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartDailog.dismiss();
                notifyDataSetChanged();
                // Redraws rows so cart counts stay current, and resets the quantity for the next
                // dialog.
                itemQuantity = 1;
            }
        });

        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseItemQuantity();
            }
        });

        llAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add goes ahead only when the specification adapter reports a valid
                // selection, and it then passes through the store-conflict check.
                if (productSpecificationItemAdapter != null) {
                    if (productSpecificationItemAdapter.isvalid()) {
                        checkValidCartItem(productItem);
                    }
                } else {
                    checkValidCartItem(productItem);
                }
            }
        });
        tvProductName.setText(productItem.getName());
        tvdetails.setText(productItem.getDetails());
        tvgPrice.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((productItem.getPrice() * preferenceHelper.get_city_rate_food_view())));
        // Same percentage rule as the list rows. With price 40 and promotion 10 the dialog shows
        // 36 × rate, and the struck old price shows 40 × rate.
        if ((is_promotion_available) && promotion > 0) {
            double pricestring = productItem.getPrice() - ((productItem.getPrice() * promotion) * 0.01d);
            tvgPrice.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((pricestring * preferenceHelper.get_city_rate_food_view())));
            tv_oldprice.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((productItem.getPrice() * preferenceHelper.get_city_rate_food_view())));

        }


        List<String> imageList = new ArrayList<>();

        // Images whose URL contains "thumbnail" are skipped, so the dots count only the images
        // actually paged.
        if ((productItem.getImageUrl().size() != 0)) {
            if (productItem.getImageUrl().size() != 0) {
                // thumbnails are shown in the list only, the pager gets the full images
                for (int i = 0; i < productItem.getImageUrl().size(); i++) {
                    if (!productItem.getImageUrl().get(i).toString().contains("thumbnail")) {
                        imageList.add(productItem.getImageUrl().get(i).toString());
                        Log.d("ss123cmm", "- not");

                    }
                }

            }

            // One dot per paged image. With no images left after filtering, addBottomDots adds
            // nothing.
            addBottomDots(llDots, imageList.size());
            ProductItemItemAdapter productiteamadpater = new ProductItemItemAdapter(context, imageList, R.layout.item_image, true);
            imageViewPager.setAdapter(productiteamadpater);
            // Both scrolling and page selection recolour the dots, so the highlight tracks the
            // page while it is being dragged.
            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    dotColorChange(llDots, position);
                }

                @Override
                public void onPageSelected(int position) {
                    dotColorChange(llDots, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        // The details go both to a text view and, as HTML, to a WebView with no base URL.
        tvProductDescription.setText(productItem.getDetails());
        wvCollapsingProductDescription.loadDataWithBaseURL(null, productItem.getDetails(), "text/html", "utf-8", null);
        specifications = productItem.getSpecifications();
        // This order matters. The base price is shown first, then default selections are counted,
        // and then the total is recomputed including the prices of default-selected extras.
        itemPrice = productItem.getPrice();
        notifieditemPrice = productItem.getPrice();
        reloadAmountData(itemPrice);
        countIsRequiredAndDefaultSelected();
        modifyTotalItemAmount();
        Log.d("ss1212", new Gson().toJson(specifications));
        // The double cast through Object works because Gson fills List fields with ArrayList
        // instances.
        productSpecificationItemAdapter = new ProductSpecificationItemAdapter(context, (ArrayList<Specifications>)
                (Object) specifications);
        rcvSpecificationItem.setLayoutManager(new LinearLayoutManager(context));
        rcvSpecificationItem.setNestedScrollingEnabled(false);
        rcvSpecificationItem.setAdapter(productSpecificationItemAdapter);
        // Products with no specification groups hide the list entirely.
        if (specifications.size() > 0) {
            rcvSpecificationItem.setVisibility(View.VISIBLE);
        } else {
            rcvSpecificationItem.setVisibility(View.GONE);
        }


        Log.d("sss222", new Gson().toJson(specifications));

        scrollView.getParent().requestChildFocus(scrollView, scrollView);
        cartDailog.show();

    }


    /**
     * The second parameter is the number of dots to create, one bullet character per image. The
     * dot at index CURRENT_PAGE, which starts at 0, gets the highlight colour.
     */
    private void addBottomDots(LinearLayout layoutDots, int currentPage) {

        if (currentPage > 0) {
            dots = new TextView[currentPage];
            layoutDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(mcontext);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(40);
                dots[i].setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.white, null));
                layoutDots.addView(dots[i]);
            }

            if (dots.length > 0) {
                dots[CURRENT_PAGE].setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.color_white, null));
            }
        }
    }

    /**
     * Every dot is reset to the base colour and the one at the given page gets the green
     * highlight. getChildAt returns null for an index past the last dot, so that case is skipped.
     */
    private void dotColorChange(LinearLayout layoutDots, int currentPage) {
        if (layoutDots.getChildCount() > 0) {
            for (int i = 0; i < layoutDots.getChildCount(); i++) {
                TextView textView = (TextView) layoutDots.getChildAt(i);
                textView.setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.white, null));
            }
            TextView textView = (TextView) layoutDots.getChildAt(currentPage);
            if (textView != null) {
                textView.setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.color_app_green, null));
            }
        }

    }

    /**
     * For each group it counts required groups into requiredCount and sets selectedCount from the
     * default-selected sub-items. It also stores the prompt text built from the group's range and
     * maxRange.
     */
    private void countIsRequiredAndDefaultSelected() {
        for (Specifications specification : specifications) {
            if (specification.isRequired()) {
                // requiredCount is not reset here, so it keeps adding across dialog opens on the
                // same adapter.
                requiredCount = requiredCount + 1;
            }

            List<SpecificationSubItem> list = specification.getList();
            for (SpecificationSubItem specificationSubItem : list) {
                if (specificationSubItem.isIsDefaultSelected()) {
                    specification.setSelectedCount(specification.getSelectedCount() + 1);
                }
            }
            specification.setChooseMessage(getChooseMessage(specification.getRange(), specification.getMaxRange()));
        }
    }

    /**
     * Picks a prompt from the limits. With range 2 and maxRange 0 it uses the single-number
     * "choose" text with 2. With 1 and 3 it uses the ranged text. With 0 and 4 it uses the "up to"
     * text. With both 0 it returns an empty string.
     */
    private String getChooseMessage(int range, int maxRange) {
        if (maxRange == 0 && range > 0) {
            return context.getResources().getString(R.string.text_choose, range);
        } else if (range > 0 && maxRange > 0) {
            return context.getResources().getString(R.string.text_choose_to, range, maxRange);
        } else if (range == 0 && maxRange > 0) {
            return context.getResources().getString(R.string.text_choose_up_to, maxRange);
        } else {
            return "";
        }
    }

    /**
     * Computes (unit price + each selected extra price) × quantity. With price 10, extras 2 and 3,
     * and quantity 2, the total is 20 + 4 + 6 = 30. reloadAmountData runs inside the loop and once
     * at the end, so the final call shows the full total.
     */
    public void modifyTotalItemAmount() {

        itemPriceAndSpecificationPriceTotal = itemPrice * itemQuantity;
        for (Specifications specification : specifications) {
            List<SpecificationSubItem> list = specification.getList();
            for (SpecificationSubItem specificationSubItem : list) {
                if (specificationSubItem.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal + specificationSubItem.getPrice() * itemQuantity;
                    Log.d("eeeeeee22", new Gson().toJson(itemPriceAndSpecificationPriceTotal));
                    reloadAmountData(itemPriceAndSpecificationPriceTotal);

                }
            }
            if (specification.isRequired() && specification.getSelectedCount() >= specification.getRange()
                    && (specification.getMaxRange() == 0
                    || specification.getSelectedCount() <= specification.getMaxRange())) {
                specification.getSelectedCount();
            }

        }
        reloadAmountData(itemPriceAndSpecificationPriceTotal);
    }

    /**
     * The last pre-promotion amount given to reloadAmountData. checkValidCartItem only adds when
     * it is above zero.
     */
    double notifieditemPrice = 0;

    /**
     * Applies the promotion percentage to the given amount and converts it. If the cart already
     * has a total, it shows the rounded converted cart total plus this amount instead. With cart
     * 50, rate 1, amount 30 and promotion 10, the display is 50 + 27 = 77.00.
     */
    private void reloadAmountData(Double price) {
        notifieditemPrice = price;

        if ((is_promotion_available) && promotion > 0) {
            price = price - promotion * 0.01 * price;

            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((price * preferenceHelper.get_city_rate_food_view())));
        } else {
            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + Utils.Grabround((price * preferenceHelper.get_city_rate_food_view())));
        }
        double a = currentBooking.getTotalCartAmount();
        if (a > 0) {
            a = Double.parseDouble(Utils.Grabround(((PreferenceHelper.getInstance(mcontext).get_city_rate_food_view() * a)))) + price * preferenceHelper.get_city_rate_food_view();

            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(a));
        }
    }

    /**
     * Like reloadAmountData, but it reads the running total from the field and writes the
     * discounted value back into that same field. It also toggles the cart-total row and its line
     * count, and shows the amount without Grabround rounding.
     */
    public void reloadAmountDatax() {
        double total = itemPriceAndSpecificationPriceTotal;
        notifieditemPrice = total;
        if ((is_promotion_available) && promotion > 0) {
            itemPriceAndSpecificationPriceTotal = total - promotion * 0.01 * total;

            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + (itemPriceAndSpecificationPriceTotal * preferenceHelper.get_city_rate_food_view()));
        } else {
            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + (itemPriceAndSpecificationPriceTotal * preferenceHelper.get_city_rate_food_view()));
        }
        double a = currentBooking.getTotalCartAmount();
        if (a > 0) {
            totalCart.setVisibility(View.VISIBLE);
            tvItemAmountx.setText(currentBooking.getNewCartitems().size() + "" + " ");
            a = Double.parseDouble(Utils.Grabround(((PreferenceHelper.getInstance(mcontext).get_city_rate_food_view() * a))));

            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(a + itemPriceAndSpecificationPriceTotal));
        } else {
            totalCart.setVisibility(View.GONE);
        }
    }


    /**
     * Only updates the counter label. Callers also set itemQuantity and recompute the amount.
     */
    private void setData(int quantity) {
        tvItemQuantity.setText(String.valueOf(quantity));
    }

    private void increaseItemQuality() {
        itemQuantity = itemQuantity + 1;
        setData(itemQuantity);
        modifyTotalItemAmount();
    }

    /**
     * The counter stops at 1, so a decrease at quantity 1 does nothing and leaves the amount as it
     * is.
     */
    private void decreaseItemQuantity() {
        if ((itemQuantity > 1)) {
            itemQuantity = itemQuantity - 1;
            setData(itemQuantity);
            modifyTotalItemAmount();
        }
    }

    /**
     * Decision order: an empty selected store adds directly. For food stores, the same store adds
     * and a different store asks to clear the cart. When HomeActivity.is_supermarket is set, the
     * item adds without a store check. Any other case asks to clear the cart. Every direct add
     * also needs no add in progress and a positive amount.
     */
    private void checkValidCartItem(ProductItem item) {
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            if (!is_cart_added && notifieditemPrice > 0) {
                addToCartNew(item);
            }
        } else if (preferenceHelper.getIsFood()) {
            if (TextUtils.equals(currentBooking.getSelectedStoreId(), item.getStoreId())) {
                if (!is_cart_added && notifieditemPrice > 0) {
                    addToCartNew(item);
                }
            } else {
                openClearCartDialog(item);
            }
        } else if (HomeActivity.is_supermarket) {
            if (!is_cart_added && notifieditemPrice > 0) {
                addToCartNew(item);
            }
        } else {
            openClearCartDialog(item);
        }
    }

    /**
     * availabilityColors keeps the label's colours from when the row was created, so a bind can
     * undo the red unavailable colour. The strike-through flag on the old-price view is set once
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView details;
        View itemadd;
        TextView tvProductPricing;
        RatingBar ratingBar;
        TextView tvitem_oldprice;
        TextView tvProductDescription;
        ImageView ivProductImage;
        TextView tvItemCount;
        TextView tvProductOffer;
        TextView tvProductPricingWithoutOffer;
        TextView product_availability;
        TextView tvProductInIstock;
        ColorStateList availabilityColors;
        LinearLayout product_lay_view;
        ImageView ivProductImageoriginal;
        View vwDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            itemadd = itemView.findViewById(R.id.itemadd);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            ivProductImageoriginal = itemView.findViewById(R.id.ivProductImageoriginal);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            details = itemView.findViewById(R.id.details);
            tvProductPricing = itemView.findViewById(R.id.tvProductPricing);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            tvitem_oldprice = itemView.findViewById(R.id.tvitem_oldprice);
            product_availability = itemView.findViewById(R.id.product_availability);
            tvProductInIstock = itemView.findViewById(R.id.tvProductInIstock);
            availabilityColors = product_availability.getTextColors();
            tvitem_oldprice.setPaintFlags(tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            product_lay_view = itemView.findViewById(R.id.product_lay_view);
        }
    }

    /**
     * Single-choice selection within a group: every sub-item is cleared, the chosen one is
     * selected and the group's selectedCount becomes 1. Price totals are left to
     * modifyTotalItemAmount.
     */
    public void onSingleItemClick(int pos_parent, int pos_child, int total_child) {

        List<SpecificationSubItem> list = specifications.get(pos_parent).getList();
        for (SpecificationSubItem specificationSubItem : list) {
            specificationSubItem.setIsDefaultSelected(false);
        }
        list.get(pos_child).setIsDefaultSelected(true);
        specifications.get(pos_parent).setSelectedCount(1);

        // Redraws the specification rows from the changed group onward, using the adapter's item
        // count as the range length.
        productSpecificationItemAdapter.notifyItemRangeChanged(pos_parent, productSpecificationItemAdapter.getItemCount());

    }

    /**
     * is_cart_added is set first so a second tap during the request is ignored by
     * checkValidCartItem. The line total is (unit price + selected extras) × itemQuantity, the
     * same formula as modifyTotalItemAmount, without the promotion.
     */
    private void addToCartNew(ProductItem item) {
        is_cart_added = true;
        Log.d("ss1212", new Gson().toJson(specifications));
        double totalItemPrice = (item.getPrice() * itemQuantity);
        // The delivery point in the shared booking comes from the chosen pickup address. The
        // coordinates are copied only when known, but the address text is always copied.
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> selectedSpecificationSubItemsList = new ArrayList<>();
        for (Specifications specification : specifications) {
            List<SpecificationSubItem> list = specification.getList();
            for (SpecificationSubItem specificationSubItem : list) {
                if (specificationSubItem.isIsDefaultSelected()) {
                    // The sub-item price is added to the total before it is multiplied by the
                    // sub-item's qty. The stored copy of the sub-item then carries price × qty.
                    totalItemPrice = totalItemPrice + specificationSubItem.getPrice() * itemQuantity;
                    // A JSON round trip makes an independent copy, so changing its price below
                    // does not alter the sub-item objects the dialog still shows.
                    SpecificationSubItem selectedSubItem = new Gson().fromJson(new Gson().toJson(specificationSubItem), SpecificationSubItem.class);
                    selectedSubItem.setPrice(specificationSubItem.getPrice() * specificationSubItem.getQty());
                    selectedSpecificationSubItemsList.add(selectedSubItem);
                }
            }
        }

        ItemtoAddCart cartProducts = new ItemtoAddCart();
        cartProducts.setId(item.getId());
        cartProducts.setUniqueId(item.getUniqueId());
        cartProducts.setName(item.getName());
        // The line quantity comes from the dialog counter. The price totals above use
        // the same quantity.
        cartProducts.setQuantity(itemQuantity);
        // The cart line takes the product's first image, or an empty string when the product has
        // none.
        if (item.getImageUrl().isEmpty()) {
            cartProducts.setImageUrl("");
        } else {
            cartProducts.setImageUrl(item.getImageUrl().get(0));
        }
        cartProducts.setSpecifications(selectedSpecificationSubItemsList);
        cartProducts.setPrice(item.getPrice());
        cartProducts.setStoreId(item.getStoreId());
        cartProducts.setProductId(item.getProductId());
        cartProducts.setTotal_quantity(item.getMaxItemQuantity());
        cartProducts.setTotal_item_price(totalItemPrice);
        // The free-text note from the dialog travels with the cart line as its order description.
        cartProducts.setOrder_item_description(etAddNote.getText().toString());
        addItemInServerCartNew(cartProducts, item);
        Log.d("sssw12", new Gson().toJson(selectedSpecificationSubItemsList));
        Log.d("sssw1", new Gson().toJson(selectedSpecificationSubItemsList));

        Log.d("sssw1-", new Gson().toJson(cartProducts));
    }

    /**
     * Shows a blocking progress dialog, then posts the cart line with the user id, the
     * device-bound cart token, the session token and the destination. The destination carries
     * coordinates only when a pickup point is known. On success the progress dialog stays up until
     * getCartNew finishes.
     */
    private void addItemInServerCartNew(final ItemtoAddCart cartProductsx, final ProductItem productItem) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew param = new CartOrderNew();

        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation Location = new BrafoLocation();
            Location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            Location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(Location);
        }
        param.setUser_id(context.preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        param.setCart_unique_token(preferenceHelper.getAndroidId());
        param.setServerToken(preferenceHelper.getSessionToken());
        param.setDestination(destination);
        param.setDevice_type("android");
        param.setItem(cartProductsx);
        Call<AddCartResponse> call = ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(param));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(response.body()));
                // A null body is treated like a rejection: the add flag is cleared and the
                // progress dialog hidden, but no error toast is shown.
                if (response.body() != null && response.body().isSuccess()) {
                    // The returned cart id is kept in the booking so clearCart can send it later.
                    currentBooking.setCartId(response.body().getCartId());
                    itemQuantity = 1;

                    getCartNew();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null) {
                        // 6780: the cart holds items of another store
                        if (response.body() != null && response.body().getErrorCode() == 6780) {
                            openClearCartDialog(productItem);
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), context);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // A transport failure still refetches the cart. getCartNew clears the add flag and
                // progress dialog when it completes.
                is_cart_added = true;
                getCartNew();
            }
        });

    }

    /**
     * Posts only the cart token and hands the raw response to parseContent.parseCart, which fills
     * the shared booking. It then refreshes the activity's cart views, this list's counts and the
     * activity total, closes the product dialog and re-enables adding.
     */
    private void getCartNew() {
        Call<NewCartResponse> call = ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                parseContent.parseCart(response);
                context.setCartItem();
                notifyDataSetChanged();
                context.getTotalAmount();
                productSpecificationItemAdapter.notifyDataSetChanged();
                cartDailog.dismiss();
                is_cart_added = false;

            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
                is_cart_added = false;
            }
        });
    }

    /**
     * Builds the JSON body shared by the cart calls, holding only the device-bound cart token. A
     * JSONException is logged and the object is returned as it is.
     */
    public JSONObject getCommonParam() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }
        return jObject;
    }

    /**
     * A non-cancellable confirmation. OK clears the server cart and then adds the pending product.
     * Cancel only closes, leaving the cart untouched.
     */
    private void openClearCartDialog(ProductItem productItem) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_cart);


        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button dialogNegative = dialog.findViewById(R.id.cancelButton);
        Button dialogPositive = dialog.findViewById(R.id.okButton);

        dialogTitle.setText(context.getResources().getString(R.string.text_attention));
        dialogMessage.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        dialogNegative.setText(context.getResources().getString(R.string.text_cancel));
        dialogPositive.setText(context.getResources().getString(R.string.text_ok));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(false);

        dialogNegative.setOnClickListener(v -> dialog.dismiss());
        dialogPositive.setOnClickListener(v -> {
            clearCart(productItem);
            dialog.dismiss();
        });

        dialog.show();
    }

    private void openClearCartDialogx(ProductItem productItem) {
        new CustomDialogAlert(context, context.getResources().getString(R.string.text_attention),
                context.getResources().getString(R.string.msg_other_store_item_in_cart1),
                context.getResources().getString(R.string.text_cancel),
                context.getResources().getString(R.string.text_ok), false) {
            @Override
            public void onClickLeftButton() {
                dismiss();
            }

            @Override
            public void onClickRightButton() {
                clearCart(productItem);
                dismiss();
            }
        }.show();
    }

    /**
     * Sends the cart token and the stored cart id. On success it empties the local cart, marks the
     * booking as food unless the host activity is in gas mode, and retries addToCartNew with the
     * same product, quantity and selections.
     */
    protected void clearCart(ProductItem productItem) {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> clearCartCall = apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
            clearCartCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // An unsuccessful HTTP result only hides the progress dialog. A successful one
                    // still needs isSuccess in the body before the local cart is cleared.
                    if (!parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        return;
                    }
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        currentBooking.clearCart();
                        currentBooking.setIs_food(!context.is_gas);
                        addToCartNew(productItem);
                    } else {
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

    /**
     * Opens the cart screen with the parameters saved by the last row click, or an empty string if
     * no row has been clicked yet.
     */
    protected void goToCartActivity() {
        Intent intent = new Intent(context, ECartActivity.class);
        intent.putExtra("store_data", store_data);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    String store_data = "";

    /**
     * Refreshes the activity's total display and logs the line count when the cart is not empty.
     */
    public void modifyTotalAmount() {
        currentBooking.getTotalCartAmount();
        context.getTotalAmount();
        getNoOfItemInCart();
    }

    private void getNoOfItemInCart() {
        int cartItemCount = getCartItemCount();
        if (cartItemCount != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }
    }

    /**
     * Counts cart lines, not units. Two store groups holding 2 and 3 lines give 5, whatever each
     * line's quantity is.
     */
    private int getCartItemCount() {
        List<CartProducts> cartProducts = currentBooking.getCartProductWithSelectedSpecificationList();
        int cartCount = 0;
        for (CartProducts cartProduct : cartProducts) {
            cartCount += cartProduct.getItems().size();
        }
        return cartCount;
    }

    /**
     * Requests items similar to the given item id. The similar section is shown only for a
     * successful, non-empty result and hidden for an empty one. A transport failure is only logged
     * and leaves the section as laid out.
     */
    private void getSameitems(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("item_id", id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ss123--", new Gson().toJson(object));
        ApiClient.getClient().create(ApiInterface.class).get_similar_items(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback<similarProductsResponse>() {
            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {
                // When parsing reports failure, the progress dialog is hidden and the section's
                // visibility is left unchanged.
                if (!parseContent.parseSimilarProducts(response)) {
                    Utils.hideCustomProgressDialog();
                    return;
                }
                if (response.body().getSuccess()) {
                    if (response.body().getItems() != null && !response.body().getItems().isEmpty()) {


                        getSimilarProducts(response.body().getItems());
                        llSimilarProducts.setVisibility(View.VISIBLE);
                    } else {
                        llSimilarProducts.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<similarProductsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));


            }
        });

    }

    /**
     * Shows the booking's similar products in a horizontal list wrapped in alpha and then scale
     * entry animations. Selecting an entry checks total_quantity in the list passed here at that
     * position, and when it is at least 1 closes the dialog and redisplays the running amount.
     */
    private void getSimilarProducts(List<ProductItem> items) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvSimilarProducts.setLayoutManager(linearLayoutManager);
        similarFoodAdapter = new SimilarFoodAdapter(context, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View view, int pos) {
                if (items.get(pos).getTotal_quantity() >= 1) {

                    cartDailog.dismiss();
                    reloadAmountData(itemPriceAndSpecificationPriceTotal);
                }

            }

            @Override
            public void setFavourites(int position, boolean isFavourite) {

            }
        };
        similarFoodAdapter.notifyDataSetChanged();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(similarFoodAdapter);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        rcvSimilarProducts.setAdapter(scaleAdapter);
    }

    /**
     * When the shared cart total is positive, it shows the total converted by the city rate and
     * rounded, plus the number of cart lines. Otherwise the cart-total row is hidden.
     */
    public void getTotalAmount() {

        double a = currentBooking.getTotalCartAmount();
        if (a > 0) {
            totalCart.setVisibility(View.VISIBLE);


            a = Double.parseDouble(Utils.Grabround(((a * PreferenceHelper.getInstance(mcontext).get_city_rate_food_view()))));

            tvCartTotal.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(a));

            tvItemAmountx.setText(currentBooking.getNewCartitems().size() + "" + " ");
        } else {
            totalCart.setVisibility(View.GONE);
        }
    }

    public static boolean IsValidUrl(String img_url) {
        Uri uri = Uri.parse(img_url);
        File file = new File(uri.getPath());
        return file.exists();
    }
}
