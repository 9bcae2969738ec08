package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top Ads Adapter
 */
public class TopAdsAdapter extends RecyclerView.Adapter<TopAdsAdapter.AdsHolder> {

    private List<JSONObject> adslist;
    private Context context;

    /**
     * Holds the list by reference, so changes to it must be followed by a notify call on this
     * adapter.
     */
    public TopAdsAdapter(List<JSONObject> adslist, Context context) {
        this.adslist = adslist;
        this.context = context;
    }

    @Override
    public AdsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.top_ads_layout, parent, false);
        return new AdsHolder(v);
    }

    @Override
    public void onBindViewHolder(AdsHolder holder, int position) {
        JSONObject ads_list = adslist.get(position);
        // Only JSONException is caught. A missing key skips the rest of the bind, so the row shows
        // the placeholder image, and a recycled row may keep its previous caption.
        try {
            holder.tvAdsCaption.setText(ads_list.getString("adsCaption"));

            String imgName;
            // adsImage must be the name of a drawable in this app's package. getIdentifier returns
            // 0 when no drawable has that name, and the placeholder is shown then.
            imgName = "@drawable/" + ads_list.getString("adsImage");
            int imageResource = context.getResources().getIdentifier(imgName, null, context.getPackageName());
            if (imageResource == 0) imageResource = R.drawable.ic_home_food_image;
            Drawable res = context.getResources().getDrawable(imageResource);

            Glide.with(context).load(res)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_home_food_image).into(holder.ivAds);
        } catch (JSONException e) {
            e.printStackTrace();
            Glide.with(context).load(R.drawable.ic_home_food_image).into(holder.ivAds);
        }
    }

    @Override
    public int getItemCount() {
        return adslist.size();
    }

    protected class AdsHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvAdsCaption;
        ImageView ivAds;

        public AdsHolder(View itemView) {
            super(itemView);
            tvAdsCaption = (MyFontTextView) itemView.findViewById(R.id.tvAdsCaption);
            // The caption is hidden on every row, so the text set in onBindViewHolder is never
            // visible.
            tvAdsCaption.setVisibility(View.GONE);
            ivAds       = (ImageView) itemView.findViewById(R.id.ivAds);

        }
    }

}
