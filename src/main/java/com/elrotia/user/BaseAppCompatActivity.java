/*
 * Gives each screen the shared singletons, a custom toolbar, reusable dialogs and helpers for
 * moving between screens. onCreate fetches PreferenceHelper, ParseContent, AddressUtils,
 * CurrentTrip and CurrentBooking, so a subclass can use these fields once super.onCreate has
 * returned. initToolBar has to run after setContentView and before the title, back-arrow and hide
 * calls, because those read toolbar and actionBar. Each dialog is kept in a field, and its open
 * method returns early while that dialog is showing, so repeated connectivity or GPS events don't
 * stack copies. The receivers reach the current screen through static listeners that a screen sets
 * with setAdminApprovedListener and setConnectivityListener.
 */
package com.elrotia.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogNewInvoice;
import com.elrotia.user.components.CustomGpsDialog;
import com.elrotia.user.components.CustomInternetDialog;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.mart.DegdegActivity;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.parse.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LanguageHelper;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the ride screens. It sets up the shared singletons, the toolbar, the GPS, internet and
 * permission dialogs and the moves between the main screens. Subclasses supply validation and
 * what the toolbar's back arrow does.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener, AdminApprovedReceiver.AdminApprovedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Taken from the runtime class, so a BookingActivity logs under "BookingActivity" rather than
     * under the base class name.
     */
    public String TAG = this.getClass().getSimpleName();
    public PreferenceHelper preferenceHelper;
    public ParseContent parseContent;
    public AddressUtils addressUtils;
    public CurrentTrip currentTrip;
    public CurrentBooking currentBooking;
    public Toolbar toolbar;
    public TextView tvTitleToolbar;
    private ActionBar actionBar;
    protected CustomDialogBigLabel privacyNotice;
    private CustomGpsDialog customGpsDialog;
    private CustomInternetDialog customInternetDialog;
    private CustomDialogBigLabel customDialogEnableInternet, customDialogEnableGps, customDialogPermission,
            customDialogPermissionNotify, customDialogExit;
    private CustomDialogNewInvoice customDialogInvoice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only PreferenceHelper takes a context here; every screen's onCreate also passes itself
        // to the shared ParseContent just below.
        preferenceHelper = PreferenceHelper.getInstance(this);
        parseContent = ParseContent.getInstance();
        parseContent.getContext(this);
        addressUtils = AddressUtils.getInstance();
        currentTrip = CurrentTrip.getInstance();
        currentBooking = CurrentBooking.getInstance();
    }

    /**
     * Runs before onCreate, so the saved language is read from a local PreferenceHelper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapper(newBase, PreferenceHelper.getInstance(newBase).getLanguageCode()));
    }

    /**
     * Each subclass supplies its own input check; the base class never calls it itself.
     */
    protected abstract boolean isValidate();

    public abstract void goWithBackArrow();

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Default handling only logs the reply with its request code; screens override this to act
        // on the codes they sent.
        AppLog.Log(TAG, serviceCode + " " + response);
    }

    /**
     * Needs a layout holding R.id.appToolbar.
     */
    protected void initToolBar() {
        toolbar = findViewById(R.id.appToolbar);
        // A layout without tvToolbarTitle leaves this null, and setTitleOnToolbar then falls back
        // to the action bar's own title.
        tvTitleToolbar = findViewById(R.id.tvToolbarTitle);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title stays hidden so it doesn't show next to the custom title
            // TextView.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void setTitleOnToolbar(String title) {
        if (tvTitleToolbar != null) {
            tvTitleToolbar.setVisibility(View.VISIBLE);
            tvTitleToolbar.setText(title);
        } else if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * Shows or hides the back arrow; tapping it calls goWithBackArrow.
     */
    protected void IsToolbarNavigationVisible(boolean isVisible) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isVisible);
        }
        // toolbar must already be set by initToolBar; without it both branches throw a
        // NullPointerException.
        if (isVisible) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goWithBackArrow();
                }
            });
        } else {
            toolbar.setNavigationOnClickListener(null);
        }
    }

    public void setToolbarRightSideIcon(Drawable drawable, View.OnClickListener onClickListener) {
        // The layout must contain ivToolbarRightIcon1. The icon is made visible here and stays so.
        ImageView ivToolbarRightIcon = findViewById(R.id.ivToolbarRightIcon1);
        ivToolbarRightIcon.setImageDrawable(drawable);
        ivToolbarRightIcon.setVisibility(View.VISIBLE);
        ivToolbarRightIcon.setOnClickListener(onClickListener);
    }

    public void setToolbarRightSideButtonWithBlinking(String text, View.OnClickListener onClickListener) {
        TextView tvToolbarRightBtn = findViewById(R.id.tvToolbarRightBtn);
        tvToolbarRightBtn.setText(text);
        tvToolbarRightBtn.setVisibility(View.VISIBLE);
        tvToolbarRightBtn.setOnClickListener(onClickListener);
        // Alpha goes from 0.2 to 1.0 in 600 ms and then back, so one full blink takes 1.2 s; it
        // repeats until the view's animation is cleared.
        Animation blink = new AlphaAnimation(0.2f, 1.0f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        tvToolbarRightBtn.startAnimation(blink);
    }

    public void hideToolBar() {
        // Like the other toolbar calls, this needs initToolBar to have run first.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Asks before leaving the app.
     */
    public void openExitDialog(final Activity activity) {
        if (customDialogExit != null && customDialogExit.isShowing()) {
            return;
        }
        // The dialog is built on the given activity, while its strings come from this screen's
        // resources.
        customDialogExit = new CustomDialogBigLabel(activity, getString(R.string.text_exit_caps),
                getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogExit.dismiss();
                // finishAffinity closes the given activity and every activity below it in the task
                // that shares its affinity, which leaves the app.
                activity.finishAffinity();
            }

            @Override
            public void negativeButton() {
                customDialogExit.dismiss();
            }
        };
        customDialogExit.show();
    }

    public void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts, so back
        // can't return to any earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    public void goToMainDrawerActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Sign-in and sign-up share RegisterActivity, which reads no extras.
     */
    public void goToSignInActivity(boolean isSocial) {
        // This screen is not finished, so back from RegisterActivity returns here.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * The food section of the mart (the home screen's food tile opens the same).
     */
    public void goToFoodActivity(String fromWhere) {
        // The food flag is stored and the gas flag cleared before the mart home starts, so after
        // this call the two stored flags are not both true.
        preferenceHelper.putIsFood(true);
        preferenceHelper.putIsgas(false);
        startActivity(new Intent(this, com.elrotia.user.mart.HomeActivity.class));
    }

    public void goToReferralEnterActivity() {
        Intent intent = new Intent(this, ReferralEnterActivity.class);
        startActivity(intent);
        // The referral screen replaces this one on the stack.
        finish();
    }

    /**
     * DestinationSelectionActivity is opened for result by DegdegActivity; result 1 takes the user
     * back there with the chosen route.
     */
    public void gotoDegDegActivity(String routeAmount, String sourceAddress, String destinationAddress, String cityId,
                                   String fromDistrictId, String toDistrictId) {
        Intent intent = new Intent(this, DegdegActivity.class);
        intent.putExtra("route_amount", routeAmount);
        intent.putExtra("source_address", sourceAddress);
        intent.putExtra("destination_address", destinationAddress);
        intent.putExtra("city_id", cityId);
        intent.putExtra("from_district_id", fromDistrictId);
        intent.putExtra("to_district_id", toDistrictId);
        // The intent is never started. Only its extras reach the caller as result data with result
        // code 1, and finish delivers them.
        setResult(1, intent);
        finish();
    }

    public void gotoDriverRudeActivity(String type, String tripId, String provider, String phone, String picture) {
        Intent intent = new Intent(this, MyDriverWasRudelActivity.class);
        // These extra keys are the ones MyDriverWasRudelActivity is given; the picture is passed
        // as a string.
        intent.putExtra("type", type);
        intent.putExtra("trip_id", tripId);
        intent.putExtra("provider", provider);
        intent.putExtra("phone", phone);
        intent.putExtra("picture", picture);
        startActivity(intent);
    }

    public void openInvoiceDialog(Context context, boolean isInvoice) {
        // A second call while the invoice dialog is open does nothing.
        if (customDialogInvoice != null && customDialogInvoice.isShowing()) {
            return;
        }
        customDialogInvoice = new CustomDialogNewInvoice(context, isInvoice) {
            @Override
            public void onBack() {
                // Back and close both just dismiss the dialog, and the field keeps the dismissed
                // instance until the next open replaces it.
                dismiss();
            }

            @Override
            public void closeDialog() {
                dismiss();
            }
        };
        customDialogInvoice.show();
    }

    /**
     * Puts the fragment in R.id.contain_frame in place of the one shown.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, boolean isAnimate, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnimate) {
            // Only enter and exit animations are set, so popping this entry off the back stack
            // runs without animation.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (addToBackStack) {
            // The same tag names the back-stack entry and the fragment, so it works both for
            // popping the stack and for finding the fragment by tag.
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.contain_frame, fragment, tag);
        // commitAllowingStateLoss lets this run even after onSaveInstanceState without an
        // IllegalStateException, but the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void addServiceFragment(Fragment fragment, boolean addToBackStack, boolean isAnimate, String tag) {
        // Service fragments go into the same contain_frame container as any other fragment.
        addFragment(fragment, addToBackStack, isAnimate, tag);
    }

    /**
     * Asks the server to end the session; the listener gets the answer under code 8.
     */
    public void logOut(AsyncTaskCompleteListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If accumulate throws, the error is only logged and the request still goes out with
            // whatever fields were added.
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        // The progress dialog stays up until the listener's onTaskCompleted hides it.
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_log_out), false, null);
        // Request code 8 comes back as serviceCode, so the listener can tell the logout reply from
        // its other requests.
        new HttpRequester(this, "https://api.example/logout", jsonObject, 8, listener, "POST");
    }

    /**
     * Starts the app again from the splash screen, so a new language applies everywhere.
     */
    public void restartApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // Clearing the whole task recreates every screen from the splash screen, and each one
        // calls attachBaseContext again with the stored language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    public void RefreshPointsActivity() {
        Intent intent = new Intent(this, PointsDisplayActivtiy.class);
        // With CLEAR_TOP, if a points screen is already in the task, the screens above it are
        // closed and it is recreated, so the points are loaded fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void MakePhoneCallToProvider(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public void hideKeyBord() {
        Utils.hideSoftKeyboard(this);
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * True when this build is older than the given version code.
     */
    public boolean checkVersion(String versionCode) {
        // Example: with build code 12, the string "13" gives true and "12" gives false. A null or
        // non-numeric string makes parseInt throw NumberFormatException.
        return BuildConfig.VERSION_CODE < Integer.parseInt(versionCode);
    }

    public void setAdminApprovedListener(AdminApprovedReceiver.AdminApprovedListener listener) {
        // This writes a static field, so the screen that calls it last receives the approval
        // events.
        AdminApprovedReceiver.adminApprovedListener = listener;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void goWithAdminApproved() {
        // Approval is stored as 1, and the drawer home then clears the whole task.
        preferenceHelper.putIsApproved(1);
        goToMainDrawerActivity();
    }

    public void goWithAdminDecline() {
        // Declined is stored as 0, and the user stays on the current screen.
        preferenceHelper.putIsApproved(0);
        Utils.showToast(getResources().getString(R.string.msg_admin_declined), this);
    }

    public void openCustomGpsDialog() {
        if (customGpsDialog != null && customGpsDialog.isShowing()) {
            return;
        }
        customGpsDialog = new CustomGpsDialog(this) {
            @Override
            public void goToLocationServices() {
                // The settings result comes back to this activity's onActivityResult with request
                // code 32.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 32);
            }

            @Override
            public void cancel() {
                // Cancelling only closes the dialog; the screen stays open without GPS.
                closedCustomDialogGps();
            }
        };
        // Showing a dialog on an activity that is finishing can fail with a bad window token.
        if (!isFinishing()) {
            customGpsDialog.show();
        }
    }

    public void closedCustomDialogGps() {
        // The field is cleared so that the next open call builds a new dialog instead of reusing a
        // dismissed one.
        if (customGpsDialog != null && customGpsDialog.isShowing()) {
            customGpsDialog.dismiss();
            customGpsDialog = null;
        }
    }

    public void openCustomInternetDialog() {
        if (customInternetDialog != null && customInternetDialog.isShowing()) {
            return;
        }
        customInternetDialog = new CustomInternetDialog(this) {
            @Override
            public void goToLocationServices() {
                // Opens the wireless settings without waiting for a result; the connectivity
                // receiver reports when the connection returns.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void cancel() {
                closedCustomInternetDialog();
                // Cancelling the internet dialog closes the app.
                finishAffinity();
            }
        };
        if (!isFinishing()) {
            customInternetDialog.show();
        }
    }

    public void closedCustomInternetDialog() {
        if (customInternetDialog != null && customInternetDialog.isShowing()) {
            customInternetDialog.dismiss();
            customInternetDialog = null;
        }
    }

    protected void openInternetDialog() {
        if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
            return;
        }
        customDialogEnableInternet = new CustomDialogBigLabel(this, getString(R.string.text_internet),
                getString(R.string.msg_internet_enable), getString(R.string.text_settings), getString(R.string.text_exit), false) {
            @Override
            public void positiveButton() {
                // The dialog stays up while the user is in settings; closedEnableDialogInternet
                // removes it.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void negativeButton() {
                closedEnableDialogInternet();
                // Exit closes the dialog and then the app.
                finishAffinity();
            }
        };
        if (!isFinishing()) {
            customDialogEnableInternet.show();
        }
    }

    protected void closedEnableDialogInternet() {
        if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
            customDialogEnableInternet.dismiss();
            customDialogEnableInternet = null;
        }
    }

    protected void closedEnableDialogGps() {
        if (customDialogEnableGps != null && customDialogEnableGps.isShowing()) {
            customDialogEnableGps.dismiss();
            customDialogEnableGps = null;
        }
    }

    /**
     * Explains why the location is needed; Yes asks for it again under request code 2.
     */
    protected void openPermissionDialog(final Activity activity) {
        if (customDialogPermission != null && customDialogPermission.isShowing()) {
            return;
        }
        customDialogPermission = new CustomDialogBigLabel(activity, getString(R.string.text_attention),
                getString(R.string.msg_reason_for_permission_location), getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try), false) {
            @Override
            public void positiveButton() {
                // The positive button, labelled text_i_am_sure, only closes the dialog; the
                // re-request is made from the negative, retry button.
                closedPermissionDialog();
            }

            @Override
            public void negativeButton() {
                closedPermissionDialog();
                // The answer comes to the given activity's onRequestPermissionsResult under
                // request code 2.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            }
        };
        customDialogPermission.show();
    }

    protected void closedPermissionDialog() {
        if (customDialogPermission != null && customDialogPermission.isShowing()) {
            customDialogPermission.dismiss();
            customDialogPermission = null;
        }
    }

    /**
     * A permission that can no longer be asked for: the app settings open for result under the given
     * request code, so the screen checks again when the user comes back.
     */
    protected void openPermissionNotifyDialog(final int requestCode) {
        if (customDialogPermissionNotify != null && customDialogPermissionNotify.isShowing()) {
            return;
        }
        customDialogPermissionNotify = new CustomDialogBigLabel(this, getString(R.string.text_attention),
                getString(R.string.msg_permission_notification), getString(R.string.text_settings),
                getString(R.string.text_exit), false) {
            @Override
            public void positiveButton() {
                customDialogPermissionNotify.dismiss();
                // A "package" URI with this app's package name opens this app's own details page
                // in the system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void negativeButton() {
                customDialogPermissionNotify.dismiss();
                // Exit closes the app without opening settings.
                finishAffinity();
            }
        };
        customDialogPermissionNotify.show();
    }
}
