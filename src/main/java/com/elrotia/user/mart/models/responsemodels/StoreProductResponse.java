/*
 * Gson maps a store's product reply onto this class: a success flag, an error code, the list of
 * Product, and a Store object.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Product;
import com.elrotia.user.mart.models.datamodels.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreProductResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Stays 0 when error_code is absent, as with every int field Gson leaves untouched.
     */
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    @SerializedName("store")
    @Expose
    private Store store;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Store getStore() {
        return store;
    }
}
