/*
 * Renders a single header row that holds a two-column grid of best-selling products. On bind it
 * scans the BestItem list for the entry with the largest total_purchased, shows that entry's
 * product name, and passes its items to a BestSellersAdapter whose third argument depends on
 * toggleLabel. A tap on a grid cell is mapped through jsonArray_items to an item id, which opens
 * ItemDetailActivitynew. getItemCount is fixed at 1, so the row exists even when the list is
 * empty, but then no grid is built.
 */
package com.elrotia.user.mart.adapter;

import android.content.Intent;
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
import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.EcommerceStoreNew;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.BestItem;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BestSellersHearderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private EcommerceStoreNew context;
    private int index = 0;
    int limit = 90;
    String toggleLabel;
    private List<BestItem> cat_lists, cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    /**
     * Items of the entry picked on the latest bind; the click listener reads this field at tap
     * time, not a copy taken when it was added.
     */
    List<ProductItem> jsonArray_items;
    int width = 0;
    /**
     * Grid adapter created by the latest bind that matched one of the two toggle labels.
     */
    BestSellersAdapter bestSellersAdapter;

    public BestSellersHearderAdapter(List<BestItem> list, EcommerceStoreNew mContext, String toggleLabel) {
        this.context = mContext;
        this.toggleLabel = toggleLabel;
        this.cat_lists = list;
        this.cat_lists_filter = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_best_seller_header, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;

        // With an empty list nothing is bound: no layout manager, no grid adapter, no title and no
        // touch listener.
        if (cat_lists.size() > 0) {
            // A new two-column GridLayoutManager is set on every bind.
            storeViewHolder.rcvBestsellers.setLayoutManager(new GridLayoutManager(context, 2));


            // Show the items of the best item with the highest purchase count
            int temp_total_purchased = 0;
            int total_purchased;
            String product_name = "";
            // An entry is picked whenever its total equals the running maximum, so ties go to the
            // last such entry: totals 5, 9, 9, 3 pick entry 0, then 1, then 2, and entry 3 is
            // skipped. The maximum starts at 0, so if every total is negative nothing is picked,
            // the name stays empty and jsonArray_items keeps its earlier value.
            for (int m = 0; m < cat_lists.size(); m++) {

                Log.d("sss11", "temp_total_purchased  = " + temp_total_purchased);
                total_purchased = cat_lists.get(m).getTotal_purchased();
                if (total_purchased > temp_total_purchased) {
                    temp_total_purchased = total_purchased;

                }
                Log.d("sss11", "total_purchased  = " + total_purchased);
                Log.d("sss11", "temp_total_purchased2  = " + temp_total_purchased);
                if (cat_lists.get(m).getTotal_purchased() == temp_total_purchased) {
                    product_name = cat_lists.get(m).getProduct_name();
                    jsonArray_items = cat_lists.get(m).getItems();

                }
            }
            storeViewHolder.tvDeliveryName.setText(product_name);

            // "View All" builds the grid with 6 as the third argument,
            // and "See less" passes the full item count. Any other value leaves the previous
            // adapter in place.
            if (toggleLabel.equals("View All")) {
                bestSellersAdapter = new BestSellersAdapter(jsonArray_items, context, 6);
                storeViewHolder.rcvBestsellers.setAdapter(bestSellersAdapter);
                bestSellersAdapter.notifyDataSetChanged();
            } else if (toggleLabel.equals("See less")) {
                bestSellersAdapter = new BestSellersAdapter(jsonArray_items, context, jsonArray_items.size());
                storeViewHolder.rcvBestsellers.setAdapter(bestSellersAdapter);
                bestSellersAdapter.notifyDataSetChanged();
            }



            // A grid position indexes jsonArray_items directly, so the grid must show that list in
            // the same order.
            // The row's previous touch listener is removed first, so it holds one at a time.
            storeViewHolder.rcvBestsellers.removeOnItemTouchListener(storeViewHolder.touchListener);
            // Builds a new RecyclerTouchListener on each bind and stores it in the holder, so the
            // removal on the previous line finds it on the next bind.
            storeViewHolder.rcvBestsellers.addOnItemTouchListener(storeViewHolder.touchListener = new RecyclerTouchListener(context, storeViewHolder.rcvBestsellers, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    String item_id = jsonArray_items.get(position).getId();

                    goToItemDetailActivity(item_id);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();

                // An empty query resets the filtered list to the full list; any other query
                // returns the current filtered list unchanged.
                if (charString.isEmpty()) {

                    cat_lists_filter = cat_lists;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Gson gson = new Gson();
                // Logs the filtered list as JSON before redrawing.
                AppLog.Log("564322afilter", gson.toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The id passed as fav_name is sent under the "itemId" extra, and the activity is started from
     * the store screen held in context.
     */
    public void goToItemDetailActivity(String fav_name) {

        Intent intent1 = new Intent(context, ItemDetailActivitynew.class);
        intent1.putExtra("itemId", fav_name);
        context.startActivity(intent1);
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Always one row, since this adapter only wraps the single header.
        return 1;
    }

    /**
     * touchListener is kept per holder so a rebind can remove the listener it added before.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName;
        RecyclerView rcvBestsellers;
        RecyclerTouchListener touchListener;


        public StoreViewHolder(View view) {
            super(view);

            rcvBestsellers = (RecyclerView) view.findViewById(R.id.rcvBestsellers);
            tvDeliveryName = (TextView) view.findViewById(R.id.tvDeliveryName);
        }
    }


}
