/*
 * A cancelable loading dialog with a transparent window whose message comes from the constructor
 * and can be replaced later through setText.
 */
package com.elrotia.user.ebirr.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotia.user.R;

import timber.log.Timber;

public class LoadingAnimationUtils extends Dialog {
    private final String loadingString;

    @BindView(R.id.loading_textView)
    TextView textView;
    public LoadingAnimationUtils(Context context, String loadingString) {
        super(context);
        this.loadingString = loadingString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background is cleared before super.onCreate so the default dialog background is not
        // drawn behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebirr_loader);
        // Binding must follow setContentView; until onCreate runs, textView is null and setText
        // silently does nothing, so text set before the dialog is shown is dropped.
        ButterKnife.bind(this);
        setCancelable(true);
        try {
            if (textView != null){
                textView.setText(loadingString);
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    public void setText(String text) {

        try {
            if (textView != null){
                textView.setText(text);
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }
}
