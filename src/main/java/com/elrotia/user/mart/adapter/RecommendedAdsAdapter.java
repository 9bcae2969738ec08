/*
 * Binds a list of Store records to cards inflated from recommended_ads_layout, showing the cover
 * and logo images, name, address, rating, delivery window, discount badge and distance. For each
 * row, onBindViewHolder reads the store's coordinates and the pickup point from AddressUtils and
 * calls getDistanceBetweenPoints. That call writes the shared distance, unit_distance and time
 * fields, and the bind then formats the distance from them. So those fields hold only the latest
 * row's values, and the computation must run before they are read. A list with exactly one store
 * gets an enlarged card.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import java.util.Date;
import java.util.List;

public class RecommendedAdsAdapter extends RecyclerView.Adapter<RecommendedAdsAdapter.StoreHolder> {

    /**
     * Set by setTotalDistance during each bind and read right after it in onBindViewHolder. It is
     * null before the first bind.
     */
    Double distance;
    String unit_distance;
    private List<EProducts> productslist = new ArrayList<>();
    List<String> product_lists = new ArrayList<>();
    double time = 0.0;
    double totalKm = 0.0;
    private ParseContent parseContent;
    private ArrayList<Store> storeList;
    private Context context;
    private long currentTime;

    public RecommendedAdsAdapter(ArrayList<Store> storeList, Context context) {
        this.storeList = storeList;
        this.context = context;
        parseContent = ParseContent.getInstance();
        // Formats the current time with timeFormat2 and parses it back, so currentTime keeps only
        // what that format keeps. If parsing fails, currentTime stays 0.
        String utcTime = parseContent.timeFormat2.format(System.currentTimeMillis());
        try {
            Date date = parseContent.timeFormat2.parse(utcTime);
            currentTime = date.getTime();
        } catch (ParseException e) {
            AppLog.handleException(StoreAdapter.class.getName(), e);
        }
    }

    @NonNull
    @Override
    public RecommendedAdsAdapter.StoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommended_ads_layout, parent, false);
        return new RecommendedAdsAdapter.StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedAdsAdapter.StoreHolder holder, int position) {
        final Store store = storeList.get(position);

        holder.productslist.setText(store.getSlogan());
        // With one store, the card gets MATCH_PARENT width, a fixed height of 580 pixels, 50 px
        // side and 15 px vertical margins, and larger text. Other list sizes keep the layout's own
        // sizes.
        if (storeList.size() == 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 580);
            layoutParams.setMargins(50, 15, 50, 15);
            holder.LinearLayout_store_ads.setLayoutParams(layoutParams);
            holder.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            holder.tvDeliveryTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.tvStoreRatings.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        Glide.with(context).load(store.getCover_image_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(holder.ivAds);

        // The logo falls back to notfound_cat on both placeholder and error and is cached on disk
        // in every form. The cover image above sets only a placeholder.
        Glide.with(context).load(store.getImageUrl()).placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivlogoImage);

        holder.tvStoreName.setText(store.getName());
        holder.tvstore_address.setText(store.getAddress());
        Log.d("www21",new Gson().toJson(store.getRate()));
        // A rate of exactly 0.0 is displayed as the text 2.0. Any other rate is formatted by
        // Utils.fixFalueTotheNearestPoint.
        if (store.getRate()==0.0) {
            holder.tvStoreRatings.setText("2.0");
        }else{
            holder.tvStoreRatings.setText(Utils.fixFalueTotheNearestPoint(store.getRate()));
        }
        // Index 0 is read as latitude and index 1 as longitude, so the list needs at least two
        // entries or get throws.
        List<Float> stringList = store.getLocation();
        Float latitude = stringList.get(0);
        Float longitude = stringList.get(1);
        double marker_latitude = AddressUtils.getInstance().getPickupLatLng().latitude;
        double marker_longitude = AddressUtils.getInstance().getPickupLatLng().longitude;
        getDistanceBetweenPoints(latitude, longitude, (float) marker_latitude, (float) marker_longitude);
        // The local string shadows the field, which is why this.distance is used. It is the value
        // just written by getDistanceBetweenPoints.
        String distance = String.format("%s %s", parseContent.distanceDecimalFormat.format(this.distance), unit_distance);
        holder.store_distance.setText(distance);
        // Shows the delivery range as min - max, for example 20 - 35.
        holder.tvDeliveryTime.setText(store.getDeliveryTime() + " - " + store.getDeliveryTimeMax());


        // The badge appears only when the discount flag is set and the value is positive; a
        // discount of 15 shows 15%.
        if (store.isIs_discount_available() && store.getDiscount() > 0) {
            holder.tvDiscount.setText(store.getDiscount() + "%");
            holder.tvDiscountValuelayout.setVisibility(View.VISIBLE);
        } else {
            holder.tvDiscountValuelayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    // Haversine distance in km; travel time assumes an average speed of 25 km/h.
    private void getDistanceBetweenPoints(float latitude1, float longitude1, float latitude2,
                                          float longitude2) {

        Log.d("get_items_time", "lat1: " + latitude1 + " lng1: " + longitude1 + " lat2: " + latitude2 + " lng2: " + longitude2);
        // Haversine: a is the squared half-chord and c the central angle. c times 6,371,000 m,
        // divided by 1000, gives km, so points 0.01 degree of latitude apart give about 1.112 km.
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

        // Minutes at 25 km/h are km / 25 × 60, so 1.112 km gives about 2.67 minutes.
        double mins = distInMeasure / 25.0;
        mins = mins * 60;

        setTotalTime(mins);

        // Commas become dots so Double.parseDouble can read the rounded text when the locale
        // writes a decimal comma.
        String val = Utils.Grabround3(distInMeasure).replace(",", ".");
        Log.d("---------", "" + val);
        totalKm = Double.parseDouble(val);

        // Above 1 km the unrounded float is stored, and at or below 1 km the rounded value is
        // stored; both are labelled km.
        if (distInMeasure > 1){
            setTotalDistance(distInMeasure, "km");
        } else {
            setTotalDistance(Double.parseDouble(val), "km");
        }
    }

    private void setTotalTime(double time) {
        this.time = time;
    }

    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;
    }

    protected class StoreHolder extends RecyclerView.ViewHolder {
        CardView LinearLayout_store_ads;
        LinearLayout cvDiscountlayout, tvDiscountValuelayout;
        TextView productslist;
        ImageView ivlogoImage;
        TextView tvstore_address;
        TextView store_distance;
        TextView tvStoreName;
        TextView tvStoreRatings;
        TextView tvDeliveryTime;
        ImageView ivAds;
        TextView tvDiscount;

        public StoreHolder(View view) {
            super(view);
            productslist = view.findViewById(R.id.productslist);
            ivlogoImage = view.findViewById(R.id.ivlogoImage);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvstore_address = view.findViewById(R.id.tvstore_address);
            tvStoreRatings = view.findViewById(R.id.tvStoreRatings);
            tvDeliveryTime = view.findViewById(R.id.tvDeliveryTime);
            ivAds = view.findViewById(R.id.ivAds);
            tvDiscount = view.findViewById(R.id.tvDiscountValue);

            LinearLayout_store_ads = view.findViewById(R.id.LinearLayout_store_ads);

            tvDiscountValuelayout = view.findViewById(R.id.tvDiscountValuelayout);

            store_distance = view.findViewById(R.id.store_distance);
        }
    }
}
