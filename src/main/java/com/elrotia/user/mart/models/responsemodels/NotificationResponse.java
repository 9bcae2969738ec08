/*
 * Gson maps a notification-list reply onto this class, a success flag plus the list of
 * Notificatons.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Notificatons;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Filled only from the key notificaton_list exactly as written; if that key is absent, the
     * getter returns null, not an empty list.
     */
    @SerializedName("notificaton_list")
    @Expose
    private List<Notificatons> notificatonList;

    public boolean isSuccess() {
        return success;
    }

    public List<Notificatons> getNotificatonList() {
        return notificatonList;
    }
}
