/*
 * Renders a list of strings as a numbered list, one row per string, with each row's number taken
 * from its position.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;

import java.util.List;

public class PackageContentAdapter extends RecyclerView.Adapter<PackageContentAdapter.PackageContentViewHolder> {
    private List<String> data;
    public PackageContentAdapter(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public PackageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new PackageContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageContentViewHolder holder, int position) {
        String item = data.get(position);
        // Numbering is one-based: position 0 shows "1." and position 4 shows "5.".
        holder.textItemNumber.setText(String.valueOf( position+1)+".");
        holder.items.setText(item);
    }

    /**
     * The adapter keeps the caller's list reference, so later changes to it show up only after the
     * owner notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static because it needs no adapter state; it only holds the text view for the entry and the
     * one for its number.
     */
    static class PackageContentViewHolder extends RecyclerView.ViewHolder {
        TextView items,textItemNumber;
        public PackageContentViewHolder(@NonNull View itemView) {
            super(itemView);
            items = itemView.findViewById(R.id.item_packes);
            textItemNumber = itemView.findViewById(R.id.textItemNumber);
        }
    }
}
