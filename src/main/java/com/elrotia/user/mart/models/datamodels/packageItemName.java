/*
 * Single-field Gson model holding a name read from the name key.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class packageItemName {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
