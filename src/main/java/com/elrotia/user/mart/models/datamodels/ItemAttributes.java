/*
 * A name/value pair that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel writes the name and then the value, and the protected constructor
 * reads them back in that same order.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemAttributes implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public ItemAttributes() {
    }

    /**
     * Must read in the order writeToParcel writes; swapping the two reads would silently swap name
     * and value.
     */
    protected ItemAttributes(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR and uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ItemAttributes> CREATOR = new Parcelable.Creator<ItemAttributes>() {
        @Override
        public ItemAttributes createFromParcel(Parcel source) {
            return new ItemAttributes(source);
        }

        @Override
        public ItemAttributes[] newArray(int size) {
            return new ItemAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }
}
