/*
 * Lists emergency types, each row showing an image loaded with Glide and a type name in a bold
 * font. Whether a row is shown as selected is read from the type's isSelected flag: a selected row
 * gets a wider image and a highlight background, others get the normal width and white. The
 * adapter only reads that flag; changing the selection is left to the holder of the list.
 */
package com.elrotia.user.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.models.EmergencyType;

import java.util.ArrayList;

public class EmergencySelectAdapter extends RecyclerView.Adapter<EmergencySelectAdapter.EmergencyViewHolder> {
    private MainDrawerActivity drawerActivity;
    private ArrayList<EmergencyType> emergencyTypeList;

    /**
     * Pixel widths from dimension resources; the cast to int drops any fraction.
     */
    private int selectedSize, normalSize;

    private Typeface typeface;

    public EmergencySelectAdapter(MainDrawerActivity drawerActivity, ArrayList<EmergencyType> emergencyTypeList) {
        this.drawerActivity = drawerActivity;
        this.emergencyTypeList = emergencyTypeList;
        selectedSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_max);
        normalSize = (int) drawerActivity.getResources().getDimension(R.dimen.vehicle_type_list_size_min);
        // The font is loaded once here and reused for every bound row.
        typeface = Typeface.createFromAsset(drawerActivity.getAssets(), "fonts/Roboto_Bold.ttf");
    }

    @Override
    public EmergencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency, parent, false);
        return new EmergencyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EmergencyViewHolder holder, int position) {
        Glide.with(drawerActivity)
                .load(emergencyTypeList.get(position).getVehicleImage())
                .fallback(R.drawable.ellipse)
                .into(holder.ivEmergency);
        holder.tvEmergencyType.setTypeface(typeface);
        holder.tvEmergencyType.setText(emergencyTypeList.get(position).getTypename());
        // Both branches set width and background, so a recycled row never keeps the look of its
        // previous type.
        if (emergencyTypeList.get(position).isSelected) {
            holder.ivEmergency.getLayoutParams().width = selectedSize;
            holder.llData.setBackgroundColor( drawerActivity.getResources().getColor(R.color.color_selected_service));
        } else {
            holder.ivEmergency.getLayoutParams().width = normalSize;
            holder.llData.setBackgroundColor( drawerActivity.getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public int getItemCount() {
        return emergencyTypeList.size();
    }

    public class EmergencyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEmergency;
        TextView tvEmergencyType;
        LinearLayout llData;

        public EmergencyViewHolder(View itemView) {
            super(itemView);
            ivEmergency = itemView.findViewById(R.id.ivEmergency);
            tvEmergencyType = itemView.findViewById(R.id.tvEmergencyType);
            llData=itemView.findViewById(R.id.llData);
        }

    }
}
