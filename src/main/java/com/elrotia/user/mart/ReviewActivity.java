/*
 * Hosts ReviewFragment in flReviewContainer for the store passed under STORE_DETAIL, with the
 * store name as the toolbar title. The store must be read before setTitleOnToolBar and before the
 * fragment is added. The view and click hooks are empty; the fragment holds all the content.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import com.elrotia.user.R;
import com.elrotia.user.mart.fragments.ReviewFragment;
import com.elrotia.user.mart.models.datamodels.Store;

/**
 * Reviews of one store (extra "STORE_DETAIL"), shown by ReviewFragment, which reads store,
 * preferenceHelper and parseContent from this activity.
 */
public class ReviewActivity extends BaseAppCompatActivity {

    public Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        initToolBar();
        store = getIntent().getParcelableExtra("STORE_DETAIL");
        // A missing STORE_DETAIL extra leaves store null, and this call then fails.
        setTitleOnToolBar(store.getName());
        initViewById();
        setViewListener();
        // The store is set above, before the fragment that reads it is added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flReviewContainer, new ReviewFragment()).commit();
        }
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
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Both callbacks toggle the same dialog.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
