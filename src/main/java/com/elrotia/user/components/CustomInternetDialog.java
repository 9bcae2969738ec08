/*
 * Non-cancellable bottom sheet shown with the internet layout. Its No button calls cancel and its
 * Yes button calls goToLocationServices, both implemented by the subclass.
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

public abstract class CustomInternetDialog extends Dialog implements View.OnClickListener {

    private int type;
    private MyFontButton btnYes,btnNo;
    private MyFontTextView tvDialogMessage;
    private MyAppTitleFontTextView tvDialogLabel;

    private Typeface typeface;

    /**
     * Uses the same two asset fonts, full-width bottom-end placement and transparent background as
     * the GPS dialog. It cannot be cancelled, so it closes only if a subclass method closes it.
     */
    public CustomInternetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_internet);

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
     * Each button delegates to an abstract method, and neither one dismisses the dialog here.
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
     * Abstract, so the tap never reaches Dialog's own cancel unless the subclass calls
     * super.cancel.
     */
    @Override
    public abstract void cancel();

    /**
     * Called from the Yes button. What it opens is left entirely to the subclass.
     */
    public abstract void goToLocationServices();

}
