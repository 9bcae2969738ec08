/*
 * An Animation that rewrites the view's layout height on every frame, moving linearly from
 * startHeight to targetHeight, and then requests a new layout.
 */
package com.elrotia.user.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of a view from its start height to a target height.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int targetHeight;
    private final int startHeight;

    /**
     * Mind the argument order: the target height comes before the start height.
     */
    public ResizeAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: a start of 100 and a target of 300 at interpolatedTime 0.5 give 200. The int
        // cast truncates fractions.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
