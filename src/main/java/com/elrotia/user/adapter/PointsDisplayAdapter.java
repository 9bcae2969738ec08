/*
 * Binds two parallel string lists to rows of item_points_display. Row i shows points[i] followed
 * by the localized points label, with values[i] beside it. The row count comes from points alone,
 * so values must hold at least as many entries, or binding throws IndexOutOfBoundsException.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

import java.util.ArrayList;

/**
 * Exchange packages: each row shows the points asked and, at the same index, what they buy (GB,
 * dollars). Taps are read by the caller's RecyclerTouchListener.
 */
public class PointsDisplayAdapter extends RecyclerView.Adapter<PointsDisplayAdapter.PointsViewHolder> {

    private Context context;
    private ArrayList<String> points;
    private ArrayList<String> values;

    public PointsDisplayAdapter(Context context, ArrayList<String> points, ArrayList<String> values) {
        this.context = context;
        // The lists are held by reference, so a caller that changes them must notify the adapter
        // itself.
        this.points = points;
        this.values = values;
    }

    @Override
    public PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_points_display, parent, false);
        return new PointsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointsViewHolder holder, int position) {
        // For example, points "500" shows as "500 " followed by R.string.text_points.
        holder.tvPoints.setText(points.get(position) + " " + context.getResources().getString(R.string.text_points));
        holder.tvPointsValue.setText(values.get(position));
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    protected class PointsViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvPoints, tvPointsValue;

        public PointsViewHolder(View itemView) {
            super(itemView);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvPointsValue = itemView.findViewById(R.id.tvPointsValue);
        }
    }
}
