/*
 * Write-only holder for a place name and its latitude and longitude as doubles. It has no getters,
 * so values set here are not read back through this class.
 */
package com.elrotia.user.models;

/**
 * A named place near the user.
 */
public class NearPlace {

    private String placeName;
    private double placeLatitude;
    private double placeLongitude;

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceLatitude(double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public void setPlaceLongitude(double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }
}
