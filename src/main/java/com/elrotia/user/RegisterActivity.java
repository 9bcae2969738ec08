/*
 * Runs phone-number sign-up and sign-in in one activity, with Facebook and Google sign-in as
 * alternatives, by showing and hiding panels in turn. A typed number goes through a confirm dialog
 * to a verification request. When SMS verification is on, the reply opens the OTP panel, and a
 * code the server accepts either signs an existing account in or reveals the registration form.
 * Server requests go through HttpRequester or MultiPartRequester with a service code, and
 * onTaskCompleted routes each reply to its handler by that code. Flags such as isSocial,
 * isRgistered, isOtpSend and isOtpAuto carry state between steps, while location, camera and
 * phone-state permissions supply country and city, the profile photo and the device id.
 */
package com.elrotia.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.elrotia.user.components.CustomDialogAdNameEmail;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogConfirmNumber;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomPhotoDialog;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.components.OtpView;
import com.elrotia.user.interfaces.OTPListener;
import com.elrotia.user.interfaces.OnOtpCompletionListener;
import com.elrotia.user.models.Country;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.parse.MultiPartRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.CountryUtil;
import com.elrotia.user.utils.ImageCompression;
import com.elrotia.user.utils.ImageHelper;
import com.elrotia.user.utils.ImagePicker;
import com.elrotia.user.utils.ImageStorage;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.Utils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the OTP, Google API client, location, editor-action, OTP-completion and checkbox
 * callbacks, so each of those events lands in one of this activity's own methods. Views register
 * this activity as their click listener, and onClick dispatches on the view id.
 */
