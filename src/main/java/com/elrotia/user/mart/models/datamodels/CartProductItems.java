/*
 * Read-only Gson model of one cart line: unit price, quantity, a specification price total and the
 * Specifications list. Missing numbers read as 0 and a missing list as null.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartProductItems {

    @SerializedName("item_price")
    @Expose
    private double itemPrice;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    /**
     * Taken as given from the JSON; nothing here sums the specifications list to check it.
     */
    @SerializedName("total_specification_price")
    @Expose
    private double totalSpecificationPrice;
    @SerializedName("specifications")
    @Expose
    private List<Specifications> specifications;

    public double getItemPrice() {
        return itemPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalSpecificationPrice() {
        return totalSpecificationPrice;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }
}
