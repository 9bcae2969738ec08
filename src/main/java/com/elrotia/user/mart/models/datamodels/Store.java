/*
 * Describes one store: identity and contact data, delivery and distance figures, rating, tags,
 * products, opening times, and flags such as busy, closed and favourite. Gson fills most fields
 * from JSON, while priceRattingAndTag and favouriteRemove carry no JSON key and are set only
 * through setters. writeToParcel flattens the whole object into a Parcel, including its nested
 * EProducts and StoreTime lists, and the protected constructor rebuilds it, so a store can be
 * passed between Android components. Those two methods must handle the fields in the identical
 * order and with matching types.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Store implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("cover_image_url")
    @Expose
    private String cover_image_url;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Coordinates held as Float values. The parcel constructor relies on that element type when it
     * reads the list back.
     */
    @SerializedName("location")
    @Expose
    private List<Float> location;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("country_phone_code")
    @Expose
    private String countryPhoneCode;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("slogan")
    @Expose
    private String slogan;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * An int, while deliveryTimeMax below is a double. The two values are not checked against each
     * other here.
     */
    @SerializedName("delivery_time")
    @Expose
    private int deliveryTime;
    @SerializedName("delivery_time_max")
    @Expose
    private double deliveryTimeMax;
    @SerializedName("delivery_radius")
    @Expose
    private double deliveryRadius;
    /**
     * Has a setter, so the parsed value can be replaced. It is parcelled as a double like the
     * other figures.
     */
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("discount")
    @Expose
    private double discount;
    @SerializedName("is_discount_available")
    @Expose
    private boolean is_discount_available;
    @SerializedName("rate")
    @Expose
    private double rate;
    @SerializedName("rate_count")
    @Expose
    private int rateCount;
    @SerializedName("price_rating")
    @Expose
    private int priceRating;
    /**
     * Not bound to any JSON key. Callers fill it through setPriceRattingAndTag, and it survives
     * parcelling because writeToParcel includes it.
     */
    private String priceRattingAndTag;
    @SerializedName("famous_products_tags")
    @Expose
    private ArrayList<String> famousProductsTags;
    @SerializedName("product_item_name_list")
    @Expose
    private List<String> productItemNameList;
    /**
     * The elements must be Parcelable, because writeToParcel hands this list to writeTypedList and
     * the constructor rebuilds it with EProducts.CREATOR.
     */
    @SerializedName("products")
    @Expose
    private List<EProducts> productslist;
    @SerializedName("store_type")
    @Expose
    private int store_type;
    @SerializedName("is_food_store")
    @Expose
    private boolean is_food_store;
    @SerializedName("is_busy")
    @Expose
    private boolean isBusy;
    @SerializedName("is_store_closed")
    @Expose
    private boolean isStoreClosed;
    @SerializedName("re_open_time")
    @Expose
    private String reOpenTime;
    @SerializedName("is_taking_schedule_order")
    @Expose
    private boolean isTakingScheduleOrder;
    @SerializedName("is_provide_delivery_anywhere")
    @Expose
    private boolean isProvideDeliveryAnywhere;
    @SerializedName("is_provide_pickup_delivery")
    @Expose
    private boolean isProvidePickupDelivery;
    /**
     * An int, not a boolean like the other pickup and delivery flags.
     */
    @SerializedName("self_pickup")
    @Expose
    private int self_pickup;
    @SerializedName("is_genuine_products")
    @Expose
    private boolean is_genuine_products;
    @SerializedName("is_brand_certified_seller")
    @Expose
    private boolean is_brand_certified_seller;
    /**
     * Read from JSON and also settable. favouriteRemove below is tracked separately and is not
     * changed by setFavourite.
     */
    @SerializedName("favourite")
    @Expose
    private boolean favourite;
    /**
     * A local flag with no JSON key, set through setFavouriteRemove. It is kept across parcelling
     * next to favourite.
     */
    private boolean favouriteRemove;
    @SerializedName("store_time")
    @Expose
    private List<StoreTime> storeTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Float> getLocation() {
        return location;
    }

    public void setLocation(List<Float> location) {
        this.location = location;
    }

    /**
     * Phone, country code and email can be set here. Within this class, their values are read back
     * only by writeToParcel.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public double getDeliveryTimeMax() {
        return deliveryTimeMax;
    }

    public double getDeliveryRadius() {
        return deliveryRadius;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isIs_discount_available() {
        return is_discount_available;
    }

    public double getRate() {
        return rate;
    }

    public int getRateCount() {
        return rateCount;
    }

    public int getPriceRating() {
        return priceRating;
    }

    public String getPriceRattingAndTag() {
        return priceRattingAndTag;
    }

    public void setPriceRattingAndTag(String priceRattingAndTag) {
        this.priceRattingAndTag = priceRattingAndTag;
    }

    public ArrayList<String> getFamousProductsTags() {
        return famousProductsTags;
    }

    public List<String> getProductItemNameList() {
        return productItemNameList;
    }

    public List<EProducts> getProductslist() {
        return productslist;
    }

    /**
     * Setter only. Within this class, store_type is otherwise read only by writeToParcel.
     */
    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public boolean isIs_food_store() {
        return is_food_store;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isStoreClosed() {
        return isStoreClosed;
    }

    /**
     * Lets the closed state be changed after parsing, together with setReOpenTime.
     */
    public void setStoreClosed(boolean isStoreClosed) {
        this.isStoreClosed = isStoreClosed;
    }

    public String getReOpenTime() {
        return reOpenTime;
    }

    public void setReOpenTime(String reOpenTime) {
        this.reOpenTime = reOpenTime;
    }

    public boolean isTakingScheduleOrder() {
        return isTakingScheduleOrder;
    }

    public boolean isProvideDeliveryAnywhere() {
        return isProvideDeliveryAnywhere;
    }

    public boolean isProvidePickupDelivery() {
        return isProvidePickupDelivery;
    }

    public int getSelf_pickup() {
        return self_pickup;
    }

    public boolean isIs_genuine_products() {
        return is_genuine_products;
    }

    public void setIs_genuine_products(boolean is_genuine_products) {
        this.is_genuine_products = is_genuine_products;
    }

    public boolean isIs_brand_certified_seller() {
        return is_brand_certified_seller;
    }

    public void setIs_brand_certified_seller(boolean is_brand_certified_seller) {
        this.is_brand_certified_seller = is_brand_certified_seller;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setFavouriteRemove(boolean favouriteRemove) {
        this.favouriteRemove = favouriteRemove;
    }

    public boolean isFavouriteRemove() {
        return favouriteRemove;
    }

    public List<StoreTime> getStoreTime() {
        return storeTime;
    }

    /**
     * Lets an empty store be created and then filled through the setters.
     */
    public Store() {
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them. A value added, removed
     * or moved on one side must change the same way on the other, or every later field is read
     * from the wrong bytes.
     */
    protected Store(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.cover_image_url = in.readString();
        this.address = in.readString();
        // A fresh list is created first because readList adds into an existing list. As a result,
        // location is never null after unparceling.
        this.location = new ArrayList<>();
        in.readList(this.location, Float.class.getClassLoader());
        this.phone = in.readString();
        this.countryPhoneCode = in.readString();
        this.email = in.readString();
        this.slogan = in.readString();
        this.currency = in.readString();
        this.deliveryTime = in.readInt();
        this.deliveryTimeMax = in.readDouble();
        this.deliveryRadius = in.readDouble();
        this.distance = in.readDouble();
        this.discount = in.readDouble();
        // Each boolean travels as one byte. writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.is_discount_available = in.readByte() != 0;
        this.rate = in.readDouble();
        this.rateCount = in.readInt();
        this.priceRating = in.readInt();
        this.priceRattingAndTag = in.readString();
        // createStringArrayList pairs with writeStringList. A list written as null comes back as
        // null.
        this.famousProductsTags = in.createStringArrayList();
        this.productItemNameList = in.createStringArrayList();
        // Rebuilt element by element through EProducts.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        this.productslist = in.createTypedArrayList(EProducts.CREATOR);
        this.store_type = in.readInt();
        this.is_food_store = in.readByte() != 0;
        this.isBusy = in.readByte() != 0;
        this.isStoreClosed = in.readByte() != 0;
        this.reOpenTime = in.readString();
        this.isTakingScheduleOrder = in.readByte() != 0;
        this.isProvideDeliveryAnywhere = in.readByte() != 0;
        this.isProvidePickupDelivery = in.readByte() != 0;
        this.self_pickup = in.readInt();
        this.is_genuine_products = in.readByte() != 0;
        this.is_brand_certified_seller = in.readByte() != 0;
        this.favourite = in.readByte() != 0;
        this.favouriteRemove = in.readByte() != 0;
        // Each StoreTime is rebuilt through its own CREATOR, which in turn reads its DayTime list.
        // StoreTime's parcel format is therefore nested inside this one.
        this.storeTime = in.createTypedArrayList(StoreTime.CREATOR);
    }

    /**
     * Android looks up this public static field by name to rebuild Store objects, and uses
     * newArray for arrays of them.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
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
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.cover_image_url);
        dest.writeString(this.address);
        // writeList writes each Float together with a type tag, which the readList call in the
        // constructor decodes.
        dest.writeList(this.location);
        dest.writeString(this.phone);
        dest.writeString(this.countryPhoneCode);
        dest.writeString(this.email);
        dest.writeString(this.slogan);
        dest.writeString(this.currency);
        dest.writeInt(this.deliveryTime);
        dest.writeDouble(this.deliveryTimeMax);
        dest.writeDouble(this.deliveryRadius);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.discount);
        dest.writeByte(this.is_discount_available ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.rate);
        dest.writeInt(this.rateCount);
        dest.writeInt(this.priceRating);
        dest.writeString(this.priceRattingAndTag);
        dest.writeStringList(this.famousProductsTags);
        dest.writeStringList(this.productItemNameList);
        // writeTypedList calls writeToParcel on each EProducts without writing its class name. The
        // reader must therefore know the type and pass EProducts.CREATOR.
        dest.writeTypedList(this.productslist);
        dest.writeInt(this.store_type);
        dest.writeByte(this.is_food_store ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBusy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStoreClosed ? (byte) 1 : (byte) 0);
        dest.writeString(this.reOpenTime);
        dest.writeByte(this.isTakingScheduleOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProvideDeliveryAnywhere ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProvidePickupDelivery ? (byte) 1 : (byte) 0);
        dest.writeInt(this.self_pickup);
        dest.writeByte(this.is_genuine_products ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_brand_certified_seller ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favouriteRemove ? (byte) 1 : (byte) 0);
        // Written last to match the constructor, which reads storeTime as its final step.
        dest.writeTypedList(this.storeTime);
    }
}
