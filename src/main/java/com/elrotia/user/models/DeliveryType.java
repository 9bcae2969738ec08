/*
 * Mutable holder for one delivery option: its id, display name, image URL, an int flag named for
 * needing a description, and a JSON array of URLs, plus a selection flag for the caller to toggle.
 * Accessors only assign or return fields, with no parsing or checks.
 */
package com.elrotia.user.models;

import org.json.JSONArray;

public class DeliveryType {

    private String _id;

    private String type_image_url;

    private String typename;

    private int is_need_description;

    /**
     * Held by reference: the setter keeps the caller's JSONArray and the getter returns that same
     * object, so edits through either are shared.
     */
    private JSONArray url_array;

    /**
     * Public and also reachable through isSelected/setSelected, so it can be read or written
     * either way; starts false.
     */
    public boolean isSelected;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType_image_url() {
        return type_image_url;
    }

    public void setType_image_url(String type_image_url) {
        this.type_image_url = type_image_url;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getIs_need_description() {
        return is_need_description;
    }

    public void setIs_need_description(int is_need_description) {
        this.is_need_description = is_need_description;
    }

    public JSONArray getUrl_array() {
        return url_array;
    }

    public void setUrl_array(JSONArray url_array) {
        this.url_array = url_array;
    }
}
