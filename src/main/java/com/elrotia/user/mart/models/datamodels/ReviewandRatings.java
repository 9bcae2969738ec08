/*
 * Models one review as four strings (date, text, rate and user id) and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must stay in step,
 * because the CREATOR rebuilds each object by reading the same four strings back in the order they
 * were written.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewandRatings implements Parcelable {

    @SerializedName("rateDate")
    @Expose
    private String rateDate;
    @SerializedName("review")
    @Expose
    private String review;
    /**
     * The rate is kept as a string, so callers must parse it before doing arithmetic.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("userID")
    @Expose
    private String userID;

    protected ReviewandRatings(Parcel in) {
        rateDate = in.readString();
        review = in.readString();
        rate = in.readString();
        userID = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unmarshalling, so it must stay
     * public static final.
     */
    public static final Creator<ReviewandRatings> CREATOR = new Creator<ReviewandRatings>() {
        @Override
        public ReviewandRatings createFromParcel(Parcel in) {
            return new ReviewandRatings(in);
        }

        @Override
        public ReviewandRatings[] newArray(int size) {
            return new ReviewandRatings[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rateDate);
        dest.writeString(review);
        dest.writeString(rate);
        dest.writeString(userID);
    }

    public String getRateDate() {
        return rateDate;
    }

    public void setRateDate(String rateDate) {
        this.rateDate = rateDate;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
