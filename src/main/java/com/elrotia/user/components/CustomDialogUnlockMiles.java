/*
 * Shows a modal yes/no dialog with a title, a message and two labelled buttons, and forwards each
 * button press to an abstract callback that a subclass implements. The title and button labels are
 * fixed in the constructor. The message can be replaced while the dialog is showing through
 * notifyDataSetChanged, which lets a caller update the text without building a new dialog.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrotia.user.R;

public abstract class CustomDialogUnlockMiles extends Dialog implements View.OnClickListener {

  private MyFontButton btnYes, btnNo;
  private MyAppTitleFontTextView tvDialogLabel;
  private MyFontTextView tvDialogMessage;
  private ImageView ivUnlockMiles;

  public CustomDialogUnlockMiles(Context context, String label, String message, String yesLabel, String noLabel) {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_unlock_miles);

    tvDialogLabel = findViewById(R.id.tvDialogLabel);
    tvDialogMessage = findViewById(R.id.tvDialogMessage);
    ivUnlockMiles = findViewById(R.id.ivUnlockMiles);

    btnYes = findViewById(R.id.btnYes);
    btnYes.setText(yesLabel);

    btnNo = findViewById(R.id.btnNo);
    btnNo.setText(noLabel);

    btnNo.setOnClickListener(this);
    btnYes.setOnClickListener(this);

    tvDialogLabel.setText(label);
    tvDialogMessage.setText(message);

    // Full width with a transparent background so the layout's own drawing replaces the default
    // frame.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setAttributes(layoutParams);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back presses are ignored, so positiveButton, negativeButton or the caller must dismiss it.
    setCancelable(false);
  }

  public abstract void positiveButton();

  public abstract void negativeButton();

  /**
   * Changes only the message view; the title and button labels keep their constructor values.
   */
  public void notifyDataSetChanged(String message) {
    tvDialogMessage.setText(message);
  }

  @Override
  public void onClick(View view) {
    // Only the two buttons are handled; clicks from any other id fall through with no action.
    switch (view.getId()) {
      case R.id.btnYes:
        positiveButton();
        break;
      case R.id.btnNo:
        negativeButton();
        break;
    }
  }
}
