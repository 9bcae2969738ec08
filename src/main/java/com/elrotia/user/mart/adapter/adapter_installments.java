/*
 * Shows a list of installments, one row per element of a Gson JsonArray, with a date, a number and
 * an amount. Each element is turned into text and parsed again as an org.json object, so its
 * fields can be read by name.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class adapter_installments extends RecyclerView.Adapter<adapter_installments.installmenstsViewHolder> {

    private JsonArray list;
    private Context context;

    public adapter_installments(JsonArray list) {
        this.list = list;
    }

    @Override
    public installmenstsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The context is taken from the parent when a holder is created; onBindViewHolder does not
        // use it.
        context = parent.getContext();

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itam_installment, parent, false);
        return new installmenstsViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(installmenstsViewHolder holder, int position) {

        try {
            // getString also accepts numeric values and returns their text, so InstlNo and Amount
            // may arrive as numbers or as strings.
            JSONObject object = new JSONObject(list.get(position).toString());
            holder.installmen_date.setText(object.getString("InstlDate"));
            holder.installment_no.setText(object.getString("InstlNo"));
            // Amount must be text that parses as a double, for example "150.75"; anything else
            // throws NumberFormatException, which the JSONException catch below does not handle.
            holder.installment_amount.setText(
                    Utils.GrabroundUp(Double.parseDouble(object.getString("Amount")))
            );
        } catch (JSONException e) {
            // A missing key stops the bind at that field, so the later text views keep whatever a
            // recycled row showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class installmenstsViewHolder extends RecyclerView.ViewHolder {
        private MyAppTitleFontTextView installmen_date, installment_no, installment_amount;

        public installmenstsViewHolder(View itemView) {
            super(itemView);
            installmen_date = (MyAppTitleFontTextView) itemView.findViewById(R.id.installmen_date);
            installment_no = (MyAppTitleFontTextView) itemView.findViewById(R.id.installment_no);
            installment_amount = (MyAppTitleFontTextView) itemView.findViewById(R.id.installment_amount);


        }
    }

}
