/*
 * Holds one review's rate, text and date, all as strings. Gson can read it from JSON, and as a
 * Parcelable it can be passed between Android components. The parcel constructor and writeToParcel
 * must handle the three fields in the same order.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reviews implements Parcelable {

    @SerializedName("review_rate")
    @Expose
    private String reviewRate;
    @SerializedName("review_info")
    @Expose
    private String reviewInfo;
    @SerializedName("review_date")
    @Expose
    private String reviewDate;

    public String getReviewRate() {
        return reviewRate;
    }

    public void setReviewRate(String reviewRate) {
        this.reviewRate = reviewRate;
    }

    public String getReviewInfo() {
        return reviewInfo;
    }

    public void setReviewInfo(String reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    /**
     * Lets a review be created empty and then filled through the setters.
     */
    public Reviews() {
    }

    /**
     * Reads rate, info and date in the exact order that writeToParcel writes them. Reordering
     * either side puts each value into the wrong field.
     */
    protected Reviews(Parcel in) {
        this.reviewRate = in.readString();
        this.reviewInfo = in.readString();
        this.reviewDate = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and named exactly this. newArray supplies arrays of the right type.
     */
    public static final Parcelable.Creator<Reviews> CREATOR = new Parcelable.Creator<Reviews>() {
        @Override
        public Reviews createFromParcel(Parcel source) {
            return new Reviews(source);
        }

        @Override
        public Reviews[] newArray(int size) {
            return new Reviews[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reviewRate);
        dest.writeString(this.reviewInfo);
        dest.writeString(this.reviewDate);
    }
}
