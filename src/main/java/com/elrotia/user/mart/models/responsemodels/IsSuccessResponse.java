/*
 * General Gson reply with success, an error code and a message, plus payment-paid and wallet-use
 * flags and a raw JsonArray read from cancell_reasons. Any key absent from a given reply leaves
 * its field at the default: false, 0 or null.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsSuccessResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("is_payment_paid")
    @Expose
    private boolean isPaymentPaid;
    @SerializedName("is_wallet_use")
    @Expose
    private boolean isWalletUse;
    /**
     * The key spelling cancell_reasons must match the JSON exactly; the array's elements are left
     * untyped for callers to read.
     */
    @SerializedName("cancell_reasons")
    @Expose
    private JsonArray cancell_reasons;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPaymentPaid() {
        return isPaymentPaid;
    }

    public boolean isWalletUse() {
        return isWalletUse;
    }

    public JsonArray getCancell_reasons() {
        return cancell_reasons;
    }
}
