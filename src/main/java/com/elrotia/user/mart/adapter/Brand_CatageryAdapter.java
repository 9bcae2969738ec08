/*
 * Shows a list of brands, each row with its name, an add or minus icon and a nested list of that
 * brand's sub_brands, and lets the rows be filtered by brand name. The one expanded brand is
 * remembered through PreferenceHelper as F_selected_brand, so at bind time each row is drawn
 * expanded or collapsed by comparing its _id with that stored value. A tap on the row, the name or
 * the icon reports the brand to ElectronicsItemsActivity through getPram, updates the stored id
 * and toggles the row. getFilter replaces cat_lists_filter, which getItemCount and
 * onBindViewHolder read, while cat_lists keeps the full source.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.ElectronicsItemsActivity;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class Brand_CatageryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public PreferenceHelper preferenceHelper;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    public static final String TAG = DeliveryStoreAdapter.class.getName();
    /**
     * Full brand array given to the constructor; each filter pass starts from it, so an earlier
     * query never narrows a later one.
     */
    private JsonArray cat_lists;
    /**
     * Rows currently shown; it starts as the same array as cat_lists and is replaced by
     * publishResults.
     */
    private JsonArray cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private int index = 0;
    JsonArray jsonArray_brands_sub = new JsonArray();
    private Context context;
    ElectronicsItemsActivity mcontext;
    /**
     * Loaded once in the constructor and shared by every row's expand and collapse.
     */
    private Animation slideUpAnimation, slideDownAnimation;
    /**
     * Overwritten on each bind of a row that has sub-brands, so it refers to the adapter of the
     * most recently bound row.
     */
    Sub_Brand_CatageryAdapter sub_brand_catageryAdapter;

    /**
     * Expects a JSON array of brand objects; the source and the shown list begin as the same array
     * reference, so until a filter runs getItemCount equals cat_lists.size().
     */
    public Brand_CatageryAdapter(JsonArray cat_lists, ElectronicsItemsActivity context) {
        this.context = context;
        this.mcontext = context;
        this.cat_lists = cat_lists;
        this.cat_lists_filter = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(context);

        Log.d("5645642aaR1--cx", new Gson().toJson(cat_lists));
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_catagory, parent, false);
        return new StoreViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final StoreViewHolder holder = (StoreViewHolder) viewHolder;
        // Each element must be a JSON object; getAsJsonObject throws for any other element type.
        JsonObject catagoreis = cat_lists_filter.get(position).getAsJsonObject();

        // An element with no members gets no binding at all.
        if (catagoreis.size() > 0) {
            // A non-empty object must carry a sub_brands array and a string brand_name, or these
            // calls throw.
            JsonArray jsonArray = catagoreis.getAsJsonArray("sub_brands");
            holder.tvDeliveryName.setText(catagoreis.get("brand_name").getAsString());


            // A fresh vertical layout manager is set on every bind, replacing the one the recycled
            // holder had.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rcvcategory.setLayoutManager(mLayoutManager);
            // Only brands with at least one sub-brand get a nested adapter, click handlers and the
            // expandable state.
            if (jsonArray.size() > 0) {
                sub_brand_catageryAdapter = new Sub_Brand_CatageryAdapter(jsonArray, mcontext);
                holder.rcvcategory.setAdapter(sub_brand_catageryAdapter);


                // Holders are recycled, so the listener from an earlier bind is removed first;
                // without this, each rebind would add another listener to the same nested list.
                if (holder.touchListener != null) {
                    holder.rcvcategory.removeOnItemTouchListener(holder.touchListener);
                }
                holder.touchListener = new RecyclerTouchListener(mcontext, holder.rcvcategory, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {


                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                });
                holder.rcvcategory.addOnItemTouchListener(holder.touchListener);


                // The expanded state comes from the stored id rather than from the view, so a
                // recycled holder shows the right state for its new brand; the slide-down
                // animation replays on each such bind.
                if (catagoreis.get("_id").getAsString().equals(preferenceHelper.getF_selected_brand())) {
                    holder.rcvcategory.startAnimation(slideDownAnimation);
                    holder.rcvcategory.setVisibility(View.VISIBLE);
                    holder.img_brand.setImageResource(R.drawable.minus_round_24);
                    holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    holder.rcvcategory.setVisibility(View.GONE);
                    holder.img_brand.setImageResource(R.drawable.round_add_24);
                    holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                }

                // Example with stored id b1 and a tap on collapsed row b2: the ids differ, so b2
                // is stored and all rows refresh, and because the list is GONE it expands. A
                // second tap on b2: the ids match, so there is no refresh; the list is VISIBLE, so
                // it collapses and the stored id is set to an empty string.
                holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is told about the brand on every tap, whether the row ends
                        // up expanded or collapsed.
                        mcontext.getPram(catagoreis.get("_id").getAsString(), "", "", catagoreis.get("brand_name").getAsString());
                        if (!catagoreis.get("_id").getAsString().equals(preferenceHelper.getF_selected_brand())) {
                            preferenceHelper.putF_selected_brand(catagoreis.get("_id").getAsString());
                            // The full refresh rebinds the previously expanded row as collapsed,
                            // since its id no longer matches. That rebind runs after this handler
                            // returns, so it sees the stored id as left by the steps below.
                            notifyDataSetChanged();

                        }
                        // Visibility is read from this holder before the refresh rebinds it, so it
                        // reflects the state shown at the moment of the tap.
                        if (holder.rcvcategory.getVisibility() == View.VISIBLE) {

                            holder.rcvcategory.startAnimation(slideUpAnimation);
                            holder.rcvcategory.setVisibility(View.GONE);
                            holder.img_brand.setImageResource(R.drawable.round_add_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            // Clearing the stored id means no row rebinds as expanded, which
                            // matches this collapse.
                            preferenceHelper.putF_selected_brand("");
                        } else {
                            holder.rcvcategory.startAnimation(slideDownAnimation);
                            holder.rcvcategory.setVisibility(View.VISIBLE);
                            holder.img_brand.setImageResource(R.drawable.minus_round_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
                        }
                    }
                });

                // Same toggle as the row tap, so tapping the name behaves like tapping anywhere on
                // the row.
                holder.tvDeliveryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mcontext.getPram(catagoreis.get("_id").getAsString(), "", "", catagoreis.get("brand_name").getAsString());
                        if (!catagoreis.get("_id").getAsString().equals(preferenceHelper.getF_selected_brand())) {
                            preferenceHelper.putF_selected_brand(catagoreis.get("_id").getAsString());
                            notifyDataSetChanged();

                        }
                        if (holder.rcvcategory.getVisibility() == View.VISIBLE) {

                            holder.rcvcategory.startAnimation(slideUpAnimation);
                            holder.rcvcategory.setVisibility(View.GONE);
                            holder.img_brand.setImageResource(R.drawable.round_add_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            preferenceHelper.putF_selected_brand("");
                        } else {
                            holder.rcvcategory.startAnimation(slideDownAnimation);
                            holder.rcvcategory.setVisibility(View.VISIBLE);
                            holder.img_brand.setImageResource(R.drawable.minus_round_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
                        }
                    }
                });


                // Same toggle again, for the icon.
                holder.img_brand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mcontext.getPram(catagoreis.get("_id").getAsString(), "", "", catagoreis.get("brand_name").getAsString());
                        if (!catagoreis.get("_id").getAsString().equals(preferenceHelper.getF_selected_brand())) {
                            preferenceHelper.putF_selected_brand(catagoreis.get("_id").getAsString());
                            notifyDataSetChanged();

                        }
                        if (holder.rcvcategory.getVisibility() == View.VISIBLE) {
                            // Collapse the RecyclerView
                            holder.rcvcategory.startAnimation(slideUpAnimation);
                            holder.rcvcategory.setVisibility(View.GONE);
                            holder.img_brand.setImageResource(R.drawable.round_add_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                            preferenceHelper.putF_selected_brand("");
                        } else {
                            // Expand the RecyclerView
                            holder.rcvcategory.startAnimation(slideDownAnimation);
                            holder.rcvcategory.setVisibility(View.VISIBLE);
                            holder.img_brand.setImageResource(R.drawable.minus_round_24);
                            holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blue));
                        }
                    }
                });
            } else {
                // A recycled holder may still carry the adapter and click handlers of a brand with
                // sub-brands, so they are cleared to leave this row static and collapsed.
                holder.rcvcategory.setAdapter(null);
                holder.rcvcategory.setVisibility(View.GONE);
                holder.tvDeliveryName.setTextColor(context.getResources().getColor(R.color.blackqafiif));
                holder.layout_brand.setOnClickListener(null);
                holder.tvDeliveryName.setOnClickListener(null);
                holder.img_brand.setOnClickListener(null);
                holder.img_brand.setImageResource(R.drawable.minus_round_24);
            }


        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so the positions passed to onBindViewHolder index
        // cat_lists_filter.
        return cat_lists_filter.size();
    }

    /**
     * Returns the shown array itself, not a copy; with no filter, or after an empty query, it is
     * the same array as the source.
     */
    public JsonArray categoryLists() {
        return cat_lists_filter;
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        TextView tvDeliveryName;
        RecyclerView rcvcategory;
        LinearLayout layout_brand;
        ImageView img_brand;
        RecyclerTouchListener touchListener;

        public StoreViewHolder(View itemView) {
            super(itemView);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            rcvcategory = itemView.findViewById(R.id.rcvcategory);
            layout_brand = itemView.findViewById(R.id.layout_brand);
            img_brand = itemView.findViewById(R.id.img_brand);
        }

    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so cat_lists_filter is only replaced on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                JsonArray result;
                // An empty query restores the full source array itself rather than a copy.
                if (charString.isEmpty()) {
                    result = cat_lists;
                } else {

                    JsonArray filteredList = new JsonArray();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        JsonObject brand = cat_lists.get(i).getAsJsonObject();
                        // Case-insensitive substring match: the query tea matches Green Tea
                        // because both sides are lowercased. Every element must have a string
                        // brand_name, including those without sub-brands.
                        if (brand.get("brand_name").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(brand);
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
                // The array is replaced before the refresh, so getItemCount and binding both use
                // the new rows.
                cat_lists_filter = (JsonArray) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
