/*
 * Gson reply listing Cities under a success flag and an error code; cities is null whenever its
 * key is absent, so callers should check it before iterating.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Cities;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("cities")
    @Expose
    private List<Cities> cities;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Cities> getCities() {
        return cities;
    }
}
