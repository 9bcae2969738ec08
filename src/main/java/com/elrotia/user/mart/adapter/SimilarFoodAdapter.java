/*
 * Shows up to twelve products in a RecyclerView, each with its price, its offer, whether it can be
 * ordered now, and controls for the cart. The data it works on is the shared CurrentBooking cart
 * and the host StoreProductActivity. A tap on add first stores the tapped product, its price and
 * its specifications in fields, and then calls checkValidCartItem, which reads those fields. When
 * the cart belongs to a different store, a dialog offers to clear the server cart; after a
 * successful clear, addToCartNew runs again with the stored product. Every add, quantity change or
 * removal is sent with Retrofit, and getCartNew then fetches the cart again, rebuilds the local
 * copy and asks this adapter, the host and its storeProductsAdapter to refresh.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.BaseAppCompatActivity;
import com.elrotia.user.mart.StoreProductActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SimilarFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements Filterable {
    public static final String TAG = SimilarFoodAdapter.class.getName();
    /**
     * Rows are bound from this list. publishResults swaps it for the filter's result list, and
     * getItemCount never shows more than twelve of its entries.
     */
    private ArrayList<ProductItem> productsList;
    /**
     * This is the same object as context, typed as the host activity so that its preferenceHelper,
     * setCartItem, getTotalAmount and storeProductsAdapter can be reached.
     */
    private StoreProductActivity mcontext;
    private Context context;
    /**
     * Only reloadAmountData reads this value, as a percentage, and only when
     * is_promotion_available is true and the value is above zero.
     */
    private int promotion;
    private ArrayList<ProductItem> filterList;
    private StoreFilter storeFilter;
    /**
     * performFiltering compares this value with the item and tag labels. When it matches neither,
     * products are matched by name.
     */
    private String filterBy;
    private RecyclerView recyclerView;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    private double totalAmount;
    private String StoreID;
    private String cartCountPerItemAdapter;
    private ItemtoAddCart cartProducts;
    private CustomDialogBigLabel dialogAlert;
    private ParseContent parseContent;
    /**
     * This is the product whose add button was tapped last. checkValidCartItem and addToCartNew
     * read it, and clearCart reads it to retry the add after the cart has been emptied.
     */
    ProductItem eItems = null;
    /**
     * reloadAmountData stores the raw price of the tapped product here before any promotion.
     * checkValidCartItem adds to the cart only when this value is above zero.
     */
    double notifieditemPrice = 0.0;
    /**
     * These are the tapped product's specifications. addToCartNew sums their default selections
     * into the cart line.
     */
    private List<Specifications> specifications;
    double itemPrice;
    private boolean is_promotion_available;
    /**
     * addToCartNew sets this to true when an add starts. It becomes false when the add response
     * has no body or reports a failure.
     */
    boolean is_cart_added = false;
    /**
     * Every new cart line is sent with this quantity. decreaseItemQuantity declares a local
     * variable of the same name, which hides this field there.
     */
    private int itemQuantity = 1;

    /**
     * This holds minutes since midnight, worked out once in the constructor, so availability
     * windows are checked against the moment the adapter was built. For example, "14:35" gives
     * 14*60+35 = 875.
     */
    private long currentTime;

    /**
     * The constructor fetches the shared singletons and works out currentTime from the clock
     * formatted with timeFormat2. If that text cannot be parsed, the ParseException is logged and
     * currentTime stays 0.
     */
    public SimilarFoodAdapter(StoreProductActivity context, ArrayList<ProductItem> productsList) {
        this.context = context;
        this.mcontext = context;
        this.productsList = productsList;
        parseContent = ParseContent.getInstance();
        currentBooking = CurrentBooking.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);

        String dateString = parseContent.timeFormat2.format(System.currentTimeMillis());
        // Remove the last two characters to keep only the hours and minutes
        Log.d("ss123-1c", "dateString = "+dateString);

        // A formatted string shorter than two characters would make substring throw here. That
        // exception is outside the ParseException catch below.
        dateString = dateString.substring(0, dateString.length() - 2);
        Log.d("ss123-1c", "dateString = "+dateString);

        try {
            // Parse the time and calculate the current time in minutes
            parseContent.timeFormat2.parse(dateString);
            // Hours are the digits before the last colon and minutes are the digits after it. Text
            // that is not a number throws NumberFormatException, which is not caught here.
            int currentHrs = Integer.parseInt(dateString.substring(0, dateString.lastIndexOf(":")));
            int currentMins = Integer.parseInt(dateString.substring(dateString.lastIndexOf(":") + 1));

            AppLog.Log(SimilarFoodAdapter.class.getName(), "currentTime=" + currentTime);

            // Calculate the current time in minutes
            currentTime = ((long) currentHrs * 60) + currentMins;
            Log.d("ss123-1", "currentTime- = " + currentTime);
        } catch (ParseException e) {
            // Handle the parsing exception
            AppLog.handleException(SimilarFoodAdapter.class.getName(), e);
        }

        // filterList starts out empty. Each non-empty search query replaces it with a new list.
        filterList = new ArrayList<>();
    

        AppLog.Log("item_idx18---","1112");


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent with attachToRoot false, which
        // RecyclerView requires because it attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_food_similarity, parent, false);


        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DecimalFormat formatVal = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {

            final StoreHolder storeHolder = (StoreHolder) holder;

            final ProductItem eProducts = productsList.get(position);


            // Only the first image URL is used, with "_thumbnail" added to the end. When the
            // product has no images, no load starts for this row.
            if (eProducts.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG", eProducts.getImageUrl().get(0));
                String imageUrl = eProducts.getImageUrl().get(0);

                String underQualityImageUrl = eProducts.getImageUrl().get(0) + "_thumbnail";


                // Glide caches both the source and the transformed image on disk and shows
                // notfound_cat until the load finishes.
                Glide.with(context)
                        .load(underQualityImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into(storeHolder.ivStoreImage);
            }




            // A total quantity below 1 shows the sold-out badge. Otherwise the badge is hidden.
            if (eProducts.getTotal_quantity()<1){
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
            }

            storeHolder.tvName.setText(eProducts.getName());


            //Offer Price

            if (eProducts.getItemPriceWithoutOffer() > eProducts.getPrice()) {

                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);

                // Calculate percentage
                double percentage =
                        ((eProducts.getItemPriceWithoutOffer() - eProducts.getPrice()) / eProducts.getItemPriceWithoutOffer()) * 100;
                float val = (float) percentage;
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Both prices shown are converted by multiplying by the city rate and then rounded
                // with Grabround. A price of 40 with a rate of 2 is shown as the currency followed
                // by 80.
                storeHolder.tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() +  Utils.Grabround(eProducts.getPrice() * mcontext.preferenceHelper.get_city_rate_food_view()));
                storeHolder.tvOldPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() + Utils.Grabround(eProducts.getItemPriceWithoutOffer() * mcontext.preferenceHelper.get_city_rate_food_view()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime(val) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText(mcontext.preferenceHelper.get_city_currency_food_view() +  Utils.Grabround(eProducts.getPrice() * mcontext.preferenceHelper.get_city_rate_food_view()));
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }

            // Check if the item is in stock
            if (eProducts.isIs_item_in_stock()) {
                storeHolder.tvProductInIstock.setVisibility(View.GONE);

                // Check start and end times for availability
                if (!(TextUtils.equals(eProducts.getStart_time(), null) || eProducts.getStart_time().isEmpty())) {
                    int shrs = Integer.parseInt(eProducts.getStart_time().substring(0, eProducts.getStart_time().lastIndexOf(":")));
                    int smins = Integer.parseInt(eProducts.getStart_time().substring(eProducts.getStart_time().lastIndexOf(":") + 1));

                    int ehrs = Integer.parseInt(eProducts.getEnd_time().substring(0, eProducts.getEnd_time().lastIndexOf(":")));
                    int emins = Integer.parseInt(eProducts.getEnd_time().substring(eProducts.getEnd_time().lastIndexOf(":") + 1));

                    // Both times are converted to minutes since midnight. For example, 9:30 gives
                    // 570 and 22:00 gives 1320.
                    long openTime = ((long) shrs * 60) + smins;
                    long closeTime = ((long) ehrs * 60) + emins;

                    // Check if the current time is within the available time range
                    if ((currentTime >= openTime) && (currentTime <= closeTime)) {
                        storeHolder.tvProductInIstock.setText(R.string.text_available);
                        storeHolder.tvProductInIstock.setTextColor(context.getResources().getColor(R.color.color_app_green));
                        storeHolder.tvProductInIstock.setVisibility(View.VISIBLE);

                        Log.d("ss123-1", "currentTime = " + currentTime);
                        Log.d("ss123-1", "shrs = " + shrs);
                        Log.d("ss123-1", "smins = " + smins);
                        Log.d("ss123-1", "ehrs = " + ehrs);
                        Log.d("ss123-1", "emins = " + emins);
                    } else {
                        storeHolder.tvProductInIstock.setText(R.string.text_un_available);
                        storeHolder.tvProductInIstock.setTextColor(context.getResources().getColor(R.color.grab_red));
                        storeHolder.tvProductInIstock.setVisibility(View.VISIBLE);

                        storeHolder.tvProductInIstock.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));

                        Log.d("ss123-1", "currentTime = " + currentTime);
                        Log.d("ss123-1", "shrs = " + shrs);
                        Log.d("ss123-1", "smins = " + smins);
                        Log.d("ss123-1", "ehrs = " + ehrs);
                        Log.d("ss123-1", "emins = " + emins);
                    }
                } else {
                    // With no start time the product counts as available at any hour. Only the
                    // text is set here; visibility and color keep whatever the recycled holder
                    // had.
                    storeHolder.tvProductInIstock.setText(R.string.text_available);
                }
            } else {
                // Item is out of stock
                storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                storeHolder.tvProductInIstock.setVisibility(View.VISIBLE);
                storeHolder.tvProductInIstock.setText(R.string.text_out_of_stock);
                storeHolder.tvProductInIstock.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grab_red, null));
            }


            storeHolder.img_btnAddItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The add only goes ahead when the label says available. Rows that are out of
                    // stock or outside their time window ignore the tap.
                    if(storeHolder.tvProductInIstock.getText().equals(context.getResources().getString(R.string.text_available)))

                    {
                        // These fields must be set before checkValidCartItem, because it and
                        // addToCartNew read eItems, notifieditemPrice and specifications rather
                        // than taking parameters.
                        eItems = eProducts;
                        reloadAmountData(eItems.getPrice());

                        Log.d("checkValidCartItem11x", "2-" +  new Gson().toJson(eProducts.getSpecifications()));

                        specifications = eProducts.getSpecifications();

                        checkValidCartItem();
                    }

                }
            });


            // The decrease only runs for products marked in stock. The count shown afterwards
            // comes from the local cart, which decreaseItemQuantity has already updated for
            // quantities above 1.
            storeHolder.btnDecrease_banaanka.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (eProducts.isIs_item_in_stock()){
                        decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());

                        // The cart is searched by product name here, while decreaseItemQuantity
                        // and increaseItemQuantity match entries by id.
                        cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                        // A count of "0" leaves the label unchanged. After a removal the row is
                        // refreshed later, when getCartNew calls notifyDataSetChanged.
                        if (!cartCountPerItemAdapter.equals("0")) {

                            storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

                        }
                    }


                }
            });

            // Unlike decrease, the increase does not check stock. It raises the local quantity and
            // then sends the update to the server.
            storeHolder.btnIncrease_banaanka.setOnClickListener(new View.OnClickListener() {
                @Override


                public void onClick(View view) {

                    increaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());

                    cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                    if (!cartCountPerItemAdapter.equals("0")) {

                        storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

                    }


                }
            });

          cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
            if (!cartCountPerItemAdapter.equals("0")) {

                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

            }

            // When the cart holds this product, the row gets a green border, hides the add button,
            // shows the count badge and turns the badge and the whole card into decrease targets.
            cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
            if (!cartCountPerItemAdapter.equals("0")) {

                storeHolder.layout_items_in_cart.setVisibility(View.VISIBLE);
                storeHolder.cvStore.setBackground(mcontext.getResources().getDrawable(R.drawable.round_green_strock));
                storeHolder.item_in_cart.setVisibility(View.VISIBLE);
                storeHolder.item_in_cart.setText(String.valueOf(cartCountPerItemAdapter));
                storeHolder.img_btnAddItem.setVisibility(View.GONE);
                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));
                // The badge decreases the quantity whatever the stock state. The card tap below
                // only does so for products that are in stock.
                storeHolder.item_in_cart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());

                        cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                        if (!cartCountPerItemAdapter.equals("0")) {

                            storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

                        }


                    }
                });

                storeHolder.cvStore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (eProducts.isIs_item_in_stock()){
                            decreaseItemQuantity(currentBooking.getNewCartitems(), eProducts.getId());

                            cartCountPerItemAdapter = getCartCountPerItem(eProducts.getName());
                            if (!cartCountPerItemAdapter.equals("0")) {

                                storeHolder.tvItemQuantity_banaanka.setText(String.valueOf(cartCountPerItemAdapter));

                            }

                        }




                    }
                });

            } else {

                // Holders are recycled, so rows that are not in the cart reset the border, the
                // badge and both click listeners. Without this a reused row would keep another
                // product's decrease handler.
                storeHolder.layout_items_in_cart.setVisibility(View.GONE);
                storeHolder.cvStore.setBackground(mcontext.getResources().getDrawable(R.drawable.round_gray_strock));
                storeHolder.item_in_cart.setVisibility(View.GONE);
                storeHolder.img_btnAddItem.setVisibility(View.VISIBLE);
                storeHolder.item_in_cart.setOnClickListener(null);
                storeHolder.cvStore.setOnClickListener(null);
            }





        }
    }


    @Override
    public int getItemCount() {

        // The list shows at most twelve rows. A longer list, for example twenty products, still
        // shows only its first twelve.
        if (productsList.size() >12){
            return  12;
        }
        else{


            return productsList.size();


        }
    }
    @Override
    public Filter getFilter() {
        // The filter is created on first use and copies productsList as it is at that moment.
        // Later swaps of productsList do not change what the filter searches.
        if (storeFilter == null)
            storeFilter = new StoreFilter(productsList);
        return storeFilter;
    }
    /**
     * Subclasses supply these hooks. StoreHolder.onClick calls onSelected with the adapter
     * position.
     */
    public abstract void setFavourites(int position, boolean navigateToFavourites);
    public abstract void onSelected(View view, int position);

    /**
     * Holds the views of one row, looked up once when the holder is created, so binding does not
     * search the layout again.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;

        TextView tvProductInIstock;
        TextView tvNewPrice;
        TextView tvOldPrice;
        TextView tvPercentage;
        ImageView ivStoreImage;
        TextView item_in_cart;
        LinearLayout cvStore;
        LinearLayout layout_items_in_cart;

        TextView img_btnAddItem;

        ImageView ivSoldOut;
        TextView tvItemQuantity;
        TextView btnIncrease_banaanka;
        TextView btnDecrease_banaanka;
        TextView tvItemQuantity_banaanka;

        public StoreHolder(View view) {
            super(view);
            ivStoreImage = (ImageView) view.findViewById(R.id.ivStoreImage);

            tvName = (TextView) view.findViewById(R.id.tvName);
            img_btnAddItem = view.findViewById(R.id.img_btnAddItem);
            tvNewPrice = view.findViewById(R.id.tvNewPrice);
            tvProductInIstock = view.findViewById(R.id.tvProductInIstock);
            tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            layout_items_in_cart =  (LinearLayout) view.findViewById(R.id.layout_items_in_cart);
            ivSoldOut = view.findViewById(R.id.ivSoldOut);
            item_in_cart = view.findViewById(R.id.item_in_cart);
            btnDecrease_banaanka = view.findViewById(R.id.btnDecrease_banaanka);
            tvItemQuantity_banaanka = view.findViewById(R.id.tvItemQuantity_banaanka);
            cvStore = view.findViewById(R.id.cvStore);
            btnIncrease_banaanka = view.findViewById(R.id.btnIncrease_banaanka);
        }

        @Override
        public void onClick(View view) {
            // Clicks on the favourites view are not forwarded. Any other clicked view is passed to
            // onSelected with the holder's current adapter position.
            if (view.getId() != R.id.ivFavourites) {

                onSelected(view, getAdapterPosition());
            }
        }

    }

    //for search view
    private class StoreFilter extends android.widget.Filter {
        /**
         * This is a private copy of the list, so filtering results do not change the list it was
         * built from.
         */
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<ProductItem> myStoreList) {
            synchronized (this) {
                sourceList.addAll(myStoreList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence key) {
            String filterText = key.toString();
            FilterResults results = new FilterResults();
            // The query is trimmed first, so a query of only spaces counts as empty and brings
            // back the full source list.
            final String filterString = filterText.trim();
            int count = filterString.length();
            if (count > 0) {
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (ProductItem item : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {

                } else {
                    for (ProductItem item : sourceList) {
                        // Names match without regard to case, as a substring. For example, "rice"
                        // matches "Fried Rice".
                        if (item.getName().toUpperCase().contains(filterString.toUpperCase())) {
                            filterList.add(item);
                        }
                    }
                }
                results.count = filterList.size();
                // The results hold the shared filterList itself, so after publishing, productsList
                // and filterList are the same object. The next non-empty query fills a new list
                // instead of reusing that one.
                results.values = filterList;

            } else {
                // An empty query publishes sourceList itself, so productsList then refers to the
                // filter's own copy.
                synchronized(this) {
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Assigning the new list and calling notifyDataSetChanged rebinds every row, with
            // getItemCount still limiting the result to twelve.
            productsList = (ArrayList<ProductItem>) results.values;


            notifyDataSetChanged();
        }
    }


    private void goToStoreProductActivity(String storeId) {
    }

    /**
     * Stores the raw price in notifieditemPrice and returns the price after the percentage
     * promotion. The click handler uses only the stored raw price. Example: price 200 with
     * promotion 15 gives 200 - 0.01*15*200 = 170.
     */
    private Double reloadAmountData(Double itemPrice) {

        notifieditemPrice = itemPrice;
        if (is_promotion_available) {
            if (promotion > 0) {
                double val_item_price = (double) itemPrice;
                double val_promotion = (double) promotion;
                double promotion_value = 0.01 * val_promotion * val_item_price;
                itemPrice = itemPrice - promotion_value;
            }
        }

        return itemPrice;
    }

    /**
     * With no store selected, or with the same store selected while in food mode, the product is
     * added if its price is above zero. Any other case opens the clear-cart dialog. A price of
     * zero or less adds nothing and shows no message.
     */
    private void checkValidCartItem() {
        Log.d("checkValidCartItem11x", "1");
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId()) ) {
            if (notifieditemPrice>0) {
                Utils.showCustomProgressDialog(context, false);
                addToCartNew();
            }

        } else {
            if (preferenceHelper.getIsFood()) {
                if(TextUtils.equals(currentBooking.getSelectedStoreId(), eItems.getStoreId())) {
                    if (notifieditemPrice>0) {
                        addToCartNew();
                    }

                } else {
                    openClearCartDialog();
                    Log.d("checkValidCartItem11x", "2d");
                }
            } else {
                openClearCartDialog();
                Log.d("checkValidCartItem11x", "2g");

            }
        }
    }

    /**
     * Builds a cart line from eItems and its default-selected specifications, then sends it. The
     * pickup address is copied into the booking as the delivery address first.
     */
    private void addToCartNew() {
        is_cart_added = true;
        Log.d("checkValidCartItem11x", "2");
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        Double total_specificatio_price = 0.0;
        ArrayList<SpecificationSubItem> selectedSpeCartItems = new ArrayList<>();

        Log.d("checkValidCartItem11x", "2"+  new Gson().toJson(specifications));
        if(specifications != null )
        {
            for (Specifications specification : specifications) {


                for (SpecificationSubItem selectedItem : specification.getList()) {
                    // Only sub-items marked as selected by default are counted. Each one adds its
                    // price times its quantity to the specification total.
                    if (selectedItem.isIsDefaultSelected()) {
                        total_specificatio_price += selectedItem.getPrice() * selectedItem.getQty();
                        // A Gson round trip makes a separate copy, so setting the copy's price to
                        // the line total leaves the product's own specification unchanged. For
                        // example, a sub-item priced 10 with quantity 2 is stored with price 20.
                        SpecificationSubItem cartSubItem = new Gson().fromJson(new Gson().toJson(selectedItem), SpecificationSubItem.class);
                        cartSubItem.setPrice(selectedItem.getPrice() * selectedItem.getQty());
                        selectedSpeCartItems.add(cartSubItem);
                    }
                }
            }
        }

        ItemtoAddCart addCart = new ItemtoAddCart();
        addCart.setId(eItems.getId());
        addCart.setUniqueId(eItems.getUniqueId());
        addCart.setName(eItems.getName());
        addCart.setQuantity(itemQuantity);

        // A product with no images is sent with an empty image URL instead of reading index 0.
        if (eItems.getImageUrl().isEmpty()) {
            addCart.setImageUrl("");
        } else {
            addCart.setImageUrl(eItems.getImageUrl().get(0));
        }


        addCart.setSpecifications(selectedSpeCartItems);
        addCart.setPrice(eItems.getPrice());

        addCart.setStoreId(eItems.getStoreId());
        addCart.setProductId(eItems.getProductId());
        addCart.setTotal_quantity(eItems.getMaxItemQuantity());
        // The line total is the product price plus the sum of its specifications. Price 100 with
        // sub-items of 20 and 5 gives 125.
        addCart.setTotal_item_price(eItems.getPrice() + total_specificatio_price);
        addCart.setOrder_item_description("empty");


        addItemInServerCartNew(addCart);

    }
    /**
     * Sends the new line together with the user id, the device token, the session token and a
     * destination. The destination's location is filled only when a pickup position is known, but
     * the address is always set.
     */
    private void addItemInServerCartNew(ItemtoAddCart addCart) {

        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartOrder = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation latLng = new BrafoLocation();
            latLng.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            latLng.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(latLng);
        }
        cartOrder.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setDestination(destination);
        cartOrder.setDevice_type("android");
        cartOrder.setItem(addCart);
        AppLog.Log(" checkValidCartItem11x-", new Gson().toJson(cartOrder));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, retrofit2.Response<AddCartResponse> response) {
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                } else if (response.body().isSuccess()) {
                    AppLog.Log(" checkValidCartItem11x", "163");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                    mcontext.setCartItem();

                } else {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    // A response that reports failure shows its error code as a toast and does not
                    // fetch the cart again.
                    Utils.showErrorToast(response.body().getErrorCode(), context);
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // A network failure still fetches the cart again, so the local copy follows
                // whatever the server holds.
                getCartNew();
                is_cart_added = true;
            }
        });
    }
    /**
     * Fetches the cart for this device token. Any response, including an error response, clears
     * the local cart before parseCart rebuilds it from that response. A network failure leaves the
     * local cart as it was.
     */
    private void getCartNew() {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {

            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                currentBooking.clearCart();


                parseContent.parseCart(response);
                AppLog.Log(" checkValidCartItem11x", "166");
                // After parsing, this adapter rebinds its rows, the host recomputes its total and
                // the host's other product adapter reloads its amounts, so every view agrees with
                // the fetched cart.
                notifyDataSetChanged();

                notifyDataSetChanged();
                mcontext.getTotalAmount();

                mcontext.storeProductsAdapter.reloadAmountDatax();



            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();

            }
        });
    }

    /**
     * The body holds only cart_unique_token, taken from the Android id. If put throws, the error
     * is logged and the object is returned without that key.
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

    private void openClearCartDialog() {
        final Dialog show = new Dialog(context);
        // Feature 1 is Window.FEATURE_NO_TITLE. The layout values -1 and -2 stand for MATCH_PARENT
        // width and WRAP_CONTENT height.
        show.requestWindowFeature(1);
        show.setContentView(R.layout.dialog_clear_cart);//set custom view
        final Window window = show.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
            window.setBackgroundDrawableResource(android.R.color.transparent);//get rid of default background dialog
        }
        // The dialog cannot be cancelled from outside, so it closes only through its cancel or OK
        // button.
        show.setCancelable(false);

        TextView title = show.findViewById(R.id.dialogTitle);
        TextView message = show.findViewById(R.id.dialogMessage);
        Button cancel = show.findViewById(R.id.cancelButton);
        Button ok = show.findViewById(R.id.okButton);


        title.setText(context.getResources().getString(R.string.text_attention));
        message.setText(context.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancel.setText(context.getResources().getString(R.string.text_cancel));
        ok.setText(context.getResources().getString(R.string.text_ok));

        cancel.setOnClickListener(v -> show.dismiss());
        // OK clears the server cart and closes the dialog. When the clear succeeds, clearCart adds
        // the product that opened the dialog.
        ok.setOnClickListener(v -> {
            clearCart();
            show.dismiss();
        });

        show.show();

    }

    /**
     * Sends the cart id with the device token. On a successful reply the local cart is emptied,
     * the host is updated, and the stored product is added again if there is one.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(context, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject params = getCommonParam();
        try {
            params.put("cart_id", currentBooking.getCartId());

            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // The progress dialog is hidden here only when parseContent.isSuccessful
                    // accepts the response. onFailure hides it as well.
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            mcontext.setCartItem();
                            mcontext.getTotalAmount();

                            if (eItems != null) {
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
     * Every cart entry whose id matches is handled. A quantity above 1 is lowered by one locally
     * and sent as an update, so 3 becomes 2; a quantity of 1 sends a removal instead.
     */
    public void decreaseItemQuantity(ArrayList<ItemtoAddCart> cart, String storeProductId) {
        ItemtoAddCart itemToAddCart = new ItemtoAddCart();

        Log.d("is_promotion_available_", storeProductId + "x");
        Log.d("is_promotion_availabl__", itemToAddCart.getPrice() + "x");
        for (int i = 0; i < cart.size(); i++) {
            itemToAddCart = cart.get(i);
            if (itemToAddCart.getId().equals(storeProductId)) {
                int itemQuantity = itemToAddCart.getQuantity();
                if (itemQuantity > 1) {
                    Log.d("is_promotion_available_", storeProductId + "x");
                    Log.d("is_promotion_available_", itemToAddCart.getId() + "x");
                    itemToAddCart.setQuantity(itemQuantity - 1);
                    addItemInServerCartIncreaseDecrease((itemToAddCart),false);
                } else {
                    removeItem(itemToAddCart);
                }
            }
        }

        // Totals are recomputed at once from the local cart, before the server replies. getCartNew
        // later replaces them with the server's view.
        modifyTotalAmount();
    }
    /**
     * Sends only the device token, the session token and the changed item. On success it stores
     * the cart id and fetches the cart again; the progress dialog is hidden in every outcome.
     */
    private void addItemInServerCartIncreaseDecrease(ItemtoAddCart addCart, boolean is_product_replace) {
        Utils.showCustomProgressDialog(context, false);
        CartOrderNew cartOrder = new CartOrderNew();
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setItem(addCart);

        AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cartOrder));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.new_update_item_quantity(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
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

    public void removeItem(ItemtoAddCart position) {
        removeItemFromCart(position);
    }


    /**
     * Sends the item to the remove endpoint. The cart is fetched again after any response and
     * after a network failure, so the local copy resyncs even when the removal is rejected.
     */
    private void removeItemFromCart(ItemtoAddCart cart) {
        CartOrderNew cartOrder = new CartOrderNew();
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setItem(cart);


        AppLog.Log("REMOVe_ITEM_CART_ERROR", new Gson().toJson(cart));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.new_remove_item_from_cart(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                AppLog.Log("REMOVe_ITEM_CART_ERROR", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().isSuccess() ) {
                    AppLog.Log("REMOVe_ITEM_CART_ERROR", String.valueOf(response.body().getMessage()));
                    Utils.hideCustomProgressDialog();

                    getCartNew();



                }
                getCartNew();

                Utils.hideCustomProgressDialog();
            }


            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();

                Utils.hideCustomProgressDialog();
            }
        });

    }


    /**
     * Stores the booking's total in totalAmount, asks the host to recompute its total, and then
     * counts the cart items.
     */
    public void modifyTotalAmount() {

        double total_cart_amount = currentBooking.getTotalCartAmount();
        totalAmount = total_cart_amount;
        mcontext.getTotalAmount();
        getNoOfItemInCart();
    }
    /**
     * The count is only logged, and only when the cart is not empty.
     */
    private void getNoOfItemInCart() {
        int count = getCartItemCount();
        if (count != 0) {
            AppLog.Log("gotToStoreProduct", new Gson().toJson(getCartItemCount()));
        }


    }

    /**
     * Adds up the item lists of every product group in the cart. For example, two groups holding 3
     * and 1 items give 4.
     */
    private int getCartItemCount() {
        int count = 0;
        for (CartProducts cartproduct : currentBooking.getCartProductWithSelectedSpecificationList()) {
            count = count + cartproduct.getItems().size();
        }
        return count;
    }

    /**
     * Callers pass a product name, and the match ignores case. The first match's quantity is
     * returned as text, and "0" when nothing matches. As a side effect the cartProducts field is
     * left pointing at the last entry checked.
     */
    private String getCartCountPerItem(String storeProductId) {
        int itemcount = 0;
        Log.d("sssss11a", new Gson().toJson(currentBooking.getNewCartitems()) + "a");
        for (int i = 0; i < currentBooking.getNewCartitems().size(); i++) {
            cartProducts = currentBooking.getNewCartitems().get(i);
            if (cartProducts.getName().equalsIgnoreCase(storeProductId)) {
                itemcount = cartProducts.getQuantity();
                Log.d("sssss11a", new Gson().toJson(cartProducts) + "a");
                break;
            }
        }
        return "" + itemcount;
    }

    /**
     * Only the first entry with this id is handled. The quantity goes up by one in both cases.
     * Without a promotion the total becomes quantity times price: quantity 2 at price 5 becomes 3
     * and 15. With a promotion, the total is (price - price*promotion/100) times the new quantity:
     * price 20, promotion 10, new quantity 3 gives 54.
     */
    public void increaseItemQuantity(ArrayList<ItemtoAddCart> cart, String storeProductId ) {

        ItemtoAddCart itemToAddCart = new ItemtoAddCart();
        for (int i = 0; i < cart.size(); i++) {
            itemToAddCart = cart.get(i);
            if (itemToAddCart.getId().equals(storeProductId)) {
                Log.d("is_promotion_available_", itemToAddCart.getPrice() + "Pri");
                Log.d("is_promotion_available_", itemToAddCart.getQuantity() + "Qu");
                int orgQuantity = itemToAddCart.getQuantity()+1;
                int final_qaunatity = orgQuantity;
                Log.d("is_promotion_available_", final_qaunatity + "x");

                // The store id of the matched entry is kept in StoreID.
                StoreID = itemToAddCart.getStoreId();

                // The promotion total applies only when the entry has the promotion flag set and a
                // percentage above zero. Otherwise the plain quantity times price is used.
                if (itemToAddCart.isIs_promotion_available() && itemToAddCart.getPromotion() > 0) {
                    Log.d("is_promotion_available_", itemToAddCart.isIs_promotion_available() + " " + "promotion:" + " " + itemToAddCart.getPromotion());
                    Log.d("is_promotion_available_",  itemToAddCart.getPrice() + "");
                    double val_item_price = itemToAddCart.getPrice();
                    double promotion_value = itemToAddCart.getPrice() * itemToAddCart.getPromotion() * 0.01;
                    itemToAddCart.setQuantity(final_qaunatity);
                    itemToAddCart.setTotal_item_price((val_item_price - promotion_value) * ((double) itemToAddCart.getQuantity()));

                    addItemInServerCartIncreaseDecrease(itemToAddCart, false);
                } else {

                    Log.d("is_promotion_available_", "else");
                    Log.d("is_promotion_available_",   String.valueOf(final_qaunatity));
                    itemToAddCart.setQuantity(final_qaunatity);
                    Log.d("is_promotion_available1",   String.valueOf(itemToAddCart.getQuantity() ));

                    itemToAddCart.setTotal_item_price(itemToAddCart.getQuantity() * itemToAddCart.getPrice());
                    Log.d("is_promotion_available2",   String.valueOf(itemToAddCart.getTotal_item_price()));
                    addItemInServerCartIncreaseDecrease(itemToAddCart, false);
                }
                break;
            }
        }
        // This runs even when no entry matched, recomputing totals from the local cart before the
        // server's reply arrives.
        modifyTotalAmount();
    }



}
