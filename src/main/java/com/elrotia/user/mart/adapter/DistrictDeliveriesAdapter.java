/*
 * Shows delivery types as a list of clickable names inside DestinationSelectionActivity and lets a
 * text query narrow that list. The adapter keeps two lists: the full source and the displayed one,
 * which at first are the same list. The Filter builds a case-insensitive name match off the UI
 * thread, then swaps the displayed list and redraws. A tap on a name passes that item back to the
 * activity, to changeFilter when the from string contains "from" and to changeFilterR otherwise.
 * Items flagged as selected are drawn in color_logo and the rest in black.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.DestinationSelectionActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Delivery_types;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class DistrictDeliveriesAdapter extends RecyclerView.Adapter<DistrictDeliveriesAdapter.DegDegHolder> implements Filterable {

    public static final String TAG = StoreAdapter.class.getName();
    private Context context;
    /**
     * Full source list, searched by the filter and restored when the query is empty; the adapter
     * never reassigns it.
     */
    private ArrayList<Delivery_types> degDegList;
    /**
     * Displayed list that every position, the item count and the click target refer to; it starts
     * as the same reference as the full list, not a copy.
     */
    private ArrayList<Delivery_types> degDegListFilter;
    private DestinationSelectionActivity destinationSelectionActivity;
    private boolean is_category;
    /**
     * Matched by substring, so a value such as "from_city" routes taps to changeFilter and any
     * value without "from" routes them to changeFilterR.
     */
    private final String from;

    public DistrictDeliveriesAdapter( DestinationSelectionActivity context, ArrayList<Delivery_types> degreeList,String from) {
        this.context = context;
        this.destinationSelectionActivity =  context;
        this.degDegList = degreeList;
        this.from=from;
        this.degDegListFilter = degreeList;
    }

    @Override
    public DegDegHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.destricts_layout, viewGroup, false);
        return new DegDegHolder(view);
    }

    @Override
    public void onBindViewHolder(final DegDegHolder holder, int i) {
        // Positions index the filtered list, so after a search row 0 is the first match, not the
        // first item of the full list.
        final Delivery_types degdeg = degDegListFilter.get(i);


        AppLog.Log("STORE_IMG", degdeg.getFeatured_image());
        if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
            if (TextUtils.isEmpty(degdeg.getFeatured_image()))
            {
                String storeImageUri =String.valueOf(Uri.parse("android.resource://com.dhaweeye.client/2131231865"));

            } else {
                String storeImageUri = degdeg.getFeatured_image();

            }
        }

        holder.tvDegDegName.setText(degdeg.getDeliveries_name());
        holder.tvDegDegName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (from.contains("from"))
             {
                 destinationSelectionActivity.changeFilter(degdeg);
             }else {
                 destinationSelectionActivity.changeFilterR(degdeg);
             }

            }
        });
        // Both branches set a colour because recycled holders keep the colour of the row they last
        // showed.
        if (degdeg.isIs_selected())
            holder.tvDegDegName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_logo, null));
        else
            holder.tvDegDegName.setTextColor(context.getResources().getColor(R.color.color_black));


    }


    @Override
    public int getItemCount() {
        return degDegListFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread; the query must not be null, since toString
                // is called on it directly.
                String charString = constraint.toString();
                ArrayList<Delivery_types> resultList;
                if (charString.isEmpty()) {

                    // An empty query hands back the full list itself, so the displayed list
                    // becomes the same reference as the source again.
                    resultList = degDegList;
                } else {
                    ArrayList<Delivery_types> filteredList = new ArrayList<>();
                    for (int i = 0; i < degDegList.size(); i++) {

                        Delivery_types s = degDegList.get(i);
                        // Both sides are lower-cased, so the query "nor" matches "North"; every
                        // item needs a non-null name or this line throws.
                        if (s.getDeliveries_name().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(s);
                        }

                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, so swapping the list and notifying here keeps the list
                // and getItemCount consistent for the RecyclerView.
                degDegListFilter = (ArrayList<Delivery_types>) results.values;
                AppLog.Log("564322afilter", new Gson().toJson(degDegListFilter));
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the live displayed list, so changes made to it show up in the adapter.
     */
    public ArrayList<Delivery_types> getFilterCities() {
        return degDegListFilter;
    }

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged for the new list
     * to appear.
     */
    public void setFilterCities(ArrayList<Delivery_types> degDegListFilter) {
        this.degDegListFilter = degDegListFilter;
    }

    protected class DegDegHolder extends RecyclerView.ViewHolder  {
        ImageView ivStoreImage;
        MyAppTitleFontTextView tvDegDegName;
        MyFontTextView tvDescription;



        ToggleButton ivFavourites;
        LinearLayout llStoreCard, llStoreClosed, llImageLayout;

        /**
         * Only the image, name and description views are looked up, so the toggle and layout
         * fields stay null.
         */
        public DegDegHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            tvDegDegName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvDegDegName);
            tvDescription = (MyFontTextView) itemView.findViewById(R.id.tvDescription);


        }

    }


}
