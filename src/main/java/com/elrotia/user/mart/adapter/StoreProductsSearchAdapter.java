/*
 * Lists a store's products from a JSON array in a RecyclerView, filters them by name, and lets the
 * user add one to the server cart through a bottom dialog. Binding reads each row's price,
 * promotion, stock and time window against the clock given to the constructor; a tap on an
 * available row stores its promotion values and opens the dialog. The dialog fills shared view
 * fields, the quantity and the specifications, and its add button runs checkValidCartItem,
 * addToCartNew, addItemInServerCartNew and getCartNew in that order. getCartNew reloads the
 * CurrentBooking singleton, which the row badges and totals then read, and is_cart_added guards
 * that chain against repeat adds.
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
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.elrotia.user.mart.models.datamodels.Store_ItemsSearch;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreProductsSearchAdapter extends RecyclerView.Adapter<StoreProductsSearchAdapter.ViewHolder> implements Filterable {
    private JsonElement listItem;

    /**
     * getCartCountPerItem reuses this field as its loop variable, so after a lookup it points at
     * the last cart entry it visited.
     */
    private ItemtoAddCart cartProducts;
    LinearLayout totalCart;
    private TextView tvItemAmountx;
    public CurrentBooking currentBooking;
    private Store store;
    private String filterBy;
    private JsonArray filterList;
    private JsonArray property_filter;
    private List<Store_Products> storeProductList;
    private List<SpecificationSubItem> specificationSubItems;
    private RecyclerView rcvSpecificationItem;
    private ProductSpecificationItemAdapter productSpecificationItemAdapter;

    private TextView tv_oldprice;
    private MyFontTextView btnIncrease, btnDecrease;
    private MyFontTextView tvItemQuantity, tvMaxQuantity;
    private TextView tvProductName, tvdetails, tvgPrice;
    private LinearLayout llAddToCart, llSimilarProducts;
    private MyFontEdittextView etAddNote, is_has_git;
    private MyFontTextView tvProductDescription;
    private WebView wvCollapsingProductDescription;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Reassigned on every bind, so between binds it holds the row that was bound last, not the row
     * that was tapped.
     */
    private JsonObject singleitem = null;
    private ProductDetail productDetail;
    /**
     * Set from the tapped row in the click listener just before openDeatilDialog runs; the
     * dialog's price line, reloadAmountData and reloadAmountDatax all read these two values.
     */
    private boolean is_promotion_available;
    private int promotion;

    public ProductItem productItem;
    private ViewPager imageViewPager, imageViewPagerDialog;
    private LinearLayout llDots, llDotsDialog;
    /**
     * Raised by one for each required specification every time countIsRequiredAndDefaultSelected
     * runs; nothing shown here resets it.
     */
    private int requiredCount = 0;
    private NestedScrollView scrollView;
    private double itemPrice;
    public List<Specifications> specifications;
    /**
     * The pre-discount amount last passed to reloadAmountData or held by reloadAmountDatax.
     * checkValidCartItem adds nothing while it is zero or below, so an item priced 0 with no paid
     * extras is never sent.
     */
    private double notifieditemPrice = 0;
    /**
     * Index of the dot coloured when addBottomDots builds the dots; nothing shown here changes it
     * from 0.
     */
    private int CURRENT_PAGE = 0;


    private TextView tvItemAmount, tvCartTotal;
    /**
     * Quantity chosen in the dialog. decreaseItemQuantity keeps it at 1 or more, and it goes back
     * to 1 when the dialog is cancelled or the server accepts an add.
     */
    private int itemQuantity = 1;
    public PreferenceHelper preferenceHelper;
    /**
     * Item total for the current quantity, including every default-selected extra and before any
     * promotion; modifyTotalItemAmount rebuilds it from scratch on each call.
     */
    private double itemPriceAndSpecificationPriceTotal = 0;
    private int cartCount = 0;
    private TextView[] dots, dots1;
    private BitmapDescriptor carBitmap;
    private ImageView ivProductImage;
    private Handler handler;
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;
    private boolean is_gas;
    private boolean isFood;


    private int Headerposition;


    private boolean isScheduleStart;
    private ParseContent parseContent;
    private boolean isclosed;

    /**
     * The hosting activity. Besides resources it supplies is_gas, its preferenceHelper,
     * setCartItem and getTotalAmount, which the cart callbacks use.
     */
    StoreProductActivity context;

    public Context mcontext;
    /**
     * The rows on screen. It starts as the same array as property_filter, and publishResults
     * replaces it with each filter result.
     */
    private JsonArray items;
    private Store_ItemsSearch store_items;
    RecyclerView rcvSimilarProducts;
    private Dialog cartDailog;
    SimilarFoodAdapter similarFoodAdapter;
    /**
     * Compared, in minutes since midnight, with each item's start_time to end_time window in
     * onBindViewHolder.
     */
    private int currentTime;

    private ScheduledExecutorService tripStatusSchedule;

    /**
     * time must be hours and minutes split by a colon. "14:05" gives 14 * 60 + 5 = 845. A string
     * without a colon makes substring throw, and non-digits make parseInt throw, so the adapter is
     * never built.
     */
    public StoreProductsSearchAdapter(StoreProductActivity context, JsonArray items, boolean isclosed, String time, int postion, Store_ItemsSearch store_items) {
        this.store_items = store_items;
        this.items = items;
        // Filtering always reads this full array and never writes to it, so clearing the query
        // brings every row back.
        this.property_filter = items;
        this.mcontext = context;
        this.context = context;
        int shrs = Integer.parseInt(time.substring(0, time.lastIndexOf(":")));
        int smins = Integer.parseInt(time.substring(time.lastIndexOf(":") + 1));
        this.Headerposition = postion;
        // current time in minutes since midnight
        this.currentTime = shrs * 60 + smins;

        parseContent = ParseContent.getInstance();
        this.isclosed = isclosed;
        currentBooking = CurrentBooking.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mcontext);
        // Stores whether this store sells food; checkValidCartItem reads the flag back through
        // getIsFood to choose between adding and offering to clear the cart.
        preferenceHelper.putIsFood(store_items.isIs_food_store());
        Log.d("ss123-c-", new Gson().toJson(items));
        Log.d("ss123-c", "---" + new Gson().toJson(store_items));

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_data, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Guards against a position past the current array, which can be shorter after a filter.
        if (position < items.size()) {

            singleitem = items.get(position).getAsJsonObject();
            Log.d("ss123-", new Gson().toJson(items));
            Log.d("ss123-", new Gson().toJson(singleitem));

            String res = "";
            // Locale.US keeps '.' as the decimal separator, so Float.parseFloat can read the
            // result: a provider rate of 4.26 becomes "4.3", and the bar shows 4.3 stars.
            DecimalFormat form = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

            // Only the first image is shown in the row; res stays empty when the array has no
            // entries.
            JsonArray imageurl = singleitem.getAsJsonArray("image_url");
            if (!imageurl.isJsonNull() && imageurl.size() != 0) {
                res = imageurl.get(0).getAsString();

            }
            Glide.with(context)
                    .load(res).centerCrop().placeholder(R.drawable.notfound_cat)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivProductImage);
            holder.tvProductName.setText(singleitem.get("name").getAsString());
            holder.tvProductPricing.setText("$" + Utils.Grabround(Double.parseDouble(singleitem.get("price").getAsString())));
            holder.ratingBar.setRating(Float.parseFloat(form.format(store_items.getProvider_rate())));
            // Holders are recycled, so the struck price, the red badge background and the white
            // text left by an earlier promoted row are reset before this row is styled.
            holder.tvitem_oldprice.setVisibility(View.GONE);
            holder.tvProductPricing.setBackground(null);
            holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.black_color));

            // Looks up the cart quantity for this product name in this store; "0" means it is not
            // in the cart, so the count badge and its marker are hidden.
            if (!"0".equals(getCartCountPerItem(singleitem.get("name").getAsString(), store_items.get_id()))) {
                holder.tvItemCount.setText(getCartCountPerItem(singleitem.get("name").getAsString(), store_items.get_id()));
                holder.tvItemCount.setVisibility(View.VISIBLE);
                holder.itemadd.setVisibility(View.VISIBLE);

            } else {
                holder.itemadd.setVisibility(View.GONE);
                holder.tvItemCount.setVisibility(View.GONE);
            }

            // promotion is a percentage off. Price 10 with promotion 20 gives 10 - 10 * 20 * 0.01
            // = 8; the row shows 8 on a red badge and 10 struck through.
            if (singleitem.get("is_promotion_available").getAsBoolean() && singleitem.get("promotion").getAsInt() > 0) {
                int promotion = singleitem.get("promotion").getAsInt();
                double price = (double) singleitem.get("price").getAsFloat();
                double priceTimesPromotion = (double) (singleitem.get("price").getAsFloat()) * (double) (promotion);
                double discountedPrice = price - (priceTimesPromotion * 0.01);

                holder.tvitem_oldprice.setVisibility(View.VISIBLE);
                holder.tvitem_oldprice.setText("$" + Utils.Grabround(Double.parseDouble(singleitem.get("price").getAsString())));
                holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.black_color));
                holder.tvitem_oldprice.setPaintFlags(holder.tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvProductPricing.setText("$" + Utils.Grabround(discountedPrice));
                holder.tvProductPricing.setBackground(context.getResources().getDrawable(R.drawable.round_red_10));
                holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.white));

            } else if (!singleitem.get("item_price_without_offer").isJsonNull()) {
                if (Double.parseDouble(singleitem.get("item_price_without_offer").getAsString()) > 0) {

                    holder.tvitem_oldprice.setVisibility(View.VISIBLE);
                    holder.tvitem_oldprice.setText("$" + Utils.Grabround(Double.parseDouble(singleitem.get("item_price_without_offer").getAsString())));
                    holder.tvitem_oldprice.setPaintFlags(holder.tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvProductPricing.setBackground(context.getResources().getDrawable(R.drawable.round_red_10));
                    holder.tvProductPricing.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                holder.tvProductPricing.setText("$" + Utils.Grabround(Double.parseDouble(singleitem.get("price").getAsString())));
            }

            Boolean aBoolean = Boolean.getBoolean("isStoreClosed");
            holder.details.setText("");
            holder.details.setVisibility(View.VISIBLE);

            // Shows "details", falling back to "detailsSo" when details is empty, and hides the
            // line only when both are empty. When the item has no "details" key at all, the line
            // stays visible with no text.
            if (singleitem.has("details")) {
                if (singleitem.get("details").getAsString().isEmpty()) {

                    if (singleitem.has("detailsSo")) {
                        holder.details.setText(singleitem.get("detailsSo").getAsString());

                    }

                } else {
                    holder.details.setText(singleitem.get("details").getAsString());
                }

                if (singleitem.get("details").getAsString().isEmpty() &&
                        (!singleitem.has("detailsSo") || singleitem.get("detailsSo").getAsString().isEmpty())) {
                    holder.details.setVisibility(View.GONE);
                }


            }

            // In stock: the label starts in its layout colour and reads available or unavailable
            // depending on the item's time window. Out of stock: the label is hidden with empty
            // text and a red out-of-stock line appears instead.
            if (singleitem.get("is_item_in_stock").getAsBoolean()) {


                Log.d("ss123-1", "currentTime = " + new Gson().toJson(singleitem));
                holder.tvProductInIstock.setVisibility(View.GONE);
                holder.product_availability.setVisibility(View.VISIBLE);
                // availabilityColors was captured when the holder was built, so this undoes a red
                // colour left by an earlier unavailable row.
                holder.product_availability.setTextColor(holder.availabilityColors);


                // A missing or empty start_time means the item is available at any hour.
                if (singleitem.get("start_time").isJsonNull() || singleitem.get("start_time").getAsString().isEmpty()) {
                    holder.product_availability.setText(R.string.text_available);

                } else {
                    // Both times are parsed as hours and minutes split at the last colon. 09:00 to
                    // 17:30 is 540 to 1050 and both ends count, so 845 is available. A window that
                    // crosses midnight, 22:00 to 02:00, gives 1320 to 120, which no time
                    // satisfies.
                    int shrs = Integer.parseInt(singleitem.get("start_time").getAsString().substring(0, singleitem.get("start_time").getAsString().lastIndexOf(":")));
                    int smins = Integer.parseInt(singleitem.get("start_time").getAsString().substring(singleitem.get("start_time").getAsString().lastIndexOf(":") + 1));
                    int ehrs = Integer.parseInt(singleitem.get("end_time").getAsString().substring(0, singleitem.get("end_time").getAsString().lastIndexOf(":")));
                    int emins = Integer.parseInt(singleitem.get("end_time").getAsString().substring(singleitem.get("end_time").getAsString().lastIndexOf(":") + 1));

                    if (currentTime >= (shrs * 60 + smins) && currentTime <= (ehrs * 60 + emins)) {
                        holder.product_availability.setText(R.string.text_available);
                        Log.d("ss123-1", "currentTime = " + currentTime);
                        Log.d("ss123-1", "shrs = " + shrs);
                        Log.d("ss123-1", "smins = " + smins);
                        Log.d("ss123-1", "ehrs = " + ehrs);
                        Log.d("ss123-1", "emins = " + emins);

                    } else {
                        holder.product_availability.setText(R.string.text_un_available);
                        holder.product_availability.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));
                        Log.d("ss123-1--", "currentTime = " + currentTime);
                        Log.d("ss123-1", "shrs = " + shrs);
                        Log.d("ss123-1", "smins = " + smins);
                        Log.d("ss123-1", "ehrs = " + ehrs);
                        Log.d("ss123-1", "emins = " + emins);
                    }
                }

            } else {
                holder.product_availability.setVisibility(View.GONE);
                holder.product_availability.setText("");
                holder.tvProductInIstock.setVisibility(View.VISIBLE);
                holder.tvProductInIstock.setText(R.string.text_out_of_stock);
                holder.tvProductInIstock.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));
            }
            // A closed store overrides whatever the stock and time checks set, so every row reads
            // unavailable in red.
            if (isclosed) {
                holder.product_availability.setText(R.string.text_un_available);
                holder.product_availability.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));
            }
            String itemId = singleitem.get("_id").getAsString();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap works only when the label text equals the available string.
                    // Out-of-stock rows have an empty label, and closed or out-of-window rows read
                    // unavailable, so their taps do nothing.
                    if (holder.product_availability.getText().equals(context.getResources().getString(R.string.text_available))) {

                        // This JSON is kept in store_data, which goToCartActivity passes on to the
                        // cart screen.
                        JsonObject storedata = new JsonObject();
                        storedata.addProperty("update_item_index", -1);
                        storedata.addProperty("update_item_index_section", -1);
                        storedata.addProperty("isfood", true);

                        Intent i = new Intent(v.getContext(), ProductSpecificationActivity.class);
                        store_data = storedata.toString();
                        i.putExtra("product_detail", new Gson().toJson(listItem));
                        i.putExtra("product_item", new Gson().toJson(items.get(position)));
                        i.putExtra("is_gas", context.is_gas);
                        ActivityOptions transitionActivity = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right);
                        // These values are read from the tapped position and must be set before
                        // openDeatilDialog, which uses them for the discounted price.
                        is_promotion_available = items.get(position).getAsJsonObject().get("is_promotion_available").getAsBoolean();
                        promotion = items.get(position).getAsJsonObject().get("promotion").getAsInt();


                        openDeatilDialog(items.get(position), new Gson().toJson(singleitem), itemId);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Counts the rows on screen, which after a filter are only the matches.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                JsonArray result;
                if (charString.isEmpty()) {
                    result = property_filter;
                } else {
                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < property_filter.size(); i++) {
                        JsonObject jsonObject = property_filter.get(i).getAsJsonObject();
                        if (jsonObject.get("name").getAsString().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(jsonObject);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                items = (JsonArray) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public JsonArray getFilterCities() {
        return items;
    }

    /**
     * Replaces the shown rows without notifying the view, so the caller has to refresh it.
     * property_filter is left as it was, so the next filter still searches the full list.
     */
    public void setFilterCities(JsonArray cities) {
        this.items = cities;
    }

    /**
     * Stops a second add while a request is in flight. It is set in addToCartNew and cleared
     * when the server refuses the item or when getCartNew returns; after a network failure it
     * stays set until the cart reload returns.
     */
    private boolean is_cart_added = false;

    /**
     * Holds one row's views. availabilityColors records the label's layout colours before any
     * binding changes them, so binding can restore them later.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RatingBar ratingBar;
        TextView tvProductPricingWithoutOffer, tvProductOffer;
        TextView tvProductDescription, details, tvProductPricing, tvitem_oldprice;
        ImageView ivProductImage;
        TextView tvProductName;
        TextView tvProductInIstock, product_availability, tvItemCount;
        View vwDivider;
        LinearLayout product_lay_view;
        View itemadd;
        ColorStateList availabilityColors;

        public ViewHolder(View itemView) {
            super(itemView);
            itemadd = itemView.findViewById(R.id.itemadd);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            details = itemView.findViewById(R.id.details);

            tvProductPricing = itemView.findViewById(R.id.tvProductPricing);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            tvitem_oldprice = itemView.findViewById(R.id.tvitem_oldprice);

            product_availability = itemView.findViewById(R.id.product_availability);
            availabilityColors = product_availability.getTextColors();
            tvProductInIstock = itemView.findViewById(R.id.tvProductInIstock);
            tvitem_oldprice.setPaintFlags(tvitem_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ratingBar = itemView.findViewById(R.id.ratingBar);

            product_lay_view = itemView.findViewById(R.id.product_lay_view);
        }
    }

    /**
     * Builds a new dialog on every tap and rebinds the shared view fields to it, so the later
     * callbacks of getSameitems, getCartNew and the price methods update only the latest dialog.
     * Order matters: the views are found first, then the similar items are requested, then the
     * totals, listeners, images and specifications are set up, and only then is the dialog shown.
     */
    private void openDeatilDialog(JsonElement item, String product_items, String itemId) {
        cartDailog = new Dialog(context);
        cartDailog.setContentView(R.layout.dialog_choss_specification_item);
        cartDailog.setCancelable(true);
        cartDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        ImageView cancel_action = cartDailog.findViewById(R.id.cancel_action);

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


        // Asynchronous; the similar-products section appears or hides when the response arrives,
        // after the dialog may already be showing.
        getSameitems(itemId);
        // Fills the cart-total row; it has to run after totalCart, tvCartTotal and tvItemAmountx
        // have been found above.
        getTotalAmount();

        // A fresh ProductItem is parsed on each opening, so specification selections and counts
        // start from the values in the JSON every time.
        ProductItem productItem = new Gson().fromJson(item, ProductItem.class);

        String cartItem = getCartCountPerItem(productItem.getName(), productItem.getStoreId());
        // Only the quantity label shows the amount already in the cart; itemQuantity, which the
        // price and the request use, keeps its own value.
        if (!"0".equals(cartItem)) setData(Integer.parseInt(cartItem));
        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseItemQuality();
            }
        });
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing redraws the rows so their cart badges match the cart, and it resets the
                // quantity so the next dialog starts at 1.
                cartDailog.dismiss();
                notifyDataSetChanged();

                itemQuantity = 1;
            }
        });
        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseItemQuantity();
            }
        });

        llAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The specification adapter is assigned further down this method before the dialog
                // is shown, so at click time it belongs to this product. While isvalid() is false,
                // the tap does nothing.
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
        tvgPrice.setText("$" + Utils.Grabround(productItem.getPrice()));
        // Same percentage rule as the row: price 10 with promotion 20 shows 8, with 10 as the old
        // price.
        if (is_promotion_available && promotion > 0) {
            double price = productItem.getPrice();
            double priceTimesPromotion = productItem.getPrice() * promotion;
            double discountedPrice = price - (priceTimesPromotion * 0.01);

            tvgPrice.setText("$" + Utils.Grabround(discountedPrice));
            tv_oldprice.setText("$" + Utils.Grabround(productItem.getPrice()));
        }

        // With no images the pager gets no adapter and no dots are built.
        if (productItem.getImageUrl().size() != 0) {
            addBottomDots(llDots, productItem.getImageUrl().size());
            ProductItemItemAdapter imageAdapter = new ProductItemItemAdapter(context, productItem.getImageUrl(), R.layout.item_image, true);
            imageViewPager.setAdapter(imageAdapter);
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
        tvProductDescription.setText(productItem.getDetails());
        // The details are loaded as HTML with no base URL, alongside the plain-text copy set just
        // above.
        wvCollapsingProductDescription.loadDataWithBaseURL(null, productItem.getDetails(), "text/html", "utf-8", null);

        // specifications must be set before the next three calls, which all iterate it.
        // reloadAmountData first shows the bare price; modifyTotalItemAmount then replaces it with
        // the total including default-selected extras.
        specifications = productItem.getSpecifications();
        itemPrice = productItem.getPrice();
        notifieditemPrice = productItem.getPrice();
        reloadAmountData(itemPrice);
        countIsRequiredAndDefaultSelected();
        modifyTotalItemAmount();
        Log.d("ss1212", new Gson().toJson(specifications));
        // The cast needs getSpecifications to return an ArrayList; any other List type would throw
        // here.
        productSpecificationItemAdapter = new ProductSpecificationItemAdapter(context, (ArrayList<Specifications>) specifications);
        rcvSpecificationItem.setLayoutManager(new LinearLayoutManager(context));
        rcvSpecificationItem.setNestedScrollingEnabled(false);
        rcvSpecificationItem.setAdapter(productSpecificationItemAdapter);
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
     * Rebuilds the indicator as one bullet per image and colours the dot at CURRENT_PAGE. It does
     * nothing when size is 0.
     */
    private void addBottomDots(LinearLayout llDots, int size) {
        if (size > 0) {
            dots = new TextView[size];
            llDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(mcontext);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(40);
                dots[i].setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.white, null));
                llDots.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[CURRENT_PAGE].setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.color_white, null));
            }
        }
    }

    /**
     * Paints every dot white, then the dot at position app green. The null check covers a position
     * with no matching dot.
     */
    private void dotColorChange(LinearLayout llDots, int position) {
        TextView txtDot;
        if (llDots.getChildCount() > 0) {
            for (int i = 0; i < llDots.getChildCount(); i++) {
                txtDot = (TextView) llDots.getChildAt(i);
                txtDot.setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.white, null));
            }

            txtDot = (TextView) llDots.getChildAt(position);
            if (txtDot != null) {
                txtDot.setTextColor(ResourcesCompat.getColor(mcontext.getResources(), R.color.color_app_green, null));
            }
        }
    }

    /**
     * For each specification, adds its default-selected options to its selected count and sets the
     * prompt built from its range and maxRange. A group with two defaults and a count of 0 from
     * the JSON ends with a count of 2.
     */
    private void countIsRequiredAndDefaultSelected() {
        for (Specifications specification : specifications) {
            if (specification.isRequired()) requiredCount++;

            List<SpecificationSubItem> specificationSubItemList = specification.getList();
            for (SpecificationSubItem subItem : specificationSubItemList) {
                if (subItem.isIsDefaultSelected()){
                    specification.setSelectedCount(specification.getSelectedCount() + 1);
                }
            }
            specification.setChooseMessage(getChooseMessage(specification.getRange(), specification.getMaxRange()));
        }
    }

    /**
     * range is the minimum to pick and maxRange the maximum, with 0 meaning no limit. Range 2 with
     * max 0 gives the "choose 2" text; 1 and 3 give "choose 1 to 3"; 0 and 2 give "up to 2"; 0 and
     * 0 give an empty prompt.
     */
    private String getChooseMessage(int range, int maxRange) {
        if (maxRange == 0 && range > 0) {
            return context.getResources().getString(R.string.text_choose, range);
        } else if (range > 0 && maxRange > 0) {
            return context.getResources().getString(R.string.text_choose_to, range, maxRange);
        } else if (range == 0 && maxRange > 0) {
            return context.getResources().getString(R.string.text_choose_up_to, maxRange);
        } else
            return "";
    }

    /**
     * Base price times quantity, plus each default-selected option's price times quantity. Price
     * 5, quantity 2 and one selected extra at 1.5 give 13. The label is refreshed after every
     * selected option and once more at the end, so it ends on the full sum.
     */
    public void modifyTotalItemAmount() {

        itemPriceAndSpecificationPriceTotal = itemPrice * itemQuantity;

        for (Specifications specification : specifications) {

            List<SpecificationSubItem> specificationSubItemList = specification.getList();
            for (SpecificationSubItem subItem : specificationSubItemList) {

                if (subItem.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal + (subItem.getPrice() * itemQuantity);

                    Log.d("eeeeeee22", new Gson().toJson(itemPriceAndSpecificationPriceTotal));
                    reloadAmountData(itemPriceAndSpecificationPriceTotal);
                }
            }
            if (specification.isRequired()) {
                if ((specification.getSelectedCount() >= specification.getRange())
                        && (specification.getMaxRange() == 0 || specification.getSelectedCount() <= specification.getMaxRange())) {
                    specification.getSelectedCount();
                }
            }
        }
        reloadAmountData(itemPriceAndSpecificationPriceTotal);

    }

    /**
     * notifieditemPrice keeps the amount before the discount, while the label shows it after. 13
     * with promotion 10 becomes 13 - 10 * 0.01 * 13 = 11.7, shown as "$11.7" because the double is
     * concatenated without formatting.
     */
    private void reloadAmountData(Double itemPriceAndSpecificationPriceTotal) {
        notifieditemPrice = itemPriceAndSpecificationPriceTotal;

        if (is_promotion_available && promotion > 0) {
            itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal - (promotion * 0.01 * itemPriceAndSpecificationPriceTotal);
            tvItemAmount.setText("$" + (itemPriceAndSpecificationPriceTotal));
        } else {
            tvItemAmount.setText("$" + (itemPriceAndSpecificationPriceTotal));
        }


        // When the cart already holds something, the label becomes the running total instead. Both
        // the cart amount and the item total are multiplied by the food-view rate: cart 20, rate 1,
        // item 11.7 gives 31.70.
        double v = currentBooking.getTotalCartAmount();
        if (v > 0) {
            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format((v + itemPriceAndSpecificationPriceTotal) * PreferenceHelper.getInstance(mcontext).get_city_rate_food_view()));
        }

    }

    /**
     * Works from the stored total instead of a parameter, and writes the discounted value back
     * into that field, so calling it twice on 13 with promotion 10 leaves 11.7 and then 10.53.
     * With a cart, only the cart amount is multiplied by the rate: cart 20, rate 1 and item 11.7
     * show 31.70.
     */
    public void reloadAmountDatax() {
        notifieditemPrice = itemPriceAndSpecificationPriceTotal;

        if (is_promotion_available && promotion > 0) {
            itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal - (promotion * 0.01 * itemPriceAndSpecificationPriceTotal);
            tvItemAmount.setText("$" + (itemPriceAndSpecificationPriceTotal));
        } else {
            tvItemAmount.setText("$" + (itemPriceAndSpecificationPriceTotal));
        }


        double v = currentBooking.getTotalCartAmount();
        if (v > 0) {
            // Shows or hides the cart-total row and sets the count to the number of cart entries.
            totalCart.setVisibility(View.VISIBLE);
            tvItemAmountx.setText(String.valueOf(currentBooking.getNewCartitems().size()) + " ");
            tvItemAmount.setText(preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(v * PreferenceHelper.getInstance(mcontext).get_city_rate_food_view() + (Double.valueOf(itemPriceAndSpecificationPriceTotal))));

        } else {
            totalCart.setVisibility(View.GONE);
        }

    }


    /**
     * Sets only the quantity label; prices are recomputed by the caller.
     */
    private void setData(int itemPriceQuantityTotal) {
        tvItemQuantity.setText(String.valueOf(itemPriceQuantityTotal));
    }


    /**
     * No upper limit is checked here; each tap raises the quantity and recomputes the total.
     */
    private void increaseItemQuality() {
        itemQuantity += 1;
        setData(itemQuantity);
        modifyTotalItemAmount();
    }

    private void decreaseItemQuantity() {
        // Keeps the quantity at 1 or more, so at 1 the tap changes nothing.
        if (itemQuantity > 1) {
            itemQuantity -= 1;
            setData(itemQuantity);
            modifyTotalItemAmount();
        }
    }

    /**
     * Decides whether the item can go into the current cart. With no store selected yet, it adds.
     * For a food store, it adds when the cart's store matches the item's store and otherwise
     * offers to clear the cart. When HomeActivity.is_supermarket is set, it adds whatever the
     * store. In every other case it offers to clear. Each add also needs no request in flight and
     * a price above zero.
     */
    private void checkValidCartItem(ProductItem productItem) {
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            if (!is_cart_added && notifieditemPrice > 0) {
                addToCartNew(productItem);
            }
        } else if (preferenceHelper.getIsFood() == true) {
            if (TextUtils.equals(currentBooking.getSelectedStoreId(), productItem.getStoreId())) {
                if (!is_cart_added && notifieditemPrice > 0) {
                    addToCartNew(productItem);
                }
            } else {
                openClearCartDialog(productItem);
            }
        } else if (HomeActivity.is_supermarket) {
            if (!is_cart_added && notifieditemPrice > 0) {
                addToCartNew(productItem);
            }
        } else {
            openClearCartDialog(productItem);
        }
    }

    /**
     * totalPrice is (price + every selected extra) × the dialog's itemQuantity, which the request
     * also carries. With price 5, itemQuantity 2 and one selected extra at 1.5, total_item_price
     * below is 5 * 2 + 1.5 * 2 = 13.
     */
    private void addToCartNew(ProductItem productItem) {
        // Set before any work, so further taps while the request runs are dropped by
        // checkValidCartItem.
        is_cart_added = true;

        Log.d("ss1212", new Gson().toJson(specifications));

        double totalPrice = productItem.getPrice() * itemQuantity;

        // The delivery point is taken from the saved pickup location; the address is set even when
        // no coordinates are known.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> arrayList = new ArrayList<>();
        for (Specifications specification : specifications) {
            List<SpecificationSubItem> subItems = specification.getList();
            for (SpecificationSubItem item : subItems) {
                if (item.isIsDefaultSelected() == true) {
                    totalPrice = totalPrice + (item.getPrice() * itemQuantity);
                    // The price sent is set on a copy, so the shared specification objects keep
                    // their unit price when the same dialog adds again.
                    SpecificationSubItem selectedItem = new Gson().fromJson(new Gson().toJson(item), SpecificationSubItem.class);
                    // The price sent for an option is its unit price times the option's own qty,
                    // not the dialog quantity: 1.5 with qty 2 is sent as 3.
                    selectedItem.setPrice(item.getPrice() * item.getQty());
                    arrayList.add(selectedItem);
                }
            }
        }

        ItemtoAddCart cartProducts = new ItemtoAddCart();
        cartProducts.setId(productItem.getId());
        cartProducts.setUniqueId(productItem.getUniqueId());
        cartProducts.setName(productItem.getName());
        cartProducts.setQuantity(itemQuantity);
        if (productItem.getImageUrl().isEmpty()) {
            cartProducts.setImageUrl("");
        } else {
            cartProducts.setImageUrl(productItem.getImageUrl().get(0));
        }
        cartProducts.setSpecifications(arrayList);
        // The unit price and the computed total are sent separately; total_quantity carries the
        // product's maximum quantity.
        cartProducts.setPrice(productItem.getPrice());
        cartProducts.setStoreId(productItem.getStoreId());
        cartProducts.setProductId(productItem.getProductId());
        cartProducts.setTotal_quantity(productItem.getMaxItemQuantity());

        cartProducts.setTotal_item_price(totalPrice);
        cartProducts.setOrder_item_description(etAddNote.getText().toString());

        addItemInServerCartNew(cartProducts, productItem);
        Log.d("sssw12", new Gson().toJson(arrayList));
        Log.d("sssw1", new Gson().toJson(arrayList));
        Log.d("sssw1-", new Gson().toJson(cartProducts));
    }

    /**
     * The request identifies the cart by the device's Android id and the user by the mart user id
     * and session token. The destination gets coordinates only when a pickup location exists. The
     * progress dialog opened here stays up until getCartNew returns or the server refuses the add.
     */
    private void addItemInServerCartNew(ItemtoAddCart cartProductData, ProductItem productItem) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew com = new CartOrderNew();
        Destination de = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation locat = new BrafoLocation();
            locat.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            locat.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            de.setLocation(locat);
        }
        com.setUser_id((context.preferenceHelper.getMartUserId()));
        de.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        com.setCart_unique_token(preferenceHelper.getAndroidId());
        com.setServerToken(preferenceHelper.getSessionToken());
        com.setDestination(de);
        com.setDevice_type("android");
        com.setItem(cartProductData);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(com)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // An empty body frees the add guard and removes the progress dialog without any
                // message.
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    return;
                }
                // On success the returned cart id is kept and the quantity reset before the cart
                // is reloaded; getCartNew hides the progress dialog and closes this dialog.
                if (response.body().isSuccess()) {
                    currentBooking.setCartId(response.body().getCartId());
                    itemQuantity = 1;
                    getCartNew();
                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    // This code is sent to the clear-cart dialog instead of a toast.
                    if (response.body().getErrorCode() == 6780) {
                        openClearCartDialog(productItem);
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), context);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // The add may have reached the server, so the cart is reloaded rather than
                // retried. The flag is cleared there when that reload returns.
                is_cart_added = true;
                getCartNew();
            }
        });
    }

    /**
     * Reloads the server cart into currentBooking first, because setCartItem, the row counts and
     * the totals all read it afterwards. On failure the dialog stays open and is_cart_added is
     * cleared.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                // The parsed cart has to be in CurrentBooking before setCartItem, the row redraw
                // and the activity total read it.
                parseContent.parseCart(response);
                context.setCartItem();
                notifyDataSetChanged();
                context.getTotalAmount();

                // Redraws the specification list of the dialog that is about to close, just before
                // the guard is freed.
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
     * Only the device's Android id goes in, as cart_unique_token; if put fails, the error is
     * logged and the object is returned without it.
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
     * The left button only closes the prompt; the right one starts clearCart for this item and
     * then closes the prompt.
     */
    private void openClearCartDialog(ProductItem productItem) {
        new CustomDialogAlert(context,
                context.getResources().getString(R.string.text_attention),
                context.getResources().getString(R.string.msg_other_store_item_in_cart1),
                context.getResources().getString(R.string.text_cancel),
                context.getResources().getString(R.string.text_ok),
                false) {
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
     * On success the local cart is cleared and the same item is added again.
     */
    protected void clearCart(ProductItem productItem) {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            // The cart to clear is the one recorded in CurrentBooking, sent together with the
            // device token from getCommonParam.
            jsonObject.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        // After the server clears the cart, the local copy is emptied, its food
                        // flag is set to the opposite of the activity's is_gas, and the add runs
                        // again with the dialog's current quantity and options.
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            currentBooking.setIs_food(!context.is_gas);
                            addToCartNew(productItem);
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


    /**
     * Makes a group single-choice: every option in the group is deselected, the one at
     * childPosition is selected, and the group's count becomes 1. Rows from position to the end
     * are then redrawn. selectedQuantity is not read.
     */
    public void onSingleItemClick(int position, int childPosition, int selectedQuantity) {
        List<SpecificationSubItem> specificationSubItemList = specifications.get(position).getList();
        for (SpecificationSubItem subItem : specificationSubItemList) {
            subItem.setIsDefaultSelected(false);
        }
        specificationSubItemList.get(childPosition).setIsDefaultSelected(true);
        specifications.get(position).setSelectedCount(1);
        productSpecificationItemAdapter.notifyItemRangeChanged(position, productSpecificationItemAdapter.getItemCount());
    }

    /**
     * store_data holds the JSON built on the last row tap, or an empty string when no row has been
     * tapped.
     */
    protected void goToCartActivity() {
        Intent intent = new Intent(context, ECartActivity.class);
        intent.putExtra("store_data", store_data);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Refreshes the activity's total and logs the cart item count when it is not zero.
     */
    public void modifyTotalAmount() {
        currentBooking.getTotalCartAmount();
        context.getTotalAmount();
        getNoOfItemInCart();
    }

    private String store_data = "";

    private void getNoOfItemInCart() {


        if (getCartItemCount() != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }
    }

    /**
     * Sums the item lists of every cart group: one group with 2 items and another with 3 give 5.
     */
    private int getCartItemCount() {
        int countItem = 0;
        List<CartProducts> list = currentBooking.getCartProductWithSelectedSpecificationList();
        for (CartProducts products : list) {
            countItem = countItem + products.getItems().size();
        }
        return countItem;
    }

    /**
     * Matches the name case-insensitively within the given store and returns the first match's
     * quantity as text, or "0" when nothing matches. A cart with "Pizza" at quantity 3 for that
     * store gives "3"; a second entry with the same name is never read.
     */
    private String getCartCountPerItem(String item, String storeId) {
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        int coun = 0;
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getName().equalsIgnoreCase(item)) {
                if (cartProducts.getStoreId().equalsIgnoreCase(storeId)) {
                    coun = cartProducts.getQuantity();
                    break;
                }
            }
        }
        return coun + "";
    }

    /**
     * Asks the server for items similar to item_id. A successful answer with items fills the
     * horizontal list and shows it; an empty answer hides the section; when parsing fails, only
     * the progress dialog is hidden.
     */
    private void getSameitems(String item_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", item_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("ss123--", new Gson().toJson(jsonObject));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.get_similar_items(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<similarProductsResponse>() {

            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {
                if (parseContent.parseSimilarProducts(response)) {
                    boolean success = response.body().getSuccess();
                    if (success) {
                        if (response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                            getSimilarProducts(response.body().getItems());
                            llSimilarProducts.setVisibility(View.VISIBLE);
                        } else {
                            llSimilarProducts.setVisibility(View.GONE);
                        }

                    }
                } else {
                    Utils.hideCustomProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<similarProductsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }

        });
    }

    /**
     * The list shown comes from currentBooking.getSimilarProducts(), while onSelected checks the
     * response list at the same index. A pick whose total_quantity is at least 1 closes the dialog
     * and refreshes the amount label. The adapter is wrapped twice so rows fade and scale in.
     */
    private void getSimilarProducts(List<ProductItem> products) {
        LinearLayoutManager presetLayoutManager = new LinearLayoutManager(context);
        presetLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvSimilarProducts.setLayoutManager(presetLayoutManager);
        similarFoodAdapter = new SimilarFoodAdapter(context, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View v, int pos) {
                if (products.get(pos).getTotal_quantity() >= 1) {
                    cartDailog.dismiss();
                    reloadAmountData(itemPriceAndSpecificationPriceTotal);
                }
            }

            @Override
            public void setFavourites(int position, boolean status) {

            }
        };
        similarFoodAdapter.notifyDataSetChanged();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(similarFoodAdapter);
        ScaleInAnimationAdapter scalInAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        rcvSimilarProducts.setAdapter(scalInAdapter);

    }


    /**
     * Shows the cart total converted by the city exchange rate with the city currency, plus the
     * number of cart entries, or hides the row when the cart is empty. It needs the dialog views
     * bound first, since totalCart is null until a dialog has been opened.
     */
    public void getTotalAmount() {
        double v = currentBooking.getTotalCartAmount();
        if (v > 0) {
            totalCart.setVisibility(View.VISIBLE);
            tvCartTotal.setText(preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(v * PreferenceHelper.getInstance(mcontext).getcity_exchange_rate()));
            tvItemAmountx.setText(String.valueOf(currentBooking.getNewCartitems().size()) + " ");

        } else {
            totalCart.setVisibility(View.GONE);
        }
    }
}
