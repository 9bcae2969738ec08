/*
 * Drives the mart's after-order screens under Robolectric against a StandInServer, one server per
 * test. Each test walks the screens the way a user taps through them. A click records the next
 * intent, `started(...)` hands it back, and `Robolectric.buildActivity` turns that intent into the
 * next screen. Answers that arrive asynchronously are awaited with `StandIn.waitUntil` rather than
 * assumed. The shared singletons (PreferenceHelper, AddressUtils, CurrentBooking) are set or
 * cleared in setUp, because they outlive a single test.
 */
package com.elrotia.user.mart;

import static com.elrotia.user.mart.MartShop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import server.StandInServer;

/** The mart jobs after an order: current orders and history, a past order's detail, a finished order's invoice and ratings. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /**
     * Assigned in setUp and stopped in tearDown, so each server lives for exactly one test.
     */
    private StandInServer server;
    /**
     * The app's preference singleton; the tests read the session's token and server token from it
     * to sign their own status polls.
     */
    private PreferenceHelper preferenceHelper;

    @Before
    public void setUp() {
        server = StandIn.start();
        // Signing in happens before any activity is built, so the screens and the direct polls
        // below find a session in place.
        StandIn.signIn(server);
        preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putAndroidId("order-history-device");
        // Robolectric's shadow LocationManager is told that location is on, so screens built later
        // see location services enabled.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AddressUtils.getInstance().setTrimedPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.04, 45.31));
        // CurrentBooking outlives a test, so the cart is emptied here; otherwise reorder's
        // expected count of two lines could include lines from an earlier test.
        CurrentBooking.getInstance().clearCart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOrdersButtonListsCurrentAndPastOrdersAndTracksACurrentOne() throws IOException {
        // The order must exist on the server before the orders screen loads, or the current-orders
        // list would have nothing to show.
        Order order = placeOrder();
        TripHistoryActivity history = foodOrders();
        View food = history.foodOrdersFragment.getView();
        RecyclerView current = food.findViewById(R.id.rcvCurrentOrder);
        RecyclerView past = food.findViewById(R.id.rcvOrderHistory);
        // The row text is the localized order-number label, a space, '#' and the unique id; for a
        // unique id of 42 it ends in " #42".
        String number = food.getContext().getString(R.string.text_order_number) + " #" + order.getUniqueId();
        // Both lists fill from separate asynchronous answers, so the test waits for both: the
        // current list for the new order, and the history for the past Bakaara Grill order.
        assertTrue(StandIn.waitUntil(() -> shown(current, number) != null && shown(past, "Bakaara Grill") != null));

        // Tapping the first current row must open tracking for that same order; the test compares
        // ids because the parcelled Order is a different object.
        tap(current, 0);
        Intent track = started(history, OrderTrackActivity.class);
        assertEquals(order.getId(), ((Order) track.getParcelableExtra("order")).getId());
    }

    @Test
    public void aPastOrderShowsItsDetailAsksForPaymentAndIsReordered() {
        HistoryDetailActivity detail = pastOrderDetail();
        assertEquals("Bakaara Grill", text(detail, R.id.tvHistoryOrderName));
        ((TabLayout) detail.findViewById(R.id.historyTabsLayout)).getTabAt(2).view.performClick();
        assertTrue(StandIn.waitUntil(() -> detail.findViewById(R.id.tvInvoicePaymentMode) != null));
        assertEquals(detail.getString(R.string.text_cash), text(detail, R.id.tvInvoicePaymentMode));

        detail.findViewById(R.id.btnInvoiceSubmit).performClick(); // the gateway stand-in answers unpaid
        // The unpaid answer shows up as the localized message in `tvPaymentMessage`, not as a
        // toast.
        assertTrue(StandIn.waitUntil(() -> detail.getString(R.string.text_invalid_faras_pay_msg).equals(text(detail, R.id.tvPaymentMessage))));

        detail.findViewById(R.id.btnReorder).performClick();
        assertNotNull(started(detail, ECartActivity.class));
        // Reordering fills the cart from the past order; the two lines checked here are there only
        // because setUp emptied the cart.
        assertEquals(2, cartLines());
    }

    @Test
    public void aDeliveredOrderShowsItsInvoiceThenTheCourierIsRated() throws IOException {
        // SAVE10 is applied when the order is placed, so the invoice below carries a promo line.
        Order order = placeOrder("SAVE10");
        for (int i = 0; i < 3; i++) { // the order is on its way: the next poll of the track screen finds it delivered
            // These calls go straight through the API client and run synchronously, so the order
            // has already advanced three steps when the track screen is built.
            api().getActiveOrderStatus(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1",
                    "server_token", preferenceHelper.getSessionToken(), "order_id", order.getId()))).execute();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("order", order);
        OrderTrackActivity track = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        // The track screen's own poll finds the order delivered and starts the completion screen,
        // whose intent is built here.
        OrderCompleteActivity complete = Robolectric.buildActivity(OrderCompleteActivity.class, started(track, OrderCompleteActivity.class)).setup().get();
        RecyclerView invoice = complete.findViewById(R.id.rcvInvoice);
        // The invoice adapter is set only when the invoice answer arrives, so its presence and a
        // non-empty item count show the data is in.
        assertTrue(StandIn.waitUntil(() -> invoice.getAdapter() != null && invoice.getAdapter().getItemCount() > 0));
        assertEquals("USD6.85", text(complete, R.id.tvOderTotal)); // one chicken plate and the delivery, less 10% of the plate
        // The promo is 10% of the 6.50 plate, which is 0.65; 7.50 less 0.65 gives the 6.85 total
        // checked above.
        assertTrue(StandIn.texts(complete.findViewById(R.id.llInvoicePayment)).containsAll(java.util.Arrays.asList("Promo", "USD0.65")));
        assertNotNull(shown(invoice, "USD7.50")); // the invoice's total row: the plate and the delivery, before the promo

        // Submitting the invoice swaps in the feedback views, which do not exist until then; hence
        // the wait for `ratingBarFeedback`.
        complete.findViewById(R.id.btnInvoiceSubmit).performClick();
        assertTrue(StandIn.waitUntil(() -> complete.findViewById(R.id.ratingBarFeedback) != null));
        assertEquals("Abdi Warsame", text(complete, R.id.tvProviderNameFeedback));
        ((RatingBar) complete.findViewById(R.id.ratingBarFeedback)).setRating(4);
        complete.findViewById(R.id.btnSubmitFeedback).performClick();
        // Sending the courier's rating ends on the main drawer home screen.
        assertNotNull(started(complete, MainDrawerActivity.class));
    }

    @Test
    public void leavingTheInvoiceBeforeItArrivesGoesHome() throws IOException {
        Order order = placeOrder();
        for (int i = 0; i < 3; i++) {
            api().getActiveOrderStatus(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1",
                    "server_token", preferenceHelper.getSessionToken(), "order_id", order.getId()))).execute();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("order", order);
        OrderTrackActivity track = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        // The controller is kept, rather than calling setup, so that the test can drive the later
        // lifecycle steps by hand.
        ActivityController<OrderCompleteActivity> controller = Robolectric.buildActivity(OrderCompleteActivity.class, started(track, OrderCompleteActivity.class)).create().start().resume();
        controller.get().onBackPressed(); // before the invoice's answer is in
        // The screen is torn down fully before its invoice answer can be handled.
        controller.pause().stop().destroy();
        // Queued work runs for a second, so any answer still on its way lands after the screen is
        // gone.
        StandIn.idleFor(1000);
        // Even with the answer arriving late, the back press must already have started the home
        // screen.
        assertNotNull(started(controller.get(), MainDrawerActivity.class));
    }

    @Test
    public void theStoreOfAPastOrderIsRatedFromItsDetail() {
        HistoryDetailActivity detail = pastOrderDetail();

        detail.findViewById(R.id.tvStoreRatings).performClick();
        // The store rating is started for a result; that result later hides the rating link on the
        // detail screen.
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderCompleteActivity complete = Robolectric.buildActivity(OrderCompleteActivity.class, rate).setup().get();
        assertEquals("Bakaara Grill", text(complete, R.id.tvProviderNameFeedback));
        ((RatingBar) complete.findViewById(R.id.ratingBarFeedback)).setRating(5);
        complete.findViewById(R.id.btnSubmitFeedback).performClick();
        assertTrue(StandIn.waitUntil(complete::isFinishing));
        // Robolectric does not pass results between activities built separately, so the rating
        // screen's own result code is handed back to the detail screen by hand.
        shadowOf(detail).receiveResult(rate, shadowOf(complete).getResultCode(), null);
        // Once a rating result comes back, the store-ratings link is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tvStoreRatings).getVisibility());
    }

    // ---- helpers ----

    /** The mart home's orders button, then the food tab of the orders screen it opens. */
    private static TripHistoryActivity foodOrders() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The orders button on the mart home opens the shared orders screen, which the next line
        // builds from the recorded intent.
        home.findViewById(R.id.action_orders).performClick();
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class, started(home, TripHistoryActivity.class)).setup().get();
        ((TabLayout) history.findViewById(R.id.histortyTabs)).getTabAt(1).view.performClick();
        return history;
    }

    /** A user's past food order as its row in the orders screen opens it. */
    private static HistoryDetailActivity pastOrderDetail() {
        TripHistoryActivity history = foodOrders();
        RecyclerView past = history.foodOrdersFragment.getView().findViewById(R.id.rcvOrderHistory);
        // The history loads asynchronously; the row is looked up a second time for the click,
        // because it exists only after the wait.
        assertTrue(StandIn.waitUntil(() -> shown(past, "Bakaara Grill") != null));
        shown(past, "Bakaara Grill").performClick();
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, started(history, HistoryDetailActivity.class)).setup().get();
        // The detail screen sets its adapter once the order's details arrive, which makes the
        // adapter a ready signal for callers.
        assertTrue(StandIn.waitUntil(() -> detail.adapter != null));
        return detail;
    }
}
