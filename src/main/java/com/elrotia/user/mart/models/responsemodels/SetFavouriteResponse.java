/*
 * Gson maps the reply to a favourite change onto this class, a success flag plus the favourite
 * store list as plain strings.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetFavouriteResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("favourite_stores")
    @Expose
    private List<String> favouriteStores;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getFavouriteStores() {
        return favouriteStores;
    }
}
