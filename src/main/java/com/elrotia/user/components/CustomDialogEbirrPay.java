/*
 * Shows a non-cancelable payment dialog prefilled with a number and an amount, and passes the pay
 * or close decision to subclass callbacks. The constructor fills both fields from its arguments
 * and disables the amount field, so the user can only edit the number. Tapping pay hands both
 * fields to doWithEnable, where the subclass reads the number, edited or not, together with the
 * fixed amount. Close calls doWithDisable, and the dialog stays open until a callback dismisses
 * it.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrotia.user.R;

public abstract class CustomDialogEbirrPay extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private MyFontTextView tvProfileForgotPassword;
    private MyFontButton btnClose, btnEbirrPay;
    private MyAppTitleFontTextView tvDialogMessageEnable;
    private EditText etNumber, etAmount;

    /**
     * number and amount are shown exactly as given, with no parsing or formatting here.
     */
    public CustomDialogEbirrPay(@NonNull Context context, String number, String amount) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ebirr_pay);

        //Widget
        etNumber = findViewById(R.id.etNumber);
        etAmount = findViewById(R.id.etAmount);

        btnClose = findViewById(R.id.btnClose);

        btnEbirrPay = findViewById(R.id.btnEbirrPay);

        tvDialogMessageEnable = findViewById(R.id.tvDialogMessageEnable);

        //OnClickListener
        btnEbirrPay.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        //SetText
        etNumber.setText(number);
        etAmount.setText(amount);
        // Disabled so the user cannot change the amount; doWithEnable still receives the field and
        // its text.
        etAmount.setEnabled(false);


        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Hides the number field's cursor while leaving the field editable.
        etNumber.setCursorVisible(false);
        this.getWindow().setAttributes(layoutParams);
        // The back key is ignored, so only a callback can close the dialog.
        setCancelable(false);
    }

    public abstract void doWithDisable();

    public abstract void doWithEnable(EditText etPass, EditText etAmount);

    public abstract void clickOnText();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                doWithDisable();
                break;
            case R.id.btnEbirrPay:
                // Passes the views, so any edit to the number made before the tap is what the
                // subclass reads.
                doWithEnable(etNumber, etAmount);
                break;
            case R.id.tvProfileForgotPassword:
                clickOnText();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            // Only Done on the view with id etCurrentPassword submits and consumes the action;
            // other actions return false.
            case R.id.etCurrentPassword:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doWithEnable(etNumber, etAmount);
                    return true;
                }
                break;
        }
        return false;
    }
}
