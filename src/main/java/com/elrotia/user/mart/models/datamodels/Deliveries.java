/*
 * Read-only Gson model of a delivery entry with id, name, image URL and a list of tag strings,
 * also passed between components as a Parcelable. The Parcel constructor reads the four values in
 * the order writeToParcel writes them.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Deliveries implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("delivery_name")
    @Expose
    private String deliveryName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("famous_products_tags")
    @Expose
    private List<String> famousProductsTags;

    public String getId() {
        return id;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getFamousProductsTags() {
        return famousProductsTags;
    }

    public Deliveries() {
    }

    protected Deliveries(Parcel in) {
        this.id = in.readString();
        this.deliveryName = in.readString();
        this.imageUrl = in.readString();
        // writeStringList stores a null list as length -1 and createStringArrayList turns that
        // back into null. Unlike in CategoryLists, null therefore survives the round trip, and a
        // non-null list comes back as a new ArrayList.
        this.famousProductsTags = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Deliveries> CREATOR = new Parcelable.Creator<Deliveries>() {
        @Override
        public Deliveries createFromParcel(Parcel source) {
            return new Deliveries(source);
        }

        @Override
        public Deliveries[] newArray(int size) {
            return new Deliveries[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.deliveryName);
        dest.writeString(this.imageUrl);
        dest.writeStringList(this.famousProductsTags);
    }
}
