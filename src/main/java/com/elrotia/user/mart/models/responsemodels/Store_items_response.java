/*
 * Gson maps a store-items reply onto this class: a success flag, a time string from the key time,
 * and one Store_Items object under store; absent keys leave false or null.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Store_Items;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store_items_response {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("store")
    @Expose
    private Store_Items store;

    public boolean getSuccess() {
        return success;
    }

    public String getTime() {
        return time;
    }

    public Store_Items getStore() {
        return store;
    }
}
