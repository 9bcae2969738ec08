/*
 * Binds a list of org.json advertisement objects to bottom-ad tiles, loading each object's
 * image_for_mobile URL into the tile image with Glide. The caption view is hidden when each holder
 * is built, even though each bind writes the object's _id into it. A missing key raises
 * JSONException, which is caught and printed; the steps after the failing one are skipped, leaving
 * that tile's views as they were.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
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

public class BottomAdsAdapter extends RecyclerView.Adapter<BottomAdsAdapter.AdsHolder> {
    private List<JSONObject> adslist;
    private Context context;

    public BottomAdsAdapter(List<JSONObject> adslist, Context context) {
        this.adslist = adslist;
        this.context = context;
    }

    @Override
    public BottomAdsAdapter.AdsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.bottom_ads_layout, parent, false);
        return new AdsHolder(view);
    }

    @Override
    public void onBindViewHolder(AdsHolder holder, int position) {
        // Debug log of the whole JSON object bound at this position.
        JSONObject jsonObject = adslist.get(position);
        Log.d("/////////////", jsonObject + "");
        try {
            // If _id is missing, getString throws, and the image load below is skipped as well.
            holder.tvAdsCaption.setText(jsonObject.getString("_id"));
            String pictureDrawable = "@drawable/" + jsonObject.getString("image_for_mobile");
            context.getResources().getIdentifier(pictureDrawable, null, context.getPackageName());
            String url = jsonObject.getString("image_for_mobile");
            // ic_home_food_image shows while the image loads; DiskCacheStrategy.ALL caches both
            // the fetched and the cropped data.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.ic_home_food_image).into(holder.ivAds);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; each element is one tile.
        return adslist.size();
    }

    protected class AdsHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvAdsCaption;
        ImageView ivAds;

        public AdsHolder(View itemView) {
            super(itemView);
            tvAdsCaption = (MyFontTextView) itemView.findViewById(R.id.tvAdsCaption);
            // Set only here, and no bind makes the caption visible again.
            tvAdsCaption.setVisibility(View.GONE);
            ivAds = (ImageView) itemView.findViewById(R.id.ivAds);
        }
    }
}
