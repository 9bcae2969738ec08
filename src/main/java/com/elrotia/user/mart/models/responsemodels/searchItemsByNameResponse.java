/*
 * Gson maps a name-search reply onto this class, keeping found_items and stores as raw JsonArray
 * trees instead of typed objects, so callers read their fields by key.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class searchItemsByNameResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("found_items")
    @Expose
    private JsonArray foundItems;
    @SerializedName("stores")
    @Expose
    private JsonArray stores;

    public boolean isSuccess() {
        return success;
    }

    public JsonArray getFoundItems() {
        return foundItems;
    }

    public JsonArray getStores() {
        return stores;
    }
}
