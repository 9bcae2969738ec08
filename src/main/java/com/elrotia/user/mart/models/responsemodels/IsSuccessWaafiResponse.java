/*
 * A smaller variant of IsSuccessResponse with only success, message and is_payment_paid; it has no
 * error code, so a failure carries only its message text.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsSuccessWaafiResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("is_payment_paid")
    @Expose
    private boolean isPaymentPaid;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPaymentPaid() {
        return isPaymentPaid;
    }
}
