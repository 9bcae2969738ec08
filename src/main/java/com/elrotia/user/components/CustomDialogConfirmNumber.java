/*
 * Builds a full-width, centered confirmation dialog with a title and message, and routes taps on
 * its Yes button, its No button or an edit link to two abstract callbacks a subclass implements.
 * The constructor does all the setup: it inflates the layout, binds the views, registers one
 * shared click listener and then applies the same hiding rules as the big-label dialog. This
 * dialog is cancelable, so the back key can close it without either callback running.
 * notifyDataSetChanged swaps the message afterwards.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elrotia.user.R;

public abstract class CustomDialogConfirmNumber extends Dialog implements View.OnClickListener {

    private MyFontButton btnYes, btnNo;
    private MyFontTextView tvDialogMessage,tvDialogEdit;
    private MyAppTitleFontTextView tvDialogLabel;
    private ImageView ivUnlockMiles;

    public CustomDialogConfirmNumber(@NonNull Context context, String titleLabel, String message,String phone, String btnTextNo, boolean isNoHide) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_number);

        //Widget
        tvDialogLabel = findViewById(R.id.tvDialogLabel);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        tvDialogEdit = findViewById(R.id.tvDialogEdit);
        ivUnlockMiles = findViewById(R.id.ivUnlockMiles);
        btnYes = findViewById(R.id.btnYes);
        // Unlike No, Yes gets no text here and keeps the label from the layout.
        btnNo = findViewById(R.id.btnNo);
        if (isNoHide) {
            btnNo.setVisibility(View.GONE);
        }
        btnNo.setText(btnTextNo);

        //OnClick Listener
        tvDialogEdit.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        //Set Text
        tvDialogLabel.setText(titleLabel);
        tvDialogMessage.setText(message);
        // Yes is hidden only on an exact match with the under-review string.
        if (TextUtils.equals(context.getResources().getString(R.string.msg_under_review), message)) {
            btnYes.setVisibility(View.GONE);
        }
        // A privacy-notice title hides No even when isNoHide is false.
        if (TextUtils.equals(titleLabel, context.getResources().getString(R.string.text_privacy_notice_title))) {
            btnNo.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Centering is set explicitly, together with full width and a transparent background that
        // lets the layout's shape show.
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so the back key dismisses the dialog without calling negativeButton, and
        // subclasses cannot rely on that callback to see every close.
        setCancelable(true);
    }

    public abstract void positiveButton();

    public abstract void negativeButton();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The edit case falls through to No, so both call negativeButton and a subclass cannot
            // tell them apart.
            case R.id.tvDialogEdit:
            case R.id.btnNo:
                negativeButton();
                break;
            case R.id.btnYes:
                positiveButton();
                break;
        }
    }

    /**
     * Only the message changes, and visibility decided from the original message is kept.
     */
    public void notifyDataSetChanged(String message) {
        tvDialogMessage.setText(message);
    }
}
