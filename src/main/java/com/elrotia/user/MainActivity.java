/*
 * Landing screen that shows the app version, a dial code and flag for a fixed country, and the
 * saved language, then routes taps either to the sign-in flow or to a language picker. Location is
 * handled alongside the UI: onStart checks location permission and either requests it with code 2
 * or starts the LocationHelper. onConnected seeds the static currentLocation with the last known
 * fix. Each later update is passed through a Kalman filter whose output is written into that same
 * shared Location object. Choosing a different language saves its code and restarts the app.
 */
package com.elrotia.user;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.models.Country;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.KalmanLatLong;
import com.elrotia.user.utils.LocationHelper;

public class MainActivity extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived {
    private static final String TAG =MainActivity.class.getSimpleName();
    /**
     * Static, so other screens can read the latest smoothed fix; it stays null until onConnected
     * or the first location update supplies one.
     */
    public static Location currentLocation;
    private int phoneNumberLength;
    private int phoneNumberMinLength;
    private String selectedCountryPhoneCode = "", countryName, cityName;
    /**
     * One filter instance lives for the whole activity, so its state carries over between updates
     * and each new fix refines the running estimate.
     */
    private KalmanLatLong kalmanLatLong;
    private MyFontTextView tvLanguage, btnSignIn, btnRegister, tvVersion, etContactNumber, tvConnectSocial;
    private ImageView ivContryFlag, ivChooseflag, ivlanguageicon;
    private MyFontTextViewMedium tvCountryCode;
    private LinearLayout ChangeLanguageRaw, llContactNumber;
    private CustomLanguageDialog customLanguageDialog;
    private LocationHelper locationHelper;
    private BroadcastReceiver localBroadcastManager;
    private CustomDialogEnable customDialogEnable;
    private VideoView videoView;

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void goWithBackArrow() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        locationHelper  = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        tvLanguage = findViewById(R.id.tvLanguage);
        tvLanguage.setOnClickListener(this);
        ChangeLanguageRaw = findViewById(R.id.ChangeLanguageRaw);
        ChangeLanguageRaw.setOnClickListener(this);
        tvVersion = findViewById(R.id.tvVersion);
        btnSignIn = findViewById(R.id.tvSingIn);
        btnRegister = findViewById(R.id.tvRegister);
        etContactNumber = findViewById(R.id.etContactNumber);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        tvConnectSocial = findViewById(R.id.tvConnectSocial);
        ivContryFlag = findViewById(R.id.ivCountryFlag);
        ivChooseflag = findViewById(R.id.ivChooseflag);
        ivlanguageicon = findViewById(R.id.ivlanguageicon);
        llContactNumber = findViewById(R.id.llContactNumber);
        llContactNumber.setOnClickListener(this);
        tvConnectSocial.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        ivContryFlag.setOnClickListener(this);
        ivChooseflag.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        // The boolean result is not used here; an unsupported device has already finished the
        // activity inside the call.
        checkPlayServices();
        tvVersion.setText(getResources().getString(R.string.text_version) + " " + getAppVersion());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Built before getUserCountryInfo and setLanguageName, and always before any location
        // update can arrive, because onStart runs after onCreate.
        kalmanLatLong = new KalmanLatLong(25);
        getUserCountryInfo();
        setLanguageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume, so admin-approval and connectivity callbacks reach this
        // screen whenever it is in front.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so location updates restart after onStop has stopped the helper.
        checkPermission();
    }

    /**
     * Null updates are ignored. The first non-null update becomes currentLocation by reference,
     * with no copy, and later updates overwrite its latitude, longitude and accuracy with the
     * filter output. Raw time and other fields of that first object are left unchanged.
     */
    private void locationFilter(Location mLocation) {
            if (mLocation == null) {
                return;
            }
          if (currentLocation == null) {
                currentLocation = mLocation;
            }

            kalmanLatLong.Process(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getAccuracy(), mLocation.getTime());
            currentLocation.setLatitude(kalmanLatLong.get_lat());
            currentLocation.setLongitude(kalmanLatLong.get_lng());
            currentLocation.setAccuracy(kalmanLatLong.get_accuracy());

    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
        AppLog.Log("RegisterActivity", "GoogleApiClient is Disconnected");
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-resolvable error shows Google's
     * resolution dialog and keeps the activity open; any other error finishes the activity. Both
     * failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 12).show();
            } else {
                AppLog.Log("Google Paly Service", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        // The country code, flag, contact row and choose-flag views all open sign-in with false;
        // only the social link passes true.
        switch (view.getId()) {
            case R.id.tvCountryCode:
            case R.id.ivCountryFlag:
            case R.id.llContactNumber:
            case R.id.ivChooseflag:
                goToSignInActivity(false);
                break;
            case R.id.tvConnectSocial:
                goToSignInActivity(true);
                break;
            case R.id.tvLanguage:
            case R.id.ChangeLanguageRaw:
                openLanguageDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 2 matches the location request code, so returning from that flow re-runs the
            // permission check.
            case 2:
                checkPermission();
                break;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as happens when the request is cancelled, is ignored
        // without any dialog.
        if (grantResults.length > 0) {
            switch (requestCode) {

                case 2:
                    goWithLocationPermission(grantResults);
                    break;


            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void checkPermission() {
        // The request is made only when neither location permission is held; holding either one
        // starts updates straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            locationHelper.onStart();
        }

    }

    private void goWithLocationPermission(int[] grantResults) {
        // grantResults[0] is ACCESS_FINE_LOCATION and grantResults[1] is ACCESS_COARSE_LOCATION,
        // in request array order. Either grant starts updates.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            locationHelper.onStart();

        } else if (grantResults[0] == -1) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                openPermissionDialog(this);
            } else {
                openPermissionNotifyDialog(2);
            }

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomInternetDialog();
        else
            openCustomInternetDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isOpen) {
        if (isOpen)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    @Override
    public void onLocationChanged(Location location) {
        locationFilter(location);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        AppLog.Log(TAG, "GoogleApiClient is Connected Successfully");
        // Replaces any earlier currentLocation with the helper's last known fix, and later
        // filtered updates then modify this object.
        currentLocation = locationHelper.getLastLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.Log(TAG, "GoogleApiClient is Connection Suspended ");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.Log(TAG, "GoogleApiClient is Failed to Connect ");
    }

    private void openLanguageDialog() {
        // Returns early while a dialog is already showing, so repeated taps cannot stack dialogs.
        if (customLanguageDialog != null && customLanguageDialog.isShowing()) return;
        customLanguageDialog = new CustomLanguageDialog(MainActivity.this) {
            @Override
            public void onSelect(String languageName, String languageCode) {
                tvLanguage.setText(getResources().getString(R.string.text_continue_or_cont) + " " + languageName);
                // When the chosen code equals the stored one, only the label changes. When it
                // differs, the code is saved, the task's activities are finished and the app
                // restarts so the new locale applies everywhere.
                if (!TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode)) {
                    AppLog.Log(TAG, languageCode);
                    preferenceHelper.putLanguageCode(languageCode);
                    finishAffinity();
                    restartApp();
                }
                // Reached in both branches, so the dialog is closed even after a restart has been
                // triggered.
                dismiss();
            }
        };
        customLanguageDialog.show();
    }


    private void getUserCountryInfo() {
        // The country is looked up by a fixed ISO code. If it is not found, the layout's default
        // flag and dial code stay in place.
        Country country = Country.getCountryByISO("SO");
        if (country != null) {
            ivContryFlag.setImageResource(country.getFlag());
            tvCountryCode.setText(country.getDialCode());
        }
     }

    private void setLanguageName() {
        // language_code and language_name are parallel arrays that are matched by index, so entry
        // i of one belongs to entry i of the other.
        TypedArray languageCode = getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageName = getResources().obtainTypedArray(R.array.language_name);
        int i = 0;
        int length = languageCode.length();
        while (i < length) {
            // Stops at the first code equal to the stored one. If nothing matches, the label keeps
            // its layout text.
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode.getString(i))) {
                tvLanguage.setText(getResources().getString(R.string.text_continue_or_cont) + " " + languageName.getString(i));
                Glide.with(getApplicationContext()).load(R.drawable.united_kingdom).dontAnimate().override(50, 50).into(ivlanguageicon);
                break;
            }
            i++;
        }
        // Both TypedArrays are recycled whether or not a match was found, which releases them back
        // to the resources.
        languageCode.recycle();
        languageName.recycle();
    }

}
