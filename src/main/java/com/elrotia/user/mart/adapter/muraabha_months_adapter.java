/*
 * Shows a list of strings, one per row, in the single text view of the itam_months layout,
 * removing every double-quote character before display.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;

import java.util.List;

public class muraabha_months_adapter extends RecyclerView.Adapter<muraabha_months_adapter.muraabha_monthsViewholder> {

    private List<String> strings;
    private  Context context ;

    public  muraabha_months_adapter(List<String> strings) {
        this.strings = strings;

    }

    @NonNull
    @Override
    public muraabha_monthsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_months,parent,false);
        return new muraabha_monthsViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull muraabha_monthsViewholder viewholder, int position) {
        // replace removes all double quotes anywhere in the string, so a quoted value such as "6"
        // appears as 6. A null entry at a bound position would throw here.
        String str = strings.get(position).replace("\"","");
        viewholder.month.setText(str);


    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Holds the one month text view, found by id when the row is created.
     */
    public class muraabha_monthsViewholder  extends RecyclerView.ViewHolder  {
        private MyAppTitleFontTextView month;


        public muraabha_monthsViewholder(@NonNull View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.month);

        }
    }


}
