/*
 * Holds one user's review of a store: the rating, the text, the creation time, the ids of users
 * who liked or disliked it, and the like and dislike flags. Gson fills everything from JSON. Only
 * isLike and isDislike have setters, so those two flags can change after parsing while the id
 * lists stay as received.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreReview {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("user_rating_to_store")
    @Expose
    private float userRatingToStore;
    @SerializedName("id_of_users_like_store_comment")
    @Expose
    private List<String> idOfUsersLikeStoreComment;
    @SerializedName("id_of_users_dislike_store_comment")
    @Expose
    private List<String> idOfUsersDislikeStoreComment;
    @SerializedName("user_review_to_store")
    @Expose
    private String userReviewToStore;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * isLike and isDislike are independent booleans, so setting one does not change the other.
     */
    @SerializedName("is_like")
    @Expose
    private boolean isLike;
    @SerializedName("is_dislike")
    @Expose
    private boolean isDislike;

    public String getId() {
        return id;
    }

    public float getUserRatingToStore() {
        return userRatingToStore;
    }

    public List<String> getIdOfUsersLikeStoreComment() {
        return idOfUsersLikeStoreComment;
    }

    public List<String> getIdOfUsersDislikeStoreComment() {
        return idOfUsersDislikeStoreComment;
    }

    public String getUserReviewToStore() {
        return userReviewToStore;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isDislike() {
        return isDislike;
    }

    public void setDislike(boolean isDislike) {
        this.isDislike = isDislike;
    }
}
