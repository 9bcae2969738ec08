/*
 * Gson maps a review reply onto this class: a success flag, an error code, the store's reviews,
 * and a list of RemainingReview entries, each list from its own key.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.RemainingReview;
import com.elrotia.user.mart.models.datamodels.StoreReview;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("store_review_list")
    @Expose
    private List<StoreReview> storeReviewList;
    /**
     * Separate from storeReviewList; a reply may carry either list, and a missing one stays null.
     */
    @SerializedName("remaining_review_list")
    @Expose
    private List<RemainingReview> remainingReviewList;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<StoreReview> getStoreReviewList() {
        return storeReviewList;
    }

    public List<RemainingReview> getRemainingReviewList() {
        return remainingReviewList;
    }
}
