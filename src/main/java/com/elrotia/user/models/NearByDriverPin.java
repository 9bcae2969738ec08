/*
 * Pairs a driver identifier string with a Google Maps position; both fields start null, and the
 * setters store the given references without any check.
 */
package com.elrotia.user.models;

import com.google.android.gms.maps.model.LatLng;

public class NearByDriverPin {
    private String driverID;
    private LatLng driverLocation;

    public LatLng getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(LatLng driverLocation) {
        this.driverLocation = driverLocation;
    }

    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }
}
