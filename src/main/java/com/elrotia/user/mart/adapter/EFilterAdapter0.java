/*
 * Lists product filter entries, each row showing a name and an item count. Tapping a row opens
 * ItemsActivity with that entry's product id and category id as extras. The JsonArray held through
 * the get and set pair is only stored for callers; binding reads only the product list.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.models.datamodels.EProducts;

import java.util.List;

public class EFilterAdapter0 extends RecyclerView.Adapter<EFilterAdapter0.AgenciesHolder> {

    ItemsActivity itemsActivity;
    Context context;
    List<EProducts> product ;
    private JsonArray filteredAgencies;

    /**
     * Keeps the given list without copying it and logs it as JSON; getItemCount reads its size, so
     * the list must not be null.
     */
    public EFilterAdapter0(List<EProducts> product, Context context) {
        this.context = context;
        this.product = product;

        Log.d("product11",new Gson().toJson(product));

    }

    @Override
    public AgenciesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        return new AgenciesHolder(v);
    }

    @Override
    public void onBindViewHolder(AgenciesHolder holder, int position) {
        // The entry is final so the click listener reads the entry bound to this row.
        final  EProducts products  = product.get(position);
        holder.tvNameFilter.setText(products.getName());
        holder.rbprice.setText(products.getNumOfItems());


        holder.llCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToItemsActivity(v,products.get_id(),products.getCategoryId());
                Log.d("product11",new Gson().toJson(products.get_id()));

            }
        });

    }
    /**
     * The intent is built with the adapter's context but started from the tapped view's context.
     * The extras are "product_id" and "category_id", either of which may be null if the entry has
     * none.
     */
    public void goToItemsActivity(View v, String productId,String CatId) {
        Intent myIntent = new Intent(context, ItemsActivity.class);
        myIntent.putExtra("product_id", productId);
        myIntent.putExtra("category_id", CatId);
        v.getContext().startActivity(myIntent);
    }

    @Override
    public int getItemCount() {
        return product.size();
    }


    public JsonArray getFilterCities() {
        return filteredAgencies;
    }

    /**
     * Replaces the stored array without notifying the adapter, so the rows on screen don't change.
     */
    public void setFilterCities(JsonArray filteredAgencies) {
        this.filteredAgencies = filteredAgencies;
    }

    class AgenciesHolder extends RecyclerView.ViewHolder {
        TextView tvNameFilter,rbprice;
        LinearLayout llCategoryFilter;

        public AgenciesHolder(View itemView) {
            super(itemView);
            tvNameFilter = itemView.findViewById(R.id.tvNameFilter);
            rbprice = itemView.findViewById(R.id.rbprice);
            llCategoryFilter = itemView.findViewById(R.id.llCategoryFilter);

        }
    }

}
