/*
 * Shows a modal dialog that collects a number and an amount under a message, and hands both fields
 * to a subclass when the positive button is pressed. The constructor inflates the transfer layout,
 * labels the two buttons and sets the two given strings as field hints, not as prefilled text. The
 * negative button calls doWithDisable. The gone flag hides the amount field completely, yet
 * doWithEnable still receives that EditText, so a subclass should ignore its contents in that
 * mode.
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

import com.elrotia.user.R;

public abstract class CustomDialogTransferPoints extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

  private MyFontButton btnDisablePassword, btnEnablePassword;
  private MyAppTitleFontTextView tvDialogMessageEnable;
  private MyFontTextView tvProfileForgotPassword;
  private EditText etNumber, etAmount;

  /**
   * number and amount are the hint strings shown in the empty fields; the fields themselves start
   * empty.
   */
  public CustomDialogTransferPoints(Context context, String message, String positiveLabel, String negativeLabel, String number, String amount, boolean gone) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_transfer_points);

    etNumber = findViewById(R.id.etNumber);
    etAmount = findViewById(R.id.etAmount);

    btnDisablePassword = findViewById(R.id.btnDisablePassword);
    btnEnablePassword = findViewById(R.id.btnEnablePassword);
    tvDialogMessageEnable = findViewById(R.id.tvDialogMessageEnable);

    tvDialogMessageEnable.setText(message);

    btnDisablePassword.setOnClickListener(this);
    btnEnablePassword.setOnClickListener(this);

    btnDisablePassword.setText(negativeLabel);
    btnEnablePassword.setText(positiveLabel);

    etNumber.setHint(number);
    etAmount.setHint(amount);

    // GONE also removes the field from layout, so the dialog closes up instead of leaving a blank
    // gap where the amount field was.
    if (gone) {
      etAmount.setVisibility(View.GONE);
    }

    // Full width with a transparent background so the layout's own shape replaces the default
    // dialog frame.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setAttributes(layoutParams);

    // Not cancelable: back presses are ignored, so only a callback or the caller closes it.
    setCancelable(false);
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {

      case R.id.btnDisablePassword:

        doWithDisable();

        break;

      case R.id.btnEnablePassword:

        doWithEnable(etNumber, etAmount);

        break;

      case R.id.tvProfileForgotPassword:
        clickOnText();
        break;

    }
  }

  public abstract void doWithDisable();

  public abstract void doWithEnable(EditText etNumber, EditText etAmount);

  public abstract void clickOnText();

  /**
   * Acts only on Done from a view with id etCurrentPassword and then submits both fields, as the
   * positive button does; any other action returns false so the default handling runs.
   */
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (view.getId() == R.id.etCurrentPassword && actionId == EditorInfo.IME_ACTION_DONE) {
      doWithEnable(etNumber, etAmount);

      return true;
    }
    return false;
  }
}
