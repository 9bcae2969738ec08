package com.elrotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.models.Recents;

import java.util.ArrayList;

/**
 * Recent destinations of the address screens. Taps are passed to the subclass through
 * clickOnFavDriver with the row position (the same row as MapRecentLocationsAdapter on the home
 * screen).
 */
public abstract class RecentLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Recents> recents;

    public RecentLocationsAdapter(Context context, ArrayList<Recents> recents) {
        this.context = context;
        this.recents = recents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_locations, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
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
            llRecents.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llRecents) {
                clickOnFavDriver(getAdapterPosition());
            }
        }
    }

    public abstract void clickOnFavDriver(int position);
}
