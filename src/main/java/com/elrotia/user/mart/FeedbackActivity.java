/*
 * Collects a star rating and a text review for one order and posts them either to the store or to
 * the provider, depending on whether a store arrived with the launching intent. The layout is
 * bound first, then the listeners are set, then loadData reads the intent extras and pre-fills the
 * rating and the store header. Both the submit button and the keyboard Done action go through
 * submitRatting, which rejects a zero rating before giveFeedback builds the JSON body and sends it
 * asynchronously. A successful reply returns RESULT_OK to the caller and closes the screen.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.Store;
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

public class FeedbackActivity extends BaseAppCompatActivity implements TextView.OnEditorActionListener {

    private MyFontEdittextView etFeedbackReview;
    private RatingBar ratingBarFeedback;
    private ImageView ivProviderImageFeedback;
    private MyFontTextView tvProviderNameFeedback;
    private MyFontButton btnSubmitFeedback;
    /**
     * Set only in loadData; when it stays null, the feedback goes to the provider endpoint and the
     * header views keep their layout defaults.
     */
    private Store store;
    /**
     * Read from the "order_id" extra and sent with either endpoint, so it must be loaded before
     * any submit.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initToolBar();
        hideNormalToolbar(true);
        IsSearchOnToolBarVisible(false);
        initViewById();
        setViewListener();
        // Must run after initViewById, because it writes the incoming rating into
        // ratingBarFeedback.
        loadData();
    }

    @Override
    protected void initViewById() {

        ivProviderImageFeedback = findViewById(R.id.ivProviderImageFeedback);
        tvProviderNameFeedback = findViewById(R.id.tvProviderNameFeedback);

        ratingBarFeedback = findViewById(R.id.ratingBarFeedback);
        etFeedbackReview = findViewById(R.id.etFeedbackReview);
        btnSubmitFeedback = findViewById(R.id.btnSubmitFeedback);

    }

    @Override
    protected void setViewListener() {
        // Passing this works because the activity is a View.OnClickListener; clicks arrive in
        // onClick below.
        btnSubmitFeedback.setOnClickListener(this);
        etFeedbackReview.setOnEditorActionListener(this);
        ratingBarFeedback.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBarFeedback.setRating(rating);
            }
        });
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmitFeedback:
                submitRatting();
                break;
        }

    }

    private void submitRatting() {
        // A bar with no star chosen reads 0, as it does when the "rating" extra was absent, since
        // getFloat then defaults to 0; in that case only a toast appears and nothing is sent.
        if (ratingBarFeedback.getRating() == 0) {
            Utils.showToast(getResources().getString(R.string.msg_plz_give_rating), this);
        } else {
            giveFeedback();
        }
    }

    private void giveFeedback() {
        // The dialog is hidden in both onResponse and onFailure, so every enqueued call clears it.
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call;
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", preferenceHelper.getSessionToken());
            object.put("user_id", preferenceHelper.getMartUserId());
            object.put("order_id", orderId);
            // The store check picks both the JSON keys and the endpoint: for example, rating 3.5
            // without a store is sent as user_rating_to_provider 3.5 to setFeedbackProvider.
            if (store == null) {
                object.put("user_rating_to_provider", ratingBarFeedback.getRating());
                object.put("user_review_to_provider", etFeedbackReview.getText().toString());
                call = apiService.setFeedbackProvider(ApiClient.makeJSONRequestBody(object));
            } else {
                object.put("user_rating_to_store", ratingBarFeedback.getRating());
                object.put("user_review_to_store", etFeedbackReview.getText().toString());
                call = apiService.setFeedbackStore(ApiClient.makeJSONRequestBody(object));
            }
            // log the request without the session token
            JSONObject logObject = new JSONObject(object.toString());
            // The copy is parsed from the string, so removing the token here leaves the object
            // used for the request body unchanged.
            logObject.remove("server_token");
            AppLog.Log("FEED_BACK_PARAM", logObject.toString());
            // The call runs off the UI thread, and Retrofit delivers these callbacks back on the
            // Android main thread, so the UI can be touched inside them.
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    // When this check fails, the dialog is already hidden and nothing else happens
                    // here.
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            Utils.showMessageToast(response.body().getMessage(), FeedbackActivity.this);
                            // RESULT_OK tells the launching screen that the feedback was stored.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A rejection leaves the screen open with the entered rating and text,
                            // so the user can submit again.
                            Utils.showErrorToast(response.body().getErrorCode(), FeedbackActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                    // A transport failure is only logged; the user sees no message.
                    AppLog.handleThrowable(OrderCompleteActivity.class.getName(), t);
                }
            });
        } catch (JSONException e) {
            AppLog.handleException(OrderCompleteActivity.class.getName(), e);
        }

    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.etFeedbackReview:
                // Only the Done action submits; any other action falls through to false, so the
                // system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRatting();
                    return true;
                }
                break;
        }

        return false;
    }

    private void loadData() {
        if (getIntent() != null) {
            // The extras hold a parcelable "selected_store", the "order_id" string, and a "rating"
            // float that defaults to 0 when it is missing.
            store = getIntent().getExtras().getParcelable("selected_store");
            orderId = getIntent().getExtras().getString("order_id");
            ratingBarFeedback.setRating(getIntent().getExtras().getFloat("rating"));
        }
        if (store != null) {
            // The notfound_cat drawable shows while the image loads and also stands in when the
            // URL is null.
            Glide.with(this)
                    .load(store.getImageUrl())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null))
                    .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null))
                    .into(ivProviderImageFeedback);
            tvProviderNameFeedback.setText(store.getName());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This slide animation replaces the default exit transition; it must follow
        // super.onBackPressed to apply to this closing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes share one dialog, so either reconnecting closes it.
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
