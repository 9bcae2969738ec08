/*
 * Shows a non-cancelable prompt with a pending-points message and one button, whose tap goes to
 * the abstract positiveButton. The constructor sets the text and widens the window to full width
 * over a transparent background.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrotia.user.R;

public abstract class CustomDialogPenddingPoinyts extends Dialog
        implements
        android.view.View.OnClickListener {

    private ImageView ivUnlockMiles;
    private MyAppTitleFontTextView tvpointsLabel;
    private MyFontButton btnYes;

    public CustomDialogPenddingPoinyts(Context context, String points) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pendding_points);
       tvpointsLabel = findViewById(R.id.tvpointsLabel);
       btnYes= findViewById(R.id.btnYes);
       btnYes.setOnClickListener(this);
       // The label joins the points string, the app name and the word Points with spaces, for
       // example "120", the app name, then "Points".
       tvpointsLabel.setText(points + " "+context.getString(R.string.app_name)+" Points");

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
// Back presses and outside taps don't dismiss, so closing is left to the positiveButton
// implementation.
setCancelable(false);
    }



    @Override
    public void onClick(View v) {
    // Only btnYes has this listener, and it is the only id handled.
    switch (v.getId()){
        case R.id.btnYes:
            positiveButton();
    }

    }

    public abstract void positiveButton();
    public void notifyDataSetChanged(String s){

    }
}
