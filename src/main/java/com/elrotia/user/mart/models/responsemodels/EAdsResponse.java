/*
 * Gson reply holding a success flag and a list of Eadvertises_detail entries read from the images
 * key.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Eadvertises_detail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EAdsResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * The JSON key is images, but each element is an Eadvertises_detail object rather than a plain
     * URL string.
     */
    @SerializedName("images")
    @Expose
    private List<Eadvertises_detail> images;

    public boolean isSuccess() {
        return success;
    }

    public List<Eadvertises_detail> getImages() {
        return images;
    }
}
