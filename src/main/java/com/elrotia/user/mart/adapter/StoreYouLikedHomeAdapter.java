/*
 * Shows up to a fixed number of stores as cards in a RecyclerView and narrows them by a name
 * search. onBindViewHolder reads each Store by position from storeListFlter, fills its text and
 * two Glide images, and calls getDistanceBetweenPoints. That call writes the adapter-wide distance
 * and unit_distance fields, which the bind then prints. getFilter returns one StoreFilter holding
 * a copy of the list from its first call. publishResults points storeList and storeListFlter at
 * each new result list, leaving the constructor's list unchanged.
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

import androidx.annotation.NonNull;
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

public class StoreYouLikedHomeAdapter extends RecyclerView.Adapter<StoreYouLikedHomeAdapter.StoreHolder> implements Filterable {

    /**
     * Scratch values for the row being bound. getDistanceBetweenPoints sets them through
     * setTotalDistance, and onBindViewHolder formats them straight after, so they reflect only the
     * last store bound.
     */
    Double distance;
    /**
     * Upper bound on the number of rows, applied in getItemCount.
     */
    int size;
    String unit_distance;
    private ArrayList<Store> storeList;
    /**
     * Rows are bound from this list by position. After a search it is the filter's result list
     * rather than the caller's list.
     */
    private ArrayList<Store> storeListFlter;
    private Context context;
    private ParseContent parseContent;
    private long currentTime;
    /**
     * Built on the first getFilter call and reused, so the stores it searches never change after
     * that.
     */
    private StoreFilter storeFilter;
    private List<EProducts> productslist = new ArrayList<>();
    List<String> product_lists = new ArrayList<>();
    /**
     * Travel minutes and rounded kilometres from the most recent distance computation.
     */
    double time = 0;
    double totalKm = 0;

    public StoreYouLikedHomeAdapter(ArrayList<Store> storeArrayList, Context mContext, int size1) {
        this.storeList = storeArrayList;
        // Both fields alias the caller's list. The filter builds a new list and does not change it.
        this.storeListFlter = storeArrayList;
        this.context = mContext;
        this.size = size1;
        parseContent = ParseContent.getInstance();
        // Formatting now and parsing it back keeps only the fields timeFormat2 prints. On a
        // ParseException, currentTime stays 0 and the error is logged under StoreAdapter's name.
        String currentTimeStr = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            this.currentTime = parseContent.timeFormat2.parse(currentTimeStr).getTime();
        } catch (ParseException e) {
            AppLog.handleException(StoreAdapter.class.getName(), e);
        }

    }

    @NonNull
    @Override
    public StoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommended_liked_layout, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreHolder holder, int position) {
        // position is below min(size, storeListFlter.size()), so get stays in range.
        Store store = storeListFlter.get(position);

        holder.productslist.setText(store.getSlogan());

        Glide.with(context).load(store.getCover_image_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(holder.ivAds);
        Glide.with(context).load(store.getImageUrl()).placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivlogoImage);
        holder.tvStoreName.setText(store.getName());
        holder.tvstore_address.setText(store.getAddress());

        double rate = store.getRate();
        Log.d("www21", new Gson().toJson(rate));
        // A rate of exactly 0 is shown as 2.0. Other rates go through
        // Utils.fixFalueTotheNearestPoint.
        if (store.getRate() == 0) {
            holder.tvStoreRatings.setText("2.0");
        } else {
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
        }


        // The location list needs at least two entries. Element 0 goes in as latitude1 and element
        // 1 as longitude1, and the pickup coordinates are narrowed to float.
        List<Float> storeLocation = store.getLocation();

        Float x = storeLocation.get(0);
        Float y = storeLocation.get(1);

        double latitude = AddressUtils.getInstance().getPickupLatLng().latitude;
        double longitude = AddressUtils.getInstance().getPickupLatLng().longitude;
        // This call must come before the next line, which reads the distance and unit it stores.
        // Without it, distance is null on the first bind or stale on later ones.
        getDistanceBetweenPoints(x, y, (float) latitude, (float) longitude);
        holder.store_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));

        holder.tvDeliveryTime.setText(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax());
        // Both views start hidden on every bind so a recycled holder drops the previous store's
        // banner. The checks below only turn them on.
        holder.llStoreClosed.setVisibility(View.GONE);
        holder.tvStoreReOpenTime.setVisibility(View.GONE);
        if (store.isStoreClosed()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());
        }
        // Checked after closed, so a store that is both closed and busy shows the busy tag with no
        // reopen time.
        if (store.isBusy()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);

        }
        // Only an open store with the discount flag and a discount above 0 shows its discount, and
        // that also hides the banner. For example, busy with discount 20 ends with the banner gone
        // and "20" displayed.
        if (!store.isStoreClosed() && store.isIs_discount_available()) {
            if (store.getDiscount() > 0) {
                holder.llStoreClosed.setVisibility(View.GONE);
                holder.tvDiscountValuelayout.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("" + store.getDiscount());
            } else {
                holder.tvDiscountValuelayout.setVisibility(View.GONE);

            }


        } else {
            holder.tvDiscountValuelayout.setVisibility(View.GONE);
        }
    }

    /**
     * For example, size 5 with 12 stores shows 5 rows, and a search leaving 3 matches shows 3.
     */
    @Override
    public int getItemCount() {
        // The row count is the size given to the constructor, capped at storeListFlter's length so
        // binding the last positions stays in range.
        return Math.min(size, storeListFlter.size());
    }

    /**
     * Haversine distance on a 6371 km sphere. It sets time to minutes at 25 km/h and distance in
     * km. For example, 5 km gives t = 5 / 25 * 60 = 12 minutes.
     */
    private void getDistanceBetweenPoints(float latitude1, float longitude1, float latitude2, float longitude2) {
        Log.d("get_items_time", "lat1: " + latitude1 + " lng1: " + longitude1 + " lat2: " + latitude2 + " lng2: " + longitude2);
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        int R = 6371;
        // Goes to metres and back through float, so km keeps only float precision.
        float distance = (float) (R * c * 1000);

        float km = distance / 1000;

        double by_1_5_hour = km / 25.0;
        double t = by_1_5_hour * 60;// elapsed time
        setTotalTime(t);


        // Dots replace commas so Double.parseDouble accepts the text if Grabround3 writes a
        // decimal comma.
        String value = Utils.Grabround3(km).replace(",", ".");
        Log.d("---------", "" + value);
        totalKm = Double.parseDouble(value);

        // Over 1 km the unrounded km is shown. At 1 km or less the Grabround3 value is used
        // instead.
        if (km > 1) {
            setTotalDistance(km, "km");
        } else {
            setTotalDistance(Double.parseDouble(value), "km");
        }
    }

    private void setTotalTime(double time1) {
        this.time = time1;
    }

    public void setTotalDistance(double km, String unit_distance) {
        this.distance = km;
        this.unit_distance = unit_distance;
    }

    @Override
    public Filter getFilter() {
        // The copy is taken from storeList at this moment. Stores added afterwards are never
        // searched, and clearing the search restores the full copy.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(storeList);
        }
        return storeFilter;
    }

    /**
     * Before any search this is the constructor's list. After one it is the latest result list
     * built by performFiltering.
     */
    public ArrayList<Store> getStoreArrayList() {
        return storeList;
    }

    private class StoreFilter extends Filter {
        /**
         * A private copy, so every search looks through the stores present when getFilter was
         * first called, whatever the displayed list holds.
         */
        private ArrayList<Store> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<Store> backList) {
            synchronized (this) {
                this.sourceList.addAll(backList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint throws. A blank constraint returns the whole source list. This
            // method runs off the main thread.
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            filterString = filterString.trim();
            // Always a new list, so publishResults can adopt it without touching sourceList or the
            // caller's list.
            ArrayList<Store> filteredList = new ArrayList<>();
            if (filterString.length() > 0) {
                if (!filterString.isEmpty()) {
                    AppLog.Log("SERVER_ZONE1--", new Gson().toJson(sourceList));
                    for (final Store data : sourceList) {
                        // Case-insensitive substring match on the name; for example "piz" matches
                        // "Pizza Corner". A null store name would throw.
                        if (data.getName().toUpperCase().contains(filterString.toUpperCase())) {
                            filteredList.add(data);
                        }
                    }
                }
            } else {
                // A blank search fills the result with every store in the copy.
                filteredList.addAll(sourceList);
            }
            results.count = filteredList.size();
            results.values = filteredList;
            AppLog.Log("SERVER_ZONE1-x", new Gson().toJson(filteredList));

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On the main thread, this replaces storeList, which getStoreArrayList returns, and the
            // displayed storeListFlter, then redraws all rows.
            storeList = (ArrayList<Store>) results.values;
            storeListFlter = storeList;
            AppLog.Log("SERVER_ZONE1-x-", new Gson().toJson(sourceList));
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of recommended_liked_layout, found once per holder. The productslist
     * TextView shows the store's slogan.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder {

        TextView productslist, tvStoreName, tvstore_address, tvStoreRatings, tvDeliveryTime, tvDiscount, store_distance,tvTag, tvStoreReOpenTime;
        ImageView ivlogoImage, ivAds;
        LinearLayout cvDiscountlayout,llStoreClosed;
        LinearLayout tvDiscountValuelayout;
        CardView LinearLayout_store_ads;

        public StoreHolder(View itemView) {
            super(itemView);
            tvStoreReOpenTime=itemView.findViewById(R.id.tvStoreReOpenTime);
            tvTag=itemView.findViewById(R.id.tvTag);
            llStoreClosed=itemView.findViewById(R.id.llStoreClosed);
            productslist = itemView.findViewById(R.id.productslist);
            ivlogoImage = itemView.findViewById(R.id.ivlogoImage);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvstore_address = itemView.findViewById(R.id.tvstore_address);
            tvStoreRatings = itemView.findViewById(R.id.tvStoreRatings);
            tvDeliveryTime = itemView.findViewById(R.id.tvDeliveryTime);
            ivAds = itemView.findViewById(R.id.ivAds);
            tvDiscount = itemView.findViewById(R.id.tvDiscountValue);
            LinearLayout_store_ads = itemView.findViewById(R.id.LinearLayout_store_ads);
            tvDiscountValuelayout = itemView.findViewById(R.id.tvDiscountValuelayout);
            store_distance = itemView.findViewById(R.id.store_distance);


        }
    }
}
