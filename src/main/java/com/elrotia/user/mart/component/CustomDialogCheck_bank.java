/*
 * Shows a non-cancelable confirmation dialog holding a message line and an account-number field,
 * and hands that field to a subclass when the user confirms. The constructor either shows a known
 * account number read-only or, for "0", leaves the field editable with a hint. Both buttons share
 * one onClick that routes to positiveButton or negativeButton. Neither route dismisses the dialog,
 * which is left to the subclass.
 */
package com.elrotia.user.mart.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;

public abstract class CustomDialogCheck_bank extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogMessage;
    private EditText tvDialogLabel;
    private MyFontButton btnYes, btnNo;

    public CustomDialogCheck_bank(Context context, String accountNo) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_allowed_bank);

        this.tvDialogMessage = (MyFontTextView) findViewById(R.id.tvDialogMessage);
        this.tvDialogLabel = (EditText) findViewById(R.id.tvDialogMessagee);

        Log.d("traceeeeeeeeee", accountNo + "2");
        // "0" means no account number yet, so let the user enter one
        if (!accountNo.toString().equalsIgnoreCase("0")) {
            this.tvDialogLabel.setText(accountNo);
            this.tvDialogLabel.setEnabled(false);
        } else {
            this.tvDialogLabel.requestFocus();
            this.tvDialogLabel.setHint(R.string.bank_account_number);
            this.tvDialogLabel.setEnabled(true);
        }
        this.btnYes = (MyFontButton) findViewById(R.id.btnYes);
        this.btnNo = (MyFontButton) findViewById(R.id.btnNo);

        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(wmlp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Back presses and outside taps are ignored, so the buttons' callbacks are the only way
        // out.
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNo:
                negativeButton();
                break;
            case R.id.btnYes:

                // The EditText itself is passed rather than its text, so the subclass reads
                // whatever the field holds at click time.
                positiveButton(this.tvDialogLabel);
                break;
        }
    }

    /**
     * On Positive button Click
     */
    public abstract void positiveButton(EditText label);

    /**
     * On Negative Button Click
     */
    public abstract void negativeButton();

    /**
     * update message Text
     */
    public void notifyDataSetChanged(String message) {
        this.tvDialogMessage.setText(message);
    }
}
