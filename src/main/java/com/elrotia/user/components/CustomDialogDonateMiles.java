/*
 * Shows a non-cancelable, full-width dialog with a message, an amount field and two buttons, and
 * passes the user's choice to subclass callbacks. Tapping the enable button, or pressing Done on
 * the amount keyboard, calls doWithEnable with the amount field as its second argument, so the
 * subclass reads and checks the entered text itself. The disable button calls doWithDisable. The
 * dialog stays open until one of these callbacks dismisses it.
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

public abstract class CustomDialogDonateMiles extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private MyFontTextView tvProfileForgotPassword;
    private MyFontButton btnDisablePassword, btnEnablePassword;
    private MyAppTitleFontTextView tvDialogMessageEnable;
    private EditText etCurrentPassword,etAmount;

    /**
     * etHintPassword becomes the amount field's hint, and isforgotHide set to true hides the
     * amount field entirely, leaving only the message and the buttons.
     */
    public CustomDialogDonateMiles(@NonNull Context context, String message, String btnTextEnable, String btnTextDisable, String btnTextCenter, String etHintPassword, boolean isforgotHide) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_donate_miles);

        //Widget
        etAmount = findViewById(R.id.etAmount);

        btnDisablePassword = findViewById(R.id.btnDisablePassword);

        btnEnablePassword = findViewById(R.id.btnEnablePassword);

        tvDialogMessageEnable=findViewById(R.id.tvDialogMessageEnable);

        tvDialogMessageEnable.setText(message);

        //OnClickListener
        btnDisablePassword.setOnClickListener(this);
        btnEnablePassword.setOnClickListener(this);
        // Lets the keyboard's Done key submit in the same way as the enable button.
        etAmount.setOnEditorActionListener(this);

        //SetText
        btnDisablePassword.setText(btnTextDisable);
        btnEnablePassword.setText(btnTextEnable);

        etAmount.setHint(etHintPassword);

       // Even when the field is hidden, the enable button still passes it to doWithEnable, so a
       // subclass should not assume the user saw or filled it.
       if(isforgotHide){
           etAmount.setVisibility(View.GONE);
       }

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The transparent background lets the layout's own shape show; the MATCH_PARENT width
        // takes effect once the attributes are applied on the next line.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setAttributes(layoutParams);
        // The back key is ignored, so the dialog stays until a callback dismisses it.
        setCancelable(false);
    }

    public abstract void doWithDisable();
    public abstract void doWithEnable(EditText etPass,EditText etAmount);
    public abstract void clickOnText();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDisablePassword:
                doWithDisable();
                break;
            case R.id.btnEnablePassword:
                // Passes the EditText views rather than their text, so the subclass reads the
                // value at tap time and can set errors on the field.
                doWithEnable(etCurrentPassword,etAmount);
                break;
            case R.id.tvProfileForgotPassword:
                clickOnText();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.etAmount:
                // Returns true only for Done on the amount field; this consumes the action and
                // skips the default Done handling, such as hiding the keyboard, while any other
                // action returns false for default processing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doWithEnable(etCurrentPassword,etAmount);
                    return true;
                }
                break;
        }
        return false;
    }
}
