/*
 * Lists cancel reasons from a JSON array and lets the user pick one. Each element must have string
 * reason and _id fields. A tap records the row position and refreshes every row; the row at that
 * position is drawn highlighted and, while it binds, passes its reason and id to
 * OrderTrackActivity.reason.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.OrderTrackActivity;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

public class CancelReasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JsonArray variations;
    private Context context;

    public PreferenceHelper preferenceHelper;
    int selectedPosition = -1;
    int lastSelectedPosition = -1;
    private int row_index;
    private OrderTrackActivity mcontext;
    private int index = 0;
    private int selectedItemPosition = 0;
    /**
     * Stays true until the first tap, so although selectedItemPosition starts at 0, no row is
     * highlighted or reported at first.
     */
    Boolean first = true;

    public CancelReasonsAdapter(JsonArray addons, OrderTrackActivity mcontext) {
        this.variations = addons;
        this.context = mcontext;
        this.mcontext = mcontext;
        preferenceHelper = PreferenceHelper.getInstance(mcontext);
        AppLog.Log("item_idx12---", "1112l;");

        AppLog.Log("item_idx12---", "11121" + new Gson().toJson(addons));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancel_layout, parent, false);
        return new ColorsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ColorsViewHolder holder = (ColorsViewHolder) viewHolder;
        final JsonObject addon = variations.get(position).getAsJsonObject();
        holder.rbReasonOne.setText(addon.get("reason").getAsString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                first = false;
                // The position captured at bind time is stored, and every row then rebinds after
                // the refresh.
                selectedItemPosition = position;
                notifyDataSetChanged();
            }
        });


        // Example: after a tap on row 2, first is false and selectedItemPosition is 2, so row 2
        // gets round_button_f1 with white text and every other row gets round_button_f9 with black
        // text.
        if (selectedItemPosition == position && !first) {
            holder.layout_imgs.setBackground(context.getResources().getDrawable(R.drawable.round_button_f1));
            holder.rbReasonOne.setTextColor(context.getResources().getColor(R.color.white));

            // The choice is reported each time the selected row binds, so the activity can receive
            // the same reason again on later rebinds or scrolls.
            mcontext.reason( addon.get("reason").getAsString() ,addon.get("_id").getAsString());
        } else {
            // The normal style is set explicitly because holders are recycled and may still be
            // styled as selected.
            holder.layout_imgs.setBackground(context.getResources().getDrawable(R.drawable.round_button_f9));
            holder.rbReasonOne.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return variations.size();
    }


    /**
     * Only rbReasonOne and layout_imgs are looked up; view_colors stays null.
     */
    protected class ColorsViewHolder extends RecyclerView.ViewHolder {
        TextView rbReasonOne;
        LinearLayout layout_imgs;
        View view_colors;

        public ColorsViewHolder(View itemView) {
            super(itemView);

            rbReasonOne = itemView.findViewById(R.id.rbReasonOne);

            layout_imgs = itemView.findViewById(R.id.layout_imgs);


        }

    }

}
