/*
 * Carries one flight search as Gson-mapped data: origin and destination city names, city and
 * airport identifiers, and a segment list kept as an untyped JSON array. Values are held only
 * through getters and setters, and toString prints every field for logging.
 */
package com.elrotia.user.travel.models.datamodels;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class searchFlights {

    @SerializedName("fromCityName")
    @Expose
    String fromCityName;
    @SerializedName("toCityName")
    @Expose
    String toCityName;
    @SerializedName("toCityId")
    @Expose
    int toCityId;
    @SerializedName("fromCityId")
    @Expose
    int fromCityId;

    @SerializedName("toAirportId")
    @Expose
    int toAirportId;
    @SerializedName("fromAirportId")
    @Expose
    int fromAirportId;

    /**
     * The segments are stored as a raw Gson tree, so their element layout is not checked here and
     * callers must read each element's members themselves.
     */
    @SerializedName("segment")
    @Expose
    JsonArray segment;

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public int getToCityId() {
        return toCityId;
    }

    public void setToCityId(int toCityId) {
        this.toCityId = toCityId;
    }

    public int getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(int fromCityId) {
        this.fromCityId = fromCityId;
    }

    public int getToAirportId() {
        return toAirportId;
    }

    public void setToAirportId(int toAirportId) {
        this.toAirportId = toAirportId;
    }

    public int getFromAirportId() {
        return fromAirportId;
    }

    public void setFromAirportId(int fromAirportId) {
        this.fromAirportId = fromAirportId;
    }

    public JsonArray getSegment() {
        return segment;
    }

    public void setSegment(JsonArray segment) {
        this.segment = segment;
    }

    @Override
    public String toString() {
        // Nested segment JSON appears through JsonArray's own toString, so the output contains its
        // full serialized text.
        return "categoryProducts_List{" +
                "fromCityName='" + fromCityName + '\'' +
                ", toCityName='" + toCityName + '\'' +
                ", toCityId=" + toCityId +
                ", fromCityId=" + fromCityId +
                ", toAirportId=" + toAirportId +
                ", fromAirportId=" + fromAirportId +
                ", segment=" + segment +
                '}';
    }
}
