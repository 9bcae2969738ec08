/*
 * Draws equal pie slices from a list of LuckyItem and spins the whole view with a property
 * animation. setData stores the list, starts icon downloads and redraws. onDraw lays the slices
 * out so that at rotation 0 slice 0 sits at the top. startLuckyWheelWithTargetIndex turns the view
 * until the chosen slice is on top, then calls the listener when the animation ends. Downloaded
 * bitmaps are cached per URL and trigger a redraw when they arrive, and isRunning blocks a second
 * spin until the first one finishes.
 */
package com.elrotia.user.spinningwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrotia.user.utils.ServerOrigin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Wheel of prizes. Slice 0 is centred at the top and the others follow clockwise. A spin turns the
 * wheel a number of full rounds (setRound) and stops with the target slice at the top, then
 * reports that slice to the LuckyRoundItemSelectedListener. While touch is enabled, a tap spins
 * to a random slice.
 */
public class LuckyWheelView extends View {

    /**
     * The spin lasts round times this value, so the default 5 rounds take 1500 ms. A round of 0 or
     * less still gets 300 ms through Math.max.
     */
    private static final long SPIN_DURATION_PER_ROUND = 300;

    /**
     * setData replaces this reference with the caller's list itself, so later changes to that list
     * show on the next draw.
     */
    private List<LuckyItem> luckyItems = new ArrayList<>();
    /**
     * Keyed by LuckyItem.icon exactly as given, not by the ServerOrigin-adjusted URL, so onDraw
     * can look a bitmap up by the item's own string.
     */
    private final Map<String, Bitmap> icons = new HashMap<>();
    private int round = 5;
    private boolean touchEnabled = true;
    /**
     * Set when a spin starts and cleared in onAnimationEnd. While it is true, new spin requests
     * return at once.
     */
    private boolean isRunning;
    private LuckyRoundItemSelectedListener luckyRoundItemSelectedListener;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final Rect iconBounds = new Rect();

    public LuckyWheelView(Context context) {
        super(context);
        init();
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LuckyWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp converted to pixels, so slice text follows the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<LuckyItem> luckyItems) {
        this.luckyItems = luckyItems;
        // An icon is requested for every item, and loadIcon skips empty URLs and ones already
        // cached.
        for (LuckyItem luckyItem : luckyItems) {
            loadIcon(luckyItem.icon);
        }
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.luckyRoundItemSelectedListener = listener;
    }

    /**
     * Spins to the slice at index; the listener hears about it when the wheel stops. A spin that
     * is still running is not interrupted.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (isRunning || luckyItems.isEmpty()) {
            return;
        }
        isRunning = true;
        float sweep = 360f / luckyItems.size();
        // Start from the same position within one turn, so every spin turns forward.
        setRotation(getRotation() % 360f);
        // Positive rotation is clockwise, so turning by 360 - index * sweep brings slice index to
        // the top. With 4 slices, index 1 and 5 rounds give 1800 + 270 = 2070 degrees. Index 0
        // gives 1800, because 360 % 360 is 0. A later spin first resets 2070 to 270, which looks
        // the same, then turns on from there.
        float targetRotation = round * 360f + (360f - index * sweep) % 360f;
        animate().rotation(targetRotation)
                .setDuration(Math.max(1, round) * SPIN_DURATION_PER_ROUND)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so this callback does not fire again for a later
                        // animation run through the same view animator.
                        animate().setListener(null);
                        // isRunning is cleared before the listener is called, so the listener can
                        // start the next spin from inside this callback.
                        isRunning = false;
                        if (luckyRoundItemSelectedListener != null) {
                            luckyRoundItemSelectedListener.LuckyRoundItemSelected(index);
                        }
                    }
                })
                .start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch on to the parent when taps are disabled or there is
        // nothing to spin.
        if (!touchEnabled || luckyItems.isEmpty()) {
            return false;
        }
        // Every other event still returns true so the view keeps receiving the gesture up to
        // ACTION_UP. Only the lift starts a spin, and a spin already running ignores it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startLuckyWheelWithTargetIndex(new Random().nextInt(luckyItems.size()));
            // performClick sends the click accessibility event and runs any OnClickListener for
            // the tap.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (luckyItems.isEmpty()) {
            return;
        }
        // The diameter is the smaller side after padding, while the centre is the centre of the
        // whole view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = size / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        wheelBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Every slice gets the same angle. With 4 items each one is 90 degrees, and slice 0 spans
        // -135 to -45.
        float sweep = 360f / luckyItems.size();
        // Slice 0 is centred on the top (-90 degrees in canvas terms).
        float startAngle = -90f - sweep / 2f;
        for (LuckyItem luckyItem : luckyItems) {
            slicePaint.setColor(luckyItem.color);
            canvas.drawArc(wheelBounds, startAngle, sweep, true, slicePaint);

            if (!TextUtils.isEmpty(luckyItem.topText)) {
                Path path = new Path();
                path.addArc(wheelBounds, startAngle, sweep);
                // topText follows the slice's outer arc, and a vertical offset of 1.5 times the
                // text size moves it inward from the rim.
                canvas.drawTextOnPath(luckyItem.topText, path, 0, textPaint.getTextSize() * 1.5f, textPaint);
            }

            // The icon or secondary text sits on the slice's middle ray at 60% of the radius.
            double middle = Math.toRadians(startAngle + sweep / 2f);
            float x = centerX + (float) (radius * 0.6 * Math.cos(middle));
            float y = centerY + (float) (radius * 0.6 * Math.sin(middle));
            Bitmap icon = luckyItem.icon == null ? null : icons.get(luckyItem.icon);
            if (icon != null) {
                // The icon box is radius / 3 wide, for example 60 px for a 180 px radius.
                int half = (int) (radius / 6);
                iconBounds.set((int) x - half, (int) y - half, (int) x + half, (int) y + half);
                canvas.drawBitmap(icon, null, iconBounds, null);
            } else if (!TextUtils.isEmpty(luckyItem.secondaryText)) {
                canvas.save();
                // Rotating by the slice's middle angle plus 90 lays the baseline across the ray
                // with the top of the text toward the rim. For slice 0 that is 0 degrees, so its
                // text is upright.
                canvas.rotate(startAngle + sweep / 2f + 90f, x, y);
                // ascent is negative, so subtracting half of (descent + ascent) centres the text
                // vertically on the point.
                canvas.drawText(luckyItem.secondaryText, x, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
                canvas.restore();
            }
            startAngle += sweep;
        }
    }

    private void loadIcon(final String url) {
        // Empty and already cached URLs are skipped. The cache key is the raw URL, while the
        // request goes to the ServerOrigin-adjusted one.
        if (TextUtils.isEmpty(url) || icons.containsKey(url)) {
            return;
        }
        Glide.with(getContext()).asBitmap().load(ServerOrigin.apply(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread. invalidate then redraws so the icon takes
                // the place of any secondary text.
                icons.put(url, resource);
                invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Once Glide clears the target, the bitmap must not be drawn, so it leaves the
                // cache and the next draw falls back to the text.
                icons.remove(url);
            }
        });
    }

    /**
     * Receives the target index once the spin animation has ended, on the main thread.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
