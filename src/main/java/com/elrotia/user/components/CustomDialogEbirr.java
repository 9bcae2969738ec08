/*
 * Collects a first, middle and last name in a non-cancelable, full-width dialog and hands the
 * user's choice to subclass callbacks. The Yes button passes the three name fields to doWithEnable
 * in first, middle, last order, so the subclass reads and checks the text itself. The No button
 * calls doWithDisable. Because setCancelable(false) blocks dismissal by the back key, the dialog
 * stays open until a callback closes it.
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

public abstract class CustomDialogEbirr extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private MyFontButton btnWNo, btnWYes;
    private MyAppTitleFontTextView tvDialogMessageEnable;
    private EditText etLastName,etMiddleName,etFirstName;

    /**
     * btnTextEnable labels the Yes button and btnTextDisable labels the No button.
     */
    public CustomDialogEbirr(@NonNull Context context, String message, String btnTextEnable, String btnTextDisable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_register_ebirr);

        //Widget
        etFirstName = findViewById(R.id.etFirstName);
        etMiddleName = findViewById(R.id.etMiddleName);
        etLastName = findViewById(R.id.etLastName);
        btnWNo = findViewById(R.id.btnWNo);
        btnWYes = findViewById(R.id.btnWYes);
        tvDialogMessageEnable = findViewById(R.id.tvDialogMessageEnable);
        // The message is set only here; no method updates it later.
        tvDialogMessageEnable.setText(message);

        //OnClickListener
        btnWNo.setOnClickListener(this);
        btnWYes.setOnClickListener(this);

        //SetText
        btnWNo.setText(btnTextDisable);
        btnWYes.setText(btnTextEnable);

        // Full width with a transparent background, so the layout's own shape replaces the default
        // dialog frame.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setAttributes(layoutParams);
        // The back key is ignored, so subclasses must dismiss the dialog from a callback.
        setCancelable(false);
    }

    public abstract void doWithDisable();

    /**
     * The parameter names differ from the fields, but calls always pass the first, middle and last
     * name in that order, so implementations should read them by position.
     */
    public abstract void doWithEnable(EditText etNameEn, EditText etNameAm, EditText etNamePr);

    public abstract void clickOnText();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWNo:
                doWithDisable();
                break;
            case R.id.btnWYes:
                // Hands over the views rather than their strings, so the values are read when the
                // tap happens and the subclass can flag an empty field.
                doWithEnable(etFirstName,etMiddleName,etLastName);
                break;
            case R.id.tvProfileForgotPassword:
                clickOnText();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done on the view with id etCurrentPassword submits and consumes the action; every
        // other case returns false for default handling.
        switch (v.getId()) {
            case R.id.etCurrentPassword:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doWithEnable(etFirstName, etMiddleName, etLastName);
                    return true;
                }
                break;
        }
        return false;
    }
}
