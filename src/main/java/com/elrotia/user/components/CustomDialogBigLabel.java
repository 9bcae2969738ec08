/*
 * Shows a full-width dialog with no title bar, holding a title, a message and up to two buttons,
 * and hands each button press to a subclass through two abstract callbacks. The constructor does
 * all the setup: it inflates the layout, binds the views, sets the texts, hides buttons according
 * to the flag and two exact string matches, then sizes the window. The dialog is not cancelable,
 * so subclasses dismiss it from their callbacks. notifyDataSetChanged replaces the message after
 * construction.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elrotia.user.R;

public abstract class CustomDialogBigLabel extends Dialog implements View.OnClickListener {

    private MyFontButton btnYes, btnNo;
    private MyAppTitleFontTextView tvDialogLabel;
    private MyFontTextView tvDialogMessage;
    private ImageView ivUnlockMiles;

    public CustomDialogBigLabel(@NonNull Context context, String titleLabel, String message, String btnTextYes, String btnTextNo, boolean isNoHide) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_label);

        //Widget
        tvDialogLabel = findViewById(R.id.tvDialogLabel);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        ivUnlockMiles = findViewById(R.id.ivUnlockMiles);
        btnYes = findViewById(R.id.btnYes);
        btnYes.setText(btnTextYes);
        btnNo = findViewById(R.id.btnNo);
        // GONE removes the button from the layout, so the Yes button is left on its own rather
        // than beside an empty gap.
        if (isNoHide) {
            btnNo.setVisibility(View.GONE);
        }
        btnNo.setText(btnTextNo);

        //OnClick Listener
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        //Set Text
        tvDialogLabel.setText(titleLabel);
        tvDialogMessage.setText(message);
        // Yes is hidden only when the message exactly equals the under-review string, and
        // TextUtils.equals also accepts a null message.
        if (TextUtils.equals(context.getResources().getString(R.string.msg_under_review), message)) {
            btnYes.setVisibility(View.GONE);
        }
        // Independently of isNoHide, a title that matches the privacy notice string also hides No.
        if (TextUtils.equals(titleLabel, context.getResources().getString(R.string.text_privacy_notice_title))) {
            btnNo.setVisibility(View.GONE);
        }
        // Full screen width plus a transparent background let the layout's own shape replace the
        // default dialog frame.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key does not close it, so it stays open until a callback dismisses it.
        setCancelable(false);
    }

    public abstract void positiveButton();

    public abstract void negativeButton();

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so each click maps to exactly one callback.
        switch (v.getId()) {
            case R.id.btnNo:
                negativeButton();
                break;
            case R.id.btnYes:
                positiveButton();
                break;
        }
    }

    /**
     * Changes only the message text, and buttons hidden because of the original message stay
     * hidden.
     */
    public void notifyDataSetChanged(String message) {
        tvDialogMessage.setText(message);
    }
}
