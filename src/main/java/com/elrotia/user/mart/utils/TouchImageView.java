/*
 * Feeds every touch event to a ScaleGestureDetector and then tracks the last finger position. Both
 * act on one shared Matrix that is applied to the image. Pinching multiplies the tracked scale
 * within its limits, and moving one finger while zoomed translates the matrix. Coming back to
 * scale 1 returns drawing to the scale type the view had before zooming.
 */
package com.elrotia.user.mart.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a two-finger pinch (1x to 3x) and, when zoomed, pans with one finger.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * This is the current zoom relative to the fitted image; exactly 1 means the view is using its
     * own scale type, not the matrix.
     */
    private float scale = 1f;
    private ScaleType fitScaleType;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scale == MIN_SCALE) {
                    // Zooming starts from the image as it is drawn now.
                    fitScaleType = getScaleType();
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // The factor is recomputed from the clamped scale. At 2.8, a factor of 1.2 would
                // give 3.36, so the scale becomes 3 and the matrix scales by 3 / 2.8, about 1.07.
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == MIN_SCALE) {
                    // Going back to the saved scale type stops the matrix being used, so any pan
                    // offset is gone at 1x.
                    setScaleType(fitScaleType);
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch so that two-finger movement does not also move
                // the image.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // This is updated even when no pan happens, so the next move is measured from
                // here.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking switches to the finger still down, so
                // the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        return true;
    }
}
