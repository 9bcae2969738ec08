package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one selectable choice inside a Specifications group: its id, name, image, price and
 * quantities, as read from JSON by Gson. Because it is Serializable, it can travel inside the
 * Serializable Specifications list. The setters for price, default selection and qty let these
 * values change after parsing.
 */
public class SpecificationSubItem implements Serializable {

    @SerializedName("_id")
    @Expose
    private String item_id;
    /**
     * A string here, while ProductItem keeps its unique_id as an int.
     */
    @SerializedName("unique_id")
    @Expose
    private String uniqueId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("price")
    @Expose
    private double price;
    /**
     * quantity comes from the quantity key and has no setter. qty below is a separate field, read
     * from the qty key, that can also be changed through setQty.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("is_default_selected")
    @Expose
    private boolean isDefaultSelected;
    @SerializedName("qty")
    @Expose
    private int qty;

    public String getItem_id() {
        return item_id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isIsDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(boolean isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
