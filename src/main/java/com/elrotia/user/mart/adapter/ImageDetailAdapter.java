/*
 * Pages through a list of image URLs, inflating detailed_image_layout for each page and loading
 * its URL into the page's TouchImageView with Glide.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.mart.utils.TouchImageView;

import java.util.ArrayList;

public class ImageDetailAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<String> arrayList;

    public ImageDetailAdapter(Context context,ArrayList<String> arrayList) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero pages.
        if(arrayList!=null)
        {
            return arrayList.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough; the cast needs the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without attaching because PagerAdapter expects the adapter to add the page to
        // the container itself, which happens just before returning.
        View itemView = layoutInflater.inflate(R.layout.detailed_image_layout, container, false);

        ImageView ivStoreImage=(ImageView)itemView.findViewById(R.id.ivStoreImage);

        final TouchImageView imViewedImage=(TouchImageView)itemView.findViewById(R.id.imViewedImage);

        Glide.with(context).load(arrayList.get(position))
                .placeholder(R.drawable.notfound_cat)
                .into(imViewedImage);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, since the key object is that view.
        container.removeView((LinearLayout) object);
    }

}
