/*
 * Plain holder for one delivery option: an id, route and city ids, an int unique id, a name, an
 * image reference, a type string, an amount and a selection flag. No field carries Gson
 * annotations, so when Gson fills it, each JSON key must match a field name exactly, including the
 * capital A in Amount.
 */
package com.elrotia.user.mart.models.datamodels;

public class Delivery_types {

    private String _id;
    private String rout_id;
    private String city_id;

    private int unique_id;

    private String deliveries_name;

    private String featured_image;

    /**
     * A boxed Double, so it stays null when never set or when its key is absent; unboxing
     * getamount() into a double would then throw NullPointerException.
     */
    private Double Amount;

    public String get_id() {
        return _id;
    }

    public String get_rout_id() {
        return rout_id;
    }

    public String getcity_id() {
        return city_id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_rout_id(String rout_id) {
        this.rout_id = rout_id;
    }

    public void setcity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getUnique_id() {
        return unique_id;
    }

    /**
     * Returns the boxed value as stored, so callers get null rather than 0 when no amount was set.
     */
    public Double getamount(){
        return Amount;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public void setamount(Double Amount){
        this.Amount = Amount;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(String featured_image) {
        this.featured_image = featured_image;
    }

    public String getDeliveries_name() {
        return deliveries_name;
    }

    public void setDeliveries_name(String deliveries_name) {
        this.deliveries_name = deliveries_name;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Declared after its accessors, which Java allows; it starts as false and changes only through
     * setIs_selected or a matching JSON key.
     */
    private boolean is_selected;


}
