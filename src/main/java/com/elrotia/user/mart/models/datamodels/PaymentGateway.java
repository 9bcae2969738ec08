/*
 * Describes one payment gateway as Gson parses it: an id, a name, two key strings and two mode
 * flags. The key fields have setters but no getters, so they cannot be read through this class.
 * The flags are read with isPaymentModeCash and isPaymentModeBrafo, set with the matching setters,
 * and both default to false.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentGateway {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("payment_key")
    @Expose
    private String paymentKey;
    @SerializedName("payment_key_id")
    @Expose
    private String paymentKeyId;
    /**
     * Two separate booleans rather than one mode value, so both can be true or both false at once;
     * nothing here makes them exclusive.
     */
    @SerializedName("is_payment_mode_cash")
    @Expose
    private boolean isPaymentModeCash;
    @SerializedName("is_payment_mode_brafo")
    @Expose
    private boolean isPaymentModeBrafo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public void setPaymentKeyId(String paymentKeyId) {
        this.paymentKeyId = paymentKeyId;
    }

    public boolean isPaymentModeCash() {
        return isPaymentModeCash;
    }

    public void setPaymentModeCash(boolean isPaymentModeCash) {
        this.isPaymentModeCash = isPaymentModeCash;
    }

    public boolean isPaymentModeBrafo() {
        return isPaymentModeBrafo;
    }

    public void setPaymentModeBrafo(boolean isPaymentModeBrafo) {
        this.isPaymentModeBrafo = isPaymentModeBrafo;
    }
}
