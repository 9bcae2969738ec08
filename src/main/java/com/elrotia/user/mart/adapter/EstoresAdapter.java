/*
 * Lists categories as cards showing a thumbnail, name and city, and narrows them with a
 * case-insensitive name search. Two references hold the data: cat_lists is the full list that the
 * search reads, and cat_lists_filter is the list rows are drawn from. Both start as the same list.
 * getFilter builds the matching subset in performFiltering, which Android runs on a worker thread,
 * then assigns it in publishResults and redraws all rows. No more than limit rows are shown, even
 * when more categories match.
 */
package com.elrotia.user.mart.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.EcommerceStore;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public class EstoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();

    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private ArrayList<Deliveries> deliveryStoreList;
    /**
     * The full category list; it is never reassigned, so every search starts from all categories.
     */
    private ArrayList<CategoryLists> cat_lists;
    /**
     * Rows are read from this list. It starts as the same object as cat_lists and is replaced by
     * each search result.
     */
    private ArrayList<CategoryLists> cat_lists_filter;

    private EcommerceStore homeFragment;
    private int index = 0;
    /**
     * Caps the row count; for example, 120 matching categories show only 90 rows.
     */
    int limit = 90;
    int width = 0;



    public EstoresAdapter(ArrayList<CategoryLists> cat_lists, EcommerceStore homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists= cat_lists;
        this.cat_lists_filter= cat_lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row uses one layout and one holder type, so viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_e_store_list, parent, false);
        return new EstoresAdapter.StoreViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final EstoresAdapter.StoreViewHolder deliveryStoreHolder = (EstoresAdapter.StoreViewHolder) holder;
        CategoryLists category = cat_lists_filter.get(position);

        // The thumbnail URL is the featured image with "_thumbnail" appended, so ".../shoes.jpg"
        // loads ".../shoes.jpg_thumbnail".
        if (!category.getFeaturedImage().isEmpty()) {
            String iconUrll = category.getFeaturedImage() + "_thumbnail";
            Glide.with(homeFragment)
                    .load(iconUrll)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(deliveryStoreHolder.ivDeliverySoreImage);
        } else {
            // With no image, any pending load is cancelled and the drawable is cleared, so a
            // reused holder does not keep the previous category's picture.
            Glide.with(homeFragment).clear(deliveryStoreHolder.ivDeliverySoreImage);
            deliveryStoreHolder.ivDeliverySoreImage.setImageDrawable(null);
        }


        deliveryStoreHolder.tvDeliveryName.setText(category.getCategoryName());

        deliveryStoreHolder.tvcity.setText(category.get_city());

        Log.d("8888888899",category.getCategoryName());

        Log.d("8888888899",category.get_city());

    }

    @Override
    public int getItemCount() {

        // Returns the filtered size capped at limit; for example, 5 matches give 5 rows and 200
        // give 90.
        if (cat_lists_filter.size() > limit) {
            return limit;
        } else {
            return cat_lists_filter.size();
        }

    }

    private boolean isPositionHeader(int position) {
        return (position == 0);
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeliverySoreImage;
        MyFontTextView tvDeliveryName,tvcity;
        LinearLayout home_cirlce_cat_lay_view;
        CardView cvCategories;


        public StoreViewHolder(View itemView) {
            super(itemView);
            ivDeliverySoreImage = (ImageView) itemView.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = (MyFontTextView) itemView.findViewById(R.id.tvDeliveryName);
            tvcity = (MyFontTextView) itemView.findViewById(R.id.tvcity);
            home_cirlce_cat_lay_view = (LinearLayout) itemView.findViewById(R.id.home_cirlce_cat_lay_view);
            cvCategories = (CardView) itemView.findViewById(R.id.cvCategories);
        }
    }




    /**
     * Returns the current filtered list object itself, so callers see what the rows show.
     */
    public ArrayList<CategoryLists> categoryLists() {
        return cat_lists_filter;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                ArrayList<CategoryLists> result;
                // An empty query restores the full list by reference rather than by copy.
                if (key.isEmpty()) {
                    result = cat_lists;
                } else {
                    ArrayList<CategoryLists> lstFiltered = new ArrayList<>();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        CategoryLists category = cat_lists.get(i);
                        // Lower-casing both sides makes "SHO" match "Shoes"; the match can fall
                        // anywhere in the name.
                        if (category.getCategoryName()
                                .toLowerCase()
                                .contains(key.toLowerCase())) {

                            lstFiltered.add(category);

                        }
                    }

                    result = lstFiltered;

                }
                // The chosen list travels to publishResults through the values field.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }



            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread. The filtered list is assigned here
                // before the rows are refreshed.
                cat_lists_filter = (ArrayList<CategoryLists>) filterResults.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

}
