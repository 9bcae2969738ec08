/*
 * Describes one cart line. Gson maps each field to its snake_case key, and Serializable lets a
 * whole line, with its specification list, go through Java serialization. Most fields are filled
 * through setters. promotion and is_promotion_available have getters only, so they take values
 * only from parsed JSON. Product id, color, size, total_quantity and the two commissions can be
 * set but have no getter here.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemtoAddCart implements Serializable {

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
    /**
     * A single URL string, unlike the list that Item holds, so only one image travels with a cart
     * line.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("price")
    @Expose
    private double price;
    /**
     * quantity is an int while total_quantity is a double; each is set on its own and neither is
     * derived from the other.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("total_quantity")
    @Expose
    private double total_quantity;
    /**
     * Stored as given. Nothing here recomputes it when price or quantity change: after
     * setQuantity(3) on a line priced 2.0, the total stays whatever was last set, not 6.0.
     */
    @SerializedName("total_item_price")
    @Expose
    private double total_item_price;
    /**
     * Getter-only pair whose values come only from parsed JSON; a freshly built object reports 0.0
     * and false.
     */
    @SerializedName("promotion")
    @Expose
    private double promotion;
    @SerializedName("is_promotion_available")
    @Expose
    private boolean is_promotion_available;
    @SerializedName("order_item_description")
    @Expose
    private String order_item_description;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("size")
    @Expose
    private String size;
    /**
     * Both commissions can only be set; no method here reads or sums them.
     */
    @SerializedName("sales_commission")
    @Expose
    private double sales_commission;
    @SerializedName("shipment_commission")
    @Expose
    private double shipment_commission;
    /**
     * The getter returns this same ArrayList, so items a caller adds appear in this cart line.
     */
    @SerializedName("specifications")
    @Expose
    private ArrayList<SpecificationSubItem> specifications;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotal_quantity(double total_quantity) {
        this.total_quantity = total_quantity;
    }

    public double getTotal_item_price() {
        return total_item_price;
    }

    public void setTotal_item_price(double total_item_price) {
        this.total_item_price = total_item_price;
    }

    public double getPromotion() {
        return promotion;
    }

    public boolean isIs_promotion_available() {
        return is_promotion_available;
    }

    public String getOrder_item_description() {
        return order_item_description;
    }

    public void setOrder_item_description(String order_item_description) {
        this.order_item_description = order_item_description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSales_commission(double sales_commission) {
        this.sales_commission = sales_commission;
    }

    public void setShipment_commission(double shipment_commission) {
        this.shipment_commission = shipment_commission;
    }

    public ArrayList<SpecificationSubItem> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(ArrayList<SpecificationSubItem> specifications) {
        this.specifications = specifications;
    }
}
