/*
 * Gson response model with a success flag and the BestOfBrandItems list under images; keys missing
 * from the JSON leave false and null.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestOfBrandsList {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("images")
    @Expose
    private List<BestOfBrandItems> images;

    public boolean getSuccess() {
        return success;
    }

    public List<BestOfBrandItems> getImages() {
        return images;
    }
}
