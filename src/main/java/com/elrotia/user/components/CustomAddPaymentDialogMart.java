/*
 * Builds a dialog with no title whose list shows payment options through PaymentOptionsAdapter. A
 * tap looks up paymentOptions at the tapped row's position and passes that option's payment_type
 * to onSelect. The window is stretched to full width and given a transparent background so that
 * the layout's own shape shows.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.PaymentOptionsAdapter;
import com.elrotia.user.mart.models.datamodels.PaymentOptions;

import java.util.ArrayList;

/**
 * Payment choice of the checkout: lists the server's payment options (PaymentOptionsAdapter shows
 * those allowed for the given type) and passes the payment_type of the tapped one to onSelect.
 */
public abstract class CustomAddPaymentDialogMart extends Dialog {

    private RecyclerView rcvPaymentOptions;

    public CustomAddPaymentDialogMart(Context context, int type, final ArrayList<PaymentOptions> paymentOptions) {
        super(context);
        // The no-title feature must be requested before setContentView, or requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_payment_options_mart);
        rcvPaymentOptions = findViewById(R.id.rcvPaymentOptions);
        rcvPaymentOptions.setLayoutManager(new LinearLayoutManager(context));
        rcvPaymentOptions.setAdapter(new PaymentOptionsAdapter(paymentOptions, context, type));
        rcvPaymentOptions.addOnItemTouchListener(new RecyclerTouchListener(context, rcvPaymentOptions, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onSelect(paymentOptions.get(position).getPayment_type());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Called on every tap. The dialog does not dismiss itself, so the subclass decides when to
     * close it.
     */
    public abstract void onSelect(int paymentType);
}
