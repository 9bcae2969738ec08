/*
 * Builds a non-cancelable full-width dialog from dialog_custom_verification with a title, a
 * message, two inputs and two buttons. The left button calls onClickLeftButton with nothing. The
 * right button hands both input views to onClickRightButton, so the subclass reads and checks
 * their text itself. Neither click dismisses the dialog here.
 */
package com.elrotia.user.mart.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;

/**
 * Two inputs (first: email OTP, second: SMS OTP or password). The first one is shown only when
 * isShowBothEditText is true; each input gets its own input type.
 */
public abstract class CustomDialogVerification extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogTitle, tvDialogMessage;
    private MyFontEdittextView etDialogEditTextOne, etDialogEditTextTwo;
    private MyFontButton btnDialogLeft, btnDialogRight;

    public CustomDialogVerification(Context context, String title, String message, String titleLeftButton, String titleRightButton, String hintEditTextOne, String hintEditTextTwo, boolean isShowBothEditText, int inputTypeOne, int inputTypeTwo) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_verification);

        tvDialogTitle = findViewById(R.id.tvDialogTitle);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        etDialogEditTextOne = findViewById(R.id.etDialogEditTextOne);
        etDialogEditTextTwo = findViewById(R.id.etDialogEditTextTwo);
        btnDialogLeft = findViewById(R.id.btnDialogLeft);
        btnDialogRight = findViewById(R.id.btnDialogRight);

        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);
        btnDialogLeft.setText(titleLeftButton);
        btnDialogRight.setText(titleRightButton);
        etDialogEditTextOne.setHint(hintEditTextOne);
        etDialogEditTextTwo.setHint(hintEditTextTwo);
        // Input types are the platform InputType flags, for example InputType.TYPE_CLASS_NUMBER
        // for a numeric code or a password variant for the second field.
        etDialogEditTextOne.setInputType(inputTypeOne);
        etDialogEditTextTwo.setInputType(inputTypeTwo);
        // Only the first input can be hidden, and GONE also removes its space. It is still passed
        // to onClickRightButton when hidden, so its text there is whatever it holds, which stays
        // empty unless code sets it.
        etDialogEditTextOne.setVisibility(isShowBothEditText ? View.VISIBLE : View.GONE);

        btnDialogLeft.setOnClickListener(this);
        btnDialogRight.setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Always non-cancelable: the back key cannot close it, so one of the button handlers has
        // to dismiss it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogLeft:
                onClickLeftButton();
                break;
            case R.id.btnDialogRight:
                onClickRightButton(etDialogEditTextOne, etDialogEditTextTwo);
                break;
            default:
                break;
        }
    }

    public abstract void onClickLeftButton();

    /**
     * Receives the input views themselves, not their text, so the text is read at click time.
     */
    public abstract void onClickRightButton(MyFontEdittextView etDialogEditTextOne, MyFontEdittextView etDialogEditTextTwo);
}
