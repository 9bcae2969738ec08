/*
 * Read-only model of a catalog item as Gson builds it from JSON. Each field is bound to a
 * snake_case key by @SerializedName, and there are only getters, so after parsing the values
 * change only through the lists the getters return. A key missing from the JSON leaves a primitive
 * at 0 or false and a reference at null, so callers of the list getters must handle null.
 */
package com.elrotia.user.mart.models.datamodels;

import com.elrotia.user.models.Colors;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Item {

    /**
     * Three identifiers come from separate keys (_id, the numeric unique_id and product_id), and
     * none is derived from another here.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("unique_id")
    @Expose
    private int uniqueId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("details_so")
    @Expose
    private String detailsSo;
    /**
     * Two prices are kept side by side. Nothing here compares them, so any discount must be
     * computed by the caller from price and itemPriceWithoutOffer.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("item_price_without_offer")
    @Expose
    private double itemPriceWithoutOffer;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * A list of image URLs in the order the JSON array gives them; if the key is absent the field
     * is null, not an empty list.
     */
    @SerializedName("image_url")
    @Expose
    private List<String> imageUrl;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("is_item_in_stock")
    @Expose
    private boolean is_item_in_stock;
    @SerializedName("item_rate")
    @Expose
    private double item_rate;
    /**
     * A missing key makes this count 0, and a missing item_rate likewise reads as 0.0.
     */
    @SerializedName("item_rate_count")
    @Expose
    private int item_rate_count;
    /**
     * Parsed as a double even though it is a quantity, so a JSON value with a fraction is kept; an
     * int field would make Gson reject it.
     */
    @SerializedName("total_quantity")
    @Expose
    private double total_quantity;
    @SerializedName("store_name")
    @Expose
    private String store_name;
    @SerializedName("store_image")
    @Expose
    private String store_image;
    @SerializedName("about_seller")
    @Expose
    private String about_seller;
    /**
     * isPackage and packageContents come from separate keys, and nothing here checks that one
     * agrees with the other.
     */
    @SerializedName("is_package")
    @Expose
    private boolean isPackage;
    @SerializedName("package_contents")
    @Expose
    private List<packageItemName> packageContents;
    /**
     * The flag and the day count are independent fields; a missing drop_shipping_days reads as 0
     * whatever the flag says.
     */
    @SerializedName("is_drop_shipping")
    @Expose
    private boolean is_drop_shipping;
    @SerializedName("drop_shipping_days")
    @Expose
    private int drop_shipping_days;
    @SerializedName("specifications")
    @Expose
    private List<Specifications> specifications;
    /**
     * Colors and sizes share the Colors element type, so the same parsing applies to both lists.
     */
    @SerializedName("colors")
    @Expose
    private List<Colors> colors;
    @SerializedName("sizes")
    @Expose
    private List<Colors> sizes;
    @SerializedName("review")
    @Expose
    private ArrayList<ReviewandRatings> review;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getProductId() {
        return productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getDetailsSo() {
        return detailsSo;
    }

    public double getPrice() {
        return price;
    }

    public double getItemPriceWithoutOffer() {
        return itemPriceWithoutOffer;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getStatus() {
        return status;
    }

    public boolean getIs_item_in_stock() {
        return is_item_in_stock;
    }

    public double getItem_rate() {
        return item_rate;
    }

    public int getItem_rate_count() {
        return item_rate_count;
    }

    public double getTotal_quantity() {
        return total_quantity;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_image() {
        return store_image;
    }

    public String getAbout_seller() {
        return about_seller;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public List<packageItemName> getPackageContents() {
        return packageContents;
    }

    public boolean isIs_drop_shipping() {
        return is_drop_shipping;
    }

    public int getDrop_shipping_days() {
        return drop_shipping_days;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    public List<Colors> getColors() {
        return colors;
    }

    public List<Colors> getSizes() {
        return sizes;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this item.
     */
    public ArrayList<ReviewandRatings> getReview() {
        return review;
    }
}
