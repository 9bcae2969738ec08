/*
 * Binds a JSONArray of objects to a list, one item_district row per element showing its "name"
 * string. The row count is the array length, and each bind fetches the object at that position. An
 * element that is not an object, or that lacks "name", raises a JSONException that is rethrown
 * unchecked, so a malformed array fails during bind rather than showing a blank row.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictsAdapter  extends RecyclerView.Adapter<DistrictsAdapter.DistrictViewHolder> {

    Context context;
    JSONArray jsonArray ;

    public DistrictsAdapter( Context context, JSONArray jsonArray) {
        // Logs the whole array under the tag "jarray" when the adapter is built.
        Log.d("jarray",""+jsonArray);
        this.context = context;
        this.jsonArray = jsonArray;
    }


    @Override
    public DistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_district, parent, false);
        return new DistrictViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DistrictViewHolder holder, int position) {
            try {
                // getJSONObject throws if the element at this position is not a JSON object.
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Log.d("tttttttttttest",""+jsonObject);
                holder.districtname.setText(jsonObject.getString("name"));

            } catch (JSONException e) {
                // onBindViewHolder cannot declare the checked JSONException, so it is wrapped and
                // rethrown.
                throw new RuntimeException(e);
            }




    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    protected class DistrictViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView districtname;

        public DistrictViewHolder(View itemView) {
            super(itemView);
            districtname=(MyFontTextView)itemView.findViewById(R.id.districtname);
        }
    }
}
