/*
 * Gson model pairing a user id and cart token with a Destination; it has setters and no getters,
 * so its values are set in code and read back only through serialization or reflection.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUpdate {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("cart_unique_token")
    @Expose
    private String cart_unique_token;
    /**
     * Any field left unset stays null, and Gson skips null fields when serializing by default, so
     * the key is then absent from the JSON.
     */
    @SerializedName("destination")
    @Expose
    private Destination destination;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCart_unique_token(String cart_unique_token) {
        this.cart_unique_token = cart_unique_token;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }
}
