/*
 * Read-only Gson model with country name, dialling code and the allowed range of phone number
 * lengths.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Countries {

    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("country_phone_code")
    @Expose
    private String countryPhoneCode;
    /**
     * Both bounds read as 0 when their keys are missing from the JSON.
     */
    @SerializedName("min_phone_number_length")
    @Expose
    private int minPhoneNumberLength;
    @SerializedName("max_phone_number_length")
    @Expose
    private int maxPhoneNumberLength;

    public String getCountryName() {
        return countryName;
    }

    /**
     * The code is kept as a string, so a leading plus sign survives.
     */
    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public int getMinPhoneNumberLength() {
        return minPhoneNumberLength;
    }

    public int getMaxPhoneNumberLength() {
        return maxPhoneNumberLength;
    }
}
