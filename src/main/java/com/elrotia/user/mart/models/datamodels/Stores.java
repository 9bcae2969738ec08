/*
 * Holds a store entry as read from JSON by Gson: its city and country ids, location, food, closed
 * and gas-delivery flags, and a list of ItemtoAddCart entries. It implements Serializable rather
 * than Parcelable. Java serialization of it succeeds only if the ItemtoAddCart objects in items
 * are Serializable too.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Stores implements Serializable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city_id")
    @Expose
    private String city_id;
    @SerializedName("country_id")
    @Expose
    private String country_id;
    /**
     * Coordinates held as Double values, unlike Store, which keeps its location as Floats.
     */
    @SerializedName("location")
    @Expose
    private List<Double> location;
    @SerializedName("is_food_store")
    @Expose
    private boolean is_food_store;
    @SerializedName("store_closed")
    @Expose
    private boolean store_closed;
    @SerializedName("is_gas_delivery")
    @Expose
    private boolean is_gas_delivery;
    @SerializedName("items")
    @Expose
    private List<ItemtoAddCart> items;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public List<Double> getLocation() {
        return location;
    }

    /**
     * Starts with a capital I, unlike the other getters, so callers must use this exact name.
     */
    public boolean Is_food_store() {
        return is_food_store;
    }

    public boolean isStoreClosed() {
        return store_closed;
    }

    public boolean getIs_gas_delivery() {
        return is_gas_delivery;
    }

    public List<ItemtoAddCart> getItems() {
        return items;
    }
}
