package com.elrotia.user.travel.models;

import com.google.gson.annotations.SerializedName;

/**
 * A city with its airport, as listed by the cities request. The id is used both as the city id
 * and as the airport id of a search; the code is the airport code.
 */
public class Location {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("countryId")
    private int countryId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryId() {
        return countryId;
    }
}
