/*
 * Offers two fixed point amounts for airtime and, once one is chosen and confirmed, posts it with
 * the stored user id and session token to an airtime-exchange endpoint. Tapping a grid item flags
 * that JSONObject in the shared exchangeAirRates list, clears the flags on the others, stores its
 * offerValue in selectedValue and enables the exchange button. The button opens a yes/no dialog,
 * and yes checks the amount against the "Points" intent extra before sending. The reply returns
 * through onTaskCompleted under code 710. Its "state" message is shown in a notification dialog
 * whose close leads back to PointsDisplayActivtiy.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeToAirtimeActivity extends BaseAppCompatActivity {


    /**
     * Disabled until an item is tapped, so the confirm dialog never opens with the default amount
     * of 0.
     */
    private MyFontButton btnExchangeToAir;
    /**
     * Point balance as a string from the "Points" extra, parsed only when the user confirms.
     */
    private String oldPoints;
    private ExchangeAirAdapter exchangeAirAdapter;
    private RecyclerView rcvAirExchange;
    /**
     * The same list object is handed to the adapter, so flags the view holder writes are what
     * binding reads back.
     */
    private ArrayList<JSONObject> exchangeAirRates;
    /**
     * Amount of the most recently tapped offer; 0 before any tap.
     */
    private int selectedValue = 0;
    /**
     * Held so that a later message can update the open dialog rather than open a second one.
     */
    private CustomDialogNotification customDialogNotification;
    private CustomDialogBigLabel customDialogExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_to_airtime);

        initToolBar();
        btnExchangeToAir = findViewById(R.id.btnExchangeToAir);
        btnExchangeToAir.setOnClickListener(this);
        btnExchangeToAir.setEnabled(false);


        oldPoints = getIntent().getStringExtra("Points");

        exchangeAirRates = new ArrayList<>();
        exchangeAirRates.clear();
        // Two offers are built: the first has offer and offerValue 50, the second 100, and neither
        // is selected. offerValue is the amount that is later sent.
        for (int i = 0; i < 2; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("offer", (i + 1) * 50);
                jsonObject.put("offerValue", (i + 1) * 50);
                jsonObject.put("isSelected",  false);
                exchangeAirRates.add(jsonObject);
            } catch (JSONException e) {
                AppLog.handleException(TAG, e);
                // Stops building on a JSON error, leaving only the entries already added.
                break;
            }
        }

        exchangeAirAdapter = new ExchangeAirAdapter(ExchangeToAirtimeActivity.this,exchangeAirRates);
        rcvAirExchange = findViewById(R.id.rcvAirExchange);
        // A two-column grid puts both offers on one row.
        rcvAirExchange.setLayoutManager(new GridLayoutManager(this,2));
        rcvAirExchange.setAdapter(exchangeAirAdapter);


    }

    /**
     * Hides the progress dialog, then shows the "state" string from the reply. Non-JSON text, or a
     * missing "state" or "success" key, goes to the catch, which logs and shows nothing.
     */
    private void pointsAirExchangeResponse(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String errorMsg = jsonObject.getString("state");

            boolean success = jsonObject.getBoolean("success");
            if (success) {
                openStatusNotifyDialog(errorMsg);
            } else {
                openStatusNotifyDialog(errorMsg);

            }

        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    /**
     * The request goes out only if the parsed balance is at least the amount. For example, a
     * balance of "60" allows 50 but makes 100 show error_code_78.
     */
    private void pointsAirExchange(int selectedValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            double oldPointsAmount = Double.parseDouble(oldPoints);
            if (oldPointsAmount >= selectedValue) {
                // Each key is set once on a new object: user_id, amount as a string, and token.
                jsonObject.accumulate("user_id", preferenceHelper.getUserId());
                jsonObject.accumulate("amount", String.valueOf(selectedValue));
                jsonObject.accumulate("token", preferenceHelper.getSessionToken());
                // Stays up until pointsAirExchangeResponse runs, or until onTaskCompleted gets an
                // empty reply.
                Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
                // Code 710 marks this request so onTaskCompleted hands its reply to
                // pointsAirExchangeResponse.
                new HttpRequester(this, "https://service.example/exchange_points_to_airtime", jsonObject, 710, this, "POST");
            } else {
                Utils.hideCustomProgressDialog();
                openStatusNotifyDialog(getString(R.string.error_code_78));
            }
        } catch (JSONException e) {
            AppLog.handleException("PointsExchange", e);
        }
    }

    /**
     * The amount is captured as a parameter when the dialog opens. Yes dismisses and sends, while
     * no just dismisses.
     */
    protected void openAirExchangeDialog(int selectedValue) {
        customDialogExchange = new CustomDialogBigLabel(this, getString(R.string.text_exchange_to_airtime), getString(R.string.msg_are_you_sure),
                getString(R.string.text_yes), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogExchange.dismiss();
                pointsAirExchange(selectedValue);
            }

            @Override
            public void negativeButton() {
                customDialogExchange.dismiss();
            }
        };
        customDialogExchange.show();
    }

    /**
     * Reuses a dialog that is still showing by swapping its text; otherwise builds one whose close
     * calls closedStatusNotifyDialog.
     */
    private void openStatusNotifyDialog(String message) {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(message);
        } else {
            customDialogNotification = new CustomDialogNotification(this, message) {
                @Override
                public void doWithClose() {
                    closedStatusNotifyDialog();
                }
            };
            customDialogNotification.show();
        }
    }

    /**
     * Runs only while the dialog is still showing. It nulls the field so the next message starts a
     * new dialog, then goes to PointsDisplayActivtiy with CLEAR_TOP so any activities above an
     * existing instance are closed.
     */
    private void closedStatusNotifyDialog() {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            customDialogNotification = null;
            Intent intent = new Intent(ExchangeToAirtimeActivity.this, PointsDisplayActivtiy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // The exchange button is the only view wired to this listener here.
        switch (view.getId()) {
            case R.id.btnExchangeToAir:
                openAirExchangeDialog(selectedValue);
                break;

        }
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        // Null or empty replies only hide the progress dialog, before dispatch.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }

        // Only 710 is routed; replies under any other code are ignored.
        switch (serviceCode) {
            case 710:
                AppLog.Log("POINTS_AIR_EXHANGE", response);
                pointsAirExchangeResponse(response);
                break;
            default:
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
    public void onBackPressed() {
        super.onBackPressed();
        // The backward slide mirrors the forward slide used when leaving for
        // PointsDisplayActivtiy.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Toggles the base class's no-internet dialog as connectivity changes.
        if (isConnected)
            closedCustomInternetDialog();
        else
            openCustomInternetDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }


    /**
     * Adapter over the activity's rate list. Being an inner class, it updates the activity's
     * selectedValue and button and calls notifyDataSetChanged through the activity's
     * exchangeAirAdapter field.
     */
    public class ExchangeAirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private ArrayList<JSONObject> pointsArray;
        /**
         * Only used to look up colours during binding.
         */
        private ExchangeToAirtimeActivity exchangeToAirtimeActivity;

        public ExchangeAirAdapter(ExchangeToAirtimeActivity exchangeToAirtimeActivity, ArrayList<JSONObject> exchangeAirRates) {
            this.pointsArray = exchangeAirRates;
            this.exchangeToAirtimeActivity = exchangeToAirtimeActivity;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            View v = vi.inflate(R.layout.layout_airtime_exchange, parent, false);
            return new ViewHolderHistory(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderHistory viewHolder = (ViewHolderHistory) holder;

            try {
                JSONObject jsonObject = pointsArray.get(position);
                // Offer text joins text_you_have_miles, the offer number and text_feres_miles with
                // every whitespace run removed.
                viewHolder.tvAirExchangeOffer.setText(getResources().getString(R.string.text_you_have_miles)+" " +jsonObject.getString("offer")+" " +getResources().getString(R.string.text_feres_miles).replaceAll("\\s+",""));
                // Value text starts a new line for the amount; an offerValue of 100 shows as "\n
                // ETB 100".
                viewHolder.tvAirExchangeValue.setText(getResources().getString(R.string.text_you_will_get) + "\n ETB " +jsonObject.getString("offerValue"));

                // Selected items are blue with white text, and the others white with black.
                // Setting both colours in each branch keeps recycled holders from showing stale
                // styling.
                if (jsonObject.getBoolean("isSelected")){
                    ((ViewHolderHistory) holder).llAirValue.setBackgroundColor(exchangeToAirtimeActivity.getResources().getColor(R.color.color_app_blue_path));
                    ((ViewHolderHistory) holder).tvAirExchangeValue.setTextColor(exchangeToAirtimeActivity.getResources().getColor(R.color.color_white));

                }else{
                    ((ViewHolderHistory) holder).llAirValue.setBackgroundColor(exchangeToAirtimeActivity.getResources().getColor(R.color.color_white));
                    ((ViewHolderHistory) holder).tvAirExchangeValue.setTextColor(exchangeToAirtimeActivity.getResources().getColor(R.color.color_black));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return pointsArray.size();
        }

        private class ViewHolderHistory extends RecyclerView.ViewHolder implements View.OnClickListener {
            MyFontTextViewMedium tvAirExchangeOffer, tvAirExchangeValue;
            LinearLayout llAirExchange,llAirValue;

            public ViewHolderHistory(View itemView) {
                super(itemView);
                tvAirExchangeOffer = itemView.findViewById(R.id.tvAirExchangeOffer);
                tvAirExchangeValue = itemView.findViewById(R.id.tvAirExchangeValue);
                llAirExchange = itemView.findViewById(R.id.llAirExchange);
                llAirValue = itemView.findViewById(R.id.llAirValue);
                // The listener sits on the item container, so a tap anywhere on the tile selects
                // it.
                llAirExchange.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.llAirExchange:
                        // Index of the tapped item in pointsArray at the time of the tap.
                        int position = getAdapterPosition();
                        JSONObject jsonObject;
                        try {
                            // Unflags every item before flagging the tapped one, keeping the
                            // selection to a single item.
                            for (int i = 0; i < pointsArray.size(); i++)
                            {
                                jsonObject = pointsArray.get(i);
                                jsonObject.put("isSelected",  false);
                            }

                            jsonObject = pointsArray.get(position);
                            jsonObject.put("isSelected",  true);
                            // Rebinds every item, since the formerly selected one could be
                            // anywhere in the list.
                            exchangeAirAdapter.notifyDataSetChanged();

                            // Records the amount the confirm dialog will send and enables the
                            // button that opens it.
                            selectedValue = jsonObject.getInt("offerValue");
                            btnExchangeToAir.setEnabled(true);

                        } catch (JSONException e) {
                            AppLog.Log("isSelectedJSONException",e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }


}
