/*
 * Runs the user settings screen, which covers three notification-sound switches, the saved home
 * and work addresses, the app language, a link to the add-email screen, and the app version. Each
 * switch writes its value to preferences as soon as it changes. Addresses are read from
 * addressUtils on create, added through CustomFavAddDialog, and deleted through a POST with
 * request code 59. The isHomeAddress field carries the choice from deleteAddress to
 * handleDelteAddressResponse, so the reply updates the row that was asked for. Picking a different
 * language saves its code, closes all of the app's activities and restarts the app.
 */
package com.elrotia.user;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.elrotia.user.components.CustomFavAddDialog;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own switch listener, so onClick and
 * onCheckedChanged dispatch on view ids.
 */
public class SettingActivity extends BaseAppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    SwitchCompat switchPushNotificationSound;
    SwitchCompat switchTripStatusSound;
    SwitchCompat switchDriverArrivedSound;
    private LinearLayout llHome;
    private LinearLayout llWork;
    private MyFontTextView tvVersion;
    private LinearLayout llSettingWork;
    private LinearLayout llSettingHome;
    private MyFontTextView tvDeleteHome;
    private MyFontTextView tvDeleteWork;
    private MyFontTextView tvSettingHome;
    private MyFontTextView tvSettingWork;

    /**
     * The language row; it and tvLanguage both open the language dialog.
     */
    private LinearLayout ChangeLanguageRaw;
    private MyFontTextView tvLanguage;
    private CustomLanguageDialog customLanguageDialog;
    private MyAppTitleFontTextView tvSetUpEmail;
    private ImageView ivSetUpEmail;
    private LinearLayout llSetUpEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolBar();
        switchTripStatusSound = (SwitchCompat) findViewById(R.id.switchTripStatusSound);
        switchDriverArrivedSound = (SwitchCompat) findViewById(R.id.switchDriverArrivedSound);
        switchPushNotificationSound = (SwitchCompat) findViewById(R.id.switchPushNotificationSound);
        llHome = (LinearLayout) findViewById(R.id.llHome);
        llWork = (LinearLayout) findViewById(R.id.llWork);
        llSettingHome = (LinearLayout) findViewById(R.id.llSettingHome);
        llSettingWork = (LinearLayout) findViewById(R.id.llSettingWork);
        tvDeleteHome = (MyFontTextView) findViewById(R.id.tvDeleteHome);
        tvDeleteWork = (MyFontTextView) findViewById(R.id.tvDeleteWork);
        tvSettingHome = (MyFontTextView) findViewById(R.id.tvSettingHome);
        tvSettingWork = (MyFontTextView) findViewById(R.id.tvSettingWork);
        tvSetUpEmail = findViewById(R.id.tvSetUpEmail);
        ivSetUpEmail = findViewById(R.id.ivSetUpEmail);
        llSetUpEmail = findViewById(R.id.llSetUpEmail);


        // The row, its icon and its label all go to the same onClick case, so a tap anywhere on
        // the email row opens AddEmailActivity.
        llSetUpEmail.setOnClickListener(this);
        ivSetUpEmail.setOnClickListener(this);
        tvSetUpEmail.setOnClickListener(this);
        // The listeners are attached before the stored values are restored below, so a setChecked
        // call that changes a switch makes onCheckedChanged write the same stored value back.
        switchPushNotificationSound.setOnCheckedChangeListener(this);
        switchDriverArrivedSound.setOnCheckedChangeListener(this);
        switchTripStatusSound.setOnCheckedChangeListener(this);
        llSettingWork.setOnClickListener(this);
        llSettingHome.setOnClickListener(this);
        tvDeleteHome.setOnClickListener(this);
        tvDeleteWork.setOnClickListener(this);
        tvVersion = (MyFontTextView) findViewById(R.id.tvVersion);
        ChangeLanguageRaw = (LinearLayout) findViewById(R.id.ChangeLanguageRaw);
        tvLanguage = (MyFontTextView) findViewById(R.id.tvLanguage);
        tvLanguage.setOnClickListener(this);
        ChangeLanguageRaw.setOnClickListener(this);
        // Replaces the language label with the name that matches the stored language code.
        setLanguageName();
        switchTripStatusSound.setChecked(preferenceHelper.getIsTripStatusSoundOn());
        switchDriverArrivedSound.setChecked(preferenceHelper.getIsDriverArrivedSoundOn());
        switchPushNotificationSound.setChecked(preferenceHelper.getIsPushNotificationSoundOn());
        tvVersion.setText(getAppVersion());
        // Fills in only the addresses that are present; a missing address keeps the layout's text
        // and its delete control.
        setAddressData();
        // Both address rows are made visible whether or not an address is saved.
        llHome.setVisibility(View.VISIBLE);
        llWork.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onTaskCompleted(String response, int REQUEST) {
        // Only the delete request (code 59) is handled here; other replies are ignored.
        if (REQUEST == 59) {
            AppLog.Log("DELETE_ADDRESS", "" + response);
            handleDelteAddressResponse(response);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSetUpEmail:
            case R.id.tvSetUpEmail:
            case R.id.llSetUpEmail:
                goToAddEmailActivity();
                break;

            case R.id.llSettingWork:
                openFavouriteAddressDialog(false);
                break;
            case R.id.llSettingHome:
                openFavouriteAddressDialog(true);
                break;
            case R.id.tvDeleteHome:
                deleteAddress(true);
                break;
            case R.id.tvDeleteWork:
                deleteAddress(false);
                break;

            case R.id.tvLanguage:
            case R.id.ChangeLanguageRaw:
                openLanguageDialog();

                break;
            default:
                break;


        }
    }

    public void goToAddEmailActivity() {
        // Opens the add-email screen with the forward slide, which is the reverse of the pair
        // onBackPressed plays.
        startActivity(new Intent(this, AddEmailActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    private void setAddressData() {
        if (!TextUtils.isEmpty(addressUtils.getHomeAddress())) {
            // Shows the trimmed form of the address and makes its delete control visible.
            tvSettingHome.setText(addressUtils.getTrimmedHomeAddress());
            tvDeleteHome.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(addressUtils.getWorkAddress())) {
            tvSettingWork.setText(addressUtils.getTrimmedWorkAddress());
            tvDeleteWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written by deleteAddress and read when its reply comes back. A second delete started before
     * the first reply arrives overwrites it, so both replies would update the same row.
     */
    private boolean isHomeAddress;

    private void handleDelteAddressResponse(String response) {
        // The dialog is closed before parsing, so an empty or malformed reply still removes it and
        // only leads to the JSONException log.
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                if (isHomeAddress) {
                    tvDeleteHome.setVisibility(View.GONE);
                    tvSettingHome.setText(getString(R.string.text_add_home));
                    // Clears the local copy as well, so setAddressData shows no address for this
                    // row next time.
                    addressUtils.setHomeAddress("");
                } else {
                    tvDeleteWork.setVisibility(View.GONE);
                    tvSettingWork.setText(getString(R.string.text_add_work));
                    addressUtils.setWorkAddress("");
                }
            }
        } catch (JSONException e) {
            AppLog.handleException("setting activity", e);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Each switch stores its new checked state under its own preference key; switches with any
        // other id are ignored.
        switch (compoundButton.getId()) {
            case R.id.switchTripStatusSound:
                if (b) {
                    preferenceHelper.putIsTripStatusSoundOn(true);
                } else {
                    preferenceHelper.putIsTripStatusSoundOn(false);
                }
                break;
            case R.id.switchPushNotificationSound:
                if (b) {
                    preferenceHelper.putIsPushNotificationSoundOn(true);
                } else {
                    preferenceHelper.putIsPushNotificationSoundOn(false);
                }
                break;
            case R.id.switchDriverArrivedSound:
                if (b) {
                    preferenceHelper.putIsDriverArrivedSoundOn(true);
                } else {
                    preferenceHelper.putIsDriverArrivedSoundOn(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomInternetDialog();
        else openCustomInternetDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    private CustomFavAddDialog favouriteAddressDialog;

    private void openFavouriteAddressDialog(final boolean isHomeAddress) {
        // Stops a second dialog from opening over one that is already showing.
        if (favouriteAddressDialog != null && favouriteAddressDialog.isShowing()) return;
        // An anonymous subclass of the dialog receives the saved address, updates the matching
        // row, shows its delete control and closes the dialog.
        favouriteAddressDialog = new CustomFavAddDialog(SettingActivity.this, isHomeAddress) {
            @Override
            public void setSavedAddress(String value) {
                if (isHomeAddress) {
                    tvSettingHome.setText(value);
                    tvDeleteHome.setVisibility(View.VISIBLE);
                } else {
                    tvSettingWork.setText(value);
                    tvDeleteWork.setVisibility(View.VISIBLE);
                }
                closeFavouriteAddressDialog();
            }
        };
        favouriteAddressDialog.show();
    }

    private void closeFavouriteAddressDialog() {
        // The reference is cleared only when the dialog is found showing; a reference to a
        // dismissed dialog is kept, but the showing check in openFavouriteAddressDialog lets a new
        // one open anyway.
        if (favouriteAddressDialog != null && favouriteAddressDialog.isShowing()) {
            favouriteAddressDialog.dismiss();
            favouriteAddressDialog = null;
        }
    }

    private void deleteAddress(boolean isHomeAddress) {
        // Saves which row is being deleted so handleDelteAddressResponse can reset that row when
        // the reply arrives.
        this.isHomeAddress = isHomeAddress;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // Deleting is done by saving an empty address at 0,0
            if (isHomeAddress) {
                jsonObject.accumulate("home_address", "");
                jsonObject.accumulate("home_latitude", 0);
                jsonObject.accumulate("home_longitude", 0);
            } else {
                jsonObject.accumulate("work_address", "");
                jsonObject.accumulate("work_latitude", 0);
                jsonObject.accumulate("work_longitude", 0);
            }
            // The dialog is opened before the request is sent and stays up until
            // handleDelteAddressResponse hides it.
            Utils.showCustomProgressDialog(this, "", false, null);
            // Home and work deletes use the same request and request code 59; only the key names
            // differ.
            new HttpRequester(SettingActivity.this, "https://api.example/set_home_address", jsonObject, 59, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("Setting Activity", e);
        }
    }

    private void openLanguageDialog() {
        // Ignores the tap if a language dialog is already showing.
        if (customLanguageDialog != null && customLanguageDialog.isShowing()) return;
        customLanguageDialog = new CustomLanguageDialog(SettingActivity.this) {
            @Override
            public void onSelect(String language, String languageCode) {
                tvLanguage.setText(language);
                // The app restarts only when the chosen code differs from the stored one; choosing
                // the current language just updates the label and closes the dialog.
                if (!TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode)) {
                    AppLog.Log(TAG, languageCode);
                    preferenceHelper.putLanguageCode(languageCode);
                    // finishAffinity closes this task's activities before restartApp, so after the
                    // restart every screen is rebuilt in the new language.
                    finishAffinity();
                    restartApp();
                }
                dismiss();
            }
        };
        customLanguageDialog.show();
    }

    private void setLanguageName() {
        // language_code and language_name are read as parallel arrays: a match at index i in the
        // codes uses the name at the same index. If no code matches, the label keeps its layout
        // text.
        TypedArray languageCode = getResources().obtainTypedArray(R.array.language_code);
        TypedArray language = getResources().obtainTypedArray(R.array.language_name);
        for (int i = 0, l = languageCode.length(); i < l; i++) {
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode.getString(i))) {
                tvLanguage.setText(language.getString(i));
                break;
            }
        }
        // Both typed arrays are recycled after the loop, whether or not a match was found.
        languageCode.recycle();
        language.recycle();
    }
}
