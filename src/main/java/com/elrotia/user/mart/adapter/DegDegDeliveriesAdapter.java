/*
 * Renders delivery types as tiles, each with an optional image and a name. A tile is marked
 * selected from the item's own is_selected flag, not from adapter state. Images load through Glide
 * only when PreferenceHelper's load-store-image setting is on; otherwise no image is set here. The
 * adapter attaches no click handling, so whoever owns the list must change is_selected and notify
 * the adapter to move the highlight.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Delivery_types;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class DegDegDeliveriesAdapter extends RecyclerView.Adapter<DegDegDeliveriesAdapter.DegDegHolder> {
    public static final String TAG = StoreAdapter.class.getName();
    private Context context;
    private ArrayList<Delivery_types> degDegList;
    private boolean is_category;
    public DegDegDeliveriesAdapter(Context context, ArrayList<Delivery_types> degDegList) {
        this.context = context;
        this.degDegList = degDegList;
    }

    @Override
    public DegDegHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deg_deg_layout, viewGroup, false);

        return new DegDegHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DegDegHolder holder, int position) {
        final Delivery_types delivery_types = degDegList.get(position);

        // Logs the raw featured-image value, which may be empty or null.
        AppLog.Log("STORE_IMG", delivery_types.getFeatured_image());

        if (PreferenceHelper.getInstance(context).getIsLoadStoreImage()) {
            String storeimgurl = delivery_types.getFeatured_image();
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to an
            // android.resource URI built from a bundled drawable id, which Glide loads like any
            // other URI.
            if (TextUtils.isEmpty(storeimgurl)) {
                storeimgurl = String.valueOf(Uri.parse("android.resource://com.dhaweeye.client/" + R.drawable.levithanbsq));
            }
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. The
            // same drawable is shown while loading and when the load fails.
            Glide.with(context)
                    .load(storeimgurl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat)).into(holder.ivStoreImage);
        }
        holder.tvDegDegName.setText(delivery_types.getDeliveries_name());

        // Selected tiles get a highlight background behind the image and the logo color on the
        // name. The else branch resets both, because holders are reused for other positions and
        // would otherwise keep a previous item's highlight.
        if (delivery_types.isIs_selected()){
            holder.ivStoreImage.setBackground(context.getResources().getDrawable(R.drawable.selected_delivery));
            holder.tvDegDegName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_logo, null));
        } else{
            // Resource id 0 removes the background entirely.
            holder.ivStoreImage.setBackgroundResource(0);
            holder.tvDegDegName.setTextColor(context.getResources().getColor(R.color.color_black));
        }

    }

    @Override
    public int getItemCount() {
        return degDegList.size();
    }

    protected class DegDegHolder extends RecyclerView.ViewHolder {
        ToggleButton ivFavourites;
        ImageView ivStoreImage;
        MyAppTitleFontTextView tvDegDegName;
        MyFontTextView tvDescription;
        LinearLayout llStoreCard, llImageLayout, llStoreClosed;

        public DegDegHolder(View view) {
            super(view);
            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            tvDegDegName = (MyAppTitleFontTextView) view.findViewById(R.id.tvDegDegName);
            tvDescription = (MyFontTextView) view.findViewById(R.id.tvDescription);
        }
    }


}
