/*
 * Gson reply that mixes typed and raw data: brands, sub-brands and general categories stay as
 * untyped JsonArray trees, while items are bound to BestItem objects.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.BestItem;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonResponseSuuq {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * A JsonArray accepts elements of any shape, so callers must check each element's type before
     * reading it as an object or a primitive.
     */
    @SerializedName("brands")
    @Expose
    private JsonArray brands;
    @SerializedName("sub_brands")
    @Expose
    private JsonArray sub_brands;
    @SerializedName("general_category")
    @Expose
    private JsonArray general_category;
    @SerializedName("items")
    @Expose
    private List<BestItem> items;

    public boolean isSuccess() {
        return success;
    }

    public JsonArray getBrands() {
        return brands;
    }

    public JsonArray getSub_brands() {
        return sub_brands;
    }

    public JsonArray getGeneral_category() {
        return general_category;
    }

    public List<BestItem> getItems() {
        return items;
    }
}
