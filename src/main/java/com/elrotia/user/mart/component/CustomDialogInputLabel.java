/*
 * Shows a non-cancelable dialog that collects a bank account number and a PIN, and hands both
 * fields to a subclass on confirm. The account field is prefilled and locked when a real number is
 * passed, or editable with a hint when the value is "0". The PIN field is never prefilled or
 * locked. Both buttons route through one onClick to the abstract callbacks, and neither path
 * dismisses the dialog.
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

public abstract class CustomDialogInputLabel extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogMessage;
    private EditText tvDialogLabel,tvDiaBank_Pin;
    private MyFontButton btnYes, btnNo;

    public CustomDialogInputLabel(Context context, String accountNo) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_label);

        this.tvDialogMessage = (MyFontTextView) findViewById(R.id.dialogMessage);
        this.tvDialogLabel = (EditText) findViewById(R.id.tvDialogMessage);
        this.tvDiaBank_Pin = (EditText) findViewById(R.id.tvDiaBank_Pin);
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


        // With cancel disabled, the dialog only closes when a callback dismisses it.
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNo:
                negativeButton();
                break;
            case R.id.btnYes:

             // Both EditTexts are passed as views, so the subclass reads and checks their current
             // text itself.
             positiveButton(this.tvDialogLabel,this.tvDiaBank_Pin);
             break;
        }
    }

    /**
     * On Positive button Click
     */
    public abstract void positiveButton(EditText label, EditText pin);

    /**
     * On Negative Button Click
     */
    public abstract void negativeButton();

    /**
     * update message Text
     */
    public void notifyDataSetChanged(String message) {
        // The constructor leaves this message at the layout's default, and this call replaces it
        // at any later point.
        this.tvDialogMessage.setText(message);
    }
}
