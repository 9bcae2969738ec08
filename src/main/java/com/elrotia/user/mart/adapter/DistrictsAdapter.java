/*
 * Displays a Gson array of district objects as rows showing the district name and a dollar amount,
 * and leaves what a tap does to a subclass. The holder hides the image, shows the description and
 * registers itself as the row's click listener, then forwards each tap to the abstract onSelected
 * with the row's adapter position. The array is read in place by index, so its size gives the row
 * count.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;

public abstract class DistrictsAdapter extends RecyclerView.Adapter<DistrictsAdapter.DegDegHolder> {

    public static final String TAG = StoreAdapter.class.getName();
    private Context context;
    /**
     * Read in place; if it changes, the owner must notify the adapter, or positions and counts go
     * stale.
     */
    private JsonArray districts;

    public DistrictsAdapter(Context context, JsonArray districts) {
        this.context = context;
        this.districts = districts;
    }

    @Override
    public DegDegHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deg_deg_layout, viewGroup, false);
        return new DegDegHolder(view);
    }

    @Override
    public void onBindViewHolder(final DegDegHolder holder, int i) {

        final JsonObject district = districts.get(i).getAsJsonObject();
        holder.tvDegDegName.setText(district.get("district_name").getAsString());
        // Each element must be an object with "district_name" and a numeric "amount". The amount
        // is shown with its fractional part, so 2.5 appears as "$2.5".
        holder.tvDescription.setText("$" + district.get("amount").getAsBigDecimal().toPlainString());


    }


    @Override
    public int getItemCount() {
        return districts.size();
    }

    protected class DegDegHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreImage;
        MyAppTitleFontTextView tvDegDegName;
        MyFontTextView tvDescription;
        CardView cvImage;

        ToggleButton ivFavourites;
        LinearLayout llStoreCard, llStoreClosed;

        public DegDegHolder(View itemView) {
            super(itemView);
            ivStoreImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            tvDegDegName = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvDegDegName);

            tvDescription = itemView.findViewById(R.id.tvDescription);


            // Set once when the holder is created, since every row shows a description and no
            // image, and recycled holders keep these settings.
            tvDescription.setVisibility(View.VISIBLE);
            ivStoreImage.setVisibility(View.GONE);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            v.getId();
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // before layout, so onSelected may receive -1.
            onSelected(v, getAdapterPosition());
        }
    }

    /**
     * pos indexes the districts array, so an implementation can read the tapped district with
     * districts.get(pos) after checking it is not -1.
     */
    public abstract void onSelected(View v, int pos);

}
