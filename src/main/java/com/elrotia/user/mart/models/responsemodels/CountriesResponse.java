/*
 * Gson reply listing Countries under a success flag and an error code; a reply without the
 * countries key leaves the list null, so it must be checked before use.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Countries;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountriesResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("countries")
    @Expose
    private List<Countries> countries;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Countries> getCountries() {
        return countries;
    }
}
