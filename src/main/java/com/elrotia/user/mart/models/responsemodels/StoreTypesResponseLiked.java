/*
 * Gson maps a reply of liked stores onto this class: a success flag, the server time as raw text,
 * and the stores as an ArrayList. Unlike StoreResponse it has no error code field.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreTypesResponseLiked {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("server_time")
    @Expose
    private String server_time;
    @SerializedName("stores")
    @Expose
    private ArrayList<Store> stores;

    public boolean isSuccess() {
        return success;
    }

    public String getServer_time() {
        return server_time;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }
}
