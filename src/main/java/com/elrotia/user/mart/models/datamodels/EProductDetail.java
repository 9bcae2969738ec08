/*
 * Holds one product line mapped from JSON by Gson and copies it through an Android Parcel. Gson
 * fills the fields by their serialized keys. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, so the two lists must change together.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EProductDetail implements Parcelable {

    @Expose
    @SerializedName("unique_id")
    private int uniqueId;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    @SerializedName("product_name")
    private String productName;
    /**
     * Filled from the JSON key "total_price", so it holds whatever the server sends under that
     * key; nothing here multiplies it by quantity.
     */
    @Expose
    @SerializedName("total_price")
    private double itemPrice;
    /**
     * A double rather than an int, so a fractional value such as 1.5 survives both JSON mapping
     * and parcelling unchanged.
     */
    @Expose
    @SerializedName("quantity")
    private double quantity;

    @Expose
    @SerializedName("featured_image")
    private String featuredImage;

    public EProductDetail() {
    }

    /**
     * Reads int, string, string, double, double, string. Reordering any of these without the same
     * change in writeToParcel shifts every later value, for example reading a double's bytes as an
     * int.
     */
    protected EProductDetail(Parcel in) {
        uniqueId = in.readInt();
        productId = in.readString();
        productName = in.readString();
        itemPrice = in.readDouble();
        quantity = in.readDouble();
        featuredImage = in.readString();
    }

    /**
     * Android calls this to rebuild instances and typed arrays when unparcelling; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<EProductDetail> CREATOR = new Creator<EProductDetail>() {
        @Override
        public EProductDetail createFromParcel(Parcel in) {
            return new EProductDetail(in);
        }

        @Override
        public EProductDetail[] newArray(int size) {
            return new EProductDetail[size];
        }
    };

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is allowed here, since Parcel.writeString records null and readString
        // gives null back.
        dest.writeInt(uniqueId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeDouble(itemPrice);
        dest.writeDouble(quantity);
        dest.writeString(featuredImage);
    }


    public static Creator<EProductDetail> getCREATOR() {
        return CREATOR;
    }
}
