/*
 * Lists the strings of the ComplainceTitle array resource, one item_complaince_title row per
 * entry. The array is read once in the constructor, so the row count is its length and each bind
 * indexes straight into it by position. Changes to the resource therefore only show through a new
 * adapter.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

public class ComplainceAdaptor extends RecyclerView.Adapter<ComplainceAdaptor.LanguageViewHolder> {
    private Context context;
    private String[] ComplainceTitle;

    public ComplainceAdaptor(Context context) {
        this.context = context;
        // The context must already have resources here, since the array is loaded eagerly rather
        // than on bind.
        ComplainceTitle = context.getResources().getStringArray(R.array.ComplainceTitle);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaince_title, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        // position stays within 0 to length minus one because getItemCount reports the array
        // length.
        holder.tvItemComplaince.setText(ComplainceTitle[position]);

    }

    @Override
    public int getItemCount() {
        return ComplainceTitle.length;
    }

    protected class LanguageViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvItemComplaince;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            tvItemComplaince = (MyFontTextView) itemView.findViewById(R.id.tvItemComplaince);

        }


    }
}
