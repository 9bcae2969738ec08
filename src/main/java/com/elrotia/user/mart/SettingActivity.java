/*
 * Settings screen that keeps three on/off preferences and the app language in preferenceHelper.
 * initViewById copies the stored values into the switches before setViewListener attaches the
 * change listener, so the initial setChecked calls never write back to storage. Each later toggle
 * is saved at once in onCheckedChanged. The language row opens a dialog, and choosing a new
 * language code stores it and closes the task's activities. setLanguageName fills the language
 * label by matching the stored code against two parallel resource arrays.
 */
package com.elrotia.user.mart;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.elrotia.user.R;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.MyFontTextView;

public class SettingActivity extends BaseAppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    SwitchCompat switchPushNotificationSound,switchStoreImage,switchProductImage;
    MyFontTextView tvLanguage;
    CustomLanguageDialog customLanguageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mart);
        initToolBar();

        initViewById();

        setViewListener();

        setLanguageName();
    }

    @Override
    protected void initViewById() {
        tvLanguage=findViewById(R.id.tvLanguage);
        switchPushNotificationSound = findViewById(R.id.switchPushNotificationSound);
        switchStoreImage=findViewById(R.id.switchStoreImage);
        switchProductImage=findViewById(R.id.switchProductImage);
        switchPushNotificationSound.setChecked(preferenceHelper.getIsPushNotificationSoundOn());
        switchStoreImage.setChecked(preferenceHelper.getIsLoadStoreImage());
        switchProductImage.setChecked(preferenceHelper.getIsLoadProductImage());

        // Clicks on the language row reach onClick below, which routes this id to
        // openLanguageDialog.
        findViewById(R.id.llLanguage).setOnClickListener(this);

    }

    @Override
    protected void setViewListener() {
        switchPushNotificationSound.setOnCheckedChangeListener(this);
        switchStoreImage.setOnCheckedChangeListener(this);
        switchProductImage.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLanguage:
                openLanguageDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Each switch id maps to one preference setter, and the switch's new state is written
            // as is.
            case R.id.switchPushNotificationSound:
                preferenceHelper.putIsPushNotificationSoundOn(isChecked);
                break;

            case R.id.switchStoreImage:
                preferenceHelper.putIsLoadStoreImage(isChecked);
                break;

            case R.id.switchProductImage:
                preferenceHelper.putIsLoadProductImage(isChecked);
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void openLanguageDialog() {
        // Returning while a dialog is visible stops a second dialog from stacking on top of the
        // first.
        if (customLanguageDialog != null && customLanguageDialog.isShowing()) {
            return;
        }
        customLanguageDialog = new CustomLanguageDialog(this) {
            @Override
            public void onSelect(String languageName, String languageCode) {
                tvLanguage.setText(languageName);
                // Picking the language already stored only updates the label. A different code is
                // saved, and finishAffinity then finishes this activity and every activity below
                // it in the same task.
                if (!TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode)) {
                    preferenceHelper.putLanguageCode(languageCode);
                    finishAffinity();
                }
                // The dialog is dismissed in both cases, whether or not the code changed.
                dismiss();
            }
        };
        customLanguageDialog.show();
    }


    private void setLanguageName(){
        // The two arrays are read by the same index: if the stored code equals entry 2 of
        // language_code, the label gets entry 2 of language_name. With no match the label keeps
        // its layout text. Both arrays are recycled after the loop.
        TypedArray allLanguageCode = getResources().obtainTypedArray(R.array.language_code);
        TypedArray allLanguageName = getResources().obtainTypedArray(R.array.language_name);
        int codeLength = allLanguageCode.length();
        for (int i = 0; i < codeLength; i++) {
            String codeValue = allLanguageCode.getString(i);
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), codeValue)) {
                tvLanguage.setText(allLanguageName.getString(i));
                break;
            }
        }
        allLanguageCode.recycle();
        allLanguageName.recycle();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing the network and losing GPS both open the same GPS dialog, and regaining either
        // one closes it.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }


    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
