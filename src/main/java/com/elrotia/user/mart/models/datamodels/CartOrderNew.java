/*
 * Write-only request body carrying user and cart tokens, device data, a destination and an item.
 * It has setters and no getters, and Gson sends each field under its snake_case key, with
 * destination and item nested as objects. Fields left unset stay null, and Gson's default settings
 * drop null fields from the output.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartOrderNew {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("cart_unique_token")
    @Expose
    private String cart_unique_token;
    /**
     * The Java name differs from its key; the JSON key server_token is what is sent.
     */
    @SerializedName("server_token")
    @Expose
    private String serverToken;
    @SerializedName("device_type")
    @Expose
    private String device_type;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("destination")
    @Expose
    private Destination destination;
    @SerializedName("item")
    @Expose
    private ItemtoAddCart item;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCart_unique_token(String cart_unique_token) {
        this.cart_unique_token = cart_unique_token;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setItem(ItemtoAddCart item) {
        this.item = item;
    }
}
