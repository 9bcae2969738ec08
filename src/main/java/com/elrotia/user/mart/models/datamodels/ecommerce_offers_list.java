/*
 * Gson model for one offered item: a string id, a name, image URLs and both the current price and
 * the price without the offer, so the two can be compared.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ecommerce_offers_list {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A JSON array of URL strings; null when the image_url key is missing.
     */
    @SerializedName("image_url")
    @Expose
    private List<String> image_url;
    @SerializedName("price")
    @Expose
    private double price;
    /**
     * A primitive double like price, so a missing key reads as 0.0 rather than null.
     */
    @SerializedName("item_price_without_offer")
    @Expose
    private double item_price_without_offer;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImage_url() {
        return image_url;
    }

    public double getPrice() {
        return price;
    }

    public double getItem_price_without_offer() {
        return item_price_without_offer;
    }
}
