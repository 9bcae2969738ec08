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
        assertTrue(StandIn.waitUntil(() -> text(results, R.id.numberOfAvailableFlight).equals("3")));
        List<String> texts = StandIn.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Aden Adde International") && texts.contains("Egal International"));
        assertTrue(texts.toString(), texts.contains("$135.0"));
    }

    @Test
    public void searchReturnShowsTheWayBackThenBothLegsPriced() {
        SearchFlightsActivity results = open(search(0, 1, true), SearchFlightsActivity.class);
        ReturnFlights back = open(select(results), ReturnFlights.class);
        Activity picked = selectReturn(back);
        List<String> texts = StandIn.texts(back.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Egal International") && texts.contains("$135"));
        FlightPricingDetailActivity fare = open(picked, FlightPricingDetailActivity.class);
        assertEquals("$270", text(fare, R.id.totalPrice));
    }

    @Test
    public void reviewFareShowsPricePerPersonAndOpensPassengers() {
        FlightPricingDetailActivity fare = fare();
        assertTrue(StandIn.waitUntil(() -> text(fare, R.id.riceperperson).equals("$135.0")));
        assertEquals("$135", text(fare, R.id.totalPrice));
        fare.findViewById(R.id.search).performClick();
        assertEquals(Passenger_Detail.class.getName(), StandIn.nextStarted(fare).getComponent().getClassName());
    }

    @Test
    public void bookAndPayCashOpensTheTicket() {
        Passenger_Detail form = passengerForm();
        fillPassenger(form);
        form.findViewById(R.id.booknow).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcvPayments);
        StandIn.waitUntil(() -> options.findViewHolderForAdapterPosition(0) != null);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ReadyTicket ticket = open(form, ReadyTicket.class);
        assertTrue(text(ticket, R.id.GoPnrNumber).startsWith("PNR"));
        assertEquals("Ethiopian", text(ticket, R.id.Go_air_name));
    }

    @Test
    public void emptyPassengerFormIsRefused() {
        Passenger_Detail form = passengerForm();
        ((TextView) form.findViewById(R.id.email)).setText("amina@mail.example");
        form.findViewById(R.id.booknow).performClick();
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void sameFromAndToCityIsRefused() {
        SearchFlight screen = search(0, 0, false);
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.msg_same_from_to_city), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void travelHistoryListsPendingBookingsWhichOpenTheirInstalments() {
        com.elrotia.user.TripHistoryActivity history = Robolectric.buildActivity(com.elrotia.user.TripHistoryActivity.class).setup().get();
        history.historyPager.setCurrentItem(history.historyPager.getAdapter().getCount() - 1);
        assertTrue(StandIn.waitUntil(() -> history.travelFragment.getView() != null));
        RecyclerView pending = history.travelFragment.getView().findViewById(R.id.rcvCurrentOrder);
        assertTrue(StandIn.waitUntil(() -> pending.getChildCount() > 0));
        List<String> texts = StandIn.texts(pending.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("Daallo"));
        pending.getChildAt(0).findViewById(R.id.research).performClick();
        Intent next = StandIn.nextStarted(history);
        assertEquals(MuraabahaInstallment_travel.class.getName(), next.getComponent().getClassName());
        assertEquals("BK1001", next.getStringExtra("uniqueId"));
    }


    private FlightPricingDetailActivity fare() {
        SearchFlightsActivity results = open(search(0, 1, false), SearchFlightsActivity.class);
        return open(select(results), FlightPricingDetailActivity.class);
    }

    private Passenger_Detail passengerForm() {
        FlightPricingDetailActivity fare = fare();
        fare.findViewById(R.id.search).performClick();
        return open(fare, Passenger_Detail.class);
    }

    /** The form of one adult; the date of birth is the text the form's date picker writes. */
    private static void fillPassenger(Passenger_Detail form) {
        ((TextView) form.findViewById(R.id.email)).setText("amina@mail.example");
        View passenger = ((android.view.ViewGroup) form.findViewById(R.id.form_container)).getChildAt(0);
        ((TextView) passenger.findViewById(R.id.firstname)).setText("Amina");
        ((TextView) passenger.findViewById(R.id.lastname)).setText("Hassan");
        ((TextView) passenger.findViewById(R.id.passport_number)).setText("P1234567");
        ((TextView) passenger.findViewById(R.id.year)).setText("1990-04-12");
    }

    /** Selects the first flight of the results (Ethiopian). */
    private static Activity select(SearchFlightsActivity results) {
        RecyclerView outer = results.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> outer.findViewHolderForAdapterPosition(0) != null));
        RecyclerView rows = (RecyclerView) find(outer.findViewHolderForAdapterPosition(0).itemView, RecyclerView.class);
        StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        return results;
    }

    /** Selects the first flight of the way back (the second route of the answer). */
    private static Activity selectReturn(ReturnFlights back) {
        RecyclerView outer = back.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> outer.getAdapter() != null));
        outer.scrollToPosition(1);
        assertTrue(StandIn.waitUntil(() -> outer.findViewHolderForAdapterPosition(1) != null));
        RecyclerView rows = (RecyclerView) find(outer.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class);
        StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        return back;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = StandIn.nextStarted(from);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
