/*
 * Shows one flat list in which some positions are day headers and the rest are trips.
 * getItemViewType checks each position against separatorSet, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the TripHistory at the same index. A header
 * row therefore has its own entry in tripHistoryList, and that entry's creation date gives the
 * header text. The adapter reads parseContent and tripHistoryFragment from the owning
 * TripHistoryActivity, so both must be set before rows are bound or tapped.
 */
package com.elrotia.user.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.TripHistoryDetailActivity;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ServerOrigin;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Taxi trip history grouped by day: the positions in separatorSet are day headers, the other rows
 * are trips. A tap on a trip opens TripHistoryDetailActivity; its invoice icon asks the fragment
 * for the trip detail, which opens the invoice dialog.
 */
public class TripHistoryAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private TripHistoryActivity tripHistoryActivity;
    private ArrayList<TripHistory> tripHistoryList;
    /**
     * Positions of header rows, kept in step with tripHistoryList by the caller. Any position not
     * in the set is bound as a trip.
     */
    private TreeSet<Integer> separatorSet;

    public TripHistoryAdaptor(TripHistoryActivity tripHistoryActivity, ArrayList<TripHistory> tripHistoryList, TreeSet<Integer> separatorSet) {
        this.tripHistoryActivity = tripHistoryActivity;
        this.tripHistoryList = tripHistoryList;
        this.separatorSet = separatorSet;
    }

    @Override
    public int getItemViewType(int position) {
        return separatorSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEPARATOR) {
            return new ViewHolderSeparator(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_history_date, parent, false));
        }
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripHistory tripHistory = tripHistoryList.get(position);
        if (holder instanceof ViewHolderSeparator) {
            String date = tripHistory.getTripCreateDate();
            try {
                // Reparses the stored date with dateFormat and reprints it with
                // dateFormatMonth_new. If parsing fails, the raw string is shown as it came and
                // the error is logged.
                date = tripHistoryActivity.parseContent.dateFormatMonth_new.format(tripHistoryActivity.parseContent.dateFormat.parse(date));
            } catch (ParseException e) {
                AppLog.handleException("TripHistoryAdaptor", e);
            }
            ((ViewHolderSeparator) holder).tvTripDate.setText(date);
            return;
        }
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        itemHolder.tvTripTime.setText(tripHistory.getTripCreateTime());
        itemHolder.tvTripSource.setText(tripHistory.getSrcAddress());
        itemHolder.tvDriverName.setText(tripHistory.getProviderFirstName() + " " + tripHistory.getProviderLastName());
        // The currency is put directly before the total as formatted by
        // Utils.fixValueOneAfterPoint, with no space between them.
        itemHolder.tvTripCost.setText(tripHistory.getCurrency() + Utils.fixValueOneAfterPoint(tripHistory.getTripTotalCost()));
        // A cancel flag of 1 from either side shows the cancelled label. Otherwise the status view
        // is set to GONE, which also hides a label left over from a recycled row.
        if (tripHistory.getIsTripCancelledByUser() == 1 || tripHistory.getIsTripCancelledByProvider() == 1) {
            itemHolder.tvTripStatus.setVisibility(View.VISIBLE);
            itemHolder.tvTripStatus.setText(tripHistoryActivity.getResources().getString(R.string.text_canceled));
        } else {
            itemHolder.tvTripStatus.setVisibility(View.GONE);
        }
        // The provider image path is resolved through ServerOrigin.apply. The fav_driver drawable
        // shows while the image loads and when the model is null, and dontAnimate turns off
        // Glide's transition.
        Glide.with(tripHistoryActivity).load(ServerOrigin.apply(tripHistory.getProviderImage())).fallback(R.drawable.fav_driver).placeholder(R.drawable.fav_driver).dontAnimate().into(itemHolder.ivDriverImage);
    }

    @Override
    public int getItemCount() {
        return tripHistoryList.size();
    }

    private class ViewHolderSeparator extends RecyclerView.ViewHolder {
        MyFontTextView tvTripDate;

        public ViewHolderSeparator(View itemView) {
            super(itemView);
            tvTripDate = itemView.findViewById(R.id.tvTripDate);
        }
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView tvTripTime, tvTripSource, tvDriverName, tvTripCost, tvTripStatus;
        ImageView ivDriverImage, ivTripInvoice;
        LinearLayout llTripHistory;

        public ViewHolderItem(View itemView) {
            super(itemView);
            tvTripTime = itemView.findViewById(R.id.tvTripTime);
            tvTripSource = itemView.findViewById(R.id.tvTripSource);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);
            tvTripCost = itemView.findViewById(R.id.tvTripCost);
            tvTripStatus = itemView.findViewById(R.id.tvTripStatus);
            ivDriverImage = itemView.findViewById(R.id.ivDriverImage);
            ivTripInvoice = itemView.findViewById(R.id.ivTripInvoice);
            llTripHistory = itemView.findViewById(R.id.llTripHistory);
            // The row body and the invoice icon share one listener, and onClick tells them apart
            // by view id.
            llTripHistory.setOnClickListener(this);
            ivTripInvoice.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The trip is looked up by the holder's adapter position at the moment of the tap, not
            // by a position captured at bind time.
            TripHistory tripHistory = tripHistoryList.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.llTripHistory:
                    Intent intent = new Intent(tripHistoryActivity, TripHistoryDetailActivity.class);
                    // Extras handed to the detail screen: the trip id, the creation date under the
                    // key user_create_time, the currency and the unit.
                    intent.putExtra("trip_id", tripHistory.getTripId());
                    intent.putExtra("user_create_time", tripHistory.getTripCreateDate());
                    intent.putExtra("currency", tripHistory.getCurrency());
                    intent.putExtra("unit", tripHistory.getUnit());
                    tripHistoryActivity.startActivity(intent);
                    tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.ivTripInvoice:
                    // No screen opens here. The fragment fetches the trip detail using this id,
                    // unit and currency.
                    tripHistoryActivity.tripHistoryFragment.getUserTripDetail(tripHistory.getTripId(), tripHistory.getUnit(), tripHistory.getCurrency());
                    break;
            }
        }
    }
}
