/*
 * Shows up to ten search matches from a Gson JsonArray, each row holding the object's "value" text
 * and a thumbnail. onCreateViewHolder inflates the row and SearchHolder looks up its two views
 * once; onBindViewHolder then fills them from the JSON object at that position. Images load
 * through Glide from "image_url" with "_thumbnail" appended; rows without that key get the
 * placeholder.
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

public class SearchMachtAdapter extends RecyclerView.Adapter<SearchMachtAdapter.SearchHolder> {

    /**
     * Each element must be a JSON object with a string "value"; "image_url" is optional.
     */
    private JsonArray items;
    private Context context;

    public SearchMachtAdapter(JsonArray items, Context context)
    {
        this.items = items;
        this.context =context;
        Log.d("pppppppp",new Gson().toJson(items));
      }
    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_items_match, parent, false);
        return new SearchHolder(v);
    }

    @Override
    public void onBindViewHolder(final SearchHolder holder, final int position)
    {
        JsonObject object = items.get(position).getAsJsonObject();
        // "value" is required: Gson's get returns null for a missing key, so getAsString would
        // then fail.
        holder.tvItemName.setText(object.get("value").getAsString());
        if (object.has("image_url")) {

            Glide.with(context)
                    .load( object.get("image_url").getAsString()+"_thumbnail")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_circle)
                    .into(holder.searchImage);
        } else {
            // Clearing first cancels any load still pending for this recycled view, so an image
            // requested for an earlier row cannot replace the placeholder set next.
            Glide.with(context).clear(holder.searchImage);
            holder.searchImage.setImageResource(R.drawable.notfound_circle);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows: 25 results show 10, 3 results show 3.
        if (items.size()>10){
            return 10;
        }else {
            return items.size();
        }

    }
    public class SearchHolder extends RecyclerView.ViewHolder
    {
        public ImageView searchImage;
        public TextView tvItemName;


        public SearchHolder(View view) {
            super(view);
            searchImage = (ImageView) view.findViewById(R.id.searchImage);
            tvItemName = (TextView) view.findViewById(R.id.tvItemName);

        }
    }
}
