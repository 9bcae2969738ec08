/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title and two choices.
 * Each choice goes through onClick to one of the two abstract callbacks, which the subclass fills
 * in to start the camera or gallery flow. The dialog does not close itself on a choice. Unlike the
 * other dialogs here, the user can dismiss it with back or an outside tap.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotia.user.R;

/**
 * Lets the user take the profile photo with the camera or pick it from the gallery, under the
 * given title.
 */
public abstract class CustomPhotoDialog extends Dialog implements View.OnClickListener {

    private MyAppTitleFontTextView tvDialogLabel;
    private MyFontTextView tvCamera, tvGallery;

    /**
     * Uses the profile-photo title from resources when the caller gives none.
     */
    public CustomPhotoDialog(Context context) {
        this(context, context.getResources().getString(R.string.text_set_profile_photos));
    }

    public CustomPhotoDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        tvDialogLabel = findViewById(R.id.tvDialogLabel);
        tvDialogLabel.setText(title);
        tvCamera = findViewById(R.id.tvCamera);
        tvGallery = findViewById(R.id.tvGallery);
        tvCamera.setOnClickListener(this);
        tvGallery.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom gravity with match-parent width makes the dialog sit along the lower edge of the
        // screen like a sheet.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCamera:
                clickedOnCamera();
                break;
            case R.id.tvGallery:
                clickedOnGallery();
                break;
        }
    }

    public abstract void clickedOnCamera();

    public abstract void clickedOnGallery();
}
