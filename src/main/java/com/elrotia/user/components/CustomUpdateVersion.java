/*
 * Shows a full-width dialog whose title and message come from the caller. Taps on its two buttons
 * go through onClick to the abstract positiveButton and negativeButton. Neither path calls
 * dismiss, and back and outside taps are off, so the dialog stays up until a subclass callback
 * closes it or leaves the screen.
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
 * Offers a newer app version: positiveButton goes to the store, negativeButton goes on (or quits
 * on a forced update). The buttons leave closing to the subclass.
 */
public abstract class CustomUpdateVersion extends Dialog implements View.OnClickListener {

    private MyAppTitleFontTextView tvDialogLabel;
    private MyFontTextView tvDialogMessage;
    private MyFontButton btnYes, btnNo;

    public CustomUpdateVersion(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_version);
        tvDialogLabel = findViewById(R.id.tvDialogLabel);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);

        // Title and message are set as given; a null string shows as empty text.
        tvDialogLabel.setText(title);
        tvDialogMessage.setText(message);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled the user cannot skip the choice with the back key, so the two
        // callbacks must handle every way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYes:
                positiveButton();
                break;
            case R.id.btnNo:
                negativeButton();
                break;
        }
    }

    public abstract void positiveButton();

    public abstract void negativeButton();
}
