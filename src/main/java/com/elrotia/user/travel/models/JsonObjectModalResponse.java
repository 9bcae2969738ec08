/*
 * Receives a server reply through Gson, which maps each JSON key named in a @SerializedName onto
 * its field. Keys missing from a reply leave their fields null, or false for success. Array and
 * object fields keep the raw Gson tree, so callers walk them with the JsonArray and JsonObject
 * APIs.
 */
package com.elrotia.user.travel.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class JsonObjectModalResponse {

    /**
     * Keyed "Success" with a capital S; a reply with only lowercase "success" leaves this false.
     */
    @SerializedName("Success")
    private boolean success;

    @SerializedName("record")
    private JsonArray record;

    @SerializedName("properties")
    private JsonArray properties;

    /**
     * Held as a string, so callers parse it themselves before using it as a count.
     */
    @SerializedName("total_properties")
    private String total_properties;

    @SerializedName("category")
    private JsonArray category;

    @SerializedName("deals")
    private JsonArray deals;

    /**
     * "msg" and "message" are separate keys with separate fields, so a reply sets at most the one
     * it uses.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * Expected as a JSON object, not a plain id value, even though the key is "user_id".
     */
    @SerializedName("user_id")
    private JsonObject user_id;

    @SerializedName("sliders")
    private JsonArray sliders;

    @SerializedName("plans")
    private JsonArray plans;

    @SerializedName("chat_data")
    private JsonArray chat_data;

    @SerializedName("chat_id")
    private String chat_id;

    /**
     * Keyed with a capital D, "Details".
     */
    @SerializedName("Details")
    private JsonArray details;

    /**
     * The one-letter key "d" lands in the field named loginResSemesters, and the getter uses that
     * field name.
     */
    @SerializedName("d")
    private JsonArray loginResSemesters;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JsonArray getRecord() {
        return record;
    }

    public void setRecord(JsonArray record) {
        this.record = record;
    }

    public JsonArray getProperties() {
        return properties;
    }

    public void setProperties(JsonArray properties) {
        this.properties = properties;
    }

    public String getTotal_properties() {
        return total_properties;
    }

    public void setTotal_properties(String total_properties) {
        this.total_properties = total_properties;
    }

    public JsonArray getCategory() {
        return category;
    }

    public void setCategory(JsonArray category) {
        this.category = category;
    }

    public JsonArray getDeals() {
        return deals;
    }

    public void setDeals(JsonArray deals) {
        this.deals = deals;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonObject getUser_id() {
        return user_id;
    }

    public void setUser_id(JsonObject user_id) {
        this.user_id = user_id;
    }

    public JsonArray getSliders() {
        return sliders;
    }

    public void setSliders(JsonArray sliders) {
        this.sliders = sliders;
    }

    public JsonArray getPlans() {
        return plans;
    }

    public void setPlans(JsonArray plans) {
        this.plans = plans;
    }

    public JsonArray getChat_data() {
        return chat_data;
    }

    public void setChat_data(JsonArray chat_data) {
        this.chat_data = chat_data;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    /**
     * Returns the array read from key "d", or null when the reply had none.
     */
    public JsonArray getLoginResSemesters() {
        return loginResSemesters;
    }

    public void setLoginResSemesters(JsonArray loginResSemesters) {
        this.loginResSemesters = loginResSemesters;
    }

    public JsonArray getDetails() {
        return details;
    }

    public void setDetails(JsonArray details) {
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
