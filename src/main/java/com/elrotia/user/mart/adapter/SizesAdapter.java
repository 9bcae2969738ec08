/*
 * Shows each size as a label and lets the user pick one, with a single selected row tracked by
 * row_index. Tapping a row stores its value through preferenceHelper.putSizes, moves the selection
 * and rebinds all rows so only one ring background is shown. Binding the selected row stores its
 * value again, so the stored size follows the highlighted row even without a tap.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.Colors;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class SizesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Colors> colorsArrayList;
    public PreferenceHelper preferenceHelper;
    /**
     * Starts at 0, so the first row is highlighted and its value stored as soon as it is bound.
     */
    private int row_index;

    public SizesAdapter(ArrayList<Colors> colorsArrayList, Context context) {
        this.colorsArrayList = colorsArrayList;
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        AppLog.Log("item_idx13---", "1112");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sizes_layout, parent, false);
        return new ColorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColorsViewHolder imgHolder = (ColorsViewHolder) holder;

        final Colors colors = colorsArrayList.get(position);
        colors.getColor();
        // A null color clears the label text.
        if (colors.getColor() != null) {
            imgHolder.view_colors.setText(colors.getColor());
        } else {
            imgHolder.view_colors.setText("");
        }

        imgHolder.layout_imgs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. If rows are inserted or removed
                // without a full rebind, a tap can select a stale index.
                row_index = position;
                preferenceHelper.putSizes(colors.getColor());
                // A full rebind is needed so the previously selected row switches back to the
                // plain background.
                notifyDataSetChanged();
            }
        });

        if (row_index == position) {
            imgHolder.layout_imgs.setBackgroundResource(R.drawable.all_circle_strock);
            // Stores the highlighted row's value on each bind of that row, which includes the
            // default row 0 when the list first appears.
            preferenceHelper.putSizes(colors.getColor());
        } else {
            imgHolder.layout_imgs.setBackgroundResource(R.drawable.round_f9);
        }
    }

    /**
     * This method returns the size of sizes list.
     */
    @Override
    public int getItemCount() {
        return colorsArrayList.size();
    }

    /**
     * This method holds the view of a size list item.
     */
    protected class ColorsViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView view_colors;
        LinearLayout layout_imgs;

        public ColorsViewHolder(View view) {
            super(view);
            view_colors = (MyFontTextView) view.findViewById(R.id.view_colors);
            layout_imgs = (LinearLayout) view.findViewById(R.id.layout_imgs);
        }

    }
}
