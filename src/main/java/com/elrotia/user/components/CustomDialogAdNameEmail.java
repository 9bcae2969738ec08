/*
 * Builds a dialog with no title that cannot be cancelled, holding a label, name and email fields,
 * and one button. The title, button text and name hint come from the caller. The button passes the
 * two EditText views themselves to doWithEnable, so the subclass reads their current text and can
 * set errors on them directly.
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

/**
 * Asks a new user for a name and an optional email. The button hands both fields to
 * doWithEnable, which checks them; the dialog stays open until the caller closes it.
 */
public abstract class CustomDialogAdNameEmail extends Dialog implements View.OnClickListener {

    private MyAppTitleFontTextView tvDialogLabel;
    private MyFontEdittextView edtName, edtEmail;
    private MyFontButton btnAdd;

    public CustomDialogAdNameEmail(Context context, String title, String buttonText, String nameHint) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_name_email);
        tvDialogLabel = findViewById(R.id.tvDialogLabel);
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        btnAdd = findViewById(R.id.btnAdd);

        tvDialogLabel.setText(title);
        btnAdd.setText(buttonText);
        edtName.setHint(nameHint);
        btnAdd.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back press cannot dismiss the dialog, so the subclass must call dismiss once the input
        // is accepted.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAdd) {
            // Called on every press, even when the fields are empty.
            doWithEnable(edtName, edtEmail);
        }
    }

    public abstract void doWithEnable(EditText edtName, EditText edtEmail);
}
