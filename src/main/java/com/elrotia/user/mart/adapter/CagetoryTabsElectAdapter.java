/*
 * Shows each category as its featured image plus its name, read from a CategoryLists list held by
 * reference. Unlike the plain tab adapter, it applies no selection highlighting and sets no click
 * handlers.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class CagetoryTabsElectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PreferenceHelper preferenceHelper;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    public static final String TAG = CagetoryTabsElectAdapter.class.getName();
    /**
     * Held by reference, so after changing it the caller must refresh the adapter.
     */
    private ArrayList<CategoryLists> cat_lists;
    private ArrayList<Deliveries> deliveryStoreList;
    private int index = 0;
    private Context homeFragment;
    int limit = 900;
    int width = 0;

    public CagetoryTabsElectAdapter(ArrayList<CategoryLists> cat_lists, Context homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(homeFragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catagery_tabs_list_elect, parent, false);
        return new StoreViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final StoreViewHolder holder = (StoreViewHolder) viewHolder;
        CategoryLists categoryLists = cat_lists.get(position);

        // Glide ties the request to homeFragment, caches both the source and the transformed image
        // on disk, and shows notfound_cat while loading and when the load fails. Calling into on a
        // recycled ImageView replaces any earlier request for that view, so an image meant for a
        // row that scrolled away does not land on the new row.
        Glide.with(homeFragment).load(categoryLists.getFeaturedImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().
                apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).
                into(holder.img_feature_image);
        holder.tvDeliveryName.setText(categoryLists.getCategoryName());


    }

    @Override
    public int getItemCount() {
        return cat_lists.size();
    }

    /**
     * Only tvDeliveryName, tavvv and img_feature_image are looked up; home_cirlce_cat_lay_view
     * stays null.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvDeliveryName;
        LinearLayout home_cirlce_cat_lay_view;
        ImageView img_feature_image;
        View tavvv;

        public StoreViewHolder(View itemView) {
            super(itemView);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            tavvv = itemView.findViewById(R.id.tavvv);
            img_feature_image = itemView.findViewById(R.id.img_feature_image);
        }

    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
