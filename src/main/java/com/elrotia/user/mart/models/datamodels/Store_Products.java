/*
 * Groups a named set of items with a start time string and an end time string, as read from JSON.
 * items stays a raw Gson JsonArray rather than a typed list, so whoever reads it must convert each
 * element.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store_Products {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("items")
    @Expose
    private JsonArray items;

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public JsonArray getItems() {
        return items;
    }
}
