/*
 * Shows one titled block per entry in offers_lists, each holding a two-column grid of that entry's
 * items. Binding a row fills its nested RecyclerView through a new SupermarketsItemsAdapter, so
 * inner lists are rebuilt each time a row is bound.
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

/**
 * This class controls all functionality of the special offers list displayed to user.
 */
public class SpecialOffersTitlesAdapter extends RecyclerView.Adapter<SpecialOffersTitlesAdapter.StoreViewHolder> {

    public static final String TAG = SpecialOffersTitlesAdapter.class.getName();
    private Context homeFragment;
    private List<categoryProducts> offers_lists;

    public SpecialOffersTitlesAdapter(Context homeFragment, List<categoryProducts> history) {

        this.homeFragment = homeFragment;
        this.offers_lists = history;
    }

    /**
     * This method inflates views
     */
    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_offers_titles_layout, parent, false);
        return new StoreViewHolder(view);
    }

    /**
     * This method inflate views with data
     */
    @Override
    public void onBindViewHolder(final StoreViewHolder holder, final int position) {

        // The title is the same fixed text for every entry, not taken from the entry.
        holder.tvhometitles.setText("Special Offers");

        // Each row shows only the items of its own entry.
        List<Items_List> specialoffersitems=offers_lists.get(position).getItems();

        SupermarketsItemsAdapter supermarketsItemsAdapter = new SupermarketsItemsAdapter(homeFragment, specialoffersitems);
        // The grid has 2 columns and uses the application context from the Facebook SDK, while the
        // inner adapter receives homeFragment.
        holder.rvhomeitems.setLayoutManager(new GridLayoutManager(FacebookSdk.getApplicationContext(), 2));
        holder.rvhomeitems.setAdapter(supermarketsItemsAdapter);
    }


    /**
     * This method returns the size of offers list.
     */
    @Override
    public int getItemCount() {
        return offers_lists.size();
    }




    /**
     * This method holds the view of a special offers list item.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvhometitles;
        RecyclerView rvhomeitems;

        public StoreViewHolder(View v) {
            super(v);

            tvhometitles = v.findViewById(R.id.tvhometitles);
            rvhomeitems = v.findViewById(R.id.rvhomeitems);
        }


    }
}
