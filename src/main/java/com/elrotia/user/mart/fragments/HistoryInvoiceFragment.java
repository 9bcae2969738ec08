/*
 * Inflates the invoice layout and keeps its three views. Once the host activity exists, it fills
 * them from the activity's detailResponse: an InvoiceAdapter over the rows built by
 * parseInvoiceNew, a cash or card label, and the currency-prefixed total. onCreateView must run
 * before onActivityCreated for the views to be there, which the fragment lifecycle ensures.
 */
package com.elrotia.user.mart.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyTitleFontTextView;
import com.elrotia.user.mart.adapter.InvoiceAdapter;
import com.elrotia.user.mart.models.datamodels.OrderPayment;

/**
 * Invoice tab of a past order: the invoice rows, how it was paid and the total, all taken from
 * the order history detail that HistoryDetailActivity has loaded.
 */
public class HistoryInvoiceFragment extends BaseHistoryFragments {

    private RecyclerView rcvInvoice;
    private MyTitleFontTextView tvOderTotal;
    private MyFontTextView tvInvoicePaymentMode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_invoice, container, false);
        rcvInvoice = view.findViewById(R.id.rcvInvoice);
        tvOderTotal = view.findViewById(R.id.tvOderTotal);
        tvInvoicePaymentMode = view.findViewById(R.id.tvInvoicePaymentMode);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailResponse must already hold the order detail when this runs; nothing here waits for
        // it or reloads it.
        OrderPayment orderPayment = activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail();
        String currency = activity.detailResponse.getCurrency();
        rcvInvoice.setLayoutManager(new LinearLayoutManager(activity));
        rcvInvoice.setAdapter(new InvoiceAdapter(activity.parseContent.parseInvoiceNew(orderPayment, currency, false)));
        // Any payment that is not cash is labelled as card.
        tvInvoicePaymentMode.setText(orderPayment.isPaymentModeCash() ? getResources().getString(R.string.text_cash) : getResources().getString(R.string.text_card));
        // The currency text is prepended with no space: currency "$" and a total of 12.5 give "$"
        // followed by the formatter's output for 12.5.
        tvOderTotal.setText(currency + activity.parseContent.decimalTwoDigitFormat.format(orderPayment.getTotal()));
    }

    @Override
    public void onClick(View v) {
        // no clickable view in this tab
    }
}
