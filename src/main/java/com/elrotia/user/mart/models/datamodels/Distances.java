/*
 * Carries a distance and a travel duration, each as a number plus a display string, bound to the
 * JSON keys value, text, duration and duration_text. The class has only setters, so code can fill
 * one but cannot read it back through this type.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distances {

    @SerializedName("value")
    @Expose
    private double value;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("duration")
    @Expose
    private double duration;
    @SerializedName("duration_text")
    @Expose
    private String durationText;

    public void setValue(double value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }
}
