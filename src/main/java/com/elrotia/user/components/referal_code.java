/*
 * Shows a title-less, full-width dialog that asks for a referral code and routes its two buttons
 * to abstract callbacks that each subclass supplies. Submit hands over the code field and the
 * stored user id. Cancel calls the subclass's cancel, and no other path closes the dialog from
 * here.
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
import android.widget.TextView;

import com.elrotia.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract   class referal_code extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private CircleImageView ivDriverImage;
    private MyFontEdittextView edProviderTripStatus, edOnlineStatus, edUserComment, edServiceType,edreferral_code;
    private MyFontButton btnSubmit;
    private MyFontButton btnCancel;
    private String user_id = "";
    private EditText etNumber;
    private EditText etAmount;


    public referal_code(final Context context) {
        super(context);
        // The feature must be requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referal_code_dialog);

        edreferral_code = findViewById(R.id.edreferral_code);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The transparent window background lets the layout's own shape and margins show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(layoutParams);
        // Back presses and outside touches no longer close the dialog, so only the buttons end it.
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnCancel:
                cancel();
                break;
            case R.id.btnSubmit:
                // The field itself, not its text, is passed, so the subclass reads and validates
                // the code; user_id stays empty unless something sets it.
                onSumbit(edreferral_code, user_id);
                break;
        }
    }

    /**
     * Redeclaring Dialog's cancel as abstract means the subclass must implement it and decide
     * whether to dismiss.
     */
    public abstract void cancel();

    public abstract void onSumbit(MyFontEdittextView ratingBar , String userId);


}
