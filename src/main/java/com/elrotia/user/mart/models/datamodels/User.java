/*
 * Holds a user's account data as read from JSON: ids, server token, name and contact fields,
 * verification flags, points, referrals, wallet balance, account number, and lists of social ids,
 * orders and favourite store ids. There are no setters, so values come only from Gson or from a
 * Parcel. writeToParcel and the parcel constructor walk the same eighteen fields in the same
 * order: nine strings, two verification bytes, two more strings, a float, an int and three string
 * lists.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * The token is parcelled together with the other fields, so any component that receives this
     * User through a Parcel also receives the token.
     */
    @SerializedName("server_token")
    @Expose
    private String serverToken;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("is_phone_number_verified")
    @Expose
    private boolean isPhoneNumberVerified;
    @SerializedName("is_email_verified")
    @Expose
    private boolean isEmailVerified;
    /**
     * total_points and totalReferrals are kept as strings, not numbers. Callers that need
     * arithmetic must parse them first.
     */
    @SerializedName("total_points")
    @Expose
    private String total_points;
    @SerializedName("total_referrals")
    @Expose
    private String totalReferrals;
    /**
     * A float that crosses the parcel through writeFloat and readFloat, so its precision stays
     * that of a float.
     */
    @SerializedName("wallet")
    @Expose
    private float wallet;
    @SerializedName("account_number")
    @Expose
    private int account_number;
    @SerializedName("social_id")
    @Expose
    private List<String> socialId;
    @SerializedName("orders")
    @Expose
    private List<String> orders;
    @SerializedName("favourite_stores")
    @Expose
    private List<String> favouriteStores;

    public String getId() {
        return id;
    }

    public String getServerToken() {
        return serverToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public boolean isIsEmailVerified() {
        return isEmailVerified;
    }

    public String getTotal_points() {
        return total_points;
    }

    public String getTotalReferrals() {
        return totalReferrals;
    }

    public float getWallet() {
        return wallet;
    }

    public int getAccount_number() {
        return account_number;
    }

    public List<String> getSocialId() {
        return socialId;
    }

    public List<String> getOrders() {
        return orders;
    }

    public List<String> getFavouriteStores() {
        return favouriteStores;
    }

    public User() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. Inserting a field on one side only
     * would shift every value after it.
     */
    protected User(Parcel in) {
        this.id = in.readString();
        this.serverToken = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.zipcode = in.readString();
        this.imageUrl = in.readString();
        // Each verification flag reads back as true for any non-zero byte; writeToParcel writes 1
        // or 0.
        this.isPhoneNumberVerified = in.readByte() != 0;
        this.isEmailVerified = in.readByte() != 0;
        this.total_points = in.readString();
        this.totalReferrals = in.readString();
        this.wallet = in.readFloat();
        this.account_number = in.readInt();
        // These three lists pair with writeStringList. A list written as null comes back as null
        // rather than empty.
        this.socialId = in.createStringArrayList();
        this.orders = in.createStringArrayList();
        this.favouriteStores = in.createStringArrayList();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild User objects and arrays of them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.serverToken);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.isPhoneNumberVerified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEmailVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.total_points);
        dest.writeString(this.totalReferrals);
        dest.writeFloat(this.wallet);
        dest.writeInt(this.account_number);
        dest.writeStringList(this.socialId);
        dest.writeStringList(this.orders);
        dest.writeStringList(this.favouriteStores);
    }
}
