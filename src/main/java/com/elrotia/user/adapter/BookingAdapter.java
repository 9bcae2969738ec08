/*
 * Shows a list of TripHistory entries in a RecyclerView, one item_booking_trip row per entry, with
 * the trip's start date and time and its source address. The constructor keeps the caller's list
 * by reference, so the item count and bound text follow whatever that list holds when the
 * RecyclerView asks; the holder looks up its two text views once so each bind only sets text.
 */
package com.elrotia.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.TripHistory;

import java.util.ArrayList;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    private ArrayList<TripHistory> tripBookingList;

    public BookingAdapter(ArrayList<TripHistory> tripBookingList) {
        this.tripBookingList = tripBookingList;
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_trip, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        // Joins start date and start time with a comma and space, so a date "D" and time "T" show
        // as "D, T".
        holder.tvBookingDate.setText(String.format("%s, %s", tripBookingList.get(position).getTripStartDate(),
                tripBookingList.get(position).getTripStartTime()));
        holder.tvBookingAddress.setText(tripBookingList.get(position).getSrcAddress());
    }

    @Override
    public int getItemCount() {
        return tripBookingList.size();
    }

    protected class BookingViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView tvBookingDate;
        MyFontTextView tvBookingAddress;

        public BookingViewHolder(View itemView) {
            super(itemView);
            tvBookingDate = (MyFontTextView) itemView.findViewById(R.id.tvBookingDate);
            tvBookingAddress = (MyFontTextView) itemView.findViewById(R.id.tvBookingAddress);
        }

    }
}
