/*
 * Passes two broadcast actions to whatever listener is stored in the static adminApprovedListener
 * field: the approval action calls onAdminApproved and the decline action calls onAdminDeclined.
 * Any other action is ignored, and nothing is called while the field is null.
 */
package com.elrotia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The type Admin approved receiver.
 */
public class AdminApprovedReceiver extends BroadcastReceiver {

    /**
     * The interface Admin approved listener.
     */
    public interface AdminApprovedListener {
        /**
         * On admin approved.
         */
        void onAdminApproved();

        /**
         * On admin declined.
         */
        void onAdminDeclined();
    }

    /**
     * Static, so a single listener is shared by all instances of this receiver, and the latest
     * assignment is the only one notified.
     */
    public static AdminApprovedListener adminApprovedListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A switch on a String throws NullPointerException when the intent carries no action.
        switch (intent.getAction()) {

            case "eber.client.CLIENT_APPROVED":
                if (adminApprovedListener != null) {
                    adminApprovedListener.onAdminApproved();
                }
                break;

            case "eber.client.CLIENT_DECLINE":
                if (adminApprovedListener != null) {
                    adminApprovedListener.onAdminDeclined();
                }
                break;
        }

    }
}
