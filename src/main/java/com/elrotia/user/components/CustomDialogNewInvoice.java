/*
 * Shows a full-screen trip receipt, built either from the Invoice and CurrentTrip singletons or
 * from the TripHistory singleton, depending on the constructor flag. The constructor binds and
 * styles the views, fills them in once and sizes the window, and nothing in the class refreshes
 * them later. Taps go through onClick: the back arrow and the main layout call the abstract onBack
 * and closeDialog, the company views open the phone dialer, and the resend link opens a yes/no
 * confirmation. Confirming posts a resend request through logOut. Its reply arrives in
 * onTaskCompleted, which opens either a success dialog or a retry email dialog.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrotia.user.R;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.models.Invoice;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract so the host supplies onBack and closeDialog; the same instance also serves as the HTTP
 * callback for the resend request.
 */
public abstract class CustomDialogNewInvoice extends Dialog
        implements
        android.view.View.OnClickListener, AsyncTaskCompleteListener {

    private Context context;

    public PreferenceHelper preferenceHelper;
    private Typeface typeface;
    private ImageView ivFareBack;
    MyFontTextView tvCompanyDescr, tvServiceDescr, tvDriverDescr, tvDropOffDescr, tvPickupDescr, tvPickupMapPin, tvDropOffMapPin, tvCompanyName;
    private ImageView ivCallCompany;
    MyFontTextView tvResendReceipt, tvMyDriverWasRude, tvStartTime, tvPickupAddress, tvDropOffTime, tvDropOffAddress, tvDriverFullName, tvMonth, tvDriverCarInfo, tvServiceType;
    MyFontTextView tvTripTotalCost, tvTotalCost, tvInvoiceDistance, tvCalculation, tvInvoiceTripTime, tvTotalDescr;
    /**
     * Singleton fetched when the dialog is constructed; it supplies the fields when isInvoice is
     * false and, in both modes, the trip id that logOut sends.
     */
    TripHistory tripDetailHistory=TripHistory.getInstance();
    private LinearLayout llMainLayout, llCallCompany;
    MyFontTextView tvDistanceLabel, tvTotalPriceLabel, tvTotalPRice, tvDiscountLabel, tvDiscountValue;
    private LinearLayout llDiscount;
    MyFontTextView tvGrandTotol;
    /**
     * currency and unit are assigned only when isInvoice is true; the other branch reads currency
     * and unit straight from tripDetailHistory.
     */
    private String currency;
    private int unit;

    /**
     * isInvoice true reads the trip from Invoice and CurrentTrip; false reads it from TripHistory.
     * Every id looked up below must exist in dialog_new_invoice_detail, since findViewById returns
     * null otherwise and the later setTypeface or setText calls would throw.
     */
    public CustomDialogNewInvoice(Context context, boolean isInvoice) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_invoice_detail);
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        // Loaded from the app assets once per dialog and applied to the descriptive, address and
        // time text views below.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-Light.ttf");

        ivFareBack = findViewById(R.id.ivFareBack);

        tvCompanyDescr = findViewById(R.id.tvCompanyDescr);
        tvServiceDescr = findViewById(R.id.tvServiceDescr);
        tvDriverDescr = findViewById(R.id.tvDriverDescr);
        tvDropOffDescr = findViewById(R.id.tvDropOffDescr);
        tvPickupDescr = findViewById(R.id.tvPickupDescr);
        tvPickupMapPin = findViewById(R.id.tvPickupMapPin);
        tvDropOffMapPin = findViewById(R.id.tvDropOffMapPin);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        ivCallCompany = findViewById(R.id.ivCallCompany);
        tvResendReceipt = findViewById(R.id.tvResendReceipt);
        tvMyDriverWasRude = findViewById(R.id.tvMyDriverWasRude);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvPickupAddress = findViewById(R.id.tvPickupAddress);
        tvDropOffTime = findViewById(R.id.tvDropOffTime);
        tvDropOffAddress = findViewById(R.id.tvDropOffAddress);
        tvDriverFullName = findViewById(R.id.tvDriverFullName);
        tvMonth = findViewById(R.id.tvMonth);
        tvDriverCarInfo = findViewById(R.id.tvDriverCarInfo);
        tvServiceType = findViewById(R.id.tvServiceType);
        tvTripTotalCost = findViewById(R.id.tvTripTotalCost);
        tvTotalCost = findViewById(R.id.tvTotalCost);
        tvInvoiceDistance = findViewById(R.id.tvInvoiceDistance);

        llMainLayout = findViewById(R.id.llMainLayout);
        llCallCompany = findViewById(R.id.llCallCompany);

        tvDistanceLabel = findViewById(R.id.tvDistanceLabel);
        tvTotalPriceLabel = findViewById(R.id.tvTotalPriceLabel);
        tvTotalPRice = findViewById(R.id.tvTotalPRice);
        tvDiscountLabel = findViewById(R.id.tvDiscountLabel);
        tvDiscountValue = findViewById(R.id.tvDiscountValue);
        llDiscount = findViewById(R.id.llDiscount);
        tvGrandTotol = findViewById(R.id.tvGrandTotol);


        tvServiceType.setTypeface(typeface);
        tvDriverCarInfo.setTypeface(typeface);
        tvDriverFullName.setTypeface(typeface);
        tvDropOffAddress.setTypeface(typeface);
        tvPickupAddress.setTypeface(typeface);
        tvMonth.setTypeface(typeface);

        tvPickupMapPin.setTypeface(typeface);
        tvDropOffMapPin.setTypeface(typeface);
        tvPickupDescr.setTypeface(typeface);

        tvCompanyDescr.setTypeface(typeface);
        tvServiceDescr.setTypeface(typeface);
        tvDriverDescr.setTypeface(typeface);
        tvDropOffDescr.setTypeface(typeface);
        tvDropOffTime.setTypeface(typeface);
        tvStartTime.setTypeface(typeface);
        tvCompanyName.setTypeface(typeface);
        tvDistanceLabel.setTypeface(typeface);
        tvTotalPriceLabel.setTypeface(typeface);
        tvDiscountLabel.setTypeface(typeface);
        tvGrandTotol.setTypeface(typeface);

        // All these views share this dialog as their listener, and onClick tells them apart by
        // view id.
        ivFareBack.setOnClickListener(this);
        llMainLayout.setOnClickListener(this);
        llCallCompany.setOnClickListener(this);
        tvCompanyName.setOnClickListener(this);
        ivCallCompany.setOnClickListener(this);
        tvResendReceipt.setOnClickListener(this);
        tvMyDriverWasRude.setOnClickListener(this);
        if(isInvoice){
            tvCompanyDescr.setText(context.getResources().getString(R.string.text_company));
            CurrentTrip currentTrip = CurrentTrip.getInstance();
            Invoice  invoice = Invoice.getInstance();
            currency = invoice.getCity_currency();
            unit = invoice.getUnit();
            // Amounts are multiplied by the city exchange rate before formatting; for example, a
            // total of 50 at rate 2 passes 100 to fixValueOneAfterPoint, and the result follows
            // the currency prefix.
            tvTotalCost.setText(currency + Utils.fixValueOneAfterPoint(invoice.getTotal()*invoice.getCity_exchange_rate()));
            tvTripTotalCost.setText(currency + Utils.fixValueOneAfterPoint(invoice.getTotal()*invoice.getCity_exchange_rate()));
            // The total-price line adds the remaining pay amount before conversion: a total of 50
            // with 10 remaining at rate 2 gives (50+10)*2 = 120.
            tvTotalPRice.setText(currency + Utils.fixValueOneAfterPoint((invoice.getTotal()+invoice.getRemainPayAmount())*invoice.getCity_exchange_rate()));
            tvInvoiceDistance.setText(invoice.getDistance() + " " + Utils.showUnit(context, unit));
            tvPickupAddress.setText(invoice.getSource_address());
            tvDropOffAddress.setText(invoice.getDestination_address());
            tvStartTime.setText(invoice.getProviderTripStartTime());
            tvDropOffTime.setText(invoice.getProviderTripEndTime());
            tvMonth.setText(invoice.getDay_Month());

            // In this branch the driver and car details come from CurrentTrip, while the
            // addresses, times and amounts come from the Invoice.
            tvDriverFullName.setText(currentTrip.getProviderFirstName() + " " + currentTrip.getProviderMiddleName() + " " + currentTrip.getProviderLastName());
            tvDriverCarInfo.setText(currentTrip.getProviderCarColor() + " " + currentTrip.getProviderCarName()+", "+ currentTrip.getProviderCarNumber());
            tvServiceType.setText(invoice.getService_type_name());

            // The percentage in this label comes from the stored preference value, while the row's
            // visibility below depends on the invoice's own discount field; the HTML colours the
            // word grey and the bold percentage black.
            String discountLabel = "<font color=#979797>"+context.getResources().getString(R.string.text_discount)+ "</font> (<font color=#000000><b>"+preferenceHelper.getdiscount_percentage()+"%</b></font>)";

            tvDiscountLabel.setText(Html.fromHtml(discountLabel));

            // A zero or negative discount hides the whole discount row; a positive one shows its
            // value multiplied by the exchange rate, like the other amounts.
            if(invoice.getDiscount_percentage()>0){
                llDiscount.setVisibility(View.VISIBLE);
                tvDiscountValue.setText(currency + Utils.fixValueOneAfterPoint(invoice.getDiscount_percentage()*invoice.getCity_exchange_rate()));
            }else{
                llDiscount.setVisibility(View.GONE);
            }

        }else{
            tvCompanyDescr.setText(context.getResources().getString(R.string.text_call_driver));
            tvTotalCost.setText(tripDetailHistory.getCurrency() + Utils.fixValueOneAfterPoint(tripDetailHistory.getTripTotalCost()*tripDetailHistory.getCity_exchange_rate()));
            tvTripTotalCost.setText(tripDetailHistory.getCurrency() + Utils.fixValueOneAfterPoint(tripDetailHistory.getTripTotalCost()*tripDetailHistory.getCity_exchange_rate()));
            // The stored distance string is parsed to a double, so "12" shows as "12.0" followed
            // by the unit label; a non-numeric string throws NumberFormatException out of the
            // constructor.
            tvInvoiceDistance.setText(Double.parseDouble(tripDetailHistory.getTripDistance()) + " " + Utils.showUnit(context, tripDetailHistory.getUnit()));

            tvTotalPRice.setText(tripDetailHistory.getCurrency() + Utils.fixValueOneAfterPoint((tripDetailHistory.getTripTotalCost()+tripDetailHistory.getRemainPayAmount())*tripDetailHistory.getCity_exchange_rate()));
            tvPickupAddress.setText(tripDetailHistory.getSrcAddress());
            tvDropOffAddress.setText(tripDetailHistory.getDestAddress());
            // A cancelled trip (flag 1) leaves the time fields untouched and replaces the month
            // text with a red cancellation message.
            if (tripDetailHistory.getIsTripCancelled() == 1) {
                tvMonth.setTextColor(context.getResources().getColor(R.color.color_app_red));
                tvMonth.setText(context.getResources().getString(R.string.text_you_canceled_a_trip));
            } else {
                tvStartTime.setText(tripDetailHistory.getProviderTripStartTime());
                tvDropOffTime.setText(tripDetailHistory.getProviderTripEndTime());
                tvMonth.setText(tripDetailHistory.getDay_Month());
            }
            tvDriverFullName.setText(tripDetailHistory.getProviderFirstName() + " " + tripDetailHistory.getProviderMiddleName() + " " + tripDetailHistory.getProviderLastName());
            tvDriverCarInfo.setText(tripDetailHistory.getProviderCarColor() + " " + tripDetailHistory.getProviderCarName()+", "+ tripDetailHistory.getProviderCarNumber());
            tvServiceType.setText(tripDetailHistory.getService_type_name());
            // The resend link stays visible only when the stored email is non-empty and the trip
            // was not cancelled.
            if (preferenceHelper.getEmail().equals("") || tripDetailHistory.getIsTripCancelled() == 1) {
                tvResendReceipt.setVisibility(View.GONE);
            }
        }
        // Stretches the window to fill the screen in both directions, after setContentView has
        // attached the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFareBack:
                onBack();
                break;
            // A tap on the main layout that no child with its own listener consumes ends up here
            // and closes the dialog.
            case R.id.llMainLayout:
                closeDialog();
                break;
            case R.id.tvResendReceipt:
                openExchangeDialog();
                break;
            case R.id.tvCompanyName:
            case R.id.llCallCompany:
            case R.id.ivCallCompany:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself; the number comes from string resources.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + context.getResources().getString(R.string.feres_contact_no)));
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty or null reply hides the progress dialog shown by logOut and returns here.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }

        // Only service code 88, the resend request sent by logOut, is handled; any other code
        // falls to default and does nothing.
        switch (serviceCode) {
            // resend receipt request
            case 88:
            String TAG = "resend_receipt";
                AppLog.Log(TAG, response);
                // Both outcomes hide the progress dialog before opening a result dialog. A parse
                // failure logs, hides the progress dialog and opens the retry dialog.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Utils.hideCustomProgressDialog();
                        openEmailSuccesDailog();
                    }else{
                        Utils.hideCustomProgressDialog();
                        openEmailRetrySuccesDailog();
                    }
                } catch (JSONException e) {
                    AppLog.handleException("MainDrawerActivity", e);
                    Utils.hideCustomProgressDialog();
                    openEmailRetrySuccesDailog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the resend-receipt request from the user id and session token in preferences plus the
     * trip id from TripHistory. It posts the request with service code 88 and this dialog as
     * listener.
     */
    public void logOut() {

        JSONObject jsonObject = new JSONObject();
        // accumulate on a fresh object acts like put. A JSONException is only logged, and the
        // request is still sent with whatever keys were added so far.
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("trip_id", tripDetailHistory.getTripId());
        } catch (JSONException e) {
            AppLog.handleException("MainDrawerActivity", e);
        }
        new HttpRequester(this.context, "https://api.rideservice.example/resend_receipt", jsonObject, 88, CustomDialogNewInvoice.this, "POST");

        // The progress dialog opened here is hidden in onTaskCompleted, both on an empty reply and
        // on every branch for code 88.
        Utils.showCustomProgressDialog(context, context.getResources().getString(R.string.msg_waiting_for_log_out), false, null);

    }

    private CustomDialogBigLabel customDialogEmailSending;
    /**
     * Asks for confirmation first: Yes dismisses the prompt and then starts the request, while No
     * only dismisses it. Each call builds a new prompt and replaces the stored reference.
     */
    protected void openExchangeDialog() {

        customDialogEmailSending  = new CustomDialogBigLabel(context, context.getString(R.string.text_resend_recept), context.getString(R.string.msg_are_you_sure), context.getString(R.string.text_yes), context.getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogEmailSending.dismiss();
                logOut();


            }

            @Override
            public void negativeButton() {
                customDialogEmailSending.dismiss();

            }
        };
        customDialogEmailSending.show();
    }

    private CustomEmailDialog customEmailDialog;
    public void openEmailSuccesDailog() {
        // Returns early if a success dialog is already showing, so repeated replies don't stack
        // dialogs; the reference is kept after dismissal and simply replaced next time.
        if (customEmailDialog != null && customEmailDialog.isShowing()) {
            return;
        }

        customEmailDialog = new CustomEmailDialog(context) {

        };
        customEmailDialog.show();

    }

    private CustomEmailRetryDialog customEmailRetryDialog;
    public void openEmailRetrySuccesDailog() {
        if (customEmailRetryDialog != null && customEmailRetryDialog.isShowing()) {
            return;
        }

        // Its cancel is overridden to go through closedCustomEmailRetryDailog, which also clears
        // the stored reference.
        customEmailRetryDialog = new CustomEmailRetryDialog(context, context.getResources().getString(R.string.text_check_inbox)) {

            @Override
            public void cancel() {
                closedCustomEmailRetryDailog();
            }


        };
        customEmailRetryDialog.show();

    }

    protected void closedCustomEmailRetryDailog() {
        // Dismisses and clears the reference only when the dialog is showing; otherwise the
        // reference is left as it is.
        if (customEmailRetryDialog != null && customEmailRetryDialog.isShowing()) {
            customEmailRetryDialog.dismiss();
            customEmailRetryDialog = null;
        }

    }

    /**
     * Called when the back arrow is tapped; the host decides what going back means.
     */
    public abstract void onBack();

    /**
     * Called when the main layout itself is tapped.
     */
    public abstract void closeDialog();
}
