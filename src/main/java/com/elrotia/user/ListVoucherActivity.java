/*
 * Lists the user's vouchers from the server (service code 750), with each PIN masked until the
 * user reveals it. A retry counts an attempt on the server (code 760) and shows a dialog that
 * dials a short code followed by the PIN, "*" and the user's contact. A successful attempt reply
 * opens PointsDisplayActivtiy with CLEAR_TOP and NEW_TASK. The inner adapter works directly on the
 * returned JSON array and writes an "isSelected" flag into its objects to reveal a PIN.
 */
package com.elrotia.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListVoucherActivity extends BaseAppCompatActivity {
    private RecyclerView rcvListCards;
    private LastCardsAdapter lastCardsAdapter;
    private LinearLayout llMobileCards, llNoMobileCards;
    private MyFontTextView tvInfo, tvUserNotice;
    /**
     * The "data" array of the latest history reply; the adapter shares this same instance, so
     * reveal flags written by the adapter live here until the next fetch replaces it.
     */
    private JSONArray returnedMiles;
    public CustomDialogBigLabel RechargeNotice;
    /**
     * The PIN, "*" and the contact, built when retry is pressed.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_voucher);
        initToolBar();
        tvInfo = (MyFontTextView) findViewById(R.id.tvInfo);
        tvUserNotice = (MyFontTextView) findViewById(R.id.tvUserNotice);
        rcvListCards = (RecyclerView) findViewById(R.id.rcvListCards);
        llMobileCards = (LinearLayout) findViewById(R.id.llMobileCards);
        llNoMobileCards = (LinearLayout) findViewById(R.id.llNoMobileCards);
        // The request is fired at creation; the list is filled later in onTaskCompleted under code
        // 750.
        getVoucherHistory();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean isValidate() {
        return false;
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
    public void onTaskCompleted(String response, int serviceCode) {
        super.onTaskCompleted(response, serviceCode);
        // An empty reply only dismisses the progress dialog; the layouts keep their previous
        // visibility.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {
            case 750:
                AppLog.Log("GET_VOUCHER_HISTORY", response);
                getVoucherHistory(response);
                break;
            case 760:
                AppLog.Log("GET_VOUCHER_ATTEMPTS_FOR_USER", response);
                updateVoucherAttemptResponse(response);
                break;
        }
    }

    private void getVoucherHistory(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            // When "success" is false, neither layout changes; an empty "data" array shows the
            // no-cards layout.
            if (jsonObject.getBoolean("success")) {
                returnedMiles = jsonObject.getJSONArray("data");
                if (returnedMiles.length() > 0) {
                    llMobileCards.setVisibility(View.VISIBLE);
                    llNoMobileCards.setVisibility(View.GONE);
                    lastCardsAdapter = new LastCardsAdapter(this, returnedMiles);
                    // The view is looked up again, and each reply gets a new layout manager and
                    // adapter.
                    rcvListCards = (RecyclerView) findViewById(R.id.rcvListCards);
                    rcvListCards.setLayoutManager(new LinearLayoutManager(this));
                    rcvListCards.setAdapter(lastCardsAdapter);
                } else {
                    llMobileCards.setVisibility(View.GONE);
                    llNoMobileCards.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    private void updateVoucherAttemptResponse(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            // Only a true "success" navigates; otherwise the screen stays with nothing shown.
            if (jsonObject.getBoolean("success")) {
                Intent intent = new Intent(ListVoucherActivity.this, PointsDisplayActivtiy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    private void getVoucherHistory() {

        JSONObject objects = new JSONObject();
        try {
            objects.accumulate("user_id", preferenceHelper.getUserId());
            objects.accumulate("token", preferenceHelper.getSessionToken());
            new HttpRequester(ListVoucherActivity.this, "https://api.example/voucher_history_for_user", objects, 750, this, "POST");
            // The dialog is shown after the request object is created and is dismissed in the
            // reply handlers.
            Utils.showCustomProgressDialog(ListVoucherActivity.this, getResources().getString(R.string.text_transfer), false, null);
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }

    }

    /**
     * Reports one use attempt of the given PIN; the reply is handled under code 760.
     */
    private void updateVoucherUsageAttempts(String voucherPin) {
        JSONObject objects = new JSONObject();
        try {
            objects.accumulate("user_id", preferenceHelper.getUserId());
            objects.accumulate("token", preferenceHelper.getSessionToken());
            objects.accumulate("voucherPin", voucherPin);

            new HttpRequester(ListVoucherActivity.this, "https://api.example/voucher_attempt_for_user", objects, 760, this, "POST");
            Utils.showCustomProgressDialog(ListVoucherActivity.this, getResources().getString(R.string.text_transfer), false, null);
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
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
    public void onGpsConnectionChanged(boolean isGpsOn) {

    }


    /**
     * Binds each JSON object of the shared array to a row and handles the reveal and retry
     * buttons.
     */
    public class LastCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private JSONArray pointsArray;

        private ListVoucherActivity listVoucherActivity;
        private boolean isShow = false;

        public LastCardsAdapter(ListVoucherActivity context, JSONArray pointsArray) {
            this.pointsArray = pointsArray;
            this.listVoucherActivity = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.last_cards_layout, viewGroup, false);
            return new ViewHolderHistory(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolderHistory holderHistory = (ViewHolderHistory) viewHolder;
            try {
                JSONObject jsonObject = pointsArray.getJSONObject(position);
                // "batchValue" is read as an int, followed by the miles label.
                holderHistory.tvMiles.setText(jsonObject.getInt("batchValue") + " " + getResources().getString(R.string.text_feres_miles));
                // Three or more attempts disable retry. Otherwise the original background is
                // restored, because recycled holders may still carry the disabled look from an
                // earlier row.
                if (jsonObject.getInt("total_attempt") >= 3) {
                    holderHistory.btnRetry.setEnabled(false);
                    holderHistory.btnRetry.setBackground(getResources().getDrawable(R.drawable.selector_rect_shape_disabled));
                } else {
                    holderHistory.btnRetry.setEnabled(true);
                    holderHistory.btnRetry.setBackground(holderHistory.retryBackground);
                }
                String voucherPin = jsonObject.getString("voucherPin");
                boolean isSelected = false;
                // A missing "isSelected" key counts as not revealed.
                if (jsonObject.has("isSelected"))
                    isSelected = jsonObject.getBoolean("isSelected");
                if (isSelected) {
                    holderHistory.tvVoucherPin.setText(voucherPin);
                } else {
                    // Show only the first part of the pin until the card is revealed
                    holderHistory.tvVoucherPin.setText(voucherPin.substring(0, 7) + "*******");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return pointsArray.length();
        }

        private class ViewHolderHistory extends RecyclerView.ViewHolder implements View.OnClickListener {

            MyFontTextViewMedium tvMiles, tvVoucherPin;
            MyFontButton btnRetry, btnShowCard;
            Drawable retryBackground;

            public ViewHolderHistory(View itemView) {
                super(itemView);
                tvMiles = itemView.findViewById(R.id.tvMiles);
                tvVoucherPin = itemView.findViewById(R.id.tvVoucherPin);
                btnRetry = itemView.findViewById(R.id.btnRetry);
                // Captured before any change, so the enabled look can be restored on rebind.
                retryBackground = btnRetry.getBackground();
                btnShowCard = itemView.findViewById(R.id.btnShowCard);
                btnShowCard.setOnClickListener(this);
                btnRetry.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                switch (view.getId()) {
                    case R.id.btnShowCard:
                        try {
                            // The flag is written into the shared JSON object, and the full rebind
                            // then shows the whole PIN for that row.
                            pointsArray.getJSONObject(position).put("isSelected", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        lastCardsAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btnRetry:
                        try {
                            // The attempt request and the dialog start together; the dialog does
                            // not wait for the server reply.
                            code = pointsArray.getJSONObject(position).getString("voucherPin") + "*" + listVoucherActivity.preferenceHelper.getContact();
                            updateVoucherUsageAttempts(pointsArray.getJSONObject(position).getString("voucherPin"));
                            openRechargeNoticeDialog(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    public void openRechargeNoticeDialog(String code) {
        // Stops a second dialog from stacking on top of one that is already visible.
        if (RechargeNotice != null && RechargeNotice.isShowing()) {
            return;
        }

        RechargeNotice = new CustomDialogBigLabel(this, getString(R.string.text_exchange_to_airtime),
                getString(R.string.text_miles_message), getString(R.string.text_ok), getString(R.string.text_no), true) {

            @Override
            public void positiveButton() {
                RechargeNotice.dismiss();
                // Uri.encode leaves "*" intact but turns "#" into "%23"; the PIN used is the
                // method parameter, which shadows the field.
                MakePhoneCallToProvider(Uri.encode(getString(R.string.ussd_short_code) + code + "#"));
            }

            @Override
            public void negativeButton() {
                RechargeNotice.dismiss();
            }
        };

        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            RechargeNotice.show();
        }
    }
}
