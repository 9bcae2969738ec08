/*
 * One category entry from an offers reply: its _id, its name, and a count read from num_of_items,
 * which is 0 when that key is absent.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class categoriesOffers {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("num_of_items")
    @Expose
    private int numOfItems;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getNumOfItems() {
        return numOfItems;
    }
}
