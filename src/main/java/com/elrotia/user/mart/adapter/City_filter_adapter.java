/*
 * Lists cities from an org.json array, showing each name with its store count and coloring one
 * row, the one at the pos index given to the constructor, in the app green. pos is set only in the
 * constructor, so moving the highlight takes a new adapter.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_filter_adapter extends RecyclerView.Adapter<City_filter_adapter.ViewHolder> {
    private JSONArray jsonArray;
    private Context context;

    private int pos;

    public City_filter_adapter(Context context, JSONArray cities, int pos) {
        this.jsonArray = cities;
        this.context = context;

        this.pos = pos;
    }

    @Override
    public City_filter_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_filter, parent, false);
        return new City_filter_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(City_filter_adapter.ViewHolder holder, final int position) {
        // Both branches set a color because holders are recycled; the default comes from the
        // holder, not from a resource.
        if (pos == position) {
            holder.tv_city.setTextColor(context.getResources().getColor(R.color.color_app_green));
        } else {
            holder.tv_city.setTextColor(holder.defaultColors);
        }
        Log.d("-------321123123", "" + jsonArray);

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // A city_name of All is shown on its own; any other name gets the stores value in
            // brackets, so Town with stores 3 shows Town (3) with a trailing space.
            if (jsonObject.getString("city_name").equals("All")) {
                holder.tv_city.setText("All");
            } else {
                holder.tv_city.setText(jsonObject.getString("city_name") + " (" + jsonObject.getString("stores") + ") ");
            }

        } catch (JSONException e) {
            // A missing key or an element that is not an object ends up here; the error is logged
            // and the row keeps whatever text it had before.
            AppLog.handleThrowable("EcommerceActivity", e);
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_city;
        ColorStateList defaultColors;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_city = itemView.findViewById(R.id.tv_city);
            // Captured before any color change, so the original text colors can be restored on
            // rows that were highlighted earlier.
            defaultColors = tv_city.getTextColors();


        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}
