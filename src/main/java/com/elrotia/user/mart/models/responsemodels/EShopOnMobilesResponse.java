/*
 * Gson reply pairing a success flag with a list of EProducts; the list stays null if the products
 * key is missing.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.EProducts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EShopOnMobilesResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("products")
    @Expose
    private List<EProducts> products;

    public boolean isSuccess() {
        return success;
    }

    public List<EProducts> getProducts() {
        return products;
    }
}
