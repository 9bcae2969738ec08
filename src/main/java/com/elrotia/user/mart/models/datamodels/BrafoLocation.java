/*
 * Coordinate pair mapped to JSON keys lat and lng.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrafoLocation {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Writes the same field as setLat, so either setter name works; Gson fills the fields directly
     * without calling any setter.
     */
    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }
}
