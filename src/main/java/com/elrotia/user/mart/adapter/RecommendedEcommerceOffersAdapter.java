/*
 * Binds Store records to cards from recommended_ecommerce_layout: the store image (depending on a
 * user preference), name, address, rating, delivery window and a "% OFF" badge. All binding in
 * onBindViewHolder runs inside one try block that swallows any RuntimeException. A step that
 * throws therefore leaves the later views of that row showing whatever they held before. A
 * single-store list gets an enlarged 500-pixel card.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

public class RecommendedEcommerceOffersAdapter extends RecyclerView.Adapter<RecommendedEcommerceOffersAdapter.StoreHolder> {

    private ArrayList<Store> storeList;
    private Context context;

    public RecommendedEcommerceOffersAdapter(ArrayList<Store> storeList, Context context) {
        this.storeList = storeList;
        this.context = context;
    }

    @NonNull
    @Override
    public StoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommended_ecommerce_layout, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreHolder holder, int position) {

        final Store store = storeList.get(position);
        // Only a one-item list resizes the card: full width, 500 px tall, 50 px side and 15 px
        // vertical margins, and larger text.
        if (storeList.size() == 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);
            layoutParams.setMargins(50, 15, 50, 15);
            holder.LinearLayout_store_ads.setLayoutParams(layoutParams);
            holder.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            holder.tvDeliveryTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.tvStoreRatings.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        try {

            // Images load only when the preference allows it. Otherwise ivAds is cleared.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()){
                // An empty image URL is replaced by an android.resource URI for the
                // notfound_cat_ads drawable, so Glide still gets something to load.
                String imgStoreUrl = ((store.getImageUrl().equals("")) ? String.valueOf(Uri.parse("android.resource://com.dhaweeye.client/" + R.drawable.notfound_cat_ads)) : store.getImageUrl());
                if (storeList.size() == 1) {
                    // For a single store the image is not center-cropped. Both branches ask Glide
                    // for a width equal to the full screen width in pixels and cache on disk in
                    // every form.
                    Glide.with(context).load(imgStoreUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Resources.getSystem().getDisplayMetrics().widthPixels)
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                            .into(holder.ivAds);
                } else {
                    Glide.with(context).load(imgStoreUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .override(Resources.getSystem().getDisplayMetrics().widthPixels)
                            .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                            .into(holder.ivAds);
                }
            } else {
                // Clearing the Glide request keeps a recycled row from later receiving an earlier
                // row's image, and the null drawable blanks what is shown.
                Glide.with(context).clear(holder.ivAds);
                holder.ivAds.setImageDrawable(null);
            }

            holder.tvStoreName.setText(store.getName());
            holder.tvstore_address.setText(store.getAddress());
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
            holder.tvDeliveryTime.setText(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax());
            // Here a positive discount alone shows the badge, with no discount-available check; 10
            // becomes 10% OFF.
            if (store.getDiscount() > 0) {
                holder.tvDiscount.setText(store.getDiscount() + "% OFF");
                holder.cvDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.cvDiscount.setVisibility(View.GONE);
            }
        }catch (RuntimeException ignored){}
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    protected class StoreHolder extends RecyclerView.ViewHolder {
        MyAppTitleFontTextView tvStoreName;
        MyFontTextView tvstore_address, tvStoreRatings, tvDeliveryTime, tvDiscount;
        ImageView ivAds;
        CardView LinearLayout_store_ads, cvDiscount;
        LinearLayout cvDiscountlayout;


        public StoreHolder(View view) {
            super(view);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvstore_address = view.findViewById(R.id.tvstore_address);
            tvStoreRatings = view.findViewById(R.id.tvStoreRatings);
            tvDeliveryTime = view.findViewById(R.id.tvDeliveryTime);
            ivAds = view.findViewById(R.id.ivAds);
            cvDiscount = view.findViewById(R.id.cvDiscount);
            tvDiscount = view.findViewById(R.id.tvDiscountValue);

            LinearLayout_store_ads = view.findViewById(R.id.LinearLayout_store_ads);
        }
    }
}
