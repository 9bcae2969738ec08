/*
 * Displays a row of color swatches and lets the user pick one of them. Each swatch's background
 * shape is tinted with the item's color string. row_index holds the selected position. A tap
 * stores that color through PreferenceHelper and redraws every row. Binding the selected row
 * writes its color again. Because row_index starts at 0, the first swatch counts as selected and
 * its color is saved as soon as that row is bound.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.models.Colors;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class ColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Colors> variations;
    private Context context;
    /**
     * Selected position. As an int field it defaults to 0, so the first item begins highlighted.
     */
    private int row_index;
    public PreferenceHelper preferenceHelper;
    public ColorsAdapter(ArrayList<Colors> variations, Context context) {
        this.variations = variations;
        this.context = context;
        this.preferenceHelper = PreferenceHelper.getInstance(context);
        AppLog.Log("item_idx12---","1112l;");
        // The whole list is serialized with Gson only so it can be written to the log.
        Gson gson=new Gson();
        String json=gson.toJson(variations);
        AppLog.Log("item_idx12---","11121"+json);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.colors_layout, viewGroup, false);
        return new ColorsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        final ColorsViewHolder holders = (ColorsViewHolder) holder;
        final Colors variation = variations.get(position1);
        String color = variation.getColor();
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known color name, and
        // throws IllegalArgumentException for anything else. SRC_ATOP tints the existing
        // background shape rather than replacing it.
        holders.view_colors.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        holders.layout_imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captures the position from bind time. notifyDataSetChanged then rebinds all
                // rows, so only the new index gets the highlight ring.
                row_index = position1;

                preferenceHelper.putColrs(variation.getColor());

                notifyDataSetChanged();

            }
        });

        // The selected row gets the ring drawable and saves its color again. This keeps the stored
        // preference matched to the highlight even when no tap has happened, for example on first
        // display.
        if(row_index == position1){
            holders.layout_imgs.setBackgroundResource(R.drawable.all_circle_strock);
            preferenceHelper.putColrs(variation.getColor());
        }
        else
        {
            holders.layout_imgs.setBackgroundResource(R.drawable.round_button_white1);
        }

    }

    protected class ColorsViewHolder extends RecyclerView.ViewHolder {

        View view_colors;
        LinearLayout layout_imgs;

        public ColorsViewHolder(View view) {
            super(view);
            view_colors = view.findViewById(R.id.view_colors);
            layout_imgs = (LinearLayout) view.findViewById(R.id.layout_imgs);
        }
    }

    @Override
    public int getItemCount() {
        return variations.size();
    }
}
