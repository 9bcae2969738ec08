/*
 * Lists orders, one row per element of a Gson JsonArray, showing each order's unique id and, for
 * its own store, the store name and the order total. onBindViewHolder reads the order through
 * org.json, then parses the order and its carts object again with Gson's JsonParser to walk
 * carts.stores. The row's store is the entry whose _id equals the order's store_id.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class adapter_murabaha_list extends RecyclerView.Adapter<adapter_murabaha_list.muraabaha_listViewHolder> {

    private JsonArray list;
    private Context context;

    public adapter_murabaha_list(JsonArray list) {
        this.list = list;
    }

    @Override
    public muraabaha_listViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itam_muraabaha_list, parent, false);

        return new muraabaha_listViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(muraabaha_listViewHolder holder, int position) {
        Log.d("--------------list",""+list);
        try {
            JSONObject object = new JSONObject(list.get(position).toString());

            // Copied through a string so carts can be parsed again by JsonParser below; a missing
            // carts key throws JSONException, and then nothing on the row is set.
            JSONObject carts=new JSONObject(object.getJSONObject("carts").toString());

            JsonParser parser = new JsonParser();
           JsonObject carts_obj = (JsonObject) parser.parse(carts.toString());
           JsonObject orde_details_obj = (JsonObject) parser.parse(object.toString());

           JsonArray stores =  carts_obj.getAsJsonArray("stores");


            Log.d("22sw222==2=", new Gson().toJson(object));
            // show the store name and order total for the store this order belongs to
            for (int j=0;j<stores.size();j++){
                JsonObject storeObj=  (JsonObject) stores.get(j);
                Log.d("*******//", ""+ storeObj);
                // store_id is read on each pass; if it is missing, this throws JSONException on
                // the first store and the unique id below is not set either. An empty stores array
                // skips this read.
                if (storeObj.get("_id").getAsString().equals(object.getString("store_id"))){
                    JsonArray items= storeObj.getAsJsonArray("items");
                    Log.d("22sw222==2=0", new Gson().toJson(stores));
                    Log.d("22sw222==2=", new Gson().toJson(items));
                    Log.d("22sw222==2=", new Gson().toJson(carts_obj));
                    holder.installment_no.setText(stores.get(j).getAsJsonObject().get("name").getAsString());
                    // The total is read as a float and printed after a dollar sign; for example,
                    // 25.5 gives "$25.5".
                    holder.installment_no_amount.setText("$"+orde_details_obj.get("total_order_price").getAsFloat());
                }



            }

            Log.d("/////////////", ""+ stores);

            // Set after the loop, so it is shown only when the store search ran without a
            // JSONException.
            holder.installmen_date.setText(object.getString("unique_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class muraabaha_listViewHolder extends RecyclerView.ViewHolder {
        private MyAppTitleFontTextView installmen_date, installment_no, installment_amount,installment_no_amount;

        public muraabaha_listViewHolder(View itemView) {
            super(itemView);
            installmen_date = (MyAppTitleFontTextView) itemView.findViewById(R.id.installmen_date);
            installment_no = (MyAppTitleFontTextView) itemView.findViewById(R.id.installment_no);
            installment_no_amount = (MyAppTitleFontTextView) itemView.findViewById(R.id.installment_no_amount);
            // installment_amount is looked up here, but no bind step writes to it.
            installment_amount = (MyAppTitleFontTextView) itemView.findViewById(R.id.installment_amount);


        }
    }

}
