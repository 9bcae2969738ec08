/*
 * Shows a product in two swipeable tabs, detail at index 0 and description at index 1, built once
 * by initTabLayout and linked to a TabLayout. The product name from the launching intent becomes
 * the toolbar title. The description text and the item attribute list are kept in the public
 * fields desc and itemAttributes so they can be read from outside the activity. Toolbar back
 * navigation closes the screen with a slide transition, and losing the network or GPS toggles the
 * shared GPS dialog.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elrotia.user.R;
import com.elrotia.user.mart.adapter.ViewPagerAdapter;
import com.elrotia.user.mart.fragments.DescriptionFragment;
import com.elrotia.user.mart.fragments.DetailFragment;
import com.elrotia.user.mart.models.datamodels.ItemAttributes;

import java.util.ArrayList;

public class ViewProductDetailActivity extends BaseAppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * adapter stays null until initTabLayout first builds it, and that null check is what limits
     * tab creation to one pass.
     */
    public ViewPagerAdapter adapter;
    private DetailFragment DetailFragment;
    private DescriptionFragment DescriptionFragment;
    public String desc;
    /**
     * desc and itemAttributes are filled at the end of onCreate, after the pager adapter is
     * attached, and either is null if the launching intent lacks that extra.
     */
    public ArrayList<ItemAttributes> itemAttributes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_detail);
        // Views must be found before initTabLayout runs, because it uses viewPager and tabLayout
        // directly.
        initViewById();
        initTabLayout(viewPager);
        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The extra keys productName, detail and itemAttributes must match the ones the launching
        // screen puts in the intent.
        tvTitleToolbar1.setText(intent.getStringExtra("productName"));
        desc = intent.getStringExtra("detail");
        itemAttributes = intent.getParcelableArrayListExtra("itemAttributes");
    }

    @Override
    protected void initViewById() {
        tabLayout = findViewById(R.id.loginTabsLayout);
        viewPager = findViewById(R.id.loginViewpager);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void onBackNavigation() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The order of addFragment calls fixes detail at position 0 and description at position 1, and
     * the tab listener and the casts below depend on that order.
     */
    private void initTabLayout(ViewPager viewPager) {
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new DetailFragment(), getString(R.string.text_product_detail));
            adapter.addFragment(new DescriptionFragment(), getString(R.string.text_product_description));
            viewPager.setAdapter(adapter);
            // setupWithViewPager derives the tabs from the adapter's pages and keeps the tab
            // selection and the swipe position in step.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabPosition = tab.getPosition();
                    switch (tabPosition) {
                        case 0:
                            DetailFragment DetailFragment = (DetailFragment) adapter.getItem(tabPosition);
                            break;
                        case 1:
                            DescriptionFragment DescriptionFragment = (DescriptionFragment) adapter.getItem(tabPosition);
                            break;
                    }
                }


                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // This runs on every call, even when the adapter already existed, so the fields always
        // refer to the fragments the adapter holds; the casts would fail if the page order
        // changed.
        DetailFragment = (DetailFragment) adapter.getItem(0);
        DescriptionFragment = (DescriptionFragment) adapter.getItem(1);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing either network or GPS opens the same GPS dialog, and regaining either one closes
        // it.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {

            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

}
