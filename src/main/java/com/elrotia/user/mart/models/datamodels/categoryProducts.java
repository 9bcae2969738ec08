/*
 * Gson model for one titled group of products whose entries are deserialized as Items_List;
 * categoryProducts_List wraps a list of these groups.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class categoryProducts {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("items")
    @Expose
    private List<Items_List> items;

    public String getTitle() {
        return title;
    }

    public List<Items_List> getItems() {
        return items;
    }
}
