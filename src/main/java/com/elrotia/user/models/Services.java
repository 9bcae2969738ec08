/*
 * Describes one selectable service entry with an identifier, two separate title fields, a type
 * code, a readiness code, an image link and a selection flag.
 */
package com.elrotia.user.models;

public class Services {

    /**
     * A public field with no accessor, read and written directly. It starts false on every new
     * instance.
     */
    public boolean isSelected;
    private String _id;
    private String service_title;
    /**
     * Separate from service_title, so each is read through its own getter. setTitle assigns this
     * field without this because the parameter name differs in case.
     */
    private String Title;
    private int service_type;

    private int isReady;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getIsReady() {
        return isReady;
    }

    public void setIsReady(int isReady) {
        this.isReady = isReady;
    }

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
