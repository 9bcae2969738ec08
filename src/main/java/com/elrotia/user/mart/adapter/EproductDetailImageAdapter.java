/*
 * Pages through a list of image URLs for a ViewPager, one page per URL. instantiateItem inflates a
 * page, loads its URL into ivStoreImage with Glide, attaches the page to the container and returns
 * that page view as the page key. isViewFromObject and destroyItem both cast that key back to a
 * LinearLayout. Tapping any page opens ImageDetailActivity with the whole URL list.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.ImageDetailActivity;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public class EproductDetailImageAdapter extends PagerAdapter {
    LayoutInflater layoutInflater;
    Context context;
    ArrayList<String> arrayList ;
    public EproductDetailImageAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        // The inflater is fetched once from the context and reused for every page.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        AppLog.Log("item_idx15---","1112");
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if(arrayList != null)
            return arrayList.size();

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a page matches only its
        // own view.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.detailed_images_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivStoreImage);



        // Caches both the source and the transformed image on disk; notfound_cat shows while
        // loading and on error.
        Glide.with(context)
                .load(arrayList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.notfound_cat)
                        .error(R.drawable.notfound_cat))
                .into(imageView);

        // The page is attached here because ViewPager expects instantiateItem to add the view
        // itself.
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ImageDetailActivity.class);
                // Sends the full list under the key "Images", not just the tapped image.
                intent.putStringArrayListExtra("Images",arrayList);
                context.startActivity(intent);

            }
        });
        return view;


    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((LinearLayout) object);
    }

}
