/*
 * Shows the signed-in user's profile from preferenceHelper in read-only fields, then lets the user
 * switch them to editable, check them and send the changes to the server. The save path runs
 * editProfile, then isValidate, then checkProfileWitchOtpValidationON, which decides whether a
 * changed phone or email must first be confirmed by OTP (getOtpVerify, then openOTPVerifyDialog).
 * After that, openVerifyAccountDialog asks for the current password, which social accounts skip,
 * and updateProfile posts a multipart request. Picking a photo goes through checkPermission, the
 * chooser dialog and onActivityResult, using request codes 1 for gallery, 2 for camera and 3 for
 * permissions. A menu list routes taps by position to other screens or to a shake-number request.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.UserMenuAdapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.component.CustomDialogVerification;
import com.elrotia.user.components.CustomPhotoDialog;
import com.elrotia.user.mart.models.datamodels.Countries;
import com.elrotia.user.mart.models.responsemodels.CountriesResponse;
import com.elrotia.user.mart.models.responsemodels.OtpResponse;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.models.responsemodels.myshakeResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ImageHelper;
import com.elrotia.user.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself as the click listener for several views, so all view taps arrive in onClick;
 * preferenceHelper, parseContent, the toolbar and the GPS dialog helpers come from
 * BaseAppCompatActivity.
 */
public class ProfileActivityMart extends BaseAppCompatActivity {

    /**
     * URI of the image being picked. It is set before the camera launches so onCaptureImageResult
     * can read it later, because the camera was handed this URI as EXTRA_OUTPUT and is not asked
     * to return one.
     */
    private Uri picUri;
    /**
     * When non-empty, updateProfile attaches the file at this path as the "image_url" multipart
     * part; when empty, it sends no image part.
     */
    private String currentPhotoPath;
    private ImageHelper imageHelper;
    private ImageView ivProfileImage;
    private FrameLayout ivProfileImageSelect;
    /**
     * tilProfileAddress is bound to the same view id as etProfileAddress, so showing or hiding it
     * acts on the address field itself.
     */
    private MyFontEdittextView etProfileFirstName, etProfileLastName, etProfileEmail, etProfileAddress,
            etProfileMobileNumber, etProfileCountryCode, etSelectCountry, etNewPassword, etConfirmPassword, tilProfileAddress;
    private Button tvChangePassword,tveditprofile;


