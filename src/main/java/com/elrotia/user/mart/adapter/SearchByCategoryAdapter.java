/*
 * Shows a list of CategoryLists, binding only each category's name into one text view per row, in
 * list order and with no click handling.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.CategoryLists;

import java.util.ArrayList;

public class SearchByCategoryAdapter extends RecyclerView.Adapter<SearchByCategoryAdapter.SearchHolder> {

    /**
     * Held by reference, so changes to the list appear once the adapter is notified.
     */
    private ArrayList<CategoryLists> items;
    private Context context;

    public SearchByCategoryAdapter(ArrayList<CategoryLists> items, Context context) {

        this.items = items;
        this.context = context;
        Log.d("pppppppp", new Gson().toJson(items));
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_items_list_category, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Rows map one-to-one to list positions, so the list must not shrink between the count and
        // the bind without a notify.
        CategoryLists categoryLists = items.get(position);
        holder.tvItemName.setText(categoryLists.getCategoryName());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        public MyFontTextView tvItemName;


        public SearchHolder(View view) {
            super(view);

            this.tvItemName = (MyFontTextView) view.findViewById(R.id.tvItemName);
        }

    }

}
