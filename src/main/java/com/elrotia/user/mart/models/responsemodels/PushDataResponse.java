/*
 * Gson maps a push payload onto this class, carrying just an order id and a store name, both null
 * when their keys are absent.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushDataResponse {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("store_name")
    @Expose
    private String storeName;

    public String getOrderId() {
        return orderId;
    }

    public String getStoreName() {
        return storeName;
    }
}
