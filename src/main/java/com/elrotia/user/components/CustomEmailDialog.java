/*
 * Shows a cancelable dialog telling the user that something was sent to the email address stored
 * in preferences. The constructor reads that address from the shared PreferenceHelper once, when
 * the dialog is built, so a change to the stored email afterwards is not reflected in an existing
 * instance. It declares no buttons and no abstract callbacks, so the back press is the way it is
 * cancelled.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

public abstract class CustomEmailDialog extends Dialog {

  private MyFontTextView tvDialogMessage;
  private MyAppTitleFontTextView tvDialogLabel;
  public PreferenceHelper preferenceHelper;
  private Typeface typeface;

  public CustomEmailDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_email);
    preferenceHelper = PreferenceHelper.getInstance(context);
    tvDialogMessage = findViewById(R.id.tvDialogMessage);
    tvDialogLabel = findViewById(R.id.tvDialogLabel);

    // Light font for the message and medium font for the title are both loaded from assets;
    // createFromAsset throws if the asset path is not found.
    typeface = Typeface.createFromAsset(context.getAssets(),"fonts/euclid_circular_b_light.otf");
    tvDialogMessage.setTypeface(typeface);

    // The text is the sent-to string, a space, the stored email, then the profile string with no
    // separator, so any space before the profile text has to be inside that resource.
    tvDialogMessage.setText(context.getResources().getString(R.string.text_sent_to)+" "+preferenceHelper.getEmail()+context.getResources().getString(R.string.text_email_profile));

    tvDialogLabel.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/euclid_circular_b_medium.otf"));


    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    layoutParams.gravity= Gravity.CENTER;
    getWindow().setAttributes(layoutParams);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setCancelable(true);
  }
}
