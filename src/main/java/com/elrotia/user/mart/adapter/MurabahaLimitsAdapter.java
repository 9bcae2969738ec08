/*
 * Shows a table of instalment rows from a JsonArray, with one row per object: month, total, rate,
 * profit and per-month amount. Money values are passed through Utils.GrabroundUp and prefixed with
 * "$". Rows alternate between white and light green backgrounds. The context given to the
 * constructor supplies the colours and the preference helper.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

public class MurabahaLimitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public PreferenceHelper preferenceHelper;
    private JsonArray muraabah_limits_models;
    private int row_index;

    public MurabahaLimitsAdapter(JsonArray muraabah_limits_models, Context context) {
        this.muraabah_limits_models = muraabah_limits_models;
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        AppLog.Log("item_idx12---","1112l;");
        AppLog.Log("item_idx12---","11121"+new Gson().toJson(muraabah_limits_models));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.muraabaha_limits_layout, viewGroup, false);
        return new ColorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColorsViewHolder vh = (ColorsViewHolder) holder;

        // The element must be a JSON object, or getAsJsonObject throws. JsonObject.get returns
        // null for a missing key, so any of the five keys read below being absent makes the
        // following call throw a NullPointerException.
        JsonObject muraabahaLimitsModel = muraabah_limits_models.get(position).getAsJsonObject();
        AppLog.Log("item_idx12---","1"+new Gson().toJson(muraabahaLimitsModel));

        // Key names must match exactly, including the capital M in "per_Month".
        vh.txtmonth.setText( muraabahaLimitsModel.get("month").getAsString());
        // The text is "$" followed by whatever GrabroundUp returns for the total.
        vh.txtamount.setText("$" +Utils.GrabroundUp(muraabahaLimitsModel.get("total").getAsDouble()) );
        // The rate is shown as sent, so a fractional rate keeps its fraction: 2.5 shows as "2.5".
        vh.txrate.setText("" + muraabahaLimitsModel.get("rate").getAsString());
        vh.txtprofit.setText("$" +Utils.GrabroundUp(muraabahaLimitsModel.get("profit").getAsDouble()) );
        vh.txtper_Month.setText("$" + Utils.GrabroundUp(muraabahaLimitsModel.get("per_Month").getAsDouble()));

        // Odd positions get light green and even positions white, so row 0 is white and row 1 is
        // green. Both branches set a colour because holders are reused.
        if (position % 2 == 1) {
            vh.layout_imgs.setBackgroundColor(context.getResources().getColor(R.color.ligtgreen));
        } else {
            vh.layout_imgs.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


    }

    @Override
    public int getItemCount() {
        return muraabah_limits_models.size();
    }

    protected class ColorsViewHolder extends RecyclerView.ViewHolder {
        TextView txtmonth, txtamount, txrate, txtper_Month, txtprofit;
        LinearLayout layout_imgs;

        public ColorsViewHolder(View view) {
            super(view);
            txtmonth = view.findViewById(R.id.txtmonth);
            txtamount = view.findViewById(R.id.txtamount);
            txrate = view.findViewById(R.id.txrate);
            txtper_Month = view.findViewById(R.id.txtper_Month);
            txtprofit = view.findViewById(R.id.txtprofit);
            layout_imgs = view.findViewById(R.id.layout_imgs);
        }

    }


}
