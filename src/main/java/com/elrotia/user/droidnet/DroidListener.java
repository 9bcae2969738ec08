/*
 * Callback interface that receives the new internet connectivity state as a boolean.
 */
package com.elrotia.user.droidnet;

public interface DroidListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
