/*
 * Binds the specification list of one ordered item to rows of item_order_detail_specification,
 * each showing the name and a price prefixed by the currency string. The adapter keeps the
 * caller's list and currency as given. Changes to that list show only after the caller notifies
 * the adapter.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.parser.ParseContent;

import java.util.List;

/**
 * The chosen specifications of one ordered item: name and price, one a row.
 */
public class OrderDetailSpecificationAdapter extends RecyclerView.Adapter<OrderDetailSpecificationAdapter.SpecificationViewHolder> {

    private Context context;
    private List<SpecificationSubItem> specifications;
    private String currency;

    public OrderDetailSpecificationAdapter(Context context, List<SpecificationSubItem> specifications, String currency) {
        this.context = context;
        this.specifications = specifications;
        // The currency is put directly before the number with no separator, so any spacing must be
        // part of the string passed in.
        this.currency = currency;
    }

    @Override
    public SpecificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_specification, parent, false);
        return new SpecificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecificationViewHolder holder, int position) {
        SpecificationSubItem specification = specifications.get(position);
        holder.tvSpecificationName.setText(specification.getName());
        // The price uses the shared decimalTwoDigitFormat from ParseContent, so every row uses the
        // same number pattern.
        holder.tvSpecificationPrice.setText(currency + ParseContent.getInstance().decimalTwoDigitFormat.format(specification.getPrice()));
    }

    @Override
    public int getItemCount() {
        // A null list fails here, and an empty list shows no rows.
        return specifications.size();
    }

    protected class SpecificationViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvSpecificationName, tvSpecificationPrice;

        public SpecificationViewHolder(View itemView) {
            super(itemView);
            tvSpecificationName = itemView.findViewById(R.id.tvSpecificationName);
            tvSpecificationPrice = itemView.findViewById(R.id.tvSpecificationPrice);
        }
    }
}
