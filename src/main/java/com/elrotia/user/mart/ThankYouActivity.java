/*
 * Shows a thank-you screen whose one button opens the orders screen and closes this one, while
 * back sends the user to the main drawer screen instead of the previous one. On creation it hides
 * the toolbar search and title and stores a random Android id in preferences if none is saved yet.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elrotia.user.R;
import com.elrotia.user.utils.Utils;

public class ThankYouActivity extends BaseAppCompatActivity {

    private Button btnTrackYourOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        initViewById();
        setViewListener();
        // TextUtils.isEmpty covers both null and empty, so a new id is generated only when none
        // exists and a stored id is kept.
        if (TextUtils.isEmpty(preferenceHelper.getAndroidId())) {
            preferenceHelper.putAndroidId(Utils.generateRandomString());
        }

    }

    @Override
    protected void initViewById() {
        btnTrackYourOrder = findViewById(R.id.btnTrackYourOrder);
    }

    @Override
    protected void setViewListener() {
        btnTrackYourOrder.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTrackYourOrder:
                goToOrdersActivity();
                // finish closes this screen once the orders screen has been requested, so it is
                // not left on the stack behind it.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so neither the back key nor the toolbar back (which
        // routes here) returns to the previous screen.
        gotoMainDrawerActivity();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing either network or GPS opens the same GPS dialog, and regaining either one closes
        // it.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {

            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
