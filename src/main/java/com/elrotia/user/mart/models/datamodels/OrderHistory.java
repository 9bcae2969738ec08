/*
 * One entry in an order history list as Gson builds it: ids, a creation time string, currency, a
 * status code, quantity, total and refund amount, plus a nested Store. createdAt is the only field
 * with a setter, so it is the one value callers can replace after parsing.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistory {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("unique_id")
    @Expose
    private int uniqueId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("order_status")
    @Expose
    private int orderStatus;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("total")
    @Expose
    private double total;
    /**
     * A missing refund_amount key reads as 0.0, the same as an explicit zero refund.
     */
    @SerializedName("refund_amount")
    @Expose
    private double refundAmount;
    /**
     * The store arrives nested inside the history entry and stays null if the JSON omits
     * store_detail.
     */
    @SerializedName("store_detail")
    @Expose
    private Store storeDetail;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotal() {
        return total;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public Store getStoreDetail() {
        return storeDetail;
    }
}
