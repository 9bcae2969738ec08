/*
 * Lists specification sub-items, showing each as its name followed by its price in parentheses
 * when the price is positive. row_index and preferenceHelper are set up but not read while
 * binding, so rows carry no selection state.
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
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.List;

public class SpecificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SpecificationSubItem> colorsArrayList;
    private ParseContent parseContent;
    public PreferenceHelper preferenceHelper;
    private int row_index;

    public SpecificationAdapter(List<SpecificationSubItem> colorsArrayList, Context context) {
        this.colorsArrayList = colorsArrayList;
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        parseContent = ParseContent.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spevcification_layout, parent, false);
        return new ColorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ColorsViewHolder imgHolder = (ColorsViewHolder) holder;
        final SpecificationSubItem specificationSubItems = colorsArrayList.get(position);
        String value = "";
        // A price of 0 or below leaves value empty, so the row shows only the name.
        double pric = specificationSubItems.getPrice();

        if (pric > 0) {
            // The price is formatted by parseContent.decimalTwoDigitFormat inside "($" and ")",
            // and the result is joined to the name with no space. The "$" sign is fixed here and
            // does not come from the city currency.
            value = "($" + parseContent.decimalTwoDigitFormat.format(specificationSubItems.getPrice()) + ")";
        }
        imgHolder.nameSp.setText(specificationSubItems.getName() + value);
    }

    /**
     * This method returns the size of specifications list.
     */
    @Override
    public int getItemCount() {
        return colorsArrayList.size();
    }

    /**
     * This method holds the view of a specification list item.
     */
    protected class ColorsViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView nameSp;
        /**
         * Looked up in the constructor, but binding writes the whole text into nameSp.
         */
        MyFontTextView priceSp;
        LinearLayout layout_imgs;

        public ColorsViewHolder(View view) {
            super(view);
            nameSp = (MyFontTextView) view.findViewById(R.id.nameSp);
            priceSp = (MyFontTextView) view.findViewById(R.id.priceSp);
        }

    }
}
