/*
 * Shows sub-brands from a Gson JsonArray, each row a sub_brand_name title above a nested
 * four-column grid of that sub-brand's sub_sub_brands. The grid is drawn by
 * BodyBrandCatageryElectAdapter. A RecyclerTouchListener on the grid turns a tap on a cell into
 * goToElectronicsItemsActivity, which opens ElectronicsItemsActivity with ids read from that cell.
 * Searching uses two arrays: cat_lists holds the full set and cat_lists_filter the displayed one.
 * The Filter matches brand_name and its publishResults redraws all rows.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.ElectronicsItemsActivity;
import com.elrotia.user.utils.AppLog;

public class BrandCatageryElectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context homeFragment;
    /**
     * Each bind overwrites this with the newest inner adapter; each row's grid keeps its own
     * adapter through setAdapter.
     */
    BodyBrandCatageryElectAdapter bodyBrandCatageryElectAdapter;
    private JsonArray cat_lists;
    /**
     * The displayed array; it is the same object as cat_lists until a non-empty search replaces
     * it.
     */
    private JsonArray cat_lists_filter;

    public BrandCatageryElectAdapter(JsonArray cat_lists, Context homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_elect_catg_list, parent, false);
        return new BrandCatageryElectAdapter.StoreViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BrandCatageryElectAdapter.StoreViewHolder holder1 = (BrandCatageryElectAdapter.StoreViewHolder) holder;
        // Position indexes the filtered array, so after a search row 0 is the first match.
        JsonObject storeItemLists = cat_lists_filter.get(position).getAsJsonObject();

        if (storeItemLists != null) {


            // Every element needs sub_brand_name as a string, or get returns null and the call
            // throws.
            holder1.tvDeliveryName.setText(storeItemLists.get("sub_brand_name").getAsString());
            // size counts the members of this object, not the entries of sub_sub_brands.
            if (storeItemLists.size() > 0) {

                // Every element needs sub_sub_brands as a JSON array. getAsJsonArray returns null
                // for a missing key, and the size call below would then throw.
                JsonArray sub_sub_brands = storeItemLists.getAsJsonArray("sub_sub_brands");

                // A fresh four-span manager is set on every bind. Ten sub_sub_brands therefore lay
                // out as rows of 4, 4 and 2.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(homeFragment, 4);
                holder1.rcvcategory.setLayoutManager(gridLayoutManager);

                // Both branches set visibility explicitly because holders are recycled. Without
                // that, a row hidden for an empty array would stay hidden when reused for a
                // sub-brand that has entries.
                if (sub_sub_brands.size() > 0) {
                    holder1.tvDeliveryName.setVisibility(View.VISIBLE);
                    holder1.rcvcategory.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvDeliveryName.setVisibility(View.GONE);
                    holder1.rcvcategory.setVisibility(View.GONE);
                }

                // Each bind builds a new inner adapter over this element's own sub_sub_brands
                // array.
                bodyBrandCatageryElectAdapter = new BodyBrandCatageryElectAdapter(sub_sub_brands, homeFragment);
                holder1.rcvcategory.setAdapter(bodyBrandCatageryElectAdapter);

                // The listener attached during the holder's previous bind is removed first.
                // Otherwise a recycled holder would collect listeners, and one tap would open the
                // activity once for each earlier row's data.
                if (holder1.touchListener != null) {
                    holder1.rcvcategory.removeOnItemTouchListener(holder1.touchListener);
                }
                // The callback captures this bind's sub_sub_brands. Its position parameter is the
                // tapped grid cell, not the outer row, so tapping the third cell reads
                // sub_sub_brands.get(2).
                holder1.touchListener = new RecyclerTouchListener(homeFragment, holder1.rcvcategory, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {


                        Log.d("sssss---x", new Gson().toJson(sub_sub_brands));

                        // Each cell needs main_category_id, sub_sub_brand_name, sub_brand_id and
                        // _id as strings. brand_id and general_category_id are always passed as
                        // empty strings.
                        goToElectronicsItemsActivity(
                                sub_sub_brands.get(position).getAsJsonObject().get("main_category_id").getAsString(),
                                "",
                                sub_sub_brands.get(position).getAsJsonObject().get("sub_sub_brand_name").getAsString(),
                                sub_sub_brands.get(position).getAsJsonObject().get("sub_brand_id").getAsString(),
                                sub_sub_brands.get(position).getAsJsonObject().get("_id").getAsString(),
                                ""
                        );
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                });
                // Attaching here, after the removal above, keeps exactly one listener of this
                // adapter's on the grid.
                holder1.rcvcategory.addOnItemTouchListener(holder1.touchListener);
            }


        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed array, so a search with no matches leaves no rows.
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
                // An empty query hands back the original cat_lists reference; any other query
                // builds a new array of case-insensitive substring matches.
                if (charString.isEmpty()) {
                    result = cat_lists;
                } else {
                    // keep the entries whose brand name contains the search text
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

                // Runs on the UI thread. Every row, and with it every nested grid, is rebound
                // after the swap.
                cat_lists_filter = (JsonArray) filterResults.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();

            }
        };
    }

    /**
     * The type StoreViewHolder.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDeliveryName;
        LinearLayout layout_brand;
        LinearLayout layout_hall;
        ImageView img_brand;
        RecyclerView rcvcategory;
        /**
         * Remembers the listener attached to rcvcategory so the next bind of this holder can
         * detach it.
         */
        RecyclerTouchListener touchListener;

        public StoreViewHolder(View itemView) {
            super(itemView);
            tvDeliveryName = (TextView) itemView.findViewById(R.id.tvDeliveryName);
            rcvcategory = (RecyclerView) itemView.findViewById(R.id.rcvcategory);


        }
    }

    /**
     * Builds an explicit Intent carrying six string extras, each named after its parameter, and
     * starts it from the adapter's Context. No FLAG_ACTIVITY_NEW_TASK is added, so on Android the
     * launch works from an Activity context but not from a non-Activity one.
     */
    public void goToElectronicsItemsActivity(String main_category_id, String brand_id, String title, String sub_brand_id, String sub_sub_brand_id, String general_category_id) {
        Log.d("skdfjldkf",sub_brand_id);
        Intent intent = new Intent(homeFragment, ElectronicsItemsActivity.class);
        intent.putExtra("main_category_id", main_category_id);
        intent.putExtra("brand_id", brand_id);
        intent.putExtra("sub_brand_id", sub_brand_id);
        intent.putExtra("title", title);
        intent.putExtra("sub_sub_brand_id", sub_sub_brand_id);
        intent.putExtra("general_category_id", general_category_id);
        homeFragment.startActivity(intent);
    }

}
