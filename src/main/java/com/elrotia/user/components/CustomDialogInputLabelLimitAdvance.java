/*
 * Abstract dialog that pre-fills an editable field with the given amount prefixed by "-$" and
 * offers a second input beside it. The Yes button passes both fields to positiveButton and the No
 * button calls negativeButton, so the subclass decides what each choice does, including whether to
 * dismiss. The constructor inflates the layout and binds the views. notifyDataSetChanged may then
 * replace the separate message text at any time.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.elrotia.user.R;

public abstract class CustomDialogInputLabelLimitAdvance extends Dialog implements
        android.view.View.OnClickListener {
    private MyFontButton btnYes, btnNo;
    private MyFontTextView tvDialogMessage;
    private EditText tvDialogLabel, tvDiaBank_Pin;

    public CustomDialogInputLabelLimitAdvance(Context mContext, String data) {
        super(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_label_limit);

        tvDialogMessage = findViewById(R.id.dialogMessage);
        tvDialogLabel = findViewById(R.id.tvDialogMessage);
        tvDiaBank_Pin = findViewById(R.id.tvDiaBank_Pin);


        // The amount is concatenated as given, so "25" shows as "-$25"; the field stays editable,
        // so the subclass must read the value back rather than trust data.
        tvDialogLabel.setText("-$" + data);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        // Stretches the dialog to full screen width; the transparent background lets the layout's
        // own shape show instead of the default dialog frame.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside touches cannot close the dialog, so it leaves only through
        // whatever the two button callbacks do.
        this.setCancelable(false);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNo:
                negativeButton();
                break;

            case R.id.btnYes:
                // Hands over the field views themselves, not their text, so the subclass reads the
                // current input at click time.
                positiveButton(tvDialogLabel, tvDiaBank_Pin);
                break;
        }
    }

    public void notifyDataSetChanged(String strMsg) {
        tvDialogMessage.setText(strMsg);
    }

    public abstract void positiveButton(EditText textTitle, EditText muliptext);

    public abstract void negativeButton();

}
