/*
 * Wrapper read from the category_products key that holds titled categoryProducts groups; the list
 * is null if the key is absent from the JSON.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class categoryProducts_List {

    @SerializedName("category_products")
    @Expose
    private List<categoryProducts> categoryProducts;

    public List<categoryProducts> getCategoryProducts() {
        return categoryProducts;
    }
}
