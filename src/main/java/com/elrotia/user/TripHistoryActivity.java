/*
 * Shows the user's order and trip history as seven swipeable pages, one per service, with a styled
 * tab strip above them. onCreate builds the seven page fragments, then setUpViewPager adds them to
 * a HistoryPagerAdapter in a fixed order. The TabLayout is then bound to the ViewPager, which
 * creates one tab per page. Each tab gets a custom view, and a selection listener repaints all
 * seven custom views so that only the selected tab is green with white text. The remaining
 * overrides answer toolbar back, network, GPS and admin-decision callbacks by delegating to
 * helpers it inherits.
 */
package com.elrotia.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elrotia.user.adapter.HistoryPagerAdapter;
import com.elrotia.user.fragments.TripHistoryFragment;
import com.elrotia.user.mart.fragments.DeliveriesFragment;
import com.elrotia.user.mart.fragments.FoodOrdersFragment;
import com.elrotia.user.mart.fragments.GasOrdersFragment;
import com.elrotia.user.mart.fragments.MuraabahaOrdersFragment;
import com.elrotia.user.mart.fragments.SuuqOrdersFragment;
import com.elrotia.user.mart.fragments.TravelFragment;

/**
 * Both halves of the history screen are wired together in onCreate. The pager supplies the pages,
 * and the tab strip mirrors them one tab per page, so any change to the page order in
 * setUpViewPager must be matched in the custom-view assignments and the switch in onTabSelected.
 */
public class TripHistoryActivity extends BaseAppCompatActivity {

    /**
     * Page fragments are kept in public fields so they stay reachable after onCreate. They are
     * only non-null once onCreate has run, and setUpViewPager reads them, so it must not be called
     * earlier.
     */
    public TripHistoryFragment tripHistoryFragment;
    public SuuqOrdersFragment suuqOrdersFragment;
    public FoodOrdersFragment foodOrdersFragment;
    public GasOrdersFragment gasOrdersFragment;
    public DeliveriesFragment deliveriesFragment;
    public MuraabahaOrdersFragment muraabahaOrdersFragment;
    public TravelFragment travelFragment;

    private String TAG = "EarningActivity";

    /**
     * The pager is public and holds seven pages in the order set by setUpViewPager.
     */
    public ViewPager historyPager;

    private TabLayout histortyTabs;


    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are set again on every resume rather than once in onCreate, so this
        // activity is registered whenever it comes back to the foreground.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected boolean isValidate() {
        return false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and the findViewById calls below, which look
        // up views inside it.
        setContentView(R.layout.activity_trip_history);

        initToolBar();
        // The toolbar field is set by initToolBar, so this line depends on that call coming first.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        setTitleOnToolbar(getResources().getString(R.string.text_history));
        IsToolbarNavigationVisible(true);

        tripHistoryFragment = new TripHistoryFragment();
        suuqOrdersFragment = new SuuqOrdersFragment();
        foodOrdersFragment = new FoodOrdersFragment();
        gasOrdersFragment = new GasOrdersFragment();
        deliveriesFragment = new DeliveriesFragment();
        // The deliveries fragment is created twice, so the field holds the second instance when
        // setUpViewPager runs.
        deliveriesFragment = new DeliveriesFragment();
        muraabahaOrdersFragment = new MuraabahaOrdersFragment();
        travelFragment = new TravelFragment();

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tab layout is inflated with no parent, so its views live only in memory. The seven
        // containers found below are later attached to the tabs as custom views.
        View customTabLayout = mInflater.inflate(R.layout.customtablayout, null, false);

        // The containers and the text views are captured by the anonymous listener further down,
        // which restyles them on every tab change.
        LinearLayout linearLayoutOne = customTabLayout.findViewById(R.id.ll);
        LinearLayout linearLayout2 = customTabLayout.findViewById(R.id.ll2);
        LinearLayout linearLayout3 = customTabLayout.findViewById(R.id.ll3);
        LinearLayout linearLayout4 = customTabLayout.findViewById(R.id.ll4);
        LinearLayout linearLayout5 = customTabLayout.findViewById(R.id.ll5);
        LinearLayout linearLayout6 = customTabLayout.findViewById(R.id.ll6);
        LinearLayout linearLayout7 = customTabLayout.findViewById(R.id.ll7);

        TextView tvtab1 = customTabLayout.findViewById(R.id.tvtab1);
        TextView tvtab2 = customTabLayout.findViewById(R.id.tvtab2);
        TextView tvtab3 = customTabLayout.findViewById(R.id.tvtab3);
        TextView tvtab4 = customTabLayout.findViewById(R.id.tvtab4);
        TextView tvtab5 = customTabLayout.findViewById(R.id.tvtab5);
        TextView tvtab6 = customTabLayout.findViewById(R.id.tvtab6);
        TextView tvtab7 = customTabLayout.findViewById(R.id.tvtab7);

        historyPager = (ViewPager) this.findViewById(R.id.historyPager);
        // The pager must have its adapter before setupWithViewPager runs. The tabs are created
        // from the adapter's pages and titles, so with seven pages, tab indices 0 to 6 exist for
        // the getTabAt calls.
        setUpViewPager(historyPager);
        histortyTabs = (TabLayout) findViewById(R.id.histortyTabs);

