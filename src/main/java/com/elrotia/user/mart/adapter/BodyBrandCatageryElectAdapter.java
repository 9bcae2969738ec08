/*
 * Lists sub-sub-brand entries from a Gson JsonArray, each row showing sub_sub_brand_name and, when
 * one is present, an image whose URL ends in "_thumbnail". Two references are held: cat_lists is
 * the full array and cat_lists_filter is the one that rows and the item count read; both start as
 * the same array. The Filter builds a new array of entries whose brand_name contains the query,
 * ignoring case, or gives back the full array for an empty query; publishResults swaps the result
 * in and redraws. categoryLists exposes the currently shown array so callers can map a position to
 * its entry.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public class BodyBrandCatageryElectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private Context homeFragment;
    private JsonArray cat_lists_filter, cat_lists;
    private ArrayList<Deliveries> deliveryStoreList;


    public BodyBrandCatageryElectAdapter(JsonArray jsonArray, Context mContext) {

        this.homeFragment = mContext;
        this.cat_lists = jsonArray;
        this.cat_lists_filter = jsonArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brand_elect_body, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        // The position indexes the filtered array, not the full one.
        JsonObject subSubBrand = cat_lists_filter.get(position).getAsJsonObject();
        if (subSubBrand != null) {
            // Every entry needs a non-null sub_sub_brand_name; get returns null for a missing key,
            // and getAsString would then throw.
            storeViewHolder.tvDeliveryName.setText(subSubBrand.get("sub_sub_brand_name").getAsString());


            // A missing or JSON-null image skips the load and clears the view.
            if (subSubBrand.has("featured_image") && !subSubBrand.get("featured_image").isJsonNull()) {
                String storesImageURL = subSubBrand.get("featured_image").getAsString();

                // The suffix goes after the full URL, extension included, so "img.png" becomes
                // "img.png_thumbnail".
                storesImageURL+="_thumbnail";

                Glide.with(homeFragment).load(storesImageURL).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.notfound_cat).into(storeViewHolder.ivDeliverySoreImage);
            } else {
                // Clearing also cancels any pending load, so a recycled row never shows the
                // previous brand's image.
                Glide.with(homeFragment).clear(storeViewHolder.ivDeliverySoreImage);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Follows the filtered array, so the count shrinks after a narrowing filter and comes back
        // after an empty query.
        return cat_lists_filter.size();
    }

    /**
     * Returns the array the rows are drawn from, so an index taken from a click matches the
     * visible row.
     */
    public JsonArray categoryLists() {
        return cat_lists_filter;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                JsonArray filtered;

                if (charString.isEmpty()) {

                    // Returns the full array itself, not a copy.
                    filtered = cat_lists;
                } else {
                    JsonArray lstFiltered = new JsonArray();

                    // Example: the query "one" becomes "one", so brand_name "BrandOne" (lowercased
                    // "brandone") is kept and "BrandTwo" is dropped.
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject e = cat_lists.get(i).getAsJsonObject();

                        // Every entry must have a non-null string brand_name, or getAsString
                        // throws during filtering.
                        if (e.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            lstFiltered.add(e);

                        }
                    }
                    filtered = lstFiltered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs off the main thread. The result is assigned here on
                // the main thread before the redraw.
                cat_lists_filter = (JsonArray) results.values;
                Gson gson = new Gson();
                // Logs the new filtered array as JSON before the redraw.
                AppLog.Log("564322afilter", gson.toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Only tvDeliveryName and ivDeliverySoreImage are looked up; the other fields stay null.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeliverySoreImage;
        TextView tvDeliveryName;
        LinearLayout layout_brand, layout_hall;
        RecyclerView rcvcategory;


        public StoreViewHolder(View view) {
            super(view);

            tvDeliveryName = (TextView) view.findViewById(R.id.tvDeliveryName);
            ivDeliverySoreImage = (ImageView) view.findViewById(R.id.ivDeliverySoreImage);


        }
    }


}
