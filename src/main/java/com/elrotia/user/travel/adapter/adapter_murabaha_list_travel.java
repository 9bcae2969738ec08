/*
 * Lists booking records in a RecyclerView, one row per JSON object, showing the flight company
 * name, the total booking cost with a dollar sign and the creation date. Each field is optional; a
 * missing name or cost clears its label.
 */
package com.elrotia.user.travel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class adapter_murabaha_list_travel extends RecyclerView.Adapter<adapter_murabaha_list_travel.muraabaha_listViewHolder> {
    private JsonArray list;
    private Context context;

    public adapter_murabaha_list_travel(JsonArray list) {
        this.list = list;
    }

    @NonNull
    @Override
    public muraabaha_listViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created, because the
        // constructor receives none.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_muraabaha_list_travel, parent, false);
        return new adapter_murabaha_list_travel.muraabaha_listViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull adapter_murabaha_list_travel.muraabaha_listViewHolder holder, int position) {
        JsonObject installmentObject = list.get(position).getAsJsonObject();
        // Clearing the label when the key is absent stops a recycled row from showing another
        // record's value.
        if (installmentObject.has("GoFlightCompanyName")) {
            holder.installment_no.setText(installmentObject.get("GoFlightCompanyName").getAsString());
        } else {
            holder.installment_no.setText("");
        }
        if (installmentObject.has("totalBookingCost")) {
            // getAsFloat and then string concatenation, so a cost of 250 shows as "$250.0".
            holder.installment_no_amount.setText("$" + installmentObject.get("totalBookingCost").getAsFloat());
        } else {
            holder.installment_no_amount.setText("");
        }
        if (installmentObject.has("createdAt")) {
            // Only the leading yyyy-MM-dd part of createdAt is parsed, since parse reads from the
            // start of the string, and it is formatted back in the same pattern, so any time part
            // after the date is dropped.
            String inputFormat = "yyyy-MM-dd";
            // Define the date format
            SimpleDateFormat inputDate = new SimpleDateFormat(inputFormat, Locale.ENGLISH);

            // Parse the date string to a Date object
            Date date = null;
            try {
                date = inputDate.parse(installmentObject.get("createdAt").getAsString());

                // Format the date back with the same format
                String outputDate = inputDate.format(date);

                holder.installmen_date.setText(outputDate);
            } catch (ParseException e) {
                // An unparseable date leaves the label unchanged, as an absent createdAt does, so
                // a recycled row can keep an earlier record's date.
                e.printStackTrace();
                Log.d("ssss222", e.getMessage() + "--");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class muraabaha_listViewHolder extends RecyclerView.ViewHolder {
        private MyAppTitleFontTextView installmen_date, installment_no, installment_no_amount, installment_amount;

        public muraabaha_listViewHolder(@NonNull View itemView) {
            super(itemView);
            installmen_date = itemView.findViewById(R.id.installmen_date);
            installment_no = itemView.findViewById(R.id.installment_no);
            installment_no_amount = itemView.findViewById(R.id.installment_no_amount);
            installment_amount = itemView.findViewById(R.id.installment_amount);
        }
    }
}
