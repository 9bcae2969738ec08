/*
 * Shows Store records as cards in a RecyclerView: Glide loads the logo and cover images, and each
 * card gets its name, slogan, rating, closed/busy/discount state and a distance to the pickup
 * point. Each bind first runs a haversine calculation that writes the shared distance and
 * unit_distance fields, and the same bind then prints them, so those fields hold only the latest
 * row's values. Clicks on a card's registered views go to the abstract onSelected. StoreFilter
 * keeps its own copy of the full list, swaps storeList for the name matches and redraws.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public abstract class StoreAdapter_horizental extends RecyclerView.Adapter<StoreAdapter_horizental.StoreHolder> implements Filterable {

    public static final String TAG = StoreAdapter.class.getName();
    private Context context;
    private ParseContent parseContent;
    private ArrayList<Store> storeList;
    private long currentTime;
    private ArrayList<Store> filterList;
    /**
     * Created on first use by getFilter or replaced by setStoreArrayList; it searches the copy it
     * was built with, not the current storeList.
     */
    private StoreFilter storeFilter;
    /**
     * Written through setTotalDistance during each bind and read right after for the distance
     * label; the unit passed is always "km".
     */
    Double distance;
    String unit_distance;
    private String filterBy;



    /**
     * time holds travel minutes and totalKm the value parsed from Utils.Grabround3, both from the
     * most recent bind.
     */
    double time = 0, totalKm = 0;
    private List<EProducts> productslist = new ArrayList<>();
    List<String> product_lists = new ArrayList<>();

    /**
     * Formats the current time with timeFormat2 and parses it back, so currentTime keeps only what
     * that format holds. If the parse fails it stays 0. filterList starts empty and is replaced by
     * every non-blank filtering pass.
     */
    public StoreAdapter_horizental(Context context, ArrayList<Store> storeTypesLists) {
        this.context = context;
        this.storeList = storeTypesLists;
        parseContent = ParseContent.getInstance();
        String cuttentTimeString = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            currentTime = parseContent.timeFormat2.parse(cuttentTimeString).getTime();
            AppLog.Log(StoreAdapter.class.getName(), "currentTime=" + currentTime);
            AppLog.Log("ccx11", "storeTypesLists=" + new Gson().toJson(storeTypesLists));
        } catch (ParseException e) {
            AppLog.handleException(StoreAdapter.class.getName(), e);
        }
        filterList = new ArrayList<>();
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item_mart, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(final StoreAdapter_horizental.StoreHolder holder, int position) {
        // position indexes storeList, which after a filter pass is the filtered list, so it
        // matches the rows currently shown.
        final Store store = storeList.get(position);
        Log.d("**************", "" + storeList);
        // getImageUrl must be non-null here; a non-empty URL gets "_thumbnail" appended, so
        // "img/a.png" loads "img/a.png_thumbnail".
        if (!store.getImageUrl().isEmpty()) {
            AppLog.Log("STORE_IMG", store.getImageUrl());
            String imgUrl = store.getImageUrl() + "_thumbnail";
            Glide.with(context)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_cat)
                    .into(holder.ivStoreImage);
        } else {
            // Loading a null model replaces any request left on this recycled view, so a reused
            // card shows the notfound_cat placeholder instead of another store's logo.
            Glide.with(context).load((String) null).placeholder(R.drawable.notfound_cat).into(holder.ivStoreImage);
        }

        // A null cover URL starts no load for ivStoreCover; an empty one falls back to the logo
        // thumbnail with the logo's placeholder.
        if (store.getCover_image_url() != null) {
            if (!store.getCover_image_url().isEmpty()) {
                AppLog.Log("STORE_IMG", store.getCover_image_url());
                String thumbnailUrl = store.getCover_image_url();
                Glide.with(context)
                        .load(store.getCover_image_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_ads)
                        .into(holder.ivStoreCover);
            } else {
                String imgUrl = store.getImageUrl() + "_thumbnail";
                Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_cat)
                        .into(holder.ivStoreCover);
            }
        }

        // location needs at least two entries, read as latitude then longitude; the other point is
        // the pickup address from AddressUtils.
        List<Float> location = store.getLocation();
        float lat1 = location.get(0);
        float lng1 = location.get(1);
        float lat2 = (float) AddressUtils.getInstance().getPickupLatLng().latitude;
        float lng2 = (float) AddressUtils.getInstance().getPickupLatLng().longitude;

        // Must run before the distance label is set below, because this call is what fills
        // distance and unit_distance for this store.
        getDistanceBetweenPoints(lat1, lng1, lat2, lng2);


        holder.tvStoreName.setText(store.getName());
        holder.store_desc.setText(store.getSlogan());

        // A rate of exactly 0 shows a fixed "2.0" instead of the formatted rate.
        if (store.getRate() == 0) {
            holder.tvStoreRatings.setText("2.0");
        } else {
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
        }

        holder.store_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));
        // These three blocks depend on their order: busy overrides the closed tag text and hides
        // the reopen time, and a discount on a store that isn't closed hides the llStoreClosed
        // banner again, even when the store is busy.
        if (store.isStoreClosed()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());
        } else {
            holder.llStoreClosed.setVisibility(View.GONE);
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        }
        if (store.isBusy()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        }

        if ((!store.isStoreClosed() && store.isIs_discount_available()) && store.getDiscount() > 0) {
            holder.llStoreClosed.setVisibility(View.GONE);
            holder.llDiscount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText("" + store.getDiscount());
        } else {
            holder.llDiscount.setVisibility(View.GONE);

        }
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public int getItemCount() {
        if (storeList != null) {
            return storeList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // Built once from storeList; later calls reuse it, so a new search after a filtered
        // publish still runs over the full copy, not the narrowed storeList.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(storeList);
        }
        return storeFilter;
    }

    public ArrayList<Store> getStoreArrayList() {
        return storeList;
    }

    /**
     * Rebuilding the filter here gives it a copy of the new list; the old filter would keep
     * searching the previous stores.
     */
    public void setStoreArrayList(ArrayList<Store> storeTypesLists) {
        this.storeList = storeTypesLists;
        storeFilter = new StoreFilter(this.storeList);
    }

    /**
     * Receives the clicked view and getAdapterPosition(), which can be RecyclerView.NO_POSITION
     * while the row is being removed or laid out again.
     */
    public abstract void onSelected(View view, int position);

    // Haversine distance in km; also stores the travel time at 25 km/h
    private void getDistanceBetweenPoints(float lat1, float lon1, float lat2, float lon2) {
        double radlat1, radlat2, lon, lat, radius;
        // Mean Earth radius in metres, so radius * c is metres and dividing by 1000 gives km.
        radius = 6371000;

        Log.d("get_items_time", "lat1: " + lat1 + " lng1: " + lon1 + " lat2: " + lat2 + " lng2: " + lon2);
        lat = degreesToRadians(lat2 - lat1);
        lon = degreesToRadians(lon2 - lon1);
        radlat1 = degreesToRadians(lat1);
        radlat2 = degreesToRadians(lat2);

        // Example: two points 0.01 rad apart in latitude on one meridian give a ≈ 2.5e-5, c ≈ 0.01
        // and about 63.7 km.
        double a = Math.sin(lat / 2) * Math.sin(lat / 2) +
                Math.sin(lon / 2) * Math.sin(lon / 2) *
                        Math.cos(radlat1) * Math.cos(radlat2);
        double c = (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        float num = (float) (radius * c);
        float distance = num / 1000;
        // Minutes at that speed, e.g. 10 km gives 10 / 25 * 60 = 24.
        setTotalTime((distance / 25.0) * 60);
        // Commas become dots so Double.parseDouble can read the text when Grabround3 formats with
        // a decimal comma.
        String dist_str = Utils.Grabround3(distance).replace(",", ".");
        Log.d("---------", "" + dist_str);
        totalKm = Double.parseDouble(dist_str);
        // Above 1 km the unrounded float is kept; at 1 km or less the parsed Grabround3 value is
        // used. The label's final digits come from distanceDecimalFormat either way.
        if (distance > 1) {
            setTotalDistance(distance, "km");
        } else {
            setTotalDistance(Double.parseDouble(dist_str), "km");
        }
    }

    private double degreesToRadians(double degrees) {
        return (degrees * Math.PI / 180);
    }

    private void setTotalTime(double time) {
        this.time = time;
    }


    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;

    }

    /**
     * Looks up the card's views once per inflated row and sends clicks on seven of them to
     * onSelected.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStoreName, tvstore_address, store_time, store_distance, store_desc;
        TextView tvTag;
        TextView tvStoreRatings;
        TextView tvRatingsCount;
        TextView tvStorePricing;
        TextView tvStoreApproxTime;
        TextView tvStoreReOpenTime, tv_discount;
        ToggleButton ivFavourites;
        ImageView ivStoreImage, ivStoreCover;
        LinearLayout llStoreClosed, llDiscount;
        CardView llData;
        LinearLayout llStoreCard;

        StoreHolder(View itemView) {
            super(itemView);
            llStoreClosed = itemView.findViewById(R.id.llStoreClosed);
            llDiscount = itemView.findViewById(R.id.llDiscount);
            llData = itemView.findViewById(R.id.llData);
            llStoreCard = itemView.findViewById(R.id.llStoreCard);
            ivStoreImage = itemView.findViewById(R.id.ivlogoImage);
            ivStoreCover = itemView.findViewById(R.id.ivStoreCover);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvStoreRatings = itemView.findViewById(R.id.tvStoreRatings);
            tvStoreReOpenTime = itemView.findViewById(R.id.tvStoreReOpenTime);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tvstore_address = itemView.findViewById(R.id.tvstore_address);
            store_time = itemView.findViewById(R.id.store_time);
            store_distance = itemView.findViewById(R.id.store_distance);
            store_desc = itemView.findViewById(R.id.store_desc);
            llData.setOnClickListener(this);
            tvStoreName.setOnClickListener(this);
            store_desc.setOnClickListener(this);
            store_distance.setOnClickListener(this);

            llDiscount.setOnClickListener(this);
            store_time.setOnClickListener(this);
            ivStoreImage.setOnClickListener(this);

            tvTag = itemView.findViewById(R.id.tvTag);
        }

        @Override
        public void onClick(View view) {


            // Every id registered for clicks has a case, and all cases do the same thing, so an
            // implementor of onSelected tells clicks apart by view.getId().
            switch (view.getId()) {

                case R.id.tvStoreName:
                    onSelected(view, getAdapterPosition());
                    break;

                case R.id.store_distance:
                    onSelected(view, getAdapterPosition());
                    break;
                case R.id.store_desc:
                    onSelected(view, getAdapterPosition());
                    break;
                case R.id.store_time:
                    onSelected(view, getAdapterPosition());
                    break;

                case R.id.llDiscount:
                    onSelected(view, getAdapterPosition());
                    break;
                case R.id.ivlogoImage:
                    onSelected(view, getAdapterPosition());
                    break;
                case R.id.llData:
                    onSelected(view, getAdapterPosition());
                    break;

            }
        }

    }
    /**
     * performFiltering runs on Filter's worker thread and publishResults on the UI thread, so
     * storeList is swapped on the UI thread right before notifyDataSetChanged.
     */
    private class StoreFilter extends Filter {

        /**
         * Own copy of the list given at construction, so filtering never narrows its own source.
         */
        private ArrayList<Store> sourceList = new ArrayList<>();

       StoreFilter(ArrayList<Store> storeTypesLists) {
            synchronized (this) {
                this.sourceList.addAll(storeTypesLists);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint must be non-null. A blank or whitespace-only constraint returns a copy
            // of the whole source list, so every store is shown again.
            String filterString = constraint.toString();
            final FilterResults results = new FilterResults();
            String filterPattern = filterString.trim();
            if (filterPattern.length() > 0) {
                filterList = new ArrayList<>();
                if (!filterPattern.isEmpty()) {
                    AppLog.Log("SERVER_ZONE1--", new Gson().toJson(sourceList));
                    for (final Store storeTypesList : sourceList) {
                        // Case-insensitive substring match on the name: "piz" matches "Pizza
                        // Palace" because both sides are upper-cased; getName must be non-null.
                        if (storeTypesList.getName().toUpperCase().contains(filterPattern.toUpperCase())) {
                            filterList.add(storeTypesList);
                        }
                    }
                }
                results.count = filterList.size();
                // values is the adapter's own filterList, so after publishing, storeList and
                // filterList are the same object. The next filter pass builds a new list.
                results.values = filterList;
            } else {
                results.values = new ArrayList<>(sourceList);
                results.count = sourceList.size();
            }
            AppLog.Log("SERVER_ZONE1-x", new Gson().toJson(filterList));
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            storeList = (ArrayList<Store>) results.values;
            AppLog.Log("SERVER_ZONE1-x-", new Gson().toJson(sourceList));
            notifyDataSetChanged();
        }
    }

}
