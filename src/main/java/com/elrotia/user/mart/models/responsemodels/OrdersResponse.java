/*
 * Gson maps a reply with a list of Order objects onto this class; it reads the same key,
 * order_list, as OrderHistoryResponse but into a different element type.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Order;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("order_list")
    @Expose
    private List<Order> orderList;

    public boolean isSuccess() {
        return success;
    }

    public List<Order> getOrderList() {
        return orderList;
    }
}
