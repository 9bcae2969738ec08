/*
 * Shows a list of delivery entries from currentBooking and, above it, a pager of ads that advances
 * by itself. onCreate sets up the toolbar and views, then builds the ads pager and the delivery
 * list. A single-thread scheduled executor sends an empty Message to a Handler every five seconds.
 * The Handler, on the thread that created it, advances currentPage and the pager, and the
 * page-change listener recolours the indicator dots. currentPage is shared by the timer path, the
 * listener and addBottomDots, and onDestroy stops the executor and clears pending messages.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.DeliveriesAdapter;
import com.elrotia.user.mart.adapter.DeliveryAdsAdapter;
import com.elrotia.user.mart.animation.AlphaInAnimationAdapter;
import com.elrotia.user.mart.animation.ScaleInAnimationAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeliveriesActivity extends BaseAppCompatActivity {

    private ViewPager vwPagerAds;
    private TextView[] dots;

    private DeliveriesAdapter deliveriesAdapter;
    private DeliveryAdsAdapter deliveryAdsAdapter;

    private RecyclerView recyclerView;
    private LinearLayout llDots, llDeliveryAds;
    /**
     * Index of the ad page the timer last moved to; addBottomDots also uses it to pick the first
     * highlighted dot, so it must be below the dot count when that runs (it is 0 on the first
     * call).
     */
    int currentPage = 0;

    /**
     * Created at most once, by startAdsScheduled, and shut down in onDestroy.
     */
    private ScheduledExecutorService tripStatusSchedule;

    private Handler handler;
    /**
     * Keeps a second call to startAdsScheduled from creating another executor that ticks in
     * parallel.
     */
    private boolean isScheduleStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveries);
        initToolBar();
        hideNormalToolbar(true);
        // setPadding takes pixels, so the title gets a fixed 80-pixel left inset whatever the
        // screen density.
        tvTitleToolbar1.setPadding(80, 0, 0, 0);
        // Views must be looked up first, because both init methods below dereference recyclerView,
        // vwPagerAds, llDots and llDeliveryAds.
        initViewById();
        initRcvads();
        initRcvDeliveryStore();
    }

    @Override
    protected void initViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvDeliveries);
        recyclerView.setFocusable(false);

        vwPagerAds = findViewById(R.id.vwPagerAds);
        llDots = findViewById(R.id.llDots);
        llDeliveryAds = findViewById(R.id.llDeliveryAds);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    // list deliveries

    private void initRcvDeliveryStore() {
        // Visibility follows whether getCategoryLists is empty, and it is set on every call,
        // before the adapter is created or refreshed.
        updateUiList();
        // On a repeated call only the existing adapter is refreshed, so the touch listener is not
        // registered a second time.
        if (deliveriesAdapter != null) {
            deliveriesAdapter.notifyDataSetChanged();
        } else {
            deliveriesAdapter = new DeliveriesAdapter(currentBooking.deliveryList, this);
            // The adapter is wrapped twice, alpha then scale, and the RecyclerView holds the outer
            // wrapper; positions reported by the touch listener still index
            // currentBooking.deliveryList directly.
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(deliveriesAdapter);
            ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
            recyclerView.setAdapter(scaleInAnimationAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // "Deliveries" is passed to goToStoreActivity as the label of the screen the
                    // store was opened from.
                    goToStoreActivity(currentBooking.deliveryList.get(position), "Deliveries");

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }


    private void initRcvads() {
        updateUiAdsList();
        // Dots are built from getAds().size(); with 0 ads addBottomDots does nothing and llDots
        // keeps its old children.
        addBottomDots(llDots, currentBooking.getAds().size());

        // handler is created before startAdsScheduled because the first tick runs with zero delay
        // and calls handler at once.
        if (currentBooking.geteAds().size() > 0) {
            initHandler();
            startAdsScheduled();
            deliveryAdsAdapter = new DeliveryAdsAdapter(getApplicationContext(), currentBooking.getAds());
            vwPagerAds.setAdapter(deliveryAdsAdapter);
            vwPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs on every scroll frame; position is the leftmost page currently on
                    // screen, so the highlight follows it during a swipe.
                    dotColorChange(llDots, position);

                }

                @Override
                public void onPageSelected(int position) {
                    // With 3 ads this runs only when currentPage is 4 or more; it then sets
                    // currentPage to 0, highlights dot 0 while post-incrementing currentPage to 1,
                    // and scrolls back to page 0.
                    if (currentPage > currentBooking.geteAds().size()) {
                        currentPage = 0;
                        dotColorChange(llDots, currentPage++);
                        vwPagerAds.setCurrentItem(0, true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }

    /**
     * update ui visibility
     */
    private void updateUiList() {
        // An empty category list hides the whole RecyclerView instead of showing an empty list.
        if (currentBooking.getCategoryLists().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * update ui visibility
     */
    private void updateUiAdsList() {
        // Hides the whole ads block, pager and dots together, when there are no ads.
        if (currentBooking.getAds().isEmpty()) {
            llDeliveryAds.setVisibility(View.GONE);
        } else {
            llDeliveryAds.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Adds one page indicator dot per ad and highlights the current page.
     */
    private void addBottomDots(LinearLayout layout, int size) {

        if (size > 0) {
            // A new array replaces any earlier dots and removeAllViews clears old indicators, so
            // repeated calls don't stack dots.
            dots = new TextView[size];
            layout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                // setTextSize with one argument uses scaled pixels.
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
                layout.addView(dots[i]);
            }
            // The first highlight is white; later highlights from dotColorChange use
            // color_red_dark.
            if (dots.length > 0)
                dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        }
    }

    /**
     * Resets all dots and highlights the one at the given position.
     */
    private void dotColorChange(LinearLayout layout, int position) {
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView ll = (TextView) layout.getChildAt(i);
                ll.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            // getChildAt returns null for an index outside the children, so the null check skips
            // the highlight instead of throwing.
            TextView ll = (TextView) layout.getChildAt(position);
            if (ll != null)
                ll.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_red_dark, null));

        }

    }

    public void startAdsScheduled() {
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            // With an initial delay of 0 the first message goes out at once, and each later one
            // comes 5 seconds after the previous run ends; the runnable runs on the executor
            // thread, so it only sends a message and leaves the page change to handleMessage.
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, 0, 5, TimeUnit.SECONDS);
            isScheduleStart = true;
        }
    }

    private void initHandler() {
        // A Handler built with no Looper binds to the creating thread's looper, here the main
        // thread via onCreate, so handleMessage may touch vwPagerAds.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // currentPage advances and goes back to 0 at the last index, and the pager shows
                // that page. With 3 ads: 0 becomes 1, page 1 shows. Next tick: 1 becomes 2, page 2
                // shows. Next tick: 2 becomes 0, page 0 shows.
                if (currentPage == currentBooking.geteAds().size() - 1) {
                    currentPage = 0;
                } else {
                    currentPage = currentPage + 1;
                }
                // Keeps setCurrentItem from getting an index past the current ad count, for
                // example if the list shrank after currentPage was set.
                if (currentPage < currentBooking.geteAds().size()) {
                    vwPagerAds.setCurrentItem(currentPage, true);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Both are null-checked because they are created only when ads exist; the executor is
        // stopped before the queue is cleared, and removeCallbacksAndMessages(null) drops every
        // pending message on this handler.
        if (tripStatusSchedule != null) {
            tripStatusSchedule.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes share one dialog: losing either opens it, regaining either
        // closes it.
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();

    }
}
