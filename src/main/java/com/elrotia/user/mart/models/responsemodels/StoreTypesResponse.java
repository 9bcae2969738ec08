/*
 * Gson maps a store-types reply onto this class: status fields, two currency and exchange-rate
 * pairs, one of them named for payment, and a list of StoreTypesList groups, each holding a types
 * string and its stores.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreTypesResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("server_time")
    @Expose
    private String serverTime;
    @SerializedName("city_currency")
    @Expose
    private String city_currency;
    /**
     * Declared int, so the JSON must give a whole number here; both exchange rates default to 0
     * when their keys are absent.
     */
    @SerializedName("city_exchange_rate")
    @Expose
    private int city_exchange_rate;
    @SerializedName("city_currency_payment")
    @Expose
    private String city_currency_payment;
    @SerializedName("city_exchange_rate_payment")
    @Expose
    private int city_exchange_rate_payment;
    @SerializedName("stores")
    @Expose
    private List<StoreTypesList> stores;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getCity_currency() {
        return city_currency;
    }

    public int getCity_exchange_rate() {
        return city_exchange_rate;
    }

    public String getCity_currency_payment() {
        return city_currency_payment;
    }

    /**
     * Spelled with a lower-case c, unlike the other getters; callers must use this exact name.
     */
    public int getcity_exchange_rate_payment() {
        return city_exchange_rate_payment;
    }

    public List<StoreTypesList> getStores() {
        return stores;
    }
}
