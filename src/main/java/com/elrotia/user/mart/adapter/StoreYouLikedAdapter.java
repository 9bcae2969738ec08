/*
 * Shows a list of stores as cards in a RecyclerView and narrows it by a name search.
 * onBindViewHolder reads each Store by position from storeListFlter, fills its text and two Glide
 * images, and calls getDistanceBetweenPoints. That call leaves its result in the adapter-wide
 * distance and unit_distance fields, which the same bind then prints. getFilter hands out one
 * StoreFilter that searches a copy of the list taken on its first call. Its results are written
 * back into the list object the constructor received, which storeList and storeListFlter both
 * point to.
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

public class StoreYouLikedAdapter extends RecyclerView.Adapter<StoreYouLikedAdapter.StoreHolder> implements Filterable {

    /**
     * Scratch values for the row being bound. setTotalDistance writes them inside
     * getDistanceBetweenPoints and onBindViewHolder formats them right after, so they hold only
     * the figures of the last store bound.
     */
    Double distance;
    int size;
    String unit_distance;
    private ArrayList<Store> storeList;
    /**
     * Rows are read from this list by position, and getItemCount reports its size.
     */
    private ArrayList<Store> storeListFlter;
    private Context context;
    private ParseContent parseContent;
    private long currentTime;
    /**
     * Built on the first getFilter call and reused afterwards, so the stores it searches are fixed
     * from then on.
     */
    private StoreFilter storeFilter;
    private List<EProducts> productslist = new ArrayList<>();
    List<String> product_lists = new ArrayList<>();
    /**
     * Travel minutes and rounded kilometres from the most recent distance computation, overwritten
     * on every bind.
     */
    double time = 0;
    double totalKm = 0;

    public StoreYouLikedAdapter(ArrayList<Store> storeArrayList, Context mContext, int size1) {
        this.storeList = storeArrayList;
        // Both fields start as the same list object the caller passed in. Published filter
        // results are copied into it, so the caller's list matches the rows its taps index.
        this.storeListFlter = storeArrayList;
        this.context = mContext;
        this.size = size1;
        parseContent = ParseContent.getInstance();
        // Formatting the current time and parsing it back keeps only the fields timeFormat2
        // prints, dropping everything finer.
        String currentTimeStr = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            this.currentTime = parseContent.timeFormat2.parse(currentTimeStr).getTime();
        } catch (ParseException e) {
            // A parse failure is only logged, under StoreAdapter's class name, and currentTime
            // keeps its default of 0.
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
        // position indexes storeListFlter, so it must be below the value getItemCount returned.
        Store store = storeListFlter.get(position);

        holder.productslist.setText(store.getSlogan());

        Glide.with(context).load(store.getCover_image_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(holder.ivAds);
        Glide.with(context).load(store.getImageUrl()).placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivlogoImage);
        holder.tvStoreName.setText(store.getName());
        holder.tvstore_address.setText(store.getAddress());

        double rate = store.getRate();
        Log.d("www21", new Gson().toJson(rate));
        // A rating of exactly 0 is shown as 2.0. Any other rate is passed through
        // Utils.fixFalueTotheNearestPoint.
        if (store.getRate() == 0) {
            holder.tvStoreRatings.setText("2.0");
        } else {
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
        }


        // getLocation must hold at least two entries, or get throws. Element 0 is passed as
        // latitude1 and element 1 as longitude1, and the pickup point is cast to float to match
        // the parameters.
        List<Float> storeLocation = store.getLocation();

        Float x = storeLocation.get(0);
        Float y = storeLocation.get(1);

        double latitude = AddressUtils.getInstance().getPickupLatLng().latitude;
        double longitude = AddressUtils.getInstance().getPickupLatLng().longitude;
        // This call must run before the next line. It sets distance and unit_distance, which would
        // otherwise be null on the first bind or still hold the previous row's figures.
        getDistanceBetweenPoints(x, y, (float) latitude, (float) longitude);

        holder.store_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));

        holder.tvDeliveryTime.setText(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax());
        // Every path below sets the visibility of llStoreClosed, tvStoreReOpenTime and
        // tvDiscountValuelayout, so a recycled holder keeps none of its previous store's state.
        if (store.isStoreClosed()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());
        } else {
            holder.llStoreClosed.setVisibility(View.GONE);
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        }
        // Busy is checked after closed, so a store that is both shows the busy tag, with the
        // reopen time hidden.
        if (store.isBusy()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);

        }
        // An open store with a discount flag and a discount above 0 hides the closed/busy banner
        // and shows the number. For example, a busy store with discount 15 ends with the banner
        // gone and "15" shown. A discount of 0 or below, or a closed store, hides the discount
        // layout instead.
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

    @Override
    public int getItemCount() {
        return storeListFlter.size();
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km. It sets time to minutes at 25
     * km/h and distance to kilometres, with the unit always "km". For example, points 10 km apart
     * give t = 10 / 25 * 60 = 24 minutes and distance 10.0.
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
        // The result goes to metres and back to kilometres through float, so km carries float
        // precision.
        float distance = (float) (R * c * 1000);

        float km = distance / 1000;

        double by_1_5_hour = km / 25.0;
        double t = by_1_5_hour * 60;// elapsed time
        setTotalTime(t);


        // Commas become dots so Double.parseDouble can read the text even when Grabround3 formats
        // with a decimal comma.
        String value = Utils.Grabround3(km).replace(",", ".");
        Log.d("---------", "" + value);
        totalKm = Double.parseDouble(value);

        // Above 1 km the unrounded km is stored. At 1 km or less the Grabround3 value is stored,
        // so short distances show that rounding.
        if (km > 1) {
            setTotalDistance(km, "km");
        } else {
            setTotalDistance(Double.parseDouble(value), "km");
        }
    }

    private void setTotalTime(double time1) {
        this.time = time1;
    }

    /**
     * Called from getDistanceBetweenPoints during each bind. A value set from outside lasts only
     * until the next row is bound.
     */
    public void setTotalDistance(double km, String unit_distance) {
        this.distance = km;
        this.unit_distance = unit_distance;
    }

    @Override
    public Filter getFilter() {
        // The filter copies storeList as it is at this moment. Stores added to the list later are
        // never searched, while a blank search brings back the full copy.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(storeList);
        }
        return storeFilter;
    }

    /**
     * Returns the same list object the constructor received, which publishResults refills in
     * place.
     */
    public ArrayList<Store> getStoreArrayList() {
        return storeList;
    }

    private class StoreFilter extends Filter {
        /**
         * A private copy, so publishResults clearing the shared list does not empty the stores
         * that later searches look in.
         */
        private ArrayList<Store> sourceList = new ArrayList<>();

        StoreFilter(ArrayList<Store> backList) {
            synchronized (this) {
                this.sourceList.addAll(backList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must not be null. A blank or whitespace-only constraint returns a
            // copy of the whole source list. Android's Filter runs this method on a worker
            // thread.
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            filterString = filterString.trim();
            if (filterString.length() > 0) {
                ArrayList<Store> filteredList = new ArrayList<>();
                if (!filterString.isEmpty()) {
                    AppLog.Log("SERVER_ZONE1--", new Gson().toJson(sourceList));
                    for (final Store data : sourceList) {
                        // Case-insensitive substring match on the store name; for example "piz"
                        // matches "Pizza Corner". A store whose name is null makes this throw.
                        if (data.getName().toUpperCase().contains(filterString.toUpperCase())) {
                            filteredList.add(data);
                        }
                    }
                }
                results.count = filteredList.size();
                // values is a new list built on this call.
                results.values = filteredList;
            } else {
                results.count = sourceList.size();
                // A fresh copy is needed because publishResults clears the shared list before
                // adding these values.
                results.values = new ArrayList<>(sourceList);
            }
            AppLog.Log("SERVER_ZONE1-x", new Gson().toJson(results.values));

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It refills storeListFlter, the caller's list, with the
            // results, makes storeList that list again and redraws every row.
            storeListFlter.clear();
            // Safe to add after the clear, since results.values is always a list built in
            // performFiltering and never the shared list itself.
            storeListFlter.addAll((ArrayList<Store>) results.values);
            storeList = storeListFlter;
            AppLog.Log("SERVER_ZONE1-x-", new Gson().toJson(sourceList));
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of recommended_liked_layout, looked up once when the holder is created. The
     * productslist TextView shows the store's slogan.
     */
    protected class StoreHolder extends RecyclerView.ViewHolder {

        TextView productslist, tvStoreName, tvstore_address, tvStoreRatings, tvDeliveryTime, tvDiscount, store_distance,tvStoreReOpenTime,tvTag;
        ImageView ivlogoImage, ivAds;
        LinearLayout cvDiscountlayout;
        LinearLayout tvDiscountValuelayout,llStoreClosed;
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
