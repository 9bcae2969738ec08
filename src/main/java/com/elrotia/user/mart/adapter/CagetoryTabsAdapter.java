/*
 * Shows category names as tabs and highlights the category whose _id equals the id stored in
 * PreferenceHelper as main_service. The selection lives only in that stored value, and this
 * adapter sets no click handlers, so moving the highlight means updating main_service elsewhere
 * and refreshing this adapter.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class CagetoryTabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PreferenceHelper preferenceHelper;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    public static final String TAG = CagetoryTabsAdapter.class.getName();
    /**
     * Held by reference; getItemCount and binding read it directly.
     */
    private ArrayList<CategoryLists> cat_lists;
    private ArrayList<Deliveries> deliveryStoreList;
    private int index = 0;
    private Context homeFragment;
    int limit = 900;
    int width = 0;

    public CagetoryTabsAdapter(ArrayList<CategoryLists> cat_lists, Context homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(homeFragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catagery_tabs_list, parent, false);
        return new StoreViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final StoreViewHolder holder = (StoreViewHolder) viewHolder;
        // Positions map straight onto cat_lists, with no header offset.
        CategoryLists categoryLists = cat_lists.get(position);
        holder.tvDeliveryName.setText(categoryLists.getCategoryName());

        // getmain_service() must not be null, because equals is called on its result. Both
        // branches set the background and the tavvv indicator, because a recycled holder may still
        // show the other state.
        if (preferenceHelper.getmain_service().equals(categoryLists.get_id())) {
            holder.tvDeliveryName.setBackground(homeFragment.getResources().getDrawable(R.drawable.suuq_round_circle_green_white));
            holder.tavvv.setVisibility(View.VISIBLE);
        } else {
            holder.tvDeliveryName.setBackground(homeFragment.getResources().getDrawable(R.drawable.suuq_round_circle_gray));
            holder.tavvv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return cat_lists.size();
    }

    /**
     * Only tvDeliveryName and tavvv are looked up; the other view fields stay null.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvDeliveryName;
        LinearLayout home_cirlce_cat_lay_view;
        ImageView ivDeliverySoreImage;
        View tavvv;


        public StoreViewHolder(View itemView) {
            super(itemView);
            tvDeliveryName = itemView.findViewById(R.id.tvDeliveryName);
            tavvv = itemView.findViewById(R.id.tavvv);
        }

    }


    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
