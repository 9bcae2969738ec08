/*
 * An order summary that Gson parses and that Android components pass to each other as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle the same sixteen
 * fields in the same order, because a Parcel stores no field names. Booleans travel as single
 * bytes. The nested Cart travels as a JSON string made by Gson, so Cart itself does not need to be
 * Parcelable.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("unique_id")
    @Expose
    private int uniqueId;
    @SerializedName("cart_id")
    @Expose
    private String cart_id;
    @SerializedName("order_payment_id")
    @Expose
    private String order_payment_id;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("store_image")
    @Expose
    private String storeImage;
    /**
     * Both statuses are plain int codes; nothing here maps a code to a meaning.
     */
    @SerializedName("order_status")
    @Expose
    private int orderStatus;
    @SerializedName("delivery_status")
    @Expose
    private int deliveryStatus;
    @SerializedName("order_total_price")
    @Expose
    private double orderTotalPrice;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * created_at is kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("is_user_show_invoice")
    @Expose
    private boolean isUserShowInvoice;
    @SerializedName("is_emuraabaha")
    @Expose
    private boolean is_emuraabaha;
    @SerializedName("bank_confirm")
    @Expose
    private boolean bank_confirm;
    /**
     * The nested cart object, parsed by Gson in the same pass as the order.
     */
    @SerializedName("cart_detail")
    @Expose
    private Cart cartDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getOrder_payment_id() {
        return order_payment_id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public double getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isUserShowInvoice() {
        return isUserShowInvoice;
    }

    public boolean isIs_emuraabaha() {
        return is_emuraabaha;
    }

    public boolean isBank_confirm() {
        return bank_confirm;
    }

    public Cart getCartDetail() {
        return cartDetail;
    }

    public Order() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later value is read from the wrong bytes.
     */
    protected Order(Parcel in) {
        this.id = in.readString();
        this.uniqueId = in.readInt();
        this.cart_id = in.readString();
        this.order_payment_id = in.readString();
        this.storeName = in.readString();
        this.storeImage = in.readString();
        this.orderStatus = in.readInt();
        this.deliveryStatus = in.readInt();
        this.orderTotalPrice = in.readDouble();
        this.quantity = in.readInt();
        this.currency = in.readString();
        this.createdAt = in.readString();
        // A byte of 0 means false and any other value means true, matching the 1 or 0 that
        // writeToParcel writes.
        this.isUserShowInvoice = in.readByte() != 0;
        this.is_emuraabaha = in.readByte() != 0;
        this.bank_confirm = in.readByte() != 0;
        // The cart is rebuilt by parsing the JSON string written last. If cartDetail was null,
        // Gson wrote the text null, and parsing that returns null, so a missing cart survives the
        // round trip.
        this.cartDetail = new Gson().fromJson(in.readString(), Cart.class);
    }

    /**
     * Android finds this field by the name CREATOR and uses it to rebuild orders and order arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.uniqueId);
        dest.writeString(this.cart_id);
        dest.writeString(this.order_payment_id);
        dest.writeString(this.storeName);
        dest.writeString(this.storeImage);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.deliveryStatus);
        dest.writeDouble(this.orderTotalPrice);
        dest.writeInt(this.quantity);
        dest.writeString(this.currency);
        dest.writeString(this.createdAt);
        dest.writeByte(this.isUserShowInvoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_emuraabaha ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bank_confirm ? (byte) 1 : (byte) 0);
        // A fresh Gson converts every non-transient Cart field, whether or not it carries @Expose,
        // because this instance is built without the expose-only exclusion.
        dest.writeString(new Gson().toJson(this.cartDetail));
    }
}
