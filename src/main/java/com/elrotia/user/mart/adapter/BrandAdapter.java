/*
 * Shows a searchable list of brands held in a Gson JsonArray, one row per element with a circular
 * thumbnail and the brand_name text. Two references share the data: cat_lists keeps the full
 * array, and cat_lists_filter is what getItemCount and onBindViewHolder read. The Filter from
 * getFilter computes a case-insensitive substring match on brand_name off the UI thread, and its
 * publishResults swaps cat_lists_filter and redraws every row. categoryLists returns the displayed
 * array, whose indexes match the current row positions.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.elrotia.user.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private Context homeFragment;
    public PreferenceHelper preferenceHelper;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    /**
     * The full array given to the constructor; only the constructor assigns it, so each search
     * starts again from every brand.
     */
    private JsonArray cat_lists;
    /**
     * The array the rows are drawn from; it is the same object as cat_lists until a non-empty
     * search replaces it.
     */
    private JsonArray cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;

    int index = 0, limit = 90;
    int width = 0;

    /**
     * Instantiates a new brand adapter.
     *
     * @param cat_lists    the main list
     * @param homeFragment the activity
     */
    public BrandAdapter(JsonArray cat_lists, Context homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        // Both fields start as one reference, so an empty search restores the full list without
        // copying it.
        this.cat_lists_filter = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(homeFragment);


        Log.d("5645642aaR1-v",new Gson().toJson(cat_lists));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1;
        v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_list, parent, false);
        return new BrandAdapter.StoreViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final StoreViewHolder holder1 = (StoreViewHolder) holder;
        // Position indexes the filtered array, so after a search for "ad" row 0 is the first
        // matching brand. getAsJsonObject throws if an element is not a JSON object.
        JsonObject storeItemLists = cat_lists_filter.get(position).getAsJsonObject();

        if (storeItemLists != null) {


            Log.d("5645642aaR1-v",new Gson().toJson(storeItemLists));


            // Rows are recycled, so any pending load for this view is cancelled and the fallback
            // drawable is set first; otherwise a brand without an image would keep the previous
            // brand's picture.
            Glide.with(homeFragment).clear(holder1.ivDeliverySoreImage);
            holder1.ivDeliverySoreImage.setImageResource(R.drawable.notfound_cat);
            // The image is requested only when featured_image exists and is not JSON null; in
            // every other case the fallback set above stays.
            if(storeItemLists.has("featured_image"))
            {
                if(!storeItemLists.get("featured_image").isJsonNull())
                {
                    // The suffix is appended to the stored value as plain text, so "img/abc"
                    // becomes "img/abc_thumbnail".
                    String imageUrl=storeItemLists.get("featured_image").getAsString()+ "_thumbnail";
                    Glide.with(homeFragment)
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.notfound_cat)
                            .into(holder1.ivDeliverySoreImage);
                }
            }



            // Every element needs brand_name and _id as strings; a missing key makes get return
            // null and the call throws.
            holder1.tvDeliveryName.setText(storeItemLists.get("brand_name").getAsString());


            Log.d("5645642aaR1",storeItemLists.get("_id").getAsString());

        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed array, so after a search with no matches the list shows no rows.
        return cat_lists_filter.size();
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
                JsonArray result;
                if (charString.isEmpty()) {
                    result = cat_lists;
                } else {
                    // keep the brands whose name contains the search text
                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject obj = cat_lists.get(i).getAsJsonObject();
                        if (obj.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(obj);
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

                // Runs on the UI thread; the whole list may have changed, so every row is redrawn
                // rather than individual ones.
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
        public CircleImageView ivDeliverySoreImage;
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
            // Views are looked up once per holder so binding does not search the layout again; the
            // ids must exist in item_brand_list.
            ivDeliverySoreImage = itemView.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            home_cirlce_cat_lay_view = itemView.findViewById(R.id.home_cirlce_cat_lay_view);
            cvCategories=itemView.findViewById(R.id.cvCategories);

        }
    }


}
