/*
 * Gson target for one offer record. String keys supply ids, the offer text, a redirect value, an
 * image reference and timestamps, and int keys supply numeric codes and a counter. Three boolean
 * keys carry approval, visibility and expiry flags. Every field is private, with a getter and
 * setter that only read or assign, so nothing here filters, derives or validates anything, and
 * callers interpret the flags themselves.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealsOftheDayItems {
    /**
     * The document id is a String, while unique_id is a separate int key, so the two are not
     * interchangeable.
     */
    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("offer_detail")
    @Expose
    private String offer_detail;
    @SerializedName("redirect_to")
    @Expose
    private String redirect_to;
    /**
     * Timestamps stay as the raw JSON strings with no date parsing here, so comparing or
     * formatting them requires the caller to parse the text first.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("updated_at")
    @Expose
    private String updated_at;
    /**
     * Read from the __v key with its double underscore, and the accessors keep that spelling as
     * get__v and set__v.
     */
    @SerializedName("__v")
    @Expose
    private int __v;
    /**
     * offer_type and offer_for are plain ints copied from the JSON; this class gives their values
     * no meaning, and a missing key leaves them at 0.
     */
    @SerializedName("offer_type")
    @Expose
    private int offer_type;
    @SerializedName("unique_id")
    @Expose
    private int unique_id;
    @SerializedName("featured_image")
    @Expose
    private String featured_image;
    /**
     * A missing boolean key leaves its flag false, so an offer whose JSON lacks all three reads as
     * unapproved, not visible and without an expiry date.
     */
    @SerializedName("is_offer_approve_by_admin")
    @Expose
    private boolean is_offer_approve_by_admin;
    @SerializedName("is_offer_visible")
    @Expose
    private boolean is_offer_visible;
    @SerializedName("is_offer_have_expiry_date")
    @Expose
    private boolean is_offer_have_expiry_date;
    @SerializedName("offer_for")
    @Expose
    private int offer_for;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOffer_detail() {
        return offer_detail;
    }

    public void setOffer_detail(String offer_detail) {
        this.offer_detail = offer_detail;
    }

    public String getRedirect_to() {
        return redirect_to;
    }

    public void setRedirect_to(String redirect_to) {
        this.redirect_to = redirect_to;
    }

    public int getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(int offer_type) {
        this.offer_type = offer_type;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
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

    public String getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(String featured_image) {
        this.featured_image = featured_image;
    }

    /**
     * Boolean getters add the is prefix in front of field names that already start with is_, which
     * gives names like isIs_offer_visible.
     */
    public boolean isIs_offer_approve_by_admin() {
        return is_offer_approve_by_admin;
    }

    public void setIs_offer_approve_by_admin(boolean is_offer_approve_by_admin) {
        this.is_offer_approve_by_admin = is_offer_approve_by_admin;
    }

    public boolean isIs_offer_visible() {
        return is_offer_visible;
    }

    public void setIs_offer_visible(boolean is_offer_visible) {
        this.is_offer_visible = is_offer_visible;
    }

    public boolean isIs_offer_have_expiry_date() {
        return is_offer_have_expiry_date;
    }

    public void setIs_offer_have_expiry_date(boolean is_offer_have_expiry_date) {
        this.is_offer_have_expiry_date = is_offer_have_expiry_date;
    }

    public int getOffer_for() {
        return offer_for;
    }

    public void setOffer_for(int offer_for) {
        this.offer_for = offer_for;
    }
}
