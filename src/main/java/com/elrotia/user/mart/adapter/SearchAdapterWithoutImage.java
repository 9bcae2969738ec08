/*
 * Binds up to 25 search results from a JsonArray of item objects. Each row shows the item name,
 * the name inside its "store" object and a dollar price, with no image loading.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.utils.Utils;

public class SearchAdapterWithoutImage extends RecyclerView.Adapter<SearchAdapterWithoutImage.SearchHolder> {

    private JsonArray items;
    private Context context;

    public SearchAdapterWithoutImage(JsonArray items, Context context) {

        this.items = items;
        this.context = context;
        Log.d("pppppppp", new Gson().toJson(items));
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_items_list_img, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Each element must be an object holding a "store" object plus name and price fields, or
        // the Gson getters throw.
        JsonObject object = items.get(position).getAsJsonObject();
        JsonObject storeObject = object.get("store").getAsJsonObject();
        holder.tvItemName.setText(object.get("name").getAsString());
        holder.tvStoreName.setText(storeObject.get("name").getAsString());
        // getAsDouble accepts a JSON number or a numeric string, such as 12.5 or "12.5", and
        // Utils.Grabround formats the result.
        holder.tvItemNprice.setText("$" + Utils.Grabround(object.get("price").getAsDouble()));

    }

    @Override
    public int getItemCount() {
        // Caps the list at 25 rows: 40 items show 25, and 10 items show all 10.
        return items.size() <25 ?items.size():25;
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        public MyAppTitleFontTextView tvItemName, tvStoreName, tvItemNprice;
        public ImageView searchImage;

        public SearchHolder(View view) {
            super(view);

            this.searchImage = (ImageView) view.findViewById(R.id.searchImage);
            this.tvItemName = (MyAppTitleFontTextView) view.findViewById(R.id.tvItemName);
            this.tvStoreName = (MyAppTitleFontTextView) view.findViewById(R.id.tvStoreName);
            this.tvItemNprice = (MyAppTitleFontTextView) view.findViewById(R.id.tvItemNprice);
        }

    }

}
