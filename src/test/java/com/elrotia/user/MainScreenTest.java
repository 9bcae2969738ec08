package com.elrotia.user;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.ebirr.EbirrLoginFragment;
import com.elrotia.user.mart.DegdegActivity;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.travel.SearchFlight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
        MainDrawerActivity home = openHome();
        RecyclerView tiles = home.findViewById(R.id.rcvServices);

        assertEquals(HomeActivity.class.getName(), openedBy(home, tiles, "Restaurants"));
        assertTrue(home.preferenceHelper.getIsFood());
        assertEquals(HomeActivity.class.getName(), openedBy(home, tiles, "Groceries"));
        assertEquals(HomeActivity.class.getName(), openedBy(home, tiles, "Gas"));
        assertEquals(SearchFlight.class.getName(), openedBy(home, tiles, "Flights"));
        assertEquals(DegdegActivity.class.getName(), openedBy(home, tiles, "DegDeg"));

        tap(tiles, "Ebirr");
        StandIn.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("EbirrFragment") != null);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("EbirrFragment") instanceof EbirrLoginFragment);
    }

    @Test
    public void emergencyTileListsTypesAndOpensAmbulance() {
        MainDrawerActivity home = openHome();
        RecyclerView tiles = home.findViewById(R.id.rcvServices);
        tap(tiles, "Emergencies");
        RecyclerView emergencies = home.findViewById(R.id.rcvMapEmergencyType);
        assertEquals(View.VISIBLE, emergencies.getVisibility());
        tap(emergencies, "Ambulance");
        assertEquals(ActivityAmbulance.class.getName(), StandIn.nextStarted(home).getComponent().getClassName());
    }

    private static String openedBy(MainDrawerActivity home, RecyclerView tiles, String tile) {
        tap(tiles, tile);
        Intent next = StandIn.nextStarted(home);
        assertNotNull(tile, next);
        return next.getComponent().getClassName();
    }

    /** The home screen of a signed-in user whose device has a GPS fix in Mogadishu. */
    static MainDrawerActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(2.0469);
        location.setLongitude(45.3182);
        location.setTime(System.currentTimeMillis());
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rcvServices);
        StandIn.waitUntil(() -> tiles != null && tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        return home;
    }

    /** A finger tap on the row of a list showing the text, as RecyclerTouchListener needs. */
    static void tap(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (StandIn.texts(list.getChildAt(i)).contains(text)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(text, row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.waitUntil(() -> true);
    }
}
