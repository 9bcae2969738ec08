/*
 * Gson maps a new-cart reply onto this class, a success flag plus a Cart; an absent key leaves
 * success false and cart null.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Cart;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewCartResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("cart")
    @Expose
    private Cart cart;

    public boolean isSuccess() {
        return success;
    }

    public Cart getCart() {
        return cart;
    }
}
