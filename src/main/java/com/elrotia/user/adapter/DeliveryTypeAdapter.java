/*
 * Shows each DeliveryType as a tile with an image and type name, and marks the chosen type. The
 * image comes from Glide, loading a fixed base address joined with the item's image path, with
 * R.drawable.ellipse as the fallback drawable. Selection is not tracked here: each bind reads the
 * item's isSelected flag, so to move the highlight a caller must change those flags and notify the
 * adapter. Both branches of the bind set the background and the text colour, so a recycled tile
 * never keeps the previous item's look.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.models.DeliveryType;

import java.util.ArrayList;

public class DeliveryTypeAdapter extends RecyclerView.Adapter<DeliveryTypeAdapter.VehicleViewHolder> {
    private Context drawerActivity;
    private ArrayList<DeliveryType> vehicleTypeList;
    private int selectedSize;
    private int normalSize;
    private GradientDrawable gradientDrawable;

    public DeliveryTypeAdapter(Context context, ArrayList<DeliveryType> vehicleTypeList) {
        this.drawerActivity = context;
        this.vehicleTypeList = vehicleTypeList;
        // Dimension resources return pixels as a float; the int cast drops the fraction.
        this.selectedSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_max);
        this.normalSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_min);


    }

    @Override
    public DeliveryTypeAdapter.VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeliveryTypeAdapter.VehicleViewHolder holder, int position) {


        // The base address and the item's path are joined directly, so the path must not start
        // with another separator.
        Glide.with(drawerActivity).load("https://uploads.app.example/" + vehicleTypeList.get(position).getType_image_url()).fallback(R.drawable.ellipse).into(holder.ivVehicleImage);
        holder.tvVehicleType.setText(vehicleTypeList.get(position).getTypename());
        // Selected tiles get the highlight background and black text; others lose the background
        // and use the not-selected colour.
        if (vehicleTypeList.get(position).isSelected) {
            holder.ivVehicleImage.setBackground(drawerActivity.getResources().getDrawable(R.drawable.delivery_selected_bg));
            holder.tvVehicleType.setTextColor(ResourcesCompat.getColor(drawerActivity.getResources(), R.color.color_black, null));

        } else {
            // Resource id 0 clears any background left on a recycled view by a selected item.
            holder.ivVehicleImage.setBackgroundResource(0);
            holder.tvVehicleType.setTextColor(ResourcesCompat.getColor(drawerActivity.getResources(), R.color.color_delivery_not_selected, null));
        }

    }


    @Override
    public int getItemCount() {
        return vehicleTypeList.size();
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVehicleImage;

        TextView tvVehicleType;
        LinearLayout llVehicalImage;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            ivVehicleImage = (ImageView) itemView.findViewById(R.id.ivVehicle);
            tvVehicleType = (TextView) itemView.findViewById(R.id.tvVehicleTypeFancy);
            llVehicalImage = (LinearLayout) itemView.findViewById(R.id.llVehicalImage);
        }
    }
}
