/*
 * Gson maps a popular-items reply onto this class, a success flag plus a list of ProductItem; the
 * success getter is named getSuccess, not isSuccess.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopularProductItemsResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("items")
    @Expose
    private List<ProductItem> items;

    public boolean getSuccess() {
        return success;
    }

    public List<ProductItem> getItems() {
        return items;
    }
}
