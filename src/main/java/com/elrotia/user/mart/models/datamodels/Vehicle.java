/*
 * Single-field Gson model carrying a vehicle's display name from the vehicle_name key;
 * InvoiceResponse holds a list of these.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("vehicle_name")
    @Expose
    private String vehicleName;

    public String getVehicleName() {
        return vehicleName;
    }
}
