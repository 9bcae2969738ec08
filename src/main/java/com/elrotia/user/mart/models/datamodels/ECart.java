/*
 * Cart summary that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel writes the eight fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Any added field must go into both
 * methods at the same position. The nested order detail travels as its own Parcelable,
 * EItemsDetail.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  ECart implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("cart_unique_token")
    @Expose
    private String cartUniqueToken;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("server_token")
    @Expose
    private String serverToken;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("order_details")
    @Expose
    private EItemsDetail orderDetails;
    @SerializedName("total_item_count")
    @Expose
    private int totalItemCount;
    @SerializedName("total_cart_price")
    @Expose
    private double totalCartPrice;
    /**
     * Android looks up this public static field named CREATOR to rebuild ECart objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ECart> CREATOR = new Parcelable.Creator<ECart>() {
        @Override
        public ECart createFromParcel(Parcel source) {
            return new ECart(source);
        }

        @Override
        public ECart[] newArray(int size) {
            return new ECart[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them; reading out of order would
     * put strings into the wrong fields or misread the int and double.
     */
    protected ECart(Parcel in) {
        _id = in.readString();
        cartUniqueToken = in.readString();
        userId = in.readString();
        serverToken = in.readString();
        storeId = in.readString();
        // The EItemsDetail class loader lets the Parcel create the class whose name
        // writeParcelable stored; a null written there comes back as null.
        orderDetails = in.<EItemsDetail>readParcelable(EItemsDetail.class.getClassLoader());
        totalItemCount = in.readInt();
        totalCartPrice = in.readDouble();
    }

    /**
     * Gives Gson and other callers an empty cart whose strings are null and whose numbers are
     * zero.
     */
    public ECart() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.cartUniqueToken);
        dest.writeString(this.userId);
        dest.writeString(this.serverToken);
        dest.writeString(this.storeId);
        // The flags passed in are forwarded, so the nested detail is written under the same write
        // conditions as the cart.
        dest.writeParcelable(this.orderDetails, flags);
        dest.writeInt(this.totalItemCount);
        dest.writeDouble(this.totalCartPrice);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCartUniqueToken() {
        return cartUniqueToken;
    }

    public void setCartUniqueToken(String cartUniqueToken) {
        this.cartUniqueToken = cartUniqueToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public EItemsDetail getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(EItemsDetail orderDetails) {
        this.orderDetails = orderDetails;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public double getTotalCartPrice() {
        return totalCartPrice;
    }

    public void setTotalCartPrice(double totalCartPrice) {
        this.totalCartPrice = totalCartPrice;
    }

    /**
     * Returns the same instance as the static CREATOR field.
     */
    public static Creator<ECart> getCREATOR() {
        return CREATOR;
    }
}
