/*
 * Popup showing an amount, a description and an award text, filled in by the constructor. It is
 * full width with a transparent background and can be cancelled. Its button only calls
 * positiveButton, so the subclass decides what happens next, including whether to dismiss.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

public abstract class CustomFirstRidee extends Dialog implements View.OnClickListener {
    private MyFontTextView tvUnlockMilesDesc;
    private MyFontTextView tvAmount;
    private MyFontTextView tvAward;
    private Context context;
    private MyFontButton btnYes;

    public CustomFirstRidee(Context context, String amount, String desc, String awards) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_ridee);
        this.context = context;
        tvAmount = findViewById(R.id.tvAmount);

        tvUnlockMilesDesc = findViewById(R.id.tvUnlockMilesDesc);
        tvUnlockMilesDesc.setText(desc);
        tvAmount.setText(amount);
        btnYes = findViewById(R.id.btnYes);
        tvAward = findViewById(R.id.tvAward);
        tvAward.setText(awards);
        btnYes.setOnClickListener(this);

        // Width is applied through setAttributes after the content is set, so the popup spans the
        // screen.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the button with id btnYes is handled, which leads to positiveButton.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                positiveButton();
                break;
        }
    }

    /**
     * Called on the button tap. The dialog does not close itself, so an implementation must call
     * dismiss if it should go away.
     */
    public abstract void positiveButton();
}
