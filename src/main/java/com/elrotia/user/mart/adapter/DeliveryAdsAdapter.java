/*
 * Pages advertisement images in a ViewPager, inflating one ads_layout page per Ads item and
 * loading its image with Glide. instantiateItem adds the page to the container and returns that
 * same view as the page's key object. isViewFromObject therefore compares by identity, and
 * destroyItem removes exactly that view. The casts to LinearLayout require the root of ads_layout
 * to be a LinearLayout.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Ads;

import java.util.List;

public class DeliveryAdsAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    List<Ads> arrayList;

    public DeliveryAdsAdapter(Context context, List<Ads> arrayList) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.ads_layout, container, false);
        ImageView imageView = view.findViewById(R.id.ivAddImage);

        // dontAnimate skips the crossfade. The placeholder shows while loading, and the fallback
        // drawable covers a null image URL.
        Glide.with(context)
                .load(arrayList.get(position).getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                .into(imageView);

        // The page has to be attached to the container here, because ViewPager expects
        // instantiateItem to add the view it returns.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the key object.
        container.removeView((LinearLayout) object);
    }
}
