/*
 * Records one status entry as an integer code with its date string. It is read from JSON and can
 * be passed between Android components as a Parcelable. writeToParcel writes the int first and
 * then the string, and the parcel constructor must read them back in that same order; swapping
 * them would misread the parcel.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status implements Parcelable {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("date")
    @Expose
    private String date;

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public Status() {
    }

    protected Status(Parcel in) {
        this.status = in.readInt();
        this.date = in.readString();
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are inside the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.date);
    }
}
