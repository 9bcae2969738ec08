/*
 * Carries one offer record read by Gson from JSON, plus plain accessors for every field. Its id
 * arrives under the key "id" rather than the "_id" used by the other models in this package.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersList {



    @SerializedName("id")
    @Expose
    private String _id;
    @SerializedName("offer_detail")
    @Expose
    private String offer_detail;
    @SerializedName("offer_for")
    @Expose
    private int offer_for;
    @SerializedName("featured_image")
    @Expose
    private String featured_image;
    @SerializedName("category_id")
    @Expose
    private String category_id;
    /**
     * Primitive boolean, so it is false when the JSON omits the key.
     */
    @SerializedName("is_offer_visible")
    @Expose
    private boolean is_offer_visible;
    @SerializedName("redirect_to")
    @Expose
    private String redirect_to;



    /**
     * Reads fields from an Android Parcel in a fixed order: two strings, an int, two strings, a
     * byte, then a string. Whatever writes the parcel must use exactly that order, or every later
     * field lands in the wrong slot. The visibility flag is a byte, and any non-zero value means
     * true.
     */
    protected OffersList(Parcel in) {
        _id = in.readString();
        offer_detail = in.readString();
        offer_for = in.readInt();
        featured_image = in.readString();
        category_id = in.readString();
        is_offer_visible = in.readByte() != 0;
        redirect_to = in.readString();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOffer_detail() {
        return offer_detail;
    }

    public void setOffer_detail(String offer_detail) {
        this.offer_detail = offer_detail;
    }

    public int getOffer_for() {
        return offer_for;
    }

    public void setOffer_for(int offer_for) {
        this.offer_for = offer_for;
    }

    public String getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(String featured_image) {
        this.featured_image = featured_image;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isIs_offer_visible() {
        return is_offer_visible;
    }

    public void setIs_offer_visible(boolean is_offer_visible) {
        this.is_offer_visible = is_offer_visible;
    }

    public String getRedirect_to() {
        return redirect_to;
    }

    public void setRedirect_to(String redirect_to) {
        this.redirect_to = redirect_to;
    }

}
