/*
 * Lists the names of the given products, one row each, inflated with the StoreProductActivity as
 * context. It only binds text and attaches no click handling. The list is held by reference, so
 * the activity must notify the adapter after changing it.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.StoreProductActivity;
import com.elrotia.user.mart.models.datamodels.Product;

import java.util.ArrayList;

/**
 * The product categories of a store menu, one name a row, shown in the filter panel.
 */
public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.ProductFilterViewHolder> {

    private StoreProductActivity storeProductActivity;
    private ArrayList<Product> productList;

    public ProductFilterAdapter(StoreProductActivity storeProductActivity, ArrayList<Product> productList) {
        this.storeProductActivity = storeProductActivity;
        this.productList = productList;
    }

    @Override
    public ProductFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity doubles as the inflation context, and the constructor accepts only a
        // StoreProductActivity.
        View view = LayoutInflater.from(storeProductActivity).inflate(R.layout.item_product_filter, parent, false);
        return new ProductFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductFilterViewHolder holder, int position) {
        // Only getName is read, so other Product fields never reach this row.
        holder.tvProductFilterName.setText(productList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    protected class ProductFilterViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvProductFilterName;

        public ProductFilterViewHolder(View itemView) {
            super(itemView);
            tvProductFilterName = itemView.findViewById(R.id.tvProductFilterName);
        }
    }
}
