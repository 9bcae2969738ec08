/*
 * Gson reply to an add-to-cart call: a success flag, an error code and message, and the id of the
 * cart.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCartResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed as a String; null when cart_id is absent from the JSON.
     */
    @SerializedName("cart_id")
    @Expose
    private String cartId;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getCartId() {
        return cartId;
    }
}
