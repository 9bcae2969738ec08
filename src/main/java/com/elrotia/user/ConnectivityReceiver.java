package com.elrotia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.elrotia.user.utils.Utils;

/**
 * Tells the current screen when the internet connection or the GPS is switched on or off.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * A single static listener: the screen that set it last gets the callbacks.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                connectivityReceiverListener.onNetworkConnectionChanged(Utils.isInternetConnected(context));
                break;
            case LocationManager.PROVIDERS_CHANGED_ACTION:
                connectivityReceiverListener.onGpsConnectionChanged(Utils.isGpsEnable(context));
                break;
            default:
                break;
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);

        void onGpsConnectionChanged(boolean isConnected);
    }
}
