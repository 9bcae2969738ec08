/*
 * Shows a title-less, full-width payment-choice dialog with three tappable rows, and reports the
 * tapped row to a subclass as an integer. The constructor inflates the layout, sizes the window
 * and looks up the rows. onCreate runs when the dialog is first shown and wires each row to
 * onSelect. Nothing here dismisses the dialog, so closing it after a choice is up to the onSelect
 * implementation.
 */
package com.elrotia.user.mart.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elrotia.user.R;

public abstract class CustomAddPaymentDialog extends Dialog {

    Context mcontext;
    private LinearLayout llCard;
    private LinearLayout llCash;
    private LinearLayout llAcc;
    public CustomAddPaymentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choss_payment_option);
        this.mcontext = context;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        llCard =  findViewById(R.id.llCard);
        llCash =  findViewById(R.id.llCash);
        llAcc  =  findViewById(R.id.llSalamAcc);
        // The width and height set on lp above only take effect once the attributes are written
        // back here.
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rows were already found in the constructor, so they are set by the time listeners
        // are attached here, provided the layout contains those ids.
        super.onCreate(savedInstanceState);

        // 0 = card, 1 = cash, 2 = account
        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(0);
            }
        });
        llCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(1);
            }
        });
        llAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(2);
            }
        });

    }
    /**
     * On Item Click
     */
    public abstract void onSelect(int id);

    public void checkPaymentMode(int id, int paymentImage) {

    }

}
