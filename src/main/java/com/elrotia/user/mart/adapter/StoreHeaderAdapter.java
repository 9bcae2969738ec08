/*
 * Binds Store_Products names into header rows, marking the row at pos with green text and a
 * visible layout_view indicator, and showing the isoffer icon on a row named "offers". The
 * constructor also turns a time string into minutes since midnight in currentTime.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Store_Products;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.util.List;

public class StoreHeaderAdapter extends RecyclerView.Adapter<StoreHeaderAdapter.ViewHolder> {

    private Context context;
    private List<Store_Products> storeProductList;
    private ParseContent parseContent;
    private int currentTime;
    private int pos;
    private boolean isclosed;

    public StoreHeaderAdapter(Context context, List<Store_Products> storeProductList, boolean isclosed, String time, int pos) {
        this.storeProductList = storeProductList;
        this.context = context;
        // time is split at its last colon: "14:30" gives 14 * 60 + 30 = 870. With a second colon,
        // as in "14:30:05", the hours part is "14:30" and Integer.parseInt throws
        // NumberFormatException.
        int hours = Integer.parseInt(time.substring(0, time.lastIndexOf(":")));
        int mins = Integer.parseInt(time.substring(time.lastIndexOf(":") + 1));
        // pos is private and assigned only here, so the highlighted row stays fixed for this
        // adapter's life.
        this.pos = pos;
        this.currentTime = (hours * 60) + mins;
        Log.d("currentTime", "" + currentTime);
        parseContent = ParseContent.getInstance();
        this.isclosed = isclosed;
        AppLog.Log("test100115", "121");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_header_mart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Store_Products storeProducts = storeProductList.get(position);
        // The indicator and text colour are switched in both branches. The green text colour is
        // set for pos, other rows get the layout's original text colours back.
        if (pos == position) {
            holder.tvStoreProductName.setTextColor(context.getResources().getColor(R.color.color_app_green));
            holder.layout_view.setVisibility(View.VISIBLE);
        } else {
            holder.tvStoreProductName.setTextColor(holder.defaultTextColors);
            holder.layout_view.setVisibility(View.GONE);
        }
        // The check ignores case, so "Offers" also shows the icon; every other name hides it,
        // which resets recycled rows.
        if (storeProducts.getName().equalsIgnoreCase("offers")){
            holder.isoffer.setVisibility(View.VISIBLE);
        }else {
            holder.isoffer.setVisibility(View.GONE);
        }

        holder.tvStoreProductName.setText(storeProducts.getName());
    }

    @Override
    public int getItemCount() {
        // storeProductList must not be null, since size() is called on it directly.
        return storeProductList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStoreProductName;
        ImageView btnHideProducty,isoffer;
        View viewDivProductItem;
        LinearLayout llHeader;

        View layout_view;
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvStoreProductName = itemView.findViewById(R.id.tvStoreProductName);
            // Read before any bind changes the colour, so these are the layout's own colours that
            // non-selected rows get back.
            this.defaultTextColors = this.tvStoreProductName.getTextColors();
            this.isoffer = itemView.findViewById(R.id.isoffer);
            this.layout_view = itemView.findViewById(R.id.layout_view);
            this.llHeader = itemView.findViewById(R.id.llHeader);
        }
    }
}
