/*
 * Shows each VehicleType as a RecyclerView row with its image, name and capacity, and enlarges and
 * highlights any row whose isSelected flag is set. Trip and driver-arrival estimates are read from
 * the shared MapFragment instance during binding, so a row only reflects new estimates when the
 * adapter rebinds it. Selected rows show the driver's arrival in minutes. Unselected rows show the
 * clock time at which the estimated trip would end.
 */
package com.elrotia.user.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.models.VehicleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VehicleSelectAdapter extends RecyclerView.Adapter<VehicleSelectAdapter.VehicleViewHolder> {

    /**
     * Holds the activity used for resources, assets and Glide requests.
     */
    private MainDrawerActivity drawerActivity;
    private ArrayList<VehicleType> vehicleTypeList;
    /**
     * Pixel sizes read from dimension resources: selectedSize is the image side for a selected
     * row, normalSize for every other row.
     */
    private int selectedSize, normalSize;
    private Typeface typeface;
    private GradientDrawable gradientDrawable;
    static final long ONE_MINUTE_IN_MILLIS = 60000;

    public VehicleSelectAdapter(MainDrawerActivity drawerActivity, ArrayList<VehicleType> typeArrayList) {
        this.drawerActivity = drawerActivity;
        this.vehicleTypeList = typeArrayList;
        selectedSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_max);
        normalSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_min);
        // The font is loaded from assets once per adapter and reused for every bind instead of
        // once per row.
        typeface = Typeface.createFromAsset(drawerActivity.getAssets(), "fonts/Roboto_Bold.ttf");
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vehicle_new, viewGroup, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder eachOrderViewHolder, int position) {

        // These defaults apply when MapFragment has no instance: the seconds stay 0, so timedt
        // stays empty and unselected rows show a blank time.
        double distance = 0;
        double ECTA_LOCATION_SEC = 0;
        String timedt = "";
        if (MapFragment.getInstance() != null) {
             distance = MapFragment.getInstance().fareEstDistance;
             ECTA_LOCATION_SEC = MapFragment.getInstance().fareEstTime;
            if (vehicleTypeList.get(position).getIsSurgeHours()) {
                if (MapFragment.getInstance().isSurgeHour(position) == 1) {
                    double surge = vehicleTypeList.get(position).getSurgeMultiplier();
                    double basefare = vehicleTypeList.get(position).getPricePerUnitDistance();
                    distance = MapFragment.getInstance().fareEstDistance;


                }
            }


            double priceForTotalTime = vehicleTypeList.get(position).getPriceForTotalTime();


            // Only a positive estimate produces a clock time. At 10:05 with fareEstTime 1800, the
            // finish is 10:35. The "hh" pattern is 12-hour, so 22:35 also shows as "10:35".
            if (ECTA_LOCATION_SEC > 0) {
                long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
                // estimated arrival clock time: now plus the estimated trip seconds
                Date finishTime = new Date(currentTimeInMillis + ((int) ECTA_LOCATION_SEC * 1000));

                SimpleDateFormat output = new SimpleDateFormat("hh:mm");
                timedt = output.format(finishTime);
            }
        }
        Log.d("types===",vehicleTypeList.get(position).getTypename()+"  -----   "+vehicleTypeList.get(position).isSelected);
        // The fallback drawable is shown when the vehicle image reference is null.
        Glide.with(drawerActivity).load(vehicleTypeList.get(position).getVehicleImage()).fallback(R.drawable.ellipse).into(eachOrderViewHolder.ivVehicleImage);
        eachOrderViewHolder.tvVehicleType.setTypeface(typeface);
        eachOrderViewHolder.tvVehicleType.setText(vehicleTypeList.get(position).getTypename());
        eachOrderViewHolder.tvEstimationFee.setTypeface(typeface);

        // The capacity is turned into a String because setText(int) would treat the number as a
        // string resource id.
        eachOrderViewHolder.tvTypeCapacity.setText(""+vehicleTypeList.get(position).getMaxSpace());
        String estFare = "";
        if (MapFragment.getInstance() != null) {
        // An empty value is written back into the fragment as "0", so the parse below always has a
        // number to read. A non-numeric value would still make parseInt throw.
        MapFragment.getInstance().driverEstimationArrive = TextUtils.isEmpty(MapFragment.getInstance().driverEstimationArrive) ? "0" : MapFragment.getInstance().driverEstimationArrive;
        // Values above 1 get an "s" after the text_min string. "3" gives "3 " + text_min + "s",
        // while "0" and "1" keep the singular form.
        if (Integer.parseInt(MapFragment.getInstance().driverEstimationArrive) > 1) {
            estFare = MapFragment.getInstance().driverEstimationArrive + " " + drawerActivity.getResources().getString(R.string.text_min) + "" + "s";
        } else {
            estFare = MapFragment.getInstance().driverEstimationArrive + " " + drawerActivity.getResources().getString(R.string.text_min);
        }
        }
        // ViewHolders are recycled, so each branch sets the size, background and visibility
        // explicitly. Otherwise a row bound earlier as selected would keep its large image or
        // highlight.
        if (vehicleTypeList.get(position).isSelected) {
            eachOrderViewHolder.tvEstimationFee.setText(estFare);

            eachOrderViewHolder.ivVehicleImage.getLayoutParams().width = selectedSize;
            eachOrderViewHolder.ivVehicleImage.getLayoutParams().height = selectedSize;

            eachOrderViewHolder.IvIconDetail.setVisibility(View.VISIBLE);
            eachOrderViewHolder.tvTypeCapacity.setVisibility(View.VISIBLE);
            eachOrderViewHolder.tvEstimationTime.setVisibility(View.VISIBLE);
            eachOrderViewHolder.llData.setBackground(ContextCompat.getDrawable(drawerActivity,R.drawable.round_button_cars));

        } else {
            eachOrderViewHolder.ivVehicleImage.getLayoutParams().width = normalSize;
            eachOrderViewHolder.ivVehicleImage.getLayoutParams().height = normalSize;
            // Restores the background captured from the freshly inflated layout in the ViewHolder.
            eachOrderViewHolder.llData.setBackground(eachOrderViewHolder.defaultBackground);
            eachOrderViewHolder.tvEstimationTime.setText(timedt);
            eachOrderViewHolder.IvIconDetail.setVisibility(View.GONE);
            eachOrderViewHolder.tvTypeCapacity.setVisibility(View.GONE);
            eachOrderViewHolder.tvEstimationTime.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is held by reference rather
        // than copied.
        return vehicleTypeList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        TextView tvVehicleTypeFancy, tvVehicleType, tvEstimationFee,tvEstimationTime,tvTypeCapacity;
        ImageView ivVehicleImage,IvIconDetail;
        CardView llVehicalImage;
        LinearLayout ll_parent,llData;
        Drawable defaultBackground;

        public VehicleViewHolder(View view) {
            super(view);
            ivVehicleImage = view.findViewById(R.id.ivVehicle);
            IvIconDetail = view.findViewById(R.id.IvIconDetail);
            tvVehicleType = view.findViewById(R.id.tvVehicleTypeFancy);
            tvVehicleTypeFancy = view.findViewById(R.id.tvVehicleTypeFancy);
            tvEstimationFee = view.findViewById(R.id.tvEstimationFee);
            tvEstimationTime = view.findViewById(R.id.tvEstimationTime);
            tvTypeCapacity = view.findViewById(R.id.tvTypeCapacity);
            llData = view.findViewById(R.id.llData);
            // Captured before any bind changes llData, so it is the layout's own background and
            // unselected rows can return to it.
            defaultBackground = llData.getBackground();
        }
    }
}
