/*
 * Lists sub-brand JSON objects as expandable rows, each showing its name and, when expanded, a
 * nested vertical list of its sub-sub-brands built by Sub_Sub_Brand_CatageryAdapter. The expanded
 * row is stored through PreferenceHelper as the selected sub-brand id, and each bind compares a
 * row's _id with that stored id, so only matching rows are drawn expanded. Tapping a row's
 * container, name or icon reports the brand and sub-brand to the hosting ElectronicsItemsActivity,
 * updates the stored id and toggles the row. A filter swaps the displayed array for a subset
 * matched on brand_name.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class Sub_Brand_CatageryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    /**
     * Reassigned on every bind, so it refers only to the nested adapter of the row bound most
     * recently.
     */
    Sub_Sub_Brand_CatageryAdapter sub_sub_brand_catageryAdapter;
    private Context context;
    /**
     * The same object as context, kept with its activity type so the click handlers can call
     * getPram.
     */
    ElectronicsItemsActivity mcontext;
    private ArrayList<Deliveries> deliveryStoreList;
    /**
     * cat_lists is the full array from the constructor. cat_lists_filter is the array rows are
     * drawn from; it starts as the same object and is replaced by each published filter result.
     */
    private JsonArray cat_lists, cat_lists_filter;
    /**
     * Loaded once and shared by all rows.
     */
    private Animation slideDownAnimation,slideUpAnimation;
    public PreferenceHelper preferenceHelper;

    public Sub_Brand_CatageryAdapter(JsonArray cat_lists, ElectronicsItemsActivity context) {

        this.context = context;
        this.mcontext = context;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        Log.d("5645642aaR1--cx", new Gson().toJson(cat_lists));
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_down);

        preferenceHelper = PreferenceHelper.getInstance(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_brand, viewGroup, false);

        return new StoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        // Rows read from cat_lists_filter, so positions refer to the filtered array, not the full
        // one.
        JsonObject subBrand_list = cat_lists_filter.get(position).getAsJsonObject();
        if (subBrand_list != null) {
            // sub_brand_name, _id and brand_id are read as strings, and a missing key makes get
            // return null, so the getAsString call throws.
            storeViewHolder.tvDeliveryName.setText(subBrand_list.get("sub_brand_name").getAsString());
            if (subBrand_list != null && subBrand_list.size() > 0) {

                JsonArray subsubBrand_list = subBrand_list.getAsJsonArray("sub_sub_brands");
                // A new layout manager and nested adapter are attached on every bind, so a
                // recycled row shows the sub-sub-brands of the object it now holds.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                storeViewHolder.rcvcategory.setLayoutManager(layoutManager);
                sub_sub_brand_catageryAdapter = new Sub_Sub_Brand_CatageryAdapter(subsubBrand_list, mcontext);
                storeViewHolder.rcvcategory.setAdapter(sub_sub_brand_catageryAdapter);




                // The expanded state comes from the stored selection, not from the view, because a
                // recycled view still carries the visibility of the row it showed before.
                if(subBrand_list.get("_id").getAsString()  .equals(preferenceHelper.getF_selected_sub_brand())){
                    storeViewHolder.rcvcategory.startAnimation(slideDownAnimation);
                    storeViewHolder.layout_hall.setVisibility(View.VISIBLE);
                    storeViewHolder.rcvcategory.setVisibility(View.VISIBLE);
                    storeViewHolder.img_brand.setImageResource(R.drawable.minus_round_24);
                    storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.teal_700));

                }else {
                    storeViewHolder.layout_hall.setVisibility(View.GONE);
                    storeViewHolder.rcvcategory.setVisibility(View.GONE);
                    storeViewHolder.img_brand.setImageResource(R.drawable.round_add_24);
                    storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));

                }
                // The container, the name and the icon get identical listeners, so a tap on any of
                // them has the same effect. Example: row A is expanded and row B is tapped. The
                // stored id is A, so B's id is stored and a full rebind is queued. B's nested list
                // is still gone, so it expands at once with the slide-down animation, and the
                // rebind then draws A collapsed.
                storeViewHolder.layout_brand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getPram receives the brand id, the sub-brand id, an empty third argument
                        // and the sub-brand name on every tap, whether the row then opens or
                        // closes.
                        mcontext.getPram(subBrand_list.get("brand_id").getAsString(), subBrand_list.get("_id").getAsString(), "", subBrand_list.get("sub_brand_name").getAsString());
                        if (!subBrand_list.get("_id").getAsString()  .equals(preferenceHelper.getF_selected_sub_brand())){
                            preferenceHelper.putF_selected_sub_brand(subBrand_list.get("_id").getAsString());
                            Sub_Brand_CatageryAdapter.this.notifyDataSetChanged();
                        }

                        // The branch is chosen from the view's current visibility. Tapping the row
                        // that is already expanded leaves the stored id unchanged, so no rebind is
                        // queued. The row collapses and the stored id is cleared to an empty
                        // string, after which no row matches on the next bind.
                        if (storeViewHolder.rcvcategory.getVisibility() == View.VISIBLE) {
                            storeViewHolder.rcvcategory.startAnimation(slideUpAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.GONE);
                            storeViewHolder.rcvcategory.setVisibility(View.GONE);

                            storeViewHolder.img_brand.setImageResource(R.drawable.round_add_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            preferenceHelper.putF_selected_sub_brand("");  }
                             else {
                                 storeViewHolder.rcvcategory.startAnimation(slideDownAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.VISIBLE);
                            storeViewHolder.rcvcategory.setVisibility(View.VISIBLE);
                            storeViewHolder.img_brand.setImageResource(R.drawable.minus_round_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.teal_700));
                        }

                    }

                });
                // Same handling as the container listener above.
                storeViewHolder.tvDeliveryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mcontext.getPram(subBrand_list.get("brand_id").getAsString(), subBrand_list.get("_id").getAsString(), "", subBrand_list.get("sub_brand_name").getAsString());
                        if (!subBrand_list.get("_id").getAsString()  .equals(preferenceHelper.getF_selected_sub_brand())){
                            preferenceHelper.putF_selected_sub_brand(subBrand_list.get("_id").getAsString());
                            Sub_Brand_CatageryAdapter.this.notifyDataSetChanged();
                        }
                        if (storeViewHolder.rcvcategory.getVisibility() == View.VISIBLE) {
                            storeViewHolder.rcvcategory.startAnimation(slideUpAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.GONE);
                            storeViewHolder.rcvcategory.setVisibility(View.GONE);
                            storeViewHolder.img_brand.setImageResource(R.drawable.round_add_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            preferenceHelper.putF_selected_sub_brand("");

                        }else {
                            storeViewHolder.rcvcategory.startAnimation(slideDownAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.VISIBLE);
                            storeViewHolder.rcvcategory.setVisibility(View.VISIBLE);
                            storeViewHolder.img_brand.setImageResource(R.drawable.minus_round_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.teal_700));
                        }

                    }

                });
                // Same handling again, for taps on the expand icon.
                storeViewHolder.img_brand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mcontext.getPram(subBrand_list.get("brand_id").getAsString(), subBrand_list.get("_id").getAsString(), "", subBrand_list.get("sub_brand_name").getAsString());
                        if (!subBrand_list.get("_id").getAsString()  .equals(preferenceHelper.getF_selected_sub_brand())){
                            preferenceHelper.putF_selected_sub_brand(subBrand_list.get("_id").getAsString());
                            Sub_Brand_CatageryAdapter.this.notifyDataSetChanged();
                        }
                        if (storeViewHolder.rcvcategory.getVisibility() == View.VISIBLE) {
                            storeViewHolder.rcvcategory.startAnimation(slideUpAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.GONE);
                            storeViewHolder.rcvcategory.setVisibility(View.GONE);
                            storeViewHolder.img_brand.setImageResource(R.drawable.round_add_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            preferenceHelper.putF_selected_sub_brand("");

                        }else {
                            storeViewHolder.rcvcategory.startAnimation(slideDownAnimation);
                            storeViewHolder.layout_hall.setVisibility(View.VISIBLE);
                            storeViewHolder.rcvcategory.setVisibility(View.VISIBLE);
                            storeViewHolder.img_brand.setImageResource(R.drawable.minus_round_24);
                            storeViewHolder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.teal_700));
                        }

                    }

                });

            }



        }

    }


    @Override
    public int getItemCount() {
        // Counts the filtered array, so the row count drops while a search is active.
        return cat_lists_filter.size();
    }

    /**
     * Returns the array currently displayed, which is the filtered subset while a search is
     * active.
     */
    public JsonArray categoryLists() {
        return this.cat_lists_filter;
    }

    @Override
    public Filter getFilter() {

        // A new Filter is built on each call. It holds no state of its own and always searches the
        // full cat_lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                JsonArray result;
                // The query is not trimmed: an empty query restores the full array object, while a
                // query of spaces is searched for literally.
                if (charString.isEmpty()) {
                    // The result is kept local here, on the filter's worker thread;
                    // publishResults assigns cat_lists_filter on the UI thread.
                    result = cat_lists;
                } else {
                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject category_list = cat_lists.get(i).getAsJsonObject();

                        // Matching is case-insensitive on brand_name: a brand_name of "Samsung"
                        // matches the query "SAM" because both lower-case to contain "sam".
                        // Matched objects go into the new array by reference, not as copies.
                        if (category_list.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(category_list);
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
                // Replacing the array and notifying redraws every row. The stored selection id is
                // kept, so a selected sub-brand that is still present stays expanded.
                cat_lists_filter = (JsonArray) filterResults.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }



    /**
     * Holds the row's name, expand icon and clickable container, plus the nested list and the
     * layout_hall container, which are shown and hidden together.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName;
        RecyclerView rcvcategory;
        LinearLayout layout_brand, layout_hall;
        ImageView img_brand;


        public StoreViewHolder(View itemView) {
            super(itemView);

            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            rcvcategory = itemView.findViewById(R.id.rcvcategory);
            layout_brand = itemView.findViewById(R.id.layout_brand);
            img_brand = itemView.findViewById(R.id.img_brand);
            layout_hall = itemView.findViewById(R.id.layout_hall);



        }

    }
}
