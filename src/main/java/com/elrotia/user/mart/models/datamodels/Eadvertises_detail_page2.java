/*
 * Holds an advertisement record from JSON through Gson, with the same keys as Eadvertises_detail
 * except category_id, product_id and title, and copies it through an Android Parcel. No field
 * carries @Expose, so a Gson instance set to exclude fields without that annotation fills none of
 * them. The Parcel constructor and writeToParcel handle all eighteen fields in one fixed order
 * that must stay identical in both. The only constructor declared takes a Parcel.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Eadvertises_detail_page2 implements Parcelable {

    /**
     * _id is the first value in the Parcel and unique_id follows as an int. Because category_id,
     * product_id and title are absent, this layout differs from Eadvertises_detail, and a Parcel
     * written by one class cannot be read by the other.
     */
    @SerializedName("_id")
    private String _id;
    @SerializedName("unique_id")
    private int unique_id;
    @SerializedName("country_id")
    private String country_id;
    @SerializedName("city_id")
    private String city_id;
    @SerializedName("ads_type")
    private int ads_type;
    @SerializedName("ads_for")
    private int ads_for;
    /**
     * Raw string kept as sent; it is not parsed here and not checked against
     * is_ads_have_expiry_date.
     */
    @SerializedName("expiry_date")
    private String expiry_date;
    @SerializedName("store_id")
    private String store_id;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("created_at")
    private String created_at;
    /**
     * image_url, image_for_mobile and image_for_banner come from three keys, and this class does
     * not choose between them.
     */
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("image_for_mobile")
    private String image_for_mobile;
    @SerializedName("image_for_banner")
    private String image_for_banner;

    /**
     * Each flag is written as one byte, 1 or 0, in this order after image_for_banner.
     */
    @SerializedName("is_ads_redirect_to_store")
    private boolean is_ads_redirect_to_store;
    @SerializedName("is_ads_have_expiry_date")
    private boolean is_ads_have_expiry_date;
    @SerializedName("is_ads_approve_by_admin")
    private boolean is_ads_approve_by_admin;
    @SerializedName("is_ads_visible")
    private boolean is_ads_visible;

    @SerializedName("ads_detail")
    private String ads_detail;

    /**
     * Reads a string, an int, two strings, two ints, seven strings, four bytes and a final string,
     * matching writeToParcel value for value.
     */
    protected Eadvertises_detail_page2(Parcel in) {
        _id = in.readString();
        unique_id = in.readInt();
        country_id = in.readString();
        city_id = in.readString();
        ads_type = in.readInt();
        ads_for = in.readInt();
        expiry_date = in.readString();
        store_id = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        image_url = in.readString();
        image_for_mobile = in.readString();
        image_for_banner = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        is_ads_redirect_to_store = in.readByte() != 0;
        is_ads_have_expiry_date = in.readByte() != 0;
        is_ads_approve_by_admin = in.readByte() != 0;
        is_ads_visible = in.readByte() != 0;
        ads_detail = in.readString();
    }

    /**
     * Android calls this to recreate instances and arrays when unparcelling; newArray returns null
     * slots.
     */
    public static final Creator<Eadvertises_detail_page2> CREATOR = new Creator<Eadvertises_detail_page2>() {
        @Override
        public Eadvertises_detail_page2 createFromParcel(Parcel in) {
            return new Eadvertises_detail_page2(in);
        }

        @Override
        public Eadvertises_detail_page2[] newArray(int size) {
            return new Eadvertises_detail_page2[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getAds_type() {
        return ads_type;
    }

    public void setAds_type(int ads_type) {
        this.ads_type = ads_type;
    }

    public int getAds_for() {
        return ads_for;
    }

    public void setAds_for(int ads_for) {
        this.ads_for = ads_for;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_for_mobile() {
        return image_for_mobile;
    }

    public void setImage_for_mobile(String image_for_mobile) {
        this.image_for_mobile = image_for_mobile;
    }

    public String getImage_for_banner() {
        return image_for_banner;
    }

    public void setImage_for_banner(String image_for_banner) {
        this.image_for_banner = image_for_banner;
    }

    public boolean isIs_ads_redirect_to_store() {
        return is_ads_redirect_to_store;
    }

    public void setIs_ads_redirect_to_store(boolean is_ads_redirect_to_store) {
        this.is_ads_redirect_to_store = is_ads_redirect_to_store;
    }

    public boolean isIs_ads_have_expiry_date() {
        return is_ads_have_expiry_date;
    }

    public void setIs_ads_have_expiry_date(boolean is_ads_have_expiry_date) {
        this.is_ads_have_expiry_date = is_ads_have_expiry_date;
    }

    public boolean isIs_ads_approve_by_admin() {
        return is_ads_approve_by_admin;
    }

    public void setIs_ads_approve_by_admin(boolean is_ads_approve_by_admin) {
        this.is_ads_approve_by_admin = is_ads_approve_by_admin;
    }

    public boolean isIs_ads_visible() {
        return is_ads_visible;
    }

    public void setIs_ads_visible(boolean is_ads_visible) {
        this.is_ads_visible = is_ads_visible;
    }

    public String getAds_detail() {
        return ads_detail;
    }

    public void setAds_detail(String ads_detail) {
        this.ads_detail = ads_detail;
    }

    /**
     * Returns the same static CREATOR object.
     */
    public static Creator<Eadvertises_detail_page2> getCREATOR() {
        return CREATOR;
    }


    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is unused. A field added here must be written at the same position the
     * constructor reads it, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_id);
        parcel.writeInt(unique_id);
        parcel.writeString(country_id);
        parcel.writeString(city_id);
        parcel.writeInt(ads_type);
        parcel.writeInt(ads_for);
        parcel.writeString(expiry_date);
        parcel.writeString(store_id);
        parcel.writeString(updated_at);
        parcel.writeString(created_at);
        parcel.writeString(image_url);
        parcel.writeString(image_for_mobile);
        parcel.writeString(image_for_banner);
        parcel.writeByte((byte) (is_ads_redirect_to_store ? 1 : 0));
        parcel.writeByte((byte) (is_ads_have_expiry_date ? 1 : 0));
        parcel.writeByte((byte) (is_ads_approve_by_admin ? 1 : 0));
        parcel.writeByte((byte) (is_ads_visible ? 1 : 0));
        parcel.writeString(ads_detail);
    }
}
