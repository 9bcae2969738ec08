/*
 * Displays the user menu screen with the toolbar navigation shown and search hidden, and writes
 * the app version into a text view. Back, from the key or the toolbar navigation, finishes
 * normally and then applies a left/right slide transition. Losing the network or GPS opens the
 * shared GPS dialog, and recovering closes it.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.component.CustomShakeDialog;

public class UserActivity extends BaseAppCompatActivity  {
    private RecyclerView rcvUserMenu;
    private CustomDialogAlert logoutDialog;
    private MyFontTextView tvAppVersion;
    CustomShakeDialog customShakeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // These views are looked up here directly because initViewById is empty; tvAppVersion must
        // be found before setAppVersion runs at the end of onCreate.
        rcvUserMenu = findViewById(R.id.rcvUserMenu);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        // The toolbar is initialised before its search and title views are hidden and its search
        // and navigation visibility are set.
        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        IsSearchOnToolBarVisible(false);
        IsToolbarNavigationVisible(true);
        
        setAppVersion();
    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void setViewListener() {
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

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after super.onBackPressed, so the closing screen slides out to
        // the right while the one below slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    private void setAppVersion() {
        // If text_version resolves to Version and getAppVersion gives 1.2, the label reads Version
        // 1.2, with exactly one space added between them.
        tvAppVersion.setText(getResources().getString(R.string.text_version) + " " + getAppVersion());
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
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
