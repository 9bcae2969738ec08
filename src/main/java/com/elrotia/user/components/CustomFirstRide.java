/*
 * Popup that shows an amount and a description, built entirely in the constructor. While it
 * appears, the window grows from zero size and fades in over two seconds. Its only button
 * dismisses it, and the back key or an outside tap can also close it. The animation is started in
 * the constructor, before show is called.
 */
package com.elrotia.user.components;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

/**
 * Abstract, but declares no abstract methods, so a subclass only needs to exist.
 */
public abstract class CustomFirstRide extends Dialog {
    private MyFontTextView tvUnlockMilesDesc;
    private MyAppTitleFontTextView tvAmount;
    private MyFontButton btnYes;
    private Context context;


    public CustomFirstRide(Context context,String amount,String desc) {
        super(context);
        Log.d("***********desc",desc);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_ride);
        this.context = context;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        btnYes = findViewById(R.id.btnYes);
        tvAmount = findViewById(R.id.tvAmount);
        tvUnlockMilesDesc = findViewById(R.id.tvUnlockMilesDesc);
        tvUnlockMilesDesc.setText(desc);
        tvAmount.setText(amount);
        setCancelable(true);


        // Scales X and Y from 0 to 1 and alpha from 0 to 1 at the same time on the whole decor
        // view, over 2000 ms.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1f),
                PropertyValuesHolder.ofFloat("alpha",  0.0f, 1f));
        scaleDown.setDuration(2000);

        scaleDown.start();


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
