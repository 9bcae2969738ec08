/*
 * Supplies advertisement pages to a ViewPager: each page inflates ads_layout, loads the entry's
 * mobile image into its ImageView with Glide, and is added to the container. getCount treats a
 * null list as empty. The page view itself is the key object, and both isViewFromObject and
 * destroyItem cast it to LinearLayout, so the inflated root must be a LinearLayout.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Eadvertises_detail;

import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {
    List<Eadvertises_detail> arrayList;
    LayoutInflater layoutInflater;
    Context context;

    public AdsPagerAdapter(Context context1, List<Eadvertises_detail> arrayList) {
        context = context1;
        layoutInflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (arrayList != null) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view as its key, so an identity check is enough to
        // match a page to its key.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.ads_layout, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivAddImage);

        // The same notfound_ads drawable shows while loading (placeholder) and when the image URL
        // is null (fallback); dontAnimate skips Glide's default transition when the image arrives.
        Glide.with(context).load(arrayList.get(position).getImage_for_mobile()).dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_ads, null)).fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_ads, null)).into(imageView);
        // The pager expects instantiateItem to attach the view itself; destroyItem undoes this
        // with removeView.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }
}
