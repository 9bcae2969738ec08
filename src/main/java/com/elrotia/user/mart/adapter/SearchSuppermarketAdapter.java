/*
 * Shows up to ten product search results from a Gson JsonArray, each row holding the product name,
 * its store price and the first image. onCreateViewHolder inflates the row and SearchHolder looks
 * up its views once. onBindViewHolder reads the object at that position and its nested "store"
 * object, then loads the image through Glide or falls back to a placeholder.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

public class SearchSuppermarketAdapter extends RecyclerView.Adapter<SearchSuppermarketAdapter.SearchHolder> {

    /**
     * Each element must be an object with a "name" string, a "store" object holding a numeric
     * "price", and an "image_url" array.
     */
    private JsonArray items;
    private Context context;

    public SearchSuppermarketAdapter(JsonArray items, Context context)
    {
        this.items = items;
        this.context =context;
        Log.d("pppppppp",new Gson().toJson(items));
      }
    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_items_list_super, parent, false);
        return new SearchHolder(v);
    }

    @Override
    public void onBindViewHolder(final SearchHolder holder, final int position)
    {
        JsonObject object = items.get(position).getAsJsonObject();
        // The price comes from the nested store object, not from the product itself.
        JsonObject storobjects = object.get("store").getAsJsonObject();

        holder.tvItemName.setText(object.get("name").getAsString());
        // The double is printed through string concatenation, so 12.5 shows "12.5" and 3 shows
        // "3.0".
        holder.tvNewPrice.setText(""+storobjects.get("price").getAsDouble());

        // Only the first URL in the array is loaded. An empty array shows the placeholder.
        if(object.get("image_url").getAsJsonArray().size()!=0){
            Log.d("hhhhhh.",new Gson().toJson(object.get("image_url").getAsJsonArray().get(0)));
            // The first URL loads centre-cropped, with the placeholder shown while it loads.
            Glide.with(context)
                    .load(object.get("image_url").getAsJsonArray().get(0).getAsString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(holder.searchImage);
        } else {
            // Clearing cancels any pending load for this recycled view before the placeholder is
            // set, so an earlier row's image cannot replace it.
            Glide.with(context).clear(holder.searchImage);
            holder.searchImage.setImageResource(R.drawable.notfound_cat);
        }
 
    }

    @Override
    public int getItemCount() {

        // Caps the list at ten rows: 4 results show 4, 30 show 10.
        if (items.size()<10){
            return items.size();

        }else {
            return 10;
        }

    }
    public class SearchHolder extends RecyclerView.ViewHolder
    {
        public ImageView searchImage;
        public MyFontTextView tvItemName,tvNewPrice,tvStoreName;


        /**
         * tvName and tvNewPrice are looked up here and cast to MyFontTextView, so the row layout
         * must use that type for both.
         */
        public SearchHolder(View view) {
            super(view);
            searchImage = (ImageView) view.findViewById(R.id.ivStoreImage);
            tvItemName = (MyFontTextView) view.findViewById(R.id.tvName);
            tvNewPrice = (MyFontTextView) view.findViewById(R.id.tvNewPrice);

        }
    }
}
