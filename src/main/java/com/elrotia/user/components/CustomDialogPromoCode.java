/*
 * Shows a modal dialog with no title bar, holding a message, one text field and two labelled
 * buttons, and leaves every response to a subclass through three abstract callbacks. The
 * constructor inflates the layout and registers this object as click listener for both buttons and
 * the extra text view, and as editor-action listener for the field. It then widens the window. The
 * positive button and the keyboard's Done action both call doWithEnable with the same EditText, so
 * a subclass reads the typed value in one place whichever way the user submits.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.elrotia.user.R;

public abstract class CustomDialogPromoCode extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

  private MyFontButton btnDisablePassword, btnEnablePassword;
  private MyAppTitleFontTextView tvDialogMessageEnable;
  private EditText etCurrentPassword;
  private TextInputLayout tilCurrentPassword;
  private MyFontTextView tvProfileForgotPassword;

  /**
   * isEmail only switches the field to an email keyboard; when it is false the layout's own input
   * type stays. setInputType can still replace it after construction. The hint is set on the
   * TextInputLayout rather than on the EditText so the wrapper manages how it is shown.
   */
  public CustomDialogPromoCode(Context context, String message, String positiveLabel, String negativeLabel, String hint, boolean isEmail) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_verify_account);

    etCurrentPassword = findViewById(R.id.etCurrentPassword);

    btnDisablePassword = findViewById(R.id.btnDisablePassword);
    btnEnablePassword = findViewById(R.id.btnEnablePassword);
    tvDialogMessageEnable = findViewById(R.id.tvDialogMessageEnable);

    tvDialogMessageEnable.setText(message);

    btnDisablePassword.setOnClickListener(this);
    btnEnablePassword.setOnClickListener(this);

    btnDisablePassword.setText(negativeLabel);
    btnEnablePassword.setText(positiveLabel);

    etCurrentPassword = findViewById(R.id.etCurrentPassword);

    etCurrentPassword.setOnEditorActionListener(this);
    tilCurrentPassword = findViewById(R.id.tilCurrentPassword);

    tilCurrentPassword.setHint(hint);

    tvProfileForgotPassword = findViewById(R.id.tvProfileForgotPassword);

    tvProfileForgotPassword.setOnClickListener(this);

    if (isEmail) {
      etCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    // Full width plus a transparent background lets the layout's own shape show instead of the
    // default dialog frame; the edited attributes only take effect once written back with
    // setAttributes.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setAttributes(layoutParams);

    // Back presses are ignored, so the dialog stays open until a subclass callback or the caller
    // dismisses it.
    setCancelable(false);
  }

  @Override
  public void onClick(View view) {

    // Routes by view id: negative button to doWithDisable, positive button to doWithEnable, the
    // text view to clickOnText; any other id does nothing.
    switch (view.getId()) {

      case R.id.btnDisablePassword:

        doWithDisable();

        break;

      case R.id.btnEnablePassword:

        doWithEnable(etCurrentPassword);

        break;

      case R.id.tvProfileForgotPassword:

        clickOnText();
        break;

    }
  }

  public abstract void doWithDisable();

  public abstract void doWithEnable(EditText etPassword);

  public abstract void clickOnText();

  /**
   * Handles Done only from the password field. Returning true consumes the action so the default
   * keyboard handling does not also run; every other action returns false.
   */
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (view.getId() == R.id.etCurrentPassword && actionId == EditorInfo.IME_ACTION_DONE) {
      doWithEnable(etCurrentPassword);

      return true;
    }
    return false;
  }

  /**
   * Overrides whatever input type the constructor set from isEmail, so it must be called after
   * construction to stick.
   */
  public void setInputType(int inputType) {
    etCurrentPassword.setInputType(inputType);
  }
}
