/*
 * Order detail entry that Gson fills and that is nested inside ECart when the cart is parcelled.
 * writeToParcel and the Parcel constructor handle the six fields in the same order: id, product
 * id, name, price, quantity and image. The setters only assign, so values are never checked for
 * sign or range.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EItemsDetail implements Parcelable {

    @SerializedName("unique_id")
    @Expose
    private int uniqueId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * The JSON key total_price feeds a field and accessors named itemPrice, so getItemPrice
     * returns the value of total_price, and nothing here multiplies it by quantity.
     */
    @SerializedName("total_price")
    @Expose
    private double itemPrice;
    /**
     * A double, so a JSON value such as 1.5 keeps its fraction and is parcelled with writeDouble.
     */
    @SerializedName("quantity")
    @Expose
    private double quantity;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;



    /**
     * This public static CREATOR lets Android, including the readParcelable call in ECart, rebuild
     * EItemsDetail from a Parcel.
     */
    public static final Parcelable.Creator<EItemsDetail> CREATOR = new Parcelable.Creator<EItemsDetail>() {
        @Override
        public EItemsDetail createFromParcel(Parcel source) {
            return new EItemsDetail(source);
        }

        @Override
        public EItemsDetail[] newArray(int size) {
            return new EItemsDetail[size];
        }
    };

    protected EItemsDetail(Parcel in) {
        uniqueId = in.readInt();
        productId = in.readString();
        productName = in.readString();
        itemPrice = in.readDouble();
        quantity = in.readDouble();
        // featuredImage is the last value in both methods, so a new field placed before it in one
        // method but not the other would shift it.
        featuredImage=in.readString();
    }

    public EItemsDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uniqueId);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeDouble(this.itemPrice);
        dest.writeDouble(this.quantity);
        dest.writeString(this.featuredImage);
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String imageUrl) {
        this.featuredImage = imageUrl;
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
     * Returns the same instance as the static CREATOR field.
     */
    public static Creator<EItemsDetail> getCREATOR() {
        return CREATOR;
    }
}
