/*
 * Shows one round image per Item and reports row taps to a subclass, which must implement
 * onSelected. onBindViewHolder loads the first image URL of the Item at each position, but only
 * while the store-image preference is on. Each row's click listener passes the row view and its
 * current adapter position to onSelected, so a subclass can act on variations.get(pos).
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Item;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The type Variation adapter.
 */
public abstract class VariationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so it must be the same list the caller edits and notifies about;
     * getItemCount and onBindViewHolder both read it.
     */
    private ArrayList<Item> variations;
    private Context context;

    /**
     * Instantiates a new Variation adapter.
     *
     * @param variations the list
     * @param context  the context
     */
    public VariationAdapter(ArrayList<Item> variations, Context context) {
        this.variations = variations;
        this.context = context;
        AppLog.Log("item_idx1---", 1112 + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.variations_layout, viewGroup, false);
        // Every view type gets the same holder, so the instanceof check in onBindViewHolder passes
        // for holders created here.
        return new ProductdetailHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductdetailHolder) {
            ProductdetailHolder productdetailHolder = (ProductdetailHolder) holder;
            Item data = variations.get(position);

            AppLog.Log("imgs", String.valueOf(data.getImageUrl()));


            // Images load only while the store-image preference is on. Otherwise a recycled row
            // has its image cleared.
            if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
                if (position < variations.size()) {
                    // An empty URL list loads a null model, and Glide then shows the notfound_cat
                    // placeholder because no error or fallback image is set; otherwise only the
                    // first URL is used.
                    Glide.with(this.context)
                            .load(data.getImageUrl().isEmpty() ? null : data.getImageUrl().get(0).toString())
                            .placeholder(R.drawable.notfound_cat)
                            .into(productdetailHolder.ivStoreImage);
                }
            } else {
                Glide.with(this.context).clear(productdetailHolder.ivStoreImage);
            }

        }
    }

    @Override
    public int getItemCount() {
        return variations.size();
    }

    /**
     * On selected.
     *
     * @param v   the v
     * @param pos the pos
     */
    public abstract void onSelected(View v, int pos);

    /**
     * The type Product detail holder.
     */
    protected class ProductdetailHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CircleImageView ivStoreImage;

        /**
         * Instantiates a new Product detail holder.
         *
         * @param convertView the convert view
         */
        public ProductdetailHolder(View convertView) {
            super(convertView);
            ivStoreImage = convertView.findViewById(R.id.ivStoreImage);
            // The listener is set on the whole row, so a tap anywhere in it reaches onClick with v
            // being the row view itself.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it matches the row's current place after
            // inserts or removals; while a layout is pending it can be RecyclerView.NO_POSITION,
            // and that value is passed on as is.
            if (v.getId() != R.id.ivFavourites)
                onSelected(v, getAdapterPosition());
        }
    }
}
