// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (MaterialShowcaseView, not served by any registry): a dimmed overlay with a cut-out around one view, a title, a text and a dismiss word.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

/**
 * A dimmed overlay that the Builder fills in. show adds it to the activity's decor view after the
 * delay, and hide removes it and runs the dismiss listener. onDraw clears the target's shape out
 * of the mask colour.
 */
public class MaterialShowcaseView extends FrameLayout implements View.OnTouchListener {

    static final String PREFS_NAME = "material_showcaseview_prefs";

    private Target target;
    private Shape shape;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private long delay = 0;
    private boolean dismissOnTouch = false;
    private int maskColour = Color.parseColor("#dd335075");
    private final Paint eraser;
    private Runnable dismissListener;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser = new Paint();
        eraser.setColor(0xFFFFFFFF);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setFlags(Paint.ANTI_ALIAS_FLAG);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 48);
        titleView = new TextView(context);
        titleView.setTextSize(22);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(18);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        content.addView(titleView);
        content.addView(contentView);
        content.addView(dismissView);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnTouchListener(this);
    }

    /**
     * Clears the "already shown" state of every showcase and sequence.
     */
    public static void resetAll(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    long getDelay() {
        return delay;
    }

    void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(maskColour);
        // With no shape set, this stub cuts nothing out of the mask, whereas the real builder
        // falls back to a circle shape.
        if (target != null && shape != null) {
            shape.updateTarget(target);
            Point point = target.getPoint();
            int[] own = new int[2];
            getLocationInWindow(own);
            shape.draw(canvas, eraser, point.x - own[0], point.y - own[1]);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    /**
     * Adds the overlay over the activity's window after the delay.
     */
    public void show(final Activity activity) {
        // This show always adds the overlay after the delay and returns nothing; the real one
        // returns a boolean and skips a single-use showcase that was already shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(MaterialShowcaseView.this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    public void hide() {
        // The overlay is removed at once here, without the fade-out animation the real view plays.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    private static class RectangleShape implements Shape {
        private final Rect rect = new Rect();

        @Override
        public void draw(Canvas canvas, Paint paint, int x, int y) {
            canvas.drawRect(x - rect.width() / 2f, y - rect.height() / 2f, x + rect.width() / 2f, y + rect.height() / 2f, paint);
        }

        @Override
        public void updateTarget(Target target) {
            rect.set(target.getBounds());
        }
    }

    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = new ViewTarget(target);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.dismissView.setText(dismissText);
            return this;
        }

        public Builder setTitleText(CharSequence titleText) {
            showcaseView.titleView.setText(titleText);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            showcaseView.contentView.setText(contentText);
            return this;
        }

        public Builder setTitleTextColor(int textColour) {
            showcaseView.titleView.setTextColor(textColour);
            return this;
        }

        public Builder setContentTextColor(int textColour) {
            showcaseView.contentView.setTextColor(textColour);
            return this;
        }

        public Builder setDelay(int delayInMillis) {
            showcaseView.delay = delayInMillis;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setShape(Shape shape) {
            showcaseView.shape = shape;
            return this;
        }

        public Builder withRectangleShape() {
            return setShape(new RectangleShape());
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