public class RegisterActivity extends BaseAppCompatActivity implements OTPListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationHelper.OnLocationReceived, TextView.OnEditorActionListener, OnOtpCompletionListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout llOtodetecting;
    private TextView tvpnonenumatbottom;
    private String imei1;
    private String imei2;
    MyFontTextView tvResendCode;
    private boolean isImei1Active;
    /**
     * Read from preferences in onCreate, together with isSMSVerify.
     */
    private boolean isEmailVerify;
    /**
     * Decides whether a verification reply leads to the OTP step or skips it. Without SMS
     * verification, a new number goes straight to the registration form and a known number signs
     * in at once.
     */
    private boolean isSMSVerify;
    private boolean isImei2Active;
    private LinearLayout cvResendOtp;
    private MyFontTextView tvAutoDetectingOtp;

    private Typeface typeface;
    private Typeface boldTypeface;
    // ----------Instance Variable----------
    private String imageFilePath = null;
    private Uri picUri;
    private String profileImage = "";
    private String otpForSMS, otpForEmail;
    private String registerEmail;
    private CallbackManager callbackManager;
    private String registerLastname;
    /**
     * Set to true once the server accepts an OTP for a number that is not yet registered, just
     * before the registration form is shown.
     */
    private boolean isVerified;
    /**
     * Path of the cropped profile photo, sent as pictureData by the manual registration and by the
     * profile update. It stays empty until a crop succeeds.
     */
    private String uploadImageFilePath = "";
    private LocationHelper locationHelper;
    private ImageHelper imageHelper;
    /**
     * Set in onConnected, and read on a background thread by GetCityAsyncTask, which starts only
     * after this is known to be non-null.
     */
    private Location lastLocation;
    /**
     * countryName starts from the default country in getUserCountryInfo. It is then overwritten by
     * the country picker, the Geocoder task, the geocode API reply or the social dialog's default,
     * whichever runs last.
     */
    private String cityName, countryName;
    /**
     * Filled by the Facebook or Google result handlers. socialLogin and the social branch of
     * register read these values.
     */
    private String socialEmail;
    private String socialPhotoUrl;
    private String socialId;
    private String socialFirstName, socialMiddleName;
    private String socialLastName;
    private Bitmap bitmap;
    /**
     * Stays null until Glide has downloaded the social photo and written it to a file. It is
     * passed as the file argument of the social registration request.
     */
    private File socialImageFile = null;

    CustomDialogConfirmNumber confirmNumber = null;

    private CustomDialogBigLabel customDialogConfirmPhone;
    /**
     * Passed to register by both form buttons, so the form always takes the manual branch there.
     */
    private String loginType = "manual";

    //----------Views----------
    private ImageView ivProfilePicture;
    private ImageView ivGoTollfinshRegister;
    private LinearLayout ivFacebook;
    private LinearLayout ivGoogle;
    private ImageView ivChooseflag;
    private ImageView ivChooseflagdialog;
    private ImageView ivCountryFlag;
    private ImageView ivCountryFlagDialog;
    private LinearLayout llLogin;
    private LinearLayout llToolbar;
    private ScrollView llregister;
    /**
     * These fields are public, so code outside this class can reach them.
     */
    public MyFontEdittextView etLastName;
    public MyFontEdittextView etFirstName;
    public MyFontEdittextView etMiddleName;
    public MyFontEdittextView etContactNumber;
    public MyFontEdittextView edtContactNumberRegDialog;
    public MyFontEdittextView etEmail;
    private MyFontEdittextView etReferralCode;
    private ScrollView llfinishregister;
    private MyFontButton btnRegisterDialog;
    private MyFontTextViewMedium tvCountryCodeRegDialog;
    /**
     * Shares its name with the ProgressBar class. resendCodeCoutdownDialog reassigns it to the
     * progress bar inside its dialog.
     */
    private ProgressBar ProgressBar;
    private LinearLayout llLastName;
    private LinearLayout llFirstName;
    private MyFontButton btnEbirrRSkip;
    private MyFontButton btnWithEbirrRSubmit;
    private LinearLayout cvAutoDetecting;
    private LinearLayout llOtp;
    private MyFontTextView ivSendOtp;
    private LinearLayout llPhoneno;
    private LinearLayout llsubmitusername;
    private CheckBox cbTerms;
    private MyFontTextView tvTerms, tvLoginType;
    private MyFontTextViewMedium tvCountryCode;
    private LinearLayout llSocial;
    private OtpView otpView;
    CredentialRequest mCredentialRequest;

    /**
     * Holds "facebook" or "google", set by the sign-in handlers. It is sent as login_by in social
     * registration and passed to register after the social OTP step.
     */
    private String loginBy = "";
    /**
     * Set once a verification reply shows the OTP panel. While it is true, the confirm dialog and
     * the social dialog button send no new verification request.
     */
    private boolean isOtpSend = false;
    /**
     * Set when a verification reply reports failure under SMS verification. An accepted OTP then
     * signs the number in instead of opening the registration form.
     */
    private boolean isRgistered = false;
    /**
     * Set when the social login reply fails, which marks the user as new. It routes auto-read
     * codes to the social dialog and routes an accepted OTP to social registration.
     */
    private boolean isSocial = false;
    /**
     * Set when an auto-read code is put into the social dialog's field. From then on,
     * onOtpCompleted checks that field and the dialog's number instead of the main ones.
     */
    private boolean isSocialOtpView = false;
    private boolean isCountDownTimer = true;
    private String deviceIMEI = "";
    /**
     * True while the registration form is showing. Back then opens a confirmation dialog instead
     * of leaving.
     */
    private boolean isBackPressedOnce;
    private CustomDialogAdNameEmail customDialogAdNameEmail;

    private CustomDialogEnable customDialogEnable;
    private CustomPhotoDialog customPhotoDialog;
    private LinearLayout llEbirrRButtons;
    private OtpView etSMSVerify;
    private Dialog customDialogVerifyDetail;
    /**
     * The code most recently sent to the OTP check. register sends it as otp, and signIn sends it
     * under otpForSMS.
     */
    private String userOtp;
    /**
     * The session token captured when the referral request is sent. It is stored back into
     * preferences when the referral reply succeeds.
     */
    private String tampSassoonToken;
    private MyFontTextView tvPhoneNumber;
    private MyFontTextView tvPhoneNumberVerify;
    /**
     * Sent as country_phone_code in the main verification request. It holds the default dial code
     * until the country picker or the social dialog changes it.
     */
    private String selectedCountryPhoneCode = "";
    /**
     * Bounds shared by isValidate and isValidateSocialnumber, counted on the raw field text.
     * "912345678" (9 characters) and "0912345678" (10 characters) pass, while "91234567" (8
     * characters) fails.
     */
    private int phoneNumberLength = 10, phoneNumberMinLength = 9;
    /**
     * Set when the social required-field dialog opens. A country picker result then updates that
     * dialog's flag and code instead of the main ones.
     */
    private boolean isDialogOpen = false;
    private Dialog dialogRequiredField;
    /**
     * Set by otpReceived and cleared by a rejected code or a resend. While it is true,
     * onOtpCompleted sends nothing to the server.
     */
    private boolean isOtpAuto = false;
    CredentialsClient CredentialsApiClient;
    /**
     * Built with the Credentials API and auto-managed by this activity. getHintPhoneNumber uses it
     * to open the phone-number hint picker.
     */
    private GoogleApiClient mCredentialsApiClient;
    /**
     * Broadcast receiver for SMS retriever results. It is registered in onResume, unregistered in
     * onPause, and reports codes through otpReceived.
     */
    private OtpReader otpReader;

    // --------Override method of Activity----------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // These preference flags steer getVerificationResponse and getSocailVerificationResponse
        // for the rest of the activity's life.
        isEmailVerify = preferenceHelper.getIsUserEmailVerification();
        isSMSVerify = preferenceHelper.getIsUserSMSVerification();


        initToolBar();
        tvTitleToolbar.setText("Verification");
        // LocationHelper reports back through onConnected and onLocationChanged on this activity.
        // Its client is also used for Google sign-in and sign-out.
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        imageHelper = new ImageHelper(this);

        ivCountryFlag = findViewById(R.id.ivCountryFlag);
        etReferralCode = findViewById(R.id.referral_code_optional);

        ivChooseflag = findViewById(R.id.ivChooseflag);
        ivChooseflag.setOnClickListener(this);

        ivProfilePicture = findViewById(R.id.ivProfilePicture);
        ivProfilePicture.setOnClickListener(this);
        btnWithEbirrRSubmit = findViewById(R.id.btnWithEbirrRSubmit);
        btnEbirrRSkip = findViewById(R.id.btnEbirrRSkip);
        btnWithEbirrRSubmit.setOnClickListener(this);
        btnEbirrRSkip.setOnClickListener(this);
        etFirstName = findViewById(R.id.etFirstName);
        etMiddleName = findViewById(R.id.etMiddleName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etContactNumber = findViewById(R.id.etContactNumber);
        ProgressBar = findViewById(R.id.ProgressBar);
        // Receives Facebook login results through the default branch of onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        cbTerms = findViewById(R.id.cbTerms);
        tvTerms = findViewById(R.id.tvTerms);

        tvResendCode = findViewById(R.id.tvResendCode);
        tvResendCode.setOnClickListener(this);
        cbTerms.setOnCheckedChangeListener(this);
        tvTerms.setOnClickListener(this);

        tvCountryCode = findViewById(R.id.tvCountryCode);
        tvCountryCode.setOnClickListener(this);

        llOtp = findViewById(R.id.llOtp);
        otpView = findViewById(R.id.otp_view);
        tvLoginType = findViewById(R.id.tvLoginType);
        llPhoneno = findViewById(R.id.llPhoneNo);
        llSocial = findViewById(R.id.llSocial);

        llregister = findViewById(R.id.llregister);
        llLogin = findViewById(R.id.llLogin);
        llOtodetecting = findViewById(R.id.llOtodetecting);
        llFirstName = findViewById(R.id.llRFirstName);
        llLastName = findViewById(R.id.llRLastName);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivGoogle = findViewById(R.id.ivGoogle);
        llfinishregister = findViewById(R.id.llfinishregister);
        llEbirrRButtons = findViewById(R.id.llEbirrRButtons);
        ivSendOtp = findViewById(R.id.ivSendOtp);
        ivGoTollfinshRegister = findViewById(R.id.ivGoTollfinshRegister);
        llsubmitusername = findViewById(R.id.llsubmitusername);
        ivSendOtp.setOnClickListener(this);
        ivGoTollfinshRegister.setOnClickListener(this);
        llsubmitusername.setOnClickListener(this);


        ivGoogle.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        otpView.setOtpCompletionListener(this);

        // Both fonts are loaded from assets once here. resendCodeCoutdownDialog reuses them for
        // its own labels.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/maven_pro_light_300.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Bold.ttf");
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvAutoDetectingOtp = findViewById(R.id.tvAutoDetectingOtp);
        tvPhoneNumberVerify = findViewById(R.id.tvPhoneNumberVerify);
        tvpnonenumatbottom = findViewById(R.id.tvpnonenumatbottom);
        cvResendOtp = findViewById(R.id.cvResendOtp);

        tvPhoneNumber.setTypeface(typeface);
        tvAutoDetectingOtp.setTypeface(typeface);
        tvPhoneNumberVerify.setTypeface(boldTypeface);
        tvpnonenumatbottom.setTypeface(boldTypeface);


        // Starting state: only the phone entry and the send button are visible. The OTP panel and
        // the registration form stay hidden until a server reply opens them.
        tvLoginType.setText(getResources().getString(R.string.text_enter_mobile_number));
        llPhoneno.setVisibility(View.VISIBLE);
        llSocial.setVisibility(View.GONE);
        ivSendOtp.setVisibility(View.VISIBLE);
        llregister.setVisibility(View.GONE);
        llOtp.setVisibility(View.GONE);

        // enableAutoManage ties the client's connection to this activity's lifecycle. Connection
        // failures go to onConnectionFailed.
        mCredentialsApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build();

        // OtpReader is given the stored sender number, and it passes received message text to
        // otpReceived.
        otpReader = new OtpReader(RegisterActivity.this, preferenceHelper.getTwilioNumber());
        // llSocial was set to GONE a few lines above, so this branch runs in onCreate and puts
        // focus on the number field.
        if (llSocial.getVisibility() == View.GONE) {
            etContactNumber.requestFocus();
        }
        // Starts SMS retrieval before onResume registers the receiver that gets its result. The
        // task listeners here only log.
        startSMSListener();

        // Fills the default country's flag, dial code and name before the user types anything.
        getUserCountryInfo();


        // The length filter is replaced on every text change based on the current text. A number
        // without a leading zero is capped at 9 characters, which matches phoneNumberMinLength.
        // One starting with "0" is capped at 10, which matches phoneNumberLength.
        etContactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number typed with a leading zero may be one digit longer
                if (!s.toString().startsWith("0")) {
                    etContactNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                } else {
                    etContactNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


@Override
public void otpReceived(String messageText) {

    // OtpReader.getOtpFormMassage pulls the code out of the full SMS text. The same extraction
    // feeds both branches below.
    AppLog.Log("messageText", messageText);
    AppLog.Log("messageText", OtpReader.getOtpFormMassage(messageText));

    // In the social flow, the code is only placed into the verification dialog's field, and only
    // when that dialog has been created.
    if (isSocial) {
        if (customDialogVerifyDetail != null) {
            etSMSVerify.setText(OtpReader.getOtpFormMassage(messageText));
            isSocialOtpView = true;


        }
    } else {

        // In the main flow, the code goes straight to the server check. The typed number loses a
        // leading zero first, so "0912345678" is sent as "912345678".
        String getOtpFormMassage = OtpReader.getOtpFormMassage(messageText);
        CheckOTPFromServer(getOtpFormMassage, TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString());
    }


    // onOtpCompleted reads this flag only when its delayed runnable runs. A completion reported in
    // the following second is therefore not checked a second time.
    isOtpAuto = true;


}

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.Log("otpReader", SmsRetriever.SMS_RETRIEVED_ACTION);

        // On API 33 and above, the overload with an extra flags argument is used. Older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(otpReader, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), 2);
        } else {
            registerReceiver(otpReader, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        }

        // Both listeners are set again on every resume, so admin approval and connectivity changes
        // reach this activity's callbacks.
        setAdminApprovedListener(this);
        setConnectivityListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the SMS receiver and stops the auto-managed credentials client. Any
        // exception, such as unregistering a receiver that is not registered, is swallowed so
        // pausing cannot fail here.
        try {
            unregisterReceiver(otpReader);
            mCredentialsApiClient.stopAutoManage(this);
            mCredentialsApiClient.disconnect();
        } catch (Exception ignore) {

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera target URI is saved because the activity may be recreated while the camera
        // app is in front. onCaptureImageResult needs the same URI once the picture comes back.
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target URI saved in onSaveInstanceState.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    // --------Override method of Activity----------

    // ----------Helper method----------

    private void register(String type) {
        // Builds a multipart form and posts it with service code 2, and getRegisterResponse
        // handles the reply. "manual" reads the main form and the main number. Any other type
        // reads the social profile fields, takes the phone and dial code from the required-field
        // dialog, and attaches socialImageFile.
        AppLog.Log("Registration___", tvCountryCode.getText().toString());
        HashMap<String, String> map = new HashMap<>();

        try {


            if (type.equalsIgnoreCase("manual")) {

                map.put("first_name", etFirstName.getText().toString());
                map.put("last_name", registerLastname);
                map.put("otp", userOtp);
                map.put("social_unique_id", "");
                map.put("email", registerEmail);
                // Strips a leading zero the same way as the verification and OTP check requests,
                // so all three send the same number.
                map.put("phone", TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString());
                map.put("device_type", "android");
                map.put("device_token", preferenceHelper.getDeviceToken());
                map.put("zipcode", tvCountryCode.getText().toString());
                map.put("address", "");
                map.put("country_phone_code", tvCountryCode.getText().toString());
                // A new account sends its typed referral code here, because applyReferral needs a
                // session token that a new account does not yet have.
                map.put("reff_code", etReferralCode.getText().toString());
                map.put("device_timezone", Utils.getTimeZoneName());
                map.put("city", "");
                map.put("country", countryName);
                map.put("login_by", type);
                // This is the cropped file's path, or empty when no crop has succeeded.
                map.put("pictureData", uploadImageFilePath);
                map.put("app_version", getAppVersion());
                // The progress dialog opens before the request starts, and the response handlers
                // hide it.
                Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_registering), false, null);
                new MultiPartRequester(this, "https://api.example/userregister", map, 2, this, null);

            } else {
                map.put("first_name", socialFirstName);
                map.put("middle_name", socialMiddleName);
                map.put("last_name", socialLastName);
                map.put("email", socialEmail);
                map.put("otp", userOtp);
                map.put("social_unique_id", socialId);
                map.put("device_type", "android");
                map.put("device_token", preferenceHelper.getDeviceToken());

                // Takes the phone from the social dialog and drops a leading zero, for example
                // "0912345678" becomes "912345678".
                if (TextUtils.equals(String.valueOf(edtContactNumberRegDialog.getText().toString().charAt(0)), "0")) {
                    map.put("phone", edtContactNumberRegDialog.getText().toString().substring(1));

                } else {
                    map.put("phone", edtContactNumberRegDialog.getText().toString());
                }
                map.put("bio", "");
                map.put("country_phone_code", tvCountryCodeRegDialog.getText().toString());
                map.put("city", cityName);
                map.put("device_timezone", Utils.getTimeZoneName());
                map.put("address", "");
                map.put("country", countryName);
                map.put("zipcode", "");
                map.put("login_by", loginBy);
                map.put("app_version", getAppVersion());
                // The social branch sends the literal "social" as pictureData and passes the
                // downloaded photo file as the request's file argument.
                map.put("pictureData", "social");
                Utils.showCustomProgressDialog(RegisterActivity.this, getResources().getString(R.string.msg_waiting_for_registering), false, null);
                AppLog.Log("Registration", String.valueOf(map));
                new MultiPartRequester(RegisterActivity.this, "https://api.example/userregister", map, 2, this, socialImageFile);

            }
        } catch (Exception e) {
            // Exceptions are only logged, and the screen stays as it was.
            AppLog.handleException("RegisterActivity", e);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop here. onStart calls checkPermission, which starts them again.
        locationHelper.onStop();
        AppLog.Log("RegisterActivity", "GoogleApiClient is Disconnected");
    }


    // ----------Helper method----------

    // ----------Override method----------


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes results by the request code each launcher used. 5 is the camera, 4 the gallery,
        // PICK_IMAGE_ID the image picker, REQUEST_CODE_COUNTRY the country list, 2001 Google
        // sign-in and 1994 the phone hint picker. Crop results go to handleCrop. Codes 3, 2 and
        // 2000 rerun the photo dialog, the location check and the phone-state check whatever the
        // result. Anything else is passed to the Facebook callback manager.
        switch (requestCode) {


            case 5:
                if (resultCode == RESULT_OK) {
                    onCaptureImageResult();
                }
                break;


            case CountryUtil.REQUEST_CODE_COUNTRY:
                // A cancelled picker can return null data. The resulting NullPointerException is a
                // RuntimeException and is caught below, so nothing changes.
                try {
                    selectedCountryPhoneCode = data.getStringExtra("KEY_COUNTRY_ISD_CODE");
                    countryName = data.getStringExtra("KEY_COUNTRY_NAME");

                    // While the social dialog is open, the chosen flag and code go to the dialog's
                    // views. Otherwise they go to the main screen. The dial code and country name
                    // fields are updated in both cases.
                    if (isDialogOpen) {
                        ivCountryFlagDialog.setImageResource(data.getIntExtra("KEY_COUNTRY_FLAG", 0));
                        tvCountryCodeRegDialog.setText(data.getStringExtra("KEY_COUNTRY_ISD_CODE"));
                    } else {
                        tvCountryCode.setText(data.getStringExtra("KEY_COUNTRY_ISD_CODE"));
                        ivCountryFlag.setImageResource(data.getIntExtra("KEY_COUNTRY_FLAG", 0));

                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                break;


            case 3:
                openPhotoDialog();
                break;
            case 2:
                checkPermission();
                break;
            case 6709:
                handleCrop(resultCode, data);
                break;


            case ImagePicker.PICK_IMAGE_ID:
                if (resultCode == RESULT_OK) {
                    // The picked bitmap is saved under "profile" with a file name made of the
                    // current time in whole seconds plus ".jpg".
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);

                    ImageStorage imageStorage = new ImageStorage(this, this);
                    String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String pictureName = timeStamp + ".jpg";

                    String s = imageStorage.saveToSdCard(bitmap, "profile", pictureName, timeStamp);
                    // saveToSdCard reports success with the string "success". Any other result
                    // shows a toast and starts no crop.
                    if (s.equals("success")) {
                        File imageFile = imageStorage.getImage("profile", pictureName);
                        final String selectedImageFile = imageFile.getAbsolutePath();

                        Log.i(TAG, "selectedImageFile: " + selectedImageFile);

                        // After compression, the preview and picUri are built from
                        // selectedImageFile, the saved path captured above, and that image is then
                        // sent to the square crop.
                        new ImageCompression(RegisterActivity.this) {
                            @Override
                            protected void onPostExecute(String imagePath) {
                                imageFilePath = selectedImageFile;
                                picUri = imageHelper.getPhotosUri(imageFilePath);
                                setProfileImage(picUri);
                                beginCrop(picUri);
                            }
                        }.execute(selectedImageFile);

                    } else {
                        Utils.showToast("Some thing went wromg", RegisterActivity.this);
                    }
                }
                break;

            case 4:
                onSelectFromGalleryResult(data);
                break;

            case 2000:
                checkPhoneStatePermission();
                break;


            case 2001:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
                break;

            case 1994:
                if (resultCode == RESULT_OK) {
                    // The hint credential's id holds the chosen phone number. Its first four
                    // characters are dropped, so "+123987654321" fills the field with "987654321".
                    Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                    if (credential != null) {

                        String autoFillCode = credential.getId();
                        String countryCodeRemove = autoFillCode.substring(4);
                        etContactNumber.setText(countryCodeRemove);
                    }
                } else {
                    // A cancelled hint picker returns focus to the number field so the user can
                    // type the number.
                    etContactNumber.requestFocus();
                }
                break;

            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;

        }


    }


    private void choosePhotoFromGallery() {
        // The gallery result comes back with request code 4 and goes to onSelectFromGalleryResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 4);
    }

    private void takePhotoFromCamera() {
        // On Nougat and later, the camera gets a content URI from FileProvider, using the package
        // name as authority, because a file URI given to another app is rejected from API 24.
        // Older versions use a plain file URI.
        if (Utils.isNougat()) {
            picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), imageHelper.createImageFile());
        } else {
            picUri = Uri.fromFile(imageHelper.createImageFile());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // picUri is kept in a field, and saved across recreation, because the camera result
        // carries no data and onCaptureImageResult reads the URI from this field.
        startActivityForResult(intent, 5);

    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            // The gallery URI is turned into a file path and back into a URI through imageHelper
            // before cropping. imageFilePath keeps the path.
            picUri = data.getData();
            imageFilePath = imageHelper.getRealPathFromURI(picUri);
            picUri = imageHelper.getPhotosUri(imageFilePath);
            beginCrop(picUri);
        }
    }

    private void onCaptureImageResult() {
        // On Nougat and later, the FileProvider URI is cropped as it is. On older versions, the
        // file URI's path is converted through imageHelper first.
        if (Utils.isNougat()) {
            beginCrop(picUri);
        } else {
            imageFilePath = picUri.getPath();
            picUri = imageHelper.getPhotosUri(imageFilePath);
            beginCrop(picUri);
        }
    }


    private void beginCrop(Uri source) {
        // Each crop writes to a fresh file from imageHelper. asSquare forces a 1:1 crop, and the
        // result returns to onActivityResult.
        Uri destination = Uri.fromFile(imageHelper.createImageFile());
        Crop.of(source, destination).asSquare().start(this);
    }

    private void setProfileImage(Uri imageUri) {
        // Glide shows the fallback drawable when the URI is null.
        Glide.with(this).load(imageUri).fallback(R.drawable.ellipse).into(ivProfilePicture);

        try {

            // The bitmap is decoded before profileImage is reset. If decoding throws, profileImage
            // keeps its previous value.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            profileImage = null;
            profileImage = Utils.convertImageToBase64(bitmap);
            AppLog.Log("RegisterActivity", profileImage);

        } catch (IOException e) {
            AppLog.handleException("RegisterActivity", e);

        }

    }

    private void handleCrop(int resultCode, Intent data) {

        // A successful crop updates both the preview and uploadImageFilePath from the same output
        // URI. An error shows the crop library's message, and a cancel changes nothing.
        if (resultCode == RESULT_OK) {
            AppLog.Log("RegisterActivity", "Handle crop");
            setProfileImage(Crop.getOutput(data));
            uploadImageFilePath = imageHelper.getRealPathFromURI(Crop.getOutput(data));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    // ----------Google's Helper method----------


    private void signOutFromGoogle() {
        // Signs out on the location helper's Google client so the account chooser appears again.
        // onClick starts the new sign-in without waiting for this callback, which only logs.
        Auth.GoogleSignInApi.signOut(locationHelper.googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {

                AppLog.Log("Google SignOut", status + "");
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Each case matches a view id that registered this activity as its listener in onCreate or
        // in a dialog setup. Unknown ids fall to the empty default.
        switch (v.getId()) {
            case R.id.btnWithEbirrRSubmit:
                // 0 validates the last name and optional email before registering. 1 skips
                // validation and registers with an empty email and last name.
                checkValidationForRegisterFinish(0);


                break;
            case R.id.btnEbirrRSkip:
                checkValidationForRegisterFinish(1);


                break;
            case R.id.tvCountryCodeRegDialog:
            case R.id.ivCountryFlagDialog:
            case R.id.ivChooseflagdialog:
                // All three views open the same country list. The choice comes back through
                // REQUEST_CODE_COUNTRY.
                new CountryUtil(this).setTitle("").build();

                break;

            case R.id.llsubmitusername:
            case R.id.ivGoTollfinshRegister:
                // The referral request needs an account's user id and token. A new account has none
                // yet, so its typed code goes with the registration (reff_code) instead. An empty
                // field sends the stored referral code with is_skip 1, and a typed code is_skip 0.
                if (!TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
                    if (TextUtils.isEmpty(etReferralCode.getText().toString())) {
                        applyReferral(1);
                    } else {
                        applyReferral(0);
                    }
                }
                // Validation and registration run whatever the referral branch did. With a stored
                // session token, both the referral request (code 16) and registration (code 2) can
                // be sent from one tap.
                checkValidationForRegister();
                break;
            case R.id.ivFacebook:
                // Logging out first makes Facebook ask for a new login instead of reusing the
                // current token.
                LoginManager.getInstance().logOut();
                registerCallForFacebook();
                break;
            case R.id.ivGoogle:
                signOutFromGoogle();
                googleSignIn();
                break;

            case R.id.tvTerms:
                goToTermsAndConditionPage();
                break;
            case R.id.ivProfilePicture:

                // Without storage permission, this asks for it under request code 100. With it,
                // ImagePicker opens, and its result returns under PICK_IMAGE_ID.
                if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    ImagePicker.pickImage(RegisterActivity.this, getString(R.string.pick_image_intent_text));
                }

                break;
            case R.id.ivSendOtp:
                // A number that passes the length checks opens the confirm dialog. Confirming it
                // sends the verification request.
                if (isValidate()) {
                    openConfirm_NumberDialog();
                }
                break;
            case R.id.btnRegisterDialog:
                // Sends the social verification only after the dialog's number passes the length
                // checks, and only while no OTP has been sent.
                if (isValidateSocialnumber()) {
                    if (!isOtpSend) {
                        OTPVerifyForSocial();
                    }
                }

                break;

            case R.id.tvResendCode:
                // A resend asks for a new verification, hides the resend row, clears the auto-read
                // flag and empties the field, so the next completed code is checked by the server.
                OTPVerify();


                cvResendOtp.setVisibility(View.GONE);
                isOtpAuto = false;
                otpView.setText("");

                break;

            default:
                break;

        }
    }


    //Facebook
    private void registerCallForFacebook() {
        // The callback is registered again on every Facebook tap. A success shows a progress
        // dialog and fetches the profile, a cancel does nothing, and an error shows a toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Utils.showCustomProgressDialog(RegisterActivity.this, "", false, null);
                getFacebookProfileDetail(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // do nothing
            }

            @Override
            public void onError(FacebookException error) {
                AppLog.Log("Facebook error :", "" + error);
                Utils.showToast(getString(R.string.message_can_not_signin_facebook), RegisterActivity.this);

            }
        });
        // Only the email read permission is requested. If it is declined, the profile reply has no
        // email field.
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));

    }

    //Facebook
    private void getFacebookProfileDetail(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The progress dialog opened in onSuccess is closed here before anything else. A
                // null profile ends with a toast and no social login.
                Utils.hideCustomProgressDialog();
                if (object == null) {
                    Utils.showToast(getString(R.string.message_can_not_signin_facebook), RegisterActivity.this);
                    return;
                }
                try {
                    // The profile photo URL is built from the user id with a 250 by 250 size.
                    socialPhotoUrl = new URL("https://graph.facebook.com/" + object.getString("id") + "/picture?width=250&height=250").toString();
                    AppLog.Log("socialPhotoUrl", socialPhotoUrl);
                    // Without the email permission the field is absent, and socialEmail is
                    // cleared.
                    if (object.has("email")) {
                        socialEmail = object.getString("email");
                    } else {
                        socialEmail = null;
                    }
                    socialId = object.getString("id");
                    // getString throws when first_name or last_name is missing. The catch below
                    // then clears socialPhotoUrl, and socialLogin is not called.
                    socialFirstName = object.getString("first_name");
                    socialLastName = object.getString("last_name");
                    socialMiddleName = "";
                    loginBy = "facebook";


                    // Posts the social login with service code 61. getSocialLoginResponse decides
                    // whether the user is new.
                    socialLogin("facebook");
                } catch (MalformedURLException | JSONException e) {
                    e.printStackTrace();
                    socialPhotoUrl = "";
                }
                AppLog.Log("fb response", object.toString());

            }
        });

        Bundle parameters = new Bundle();
        // The fields parameter limits the Graph response to these four values.
        parameters.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();

    }


    private void getSocialLoginResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A successful login that isSuccessWithStoreId accepts goes to the main screen. A
            // reply without success is treated as an unknown social user, who must add a phone
            // number.
            if (jsonObject.getBoolean("success")) {

                if (parseContent.isSuccessWithStoreId(response, requestCode)) {
                    Utils.hideCustomProgressDialog();

                    goToMainDrawerActivity();

                }

            } else {

                // isSocial switches the OTP handling to the social flow. The photo download starts
                // in the background, and the required-field dialog then collects the phone.
                isSocial = true;
                storeSocialImage(socialPhotoUrl);
                Utils.hideCustomProgressDialog();
                openRequiredFieldDialog();

            }
        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);
        }

    }


    private void storeSocialImage(String imageUrl) {
        // Both listener methods return true. Glide then treats the result as handled and does not
        // put it into the image view, so the download only feeds the file.
        Glide.with(getApplicationContext()).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                AppLog.handleException("Social profile exception", e);
                // On failure the file stays null, and social registration sends no photo.
                socialImageFile = null;
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                bitmap = resource;
                // The bitmap is written to disk as soon as it arrives, so socialImageFile is ready
                // if registration follows.
                socialImageFile = createProfilePhotoFile();
                AppLog.Log("socialImageFile", String.valueOf(socialImageFile));
                return true;
            }
        }).into(ivProfilePicture);
    }

    private File createProfilePhotoFile() {
        // Writes to a fixed "image.jpg" in app-private storage at JPEG quality 100, replacing any
        // earlier file. The File is returned even when the write failed.
        File f = new File(getFilesDir(), "image.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            AppLog.handleException("Social_profile_exception", e);
            e.printStackTrace();
        }
        return f;
    }


    private void openRequiredFieldDialog() {
        // A dialog that is already showing is reused, so a second failed social login does not
        // stack dialogs.
        if (dialogRequiredField != null && dialogRequiredField.isShowing()) {
            return;
        }

        dialogRequiredField = new Dialog(this);
        dialogRequiredField.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRequiredField.setContentView(R.layout.layout_additional_fields);
        // These dialog views are kept in fields because register, OTPVerifyForSocial,
        // openOTPVerifyDialog and onClick read them after this method returns.
        edtContactNumberRegDialog = dialogRequiredField.findViewById(R.id.edtContactNumberRegDialog);
        btnRegisterDialog = dialogRequiredField.findViewById(R.id.btnRegisterDialog);
        ivCountryFlagDialog = dialogRequiredField.findViewById(R.id.ivCountryFlagDialog);
        ivChooseflagdialog = dialogRequiredField.findViewById(R.id.ivChooseflagdialog);
        tvCountryCodeRegDialog = dialogRequiredField.findViewById(R.id.tvCountryCodeRegDialog);


        edtContactNumberRegDialog.requestFocus();
        btnRegisterDialog.setOnClickListener(this);
        tvCountryCodeRegDialog.setOnClickListener(this);
        ivChooseflagdialog.setOnClickListener(this);
        ivCountryFlagDialog.setOnClickListener(this);


        WindowManager.LayoutParams layoutParams = dialogRequiredField.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogRequiredField.getWindow().setAttributes(layoutParams);
        dialogRequiredField.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRequiredField.show();
        // From here on, country picker results go to the dialog instead of the main screen.
        isDialogOpen = true;

        // The dialog starts on the same default country as the main screen. It overwrites
        // selectedCountryPhoneCode and countryName, which the social requests then use.
        Country country = Country.getCountryByISO("SO");
        if (country != null) {
            ivCountryFlagDialog.setImageResource(country.getFlag());
            tvCountryCodeRegDialog.setText(country.getDialCode());
            selectedCountryPhoneCode = country.getDialCode();
            countryName = country.getName();
        }


    }


    private void closeRequiredFieldDialog() {
        if (dialogRequiredField != null && dialogRequiredField.isShowing()) {
            dialogRequiredField.dismiss();
            // Clearing the reference lets the next openRequiredFieldDialog build a fresh dialog.
            dialogRequiredField = null;

        }
    }


    /**
     * The check runs one second after the field is complete. It is skipped while isOtpAuto, set
     * by otpReceived, holds; a rejected code or a resend clears it. isSocialOtpView picks between
     * the social dialog's field and its number and the main field and its number.
     */
    @Override
    public void onOtpCompleted(String otp) {
        // The handler attaches to the calling thread's looper. A code completed at time t is sent
        // at t plus one second, unless isOtpAuto has been set by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOtpAuto) {
                    if (isSocialOtpView) {
                        if (customDialogVerifyDetail != null) {
                            // The social check also runs only while the verification dialog
                            // exists. The dialog's number loses a leading zero the same way as in
                            // the other requests.
                            CheckOTPFromServer(etSMSVerify.getText().toString(), TextUtils.equals(String.valueOf(edtContactNumberRegDialog.getText().toString().charAt(0)), "0") ? edtContactNumberRegDialog.getText().toString().substring(1) : edtContactNumberRegDialog.getText().toString());
                        }
                    } else {
                        CheckOTPFromServer(otpView.getText().toString(), TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString());
                    }
                }
            }
        }, 1000);


    }


    private void checkValidationForRegister() {
        // validateRegisterDetail checks the first name and the optional email. The last name is
        // sent empty, and the email may be empty.
        if (validateRegisterDetail()) {

            registerLastname = "";
            registerEmail = etEmail.getText().toString();
            register(loginType);
        }
    }

    private void checkValidationForRegisterFinish(int skipStatus) {
        if (skipStatus == 1) {
            registerEmail = "";
            registerLastname = "";
            register(loginType);
        } else {
            if (validateRegisterFinalDetail()) {
                registerLastname = etLastName.getText().toString();
                // An empty email is accepted and sent as empty. A non-empty email must pass
                // eMailValidation, or registration stops with a toast.
                if (!etEmail.getText().toString().isEmpty()) {
                    if (!Utils.eMailValidation(etEmail.getText().toString())) {
                        Toast.makeText(this, getString(R.string.msg_enter_valid_email), Toast.LENGTH_SHORT).show();
                        etEmail.requestFocus();
                        return;
                    }
                    registerEmail = etEmail.getText().toString();
                } else {
                    registerEmail = "";
                }
                register(loginType);
            }
        }

    }

    private boolean validateRegisterFinalDetail() {
        String errorMessage = null;
        // The last name is the only field checked here.
        if (TextUtils.isEmpty(etLastName.getText().toString())) {
            errorMessage = getString(R.string.msg_enter_lname);
            etLastName.requestFocus();
        }


        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    private void verifyOTP() {
        // Compares the typed code with otpForSMS on the device, with no server call. setOtp is the
        // only caller.
        if (otpView.getText().toString().equals(otpForSMS)) {
            // A known number signs in. A new one moves on to the registration form, and back
            // presses then ask for confirmation.
            if (isRgistered) {
                signIn("manual");
            } else {
                isVerified = true;
                llOtp.setVisibility(View.GONE);
                llLogin.setVisibility(View.GONE);
                llregister.setVisibility(View.VISIBLE);
                isBackPressedOnce = true;
                ivSendOtp.setVisibility(View.GONE);
            }

        } else {
            otpView.setText("");
            otpView.requestFocus();
            Utils.showToast(getResources().getString(R.string.msg_otp_wrong), this);
        }
    }


    private void signIn(String type) {

        AppLog.Log("SignInActivity", "SingIn valid");
        JSONObject jsonObject = new JSONObject();
        // Only "manual" builds and sends a request. Any other type returns without doing anything.
        if (type.equalsIgnoreCase("manual")) {

            try {
                jsonObject.accumulate("phone", TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString());
                jsonObject.accumulate("device_type", "android");
                jsonObject.accumulate("device_token", preferenceHelper.getDeviceToken());
                jsonObject.accumulate("login_by", type);
                // Sends the last code given to the OTP check under the otpForSMS key. The reply
                // comes back under service code 3.
                jsonObject.accumulate("otpForSMS", userOtp);
                jsonObject.accumulate("app_version", getAppVersion());
                AppLog.Log("vvvvvvvvvvvvvv", new Gson().toJson(jsonObject));


                Utils.showCustomProgressDialog(RegisterActivity.this, getResources().getString(R.string.msg_waiting_for_sing_in), false, null);
                // The reply to this login request is handled by getLoginResponse through
                // onTaskCompleted.
                new HttpRequester(RegisterActivity.this, "https://api.example/userslogin", jsonObject, 3, RegisterActivity.this, "POST");
            } catch (JSONException e) {
                AppLog.handleException("SignInActivity", e);
            }


        }


    }


    /**
     * Routes each server reply by the code passed when its request was made. 2 is register, 3
     * login, 12 profile update, 401 and 411 verification for the phone and social flows, 333 OTP
     * check, 61 social login, 91 reverse geocode and 16 referral. An empty response reaches no
     * handler and only hides the progress dialog.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply skips the switch entirely and only hides the progress dialog.
        if (!TextUtils.isEmpty(response)) {
            switch (serviceCode) {

                case 2:
                    AppLog.Log("REGISTER_API", response);
                    getRegisterResponse(response, serviceCode);
                    break;
                case 3:
                    AppLog.Log("LOGIN____", response);
                    getLoginResponse(response, serviceCode);
                    break;
                case 12:
                    AppLog.Log("UP_DATE_PROFILE", response);
                    getUpdateProfileResponse(response, serviceCode);
                    break;
                case 401:
                    AppLog.Log("VERIFICATION", response);
                    getVerificationResponse(response);
                    break;
                case 333:
                    AppLog.Log("CHECK_USER_OTP", response);
                    getCheckOtpResponse(response);
                    break;

                case 61:
                    AppLog.Log("USER_SOCIAL_LOGIN", response);
                    getSocialLoginResponse(response, serviceCode);
                    break;
                case 411:
                    AppLog.Log("SOCIAL_VERIFICATION", response);
                    getSocailVerificationResponse(response);
                    break;
                case 91:
                    AppLog.Log("GEOCODE_APT_FOR_PICKUP_ADDRESS", response);
                    responsePickupGeocodeAPI(response);
                    break;

                case 16:
                    AppLog.Log("APPLY_REFERRAL_COD", response);
                    Log.d("56564", "" + response);

                    getReferralCodeResponse(response);
                    break;

            }
        } else {
            Utils.hideCustomProgressDialog();
        }
    }

    private void socialLogin(String googleOrFacebook) {

        AppLog.Log("SignInActivity", "SingIn valid");
        JSONObject jsonObject = new JSONObject();


        try {
            // socialEmail can be null after a Facebook login without the email permission.
            jsonObject.accumulate("email", socialEmail);
            jsonObject.accumulate("social_unique_id", socialId);
            jsonObject.accumulate("device_type", "android");
            jsonObject.accumulate("device_token", preferenceHelper.getDeviceToken());
            jsonObject.accumulate("login_by", googleOrFacebook);
            jsonObject.accumulate("app_version", getAppVersion());
            Utils.showCustomProgressDialog(RegisterActivity.this, getResources().getString(R.string.msg_waiting_for_sing_in), false, null);
            // The reply comes back under code 61 and is handled by getSocialLoginResponse.
            new HttpRequester(RegisterActivity.this, "https://api.example/user_social_login", jsonObject, 61, RegisterActivity.this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);

        }
    }

    private void googleSignIn() {
        // The sign-in intent comes from the location helper's Google client. The result returns
        // under request code 2001.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(locationHelper.googleApiClient);
        startActivityForResult(signInIntent, 2001);
    }


    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            try {
                GoogleSignInAccount account = result.getSignInAccount();
                loginBy = "google";
                socialId = account.getId();
                socialEmail = account.getEmail();
                String name = account.getDisplayName();
                // A display name with spaces is split on whitespace, and only the first two parts
                // are kept. "Ana Maria Lopez" gives first name "Ana" and last name "Maria". A
                // single word becomes the first name with an empty last name.
                if (name.trim().contains(" ")) {
                    String[] parts = name.split("\\s+");
                    socialFirstName = parts[0].trim();
                    socialLastName = parts[1].trim();
                    socialMiddleName = "";
                } else {
                    socialFirstName = name.trim();
                    socialMiddleName = "";
                    socialLastName = "";

                }
                socialPhotoUrl = account.getPhotoUrl().toString();
                AppLog.Log("socialPhotoUrl", socialPhotoUrl);

                socialLogin("google");


            } catch (Exception e) {
                // Any exception while reading the account is logged, and no social login request
                // is sent.
                AppLog.handleException("SignInActivity", e);

            }
        } else {
            // A failed sign-in logs the status code and shows a toast.
            AppLog.Log("Error", result.getStatus().getStatusCode() + "");
            Utils.showToast(getString(R.string.message_can_not_signin_google), this);
        }
    }


    private void getLoginResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();

            closeKeyboard();
            // A stored full name equal to the placeholder string resource marks an account that
            // still needs a real name. The name and email dialog then opens instead of navigation.
            String fullName = preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName();
            if (TextUtils.equals(fullName, getString(R.string.feres_user))) {
                AppLog.Log("vvvvvvvvvvvvvv", "22");
                llOtp.setVisibility(View.GONE);
                openAddNameAndEmail();

            } else {
                AppLog.Log("vvvvvvvvvvvvvv", "9");

                // An account that has a referral available but has not applied one (value 0) goes
                // to the referral screen first.
                if (preferenceHelper.getIsHaveReferral() && preferenceHelper.getIsApplyReferral() == 0) {
                    AppLog.Log("vvvvvvvvvvvvvv", "31");

                    goToReferralEnterActivity();
                } else {
                    AppLog.Log("vvvvvvvvvvvvvv", "4");

                    goToMainDrawerActivity();
                }

            }

        } else {

            // A failed login only hides the progress dialog, and the OTP panel stays as it is.
            Utils.hideCustomProgressDialog();
            AppLog.Log("vvvvvvvvvvvvvv", "5");
            AppLog.Log("RegisterActivity", "LogIn Failed");
        }

    }


    private void getRegisterResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();
            closeRequiredFieldDialog();
            // The first-time flag is set before leaving. Both referral branches open the main
            // screen.
            preferenceHelper.putIsFirstTime(true);
            if (preferenceHelper.getIsHaveReferral()) {
                goToMainDrawerActivity();

            } else {
                goToMainDrawerActivity();

            }
        } else {
            // A failed registration only hides the progress dialog, and the form stays open for
            // corrections.
            Utils.hideCustomProgressDialog();
        }
    }

    private void getVerificationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A successful reply starts the new-number path. Under SMS verification it shows the
            // OTP panel, starts the 60-second resend countdown and raises the keyboard. Without
            // SMS verification it opens the registration form directly.
            if (jsonObject.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                if (isSMSVerify) {
                    resendCodeCoutdown();
                    isOtpSend = true;
                    llOtp.setVisibility(View.VISIBLE);
                    otpView.requestFocus();
                    showKeybord();
                    tvLoginType.setVisibility(View.GONE);
                    llPhoneno.setVisibility(View.VISIBLE);
                    llSocial.setVisibility(View.GONE);
                    ivSendOtp.setVisibility(View.GONE);
                    llregister.setVisibility(View.GONE);
                    llLogin.setVisibility(View.GONE);
                } else {

                    llOtp.setVisibility(View.GONE);
                    ivSendOtp.setVisibility(View.GONE);
                    tvLoginType.setVisibility(View.GONE);
                    llPhoneno.setVisibility(View.GONE);
                    llSocial.setVisibility(View.GONE);
                    llregister.setVisibility(View.VISIBLE);
                    etFirstName.requestFocus();
                    llLogin.setVisibility(View.GONE);
                }

            } else {

                // An unsuccessful reply is read as a known number. Under SMS verification the same
                // OTP panel opens but isRgistered is set, so an accepted code signs in. Without
                // SMS verification it signs in at once.
                if (isSMSVerify) {
                    isRgistered = true;
                    Utils.hideCustomProgressDialog();
                    resendCodeCoutdown();
                    isOtpSend = true;
                    llOtp.setVisibility(View.VISIBLE);
                    otpView.requestFocus();
                    tvLoginType.setVisibility(View.GONE);
                    llPhoneno.setVisibility(View.VISIBLE);
                    llSocial.setVisibility(View.GONE);
                    ivSendOtp.setVisibility(View.GONE);
                    llregister.setVisibility(View.GONE);
                    llLogin.setVisibility(View.GONE);
                } else {

                    signIn("manual");
                }
            }


        } catch (JSONException e) {
            AppLog.handleException("RegisterActivity", e);
        }


    }


    private void getCheckOtpResponse(String response) {

        try {
            // The progress dialog is hidden before parsing, so it closes even when the reply is
            // not valid JSON.
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            // An accepted code leads to social registration, to sign-in for a known number, or to
            // the registration form for a new one.
            if (jsonObject.getBoolean("success")) {
                if (isSocial) {
                    register(loginBy);
                } else {
                    if (isRgistered) {
                        signIn("manual");


                    } else {
                        isVerified = true;
                        llOtp.setVisibility(View.GONE);
                        llregister.setVisibility(View.VISIBLE);
                        etFirstName.requestFocus();
                        isBackPressedOnce = true;
                        ivSendOtp.setVisibility(View.GONE);
                    }
                }

            } else {
                // A rejected code clears the field and the auto-read flag, so the next typed code
                // is checked by the server.
                Utils.showToast(getResources().getString(R.string.msg_otp_wrong), this);
                isOtpAuto = false;
                otpView.setText("");
            }

        } catch (JSONException e) {
            AppLog.handleException("CHECK_USER_OTP", e);
        }


    }

    private void getSocailVerificationResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            // A successful social verification opens the OTP dialog under SMS verification, or
            // registers at once without it.
            if (jsonObject.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                if (isSMSVerify) {
                    openOTPVerifyDialog();
                } else {
                    register(loginBy);
                }
            } else {
                Utils.hideCustomProgressDialog();
                // On failure the required-field dialog is dismissed and an error toast is shown.
                // Because openRequiredFieldDialog checks isShowing, the dialog can be opened
                // again.
                dialogRequiredField.dismiss();
                Utils.showToast(getString(R.string.error_code_808), this);
            }

        } catch (JSONException e) {
            AppLog.handleException("RegisterActivity", e);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The location check runs on every start. With permission granted, the location helper
        // starts and connects, which leads to onConnected.
        checkPermission();
    }

    // ----------RunTime Permission----------

    protected void openPhotoDialog() {
        // Permission is requested only when both camera and storage are denied. If either one is
        // granted, the camera and gallery chooser opens. The request result comes back under code
        // 3.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {

            customPhotoDialog = new CustomPhotoDialog(this) {
                @Override
                public void clickedOnCamera() {
                    customPhotoDialog.dismiss();
                    takePhotoFromCamera();
                }

                @Override
                public void clickedOnGallery() {
                    customPhotoDialog.dismiss();
                    choosePhotoFromGallery();
                }
            };
            customPhotoDialog.show();
        }

    }


    /*
     * Google Api CallBack Method
     *
     * */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Uses the last known location, if there is one, to fill the country and city. The
        // on-device Geocoder runs when present. Otherwise the geocode HTTP API is called with
        // service code 91. With no location, the default country stays.
        AppLog.Log("RegisterActivity", "GoogleApiClient is Connected Successfully");

        lastLocation = locationHelper.getLastLocation();

        if (lastLocation != null) {
            if (Geocoder.isPresent()) {
                new GetCityAsyncTask().execute();
            } else {
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                GetPickUpAddressFromLocationAPI(latLng);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.Log("RegisterActivity", "GoogleApiClient is Connection Suspended ");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        AppLog.Log("RegisterActivity", "GoogleApiClient is Failed to Connect ");


    }

    private void openOTPVerifyDialog() {

        // An open verification dialog is not built a second time.
        if (customDialogVerifyDetail != null && customDialogVerifyDetail.isShowing()) {
            return;
        }

        customDialogVerifyDetail = new Dialog(this);
        customDialogVerifyDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialogVerifyDetail.setContentView(R.layout.dialog_verify_detail);

        etSMSVerify = (OtpView) customDialogVerifyDetail.findViewById(R.id.etSMSVerify);

        ImageView btnVerifyCancel = (ImageView) customDialogVerifyDetail.findViewById(R.id.btnVerifyCancel);
        MyFontButton btnVerify = (MyFontButton) customDialogVerifyDetail.findViewById(R.id.btnVerify);

        MyFontTextView tvdailognumber = (MyFontTextView) customDialogVerifyDetail.findViewById(R.id.tvdailognumber);
        // The number line shows the dialog's dial code, a space and the number without its leading
        // zero, so "0912345678" is shown as " 912345678" after the code.
        String number = (TextUtils.equals(String.valueOf(edtContactNumberRegDialog.getText().toString().charAt(0)), "0") ? " " + edtContactNumberRegDialog.getText().toString().substring(1) : " " + edtContactNumberRegDialog.getText().toString());
        tvdailognumber.setText(getResources().getString(R.string.text_registarion) + "\n" + tvCountryCodeRegDialog.getText().toString() + number + ".");


        btnVerifyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogVerifyDetail.dismiss();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Verify button sends the typed code and the dialog's number to the server
                // check. Since isSocial is set in this flow, an accepted code registers through
                // register(loginBy).
                CheckOTPFromServer(etSMSVerify.getText().toString(), TextUtils.equals(String.valueOf(edtContactNumberRegDialog.getText().toString().charAt(0)), "0") ? edtContactNumberRegDialog.getText().toString().substring(1) : edtContactNumberRegDialog.getText().toString());
            }
        });


        WindowManager.LayoutParams layoutParams = customDialogVerifyDetail.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        customDialogVerifyDetail.getWindow().setAttributes(layoutParams);
        customDialogVerifyDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialogVerifyDetail.show();

    }

    private void verifyOTPSocial() {
        // Compares the typed code with otpForSMS on the device. On a match it closes the dialog
        // and registers. On a mismatch it clears the field.
        if (otpForSMS.equals(etSMSVerify.getText().toString())) {
            customDialogVerifyDetail.dismiss();
            register(loginBy);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_otp_wrong), this);
            etSMSVerify.setText("");
        }
    }


    private boolean validateRegisterDetail() {
        String errorMessage = null;
        // The first failing check sets the message, and later checks are skipped. A name made only
        // of spaces is cleared from the field before the toast.
        if (TextUtils.isEmpty(etFirstName.getText().toString().trim())) {
            if (etFirstName.getText().toString().length() > 0) {
                etFirstName.getText().clear();
            }
            errorMessage = getString(R.string.msg_enter_name);
            etFirstName.requestFocus();
        } else if (!Utils.userNameValidation(etFirstName.getText().toString())) {
            errorMessage = getString(R.string.msg_enter_proper_name);
            etFirstName.requestFocus();
        } else if (TextUtils.equals(etFirstName.getText().toString(), getResources().getString(R.string.feres_user))) {
            errorMessage = getString(R.string.msg_name_not_same_to_feres_user);
            etFirstName.requestFocus();
        } else if (etEmail.getText().toString().isEmpty()) {

        } else if (!Utils.eMailValidation(etEmail.getText().toString())) {
            errorMessage = getString(R.string.msg_enter_valid_email);
            etEmail.requestFocus();
        }

        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    private boolean isValidateSocialnumber() {
        String errorMessage = null;

        if (TextUtils.isEmpty(edtContactNumberRegDialog.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_number);
            edtContactNumberRegDialog.requestFocus();
        } else if (TextUtils.isEmpty(edtContactNumberRegDialog.getText().toString())) {
            errorMessage = getString(R.string.msg_enter_number);
            edtContactNumberRegDialog.requestFocus();
        } else if (!TextUtils.isEmpty(edtContactNumberRegDialog.getText().toString())) {
            // The length is counted on the raw text, including any leading zero. Values from 9 to
            // 10 characters pass.
            int length = edtContactNumberRegDialog.getText().toString().length();

            if (length > phoneNumberLength || length < phoneNumberMinLength) {
                errorMessage = getString(R.string.msg_enter_valid_number);
                edtContactNumberRegDialog.requestFocus();

            }
        }

        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected boolean isValidate() {

        String errorMessage = null;

        if (TextUtils.isEmpty(etContactNumber.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_number);
            etContactNumber.requestFocus();
        } else if (TextUtils.isEmpty(etContactNumber.getText().toString())) {
            errorMessage = getString(R.string.msg_enter_number);
            etContactNumber.requestFocus();
        } else if (!TextUtils.isEmpty(etContactNumber.getText().toString())) {
            // The same 9-to-10 character rule as the social dialog, counted before any leading
            // zero is stripped.
            int length = etContactNumber.getText().toString().length();

            if (length > phoneNumberLength || length < phoneNumberMinLength) {
                errorMessage = getString(R.string.msg_enter_valid_number);
                etContactNumber.requestFocus();

            }
        }

        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Done on the last-name field brings the terms text into view and moves focus to the
        // number field. Other events return false, so default handling runs.
        if (v.getId() == R.id.etLastName && actionId == EditorInfo.IME_ACTION_DONE) {
            tvTerms.getParent().requestChildFocus(tvTerms, tvTerms);
            etContactNumber.requestFocus();
        } else
            return false;

        return true;
    }

    private void setOtp(String data) {
        // The code is checked on the device through verifyOTP. Empty text shows the wrong-code
        // toast instead.
        otpView.setText(data);

        if (!otpView.getText().toString().isEmpty()) {
            verifyOTP();
        } else {
            Utils.showToast(getResources().getString(R.string.msg_otp_wrong), this);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The terms checkbox enables the arrow button while checked and disables it while
        // unchecked.
        if (isChecked) {
            enableRegisterButton();
        } else {
            disableRegisterButton();
        }
    }

    private void enableRegisterButton() {
        ivGoTollfinshRegister.setEnabled(true);
    }

    private void disableRegisterButton() {
        ivGoTollfinshRegister.setEnabled(false);
    }

    /*
     * Looks up country and city for a location through the Google geocode API
     */

    private void GetPickUpAddressFromLocationAPI(LatLng latLng) {
        try {
            // For example, latitude 9.03 and longitude 38.74 give "latlng=9.03,38.74&key="
            // followed by the server key from preferences. The GET is sent with no body under code
            // 91.
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/geocode/json?latlng=");
            String latlngval = latLng.latitude + "," + latLng.longitude;
            String key = "&key=";
            String nextAppend = sb.append(latlngval).append(key).append(preferenceHelper.getGoogleServerKey()).toString();
            new HttpRequester(this, nextAppend, null, 91,
                    RegisterActivity.this, "GET");
        } catch (Exception e) {
            Log.d("DESTINATIONNOTSET", "" + e.getMessage());
        }
    }


    private void responsePickupGeocodeAPI(String response) {
        try {
            // Only a non-empty formatted address updates the country and city. An empty one shows
            // a toast.
            HashMap resultAddressMap = parseContent.parseGeoCodeForLatLng(response);
            if (resultAddressMap != null) {
                if (!resultAddressMap.get("formatted_address").toString().isEmpty()) {
                    countryName = String.valueOf(resultAddressMap.get("country"));
                    cityName = String.valueOf(resultAddressMap.get("locality"));
                    Utils.hideCustomProgressDialog();
                } else {
                    Utils.showToast("Can't get location please give valid location.", RegisterActivity.this);
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions while parsing are logged, and countryName and cityName keep their
            // earlier values.
            AppLog.handleException("MapFragment", e);
        }
    }

    protected class GetCityAsyncTask extends AsyncTask<String, Void, Address> {

        @Override
        protected Address doInBackground(String... args) {

            // A fixed en-US locale makes the country and city names come back in English, whatever
            // the device language.
            Geocoder geocoder = new Geocoder(RegisterActivity.this, new Locale("en", "US"));
            List<Address> listAddresses;
            try {
                // Asks for at most one address and returns the first one. No results, or an
                // IOException, returns null, and onPostExecute then leaves the fields unchanged.
                listAddresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (listAddresses != null && !listAddresses.isEmpty()) {
                    return listAddresses.get(0);
                }

            } catch (IOException e) {
                AppLog.handleException("RegisterActivity", e);
                // onProgressUpdate adds nothing to the base call, so this publish has no visible
                // effect.
                publishProgress();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                countryName = address.getCountryName();

                // City fallback order: locality, then sub-admin area, then admin area. An address
                // with no locality but with a sub-admin area uses the sub-admin area.
                if (address.getLocality() != null) {
                    cityName = address.getLocality();

                } else if (address.getSubAdminArea() != null) {
                    cityName = address.getSubAdminArea();
                } else {
                    cityName = address.getAdminArea();
                }

                AppLog.Log("RegisterActivity", "countryName= " + countryName);
                AppLog.Log("RegisterActivity", "cityName= " + cityName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the flag is set, back opens the not-saved dialog. Its positive button clears the
        // flag and calls this method again, which then leaves with the slide animation.
        if (isBackPressedOnce) {
            openDetailNotSaveDialog();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    /*
     * Asks again for camera and storage permission
     */
    private void openCameraPermissionDialog() {
        // An open explanation dialog is not shown twice. Retry asks again for camera and storage
        // under code 3, which returns to goWithCameraAndStoragePermission.
        if (customDialogEnable != null && customDialogEnable.isShowing()) {
            return;
        }
        customDialogEnable = new CustomDialogEnable(this, getResources().getString(R.string.msg_reason_for_camera_permission), getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {


            @Override
            public void doWithEnable() {
                ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                closedPermissionDialog();
            }

            @Override
            public void doWithDisable() {
                closedPermissionDialog();
            }
        };
        customDialogEnable.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as from an interrupted request, is ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {

                case 2:
                    goWithLocationPermission(grantResults);
                    break;

                case 3:
                    goWithCameraAndStoragePermission(grantResults);
                    break;

                // While a rationale may still be shown, readDeviceId asks again. After "don't ask
                // again" the notify dialog (code 2000) is shown instead.
                case 2000:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            readDeviceId();
                        } else {
                            openPermissionNotifyDialog(2000);
                        }
                    } else {
                        readDeviceId();
                    }
                    break;
            }
        }
    }


    private void goWithCameraAndStoragePermission(int[] grantResults) {
        // Index 1 is storage and index 0 is camera, matching the request arrays in this class. A
        // granted storage permission alone opens the chooser. For [DENIED, DENIED], the
        // explanation dialog opens while a rationale applies, and the notify dialog with code 3
        // opens otherwise.
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openPhotoDialog();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                openCameraPermissionDialog();
            } else {
                closedPermissionDialog();
                openPermissionNotifyDialog(3);
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openCameraPermissionDialog();
            } else {
                closedPermissionDialog();
                openPermissionNotifyDialog(3);
            }
        }
    }

    private void goWithLocationPermission(int[] grantResults) {
        // Index 0 is fine and index 1 is coarse location, as requested in checkPermission. Either
        // grant starts location. After a denial, the explanation dialog opens only when both
        // rationales apply. Otherwise the notify dialog opens with code 2.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            locationHelper.onStart();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                openPermissionDialog(this);
            } else {
                openPermissionNotifyDialog(2);
            }
        }
    }
    // ----------RunTime Permission----------

    /*
     * Check Location Permission
     */
    private void checkPermission() {
        // Asks only when both location permissions are missing. The result returns under code 2.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            locationHelper.onStart();
        }
    }

    private void checkPhoneStatePermission() {
        // The phone-state result returns under code 2000. With permission already granted, the
        // device id is read at once.
        if (ContextCompat.checkSelfPermission(RegisterActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    2000);

        } else {
            readDeviceId();

        }
    }


    private void OTPVerify() {
        JSONObject jsonObject = new JSONObject();


        try {
            // Builds a verification request of type 1 for the main number, without its leading
            // zero, plus the selected dial code. The reply comes under code 401 to
            // getVerificationResponse.
            jsonObject.accumulate("phone", TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString());
            jsonObject.accumulate("country_phone_code", selectedCountryPhoneCode);
            jsonObject.accumulate("type", 1);

            new HttpRequester(this, "https://api.example/verification", jsonObject, 401, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
            AppLog.Log("startSMSListener11", new Gson().toJson(jsonObject));

        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);
        }
    }


    private void OTPVerifyForSocial() {
        JSONObject jsonObject = new JSONObject();


        try {

            // Same request as OTPVerify, built from the social dialog's number and dial code. The
            // reply comes under code 411 to getSocailVerificationResponse.
            if (TextUtils.equals(String.valueOf(edtContactNumberRegDialog.getText().toString().charAt(0)), "0")) {
                jsonObject.accumulate("phone", edtContactNumberRegDialog.getText().toString().substring(1));

            } else {
                jsonObject.accumulate("phone", edtContactNumberRegDialog.getText());
            }
            jsonObject.accumulate("country_phone_code", tvCountryCodeRegDialog.getText().toString());
            jsonObject.accumulate("type", 1);

            new HttpRequester(this, "https://api.example/verification", jsonObject, 411, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);


        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);
        }
    }

    private void CheckOTPFromServer(String otp, String phone) {

        // The code is kept before sending, so a later register or signIn sends the same value.
        userOtp = otp;

        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.accumulate("phone", phone);
            jsonObject.accumulate("otp", otp);
            jsonObject.accumulate("type", 1);


            // The reply comes under code 333 to getCheckOtpResponse.
            new HttpRequester(this, "https://api.example/check_user_otp", jsonObject, 333, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);


        } catch (JSONException e) {
            AppLog.handleException("SignInActivity", e);
        }
        AppLog.Log("startSMSListener113-", new Gson().toJson(jsonObject));
    }


    private void openDetailNotSaveDialog() {

        // Confirms leaving the unsaved form. Yes clears isBackPressedOnce and retries back, and No
        // only closes the dialog.
        CustomDialogBigLabel customDialogBigLabel = new CustomDialogBigLabel(this, getResources().getString(R.string.msg_are_you_sure), getResources().getString(R.string.msg_not_save), getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                this.dismiss();
                isBackPressedOnce = false;
                RegisterActivity.this.onBackPressed();


            }


            @Override
            public void negativeButton() {
                this.dismiss();
            }
        };
        customDialogBigLabel.show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // The internet dialog opens on loss of connection and closes on its return.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        // The GPS dialog follows the GPS state in the same way.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }

    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();

    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    private void goToTermsAndConditionPage() {
        // Opens the terms screen with a slide-in-from-right animation.
        startActivity(new Intent(RegisterActivity.this, TermsActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    private void resendCodeCoutdown() {

        // Runs for 60 seconds with one-second ticks. At 45000 ms left, the label ends with "45"
        // and the bar shows (45000 / 60000) × 100 = 75. When it finishes, the bar hides and the
        // resend row appears, enabled and in the button color.
        CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                ProgressBar.setVisibility(View.VISIBLE);
                tvResendCode.setVisibility(View.GONE);
                cvResendOtp.setVisibility(View.GONE);
                tvResendCode.setEnabled(false);
                tvResendCode.setClickable(false);

                tvResendCode.setText(getResources().getString(R.string.text_resend_verification_code_in) + " " + millisUntilFinished / 1000);

                ProgressBar.setProgress((int) ((double) (millisUntilFinished / 60000F) * 100.0));
            }

            public void onFinish() {
                ProgressBar.setVisibility(View.GONE);
                tvResendCode.setVisibility(View.VISIBLE);
                cvResendOtp.setVisibility(View.VISIBLE);
                tvResendCode.setEnabled(true);
                tvResendCode.setClickable(true);
                tvResendCode.setText(getResources().getString(R.string.text_resend_verification_code));
                tvResendCode.setTextColor(getResources().getColor(R.color.color_app_button));
            }
        };
        resendTimer.start();
    }


    private void startSMSListener() {

        // The SMS retriever listens for a matching message for a limited time. The result is
        // broadcast as SMS_RETRIEVED_ACTION, which otpReader receives while registered.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();


        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                AppLog.Log("startSMSListener", "Success");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AppLog.Log("startSMSListener", "Failure");
            }
        });

    }


    public void getHintPhoneNumber() {

        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        // The hint picker shows the device's phone numbers. The chosen one returns under request
        // code 1994 to onActivityResult.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), 1994, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void getUserCountryInfo() {

        // Looks up the default country by ISO code. A null result leaves the flag, code and
        // country name unchanged.
        Country country = Country.getCountryByISO("SO");
        if (country != null) {
            ivCountryFlag.setImageResource(country.getFlag());
            tvCountryCode.setText(country.getDialCode());
            selectedCountryPhoneCode = country.getDialCode();
            countryName = country.getName();
        }

    }

    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token, and the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void resendCodeCoutdownDialog() {


        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_progress_dialog);


        // The dialog sits at the bottom end of the screen, full width and as tall as its content.
        // These attributes are applied after the timer starts, at the end of this method.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);
        // These fields now point at the dialog's views. Later code that uses ProgressBar,
        // tvpnonenumatbottom, tvAutoDetectingOtp or llOtodetecting changes the dialog, not the
        // main layout.
        ProgressBar = dialog.findViewById(R.id.ProgressBar);

        tvpnonenumatbottom = dialog.findViewById(R.id.tvpnonenumatbottom);
        tvAutoDetectingOtp = (MyFontTextView) dialog.findViewById(R.id.tvAutoDetectingOtp);
        tvAutoDetectingOtp.setTypeface(typeface);
        llOtodetecting = (LinearLayout) dialog.findViewById(R.id.llOtodetecting);
        // Shows the dial code and the number as typed, with any leading zero kept.
        tvpnonenumatbottom.setText(tvCountryCode.getText().toString() + etContactNumber.getText().toString() + ".");
        tvpnonenumatbottom.setTypeface(boldTypeface, Typeface.BOLD);


        // Uses the same 60-second countdown and percentage as resendCodeCoutdown. When it
        // finishes, it also hides the auto-detect row and dismisses the dialog.
        CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                ProgressBar.setVisibility(View.VISIBLE);

                tvResendCode.setVisibility(View.GONE);
                tvResendCode.setEnabled(false);
                tvResendCode.setClickable(false);

                tvResendCode.setText(getResources().getString(R.string.text_resend_verification_code_in) + " " + millisUntilFinished / 1000);
                if (!dialog.getWindow().isActive())
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                ProgressBar.setProgress((int) ((double) (millisUntilFinished / 60000F) * 100.0));

            }

            public void onFinish() {
                ProgressBar.setVisibility(View.GONE);
                llOtodetecting.setVisibility(View.GONE);
                tvResendCode.setVisibility(View.VISIBLE);
                tvResendCode.setEnabled(true);
                tvResendCode.setClickable(true);
                tvResendCode.setText(getResources().getString(R.string.text_resend_verification_code));
                tvResendCode.setTextColor(getResources().getColor(R.color.color_app_button));
                dialog.dismiss();
            }
        };
        resendTimer.start();
        dialog.getWindow().setAttributes(layoutParams);
    }


    private void openAddNameAndEmail() {
        // The first-time flag is set before the dialog opens. The dialog is shown only while the
        // activity is not finishing.
        preferenceHelper.putIsFirstTime(true);
        customDialogAdNameEmail = new CustomDialogAdNameEmail(this, getResources().getString(R.string.text_add_your_details), getResources().getString(R.string.text_add), getResources().getString(R.string.text_name)) {
            @Override
            public void doWithEnable(EditText edtName, EditText edtEmail) {
                String errorMessage = null;
                // The checks run in order, and the first failure shows a toast. An empty email
                // passes, and a placeholder name is refused, as in validateRegisterDetail.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    errorMessage = RegisterActivity.this.getString(R.string.msg_enter_name);
                    Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    edtName.requestFocus();
                } else if (TextUtils.equals(edtName.getText().toString(), RegisterActivity.this.getResources().getString(R.string.feres_user))) {
                    errorMessage = RegisterActivity.this.getString(R.string.msg_name_not_same_to_feres_user);
                    Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    edtName.requestFocus();
                } else if (edtEmail.getText().toString().isEmpty()) {

                } else if (!Utils.eMailValidation(edtEmail.getText().toString())) {
                    errorMessage = RegisterActivity.this.getString(R.string.msg_enter_valid_email);
                    Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    edtEmail.requestFocus();
                }
                if (errorMessage == null) {
                    upDateProfile(edtName.getText().toString(), edtEmail.getText().toString());
                }
            }
        };
        if (!isFinishing()) {
            customDialogAdNameEmail.show();
        }
    }

    private void closecustomDialogAdNameEmail() {
        if (customDialogAdNameEmail != null && customDialogAdNameEmail.isShowing()) {
            customDialogAdNameEmail.dismiss();
            customDialogAdNameEmail = null;
        }
    }

    private void upDateProfile(String name, String email) {
        HashMap<String, String> map = new HashMap<>();
        try {

            // The last name is sent empty, and the phone, user id, dial code and token come from
            // preferences. The reply comes under code 12.
            map.put("first_name", name);
            map.put("last_name", "");
            map.put("email", email);
            map.put("phone", preferenceHelper.getContact());
            map.put("user_id", preferenceHelper.getUserId());
            map.put("pictureData", uploadImageFilePath);
            map.put("country_phone_code", preferenceHelper.getCountryPhoneCode());
            map.put("token", preferenceHelper.getSessionToken());

            new MultiPartRequester(this, "https://api.example/userupdate", map, 12, this, null);
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);
        } catch (Exception e) {
            AppLog.handleException("ProfileActivity", e);
        }
    }

    private void getUpdateProfileResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();
            closecustomDialogAdNameEmail();
            // After a successful update, the same referral rule as getLoginResponse picks between
            // the referral screen and the main screen.
            if (preferenceHelper.getIsHaveReferral() && preferenceHelper.getIsApplyReferral() == 0) {
                goToReferralEnterActivity();
            } else {
                goToMainDrawerActivity();
            }

        } else {
            Utils.hideCustomProgressDialog();
        }
    }


    @SuppressLint("HardwareIds")
    public int readDeviceId() {

        // Both branches return 0. Without phone-state permission it asks under code 2000. With
        // permission it reads ANDROID_ID, stores it as the device id and closes any permission
        // dialog, but only when the value is non-empty.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2000);
            return 0;
        } else {
            String device_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(device_id) && !TextUtils.equals(device_id, "")) {
                closedPermissionDialog();
                preferenceHelper.putDeviceId(device_id);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            return 0;
        }

    }

    public static String getSerialNumber() {
        String serialNumber = null;

        try {
            // Reads hidden system properties through reflection and stops at the first non-empty
            // value. The order is gsm.sn1, ril.serialnumber, ro.serialno, sys.serialnumber, then
            // Build.SERIAL. Because get is static, the receiver passed to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            String gsm = (String) get.invoke(c, "gsm.sn1");
            if (gsm.equals("")) gsm = (String) get.invoke(c, "ril.serialnumber");
            if (gsm.equals("")) gsm = (String) get.invoke(c, "ro.serialno");
            if (gsm.equals("")) gsm = (String) get.invoke(c, "sys.serialnumber");
            if (gsm.equals("")) gsm = android.os.Build.SERIAL;

            if (!gsm.equals("")) serialNumber = gsm;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when every source is empty or any step throws.
        return serialNumber;
    }


    //      ReferralCode


    private void applyReferral(int isApplyReferral) {

        // is_skip 1 sends the stored referral code, and 0 sends the typed one without a leading
        // zero, so "0AB12" becomes "AB12". The token is kept so the reply handler can store it
        // again. The reply comes under code 16.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            tampSassoonToken = preferenceHelper.getSessionToken();
            jsonObject.accumulate("token", tampSassoonToken);
            if (isApplyReferral == 1) {
                jsonObject.accumulate("referral_code", preferenceHelper.getReferralCode());
            } else {
                jsonObject.accumulate("referral_code", TextUtils.equals(String.valueOf(etReferralCode.getText().toString().charAt(0)), "0") ? etReferralCode.getText().toString().substring(1) : etReferralCode.getText().toString());
            }
            jsonObject.accumulate("is_skip", isApplyReferral);

            new HttpRequester(RegisterActivity.this, "https://api.example/apply_referral_code", jsonObject, 16, RegisterActivity.this, "POST");


            Utils.showCustomProgressDialog(RegisterActivity.this, getResources().getString(R.string.msg_waiting_for_apply_referral), false, null);

        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
        }


    }

    private void getReferralCodeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // On success, this stores the token and the server's is_referral value, shows the
            // server message and opens the main screen. On failure, updateUi shows a toast.
            if (jsonObject.getBoolean("success")) {

                preferenceHelper.putSessionToken(tampSassoonToken);
                preferenceHelper.putIsApplyReferral(jsonObject.getInt("is_referral"));
                Utils.hideCustomProgressDialog();
                Utils.showMessageToast(jsonObject.getString("message"), RegisterActivity.this);
                goToMainDrawerActivity();


            } else {
                Utils.hideCustomProgressDialog();
                updateUi(true, jsonObject.getString("error_code"));
            }
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
        }
    }

    private void updateUi(boolean isError, String error) {
        if (isError) {
            // isError picks one of two fixed toast texts.
            Toast.makeText(this, "invalid referral code", Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(this, "sucess", Toast.LENGTH_SHORT).show();

        }
    }

    private void openConfirm_NumberDialog() {
        // The confirmation shows the dial code and the number exactly as typed.
        confirmNumber = new CustomDialogConfirmNumber(this, tvCountryCode.getText().toString() + etContactNumber.getText().toString(),
                getResources().getString(R.string.msg_confirm_save),
                getResources().getString(R.string.text_yes),
                getResources().getString(R.string.text_no),
                false) {
            @Override
            public void positiveButton() {
                this.dismiss();

                // Yes sends the verification only while no OTP has been sent. It also keeps the
                // keyboard visible and writes the zero-stripped number into both OTP labels.
                if (!isOtpSend) {
                    OTPVerify();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    String etContactNumbernonbumberInt = TextUtils.equals(String.valueOf(etContactNumber.getText().toString().charAt(0)), "0") ? etContactNumber.getText().toString().substring(1) : etContactNumber.getText().toString();

                    tvPhoneNumberVerify.setText("Enter the OTP recieved on:\n" + tvCountryCode.getText().toString() + etContactNumbernonbumberInt + ".");
                    tvpnonenumatbottom.setText(tvCountryCode.getText().toString() + etContactNumbernonbumberInt + ".");
                }
            }

            @Override
            public void negativeButton() {
                this.dismiss();

            }
        };

        confirmNumber.show();
    }

    private void showKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_FORCED, so it stays up until it is hidden
        // explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Left empty, so the country and city come only from the last known location read in
     * onConnected.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

}
