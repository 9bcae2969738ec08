/*
 * Displays a list of header labels and highlights the one whose position equals the index given at
 * construction, drawing it with a rounded background and orange text. Each ViewHolder records its
 * layout's original background and text colours when it is created, so onBindViewHolder can
 * restore them on rows recycled from the highlighted position.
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

import com.elrotia.user.R;
import com.elrotia.user.components.MyTitleFontTextView;
import com.elrotia.user.mart.parser.ParseContent;

import java.util.List;

public class SubStoreTypesHeaderAdapter extends RecyclerView.Adapter<SubStoreTypesHeaderAdapter.ViewHolder> {

    private List<String> storeHeaders;

    private ParseContent parseContent;
    private Context context;
    private boolean isclosed;
    private int pos;

    /**
     * pos is fixed for the life of the adapter, and a pos outside 0 to size minus 1 leaves every
     * row unhighlighted. The list is held by reference, so changes to it appear after the next
     * notify call.
     */
    public SubStoreTypesHeaderAdapter(Context context, List<String> stores,int pos) {

        this.storeHeaders = stores;

       this.context = context;
        this.pos=pos;

    }

    @Override
    public SubStoreTypesHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_types_header_sub, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubStoreTypesHeaderAdapter.ViewHolder holder, int position) {
         holder.tvStoreProductName.setText(storeHeaders.get(position));
        // Styling is applied only on a match. Non-matching rows get the layout's default styling back.
        if(pos==position) {
            holder.cvHeader.setBackground(context.getResources().getDrawable(R.drawable.round_green_food_last_sub));
            holder.tvStoreProductName.setTextColor(context.getResources().getColor(R.color.color_orange));
        } else {
            holder.cvHeader.setBackground(holder.defaultBackground);
            holder.tvStoreProductName.setTextColor(holder.defaultTextColors);
        }

    }

    @Override
    public int getItemCount() {
        return storeHeaders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View viewDivProductItem;
        MyTitleFontTextView tvStoreProductName;
        LinearLayout cvHeader;
        ImageView btnHideProducty;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);

           tvStoreProductName = itemView.findViewById(R.id.tvStoreProductName);
            cvHeader = itemView.findViewById(R.id.cvHeader);
            btnHideProducty = itemView.findViewById(R.id.btnHideProducty);
            // These defaults are captured before any binding changes them, which lets a recycled
            // row return to its original look.
            defaultBackground = cvHeader.getBackground();
            defaultTextColors = tvStoreProductName.getTextColors();
        }
    }
}
