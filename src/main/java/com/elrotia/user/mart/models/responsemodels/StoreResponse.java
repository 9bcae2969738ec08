/*
 * Gson maps a store-list reply onto this class: a success flag, an error code, the server time as
 * raw text, and the list of Store.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    /**
     * Kept as the unparsed string from server_time; nothing here converts it.
     */
    @SerializedName("server_time")
    @Expose
    private String serverTime;
    @SerializedName("stores")
    @Expose
    private List<Store> stores;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public List<Store> getStores() {
        return stores;
    }
}
