/*
 * Shows one row per sub-brand JSON object in cat_lists, each with its sub_brand_name and a
 * four-column grid of its sub_sub_brands entries built by Furniture_page1BodyAdapter.
 * onBindViewHolder reads the row object, builds the nested grid and attaches a touch listener to
 * it. A tap saves the row's _id through PreferenceHelper, then passes the tapped entry's ids and
 * name to goToElectronicsItemsActivity, which opens ElectronicsItemsActivity with a slide
 * transition. The filter only resets cat_lists_filter and redraws, while getItemCount and
 * onBindViewHolder read cat_lists.
 */
package com.elrotia.user.mart.adapter;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.EcommerceStoreNew;
import com.elrotia.user.mart.ElectronicsItemsActivity;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class Furniture_page1_CategoryHearderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private EcommerceStoreNew context;
    public PreferenceHelper preferenceHelper;
    Furniture_page1BodyAdapter furniturePage1BodyAdapter;
    private ArrayList<Deliveries> deliveryStoreList;
    private int index = 0;
    int limit = 90;
    int width = 0;
    private JsonArray cat_lists,cat_lists_filter;

    /**
     * cat_lists_filter starts as the same array object as cat_lists, not a copy. The context must
     * be an EcommerceStoreNew activity because the adapter starts activities and sets transitions
     * through it.
     */
    public Furniture_page1_CategoryHearderAdapter(JsonArray cat_lists, EcommerceStoreNew context) {
        this.context = context;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.furniture_page1_header, viewGroup, false);
        return new StoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        StoreViewHolder holder = (StoreViewHolder) viewHolder;
        final JsonObject cat_lists_ = cat_lists.get(i).getAsJsonObject();
        // A row with no sub_sub_brands key, or a JSON null there, gets an empty array, so its grid
        // shows nothing and the size check in the click handler ignores taps on it.
        JsonArray article_price = new JsonArray();
        if (cat_lists_.has("sub_sub_brands") && !cat_lists_.get("sub_sub_brands").isJsonNull()) {
            article_price = cat_lists_.get("sub_sub_brands").getAsJsonArray();
        }
        // Four columns: for example, 10 sub-sub-brands lay out as rows of 4, 4 and 2.
        int span_count = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span_count );
        if (cat_lists_.has("sub_brand_name") && !cat_lists_.get("sub_brand_name").isJsonNull()) {
            holder.tvDeliveryName.setText(cat_lists_.get("sub_brand_name").getAsString());
        }

        holder.rcvBestsellers.setLayoutManager(gridLayoutManager);
        // A new body adapter is built on every bind, and this field keeps only the one from the
        // most recent bind; each row's RecyclerView holds its own instance.
        furniturePage1BodyAdapter = new Furniture_page1BodyAdapter(article_price, context,article_price.size());
        holder.rcvBestsellers.setAdapter(furniturePage1BodyAdapter);


        // article_price may be reassigned above, so it is not effectively final; this final copy
        // is what the anonymous click listener captures.
        final JsonArray finalArticle_price = article_price;
        // Holders are recycled, so the listener from the previous binding is removed first.
        // Without this, listeners would pile up on the same RecyclerView, and one tap could launch
        // several activities, some for rows no longer shown.
        if (holder.touchListener != null) {
            holder.rcvBestsellers.removeOnItemTouchListener(holder.touchListener);
        }
        holder.touchListener = new RecyclerTouchListener(context,
                holder.rcvBestsellers, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Log.d("fgksdsdbvc ",String.valueOf(finalArticle_price));

                if(finalArticle_price.size()>0) {

                    // The sub-brand id is saved before the entry check, so it is stored even when
                    // the tapped entry has no _id and no activity opens.
                    if (cat_lists_.has("_id") && !cat_lists_.get("_id").isJsonNull()) {
                        preferenceHelper.putFurni_sub_brand(cat_lists_.get("_id").getAsString());
                    }

                    // Only _id is checked here; main_category_id, sub_sub_brand_name and
                    // sub_brand_id must also be present and non-null on the tapped object for the
                    // call to complete. brand_id and general_category_id are passed as empty
                    // strings.
                    if (finalArticle_price.get(position).getAsJsonObject().has("_id") && !finalArticle_price.get(position).getAsJsonObject().get("_id").isJsonNull()) {

                        goToElectronicsItemsActivity(finalArticle_price.get(position).getAsJsonObject().get("main_category_id").getAsString(),
                                "", finalArticle_price.get(position).getAsJsonObject().get("sub_sub_brand_name").getAsString(),
                                finalArticle_price.get(position).getAsJsonObject().get("sub_brand_id").getAsString(),
                                finalArticle_price.get(position).getAsJsonObject().get("_id").getAsString(), "");
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        });
        holder.rcvBestsellers.addOnItemTouchListener(holder.touchListener);

    }

    @Override
    public int getItemCount() {
        return cat_lists.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only an empty query changes anything: it points cat_lists_filter back at
                // cat_lists. A non-empty query leaves cat_lists_filter as it was, and the results
                // carry that array unchanged.
                if (constraint.toString().isEmpty()) {
                    cat_lists_filter = cat_lists;
                }

                FilterResults results = new FilterResults();
                results.values = cat_lists_filter;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName ,btnViewAllShopbyCategory;
        RecyclerView rcvBestsellers;
        RecyclerView.OnItemTouchListener touchListener;

        public StoreViewHolder(View view) {
            super(view);

            rcvBestsellers = (RecyclerView) view.findViewById(R.id.rcvBestsellers);
            tvDeliveryName = (TextView) view.findViewById(R.id.tvDeliveryName);
            btnViewAllShopbyCategory = (TextView) view.findViewById(R.id.btnViewAllShopbyCategory);

        }

    }

    /**
     * Each argument becomes a string extra keyed by the same name as the parameter, so
     * ElectronicsItemsActivity must read them under those keys.
     */
    public void goToElectronicsItemsActivity(String main_category_id,String brand_id,String title,String sub_brand_id,String sub_sub_brand_id,String general_category_id) {
        Intent intent;
        intent = new Intent(context, ElectronicsItemsActivity.class);
        intent.putExtra("main_category_id",main_category_id);
        intent.putExtra("brand_id",brand_id);
        intent.putExtra("sub_brand_id",sub_brand_id);
        intent.putExtra("title",title);
        intent.putExtra("sub_sub_brand_id",sub_sub_brand_id);
        intent.putExtra("general_category_id",general_category_id);

        context.startActivity(intent);
        // The transition calls come after startActivity so they apply to this launch. On Android
        // 14 and later, overrideActivityTransition replaces the deprecated
        // overridePendingTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.overrideActivityTransition(EcommerceStoreNew.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
