/*
 * Shows store-type names as header chips. The chip at pos gets a green background drawable and
 * green text, and names that mention restaurants, coffee or sweets get an icon. Each bind first
 * resets the recycled view, restoring the saved background and text colours and clearing the icon,
 * so only rows with a matching name show an image.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyTitleFontTextView;
import com.elrotia.user.mart.parser.ParseContent;

import java.util.List;

public class StoreTypesHeaderAdapter extends RecyclerView.Adapter<StoreTypesHeaderAdapter.ViewHolder> {

    private Context context;
    private List<String> storeHeaders;
    private ParseContent parseContent;
    private int pos;
    private boolean isclosed;

    /**
     * pos is assigned only here, so the highlight stays on one position for the adapter's life.
     */
    public StoreTypesHeaderAdapter(Context context, List<String> storeHeaders, int pos) {
        this.storeHeaders = storeHeaders;
        this.context = context;
        this.pos = pos;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_types_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String storeProducts = storeHeaders.get(position);
        // Background and text colour are highlighted for pos. Other positions get back the
        // layout's original values.
        if (pos == position) {
            holder.cvHeader.setBackground(context.getResources().getDrawable(R.drawable.round_green_food_last));
            holder.tvStoreProductName.setTextColor(context.getResources().getColor(R.color.color_app_green));
        } else {
            holder.cvHeader.setBackground(holder.defaultBackground);
            holder.tvStoreProductName.setTextColor(holder.defaultTextColors);
        }
        // Clearing first makes a recycled row whose name matches none of the checks below show no
        // icon instead of the previous row's.
        Glide.with(context).clear(holder.btnHideProducty);
        // The checks are not exclusive and run in order, so the last match wins: "Restaurant
        // coffee" ends with the coffee icon. The restaurant test is case-sensitive, and "Coffee
        // Shops" matches only through equalsIgnoreCase, while "Coffee" alone matches nothing.
        if (storeProducts.contains("Resturants") || storeProducts.contains("Restaurant")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.rest1)).centerCrop().into(holder.btnHideProducty);
        }
        if (storeProducts.equalsIgnoreCase("coffee shops") || storeProducts.contains("coffee")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.coffe1)).centerCrop().into(holder.btnHideProducty);
        }
        // "sweets" must be the whole name, in any case.
        if (storeProducts.equalsIgnoreCase("sweets")){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.sweets1)).centerCrop().into(holder.btnHideProducty);
        }

        holder.tvStoreProductName.setText(storeProducts);
    }

    @Override
    public int getItemCount() {
        // storeHeaders must not be null, since size() is called on it directly.
        return storeHeaders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MyTitleFontTextView tvStoreProductName;
        ImageView btnHideProducty;
        View viewDivProductItem;
        LinearLayout cvHeader;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvStoreProductName = itemView.findViewById(R.id.tvStoreProductName);
            cvHeader = itemView.findViewById(R.id.cvHeader);
            btnHideProducty = itemView.findViewById(R.id.btnHideProducty);
            // Saved at creation, before any highlight, so unselected rows can be restored after
            // reuse.
            defaultBackground = cvHeader.getBackground();
            defaultTextColors = tvStoreProductName.getTextColors();
        }
    }
}
