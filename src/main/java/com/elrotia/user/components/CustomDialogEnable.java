/*
 * Builds a dialog with no title that cannot be cancelled, showing a message and two buttons
 * labelled by the caller. Presses are routed by view id: btnNo goes to doWithDisable and btnYes to
 * doWithEnable. labelDisable goes on btnNo and labelEnable on btnYes, so the label order matches
 * the callback order.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

/**
 * Explains why a permission is needed. The first label ("I am sure") declines through
 * doWithDisable, the second ("Retry") asks again through doWithEnable. Neither button closes the
 * dialog; the subclass does.
 */
public abstract class CustomDialogEnable extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogMessage;
    private MyFontButton btnDisable, btnEnable;

    public CustomDialogEnable(Context context, String message, String labelDisable, String labelEnable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_enable);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        btnDisable = findViewById(R.id.btnNo);
        btnEnable = findViewById(R.id.btnYes);

        tvDialogMessage.setText(message);
        btnDisable.setText(labelDisable);
        btnEnable.setText(labelEnable);
        btnDisable.setOnClickListener(this);
        btnEnable.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back press is ignored, so the user must pick one of the two buttons. Either button can
        // be pressed repeatedly until the subclass closes the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view matches neither case and is ignored.
        switch (v.getId()) {
            case R.id.btnNo:
                doWithDisable();
                break;
            case R.id.btnYes:
                doWithEnable();
                break;
        }
    }

    public abstract void doWithEnable();

    public abstract void doWithDisable();
}
