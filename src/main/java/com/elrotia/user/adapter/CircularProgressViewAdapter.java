/*
 * Gives empty bodies to the progress, reset, mode-change and end callbacks of
 * CircularProgressViewListener, so a subclass can override only the events it needs.
 */
package com.elrotia.user.adapter;

import com.elrotia.user.interfaces.CircularProgressViewListener;

public class CircularProgressViewAdapter implements CircularProgressViewListener {

    @Override
    public void onProgressUpdate(float currentProgress) {

    }

    @Override
    public void onAnimationReset() {

    }

    @Override
    public void onModeChanged(boolean isDetemine) {

    }

    @Override
    public void onProgressUpdateEnd(float currentProgress) {

    }
}
