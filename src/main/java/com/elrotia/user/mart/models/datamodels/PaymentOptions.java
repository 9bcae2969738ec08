/*
 * A read-only option pair parsed by Gson: a display name and an int payment_type code, which reads
 * as 0 when its key is missing.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOptions {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("payment_type")
    @Expose
    private int payment_type;

    public String getName() {
        return name;
    }

    public int getPayment_type() {
        return payment_type;
    }
}
