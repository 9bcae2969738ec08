/*
 * Builds a read-only trip invoice breakdown from the shared Invoice singleton, reading it once in
 * the constructor, so the singleton must be filled before the dialog is created. Every money row
 * multiplies its amount by the city exchange rate, formats it with Utils.fixValueAfterPoint and
 * prefixes the city currency. Optional rows whose amount is not positive are hidden, and any
 * positive row makes the title view visible. The back arrow is the only registered click and
 * forwards to the abstract onBack, which the subclass implements.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.elrotia.user.R;
import com.elrotia.user.models.Invoice;
import com.elrotia.user.utils.Utils;

public abstract class CustomDialogInvoice extends Dialog implements
        android.view.View.OnClickListener {

    private ImageView ivFareBack;
    /**
     * Kept so later steps can resolve strings, drawables and the distance unit label.
     */
    private Context context;
    private String currency;
    /**
     * Distance unit code from the invoice; Utils.showUnit turns it into the label printed after
     * the distance.
     */
    private int unit;
    private MyAppTitleFontTextView myAppTitleFontTextView;
    MyFontTextView tvDiscountValue;
    MyFontTextView tvPointsValue;
    MyFontTextView tvFirstRideDiscount;
    MyFontTextView tvReferralBonusValue;
    MyFontTextView tvPromoBonusValue;
    MyFontTextView tvTotalCost;
    MyFontTextView tvInvoiceDistance;
    MyFontTextView tvInvoiceTripTime;
    ImageView ivPaymentImage;
    MyFontTextView tvPaymentWith;
    MyFontTextView tvInvoiceNumber;
    MyFontTextView tvInvoiceWalletAmount;
    MyFontTextView tvInvoiceMinFareApplied;
    LinearLayout llDiscount;
    LinearLayout llPoints;
    LinearLayout llPromoBonus;
    LinearLayout llReferralBonus;
    LinearLayout llFirstRide;
    LinearLayout llWallet;
    MyFontTextView tvFixedTripValue;

    public CustomDialogInvoice(Context mContext) {
        super(mContext);
        this.context = mContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invoice_detail);
        ivFareBack = findViewById(R.id.ivFareBack);
        ivFareBack.setOnClickListener(this);
        tvDiscountValue = findViewById(R.id.tvDiscountValue);
        tvPointsValue = findViewById(R.id.tvPointsValue);
        tvFirstRideDiscount = findViewById(R.id.tvFirstRideDiscount);
        tvReferralBonusValue = findViewById(R.id.tvReferralBonusValue);
        tvPromoBonusValue = findViewById(R.id.tvPromoBonusValue);
        tvTotalCost = findViewById(R.id.tvTotalCost);
        tvInvoiceDistance = findViewById(R.id.tvInvoiceDistance);
        tvInvoiceTripTime = findViewById(R.id.tvInvoiceTripTime);
        ivPaymentImage = findViewById(R.id.ivPaymentImage);
        tvPaymentWith = findViewById(R.id.tvPaymentWith);
        tvInvoiceNumber = findViewById(R.id.tvInvoiceNumber);
        tvInvoiceWalletAmount = findViewById(R.id.tvInvoiceWalletAmount);
        tvInvoiceMinFareApplied = findViewById(R.id.tvInvoiceMinFareApplied);
        llDiscount = findViewById(R.id.llDiscount);
        llPoints = findViewById(R.id.llPoints);
        llPromoBonus = findViewById(R.id.llPromoBonus);
        llReferralBonus = findViewById(R.id.llReferralBonus);
        llFirstRide = findViewById(R.id.llFirstRide);
        llWallet = findViewById(R.id.llWallet);
        myAppTitleFontTextView = findViewById(R.id.myAppTitleFontTextView);

        final Invoice invoice = Invoice.getInstance();
        currency = invoice.getCity_currency();
        unit = invoice.getUnit();
        // For example, a total of 10.0 with an exchange rate of 2.5 is passed as 25.0 to the
        // formatter, and the currency symbol is placed in front without a space.
        tvTotalCost.setText(currency + Utils.fixValueAfterPoint(invoice.getTotal() * invoice.getCity_exchange_rate()));
        tvInvoiceDistance.setText(invoice.getDistance() + " "
                + Utils.showUnit(context, unit));
        tvInvoiceTripTime.setText(invoice.getTime() + " " + context.getResources().getString(R.string.text_unit_mins));

        invoice.getTripTypeAmount();

        // Each optional row follows the same pattern: if the amount is positive, show the title
        // and fill the value; otherwise hide the whole row. The title is never hidden here, so
        // when no row is positive it keeps whatever visibility the layout gives it.
        if (invoice.getPromoBonus() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvPromoBonusValue.setText(currency + Utils.fixValueAfterPoint(invoice.getPromoBonus() * invoice.getCity_exchange_rate()));
        } else {
            llPromoBonus.setVisibility(View.GONE);
        }

        if (invoice.getReferralBonus() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvReferralBonusValue.setText(currency + Utils.fixValueAfterPoint(invoice.getReferralBonus() * invoice.getCity_exchange_rate()));
        } else {
            llReferralBonus.setVisibility(View.GONE);
        }

        if (invoice.getPoints_amount() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvPointsValue.setText(currency + Utils.fixValueAfterPoint(invoice.getPoints_amount() * invoice.getCity_exchange_rate()));
        } else {
            llPoints.setVisibility(View.GONE);
        }

        // A zero or negative first-ride discount hides its row, just like the other optional
        // amounts.
        if (invoice.getFirstRideDiscount() > 0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvFirstRideDiscount.setText(currency + Utils.fixValueAfterPoint(invoice.getFirstRideDiscount() * invoice.getCity_exchange_rate()));
        } else {
            llFirstRide.setVisibility(View.GONE);
        }
        // The minimum-fare note appears only when the flag equals 1 and the trip type is 0;
        // otherwise it keeps its layout default. The minimum fare is converted with the same
        // exchange rate as the other amounts.
        if (invoice.getIsMinFareUsed() == 1 && invoice.getTripType() == 0) {
            tvInvoiceMinFareApplied.setVisibility(View.VISIBLE);
            tvInvoiceMinFareApplied.setText( context.getResources().getString(R.string.start_min_fare) + " " + currency + (Utils.fixValueAfterPoint(invoice.getMinFare() * invoice.getCity_exchange_rate())) + " " + context.getResources().getString(R.string.text_applied));

        }
        // Payment mode 1 selects the cash icon and text; every other value, including unexpected
        // ones, falls through to card.
        if (invoice.getPaymentMode() == 1) {
            ivPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cash, null));
            tvPaymentWith.setText(context.getResources().getString(R.string.text_payment_with_cash));
        } else {
            ivPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.card, null));
            tvPaymentWith.setText(context.getResources().getString(R.string.text_payment_with_card));
        }

        // The invoice number is shown as stored, with no currency or formatting applied.
        tvInvoiceNumber.setText(invoice.getInvoiceNumber());
        if (invoice.getWalletAmount() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvInvoiceWalletAmount.setText(currency + Utils.fixValueAfterPoint(invoice.getWalletAmount() * invoice.getCity_exchange_rate()));
        } else {
            llWallet.setVisibility(View.GONE);
        }
        // This row goes through the same exchange-rate multiplication and currency prefix as the
        // money rows above it.
        if (invoice.getDiscount_percentage() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvDiscountValue.setText(currency + Utils.fixValueAfterPoint(invoice.getDiscount_percentage() * invoice.getCity_exchange_rate()));
        } else {
            llDiscount.setVisibility(View.GONE);
        }

        // Full-width window with a transparent background, so the layout's own styling forms the
        // visible card.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only ivFareBack has this listener, so the switch has a single reachable case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFareBack:
                onBack();
                break;
        }
    }

    public abstract void onBack();
}
