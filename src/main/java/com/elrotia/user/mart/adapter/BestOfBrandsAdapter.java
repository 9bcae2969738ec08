/*
 * Shows advertisement entries as offer cards in a RecyclerView. Each bind loads the entry's
 * image_url with "?d=200x200" appended, always hides the price row, and shows the title only when
 * it is not empty. The list passed to the constructor is read directly for the size and for each
 * position.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Eadvertises_detail;

import java.util.List;

public class BestOfBrandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = BestOfBrandsAdapter.class.getName();
    private Context homeFragment;
    private List<Eadvertises_detail> offers_lists;

    public BestOfBrandsAdapter(Context homeFragment, List<Eadvertises_detail> offers_lists) {
        this.homeFragment = homeFragment;
        this.offers_lists = offers_lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offers_layout, viewGroup, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        final Eadvertises_detail single_offers_list = offers_lists.get(position);
        // Debug log of the exact URL handed to Glide for this card.
        Log.d("offers_listoffers_list", single_offers_list.getImage_url() + "?d=200x200");
        // notfound_cat serves as both the placeholder and the error drawable, so a failed load
        // leaves that graphic in place.
        Glide.with(homeFragment).load(single_offers_list.getImage_url() + "?d=200x200").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(storeViewHolder.ivStoreImage);
        // The price row is hidden on every card this adapter binds.
        storeViewHolder.llprices.setVisibility(View.GONE);

        // getTitle() must be non-null or equals throws; an empty title hides the name view, and
        // both branches set visibility so a recycled card never shows a title left over from
        // another entry.
        if (!single_offers_list.getTitle().equals("")) {
            storeViewHolder.tvName.setText(single_offers_list.getTitle());
            storeViewHolder.tvName.setVisibility(View.VISIBLE);
        } else {
            storeViewHolder.tvName.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the card count.
        return offers_lists.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStoreImage;
        TextView tvName;
        LinearLayout llprices;

        public StoreViewHolder(View view) {
            super(view);
            ivStoreImage = (ImageView) view.findViewById(R.id.ivStoreImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            llprices = (LinearLayout) view.findViewById(R.id.llprices);

        }
    }


}
