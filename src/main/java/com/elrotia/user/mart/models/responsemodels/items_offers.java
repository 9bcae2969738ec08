/*
 * Holds the categories list of an offers reply as categoriesOffers entries; it is null when the
 * categories key is absent.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class items_offers {

    @SerializedName("categories")
    @Expose
    private ArrayList<categoriesOffers> categories;

    public ArrayList<categoriesOffers> getCategories() {
        return categories;
    }
}
