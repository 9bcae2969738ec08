/*
 * Gson target for a cart response. Scalar keys fill the cart ids, token, price, tax and item
 * count, while the stores array and the destination and user objects are parsed into Stores,
 * Destination and UserInfo instances. Fields have package access, and the getters and setters
 * assign without copying or checking. A key that is missing from the JSON leaves its field at
 * Java's default of null, 0 or 0.0.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cart {
    /**
     * The document id is a String, while unique_id below is a separate int, so the two identifiers
     * are not interchangeable.
     */
    @SerializedName("_id")
    @Expose
    String _id;
    @SerializedName("unique_id")
    @Expose
    int unique_id;
    @SerializedName("cart_unique_token")
    @Expose
    String cart_unique_token;
    /**
     * Price and tax are doubles, so a fractional JSON number such as 12.5 keeps its fraction.
     */
    @SerializedName("total_cart_price")
    @Expose
    double total_cart_price;
    @SerializedName("total_item_tax")
    @Expose
    double total_item_tax;
    @SerializedName("total_item_count")
    @Expose
    int total_item_count;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList here and setStores
     * accepts only that type.
     */
    @SerializedName("stores")
    @Expose
    ArrayList<Stores> stores;
    @SerializedName("destination")
    @Expose
    Destination destination;
    /**
     * The JSON key is user, but the field and its accessors use the name userInfo.
     */
    @SerializedName("user")
    @Expose
    UserInfo userInfo;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public String getCart_unique_token() {
        return cart_unique_token;
    }

    public void setCart_unique_token(String cart_unique_token) {
        this.cart_unique_token = cart_unique_token;
    }

    public double getTotal_cart_price() {
        return total_cart_price;
    }

    public void setTotal_cart_price(double total_cart_price) {
        this.total_cart_price = total_cart_price;
    }

    public double getTotal_item_tax() {
        return total_item_tax;
    }

    public void setTotal_item_tax(double total_item_tax) {
        this.total_item_tax = total_item_tax;
    }

    public int getTotal_item_count() {
        return total_item_count;
    }

    public void setTotal_item_count(int total_item_count) {
        this.total_item_count = total_item_count;
    }

    public ArrayList<Stores> getStores() {
        return stores;
    }

    public void setStores(ArrayList<Stores> stores) {
        this.stores = stores;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
