/*
 * Lists favourite drivers with name, distance, rating and picture. The class is abstract: a
 * subclass supplies clickOnFavDriver, which each row's holder calls with the row's adapter
 * position when the row layout is tapped.
 */
package com.elrotia.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.FavouriteDriver;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.FavDriver;

import java.util.ArrayList;

public abstract class FavouriteDriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FavouriteDriver favouriteDriver;
    private ArrayList<FavDriver> favDriverArrayList;

    public FavouriteDriverAdapter(FavouriteDriver favouriteDriver, ArrayList<FavDriver> data) {
        this.favouriteDriver = favouriteDriver;
        this.favDriverArrayList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_driver, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.tvDriverName.setText(favDriverArrayList.get(position).getFavDriverName());
        // Distance text is the "km away" label, the value and the unit label separated by spaces,
        // for example "<label> 2.5 <unit>".
        itemHolder.tvDriverDistance.setText(favouriteDriver.getResources().getString(R.string.text_km_away) + " " + favDriverArrayList.get(position).getFavDriverDistance() + " " + favouriteDriver.getResources().getString(R.string.text_unit_km));
        itemHolder.tvDriverRate.setText(favDriverArrayList.get(position).getFavDriverRate());
        // The placeholder shows while loading and the fallback when the picture is null; the image
        // is sized to 200 by 200 pixels with no fade-in.
        Glide.with(favouriteDriver).load(favDriverArrayList.get(position).getFavDriverPicture()).fallback(R.drawable.fav_driver).placeholder(R.drawable.fav_driver).override(200,200).dontAnimate().into(itemHolder.ivDriverPicture);
    }

    @Override
    public int getItemCount() {
        return favDriverArrayList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView tvDriverName;
        MyFontTextView tvDriverDistance,tvDriverRate;
        ImageView ivDriverPicture;
        LinearLayout llFavDriver;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);
            tvDriverDistance = itemView.findViewById(R.id.tvDriverETA);
            tvDriverRate = itemView.findViewById(R.id.tvDriverRate);
            ivDriverPicture = itemView.findViewById(R.id.ivDriverImage);
            llFavDriver = itemView.findViewById(R.id.llFavDriver);
            // The listener is attached once per holder; the position is read only at click time,
            // so it matches the row's current item.
            llFavDriver.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llFavDriver) {
                // getAdapterPosition can be RecyclerView.NO_POSITION when the item was removed and
                // layout has not yet run, so the callback must handle that value.
                clickOnFavDriver(getAdapterPosition());
            }
        }
    }
    /**
     * Implemented by the subclass to act on the tapped driver's position in the list.
     */
    public abstract void clickOnFavDriver(int adapterPosition);
}
