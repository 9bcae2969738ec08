/*
 * Gson maps a category-products reply onto this class: a success flag, an ArrayList of ProductItem
 * under items, and a List of EProducts under products.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class products_in_category_mobile {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList here and callers can pass it to setters
     * that take one.
     */
    @SerializedName("items")
    @Expose
    private ArrayList<ProductItem> items;
    @SerializedName("products")
    @Expose
    private List<EProducts> products;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<ProductItem> getItems() {
        return items;
    }

    public List<EProducts> getProducts() {
        return products;
    }
}
