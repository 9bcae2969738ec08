/*
 * Gson reply for a page of ecommerce_offers_list entries, with a pages count and a price range;
 * unlike most replies here, it has no success flag.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.ecommerce_offers_list;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EcommerceOfferListResponse {

    @SerializedName("offers")
    @Expose
    private ArrayList<ecommerce_offers_list> offers;
    @SerializedName("pages")
    @Expose
    private int pages;
    /**
     * A boxed Double, unlike the primitive prices elsewhere, so a missing max_price or min_price
     * stays null, and unboxing it into a double throws NullPointerException.
     */
    @SerializedName("max_price")
    @Expose
    private Double max_price;
    @SerializedName("min_price")
    @Expose
    private Double min_price;

    public ArrayList<ecommerce_offers_list> getOffers() {
        return offers;
    }

    public int getPages() {
        return pages;
    }

    public Double getMax_price() {
        return max_price;
    }

    public Double getMin_price() {
        return min_price;
    }
}
