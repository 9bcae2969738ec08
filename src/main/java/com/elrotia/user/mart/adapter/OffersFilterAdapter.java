/*
 * Feeds a list widget with one row per category offer, showing its name and its item count. The
 * superclass is built without a data list, so the rows come from the product list through the
 * overridden getCount and getItem. Items added through ArrayAdapter's own add methods do not
 * change what is shown.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elrotia.user.R;
import com.elrotia.user.mart.models.responsemodels.categoriesOffers;
import com.elrotia.user.mart.models.responsemodels.items_offers;

import java.util.ArrayList;

public class OffersFilterAdapter extends ArrayAdapter<categoriesOffers> implements ListAdapter {
    public static final String TAG = "com.elrotia.user.mart.adapter.OffersFilterAdapter";
    private ArrayList<categoriesOffers> product;
    private Context context;


    public OffersFilterAdapter(Context context, ArrayList<categoriesOffers> product) {
        super(context, R.layout.item_filter);
        this.context = context;
        this.product = product;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        categoriesOffers product = this.product.get(position);


        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on every call, and the passed convertView is not reused. Because
        // the parent is null, the root's layout_ attributes from the XML are not applied.
        convertView = inflater.inflate(R.layout.item_filter, null);


        TextView tvNameFilter = convertView.findViewById(R.id.tvNameFilter);
        TextView rbprice = convertView.findViewById(R.id.rbprice);

        tvNameFilter.setText(product.getName());
        // Concatenating with "" turns the count into text for setText.
        rbprice.setText("" + product.getNumOfItems());

        return convertView;
    }

    @Override
    public int getCount() {
        return product.size();
    }

    @Override
    public categoriesOffers getItem(int position) {
        return product.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
