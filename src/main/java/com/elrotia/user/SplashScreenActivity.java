/*
 * Runs the app's splash screen: it checks the network, shows a privacy notice once, fetches server
 * settings and then sends the user on to login, the main drawer or a name-and-email prompt.
 * onCreate starts the check. With a connection, getSettingDetailFromWeb posts request code 40, and
 * onTaskCompleted routes that reply to parseSettingDetail. parseSettingDetail stores each setting
 * in preferences, compares versions, and then opens the update dialog or calls goToNetxActivity.
 * Connectivity callbacks show or hide a no-internet snackbar and repeat the startup check.
 * Location updates start when a location permission is held, and each fix is stored in the static
 * currentLocation and passed to an optional listener.
 */
package com.elrotia.user;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.snackbar.Snackbar;
import com.elrotia.user.components.CustomDialogAdNameEmail;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomUpdateVersion;
import com.elrotia.user.droidnet.DroidListener;
import com.elrotia.user.droidnet.DroidNet;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.parse.MultiPartRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Const;
import com.elrotia.user.utils.KalmanLatLong;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;
import com.scottyab.rootbeer.RootBeer;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a splash class of a application. It cheeks the application version, information about application, google key here. Also cheeks the internet connection.
 */

public class SplashScreenActivity extends BaseAppCompatActivity implements DroidListener,
        LocationHelper.OnLocationReceived {

    private ImageView ivSplash;
    private boolean isApiCalled;
    private CustomDialogAdNameEmail customDialogAdNameEmail;
    /**
     * Singleton connectivity source; onDestroy removes this activity as its listener.
     */
    public DroidNet mDroidNet;
    /**
     * Each message it receives reruns checkIfGpsOrInternetIsEnable. It is built in onCreate by
     * initiatehandler and must exist before startInternetcheckScheduler posts to it.
     */
    Handler Internetcheckhandler;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Set to true in onInternetConnectivityChanged when a connection is reported, then passed to
     * checkIfGpsOrInternetIsEnableNew.
     */
    public boolean isConnectedNETWORK;
    /**
     * Set in onCreate when Utils.isGpsEnable reports GPS on.
     */
    public boolean isConnectedGPS;
    private CustomDialogEnable customDialogEnable;
    private RootBeer rootBeer;
    LinearLayout llsplash;
    public LocationHelper locationHelper;
    /**
     * Static, so every instance shares it. It is written by onLocationChanged and onConnected and
     * set back to null in onStop.
     */
    public static Location currentLocation;
    /**
     * Smoothing filter used only by locationFilter.
     */
    private KalmanLatLong kalmanLatLong;
    /**
     * Optional receiver of each raw fix. When it is null, fixes are only stored in
     * currentLocation.
     */
    private LocationReceivedListener locationReceivedListener;
    /**
     * Executor created by startInternetcheckScheduler and shut down by stopInternetcheckScheduler.
     * isInternetcheckStart records whether one is running, so a second start or stop call does
     * nothing.
     */
    private ScheduledExecutorService InternetcheckSchedule;
    private boolean isInternetcheckStart;
    private boolean isSnackbarShown = false;
    /**
     * Each showSnackBar call builds a fresh snackbar, so this reference to the one actually shown
     * is the only way a later hide can dismiss it.
     */
    private Snackbar noInternetSnackbar;


    /**
     * Replaces any earlier listener; passing null stops the forwarding in onLocationChanged.
     */
    public void setLocationListener(LocationReceivedListener locationReceivedListener) {
        this.locationReceivedListener = locationReceivedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        llsplash = findViewById(R.id.llsplash);
        ivSplash = findViewById(R.id.ivSplash);
        // Swaps in the alternate splash logo when Utils.isDhaweeye() returns true.
        if (Utils.isDhaweeye()) {
            ivSplash.setImageResource(R.drawable.logo_name_white_dhaweeye);
        }
        rootBeer = new RootBeer(this);
        // A Handler created with no Looper binds to the calling thread's looper. Creating it here
        // on the main thread means handleMessage, and so the dialogs it opens, run on the UI
        // thread.
        initiatehandler();
        mDroidNet = DroidNet.getInstance();
        locationHelper = new LocationHelper(this);
        // Registers this activity so LocationHelper fixes arrive in onLocationChanged.
        locationHelper.setLocationReceivedLister(this);
        kalmanLatLong = new KalmanLatLong(25);
        connectivityReceiver = new ConnectivityReceiver();
        // No network opens the internet dialog. Otherwise the privacy notice opens if not yet
        // accepted, else the settings request goes out at once.
        checkIfGpsOrInternetIsEnable();
        // Only records that GPS is on. Nothing here reacts when it is off.
        if (Utils.isGpsEnable(this)) {
            isConnectedGPS = true;
        }
        preferenceHelper.putFromwhere("Taxi");
        preferenceHelper.putFromwhere("SPLASH");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground, restarting location updates that onStop halted,
        // but only if a location permission is already granted.
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
        // Drops the shared fix so a stopped splash leaves no stale location for other readers.
        currentLocation = null;
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void goWithBackArrow() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity for admin-approval and connectivity callbacks on every
        // resume.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }


    /**
     * Sends {"type":1} as a POST. The requester object is not kept, and its reply returns through
     * onTaskCompleted under request code 40, the value passed here. A JSONException can only come
     * from accumulate, and it leaves no request sent.
     */
    private void getSettingDetailFromWeb() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("type", 1);
            new HttpRequester(this, "https://api.rideservice.example/getsettingdetail", jsonObject, 40, this, "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Chooses the next screen. Without a session token it finishes and opens goToMainActivity.
     * With one, the full name is compared against the placeholder feres_user string. For example,
     * first "A" and last "B" give "A B", and only an exact match opens the name-and-email prompt.
     * An empty last name compares the first name alone. Any other name finishes this activity and
     * opens the main drawer.
     */
    private void goToNetxActivity() {
        if (!TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
            if (!preferenceHelper.getLastName().isEmpty()) {
                if (TextUtils.equals(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName(), getString(R.string.feres_user)))
                    openAddNameAndEmail();
                else {
                    SplashScreenActivity.this.finish();
                    goToMainDrawerActivity();
                }
            } else {
                if (TextUtils.equals(preferenceHelper.getFirstName(), getString(R.string.feres_user)))
                    openAddNameAndEmail();
                else {
                    SplashScreenActivity.this.finish();
                    goToMainDrawerActivity();
                }
            }
        } else {
            this.finish();
            goToMainActivity();
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnectedNETWORK) {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnectedGPS) {

    }

    /**
     * The GPS argument is not read; only the network flag decides. Without network it only shows
     * the snackbar. With network it starts location updates, closes the GPS and internet dialogs,
     * and hides the snackbar before continuing to the privacy notice or the settings request.
     */
    private void checkIfGpsOrInternetIsEnableNew(boolean isConnectedGPS, boolean isConnectedNETWORK) {
        if (!isConnectedNETWORK) {
            showSnackBar(true);
        } else {
            locationHelper.onStart();
            closedCustomDialogGps();
            closedCustomInternetDialog();
            showSnackBar(false);
            if (!PreferenceHelper.getInstance(this).getIsShownPrivacyNotice())
                openPrivacyDialog();
            else
                getSettingDetailFromWeb();
        }
    }

    /**
     * Returns early while a notice is showing, so repeated connectivity events cannot stack copies
     * of it.
     */
    public void openPrivacyDialog() {
        if (privacyNotice != null && privacyNotice.isShowing()) {
            return;
        }

        privacyNotice = new CustomDialogBigLabel(SplashScreenActivity.this, getString(R.string.text_privacy_notice_title), getString(R.string.text_privacy_notice_context), getString(R.string.text_ok), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                // Accepting stores the flag before requesting settings, so later launches skip
                // straight to getSettingDetailFromWeb.
                privacyNotice.dismiss();
                PreferenceHelper.getInstance(SplashScreenActivity.this).putIsShownPrivacyNotice(true);
                getSettingDetailFromWeb();
            }

            @Override
            public void negativeButton() {
                // Declining only closes the notice. No settings request goes out, so the splash
                // waits until another connectivity event or a new launch offers the notice again.
                privacyNotice.dismiss();
            }
        };
        // Showing a dialog on a finishing activity can fail on Android because its window is going
        // away, so the show is skipped then.
        if (!SplashScreenActivity.this.isFinishing()) {
            privacyNotice.show();
        }
    }

    /**
     * Builds the prompt shown when the stored name still equals the placeholder. The dialog stays
     * open while the update request runs, and getUpdateProfileResponse closes it on success.
     */
    private void openAddNameAndEmail() {
        customDialogAdNameEmail = new CustomDialogAdNameEmail(SplashScreenActivity.this, getResources().getString(R.string.text_add_your_details), getResources().getString(R.string.text_add), getResources().getString(R.string.text_name)) {

            @Override
            public void doWithEnable(EditText edtName, EditText edtEmail) {
                String messageId;

                // Checks run in order: an empty name, a name equal to the placeholder, then an
                // email that is present but fails Utils.eMailValidation. The first failure shows a
                // toast and focuses that field.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    messageId = SplashScreenActivity.this.getString(R.string.msg_enter_name);
                    Toast.makeText(SplashScreenActivity.this, messageId, Toast.LENGTH_SHORT).show();
                    edtName.requestFocus();
                } else if (TextUtils.equals(edtName.getText().toString(), SplashScreenActivity.this.getResources().getString(R.string.feres_user))) {
                    messageId = SplashScreenActivity.this.getString(R.string.msg_name_not_same_to_feres_user);
                    Toast.makeText(SplashScreenActivity.this, messageId, Toast.LENGTH_SHORT).show();
                    edtName.requestFocus();
                } else if (!edtEmail.getText().toString().isEmpty() && !Utils.eMailValidation(edtEmail.getText().toString())) {
                    messageId = SplashScreenActivity.this.getString(R.string.msg_enter_valid_email);
                    Toast.makeText(SplashScreenActivity.this, messageId, Toast.LENGTH_SHORT).show();
                    edtEmail.requestFocus();
                } else messageId = null;

                // messageId stays null only when every check passed, and only then is the profile
                // update sent.
                if (messageId == null)
                    upDateProfile(edtName.getText().toString(), edtEmail.getText().toString());
            }
        };
        if (!SplashScreenActivity.this.isFinishing()) {
            customDialogAdNameEmail.show();
        }
    }

    private void closecustomDialogAdNameEmail() {
        // Clears the reference only when the dialog was showing; a created but hidden dialog keeps
        // its reference.
        if (customDialogAdNameEmail != null && customDialogAdNameEmail.isShowing()) {
            customDialogAdNameEmail.dismiss();
            customDialogAdNameEmail = null;
        }
    }

    /**
     * Sends the whole entered name as first_name with last_name blanked, together with the stored
     * phone, user id, country code and session token. The reply comes back under request code 12.
     */
    private void upDateProfile(String name, String email) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("first_name", name);
            params.put("last_name", "");
            params.put("email", email);
            params.put("phone", preferenceHelper.getContact());
            params.put("user_id", preferenceHelper.getUserId());
            params.put("pictureData", "");
            params.put("country_phone_code", preferenceHelper.getCountryPhoneCode());
            params.put("token", preferenceHelper.getSessionToken());
            new MultiPartRequester(this, "https://api.rideservice.example/userupdate", params, 12, this, null);
            // The progress dialog is opened after the request is created and is hidden in
            // getUpdateProfileResponse on both success and failure.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);
        } catch (Exception e) {
            AppLog.handleException("ProfileActivity", e);
        }
    }

    private void getUpdateProfileResponse(String response, int requestCode) {
        // On failure only the progress dialog closes. The name prompt stays open so the user can
        // correct the input and submit again.
        if (parseContent.isSuccessWithStoreId(response, requestCode)) {
            Utils.hideCustomProgressDialog();
            closecustomDialogAdNameEmail();
            SplashScreenActivity.this.finish();
            goToMainDrawerActivity();
        } else {
            Utils.hideCustomProgressDialog();
        }
    }


    /**
     * Either coarse or fine location is enough to start updates. It never asks for permission
     * itself, so with neither granted nothing happens here.
     */
    private void checkPermission() {
        AppLog.Log("checkPermission", "checkPermission");
        if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ){
            AppLog.Log("checkPermission", "checkPermission2");
            locationHelper.onStart();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix exactly as received; it is not passed through locationFilter.
        currentLocation = location;
        if (locationReceivedListener != null)
            locationReceivedListener.onLocationReceived(location);
    }




    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationHelper.onStart();
        // The last known location can be null. The log line records whichever value came back.
        currentLocation = locationHelper.getLastLocation();
        android.util.Log.d("checkIfGpsOrInternet2",currentLocation +" currentLocation");

    }

    /**
     * Only the first grant result is read. When the system would still show a rationale for both
     * permissions, the permission dialog opens again. Otherwise, for example after a permanent
     * denial, when the system reports no rationale, the notify dialog opens with code 2.
     */
    private void goWithLocationPermission(int[] result) {
        if (result[0] == PackageManager.PERMISSION_GRANTED) {
            locationHelper.onStart();
        } else if (result[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                openPermissionDialog(SplashScreenActivity.this);
            } else {
                closedPermissionDialog();
                openPermissionNotifyDialog(2);
            }
        }
    }


    /**
     * A null fix is ignored. When no fix is stored yet, the incoming Location object itself
     * becomes currentLocation and is then overwritten with the filtered values, so the caller's
     * object is changed.
     */
    private void locationFilter(Location location) {
        if (location == null)
            return;
        if (currentLocation == null)
            currentLocation = location;
        // Feeds latitude, longitude, accuracy and timestamp into the filter. The three setters
        // then copy its smoothed output into the shared fix.
        kalmanLatLong.Process(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), location.getTime());
        currentLocation.setLatitude(kalmanLatLong.get_lat());
        currentLocation.setLongitude(kalmanLatLong.get_lng());
        currentLocation.setAccuracy(kalmanLatLong.get_accuracy());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, is skipped, since
        // goWithLocationPermission reads index 0.
        if (grantResults.length > 0) {
            switch (requestCode) {
                // Only request code 2 is handled; results for any other code are ignored.
                case 2:
                    AppLog.Log("checkPermission", "checkPermission4");
                    goWithLocationPermission(grantResults);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the activity started with request code 2 rechecks the permission, so
        // updates begin if it was granted there.
        if (requestCode == 2) {
            AppLog.Log("checkPermission", "checkPermission3");
            checkPermission();
        }
    }

    /**
     * Opens RegisterActivity with the social_unique_id extra set to false. finishAffinity then
     * closes every activity of this task beneath it.
     */
    public void goToMainActivity1() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("social_unique_id", false);
        startActivity(intent);
        finishAffinity();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //-----------If Admin Approve Or Decline----------------
    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Empty replies are dropped before routing. For code 40 this leaves isResponseFromApi
        // unset, so a later reply can still be handled.
        if (TextUtils.isEmpty(response))
            return;
        switch (requestCode) {
            case 12:
                AppLog.Log("UP_DATE_PROFILE", response);
                getUpdateProfileResponse(response, requestCode);
                break;
            case 40:
                AppLog.Log("GET_SETTING_DETAIL", response);
                showSnackBar(false);
                // Hides the snackbar even when the reply is ignored as a duplicate.
                if (!isResponseFromApi)
                    parseSettingDetail(response);
                break;
        }
    }

    /**
     * Read in onTaskCompleted and set or cleared only in parseSettingDetail.
     */
    private boolean isResponseFromApi = false;

    public void parseSettingDetail(String response) {
        try {
            // Set before parsing, so only the first request-40 response is ever handled. Several
            // paths request settings (onCreate, regaining the network, accepting the privacy
            // notice, the 3-second scheduler tick), and without this each reply would navigate
            // again. The flag is cleared again when the reply fails or is malformed.
            isResponseFromApi = true;
            JSONObject jsonObject = new JSONObject(response);
            // A reply with success false clears the guard and shows the server's error_code as a
            // toast, so no navigation happens.
            if (jsonObject.getBoolean("success")) {

                if (jsonObject.has("userEmailVerification"))
                    preferenceHelper.putIsUserEmailVerification(jsonObject.getBoolean("userEmailVerification"));

                if (jsonObject.has("userSms"))
                    preferenceHelper.putIsUserSMSVerification(jsonObject.getBoolean("userSms"));

                if (jsonObject.has("contactUsEmail"))
                    preferenceHelper.putContactUsEmail(jsonObject.getString("contactUsEmail"));

                // optInt and optBoolean fall back to 0 or false for values of the wrong type. The
                // getInt, getBoolean and getString calls instead throw a JSONException, which is
                // caught below, clears the guard and skips navigation.
                if (jsonObject.has("scheduledRequestPreStartMinute"))
                    preferenceHelper.putScheduledMinute(jsonObject.optInt("scheduledRequestPreStartMinute"));

                if (jsonObject.has("admin_phone"))
                    preferenceHelper.putAdminPhone(jsonObject.getString("admin_phone"));

                if (jsonObject.has("userPath"))
                    preferenceHelper.putIsPathDraw(jsonObject.optBoolean("userPath"));

                if (jsonObject.has("android_user_app_google_key"))
                    preferenceHelper.putGoogleServerKey(jsonObject.getString("android_user_app_google_key"));

                if (jsonObject.has("user_miles_on_registration"))
                    preferenceHelper.putUserMilesOnRegistration(jsonObject.getInt("user_miles_on_registration"));

                if (jsonObject.has("trips_to_unlock_miles"))
                    preferenceHelper.putTripsToUnlock(jsonObject.getInt("trips_to_unlock_miles"));

                if (jsonObject.has("is_user_miles_on_registration"))
                    preferenceHelper.putIsUserMilesOnRegistration(jsonObject.getBoolean("is_user_miles_on_registration"));

                if (jsonObject.has("maps_use_from"))
                    preferenceHelper.putMapsUseFrom(jsonObject.getInt("maps_use_from"));

                if (jsonObject.has("is_lottery"))
                    preferenceHelper.putIs_show_available(jsonObject.optBoolean("is_lottery"));

                // point_value is read only when is_points is present, even if the server sends it
                // alone.
                if (jsonObject.has("is_points")) {
                    preferenceHelper.put_is_points(jsonObject.getBoolean("is_points"));
                    if (jsonObject.has("point_value"))
                        preferenceHelper.put_point_value(jsonObject.getInt("point_value"));
                }
                // stop_other_services is checked but its value is not stored.
                if(jsonObject.has("stop_other_services"))
                {
                }
                if (jsonObject.has("is_emergency")) {
                    preferenceHelper.putis_emergency(jsonObject.getBoolean("is_emergency"));
                }
                // When checkVersion("71") returns true, the stored session token and mart user id
                // are set to null before goToNetxActivity reads the token.
                if (checkVersion("71")) {
                    preferenceHelper.putSessionToken(null);
                    preferenceHelper.putMartUserId(null);
                }
                // Missing force-update, version-code or message fields make the getters throw a
                // JSONException, which skips both the update dialog and navigation.
                if (checkVersionCode(jsonObject.optString("android_user_app_version_code"))) {
                    openUpdateAppDialog(jsonObject.getBoolean("android_user_app_force_update"), jsonObject.getString("android_user_app_version_code"), jsonObject.getString("android_user_app_version_message"));
                } else {

                    goToNetxActivity();

                }

            } else {
                isResponseFromApi = false;
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
            }
        } catch (JSONException e) {
            isResponseFromApi = false;
            AppLog.handleException(SplashScreenActivity.class.getName(), e);
        }
    }

    /**
     * The update dialog decides the next step: update leaves the app, skip continues unless the
     * update is forced.
     */
    private void openUpdateAppDialog(boolean isForceUpdate, String versionCode, String versionMessage) {
        CustomUpdateVersion customAlertDialogEndTrip = new CustomUpdateVersion(SplashScreenActivity.this, getResources().getString(R.string.text_update_desc) + " v" + versionCode + " ?", versionMessage) {
            @Override
            public void positiveButton() {
                String appPackageName = SplashScreenActivity.this.getPackageName();
                try {
                    // Opens the store page through the market scheme first. If no installed app
                    // handles that scheme, ActivityNotFoundException falls back to the web store
                    // page.
                    SplashScreenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    SplashScreenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dismiss();
                // After sending the user to the store, the whole task is closed rather than
                // continuing to the next screen.
                SplashScreenActivity.this.finishAffinity();

            }

            @Override
            public void negativeButton() {
                dismiss();
                // A forced update leaves no way past the dialog: declining closes the app. An
                // optional one continues to goToNetxActivity.
                if (isForceUpdate)
                    SplashScreenActivity.this.finishAffinity();
                else {
                    SplashScreenActivity.this.goToNetxActivity();
                }
            }

        };

        if (!SplashScreenActivity.this.isFinishing()) {
            customAlertDialogEndTrip.show();
            Const.IS_UPDATE_DIALOG_OPEN = false;
        }
    }

    /**
     * @param versionServer Server Version code
     * @return check the version available or not.
     */
    private boolean checkVersionCode(String versionServer) {
        // Splits both versions on dots and compares them part by part from the left. With server
        // "1.2.10" and app "1.2.9", the first two parts are equal and 10 > 9 gives true. With
        // server "1.1.0" and app "1.2.0", 1 < 2 stops the loop with false. A different part count,
        // such as "1.3" against "1.2.5", reports an update without comparing the parts. Each part
        // must be numeric, since Double.valueOf and Integer.valueOf throw NumberFormatException
        // otherwise.
        String[] versionServerString = versionServer.split("\\.");
        String[] versionAppsString = getAppVersion().split("\\.");
        boolean isUpdateAvailable = false;
        if (versionServerString.length == versionAppsString.length) {
            for (int j = 0; j < versionServerString.length; j++) {
                if (Double.valueOf(versionServerString[j]) > Double.valueOf(versionAppsString[j])) {
                    isUpdateAvailable = true;
                    break;
                } else if (Integer.valueOf(versionServerString[j]).equals(Integer.valueOf(versionAppsString[j]))) {
                    // equal part, compare the next one
                } else {
                    break;
                }
            }
        } else {
            isUpdateAvailable = true;
        }
        return isUpdateAvailable;
    }

    /**
     * true shows the indefinite no-internet snackbar unless one is already up; false dismisses the
     * stored one. A new snackbar is built on every call, even one that only hides.
     */
    public void showSnackBar(Boolean isShow) {
        Snackbar snackbar = Snackbar
                .make(llsplash, Html.fromHtml("<font color=\"#009f35\"><b>No internet connection</b></font>"), Snackbar.LENGTH_INDEFINITE);

        // Retry triggers no request. It only shows a short "Connecting..." snackbar, whose
        // dismissal clears isSnackbarShown so a later disconnect can show the notice again.
        // Tapping a Snackbar action also dismisses the indefinite snackbar.
        snackbar.setAction(Html.fromHtml("<font color=\"#09A34D\"><b>Retry</b></font>"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Snackbar snackbar1 = Snackbar.make(llsplash, Html.fromHtml("<font color=\"#009f35\"><b>Connecting...</b></font>"), Snackbar.LENGTH_SHORT);
                View sbView = snackbar1.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(SplashScreenActivity.this, R.color.color_app_button));
                sbView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                snackbar1.show();
                snackbar1.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        isSnackbarShown = false;

                    }
                });

            }
        });

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        // The typeface is loaded from assets on each call, whether the snackbar ends up shown or
        // not.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf"));
        sbView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        AppLog.Log("isSnackbarShown", String.valueOf(isSnackbarShown));
        // The flag keeps a second indefinite snackbar from stacking on one already shown. It is
        // cleared when the Retry action's short snackbar is dismissed or the shown one is hidden.
        if (isShow) {
            if (!isSnackbarShown) {
                snackbar.show();
                noInternetSnackbar = snackbar;
                isSnackbarShown = true;
            }
        } else {
            if (noInternetSnackbar != null) noInternetSnackbar.dismiss();
            isSnackbarShown = false;
        }
    }


    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // A reconnect closes the internet dialog and reruns the network path, which can send
        // another settings request. A disconnect only shows the snackbar and opens no dialog.
        if (isConnected) {
            isConnectedNETWORK = isConnected;
            closedCustomInternetDialog();
            checkIfGpsOrInternetIsEnableNew(isConnectedGPS, isConnectedNETWORK);
            showSnackBar(false);
        } else {
            showSnackBar(true);
        }
    }

    public void initiatehandler() {
        // Any message, whatever its contents, triggers the same full check.
        Internetcheckhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                checkIfGpsOrInternetIsEnable();
            }
        };
    }

    /**
     * Unlike checkIfGpsOrInternetIsEnableNew, a missing network opens the internet dialog rather
     * than the snackbar, and location updates are not started here.
     */
    private void checkIfGpsOrInternetIsEnable() {
        if (!Utils.isNetworkConnected(this)) {
            openInternetDialog();
        } else {
            closedEnableDialogGps();
            closedEnableDialogInternet();
            if (!PreferenceHelper.getInstance(this).getIsShownPrivacyNotice())
                openPrivacyDialog();
            else
                getSettingDetailFromWeb();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the DroidNet singleton so it keeps no reference to the destroyed
        // activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Stops accepting new runs, then waits up to 60 seconds for the current one. If that times out
     * it cancels the run and waits up to 60 seconds more. Both waits block the calling thread.
     */
    public void stopInternetcheckScheduler() {
        if (isInternetcheckStart) {
            AppLog.Log("stopInternetcheckScheduler", "yes");
            InternetcheckSchedule.shutdown();
            try {
                if (!InternetcheckSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    InternetcheckSchedule.shutdownNow();
                    // Wait a while for tasks to respond to being cancelled
                    if (!InternetcheckSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log("Internetcheckhandler", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt during a wait cancels the executor at once and restores the
                // thread's interrupt status for callers further up.
                AppLog.handleException("Internetcheckhandler", ex);
                // (Re-)Cancel if current thread also interrupted
                InternetcheckSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            isInternetcheckStart = false;
        }
    }

    public void startInternetcheckScheduler() {
        if (!isInternetcheckStart) {
            // A fresh single-thread executor is made each start, because a shut-down executor
            // cannot be reused.
            InternetcheckSchedule = Executors.newSingleThreadScheduledExecutor();
            // Fixed delay: the first run is immediate, and each later one starts 3 seconds after
            // the previous one ends. The runnable only posts a message, so the check itself runs
            // on the handler's main thread, not the executor thread.
            InternetcheckSchedule.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    Message m = Internetcheckhandler.obtainMessage();
                    Internetcheckhandler.sendMessage(m);
                }
            }, 0, 3, TimeUnit.SECONDS);
            AppLog.Log("startInternetcheckScheduler", "yes");
            isInternetcheckStart = true;
        }
    }

    /**
     * Callback set through setLocationListener; it receives each raw fix from onLocationChanged.
     */
    public interface LocationReceivedListener {
        void onLocationReceived(Location mCurrentLocation);
    }

}
