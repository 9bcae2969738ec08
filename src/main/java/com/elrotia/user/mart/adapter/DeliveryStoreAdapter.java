/*
 * Shows category tiles from a CategoryLists list, using one row layout for every item. A category
 * whose name equals the localized text_view_all string gets a bundled view-all icon. Every other
 * category loads its featured image with Glide, with "?d=200x200" appended to the URL. The item
 * count is capped at limit, so only the first 900 categories are ever bound. The HomeActivity
 * reference supplies resources and scopes the Glide loads.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;

import java.util.ArrayList;

public class DeliveryStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = DeliveryStoreAdapter.class.getName();

    private ArrayList<Deliveries> deliveryStoreList;
    private ArrayList<CategoryLists> cat_lists;
    private final int VIEW_TOPSHOPPING_OFFERS = 1,VIEW_CATEGORIES=2 ;
    /**
     * limit caps getItemCount. For example, 1200 categories produce 900 rows, and positions 900
     * through 1199 are never bound.
     */
    int index=0,limit=900;
    int width = 0;

    private HomeActivity homeFragment;



    public DeliveryStoreAdapter(ArrayList<CategoryLists> cat_lists, HomeActivity homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_store_list, viewGroup, false);

        return new StoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoreViewHolder holders = (StoreViewHolder) holder;
        final CategoryLists category = cat_lists.get(position);

        // The name is compared with the text_view_all string in the current language, so the
        // view-all entry must carry exactly that text. A null category name throws here.
        if (category.getCategoryName().equals(homeFragment.getResources().getString(R.string.text_view_all))){
            holders.ivDeliverySoreImage.setImageResource(R.drawable.viewall);

        } else {
            // The size suffix is appended to the URL as a query string. DiskCacheStrategy.ALL
            // caches both source and result, and the placeholder shows until the load completes.
            Glide.with(homeFragment)
                    .load(category.getFeaturedImage() + "?d=200x200").diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.notfound_circle)
                    .into(holders.ivDeliverySoreImage);
        }


        holders.tvDeliveryName.setText(category.getCategoryName());

    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and limit. An empty list gives 0 rows.
        if(cat_lists.size() > limit){
            return limit;
        }else
        return cat_lists.size();
    }


    private boolean isPositionHeader(int position) {
        // True only for the first position.
        return position == 0;
    }


    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeliverySoreImage;

        MyFontTextView tvDeliveryName;
        LinearLayout home_cirlce_cat_lay_view;

        public StoreViewHolder(View view) {
            super(view);

            ivDeliverySoreImage = (ImageView) view.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = (MyFontTextView) view.findViewById(R.id.tvDeliveryName);
            home_cirlce_cat_lay_view = (LinearLayout) view.findViewById(R.id.home_cirlce_cat_lay_view);

        }
    }

}
