/*
 * Gson model for a titled group of offers with an integer id and a show_by code, holding its
 * entries as a list of OffersList.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class offers {

    @SerializedName("_id")
    @Expose
    private int _id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("show_by")
    @Expose
    private int show_by;
    /**
     * Null when offers_list is absent from the JSON, so callers iterating it must check first.
     */
    @SerializedName("offers_list")
    @Expose
    private List<OffersList> offers_list;

    public int get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public int getShow_by() {
        return show_by;
    }

    public List<OffersList> getOffers_list() {
        return offers_list;
    }
}
