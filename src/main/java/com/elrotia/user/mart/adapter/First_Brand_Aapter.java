/*
 * Shows brand names from a Gson JsonArray in a RecyclerView and highlights one selected brand.
 * Each bind reads the element at that position, sets its name and colors it by comparing the
 * position with the shared selected index. Tapping a name moves that index and refreshes every
 * row, so both the old and the new choice are recolored.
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;

public class First_Brand_Aapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Selected row; it starts at 0, so the first brand is highlighted before any tap.
     */
    private int index=0;

    public First_Brand_Aapter(Context context, JsonArray dataList) {
        this.context = context;
        this.dataList = dataList;
        // Serializes the whole array to JSON only to write it to the debug log.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_brand, parent, false);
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

            holder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound; the full refresh
                    // rebinds every row so only the newly chosen one turns green.
                    index=position;
                    notifyDataSetChanged();
                }
            });

            // Both branches set a color, so a recycled view never keeps the highlight of the row
            // it showed before.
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
        ImageView searchImage;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.tvItemName);

        }
    }
}
