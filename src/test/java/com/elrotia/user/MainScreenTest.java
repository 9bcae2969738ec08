/*
 * Robolectric tests that drive the home screen, MainDrawerActivity, through its three kinds of
 * entry points (service tiles, drawer rows and bottom-bar buttons) and check which activity or
 * fragment each one opens. Before each test a StandIn server is started and signed in to, and
 * after it the server is stopped. Rows are found by the text they show. rows lays a RecyclerView
 * out on a fixed 1080 by 5000 area, row picks the child whose texts contain the label, and tap
 * sends a down and an up touch to that child's centre, then idles the main looper past the
 * double-tap timeout. fromDrawer, tap and rows are static, so RideTest reuses them.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.ebirr.EbirrLoginFragment;
import com.elrotia.user.mart.DegdegActivity;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.HomeMartActivity;
import com.elrotia.user.mart.NotificationListActivity;
import com.elrotia.user.mart.ProfileActivityMart;
import com.elrotia.user.mart.SupermarketsActivity;
import com.elrotia.user.travel.SearchFlight;
import com.elrotia.user.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * setUp starts a new server and signs in before each test, and tearDown stops it, so no test
     * sees another's server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachServiceTileOpensItsScreen() {
        MainDrawerActivity home = StandIn.openHome();
        // The tiles are matched by their labels, so only the texts shown matter, not the adapter
        // positions.
        RecyclerView tiles = home.findViewById(R.id.rcvServices);

        // Restaurants and Gas both lead to HomeActivity, so the isFood preference is checked right
        // after the Restaurants tap, before any later tap.
        assertEquals(HomeActivity.class.getName(), openedBy(home, tiles, "Restaurants"));
        assertTrue(home.preferenceHelper.getIsFood());
        assertEquals(SupermarketsActivity.class.getName(), openedBy(home, tiles, "Groceries"));
        assertEquals(HomeMartActivity.class.getName(), openedBy(home, tiles, "Online shop"));
        assertEquals(HomeActivity.class.getName(), openedBy(home, tiles, "Gas"));
        assertEquals(SearchFlight.class.getName(), openedBy(home, tiles, "Flights"));
        assertEquals(DegdegActivity.class.getName(), openedBy(home, tiles, "DegDeg"));

        // The Ebirr tile starts no activity but adds a fragment tagged EbirrFragment, so the test
        // waits for that tag instead of reading the next started intent.
        tap(tiles, "Ebirr");
        StandIn.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("EbirrFragment") != null);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("EbirrFragment") instanceof EbirrLoginFragment);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // The names are stored before openHome, so the drawer is built with them and its profile
        // row reads "Amina Hassan".
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putFirstName("Amina");
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLastName("Hassan");
        MainDrawerActivity home = StandIn.openHome();
        // Each pair holds a row label and the expected activity class name. Log out is expected to
        // lead back to MainActivity.
        String[][] items = {{"Amina Hassan", ProfileActivityMart.class.getName()}, {"Payments", PaymentActivity.class.getName()},
                {"Trip history", TripHistoryActivity.class.getName()}, {"Points", PointsDisplayActivtiy.class.getName()},
                {"Notifications", NotificationListActivity.class.getName()}, {"Shake history", ActivityShakeHistory.class.getName()},
                {"Contact us", ContactUsActivity.class.getName()}, {"Bookings", BookingActivity.class.getName()},
                {"Settings", SettingActivity.class.getName()}, {"Emergency contacts", EmergencyContactsActivity.class.getName()},
                {"Referral", ReferralDisplayActivtiy.class.getName()}, {"Documents", DocumentActivity.class.getName()},
                {"Log out", MainActivity.class.getName()}};
        // All rows are tapped on the same activity instance, and fromDrawer reopens the drawer for
        // each one.
        for (String[] item : items) {
            // The label is also the assertion message, so a wrong screen is reported with its
            // row's name.
            assertEquals(item[0], item[1], fromDrawer(home, item[0]).getComponent().getClassName());
        }
    }

    @Test
    public void eachBottomBarItemOpensItsScreen() {
        MainDrawerActivity home = StandIn.openHome();
        home.findViewById(R.id.action_ebirr).performClick();
        assertEquals(ECartActivity.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.action_proflie).performClick();
        assertEquals(ProfileActivityMart.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.action_help).performClick();
        assertEquals(ContactUsActivity.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
        // Every other button starts an activity, but home shows a fragment tagged MapFragment, so
        // it is checked through the fragment manager.
        home.findViewById(R.id.action_home).performClick();
        StandIn.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("MapFragment") != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("MapFragment"));
    }

    /** Opens the drawer, taps the item and returns the screen it starts once the drawer has closed. */
    static Intent fromDrawer(MainDrawerActivity home, String item) {
        DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        // With false there is no animation, so the drawer is open at once and its list can be laid
        // out and touched.
        drawer.openDrawer(GravityCompat.START, false);
        tap(home.findViewById(R.id.listViewDrawer), item);
        drawer.closeDrawer(GravityCompat.START, false); // ends the closing slide the tap started
        Intent next = StandIn.nextStarted(home);
        // With the label as the message, a row that starts nothing fails with that label.
        assertNotNull(item, next);
        return next;
    }

    /**
     * Taps a tile and returns the class name of the activity it starts, or fails with the tile's
     * label when nothing was started.
     */
    private static String openedBy(MainDrawerActivity home, RecyclerView tiles, String tile) {
        tap(tiles, tile);
        Intent next = StandIn.nextStarted(home);
        assertNotNull(tile, next);
        return next.getComponent().getClassName();
    }

    /** The texts of all rows of a list, laid out on a tall screen. */
    static List<String> rows(RecyclerView list) {
        // row searches only laid-out children, so an exact, tall area lets the list place many
        // rows without any scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return StandIn.texts(list);
    }

    /** A finger tap on the row of a list showing the text, as RecyclerTouchListener needs. */
    static void tap(RecyclerView list, String text) {
        // The list is laid out first so that its children have positions to aim at.
        rows(list);
        View row = row(list, text);
        // The centre is the row's left and top plus half its size. For example, a row at top 194
        // with height 97 gets y = 194 + 48.5 = 242.5.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share the down time t, and the up comes 10 ms later, which makes a short
        // press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The condition already holds, so this call matters only for whatever waitUntil does
        // before it first checks.
        StandIn.waitUntil(() -> true);
        // A finger rests between taps: two taps on tiles one above the other (97 px apart) that
        // come 40-300 ms apart are a double tap to GestureDetector, which then reports no tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    /** The laid-out row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a label outside the laid-out area is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError fails the test with the label that was sought.
        throw new AssertionError(text + " is not in the list");
    }
}
