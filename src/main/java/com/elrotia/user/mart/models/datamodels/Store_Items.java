/*
 * Describes one store as Gson reads it from JSON, including its product list, ratings, delivery
 * times, location and flags, and exposes each field through a getter and setter. The public no-arg
 * constructor lets Gson instantiate it normally, so field initializers run. Getters return the
 * stored lists themselves, so changes a caller makes to them show up in this object.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Store_Items  {




    /**
     * The list is typed, so Gson converts each JSON element into a Store_Products; it is null if
     * the key is missing.
     */
    @SerializedName("products")
    @Expose
    private List<Store_Products> products;
    private int discount;
    private boolean is_discount_available;
    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("cover_image_url")
    @Expose
    private String cover_image_url;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * Counts are ints and rates are doubles. A missing key leaves 0, which callers cannot tell
     * apart from a real zero.
     */
    @SerializedName("provider_rate_count")
    @Expose
    private int provider_rate_count;
    @SerializedName("user_rate")
    @Expose
    private double user_rate;
    /**
     * delivery_time and delivery_time_max are two independent ints, both 0 when absent; no
     * relation between them is enforced here.
     */
    @SerializedName("delivery_time")
    @Expose
    private int delivery_time;
    @SerializedName("is_approved")
    @Expose
    private boolean is_approved;
    @SerializedName("slogan")
    @Expose
    private String slogan;
    @SerializedName("user_rate_count")
    @Expose
    private int user_rate_count;
    @SerializedName("is_food_store")
    @Expose
    private boolean is_food_store;
    @SerializedName("provider_rate")
    @Expose
    private double provider_rate;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Bound to the JSON key "location" although the field is named _location. It stays null when
     * the key is absent, so callers must check before indexing, and the class puts no bound on the
     * list's length or order.
     */
    @SerializedName("location")
    @Expose
    private List<Float> _location = null;
    @SerializedName("is_business")
    @Expose
    private boolean is_business;
    @SerializedName("is_use_item_tax")
    @Expose
    private boolean is_use_item_tax;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Primitive boolean like the other flags, so an absent key reads as false.
     */
    @SerializedName("is_store_busy")
    @Expose
    private boolean is_store_busy;
    @SerializedName("delivery_time_max")
    @Expose
    private int delivery_time_max;

    /**
     * Holds the strings exactly as received; null when the JSON has no video_ads key.
     */
    @SerializedName("video_ads")
    @Expose
    private List<String> video_ads;



    /**
     * The body is empty; fields are filled afterwards by Gson through reflection or by callers
     * through setters.
     */
    public Store_Items() {
    }

    public List<Float> get_location() {
        return _location;
    }

    public void set_location(List<Float> _location) {
        this._location = _location;
    }

    public List<Store_Products> getProducts() {
        return products;
    }

    public void setProducts(List<Store_Products> products) {
        this.products = products;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public boolean isIs_discount_available() {
        return is_discount_available;
    }

    public void setIs_discount_available(boolean is_discount_available) {
        this.is_discount_available = is_discount_available;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getProvider_rate_count() {
        return provider_rate_count;
    }

    public void setProvider_rate_count(int provider_rate_count) {
        this.provider_rate_count = provider_rate_count;
    }

    public double getUser_rate() {
        return user_rate;
    }

    public void setUser_rate(double user_rate) {
        this.user_rate = user_rate;
    }

    public int getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(int delivery_time) {
        this.delivery_time = delivery_time;
    }

    public boolean isIs_approved() {
        return is_approved;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getUser_rate_count() {
        return user_rate_count;
    }

    public void setUser_rate_count(int user_rate_count) {
        this.user_rate_count = user_rate_count;
    }

    public boolean isIs_food_store() {
        return is_food_store;
    }

    public void setIs_food_store(boolean is_food_store) {
        this.is_food_store = is_food_store;
    }

    public double getProvider_rate() {
        return provider_rate;
    }

    public void setProvider_rate(double provider_rate) {
        this.provider_rate = provider_rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_business() {
        return is_business;
    }

    public void setIs_business(boolean is_business) {
        this.is_business = is_business;
    }

    public boolean isIs_use_item_tax() {
        return is_use_item_tax;
    }

    public void setIs_use_item_tax(boolean is_use_item_tax) {
        this.is_use_item_tax = is_use_item_tax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIs_store_busy() {
        return is_store_busy;
    }

    public void setIs_store_busy(boolean is_store_busy) {
        this.is_store_busy = is_store_busy;
    }

    public int getDelivery_time_max() {
        return delivery_time_max;
    }

    public void setDelivery_time_max(int delivery_time_max) {
        this.delivery_time_max = delivery_time_max;
    }

    public List<String> getVideo_ads() {
        return video_ads;
    }

    public void setVideo_ads(List<String> video_ads) {
        this.video_ads = video_ads;
    }

}
