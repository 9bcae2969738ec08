/*
 * One group in a store-types reply: a types string and the Store list under it; StoreTypesResponse
 * holds a list of these groups.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreTypesList {

    @SerializedName("types")
    @Expose
    private String types;
    @SerializedName("stores")
    @Expose
    private List<Store> stores;

    public String getTypes() {
        return types;
    }

    public List<Store> getStores() {
        return stores;
    }
}
