/*
 * Gson maps an order-history reply onto this class, a success flag plus a list of OrderHistory; an
 * absent order_list leaves the list null.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("order_list")
    @Expose
    private List<OrderHistory> orderList;

    public boolean isSuccess() {
        return success;
    }

    public List<OrderHistory> getOrderList() {
        return orderList;
    }
}
