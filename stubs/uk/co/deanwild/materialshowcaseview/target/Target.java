// Stand-in for uk.co.deanwild.materialshowcaseview.target.Target (MaterialShowcaseView, not served by any registry): the view a showcase points at.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {

    Point getPoint();

    Rect getBounds();
}