        // Passing null turns off the tab ripple so that only the custom backgrounds show which tab
        // is selected.
        histortyTabs.setTabRippleColor(null);
        histortyTabs.setupWithViewPager(historyPager);

        // Custom views can only be set after setupWithViewPager has created the tabs, otherwise
        // getTabAt would return null here.
        histortyTabs.getTabAt(0).setCustomView(linearLayoutOne);
        histortyTabs.getTabAt(1).setCustomView(linearLayout2);
        histortyTabs.getTabAt(2).setCustomView(linearLayout3);
        histortyTabs.getTabAt(3).setCustomView(linearLayout4);
        // Tab 4 takes the sixth container and tab 5 takes the fifth. The switch below follows the
        // same pairing: case 4 highlights linearLayout6 and tvtab6, and case 5 highlights
        // linearLayout5 and tvtab5.
        histortyTabs.getTabAt(4).setCustomView(linearLayout6);
        histortyTabs.getTabAt(5).setCustomView(linearLayout5);
        histortyTabs.getTabAt(6).setCustomView(linearLayout7);

        // Negative side margins pull the tabs closer together
        for (int i = 0; i < histortyTabs.getTabCount(); i++) {
            // The TabLayout's first child is the row that holds the tab views, so getChildAt(i) on
            // it returns the view for tab i.
            View tabView = ((ViewGroup) histortyTabs.getChildAt(0)).getChildAt(i);
            // The cast assumes the tab views carry margin-capable layout params. Without them this
            // line throws ClassCastException.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            // setMargins works in pixels. With -30 on both sides, two neighbouring tabs overlap by
            // 60 pixels, whatever the screen density.
            p.setMargins(-30, 0, -30, 0);
            tabView.requestLayout();
        }

        // The listener is added after the tabs are built and tab 0 is already selected, so it only
        // runs on later changes. The first tab's look before any change comes from the inflated
        // layout.
        histortyTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Each case sets all seven backgrounds and all seven text colours, not just the
                // new and old tabs. This keeps exactly one tab highlighted no matter which tab was
                // selected before, so onTabUnselected can stay empty. Positions outside 0 to 6
                // match no case and change nothing.
                switch (position) {
                    case 0:
                        // For position 0 (taxi), the first container gets the green rounded
                        // background and white text, and the other six get the plain rounded
                        // background and black text.
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;
                    case 1:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;

                    case 2:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;

                    case 3:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;

                    case 4:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        // For position 4, the highlighted pair is linearLayout6 and tvtab6,
                        // matching the container set on tab 4 above.
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;

                    case 5:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        // For position 5, the highlighted pair is linearLayout5 and tvtab5,
                        // matching the container set on tab 5 above.
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.blackColor));
                        break;

                    case 6:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout4.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout6.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout5.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        // For position 6 (travel), the seventh container and its text view are
                        // highlighted.
                        linearLayout7.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab4.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab6.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab5.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab7.setTextColor(getResources().getColor(R.color.whiteColor));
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

    @Override
    public void onClick(View view) {

    }

    /**
     * The toolbar back arrow goes through onBackPressed, so it gets the same exit animation as the
     * system back key.
     */
    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (!TextUtils.isEmpty(response)) {
        }
    }

    /**
     * This is the one exit path for both the system back key and the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed, so the slide animation replaces the default
        // transition for the activity that is finishing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * The internet dialog is closed when the connection returns and opened when it is lost, so it
     * is shown only while offline.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    /**
     * The GPS dialog follows the same pattern: it is closed when GPS is available and opened when
     * it is not.
     */
    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * The admin decision is handed straight to the inherited handler, with no handling of its own
     * here.
     */
    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    /**
     * A decline is also handed straight to the inherited handler, mirroring onAdminApproved.
     */
    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    /**
     * This reads the fragment fields, so it must run after they are created in onCreate and before
     * the tabs are bound to the pager.
     */
    private void setUpViewPager(ViewPager historyPager) {
        // The adapter is given the activity's support fragment manager, which it uses to manage
        // the page fragments.
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the page indices: taxi 0, food 1, service 2, gas
        // 3, murabaha 4, delivery 5, travel 6. The title strings passed here become the tab titles
        // when setupWithViewPager builds the tabs.
        adapter.addFragment(tripHistoryFragment, getString(R.string.text_service_taxi));
        adapter.addFragment(foodOrdersFragment, getString(R.string.text_service_food));
        adapter.addFragment(suuqOrdersFragment, getString(R.string.text_service_service));
        adapter.addFragment(gasOrdersFragment, getString(R.string.text_gas));
        adapter.addFragment(muraabahaOrdersFragment, getString(R.string.text_murabaha));
        adapter.addFragment(deliveriesFragment, getString(R.string.text_service_delivery));
        adapter.addFragment(travelFragment, getString(R.string.text_service_travel));


        // The adapter is attached only after all seven pages are added, so the pager and the tabs
        // built from it see the full set of pages.
        historyPager.setAdapter(adapter);
    }
}
