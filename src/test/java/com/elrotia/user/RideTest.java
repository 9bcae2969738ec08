/*
 * Robolectric tests of the ride flow on the home screen and the trip screens around it. They cover
 * booking, cancelling before and after the trip starts, refusing a request with no destination,
 * and rating and favouriting the driver. They also cover trip history and its detail, rude-driver
 * reports, scheduled bookings and favourite-driver requests. Each test runs against a StandIn
 * server that setUp signs in to, and tearDown closes the home screen before it stops the server.
 * bookRide builds on chooseDestination, which taps the Comfort tile, waits for a pickup address,
 * runs the destination screen for a result and hands that result back to the home screen. Later
 * steps wait on status texts or on fragments tagged tripFragment, FeedbackFragment and
 * MapFragment.
 */
package com.elrotia.user;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideTest {
    /**
     * setUp starts a new server and signs in before each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        StandIn.closeHome();
        server.stop();
    }

    @Test
    public void bookRideToTypedDestination() {
        bookRide(StandIn.openHome());
    }

    /** Picks Comfort, types a destination, checks the fare the stand-in computed and requests the ride. */
    private static void bookRide(MainDrawerActivity home) {
        chooseDestination(home);
        home.findViewById(R.id.btnRequestRide).performClick();
        // The waiting panel becomes visible once the request is sent, and its text then confirms
        // the state.
        StandIn.waitUntil(() -> home.findViewById(R.id.llWaitingForDriver).getVisibility() == View.VISIBLE);
        assertTrue(StandIn.texts(home.getWindow().getDecorView()).contains("Waiting for a driver"));
    }

    private static void chooseDestination(MainDrawerActivity home) {
        // The tile is tapped and the pickup address awaited, so the map has a pickup before a
        // destination is chosen.
        MainScreenTest.tap(home.findViewById(R.id.rcvServices), "Comfort");
        TextView pickup = home.findViewById(R.id.tvMapPickupAddress);
        StandIn.waitUntil(() -> pickup.getText().length() > 0);

        home.findViewById(R.id.tvMapDestinationAddress).performClick();
        // The destination screen is started for a result, so its request intent is kept in order
        // to hand the result back to home below.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Destination_selectionTrip.class.getName(), request.intent.getComponent().getClassName());
        Destination_selectionTrip destination = Robolectric.buildActivity(Destination_selectionTrip.class, request.intent).setup().get();
        AutoCompleteTextView field = destination.findViewById(R.id.acDestinationLocation);
        // Focus and text make the autocomplete list fill for "Lido". The dropdown must be showing
        // with row 0 selected before performCompletion, which completes with the selected row.
        field.requestFocus();
        field.setText("Lido");
        StandIn.waitUntil(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        StandIn.waitUntil(() -> true);
        field.setListSelection(0);
        StandIn.waitUntil(() -> true);
        field.performCompletion();
        // The device geocoder has nothing under Robolectric and may only give up after its own
        // timeout; the screen then falls back to the stand-in's geocode.
        for (int i = 0; i < 6 && !destination.isFinishing(); i++) {
            // There are up to 6 waits, and the loop stops as soon as the destination screen
            // finishes.
            StandIn.waitUntil(destination::isFinishing);
        }
        // The two activities were built apart, so the destination's result code is handed to home
        // here, with no data intent.
        shadowOf(home).receiveResult(request.intent, shadowOf(destination).getResultCode(), null);

        TextView fare = home.findViewById(R.id.tvFareEstimate);
        StandIn.waitUntil(() -> fare.getText().length() > 0);
        // The chosen address must come back in full, and the fare shown for it must be "USD 8".
        assertEquals("Lido Beach, Mogadishu, Somalia", ((TextView) home.findViewById(R.id.tvMapDestinationAddress)).getText().toString());
        assertEquals("USD 8", fare.getText().toString());
    }

    @Test
    public void followRideAndCancelAfterStartIsRefused() {
        MainDrawerActivity drawer = StandIn.openHome();
        bookRide(drawer);
        // Status texts are read from resources, so the checks follow the app's own strings.
        String started = drawer.getString(R.string.text_trip_started);
        awaitStatus(drawer, started);
        // The trip view is kept so it can be checked again after the refusal, to show the trip
        // stayed started.
        android.view.View trip = drawer.getSupportFragmentManager().findFragmentByTag("tripFragment").getView();
        assertTrue(StandIn.texts(trip).contains(started));
        trip.findViewById(R.id.btnCancelTrip).performClick();
        // Yes confirms the cancel and opens the reason dialog. The first reason sends the request,
        // which the server refuses with error_code_1006 shown as a toast.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnReasonOne).performClick();
        String refused = drawer.getString(R.string.error_code_1006);
        StandIn.waitUntil(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.texts(trip).contains(started));
    }

    @Test
    public void rideCancelledWhileTheDriverIsComingCostsNothing() {
        MainDrawerActivity drawer = StandIn.openHome();
        bookRide(drawer);
        awaitStatus(drawer, drawer.getString(R.string.text_driver_coming)); // the next status poll is seconds away
        drawer.getSupportFragmentManager().findFragmentByTag("tripFragment").getView().findViewById(R.id.btnCancelTrip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReasonOne).performClick();
        // tripFragment leaving the fragment manager marks the cancel as done.
        assertTrue(StandIn.waitUntil(() -> drawer.getSupportFragmentManager().findFragmentByTag("tripFragment") == null));

        // A fresh PaymentActivity is built only to read the wallet after the cancel.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        TextView wallet = payment.findViewById(R.id.tvWalletAmount);
        assertTrue(StandIn.waitUntil(() -> wallet.getText().toString().endsWith("25"))); // no cancel fee before the driver arrives
    }

    /** Waits, over the trip screen's status polls, for the trip to show the status text. */
    private static void awaitStatus(MainDrawerActivity drawer, String status) {
        // There are up to 4 waits, each ending early once the text shows. The final assert names
        // the status that never appeared.
        for (int i = 0; i < 4 && !StandIn.texts(drawer.getWindow().getDecorView()).contains(status); i++) {
            StandIn.waitUntil(() -> StandIn.texts(drawer.getWindow().getDecorView()).contains(status));
        }
        assertTrue(status, StandIn.texts(drawer.getWindow().getDecorView()).contains(status));
    }

    @Test
    public void rideRequestWithoutDestinationIsRefused() {
        MainDrawerActivity home = StandIn.openHome();
        // Economy is picked but no destination is chosen.
        MainScreenTest.tap(home.findViewById(R.id.rcvServices), "Economy");
        StandIn.waitUntil(() -> ((TextView) home.findViewById(R.id.tvMapPickupAddress)).getText().length() > 0);
        home.findViewById(R.id.btnRequestRide).performClick();
        // The toast is checked without waiting, so the refusal happens during the click, and the
        // waiting panel stays GONE.
        assertEquals(home.getString(R.string.msg_select_destination), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.llWaitingForDriver).getVisibility());
    }

    @Test
    public void rateDriverAfterTripAndToggleFavourite() {
        MainDrawerActivity drawer = StandIn.openHome();
        bookRide(drawer);
        // There are up to 8 waits for FeedbackFragment, the screen that follows the booked trip.
        for (int i = 0; i < 8 && drawer.getSupportFragmentManager().findFragmentByTag("FeedbackFragment") == null; i++) {
            StandIn.waitUntil(() -> drawer.getSupportFragmentManager().findFragmentByTag("FeedbackFragment") != null);
        }
        View feedback = drawer.getSupportFragmentManager().findFragmentByTag("FeedbackFragment").getView();
        // The total cost is awaited as a sign that the trip summary has loaded before its distance
        // and time are read.
        StandIn.waitUntil(() -> ((TextView) feedback.findViewById(R.id.tvTripTotalCost)).getText().length() > 0);
        assertEquals("4.91 km", ((TextView) feedback.findViewById(R.id.tvTripDistance)).getText().toString());
        assertEquals("12.0 mins", ((TextView) feedback.findViewById(R.id.tvTripTime)).getText().toString());
        // The seeded user already has this driver as favourite: the heart first removes, then marks them again.
        String removed = drawer.getString(R.string.msg_remove_fav);
        feedback.findViewById(R.id.ivAddDriverFav).performClick();
        StandIn.waitUntil(() -> removed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(removed, ShadowToast.getTextOfLatestToast());
        String added = drawer.getString(R.string.msg_add_fav);
        feedback.findViewById(R.id.ivAddDriverFav).performClick();
        StandIn.waitUntil(() -> added.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(added, ShadowToast.getTextOfLatestToast());
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4f);
        // After 500 of idling, MapFragment is still absent, which proves that setting the rating
        // sent nothing.
        StandIn.idleFor(500);
        assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("MapFragment") == null); // rating alone submits nothing
        // Done submits the feedback, and the screen returns to the map.
        feedback.findViewById(R.id.btnFeedBackDone).performClick();
        StandIn.waitUntil(() -> drawer.getSupportFragmentManager().findFragmentByTag("MapFragment") != null);
        assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("MapFragment") != null);
    }

    @Test
    public void tripHistoryOpensTripDetail() {
        MainDrawerActivity home = StandIn.openHome();
        // Trip history is opened from the bottom bar, and its list is tapped by the "Hodan
        // District" text.
        home.findViewById(R.id.action_history).performClick();
        Intent next = StandIn.nextStarted(home);
        assertEquals(TripHistoryActivity.class.getName(), next.getComponent().getClassName());
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        MainScreenTest.tap(list, "Hodan District");
        next = StandIn.nextStarted(history);
        assertEquals(TripHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        TripHistoryDetailActivity detail = Robolectric.buildActivity(TripHistoryDetailActivity.class, next).setup().get();
        TextView destination = detail.findViewById(R.id.tvFareDest);
        StandIn.waitUntil(() -> destination.getText().length() > 0);
        // The detail shows "Lido Beach" as the destination, and "Hodan District" appears elsewhere
        // in its window.
        assertEquals("Lido Beach", destination.getText().toString());
        assertTrue(StandIn.texts(detail.getWindow().getDecorView()).contains("Hodan District"));
    }

    @Test
    public void reportRudeDriverFromTripDetail() {
        // The detail screen is opened straight from an intent carrying trip_id "tr1", without
        // going through the history list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TripHistoryDetailActivity.class).putExtra("trip_id", "tr1");
        TripHistoryDetailActivity detail = Robolectric.buildActivity(TripHistoryDetailActivity.class, open).setup().get();
        TextView driver = detail.findViewById(R.id.tvHistoryDetailDriverName);
        StandIn.waitUntil(() -> driver.getText().length() > 0);
        detail.findViewById(R.id.llMyDriverWasRude).performClick();
        Intent next = StandIn.nextStarted(detail);
        assertEquals(MyDriverWasRudelActivity.class.getName(), next.getComponent().getClassName());
        MyDriverWasRudelActivity report = Robolectric.buildActivity(MyDriverWasRudelActivity.class, next).setup().get();
        // The report screen shows the driver name that the detail screen loaded.
        assertTrue(StandIn.texts(report.getWindow().getDecorView()).contains(driver.getText().toString()));

        // Sending with no issue text shows text_driver_rude_describe and keeps the screen open.
        // Once text is typed, sending finishes the screen with a confirming toast.
        report.findViewById(R.id.btSendMessage).performClick();
        assertEquals(report.getString(R.string.text_driver_rude_describe), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        ((TextView) report.findViewById(R.id.etIssue)).setText("He shouted at me");
        report.findViewById(R.id.btSendMessage).performClick();
        StandIn.waitUntil(report::isFinishing);
        assertEquals("Complaint received (1)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeAndCancelScheduledRideFromDrawer() {
        MainDrawerActivity home = StandIn.openHome();
        // Bookings is reached through the drawer helper, which also closes the drawer and checks
        // that something was started.
        Intent next = MainScreenTest.fromDrawer(home, "Bookings");
        assertEquals(BookingActivity.class.getName(), next.getComponent().getClassName());
        BookingActivity bookings = Robolectric.buildActivity(BookingActivity.class, next).setup().get();
        RecyclerView list = bookings.findViewById(R.id.rcvBooking);
        // Two scheduled rides are listed, and tapping "Bakaara Market" opens its detail.
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        MainScreenTest.tap(list, "Bakaara Market");
        next = StandIn.nextStarted(bookings);
        assertEquals(TripBookingDetailActivity.class.getName(), next.getComponent().getClassName());
        TripBookingDetailActivity detail = Robolectric.buildActivity(TripBookingDetailActivity.class, next).setup().get();
        // The toolbar's right button asks for a reason. The second reason cancels, and the detail
        // then starts a fresh BookingActivity.
        detail.findViewById(R.id.tvToolbarRightBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReasonTwo).performClick();
        next = StandIn.nextStarted(detail);
        assertEquals(BookingActivity.class.getName(), next.getComponent().getClassName());

        bookings = Robolectric.buildActivity(BookingActivity.class, next).setup().get();
        RecyclerView left = bookings.findViewById(R.id.rcvBooking);
        StandIn.waitUntil(() -> left.getAdapter().getItemCount() == 1);
        // rows lays the list out, so the texts of the one booking left can be read.
        assertTrue(MainScreenTest.rows(left).contains("Hodan District"));
    }

    @Test
    public void requestFavouriteDriver() {
        MainDrawerActivity home = StandIn.openHome();
        // A destination is chosen but Request is not pressed. The favourite button starts
        // FavouriteDriver for a result instead.
        chooseDestination(home);
        home.findViewById(R.id.btnFavouriteDriver).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FavouriteDriver.class.getName(), request.intent.getComponent().getClassName());
        FavouriteDriver favourites = Robolectric.buildActivity(FavouriteDriver.class, request.intent).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rvFavoriteList);
        StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Tapping a driver finishes the list at once. After home receives the result, the waiting
        // panel shows and provider id "p1" is stored.
        MainScreenTest.tap(list, "Abdi Warsame");
        assertTrue(favourites.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(favourites).getResultCode(), null);
        StandIn.waitUntil(() -> home.findViewById(R.id.llWaitingForDriver).getVisibility() == View.VISIBLE);
        assertEquals("p1", home.preferenceHelper.getProviderId());
    }
}
