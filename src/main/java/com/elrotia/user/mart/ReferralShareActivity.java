/*
 * Displays the referral code kept in preferences and, when the share button is pressed, sends a
 * message containing it as plain text. onCreate finds the views and fills the code, then wires the
 * button, so initViewById must run before setViewListener.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;

/**
 * Shows the user's referral code and shares it as plain text through the system share sheet.
 */
public class ReferralShareActivity extends BaseAppCompatActivity {

    private MyFontTextView tvReferralCode;
    private MyFontButton btnShareReferral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_share);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_referral));
        initViewById();
        setViewListener();
    }

    @Override
    protected void initViewById() {
        tvReferralCode = findViewById(R.id.tvReferralCode);
        btnShareReferral = findViewById(R.id.btnShareReferral);
        // This is filled once on create, and the share message reads the code from preferences
        // again, not from this view.
        tvReferralCode.setText(preferenceHelper.getReferralCode());
    }

    @Override
    protected void setViewListener() {
        btnShareReferral.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShareReferral:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // msg_share_referral is a format string with the code as its argument, so the
                // string resource must keep a placeholder for it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msg_share_referral, preferenceHelper.getReferralCode()));
                // createChooser shows the system share sheet every time, titled by
                // text_share_referral, instead of going straight to a default app.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.text_share_referral)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after the activity finishes, so the slide applies to this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Network and GPS changes open or close the same dialog, each from its own flag.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
