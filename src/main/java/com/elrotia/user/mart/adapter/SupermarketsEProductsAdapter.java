/*
 * Lists store entries (CategoryLists) and shows only those whose discount is zero. Entries with a
 * discount are collapsed to zero size rather than removed, so adapter positions still match the
 * list. Each shown row gets an image through Glide, a name, an address and, when both the store
 * location and the AddressUtils pickup location are known, a distance. getDistanceBetweenPoints
 * writes its result into the instance fields distance and unit_distance, and the bind reads them
 * right after the call. The Filter narrows the displayed list by category name.
 */
package com.elrotia.user.mart.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.SupermarketsActivity;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SupermarketsEProductsAdapter extends RecyclerView.Adapter<SupermarketsEProductsAdapter.SuppermarketViewHolder> implements Filterable {
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;

    private int index = 0;
    /**
     * cat_lists holds every entry; cat_lists_filter is the shown list, starting as the same object
     * and replaced by filter results.
     */
    private ArrayList<CategoryLists> cat_lists, cat_lists_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private SupermarketsActivity homeFragment;

    public SupermarketsEProductsAdapter(ArrayList<CategoryLists> categoryLists, SupermarketsActivity homeFragment) {
        this.homeFragment = homeFragment;
        this.cat_lists = categoryLists;
        this.cat_lists_filter = categoryLists;
        parseContent = ParseContent.getInstance();
    }

    @Override
    public SuppermarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuppermarketViewHolder viewsHolder;
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.supermarket_list_layout, parent, false);
        viewsHolder = new SuppermarketViewHolder(root);
        return viewsHolder;
    }

    @Override
    public void onBindViewHolder(final SuppermarketViewHolder vHolder, final int position) {

        final CategoryLists lists = cat_lists_filter.get(position);

        // Only zero-discount entries are shown here; SupermarketsEProductsAdapterHorizental shows
        // those with a discount above zero.
        if(lists.getDiscount()==0){
            vHolder.itemView.setVisibility(View.VISIBLE);
            // A recycled holder may have been collapsed by the else branch, so visibility and the
            // layout params captured at creation are restored before filling it.
            vHolder.itemView.setLayoutParams(vHolder.originalParams);
            String coverImageUrl;
            // The suffix is appended before the null check; a null cover URL would give
            // "null_thumbnail", which the next step replaces with an empty string so the featured
            // image is loaded instead.
            coverImageUrl = lists.getCover_image_url()+ "_thumbnail";
            if (lists.getCover_image_url() == null) {
                coverImageUrl = "";
            }
            if (coverImageUrl.isEmpty() || coverImageUrl == null) {
                Glide
                        .with(homeFragment)
                        .load(lists.getFeaturedImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_ads)
                        .into(vHolder.ivDeliverySoreImage);
            } else {
                Glide
                        .with(homeFragment)
                        .load(coverImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.notfound_ads)
                        .into(vHolder.ivDeliverySoreImage);
            }
            vHolder.tvDeliveryName.setText(lists.getCategoryName());
            vHolder.tvNamex.setText(lists.getAddress());

            // The location list is read as latitude at index 0 and longitude at index 1, so it
            // needs at least two entries.
            if(lists.getLocation() != null && AddressUtils.getInstance().getPickupLatLng() != null) {
                List<Float> s = lists.getLocation();
                Float lat = s.get(0);
                Float longitude = s.get(1);
                getDistanceBetweenPoints(lat, longitude, (float) AddressUtils.getInstance().getPickupLatLng().latitude, (float) AddressUtils.getInstance().getPickupLatLng().longitude);
                // distance and unit_distance were just set by getDistanceBetweenPoints; when
                // either location is missing, the label is cleared so a recycled row never shows
                // another store's distance.
                vHolder.store_distance.setText(String.format("%s %s", parseContent.distanceDecimalFormat.format(distance), unit_distance));
            } else {
                vHolder.store_distance.setText("");
            }

        }else{
            vHolder.itemView.setVisibility(View.GONE);
            // GONE together with 0x0 params makes the row take no space while it still counts in
            // getItemCount.
            vHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }
    }

    @Override
    public int getItemCount() {
        return cat_lists_filter.size();
    }

    public ArrayList<CategoryLists> categoryLists() {
        return cat_lists_filter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<CategoryLists> resultList;
                // An empty query returns the full list object itself. Otherwise a new list is
                // built from entries whose category name contains the query, ignoring case; for
                // example, "mart" keeps "Super Mart".
                if (charString.isEmpty()) {
                    resultList = cat_lists;
                } else {
                    ArrayList<CategoryLists> filteredList = new ArrayList<>();
                    for (int i = 0; i < cat_lists.size(); i++) {
                        CategoryLists deliveries = cat_lists.get(i);
                        if (deliveries.getCategoryName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(deliveries);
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
                // Swapping the shown list before notifying keeps the item count and binds in step.
                cat_lists_filter = (ArrayList<CategoryLists>) results.values;
                AppLog.Log("564322afilter", new Gson().toJson(cat_lists_filter));
                notifyDataSetChanged();
            }
        };
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    int limit =90;
    int width = 0;
    double time = 0, totalKm = 0;
    /**
     * Holds the result of the most recent getDistanceBetweenPoints call, which the bind that made
     * the call reads at once.
     */
    Double distance;
    String unit_distance;
    private ParseContent parseContent;
    /**
     * Haversine: Radius is the Earth's mean radius in metres, a and c give the central angle, and
     * Radius*c/1000 gives kilometres. Example: two points 0.01 degrees of latitude apart on one
     * meridian give c ≈ 0.00017453 and about 1111.9 m, so 1.112 km.
     */
    private void getDistanceBetweenPoints(float startLatitude, float startLongitude, float endLatitude, float endLongitude) {
        Log.d("get_items_time","lat1: "+startLatitude +" lng1: "+startLongitude + " lat2: "+endLatitude + " lng2: "+endLongitude);
        int Radius = 6371000;
        double phiDifference = Math.toRadians(endLatitude - startLatitude);
        double lambdaDifference = Math.toRadians(endLongitude - startLongitude);
        double a = Math.sin(phiDifference / 2) * Math.sin(phiDifference / 2) + Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) * Math.sin(lambdaDifference / 2) * Math.sin(lambdaDifference / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // This local shadows the field; the field is set only through setTotalDistance below.
        double distance =  (float) (Radius * c) / 1000;
        // For example, 5 km gives 5 / 25 * 60 = 12, which is stored in time.
        double value = distance / 25 * 60;

        setTotalTime(value);
        // Commas become dots so Double.parseDouble accepts a number written with a comma decimal
        // separator.
        String distanceee = Utils.Grabround3(distance).replace(",",".");

        Log.d("---------",""+distanceee);
        totalKm = Double.parseDouble(distanceee);

        // Both branches use "km"; above 1 km the unrounded value is kept, while at or below 1 km
        // the value parsed back from the rounded string is used.
        if (distance > 1.0) {
            setTotalDistance(distance, "km");
        } else {
            setTotalDistance(Double.parseDouble(distanceee), "km");
        }
    }

    private void setTotalTime(double time) {
        this.time = time ;
    }

    public void setTotalDistance(double distance,String type) {
        this.distance = distance;
        this.unit_distance = type;
    }

    protected class SuppermarketViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName,tvNamex;
        ImageView ivDeliverySoreImage;
        LinearLayout home_cirlce_cat_lay_view;
        TextView store_distance;
        CardView cvCategories;
        ViewGroup.LayoutParams originalParams;
        public SuppermarketViewHolder(View view) {
            super(view);
            // Captured right after inflation, before any bind can swap in the 0x0 params, so
            // visible rows can get their real size back.
            originalParams = view.getLayoutParams();
            ivDeliverySoreImage = view.findViewById(R.id.ivStoreImage);
            tvDeliveryName = view.findViewById(R.id.tvName);
            home_cirlce_cat_lay_view = view.findViewById(R.id.cvStore);
            tvNamex = view.findViewById(R.id.tvNamex);
            store_distance = view.findViewById(R.id.store_distance);
        }
    }

}
