/*
 * Binds search hits held in a Gson JsonArray, where each element wraps its fields in a "document"
 * object: name, store_name, a price given as a numeric string, and an image_url array. Each row
 * shows the name, the store, a dollar price and the first image loaded through Glide, falling back
 * to a placeholder.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.utils.Utils;

public class SearchAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, and categoryLists returns this same array, so changes made through it show
     * only after the adapter is notified.
     */
    JsonArray dataList;
    Context context;

    public SearchAapter(Context context, JsonArray dataList) {
        this.context = context;
        this.dataList = dataList;
        Log.d("ssce22", new Gson().toJson(dataList));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SearchViewHolder mHeaderHolder = (SearchViewHolder) holder;
        // Every element must be a JSON object with a "document" object holding _id and name
        // strings, or the logging lines below already throw.
        JsonObject object = dataList.get(position).getAsJsonObject();
        Log.d("ssce22----c", new Gson().toJson(object));

        JsonObject documentObject = object.getAsJsonObject("document");
        Log.d("hhhhhh--.", documentObject.get("_id").getAsString());
        Log.d("hhhhhh--.", documentObject.get("name").getAsString());

        if (object != null) {
            mHeaderHolder.itemName.setText(documentObject.get("name").getAsString());
            mHeaderHolder.tvStoreName.setText(documentObject.get("store_name").getAsString());
            // The price string is parsed to double and formatted by Utils.Grabround before the
            // dollar sign is added. A non-numeric value throws NumberFormatException.
            mHeaderHolder.tvPrice.setText("$" + Utils.Grabround(Double.parseDouble(documentObject.get("price").getAsString())));

        }

        // Only the first image URL is used, loaded as stored. An empty array shows the
        // placeholder.
        if (documentObject.get("image_url").getAsJsonArray().size() != 0) {

            Glide.with(context).load(documentObject.get("image_url").getAsJsonArray().get(0).getAsString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(mHeaderHolder.searchImage);

        } else {
            // Cancels any load still pending for this recycled ImageView so an image from its
            // previous row cannot land on it after the placeholder is set.
            Glide.with(context).clear(mHeaderHolder.searchImage);
            mHeaderHolder.searchImage.setImageResource(R.drawable.notfound_cat);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Returns the live backing array, not a copy.
     */
    public JsonArray categoryLists() {
        return dataList;
    }

    protected class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView itemName, tvStoreName, tvPrice;
        ImageView searchImage;

        public SearchViewHolder(View view) {
            super(view);

            this.itemName = (TextView) view.findViewById(R.id.tvItemName);
            this.tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);
            this.searchImage = (ImageView) view.findViewById(R.id.searchImage);
            this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
