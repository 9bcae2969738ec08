/*
 * Builds a dialog with no title that cannot be cancelled, holding one message and a close button
 * that calls doWithClose. The dialog never dismisses itself.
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
 * Shows a status or error message with one close button, which calls doWithClose. While it is
 * open, a newer message replaces the text through notifyDataSetChange.
 */
public abstract class CustomDialogNotification extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogMessage;
    private MyFontButton btnClose;

    public CustomDialogNotification(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        btnClose = findViewById(R.id.btnClose);
        tvDialogMessage.setText(message);
        btnClose.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back press does nothing, so doWithClose is the only way out, and the subclass must
        // dismiss the dialog there.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            doWithClose();
        }
    }

    /**
     * Replaces the shown text in place, so a caller can reuse one open dialog instead of stacking
     * a new one for each message.
     */
    public void notifyDataSetChange(String message) {
        tvDialogMessage.setText(message);
    }

    public abstract void doWithClose();
}
