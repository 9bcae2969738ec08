/*
 * Gson target that pairs an address string with a location object parsed into BrafoLocation.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Destination {
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * A nested JSON object; if the key is missing this stays null, so callers must check it before
     * use.
     */
    @SerializedName("location")
    @Expose
    private BrafoLocation location;




    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BrafoLocation getLocation() {
        return location;
    }

    public void setLocation(BrafoLocation location) {
        this.location = location;
    }

}
