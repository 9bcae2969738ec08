/*
 * Non-cancellable bottom sheet that asks about location services. Its two buttons hand control to
 * the subclass through cancel and goToLocationServices.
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

public abstract class CustomGpsDialog extends Dialog implements View.OnClickListener {


    private int type;
    private MyFontButton btnYes,btnNo;
    private MyFontTextView tvDialogMessage;
    private MyAppTitleFontTextView tvDialogLabel;

    private Typeface typeface;

    /**
     * Loads the light font for the message and the medium font for the title from assets. It
     * anchors the window full width at the bottom end with a transparent background.
     * setCancelable(false) means back and outside taps do nothing, so only the buttons act.
     */
    public CustomGpsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gps);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        tvDialogLabel = findViewById(R.id.tvDialogLabel);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/euclid_circular_b_light.otf");
        tvDialogMessage.setTypeface(typeface);
        tvDialogLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/euclid_circular_b_medium.otf"));

        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        this.getWindow().setAttributes(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

    }


    /**
     * The No button calls cancel and the Yes button calls goToLocationServices. Neither closes the
     * dialog directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNo:

                cancel();

                break;

            case R.id.btnYes:

                goToLocationServices();
                break;


        }
    }

    /**
     * Redeclared abstract, so Dialog's own cancel runs only if the subclass calls super.cancel.
     * Otherwise the dialog stays shown.
     */
    @Override
    public abstract void cancel();

    public abstract void goToLocationServices();

}
