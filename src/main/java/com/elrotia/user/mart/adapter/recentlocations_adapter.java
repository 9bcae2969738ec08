/*
 * Lists recent locations from a Gson JsonArray. Each element must be a JSON object, and its
 * destination_addresses field is shown as the row text. Every row uses the item_recent_location
 * layout and a StoreViewHolder, and only the row at index 2 hides its separator line.
 */
package com.elrotia.user.mart.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.EProductActivity;

import java.util.ArrayList;

public class recentlocations_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    private JsonArray locations;
    int index = 0;
    int limit = 90;
    int width = 0;
    private ArrayList store_list;
    private EProductActivity eProductActivity;


    /**
     * Keeps the given array by reference, so later changes to it appear only after the adapter is
     * notified to refresh.
     */
    public recentlocations_adapter(JsonArray locations) {
        Log.d("/////////////",""+locations);
        this.eProductActivity = eProductActivity;
        this.locations =locations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row gets a StoreViewHolder, which the cast in
        // onBindViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_location, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        Log.d("****************-",""+locations.get(position));
        Log.d("****************-",""+locations.size());
        JsonElement object=locations.get(position);
        // The cast throws ClassCastException if an element is not a JSON object; getAsString then
        // reads the field as text.
        JsonObject jsonObject=(JsonObject) object;


        String destination_addresses = jsonObject.get("destination_addresses").getAsString();
        storeViewHolder.store_name.setText(destination_addresses);
        // Only index 2 hides the separator, and every other index, including any past 2, shows it.
        // The else branch is needed to restore the line on recycled holders.
        if(position==2){
            storeViewHolder.llseberatedline.setVisibility(View.GONE);
        } else {
            storeViewHolder.llseberatedline.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public int getItemCount() {
        return locations.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Holds the address text view and the separator layout, both found by id when the row is
     * created.
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView store_name;
        LinearLayout llseberatedline;

        public StoreViewHolder(View view) {
            super(view);

            store_name = view.findViewById(R.id.tv_recentlocation);
            llseberatedline = view.findViewById(R.id.llseberatedline);

        }
    }

}
