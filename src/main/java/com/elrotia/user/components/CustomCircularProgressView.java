/*
 * Draws a stroked 270-degree arc whose start angle a ValueAnimator sweeps from 0 to 360 once per
 * second, repeating without end. Each update stores the angle and invalidates the view, and onDraw
 * paints the arc at that angle. startAnimation sets it turning and first sends onModeChanged(true)
 * to every listener; onAnimationReset then fires at each repeat. stopAnimation drops the animator,
 * and it runs both on restart and on detach.
 */
package com.elrotia.user.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.elrotia.user.R;
import com.elrotia.user.interfaces.CircularProgressViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Indeterminate circular progress: an arc that turns round until the view is detached. Each
 * finished turn is reported to the listeners as onAnimationReset.
 */
public class CustomCircularProgressView extends View {

    private static final long TURN_DURATION = 1000;
    private static final float ARC_SWEEP = 270f;

    /**
     * Listeners are only ever added, never removed, and null listeners are skipped.
     */
    private final List<CircularProgressViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator rotateAnimator;
    private float startAngle;

    public CustomCircularProgressView(Context context) {
        super(context);
        init(context);
    }

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke converted to pixels: at a density of 2.0 it is 8 px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.color_app_button));
    }

    public void addListener(CircularProgressViewListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Starts (or restarts) the turning arc.
     */
    public void startAnimation() {
        // Tearing down any running animator first stops a restart from leaving two animators
        // driving startAngle.
        stopAnimation();
        for (CircularProgressViewListener listener : listeners) {
            listener.onModeChanged(true);
        }
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(TURN_DURATION);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                for (CircularProgressViewListener listener : listeners) {
                    listener.onAnimationReset();
                }
            }
        });
        rotateAnimator.start();
    }

    private void stopAnimation() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel so that the discarded animator sends no further
            // updates or callbacks.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is half the stroke, which keeps the line inside the view, plus the larger of
        // the left and top padding. For example, with an 8 px stroke, padding 10 and a 200 by 160
        // view, the inset is 14 and size is 160, so the arc box runs from 14 to 146 on both axes,
        // anchored at the top-left.
        float inset = paint.getStrokeWidth() / 2 + Math.max(getPaddingLeft(), getPaddingTop());
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        // With useCenter false, an open arc with rounded ends is drawn rather than a pie slice.
        canvas.drawArc(bounds, startAngle, ARC_SWEEP, false, paint);
    }
}
