/*
 * Shows a store's public reviews in a list, with a star-rating summary above it, and lets a
 * logged-in user like or dislike a review. onCreate takes the hosting ReviewActivity and creates
 * the two lists that PublicReviewAdapter is built on, and onCreateView binds the summary views.
 * onActivityCreated sets up the adapter before the first fetch, because the fetch callback
 * notifies that adapter. A successful fetch refills both lists in place and recomputes the
 * summary. goToFeedbackActivity opens feedback with request code 18, and an OK result with that
 * code fetches the reviews again.
 */
package com.elrotia.user.mart.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.FeedbackActivity;
import com.elrotia.user.mart.ReviewActivity;
import com.elrotia.user.mart.adapter.PublicReviewAdapter;
import com.elrotia.user.mart.models.datamodels.RemainingReview;
import com.elrotia.user.mart.models.datamodels.StoreReview;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.ReviewResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewFragment extends Fragment {

    private RecyclerView rcvPublicReview;
    /**
     * The adapter receives these list instances in its constructor, so refreshes must clear and
     * refill them rather than assign new lists, or the adapter keeps showing the old ones.
     */
    private List<RemainingReview> remainStoreReview;
    private List<StoreReview> storePublicReview;
    private PublicReviewAdapter publicReviewAdapter;

    private MyFontTextView tvReviewAverage, tv5StarCount, tv4StarCount, tv3StarCount, tv2StarCount, tv1StarCount;

    private ProgressBar bar5Star, bar4Star, bar3Star, bar2Star, bar1Star;

    private RatingBar ratingBar;

    /**
     * Set by casting getActivity() in onCreate, so this fragment only works inside a
     * ReviewActivity; any other host throws ClassCastException there.
     */
    private ReviewActivity reviewActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviewActivity = (ReviewActivity) getActivity();


        synchronized (this) {
            storePublicReview = new ArrayList<>();
        }

        remainStoreReview = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);

        rcvPublicReview = (RecyclerView) view.findViewById(R.id.rcvPublicReview);
        tvReviewAverage = (MyFontTextView) view.findViewById(R.id.tvReviewAverage);

        tv5StarCount = (MyFontTextView) view.findViewById(R.id.tv5StarCount);
        tv4StarCount = (MyFontTextView) view.findViewById(R.id.tv4StarCount);
        tv3StarCount = (MyFontTextView) view.findViewById(R.id.tv3StarCount);
        tv2StarCount = (MyFontTextView) view.findViewById(R.id.tv2StarCount);
        tv1StarCount = (MyFontTextView) view.findViewById(R.id.tv1StarCount);

        ratingBar = view.findViewById(R.id.ratingBar);

        bar5Star = view.findViewById(R.id.bar5Star);
        bar4Star = view.findViewById(R.id.bar4Star);
        bar3Star = view.findViewById(R.id.bar3Star);
        bar2Star = view.findViewById(R.id.bar2Star);
        bar1Star = view.findViewById(R.id.bar1Star);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: getStoreReview's success path calls
        // publicReviewAdapter.notifyDataSetChanged(), which needs the adapter built first.
        initRcvStorePublicReview();

        getStoreReview(reviewActivity.store.getId());

    }

    // get data from Feedback Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 is the request code used in goToFeedbackActivity; a cancelled feedback screen leaves
        // the current list as it is.
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                getStoreReview(reviewActivity.store.getId());

            }
        }
    }

    private void initRcvStorePublicReview() {

        rcvPublicReview.setLayoutManager(new LinearLayoutManager(reviewActivity));
        // The id the adapter reports is used as an index into storePublicReview, both here and
        // when the like/dislike response is applied.
        publicReviewAdapter = new PublicReviewAdapter(remainStoreReview, storePublicReview, this) {
            @Override
            public void onLike(int id) {
                // Sends the item's current like flag with dislike forced to false, so a like
                // request never also claims a dislike.
                setReviewLikeOrDislike(id, storePublicReview.get(id).isLike(), false);

            }

            @Override
            public void onDislike(int id) {
                // The mirror of onLike: like is forced to false and the item's current dislike
                // flag is sent.
                setReviewLikeOrDislike(id, false, storePublicReview.get(id).isDislike());

            }
        };


        publicReviewAdapter.shouldShowHeadersForEmptySections(true);

        rcvPublicReview.setAdapter(publicReviewAdapter);

        rcvPublicReview.addItemDecoration(new DividerItemDecoration(reviewActivity, DividerItemDecoration.VERTICAL));

    }

    /**
     * Adds user_id and server_token only for a logged-in user, while store_id is always sent. The
     * progress dialog shown here is hidden in both callbacks. If parseContent rejects the
     * response, nothing changes and no toast is shown.
     */
    private void getStoreReview(String storeId) {
        Utils.showCustomProgressDialog(reviewActivity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            if (reviewActivity.isCurrentLogin()) {
                jsonObject.put("user_id", reviewActivity.preferenceHelper.getMartUserId());
                jsonObject.put("server_token", reviewActivity.preferenceHelper.getSessionToken());
            }
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Call<ReviewResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getStoreReview(ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("REVIEW_STORE", ApiClient.JSONResponse(response.body()));
                if (reviewActivity.parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // Clearing before addAll replaces the old reviews instead of appending
                        // duplicates, and keeps the same list objects the adapter holds.
                        remainStoreReview.clear();
                        storePublicReview.clear();
                        remainStoreReview.addAll(response.body().getRemainingReviewList());
                        storePublicReview.addAll(response.body().getStoreReviewList());
                        publicReviewAdapter.notifyDataSetChanged();

                        // The summary is built only from the public reviews; the remaining reviews
                        // appear in the list but do not affect the counts or the average.
                        setReviewData(storePublicReview);

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), reviewActivity);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                AppLog.handleThrowable("STORES_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Puts each rating into a 1–5 bucket by rounding it, then fills the count labels, the
     * percentage bars and the average. For example, ratings 4.6, 4.4 and 2.0 give one 5-star, one
     * 4-star and one 2-star review. Each of those bars gets 100/3 = 33, and the average is 11.0/3
     * ≈ 3.67, which is shown as "4.0" with 4 stars.
     */
    private void setReviewData(List<StoreReview> storePublicReview) {
        int one = 0;
        int two = 0;
        int three = 0;
        int four = 0;
        int fine = 0;
        float sum = 0;

        for (StoreReview item : storePublicReview) {
            // Math.round on a float returns an int and rounds halves up, so 2.5 counts as 3 stars.
            // A rating that rounds to 0 or above 5 falls into no bucket but still counts toward
            // the sum and the total.
            int stars = Math.round(item.getUserRatingToStore());
            sum += item.getUserRatingToStore();

            switch (stars) {
                case 1:
                    ++one;
                    break;
                case 2:
                    ++two;
                    break;
                case 3:
                    ++three;
                    break;
                case 4:
                    ++four;
                    break;
                case 5:
                    ++fine;
                    break;
            }
        }

        tv1StarCount.setText(String.valueOf(one));
        tv2StarCount.setText(String.valueOf(two));
        tv3StarCount.setText(String.valueOf(three));
        tv4StarCount.setText(String.valueOf(four));
        tv5StarCount.setText(String.valueOf(fine));

        int totalStar = storePublicReview.size();

        // Guards the divisions against an empty list. With no reviews the bars keep their previous
        // progress and sum stays 0, so the average shows "0.0".
        if (totalStar > 0) {
            // Integer division truncates, so the five percentages can add up to less than 100 (33
            // × 3 = 99 in the example above).
            int result1Star = (one * 100) / totalStar;
            int result2Star = (two * 100) / totalStar;
            int result3Star = (three * 100) / totalStar;
            int result4Star = (four * 100) / totalStar;
            int result5Star = (fine * 100) / totalStar;

            bar5Star.setProgress(result5Star);
            bar4Star.setProgress(result4Star);
            bar3Star.setProgress(result3Star);
            bar2Star.setProgress(result2Star);
            bar1Star.setProgress(result1Star);

            sum = sum / storePublicReview.size();

        }

        // The average is rounded to a whole number before display, so 3.67 shows as "4.0" rather
        // than "3.7"; the rating bar gets the same whole value.
        tvReviewAverage.setText(String.valueOf((float) Math.round(sum)));
        ratingBar.setRating(Math.round(sum));

    }

    /**
     * Does nothing, not even showing the dialog, when no user is logged in. On success it updates
     * the local review's like and dislike user-id lists without fetching again, then redraws the
     * list.
     */
    private void setReviewLikeOrDislike(int position, boolean isLike, boolean isDislike) {

        if (reviewActivity.isCurrentLogin()) {
            Utils.showCustomProgressDialog(reviewActivity, false);
            JSONObject toSendParam = new JSONObject();
            try {
                toSendParam.put("user_id", reviewActivity.preferenceHelper.getMartUserId());
                toSendParam.put("server_token", reviewActivity.preferenceHelper.getSessionToken());
                toSendParam.put("is_user_clicked_like_store_review", isLike);
                toSendParam.put("is_user_clicked_dislike_store_review", isDislike);
                // position is the index the adapter passed in and is read again in the response
                // callback to find the same review.
                toSendParam.put("review_id", storePublicReview.get(position).getId());
            } catch (JSONException e) {
                AppLog.handleThrowable("STORES_ACTIVITY", e);
            }

            Call<IsSuccessResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).setUserReviewLikeAndDislike(ApiClient.makeJSONRequestBody(toSendParam));
            responseCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (reviewActivity.parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            StoreReview item = storePublicReview.get(position);

                            // The branch depends on the item's own flags at response time, not on
                            // the values sent. A like moves the user's id from the dislike list to
                            // the like list, a dislike does the reverse, and neither flag removes
                            // the id from both lists.
                            if (item.isLike()) {
                                if (item.getIdOfUsersDislikeStoreComment().contains(reviewActivity.preferenceHelper.getMartUserId())) {
                                    item.getIdOfUsersDislikeStoreComment().remove(reviewActivity.preferenceHelper.getMartUserId());
                                }
                                item.getIdOfUsersLikeStoreComment().add(reviewActivity.preferenceHelper.getMartUserId());
                            } else if (item.isDislike()) {
                                if (item.getIdOfUsersLikeStoreComment().contains(reviewActivity.preferenceHelper.getMartUserId())) {
                                    item.getIdOfUsersLikeStoreComment().remove(reviewActivity.preferenceHelper.getMartUserId());
                                }
                                item.getIdOfUsersDislikeStoreComment().add(reviewActivity.preferenceHelper.getMartUserId());
                            } else {
                                if (item.getIdOfUsersLikeStoreComment().contains(reviewActivity.preferenceHelper.getMartUserId())) {
                                    item.getIdOfUsersLikeStoreComment().remove(reviewActivity.preferenceHelper.getMartUserId());
                                }
                                if (item.getIdOfUsersDislikeStoreComment().contains(reviewActivity.preferenceHelper.getMartUserId())) {
                                    item.getIdOfUsersDislikeStoreComment().remove(reviewActivity.preferenceHelper.getMartUserId());
                                }
                            }

                            publicReviewAdapter.notifyDataSetChanged();

                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), reviewActivity);
                        }
                    }
                    // Runs after every response that reaches onResponse, successful or not;
                    // onFailure hides the dialog separately.
                    Utils.hideCustomProgressDialog();

                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.handleThrowable("STORES_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();

                }
            });
        }
    }

    /**
     * Passes the store, order id and rating to FeedbackActivity. Request code 18 is what
     * onActivityResult checks to decide whether to fetch again.
     */
    public void goToFeedbackActivity(String orderId, float rating) {
        Intent intent = new Intent(reviewActivity, FeedbackActivity.class);
        intent.putExtra("selected_store", reviewActivity.store);
        intent.putExtra("order_id", orderId);
        intent.putExtra("rating", rating);
        startActivityForResult(intent, 18);
        // Called after startActivityForResult so the slide animation applies to the transition
        // into the feedback screen.
        reviewActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
