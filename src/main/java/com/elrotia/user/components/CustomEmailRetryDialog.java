/*
 * Shows a cancelable dialog with a message in a light font and a single OK button. Pressing OK
 * calls cancel(), which this class redeclares as abstract. Each subclass therefore decides what
 * cancelling means, including whether it calls super.cancel() so the window actually closes.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

public abstract class CustomEmailRetryDialog extends Dialog implements View.OnClickListener {

  private MyFontTextView tvDialogMessage;
  private MyFontButton btnOk;
  private Typeface typeface;

  public CustomEmailRetryDialog(Context context, String message) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_email_retry);

    tvDialogMessage = findViewById(R.id.tvDialogMessage);
    typeface = Typeface.createFromAsset(context.getAssets(),"fonts/euclid_circular_b_light.otf");
    tvDialogMessage.setTypeface(typeface);

    tvDialogMessage.setText(message);

    btnOk = findViewById(R.id.btnOk);
    btnOk.setOnClickListener(this);

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    layoutParams.gravity= Gravity.CENTER;
    getWindow().setAttributes(layoutParams);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Cancelable, so a back press also reaches the subclass's cancel(), the same path as the OK
    // button.
    setCancelable(true);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // OK is the only handled id and simply cancels; clicks from other views do nothing.
      case R.id.btnOk:
        cancel();
        break;
    }
  }

  /**
   * Being abstract, the dialog does not close on OK or back unless the subclass implementation
   * calls super.cancel().
   */
  @Override
  public abstract void cancel();
}
