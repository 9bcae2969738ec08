/*
 * Shows brand categories from a Gson JsonArray, each row an image loaded from the image field and
 * the name field, limited to at most zize rows. cat_lists holds the full array and
 * cat_lists_filter the displayed one, and both start as the same reference. The Filter from
 * getFilter matches the search text against each element's brand_name, case-insensitively, and its
 * publishResults stores the result and redraws all rows. categoryLists returns the displayed
 * array.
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

import androidx.cardview.widget.CardView;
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

public class BrandCatageryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private Context homeFragment;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private JsonArray cat_lists;
    /**
     * The array rows are read from; getItemCount shows only its first zize entries.
     */
    private JsonArray cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    int zize;

    int index = 0, limit = 90;
    int width = 0;

    /**
     * Instantiates a new BrandCatageryAdapter.
     *
     * @param cat_lists    the main list
     * @param homeFragment the activity
     * @param zize         the number of items shown
     */
    public BrandCatageryAdapter(JsonArray cat_lists, Context homeFragment,int zize) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        // zize is fixed here and caps what getItemCount returns. With 10 entries and zize 4 only
        // the first 4 rows appear, while zize 12 shows all 10. A filtered list with fewer than
        // zize entries likewise shows all of its entries.
        this.zize=zize;
        this.cat_lists_filter = cat_lists;



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1;
        v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_catagory_list, parent, false);
        return new BrandCatageryAdapter.StoreViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BrandCatageryAdapter.StoreViewHolder holder1 = (BrandCatageryAdapter.StoreViewHolder) holder;
        // Position indexes the filtered array; because getItemCount never exceeds its size, the
        // index stays in range.
        JsonObject storeItemLists = cat_lists_filter.get(position).getAsJsonObject();

        if (storeItemLists != null) {

            // Each element needs image as a string, or get returns null and the call throws. Glide
            // shows the placeholder while the image loads, and a new into call on a recycled view
            // replaces that view's earlier request.
            Glide.with(homeFragment)
                    .load(storeItemLists.get("image").getAsString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(holder1.ivDeliverySoreImage);


            // The visible label comes from name, while search reads brand_name, so an element
            // needs both keys to be shown and searched.
            holder1.tvDeliveryName.setText(storeItemLists.get("name").getAsString());

        }
    }

    @Override
    public int getItemCount() {
        // A zize of 0 shows no rows whatever the array holds.
        return Math.min(zize, cat_lists_filter.size());
    }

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
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    cat_lists_filter = cat_lists;
                } else {
                    // keep the entries whose brand name contains the search text
                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject obj = cat_lists.get(i).getAsJsonObject();
                        // Both strings are lower-cased in the default locale before the substring
                        // test, so "nik" matches "Nike".
                        if (obj.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(obj);
                        }
                    }
                    cat_lists_filter = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the UI thread. The row count is recomputed through getItemCount, so the
                // zize cap also applies to search results.
                cat_lists_filter = (JsonArray) filterResults.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();

            }
        };
    }

    /**
     * The type Store view holder.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Iv delivery sore image.
         */
        public ImageView ivDeliverySoreImage;
        /**
         * The Tv delivery name.
         */
        public TextView tvDeliveryName;

        LinearLayout home_cirlce_cat_lay_view;
        CardView cvCategories;

        /**
         * Instantiates a new Store view holder.
         *
         * @param itemView the item view
         */
        public StoreViewHolder(View itemView) {
            super(itemView);
            // The image view here is a plain ImageView; the ids must exist in
            // item_brand_catagory_list.
            ivDeliverySoreImage = itemView.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            home_cirlce_cat_lay_view = itemView.findViewById(R.id.home_cirlce_cat_lay_view);
            cvCategories = itemView.findViewById(R.id.cvCategories);

        }
    }

}
