/*
 * Callback with no arguments, signalled when a progress operation is cancelled.
 */
package com.elrotia.user.interfaces;

public interface OnProgressCancelListener {
    void onProgressCancel();
}
