/*
 * Lists the sub_sub_sub_brand_name of each JSON object in a JsonArray and highlights a single
 * selected row. The selected position is kept in index, which starts at 0, so the first row is
 * highlighted at first. Tapping a name stores its position and rebinds the whole list, which turns
 * that row green and the others dark. categoryLists hands back the same array that the rows are
 * drawn from.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;

public class Last_Brand_Aapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    JsonArray dataList;
    private int index = 0;

    public Last_Brand_Aapter(Context context, JsonArray dataList) {
        this.context = context;
        this.dataList = dataList;
        Log.d("ssce22", new Gson().toJson(dataList));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_brand, parent, false);
        return new Last_Brand_Aapter.SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final SearchViewHolder sHolder = (SearchViewHolder) holder;
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object.
        JsonObject temp_model = dataList.get(position).getAsJsonObject();

        if (temp_model != null) {
            // If the key is missing, the row's text is cleared.
            if (temp_model.has("sub_sub_sub_brand_name")) {
                sHolder.itemName.setText(temp_model.get("sub_sub_sub_brand_name").getAsString());
            } else {
                sHolder.itemName.setText("");
            }

            sHolder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound. notifyDataSetChanged
                    // rebinds every visible row, so the previous highlight is cleared and the new
                    // one is drawn.
                    index = position;
                    notifyDataSetChanged();
                }
            });

            // The colour is set in both branches on each bind, because a reused holder keeps the
            // colour from its last item.
            if (index == position) {
                sHolder.itemName.setTextColor(context.getResources().getColor(R.color.color_app_green));
            } else {
                sHolder.itemName.setTextColor(context.getResources().getColor(R.color.b2A2828));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        public SearchViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.tvItemName);
        }
    }

    private boolean isPositionHeader(int i) {
        return i == 0;
    }

    /**
     * Returns the adapter's own array reference, so changes made through it change the rows shown
     * after the next rebind.
     */
    public JsonArray categoryLists() {
        return dataList;
    }
}
