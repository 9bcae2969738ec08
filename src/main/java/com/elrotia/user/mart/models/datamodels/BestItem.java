/*
 * Gson target for one JSON object that maps the keys _id, product_name, items, total_purchased and
 * sub_brand_name onto fields of the same names, with the items array parsed into ProductItem
 * objects. The setters only assign, so an instance built without Gson must be filled by the
 * caller.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestItem {

    @SerializedName("_id")
    @Expose
    private  String _id;

    @SerializedName("product_name")
    @Expose
    private String product_name;

    /**
     * Unlike the other fields, this one has package access, so classes in the same package can
     * read or replace the list without going through the getter.
     */
    @SerializedName("items")
    @Expose
    List<ProductItem> items;

    @SerializedName("total_purchased")
    @Expose
    private  int total_purchased;

    @SerializedName("sub_brand_name")
    @Expose
    private  String sub_brand_name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String imageUrl) {
        this.product_name = imageUrl;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through getItems.
     */
    public void setItems(List<ProductItem> featureBuyItemsList) {
        this.items = featureBuyItemsList;
    }


    public int getTotal_purchased() {
        return total_purchased;
    }

    public void setTotal_purchased(int id) {
        this.total_purchased = id;
    }

    public String getSub_brand_name() {
        return sub_brand_name;
    }

    public void setSub_brand_name(String imageUrl) {
        this.sub_brand_name = imageUrl;
    }
}
