/*
 * Builds a request body naming a user, that user's server token and a list of store ids, which
 * Gson serializes under the snake_case keys below. It has no getters, and the constructor is the
 * only way to set the values.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemoveFavourite {

    @SerializedName("server_token")
    @Expose
    private String server_token;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("store_ids")
    @Expose
    private ArrayList<String> store_ids;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear in
     * the serialized body.
     */
    public RemoveFavourite(String server_token, String user_id, ArrayList<String> store_ids) {
        this.server_token = server_token;
        this.user_id = user_id;
        this.store_ids = store_ids;
    }
}
