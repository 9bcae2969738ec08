/*
 * Gson maps an offers reply onto this class: a success flag, a list of offers, and two lists of
 * DealsOftheDayItems, each read from its own key.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.DealsOftheDayItems;
import com.elrotia.user.mart.models.datamodels.offers;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("offerlist")
    @Expose
    private List<offers> offerlist;
    /**
     * Both this list and mobile_access hold DealsOftheDayItems; only the JSON key decides which of
     * the two an entry lands in.
     */
    @SerializedName("deals_of_day")
    @Expose
    private List<DealsOftheDayItems> deals_of_day;
    @SerializedName("mobile_access")
    @Expose
    private List<DealsOftheDayItems> mobile_access;

    public boolean getSuccess() {
        return success;
    }

    public List<offers> getOfferlist() {
        return offerlist;
    }

    public List<DealsOftheDayItems> getDeals_of_day() {
        return deals_of_day;
    }

    public List<DealsOftheDayItems> getMobile_access() {
        return mobile_access;
    }
}
