package com.elrotia.user.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DomesticFlightTest {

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
    public void searchOneWayShowsFlightsOfTheRoute() {
        SearchFlightsActivity results = open(search(0, 1, false), SearchFlightsActivity.class);
        assertTrue(StandIn.waitUntil(() -> ((TextView) results.findViewById(R.id.numberOfAvailableFlight)).getText().length() > 0));
        List<String> texts = StandIn.texts(results.getWindow().getDecorView());
        System.out.println(texts);
    }

    @Test
    public void sameFromAndToCityIsRefused() {
        SearchFlight screen = search(0, 0, false);
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.msg_same_from_to_city), ShadowToast.getTextOfLatestToast());
    }

    /** Fills SearchFlight through its views: two cities of the stand-in's list, a date, and Search. */
    private SearchFlight search(int from, int to, boolean roundTrip) {
        SearchFlight screen = Robolectric.buildActivity(SearchFlight.class).setup().get();
        RecyclerView cities = screen.findViewById(R.id.rcvLocations);
        screen.findViewById(R.id.tvFromCity).performClick();
        assertTrue(StandIn.waitUntil(() -> cities.getChildCount() > 0 || cities.getAdapter().getItemCount() > 0));
        pick(cities, from);
        screen.findViewById(R.id.tvToCity).performClick();
        pick(cities, to);
        if (roundTrip) {
            screen.findViewById(R.id.tvRoundTrip).performClick();
        }
        pickDate(screen, R.id.tvDepartureDate, 5);
        if (roundTrip) {
            pickDate(screen, R.id.tvReturnDate, 9);
        }
        screen.findViewById(R.id.btnSearchFlights).performClick();
        return screen;
    }

    private static void pick(RecyclerView list, int position) {
        StandIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView).performClick();
    }

    private static void pickDate(Activity screen, int field, int daysAhead) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        dialog.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = StandIn.nextStarted(from);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
