/*
 * Callback with no arguments, signalled when a network connection is reported.
 */
package com.elrotia.user.interfaces;

public interface NetworkListener {

    void onNetworkConnected();

}
