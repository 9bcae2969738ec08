/*
 * RecyclerView adapter that turns each entry of a list into one inflated supermarket row. The
 * holder looks up the image views and the old-price text once, and strikes that text through.
 * Binding then loads a fixed drawable into the row image and shows a sold-out badge when the
 * entry's total quantity is below 1. The row count is the list size. A separate public method
 * opens SupermarketsProductsActivity from the stored context.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.SupermarketsProductsActivity;
import com.elrotia.user.mart.models.datamodels.Items_List;

import java.util.List;

public class SupermarketsItemsAdapter extends RecyclerView.Adapter<SupermarketsItemsAdapter.ItemsHolder> {

    public static final String TAG = SupermarketsItemsAdapter.class.getName();
    /**
     * Read on every bind and count, so changes to this list show up only after the adapter is
     * notified.
     */
    private List<Items_List> offers_lists;
    private Context homeFragment;


    public SupermarketsItemsAdapter(Context homeFragment, List<Items_List> offers_lists) {
        this.homeFragment = homeFragment;
        this.offers_lists = offers_lists;
    }

    @NonNull
    @Override
    public SupermarketsItemsAdapter.ItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supermarket_layout, parent, false);
        return new SupermarketsItemsAdapter.ItemsHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SupermarketsItemsAdapter.ItemsHolder holder, int i) {

        // The image is the same notfound_cat drawable for every row, not a per-item picture; if
        // loading fails, the launcher icon is shown instead.
        Glide.with(homeFragment)
                .load(homeFragment.getDrawable(R.drawable.notfound_cat))
                .centerCrop().apply(new RequestOptions().placeholder(R.drawable.notfound_cat)
                .error(R.mipmap.ic_launcher))
                .into(holder.ivStoreImage);


        // A quantity of 0 or below shows the badge. The else branch hides it again, because a
        // recycled holder keeps the visibility from its previous row.
        if (offers_lists.get(i).getTotal_quantity() < 1) {
            holder.ivSoldOut.setVisibility(View.VISIBLE);
            holder.ivSoldOut.setImageResource(R.drawable.sold);
        } else {
            holder.ivSoldOut.setVisibility(View.GONE);
        }

        if (offers_lists.get(i).getItem_price_without_offer() > offers_lists.get(i).getPrice()) {
            double percentage = (((Double.valueOf(offers_lists.get(i).getPrice())) / offers_lists.get(i).getItem_price_without_offer()) * 100);
        }

    }

    @Override
    public int getItemCount() {
        return offers_lists.size();
    }

    /**
     * Starts the activity with a plain intent that carries no extras, so nothing about the tapped
     * item is passed on.
     */
    public void SupermarketsProductsActivity(){
        Intent intent = new Intent(homeFragment, SupermarketsProductsActivity.class);
                homeFragment.startActivity(intent);
    }

    protected class ItemsHolder extends RecyclerView.ViewHolder {

        ImageView ivStoreImage, ivSoldOut;
        MyFontTextView tvOldPrice;
        TextView tvName, tvNewPrice, tvPercentage;

        public ItemsHolder(View view) {
            super(view);

            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            ivSoldOut = view.findViewById(R.id.ivSoldOut);
            tvOldPrice = view.findViewById(R.id.tvOldPrice);
            // OR-ing in the strike-through flag keeps the view's other paint flags. It is set once
            // per holder, and recycled rows keep it.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }


}
