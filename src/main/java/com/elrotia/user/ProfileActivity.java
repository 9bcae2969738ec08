/*
 * Shows and edits the signed-in user's profile: name, email, phone, photo, points, referral
 * credit, wallet and app language. Fields are filled first from stored preferences and then from
 * server replies. Each server call sends the stored user id and session token with a numeric
 * service code, and onTaskCompleted uses that code to pick the response parser. An image from the
 * picker, gallery or camera goes through the crop screen, and its output becomes both the preview
 * and the file path kept for the multipart profile update. picUri carries the in-progress image
 * across the camera round trip and activity recreation, and request code 3 ties permission answers
 * back to the photo dialog.
 */
package com.elrotia.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.elrotia.user.components.CustomCircularProgressView;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.CustomDialogVerifyAccount;
import com.elrotia.user.components.CustomDialogVerifyDetail;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.CustomPhotoDialog;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyFontTextViewMedium;
import com.elrotia.user.components.referal_code;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.parse.MultiPartRequester;
import com.elrotia.user.shape.CircleShape;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ImageCompression;
import com.elrotia.user.utils.ImageHelper;
import com.elrotia.user.utils.ImagePicker;
import com.elrotia.user.utils.ImageStorage;
import com.elrotia.user.utils.Utils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ProfileActivity extends BaseAppCompatActivity {
    /**
     * Identifies this tutorial sequence to the showcase library; presentShowcaseSequence passes it
     * when building the sequence.
     */
    private static final String SHOWCASE_ID = "sequence Profile";
    private MyFontEdittextView etProfileFirstName, etEmail, referrel_code;
    private TextView username;
    private MyFontEdittextView etProfileMiddleName;
    private MyFontEdittextView etProfileLastName;
    private MyFontEdittextView etProfileContectNumber;
    private MyFontTextViewMedium tvProfileCountryCode;
    private MyFontTextView tvProfileFirstName, tvtotalPoints, tvReferralCredit, tvWalletAmount, tvLanguage, tvVersion;
    private MyFontButton btnLogOut;
    private LinearLayout llPoints, llWallet, llFirstName, lllastName, llEmail, llReferral, ChangeLanguageRaw;
    private ImageHelper imageHelper;
    /**
     * Image being worked on: set before the camera starts, replaced by gallery or picker results,
     * fed to the crop step, and saved in onSaveInstanceState so a camera result can still find it
     * after the activity is recreated.
     */
    private Uri picUri;
    private CustomPhotoDialog customPhotoDialog;
    private CustomDialogEnable customDialogEnable;
    private String imageFilePath = null;
    /**
     * profileImage holds the Base64 text of the last image shown by setProfileImage; it keeps its
     * previous value when reading the bitmap throws.
     */
    private String profileImage = "", tempContactNumber;
    private int phoneNumberLength = 9, phoneNumberMinLength = 9;
    /**
     * Set true only when a saved picUri is restored, together with edit mode and the toolbar check
     * icon.
     */
    private boolean isUpdate;
    private CustomLanguageDialog customLanguageDialog;
    private CustomDialogVerifyDetail customDialogVerifyDetail;
    private CustomDialogVerifyAccount verifyDialog;
    private CustomCircularProgressView ivProgressBarProfile;
    private ImageView ivProfileImage, change_referral_code;
    /**
     * uploadImageFilePath starts empty and is filled by handleCrop from the cropped image;
     * upDateProfile sends it as pictureData, so an empty string goes out when nothing was cropped.
     */
    private String otpForSMS,uploadImageFilePath = "";
    CustomDialogBigLabel customDialogLogOut;
    /**
     * The field shares its name with its type: in expressions such as referal_code.dismiss() the
     * name means this field, while new referal_code(this) names the class. It keeps the dialog
     * from openreferralDialog so the referral update reply can dismiss it.
     */
    private referal_code referal_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initToolBar();
        // Both requests carry the stored user id and session token, and their replies come back to
        // onTaskCompleted under codes 67 and 948.
        getUserPoints();
        getUserreferral();
        setTitleOnToolbar(getResources().getString(R.string.text_profile));
        imageHelper = new ImageHelper(ProfileActivity.this);
        isUpdate = false;
        referrel_code = findViewById(R.id.referrel_code);
        tvtotalPoints = findViewById(R.id.tvtotalPoints);
        tvReferralCredit = findViewById(R.id.tvReferralCredit);
        tvWalletAmount = findViewById(R.id.tvWalletAmount);
        etProfileFirstName = findViewById(R.id.etProfileFirstName);
        username = findViewById(R.id.username);
        etProfileMiddleName = findViewById(R.id.etProfileMiddleName);
        etProfileLastName = findViewById(R.id.etProfileLastName);
        etEmail = findViewById(R.id.etEmail);
        etProfileContectNumber = findViewById(R.id.etProfileContactNumber);
        tvProfileCountryCode = findViewById(R.id.tvProfileCountryCode);
        tvProfileCountryCode.setOnClickListener(this);
        tvProfileFirstName = findViewById(R.id.tvProfileFirstName);
        ivProfileImage = findViewById(R.id.ivProfileImage);
        change_referral_code = findViewById(R.id.change_referral_code);
        btnLogOut = findViewById(R.id.btnLogOut);
        ivProgressBarProfile = findViewById(R.id.ivProgressBarProfile);
        llPoints = findViewById(R.id.llPoints);
        llReferral = findViewById(R.id.llReferral);
        llWallet = findViewById(R.id.llWallet);
        llFirstName = findViewById(R.id.llFirstName);
        lllastName = findViewById(R.id.lllastName);
        llPoints.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
        ivProfileImage.setOnClickListener(this);
        change_referral_code.setOnClickListener(this);

        // Runs only after every view above has been looked up, because it writes to most of them.
        setProfileData();
        // The tutorial runs only when the stored showcase flag is true.
        if (preferenceHelper.getshowcase() == true)
            presentShowcaseSequence();

        tvVersion = findViewById(R.id.tvVersion);
        ChangeLanguageRaw = findViewById(R.id.ChangeLanguageRaw);
        tvLanguage = findViewById(R.id.tvLanguage);
        tvLanguage.setOnClickListener(this);
        ChangeLanguageRaw.setOnClickListener(this);
        setLanguageName();
        tvVersion.setText(getAppVersion());
    }

    /**
     * Builds a three-step tutorial over the points row, the referral row and the wallet row, in
     * that order, each with a half-second delay, a title in the app green and body text in white.
     * The referral step uses a circle shape and the other two a rectangle. Every step is dismissed
     * by a touch.
     */
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence sequence = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(llPoints)
                .setDismissText(getResources().getString(R.string.text_got_it))
                .setTitleText(getResources().getString(R.string.text_feres_miles))
                .setContentText(getResources().getString(R.string.text_points_desc))
                .setTitleTextColor(getResources().getColor(R.color.color_app_green))
                .setContentTextColor(getResources().getColor(R.color.color_white))
                .setDelay(500)
                .withRectangleShape()
                .setDismissOnTouch(true)
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(llReferral)
                .setDismissText(getResources().getString(R.string.text_got_it))
                .setTitleText(getResources().getString(R.string.text_referral))
                .setContentText(getResources().getString(R.string.text_referral_decs))
                .setTitleTextColor(getResources().getColor(R.color.color_app_green))
                .setContentTextColor(getResources().getColor(R.color.color_white))
                .setShape(new CircleShape())
                .setDelay(500)
                .setDismissOnTouch(true)
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(llWallet)
                .setDismissText(getResources().getString(R.string.text_got_it))
                .setTitleText(getResources().getString(R.string.text_wallet))
                .setContentText(getResources().getString(R.string.text_wallet_decs))
                .setTitleTextColor(getResources().getColor(R.color.color_app_green))
                .setContentTextColor(getResources().getColor(R.color.color_white))
                .withRectangleShape()
                .setDelay(500)
                .setDismissOnTouch(true)
                .build());

        sequence.setOnItemDismissedListener(new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // Position 2 is the third and last item, the wallet step, so dismissing it ends
                // the tutorial and calls goToMainDrawerActivity; dismissing the first two steps
                // does nothing extra.
                if (position == 2) {
                    goToMainDrawerActivity();
                }
            }
        });

        sequence.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on each resume so admin approval and connectivity changes reach
        // the callbacks below.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * picUri goes into the bundle so the camera output location survives if the activity is
     * recreated while the camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * A restored non-null picUri means an image flow was under way, so the screen returns to edit
     * mode and shows the check icon, with this activity as the icon's listener.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("picUri");
        if (picUri != null) {
            setEditable(true);
            isUpdate = true;
            setToolbarRightSideIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.check, null), this);
        }
    }

    /**
     * Shows a single toast and returns false when the name or phone field fails. The phone check
     * runs last, so when both fail its message is the one shown.
     */
    @Override
    protected boolean isValidate() {
        String error = null;
        // A name of only spaces, such as "   ", trims to empty; the field is emptied and the
        // enter-name message is chosen.
        if (TextUtils.isEmpty(etProfileFirstName.getText().toString().trim())) {
            if (etProfileFirstName.getText().toString().length() > 0) {
                etProfileFirstName.getText().clear();
            }
            error = getString(R.string.msg_enter_name);
        } else if (!Utils.userNameValidation(etProfileFirstName.getText().toString())) {
            // Reached only for a non-blank name that Utils.userNameValidation rejects; focus moves
            // to the field so it can be corrected.
            error = getString(R.string.msg_enter_proper_name);
            etProfileFirstName.requestFocus();
        }

        if (TextUtils.isEmpty(etProfileContectNumber.getText().toString())) {
            error = getString(R.string.msg_enter_number);
            etProfileContectNumber.requestFocus();
        }
        if (error != null) {
            Toast.makeText(ProfileActivity.this, error, Toast.LENGTH_SHORT).show();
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
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty response only hides the progress dialog; no handler runs for it.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // Each case matches the code passed when the request was sent: 67 points, 12 profile
        // update, 948 referral lookup, 947 referral change and 8 logout; any other code is
        // ignored.
        switch (serviceCode) {

            case 67:
                AppLog.Log("GET_USER_POINTS", response);
                getUserPointsResponse(response);
                break;

            case 12:
                AppLog.Log("UP_DATE_PROFILE", response);
                getUpdateProfileResponse(response, serviceCode);
                break;
            case 948:
                AppLog.Log("get_user_referral", response);
                getUserreferalResponse(response);
                break;
            case 947:
                AppLog.Log("update_referal_code", response);
                getUpdateReferralCodeResponse(response, serviceCode);
                break;

            case 8:
                AppLog.Log("LOGOUT", response);
                getLogoutResponse(response);
                break;


        }
    }

    /**
     * On success it stops the trip-status schedule through a new MainDrawerActivity object, hides
     * progress, clears the session token and the id stored by putMartUserId, toasts the server
     * message and starts MainActivity. On failure the server's error_code goes to showErrorToast,
     * and malformed JSON only hides progress and logs.
     */
    private void getLogoutResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                MainDrawerActivity mainDrawerActivity = new MainDrawerActivity();
                mainDrawerActivity.stopTripStatusScheduled();
                Utils.hideCustomProgressDialog();
                preferenceHelper.putSessionToken(null);
                preferenceHelper.putMartUserId(null);
                Utils.showMessageToast(object.getString("message"), this);
                Intent mainIntent = new Intent(ProfileActivity.this, MainActivity.class);
                // CLEAR_TOP and NEW_TASK together with finishAffinity drop this activity and the
                // ones below it in the task, so Back from MainActivity does not return to the
                // profile.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finishAffinity();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                Utils.hideCustomProgressDialog();
                Utils.showErrorToast(object.getString("error_code"), this);
            }
        } catch (JSONException e) {
            Utils.hideCustomProgressDialog();
            AppLog.handleException("MainDrawerActivity", e);
        }
    }

    /**
     * Reads points and pending referral points from the top level of the reply, and email and
     * wallet from its "user" object. Each amount is multiplied by the stored city exchange rate
     * and passed to Utils.fixValueOneAfterPoint before display, and the email from the server
     * replaces the one filled from preferences.
     */
    private void getUserPointsResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                JSONObject obj = object.getJSONObject("user");
                Log.d("564564564", obj + "");
                if (obj.has("email"))
                    etEmail.setText(obj.getString("email"));
                // Only a positive value is converted: "12.5" at rate 2.0 gives 25.0 before
                // formatting. "0", a negative value or a missing key all show "0".
                if (object.has("point") && Double.parseDouble(object.getString("point")) > 0.0) {
                    String points = Utils.fixValueOneAfterPoint(Float.parseFloat(object.getString("point")) * preferenceHelper.getcity_exchange_rate());
                    tvtotalPoints.setText(String.valueOf(points));
                } else {
                    tvtotalPoints.setText("0");
                }

                // A missing key and a JSON null both show "0"; otherwise "4" at rate 1.5 becomes
                // 6.0 before formatting.
                if (!object.has("pending_referral_point") || object.isNull("pending_referral_point")) {
                    tvReferralCredit.setText(String.valueOf("0"));
                } else {
                    String referralCredit = Utils.fixValueOneAfterPoint(Float.parseFloat(object.getString("pending_referral_point")) * preferenceHelper.getcity_exchange_rate());
                    tvReferralCredit.setText(String.valueOf(referralCredit));
                }
                // The text is the city currency string followed by the formatted amount. With
                // currency "$", wallet "10" and rate 1.0, the formatted 10.0 follows "$"; a
                // missing or null wallet gives "$0".
                if (obj.has("wallet") && !obj.isNull("wallet")) {

                    tvWalletAmount.setText(preferenceHelper.getcity_currency() + Utils.fixValueOneAfterPoint(Float.parseFloat(obj.getString("wallet")) * preferenceHelper.getcity_exchange_rate()));
                } else {
                    tvWalletAmount.setText(preferenceHelper.getcity_currency() + "0");
                }
                Utils.hideCustomProgressDialog();
            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("ProfileActivity", e);
        }
    }

    /**
     * parseContent.isSuccessWithStoreId decides the outcome. Only on success does the screen close
     * with the back animation; on failure progress is hidden and the edits stay on screen.
     */
    private void getUpdateProfileResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();
            onBackPressed();
        } else {
            Utils.hideCustomProgressDialog();
        }
    }

    /**
     * A reply that is not valid JSON is logged and otherwise ignored.
     */
    private void getUserreferalResponse(String response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        try {
            if (object.getBoolean("success")) {
                // The code is shown either way; is_referred equal to 1 hides the change icon, and
                // any other value shows it so the referral dialog can be opened.
                if (object.getInt("is_referred") == 1) {
                    referrel_code.setText(object.getString("referral_code"));
                    change_referral_code.setVisibility(View.GONE);

                } else {
                    referrel_code.setText(object.getString("referral_code"));
                    change_referral_code.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * On success the referral dialog is dismissed and the screen closes. On failure the screen
     * also closes and progress is hidden afterwards.
     */
    private void getUpdateReferralCodeResponse(String response, int serviceCode) {
        if (parseContent.isSuccessWithStoreId(response, serviceCode)) {
            Utils.hideCustomProgressDialog();
            referal_code.dismiss();
            onBackPressed();
        } else {
            onBackPressed();
            Utils.hideCustomProgressDialog();
        }
    }




    /**
     * Routes taps from the rows, button and photo registered in onCreate; the language label and
     * the language row share one case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llPoints:
                goToPointsActivity();
                break;
            case R.id.llWallet:
                goToPaymentActivity();
                break;
            case R.id.btnLogOut:
                openLogoutDialog();
                break;
            case R.id.change_referral_code:
                openreferralDialog();
                break;
            case R.id.ivProfileImage:
                // Without write-storage permission the request uses code 100.
                // onRequestPermissionsResult acts only on code 3, so nothing opens after this
                // answer and the photo has to be tapped again.
                if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                    break;
                }
                // With permission granted the image picker starts, and its result is handled in
                // onActivityResult under ImagePicker.PICK_IMAGE_ID.
                ImagePicker.pickImage(ProfileActivity.this, getString(R.string.pick_image_intent_text));
                break;
            case R.id.tvLanguage:
            case R.id.ChangeLanguageRaw:
                openLanguageDialog();
                break;

        }
    }

    /**
     * Logout runs only after the user confirms; either button dismisses the dialog first.
     */
    private void openLogoutDialog() {
        customDialogLogOut = new CustomDialogBigLabel(this, getString(R.string.text_logout),
                getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogLogOut.dismiss();
                logOut();
            }

            @Override
            public void negativeButton() {
                customDialogLogOut.dismiss();
            }
        };
        customDialogLogOut.show();
    }

    /**
     * A new referral dialog is built on every open and kept in the referal_code field for the
     * response handler.
     */
    private void openreferralDialog() {
        referal_code = new referal_code(this) {
            @Override
            public void onSumbit(MyFontEdittextView myFontEdittextView, String referr_code) {
                JSONObject object = new JSONObject();
                try {
                    object.accumulate("user_id", preferenceHelper.getUserId());
                    object.accumulate("token", preferenceHelper.getSessionToken());
                    // The code is read from the edit text passed to onSumbit rather than from the
                    // referr_code string; the reply returns under code 947.
                    object.accumulate("referral_code", myFontEdittextView.getText());
                    new HttpRequester(ProfileActivity.this, "https://api.example/update_referal_code", object, 947, ProfileActivity.this, "POST");
                } catch (JSONException e) {
                    AppLog.handleException("PointsDisplayActivity", e);
                }
                Utils.showCustomProgressDialog(ProfileActivity.this, getResources().getString(R.string.msg_loading), false, null);
            }

            @Override
            public void cancel() {
                referal_code.dismiss();
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        };
        referal_code.show();
    }

    /**
     * Sends user id and token under code 8 and shows the waiting message; getLogoutResponse
     * finishes the sign-out when the reply arrives.
     */
    private void logOut() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleException("MainDrawerActivity", e);
        }
        new HttpRequester(this, "https://api.example/logout", object, 8, this, "POST");
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_log_out), false, null);
    }

    private void goToPointsActivity() {
        Intent pointsIntent = new Intent(ProfileActivity.this, PointsDisplayActivtiy.class);
        startActivity(pointsIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToReferralActivity() {
        Intent referralactivity = new Intent(ProfileActivity.this, PointsDisplayActivtiy.class);
        startActivity(referralactivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToPaymentActivity() {
        Intent paymentIntent = new Intent(ProfileActivity.this, PaymentActivity.class);
        paymentIntent.putExtra("is_click_inside_drawer", true);
        startActivity(paymentIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Fills the screen from preferences. The header, the first-name field and tvProfileFirstName
     * all show first and last name joined by a space, so "First" and "Last" give "First Last".
     */
    private void setProfileData() {
        username.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
        etProfileFirstName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
        etProfileMiddleName.setText(preferenceHelper.getMiddleName());
        etProfileLastName.setText(preferenceHelper.getLastName());
        // Email is written only when the stored value is non-empty; otherwise the field keeps its
        // layout state.
        if (!preferenceHelper.getEmail().isEmpty())
            etEmail.setText(preferenceHelper.getEmail());
        tvProfileFirstName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
        tvProfileCountryCode.setText(preferenceHelper.getCountryPhoneCode());
        try {
            // Exceptions from starting the Glide load are caught and printed so the rest of the
            // fill still runs.
            Glide.with(this).load(preferenceHelper.getProfilePic()).override(200, 200).into(ivProfileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etProfileContectNumber.setText(preferenceHelper.getContact());
        // Setting the selection to the text length puts the cursor after the last character in
        // both fields.
        etEmail.setSelection(etEmail.getText().length());
        etProfileFirstName.setSelection(etProfileFirstName.getText().length());
    }

    /**
     * Gallery picks use request code 4, handled by onSelectFromGalleryResult.
     */
    private void choosePhotoFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 4);
    }

    /**
     * The crop library writes to a fresh file from imageHelper.createImageFile and uses a square
     * aspect; its result returns under Crop.REQUEST_CROP to handleCrop.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(imageHelper.createImageFile());
        Crop.of(source, destination).asSquare().start(ProfileActivity.this);
    }

    /**
     * Shows the image with Glide, which falls back to the ellipse drawable when uri is null. It
     * then decodes the image to a bitmap and stores its Base64 text in profileImage.
     */
    private void setProfileImage(Uri uri) {
        Glide.with(this).load(uri).fallback(R.drawable.ellipse).into(ivProfileImage);
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            profileImage = null;
            profileImage = Utils.convertImageToBase64(bitmap);
            AppLog.Log("RegisterActivity", profileImage);
        } catch (IOException e) {
            AppLog.handleException("RegisterActivity", e);
        }
    }

    /**
     * On RESULT_OK the crop output is previewed and turned into a file path in
     * uploadImageFilePath. On Crop.RESULT_ERROR the crop error message is toasted, and any other
     * result, such as a cancel, does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            AppLog.Log("RegisterActivity", "Handle crop");
            setProfileImage(Crop.getOutput(result));
            uploadImageFilePath = imageHelper.getRealPathFromURI(Crop.getOutput(result));

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches by request code: crop results, code 3, gallery code 4, camera code 5 and the
     * image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            // Code 3 is also the camera and storage permission code passed to
            // openPermissionNotifyDialog. Coming back under it reopens the photo dialog, which
            // checks permissions again.
            case 3:
                openPhotoDialog();
                break;
            case 4:
                onSelectFromGalleryResult(data);
                break;
            // picUri was set in takePhotoFromCamera and passed as the camera's output target. Any
            // result other than RESULT_OK, such as a cancel, skips cropping.
            case 5:
                if (resultCode == RESULT_OK)
                    onCaptureImageResult();
                break;
            case ImagePicker.PICK_IMAGE_ID:
                if (resultCode == RESULT_OK) {
                    Bitmap image = ImagePicker.getImageFromResult(this, requestCode, resultCode,
                            data);
                    ImageStorage imageStorage = new ImageStorage(this, this);
                    // The name is the current time in whole seconds, so 5,400 ms gives "5" and the
                    // file "5.jpg" in the profile folder. The same string also serves as the id.
                    String imageName = String.valueOf(System.currentTimeMillis() / 1000);
                    String id = imageName;
                    String message = imageStorage.saveToSdCard(image, "profile",
                            imageName + ".jpg", id);
                    // Only the exact string "success" from saveToSdCard continues; any other
                    // message shows a generic toast.
                    if (message.equals("success")) {
                        File file = imageStorage.getImage("profile", imageName + ".jpg");
                        String selectedImageFile = file.getAbsolutePath();
                        Log.i(TAG, "selectedImageFile: " + selectedImageFile);
                        // After the compression task finishes, the saved file's path in
                        // selectedImageFile becomes imageFilePath. It is then turned back into a
                        // uri for the preview and the crop.
                        new ImageCompression(this) {
                            @Override
                            protected void onPostExecute(String imagePath) {
                                ProfileActivity.this.imageFilePath = selectedImageFile;
                                picUri = imageHelper
                                        .getPhotosUri(ProfileActivity.this.imageFilePath);
                                setProfileImage(picUri);
                                beginCrop(picUri);
                            }
                        }.execute(selectedImageFile);

                    } else {
                        Utils.showToast("Some thing went wromg", this);
                    }
                }
                break;


        }

    }

    /**
     * A null intent, as from a cancelled pick, is ignored. The picked content uri is resolved to a
     * file path and back to a uri through imageHelper before cropping.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            picUri = data.getData();
            imageFilePath = imageHelper.getRealPathFromURI(picUri);
            picUri = imageHelper.getPhotosUri(imageFilePath);
            beginCrop(picUri);
        }
    }

    private void onCaptureImageResult() {
        AppLog.Log("URI_PATH", picUri + "");
        // When Utils.isNougat() is true, picUri is already the FileProvider content uri and is
        // cropped as is. Otherwise it is a file uri whose path is converted through getPhotosUri
        // first.
        if (Utils.isNougat()) {
            beginCrop(picUri);
        } else {
            imageFilePath = picUri.getPath();
            picUri = imageHelper.getPhotosUri(imageFilePath);
            beginCrop(picUri);
        }
    }

    /**
     * The output location is fixed before the camera starts, because onCaptureImageResult reads
     * picUri rather than the result intent. Utils.isNougat() chooses between a FileProvider
     * content uri, using the package name as authority, and a plain file uri.
     */
    private void takePhotoFromCamera() {
        if (Utils.isNougat()) {
            picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), imageHelper.createImageFile());
        } else {
            picUri = Uri.fromFile(imageHelper.createImageFile().getAbsoluteFile());
        }
        AppLog.Log("URI", picUri.toString());
        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intentPicture, 5);
    }


    /**
     * Requests points, wallet and email under code 67 and shows the loading dialog, which
     * getUserPointsResponse hides.
     */
    private void getUserPoints() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            new HttpRequester(this, "https://api.example/points", object,
                    67, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("ProfileActivity", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    /**
     * Requests the referral code and its state under code 948 and shows the loading dialog.
     */
    private void getUserreferral() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("user_id", preferenceHelper.getUserId());
            object.accumulate("token", preferenceHelper.getSessionToken());
            new HttpRequester(this, "https://api.example/get_user_referral", object,
                    948, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("ProfileActivity", e);
        }
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
    }

    /**
     * Sends the form as a multipart request under code 12. It includes the edited fields, the
     * country code label and uploadImageFilePath as pictureData, and hides the keypad first. Any
     * exception is logged, and then no progress dialog appears.
     */
    private void upDateProfile() {
        HashMap<String, String> Map = new HashMap<>();
        try {
            hideKeyPad();
            Map.put("first_name", etProfileFirstName.getText().toString());
            Map.put("middle_name", etProfileMiddleName.getText().toString());
            Map.put("last_name", etProfileLastName.getText().toString());
            Map.put("email", etEmail.getText().toString());
            Map.put("phone", etProfileContectNumber.getText().toString());
            Map.put("user_id", preferenceHelper.getUserId());
            // The value is a file path, not the Base64 text held in profileImage.
            Map.put("pictureData", uploadImageFilePath);
            Map.put("country_phone_code", tvProfileCountryCode.getText().toString());
            Map.put("token", preferenceHelper.getSessionToken());
            new MultiPartRequester(this, "https://api.example/userupdate", Map, 12, this, null);
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);
        } catch (Exception e) {
            AppLog.handleException("ProfileActivity", e);
        }
    }

    /**
     * The permission request runs only when both camera and read-storage are missing; if either is
     * granted the dialog opens directly. Its two choices dismiss the dialog and then start the
     * camera (code 5) or the gallery (code 4).
     */
    protected void openPhotoDialog() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    3);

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

    /**
     * Turns editing on or off for first name, last name, email and the country code, and sets the
     * photo click listener whatever the flag.
     */
    private void setEditable(boolean isEditable) {
        etProfileFirstName.setEnabled(isEditable);
        etProfileLastName.setEnabled(isEditable);
        etEmail.setEnabled(isEditable);
        ivProfileImage.setOnClickListener(this);
        tvProfileCountryCode.setEnabled(isEditable);
    }

    /**
     * Replaces every input filter on the contact field with one length cap, so 9 stops input after
     * nine characters.
     */
    private void setContactNoLength(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        etProfileContectNumber.setFilters(FilterArray);
    }

    /**
     * Adds the slide-back animation after normal back handling; the response handlers also close
     * the screen through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideKeyPad() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Acts only on code 3, the camera and storage request, and only when results came back; an
     * empty array, as from an interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults.length) > 0 && requestCode == 3) {
            goWithCameraAndStoragePermission(grantResults);
        }
    }

    /**
     * Index 0 is CAMERA and index 1 is READ_EXTERNAL_STORAGE, matching the order of the request
     * arrays. When storage is granted, control goes back through openPhotoDialog, which rechecks.
     * A denial with a rationale available shows the explanation dialog. A denial without one, as
     * after "don't ask again", opens the permission notice with code 3.
     */
    private void goWithCameraAndStoragePermission(int[] grantResults) {
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openPhotoDialog();
        } else {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                    openCameraPermissionDialog();
                } else {
                    closedPermissionDialog();
                    openPermissionNotifyDialog(3);
                }
            } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openCameraPermissionDialog();
                } else {
                    closedPermissionDialog();
                    openPermissionNotifyDialog(3);
                }
            }
        }
    }

    /**
     * The guard stops a second dialog from stacking over a visible one. Retry asks for both
     * permissions again under code 3, and both buttons close the permission dialog.
     */
    private void openCameraPermissionDialog() {
        if (customDialogEnable != null && customDialogEnable.isShowing())
            return;
        customDialogEnable = new CustomDialogEnable(this, getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void doWithEnable() {
                ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);

                closedPermissionDialog();
            }

            @Override
            public void doWithDisable() {
                closedPermissionDialog();
            }
        };
        customDialogEnable.show();
    }


    /**
     * Shows the no-internet dialog while offline and closes it once connected.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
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

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    /**
     * Does nothing while a language dialog is already showing. Choosing a different code stores
     * it, finishes the activities in the task and restarts the app; choosing the current code only
     * updates the label.
     */
    private void openLanguageDialog() {
        if (customLanguageDialog != null && customLanguageDialog.isShowing()) {
            return;
        }

        customLanguageDialog = new CustomLanguageDialog(this) {
            @Override
            public void onSelect(String English, String languageCode) {
                tvLanguage.setText(English);
                if (!TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode)) {
                    AppLog.Log(TAG, languageCode);
                    preferenceHelper.putLanguageCode(languageCode);
                    finishAffinity();
                    restartApp();
                }
                dismiss();
            }
        };
        customLanguageDialog.show();
    }

    /**
     * language_code and language_name are parallel arrays, so a match at index 2 of the codes
     * shows index 2 of the names. Without a match the label keeps its layout text, and both arrays
     * are recycled after the loop.
     */
    private void setLanguageName() {
        TypedArray sCode = getResources().obtainTypedArray(R.array.language_code);
        TypedArray sName = getResources().obtainTypedArray(R.array.language_name);
        for (int i = 0, l = sCode.length(); i < l; i++) {
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), sCode.getString(i))) {
                tvLanguage.setText(sName.getString(i));
                break;
            }
        }
        sCode.recycle();
        sName.recycle();
    }
}
