/*
 * Shows a full-width dialog from dialog_custom_shake with a title and the given value. When the OK
 * button is tapped, it passes that same value to the subclass's save. The value is stored once in
 * the constructor, so what is saved is always what was displayed.
 */
package com.elrotia.user.mart.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;

/**
 * Shows a title and the value handed in (the shake pattern); the button passes that value to save.
 */
public abstract class CustomShakeDialog extends Dialog implements View.OnClickListener {

    private MyFontTextView tvShakeTitle, tvShakeValue;
    private MyFontButton btnShakeOk;
    private String value;

    public CustomShakeDialog(Context context, String title, String value) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_shake);
        this.value = value;

        tvShakeTitle = findViewById(R.id.tvShakeTitle);
        tvShakeValue = findViewById(R.id.tvShakeValue);
        btnShakeOk = findViewById(R.id.btnShakeOk);

        tvShakeTitle.setText(title);
        tvShakeValue.setText(value);
        btnShakeOk.setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // There is no setCancelable call, so the dialog keeps the platform default and the back
        // key can close it without save running.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShakeOk) {
            // The dialog stays open after save unless the subclass dismisses it.
            save(value);
        }
    }

    public abstract void save(String value);
}
