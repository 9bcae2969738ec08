/*
 * Shows stores as horizontal cards in a RecyclerView. Each card shows the store's image, name,
 * slogan, rating, distance from the pickup point, closed or busy state and discount, and taps on
 * several card views go to the abstract onSelected with the card's position. On each bind,
 * getDistanceBetweenPoints writes the shared fields distance and unit_distance, and the same bind
 * then reads them to set the distance text. Name filtering runs through StoreFilter over a
 * snapshot copy of the list, and publishing replaces storeList with the result.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public abstract class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreHolder> implements Filterable {
    public static final String TAG = "com.elrotia.user.mart.adapter.StoreAdapter";
    /**
     * Scratch values shared by all rows, overwritten on every bind by setTotalDistance; they
     * describe only the row bound most recently.
     */
    Double distance;
    String unit_distance;
    /**
     * Set by the last distance calculation: time is the travel estimate in minutes and totalKm the
     * rounded kilometres.
     */
    double time = 0;
    double totalKm = 0;
    private String filterBy;
    private Context context;
    private ArrayList<Store> storeList;
    private StoreFilter storeFilter;
    private ParseContent parseContent;
    private long currentTime;
    /**
     * Holds the latest non-blank query's matches; StoreFilter gives it a new list for each such
     * query, on the filter's worker thread.
     */
    private ArrayList<Store> filterList;
    private List<EProducts> productslist = new ArrayList<>();
    List<String> product_lists = new ArrayList<>();
    public StoreAdapter(Context context, ArrayList<Store> storeList) {
        this.context = context;
        this.storeList = storeList;
        parseContent = ParseContent.getInstance();
        // Formatting the current time with timeFormat2 and parsing it back keeps only the fields
        // that format prints; if parsing fails the exception is logged and currentTime stays 0.
        String onlyDate = this.parseContent.timeFormat2.format(Long.valueOf(System.currentTimeMillis()));
        try {
            this.currentTime = this.parseContent.timeFormat2.parse(onlyDate).getTime();
            AppLog.Log("" + StoreAdapter.class.getName(), "currentTime=" + this.currentTime);
            AppLog.Log("ccx" + "11", "storeTypesLists=" + new Gson().toJson(this.storeList));
        } catch (ParseException e) {
            AppLog.handleException(StoreAdapter.class.getName(), e);
        }
        this.filterList = new ArrayList<>();
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item_mart_horizental, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, int position) {
        Log.d("trace_store", "------------------------------------13213");
        Store store = storeList.get(position);
        productslist = store.getProductslist();
        // An empty URL loads null, so Glide shows only the placeholder; a non-empty URL gets the
        // thumbnail suffix.
        if (!store.getImageUrl().isEmpty()) {
            AppLog.Log("STORE_IMG", store.getImageUrl());
            String imageUrl = store.getImageUrl() + "_thumbnail";
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivStoreImage);
        } else {
            Glide.with(context).load((String) null).placeholder(R.drawable.notfound_cat).into(holder.ivStoreImage);
        }

        // Index 0 is read as latitude and index 1 as longitude, so a location with fewer than two
        // entries throws here.
        List<Float> latLng = store.getLocation();
        Float lattitude1 = latLng.get(0);
        Float longitude1 = latLng.get(1);
        double lattitude2 = AddressUtils.getInstance().getPickupLatLng().latitude;
        double longitude2 = AddressUtils.getInstance().getPickupLatLng().longitude;
        // Must run before the distance text below, because that text reads the fields this call
        // sets.
        getDistanceBetweenPoints(lattitude1, longitude1, (float) lattitude2, (float) longitude2);

        holder.tvStoreName.setText(store.getName());
        holder.store_desc.setText(store.getSlogan().toString());

        // A zero rating is shown as the fixed text "2.0" instead of a formatted zero.
        if(store.getRate() == 0)
        {
            holder.tvStoreRatings.setText("2.0");
        }
        else {
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
        }
        holder.store_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));
        // Holders are recycled, so both branches set the panel and reopen-time visibility
        // explicitly; the closed tag text is set in both branches, but in the open branch the
        // panel is hidden.
        if (store.isStoreClosed()) {
            Log.d("trace_store", "-----------------------213213213213213231---closed");
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.VISIBLE);
            holder.tvStoreReOpenTime.setText(store.getReOpenTime());
        } else {
            Log.d("trace_store", "-----------------------213213213213213231---closed");
            holder.llStoreClosed.setVisibility(View.GONE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_closed));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        }

        // Checked after the closed state, so a busy store shows the panel with the busy text and
        // no reopen time, even when it is also closed.
        if (store.isBusy()) {
            holder.llStoreClosed.setVisibility(View.VISIBLE);
            holder.tvTag.setText(context.getResources().getText(R.string.text_store_busy));
            holder.tvStoreReOpenTime.setVisibility(View.GONE);
        }

        // The discount badge appears only for an open store whose discount flag is set and whose
        // discount is above 0; it also hides the closed or busy panel, so the discount wins over
        // busy.
        if (store.isStoreClosed() == false && store.isIs_discount_available() == true) {
            if (store.getDiscount() > 0) {
                holder.llStoreClosed.setVisibility(View.GONE);
                holder.llDiscount.setVisibility(View.VISIBLE);
                holder.tv_discount.setText(store.getDiscount() + "");

            } else {
                holder.llDiscount.setVisibility(View.GONE);

            }
        } else {
            holder.llDiscount.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        if (storeList != null) {
            return storeList.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Created on first use from the current storeList; its snapshot stays fixed until
        // setStoreArrayList builds a new filter.
        if (storeFilter == null) {
            storeFilter = new StoreFilter(storeList);
        }
        return storeFilter;
    }

    public ArrayList<Store> getStoreArrayList() {
        return storeList;
    }

    public void setStoreArrayList(ArrayList<Store> storeList) {
        this.storeList=storeList;
        // A new filter is built so later queries search the new list, not the snapshot of the old
        // one.
        storeFilter = new StoreFilter(this.storeList);
    }

    /**
     * Haversine distance on a sphere of radius 6371 km. For example, two points 0.01 degrees of
     * latitude apart give c ≈ 0.0001745 rad, about 1111.9 m or 1.112 km, and a travel time of
     * 1.112 / 25 × 60 ≈ 2.67 minutes at the assumed 25 km/h.
     */
    private void getDistanceBetweenPoints(float lattitude11, float longitude11, float lattitude22, float longitude22) {

        Log.d("get_items_time", "lat1: " + lattitude11 + " lng1: " + longitude11 + " lat2: " + lattitude22 + " lng2: " + longitude22);

        final double R = 6.371E06; // Radius of the earth in meters
        double latDistance = Math.toRadians(lattitude22 - lattitude11);
        double lonDistance = Math.toRadians(longitude22 - longitude11);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lattitude11)) * Math.cos(Math.toRadians(lattitude22))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The product is cast to float before dividing, so the kilometre value keeps only float
        // precision.
        double value = (float) (c * R) / 1000f; // meters to km
        double totalTime = (value / 25.0) * 60; //time in minutes
        setTotalTime(totalTime);
        // Any comma in the rounded text becomes a dot, so Double.parseDouble can read it.
        String theValue = Utils.Grabround3(value).replace(",", ".");
        Log.d("---------", "" + theValue);
        totalKm = Double.parseDouble(theValue);
        // Above 1 km the unrounded value is stored; at 1 km or less the rounded value is stored.
        // Both are in km and both are formatted again by distanceDecimalFormat when shown.
        if (value > 1) {
            setTotalDistance(value, "km");
        } else {
            setTotalDistance(Double.parseDouble(theValue), "km");
        }
    }

    private void setTotalTime(double totalTime) {
        time = totalTime;
    }

    public void setTotalDistance(double totalKm, String unit_distance) {
        distance = totalKm;
        this.unit_distance = unit_distance;
    }

    /**
     * Called with the tapped view and the holder's adapter position, which can be
     * RecyclerView.NO_POSITION if the holder has no current position.
     */
    public abstract void onSelected(View view, int position);

    protected class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStoreRatings, tvRatingsCount, tvName, tv_discount, tvStoreReOpenTime, tvstore_address,store_time,tvTag,store_desc,store_distance,tvStorePricing,tvStoreApproxTime;
        LinearLayout llStoreClosed, llDiscount, llData, llStoreCard;
        MyAppTitleFontTextView tvStoreName ;
        ToggleButton ivFavourites;
        ImageView ivStoreImage;
        ImageView ivStoreCover;

        public StoreHolder(View itemView) {
            super(itemView);

            llStoreClosed = (LinearLayout) itemView.findViewById(R.id.llStoreClosed);
            llDiscount = (LinearLayout) itemView.findViewById(R.id.llDiscount);
            llData = (LinearLayout) itemView.findViewById(R.id.llData);
            llStoreCard = (LinearLayout) itemView.findViewById(R.id.llStoreCard);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            ivStoreCover = (ImageView) itemView.findViewById(R.id.ivStoreCover);
            tvStoreName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvStoreName);
            tvStoreRatings = (TextView) itemView.findViewById(R.id.tvStoreRatings);
            tvStoreReOpenTime = (TextView) itemView.findViewById(R.id.tvStoreReOpenTime);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tvstore_address = (TextView) itemView.findViewById(R.id.tvstore_address);
            store_time = (TextView) itemView.findViewById(R.id.store_time);

            store_distance = (TextView) itemView.findViewById(R.id.store_distance);
            store_desc =  (TextView) itemView.findViewById(R.id.store_desc);
            // Seven views of the card send taps to this holder; the tag, cover image and card
            // layout are looked up without listeners.
            llData.setOnClickListener(this);
            tvStoreName.setOnClickListener(this);
            store_desc.setOnClickListener(this);
            store_distance.setOnClickListener(this);
            llDiscount.setOnClickListener(this);
            store_time.setOnClickListener(this);
            ivStoreImage.setOnClickListener(this);

            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        }

        @Override
        public void onClick(View v) {
            // Each listed view calls onSelected the same way, so a subclass can tell them apart by
            // the view passed in.
            switch (v.getId()) {
                case R.id.ivStoreImage:
                    onSelected(v, getAdapterPosition());
                    break;
                  case R.id.tvStoreName:
                    onSelected(v, getAdapterPosition());
                    break;
                case R.id.llData:
                    onSelected(v, getAdapterPosition());
                    break;
                case R.id.llDiscount:
                    onSelected(v, getAdapterPosition());
                    break;
                case R.id.store_desc:
                    onSelected(v, getAdapterPosition());
                    break;
                case R.id.store_distance:
                    onSelected(v, getAdapterPosition());
                    break;
                case R.id.store_time:
                    onSelected(v, getAdapterPosition());
            }
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     */
    private class StoreFilter extends Filter {

        private ArrayList<Store> sourceList;

        StoreFilter(ArrayList<Store> storeList) {
            // The filter searches its own copy, so the original full list survives after
            // publishResults replaces storeList with a filtered list.
            this.sourceList = new ArrayList<>();
            synchronized (this) {
                this.sourceList.addAll(storeList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString().trim();

            FilterResults filterResults = new FilterResults();

            // A blank or whitespace-only query publishes a copy of the full source list.
            if (charString.length() > 0) {

                // filterList is the adapter's own field and gets a new list on every query, so
                // earlier published results are not changed.
                filterList = new ArrayList<>();


                if (!charString.isEmpty()) {
                    AppLog.Log("SERVER_ZONE1--", new Gson().toJson(this.sourceList));
                    for (Store store : this.sourceList) {
                        // Matching is a case-insensitive substring test done by upper-casing both
                        // sides, so "bak" matches "Bakery"; a store with a null name would throw.
                        if (store.getName().toUpperCase().contains
                                (charString.toUpperCase())) {
                            filterList.add(store);

                        }
                    }

                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // A fresh copy is published, so the adapter never holds the snapshot itself and
                // later filtering still starts from the full list.
                ArrayList<Store> allStores = new ArrayList<>(this.sourceList);
                filterResults.count = allStores.size();
                filterResults.values = allStores;
            }

            AppLog.Log("SERVER_ZONE1-x", new Gson().toJson(filterList));
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // From here on, getItemCount, binding and getStoreArrayList use the filtered list. A
            // later blank query brings back every store from sourceList.
            storeList = (ArrayList<Store>) filterResults.values;
            AppLog.Log("SERVER_ZONE1-x-", new Gson().toJson(this.sourceList));
            notifyDataSetChanged();
        }
    }

}
