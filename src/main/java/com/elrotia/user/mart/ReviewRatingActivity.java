/*
 * Shows the rating summary and written reviews for one item, using a ratings list, a total rating
 * count and the item name passed in through the launching Intent. onCreate inflates the layout,
 * sets up the toolbar, binds the views and only then reads the extras, because reading them writes
 * straight into those views. getRatingandReviews walks the ratings once: it builds a star
 * histogram, a sum of rates and a list of entries that carry review text. It then fills the count
 * labels, progress bars, average text, rating bar and review list from those totals.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.ReviewsAdapter;
import com.elrotia.user.mart.models.datamodels.ReviewandRatings;
import com.elrotia.user.mart.models.datamodels.Reviews;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReviewRatingActivity extends BaseAppCompatActivity {
    private RatingBar ratingBar;
    private ProgressBar bar5Star, bar4Star, bar3Star, bar2Star, bar1Star;
    private MyFontTextView tvReviewAverage, tv5StarCount, tv4StarCount, tv3StarCount, tv2StarCount, tv1StarCount, tvReviewandRating;
    private RecyclerView rcvReviews;

    private int rate_count = 0;
    private String itemName = "";

    private ArrayList<ReviewandRatings> review;
    private ArrayList<Reviews> reviewsArrayList;
    private ReviewsAdapter reviewsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and initViewById look up views in it.
        setContentView(R.layout.activity_review_rating);
        initToolBar();
        hideNormalToolbar(true);
        initViewById();
        // Must run last, since it sets the toolbar title and the bound views.
        loadExtraData();
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {
        ratingBar = findViewById(R.id.ratingBar);
        bar5Star = findViewById(R.id.bar5Star);
        bar4Star = findViewById(R.id.bar4Star);
        bar3Star = findViewById(R.id.bar3Star);
        bar2Star = findViewById(R.id.bar2Star);
        bar1Star = findViewById(R.id.bar1Star);
        tvReviewAverage = findViewById(R.id.tvReviewAverage);
        tv5StarCount = findViewById(R.id.tv5StarCount);
        tv4StarCount = findViewById(R.id.tv4StarCount);
        tv3StarCount = findViewById(R.id.tv3StarCount);
        tv2StarCount = findViewById(R.id.tv2StarCount);
        tv1StarCount = findViewById(R.id.tv1StarCount);
        tvReviewandRating = findViewById(R.id.tvReviewandRating);
        rcvReviews = findViewById(R.id.rcvReviews);

    }

    @Override
    protected void setViewListener() {
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void loadExtraData() {
            // With no extras the screen keeps its layout defaults and nothing is computed.
            if (getIntent().getExtras() != null) {
                review = getIntent().getParcelableArrayListExtra("rating");
                reviewsArrayList = getIntent().getParcelableArrayListExtra("reviews");
                rate_count = getIntent().getIntExtra("rateCount", 0);
                itemName = getIntent().getStringExtra("name");
                tvTitleToolbar1.setText(itemName);
                getRatingandReviews();
            }

    }

    /**
     * The ratings list from the Intent drives everything here, and the reviews list is rebuilt
     * from its entries that have non-empty review text.
     */
    private void getRatingandReviews() {
        int count = 0;
        int five_rating = 0, four_rating = 0, three_rating = 0, two_rating = 0, one_rating = 0;
        reviewsArrayList = new ArrayList<>();
        float rateCount = 0;
        for (ReviewandRatings reviewRatingitems : review) {

            if(!reviewRatingitems.getReview().equals(""))
            {
                count = count + 1;
                Reviews reviewsObject = new Reviews();
                reviewsObject.setReviewDate(reviewRatingitems.getRateDate());
                reviewsObject.setReviewInfo(reviewRatingitems.getReview());
                reviewsObject.setReviewRate(reviewRatingitems.getRate());
                reviewsArrayList.add(reviewsObject);

            }
            // The trimmed rate is rounded to pick a histogram bucket, so 3.5 counts as four stars
            // and 4.4 as four. A rounded value outside 1 to 5 joins no bucket but still adds to
            // the sum, and a rate that is not a number throws NumberFormatException.
            float rateVal = Float.parseFloat(reviewRatingitems.getRate().trim());
            int fivestar = Math.round(rateVal);
            rateCount = rateCount+Float.parseFloat(reviewRatingitems.getRate());
            switch (fivestar) {
                case 1:
                    one_rating = one_rating + 1;
                    break;
                case 2:
                    two_rating = two_rating + 1;
                    break;
                case 3:
                    three_rating = three_rating + 1;
                    break;
                case 4:
                    four_rating = four_rating + 1;
                    break;
                case 5:
                    five_rating = five_rating + 1;
                    break;
            }
        }
        int finalCount = count;
        int app_rating = rate_count;


        float percent_1 = 0, percent_2 = 0, percent_3 = 0, percent_4 = 0, percent_5 = 0;
        tv1StarCount.setText(String.valueOf(one_rating));
        tv2StarCount.setText(String.valueOf(two_rating));
        tv3StarCount.setText(String.valueOf(three_rating));
        tv4StarCount.setText(String.valueOf(four_rating));
        tv5StarCount.setText(String.valueOf(five_rating));
        // Ratings come from the passed count while reviews come from the entries with text, so the
        // two numbers can differ.
        tvReviewandRating.setText(rate_count + " Ratings & " + finalCount + " Reviews");


        // Skipping this block when the count is zero avoids dividing by zero.
        if (app_rating > 0) {
            // The division is between ints and is truncated before it reaches the float: 2
            // one-star rates out of 3 give 200 / 3 = 66, not 66.67.
            percent_1 = (one_rating * 100) / app_rating;
            percent_2 = (two_rating * 100) / app_rating;
            percent_3 = (three_rating * 100) / app_rating;
            percent_4 = (four_rating * 100) / app_rating;
            percent_5 = (five_rating * 100) / app_rating;


            bar5Star.setProgress((int) percent_5);
            bar4Star.setProgress((int) percent_4);
            bar3Star.setProgress((int) percent_3);
            bar2Star.setProgress((int) percent_2);
            bar1Star.setProgress((int) percent_1);
            // The sum becomes an average only inside this block, and the divisor is the passed
            // count, not the size of the list.
            rateCount =  rateCount /rate_count;


            DecimalFormat df = new DecimalFormat("#.#");
            Log.d("RatingValue------",String.valueOf(df.format(rateCount)));
        }

        DecimalFormat df = new DecimalFormat("#.#");
        double roundedVal =rateCount ;

        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so an average of
        // 4.333 shows as bold "4.3" and 4.0 as "4", followed by "/5".
        String strReviewAverage = "<b>" + df.format(roundedVal) + "</b>/5";
        tvReviewAverage.setText(Html.fromHtml(strReviewAverage));
        // average rounded to one decimal place
        ratingBar.setRating(Math.round(roundedVal * 10) / 10f);

        // The adapter is attached only when at least one entry had review text; otherwise the list
        // is removed from the layout with GONE.
        if (reviewsArrayList.size() != 0) {
            reviewsAdapter = new ReviewsAdapter(this, reviewsArrayList, 1);
            rcvReviews.setLayoutManager(new LinearLayoutManager(this));
            rcvReviews.setAdapter(reviewsAdapter);
        } else {
            rcvReviews.setVisibility(View.GONE);
        }
    }


    /**
     * Network and GPS changes both drive the same dialog: it opens on loss of connection and
     * closes once connection returns.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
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
