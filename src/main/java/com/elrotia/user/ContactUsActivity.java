/*
 * Lets a signed-in user choose an issue category from a dialog, write a comment and submit it as a
 * complaint. onCreate binds the views and routes taps on the category row and the done button to
 * onClick. Picking a category in the dialog stores its position in selected_service, replaces the
 * title text and swaps the icons. On done, isValidate runs first. Position 0 is then sent through
 * HttpRequester under service code 70, whose reply comes back through onTaskCompleted; any other
 * position goes through the Retrofit ApiInterface. Both paths show a progress dialog before
 * sending, hide it when the reply arrives, and open the main drawer on success.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.elrotia.user.components.CustomComplainceDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends BaseAppCompatActivity {

    private MyFontButton btnComplainceDone;
    private MyAppTitleFontTextView tvComplainceTitle;
    private LinearLayout llComplaince;
    private MyFontEdittextView etComplainceComment;
    private MyFontTextView tvThankYouFor;
    private MyFontTextView tvProfileFirstName;
    ImageView mail, ivlogo, ivtrangle;

    CustomComplainceDialog customComplainceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initToolBar();

        tvThankYouFor = (MyFontTextView) findViewById(R.id.tvThankYouFor);
        tvProfileFirstName = (MyFontTextView) findViewById(R.id.tvProfileFirstName);
        tvComplainceTitle = (MyAppTitleFontTextView) findViewById(R.id.tvComplainceTitle);
        // The greeting is the thank-you string, a single space, then the app name.
        tvThankYouFor.setText(getResources().getString(R.string.text_thank_you_for_choosing) + " " + getResources().getString(R.string.app_name));

        llComplaince = (LinearLayout) findViewById(R.id.llComplaince);
        ivtrangle = (ImageView) findViewById(R.id.ivtrangle);
        mail = (ImageView) findViewById(R.id.mail);
        ivlogo = (ImageView) findViewById(R.id.ivlogo);

        // When Utils.isDhaweeye() returns true, the ic_launcher_dhaweeye icon replaces the
        // layout's logo.
        if (Utils.isDhaweeye())
            ivlogo.setImageResource(R.mipmap.ic_launcher_dhaweeye);

        btnComplainceDone = (MyFontButton) findViewById(R.id.btnComplainceDone);
        etComplainceComment = (MyFontEdittextView) findViewById(R.id.etComplainceComment);


        // The activity is the click listener, so onClick tells the category row and the done
        // button apart by view id.
        llComplaince.setOnClickListener(this);


        tvProfileFirstName.setText(preferenceHelper.getFirstName().toString());


        btnComplainceDone.setOnClickListener(this);

    }

    private void openComplainceDialog() {

        // Returns early while a dialog is already showing, so repeated taps on the row do not
        // stack dialogs.
        if (customComplainceDialog != null && customComplainceDialog.isShowing()) {
            return;
        }
        customComplainceDialog = new CustomComplainceDialog(ContactUsActivity.this) {
            @Override
            public void onSelect(String complain_issue, int selected_position) {

                // The chosen position decides the endpoint in onClick: 0 uses addcomplaince,
                // anything else uses add_other_serive_issue.
                selected_service = selected_position;

                // Replacing the placeholder title is what lets isValidate pass the category check,
                // and the same text is sent as issue_title.
                tvComplainceTitle.setText(complain_issue);
                // The tick icon replaces the triangle and the mail icon is hidden, marking the
                // category as chosen.
                ivtrangle.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                mail.setVisibility(View.GONE);
                dismiss();
            }
        };
        customComplainceDialog.show();
    }


    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed, so the finishing screen slides out
        // to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnComplainceDone:
                if (isValidate()) {
                    // service 0 goes through the legacy endpoint, others through the mart API
                    if (selected_service == 0)
                        addcomplaince();
                    else
                        add_other_serive_issue();
                }
                break;
            case R.id.llComplaince:
                openComplainceDialog();
                break;
        }
    }

    @Override
    protected boolean isValidate() {
        String msg = null;
        // The category counts as unchosen while the title still equals the text_complain_title
        // placeholder. The comment is checked only after that, so the toast reports just the first
        // failing field.
        if (tvComplainceTitle.getText().toString().equals(getString(R.string.text_complain_title))) {
            msg = getString(R.string.text_complain_title_error);
            tvComplainceTitle.requestFocus();
        } else if (TextUtils.isEmpty(etComplainceComment.getText().toString())) {
            msg = getString(R.string.msg_give_ratting);
            etComplainceComment.requestFocus();
        }


        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        switch (serviceCode) {
            // 70 is the service code that addcomplaince passes to HttpRequester; replies with any
            // other code are ignored.
            case 70:
                AppLog.Log("add_complaince", response);
                addcomplainceResponse(response);
                break;
        }
    }

    private void addcomplaince() {
        String url = "https://api.example/add_complaince";
        JSONObject jsObject = new JSONObject();
        try {
            // On a fresh object, accumulate behaves like put because each key is new; the legacy
            // endpoint takes user_id and token.
            jsObject.accumulate("user_id", preferenceHelper.getUserId());
            jsObject.accumulate("token", preferenceHelper.getSessionToken());
            jsObject.accumulate("issue_title", tvComplainceTitle.getText().toString());
            jsObject.accumulate("issue_text", etComplainceComment.getText().toString());
            // The progress dialog stays up until addcomplainceResponse hides it. If building the
            // JSON throws, the dialog is never shown and no request is made.
            Utils.showCustomProgressDialog(ContactUsActivity.this, "", false, null);
            new HttpRequester(ContactUsActivity.this, url, jsObject, 70, ContactUsActivity.this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("Contact us Activity", e);
        }
    }

    private void addcomplainceResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            // A missing or non-boolean success field throws JSONException, which the catch handles
            // by hiding the dialog. When success is false the dialog is hidden but no message is
            // shown, and the user stays on this screen.
            boolean success = mainObj.getBoolean("success");
            if (success) {
                Utils.hideCustomProgressDialog();
                Utils.showToast(mainObj.getString("message"), ContactUsActivity.this);
                goToMainDrawerActivity();

            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("tripFragment", e);
            Utils.hideCustomProgressDialog();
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

    /**
     * Starts at 0. Validation requires a category to be picked first, so the dialog has set this
     * value before any submit.
     */
    private int selected_service = 0;

    public void add_other_serive_issue() {

        Utils.showCustomProgressDialog(this, "", false, null);
        JsonObject jsonObject = new JsonObject();

        // Unlike the legacy path, this request uses the mart user id, the key server_token and a
        // numeric type equal to the chosen position.
        jsonObject.addProperty("user_id", PreferenceHelper.getInstance(ContactUsActivity.this).getMartUserId());
        jsonObject.addProperty("server_token", PreferenceHelper.getInstance(ContactUsActivity.this).getSessionToken());
        jsonObject.addProperty("type", selected_service);
        jsonObject.addProperty("issue_text", etComplainceComment.getText().toString());
        jsonObject.addProperty("issue_title", tvComplainceTitle.getText().toString());

        ApiClient.getClient().create(ApiInterface.class)
                .add_complaince(ApiClient.makeGSONRequestBody(jsonObject))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Utils.hideCustomProgressDialog();
                        // ParseContent is given this activity as its context before isSuccessful
                        // checks the response.
                        ParseContent.getInstance().setContext(ContactUsActivity.this);
                        if (ParseContent.getInstance().isSuccessful(response)) {
                            // Even when ParseContent accepts the response, the body's own success
                            // flag decides the outcome. When that flag is false, the body's
                            // error_code is shown as the toast text.
                            if (response.isSuccessful() && response.body().get("success").getAsBoolean()) {
                                Utils.showToast(response.body().get("message").getAsString(), ContactUsActivity.this);
                                hideKeyBord();
                                goToMainDrawerActivity();
                            } else {
                                Utils.showToast(response.body().get("error_code").getAsString(), ContactUsActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network or conversion failure, the only action is hiding the
                        // progress dialog; no message is shown and the screen stays open.
                        Utils.hideCustomProgressDialog();

                    }
                });
    }

}
