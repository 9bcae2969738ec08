/*
 * Shows a non-cancelable two-button dialog whose title and button captions come from the
 * constructor. A Yes tap goes to the abstract doWithEnable and a No tap to doWithDisable.
 * onEditorAction also routes the Done key on the etCurrentPassword field to doWithEnable. The
 * window spans the full width over a transparent background.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotia.user.R;

public abstract class CustomDialogPointsToCardandCash extends Dialog
        implements
        android.view.View.OnClickListener, TextView.OnEditorActionListener {

    private MyAppTitleFontTextView tvDialogLabel;
    private MyFontButton btnYes;
    private MyFontButton btnNo;
    private EditText etCurrentPassword;

    /**
     * The btnYes and btnNo parameters are caption strings that shadow the button fields, hence the
     * this. prefix on the field assignments.
     */
    public CustomDialogPointsToCardandCash(Context context, String dialogLable, String hint1, String btnYes, String btnNo, boolean isChangePassword) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_mobile_cards);

        tvDialogLabel= findViewById(R.id.tvDialogLabel);
        tvDialogLabel.setText(dialogLable);
        this.btnYes= findViewById(R.id.btnYes);
        this.btnNo= findViewById(R.id.btnNo);
        this.btnYes.setText(btnYes);
        this.btnNo.setText(btnNo);
        this.btnNo.setOnClickListener(this);
        this.btnYes.setOnClickListener(this);


        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
// Back presses and outside taps don't dismiss, so the subclass's button handlers decide when the
// dialog closes.
setCancelable(false);
    }


    public abstract void doWithDisable();

    public abstract void doWithEnable(EditText etCurrentPassword);

    @Override
    public void onClick(View v) {
        // Pairs of ids share a branch: Yes or the enable-password id runs doWithEnable, and No or
        // the disable-password id runs doWithDisable.
        switch (v.getId()) {
            case R.id.btnYes:
            case R.id.btnEnablePassword:
                doWithEnable(etCurrentPassword);
                break;
            case R.id.btnNo:
            case R.id.btnDisablePassword:
                doWithDisable();
                break;
            case R.id.tvProfileForgotPassword:
                clickOnText();
                break;

        }
    }

    public abstract void clickOnText();

    /**
     * Only the Done action from etCurrentPassword is consumed by returning true; other actions and
     * views return false so the default editor handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.etCurrentPassword:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doWithEnable(etCurrentPassword);
                    return true;
                }
                break;
        }
        return false;
    }
}
