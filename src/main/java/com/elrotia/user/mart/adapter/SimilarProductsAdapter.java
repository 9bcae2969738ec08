/*
 * Shows a list of products with a thumbnail, a sold-out badge, the name and a price, and lets a
 * subclass decide what a tap on a row does. When an item's price without offer is above its price,
 * the row also shows the old price struck through and the discount as a percentage. Shown prices
 * are multiplied by the city rate and prefixed by the city currency, both read from
 * PreferenceHelper. The built-in filter swaps the list being shown for a filtered list on each
 * query, and a blank query brings back the list as it was when the filter was first requested.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * This class controls all functionality of the similar products list displayed to user.
 */
public abstract class SimilarProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = SimilarProductsAdapter.class.getName();
    private RecyclerView recyclerView;
    private String filterBy;
    private StoreFilter storeFilter;
    private ParseContent parseContent;
    private Context context;
    private ArrayList<ProductItem> productsList, filterList;
    private ItemDetailActivitynew mContext;
    /**
     * Set in the constructor by formatting the current time with timeFormat2 and parsing it back,
     * so it keeps only the fields that format writes. It stays 0 if parsing fails.
     */
    private long currentTime;

    public SimilarProductsAdapter(Context context, ArrayList<ProductItem> historyList) {
        this.context = context;
        this.productsList = historyList;
        parseContent = ParseContent.getInstance();
        String strTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            // Parsing can throw ParseException. In that case the error is logged and construction
            // still finishes.
            currentTime = parseContent.timeFormat2.parse(strTime).getTime();
            AppLog.Log(TAG, "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
        // A new list is created at the start of each non-blank query.
        filterList = new ArrayList<>();
        AppLog.Log("item_idx18---", "1112");
    }

    /**
     * This method inflates views
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list_similarity, parent, false);
        return new StoreHolder(view);
    }

    /**
     * This method inflate views with data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecimalFormat precision = new DecimalFormat("##");
        if (holder instanceof StoreHolder) {
            final StoreHolder storeHolder = (StoreHolder) holder;
            // After filtering, productsList is the published filter result, so positions here
            // refer to the filtered rows.
            final ProductItem item = productsList.get(position);

            if (item.getImageUrl().size() != 0) {
                AppLog.Log("STORE_IMG", item.getImageUrl().get(0));

                if (item.getImageUrl().size() > 0) {
                    // Loads the thumbnail of the first image by adding "_thumbnail" to its URL, so
                    // "a/b" becomes "a/b_thumbnail". The placeholder also covers load errors.
                    String url = item.getImageUrl().get(0) + "_thumbnail";
                    Glide.with(context).load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop().apply(new RequestOptions().placeholder(R.drawable.notfound_cat).
                                    error(R.drawable.notfound_cat)).into(storeHolder.ivStoreImage);
                }

            } else {
                // Clearing cancels any Glide load still pending for this recycled holder, so an
                // earlier row's image cannot replace the placeholder later.
                Glide.with(context).clear(storeHolder.ivStoreImage);
                storeHolder.ivStoreImage.setImageResource(R.drawable.notfound_cat);
            }

            // A quantity of 0 or below shows the sold badge.
            if (item.getTotal_quantity() < 1) {
                storeHolder.ivSoldOut.setVisibility(View.VISIBLE);
                storeHolder.ivSoldOut.setImageResource(R.drawable.sold);
            } else {
                storeHolder.ivSoldOut.setVisibility(View.GONE);
            }

            storeHolder.tvName.setText(item.getName());

            if (item.getItemPriceWithoutOffer() > item.getPrice()) {
                storeHolder.tvOldPrice.setVisibility(View.VISIBLE);
                storeHolder.tvPercentage.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                // Example: 200 without offer and 150 now gives 100 × (50 / 200) = 25, shown as
                // "25% " followed by the text_off string.
                double percentage = 100.0 * ((item.getItemPriceWithoutOffer() - item.getPrice()) / item.getItemPriceWithoutOffer());
                storeHolder.tvOldPrice.setPaintFlags(storeHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The price is multiplied by the city rate before rounding, so 150 at a rate of 2
                // shows the currency followed by the rounded 300.
                storeHolder.tvNewPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(item.getPrice() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvOldPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(item.getItemPriceWithoutOffer() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                storeHolder.tvPercentage.setText(Utils.fixValueTime((float) (percentage)) + "% " + context.getResources().getString(R.string.text_off));
            } else {
                storeHolder.tvNewPrice.setVisibility(View.VISIBLE);
                storeHolder.tvNewPrice.setText(PreferenceHelper.getInstance(context).get_city_currency_suuq() + Utils.Grabround(item.getPrice() * PreferenceHelper.getInstance(context).get_city_rate_suuq()));
                // Hiding the old price and the percentage matters because a recycled holder may
                // still show them from an offer row.
                storeHolder.tvOldPrice.setVisibility(View.GONE);
                storeHolder.tvPercentage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * This method returns the size of products list.
     */
    @Override
    public int getItemCount() {
        return productsList.size();
    }

    @Override
    public Filter getFilter() {

        // Created once, on the first call. Its source is a copy of productsList taken at that
        // moment, so later lists are never seen by the filter.
        if (storeFilter == null)
            storeFilter = new StoreFilter(productsList);

        return storeFilter;
    }

    private void goToStoreProductActivity(String store_id) {
    }

    public abstract void onSelected(View view, int pos);

    public abstract void setFavourites(int position, boolean isFavourites);

    /**
     * This method holds the view of a product list item.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        TextView tvNewPrice, tvOldPrice, tvPercentage, tvName;
        ImageView ivSoldOut;

        public StoreHolder(View v) {
            super(v);
            ivStoreImage = v.findViewById(R.id.ivStoreImage);
            v.setOnClickListener(this);
            tvName = v.findViewById(R.id.tvName);
            tvNewPrice = v.findViewById(R.id.tvNewPrice);
            tvOldPrice = v.findViewById(R.id.tvOldPrice);
            tvPercentage = v.findViewById(R.id.tvPercentage);
            ivSoldOut = v.findViewById(R.id.ivSoldOut);
        }

        @Override
        public void onClick(View v) {

            // Only the item's root view has this listener. A tap hands the subclass the current
            // adapter position, which can be RecyclerView.NO_POSITION while the row is being
            // removed.
            if (v.getId() != R.id.ivFavourites)
                SimilarProductsAdapter.this.onSelected(v, getAdapterPosition());
        }
    }

    /**
     * This class is used to filter the products list
     */
    private class StoreFilter extends Filter {

        /**
         * Holds its own copy, so swapping productsList after filtering leaves the full list intact
         * for a blank query.
         */
        private ArrayList<ProductItem> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<ProductItem> source) {
            synchronized (this) {
                sourceList.addAll(source);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            // Trimming makes a query of only spaces count as blank, so it restores the full list.
            final String filterPattern = filterString.trim();
            if (filterPattern.length() > 0) {
                filterList = new ArrayList<>();
                // A null or unmatched filterBy falls through to the name match below, because
                // TextUtils.equals returns false unless both values are equal.
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (final ProductItem item : sourceList) {
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    // Filtering by tag adds no items.
                } else {
                    for (final ProductItem item : sourceList) {
                        // Case-insensitive substring match on the name, so "Milk" matches the
                        // query "IL".
                        if (item.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(item);
                        }
                    }
                }
                results.count = filterList.size();
                // results.values is this query's filterList. After publishing, productsList
                // is that same instance, and the next non-blank query uses a new list.
                results.values = filterList;
            } else {
                synchronized (this) {
                    // Returns the source list itself, not a copy, so after publishing,
                    // productsList and the filter share one instance.
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the main thread after performFiltering. notifyDataSetChanged rebinds every
            // row, since the whole list may have changed.
            productsList = (ArrayList<ProductItem>) results.values;
            notifyDataSetChanged();
        }
    }

}
