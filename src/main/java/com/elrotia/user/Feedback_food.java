/*
 * Collects delivery and food ratings with optional text for a finished order and submits them with
 * Retrofit. The "order_id" extra holds the whole order as JSON text. It is parsed into a Gson
 * object whose "_id" becomes the submitted order id, and whose pick-up flag hides the delivery
 * section. Submit sends the current ratings; skip first resets them to zero and empty text and
 * then sends the same request. A successful reply navigates to the main drawer and shows the
 * server message.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class Feedback_food extends BaseAppCompatActivity {

    private Button btnsubmit_feedback;
    private RatingBar ratingBar, ratingBar_food;
    private MyFontEdittextView delivery_feedback, food_feedback;
    private LinearLayout llskip, llrate_delivery;
    /**
     * Holds the order JSON text taken from the intent extra, not a bare id.
     */
    private String order_id = "";
    /**
     * Set only when extras exist; giverating reads "_id" from it.
     */
    private JsonObject gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_food);

        btnsubmit_feedback = (Button) findViewById(R.id.btnsubmit_feedback);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar_food = (RatingBar) findViewById(R.id.ratingBar_food);
        delivery_feedback = (MyFontEdittextView) findViewById(R.id.delivery_feedback);
        food_feedback = (MyFontEdittextView) findViewById(R.id.food_feedback);
        llskip = (LinearLayout) findViewById(R.id.llskip);
        llrate_delivery = (LinearLayout) findViewById(R.id.llrate_delivery);

        llskip.setVisibility(View.VISIBLE);
        llskip.setOnClickListener(this);
        btnsubmit_feedback.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            order_id = getIntent().getExtras().getString("order_id");
            try {
                // Parsed with org.json to check the text, then its string form is parsed again
                // with Gson. A JSONException becomes a RuntimeException, so a malformed extra ends
                // the activity.
                JSONObject jsonObject = new JSONObject(this.order_id);
                JsonParser parser = new JsonParser();
                gson = parser.parse(String.valueOf(jsonObject)).getAsJsonObject();
                Log.d("444444444444", gson+"");

                // Requires an "order_payments" object holding "is_user_pick_up_order". When true,
                // only the delivery section is hidden, and ratingBar's value is still sent.
                if (gson.get("order_payments").getAsJsonObject().get("is_user_pick_up_order").getAsBoolean()){
                    llrate_delivery.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // Each listener writes the new rating back onto the bar that fired it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });

        ratingBar_food.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });


    }

    @Override
    public void goWithBackArrow() {

    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnsubmit_feedback:
                giverating();
                break;
            case R.id.llskip:
                // Skipping is recorded on the server as a zero rating with empty text, rather than
                // sending no request at all.
                ratingBar.setRating(0);
                ratingBar_food.setRating(0);
                food_feedback.setText("");
                delivery_feedback.setText("");
                giverating();
                break;
        }
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isEnabled) {

    }

    private void giverating() {
        try {
            // Hidden again in both onResponse and onFailure.
            Utils.showCustomProgressDialog(Feedback_food.this, "" , false , null);

            JsonObject data = new JsonObject();
            data.addProperty("order_id", gson.get("_id").getAsString());
            // Ratings go as the bars' float values, such as 3.5 for three and a half stars.
            data.addProperty("delivery_ratting", ratingBar.getRating());
            data.addProperty("food_ratting", ratingBar_food.getRating());
            data.addProperty("food_feedback", food_feedback.getText().toString());
            data.addProperty("delivery_feedback", delivery_feedback.getText().toString());


            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The token from preferences is sent alongside a JSON request body built from data.
            retrofit2.Call<JsonObject> call = apiService.givratting_order(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(data));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Utils.hideCustomProgressDialog();
                    ParseContent.getInstance().setContext(Feedback_food.this);
                    // ParseContent's check must pass first; then both HTTP success and the body's
                    // "success" flag decide whether to leave the screen. The server message is
                    // shown either way.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                            response.body().getAsJsonObject("order");
                            goToMainDrawerActivity();
                            Utils.showToast(response.body().get("message").getAsString(), Feedback_food.this);
                        } else {
                            Utils.showToast(response.body().get("message").getAsString(), Feedback_food.this);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // Failure only dismisses the dialog and shows no message, so the user stays on
                    // the screen and can submit again.
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
