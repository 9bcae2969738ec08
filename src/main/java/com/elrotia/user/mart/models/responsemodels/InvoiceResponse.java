/*
 * Gson reply that bundles order payment entries, payment options, stores and vehicles with a
 * minimum order price, a float limit, a refer flag and a server time, under a success flag and an
 * error code.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.datamodels.PaymentOptions;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.Vehicle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InvoiceResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    /**
     * Kept as the raw string; it is not parsed into a time here.
     */
    @SerializedName("server_time")
    @Expose
    private String serverTime;
    @SerializedName("min_order_price")
    @Expose
    private double minOrderPrice;
    /**
     * A float, so large JSON numbers lose precision; for example, 16777217 reads back as 16777216.
     */
    @SerializedName("murabaha_limit")
    @Expose
    private float murabaha_limit;
    @SerializedName("is_order_refer")
    @Expose
    private boolean is_order_refer;
    /**
     * Declared as ArrayList while the other lists are List; Gson fills either kind with an
     * ArrayList.
     */
    @SerializedName("order_payment")
    @Expose
    private ArrayList<OrderPayment> orderPayment;
    @SerializedName("payments")
    @Expose
    private List<PaymentOptions> payments;
    /**
     * A list of Store objects even though the key, store, is singular.
     */
    @SerializedName("store")
    @Expose
    private List<Store> store;
    @SerializedName("vehicle_list")
    @Expose
    private List<Vehicle> vehicleList;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public double getMinOrderPrice() {
        return minOrderPrice;
    }

    public float getMurabaha_limit() {
        return murabaha_limit;
    }

    public boolean isIs_order_refer() {
        return is_order_refer;
    }

    public ArrayList<OrderPayment> getOrderPayment() {
        return orderPayment;
    }

    public List<PaymentOptions> getPayments() {
        return payments;
    }

    public List<Store> getStore() {
        return store;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }
}
