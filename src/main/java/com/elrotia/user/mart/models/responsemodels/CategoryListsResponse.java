/*
 * Gson reply carrying a list of CategoryLists together with the city's currency code and exchange
 * rate.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryListsResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("city_currency")
    @Expose
    private String city_currency;
    /**
     * Declared as an int, so Gson reads a whole number such as 3 as 3 but fails the parse with an
     * error on a fractional value such as 1.5.
     */
    @SerializedName("city_exchange_rate")
    @Expose
    private int city_exchange_rate;
    /**
     * Declared as the concrete ArrayList type, which Gson builds directly.
     */
    @SerializedName("cat_lists")
    @Expose
    private ArrayList<CategoryLists> catLists;

    public boolean isSuccess() {
        return success;
    }

    public String getCity_currency() {
        return city_currency;
    }

    public int getCity_exchange_rate() {
        return city_exchange_rate;
    }

    public ArrayList<CategoryLists> getCatLists() {
        return catLists;
    }
}
