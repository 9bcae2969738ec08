/*
 * Shows stores as rows with a name and a logo, and never more than limit rows. Each list element
 * is turned into a string, parsed as JSON and then parsed again with Gson to read name and
 * image_url. An empty image_url is replaced by a fixed resource URI before Glide loads it.
 */
package com.elrotia.user.mart.adapter;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.R;
import com.elrotia.user.mart.EProductActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ecom Store Adapter
 */
public class ecomStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    private final int VIEW_TOPSHOPPING_OFFERS = 1, VIEW_CATEGORIES = 2;
    int width = 0;
    private ArrayList store_list;
    private int index = 0;
    /**
     * The cap used by getItemCount: for example, 120 stores show as 90 rows and 40 stores show as
     * 40, and rows past the cap are never bound.
     */
    int limit = 90;
    private EProductActivity eProductActivity;
    private ArrayList storelist;



    /**
     * The list is stored by reference; each element only needs a toString that yields a JSON
     * object, so JSONObject instances and JSON strings both work.
     */
    public ecomStoreAdapter(ArrayList storelist, EProductActivity eProductActivity) {
Log.d("/////////////", ""+ storelist);
        this.eProductActivity = eProductActivity;
        this.storelist = storelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;

            // Every view type gets a StoreViewHolder, and the unchecked cast in onBindViewHolder
            // relies on that.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecom_store_list, parent, false);
            vh = new StoreViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder store_holder = (StoreViewHolder) holder;
        try {
            JSONObject store = new JSONObject("" + storelist.get(position));

             JsonParser parser = new JsonParser();
            JsonObject store_obj = (JsonObject) parser.parse(store.toString());


            // name and image_url must both be present; for a missing one, get returns null and the
            // next call throws NullPointerException, which the JSONException catch does not
            // handle.
            store_holder.store_name.setText(store_obj.get("name").getAsString());
            String placeHolderPath = String.valueOf(Uri.parse("android.resource://com.dhaweeye.client/2131231865"));
            // An empty image_url is swapped for the resource URI string, so Glide always gets a
            // non-empty model.
            String logo = !store_obj.get("image_url").getAsString().isEmpty() ? store_obj.get("image_url").getAsString() : placeHolderPath;


            // Glide is bound to the activity, so loads follow its lifecycle; notfound_cat is shown
            // while loading and also when the load fails.
            Glide.with(eProductActivity).load(logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.notfound_cat)
                            .error(R.drawable.notfound_cat))
                    .into(store_holder.store_logo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (storelist.size() > limit)
            return limit;
        else
            return storelist.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView store_name;
        ImageView store_logo;

        public StoreViewHolder(View itemView) {
            super(itemView);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_logo = (ImageView) itemView.findViewById(R.id.store_logo);
        }
    }

}
