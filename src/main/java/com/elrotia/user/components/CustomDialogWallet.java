/*
 * Shows a modal wallet dialog that takes an amount and a PIN and passes both fields to a subclass
 * through doWithEnable. The positive button and the Done key on the PIN field both submit, so the
 * PIN field is the one that submits from the keyboard. When isUser is true the amount's wrapper
 * layout is hidden, but the amount EditText is still passed on, so a subclass should treat it as
 * unused in that mode. The negative button goes to doWithDisable.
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

import com.google.android.material.textfield.TextInputLayout;
import com.elrotia.user.R;

public abstract class CustomDialogWallet extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

  private MyFontButton btnWNo, btnWYes;
  private MyAppTitleFontTextView tvDialogMessageEnable;
  private EditText etAmount, etPin;
  private TextInputLayout tilAmount;

  /**
   * isUser is a boxed Boolean and is unboxed in the check below, so passing null throws a
   * NullPointerException during construction.
   */
  public CustomDialogWallet(Context context, String message, String positiveLabel, String negativeLabel, Boolean isUser) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_add_wallet);

    tilAmount = findViewById(R.id.tilAmount);
    etAmount = findViewById(R.id.etWamount);
    etPin = findViewById(R.id.etWPin);
    etPin.setOnEditorActionListener(this);

    // Hiding the TextInputLayout hides the amount field together with its hint and takes it out of
    // layout.
    if (isUser) {
      tilAmount.setVisibility(View.GONE);
    }

    btnWNo = findViewById(R.id.btnWNo);
    btnWYes = findViewById(R.id.btnWYes);
    tvDialogMessageEnable = findViewById(R.id.tvDialogMessageEnable);

    tvDialogMessageEnable.setText(message);

    btnWNo.setOnClickListener(this);
    btnWYes.setOnClickListener(this);

    btnWNo.setText(negativeLabel);
    btnWYes.setText(positiveLabel);

    // Full width with a transparent background so the layout's shape replaces the default dialog
    // frame.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setAttributes(layoutParams);

    // Back presses are ignored; closing is left to the callbacks or the caller.
    setCancelable(false);
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {

      case R.id.btnWNo:

        doWithDisable();

        break;

      case R.id.btnWYes:
        doWithEnable(etAmount, etPin);

        break;

      case R.id.tvProfileForgotPassword:
        clickOnText();
        break;
    }
  }

  public abstract void doWithDisable();

  public abstract void doWithEnable(EditText etAmount, EditText etPin);

  public abstract void clickOnText();

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Only Done from the PIN field submits; returning true consumes it, while any other action
    // returns false and keeps the default keyboard behaviour.
    if (view.getId() == R.id.etWPin && actionId == EditorInfo.IME_ACTION_DONE) {
      doWithEnable(etAmount, etPin);

      return true;
    }
    return false;
  }
}
