/*
 * Shows the user's favourite stores as cards with image, name, pricing tag, delivery time, rating
 * and open state, each with a checkbox. The holder sets up the checkbox and row-click listeners
 * once, at creation. Each listener looks up its store by getAdapterPosition when the event fires,
 * so it stays correct as holders are reused. Checking a box only sets the favourite-remove flag on
 * the shared Store object. Tapping a row calls gotToStoreProductActivity on the activity. Each
 * bind marks the store as a favourite and redraws its checkbox from that flag.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.FavouriteStoreActivity;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.List;

public class FavouriteStoreAdapter extends RecyclerView.Adapter<FavouriteStoreAdapter.FavouriteViewHolder> {
    private FavouriteStoreActivity activity;
    /**
     * Held by reference, so a flag set on a Store here is visible to whoever owns the list.
     */
    private List<Store> storeDetail;


    public FavouriteStoreAdapter(FavouriteStoreActivity activity, List<Store> storeDetail) {

        this.storeDetail = storeDetail;
        this.activity = activity;
    }


    protected class FavouriteViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llStoreClosed;
        LinearLayout llStoreCard;
        ImageView ivStoreImage;
        MyAppTitleFontTextView tvStoreName;
        MyFontTextView tvStorePricing, tvStoreRatings, tvStoreApproxTime,tvRatingsCount,tvStoreReOpenTime,tvTag;
        CheckBox checkboxFavourite;

        public FavouriteViewHolder(View itemView) {
            super(itemView);

            llStoreClosed = (LinearLayout) itemView.findViewById(R.id.llStoreClosed);
            llStoreCard = (LinearLayout) itemView.findViewById(R.id.llStoreCard);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            tvStoreName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvStoreName);
            tvStorePricing = (MyFontTextView) itemView.findViewById(R.id.tvStorePricing);
            tvStoreRatings = (MyFontTextView) itemView.findViewById(R.id.tvStoreRatings);
            tvStoreReOpenTime = (MyFontTextView) itemView.findViewById(R.id.tvStoreReOpenTime);
            tvStoreApproxTime = (MyFontTextView) itemView.findViewById(R.id.tvStoreApproxTime);

            checkboxFavourite = (CheckBox) itemView.findViewById(R.id.checkboxFavourite);
            // Writes the checked state onto the Store at the holder's current position, looked up
            // when the event fires rather than fixed at creation.
            checkboxFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Store store = storeDetail.get(getAdapterPosition());
                    store.setFavouriteRemove(isChecked);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the Store at the holder's current position to the activity.
                    activity.gotToStoreProductActivity(storeDetail.get(getAdapterPosition()));
                }
            });

            // Hides the ivFavourites view and shows the checkbox in this layout.
            itemView.findViewById(R.id.ivFavourites).setVisibility(View.GONE);
            checkboxFavourite.setVisibility(View.VISIBLE);

            tvRatingsCount = (MyFontTextView)itemView.findViewById(R.id.tvRatingsCount);
            tvTag = itemView.findViewById(R.id.tvTag);
        }

    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_store, parent, false);
        return new FavouriteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FavouriteViewHolder holder, final int position) {
        // Each bind marks the store as a favourite before drawing it.
        final Store store = storeDetail.get(position);

        store.setFavourite(true);

        // The image loads only when the stored preference allows it; otherwise no request is made
        // for this row.
        if (PreferenceHelper.getInstance(activity).getIsLoadStoreImage()) {
            AppLog.Log("STORE_IMG", store.getImageUrl());

            Glide.with(activity)
                    .load(store.getImageUrl())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.notfound_cat, null))
                    .fallback(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.notfound_cat, null))
                    .into(holder.ivStoreImage);
        }


        // Restores the box from the model so a reused holder shows this store's state; calling
        // setChecked also runs the listener, which writes the same value back.
        holder.checkboxFavourite.setChecked(store.isFavouriteRemove());
        holder.tvStoreName.setText(store.getName());
        holder.tvStorePricing.setText(store.getPriceRattingAndTag());
        // A larger maximum shows a range, for example 20 and 35 gives "20 - 35" plus the unit_mins
        // text. An equal or smaller maximum shows only the minimum, "20".
        if (store.getDeliveryTimeMax() > store.getDeliveryTime()) {
            holder.tvStoreApproxTime.setText(String.valueOf(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax() + " " + activity.getResources().getString(R.string.unit_mins)));
        } else {
            holder.tvStoreApproxTime.setText(String.valueOf(store.getDeliveryTime() + " " + activity.getResources().getString(R.string.unit_mins)));
        }

        holder.tvStoreRatings.setText(String.valueOf(store.getRate()));
        // The rating count appears in parentheses, for example 12 gives "(12)".
        holder.tvRatingsCount.setText("("+String.valueOf(store.getRateCount()+")"));

        // Closed is checked before busy, so a store that is both shows the closed tag with its
        // reopen time. A busy store hides the reopen time, and an open store hides the whole
        // banner.
        if (store.isStoreClosed()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);


            holder.tvTag.setText(activity.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());

        }else if(store.isBusy()){

            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(activity.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);

        }else{
            holder.llStoreClosed.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list, read again on every call.
        return storeDetail.size();
    }

}
