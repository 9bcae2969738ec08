/*
 * Shows product categories, each as a title over a three-column grid of HomePageItemsAdapter cards
 * built from that category's items.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Items_List;
import com.elrotia.user.mart.models.datamodels.categoryProducts;

import java.util.List;

public class HomePageTitlesAdapter extends RecyclerView.Adapter<HomePageTitlesAdapter.StoreViewHolder>{


    public static final String TAG = HomePageTitlesAdapter.class.getName();
    private List<categoryProducts> offers_lists;
    private Context homeFragment;


    public HomePageTitlesAdapter(Context homeFragment, List<categoryProducts> offers_lists)
    {
        this.homeFragment = homeFragment;
        this.offers_lists=offers_lists;

    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_titles_layout, parent, false);

        return new StoreViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder,final int position) {


        holder.tvhometitles.setText(offers_lists.get(position).getTitle());

        List<Items_List> order_items=offers_lists.get(position).getItems();


        // A new inner adapter and GridLayoutManager are made on each bind, so a recycled row drops
        // the previous category's items; the grid uses FacebookSdk's application context while the
        // cards get the context passed to this adapter.
        HomePageItemsAdapter itemOffersAdapter=new HomePageItemsAdapter(homeFragment,order_items);

        GridLayoutManager gaggeredGridLayoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(),3);
        holder.rvhomeitems.setLayoutManager(gaggeredGridLayoutManager);
        holder.rvhomeitems.setAdapter(itemOffersAdapter);

    }

    @Override
    public int getItemCount() {
        // Counts categories, not products; each row may hold any number of grid cards.
        return offers_lists.size();
    }


    /**
     * Looks up the title and nested list in home_page_titles_layout, the same layout
     * HomeOffersAdapter inflates.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        TextView tvhometitles;
        RecyclerView rvhomeitems;

        public StoreViewHolder(View itemView) {
            super(itemView);
            tvhometitles=itemView.findViewById(R.id.tvhometitles);
            rvhomeitems=itemView.findViewById(R.id.rvhomeitems);
        }
    }


}