    private LinearLayout llChangePassword;
    private ScrollView scrollView;
    /**
     * The permission-rationale alert currently on screen, or null; it is kept so a second one is
     * not stacked and so closedPermissionDialog() can dismiss it.
     */
    private CustomDialogAlert closedPermissionDialog;
    /**
     * Filled asynchronously by getCountries from the server response and null until that response
     * arrives.
     */
    private ArrayList<Countries> countryList;//Use get Show all Country
    private RecyclerView rcvUserMenu;
    private MyFontTextView tvVersion;
    /**
     * Kept so openVerifyAccountDialog can refuse to open a second password dialog while one is
     * showing.
     */
    private CustomDialogVerification customDialogVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewById must run before setViewListener, setProfileData and setDataEnable, since
        // all of them use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilex);
        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        setTitleOnToolBar1(getResources().getString(R.string.text_profile));
        initViewById();
        setViewListener();
        setProfileData();
        initRcvUserMenu();
        imageHelper = new ImageHelper(this);
        updateUiForOptionalFiled(preferenceHelper.getIsShowOptionalFieldInRegister());
        // Starts in view mode: fields are locked and the photo selector has no listener until the
        // edit button is pressed.
        setDataEnable(false); // true for edit
        // Applies the stored maximum phone length until a different country is chosen through
        // setCountry.
        setContactNoLength(preferenceHelper.getMaxPhoneNumberLength());
        // Loads the country list in the background behind a non-cancelable progress dialog.
        getCountries();
        updateUiForSocial();


    }




    /**
     * <p>method to init recyclerview user menu</p>
     */
    private void initRcvUserMenu() {
        // The adapter's item order must match the position switch below, because taps are routed
        // by index, not by item content.
        final UserMenuAdapter userMenuAdapter = new UserMenuAdapter(this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        rcvUserMenu.setLayoutManager(horizontalLayoutManagaer);
        rcvUserMenu.setAdapter(userMenuAdapter);
        rcvUserMenu.addOnItemTouchListener(new RecyclerTouchListener(this, rcvUserMenu, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                AppLog.Log("POSITION", "" + position);


                // Position 0 opens referral, 1 settings, 2 the shake-number request, 3 help, 4
                // payment and 5 favourites; any other position does nothing.
                switch (position) {
                    case 0:
                        goToReferralShareActivity();
                        break;
                    case 1:
                        goToSettingActivity();
                        break;
                    case 2:
                        Show_Myshake();
                        break;
                    case 4:
                        goToPaymentActivity(false);
                        break;
                    case 5:
                        goToFavouriteActivity();
                        break;
                    case 3:
                        goToHelpActivity();
                        break;

                    default:

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Checks the first name, then that the mobile number is not empty, then that its trimmed
     * length is within the stored min..max, stopping at the first failure with an error and focus
     * on that field. Last name, email and address are not checked. For example, with min 8, max 10
     * and "123456" (length 6), the third branch sets the message text + " 8" + text_or + "10 " +
     * text_digits. The method returns true only when no error string was set.
     */
    @Override
    protected boolean isValidate() {
        String error = null;
        if (TextUtils.isEmpty(etProfileFirstName.getText().toString().trim())) {
            error = getResources().getString(R.string.msg_please_enter_valid_name);
            etProfileFirstName.setError(error);
            etProfileFirstName.requestFocus();

        } else if (TextUtils.isEmpty(etProfileMobileNumber.getText().toString().trim())) {
            error = getResources().getString(R.string.msg_please_enter_valid_mobile_number);
            etProfileMobileNumber.setError(error);
            etProfileMobileNumber.requestFocus();

        } else if (etProfileMobileNumber.getText().toString().trim().length() > preferenceHelper.getMaxPhoneNumberLength() ||
                etProfileMobileNumber.getText().toString().trim().length() < preferenceHelper.getMinPhoneNumberLength()) {
            error = getResources().getString(R.string.msg_please_enter_valid_mobile_number) + " " + preferenceHelper.getMinPhoneNumberLength() + getResources().getString(R.string.text_or) + preferenceHelper.getMaxPhoneNumberLength() + " " + getResources().getString(R.string.text_digits);
            etProfileMobileNumber.setError(error);
            etProfileMobileNumber.requestFocus();
        }
        return TextUtils.isEmpty(error);
    }


    @Override
    protected void initViewById() {

        etProfileFirstName = (MyFontEdittextView) findViewById(R.id.etProfileFirstName);
        etProfileLastName = (MyFontEdittextView) findViewById(R.id.etProfileLastName);
        etProfileEmail = (MyFontEdittextView) findViewById(R.id.etProfileEmail);
        etProfileAddress = (MyFontEdittextView) findViewById(R.id.etProfileAddress);
        etProfileMobileNumber = (MyFontEdittextView) findViewById(R.id.etProfileMobileNumber);
        etProfileCountryCode = (MyFontEdittextView) findViewById(R.id.etProfileCountryCode);
        ivProfileImage = (ImageView) findViewById(R.id.ivProfileImage);
        ivProfileImageSelect = (FrameLayout) findViewById(R.id.ivProfileImageSelect);
        etNewPassword = (MyFontEdittextView) findViewById(R.id.etNewPassword);
        etConfirmPassword = (MyFontEdittextView) findViewById(R.id.etConfirmPassword);
        // Uses the same id as etProfileAddress, so both fields refer to one view.
        tilProfileAddress = (MyFontEdittextView) findViewById(R.id.etProfileAddress);
        llChangePassword = (LinearLayout) findViewById(R.id.llChangePassword);
        tvChangePassword = (Button) findViewById(R.id.tvChangePassword);
         tveditprofile = (Button) findViewById(R.id.tveditprofile);
        etSelectCountry = (MyFontEdittextView) findViewById(R.id.etSelectCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rcvUserMenu = (RecyclerView) findViewById(R.id.rcvUserMenu);
        tvVersion = (MyFontTextView) findViewById(R.id.tvVersion);

        // Shows the app version string returned by getAppVersion in the footer text view.
        tvVersion.setText(getAppVersion());

    }


    /**
     * Toggles editing for every profile field together with the photo selector; editProfile reads
     * etProfileFirstName.isEnabled() as the current mode, so these fields must always change
     * together.
     */
    private void setDataEnable(boolean enable) {
        etProfileFirstName.setEnabled(enable);
        etProfileMobileNumber.setEnabled(enable);
        etProfileLastName.setEnabled(enable);
        etProfileAddress.setEnabled(enable);
        etProfileCountryCode.setEnabled(enable);
        etNewPassword.setEnabled(enable);
        etConfirmPassword.setEnabled(enable);
        tvChangePassword.setEnabled(enable);
        etSelectCountry.setEnabled(enable);
        etProfileFirstName.setFocusableInTouchMode(enable);
        etProfileMobileNumber.setFocusableInTouchMode(enable);
        etProfileLastName.setFocusableInTouchMode(enable);
        etProfileAddress.setFocusableInTouchMode(enable);
        etProfileCountryCode.setFocusableInTouchMode(enable);
        etNewPassword.setFocusableInTouchMode(enable);
        etConfirmPassword.setFocusableInTouchMode(enable);
        tvChangePassword.setFocusableInTouchMode(enable);
        // The country selector is never focusable in touch mode, so a tap fires its click listener
        // instead of first taking focus and opening the keyboard.
        etSelectCountry.setFocusableInTouchMode(false);
        // Email can be edited only by accounts without a social id; for social accounts it stays
        // locked even in edit mode.
        if (TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            etProfileEmail.setEnabled(enable);
            etProfileEmail.setFocusableInTouchMode(enable);
        } else {
            etProfileEmail.setEnabled(false);
            etProfileEmail.setFocusableInTouchMode(false);
        }
        // The photo selector only gets a listener in edit mode, so onClick's ivProfileImageSelect
        // case can only fire then.
        if (enable) {
            ivProfileImageSelect.setOnClickListener(this);
        } else {
            ivProfileImageSelect.setOnClickListener(null);
        }

    }

    private void setContactNoLength(int maxPhoneNumberLength) {
        // Replaces any filters already on the field with a single length cap, so typed characters
        // beyond maxPhoneNumberLength are refused.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxPhoneNumberLength);
        etProfileMobileNumber.setFilters(FilterArray);
    }

    private void setProfileData() {
        // Fills the form from locally stored preferences, not from a server fetch; these same
        // stored values are the baseline that checkPhoneNumberVerification and
        // checkEmailVerification compare against.
        etProfileFirstName.setText(preferenceHelper.getFirstName());
        etProfileMobileNumber.setText(preferenceHelper.getContact());
        etProfileLastName.setText(preferenceHelper.getLastName());
        etProfileAddress.setText(preferenceHelper.getAddress());
        etProfileCountryCode.setText(preferenceHelper.getCountryPhoneCode());
        etProfileEmail.setText(preferenceHelper.getEmail());

        // Glide shows the default user icon while the picture loads and also when the stored URL
        // is null.
        Glide.with(this).load(preferenceHelper.getProfilePic()).
                dontAnimate().
                placeholder(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_man_user_fill,null)).
                fallback(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_man_user_fill,null))
                .into(ivProfileImage);
    }

    @Override
    protected void setViewListener() {
        // The photo selector's listener is managed separately in setDataEnable, because it must
        // follow edit mode.
        tvChangePassword.setOnClickListener(this);
        etSelectCountry.setOnClickListener(this);
        tveditprofile.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        Utils.hideSoftKeyboard(this);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.ivProfileImageSelect:
               checkPermission();
                break;

            // When the section is not visible, the scroll to the bottom is posted so that
            // fullScroll runs after the pending layout pass, once the content height is final.
            case R.id.tvChangePassword:
                if (llChangePassword.getVisibility() == View.VISIBLE) {
                    llChangePassword.setVisibility(View.GONE);
                } else {
                    llChangePassword.setVisibility(View.GONE);
                  scrollView.post(new Runnable() {
                       @Override
                       public void run() {
                           scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                       }
                   });
                }
                break;
            case R.id.tveditprofile:
                // The first press switches the form into edit mode; a later press, with fields
                // enabled, validates and starts saving.
                etProfileFirstName.requestFocus();
                editProfile();
                break;


        }
    }


    @Override
    public void onBackPressed() {
        // Uses the slide-in-left and slide-out-right pair, the reverse of the slide-in-right and
        // slide-out-left pair that the navigation methods use going forward.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void openPhotoSelectDialog() {
        // Each choice launches its picker and then dismisses the dialog; the result comes back
        // through onActivityResult.
        CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(this, getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void clickedOnCamera() {
                takePhotoFromCamera();
                this.dismiss();
            }

            @Override
            public void clickedOnGallery() {
                choosePhotoFromGallery();
                this.dismiss();
            }
        };
        customPhotoDialog.show();
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = imageHelper.createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            picUri = FileProvider.getUriForFile(this, getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else picUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // Request code 2 is routed to onCaptureImageResult in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void choosePhotoFromGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(photoPickerIntent, 1);
    }


    public void beginCrop(Uri source) {
    }


    private void onSelectFromGalleryResult(Intent data) {
        // A null result intent is ignored and picUri keeps its earlier value.
        if (data != null) {
            picUri = data.getData();
            beginCrop(picUri);
        }
    }

    private void onCaptureImageResult() {
        // Uses the picUri stored in takePhotoFromCamera, since the camera wrote to that location.
        beginCrop(picUri);
    }

    /**
     * Indices follow the order of the request arrays in checkPermission and the retry button: [0]
     * is CAMERA and [1] is READ_EXTERNAL_STORAGE. For a denied permission, a true rationale shows
     * the explanation dialog; otherwise any open dialog is closed and nothing more happens. Only
     * when both are granted does the photo chooser open.
     */
    private void goWithCameraAndStoragePermission(@NonNull int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                openCameraPermissionDialog();
            else closedPermissionDialog();
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                openCameraPermissionDialog();
            else closedPermissionDialog();
        } else openPhotoSelectDialog();
    }


    private void openCameraPermissionDialog() {
        // Returns early if a rationale dialog is already showing, so repeated denials do not stack
        // dialogs.
        if (closedPermissionDialog != null && closedPermissionDialog.isShowing()) return;
        closedPermissionDialog = new CustomDialogAlert(this, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_reason_for_camera_permission), getString(R.string.text_i_am_sure), getString(R.string.text_re_try), false) {
            @Override
            public void onClickLeftButton() {
                // The left button only closes the dialog and leaves the permissions denied.
                closedPermissionDialog();
            }

            @Override
            public void onClickRightButton() {
                // Re-requests both permissions in the same order with code 3, so the answer goes
                // back through onRequestPermissionsResult and this flow.
                ActivityCompat.requestPermissions(ProfileActivityMart.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                closedPermissionDialog();
            }
        };
        closedPermissionDialog.show();
    }

    private void closedPermissionDialog() {
        // The reference is cleared after dismiss so that the isShowing guard in
        // openCameraPermissionDialog lets the next dialog open.
        if (closedPermissionDialog != null && closedPermissionDialog.isShowing()) {
            closedPermissionDialog.dismiss();
            closedPermissionDialog = null;
        }
    }

    public void checkPermission() {
        // Both permissions must already be granted to open the chooser at once; otherwise both are
        // requested together and the outcome is handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openPhotoSelectDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled permission request delivers an empty results array, so the length check
        // keeps that case away from goWithCameraAndStoragePermission.
        if (grantResults.length > 0 && requestCode == 3) {
            goWithCameraAndStoragePermission(grantResults);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Log("ProfileActivity", "" + requestCode);
        // Only RESULT_OK is acted on; a cancelled pick or capture changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onSelectFromGalleryResult(data);
                    break;
                case 2:
                    onCaptureImageResult();
                    break;

                default:
                    break;
            }
        }
    }

    private void updateProfile(String oldPassword) {
        // Every value is sent as a text part. Manual accounts send the typed old password and the
        // new-password field with login_by "manual". Social accounts send empty passwords plus
        // their social id with login_by "social".
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("server_token", ApiClient.makeTextRequestBody(preferenceHelper.getSessionToken()));
        map.put("user_id", ApiClient.makeTextRequestBody(preferenceHelper.getUserId()));
        map.put("first_name", ApiClient.makeTextRequestBody(etProfileFirstName.getText().toString()));
        map.put("last_name", ApiClient.makeTextRequestBody(etProfileLastName.getText().toString()));
        map.put("phone", ApiClient.makeTextRequestBody(etProfileMobileNumber.getText().toString()));
        map.put("address", ApiClient.makeTextRequestBody(etProfileAddress.getText().toString()));
        map.put("email", ApiClient.makeTextRequestBody(etProfileEmail.getText().toString()));
        // The verified flags come from preferences, which openOTPVerifyDialog may have just set to
        // true for a changed phone or email.
        map.put("is_phone_number_verified", ApiClient.makeTextRequestBody(preferenceHelper.getIsPhoneNumberVerified()));
        map.put("is_email_verified", ApiClient.makeTextRequestBody(preferenceHelper.getIsEmailVerified()));
        if (TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            map.put("old_password", ApiClient.makeTextRequestBody(oldPassword));
            map.put("new_password", ApiClient.makeTextRequestBody(etNewPassword.getText().toString()));
            map.put("social_id", ApiClient.makeTextRequestBody(""));
            map.put("login_by", ApiClient.makeTextRequestBody("manual"));
        } else {
            map.put("old_password", ApiClient.makeTextRequestBody(""));
            map.put("new_password", ApiClient.makeTextRequestBody(""));
            map.put("social_id", ApiClient.makeTextRequestBody(preferenceHelper.getSocialId()));
            map.put("login_by", ApiClient.makeTextRequestBody("social"));
        }
        // Shows a non-cancelable progress dialog while the update request runs.
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        (TextUtils.isEmpty(currentPhotoPath) ? apiInterface.updateProfile(null, map) : apiInterface.updateProfile(ApiClient.makeMultipartRequestBody(this, currentPhotoPath, "image_url"), map)).enqueue(new Callback<UserObject>() {
            @Override
            public void onResponse(@NonNull Call<UserObject> call, @NonNull Response<UserObject> response) {
                // parseContent.parseUserStorageData decides success; on success the server message
                // is shown and the screen closes, otherwise the error code is shown when a body
                // exists.
                if (parseContent.parseUserStorageData(response)) {
                    Utils.showMessageToast(response.body().getMessage(), ProfileActivityMart.this);
                    onBackPressed();
                } else if (response.body() != null) Utils.showErrorToast(response.body().getErrorCode(), ProfileActivityMart.this);
            }

            @Override
            public void onFailure(@NonNull Call<UserObject> call, @NonNull Throwable t) {
                // Network failure hides the progress dialog and logs the throwable; the form stays
                // in edit mode with its contents.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("ProfileActivity", t);
            }
        });
    }

    private void openVerifyAccountDialog() {
        // Accounts without a social id must re-enter their password before the update; social
        // accounts call updateProfile with an empty password at once.
        if (TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            // Stops a second password dialog from opening while one is on screen.
            if (customDialogVerification != null && customDialogVerification.isShowing())
                return;
            // The input type combines text class with password variation, so the typed value is
            // masked.
            customDialogVerification = new CustomDialogVerification(this, getResources().getString(R.string.text_verify_account), getResources().getString(R.string.msg_enter_password_which_used_in_register), getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok), "", getResources().getString(R.string.text_password), false, 1, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) {
                @Override
                public void onClickLeftButton() {
                    this.dismiss();
                }

                @Override
                public void onClickRightButton(MyFontEdittextView etFirstValue, MyFontEdittextView etSecondValue) {
                    // An empty password keeps the dialog open with an error; otherwise the dialog
                    // closes and the typed value becomes old_password in updateProfile.
                    if (!etSecondValue.getText().toString().isEmpty()) {
                        this.dismiss();
                        updateProfile(etSecondValue.getText().toString());
                    } else etSecondValue.setError(getString(R.string.msg_enter_password));
                }
            };
            customDialogVerification.show();
        } else {
            updateProfile("");
        }
    }

    private void editProfile() {

        // Uses the enabled state of the first-name field as the mode flag: disabled means view
        // mode, so this press turns on editing and relabels the button as save.
        if (!etProfileFirstName.isEnabled()) {
            setDataEnable(true);
            tveditprofile.setText(R.string.text_save_profile);
        } else {
            if (isValidate()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("_id", preferenceHelper.getUserId());
                    jsonObject.put("type", String.valueOf(7));
                    // Mode 1 (phone changed) sends phone and country code, 2 (email changed) sends
                    // email, 3 sends both, and 0 skips OTP and goes straight to the password step.
                    // For example, with SMS verification on and the number changed from the stored
                    // one, the body holds _id, type, phone and country_phone_code.
                    switch (checkProfileWitchOtpValidationON()) {
                        case 1:
                            jsonObject.put("phone", etProfileMobileNumber.getText().toString());
                            jsonObject.put("country_phone_code", etProfileCountryCode.getText().toString());
                            getOtpVerify(jsonObject);
                            break;
                        case 2:
                            jsonObject.put("email", etProfileEmail.getText().toString());
                            getOtpVerify(jsonObject);
                            break;
                        case 3:
                            jsonObject.put("email", etProfileEmail.getText().toString());
                            jsonObject.put("phone", etProfileMobileNumber.getText().toString());
                            jsonObject.put("country_phone_code", etProfileCountryCode.getText().toString());
                            getOtpVerify(jsonObject);
                            break;
                        default:
                            openVerifyAccountDialog();
                            break;
                    }
                } catch (JSONException e) {
                    // If building the JSON fails, the error is only logged and no request or
                    // dialog follows.
                    AppLog.handleThrowable("REGISTER_FRAGMENT", e);
                }
            }
        }
    }

    private void getOtpVerify(JSONObject jsonObject) {
        // Shows a non-cancelable progress dialog until the OTP request answers or fails.
        Utils.showCustomProgressDialog(this, false);
        ApiClient.getClient().create(ApiInterface.class).getOtpVerify(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<OtpResponse> call, @NonNull Response<OtpResponse> response) {
                Utils.hideCustomProgressDialog();
                // Two gates apply: parseContent.isSuccessful on the HTTP response, then the body's
                // own success flag, whose failure shows the server error code.
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // The mode is recomputed from the current field values when the response
                        // arrives; if it is 0 by then, no dialog opens.
                        switch (checkProfileWitchOtpValidationON()) {
                            case 1:
                                openOTPVerifyDialog(response.body().getOtpForEmail(), response.body().getOtpForSms(), "", getResources().getString(R.string.text_phone_otp), false);
                                break;
                            case 2:
                                openOTPVerifyDialog(response.body().getOtpForEmail(), response.body().getOtpForSms(), "", getResources().getString(R.string.text_email_otp), false);
                                break;
                            case 3:
                                // In mode 3 the dialog shows two inputs (show is true): the first
                                // hinted for the email OTP, the second for the phone OTP.
                                openOTPVerifyDialog(response.body().getOtpForEmail(), response.body().getOtpForSms(), getResources().getString(R.string.text_email_otp), getResources().getString(R.string.text_phone_otp), true);
                                break;


                        }

                    } else Utils.showErrorToast(response.body().getErrorCode(), ProfileActivityMart.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OtpResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("REGISTER_FRAGMENT", t);
            }
        });
    }

    /**
     * The OTPs from the server response are captured by the anonymous dialog and compared with the
     * typed values using TextUtils.equals, so exact string equality is required.
     */
    private void openOTPVerifyDialog(String emailOtp, String smsOtp, String hint1, String hint2, boolean show) {
        new CustomDialogVerification(this, getResources().getString(R.string.text_verify_detail), getResources().getString(R.string.msg_verify_detail), getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok), hint1, hint2, show, 2, InputType.TYPE_CLASS_NUMBER) {
            @Override
            public void onClickLeftButton() {
                dismiss();
            }

            @Override
            public void onClickRightButton(MyFontEdittextView etFirstValue, MyFontEdittextView etSecondValue) {
                // The mode is recomputed at tap time. In modes 1 and 2 only the second input is
                // checked. In mode 3 the email OTP in the first input is checked first, then the
                // SMS OTP in the second, and each mismatch sets its own error.
                switch (checkProfileWitchOtpValidationON()) {
                    case 1:
                        if (TextUtils.equals(etSecondValue.getText().toString(), smsOtp)) {
                            // The verified flag is stored before moving on so that updateProfile
                            // sends is_phone_number_verified as true.
                            preferenceHelper.putIsPhoneNumberVerified(true);
                            dismiss();
                            openVerifyAccountDialog();
                        } else
                            etSecondValue.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                        break;
                    case 2:
                        if (TextUtils.equals(etSecondValue.getText().toString(), emailOtp)) {
                            preferenceHelper.putIsEmailVerified(true);
                            dismiss();
                            openVerifyAccountDialog();
                        } else
                            etSecondValue.setError(getResources().getString(R.string.msg_email_otp_wrong));
                        break;
                    case 3:
                        if (TextUtils.equals(etFirstValue.getText().toString(), emailOtp)) {
                            if (TextUtils.equals(etSecondValue.getText().toString(), smsOtp)) {
                                // Both flags are set only after both codes match; a partial match
                                // stores nothing.
                                preferenceHelper.putIsEmailVerified(true);
                                preferenceHelper.putIsPhoneNumberVerified(true);
                                dismiss();
                                openVerifyAccountDialog();
                            } else
                                etSecondValue.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                        } else
                            etFirstValue.setError(getResources().getString(R.string.msg_email_otp_wrong));
                        break;

                }


            }
        }.show();
    }

    private void updateUiForOptionalFiled(boolean isShowOptionalFieldInRegister) {
        // Shows or hides the address field, following the stored flag for optional registration
        // fields.
        if (isShowOptionalFieldInRegister) {
            tilProfileAddress.setVisibility(View.VISIBLE);
        } else {
            tilProfileAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 3 when both changed fields need verification, 1 for phone only, 2 for email only and
     * 0 for neither. For example, with mail verification on, SMS off and a new email, the email
     * check is true and the phone check is false, so the result is 2.
     */
    private int checkProfileWitchOtpValidationON() {
        if (checkEmailVerification() && checkPhoneNumberVerification()) {
            return 3;
        } else if (checkPhoneNumberVerification()) {
            return 1;
        } else if (checkEmailVerification()) {
            return 2;
        } else {
            return 0;
        }
    }

    private boolean checkPhoneNumberVerification() {
        // True only when SMS verification is on and the typed number differs from the stored
        // contact; a country-code change alone does not count.
        return preferenceHelper.getIsSmsVerification() && !TextUtils.equals(etProfileMobileNumber.getText().toString(), preferenceHelper.getContact());
    }

    private boolean checkEmailVerification() {
        // True only when mail verification is on and the typed email differs from the stored
        // email.
        return preferenceHelper.getIsMailVerification() && !TextUtils.equals(etProfileEmail.getText().toString(), preferenceHelper.getEmail());
    }

    private void getCountries() {
        Utils.showCustomProgressDialog(this, false);
        ApiClient.getClient().create(ApiInterface.class).getCountries().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountriesResponse> call, @NonNull Response<CountriesResponse> response) {

                Utils.hideCustomProgressDialog();
                // Replaces countryList with whatever parseContent.parseCountries returns for this
                // response.
                countryList = parseContent.parseCountries(response);

                for (Countries countries : countryList) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<CountriesResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                // On failure countryList stays as it was, null on first load.
                AppLog.handleThrowable("REGISTER_FRAGMENT", t);
            }
        });
    }

    private void setCountry(int pos) {

        // Acts only when the list has entries and the chosen country's phone code differs from the
        // current one; pos must be a valid index into countryList.
        if (!countryList.isEmpty() && !TextUtils.equals(etProfileCountryCode.getText().toString(), countryList.get(pos).getCountryPhoneCode())) {

            etProfileCountryCode.setText(countryList.get(pos).getCountryPhoneCode());

            etSelectCountry.setText(countryList.get(pos).getCountryName());


            // The new country's length limits are stored before setContactNoLength reads the
            // maximum back, so the filter and isValidate both use them. For example, switching to
            // a country with max 9 caps input at 9.
            preferenceHelper.putMaxPhoneNumberLength(countryList.get(pos).getMaxPhoneNumberLength());
            preferenceHelper.putMinPhoneNumberLength(countryList.get(pos).getMinPhoneNumberLength());
            setContactNoLength(preferenceHelper.getMaxPhoneNumberLength());
            // Clears the number because it was typed for the previous country's code and length.
            etProfileMobileNumber.getText().clear();
        }


    }

    private void updateUiForSocial() {
        // Both branches hide the change-password button, so it stays hidden for social and manual
        // accounts alike.
        if (TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            tvChangePassword.setVisibility(View.GONE);
        } else {
            tvChangePassword.setVisibility(View.GONE);
        }
    }

    private void goToProfileActivity() {
        // Each navigation helper starts its screen and applies the slide-in-right and
        // slide-out-left pair, which onBackPressed reverses on return.
        Intent intent = new Intent(this, ProfileActivityMart.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToReferralShareActivity() {
        Intent intent = new Intent(this, ReferralShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToFavouriteActivity() {
        Intent intent = new Intent(this, FavouriteStoreActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToHelpActivity() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private void goToPaymentActivity(boolean isFromPaymentActivity) {
        Intent intent = new Intent(this, PaymentActivity.class);
        // Passes the flag under "PAYMENT_ACTIVITY"; the menu always sends false.
        intent.putExtra("PAYMENT_ACTIVITY", isFromPaymentActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }





    public void Show_Myshake() {
        // Every response and failure path below hides this progress dialog before returning.
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject_shake = new JSONObject();
        try {
            jsonObject_shake.put("user_id", preferenceHelper.getUserId());
            jsonObject_shake.put("server_token", preferenceHelper.getSessionToken());

        } catch (JSONException e) {
            AppLog.handleException("SPLASH_SCREEN_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).get_random_pattern(ApiClient.makeJSONRequestBody(jsonObject_shake)).enqueue(new Callback<myshakeResponse>() {
            @Override
            public void onResponse(Call<myshakeResponse> call, Response<myshakeResponse> response) {
                // A non-2xx status or an empty body logs the HTTP code and shows nothing to the
                // user.
                if (!response.isSuccessful() || response.body() == null) {
                    Utils.hideCustomProgressDialog();
                    AppLog.Log("Shake12", response.code() + "");
                    return;
                }
                if (response.body().getSuccess()) {
                    Utils.hideCustomProgressDialog();
                    AppLog.Log("Shake11", "11");
                    // On success the returned pattern is shown through OpenWhenShake under a fixed
                    // title; a body with success false only logs its error code.
                    OpenWhenShake(ProfileActivityMart.this, "Your Shake Number", response.body().getPattern());
                } else {
                    Utils.hideCustomProgressDialog();
                    AppLog.Log("Shake12", response.body().getError_code() + "");
                }
            }

            @Override
            public void onFailure(Call<myshakeResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.Log("Shake11", String.valueOf(t.getMessage()));
            }
        });
    }







    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Loss of network shows the GPS dialog, and reconnecting closes it.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        // GPS changes drive the same dialog as network changes, opening it when GPS is off and
        // closing it when GPS is back on.
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


}
