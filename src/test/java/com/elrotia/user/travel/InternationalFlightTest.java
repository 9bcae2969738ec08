/*
 * Robolectric tests that drive the international flight screens through the search, results,
 * optional return, pricing, passenger form and ticket steps. Each step clicks a view, and `open`
 * builds the next activity from the intent the previous screen started, so extras carry from
 * screen to screen. The helpers nest: `prebook` calls `pricing`, which calls `search`. Each test
 * starts its own server through `StandIn` and signs in, and stops the server afterwards. The
 * pricing total must end in "EUR" before a test clicks onward, because that text is the sign the
 * quote has loaded.
 */
package com.elrotia.user.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.travel.InternationalFlight.Available_Flights;
import com.elrotia.user.travel.InternationalFlight.FlightPricing;
import com.elrotia.user.travel.InternationalFlight.Prebook;
import com.elrotia.user.travel.InternationalFlight.Return_AvailableFlights;
import com.elrotia.user.travel.InternationalFlight.ViewTicket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InternationalFlightTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own instance.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        // Sign-in takes the started server, so it has to follow start().
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchOneWayShowsTheQuotedFlights() {
        // Searches one way from city 0 to city 3 of the location list, with 1 adult and 0
        // children.
        Available_Flights results = open(search(0, 3, 1, 0, false), Available_Flights.class);
        RecyclerView rows = results.findViewById(R.id.RcvFlights);
        // Rows bind only after the search response arrives, so the test polls for the first view
        // holder and asserts that it appeared before reading it.
        assertTrue(StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        List<String> texts = StandIn.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(texts.toString(), texts.contains("(MGQ)") && texts.contains("(ADD)") && texts.contains("ECONOMY"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("ET ET")));
    }

    @Test
    public void searchReturnPairsTheWayBackThenPricesBoth() {
        Available_Flights results = open(search(0, 3, 1, 0, true), Available_Flights.class);
        RecyclerView rows = results.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // On a round trip, picking an outbound fare leads to the return list instead of pricing,
        // as the next open() checks.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        Return_AvailableFlights back = open(results, Return_AvailableFlights.class);
        RecyclerView backRows = back.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> backRows.findViewHolderForAdapterPosition(0) != null));
        List<String> texts = StandIn.texts(backRows.findViewHolderForAdapterPosition(0).itemView);
        // The return leg lists the same airports as the outbound leg in reverse order.
        assertTrue(texts.toString(), texts.contains("(ADD)") && texts.contains("(MGQ)"));
        backRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        FlightPricing pricing = open(back, FlightPricing.class);
        // Pricing covers both chosen legs, and its total counts as loaded once it ends in EUR.
        assertTrue(StandIn.waitUntil(() -> text(pricing, R.id.totalPrice).endsWith("EUR")));
    }

    @Test
    public void changeTripOpensTheSearchAsItWas() {
        FlightPricing pricing = pricing(2, 1);
        assertTrue(StandIn.waitUntil(() -> text(pricing, R.id.totalPrice).endsWith("EUR")));
        pricing.findViewById(R.id.Changetrip).performClick();
        SearchFlight again = open(pricing, SearchFlight.class);
        // Today plus 5 days, the same offset search() picks for departure, so the reopened form
        // must show that date.
        Calendar departure = Calendar.getInstance();
        departure.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals("2", text(again, R.id.etAdults));
        assertEquals("1", text(again, R.id.etChildren));
        // %tF formats the date as yyyy-MM-dd, the form the date field is expected to hold.
        assertEquals(String.format(java.util.Locale.US, "%tF", departure), text(again, R.id.tvDepartureDate));
    }

    @Test
    public void quoteWithoutFlightsShowsNoResults() {
        // Route 0 to 1 gets a quote with no flights, so no adapter is set and the count label
        // stays empty.
        Available_Flights results = open(search(0, 1, 1, 0, false), Available_Flights.class);
        // Waits for the most recent dialog to close, which shows the empty response has been
        // handled, before the test checks the views.
        assertTrue(StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView rows = results.findViewById(R.id.RcvFlights);
        assertNull(rows.getAdapter());
        assertEquals("", text(results, R.id.numberOfAvailableFlight));
    }

    @Test
    public void prebookOpensTheBookedTicket() {
        Prebook prebook = prebook(1, 0);
        fill(prebook, 0, "Amina", "1990-04-12");
        // Passenger fields are looked up by tag, and each tag ends with the passenger index (0 for
        // the first passenger).
        TextView email = prebook.findViewById(R.id.form_container).findViewWithTag("Email0");
        email.setText("amina@mail.example");
        ((TextView) prebook.findViewById(R.id.form_container).findViewWithTag("Phone_number0")).setText("615000001");
        prebook.findViewById(R.id.booknow).performClick();
        ViewTicket ticket = open(prebook, ViewTicket.class);
        assertTrue(StandIn.waitUntil(() -> text(ticket, R.id.price).endsWith("EUR")));
        assertTrue(text(ticket, R.id.FlightNumber).startsWith("ET"));
        // A drawable on the barcode view shows that the ticket screen rendered its barcode.
        assertNotNull(((android.widget.ImageView) ticket.findViewById(R.id.barcodeImageView)).getDrawable());
    }

    @Test
    public void childOlderThanThreeIsRefused() {
        // One adult and one child, so the child's fields carry index 1.
        Prebook prebook = prebook(1, 1);
        fill(prebook, 0, "Amina", "1990-04-12");
        ((TextView) prebook.findViewById(R.id.form_container).findViewWithTag("Email0")).setText("amina@mail.example");
        Calendar born = Calendar.getInstance();
        // A birth date 5 years back, which is over the 3-year limit named in the expected toast.
        born.add(Calendar.YEAR, -5);
        fill(prebook, 1, "Hodan", String.format(java.util.Locale.US, "%tF", born));
        prebook.findViewById(R.id.booknow).performClick();
        assertEquals("Child passenger cannot be over 3 years old", ShadowToast.getTextOfLatestToast());
        // No started activity means the refused booking stayed on the form.
        assertNull(Shadows.shadowOf(prebook).getNextStartedActivity());
    }

    /**
     * Fills the first name, a fixed last name and the birth date for the passenger at `index`.
     * Email and phone are left to each caller.
     */
    private static void fill(Prebook prebook, int index, String name, String birthDate) {
        View form = prebook.findViewById(R.id.form_container);
        ((TextView) form.findViewWithTag("firstname" + index)).setText(name);
        ((TextView) form.findViewWithTag("lastname" + index)).setText("Hassan");
        ((TextView) form.findViewWithTag("dateOfBirth" + index)).setText(birthDate);
    }

    /**
     * Goes through pricing, waits for its total, then clicks `search`, which on the pricing screen
     * leads to Prebook. It then waits for the latest dialog to close before returning the form.
     */
    private Prebook prebook(int adults, int children) {
        FlightPricing pricing = pricing(adults, children);
        assertTrue(StandIn.waitUntil(() -> text(pricing, R.id.totalPrice).endsWith("EUR")));
        pricing.findViewById(R.id.search).performClick();
        Prebook prebook = open(pricing, Prebook.class);
        assertTrue(StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return prebook;
    }

    /**
     * Searches one way from city 0 to city 3 for the given passengers and selects the fare of the
     * first row.
     */
    private FlightPricing pricing(int adults, int children) {
        Available_Flights results = open(search(0, 3, adults, children, false), Available_Flights.class);
        RecyclerView rows = results.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        return open(results, FlightPricing.class);
    }

    /** SearchFlight with International chosen: two cities of the stand-in's list, a date, and Search. */
    private static SearchFlight search(int from, int to, int adults, int children, boolean roundTrip) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are clicked.
        SearchFlight screen = Robolectric.buildActivity(SearchFlight.class).setup().get();
        screen.findViewById(R.id.tvInternational).performClick();
        ((TextView) screen.findViewById(R.id.etAdults)).setText(String.valueOf(adults));
        ((TextView) screen.findViewById(R.id.etChildren)).setText(String.valueOf(children));
        // One `rcvLocations` list serves both city fields, so each field click is followed by a
        // pick at the given position.
        RecyclerView cities = screen.findViewById(R.id.rcvLocations);
        screen.findViewById(R.id.tvFromCity).performClick();
        pick(cities, from);
        screen.findViewById(R.id.tvToCity).performClick();
        pick(cities, to);
        // Round trip is chosen before the dates so that the return-date field can be picked.
        // Return is at day 9, after departure at day 5.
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
        // Waits until the row at `position` is bound, then clicks its name.
        assertTrue(StandIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView).performClick();
    }

    private static void pickDate(Activity screen, int field, int daysAhead) {
        screen.findViewById(field).performClick();
        // Relies on the date-field click having opened a DatePickerDialog as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar.MONTH is zero-based, and DatePickerDialog.updateDate also takes a zero-based
        // month, so the value passes through unchanged.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work queued on the main looper by the date selection before the next field is
        // touched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that `from` started an intent aimed at `type`, then builds `type` with that intent.
     * A missing intent or a wrong target fails the test.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = StandIn.nextStarted(from);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void roundTripRowOpensItsOwnFlight() {
        Available_Flights results = open(search(0, 3, 1, 0, true), Available_Flights.class);
        RecyclerView rows = results.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // Scrolling half the first row's height makes row 1 bind while row 0 stays attached.
        rows.scrollBy(0, first.getHeight() / 2);
        assertTrue(StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null));
        // The aircraft name is read before the click, so the assertion checks that the return
        // screen shows the clicked row's flight after another row has been bound.
        String chosen = ((TextView) first.findViewById(R.id.aircraftName)).getText().toString();
        first.findViewById(R.id.selecttotalFare).performClick();
        Return_AvailableFlights back = open(results, Return_AvailableFlights.class);
        assertEquals(chosen, text(back, R.id.aircraftName));
    }

    @Test
    public void everyAdultNeedsAnEmail() {
        Prebook prebook = prebook(2, 0);
        fill(prebook, 0, "Amina", "1990-04-12");
        fill(prebook, 1, "Hodan", "1992-06-20");
        ((TextView) prebook.findViewById(R.id.form_container).findViewWithTag("Email1")).setText("hodan@mail.example");
        prebook.findViewById(R.id.booknow).performClick();
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(prebook).getNextStartedActivity());
    }
}
