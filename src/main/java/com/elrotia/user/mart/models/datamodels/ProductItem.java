/*
 * Holds one product entry as read from JSON by Gson, with each field bound to its snake_case key
 * through @SerializedName. The class has only getters, so its values are filled by Gson when a
 * response is parsed and this code never changes them afterwards. The item's options arrive as a
 * nested list of Specifications, and each of those holds its own SpecificationSubItem choices.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductItem {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Numeric, unlike the string _id above. A missing key leaves it at 0, as it does for every
     * primitive field here.
     */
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
    @SerializedName("instruction")
    @Expose
    private String instruction;
    /**
     * A list of image URLs rather than a single one. It stays null when the key is absent from the
     * JSON.
     */
    @SerializedName("image_url")
    @Expose
    private List<String> imageUrl;
    @SerializedName("price")
    @Expose
    private double price;
    /**
     * Held separately from price. The two values can differ, and nothing in this class checks or
     * relates them.
     */
    @SerializedName("item_price_without_offer")
    @Expose
    private double itemPriceWithoutOffer;
    @SerializedName("promotion")
    @Expose
    private double promotion;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    /**
     * A double, while quantity and maxItemQuantity are ints.
     */
    @SerializedName("total_quantity")
    @Expose
    private double total_quantity;
    @SerializedName("max_item_quantity")
    @Expose
    private int maxItemQuantity;
    @SerializedName("item_rate")
    @Expose
    private float item_rate;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("store_name")
    @Expose
    private String store_name;
    @SerializedName("is_item_in_stock")
    @Expose
    private boolean is_item_in_stock;
    @SerializedName("is_visible_in_store")
    @Expose
    private boolean is_visible_in_store;
    @SerializedName("specifications")
    @Expose
    private List<Specifications> specifications;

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

    public String getInstruction() {
        return instruction;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getItemPriceWithoutOffer() {
        return itemPriceWithoutOffer;
    }

    public double getPromotion() {
        return promotion;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotal_quantity() {
        return total_quantity;
    }

    public int getMaxItemQuantity() {
        return maxItemQuantity;
    }

    public float getItem_rate() {
        return item_rate;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStore_name() {
        return store_name;
    }

    public boolean isIs_item_in_stock() {
        return is_item_in_stock;
    }

    /**
     * Named without the get or isIs prefix that the other boolean getters use, so callers must use
     * this exact name.
     */
    public boolean is_visible_in_store() {
        return is_visible_in_store;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * item's list too.
     */
    public List<Specifications> getSpecifications() {
        return specifications;
    }
}
