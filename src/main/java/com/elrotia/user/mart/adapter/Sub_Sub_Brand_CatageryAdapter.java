/*
 * Shows a list of sub-sub-brand rows from a Gson JsonArray, one text label per row, and lets the
 * user pick one. The picked row's "_id" is saved in PreferenceHelper and read back on every bind,
 * so the blue highlight survives scrolling and rebinds. A click also hands the row's brand,
 * sub-brand, id and name to the owning ElectronicsItemsActivity through getPram. The Filter swaps
 * the displayed array between the full input and a search subset, and the count, bind and getter
 * all read that displayed array.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.ElectronicsItemsActivity;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class Sub_Sub_Brand_CatageryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private int index = 0;
    /**
     * cat_lists is the full input; cat_lists_filter is what is shown, starting as the same object
     * and later replaced by filter results. Each row needs "_id", "brand_id", "sub_brand_id",
     * "sub_sub_brand_name" and, for search, "brand_name"; a missing key throws when that row is
     * bound, clicked or filtered.
     */
    private JsonArray cat_lists, cat_lists_filter;
    private Context context;
    JsonArray sub_brand, jsonArray_brands_sub;
    private ArrayList<Deliveries> deliveryStoreList;
    ElectronicsItemsActivity mcontext;
    public PreferenceHelper preferenceHelper;

    public Sub_Sub_Brand_CatageryAdapter(JsonArray cat_lists, ElectronicsItemsActivity context) {
        this.context = context;
        this.mcontext = context;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        Log.d("5645642aaR1--cx", new Gson().toJson(deliveryStoreList));
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewsHolder;
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_sub_sub, parent, false);
        viewsHolder = new StoreViewHolder(root);
        return viewsHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final StoreViewHolder vHolder = (StoreViewHolder) viewHolder;
        // The position indexes the displayed array, so after a search it points into the filtered
        // subset, not the full input.
        final JsonObject lists = cat_lists_filter.get(position).getAsJsonObject();
        if (lists != null) {

            vHolder.tvDeliveryName.setText(lists.get("sub_sub_brand_name").getAsString());
            // Only the row whose "_id" equals the stored selection is drawn blue when bound. Other
            // rows get the layout's text colours back.
            if (lists.get("_id").getAsString().equals(preferenceHelper.getfF_selected_sub_sub_brand())){
                vHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                vHolder.tvDeliveryName.setTextColor(vHolder.defaultTextColors);
            }
            vHolder.tvDeliveryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is stored before notifyDataSetChanged so the full rebind already sees
                    // the new selection and drops the blue from the previously picked row.
                    preferenceHelper.putF_selected_sub_sub_brand(lists.get("_id").getAsString());
                    notifyDataSetChanged();
                    mcontext.getPram(lists.get("brand_id").getAsString(), lists.get("sub_brand_id").getAsString(), lists.get("_id").getAsString(), lists.get("sub_sub_brand_name").getAsString());

                    // Colours this row at once, without waiting for the rebind.
                    vHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return cat_lists_filter.size();
    }

    /**
     * Returns the displayed array, so an adapter position maps straight to the row on screen.
     */
    public JsonArray categoryLists() {
        return cat_lists_filter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query hands back the full input array itself, not a copy.
                String charString = constraint.toString();
                JsonArray result;
                if (charString.isEmpty()) {
                    result = cat_lists;
                } else {
                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject deliveries = cat_lists.get(i).getAsJsonObject();

                        // Matching is a case-insensitive substring test on "brand_name", not on
                        // the shown "sub_sub_brand_name"; for example, the query "AB" keeps a row
                        // whose brand_name is "Cable".
                        if (deliveries.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(deliveries);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replacing the displayed array before notifying makes getItemCount and
                // onBindViewHolder switch to the new rows together.
                cat_lists_filter = (JsonArray) results.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName;
        /**
         * Captured at creation, before any bind recolours the label, so a recycled holder that was
         * drawn blue can be reset to the layout's own colours.
         */
        ColorStateList defaultTextColors;

        public StoreViewHolder(View view) {
            super(view);
            tvDeliveryName = view.findViewById(R.id.tvDeliveryName);
            defaultTextColors = tvDeliveryName.getTextColors();
        }
    }

}
