/*
 * Robolectric tests of the domestic flight flow: searching a route, picking the outgoing and
 * return flights, the fare, the passenger form, booking with a payment option, and the instalment
 * schedule with its OTP steps, plus the travel tab of the trip history. Screens are chained:
 * open(from, type) takes the intent the previous screen started, checks its class and builds it.
 * search fills SearchFlight through its own views, including the adults field, which is per-test
 * state, so a test sets adults before it calls search or passengerForm. OTPs come from the server
 * through lastOtp for the signed-in phone, or are typed as fixed values that the tests themselves
 * describe as seed values.
 */
package com.elrotia.user.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.TripHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DomesticFlightTest {

    /**
     * Kept so tests can read the last OTP the server sent and approve a bank account before it is
     * used.
     */
    private StandInServer server;
    /** The adults the search asks seats for. */
    private String adults = "1";

    @Before
    public void setUp() {
        // A new server per test, so a booking or cancellation made in one test does not carry into
        // the next.
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail.
        server.stop();
    }

    @Test
    public void searchOneWayShowsFlightsOfTheRoute() {
        SearchFlightsActivity results = open(search(0, 1, false), SearchFlightsActivity.class);
        // Route 0 to 1 must report three available flights.
        assertTrue(StandIn.waitUntil(() -> text(results, R.id.numberOfAvailableFlight).equals("3")));
        List<String> texts = StandIn.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Aden Adde International") && texts.contains("Egal International"));
        // The result list shows the seat price with one decimal place, $135.0, while the fare
        // screen's total shows $135.
        assertTrue(texts.toString(), texts.contains("$135.0"));
    }

    @Test
    public void searchReturnShowsTheWayBackThenBothLegsPriced() {
        SearchFlightsActivity results = open(search(0, 1, true), SearchFlightsActivity.class);
        // Selecting the outgoing flight of a round trip opens the return flights rather than the
        // fare.
        ReturnFlights back = open(select(results), ReturnFlights.class);
        Activity picked = selectReturn(back, 0);
        List<String> texts = StandIn.texts(back.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Egal International") && texts.contains("$135"));
        // The return screen also reports three flights.
        assertEquals("3", text(back, R.id.numberOfAvailableFlight));
        FlightPricingDetailActivity fare = open(picked, FlightPricingDetailActivity.class);
        // For one adult the total is the two legs added together: 135 out plus 135 back gives
        // $270.
        assertEquals("$270", text(fare, R.id.totalPrice));
    }

    @Test
    public void reviewFareShowsPricePerPersonAndOpensPassengers() {
        FlightPricingDetailActivity fare = fare();
        // The wait lets the fare load; with one adult, the $135.0 per person and the total of $135
        // agree.
        assertTrue(StandIn.waitUntil(() -> text(fare, R.id.riceperperson).equals("$135.0")));
        assertEquals("$135", text(fare, R.id.totalPrice));
        fare.findViewById(R.id.search).performClick();
        // The button named search on the fare screen opens the passenger form.
        assertEquals(Passenger_Detail.class.getName(), StandIn.nextStarted(fare).getComponent().getClassName());
    }

    @Test
    public void bookAndPayCashOpensTheTicket() {
        Passenger_Detail form = passengerForm();
        fillPassenger(form, 0);
        form.findViewById(R.id.booknow).performClick();
        // The payment options appear in a dialog only after the booking request, so the test waits
        // for the dialog and its list.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcvPayments) != null));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcvPayments);
        StandIn.waitUntil(() -> options.findViewHolderForAdapterPosition(0) != null);
        // Option 0 is the cash payment, going by the test's name.
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llCard).performClick();
        // Confirming the payment opens the ticket screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ReadyTicket ticket = open(form, ReadyTicket.class);
        assertTrue(text(ticket, R.id.GoPnrNumber).startsWith("PNR"));
        assertEquals("Ethiopian", text(ticket, R.id.Go_air_name));
    }

    @Test
    public void bookRoundTripWithTwoAirlinesProcessesBothBookings() {
        SearchFlightsActivity results = open(search(0, 1, true), SearchFlightsActivity.class);
        ReturnFlights back = open(select(results), ReturnFlights.class);
        // Return flight 1 is Daallo, so the two legs are booked with different airlines.
        FlightPricingDetailActivity fare = open(selectReturn(back, 1), FlightPricingDetailActivity.class);
        fare.findViewById(R.id.search).performClick();
        Passenger_Detail form = open(fare, Passenger_Detail.class);
        fillPassenger(form, 0);
        form.findViewById(R.id.booknow).performClick();
        // This is the same first payment option as in the cash booking test.
        choosePayment(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ReadyTicket ticket = open(form, ReadyTicket.class);
        assertEquals("Ethiopian", text(ticket, R.id.Go_air_name));
        assertEquals("Daallo", text(ticket, R.id.Back_air_name));
        assertTrue(text(ticket, R.id.BackPnrNumber).startsWith("PNR"));
        // Each airline's booking gets its own PNR.
        assertNotEquals(text(ticket, R.id.GoPnrNumber), text(ticket, R.id.BackPnrNumber));
    }

    @Test
    public void emptyPassengerFormIsRefused() {
        // Two adults give the form two passenger sections in form_container.
        adults = "2";
        Passenger_Detail form = passengerForm();
        fillPassenger(form, 1); // the second passenger's form is filled, the first one's is left empty
        form.findViewById(R.id.booknow).performClick();
        // Going by the toast, the form refuses the booking because the first passenger's first
        // name is empty.
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());
        // No activity was started, so nothing was booked.
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void travelHistoryListsPendingBookingsWhichOpenTheirInstalments() {
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        // The pending bookings list is on the travel tab.
        RecyclerView pending = travelTab(history).findViewById(R.id.rcvCurrentOrder);
        assertTrue(StandIn.waitUntil(() -> pending.getChildCount() > 0));
        List<String> texts = StandIn.texts(pending.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("Daallo"));
        pending.getChildAt(0).findViewById(R.id.research).performClick();
        Intent next = StandIn.nextStarted(history);
        assertEquals(MuraabahaInstallment_travel.class.getName(), next.getComponent().getClassName());
        // The instalment screen receives the booking's id in its uniqueId extra.
        assertEquals("BK1001", next.getStringExtra("uniqueId"));
    }

    @Test
    public void payInInstalmentsConfirmsTheScheduleThenTheTicket() {
        // The account and PIN are given without leading zeros here; the next test checks the
        // zero-led form.
        MuraabahaInstallment_travel schedule = payInInstalments("200123", "123456");

        Dialog otp = confirmSchedule(schedule);
        ((TextView) otp.findViewById(R.id.otp)).setText(server.lastOtp(StandIn.PHONE));
        otp.findViewById(R.id.btnYes).performClick();
        // The wait ends when the OTP dialog has closed and a yes/no dialog has opened in its
        // place.
        assertTrue(StandIn.waitUntil(() -> !otp.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnNo) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog ticketOtp = ShadowDialog.getLatestDialog();
        ((TextView) ticketOtp.findViewById(R.id.message)).setText(server.lastOtp(StandIn.PHONE));
        ticketOtp.findViewById(R.id.ok).performClick();
        // Confirming that OTP opens the ticket.
        ReadyTicket ticket = open(schedule, ReadyTicket.class);
        assertTrue(text(ticket, R.id.GoPnrNumber).startsWith("PNR"));
        assertEquals("Ethiopian", text(ticket, R.id.Go_air_name));
    }

    @Test
    public void bankAccountWithLeadingZeroPaysInInstalments() {
        // The test passes when the full flow reaches the instalment screen, which open asserts,
        // with the leading zeros kept in both values.
        payInInstalments("0200123", "012345");
    }

    /** Books one passenger and pays in instalments from the given bank account; returns the schedule. */
    private MuraabahaInstallment_travel payInInstalments(String accountNumber, String bankPin) {
        // The approval must be in place before the app sends the account number.
        server.approveBankAccount(accountNumber);
        Passenger_Detail form = passengerForm();
        fillPassenger(form, 0);
        form.findViewById(R.id.booknow).performClick();
        choosePayment(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        ((TextView) account.findViewById(R.id.tvDialogMessagee)).setText(accountNumber);
        account.findViewById(R.id.btnYes).performClick();
        // The PIN dialog appears only after the account step answers, so the test waits for it.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaBank_Pin) != null));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((TextView) pin.findViewById(R.id.tvDialogMessage)).setText(accountNumber);
        ((TextView) pin.findViewById(R.id.tvDiaBank_Pin)).setText(bankPin);
        pin.findViewById(R.id.btnYes).performClick();
        // Once the PIN is accepted, the instalment screen is started from the passenger form.
        return open(form, MuraabahaInstallment_travel.class);
    }

    @Test
    public void wrongMurabahaOtpIsRefusedAndTheScheduleStaysUnconfirmed() {
        // The instalment screen opens straight onto the booking BK1001, with no booking made in
        // this test.
        Intent pending = new Intent(RuntimeEnvironment.getApplication(), MuraabahaInstallment_travel.class).putExtra("uniqueId", "BK1001");
        MuraabahaInstallment_travel schedule = Robolectric.buildActivity(MuraabahaInstallment_travel.class, pending).setup().get();
        Dialog otp = confirmSchedule(schedule);
        ((TextView) otp.findViewById(R.id.otp)).setText("0000");
        otp.findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast())));
        // The OTP dialog stays open after the refusal, so a new code can be typed.
        assertTrue(otp.isShowing());
    }

    @Test
    public void unverifiedMurabahaTicketIsCancelledOrVerifiedFromTheList() {
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        // Row 1 of the completed list is ticket #1002, which is still not verified.
        View unverified = completedRow(history, 1);
        assertTrue(StandIn.texts(unverified).toString(), StandIn.texts(unverified).containsAll(java.util.Arrays.asList("#1002", "Not verified")));
        unverified.findViewById(R.id.research).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        // The summary dialog shows the passenger's name.
        assertTrue(StandIn.texts(summary.getWindow().getDecorView()).contains("Amina Hassan"));
        summary.findViewById(R.id.txtCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // After the cancel is confirmed, the history is rebuilt from the intent the old screen
        // started.
        TripHistoryActivity again = open(history, TripHistoryActivity.class);

        // With #1002 cancelled, row 1 now holds #1003.
        View next = completedRow(again, 1);
        assertTrue(StandIn.texts(next).toString(), StandIn.texts(next).contains("#1003"));
        next.findViewById(R.id.research).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectVerify).performClick();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.message)).setText("8765"); // the OTP sent when the ticket was issued (seed)
        otp.findViewById(R.id.ok).performClick();
        ReadyTicket ticket = open(again, ReadyTicket.class);
        // Verification issues ticket #1003 with the PNR that matches its number.
        assertEquals("PNR1003", text(ticket, R.id.GoPnrNumber));
    }

    /** Picks a row of the payment options the booking opens. */
    private static void choosePayment(int position) {
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcvPayments) != null));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcvPayments);
        // A row can lack a view holder until it is bound, so the test waits for the one at this
        // position.
        assertTrue(StandIn.waitUntil(() -> options.findViewHolderForAdapterPosition(position) != null));
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llCard).performClick();
    }

    /**
     * Picks the first pending booking of the instalment screen, sets an advance, waits for the schedule
     * computed with it (the confirmation sends the advance of that answer) and confirms; returns the OTP dialog.
     */
    private static Dialog confirmSchedule(MuraabahaInstallment_travel screen) {
        RecyclerView bookings = screen.findViewById(R.id.rcproducts);
        assertTrue(StandIn.waitUntil(() -> bookings.getChildCount() > 0));
        // This list reacts to touches rather than clicks, so the first booking is tapped with a
        // touch pair.
        tap(bookings.getChildAt(0), bookings);
        TextView total = screen.findViewById(R.id.total);
        assertTrue(StandIn.waitUntil(() -> total.getText().length() > 0));
        // The total is recorded before the advance is set, so its change can be detected.
        String before = total.getText().toString();
        screen.findViewById(R.id.checkbox_meat).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edAdvance)).setText("50");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // Confirming before the new total arrives would send a schedule without the advance.
        assertTrue(StandIn.waitUntil(() -> !total.getText().toString().equals(before)));
        screen.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** A finger tap on a row of a list that reacts to touches (RecyclerTouchListener). */
    private static void tap(View row, RecyclerView list) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // The event times are fixed at 0 and 50 rather than taken from the clock; only their 50 ms
        // gap matters for a short press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The travel tab of the history screen, once it shows. */
    private static View travelTab(TripHistoryActivity history) {
        // The travel tab is the last page of the pager; with three pages, for example,
        // setCurrentItem(2) selects it.
        history.historyPager.setCurrentItem(history.historyPager.getAdapter().getCount() - 1);
        // The fragment has no view until its page is created, so the test waits for one.
        assertTrue(StandIn.waitUntil(() -> history.travelFragment.getView() != null));
        return history.travelFragment.getView();
    }

    /** A row of the completed tickets of the travel tab. */
    private static View completedRow(TripHistoryActivity history, int position) {
        RecyclerView completed = travelTab(history).findViewById(R.id.rcvCompleted);
        assertTrue(StandIn.waitUntil(() -> completed.getAdapter() != null));
        // Scrolling binds the row first, because findViewHolderForAdapterPosition returns null for
        // rows that are not bound.
        completed.scrollToPosition(position);
        assertTrue(StandIn.waitUntil(() -> completed.findViewHolderForAdapterPosition(position) != null));
        return completed.findViewHolderForAdapterPosition(position).itemView;
    }

    private FlightPricingDetailActivity fare() {
        // The fare helper searches one way from city 0 to city 1 and selects the first flight.
        SearchFlightsActivity results = open(search(0, 1, false), SearchFlightsActivity.class);
        return open(select(results), FlightPricingDetailActivity.class);
    }

    private Passenger_Detail passengerForm() {
        FlightPricingDetailActivity fare = fare();
        // From the fare screen, the button named search opens the passenger form.
        fare.findViewById(R.id.search).performClick();
        return open(fare, Passenger_Detail.class);
    }

    /** The form of one adult; the date of birth is the text the form's date picker writes. */
    private static void fillPassenger(Passenger_Detail form, int index) {
        ((TextView) form.findViewById(R.id.email)).setText("amina@mail.example");
        // form_container holds one section per adult, in order, and index picks which section to
        // fill.
        View passenger = ((android.view.ViewGroup) form.findViewById(R.id.form_container)).getChildAt(index);
        ((TextView) passenger.findViewById(R.id.firstname)).setText("Amina");
        ((TextView) passenger.findViewById(R.id.lastname)).setText("Hassan");
        ((TextView) passenger.findViewById(R.id.passport_number)).setText("P1234567");
        ((TextView) passenger.findViewById(R.id.year)).setText("1990-04-12");
    }

    /** Selects the first flight of the results (Ethiopian). */
    private static Activity select(SearchFlightsActivity results) {
        RecyclerView outer = results.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> outer.findViewHolderForAdapterPosition(0) != null));
        // Each route row of the results holds a nested list of flights; the first one found in
        // route 0 is used.
        RecyclerView rows = (RecyclerView) find(outer.findViewHolderForAdapterPosition(0).itemView, RecyclerView.class);
        // The nested list may need a moment to bind its first row before the click.
        StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selecttotalFare).performClick();
        return results;
    }

    /** Selects a flight of the way back (the second route of the answer): 0 Ethiopian, 1 Daallo. */
    private static Activity selectReturn(ReturnFlights back, int flight) {
        RecyclerView outer = back.findViewById(R.id.RcvFlights);
        assertTrue(StandIn.waitUntil(() -> outer.getAdapter() != null));
        // Position 1 of the outer list is the way back, which is scrolled to so that it is bound.
        outer.scrollToPosition(1);
        assertTrue(StandIn.waitUntil(() -> outer.findViewHolderForAdapterPosition(1) != null));
        RecyclerView rows = (RecyclerView) find(outer.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class);
        // The flight row is scrolled into place for the same reason, before its fare is clicked.
        rows.scrollToPosition(flight);
        StandIn.waitUntil(() -> rows.findViewHolderForAdapterPosition(flight) != null);
        rows.findViewHolderForAdapterPosition(flight).itemView.findViewById(R.id.selecttotalFare).performClick();
        return back;
    }

    private static View find(View view, Class<?> type) {
        // The search is depth first and returns the first view of the type, or null when there is
        // none.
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
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Fills SearchFlight through its views: two cities of the stand-in's list, a date, and Search. */
    private SearchFlight search(int from, int to, boolean roundTrip) {
        SearchFlight screen = Robolectric.buildActivity(SearchFlight.class).setup().get();
        ((TextView) screen.findViewById(R.id.etAdults)).setText(adults);
        RecyclerView cities = screen.findViewById(R.id.rcvLocations);
        screen.findViewById(R.id.tvFromCity).performClick();
        // The wait ends when the city list has either laid out children or adapter items.
        assertTrue(StandIn.waitUntil(() -> cities.getChildCount() > 0 || cities.getAdapter().getItemCount() > 0));
        pick(cities, from);
        screen.findViewById(R.id.tvToCity).performClick();
        // The same list of cities serves both fields, and tvToCity makes the next pick fill the
        // destination.
        pick(cities, to);
        if (roundTrip) {
            screen.findViewById(R.id.tvRoundTrip).performClick();
        }
        // Departure is set 5 days ahead and the return 9 days ahead, so the return always falls
        // after departure.
        pickDate(screen, R.id.tvDepartureDate, 5);
        if (roundTrip) {
            pickDate(screen, R.id.tvReturnDate, 9);
        }
        screen.findViewById(R.id.btnSearchFlights).performClick();
        return screen;
    }

    private static void pick(RecyclerView list, int position) {
        StandIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The pick clicks the row's name text, not the row itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView).performClick();
    }

    private static void pickDate(Activity screen, int field, int daysAhead) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.add rolls over months and years, so 5 days after the 29th lands in the next
        // month.
        c.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar months start at 0, as DatePickerDialog.updateDate expects.
        dialog.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the date listener posted before the next step reads
        // the screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = StandIn.nextStarted(from);
        assertNotNull(next);
        // The started screen's class must match before it is built with its intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void passengerCountTooLongForANumberIsRefused() {
        // Eleven digits is more than an int can hold: 12345678901 is larger than 2147483647.
        adults = "12345678901";
        SearchFlight screen = search(0, 1, false);
        assertEquals("Please enter the number of passengers", ShadowToast.getTextOfLatestToast());
        // The search started no screen.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void mistypedTicketOtpIsRefusedAndTheTicketStays() {
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        View unverified = completedRow(history, 1);
        unverified.findViewById(R.id.research).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectVerify).performClick();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.message)).setText("4321 "); // the seed's OTP of #1002, with a trailing space
        otp.findViewById(R.id.ok).performClick();
        // Pending work gets half a second to run, so any screen the OTP started would be in the
        // queue.
        StandIn.idleFor(500);
        assertEquals("Otp wrong", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(history).getNextStartedActivity());
        TripHistoryActivity again = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        View same = completedRow(again, 1);
        // A fresh history still lists #1002 as not verified, so the mistyped OTP changed nothing.
        assertTrue(StandIn.texts(same).toString(), StandIn.texts(same).containsAll(java.util.Arrays.asList("#1002", "Not verified")));
    }
}
