/*
 * A ViewPager adapter that makes one page per image URL in stringList, inflating the
 * caller-supplied layout for each page and, when the image-loading preference is on, loading the
 * URL into it with Glide. When that preference is off, getCount reports a single page and nothing
 * is loaded into it, so the pager shows only the bare inflated layout.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.List;

public class ProductItemItemAdapter extends PagerAdapter {
    private List<String> stringList;
    private Context activity;
    /**
     * Layout resource inflated for every page; its root view must be an ImageView, because the
     * whole inflated view is cast to one for Glide.
     */
    private int id;
    private boolean isItemClick;


    public ProductItemItemAdapter(Context activity, List<String> stringList, int id, boolean isItemClick) {
        this.stringList = stringList;
        this.activity = activity;
        this.id = id;
        this.isItemClick = isItemClick;

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(id, container, false);
        // getCount reads this same preference, so the page count and image loading are decided
        // together.
        if (PreferenceHelper.getInstance(activity).getIsLoadProductImage())
            Glide.with(activity).load(stringList.get(position)).placeholder(R.drawable.notfound_cat).into((ImageView) view);
        if (isItemClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.getInstance(activity).getIsLoadProductImage();
                }
            });

        }


        // The pager needs instantiateItem to attach the page itself; the returned view is also the
        // key that isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, Object object) {

        // The key passed in is the view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (PreferenceHelper.getInstance(activity).getIsLoadProductImage()) {
            return stringList.size();
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
