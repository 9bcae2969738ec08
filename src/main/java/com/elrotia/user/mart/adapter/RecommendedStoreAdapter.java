/*
 * Abstract adapter that shows stores from recommended_stores_layout and narrows them by a text
 * query. Subclasses supply onSelected, which receives each row click together with its adapter
 * position. getFilter lazily creates a StoreFilter over a copy of the current storeList. filterBy
 * chooses whether the query matches product item names, famous product tags or, by default, the
 * store name. publishResults replaces storeList with the result and refreshes the view, and
 * setStoreArrayList rebuilds the filter so later queries search the new data.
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
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class RecommendedStoreAdapter extends RecyclerView.Adapter<RecommendedStoreAdapter.StoreHolder> implements Filterable {
    public static final String TAG = RecommendedStoreAdapter.class.getName();
    double time = 0.0;
    Double distance;
    String unit_distance;
    private Context context;
    private ArrayList<Store> storeList;
    private ArrayList<Store> filterList;
    private ParseContent parseContent;
    private long currentTime;
    private StoreFilter storeFilter;
    /**
     * Compared with the text_item and text_tag strings to pick the field to match. Any other
     * value, null included, falls back to the store name.
     */
    private String filterBy;

    public RecommendedStoreAdapter(Context context, ArrayList<Store> storeList) {
        this.context = context;
        this.storeList = storeList;
        parseContent = ParseContent.getInstance();
        // The format-and-parse round trip keeps only what timeFormat2 keeps. On a parse failure,
        // currentTime stays 0.
        String utcTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            Date date = parseContent.timeFormat2.parse(utcTime);
            currentTime = date.getTime();
            AppLog.Log(RecommendedStoreAdapter.class.getName(), "currentTime=" + currentTime);
        } catch (ParseException e) {
            AppLog.handleException(RecommendedStoreAdapter.class.getName(), e);
        }

        // Starts empty; each non-empty query replaces it with a new list, so a list already
        // published is not changed afterwards.
        filterList = new ArrayList<>();
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public StoreHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_stores_layout, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendedStoreAdapter.StoreHolder holder, int position) {
        final Store store = storeList.get(position);

        CurrentBooking.getInstance();

        AppLog.Log("STORE_IMG", store.getImageUrl());

        // When the preference is off, the pending Glide request is cleared and the image set to
        // null, so a recycled row shows no earlier store's image.
        if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()){
            String ImageUrl2 = ((store.getImageUrl().equals("")) ? String.valueOf(Uri.parse("android.resource://com.dhaweeye.client/" + R.drawable.notfound_cat_ads)) : store.getImageUrl());
            Glide.with(context).load(ImageUrl2).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(holder.ivStoreImage);
        } else {
            Glide.with(context).clear(holder.ivStoreImage);
            holder.ivStoreImage.setImageDrawable(null);
        }

        // Requires at least two location entries, or get throws during bind.
        List<Float> stringList = store.getLocation();
        Float latitude = stringList.get(0);
        Float longitude = stringList.get(1);

        holder.tvStoreName.setText(store.getName());
        holder.tvDeliveryTime.setText(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax());
        // Shows rate and count together, for example 4.5 (120+).
        holder.tvStoreRatings.setText(store.getRate() + " (" + store.getRateCount() + "+)");

        if (store.isIs_discount_available() && store.getDiscount() > 0) {
            holder.tvDiscount.setText("-" + store.getDiscount() + "%");
            holder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            holder.cvDiscount.setVisibility(View.GONE);
        }

        // Closed is checked before busy, so a store that is both shows the closed tag and its
        // reopen time. Busy hides the reopen time, and an open store shows only the estimated-time
        // card.
        if (store.isStoreClosed()) {
            holder.llStoreEstTime.setVisibility(View.GONE);
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());
        } else if (store.isBusy()) {
            holder.llStoreEstTime.setVisibility(View.GONE);
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        } else {
            holder.llStoreClosed.setVisibility(View.GONE);
            holder.llStoreEstTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public abstract void onSelected(View view, int p);

    @Override
    public Filter getFilter() {
        // Created once and then reused; it searches a copy of storeList taken at creation, so a
        // different list is searched only after setStoreArrayList.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(storeList);
        }
        return storeFilter;
    }

    public ArrayList<Store> getStoreArrayList() {
        return storeList;
    }

    public void setStoreArrayList(ArrayList<Store> storeArrayList) {
        // Rebuilding the filter here is what makes later queries search the new list instead of
        // the old copy.
        this.storeList = storeArrayList;
        this.storeFilter = new StoreFilter(this.storeList);

    }

    // Haversine distance; travel time assumes an average speed of 25 km/h.
    private void getDistanceBetweenPoints(double latitude1, double longitude1, double latitude2,
                                          double longitude2) {
        // Haversine central angle c times 6,371,000 m, divided by 1000 for km; 0.0045 degree of
        // latitude is about 0.5 km.
        double lat1rad = Math.toRadians(latitude1);
        double lat2rad = Math.toRadians(latitude2);
        double deltaLat = Math.toRadians(latitude2 - latitude1);
        double deltalon = Math.toRadians(longitude2 - longitude1);

        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) + Math.cos(lat1rad) *
                Math.cos(lat2rad) * Math.sin(deltalon / 2) * Math.sin(deltalon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float radiusEarth = 6371000f;  //meters
        float distInMetres = (float) (c * radiusEarth);
        float distInMeasure = distInMetres / 1000;

        // Minutes at 25 km/h are km / 25 × 60, so 0.5 km gives 1.2 minutes.
        double mins = distInMeasure / 25.0;
        mins = mins * 60;
        setTotalTime(mins);

        // Above 1 km the value stays in km; otherwise it is stored in metres, so 0.5 km becomes
        // 500 with unit m.
        if (distInMeasure > 1) {
            setTotalDistance(distInMeasure, "km");
        } else {
            setTotalDistance(distInMeasure * 1000.0, "m");
        }
    }

    private void setTotalTime(double time) {
        this.time = time;
    }

    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;
    }

    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView llStoreClosed, llStoreEstTime, cvDiscount;
        ImageView ivStoreImage;
        MyAppTitleFontTextView tvStoreName;
        ToggleButton ivFavourites;
        MyFontTextView tvStoreRatings, tvStoreReOpenTime, tvTag, tvDeliveryTime, tvDiscount, store_desc, tvstore_address, store_time;
        MyFontTextView store_distance;

        public StoreHolder(View view) {
            super(view);

            llStoreClosed = view.findViewById(R.id.llStoreClosed);
            llStoreEstTime = view.findViewById(R.id.llStoreEstTime);
            cvDiscount = view.findViewById(R.id.cvDiscount);

            // The store image view is looked up by the ivAds id in the layout.
            ivStoreImage = view.findViewById(R.id.ivAds);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvStoreRatings = view.findViewById(R.id.tvStoreRatings);
            tvStoreReOpenTime = view.findViewById(R.id.tvStoreReOpenTime);

            tvDeliveryTime = view.findViewById(R.id.tvDeliveryTime);
            tvDiscount = view.findViewById(R.id.tvDiscountValue);

            // The whole item view is the click target, so a tap anywhere on the card reaches
            // onClick.
            view.setOnClickListener(this);

            tvTag = view.findViewById(R.id.tvTag);
        }

        @Override
        public void onClick(View v) {

            int i = v.getId();
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and onSelected receives that value unchanged.
            onSelected(v, getAdapterPosition());
        }
    }

    private class StoreFilter extends Filter {
        /**
         * The filter's own copy, filled once in the constructor, so replacing storeList in
         * publishResults does not change what later queries search.
         */
        private ArrayList<Store> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<Store> sourceList) {
            synchronized (this) {
                this.sourceList.addAll(sourceList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            String filterString = charSequence.toString();
            FilterResults results = new FilterResults();
            // Only leading and trailing whitespace is trimmed, so a query of only spaces counts as
            // empty and restores the full source copy.
            String filterString2 = filterString.trim();
            if (filterString2.length() > 0) {
                // A fresh filterList is made for every query. After
                // publishResults it becomes storeList itself.
                filterList = new ArrayList<>();
                if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_item))) {
                    for (Store store : sourceList) {
                        List<String> productItemNameList = store.getProductItemNameList();

                        for (String name : productItemNameList) {
                            // Matching is case-insensitive because both sides are upper-cased. The
                            // contains check adds a store once even when several item names match;
                            // a query of milk matching two items adds the store once.
                            if (name.toUpperCase().contains(filterString2.toUpperCase())) {
                                if (!filterList.contains(store)) {
                                    filterList.add(store);
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(filterBy, context.getResources().getString(R.string.text_tag))) {
                    for (Store store : sourceList) {
                        List<String> famousProductsTags = store.getFamousProductsTags();
                        for (String tagName : famousProductsTags) {
                            if (tagName.toUpperCase().contains(filterString2.toUpperCase())) {
                                if (!filterList.contains(store)) {
                                    filterList.add(store);
                                }
                            }
                        }
                    }
                } else {
                    // Each store's name is tested once, so no duplicate check is needed in this
                    // branch.
                    for (Store store : sourceList) {
                        if (store.getName().toUpperCase().contains(filterString2.toUpperCase())) {
                            filterList.add(store);
                        }
                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {

                synchronized (this) {
                    // An empty query returns the source copy itself, so storeList then refers to
                    // the filter's copy.
                    results.values = sourceList;
                    results.count = sourceList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread. storeList becomes the result list, and the whole list is
            // redrawn.
            storeList = (ArrayList<Store>) results.values;
            notifyDataSetChanged();
        }
    }
}
