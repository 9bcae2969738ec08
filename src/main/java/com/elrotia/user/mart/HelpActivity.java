/*
 * Shows the admin phone number and contact email stored in preferences, and turns a tap on either
 * into a dialer or mail intent. onCreate sets the layout and toolbar, fills both text views, then
 * makes this activity their click listener, so the views must be found before the listeners are
 * set.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;

/**
 * Help: the admin phone number and contact email, each opening the dialer or the mail app.
 */
public class HelpActivity extends BaseAppCompatActivity {

    private MyFontTextView tvHelpPhone, tvHelpEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_help));
        initViewById();
        setViewListener();
    }

    @Override
    protected void initViewById() {
        tvHelpPhone = findViewById(R.id.tvHelpPhone);
        tvHelpEmail = findViewById(R.id.tvHelpEmail);
        // The text views are filled once here, and onClick reads the preference values again
        // rather than the displayed text.
        tvHelpPhone.setText(preferenceHelper.getAdminPhone());
        tvHelpEmail.setText(preferenceHelper.getAdminContactEmail());
    }

    @Override
    protected void setViewListener() {
        tvHelpPhone.setOnClickListener(this);
        tvHelpEmail.setOnClickListener(this);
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
            case R.id.tvHelpPhone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + preferenceHelper.getAdminPhone())));
                break;
            case R.id.tvHelpEmail:
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email
                // addresses.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + preferenceHelper.getAdminContactEmail())));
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
        // Network loss and GPS loss share the one dialog, and each callback opens or closes it
        // from its own flag alone.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
