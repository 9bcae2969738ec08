/*
 * Gson maps an order-history-detail reply onto this class and its nested OrderHistoryDetail. The
 * outer object holds the status, currency, payment text, store and user, while the nested one
 * holds the order itself with its Cart and OrderPayment objects. Every value comes straight from
 * the JSON key named in its annotation, and an absent key leaves a boolean false, a number 0 and
 * an object null. The two rating flags on the nested class are the only fields with setters.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Cart;
import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistoryDetailResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Stays 0 when the reply has no error_code key, so a 0 here does not prove the key was sent.
     */
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("payment")
    @Expose
    private String payment;
    @SerializedName("store")
    @Expose
    private Store store;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("order_history_detail")
    @Expose
    private OrderHistoryDetail orderHistoryDetail;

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

    public Store getStore() {
        return store;
    }

    public User getUser() {
        return user;
    }

    public OrderHistoryDetail getOrderHistoryDetail() {
        return orderHistoryDetail;
    }

    /**
     * The order record inside the reply, read from order_history_detail; getOrderHistoryDetail
     * returns null when that key is absent.
     */
    public static class OrderHistoryDetail {

        @SerializedName("_id")
        @Expose
        private String id;
        /**
         * Kept as the raw text from created_at; nothing here parses it into a date.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("order_status")
        @Expose
        private int orderStatus;
        @SerializedName("total_order_price")
        @Expose
        private double totalOrderPrice;
        /**
         * orderPaymentId and orderPaymentDetail come from separate keys, so either can be present
         * without the other.
         */
        @SerializedName("order_payment_id")
        @Expose
        private String orderPaymentId;
        @SerializedName("cart_detail")
        @Expose
        private Cart cartDetail;
        @SerializedName("order_payment_detail")
        @Expose
        private OrderPayment orderPaymentDetail;
        @SerializedName("is_user_rated_to_provider")
        @Expose
        private boolean isUserRatedToProvider;
        @SerializedName("is_user_rated_to_store")
        @Expose
        private boolean isUserRatedToStore;

        public String getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public double getTotalOrderPrice() {
            return totalOrderPrice;
        }

        public String getOrderPaymentId() {
            return orderPaymentId;
        }

        public Cart getCartDetail() {
            return cartDetail;
        }

        public OrderPayment getOrderPaymentDetail() {
            return orderPaymentDetail;
        }

        public boolean isUserRatedToProvider() {
            return isUserRatedToProvider;
        }

        /**
         * Changes only this parsed object; the setter makes no request of its own.
         */
        public void setUserRatedToProvider(boolean isUserRatedToProvider) {
            this.isUserRatedToProvider = isUserRatedToProvider;
        }

        public boolean isUserRatedToStore() {
            return isUserRatedToStore;
        }

        public void setUserRatedToStore(boolean isUserRatedToStore) {
            this.isUserRatedToStore = isUserRatedToStore;
        }
    }
}
