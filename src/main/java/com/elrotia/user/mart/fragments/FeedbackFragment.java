/*
 * Lets the user rate and review a finished order from inside OrderCompleteActivity. onCreate
 * captures the host and onCreateView finds the views. onActivityCreated then wires the submit
 * button, the keyboard Done action and the rating bar, and calls loadData to show the image and
 * name of whoever is being rated. Both the button and Done go through submitRatting, which refuses
 * a zero rating, and giveFeedback then posts to the provider or the store endpoint depending on
 * whether the host has a store. On success the host's result becomes RESULT_OK and it backs out.
 */
package com.elrotia.user.mart.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView ivProviderImageFeedback;
    private MyFontTextView tvProviderNameFeedback;
    private RatingBar ratingBarFeedback;
    private MyFontEdittextView etFeedbackReview;
    private MyFontButton btnSubmitFeedback;
    /**
     * Host screen; its activeOrderResponse, user, store, preferenceHelper, orderId and
     * parseContent are all read by this fragment.
     */
    private OrderCompleteActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException unless the host is OrderCompleteActivity.
        activity= (OrderCompleteActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_feedback, container, false);
        ivProviderImageFeedback = (ImageView) view.findViewById(R.id.ivProviderImageFeedback);
        tvProviderNameFeedback = (MyFontTextView) view.findViewById(R.id.tvProviderNameFeedback);
        ratingBarFeedback = (RatingBar) view.findViewById(R.id.ratingBarFeedback);
        etFeedbackReview = (MyFontEdittextView) view.findViewById(R.id.etFeedbackReview);
        btnSubmitFeedback = (MyFontButton) view.findViewById(R.id.btnSubmitFeedback);

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the views are only found in onCreateView, which runs
        // before this method.
        btnSubmitFeedback.setOnClickListener(this);
        etFeedbackReview.setOnEditorActionListener(this);
        ratingBarFeedback.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                ratingBarFeedback.setRating(v);
            }
        });
        loadData();
    }
    private void loadData() {
        // Three-way choice by which host fields are set: only activeOrderResponse selects the
        // provider from the order, only user selects that user, and every other combination,
        // including two fields set at once, falls to the store branch.
        if (activity.activeOrderResponse != null && activity.user == null && activity.store == null) {
            AppLog.Log("Track","yes");
            // Only this branch closes the shared progress dialog.
            Utils.hideCustomProgressDialog();
            // Glide shows notfound_cat while loading and also when the image URL is null;
            // dontAnimate drops the crossfade.
            Glide.with(getActivity()).load(activity.activeOrderResponse.getProviderImage()).dontAnimate().
                    placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    into(ivProviderImageFeedback);
            // Java string concatenation joins first and last name with one space, so a null part
            // prints as the text "null".
            tvProviderNameFeedback.setText(activity.activeOrderResponse.getProviderFirstName() + " " + activity.activeOrderResponse.getProviderLastName());
        } else if (activity.user != null && activity.activeOrderResponse == null && activity.store == null) {
            Glide.with(getActivity()).load(activity.user.getImageUrl()).dontAnimate().
                    placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    into(ivProviderImageFeedback);
            tvProviderNameFeedback.setText(activity.user.getFirstName() + " " + activity.user.getLastName());
        } else {
            Glide.with(getActivity()).load(activity.store.getImageUrl()).dontAnimate().
                    placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).
                    into(ivProviderImageFeedback);
            tvProviderNameFeedback.setText(activity.store.getName());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitFeedback:
                submitRatting();
                break;

            default:
                break;
        }
    }
    private void submitRatting() {
        // getRating returns a float, so this is an exact test for zero stars; any positive value
        // goes on to giveFeedback.
        if (ratingBarFeedback.getRating() == 0) { // no any rating
            Utils.showToast(getResources().getString(R.string.msg_plz_give_rating), activity);
        } else {
            giveFeedback();
        }
    }
    private void giveFeedback() {
        // The dialog opened here is closed in onResponse and in onFailure.
        Utils.showCustomProgressDialog(activity, false);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Session token, user id and order id are sent to both endpoints; only the rating and
        // review keys differ by target.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", activity.preferenceHelper.getMartUserId());
            jsonObject.put("order_id", activity.orderId);
            Call<IsSuccessResponse> userRatingResponseCall=null;
            // without a store the feedback goes to the provider
            if(activity.store==null) {
                jsonObject.put("user_rating_to_provider",ratingBarFeedback.getRating() );
                // The review text may be empty; it is sent as typed.
                jsonObject.put("user_review_to_provider", etFeedbackReview.getText().toString());
                userRatingResponseCall = apiService.setFeedbackProvider(ApiClient.makeJSONRequestBody(jsonObject));
            }else{
                jsonObject.put("user_rating_to_store",ratingBarFeedback.getRating());
                jsonObject.put("user_review_to_store", etFeedbackReview.getText().toString());
                userRatingResponseCall = apiService.setFeedbackStore(ApiClient.makeJSONRequestBody(jsonObject));}

            AppLog.Log("FEED_BACK_PARAM", jsonObject.toString());

            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks back on the main thread, so they may touch views.
            userRatingResponseCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    // If parseContent rejects the response, nothing beyond hiding the dialog
                    // happens here.
                    if (activity.parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            Utils.showMessageToast(response.body().getMessage(), activity);
                            // The result is set before backing out so that the caller receives
                            // RESULT_OK when the host closes.
                            activity.setResult(Activity.RESULT_OK);
                            activity.onBackPressed();
                        } else {
                            // The server's error code is passed to Utils, which turns it into the
                            // toast shown.
                            Utils.showErrorToast(response.body().getErrorCode(),activity);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.handleThrowable(OrderCompleteActivity.class.getName(), t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            // On a JSON error only the log entry is written and no request is sent.
            AppLog.handleException(OrderCompleteActivity.class.getName(), e);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Pressing Done in the review field submits exactly like the button; returning true
        // consumes the action, and every other editor action is left to the default handling.
        if (textView.getId() == R.id.etFeedbackReview && id == EditorInfo.IME_ACTION_DONE) {
                submitRatting();
                return true;
        }
        return false;
    }
}
