/*
 * Holds one lazily created instance with a list of connectivity listeners; removing a listener
 * that is not in the list leaves it unchanged.
 */
package com.elrotia.user.droidnet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of internet connectivity changes for the whole app.
 */
public class DroidNet {

    private static DroidNet droidNet;
    private final List<DroidListener> internetConnectivityListeners = new ArrayList<>();

    private DroidNet() {
    }

    public static DroidNet getInstance() {
        if (droidNet == null) {
            droidNet = new DroidNet();
        }
        return droidNet;
    }

    public void removeInternetConnectivityChangeListener(DroidListener droidListener) {
        internetConnectivityListeners.remove(droidListener);
    }
}
