/*
 * Same shape as Store_items_response, but the store key is read as Store_ItemsSearch; success,
 * time and store stay false or null when their keys are absent.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Store_ItemsSearch;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store_items_response_search {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("store")
    @Expose
    private Store_ItemsSearch store;

    public boolean getSuccess() {
        return success;
    }

    public String getTime() {
        return time;
    }

    public Store_ItemsSearch getStore() {
        return store;
    }
}
