/*
 * Read-only notification record that Gson fills from JSON: a title, a message, an image URL, a
 * type string and a product id. There are no setters, so values come only from parsing, and a
 * missing key leaves its field null.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notificatons {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("notification_type")
    @Expose
    private String notification_type;
    @SerializedName("product_id")
    @Expose
    private String product_id;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getProduct_id() {
        return product_id;
    }
}
