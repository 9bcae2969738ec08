/*
 * Renders category rows in a RecyclerView, each with a featured image and a category name. Every
 * row uses the same layout and holder type. Selection is read from each CategoryLists model on
 * every bind: a row whose getSelected() is 1 gets a white background and shows the idforsub
 * marker, and any other value gives a light grey background and hides the marker. A caller that
 * changes selection must update the models and then notify the adapter.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;

import java.util.ArrayList;

public class AllCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = AllCategoryAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private ArrayList<CategoryLists> cat_lists;
    /**
     * Context used for every Glide load in this adapter.
     */
    private Context homeFragment;
    private ArrayList<Deliveries> deliveryStoreList;
    private int index;

    public AllCategoryAdapter(ArrayList<CategoryLists> list, Context mContext) {

        this.homeFragment = mContext;
        this.cat_lists = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_category_list, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        // Both branches set the background, text colour and marker visibility, because a recycled
        // holder keeps the last row's state; a holder bound as selected and reused for an
        // unselected row would otherwise keep its white background and visible marker.
        if (cat_lists.get(position).getSelected() == 1) {
            storeViewHolder.home_cirlce_cat_lay_view.setBackgroundColor(Color.parseColor("#ffffff"));
            storeViewHolder.tvDeliveryName.setTextColor(Color.parseColor("#000000"));
            storeViewHolder.idforsub.setVisibility(View.VISIBLE);
        } else {
            storeViewHolder.home_cirlce_cat_lay_view.setBackgroundColor(Color.parseColor("#f4f7fc"));
            storeViewHolder.tvDeliveryName.setTextColor(Color.parseColor("#000000"));
            storeViewHolder.idforsub.setVisibility(View.GONE);
        }

        final CategoryLists single_cat_list = cat_lists.get(position);

        // The suffix is appended to whatever URL the model holds, so "cat.png" becomes
        // "cat.png?d=200x200"; DiskCacheStrategy.ALL keeps both the fetched data and the
        // center-cropped result on disk.
        Glide.with(homeFragment)
                .load(single_cat_list.getFeaturedImage() + "?d=200x200")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.notfound_ads)
                .into(storeViewHolder.ivDeliverySoreImage);


        storeViewHolder.tvDeliveryName.setText(single_cat_list.getCategoryName());

    }

    @Override
    public int getItemCount() {
        // No null check, so the list passed to the constructor must be non-null.
        return cat_lists.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the four views that onBindViewHolder writes on every bind.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvDeliveryName;
        ImageView ivDeliverySoreImage;
        View idforsub;
        LinearLayout home_cirlce_cat_lay_view;


        public StoreViewHolder(View view) {
            super(view);
            ivDeliverySoreImage = (ImageView) view.findViewById(R.id.ivDeliverySoreImage);
            tvDeliveryName = (MyFontTextView) view.findViewById(R.id.tvDeliveryName);
            home_cirlce_cat_lay_view = (LinearLayout) view.findViewById(R.id.home_cirlce_cat_lay_view);
            idforsub = view.findViewById(R.id.idforsub);
        }
    }


}
