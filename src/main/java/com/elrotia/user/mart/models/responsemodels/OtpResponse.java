/*
 * Gson maps a one-time-code reply onto this class: a success flag, an error code, and separate
 * codes for SMS and email.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    /**
     * Each code is a String read from its own key; either is null when its key is missing.
     */
    @SerializedName("otp_for_sms")
    @Expose
    private String otpForSms;
    @SerializedName("otp_for_email")
    @Expose
    private String otpForEmail;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getOtpForSms() {
        return otpForSms;
    }

    public String getOtpForEmail() {
        return otpForEmail;
    }
}
