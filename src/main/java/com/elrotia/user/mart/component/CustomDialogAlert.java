/*
 * Builds a full-width alert from the dialog_custom_alert layout with the given title, message and
 * button labels, then routes clicks on its two buttons to the subclass's onClickLeftButton or
 * onClickRightButton. A click does not dismiss the dialog by itself, so a subclass that wants it
 * closed calls dismiss in its handler.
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
import com.elrotia.user.components.MyFontTextView;

/**
 * Title, message and two buttons; subclasses decide what the left and right buttons do.
 */
public abstract class CustomDialogAlert extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogAlertTitle, tvDialogAlertMessage;
    /**
     * Public so callers can change the buttons after construction.
     */
    public MyFontButton btnDialogEditTextLeft, btnDialogEditTextRight;

    public CustomDialogAlert(Context context, String title, String message, String titleLeftButton, String titleRightButton, boolean isCancelable) {
        super(context);
        // Must come before setContentView; the platform refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);

        tvDialogAlertTitle = findViewById(R.id.tvDialogAlertTitle);
        tvDialogAlertMessage = findViewById(R.id.tvDialogAlertMessage);
        btnDialogEditTextLeft = findViewById(R.id.btnDialogEditTextLeft);
        btnDialogEditTextRight = findViewById(R.id.btnDialogEditTextRight);

        tvDialogAlertTitle.setText(title);
        tvDialogAlertMessage.setText(message);
        btnDialogEditTextLeft.setText(titleLeftButton);
        btnDialogEditTextRight.setText(titleRightButton);

        btnDialogEditTextLeft.setOnClickListener(this);
        btnDialogEditTextRight.setOnClickListener(this);

        // Width is set on the window after setContentView, stretching the dialog across the
        // screen; the transparent background then leaves only the layout's own drawing visible.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When isCancelable is false the back key does not close the dialog.
        setCancelable(isCancelable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogEditTextLeft:
                onClickLeftButton();
                break;
            case R.id.btnDialogEditTextRight:
                onClickRightButton();
                break;
            default:
                break;
        }
    }

    public abstract void onClickLeftButton();

    public abstract void onClickRightButton();
}
