package com.elrotia.user.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;

/**
 * Round cut-out for a showcase step: a circle around the target, large enough to hold its whole
 * bounds.
 */
public class CircleShape implements Shape {

    private int radius = 200;

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public void updateTarget(Target target) {
        Rect bounds = target.getBounds();
        radius = (int) (Math.hypot(bounds.width(), bounds.height()) / 2);
    }
}
