/*
 * Pairs an order's string id with its numeric unique id as read from JSON. Both values are
 * read-only once Gson has filled them.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemainingReview {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_unique_id")
    @Expose
    private int orderUniqueId;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderUniqueId() {
        return orderUniqueId;
    }
}
