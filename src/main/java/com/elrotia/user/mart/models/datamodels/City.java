/*
 * Read-only Gson model of a city: its id, country id, name, timezone string, and four flags for
 * cash and other payment modes and whether promos apply to each. Getters carry an extra Is, for
 * example isIsCashPaymentMode, since the fields already start with is. A flag missing from the
 * JSON reads as false.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    /**
     * Kept as the raw string from JSON; no time zone object is built here.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("is_cash_payment_mode")
    @Expose
    private boolean isCashPaymentMode;
    @SerializedName("is_other_payment_mode")
    @Expose
    private boolean isOtherPaymentMode;
    @SerializedName("is_promo_apply_for_cash")
    @Expose
    private boolean isPromoApplyForCash;
    @SerializedName("is_promo_apply_for_other")
    @Expose
    private boolean isPromoApplyForOther;

    public String getId() {
        return id;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isIsCashPaymentMode() {
        return isCashPaymentMode;
    }

    public boolean isIsOtherPaymentMode() {
        return isOtherPaymentMode;
    }

    public boolean isIsPromoApplyForCash() {
        return isPromoApplyForCash;
    }

    public boolean isIsPromoApplyForOther() {
        return isPromoApplyForOther;
    }
}
