/*
 * Binds a list of Deliveries into rows of item_delivery_ist, each showing a Glide-loaded image and
 * the delivery name. Every position uses the same single view type and holder. The stored Context
 * scopes the Glide requests, so image loads follow that context's lifecycle.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Deliveries;

import java.util.ArrayList;

public class DeliveriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = DeliveriesAdapter.class.getName();

    private ArrayList<Deliveries> deliveryStoreList;

    private Context homeFragment;

    public DeliveriesAdapter(ArrayList<Deliveries> deliveryStoreList, Context homeFragment) {
        this.homeFragment = homeFragment;
        this.deliveryStoreList = deliveryStoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_ist, viewGroup, false);

        return new StoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StoreViewHolder.
        final StoreViewHolder holders = (StoreViewHolder) holder;
        final Deliveries deliveries = deliveryStoreList.get(position);

        // The placeholder shows while loading. Because no fallback is set, Glide shows the error
        // drawable both when the load fails and when the URL is null.
        Glide.with(homeFragment).load(deliveries.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.notfound_ads).error(R.drawable.notfound_ads)).into(holders.ivDeliverySoreImage);
        holders.tvDeliveryName.setText(deliveries.getDeliveryName());

    }

    @Override
    public int getItemCount() {
        // There is no cap on the count, and deliveryStoreList must not be null or this throws.
        return deliveryStoreList.size();
    }


    private boolean isPositionHeader(int position) {
        // True only for the first position.
        return position == 0;
    }


    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeliverySoreImage, ivDeliverySoreIcon;

        MyFontTextView tvDeliveryName;

        public StoreViewHolder(View view) {
            super(view);

            ivDeliverySoreImage = (ImageView) view.findViewById(R.id.ivDeliverySoreImage);
            ivDeliverySoreIcon = (ImageView) view.findViewById(R.id.ivDeliverySoreIcon);

            tvDeliveryName = (MyFontTextView) view.findViewById(R.id.tvDeliveryName);
        }
    }

}
