/*
 * Holds one item entry as parsed from JSON by Gson, with each field bound to a snake_case key
 * through @SerializedName and reached through plain getters and setters. A current price and an
 * item_price_without_offer are carried side by side as doubles so callers can compare them;
 * nothing here derives one from the other.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Items_List  {



    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total_quantity")
    @Expose
    private double total_quantity;
    @SerializedName("item_price_without_offer")
    @Expose
    private double item_price_without_offer;
    @SerializedName("image_url")
    @Expose
    private String image_url;

    /**
     * The only constructor takes all six values by position, and price, total_quantity and
     * item_price_without_offer are all doubles, so swapping them still compiles. With no no-arg
     * constructor, Gson builds instances without running this constructor.
     */
    public Items_List(String _id, double price, String name, double total_quantity, double item_price_without_offer, String image_url) {
        super();
        this._id = _id;
        this.price = price;
        this.name = name;
        this.total_quantity = total_quantity;
        this.item_price_without_offer = item_price_without_offer;
        this.image_url = image_url;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(double total_quantity) {
        this.total_quantity = total_quantity;
    }

    public double getItem_price_without_offer() {
        return item_price_without_offer;
    }

    public void setItem_price_without_offer(double item_price_without_offer) {
        this.item_price_without_offer = item_price_without_offer;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
