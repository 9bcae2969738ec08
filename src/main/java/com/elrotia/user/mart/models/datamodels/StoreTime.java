/*
 * Holds a store's hours for one day: a day number, whether the store is open that day or open full
 * time, and a list of DayTime entries. It is read from JSON by Gson and is Parcelable, so Store
 * can write its storeTime list with writeTypedList and read it back through CREATOR. The day int,
 * the two booleans as bytes and the DayTime list must be written and read in that same order.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreTime implements Parcelable {

    @SerializedName("day")
    @Expose
    private int day;
    @SerializedName("is_store_open")
    @Expose
    private boolean isStoreOpen;
    @SerializedName("is_store_open_full_time")
    @Expose
    private boolean isStoreOpenFullTime;
    @SerializedName("day_time")
    @Expose
    private List<DayTime> dayTime;

    public int getDay() {
        return day;
    }

    public boolean isStoreOpen() {
        return isStoreOpen;
    }

    public boolean isStoreOpenFullTime() {
        return isStoreOpenFullTime;
    }

    public List<DayTime> getDayTime() {
        return dayTime;
    }

    public StoreTime() {
    }

    protected StoreTime(Parcel in) {
        this.day = in.readInt();
        this.isStoreOpen = in.readByte() != 0;
        this.isStoreOpenFullTime = in.readByte() != 0;
        // DayTime must supply a CREATOR for this call, because the list is written with
        // writeTypedList without class names.
        this.dayTime = in.createTypedArrayList(DayTime.CREATOR);
    }

    public static final Parcelable.Creator<StoreTime> CREATOR = new Parcelable.Creator<StoreTime>() {
        @Override
        public StoreTime createFromParcel(Parcel source) {
            return new StoreTime(source);
        }

        @Override
        public StoreTime[] newArray(int size) {
            return new StoreTime[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are inside the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.day);
        dest.writeByte(this.isStoreOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStoreOpenFullTime ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.dayTime);
    }
}
