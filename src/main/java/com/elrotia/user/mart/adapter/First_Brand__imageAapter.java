/*
 * Shows brands from a Gson JsonArray in a RecyclerView as a name plus a thumbnail, and highlights
 * one selected brand. Each bind reads the element at that position, sets its name, loads the
 * thumbnail through Glide or falls back to a placeholder, and colors the name by comparing the
 * position with the shared selected index. Tapping a name stores its position and refreshes every
 * row, so the highlight moves to it.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;

public class First_Brand__imageAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Selected row; it starts at 0, so the first brand is highlighted before any tap.
     */
    private int index=0;


    public First_Brand__imageAapter(Context context, JsonArray dataList) {
        this.context = context;
        this.dataList = dataList;
        Log.d("ssce22",new Gson().toJson(dataList));

    }

    /**
     * Stored by reference, so changes the caller makes to this array show up on the next count or
     * bind.
     */
    JsonArray dataList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_brand, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
        JsonObject data = dataList.get(position).getAsJsonObject();
        if (data != null) {
            if (data.has("brand_name")) {
                holder.itemName.setText(data.get("brand_name").getAsString());
            }
            // A featured_image key holding JSON null is handled like a missing key and takes the
            // placeholder branch.
            if (data.has("featured_image") && !data.get("featured_image").isJsonNull()) {
                // The thumbnail address is the stored value with _thumbnail appended, so brand.jpg
                // becomes brand.jpg_thumbnail.
                String ivCat_thumb = data.get("featured_image").getAsString() + "_thumbnail";
                // Caches both the original and the transformed image on disk; the placeholder
                // shows while loading and stays if loading fails.
                Glide.with(context)
                        .load(ivCat_thumb)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into((holder).ivDeliverySoreImage);

            } else {
                // Clearing cancels any request still tied to this recycled view, so an image meant
                // for an earlier row cannot arrive after the placeholder is set.
                Glide.with(context).clear(holder.ivDeliverySoreImage);
                holder.ivDeliverySoreImage.setImageResource(R.drawable.notfound_cat);
            }

            holder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; the full refresh recolors both
                    // the previous and the new selection.
                    index=position;
                    notifyDataSetChanged();
                }
            });

            // Both branches set a color, so a recycled view never keeps the highlight of its
            // previous row.
            if (index == position) {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.color_app_green));
            } else {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.b2A2828));

            }


        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns the same array the adapter reads from, not a copy.
     */
    public JsonArray categoryLists() {
        return dataList;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        ImageView ivDeliverySoreImage;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            // This layout uses its own view IDs, not the tvItemName ID used by the name-only brand
            // list.
            itemName = (TextView) itemView.findViewById(R.id.tvDeliveryName);
            ivDeliverySoreImage = (ImageView) itemView.findViewById(R.id.ivDeliverySoreImage);


        }
    }
}
