/*
 * Gson model of app-wide settings from the server: a contact email, a key string, links to the
 * policy and terms pages, and boolean flags named for optional fields, mandatory document upload
 * and email or phone verification. Every boolean defaults to false when its key is missing, so an
 * incomplete reply turns all of those flags off.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingDetailResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("admin_contact_email")
    @Expose
    private String adminContactEmail;
    @SerializedName("google_key")
    @Expose
    private String googleKey;
    @SerializedName("privacy_policy_url")
    @Expose
    private String privacyPolicyUrl;
    @SerializedName("terms_and_condition_url")
    @Expose
    private String termsAndConditionUrl;
    @SerializedName("is_show_optional_field")
    @Expose
    private boolean isShowOptionalField;
    @SerializedName("is_upload_documents_mandatory")
    @Expose
    private boolean isUploadDocumentsMandatory;
    @SerializedName("is_verify_email")
    @Expose
    private boolean isVerifyEmail;
    @SerializedName("is_verify_phone")
    @Expose
    private boolean isVerifyPhone;

    public boolean isSuccess() {
        return success;
    }

    public String getAdminContactEmail() {
        return adminContactEmail;
    }

    public String getGoogleKey() {
        return googleKey;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getTermsAndConditionUrl() {
        return termsAndConditionUrl;
    }

    public boolean isShowOptionalField() {
        return isShowOptionalField;
    }

    public boolean isUploadDocumentsMandatory() {
        return isUploadDocumentsMandatory;
    }

    public boolean isVerifyEmail() {
        return isVerifyEmail;
    }

    public boolean isVerifyPhone() {
        return isVerifyPhone;
    }
}
