/*
 * Describes a store product received as JSON through Gson, with commissions, a discount and a list
 * of ProductItem entries, and lets it pass through an Android Parcel. Gson fills all nineteen
 * fields by their serialized keys, while the Parcel constructor and writeToParcel carry sixteen of
 * them in one fixed order. numOfItems, discount and no_items are not written to the Parcel. An
 * instance rebuilt through CREATOR therefore holds null, 0 and null for them, whatever the sender
 * had.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EProducts implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("store_id")
    private String storeId;
    @Expose
    @SerializedName("unique_id")
    private int uniqueId;
    /**
     * Mapped from the key "featured_image", the same key EProductDetail uses for featuredImage;
     * imageUrl is a separate value taken from "image_url".
     */
    @Expose
    @SerializedName("featured_image")
    private String productImage;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("sequence_number")
    private int sequenceNumber;
    @Expose
    @SerializedName("unique_id_for_store_data")
    private int uniqueIdforStoreData;
    @Expose
    @SerializedName("super_product_id")
    private String superProductId;
    /**
     * Crosses a Parcel as one byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("is_visible_in_store")
    private boolean is_visible_in_store;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * numOfItems and itemCount are two separate strings from two JSON keys; only itemCount is
     * parcelled.
     */
    @Expose
    @SerializedName("numOfItems")
    private String numOfItems;

    @Expose
    @SerializedName("itemCount")
    private String itemCount;

    @Expose
    @SerializedName("sales_commission")
    private double sales_commission;

    @Expose
    @SerializedName("shipment_commission")
    private double shipment_commission;
    @Expose
    @SerializedName("discount")
    private int discount;
    /**
     * Gson builds this list from a JSON array and leaves it null when the key is absent; it is not
     * carried through a Parcel.
     */
    @Expose
    @SerializedName("no_items")
    private ArrayList<ProductItem> no_items;

    /**
     * Leaves every field at its Java default (null, 0, 0.0, false) until setters or a deserializer
     * fill them.
     */
    public EProducts() {
    }

    /**
     * Mirrors writeToParcel value for value: four strings, uniqueId, three strings, two ints, a
     * string, the visibility byte, two strings and two doubles. A change to either order must be
     * made in both.
     */
    protected EProducts(Parcel in) {
        _id = in.readString();
        categoryId = in.readString();
        imageUrl = in.readString();
        storeId = in.readString();
        uniqueId = in.readInt();
        productImage = in.readString();
        updatedAt = in.readString();
        createdAt = in.readString();
        sequenceNumber = in.readInt();
        uniqueIdforStoreData = in.readInt();
        superProductId = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        is_visible_in_store = in.readByte() != 0;
        name = in.readString();
        itemCount = in.readString();
        sales_commission = in.readDouble();
        shipment_commission = in.readDouble();
    }

    /**
     * Lets Android recreate instances and arrays of this type from a Parcel; newArray returns null
     * slots for the caller to fill.
     */
    public static final Creator<EProducts> CREATOR = new Creator<EProducts>() {
        @Override
        public EProducts createFromParcel(Parcel in) {
            return new EProducts(in);
        }

        @Override
        public EProducts[] newArray(int size) {
            return new EProducts[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getUniqueIdforStoreData() {
        return uniqueIdforStoreData;
    }

    public void setUniqueIdforStoreData(int uniqueIdforStoreData) {
        this.uniqueIdforStoreData = uniqueIdforStoreData;
    }

    public String getSuperProductId() {
        return superProductId;
    }

    public void setSuperProductId(String superProductId) {
        this.superProductId = superProductId;
    }

    public boolean isIs_visible_in_store() {
        return is_visible_in_store;
    }

    public void setIs_visible_in_store(boolean is_visible_in_store) {
        this.is_visible_in_store = is_visible_in_store;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public double getSales_commission() {
        return sales_commission;
    }

    public void setSales_commission(double sales_commission) {
        this.sales_commission = sales_commission;
    }

    public double getShipment_commission() {
        return shipment_commission;
    }

    public void setShipment_commission(double shipment_commission) {
        this.shipment_commission = shipment_commission;
    }

    /**
     * Returns the same static CREATOR object, not a new one.
     */
    public static Creator<EProducts> getCREATOR() {
        return CREATOR;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is ignored, so the bytes written depend only on the field values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_id);
        parcel.writeString(categoryId);
        parcel.writeString(imageUrl);
        parcel.writeString(storeId);
        parcel.writeInt(uniqueId);
        parcel.writeString(productImage);
        parcel.writeString(updatedAt);
        parcel.writeString(createdAt);
        parcel.writeInt(sequenceNumber);
        parcel.writeInt(uniqueIdforStoreData);
        parcel.writeString(superProductId);
        parcel.writeByte((byte) (is_visible_in_store ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(itemCount);
        parcel.writeDouble(sales_commission);
        parcel.writeDouble(shipment_commission);
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getNumOfItems() {
        return numOfItems;
    }

    public void setNumOfItems(String numOfItems) {
        this.numOfItems = numOfItems;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ProductItem> getNo_items() {
        return no_items;
    }

    public void setNo_items(ArrayList<ProductItem> no_items) {
        this.no_items = no_items;
    }
}
