/*
 * Shows the lines of an invoice as rows with a title, a subtitle and a price, and highlights some
 * total rows by their localized title. onCreateViewHolder stores the context and preference helper
 * that onBindViewHolder needs for string lookups and the food flag. RecyclerView creates a holder
 * before it binds it, so binding always has these fields set. Each holder records the layout's
 * default price colours and divider visibility when it is created, so a row bound later can be
 * reset after an earlier item changed that holder's views.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Invoice;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {


    private Context context;
    private ArrayList<Invoice> invoices;
    public PreferenceHelper preferenceHelper;

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        Log.d("sssssssssdfsdf", new Gson().toJson(invoices));
        this.invoices = invoices;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter gets its context here rather than in the constructor, so it has none until
        // the first holder has been created.
        context = parent.getContext();
        preferenceHelper = PreferenceHelper.getInstance(context);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invoice_row_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        AppLog.Log("bbbbbbbbbbbbbbbb", new Gson().toJson(invoices.get(position)));

        holder.tvInvoiceTitle.setText(invoices.get(position).getTitle());
        holder.tvSubInvoiceTitle.setText(invoices.get(position).getSubTitle());
        holder.tvInvoicePrice.setText(invoices.get(position).getPrice());

        // Title and price are bold on every row. The highlight branch below sets the same
        // typefaces again, so every row ends up bold either way.
        holder.tvInvoiceTitle.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tvInvoicePrice.setTypeface(Typeface.DEFAULT_BOLD);

        // The row is highlighted when its title exactly equals one of three resource strings:
        // total item cost, total service cost or promo. A title with other wording or in another
        // language is not highlighted.
        if(TextUtils.equals(context.getResources().getString(R.string.text_total_item_cost), invoices.get(position).getTitle()) ||
                TextUtils.equals(context.getResources().getString(R.string.text_total_service_cost),invoices.get(position).getTitle()) ||
                TextUtils.equals(context.getResources().getString(R.string.text_promo), invoices.get(position).getTitle())){

            holder.tvInvoicePrice.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_green, null));
            holder.tvInvoicePrice.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tvInvoiceTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // Holders are reused, so a price turned green for one item must be reset to the
            // colours captured at creation, or the green would carry over to another row.
            holder.tvInvoicePrice.setTextColor(holder.defaultPriceColors);
        }

        // Only the total item cost row forces lllines visible. Every other row gets back the
        // visibility the layout had when the holder was created.
        if(TextUtils.equals(context.getResources().getString(R.string.text_total_item_cost), invoices.get(position).getTitle())){
            holder.lllines.setVisibility(View.VISIBLE);
        } else {
            holder.lllines.setVisibility(holder.defaultLinesVisibility);
        }

        // For the delivery fee row, the title depends on getIsFood. When it is false the title
        // becomes the literal text "Service fee", not a resource string. When it is true the title
        // is the delivery_fee resource. Any other title keeps the text that was set at the top of
        // this method.
        if(TextUtils.equals(context.getResources().getString(R.string.delivery_fee), invoices.get(position).getTitle())){
            if(!preferenceHelper.getIsFood())
            {
                Log.d("ddd12","1212");
                holder.tvInvoiceTitle.setText("Service fee");
            }

            else
            {
                holder.tvInvoiceTitle.setText(context.getResources().getString(R.string.delivery_fee));
            }
        }

    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    protected class InvoiceViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvInvoiceTitle, tvInvoicePrice,tvSubInvoiceTitle;
        View lllines;
        ColorStateList defaultPriceColors;
        int defaultLinesVisibility;
        public InvoiceViewHolder(View itemView) {
            super(itemView);
            tvInvoicePrice = itemView.findViewById(R.id.tvInvoicePrice);
            tvInvoiceTitle = itemView.findViewById(R.id.tvInvoiceTitle);
            tvSubInvoiceTitle = itemView.findViewById(R.id.tvSubInvoiceTitle);
            lllines =itemView.findViewById(R.id.lllines);
            // These values are read before any binding changes the views, so they hold the
            // layout's own defaults.
            defaultPriceColors = tvInvoicePrice.getTextColors();
            defaultLinesVisibility = lllines.getVisibility();
        }
    }
}
