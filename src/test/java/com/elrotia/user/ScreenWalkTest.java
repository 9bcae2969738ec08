/*
 * Walks a user through the app by real taps on a 360 x 740 dp screen, from the splash dialog
 * through phone sign-in to the home screen's services tile, the profile button and the drawer's
 * trip history. Each step uses open to check that the screen just started is the expected one and
 * build it from that intent. Every tap goes through touch, which scrolls the control into view and
 * checks it has a size, lies inside the root view and is the view that would take the tap. Only
 * then does it send a down and up event and let about a second of frames play out.
 */
package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.mart.ProfileActivityMart;
import com.elrotia.user.mart.SupermarketsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The way in from the launcher on a phone of 360 x 740 dp, by taps at the controls' places: a tapped control must have
 * a size, lie on the screen (after scrolling to it) and be the view the tap reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fromTheLauncherThroughSignInToTheServicesByTouch() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen's dialog may be shown only after pending work runs, so the test waits
        // for it before tapping its yes button.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        // The splash activity is left running; MainActivity is built from the intent it started.
        Activity main = open(splash, MainActivity.class);

        touch(main.findViewById(R.id.llContactNumber));
        RegisterActivity register = open(main, RegisterActivity.class);
        // Typing goes through touch first, so the phone field must also be on screen and
        // uncovered.
        type(register.findViewById(R.id.etContactNumber), StandIn.PHONE);
        touch(register.findViewById(R.id.ivSendOtp));
        Dialog confirm = ShadowDialog.getLatestDialog();
        touch(confirm.findViewById(R.id.btnYes));
        assertTrue(StandIn.waitUntil(() -> register.findViewById(R.id.llOtp).getVisibility() == View.VISIBLE));
        // The position fix is set before the code is typed, ahead of the home screen opening.
        StandIn.gpsFix(2.0469, 45.3182);
        type(register.findViewById(R.id.otp_view), server.lastOtp(StandIn.PHONE));
        MainDrawerActivity home = open(register, MainDrawerActivity.class);

        RecyclerView tiles = home.findViewById(R.id.rcvServices);
        // The tiles come from an adapter filled later, so the row lookup waits until at least one
        // item exists.
        assertTrue(StandIn.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0));
        touch(MainScreenTest.row(tiles, "Groceries"));
        // Screens started from home are not built; only the class named by each started intent is
        // checked.
        assertEquals(SupermarketsActivity.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
        touch(home.findViewById(R.id.action_proflie));
        assertEquals(ProfileActivityMart.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
        // The toolbar's navigation button opens the drawer; touch's frame loop lets the drawer
        // slide in before its row is looked up.
        touch(navigationButton(home.findViewById(R.id.appToolbar)));
        touch(MainScreenTest.row(home.findViewById(R.id.listViewDrawer), "Trip history"));
        assertEquals(TripHistoryActivity.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
    }

    /**
     * Takes the next intent the activity started, fails with the screen's simple name if there is
     * none, and builds the target from that intent so its extras reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = StandIn.nextScreen(from);
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A tap on a text field, then the text typed in. */
    private static void type(View field, String text) {
        // The tap must reach the field before text is set, so a hidden or covered field fails
        // here.
        touch(field);
        ((EditText) field).setText(text);
        // Advancing the main looper by one second runs work the field's listeners posted with a
        // delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger's tap at the middle of the control, once it is scrolled into view as a user would. */
    private static void touch(View control) {
        // A null control fails here before its id or resources are read.
        assertNotNull(control);
        // Views without an id, such as the toolbar's navigation button, are named by toString,
        // since there is no entry name to look up.
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " is not shown", control.isShown());
        // With immediate set to true, scrolling ancestors are asked to bring the whole control
        // into view at once, as a user would scroll before tapping.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        // The condition is always true, so only the call's own effects matter here; its result is
        // ignored.
        StandIn.waitUntil(() -> true);
        View root = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(name + " is " + control.getWidth() + " x " + control.getHeight() + " px", control.getWidth() > 0 && control.getHeight() > 0);
        // Bounds are in window coordinates and checked against the root view's size, so a control
        // partly off screen fails even if its middle is visible.
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= root.getWidth() && at[1] + control.getHeight() <= root.getHeight());
        // The tap point is the control's middle: a control at 20,300 sized 100 x 48 is tapped at
        // 70,324.
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        View reached = topmost(root, x, y);
        // Walks up from the view the tap reaches until the control is found, so a child inside the
        // control counts as reaching it; running out of parents (or reaching nothing) leaves v
        // null and fails the check.
        for (View v = reached; v != control; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertNotNull(name + " is covered by " + reached, v);
        }
        long t = SystemClock.uptimeMillis();
        // Both events go to the root, as a real touch would, so intercepting parents such as the
        // drawer see them; the up comes 50 ms after the down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the screen's frames for a second: a slide that the tap starts (the drawer) moves as each frame is drawn
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms, 960 ms in all, each advanced on the main looper and then drawn.
        for (int frame = 0; frame < 60; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
        StandIn.waitUntil(() -> true);
    }

    /** The last drawn view at the point (window coordinates) that shows something or takes taps. */
    private static View topmost(View view, int x, int y) {
        // Children are checked from last to first because later children draw on top; only visible
        // children whose bounds hold the point are searched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                        && y >= at[1] && y < at[1] + child.getHeight()) {
                    View found = topmost(child, x, y);
                    // A null answer from a child means nothing in it shows at the point, so the
                    // search goes on to the siblings under it.
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // A leaf always counts; a group counts only if it has a background or is clickable, so
        // empty layout containers don't hide the views beneath them.
        boolean shows = !(view instanceof ViewGroup) || view.getBackground() != null || view.isClickable();
        return shows ? view : null;
    }

    /**
     * Returns the toolbar's first ImageButton child, and fails the test with an AssertionError if
     * there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }
}
