/*
 * Gson reply carrying a single OrderPayment object, where InvoiceResponse holds a list of them,
 * together with a currency and a payment string.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceResponseNew {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * A plain string, not a PaymentOptions object.
     */
    @SerializedName("payment")
    @Expose
    private String payment;
    /**
     * Null when order_payment is missing, so callers of getOrderPayment must check it before
     * reading its fields.
     */
    @SerializedName("order_payment")
    @Expose
    private OrderPayment orderPayment;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayment() {
        return payment;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }
}
