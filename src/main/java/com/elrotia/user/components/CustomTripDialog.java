/*
 * Shows a full-width confirmation dialog with a fixed question and two buttons. Both buttons close
 * it, and only the yes button then hands control to the subclass through doWithOk. Back and
 * outside taps are disabled, so these buttons are the only way out.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

/**
 * Asks whether to cancel the current trip. "Cancel trip" calls doWithOk (which opens the reasons),
 * "Keep" only closes the dialog.
 */
public abstract class CustomTripDialog extends Dialog implements View.OnClickListener {

    private MyFontTextView tvDialogMessage;
    private MyFontButton btnYes, btnNo;

    public CustomTripDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trip);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        // The message always comes from resources, so callers cannot change the question.
        tvDialogMessage.setText(context.getResources().getString(R.string.msg_are_you_sure_cancel_trip));
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYes:
                // Dismissing before doWithOk means the confirmation is already closing when
                // whatever doWithOk opens appears, rather than staying on screen beneath it.
                dismiss();
                doWithOk();
                break;
            case R.id.btnNo:
                dismiss();
                break;
        }
    }

    public abstract void doWithOk();
}
