package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

/**
 * Count-down shown while the lucky wheel is being prepared. The caller's timer writes the
 * remaining steps through setTvCountingDown and closes it at the end.
 */
public abstract class CustomLotteryLoading extends Dialog {

    private MyFontTextView tvCountingDown;

    public CustomLotteryLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lottery_loading);
        tvCountingDown = findViewById(R.id.tvCountingDown);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    public void setTvCountingDown(String countingDown) {
        tvCountingDown.setText(countingDown);
    }
}
