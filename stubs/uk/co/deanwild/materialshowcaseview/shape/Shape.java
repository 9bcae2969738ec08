// Stand-in for uk.co.deanwild.materialshowcaseview.shape.Shape (MaterialShowcaseView, not served by any registry): the cut-out drawn around a showcase target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

public interface Shape {

    void draw(Canvas canvas, Paint paint, int x, int y);

    void updateTarget(Target target);
}
