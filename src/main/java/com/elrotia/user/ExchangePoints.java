/*
 * Shows a list of point-exchange offers built from intent extras and lets the user trade points
 * for one. onCreate turns each entry of "exchange_values" into an offer row worth that value times
 * "multiplier", and the inner adapter renders those rows. Tapping a row opens a yes/no dialog;
 * confirming compares the "Points" balance with the chosen value and, if it is enough, posts the
 * exchange with task code 71. The reply arrives in onTaskCompleted, which on success opens
 * PointsDisplayActivtiy and otherwise shows the server's error.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePoints extends BaseAppCompatActivity {
    private RecyclerView rcvPointsExchange;
    /**
     * One JSONObject per offer: "offer" holds the computed payout and "offerValue" holds the
     * points it costs, as the original string.
     */
    private ArrayList<JSONObject> exchangeRates;
    /**
     * Current point balance from the "Points" extra, kept as text and parsed each time an exchange
     * is checked.
     */
    private String oldPoints;
    private ExchangePointsAdapter exchangePointsAdapter;
    private CustomDialogBigLabel customDialogExchange;
    private CustomDialogNotification customDialogNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_points);
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        setTitleOnToolbar("Points");
        oldPoints = getIntent().getStringExtra("Points");
        exchangeRates = new ArrayList<>();
        exchangeRates.clear();
        ArrayList<String> values = getIntent().getStringArrayListExtra("exchange_values");
        // The multiplier is parsed once and applied to every value; e.g. value "100" with
        // multiplier "0.5" gives offer 50.0 and offerValue "100".
        double multiplier = Double.valueOf(getIntent().getStringExtra("multiplier"));
        try {
            for (int i = 0; i < values.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("offer", (Double.valueOf(values.get(i)) * multiplier ));
                obj.put("offerValue", values.get(i));
                exchangeRates.add(obj);
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        // The adapter reads the exchangeRates list filled above.
        exchangePointsAdapter = new ExchangePointsAdapter(exchangeRates);
        rcvPointsExchange = (RecyclerView) findViewById(R.id.points_Exchange_recycler_view);
        rcvPointsExchange.setLayoutManager(new LinearLayoutManager(this));
        rcvPointsExchange.setAdapter(exchangePointsAdapter);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onTaskCompleted(String response, int task_code) {
        // An empty reply only hides the progress dialog.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }

        switch (task_code) {
            case 71:
                AppLog.Log("POINTS_EXHANGE", response);
                pointsExchangeResponse(response);
                break;

        }
    }


    private void pointsExchangeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // On success the server's error_code is shown as a plain message toast, then the
                // points screen is started with CLEAR_TOP and NEW_TASK.
                Utils.showMessageToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
                Intent intent = new Intent(this, PointsDisplayActivtiy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // On failure the same error_code field is shown through the error toast instead.
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
            }

        } catch (JSONException e) {
            Utils.hideCustomProgressDialog();
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    private void pointsExchange(String points) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The comparison is numeric, so a balance of "80" against a cost of "100" gives 0 and
            // no request is sent; equal values pass.
            int userPoints = Double.parseDouble(oldPoints) >= Double.parseDouble(points)? 1:0;
            if (userPoints == 1) {
                jsonObject.accumulate("user_id", preferenceHelper.getUserId());
                jsonObject.accumulate("point", points);
                jsonObject.accumulate("token", preferenceHelper.getSessionToken());

                // The dialog is shown before the request; pointsExchangeResponse hides it on each
                // outcome, including a parse failure.
                Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
                new HttpRequester(this, "https://api.rideservice.example/pointsExchange", jsonObject, 71, this, "POST");
            }else{
                Utils.hideCustomProgressDialog();
                // The shortfall is reported in the status dialog rather than a toast.
                openStatusNotifyDialog(getString(R.string.error_code_78));
            }
        } catch (JSONException e) {
            AppLog.handleException("PointsExchange", e);
        }

    }


    /**
     * The points string is the tapped row's offerValue; the exchange runs only from the positive
     * button, and both buttons dismiss the dialog first.
     */
    protected void openExchangeDialog(final String points) {
        customDialogExchange = new CustomDialogBigLabel(this,getString(R.string.text_exchange_to_free_rides),getString(R.string.msg_are_you_sure), getString(R.string.text_yes),getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogExchange.dismiss();
                pointsExchange(points);
            }

            @Override
            public void negativeButton() {
                customDialogExchange.dismiss();
            }
        };
        customDialogExchange.show();
    }

    private void openStatusNotifyDialog(String msg) {
        // If a status dialog is already visible its text is replaced instead of opening another
        // one.
        if (null != customDialogNotification && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(msg);
            return;
        }

        customDialogNotification = new CustomDialogNotification(this,msg) {
            @Override
            public void doWithClose() {
                closedStatusNotifyDialog();
            }
        };
        customDialogNotification.show();
    }

    private void closedStatusNotifyDialog() {
        if (null != customDialogNotification && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            // Clearing the reference lets the next openStatusNotifyDialog build a new dialog.
            customDialogNotification = null;
        }
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onClick(View view) {

    }

    // Network Connection Interface
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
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
    /**
     * Renders each offer object as a row and sends taps to openExchangeDialog in the enclosing
     * activity, which it can reach as an inner class.
     */
    public class ExchangePointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<JSONObject> pointsArray;

        public ExchangePointsAdapter(ArrayList<JSONObject> pointsArray) {
            this.pointsArray = pointsArray;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_points_exchange, parent, false);
            return new ViewHolderHistory(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            final ViewHolderHistory viewHolder = (ViewHolderHistory) holder;
            try {
                JSONObject object = pointsArray.get(position);
                // The row text is the localized prefix, the city currency from preferences, and
                // the offer rounded by fixValueToTheNearest; "offer" was stored as a double, so
                // getString returns its text form, e.g. "50.0", which is parsed back.
                viewHolder.tvOffer.setText(getResources().getString(R.string.text_you_wilget)+" "+preferenceHelper.getcity_currency()+ Utils.fixValueToTheNearest(Double.parseDouble(object.getString("offer"))));
                // The cost line shows offerValue exactly as it came in the intent extra.
                viewHolder.tvOfferValue.setText(object.getString("offerValue"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return pointsArray.size();
        }

        private class ViewHolderHistory extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivOfferImage, ivGift;
            MyFontTextViewMedium tvOffer, tvOfferValue;
            LinearLayout llExchangePoints;

            public ViewHolderHistory(View itemView) {
                super(itemView);
                tvOffer = (MyFontTextViewMedium) itemView.findViewById(R.id.tvExchangeOffer);
                tvOfferValue = (MyFontTextViewMedium) itemView.findViewById(R.id.tvExchangeValue);
                ivOfferImage = (ImageView) itemView.findViewById(R.id.ivOfferPhoto);
                ivGift = (ImageView) itemView.findViewById(R.id.ivGift);
                llExchangePoints = (LinearLayout) itemView.findViewById(R.id.llExchangePoints);
                // The whole row container is the tap target.
                llExchangePoints.setOnClickListener(this);


            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.llExchangePoints:
                        // The adapter position picks the offerValue of the tapped row to pass to
                        // the confirmation dialog.
                        int position = getAdapterPosition();
                        try {
                            openExchangeDialog(pointsArray.get(position).getString("offerValue"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
