/*
 * A name and a numeric unique_id that callers set, bound to the keys name and unique_id; with no
 * getters, neither value can be read through this class.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetail {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("unique_id")
    @Expose
    private int uniqueId;

    public void setName(String name) {
        this.name = name;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }
}
