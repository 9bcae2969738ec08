/*
 * Lists recent locations, each row showing a destination address and a featured address in a
 * regular font loaded once from assets. The class is abstract: tapping a row's layout calls
 * clickOnFavDriver with the row's adapter position, and a subclass decides what to do with it.
 */
package com.elrotia.user.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.models.Recents;

import java.util.ArrayList;

public abstract class MapRecentLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity destinationSelectionActivity;
    private ArrayList<Recents> recents;
    Typeface typeface;

    public MapRecentLocationsAdapter(Activity destinationSelectionActivity, ArrayList<Recents> recents) {
        this.destinationSelectionActivity = destinationSelectionActivity;
        this.recents = recents;
        typeface = Typeface.createFromAsset(destinationSelectionActivity.getAssets(), "fonts/Roboto_Regular_0.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_locations, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.tvRecentAddress.setTypeface(typeface);
        itemHolder.tvRecentFeaturedAddress.setTypeface(typeface);
        // Both addresses are trimmed before display, so they must be non-null or trim throws a
        // NullPointerException.
        itemHolder.tvRecentAddress.setText(recents.get(position).getDestination_address().trim());
        itemHolder.tvRecentFeaturedAddress.setText(recents.get(position).getFeatured_dest_address().trim());

    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRecentAddress, tvRecentFeaturedAddress;

        LinearLayout llRecents;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRecentAddress = itemView.findViewById(R.id.tvRecentAddress);
            tvRecentFeaturedAddress = itemView.findViewById(R.id.tvRecentFeaturedAddress);

            llRecents = itemView.findViewById(R.id.llRecents);
            // The listener is set once per holder, and the position is read when the row is
            // tapped.
            llRecents.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llRecents) {
                clickOnFavDriver(getAdapterPosition());
            }
        }
    }

    /**
     * Supplied by the subclass; it receives the tapped position, which can be
     * RecyclerView.NO_POSITION during a pending layout.
     */
    public abstract void clickOnFavDriver(int adapterPosition);
}
