/*
 * Gson maps a user reply onto this class: status and message, a token, the User, a wallet amount,
 * and the bounds for a phone number's length.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserObject {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Declared float, so a wallet value keeps less precision than the double amounts in other
     * replies; when absent it is 0.
     */
    @SerializedName("wallet")
    @Expose
    private float wallet;
    /**
     * Both bounds are 0 when their keys are absent, so a caller cannot tell a missing limit from a
     * limit of zero.
     */
    @SerializedName("min_phone_number_length")
    @Expose
    private int minPhoneNumberLength;
    @SerializedName("max_phone_number_length")
    @Expose
    private int maxPhoneNumberLength;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public float getWallet() {
        return wallet;
    }

    public int getMinPhoneNumberLength() {
        return minPhoneNumberLength;
    }

    public int getMaxPhoneNumberLength() {
        return maxPhoneNumberLength;
    }
}
