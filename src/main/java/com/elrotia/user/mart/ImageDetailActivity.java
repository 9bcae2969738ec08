/*
 * Shows a list of image URLs passed in the "Images" intent extra in a full-screen pager, with a
 * row of bullet dots under it that tracks the visible page. onCreate copies the extra into
 * arrayList, then initRcvStore builds the dots and binds the adapter. A page listener recolors the
 * dots through dotColorChange on every scroll and selection. The close button ends the activity.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.elrotia.user.R;
import com.elrotia.user.mart.adapter.ImageDetailAdapter;
import com.elrotia.user.mart.component.AutoScrollViewPager;

import java.util.ArrayList;

public class ImageDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llDots;
    private AutoScrollViewPager vwPagerDetailImages;
    private ArrayList<String> arrayList;
    private ImageView imClose;
    /**
     * Index of the dot highlighted when the dots are first built; nothing in this class changes it
     * from 0, so the first dot always starts highlighted.
     */
    private int CURRENT_PAGE = 0;
    private ImageDetailAdapter imageDetailAdapter;
    /**
     * Rebuilt by addBottomDots with one TextView per image.
     */
    private TextView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        arrayList = new ArrayList<>();
        llDots = findViewById(R.id.llDots);
        vwPagerDetailImages = findViewById(R.id.vwPagerDetailImages);
        imClose = findViewById(R.id.imClose);
        imClose.setOnClickListener(this);

        // Images are loaded and the pager set up only when the intent carries extras; otherwise
        // the pager has no adapter.
        if (getIntent().getExtras() != null) {
            arrayList.addAll(getIntent().getStringArrayListExtra("Images"));
            initRcvStore();
        }
    }


    /**
     * Builds the dot indicators and sets up the image pager adapter, or refreshes it if it already exists.
     **/
    private void initRcvStore() {
        // Dots are rebuilt before the adapter is touched, so the indicator count matches
        // arrayList.size() on both the first and any repeat call.
        addBottomDots(llDots, arrayList.size());

        if (imageDetailAdapter != null) {
            imageDetailAdapter.notifyDataSetChanged();

        } else {
            imageDetailAdapter = new ImageDetailAdapter(this, arrayList);
            vwPagerDetailImages.setAdapter(imageDetailAdapter);
            vwPagerDetailImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // Fires repeatedly during a drag, and position is the leftmost visible page,
                    // so while dragging from page 1 toward page 2 the highlight stays on page 1
                    // until page 2 settles.
                    dotColorChange(llDots, position);
                }

                @Override
                public void onPageSelected(int position) {
                    dotColorChange(llDots, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void addBottomDots(LinearLayout layout_dots, int size) {
        // With no images nothing is drawn, and the old dots and array are left as they were.
        if (size > 0) {
            dots = new TextView[size];

            // Clears the previous dots so a rebuild does not append a second row.
            layout_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
                layout_dots.addView(dots[i]);
            }

            if (dots.length > 0) {
                // The starting dot is white, while later highlights from dotColorChange use dark
                // red.
                dots[CURRENT_PAGE].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
            }
        }
    }

    private void dotColorChange(LinearLayout layout, int position) {
        // All dots are reset to gray first, so at most one dot ends up red.
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView textView = (TextView) layout.getChildAt(i);
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            TextView textView = (TextView) layout.getChildAt(position);
            // getChildAt returns null for an index outside the children, e.g. position 5 with 3
            // dots, so the highlight is skipped instead of crashing.
            if (textView != null)
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_red_dark, null));
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imClose) {
            finish();
        }
    }
}
