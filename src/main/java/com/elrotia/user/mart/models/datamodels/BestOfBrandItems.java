/*
 * Pairs an int _id read from JSON with a list of Eadvertises_detail entries.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestOfBrandItems {

    @SerializedName("_id")
    @Expose
    private int _id;

    private List<Eadvertises_detail> ads;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public List<Eadvertises_detail> getAds() {
        return ads;
    }

    public void setAds(List<Eadvertises_detail> ads) {
        this.ads = ads;
    }

}
