/*
 * Opening and closing times of a store, read from JSON as plain strings and passed between
 * components as a Parcelable. The strings are not parsed here, so their format is whatever the
 * server sends.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayTime implements Parcelable {

    @SerializedName("store_open_time")
    @Expose
    private String storeOpenTime;
    @SerializedName("store_close_time")
    @Expose
    private String storeCloseTime;

    public String getStoreOpenTime() {
        return storeOpenTime;
    }

    public String getStoreCloseTime() {
        return storeCloseTime;
    }

    public DayTime() {
    }

    /**
     * Reads open then close, the same order writeToParcel writes them; both are strings, so a
     * mismatch would swap them without any error.
     */
    protected DayTime(Parcel in) {
        this.storeOpenTime = in.readString();
        this.storeCloseTime = in.readString();
    }

    public static final Parcelable.Creator<DayTime> CREATOR = new Parcelable.Creator<DayTime>() {
        @Override
        public DayTime createFromParcel(Parcel source) {
            return new DayTime(source);
        }

        @Override
        public DayTime[] newArray(int size) {
            return new DayTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeOpenTime);
        dest.writeString(this.storeCloseTime);
    }
}
