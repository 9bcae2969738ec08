/*
 * Pages through a list of image URLs, with each page an ImageView that Glide loads with rounded
 * corners. Tapping any page opens ImageDetailActivity with the whole URL list. Pages are built and
 * added to the container in instantiateItem and removed in destroyItem. The view itself serves as
 * the page key, which isViewFromObject compares by identity.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.ImageDetailActivity;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public class ViewPagerAdapters extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;
    private String property_id;

    public ViewPagerAdapters(Context context, ArrayList<String> imageUrls, String property_id) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.property_id = property_id;
        AppLog.Log("item_idx14---", "" + 1112);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.round_button_white10);

        // CenterInside scales the image to fit without cropping, then RoundedCorners rounds its
        // corners with a 16-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterInside(), new RoundedCorners(16));
        Glide.with(context).load(imageUrls.get(position)).apply(requestOptions).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("sss9","55");
                Intent detail = new Intent(context, ImageDetailActivity.class);
                // The full list is sent under the "Images" key, not the tapped position, so the
                // detail screen gets every URL.
                detail.putStringArrayListExtra("Images", imageUrls);
                context.startActivity(detail);
            }
        });


        // The page must be attached to the container here, because ViewPager expects
        // instantiateItem to add the view it returns.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // page object.
        return view == object;
    }
}
