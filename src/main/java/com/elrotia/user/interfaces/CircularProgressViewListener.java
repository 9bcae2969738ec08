/*
 * Callbacks for a circular progress view: mode switches, progress updates and their end, and
 * animation resets.
 */
package com.elrotia.user.interfaces;

public interface CircularProgressViewListener {
    void onModeChanged(boolean isIndeterminateMode);

    void onProgressUpdate(float progress);

    void onProgressUpdateEnd(float progress);

    void onAnimationReset();
}
