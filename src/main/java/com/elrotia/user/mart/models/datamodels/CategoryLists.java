/*
 * Gson model of a category entry that can also travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the same thirteen fields in the same order. That
 * order is the only contract between them, so any added field must be written and read at the same
 * place in both. Only categoryName and selected can be changed after parsing.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryLists implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_type")
    @Expose
    private int category_type;
    @SerializedName("selected")
    @Expose
    private int selected;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    @SerializedName("banner_image")
    @Expose
    private String banner_image;
    @SerializedName("cover_image_url")
    @Expose
    private String cover_image_url;
    @SerializedName("discount")
    @Expose
    private int discount;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed floats, so Gson reads the JSON numbers into Float values in the order the JSON lists
     * them.
     */
    @SerializedName("location")
    @Expose
    private List<Float> location;
    @SerializedName("city")
    @Expose
    private String _city;
    @SerializedName("store_id")
    @Expose
    private String store_id;
    @SerializedName("category_delivery_id")
    @Expose
    private String category_delivery_id;

    public String get_id() {
        return _id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategory_type() {
        return category_type;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public int getDiscount() {
        return discount;
    }

    public String getAddress() {
        return address;
    }

    public List<Float> getLocation() {
        return location;
    }

    public String get_city() {
        return _city;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCategory_delivery_id() {
        return category_delivery_id;
    }

    /**
     * Public no-argument constructor used when building an instance without a Parcel, such as by
     * Gson.
     */
    public CategoryLists() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads of the same type would
     * silently exchange their values instead of failing.
     */
    protected CategoryLists(Parcel in) {
        this._id = in.readString();
        this.categoryName = in.readString();
        this.category_type = in.readInt();
        this.selected = in.readInt();
        this.featuredImage = in.readString();
        this.banner_image = in.readString();
        this.cover_image_url = in.readString();
        this.discount = in.readInt();
        this.address = in.readString();
        // readList fills an existing list, so one is created first. A null location was written as
        // a -1 length and comes back as this empty list, not null.
        this.location = new ArrayList<>();
        in.readList(this.location, Float.class.getClassLoader());
        this._city = in.readString();
        this.store_id = in.readString();
        this.category_delivery_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CategoryLists> CREATOR = new Parcelable.Creator<CategoryLists>() {
        @Override
        public CategoryLists createFromParcel(Parcel source) {
            return new CategoryLists(source);
        }

        @Override
        public CategoryLists[] newArray(int size) {
            return new CategoryLists[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.categoryName);
        dest.writeInt(this.category_type);
        dest.writeInt(this.selected);
        dest.writeString(this.featuredImage);
        dest.writeString(this.banner_image);
        dest.writeString(this.cover_image_url);
        dest.writeInt(this.discount);
        dest.writeString(this.address);
        // Written as a tagged list of Float values, matched by readList on the reading side.
        dest.writeList(this.location);
        dest.writeString(this._city);
        dest.writeString(this.store_id);
        dest.writeString(this.category_delivery_id);
    }
}
