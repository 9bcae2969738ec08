/*
 * Read-only Gson wrapper around the CartProductItems list under key items; null when that key is
 * absent.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartProducts {

    @SerializedName("items")
    @Expose
    private List<CartProductItems> items;

    public List<CartProductItems> getItems() {
        return items;
    }
}
