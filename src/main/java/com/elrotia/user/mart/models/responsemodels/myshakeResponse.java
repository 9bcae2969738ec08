/*
 * Gson maps a reply with a success flag, a pattern string and an error code onto this class.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class myshakeResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("pattern")
    @Expose
    private String pattern;
    /**
     * Unlike most replies here, the error code is a String, not an int.
     */
    @SerializedName("error_code")
    @Expose
    private String error_code;

    public boolean getSuccess() {
        return success;
    }

    public String getPattern() {
        return pattern;
    }

    public String getError_code() {
        return error_code;
    }
}
