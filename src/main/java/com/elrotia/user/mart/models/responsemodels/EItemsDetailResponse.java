/*
 * Gson reply for one item's details: the Item itself, its variations as further Item objects, a
 * city name and a return policy string, with store and product left as raw JsonObject trees.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Item;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EItemsDetailResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("item")
    @Expose
    private Item item;
    @SerializedName("variations")
    @Expose
    private List<Item> variations;
    /**
     * Kept as an untyped JsonObject tree, like product below; callers read its keys by name and
     * get no compile-time checking.
     */
    @SerializedName("store")
    @Expose
    private JsonObject store;
    @SerializedName("product")
    @Expose
    private JsonObject product;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("return_policy")
    @Expose
    private String return_policy;

    public boolean getSuccess() {
        return success;
    }

    public Item getItem() {
        return item;
    }

    public List<Item> getVariations() {
        return variations;
    }

    public JsonObject getStore() {
        return store;
    }

    public JsonObject getProduct() {
        return product;
    }

    public String getCity() {
        return city;
    }

    public String getReturn_policy() {
        return return_policy;
    }
}
