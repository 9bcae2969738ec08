/*
 * Shows a list of Reviews in a RecyclerView, each row giving the rating rounded to one decimal,
 * the date and the text, with a pink rating background below 3 and a report button that opens a
 * bottom dialog. The status passed to a constructor picks the mode. With 0 it resolves resources
 * through the plain Context and shows at most three rows, the last carrying a "Read N Reviews"
 * label. Other values resolve them through the ReviewRatingActivity and show every review.
 * getItemCount writes the shared count field that onBindViewHolder reads to find the last row, so
 * binding relies on RecyclerView asking for the count first.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ReviewRatingActivity;
import com.elrotia.user.mart.models.datamodels.Reviews;
import com.elrotia.user.utils.AppLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display mode: 0 for the capped preview that resolves resources through context, any other
     * value for the full list that resolves them through reviewRatingActivity.
     */
    private int status = 0;
    private ArrayList<Reviews> reviews;
    private Context context;
    private ReviewRatingActivity reviewRatingActivity;
    /**
     * Written by getItemCount as the number of rows on screen: the full list size, or 3 when the
     * preview caps it. onBindViewHolder compares each position against count - 1.
     */
    private int count = 0;

    /**
     * Preview constructor: only context is set, so status should be 0 here, since every other
     * branch of binding reads reviewRatingActivity.
     */
    public ReviewsAdapter(Context context, ArrayList<Reviews> reviews, int status) {
        this.context = context;
        this.reviews = reviews;
        this.status = status;
    }

    /**
     * Full-list constructor: only reviewRatingActivity is set, so status should be 1 here. Binding
     * with 0, and the report dialog with anything but 1, read the context field instead.
     */
    public ReviewsAdapter(ReviewRatingActivity reviewRatingActivity, ArrayList<Reviews> reviews, int status) {
        this.reviewRatingActivity = reviewRatingActivity;
        this.reviews = reviews;
        AppLog.Log("item_idx17---", "1112");
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_list_layout, parent, false);
        return new ReviewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReviewsHolder reviewsHolder = (ReviewsHolder) holder;
        final Reviews reviews = this.reviews.get(position);
        // Locale.US pins the decimal separator to a dot so the formatted text parses back with
        // Float.parseFloat. "#.#" keeps at most one decimal and drops a trailing zero: "3.46"
        // becomes "3.5", and "4" becomes "4", shown as "4.0" after the float round trip.
        final DecimalFormat readabledecimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        final float readabledParseFloatRate;
        if (status == 0) {
            Drawable starDrawable = context.getResources().getDrawable(R.drawable.star);
            // Throws NumberFormatException if the rate is not numeric and NullPointerException if
            // it is null.
            readabledParseFloatRate = Float.parseFloat(readabledecimalFormat.format(Float.parseFloat(reviews.getReviewRate())));
            reviewsHolder.tvNumOfStars.setText("" + readabledParseFloatRate);
            reviewsHolder.tvReviewDate.setText(reviews.getReviewDate());
            reviewsHolder.tvReviewInfo.setText(reviews.getReviewInfo());
            // Hidden first because holders are recycled: a view that showed the label on the last
            // row would otherwise keep it when rebound to another row.
            reviewsHolder.tvViewMore.setVisibility(View.GONE);

            Log.d("PostionValue..", position+" "+count+" ");
            // Only the last displayed row carries the label, and it counts the whole list, not the
            // rows shown. With 10 reviews in preview mode, count is 3, so row 2 reads "Read 10
            // Reviews".
            if (position == (count - 1)) {
                reviewsHolder.tvViewMore.setVisibility(View.VISIBLE);
                reviewsHolder.tvViewMore.setText("Read " + this.reviews.size() + " Reviews");
            }
            if (status == 1) {
                reviewsHolder.tvViewMore.setVisibility(View.GONE);
            }
            // The comparison uses the rounded value, so a rate of 2.96 becomes 3.0 and keeps the
            // default background.
            if (readabledParseFloatRate < 3) {
                reviewsHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.rating_star_pink));

            } else {
                // Restores the background the layout had when the holder was created, undoing a
                // pink background left from an earlier binding of this recycled holder.
                reviewsHolder.linearLayout.setBackground(reviewsHolder.defaultBackground);
            }

            reviewsHolder.tvViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Same binding as the preview branch, but resources come from reviewRatingActivity.
            Drawable starDrawable = reviewRatingActivity.getResources().getDrawable(R.drawable.star);
            readabledParseFloatRate = Float.parseFloat(readabledecimalFormat.format(Float.parseFloat(reviews.getReviewRate())));
            reviewsHolder.tvNumOfStars.setText("" + readabledParseFloatRate);
            reviewsHolder.tvReviewDate.setText(reviews.getReviewDate());
            reviewsHolder.tvReviewInfo.setText(reviews.getReviewInfo());
            reviewsHolder.tvViewMore.setVisibility(View.GONE);

            Log.d("PostionValue..", position+" "+count+" ");
            if (position == (count - 1)) {
                reviewsHolder.tvViewMore.setVisibility(View.VISIBLE);
                reviewsHolder.tvViewMore.setText("Read " + this.reviews.size() + " Reviews");
            }
            // Only status 1 hides the label, so in this branch it stays on the last row for any
            // other non-zero status.
            if (status == 1) {
                reviewsHolder.tvViewMore.setVisibility(View.GONE);
            }
            if (readabledParseFloatRate < 3) {
                reviewsHolder.linearLayout.setBackground(reviewRatingActivity.getResources().getDrawable(R.drawable.rating_star_pink));

            } else {
                reviewsHolder.linearLayout.setBackground(reviewsHolder.defaultBackground);
            }
        }


        // Each bind attaches a new listener that replaces the one from the holder's previous row,
        // and a fresh dialog is built on every tap.
        reviewsHolder.tvReprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog;
                // The dialog takes the same source that binding used for this status:
                // reviewRatingActivity for 1, context otherwise.
                if (status == 1) {
                    dialog = new Dialog(reviewRatingActivity);
                } else {
                    dialog = new Dialog(context);
                }
                Window window = dialog.getWindow();
                // The framework requires requestWindowFeature before setContentView and throws if
                // content is already set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.report_review_layout);
                // These params are edited here but applied only by setAttributes after show,
                // leaving a full-width, content-height dialog pinned to the bottom end.
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.BOTTOM | Gravity.END;
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                LinearLayout llCloseDialog = (LinearLayout) dialog.findViewById(R.id.llCloseDialog);
                final MyFontTextView tvReport = (MyFontTextView) dialog.findViewById(R.id.tvReport);

                final Dialog finalDialog = dialog;
                llCloseDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                    }
                });

                dialog.getWindow().setAttributes(wlp);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Refreshes count before binding. Preview mode also overwrites count with 3 when the list
        // is longer: 5 reviews give 3 rows and count 3, while 2 reviews give 2 rows and count 2.
        count = reviews.size();
        if (status == 0) {
            return  reviews.size() > 3?(count = 3):reviews.size();
        }else {
            return reviews.size();
        }
    }

    protected class ReviewsHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvNumOfStars, tvReviewInfo, tvReviewDate;
        TextView tvReprt;
        TextView tvViewMore;
        LinearLayout linearLayout;
        /**
         * Captured once from the inflated layout so later bindings can undo the pink background.
         */
        Drawable defaultBackground;

        public ReviewsHolder(View itemView) {
            super(itemView);

            tvNumOfStars = (MyFontTextView) itemView.findViewById(R.id.tvNumOfStars);
            tvReviewInfo = (MyFontTextView) itemView.findViewById(R.id.tvReviewInfo);
            tvReviewDate = (MyFontTextView) itemView.findViewById(R.id.tvReviewDate);
            tvReprt = (TextView) itemView.findViewById(R.id.tvReprt);
            tvViewMore = (TextView) itemView.findViewById(R.id.tvViewMore);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llRates);
            defaultBackground = linearLayout.getBackground();
        }
    }
}
